package com.syberex.dca;

import com.syberex.dca.request.DAR0025;
import com.syberex.util.StringUtil;

import java.util.Date;

/**
 * Sales Info.
 *
 */
public class SalesInfo {
   /**
    * Every getter reads one named field of this single record, which is created once per name in
    * the constructor.
    */
   private DAR0025 dar0025 = null;
   
   public SalesInfo(String name) {
      dar0025 = new DAR0025("DAR0025", name);
   }
   
   public boolean isLocalDelivery() {
      return dar0025.getBooleanValue("LocalDelivery");
   }
   
   public boolean isAppendBrandCode() {
      return dar0025.getBooleanValue("AppendBrandCode");
   }
   
   public final boolean isEligibleForStockOrders() {
      return dar0025.getBooleanValue("EligibleStockOrders");
   }
   
   public boolean isEligibleForForums() {
      return dar0025.getBooleanValue("EligibleForums");
   }
   
   public boolean isOEType() {
      return dar0025.getBooleanValue("EOPartNumberType");
   }
   
   public String getSalesName() {
      return dar0025.getTrimValue("SalesPersonName");
   }
   
   public String getSalesPhone() {
   	// The number is lowercased so "EXT", "Ext" and "ext" all match, and the whole returned number
   	// is lowercase as well.
   	String phone = dar0025.getTrimValue("SalesPersonPhone").toLowerCase();
   	// Only the first "ext" counts; everything from it onward is treated as the extension.
   	int index = phone.indexOf("ext");
   	
   	if (index > -1) {
   		String suffix = phone.substring(index);
   		
				// Spaces are removed only from the extension part. "ext." is replaced before "ext"
				// so the dot is not left behind. Example: "555-0100 Ext. 12" becomes "555-0100
				// x12".
				suffix = suffix.replace(" ", "");
   		 	suffix = suffix.replace("ext.", "x");
   		 	suffix = suffix.replace("ext", "x");
   		 	
   		 	phone = phone.substring(0, index) + suffix;
   	}
   	
      return phone;
   }
   
   /**
    * Uses csrPhone when there is no sales phone. If the sales phone is only an extension, csrPhone
    * is put in front of it: "x12" becomes "555-0100 x12".
    */
   public String getSalesPhone(String csrPhone) {
   	String phone = StringUtil.safeTrim(getSalesPhone());
   	
   	if (StringUtil.isEmpty(phone)) {
   		phone = csrPhone;
   	} else if (phone.startsWith("x")) {
   		phone = csrPhone + " " + phone;
   	}
   	
   	return phone;
   }
   
   public String getSalesEmail() {
      return dar0025.getTrimValue("SalesPersonEmail");
   }

   public String getDefaultWarehouseID() {
      return dar0025.getTrimValue("Warehouse");
   }
   
   public int getDefaultWarehouseIDInt() {
      return dar0025.getIntValue("Warehouse");
   }
   
   public String getAdditionalPrice1() {
      return dar0025.getTrimValue("AdditionalPrice_1");
   }
   
   public String getAdditionalPrice2() {
      return dar0025.getTrimValue("AdditionalPrice_2");
   }
   
   public String getSoftwareChangeCode() {
      return dar0025.getTrimValue("SoftwareChangeCode");
   }
   
   public boolean isEnableCQSReturn() {
      return dar0025.getBooleanValue("CQSReturnResaon");
   }
   
   public Date getPasswordLastChanged() {
      return dar0025.getDateValue("DatePasswordLastChange");
   }
   
   public boolean isHideListPrice() {
      return dar0025.getBooleanValue("HideListPrice");
   }
   
   public String getOverrideWarrantyReturnCode() {
      return dar0025.getTrimValue("OverrideWarrantyReturnCode");
   }
   
   public String getRegCode() {
      return dar0025.getTrimValue("RegCode");
   }
   
   /**
    * Check the Reg Code.
    *
    * @return boolean
    */
   public boolean isPriceCheckEligible() {
   	String regCode = getRegCode();

   	// The match ignores case; a null reg code gives false.
   	if (RegCodeEnum.PRICE_CHECK.toString().equalsIgnoreCase(regCode)) {
   		return true;
   	}
   	
   	return false;
   }
   
   public String getWebAPIToken() {
      return dar0025.getTrimValue("WebAPIToken");
   }
   
   public DAR0025.VILAccessControl getVILValue() {
      String value = dar0025.getTrimValue("VehicleInfoLibrary");
      if (StringUtil.isNotEmpty(value)) {
         DAR0025.VILAccessControl[] vilValues = DAR0025.VILAccessControl.values();
         for (DAR0025.VILAccessControl v: vilValues) {
            // The match is exact and case-sensitive, so "y" falls through to the default.
            if (v.name().equals(value)) {
               return v;
            }
         }
      }
      
      // Missing or unknown value defaults to Y.
      return DAR0025.VILAccessControl.Y;
   }

}
