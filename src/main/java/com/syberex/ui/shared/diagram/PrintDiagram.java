/*
 * Builds a US Letter PDF with one page per parts-list image and either prints it or saves it to a
 * file the user picks. Each page is rotated 90 degrees for landscape viewing. Each page first
 * imports the first page of the diagram PDF in the temp directory as a background layer. It then
 * appends text, a border, the title and restrictions images, that page's parts-list image and a
 * page number. The temp diagram PDF is deleted at the end of each successful build, so it has to
 * be written again before the next build.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.DefaultCustomerInfo;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.diagram.util.SVGFileUtil;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.util.CalendarUtil;
import com.syberex.util.OSUtils;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JDialog;

import org.apache.commons.logging.Log;
import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDPixelMap;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectForm;
import org.apache.pdfbox.util.LayerUtility;

/**
 * PrintDiagram receives the parts list images and
 * draws them onto the diagram based on a template.  The diagram
 * is a PDF file read from the temp directory and used as the background;
 * the part list images, title, borders, shop name and printed time are
 * added to the foreground.
 */
public class PrintDiagram {
	
	private Log logger = ApplLog.getLogger(getClass());
	private static final String COPYRIGHT_SYMBOL = "\u00a9";
    /**
     * The base size times the 1.7 scale gives public dimensions of about 416.16 by 306.
     */
    private static final float SVG_IMAGE_BASE_WIDTH = 244.8f;
    private static final float SVG_IMAGE_BASE_HEIGHT = 180;
    private static final float SVG_IMAGE_SCALE = 1.7f;
    public static Float svgImageWidth = new Float(SVG_IMAGE_BASE_WIDTH*SVG_IMAGE_SCALE);
    public static Float svgImageHeight = new Float(SVG_IMAGE_BASE_HEIGHT*SVG_IMAGE_SCALE);
    
    /**
     * Limits for a parts-list image in image pixels; wider images are cropped to 290 before
     * drawing.
     */
    public static final float MAX_PART_LIST_HEIGHT = 440; //PDPage.PAGE_SIZE_LETTER is 612 x 792
    public static final float MAX_PART_LIST_WIDTH = 290; //PDPage.PAGE_SIZE_LETTER is 612 x 792
	/**
	 * The border constants are in the rotated landscape frame used by drawText: x runs along the
	 * 792 side and y is negative across the 612 side. A rotation of 90 degrees maps (x, y) to page
	 * point (-y, x), so (40, -40) lands at page (40, 40) and (750, -550) lands at page (550, 750).
	 */
	private static final int BORDER_X1 = 40;
	private static final int BORDER_Y1 = -1 * BORDER_X1;
	private static final int BORDER_X2 = 750;
	private static final int BORDER_Y2 = -550;
	private static final int PAGE_CENTER_X = 415;
    
	private static final String DIAGRAM_PREFIX = "diagram_";
    private static final String PDF_EXTENSION = ".pdf";
    private String svgFilename;
    private String assetName;
    
	/**
	 * The temp path is built from the asset name, so the diagram PDF must already have been
	 * written under that exact name before printing or saving.
	 */
	public PrintDiagram(String assetName) {
		this.assetName = assetName;
		this.svgFilename = OSUtils.getTempDir()+File.separator+DIAGRAM_PREFIX+assetName+PDF_EXTENSION;
	}
	

	// ---------------- Printing methods --------------------

	public void printPDF(List<BufferedImage> titleImages, BufferedImage restrictionsImage, List<BufferedImage> partListImages, FrameCatalog frameCatalog) {
		// Failures are only logged here and are not passed on; the document is closed in every
		// case.
		PDDocument doc = null;
		try {
			doc = createPDF(titleImages, restrictionsImage, partListImages, frameCatalog);			
			doc.print();
		} catch (Exception e) {
			logger.error("Cannot print diagram. ",e);
		} finally {
			closeDocument(doc, "PDF print document");
		}
	}



	// ---------------- Save PDF methods --------------------
    
