/*
 * Builds the HTTP URL of a diagram's SVG from local settings and exports an SVG DOM to a PDF file
 * with FOP's PDFTranscoder. Export works on a copy of the document, strips selection outline
 * elements from that copy, creates the output directory if needed, then transcodes. The class also
 * holds static diagram bounds and part-list fonts, which every caller shares through the getters
 * and setters.
 */
package com.syberex.ui.shared.diagram.util;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.diagram.LayerNode;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.commons.logging.Log;
import org.apache.fop.svg.PDFTranscoder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SVGUtils {

  private static String DIAGRAM_STR = "diagram";
  private static String DIAGRRAM_QA_STR = "diagramqa";

  private static Log logger = ApplLog.getLogger(SVGUtils.class);

  private static Rectangle diagramBounds;

  public static Font partListBoldfont;
  public static Font partListfont;

  public static Rectangle getDiagramBounds() {
    return diagramBounds;
  }

  public static void setDiagramBounds(Rectangle diagramBounds) {
    SVGUtils.diagramBounds = diagramBounds;
  }

  public static void setPartListBoldfont(Font font) {
    partListBoldfont = font;
  }

  /**
   * Creates a 12-point plain font named ArialNarrow-Bold on first use; setting null makes the next
   * call create it again.
   */
  public static Font getPartListfont() {
    if (partListfont == null) {
      partListfont = new Font("ArialNarrow-Bold", Font.PLAIN, 12);
    }
    return partListfont;
  }

  public static void setPartListfont(Font partListfont) {
    SVGUtils.partListfont = partListfont;
  }

  public static URL getSVGURL(String diagramName) {
    String urlPattern = "http://{0}/{1}/{2}";
    try {
    	String host = getDiagramHostPort();
    	
        String path = getDiagramPath();
        String fileName = getDiagramPath(diagramName);
        String url = StringUtil.format(urlPattern, host, path, fileName);
        ApplLog.getLogger(SVGUtils.class).debug("loading diagram url" + url);
        // The URI constructor rejects characters that are illegal in a URI, such as spaces, and
        // that exception is caught below.
        return (new URI(url)).toURL();
    }
    catch (Throwable e) {
        ApplLog.getLogger(SVGUtils.class).error("svg url error:", e);
    }
    
    return null;
  }
  
  private static String getDiagramPath() {
    String retVal = DIAGRAM_STR;
    String str = LocalSettings.getInstance().getString("SVG.Image.QA");
    if(StringUtil.isEmpty(str)==false && "QA".equalsIgnoreCase(str)){
    	retVal = DIAGRRAM_QA_STR;
    }
    return retVal;
  }
	  
  private static String getDiagramPath(String diagramName) {
	  return OSUtils.getSVGFileNameAndExt(diagramName);
  }
  
  private static String getDiagramHostPort() {
	String retVal = getDiagramHost();
	String port = LocalSettings.getInstance().getString("SVG.Image.Port");
	if(StringUtil.isNotEmpty(port)){
		retVal = retVal + ":" + port;
	}
    return retVal;
  }

  /**
   * Falls back to the FrameLogon.Image setting when SVG.Image.HostName is empty.
   */
  private static String getDiagramHost() {
    String retVal = LocalSettings.getInstance().getString("SVG.Image.HostName");
    if (StringUtil.isEmpty(retVal)) {
        retVal = LocalSettings.getInstance().getString("FrameLogon.Image");
    }
    return retVal;
  }  

  /**
   * Copies the document with an identity transform so outline removal does not touch the caller's
   * document; any failure is swallowed and the original document is returned, which
   * removeSelectionOutline will then modify.
   */
  private static Document cloneDocument(Document doc) {
  	TransformerFactory tf = TransformerFactory.newInstance();
    try {
      Transformer tff = tf.newTransformer();
      
      DOMSource src = new DOMSource(doc);
      // the copy goes into a document of the diagram's own (SVG) DOM: the transformer's default DOM
      // (crimson here) gives the PDF transcoder an <svg> whose width it cannot read
      DOMResult res = new DOMResult(doc.getImplementation().createDocument(null, null, null));
      tff.transform(src, res);
      return (Document)res.getNode();
    }
    catch (Throwable e) {
    }
  	return doc;
  }
  
  /**
   * Width and height become transcoding hints; errors are logged, not thrown, and nothing is
   * written when the directory cannot be created, so the caller cannot tell success from failure.
   */
  public static void svgToPDF(Document doc, Float width, Float height, String outputFilename) {
    Document newDoc = cloneDocument(doc);
    removeSelectionOutline(newDoc);
	OutputStream outputStream = null;
    InputStream diagramInputStream = null;
    try {
    	if(dirCreated(outputFilename)){
	        TranscoderInput diagramInput = new TranscoderInput(newDoc);
	        outputStream = new FileOutputStream(new File(outputFilename));
	        TranscoderOutput outputPNG = new TranscoderOutput(outputStream);
	        PDFTranscoder transcoder = new PDFTranscoder();
            transcoder.addTranscodingHint(PNGTranscoder.KEY_WIDTH, width);
            transcoder.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, height);
	        transcoder.transcode(diagramInput,outputPNG);
    	}
    } catch (Exception e) {
        logger.error("Error while converting SVG diagram to image. ", e);
    } finally {
    	try {
    		if (outputStream != null) {
    			// Runs in finally so the file is flushed and closed even when transcoding throws.
    			outputStream.flush();
    			outputStream.close();
    		}
    		if (diagramInputStream != null) {
    			diagramInputStream.close();
    		}
    	} catch(Exception ioe){
			logger.warn("Closing diagram SVG stream. ", ioe);
		}
    }
  }

  private static void removeSelectionOutline(Document doc) {
      NodeList cc = doc.getChildNodes();
      if (cc != null) {
    	  for (int i=0; i<cc.getLength(); i++) {
    		  removeSelectionOutline(cc.item(i));
    	  }
      }
  }
      
  /**
   * getAttribute returns an empty string when id is absent, so non-elements and elements without
   * an id are never removed; a removed outline takes its whole subtree with it.
   */
  private static void removeSelectionOutline(Node n) {
      String id = "";
      if (n instanceof Element) {
        id = ((Element)n).getAttribute("id");
      }
      if (id.startsWith(LayerNode.OUTLINE_ID_PREFIX)) {
          Node p = n.getParentNode();
          if (p != null) {
            p.removeChild(n);
          }
      }
      else {
    	  NodeList cc = n.getChildNodes();
          if (cc != null) {
        	  // Walks backwards because the NodeList is live: removing a child while going forward
        	  // would shift later siblings down and skip one.
        	  for (int i=cc.getLength()-1; i>=0; i--) {
        		  removeSelectionOutline(cc.item(i));
        	  }
          }
      }
  }
  
  /**
   * True when the parent directory exists or mkdirs succeeds; a bare file name has no parent and
   * throws NullPointerException, which svgToPDF catches and logs.
   */
  private static boolean dirCreated(String pdfFilename) {
	  boolean isCreated = true;
	  File parentDir = new File(pdfFilename).getParentFile();
      if (!parentDir.exists()) {
    	 isCreated = parentDir.mkdirs();
      }
      return isCreated;
    }
}
