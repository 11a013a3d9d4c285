package com.syberex.dca.igcatalog;

import com.syberex.dca.BrandCache;
import com.syberex.dca.DefaultBrand;
import com.syberex.util.StringUtil;

/**
 * Type safe for catalog source.
 */
public class CatalogSource implements Comparable {

   /** Smaller number means higher priority. :) */
   private static final int SORT_PREF_OTHER = 9999;

   public static final String CATALOG_TAB_OE_ICON = "CatalogTabWP.png";

   public static final String CATALOG_APP_OE_ICON = "oecatalog.png";
   
   public static final String CATALOG_APP_SPEEDDIAL_ICON = "speedDIAL_catalog.png";
   
   public static final String CATALOG_TAB_MQL_ICON = "MQL";
   
   

   /**
    * Maps a CAT2 catalog ID to its CAT3 ID. CATCO is the only entry, so "CAT" maps to "OESZ9".
    */
   public enum CAT2TOCAT3LogoMapping {
      CATCO("CAT", "OESZ9");

      private String CAT2 = "";
      private String CAT3 = "";

      CAT2TOCAT3LogoMapping(String CAT2, String CAT3) {
         this.CAT2 = CAT2;
         this.CAT3 = CAT3;
      }

      public String getCAT2() {
         return this.CAT2;
      }

      public CatalogSource getCAT2CatalogSource() {
         return getCatalogSource(this.CAT2);
      }

      public CatalogSource getCAT3CatalogSource() {
         return getCatalogSource(this.CAT3);
      }

      /**
       * Logo and description fall back to the catalog ID when the brand is missing or blank. The
       * CAT3 ID of the result is always empty.
       */
      private CatalogSource getCatalogSource(String catalogID) {

         DefaultBrand brand = BrandCache.getInstance().getBrand(catalogID);
         String pLogoImage = "";
         String pBrandDesc = "";
         if (brand != null) {
            pLogoImage = StringUtil.safeTrim(brand.getLogoImage());
            pBrandDesc = StringUtil.safeTrim(brand.getBrandDesc());
         }
         if (StringUtil.isEmpty(pLogoImage)) {
            pLogoImage = catalogID;
         }
         if (StringUtil.isEmpty(pBrandDesc)) {
            pBrandDesc = catalogID;
         }
         return new CatalogSource(catalogID, pLogoImage, SORT_PREF_OTHER, true, pBrandDesc, pBrandDesc, "");
      }

      /**
       * Ignores case. Returns null when nothing matches, including for a null ID.
       */
      public static CAT2TOCAT3LogoMapping getLogoMappingByCAT2(String catalogId) {
         CAT2TOCAT3LogoMapping[] logoMappings = CAT2TOCAT3LogoMapping.values();
         for (CAT2TOCAT3LogoMapping logoMapping : logoMappings) {
            if (logoMapping.getCAT2().equalsIgnoreCase(catalogId)) {
               return logoMapping;
            }
         }
         return null;
      }
   }

   // SYBEREX
   private static final String OE_NAME = "OE";

   public static final String OE_DESC = "SYBEREX";

   // Catalog source id: OE.
   public static final CatalogSource OE = new CatalogSource(OE_NAME, CATALOG_APP_OE_ICON, SORT_PREF_OTHER, false, OE_DESC, OE_DESC, "");
   
   // promotion link, hack for merge promotion link into catalog.
   private static final String PPPL_NAME = "*PPPL";
   
   /**
    * Marker IDs that start with "*". newCatalogSource matches them ignoring case and returns these
    * shared instances.
    */
   public static final CatalogSource PROMO_LINK = new CatalogSource(PPPL_NAME, "", SORT_PREF_OTHER, false, "", "", "");

   //OE product reference, OE part number type
   private static final String OE_REF_NAME = "*OEP";
   
   public static final CatalogSource OE_REF_PROD = new CatalogSource(OE_REF_NAME, "", SORT_PREF_OTHER, false, "", "", "");
   
   /* Catalog source id: SV - Super Vision. */
   private static final String SV_NAME = "SV";
   
   public static final CatalogSource SV = new CatalogSource(SV_NAME, "", SORT_PREF_OTHER, false, "", "", "");
   