	public void savePDF(List<BufferedImage> titleImages, BufferedImage restrictionsImage, List<BufferedImage> partListImages, FrameCatalog frameCatalog, JDialog parentDialog) {
		PDDocument doc = null;
		try {
			// A null file name from the dialog means nothing is built or saved, and doc stays null
			// for closeDocument.
			String filename = SVGFileUtil.getPDFFilename(parentDialog, DIAGRAM_PREFIX+assetName+PDF_EXTENSION);
			if(filename != null) {
				doc = createPDF(titleImages, restrictionsImage, partListImages, frameCatalog);
				doc.save(filename);
			}
		} catch (Exception e) {
			logger.error("Cannot save diagram to PDF file. ",e);
			// Unlike printPDF, a failed save is rethrown so the caller sees it.
			throw new RuntimeException(e);
		} finally {
			closeDocument(doc, "PDF document");
		}
	}

	
	/**
	 * On success the caller owns the returned document and must close it; the built flag makes the
	 * finally block close it only when an exception escapes.
	 */
	private PDDocument createPDF(List<BufferedImage> titleImages, BufferedImage restrictionsImage, List<BufferedImage> partListImages, FrameCatalog frameCatalog) throws IOException, COSVisitorException {
		PDDocument doc = new PDDocument();
		boolean built = false;
		try {
		// Cropping rewrites the caller's list in place before the page count is taken.
		cropPartListImages(partListImages);
		//PDPage.PAGE_SIZE_LETTER is 612 x 792
		
		if(partListImages!=null){
			int pageCount = partListImages.size();
			for(int i=0; i<pageCount; i++) {
				PDPage page = new PDPage( PDPage.PAGE_SIZE_LETTER );
				page.setRotation(90);
				page.setResources(new PDResources());
				doc.addPage( page );
				drawSVG(svgFilename, doc, page, i);
				// The two flags open the stream in append mode without compression, so the new
				// drawing sits on top of the layer drawSVG just added.
				PDPageContentStream contentStream = new PDPageContentStream(doc, page, true, false);
				try {
				PDType1Font font = PDType1Font.HELVETICA;
				contentStream.setNonStrokingColor(0.5);
				drawCopyright(contentStream, font);
				drawShopName(frameCatalog, contentStream, font);
				contentStream.setNonStrokingColor(1);
				drawPrintedDate(contentStream, font);
				drawBorder(contentStream);
				drawTitlePanel(titleImages, restrictionsImage, doc, contentStream);
				drawPartListPanel(partListImages.get(i), doc, contentStream);
				// Page numbers are 1-based: the first of three pages shows "Page 1 of 3".
				drawPageNumber(contentStream, font, i+1, pageCount);
				} finally {
				contentStream.close();
				}
			}
		}
		deleteFile(svgFilename);
		built = true;
		return doc;
		} finally {
			// Closing only on failure avoids closing a document that has been handed back to the
			// caller.
			if(!built) {
				closeDocument(doc, "PDF document");
			}
		}
	}


	private void closeDocument(PDDocument doc, String name) {
		try {
			if(doc != null) {
				doc.close();
			}
		} catch(IOException err) {
			logger.warn("Cannot close "+name+". ",err);
		}
	}


	/**
	 * Uses the current year from CalendarUtil, so the footer year changes with the clock.
	 */
	private void drawCopyright(PDPageContentStream contentStream, PDFont font) throws IOException  {
		Calendar calendar = CalendarUtil.getCurrentTime();
		int year = calendar.get(Calendar.YEAR);
		// Rotated-frame position (585, -545) is page point (545, 585), near the right-hand border
		// line at x = 550.
		drawText(contentStream, font, 11, COPYRIGHT_SYMBOL+" SYBEREX speedDIAL "+year, BORDER_X2-165, BORDER_Y2+5, 90);
	}
	
	
	/**
	 * A missing default customer record leaves an empty shop name, but drawText is still called.
	 */
	private void drawShopName(FrameCatalog frameCatalog, PDPageContentStream contentStream, PDFont font) throws IOException  {
		String shopName = "";
    	DefaultCustomerInfo dfltCustInfo = frameCatalog.getDefaultCustomerInfo();
    	if(dfltCustInfo != null) {
    		shopName = dfltCustInfo.getDefCustName();    		
    	}
		drawText(contentStream, font, 12, shopName, BORDER_X1+5, BORDER_Y2+5, 90);
	}
	
	
	private void drawPrintedDate(PDPageContentStream contentStream, PDFont font) throws IOException  {
		SimpleDateFormat sdf =  CalendarUtil.getSimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
		Calendar calendar = CalendarUtil.getServerCalendar();
		String dateStr = sdf.format(calendar.getTime());
		drawText(contentStream, font, 11, dateStr, BORDER_X1+5, BORDER_Y2-15, 90);
	}
	


