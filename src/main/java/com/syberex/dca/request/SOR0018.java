/*
 * A response with a 32-character tax description followed by an 8-character tax amount, 40
 * characters in all.
 */
package com.syberex.dca.request;

public class SOR0018 extends Response
{
   public static final String ESTIMATED_TAX_DESCRIPTION = "EstimatedTaxDescription";
   public static final String ESTIMATED_TAX_AMOUNT = "EstimatedTaxAmount";

   public SOR0018(String id, String data)
   {
      super(id, data);
   }

   protected void initFields()
   {
      ResFieldBuilder builder = new ResFieldBuilder();
      builder.append(ESTIMATED_TAX_DESCRIPTION, 32);
      builder.append(ESTIMATED_TAX_AMOUNT, 8);
      addFields(builder.getFields());
   }
}
