/*
 * Shows buyers guide detail tiles in tabs, each tab holding a scroll pane whose view is a
 * BGPartDetailTileContainer. It reads the selected container and tile from the current tab and, as
 * a subpanel selection listener, clears selections in containers from other catalog sources so the
 * selection stays within one source. Casts assume every tab component is such a scroll pane.
 */
package com.syberex.ui.shared.framecatalog.buyersguide;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.BaseTabbedPane;
import com.syberex.ui.shared.CatalogTabComponent;
import com.syberex.ui.shared.framecatalog.BGPartDetailTileContainer;
import com.syberex.ui.shared.framecatalog.SubpanelEvent;
import com.syberex.ui.shared.framecatalog.SubpanelSelectionListener;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

public class BuyersGuideTabbedPane extends BaseTabbedPane
  implements SubpanelSelectionListener
{
  public BuyersGuideTabbedPane()
  {
    construct();
  }

  protected void handleTabChangeEvent(ChangeEvent event)
  {
  }

  public JScrollPane getSelectedScrollPane() {
    return (JScrollPane)getSelectedComponent();
  }

  public BGPartDetailTileContainer getSelectedTileContainer() {
    return getBGPartDetailTileContainer(getSelectedScrollPane());
  }

  private BGPartDetailTileContainer getBGPartDetailTileContainer(JScrollPane scrollPane)
  {
    BGPartDetailTileContainer dtc = null;
    if (scrollPane != null) {
      dtc = (BGPartDetailTileContainer)scrollPane.getViewport().getView();
    }
    return dtc;
  }

  public BGPartDetailTile getSelectedTile() {
    BGPartDetailTileContainer dtc = getSelectedTileContainer();
    if (dtc != null) {
      return (BGPartDetailTile)dtc.getSelectedItem();
    }
    return null;
  }

  /**
   * After the container picks its default tile, the tile's bounds are converted from its parent's
   * coordinates to the viewport's so the scroll reveals the right area.
   */
  public void setDefaultSelection() {
    BGPartDetailTileContainer selectedTileContainer = getSelectedTileContainer();
    if (selectedTileContainer == null) return;
    selectedTileContainer.setDefaultSelection();

    BGPartDetailTile selectedTile = getSelectedTile();
    if (selectedTile == null) return;
    Rectangle rect = selectedTile.getBounds();
    JScrollPane pane = getSelectedScrollPane();
    if (pane != null)
      pane.getViewport().scrollRectToVisible(
        SwingUtilities.convertRectangle(selectedTile.getParent(), rect, pane.getViewport()));
  }

  public void subpanelOpened(SubpanelEvent event)
  {
  }

  /**
   * Containers whose catalog source equals the selected tile's source keep their selections; every
   * other container is cleared.
   */
  public void subpanelSelected(SubpanelEvent event) {
    BGPartDetailTile selectedTile = (BGPartDetailTile)event.getSubpanel();
    BGPartDetailTileContainer tileContainer = selectedTile.getPartDetailContainer();
    CatalogSource catSrc = tileContainer.getCatalogSource();

    BGPartDetailTileContainer[] partDetailTileContainers = getBGPartDetailTileContainers();
    for (BGPartDetailTileContainer tileCont : partDetailTileContainers)
      if (!tileCont.getCatalogSource().equals(catSrc))
        tileCont.unselectAllSubpanels();
  }

  /**
   * Walks all tabs in tabsMap, not just the visible one, and skips scroll panes with no view.
   */
  protected BGPartDetailTileContainer[] getBGPartDetailTileContainers()
  {
    List tileConts = new ArrayList();

    Collection tabCol = this.tabsMap.values();
    for (Iterator iter = tabCol.iterator(); iter.hasNext(); ) {
      CatalogTabComponent tabComp = (CatalogTabComponent)iter.next();
      BGPartDetailTileContainer tileCont = getBGPartDetailTileContainer((JScrollPane)tabComp.getComponent());

      if (tileCont != null) {
        tileConts.add(tileCont);
      }
    }
    return (BGPartDetailTileContainer[])tileConts.toArray(new BGPartDetailTileContainer[0]);
  }
}