   // Local
   private static final String LO_NAME = "LO";
   
   public static final CatalogSource LO = new CatalogSource(LO_NAME, "", SORT_PREF_OTHER, false, "", "", "");
   
   private static final String MQL_NAME = "MQL";
   
   public static final String MQL_DESC = "OE Fluid Guide";
   
   // MQL: OE fluid guide.
   public static final CatalogSource MQL = new CatalogSource(MQL_NAME, CATALOG_TAB_MQL_ICON, SORT_PREF_OTHER, true, MQL_DESC, MQL_DESC, "");
   
   private static final String SPEEDDIAL_CATALOG_NAME = "API";
   
   public static final String SPEEDDIAL_CATALOG_DESC = "speedDIAL Catalog";
   
   // API: speeddial catalog.
   public static final CatalogSource API = new CatalogSource(SPEEDDIAL_CATALOG_NAME, CATALOG_APP_SPEEDDIAL_ICON, SORT_PREF_OTHER, true, SPEEDDIAL_CATALOG_DESC, SPEEDDIAL_CATALOG_DESC, "");
   
   // Empty and null catalog source.
   public static final CatalogSource NULL_SOURCE = new CatalogSource("", "", SORT_PREF_OTHER, false, "", "", "");
   
   private static final String MFG_NAME = "MFG";
   
   public static final String MFG_DESC = "Manufacturer Catalogs";
   
   public static final String MFG_DESC_HTML = "<html><center><bold>Manufacturer<br>Catalogs</bold></center></html>";
   
   /**
    * manufacturer product.
    */
   public final static CatalogSource MFG = new CatalogSource(MFG_NAME, MFG_NAME, SORT_PREF_OTHER, true, MFG_DESC, MFG_DESC_HTML, null);
   
   /**
    * CAT2 for inquiry is CAT and CAT3 is OESZ9.
    */
   private String catalogIDCAT2;

   private String catalogIDCAT3;

   /**
    * Catalog image: icon name, like "CP-BOSCH.jpg", "COMMON/CatalogTabHAHN.jpg".
    */
   private String iconName;
   
   private boolean useBrandIcon;
   
   private int sortPref;
   
   private String desc;
   
   /**
    * Formatted description (in UI), support HTML.
    */
   private String formattedDesc;
   
   /**
    * The ID is trimmed, then compared case-sensitively.
    */
   public static boolean isOEProduct(String catalogID) {
      if (OE.isIDEquals(catalogID)) {
         return true;
      }
      return false;
   }
   
   /**
    * Everything other than OE, SV and MQL counts as AM, including marker IDs and blank IDs.
    */
   public static boolean isAMProduct(String catalogID) {
      if (OE.isIDEquals(catalogID) || SV.isIDEquals(catalogID) || MQL.isIDEquals(catalogID)) {
         return false;
      }
      return true;
   }
   
   public static boolean isMQLProduct(String catalogID) {
      if (MQL.isIDEquals(catalogID)) {
         return true;
      }
      return false;
   }

