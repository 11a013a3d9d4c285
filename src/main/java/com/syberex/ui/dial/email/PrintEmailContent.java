/*
 * Prints an email as a Printable, with one instance serving every page of one print job. The
 * constructor splits the body into rows once, and each print call draws the rows for the requested
 * zero-based page, with a page footer. With bFirstPage set, only page 0 exists and the Subject,
 * From, Date and To headers are drawn above the body. print stores the graphics context, page size
 * and x position in fields that printFoot reads, so printFoot only works after print has set them.
 * The page count is a static field shared by all instances.
 */
package com.syberex.ui.dial.email;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Vector;

class PrintEmailContent implements Printable
{
	/**
	 * Starts at 1 and is overwritten inside print only after the page check has passed. The bound
	 * used for one page therefore comes from the previous print call of any instance.
	 */
	private static int iTotalNumPages = 1;
	private boolean bFirstPage;
	private Font font;
	private FontMetrics fm;
	private Graphics2D g2d;
	private String[] arrPrintBody;
	private int iImgX;
	private int iImgY;
	private double pageHeight;
	private double pageWidth;
	private int iX;
	private int iY;
	private String sWork;
	private String sLocalDate;
	private final String SUBJECT = "Subject: ";
	private final String FROM = "From: ";
	private final String DATE = "Date: ";
	private final String TO = "To:  ";
	private String subject;
	private String from;
	private String to;
	/**
	 * The number of characters per row when parseBody cuts a line; print wraps rows longer than 77
	 * by pixel width instead.
	 */
	public static final int lineWidth = 77;
	
	public PrintEmailContent(	String subject, String to, String from, String sLocalDate, String body, boolean bFirstPage ) {
		this.bFirstPage = bFirstPage;
		this.subject = subject;
		this.to = to;
		this.from = from;
		this.sLocalDate = sLocalDate;
		arrPrintBody = parseBody( body );
	}

	// Splits the body into lines, cutting lines longer than lineWidth into chunks
	private String[] parseBody( String sBody ) {

		// Tabs and carriage returns become spaces, so only '\n' ends a line. A CRLF line keeps a
		// trailing space.
		String parm = sBody.replace('\t',' ');
		String content = parm.replace('\r',' ');
		Vector rows = new Vector();

		int rc = 0;
		int lastnewline = 0;
		int startline = 0;
		
		int newLineCount = 0;

		while ( rc > -1 ) 
		{
			rc = content.indexOf("\n",lastnewline);			
			if ( rc > -1 ) 
			{
				newLineCount++;
				// The length counts the newline itself. For example, startline 0 and rc 160 give
				// 161 characters, so stopline = 161/77 = 2 full chunks, [0,77) and [77,154).
				// Because 154 < 161, the rest, [154,161), is added as a third row.
				if ( (rc + 1 - startline) > lineWidth ) {
					int stopline = 0;
					stopline = (rc + 1 - startline) / lineWidth;   // line count
					int endoflinepos = 0;
	
					for ( int i = 0; i < stopline; i++ ) {
						StringBuffer sb = new StringBuffer();
						int beginline = startline + (i * lineWidth);
						int endline = startline + ((i + 1) * lineWidth);
						sb.append(content.substring(beginline,endline));
						rows.addElement( sb.toString().trim());
					}
					
					if ( (stopline * lineWidth) < rc + 1 - startline) {
						StringBuffer sb = new StringBuffer();
						sb.append(content.substring((startline + (stopline * lineWidth)), rc + 1));
						rows.addElement( sb.toString().trim());
					}
					
				} else {
					// Short lines keep their trailing newline character because they are not
					// trimmed; cut chunks are trimmed.
					rows.addElement( content.substring(startline,rc + 1) );
				}
				
				// The next search and the next row both begin just after this newline. When
				// indexOf finally returns -1, the while loop ends.
				startline = rc + 1;
				lastnewline = startline;
			}
			else {
				// The text after the last newline (the whole body when it has no newline) becomes
				// one row, unsplit, and only if it is not blank; the print loop wraps such long rows.
				if ( content.trim().length() > 0 && newLineCount == 0) {
					rows.addElement( content);
				} else if ( newLineCount > 0 && content.substring(startline).trim().length() > 0 ) {
					rows.addElement( content.substring(startline) );
				}
			}
			
			
			
		}
	
		String[] arrRows = new String[rows.size()];
	
		for ( int i = 0; i < rows.size(); i++ ) {
			arrRows[i] = new String((String)rows.elementAt(i));
		}
	
		return arrRows;
	}

