/*
 * Places a tile's check box in a small top-aligned panel to the left of the tile, and turns a
 * mouse release on that panel into a manual selection in the owning container. The constructor
 * only captures the tile, its check box and its product. construct must be called afterwards to
 * build the layout and attach the listener. dispose detaches the listener, empties both panels and
 * clears every reference, so the instance should not be used after it.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class DefaultTileCheckBoxPanel extends JPanel
{

	protected PartDetailTile tile;

	protected JPanel checkBoxPanel = new JPanel();

	protected TileCheckBox checkBox;

	protected SharedProduct sharedProduct;

	protected CatalogPartDetailTileContainer container;

	protected MouseListener panelMouseListener;

	public DefaultTileCheckBoxPanel(CatalogPartDetailTileContainer container, PartDetailTile tile)
	{
		this.tile = tile;
		this.checkBox = tile.getCheckBox();
		this.sharedProduct = tile.getSharedProduct();
		this.container = container;
	}

	public void construct()
	{
		super.setLayout(new MigLayout("insets 0 0 0 0", "[left]0[]", "[]"));
		panelMouseListener = new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				DefaultTileCheckBoxPanel.this.handleCheckboxMouseReleasedEvent(e);
			}
		};
		checkBoxPanel.setBorder(null);
		checkBoxPanel.setLayout(new MigLayout("insets 2 2 0 0", "[]", "[]"));
		setBorder(null);

		checkBox.setBorder(null);

		// The listener sits on the surrounding panel rather than on the check box, so only
		// releases on the panel area outside the box come through this path.
		checkBoxPanel.addMouseListener(panelMouseListener);

		checkBoxPanel.add(checkBox);

		add(checkBoxPanel, "pushy, growy, aligny top");
		add(tile, "pushx, grow, gapleft 20");
	}

	public void dispose()
	{
		checkBoxPanel.removeMouseListener(panelMouseListener);
		checkBoxPanel.removeAll();
		removeAll();
		this.tile = null;
		this.checkBox = null;
		this.sharedProduct = null;
		this.container = null;
	}

	private void handleCheckboxMouseReleasedEvent(MouseEvent e)
	{
		// While the container's glass pane is showing, releases are ignored, so neither the
		// selection nor the box changes.
		if(container.isGlassPaneVisible()) return;
		sharedProduct.setManuallySelected();
		container.setSelectedItem(tile);
		container.updateBorders();
		// The box is flipped by hand from its current state, and only after the product is marked
		// as manually selected and the container has taken the tile as its selection and redrawn
		// borders.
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
		return sharedProduct.getAppID();
	}

	public String toString()
	{
		return "TileCheckBoxPanel [" + getAppID() + "]";
	}

	public void updateSharedProduct(SharedProduct sharedProduct)
	{
		this.sharedProduct = sharedProduct;
		// The tile is refreshed with the new product so it and this panel keep referring to the
		// same SharedProduct.
		tile.updateProduct(this.sharedProduct);
	}
}
