/*
 * Wraps ResponseParserImpl so responses can be recorded to disk or replayed from it. In record
 * mode the constructor empties the capture directory. Each parsed response is then appended as an
 * XML fragment to a file named by its request handle, with a count attribute numbering the
 * entries. In replay mode the normal response is built first, and every field saved in that file
 * under the message id then overwrites its value. Both paths return null whenever the base parser
 * does.
 */
package com.syberex.dca.request;

import com.syberex.util.XMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * captures the data for testing. in this mode <br/>
 * a) files get cleared out each run. <br/>
 * b) responses load from previous runs.
 */
public class ResponseParserImplTest extends ResponseParserImpl
{
   private static final String TEST_DATA_DIR = "C:/Temp/respcapture/";

   private boolean record;

   /**
    * to record mode is set an clears out the prev responses.
    */
   public ResponseParserImplTest(boolean record)
   {
      this.record = record;
      if (this.record)
      {
         clearDirContents();
      }
   }

   public Response getResponse(String requestHandle, String messageId, String data)
   {
      if (record)
      {
         return recordResponse(requestHandle, messageId, data);
      }
      else
      {
         return readResponse(requestHandle, messageId, data);
      }
   }

   /**
    * read the response if it exists
    */
   private Response readResponse(String requestHandle, String messageId, String data)
   {
      Response result = super.getResponse(requestHandle, messageId, data);
      // Saved values can only be applied onto fields that the base parse registered, so that parse
      // comes first.
      if (result == null) return null;
      try
      {
         String key = getFileKey(requestHandle, result);
         File parentDir = getParentDir();
         File file = new File(parentDir, key + ".xml");
         if (!file.exists())
         {
            // If no capture exists for this handle, the freshly parsed response is returned
            // unchanged.
            return result;
         }
         Document existingDoc = getExistingDocument(file);
         Element item = existingDoc.getDocumentElement();
         // Every saved entry with this message id is applied in file order. When a handle recorded
         // the same message several times, the last entry's values win.
         NodeList nodes = item.getElementsByTagName(messageId);
         int n = nodes.getLength();
         for (int i = 0; i < n; i++)
         {
            Node node = nodes.item(i);
            NodeList nodes2 = node.getChildNodes();
            int m = nodes2.getLength();
            for (int j = 0; j < m; j++)
            {
               Node node2 = nodes2.item(j);
               // Whitespace text nodes are skipped. Tags that name no registered field are dropped
               // by setValue.
               if (Node.ELEMENT_NODE == node2.getNodeType())
               {
                  String fieldId = node2.getNodeName();
                  String value = XMLUtil.getTagValue((Element) node2);
                  result.setValue(fieldId, value);
               }
            }
         }
      }
      catch (FileNotFoundException e)
      {
         e.printStackTrace();
      }
      return result;
   }

   private Document getExistingDocument(File file) throws FileNotFoundException
   {
      InputSource ips = new InputSource(new FileInputStream(file));
      return XMLUtil.getDocument(ips);
   }

   /**
    * Synchronized on this parser so two recordings through it do not read and rewrite a file at
    * the same time.
    */
   private synchronized Response recordResponse(String requestHandle, String messageId, String data)
   {
      Response result = super.getResponse(requestHandle, messageId, data);
      if (result == null) return null;

      try
      {
         String key = getFileKey(requestHandle, result);
         File parentDir = getParentDir();
         String fileName = key + ".xml";
         File file = new File(parentDir, fileName);
         Document existingDoc = null;
         if (file.exists())
         {
            existingDoc = getExistingDocument(file);
         }
         else
         {
            // The first response for a handle starts a new document.
            existingDoc = XMLUtil.createDocument("test", null, requestHandle);
         }
         // PrintWriter truncates the file at once. The existing document must therefore already be
         // loaded above, or its entries are lost.
         PrintWriter pw = new PrintWriter(file);
         Element item = existingDoc.getDocumentElement();
         Attr attribute = item.getAttributeNode("count");
         int index = 1;
         if (attribute == null)
         {
            index = 1;
         }
         else
         {
            // count holds the number of entries recorded so far. A count of "2" becomes 3, and the
            // new fragment gets index "2". The first entry gets count 1 and index "0".
            index = Integer.parseInt(attribute.getNodeValue());
            index++;
         }
         item.setAttribute("count", "" + index);
         XMLUtil.createXMLFragment(existingDoc, item, result.toXML("" + (index - 1)));
         XMLUtil.prettyPrintJDKDoc(existingDoc, pw);
         pw.flush();
         pw.close();
      }
      catch (Exception e)
      {
         e.printStackTrace();
         // If recording fails, the response XML goes to standard output and the response is still
         // returned.
         System.out.println("Failed to record " + requestHandle + " " + messageId + " " + result.toXML(null));
      }

      return result;
   }

   private File getParentDir()
   {
      File parentDir = new File(TEST_DATA_DIR);
      if (!parentDir.exists())
      {
         // The capture directory is created on first use.
         parentDir.mkdirs();
      }
      return parentDir;
   }

   private void clearDirContents()
   {
      File[] files = getParentDir().listFiles();
      for (int i = 0; i < files.length; i++)
      {
         // Deletes only files directly inside the capture directory.
         files[i].delete();
      }
   }

   private String getFileKey(String requestHandle, Response result)
   {
      // The key is the handle alone, so all messages for one handle share one file.
      return requestHandle;
   }
}
