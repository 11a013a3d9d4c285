/*
 * Exposes the sales and account settings of one DAR0025 record, parsed from the data string given
 * to the constructor. Each accessor reads one named field from that record as text, boolean, int
 * or date, and a few add logic on top. getSalesPhone normalizes extension markers, and its
 * overload falls back to a default number the caller supplies. isPriceCheckEligible compares the
 * registration code, and getVILValue maps a field to a DAR0025.VILAccessControl constant.
 */
package com.syberex.dca;

import com.syberex.dca.request.DAR0025;
import com.syberex.util.StringUtil;

import java.util.Date;

public class SalesInfo
{
	//---------------------------------
	//-- fields
	//---------------------------------
	private DAR0025 dar0025 = null;

	//---------------------------------
	//-- constructor methods
	//---------------------------------
	public SalesInfo(String data)
	{
		this.dar0025 = new DAR0025("DAR0025",data);
	}

	//---------------------------------
	//-- public methods
	//---------------------------------
	public boolean isLocalDelivery()
	{
		return dar0025.getBooleanValue("LocalDelivery");
	}
	
	public boolean isAppendBrandCode()
	   {
	      return dar0025.getBooleanValue("AppendBrandCode");
	   }

	public final boolean isEligibleForStockOrders()
	{
		return dar0025.getBooleanValue("EligibleStockOrders");
	}

	public boolean isEligibleForForums()
	{
		return dar0025.getBooleanValue("EligibleForums");
	}

	public String getSalesName()
	{
		return dar0025.getTrimValue("SalesPersonName");
	}

	public String getSalesPhone()
	{
		//--------------------------------------------------------------------
		// Lower-case the number and shorten any extension marker to "x".
		//--------------------------------------------------------------------
		String phone = dar0025.getTrimValue("SalesPersonPhone").toLowerCase();
		// Example: "555-1234 Ext. 12" is lower-cased to "555-1234 ext. 12". The suffix from "ext"
		// is "ext. 12", which loses its spaces to "ext.12" and then becomes "x12", giving
		// "555-1234 x12".
		int pos = phone.indexOf("ext");
		if(pos > -1)
		{
			String p_ext = phone.substring(pos);
			p_ext = p_ext.replace(" ", "");
			// The dotted form is replaced before the bare form so that the dot does not survive as
			// "x.".
			p_ext = p_ext.replace("ext.", "x");
			p_ext = p_ext.replace("ext","x");
			phone = phone.substring(0, pos) + p_ext;
		}
		return phone;
	}
	
	public String getSalesPhone(String defSalesNumber)
    {
        //An empty number falls back to the default; an extension-only number
        //gets the default number in front of it.
        String salesPhoneNumber  = StringUtil.safeTrim(getSalesPhone());
        if (StringUtil.isEmpty(salesPhoneNumber))
        {
           salesPhoneNumber = defSalesNumber;
        }
        else if (salesPhoneNumber.startsWith("x"))
        {
           // Example: "x12" with the default "555-1234" gives "555-1234 x12".
           salesPhoneNumber = defSalesNumber + " " + salesPhoneNumber;
        }
        return salesPhoneNumber;
    }

	public String getSalesEmail()
	{
		return dar0025.getTrimValue("SalesPersonEmail");
	}

	public String getDefaultWarehouseID()
	{
		return dar0025.getTrimValue("Warehouse");
	}
	public int getDefaultWarehouseIDInt()
	{
		// Same field as getDefaultWarehouseID, read as an int.
		return dar0025.getIntValue("Warehouse");
	}

	public String getAdditionalPrice1()
	{
		return dar0025.getTrimValue("AdditionalPrice_1");
	}
	
	public String getAdditionalPrice2()
	{
		return dar0025.getTrimValue("AdditionalPrice_2");
	}

	public String getSoftwareChangeCode()
	{
		return dar0025.getTrimValue("SoftwareChangeCode");
	}
	
	public boolean isEnableCQSReturn()
	{
		return dar0025.getBooleanValue("CQSReturnResaon");
	}
	
	public Date getPasswordLastChanged()
	{
		return dar0025.getDateValue("DatePasswordLastChange");
	}
	
	public boolean isHideListPrice()
	{
		return dar0025.getBooleanValue("HideListPrice");
	}

	public String getOverrideWarrantyReturnCode()
	{
		return dar0025.getTrimValue("OverrideWarrantyReturnCode");
	}

	public String getRegCode()
	{
		return dar0025.getTrimValue("RegCode");
	}
	
	public boolean isPriceCheckEligible()
      {
         String regCode = getRegCode();
         // The comparison ignores case, and a null or empty code does not match.
         if(RegCodeEnum.PRICE_CHECK.toString().equalsIgnoreCase(regCode))
            return true;
         return false;
      }


	public String getWebAPIToken()
   {
      return dar0025.getTrimValue("WebAPIToken");
   }
	public  DAR0025.VILAccessControl getVILValue()
   {
	   String vilData = dar0025.getTrimValue("VehicleInfoLibrary");
	   if(StringUtil.isNotEmpty(vilData))
	   {
	      // Matching against the constant names is exact and case-sensitive. An empty field, or a
	      // value that names no constant, falls through to Y.
	      for(DAR0025.VILAccessControl viel : DAR0025.VILAccessControl.values())
	      {
	         if(viel.name().equals(vilData))
	            return viel;
	      }
	   }
	   return DAR0025.VILAccessControl.Y;
   }
}