	public int print( Graphics g, PageFormat pf, int page ) throws PrinterException {
		if ( bFirstPage ) {
			if ( page != 0 )					// first page already printed
				return Printable.NO_SUCH_PAGE;
		}
		else if ( page >= iTotalNumPages )
			return Printable.NO_SUCH_PAGE;

		// The context is kept in a field because printFoot draws through it.
		g2d = (Graphics2D)g;

		pageHeight = pf.getImageableHeight();
		pageWidth  = pf.getImageableWidth();
		iImgX = (int) pf.getImageableX();
		iImgY = (int) pf.getImageableY();
		iX    = iImgX;
		iY    = iImgY;

		if( bFirstPage ) {						// draw headers on first page only
			font = new  Font("Courier New Bold", Font.BOLD, 10);
			g2d.setFont(font);
			fm = g2d.getFontMetrics();
			iX = iImgX;
			// The first baseline sits one line height below the top of the imageable area.
			iY = iImgY + fm.getHeight();
			g2d.drawString(SUBJECT, iX, iY);

			//get position stringWidth of subject
			iX += fm.stringWidth(SUBJECT);
			sWork = new String(subject);

			//reset font for rest of strings
			font = new Font("Courier New", Font.PLAIN, 10);
			g2d.setFont(font);
			fm = g2d.getFontMetrics();
			g2d.drawString(sWork, iX, iY);
	
			iY += fm.getHeight();
			font = new  Font("Courier New Bold", Font.BOLD, 10);
			g2d.setFont(font);
			fm = g2d.getFontMetrics();
			iX = iImgX;
			g2d.drawString(FROM, iX, iY);

			//get x position in stringWidth of FROM
			iX += fm.stringWidth(FROM);
			sWork = new String(from);
	
			//reset font for rest of strings
			font = new Font("Courier New", Font.PLAIN, 10);
			g2d.setFont(font);
			g2d.drawString(sWork, iX, iY);

			iY += fm.getHeight();
			font = new Font("Courier New Bold", Font.BOLD, 10);
			g2d.setFont(font);
			fm = g2d.getFontMetrics();
			iX = iImgX;
			g2d.drawString(DATE, iX, iY);

			//get x position in stringWidth of DATE
			iX += fm.stringWidth(DATE);
			sWork = new String(sLocalDate.trim());
			
			//reset font for rest of strings
			font = new Font("Courier New", Font.PLAIN, 10);
			g2d.setFont(font);
			g2d.drawString(sLocalDate, iX, iY);

			iY += fm.getHeight();

			font = new Font("Courier New Bold", Font.BOLD, 10);
			g2d.setFont(font);
			fm = g2d.getFontMetrics();
			iX = iImgX;
			g2d.drawString(TO, iX, iY);

			//get x position in stringWidth of TO
			iX += fm.stringWidth(TO);
			sWork = new String(to);
			//reset font for rest of strings
			font = new Font("Courier New", Font.PLAIN, 10);
			g2d.setFont(font);
			g2d.drawString(sWork, iX, iY);

			iY += fm.getHeight();
			iY += fm.getHeight();
			iX = iImgX;
		} // end if first page

		sWork = new String(to);
		font = new Font("Courier New", Font.PLAIN, 10);
		g2d.setFont(font);
		fm = g2d.getFontMetrics();
		// Two blank lines separate the body from the headers, or from the top of the page when
		// there are no headers.
		iY += fm.getHeight();
		iY += fm.getHeight();
		iX = iImgX;
		// Rows per page leave 126 units for headers and footer. For example, an imageable height
		// of 648 and a line height of 12 give floor(522/12) = 43 rows. A body of 100 rows then
		// gives ceil(100/43.0) = 3 pages, using double division because dHeight is a double.
		double dHeight = Math.floor((pageHeight-126) / fm.getHeight());
		iTotalNumPages = (int)Math.ceil((arrPrintBody.length/dHeight));

		int iLineNbr,
			iNbrLines;
		int iNbrMsgLines = arrPrintBody.length;
		printFoot(page+1, iTotalNumPages);
		// Gives the first and last (inclusive) row indexes for this page. With 43 rows per page,
		// page 2 covers rows 86 to 128, and a 100-row body clamps the end to 99.
		iNbrLines = page * (int) dHeight;
		iLineNbr = iNbrLines + (int) dHeight - 1;
		if(iLineNbr >= iNbrMsgLines) {
			iLineNbr = iNbrMsgLines - 1;
		}
		font = new Font("Courier New", Font.PLAIN, 10);
		AttributedString asText;
		float fFormatWidth = (float)pageWidth;
		for(int i = iNbrLines; i <= iLineNbr; i++)  { 

			// print contents of parsed textarea
			if(arrPrintBody[i].length() > 77){
				asText = new AttributedString(arrPrintBody[i]);
				asText.addAttribute(TextAttribute.FONT, font);
				AttributedCharacterIterator aciText = asText.getIterator();
				FontRenderContext frc = g2d.getFontRenderContext();
				LineBreakMeasurer lbm = new LineBreakMeasurer(aciText,frc);

				while ( lbm.getPosition() < aciText.getEndIndex() ) {
					TextLayout textLayout = lbm.nextLayout( fFormatWidth );
					iY += textLayout.getAscent();
					textLayout.draw( g2d, iX, iY );
					iY += textLayout.getDescent() + textLayout.getLeading();
					if ( iY >= (int)( pageHeight + 54 ) - fm.getHeight() ) break;
				}
				iY += fm.getHeight();

			}
			else {
				g2d.drawString(arrPrintBody[i], iX, iY);
				iY += fm.getHeight();
			}

		}

		return Printable.PAGE_EXISTS;
	} // end print method

	/**
	 * Draws "Page: n of m" in bold at y = pageHeight + 54 and the current iX. It then restores the
	 * font that was set before the call.
	 */
	public void printFoot(int page, int nbrPages){
		Font origFont = g2d.getFont();
		font = new Font("Courier New Bold", Font.BOLD, 10);
		g2d.setFont(font);
		int iNewPageY =(int) (pageHeight + 54);
		g2d.drawString("Page: " + String.valueOf(page) + " of " + String.valueOf(nbrPages), iX, iNewPageY);
		g2d.setFont(origFont);
	}
}
