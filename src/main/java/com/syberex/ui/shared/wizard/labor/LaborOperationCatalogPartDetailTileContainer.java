/*
 * Shows one wizard part's labor operations as a vertical, scrollable list of tiles under a bold
 * "Labor Operation:" header. construct builds the scroll pane and header. Tiles come from
 * constructPartDetailTile and are registered in addSubpanel, each with its checkbox panel kept in
 * tileCheckBoxPanels under a product key. Checking a box clears a previously checked one. Opening
 * a tile checks it and posts a Selected ProductSelectionEvent through EventManager. Arrow keys
 * check whichever tile becomes selected. Every tile shares one checkbox group, whatever key is
 * requested.
 */
package com.syberex.ui.shared.wizard.labor;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.fw.NoFocusScrollPane;
import com.syberex.ui.fw.ScrollablePanel;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.ProductSelectionEvent;
import com.syberex.ui.shared.framecatalog.CatalogPartDetailTileContainer;
import com.syberex.ui.shared.framecatalog.DefaultTileCheckBoxPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PartDetailTile;
import com.syberex.ui.shared.framecatalog.Subpanel;
import com.syberex.ui.shared.framecatalog.SubpanelEvent;
import com.syberex.ui.shared.framecatalog.TileCheckBox;
import com.syberex.ui.shared.framecatalog.WPCheckBoxGroup;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

class LaborOperationCatalogPartDetailTileContainer
    extends CatalogPartDetailTileContainer
{
  public LaborOperationCatalogPartDetailTileContainer(CatalogSource catalogSource, SharedWizardPart wizardPart, CatalogDetailsPanel wizardPanel, FrameCatalog frmCatalog)
  {
    super(catalogSource, wizardPart, wizardPanel, frmCatalog);
  }

  protected PartDetailTile constructPartDetailTile(WPCheckBoxGroup checkBoxGroup, SharedProduct igProduct)
  {
    return new LaborOperationPartDetailTile(this, frmCatalog, checkBoxGroup, igProduct);
  }

  public void construct()
  {
    // The header reads the first product's description, so the part needs at least one product;
    // with an empty list, get(0) below throws IndexOutOfBoundsException.
    List igProducts = wizardPart.getProducts();

    // construct panels
    setLayout(new MigLayout("insets 0 0 0 0, fill, hidemode 3"));
    setBackground(Color.WHITE);
    addCheckItemListener(this);

    tileCheckBoxPanelContainer = new ScrollablePanel();
    tileCheckBoxPanelContainer.setLayout(new MigLayout("insets 0 0 0 0, fill, hidemode 3"));
    tileCheckBoxPanelContainer.setBackground(Color.WHITE);

    spneChoices = new NoFocusScrollPane(tileCheckBoxPanelContainer);
    // Each scroll-bar step moves 16 pixels.
    spneChoices.getVerticalScrollBar().setUnitIncrement(16);
    spneChoices.setBackground(UIManager.getColor("Panel.background"));
    spneChoices.setBorder(null);
    JLabel label = new JLabel("Labor Operation: " + ((SharedProduct)igProducts.get(0)).getPartDesc());
    label.setFont(Utilities.getFontBold(label.getFont()));
    tileCheckBoxPanelContainer.add(label, "wrap, growx, pushy, aligny top, gapleft 2, gapright 0, gaptop 10, gapbottom 8");

    addGlassPane();
    addListeners();
    showPartDetail(igProducts);
  }
  
  /**
   * Always true, so every checkbox counts as inside the single labor-operation group.
   */
  protected boolean checkingWithinGroup(TileCheckBox checkBox)
  {
    return true;
  }

  protected void uncheckItemInGroup(TileCheckBox checkBox)
  {
    // Make sure only one checkbox per part anyways.
    Subpanel[] subpanels = super.getSubpanels();
    // Scans tiles in order and unchecks the first other box that is still checked, then stops; for
    // example, if A is checked and B is just checked, A is cleared and B stays. One pass is enough
    // as long as no more than one other box is checked.
    for (int i = 0; i < subpanels.length; i++)
    {
      TileCheckBox item = ((PartDetailTile) subpanels[i]).getCheckBox();
      if (!item.equals(checkBox) && item.isSelected())
      {
        // unselect the previously selected checkBox
        item.setSelected(false);
        break;
      }
    }
  }

  public void subpanelOpened(SubpanelEvent se)
  {
    // Opening a tile checks its box if it is not checked yet, then posts a Selected event for that
    // tile's product with the final flag set to true.
    Subpanel subpanel = se.getSubpanel();

    TileCheckBox checkBox = ((PartDetailTile) subpanel).getCheckBox();
    if (!checkBox.isSelected())
    {
      checkBox.setSelected(true);
    }

    SharedProduct igProduct = checkBox.getIGProduct();
    ProductSelectionEvent evt = new ProductSelectionEvent(this, frmCatalog, SelectionType.Selected, igProduct, true);
    EventManager.getInstance().post(evt);
  }

  public WPCheckBoxGroup getCheckBoxGroup(String partTerminologyGroupKey)
  {
    // The requested key is ignored: every tile gets the group for the fixed labor-operation key,
    // so they all share its color and selection handling.
    return checkBoxGroupFactory.getCheckBoxGroup("LABOR-OPERATION-GroupKey");
  }

  protected void handleUpKey()
  {
    // After the base class moves the selection, the newly selected tile's box is checked, so arrow
    // navigation also changes the checked operation; a null result leaves the checks as they were.
    super.handleUpKey();
    TileCheckBox checkBox = getSelectedTileCheckBox();
    if (checkBox != null)
    {
      checkBox.setSelected(true);
    }
  }

  protected void handleDownKey()
  {
    super.handleDownKey();
    TileCheckBox checkBox = getSelectedTileCheckBox();
    if (checkBox != null)
    {
      checkBox.setSelected(true);
    }
  }
  
  protected DefaultTileCheckBoxPanel constructCheckBoxPanel(PartDetailTile tile)
  {
    DefaultTileCheckBoxPanel panel = new  DefaultTileCheckBoxPanel(this, tile);
    panel.construct();
    return panel;
  }
  
  public void updateBorders()
  {
    // All selection borders are cleared first; the loop finds the selected tile but applies
    // nothing to it, so no tile ends up with a selection border.
    unsetSelectionBorderForAll();
    for (Iterator itx = tileCheckBoxPanels.values().iterator(); itx.hasNext();)
    {
      DefaultTileCheckBoxPanel checkBoxPanel = (DefaultTileCheckBoxPanel)itx.next();
      PartDetailTile tile = checkBoxPanel.getTile();
      if (spSelectedItem == tile)
      {
        // no selection border is applied to the selected tile
      }
    }
  }
  
  public void addSubpanel(PartDetailTile tile)
  {
    // The checkbox panel is stored under the product's key; a second tile with the same key
    // replaces the map entry, but both panels stay in the container. The stored selection is
    // applied, and borders are refreshed, after the panel is added.
    SharedProduct igProduct = tile.getSharedProduct();
    TileCheckBox checkBox = tile.createWPCheckBox();
    tile.addSubpanelListener(this);
    DefaultTileCheckBoxPanel checkBoxPanel = constructCheckBoxPanel(tile);
    String productKey = createProductInfoKey(igProduct);
    tileCheckBoxPanels.put(productKey, checkBoxPanel);
    tileCheckBoxPanelContainer.add(checkBoxPanel, "wrap, growx, pushy, aligny top, gapleft 20");
    setSelectProduct(checkBox, igProduct);
    updateBorders();
    addListeners(checkBox);
  }
}
