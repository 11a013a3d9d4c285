package com.syberex.ui.shared.framecatalog.renderer;

import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.util.StringUtil;

import javax.swing.Icon;

/**
 * Maps a shipping-info ID to its icon, label and tooltip keys. IDs are not contiguous (1 to 4,
 * then 9).
 */
public enum AvailShipInfo
{
	Local("local.png", 1, "Local", "Avail.Shipping.Local.tips",null),
	LocalShuttle("local_shuttle.png", 2, "Local Shuttle", "Avail.Shipping.LocalShuttle.tips",null),
	NextDay("next_day.png", 3, "Next day", "Avail.Shipping.NextDay.tips",null),
	MultiDay("multi_day.png", 4, "Multi-day", "Avail.Shipping.MultiDay.tips",null),
	
	// used for the prices and vote to stock 
	NotAvailable("pricing.png", 9, "Get part number, prices and vote to stock", "Avail.Shipping.Price.tips","Avail.Shipping.PnAPrice.tips");

	private String iconName;
	private int shippingInfoID;
	private String description;
	private String tipKey;
	private String pnaTipKey;
	
	AvailShipInfo(String iconName, int shippingInfoID, String description,
					String tipKey, String altToolTipKey)	{

		this.iconName = iconName;
		this.shippingInfoID = shippingInfoID;
		this.description = description;
		this.tipKey = tipKey;
		this.pnaTipKey = altToolTipKey;
	}

	
	public Icon getIcon() {
		return ImageIcons.getIcon(iconName);
	}

	/**
	 * @return the iconName
	 */
	public String getIconName() {
		return iconName;
	}

	/**
	 * @return the tipKey
	 */
	public String getTipKey() {
		return tipKey;
	}


	/**
	 * @return the shippingInfoID
	 */
	public int getShippingInfoID() {
		return shippingInfoID;
	}
	
	/**
	 * @param shippingInfoID
	 * @return The list cell avail ship icon for this AvailShipInfo ID.
	 */
	public static Icon getAvailShipIcon(int shippingInfoID) {
		// An unknown ID gets the NotAvailable icon rather than nothing.
		AvailShipInfo asi = getAvailShipIconByID(shippingInfoID);
		if (asi != null)
			return asi.getIcon();
		return NotAvailable.getIcon();
	}
	
	/**
	 * @param shippingInfoID
	 * @return The AvailShipInfo with the same ID.
	 */
	public static AvailShipInfo getAvailShipIconByID(int shippingInfoID) {
		// Linear scan where the first match wins, so IDs must stay unique. Returns null when no
		// constant carries the ID.
		for (AvailShipInfo asi : AvailShipInfo.values()) {
			if (asi.getShippingInfoID() == shippingInfoID) {
				return asi;
			};
		};
		return null;
	}
	
	
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the pnaTipKey
	 */
	public String getPnATipKey() {
		// Only NotAvailable sets a second key. Callers get null when it is absent, never an empty
		// key.
		if (StringUtil.isNotEmpty(pnaTipKey)) {  
			return pnaTipKey;
		};
		return null;
	}

}
