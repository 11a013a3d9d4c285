/*
 * A response of ten fixed-width fields totalling 31 characters. They are the line, warehouse,
 * release cutoff hour, minute and day offset, estimated delivery hour, minute and day offset, unit
 * core value and supplier warehouse.
 */
package com.syberex.dca.request;

public class SOR0004 extends Response
{
   public static final String SUPPLIER_WAREHOUSE_ID = "SupplierWarehouseID";
   public static final String LINE = "Line";
   public static final String WAREHOUSE_ID = "Warehouse";
   public static final String RELEASE_CUTOFF_HOUR = "ReleaseCutoffHour";
   public static final String RELEASE_CUTOFF_MINUTE = "ReleaseCutoffMinute";
   public static final String RELEASE_CUTOFF_DAYS_OFFSET = "ReleaseCutoffDaysOffset";
   public static final String EST_DELIVERY_HOUR = "EstDeliveryHour";
   public static final String EST_DELIVERY_MINUTE = "EstDeliveryMinute";
   public static final String EST_DELIVERY_DAYS_OFFSET = "EstDeliveryDaysOffset";
   public static final String UNIT_CORE_VALUE = "UnitCoreValue";

   public SOR0004(String id, String data)
   {
      super(id, data);
   }

   protected void initFields()
   {
      ResFieldBuilder builder = new ResFieldBuilder();
      // Append order sets the order in which fields appear in the toString, JSON and XML output.
      // The supplier warehouse is registered last even though its constant is declared first.
      builder.append(LINE, 5);
      builder.append(WAREHOUSE_ID, 3);
      builder.append(RELEASE_CUTOFF_HOUR, 2);
      builder.append(RELEASE_CUTOFF_MINUTE, 2);
      builder.append(RELEASE_CUTOFF_DAYS_OFFSET, 1);
      builder.append(EST_DELIVERY_HOUR, 2);
      builder.append(EST_DELIVERY_MINUTE, 2);
      builder.append(EST_DELIVERY_DAYS_OFFSET, 1);
      builder.append(UNIT_CORE_VALUE, 8);
      builder.append(SUPPLIER_WAREHOUSE_ID, 5);
      addFields(builder.getFields());
   }

   public String getLineId()
   {
      return super.getTrimValue(LINE);
   }
}
