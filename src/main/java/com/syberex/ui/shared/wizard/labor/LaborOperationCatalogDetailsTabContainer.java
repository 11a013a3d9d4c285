/*
 * Supplies the labor-operation version of the catalog details tab container. construct fills a
 * one-cell form layout with a LaborOperationCatalogTabbedPane, and setTabUI then configures the
 * contentPanel that construct assigned. createIGPartDetailPanel builds a labor-operation tile
 * container for each wizard part, with a glass pane shown over parts that are not yet selected.
 */
package com.syberex.ui.shared.wizard.labor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.CatalogPartDetailTileContainer;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;
import com.syberex.ui.shared.wizard.CatalogDetailsTabContainer;

import java.awt.Color;

import javax.swing.border.TitledBorder;

public class LaborOperationCatalogDetailsTabContainer
    extends CatalogDetailsTabContainer
{
  /** The select diagram title border. */
  public static final TitledBorder SELECT_DIAGRAM_TITLE_BORDER = Utilities.createTitledBorder(Color.white, SharedConstants.BORDER_COLOR, SharedConstants.BORDER_FONT, "Select Labor Operation");

  /** The select diagram focus title border. */
  public static final TitledBorder SELECT_DIAGRAM_FOCUS_TITLE_BORDER = Utilities.createTitledBorder(SharedConstants.BORDER_FOCUS_COLOR, SharedConstants.BORDER_FOCUS_COLOR, SharedConstants.BORDER_FONT, "Select Labor Operation");
  
  public LaborOperationCatalogDetailsTabContainer(CatalogDetailsPanel parent, CatalogApplicationsData igData, FrameCatalog frm)
  {
    super(parent, igData, frm);
  }
  
  protected CatalogPartDetailTileContainer createIGPartDetailPanel(CatalogSource parent, SharedWizardPart igWizardPart)
  {
    CatalogPartDetailTileContainer partDetailTileContainer = new LaborOperationCatalogPartDetailTileContainer(parent, igWizardPart,
        wizardPanel, frameCatalog);
    // A part that is not selected gets its glass pane made visible when it is created; a selected
    // part is returned without it.
    if (!igWizardPart.isSelected())
    {
      partDetailTileContainer.setGlassPaneVisible(true);
    }
    return partDetailTileContainer;
  }

  /**
   * The tabbed pane is added first, then one-tab hiding and auto-selection of the selected tab are
   * switched on for it.
   */
  protected void setTabUI()
  {
    contentPanel.addTabbedPane();
    contentPanel.setHideOneTab(true);
    contentPanel.doAutoSelectionForSelectedTab();
  }
  
  public void construct()
  {
    // The "f:d:g" column and row specs (fill, default size, grow) stretch the only cell, so the
    // pane added at cell 1,1 takes the whole container.
    super.setLayout(new FormLayout("f:d:g", "f:d:g"));
    contentPanel = new LaborOperationCatalogTabbedPane(igWizardData, wizardPanel);
    add(contentPanel, new CellConstraints().xy(1, 1));
  }
}
