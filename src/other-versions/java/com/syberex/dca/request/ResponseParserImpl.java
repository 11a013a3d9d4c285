/*
 * The default parser holds a table from message id to Response subclass, filled once from the
 * constructor. Lookup builds the matching subclass reflectively through its (String, String)
 * constructor. Ids DCA9998 and DCA9999 return null before the table is consulted, and so do ids
 * with no entry. Construction errors are logged and also give null, so every caller must handle a
 * null response.
 */
package com.syberex.dca.request;

import com.syberex.logging.ApplLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ResponseParserImpl implements ResponseParser
{
   /**
    * Keyed by the exact message id. A second put with the same id replaces the earlier class.
    */
   private Map<String, Class<?>> reponseMap = new HashMap<String, Class<?>>();
   
   public ResponseParserImpl()
   {
      init();
   }

   /**
    * Called from the constructor, so an override runs before the overriding subclass's own
    * instance fields are initialized.
    */
   protected void init()
   {
      // Each mapped class must extend Response and declare a public (String, String) constructor.
      // Otherwise the error appears only when that id is first looked up.
      reponseMap.put("ACR0010", ACR0010.class);
      reponseMap.put("ACR0015", ACR0015.class);
      reponseMap.put("ACR0016", ACR0016.class);
      reponseMap.put("ACR0035", ACR0035.class);
      reponseMap.put("ACR0036", ACR0036.class);
      reponseMap.put("ACR0210", ACR0210.class);
      reponseMap.put("ACR0250", ACR0250.class);
      reponseMap.put("ACR0500", ACR0500.class);
      reponseMap.put("ACR0550", ACR0550.class);
      reponseMap.put("ACR0600", ACR0600.class);
      reponseMap.put("ACR0610", ACR0610.class);
      reponseMap.put("ACR0620", ACR0620.class);
      reponseMap.put("ACR0630", ACR0630.class);
      reponseMap.put("ACR0700", ACR0700.class);
      reponseMap.put("ACR0710", ACR0710.class);
      reponseMap.put("ACR1010", ACR1010.class);
      reponseMap.put("BIR0091", BIR0091.class);
      reponseMap.put("BIR0092", BIR0092.class);
      reponseMap.put("BIR0093", BIR0093.class);
      reponseMap.put("BIR0094", BIR0094.class);
      reponseMap.put("CTR0014", CTR0014.class);
      reponseMap.put("CTR0120", CTR0120.class);
      reponseMap.put("CTR0201", CTR0201.class);
      reponseMap.put("CTR0221", CTR0221.class);
      reponseMap.put("CTR0231", CTR0231.class);
      reponseMap.put("CTR0301", CTR0301.class);
      reponseMap.put("CTR0314", CTR0314.class);
      reponseMap.put("CTR0315", CTR0315.class);
      reponseMap.put("CTR0401", CTR0401.class);
      reponseMap.put("CTR0402", CTR0402.class);
      reponseMap.put("CTR0403", CTR0403.class);
      reponseMap.put("CTR0414", CTR0414.class);
      reponseMap.put("CTR0415", CTR0415.class);
      reponseMap.put("CTR0416", CTR0416.class);
      reponseMap.put("CTR0421", CTR0421.class);
      reponseMap.put("CTR0430", CTR0430.class);
      reponseMap.put("CTR0451", CTR0451.class);
      reponseMap.put("CTR1120", CTR1120.class);
      reponseMap.put("CTR1201", CTR1201.class);
      reponseMap.put("CTR1421", CTR1421.class);
      reponseMap.put("CTR1422", CTR1422.class);
      reponseMap.put("CTR4401", CTR4401.class);
      reponseMap.put("DAR0025", DAR0025.class);
      reponseMap.put("DAR0100", DAR0100.class);
      reponseMap.put("DAR0101", DAR0101.class);
      reponseMap.put("DAR0200", DAR0200.class);
      reponseMap.put("DAR0210", DAR0210.class);
      reponseMap.put("DAR1025", DAR1025.class);
      reponseMap.put("DAR2025", DAR2025.class);
      reponseMap.put("SOR0001", SOR0001.class);
      reponseMap.put("SOR0004", SOR0004.class);
      reponseMap.put("SOR0010", SOR0010.class);
      reponseMap.put("SOR0016", SOR0016.class);
      reponseMap.put("SOR0018", SOR0018.class);
      reponseMap.put("SOR0030", SOR0030.class);
      reponseMap.put("SOR0035", SOR0035.class);
      reponseMap.put("SOR0040", SOR0040.class);
      reponseMap.put("SOR0041", SOR0041.class);
      reponseMap.put("SOR0042", SOR0042.class);
      reponseMap.put("SOR0045", SOR0045.class);
      reponseMap.put("SOR1035", SOR1035.class);
      reponseMap.put("SVR0800", SVR0800.class);
      reponseMap.put("SVR9999", SVR9999.class);
      reponseMap.put("SVR0200", SVR0200.class);
      reponseMap.put("CTR0002", CTR0002.class);
      reponseMap.put("CTR0012", CTR0012.class);
      reponseMap.put("CTR0850", CTR0850.class);
   }
   
   public Response getResponse(String requestHandle, String messageId, String data)
   {
      // These two ids are answered with null without touching the table.
      if ("DCA9998".equals(messageId) || "DCA9999".equals(messageId)) return null;

      Class clazz = reponseMap.get(messageId);
      if (clazz == null)
      {
         // An unmapped id is logged only at debug level.
         ApplLog.getLogger(getClass()).debug("Could not find class for message Id " + messageId);
         return null;
      }
      else
      {
         Response result = null;
         try
         {
            // getConstructor finds only public constructors with exactly these parameter types.
            Constructor constructor = clazz.getConstructor(new Class[] { String.class, String.class });
            // The message id becomes the response id, so it is the first line of toString and the
            // root element name in toXML.
            result = (Response) constructor.newInstance(new Object[] { messageId, data });
         }
         catch (Throwable e)
         {
            // Failures thrown inside the Response constructor arrive wrapped in
            // InvocationTargetException. They are logged here, and the result stays null.
            ApplLog.getLogger(getClass()).error("Error instantiate " + messageId, e);
         }
         return result;
      }
   }
}
