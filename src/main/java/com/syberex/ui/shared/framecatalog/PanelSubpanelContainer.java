/*
 * Vertical stack of Subpanel tiles with a single selected tile. Each added subpanel reports to
 * this container. A selection event stores the selected tile, redraws the borders so only that
 * tile is lowered, focuses it and then notifies the SubpanelCheckListeners. Up and Down keys go to
 * hook methods that do nothing here.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.fw.ScrollablePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;

/**
 * Container of PartDetailTiles such as PartDetailTileContainer
 * and BGPartDetailTileContainer
 */
public class PanelSubpanelContainer extends ScrollablePanel implements SubpanelSelectionListener {
    protected Subpanel spSelectedItem = null;
    /**
     * Held without duplicates, because addCheckItemListener ignores a listener that is already
     * present.
     */
    protected ArrayList<SubpanelCheckListener> arrListeners = new ArrayList<SubpanelCheckListener>();

    public PanelSubpanelContainer() {
        super();
        // Y_AXIS stacks subpanels top to bottom in the order they were added, so index 0 of
        // getSubpanels is the top tile.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public void addCheckItemListener(SubpanelCheckListener listener){
        if (!arrListeners.contains(listener))
            arrListeners.add(listener);
    }

    public void removeCheckItemListener(SubpanelCheckListener listener){
        if (arrListeners.contains(listener))
            arrListeners.remove(listener);
    }

    @Override
    public void subpanelSelected(SubpanelEvent event) {
        Subpanel selection =(Subpanel)event.getSource();
        setSelectedItem(selection);
        // Focus goes to the selected item of the container that actually holds the event's
        // subpanel.
        Container parentContainer = selection.getParent();
        if (parentContainer instanceof BGPartDetailTileContainer)
            ((BGPartDetailTileContainer)parentContainer).getSelectedItem().grabFocus();
        else
            ((PanelSubpanelContainer)parentContainer).getSelectedItem().grabFocus();
        // Listeners run after the selection and borders are updated, so they can read
        // getSelectedItem.
        fireSubpanelChecked(selection);
    }

    @Override
    public void subpanelOpened(SubpanelEvent event) {
    }

    public void addSubpanel(Subpanel subpanel){
        // New tiles start unselected; only updateBorders changes this later.
        subpanel.setBorder(Subpanel.UNSELECTED_RAISED_BORDER);
        subpanel.addSubpanelListener(this);
        add(subpanel);
    }

    /**
     * Sets the default selected PartDetailTile
     */
    public void setDefaultSelection() {
        Subpanel[] subpanels = getSubpanels();
        // With no subpanels the current selection is left unchanged.
        if (subpanels.length > 0) {
            Subpanel defaultSelection = subpanels[0];
            setSelectedItem(defaultSelection);
        }
    }

    protected void fireSubpanelChecked(Subpanel item){
        // A single event object is shared, and listeners are called in registration order.
        if (!arrListeners.isEmpty()){
            SubpanelEvent spEvnet = new SubpanelEvent(item);
            Iterator<SubpanelCheckListener> iterator = arrListeners.iterator();
            while(iterator.hasNext())
                iterator.next().subpanelChecked(spEvnet);
        }
    }

    public Subpanel getSelectedItem() {
        return spSelectedItem;
    }

    public void setSelectedItem(Subpanel selectedItem) {
        this.spSelectedItem = selectedItem;
        // Borders are redrawn on every change; setting null leaves every tile raised.
        updateBorders();
    }

    public void navigatePanels(int keyCode){

        switch(keyCode) {
          case KeyEvent.VK_DOWN:
            handleDownKey();
            break;
          case KeyEvent.VK_UP:
            handleUpKey();
            break;
          default:
            // do nothing
        }
    }

    /**
     * Empty here; a subclass overrides this to move the selection.
     */
    protected void handleDownKey() {
    }

    protected void handleUpKey() {
    }


    public Subpanel[] getSubpanels() {
        List<Subpanel> panels = new ArrayList<Subpanel>();
        Component[] components =  getComponents();
        // Children that are not Subpanels are skipped, so the array counts only tiles.
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Subpanel)
                panels.add((Subpanel)components[i]);
        }
        return panels.toArray(new Subpanel [0]);
    }

    /**
     * Gets list of all BasePartDetailTile and get preffered size of
     * the instance with biggest width size and apply the value to all
     * instances
     */
    public void setRestrictionsPreferredSizes() {
        // Works in two passes: the first finds the widest restriction width, the second writes it
        // to every tile, so widths 80, 120 and 95 all become 120. Each subpanel must be a
        // BasePartDetailTile, or the cast throws ClassCastException.
        int highestSize = -1;

        Subpanel[] subpanels = getSubpanels();
        for (Subpanel subpanel : subpanels) {
            Dimension restrictionPreferredSize =
                    ((BasePartDetailTile) subpanel).getRestrictionPreferredSize();
            if (highestSize < restrictionPreferredSize.width) {
                highestSize = restrictionPreferredSize.width;
            }
        }

        for (int i = 0, length = subpanels.length; i < length; i++) {
            BasePartDetailTile detailTile = (BasePartDetailTile)subpanels[i];
            Dimension restrictionPreferredSize =
                    detailTile.getRestrictionPreferredSize();
            // Only the width changes; each tile keeps its own height.
            restrictionPreferredSize.width = highestSize;
            detailTile.setRestrictionPreferredSize(restrictionPreferredSize);
        }
    }

    /**
     * Updates all tiles' notes texts by calling
     * updateNotes()
     *
     * @see BasePartDetailTile#updateNotes()
     */
    public void updateTileNotes() {
        Subpanel[] subpanels = getSubpanels();
        for (Subpanel subpanel : subpanels) {
            ((BasePartDetailTile)subpanel).updateNotes();
        }
    }

    /**
     * Sets selection/unselection state of the tiles depending upon current selection
     */
    public void updateBorders() {
        // Every tile is reset to raised first, and then only the tile identical to spSelectedItem
        // gets the lowered border.
        unsetSelectionBorderForAll();

        Subpanel[] subpanels = getSubpanels();
        for (int i = subpanels.length-1 ; i >= 0 ; i--) {
            Subpanel subpanel = subpanels[i];
            if (spSelectedItem == subpanel)
                subpanel.setBorder(Subpanel.SELECTED_LOWERED_BORDER);
        }
    }

    /**
     * Sets unselection state of the tiles
     */
    protected void unsetSelectionBorderForAll() {
        Subpanel[] subpanels = getSubpanels();
        for (int i = subpanels.length-1 ; i >= 0 ; i--)
            subpanels[i].setBorder(Subpanel.UNSELECTED_RAISED_BORDER);
    }
}