	private void drawPageNumber(PDPageContentStream contentStream, PDFont font, int pageNumber, int pageCount) throws IOException  {
		String pageNumberString = "Page "+pageNumber + " of "+ pageCount;
		drawText(contentStream, font, 11, pageNumberString, BORDER_X1+332, BORDER_Y2-15, 90);
	}

	/**
	 * Because createPDF crops widths to 290 first, xscale stays 1 on that path. Example: a 290 by
	 * 400 image is drawn 217.5 by 300 at 0.75 scale, and y becomes 175 + 300 = 475, then -475. So
	 * the image spans -475 to -175 and keeps one edge at 175.
	 */
	private void drawPartListPanel(BufferedImage img, PDDocument doc,PDPageContentStream contentStream) {
		if(img==null) return;
		try{
	    	double imageHeight = img.getHeight();
	    	double imageWidth = img.getWidth();
	    	double xscale = 1;
	    	if(imageWidth>MAX_PART_LIST_WIDTH){
	    		xscale = MAX_PART_LIST_WIDTH/imageWidth;
	    	}
	    	double x = 510;
	    	double y = 175;
	    	double imgWidth2Scale = imageWidth*xscale;
	    	double imgHeight2Scale = imageHeight*xscale;
	    	double scale =0.75d;
	    	double w = imgWidth2Scale*scale;
	    	double h = imgHeight2Scale*scale;
	    	y += h;
	    	// When 175 + h exceeds 520, the position is pinned at -520. A taller image then
	    	// reaches past -175 instead of past -520.
	    	if(y>520){
	    		y=520*-1.0d;
	    	} else {
	    		y = y*-1;
	    	}
	    	AffineTransform at = new AffineTransform();
	        at.rotate( Math.toRadians(90) );
	        at.translate(x, y);
			at.scale(w, h);
			
			PDPixelMap ximage = new PDPixelMap(doc,img);
			contentStream.drawXObject(ximage, at);
		}
		catch(Exception e){
			logger.error("Cannot print Parts List on diagram printout.",e);
		}
	}
	


	private void drawTitlePanel(List<BufferedImage> titleImgs, BufferedImage restrictionsImage, PDDocument doc, PDPageContentStream contentStream) {
		try{
			drawTitle(titleImgs, doc, contentStream);
			drawRestrictions(restrictionsImage, doc, contentStream);
		}
		catch(Exception e){
			logger.error("Cannot print Parts List on diagram printout.",e);
		}
	}



	/**
	 * Placed 20 in from the left border at x = 60. Its lower edge is at -40 - height - 60, so the
	 * image sits 60 below the top border line. It is drawn at 0.75 of its pixel size.
	 */
	private void drawRestrictions(BufferedImage restrictionsImage, PDDocument doc,PDPageContentStream contentStream) throws IOException {
		if(restrictionsImage==null) return;		
		
    	int gap = 60;
    	int adjustY = 20;
    	double imageWidth = restrictionsImage .getWidth();
    	double imageHeight = restrictionsImage .getHeight();
		
    	double x = BORDER_X1+adjustY;
    	double y = BORDER_Y1-imageHeight-gap;
    	
    	AffineTransform at = new AffineTransform();
        at.rotate( Math.toRadians(90) );
        at.translate(x, y);
		at.scale(imageWidth*0.75, imageHeight*0.75);
		
		PDPixelMap ximage = new PDPixelMap(doc,restrictionsImage);
		contentStream.drawXObject(ximage, at);
	}

	/**
	 * Each title line drops 25 points below the previous one and is centred on x = 415. Example: a
	 * 200-wide image is drawn 160 wide and starts at 335. A null list throws, and drawTitlePanel catches it.
	 */
	private void drawTitle(List<BufferedImage> images, PDDocument doc,PDPageContentStream contentStream) throws IOException {
		int size = images.size();
		int lineSpacing = 25;
		int gap = 20;
    	for(int index=0;index<size;index++){    		

    		BufferedImage diagramTitle = images.get(index);
    		double imageWidth = diagramTitle.getWidth();
    		double imageHeight = diagramTitle.getHeight();
    		
    		double x = PAGE_CENTER_X-imageWidth*0.8/2;
        	double y = BORDER_Y1-imageHeight-index*lineSpacing-gap;
    		
    		AffineTransform at = new AffineTransform();
        	at.rotate( Math.toRadians(90) );
        	at.translate(x, y);
    		at.scale(imageWidth*0.8, imageHeight*0.8);
    			    		
    		PDPixelMap ximage = new PDPixelMap(doc,diagramTitle);
    		contentStream.drawXObject(ximage, at);
    	}
	}
	
