/*
 * A response made of an 8-character order, a 3-character address and a 14-character create time,
 * 25 characters in all. Its date getters use the yyyyMMddHHmmss pattern.
 */
package com.syberex.dca.request;

public class SOR0001 extends Response
{
   public static final String CREATE_TIME = "CreateTime";
   public static final String ADDRESS = "Address";
   public static final String ORDER = "Order";

   private static String DATE_PARSER_FORMAT = "yyyyMMddHHmmss";

   public SOR0001(String id, String data)
   {
      super(id, data);
      // Set after the base constructor has already parsed the fields as strings, so only later
      // date getters see this pattern.
      dateParser = createDateParser(DATE_PARSER_FORMAT);
   }

   protected void initFields()
   {
      ResFieldBuilder builder = new ResFieldBuilder();
      builder.append(ORDER, 8);
      builder.append(ADDRESS, 3);
      builder.append(CREATE_TIME, 14);
      addFields(builder.getFields());
   }
}
