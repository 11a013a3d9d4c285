/*
 * Lists the shipping-availability states shown beside a part, each tying an icon file, a numeric
 * shipping ID, a display text and tooltip resource keys. The static lookups map an ID or an Icon
 * back to a constant. Lookup by Icon falls back to NotAvailable (ID 9) when nothing matches.
 * getAvailShipIconByID returns null instead, and getAvailShipIcon turns that null into the
 * NotAvailable icon.
 */
package com.syberex.ui.shared.framecatalog.renderer;

import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.util.StringUtil;

import javax.swing.Icon;

public enum AvailShipInfo {

	Local("local.png", 1, "Local", "Avail.Shipping.Local.tips", null),
	LocalShuttle("local_shuttle.png", 2, "Local Shuttle", "Avail.Shipping.LocalShuttle.tips", null),
	NextDay("next_day.png", 3, "Next day", "Avail.Shipping.NextDay.tips", null),
	MultiDay("multi_day.png", 4, "Multi-day", "Avail.Shipping.MultiDay.tips", null),
	/**
	 * Only this constant carries a price-and-availability tip key; the others pass null, which
	 * getPnATipKey hands back as null.
	 */
	NotAvailable("pricing.png", 9, "Get part number, prices and vote to stock", "Avail.Shipping.Price.tips", "Avail.Shipping.PnAPrice.tips");
	
	private String iconName;
	private int shippingInfoID;
	private String description;
	private String tipKey;
	private String pnaTipKey;
	
	/**
	 * AvailShipInfo constructor
	 * @param _iconName
	 * @param _shippingInfoID
	 * @param _description
	 * @param _tipKey
	 * @param _pnaTipKey
	 */
	AvailShipInfo(String _iconName, int _shippingInfoID, String _description, String _tipKey, String _pnaTipKey) {
		this.iconName = _iconName;
		this.shippingInfoID = _shippingInfoID;
		this.description = _description;
		this.tipKey = _tipKey;
		this.pnaTipKey = _pnaTipKey;
	}
	
	/**
	 * getIcon
	 * @return Icon
	 */
	public Icon getIcon() {
		return ImageIcons.getIcon(iconName);
	}
	
	/**
	 * getIconName
	 * @return String
	 */
	public String getIconName() {
		return iconName;
	}
	
	/**
	 * The shipping message detail string
	 * @return
	 */
	public String getTipKey() {
		return tipKey;
	}
	
	/**
	 * getShippingInfoID
	 * @return int
	 */
	public int getShippingInfoID() {
		return shippingInfoID;
	}
	
	/**
	 * getAvailShipIcon
	 * @param availShipInfoID
	 * @return Icon
	 */
	public static Icon getAvailShipIcon(int availShipInfoID) {
		AvailShipInfo availShipInfo = getAvailShipIconByID(availShipInfoID);
		if (availShipInfo != null) {
			return availShipInfo.getIcon();
		}
		else {
			//Return default Not Available Icon
			return NotAvailable.getIcon();
		}
	}
	
	/**
	 * getAvailShipIconByID
	 * @param availShipInfoID
	 * @return AvailShipInfo
	 */
	public static AvailShipInfo getAvailShipIconByID(int availShipInfoID) {
		// IDs are 1 to 4 and 9, not the ordinals, so the constants are scanned one by one; an ID
		// such as 0 or 5 matches none and yields null.
		AvailShipInfo[] infoes = AvailShipInfo.values();
		for (AvailShipInfo item : infoes) {
			if (item.getShippingInfoID() == availShipInfoID) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * getAvailShipInfoByIcon
	 * @param icon
	 * @return AvailShipInfo
	 */
	public static AvailShipInfo getAvailShipInfoByIcon(Icon icon) {
		AvailShipInfo[] infoes = AvailShipInfo.values();
		for (AvailShipInfo item : infoes) {
			// This is a reference comparison, so a match needs the very instance getIcon returns;
			// an equal but distinct Icon falls through to NotAvailable.
			if (item.getIcon() == icon) {
				return item;
			}
		}
		return NotAvailable;
	}
	
	/**
	 * getDescription
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

	public String getPnATipKey() {
		if(StringUtil.isNotEmpty(pnaTipKey)) {
			return pnaTipKey;
		}
		return null;
	}

}