	/**
	 * Any load or import failure is logged and the page is left without a background, so createPDF
	 * still builds the page.
	 */
	private void drawSVG(String filename, PDDocument doc, PDPage page, int index) throws IOException {
		PDDocument pdSvgDocument = null;
		try{
			pdSvgDocument = PDDocument.load( filename );
			List pages = pdSvgDocument.getDocumentCatalog().getAllPages();
			PDPage imposedPage = (PDPage)pages.get( 0 );
			LayerUtility layerUtility = new LayerUtility(doc);

        	AffineTransform at = new AffineTransform();
        	at.rotate( Math.toRadians(90) );
    		// The imported diagram is rotated like the text, shifted to (50, -500) in the rotated
    		// frame and enlarged 1.5 times.
    		at.translate(50, -500);
    		at.scale(1.5, 1.5);
			PDXObjectForm form = layerUtility.importPageAsForm( pdSvgDocument, imposedPage );
			try{
				// The layer name carries the page index so each page gets its own name; an append
				// that throws is logged at info level and skipped.
				layerUtility.appendFormAsLayer( page, form, at, ("svgLayer"+index) );
			}
			catch(Exception e){
				logger.info("SVG layer already exists in document.",e);
			}
			
		}
		catch(Exception e){
			logger.error("Cannot save SVG as PDF.",e);
		} finally {
			closeDocument(pdSvgDocument, "SVG PDF source document");
		}
	}

	private void deleteFile(String filename) {
		try{
			(new File(filename)).delete();
		}
		catch(Exception e)
		{
			logger.error("Cannot delete file: "+filename,e);
		}
	}

	/**
	 * The rotation is applied before the translation, so absX and absY are read in the rotated
	 * frame. With 90 degrees the text runs along the page's long side.
	 */
	private void drawText(PDPageContentStream stream, PDFont font, int fontSize, String txt, int absX, int absY, int degrees) throws IOException {
		AffineTransform at = new AffineTransform();
		at.rotate( Math.toRadians(degrees) );
		at.translate(absX, absY);
		stream.beginText();
		stream.setFont( font, fontSize );
		stream.setTextMatrix(at);
		stream.drawString( txt );
		stream.endText();
	}	
	
	/**
	 * Drawn in unrotated page coordinates: the rectangle from (40, 40) to (550, 750) is the same
	 * box the rotated constants describe.
	 */
	private void drawBorder(PDPageContentStream contentStream) throws IOException {
		//Print border around the page
		contentStream.drawLine(BORDER_X1, BORDER_X1, BORDER_X1, BORDER_X2);
		contentStream.drawLine(BORDER_X1, BORDER_X2, 550, BORDER_X2);
		contentStream.drawLine(550, BORDER_X1, 550, BORDER_X2);
		contentStream.drawLine(BORDER_X1, BORDER_X1, 550, BORDER_X1);
	}
	



	/**
	 * Only the width is cut, to 290, and the left part of each image is kept. For example, 400 by
	 * 600 becomes 290 by 600. getSubimage shares pixel data with the source image.
	 */
	private void cropPartListImages(List<BufferedImage> partListImages)
	{
		List<BufferedImage> newImages = new ArrayList<BufferedImage>();
		for(int index=0; index<partListImages.size(); index++)
		{
			BufferedImage bi = partListImages.get(index);
			double imageHeight = bi.getHeight();
	    	double imageWidth = bi.getWidth();
	    	
	    	if(imageWidth>MAX_PART_LIST_WIDTH){
	    		imageWidth = MAX_PART_LIST_WIDTH;
	    	}
			BufferedImage imgOut = bi.getSubimage(0, 0, (int) imageWidth, (int)imageHeight);
			if(imgOut!=null){
				newImages.add(imgOut);
			}			
		}

		//replace the images
		partListImages.clear();
		partListImages.addAll(newImages);
	}	
}
