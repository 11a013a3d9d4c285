/*
 * Wraps a single product tile in a raised bevel panel and keeps a reference to the detail
 * container that owns it. The constructor only stores the two references, so construct must be
 * called afterwards to lay out and add the tile. dispose removes the tile and drops both
 * references.
 */
package com.syberex.ui.dial.pna360;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import net.miginfocom.swing.MigLayout;

public class DefaultPnA360TilePanel extends JPanel {
    protected PnA360ProductTile tile;
    protected PnA360ProductDetailTileContainer container;

    public DefaultPnA360TilePanel(PnA360ProductDetailTileContainer container, PnA360ProductTile tile) {
        super();
        this.tile = tile;
        this.container = container;
    }

    public void construct() {
        setLayout(new MigLayout("insets 0 0 0 0, hidemode 3", "[]", "[]"));
        add(tile, "push, grow, gapleft 10, wrap");
        setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    }

    public PnA360ProductTile getTile() {
        return tile;
    }

    /**
     * After this, getTile returns null, so the panel should not be reused.
     */
    public void dispose() {
        removeAll();
        tile = null;
        container = null;
    }
}
