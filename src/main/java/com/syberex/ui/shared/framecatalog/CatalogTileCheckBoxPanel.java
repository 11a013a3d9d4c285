/*
 * Lays out one row of a checkbox panel, a shipping-availability icon and a product tile side by
 * side in a MigLayout. A mouse release on the checkbox panel marks the shared product as manually
 * selected, makes the tile the container's selection, refreshes the borders and flips the
 * checkbox. The listener only exists once construct has run. After dispose detaches it and nulls
 * the tile, checkbox, product and container, methods that read those references, such as getAppID
 * or toString, fail.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.renderer.AvailShipInfo;
import com.syberex.util.StringUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

/**
 * Catalog specific TileCheckBoxPanel.
 * 
 *
 */
class CatalogTileCheckBoxPanel extends DefaultTileCheckBoxPanel {
	private JLabel shippingIcon = new JLabel();

	public CatalogTileCheckBoxPanel(CatalogPartDetailTileContainer container,
			PartDetailTile tile) {
		super(container, tile);
	}

	public void construct() {
		// No border
		super.setBorder(null);
		
		// Three columns with zero gaps hold the checkbox panel, the shipping icon and the tile,
		// and the tile's pushx and grow give it any spare width.
		super.setLayout(new MigLayout("insets 0 0 0 0","[left]0[]0[]", "[]"));

		panelMouseListener =new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e) 
			{
				handleCheckboxMouseReleasedEvent(e);
			}
		};
		constructAvailShippingInfoIcon();
		checkBoxPanel.setBorder(null);
		checkBox.setBorder(null);
		checkBoxPanel.addMouseListener(panelMouseListener);
		checkBoxPanel.add(checkBox);
		add(checkBoxPanel, "pushy, growy, aligny top");
		add(shippingIcon, "pushy, growy, aligny top");
		add(tile, "pushx, grow, gap 0");
	}

	private void constructAvailShippingInfoIcon() {
		AvailShipInfo availShipInfo = AvailShipInfo.
				getAvailShipIconByID(sharedProduct.getAvailShipInfo());
		// When the product's avail-ship ID matches no AvailShipInfo, the label stays empty but is
		// still added in construct, so the column remains.
		if(availShipInfo == null) {
			return;
		}
		String warehouseDesc = tile.getLocalWarehouseDescription();
		String toolTipText = null;
		// With a local warehouse description, the tooltip is the message for the tip key formatted
		// with that description; otherwise it falls back to the fixed description.
		if(StringUtil.isNotEmpty(warehouseDesc)){
			toolTipText =UIMessages.getString(availShipInfo.getTipKey(), new Object[]{warehouseDesc});
		} else {
			toolTipText =availShipInfo.getDescription();
		}
		Icon icon = availShipInfo.getIcon();
		shippingIcon.setIcon(icon);
		shippingIcon.setToolTipText(toolTipText);
		shippingIcon.setVerticalAlignment(SwingConstants.TOP);
        // Use blank Border to remove default margin.
        Border border=BorderFactory.createEmptyBorder(5, 3, 3, 3);
        shippingIcon.setBorder(border);
	}

	@Override
	public void dispose() {
		checkBoxPanel.removeMouseListener(panelMouseListener);
		checkBoxPanel.removeAll();
		removeAll();
		tile = null;
		checkBox = null;
		this.sharedProduct = null;
		this.container = null;
	}

	private void handleCheckboxMouseReleasedEvent(MouseEvent e) {
        // The glass pane shows while the panel loads, so releases then change nothing.
        if (container.isGlassPaneVisible()) {
            // This panel is being loaded.
            // So, no action if this panel is not enabled.
            return;
        }
        sharedProduct.setManuallySelected();
        container.setSelectedItem(tile);
        container.updateBorders();
        // The checkbox is toggled only after the container has taken the new selection and redrawn
        // its borders.
        checkBox.setSelected(!checkBox.isSelected());
    }
	
	public PartDetailTile getTile() {
		return tile;
	}
	
	public TileCheckBox getCheckBox() {
		return checkBox;
	}

	public String getAppID() {
		return sharedProduct.getAppID();
	}

	public String toString() {
		return "TileCheckBoxPanel [" + getAppID() + "]";
	}

	@Override
	public void updateSharedProduct(SharedProduct sharedProduct) {
		// The panel and its tile are kept on the same product, because getAppID reads the panel's
		// copy.
		this.sharedProduct = sharedProduct;
		this.tile.updateProduct(sharedProduct);
	}	
}
