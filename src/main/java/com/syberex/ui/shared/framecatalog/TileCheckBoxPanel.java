/*
 * Wraps a part tile with a strip, colored by the tile's group, that holds the tile's check box,
 * and lays them out side by side. A mouse release on the strip is ignored while the container's
 * glass pane is showing. Otherwise it marks the shared product as manually selected, makes the
 * tile the container's selected item, refreshes borders, and then toggles the check box. dispose
 * detaches the listener and clears every reference, so the panel must not be used afterwards.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class TileCheckBoxPanel extends JPanel
{
  private PartDetailTile tile;
  private JPanel checkBoxPanel = new JPanel();
  private CatalogPartDetailTileContainer container;
  private TileCheckBox checkBox;
  private SharedProduct igProduct;
  private MouseListener panelMouseListener;

  public TileCheckBoxPanel(CatalogPartDetailTileContainer container, PartDetailTile tile)
  {
    this.tile = tile;
    this.checkBox = tile.getCheckBox();
    this.igProduct = tile.getSharedProduct();
    this.container = container;
    construct();
  }

  private void construct()
  {
    super.setBorder(null);
    // Two columns with no gap between them: the check box strip on the left and the tile taking
    // the remaining width.
    super.setLayout(new MigLayout("insets 0 0 0 0", "[left]0[]", "[]"));

    panelMouseListener = new MouseAdapter()
    {
      @Override
      public void mouseReleased(MouseEvent e)
      {
        handleCheckboxMouseReleasedEvent(e);
      }
    };

    // The listener sits on the strip, so a release on the strip area around the check box also
    // toggles it.
    checkBoxPanel.addMouseListener(panelMouseListener);
    Color groupColor = tile.getGroupColor();
    checkBoxPanel.setBackground(groupColor);
    checkBoxPanel.add(checkBox);

    add(checkBoxPanel, "pushy, growy");
    add(tile, "pushx, grow, gap 0");
  }

  public void dispose()
  {
    checkBoxPanel.removeMouseListener(panelMouseListener);
    checkBoxPanel.removeAll();
    removeAll();
    tile = null;
    checkBox = null;
    igProduct = null;
    container = null;
  }

  /**
   * Process Mouse released event and select 'Checkbox'.
   * 
   */
  private void handleCheckboxMouseReleasedEvent(MouseEvent event)
  {
    if (container.isGlassPaneVisible())
    {
      return;
    }
    // Manually selected.
    igProduct.setManuallySelected();
    container.setSelectedItem(tile);
    container.updateBorders();
    // Select it
    checkBox.setSelected(!checkBox.isSelected());
  }

  public PartDetailTile getTile()
  {
    return tile;
  }

  public TileCheckBox getCheckBox()
  {
    return checkBox;
  }

  public String getAppID()
  {
    return igProduct.getAppID();
  }

  public String toString()
  {
    return "TileCheckBoxPanel [" + getAppID() + "]";
  }

  /**
   * Update Shared Product dataObject.
   * 
   */
  public void updateSharedProduct(SharedProduct igProduct)
  {
    // Storing the product here keeps getAppID and toString in step with the product the tile now
    // shows.
    this.igProduct = igProduct;
    tile.updateProduct(igProduct);
  }
}