   /**
    * The order of checks matters. A blank ID gives NULL_SOURCE. OE, SV and MQL are matched
    * case-sensitively after trimming. *PPPL, *OEP and API are matched ignoring case and without
    * trimming. Any other ID builds a new instance on every call.
    */
   public static CatalogSource newCatalogSource(String catalogID) {
      if (StringUtil.isEmpty(StringUtil.safeTrim(catalogID))) {
         return NULL_SOURCE;
      } else if (OE.isIDEquals(catalogID)) {
         return OE;
      } else if (SV.isIDEquals(catalogID)) {
         return SV;
      } else if (MQL.isIDEquals(catalogID)) {
         return MQL;
      } else if (PPPL_NAME.equalsIgnoreCase(catalogID)) {
         return PROMO_LINK;
      } else if (OE_REF_NAME.equalsIgnoreCase(catalogID)) {
         return OE_REF_PROD;
      } else if (SPEEDDIAL_CATALOG_NAME.equalsIgnoreCase(catalogID)) {
         return API;
      }

      DefaultBrand brand;
      String pCAT3CatalogId = "";
      // The CAT3 ID comes from the mapping, so "cat" or "CAT" gets "OESZ9". The CAT2 ID keeps the
      // caller's spelling.
      CAT2TOCAT3LogoMapping logoMapping = CAT2TOCAT3LogoMapping.getLogoMappingByCAT2(catalogID);
      
      if (logoMapping != null) {
         pCAT3CatalogId = logoMapping.getCAT3CatalogSource().getCatalogID();
      }
      
      brand = BrandCache.getInstance().getBrand(catalogID);
      
      String pLogoImage = "";
      String pBrandDesc = "";
      
      if (brand != null) {
         pLogoImage = StringUtil.safeTrim(brand.getLogoImage());
         pBrandDesc = StringUtil.safeTrim(brand.getBrandDesc());
      }

      if (StringUtil.isEmpty(pLogoImage)) {
         pLogoImage = catalogID;
      }

      if (StringUtil.isEmpty(pBrandDesc)) {
         pBrandDesc = catalogID;
      }
      
      // The ID is stored exactly as passed; it is not trimmed.
      return new CatalogSource(catalogID, pLogoImage, SORT_PREF_OTHER, true, pBrandDesc, pBrandDesc, pCAT3CatalogId);
   }

   /**
    * For CAT3.
    *
    * @return String
    */
   public String getCatalogIDCAT3() {
      return catalogIDCAT3;
   }
   
   /**
    * Private, so instances come only from the constants, newCatalogSource and the logo mapping.
    */
   private CatalogSource(String catalogID, String iconName, int sortPref, boolean useBrandIcon, String desc, String formattedDesc, String catalogIDCAT3) {
      this.catalogIDCAT2 = catalogID;
      this.iconName = iconName;
      this.sortPref = sortPref;
      this.useBrandIcon = useBrandIcon;
      this.desc = desc;
      this.formattedDesc = formattedDesc;
      this.catalogIDCAT3 = catalogIDCAT3;
   }
   
   public String getCatalogID() {
      return catalogIDCAT2;
   }
   
   public String getIconName() {
      return iconName;
   }
   
   /**
    * Formatted description (in UI), support HTML.
    *
    * @return the formattedDesc
    */
   public String getFormattedDesc() {
      return formattedDesc;
   }
   
   public String getDescription() {
      return desc;
   }
   
   /**
    * Only the catalog ID and icon name take part, matching equals. Description, sort preference
    * and CAT3 ID are ignored.
    */
   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((catalogIDCAT2 == null) ? 0 : catalogIDCAT2.hashCode());
      result = prime * result + ((iconName == null) ? 0 : iconName.hashCode());
      return result;
   }
   
   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      if (getClass() != obj.getClass()) {
         return false;
      }
      CatalogSource other = (CatalogSource) obj;
      if (catalogIDCAT2 == null) {
         if (other.catalogIDCAT2 != null) {
            return false;
         }
      } else if (!catalogIDCAT2.equals(other.catalogIDCAT2)) {
         return false;
      }
      if (iconName == null) {
         if (other.iconName != null) {
            return false;
         }
      } else if (!iconName.equals(other.iconName)) {
         return false;
      }
      return true;
   }
   
   /**
    * @return the useBrandIcon
    */
   public boolean isUseBrandIcon() {
      return useBrandIcon;
   }
   
   @Override
   public String toString() {
      return "CatalogSource [catalogID=" + catalogIDCAT2 + ", iconName=" + iconName + ", useBrandIcon="
            + useBrandIcon + "]";
   }

   public int getSortPref() {
      return sortPref;
   }
   
   /**
    * Every source shown uses SORT_PREF_OTHER, so this returns 0. A non-CatalogSource argument
    * throws ClassCastException.
    */
   @Override
   public int compareTo(Object o) {
      CatalogSource other = (CatalogSource)o;
      
      return getSortPref() - other.getSortPref();
   }
   
   /**
    * Only the argument is trimmed; the stored ID is compared as is, case-sensitively.
    */
   public boolean isIDEquals(String catalogID) {
      return catalogIDCAT2.equals(StringUtil.safeTrim(catalogID));
   }

}
