/*
 * Base for the year, make and model combos. It keeps the catalog top panel, and each combo reaches
 * its sibling combos through that panel rather than holding them directly.
 */
package com.syberex.ui.shared.framecatalog.vehicle.ymm;

import com.syberex.ui.shared.framecatalog.CatalogTopPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.vehicle.CatalogComboBox;

abstract class YMMComboBox extends CatalogComboBox
{
  protected CatalogTopPanel topPanel;

  public YMMComboBox(FrameCatalog frameCatalog, CatalogTopPanel topPanel) {
    super(frameCatalog);
    this.topPanel = topPanel;
  }

  public IGModelsComboBox getModelCombo()      { return topPanel.getModelCombo(); }
  public MakesComboBox    getMakeCombo()       { return topPanel.getMakeCombo(); }
  public YearCombo        getYearCombo()       { return topPanel.getYearComboBox(); }
}
