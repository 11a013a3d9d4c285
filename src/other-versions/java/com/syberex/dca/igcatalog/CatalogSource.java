/*
 * Describes where a catalog item comes from, with shared constants for the fixed sources and new
 * instances for brand catalogs. newCatalogSource maps an ID to a blank source, one of the
 * constants, or a brand source whose icon and description come from BrandCache and fall back to
 * the ID. Equality and hashing use catalogID and iconName only. Every instance gets
 * SORT_PREF_OTHER, so compareTo returns 0 for any two sources.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.BrandCache;
import com.syberex.dca.DefaultBrand;
import com.syberex.util.StringUtil;

public class CatalogSource implements Comparable {
	/**
	 * Passed to every constructor call, so all sources share one sort preference.
	 */
	private static final int	SORT_PREF_OTHER					= 9999;
	
	public static final String	CATALOG_TAB_OE_ICON				= "CatalogTabWP.png";
	public static final String	CATALOG_APP_OE_ICON				= "oecatalog.png";
	public static final String	CATALOG_APP_SPEEDDIAL_ICON		= "speedDIAL_catalog.png";
	public static final String	CATALOG_TAB_MQL_ICON			= "MQL";
	
	//  OE
	private static final String	OE_NAME							= "OE";
	public static final String	OE_DESC							= "SYBEREX";
	
	//  SV
	private static final String	SV_NAME							= "SV";
	
	//  MQL
	private static final String	MQL_NAME						= "MQL";
	public static final String	MQL_DESC						= "OE Fluid Guide";

	// Promo Link
	private static final String	PPPL_NAME						= "*PPPL";

	// OE Reference
	private static final String	OE_REF_NAME						= "*OEP";

	private static final String SPEEDDIAL_CATALOG_NAME			= "API";
	public static final String	SPEEDDIAL_CATALOG_DESC			= "speedDIAL Catalog";
	
	public static final CatalogSource	OE					= new CatalogSource(OE_NAME, CATALOG_APP_OE_ICON, SORT_PREF_OTHER, false, OE_DESC, OE_DESC); 
	public static final CatalogSource	PROMO_LINK			= new CatalogSource(PPPL_NAME, "", SORT_PREF_OTHER, false, "", ""); 
	public static final CatalogSource	OE_REF_PROD			= new CatalogSource(OE_REF_NAME, "", SORT_PREF_OTHER, false, "", "");
	public static final CatalogSource	SV					= new CatalogSource(SV_NAME, "", SORT_PREF_OTHER, false, "", "");
	public static final CatalogSource	MQL					= new CatalogSource(MQL_NAME, CATALOG_TAB_MQL_ICON, SORT_PREF_OTHER, true, MQL_DESC, MQL_DESC);
	public static final CatalogSource	API					= new CatalogSource(SPEEDDIAL_CATALOG_NAME, 
																				CATALOG_APP_SPEEDDIAL_ICON, 
																				SORT_PREF_OTHER, 
																				true, 
																				SPEEDDIAL_CATALOG_DESC, 
																				SPEEDDIAL_CATALOG_DESC);
	/**
	 * Returned by newCatalogSource for a null-trimmed or blank ID.
	 */
	public static final CatalogSource	NULL_SOURCE			= new CatalogSource("", "", SORT_PREF_OTHER, false, "", "");
	
	// Manufacturer catalog
	private static final String	MFG_NAME						= "MFG";
	public static final String	MFG_DESC						= "Manufacturer Catalogs";
	public static final String	MFG_DESC_HTML					= "<html><center><bold>Manufacturer<br>Catalogs</bold></center></html>";
	
	public static final CatalogSource	MFG					= new CatalogSource(MFG_NAME, MFG_NAME, SORT_PREF_OTHER, true, MFG_DESC, MFG_DESC_HTML);
	
	private String				catalogID;
	
	private String				iconName;
	/**
	 * True for MQL, API, MFG and every brand source built by newCatalogSource.
	 */
	private boolean				useBrandIcon;
	
	private int					sortPref;
	private String				desc;
	
	/**
	 * Differs from desc only for MFG, whose formatted form is HTML.
	 */
	private String				formattedDesc;
	
	private CatalogSource(String catalogID, String iconName, int prefOrder, boolean useBrandedIcon, String desc, String formattedDesc) {
		this.catalogID = catalogID;
		this.iconName = iconName;
		this.sortPref = prefOrder;
		this.useBrandIcon = useBrandedIcon;
		this.desc = desc;
		this.formattedDesc = formattedDesc;
	}
	
	public String getCatalogID() {
		return catalogID;
	}
	
	public String getIconName() {
		return iconName;
	}
	
	/**
	 * Case-sensitive match of the trimmed argument against the OE, SV and MQL IDs; every other ID,
	 * blank ones included, counts as an AM product.
	 */
	public static boolean isAMProduct(String catalogID) {
		boolean isAMProduct = true;
		
		if (OE.isIDEquals(catalogID) || SV.isIDEquals(catalogID) || MQL.isIDEquals(catalogID)) {
			isAMProduct = false;
		}
		
		return isAMProduct;
	}
	
	
	/**
	 * Checks run in this order; OE, SV and MQL are matched case-sensitively after trimming, while
	 * the promo, reference and API names are matched ignoring case without trimming. E.g. " OE "
	 * returns OE, "api" returns API, but "oe" goes on to the brand lookup.
	 */
	public static CatalogSource newCatalogSource(String catalogID) {
		if (StringUtil.isEmpty(StringUtil.safeTrim(catalogID))) {
			return NULL_SOURCE;
		}
		
		if (OE.isIDEquals(catalogID)) {
			return OE;
		}
		
		if (SV.isIDEquals(catalogID)) {
			return SV;
		}
		
		if (MQL.isIDEquals(catalogID)) {
			return MQL;
		}

		if (PPPL_NAME.equalsIgnoreCase(catalogID)) {
			return PROMO_LINK;
		}

		if (OE_REF_NAME.equalsIgnoreCase(catalogID)) {
			return OE_REF_PROD;
		}
		
		if (SPEEDDIAL_CATALOG_NAME.equalsIgnoreCase(catalogID)) {
			return API;
		}
		
		// Each call for a brand ID builds a new instance, so two results for one brand are equal
		// but not identical.
		DefaultBrand brand = BrandCache.getInstance().getBrand(catalogID);
		String iconName = "";
		String description = "";
		
		if (brand != null) {
			iconName = StringUtil.safeTrim(brand.getLogoImage());
			description = StringUtil.safeTrim(brand.getBrandDesc());
		}
		
		// Without a brand logo or description the raw catalog ID is used for both.
		if (StringUtil.isEmpty(iconName)) {
			iconName = catalogID;
		}
		
		if (StringUtil.isEmpty(description)) {
			description  = catalogID;
		}
		
		return new CatalogSource(catalogID, iconName, SORT_PREF_OTHER, true, description, description);
	}
	
	public String getFormattedDesc() {
		return formattedDesc;
	}
	
	public String getDescription() {
		return desc;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((catalogID == null) ? 0 : catalogID.hashCode());
		result = prime * result + ((iconName == null) ? 0 : iconName.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CatalogSource other = (CatalogSource) obj;
		if (catalogID == null) {
			if (other.catalogID != null)
				return false;
		} else if (!catalogID.equals(other.catalogID))
			return false;
		if (iconName == null) {
			if (other.iconName != null)
				return false;
		} else if (!iconName.equals(other.iconName))
			return false;
		return true;
	}
	
	public boolean isUseBrandIcon() {
		return useBrandIcon;
	}
	
	@Override
	public String toString() {
		return "CatalogSource [catalogID=" + catalogID + ", iconName=" + iconName + ", useBrandIcon=" + useBrandIcon + "]";
	}
	
	public int getSortPref() {
		return sortPref;
	}

	@Override
	public int compareTo(Object obj) {
		int comparison = 0;
		CatalogSource source = (CatalogSource) obj;
		
		// Difference of the two preferences, which is 0 for every pair of sources.
		comparison = getSortPref() - source.getSortPref(); 
		
		return comparison;
	}
	
	public boolean isIDEquals(String argCatalogID) {
		// Only the argument is trimmed, and the match is case-sensitive.
		return catalogID.equals(StringUtil.safeTrim(argCatalogID));
	}
}
