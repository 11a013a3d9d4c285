/*
 * A response holding a single five-character line id.
 */
package com.syberex.dca.request;

public class SOR0016 extends Response
{
   public static final String LINE_ID = "LineId";

   public SOR0016(String id, String data)
   {
      super(id, data);
   }

   protected void initFields()
   {
      ResFieldBuilder builder = new ResFieldBuilder();
      builder.append(LINE_ID, 5);
      addFields(builder.getFields());
   }
}
