/*
 * A response of six fields totalling 80 characters, including a 60-character vehicle description.
 * Reads of the description through getValue are reformatted by VehicleDescUtil. Other fields pass
 * through unchanged.
 */
package com.syberex.dca.request;

import com.syberex.dca.VehicleDescUtil;
import com.syberex.util.StringUtil;

public class SOR0010 extends Response
{
   public static final String TAXABLE = "Taxable";
   public static final String CATEGORY = "Category";
   public static final String VEHICLE_DESCRIPTION = "VehicleDescription";
   public static final String LINE = "Line";
   public static final String UNIT_CORE_VALUE = "UnitCoreValue";
   public static final String RESERVED = "Reserved";

   public SOR0010(String id, String data)
   {
      super(id, data);
   }

   protected void initFields()
   {
      ResFieldBuilder builder = new ResFieldBuilder();
      builder.append(LINE, 5);
      builder.append(UNIT_CORE_VALUE, 8);
      builder.append(RESERVED, 1);
      builder.append(VEHICLE_DESCRIPTION, 60);
      builder.append(CATEGORY, 5);
      builder.append(TAXABLE, 1);
      addFields(builder.getFields());
   }

   public String getValue(String fieldId)
   {
      // getTrimValue and the typed getters call getValue, so they also see the formatted
      // description. toXML and toDebugJSON read the field directly and show the raw text.
      if (VEHICLE_DESCRIPTION.equals(fieldId))
      {
         String rawValue = StringUtil.safeTrim(super.getValue(fieldId));
         return VehicleDescUtil.getFormattedVehicleStr(rawValue);
      }
      else
      {
         return super.getValue(fieldId);
      }
   }
}
