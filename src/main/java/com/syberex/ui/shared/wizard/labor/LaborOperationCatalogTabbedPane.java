/*
 * Tabbed pane for the labor-operation catalog with no selection coloring:
 * setTabSelectionBorderColor ignores its color, and unsetAllBorders gives each tab's component a
 * one-pixel empty border.
 */
package com.syberex.ui.shared.wizard.labor;

import com.syberex.ui.shared.CatalogTabComponent;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;
import com.syberex.ui.shared.wizard.CatalogTabbedPane;

import java.awt.Color;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

class LaborOperationCatalogTabbedPane
    extends CatalogTabbedPane
{
  private final static Border EMPTY_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);

  public LaborOperationCatalogTabbedPane(CatalogApplicationsData igWizardData, CatalogDetailsPanel wizardPanel)
  {
    super(igWizardData, wizardPanel);
  }

  public void setTabSelectionBorderColor(Color c)
  {
  }

  public void unsetAllBorders()
  {
    // Every tab in tabsMap gets the same shared empty border, replacing whatever border it had.
    for (Iterator itx = tabsMap.values().iterator(); itx.hasNext();)
    {
      CatalogTabComponent tab = (CatalogTabComponent) itx.next();
      tab.getComponent().setBorder(EMPTY_BORDER);
    }
  }
}
