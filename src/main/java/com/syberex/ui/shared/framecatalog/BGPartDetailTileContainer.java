/*
 * Holds part-detail tiles stacked in a single full-width column and moves the selection between
 * them with the arrow keys. Each added tile gets the unselected raised border and has this
 * container registered as its subpanel listener. navigate finds the selected tile among the
 * children, picks its neighbour, then updates the selection and borders, gives the tile focus and
 * scrolls to it. The catalog source passed in is kept only so callers can read it back.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.framecatalog.buyersguide.BGPartDetailTile;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

import net.miginfocom.swing.MigLayout;

/**
 * A stripped version of PanelSubpanelContainer, designed to hold BGPartDetailTile(s).
 */
public class BGPartDetailTileContainer extends PanelSubpanelContainer {

	private CatalogSource catalogSource;

	/**
	 * The layout uses zero insets and "fill", so the tiles reach the container's edges.
	 */
	public BGPartDetailTileContainer( CatalogSource catalogSource ) {
		super();
		this.catalogSource = catalogSource;
		super.setBackground( Color.WHITE );
		setLayout(new MigLayout("insets 0 0 0 0, fill"));
		setBorder( null );
	}

	/**
	 * @param direction as a key code (i.e. KeyEvent.VK_DOWN or KeyEvent.VK_UP)
	 * @param selectedSubpanel current selection component
	 */
	public void navigate( int direction, BGPartDetailTile selectedSubpanel ) {

		// The selected tile is found with equals. A null selection skips every child, so nothing
		// changes. With 3 tiles and the last one selected, VK_DOWN gives i + 1 = 3, which is not <
		// 3, so the selection stays put; VK_UP on the first tile stays put in the same way. Any
		// other key code leaves subpanel null, which clears the selection and gives no tile focus.
		// The casts assume every child is a BGPartDetailTile.
		int ncount = getComponentCount();
		Component[] components = getComponents();
		Subpanel subpanel = null;
		for ( int i = 0; i < ncount; i++ ) {
			if ( selectedSubpanel == null || !components[i].equals( selectedSubpanel )  ) {
				continue;
			}
			if ( direction == KeyEvent.VK_DOWN ) {
				if ( i + 1 < ncount ) {
					subpanel = (BGPartDetailTile) components[i + 1];
				}
				else {
					subpanel = selectedSubpanel;
				}
			}
			else if ( direction == KeyEvent.VK_UP ) {
				if ( i != 0 ) {
					subpanel = (BGPartDetailTile) components[i - 1];
				}
				else {
					subpanel = selectedSubpanel;
				}
			}
			// The selection is set before updateBorders so that the borders are drawn for the new
			// selection.
			setSelectedItem( subpanel );
			updateBorders();
			if (subpanel != null) {
				subpanel.grabFocus();
				scrollRectToVisible( subpanel.getBounds() );
			}
			break;
		}
	}

	@Override
	public void addSubpanel(Subpanel panel) {
		panel.setBorder( null );
		panel.setBorder ( Subpanel.UNSELECTED_RAISED_BORDER );
		panel.addSubpanelListener( this );
		// "wrap" puts each tile on its own row, and "growx" stretches it to the column width.
		add( panel, "wrap, push, growx" );
	}

	public CatalogSource getCatalogSource() {
		return catalogSource;
	}

	// Clears the selection border of every subpanel and forgets the selected item.
	public void unselectAllSubpanels() {
		super.unsetSelectionBorderForAll();
		spSelectedItem = null;
	}

}
