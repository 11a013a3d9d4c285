/*
 * Describes a price badge as an id, a display name, a description and an icon file, and defines
 * two ready-made badges. Resource-bundle keys are derived from the id. toString writes the name
 * and description out as two key=value lines.
 */
package com.syberex.dca;

import java.io.Serializable;

public class PriceLogo implements Serializable {

	public static String SUPPLIER_DROPSHIP_ID = "LGSD";

	/**
	 * Static initializers run in textual order, so the id constants must stay above the logos that
	 * use them; otherwise a logo would be built with a null id.
	 */
	public static PriceLogo DROP_SHIP_LOGO = new PriceLogo(SUPPLIER_DROPSHIP_ID,
			"LGDS", "Supplier Dropship", "Need description - Supplier Dropship");

	public static String FREIGHT_CHARGE_ID = "LGFC";
	public static PriceLogo FREIGH_CHARGE_LOGO = new PriceLogo(FREIGHT_CHARGE_ID,
			"LGFC", "Freight Charge", "Freight Charge will be applied.");

	private String logoId;
	private String logoName;
	private String logoDesc;
	private String iconName;

	/**
	 * The icon name is the base name plus ".png", so "LGFC" becomes "LGFC.png".
	 */
	public PriceLogo(String id, String imgBaseName, String name, String desc) {
		logoId = id;
		iconName = imgBaseName + ".png";
		logoName = name;
		logoDesc = desc;
	}

	public String getLogoNameKey() {
		// For the freight logo this gives "Price.Logo.LGFC.Name", and toString pairs it with the
		// stored name.
		return "Price.Logo." + logoId + ".Name";
	}

	public String getLogoDescKey() {
		return "Price.Logo." + logoId + ".Desc";
	}

	public String getIconName() {
		return iconName;
	}

	public String getLogoName() {
		return logoName;
	}

	public String getLogoDesc() {
		return logoDesc;
	}

	public String getLogoId() {
		return logoId;
	}

	public String toString() {
		StringBuffer prop = new StringBuffer();
		prop.append(getLogoNameKey()).append("=").append(logoName).append("\n");
		prop.append(getLogoDescKey()).append("=").append(logoDesc);
		return prop.toString();
	}

}
