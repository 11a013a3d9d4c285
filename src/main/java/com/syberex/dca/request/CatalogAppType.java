/*
 * Defines seven catalog application type constants as a class with a private constructor, so no
 * other instances can be made and the constants can be compared by reference. values lists them in
 * a fixed order, valueOf looks one up by its exact code, and the is helpers test a raw string
 * against a single code.
 */
package com.syberex.dca.request;

import com.syberex.util.StringUtil;

/**
 * <pre>
 * Catalog application type
 *         AM: Aftermarket 
 *         OE: Original Equipment
 *         VI: Vmrs Industry
 *         MX: Motorcraft
 *        MQL: Motorcraft Quality
 *         SV: Aftermarket Service
 *         LO: Catalog line
 * 
 * </pre>
 */
public final class CatalogAppType {

	public static final CatalogAppType AM = new CatalogAppType("AM");

	public static final CatalogAppType OE = new CatalogAppType("OE");

	public static final CatalogAppType SV = new CatalogAppType("SV");

	public static final CatalogAppType MX = new CatalogAppType("MX");

	public static final CatalogAppType MQL = new CatalogAppType("MQL");

	public static final CatalogAppType VI = new CatalogAppType("VI");

	public static final CatalogAppType LO = new CatalogAppType("LO");
	
	private String type;

	private CatalogAppType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * Builds a new array on each call, so a caller changing it does not affect the constants;
	 * valueOf searches in this order.
	 */
	public static CatalogAppType[] values() {
		return new CatalogAppType[] { AM, OE, SV, MX, MQL, VI, LO};
	}

	/**
	 * Case-sensitive and untrimmed: "MQL" finds MQL, but "mql" or " MQL" return null, as does a
	 * null argument, since equals(null) is false.
	 */
	public static CatalogAppType valueOf(String type) {
		CatalogAppType[] values = values();
		for (int i = 0; i < values.length; i++) {
			CatalogAppType t = values[i];
			if (t.getType().equals(type)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * These helpers trim first and ignore case, so " sv " counts as SV; they take a plain string,
	 * not a CatalogAppType.
	 */
	public static boolean isSV(String catalogAppType) {
		String safeTrimValue = StringUtil.safeTrim(catalogAppType);
		if (SV.getType().equalsIgnoreCase(safeTrimValue)) {
			return true;
		}
		return false;
	}
	public static boolean isOE(String catalogAppType) {
		String safeTrimValue = StringUtil.safeTrim(catalogAppType);
		if (OE.getType().equalsIgnoreCase(safeTrimValue)) {
			return true;
		}
		return false;
	}

	public static boolean isMX(String catalogAppType) {
		String safeTrimValue = StringUtil.safeTrim(catalogAppType);
		if (MX.getType().equalsIgnoreCase(safeTrimValue)) {
			return true;
		}
		return false;
	}

	public static boolean isAM(String catalogAppType) {
		String safeTrimValue = StringUtil.safeTrim(catalogAppType);
		if (AM.getType().equalsIgnoreCase(safeTrimValue)) {
			return true;
		}
		return false;
	}

	public static boolean isMQL(String catalogAppType) {
		String safeTrimValue = StringUtil.safeTrim(catalogAppType);
		if (MQL.getType().equalsIgnoreCase(safeTrimValue)) {
			return true;
		}
		return false;
	}

	public static boolean isLO(String catalogAppType) {
		String safeTrimValue = StringUtil.safeTrim(catalogAppType);
		if (LO.getType().equalsIgnoreCase(safeTrimValue)) {
			return true;
		}
		return false;
	}
}
