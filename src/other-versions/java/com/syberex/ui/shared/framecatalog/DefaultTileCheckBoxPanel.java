/*
 * Wraps a PartDetailTile and its check box in a two-column MigLayout row, with the check box at
 * the top left and the tile filling the rest. construct() must be called after the constructor to
 * build the layout and the mouse listener, and dispose() removes both and drops the references.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class DefaultTileCheckBoxPanel extends JPanel {

	protected CatalogPartDetailTileContainer container;
	protected PartDetailTile tile;
	protected TileCheckBox checkBox;
	protected JPanel checkBoxPanel = new JPanel();
	
	protected SharedProduct sharedProduct;
	protected MouseListener panelMouseListener;
	
	/**
	 * The check box and product are read from the tile once here; updateSharedProduct later
	 * replaces the product but not the check box.
	 */
	public DefaultTileCheckBoxPanel(CatalogPartDetailTileContainer container, PartDetailTile tile) {
		this.tile = tile;
		this.checkBox = tile.getCheckBox();
		this.sharedProduct = tile.getSharedProduct();
		this.container = container;
	}
	
	public void construct() {
		super.setLayout(new MigLayout("insets 0 0 0 0, hidemode 3", 
				"[left]0[]", 
				"[]"));
		// Kept in a field so dispose() can remove this same listener instance.
		panelMouseListener = new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				handleCheckboxMouseReleasedEvent(e);
			}
		};
		
		this.checkBoxPanel.setBorder(null);
		this.checkBoxPanel.setLayout(new MigLayout("insets 2 2 0 0", "[]", "[]"));
		setBorder(null);
		checkBox.setBorder(null);
		
		checkBoxPanel.addMouseListener(panelMouseListener);
		checkBoxPanel.add(checkBox);
		add(checkBoxPanel, "pushy, growy, aligny top");
		add(tile, "pushx, grow, gapleft 10");
	}
	
	public void dispose() {
		checkBoxPanel.removeMouseListener(panelMouseListener);
		checkBoxPanel.removeAll();
		removeAll();
		tile = null;
		checkBox = null;
		sharedProduct = null;
		container = null;
	}
	
	/**
	 * While the container's glass pane is visible the click is ignored. Otherwise the product is
	 * marked as manually selected, the tile becomes the container's selection, the borders are
	 * redrawn, and the check box is toggled last.
	 */
	private void handleCheckboxMouseReleasedEvent(MouseEvent e) {
		if (container.isGlassPaneVisible()) {
			return;
		}
		sharedProduct.setManuallySelected();

		container.setSelectedItem(tile);
		container.updateBorders();
		
		checkBox.setSelected(!checkBox.isSelected());
	}
	
	public PartDetailTile getTile() {
		return tile;
	}
	
	public TileCheckBox getCheckBox() {
		return this.checkBox;
	}
	
	public String getAppID() {
		return this.sharedProduct.getAppID();
	}
	
	@Override
	public String toString() {
		return "TileCheckBoxPanel [" + getAppID() +  "]";
	}
	
	public void updateSharedProduct(SharedProduct product) {
		this.sharedProduct = product;
		
		//Delegate to the tile to update it
		this.tile.updateProduct(product);
	}
}
