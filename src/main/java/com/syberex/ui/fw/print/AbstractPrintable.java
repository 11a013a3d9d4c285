package com.syberex.ui.fw.print;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.branding.BrandManager;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class provides the common functionality of printing a java component.
 *
 * Derived classes must provide drawAddtionalHeader() and printComponent()
 * methods.
 *
 */
public abstract class AbstractPrintable implements Printable {

	/**
	 * Prints the component.
	 *
	 * @param graphics The graphics object with which to draw.
	 * @param pPageFormat What to print on.
	 * @param iPageIndex The zero based page index.
	 * @return PAGE_EXISTS/NO_SUCH_PAGE.
	 */
	public int print(Graphics graphics, PageFormat pPageFormat, int iPageIndex){
        // The cast requires a Graphics2D; java.awt.print supplies one.
        Graphics2D g2 = (Graphics2D) graphics;
        int iXCoord = (int)pPageFormat.getImageableX();
        int iYCoord = (int)pPageFormat.getImageableY();
        int iWidth  = (int)pPageFormat.getImageableWidth();
        int iHeight = (int)pPageFormat.getImageableHeight();

        // DRAW THE HEADER
		int iNewYCoord = printHeader(g2, pPageFormat);

		iNewYCoord = printComponent(
							iPageIndex,
							g2,
							pPageFormat,
							iNewYCoord);
		// DRAW THE FOOTER
		printFooter(iPageIndex, g2, iXCoord, iYCoord, iWidth, iHeight);

		// This is printComponent's PAGE_EXISTS or NO_SUCH_PAGE result, not a coordinate. Header
		// and footer are drawn even when the page does not exist.
		return iNewYCoord;
	}

	/**
	 * Subclasses must provide this to print the contents of the specific java
	 * component.
	 *
	 * @param iPageIndex The zero based page index.
	 * @param g2D The graphics object with which to print.
	 * @param pPageFormat What to print on.
	 * @param iNewYCoord The y coordinate to start printing at.
	 * @return int The page exists or it doesn't.     
	 */
	protected abstract int printComponent(
							int iPageIndex,
							Graphics2D g2D,
							PageFormat pPageFormat,
							int iNewYCoord);
	/**
	 * Prints the bottom line of the page. Looks like this...
	 *     ______________________________________________________________
	 *     Printed   8/4/2005 11:10:42 AM                        Page 1    
	 * 
	 * @param iPageIndex The zero based page index.
	 * @param g2D The graphics object with which to print.
	 * @param x The x coordinate of the start of the footer line.
	 * @param y The y coordinate of the start of the footer line.
	 * @param iWidth The width of the line.
	 * @param iHeight The height of the page.
	 */
	protected void printFooter(int iPageIndex,
							   Graphics2D g2D,
							   int x,
							   int y,
							   int iWidth,
							   int iHeight){
		// DRAW THE MAIN LINE
		FontMetrics fm = g2D.getFontMetrics();
		// The footer rule sits two text lines above the imageable bottom. Example: y 72, height
		// 648, line height 15 gives the rule at 690 and the text baseline at 690 + 15 - 2 = 703.
		int iLeftMargin = x;
		y = y + iHeight - (fm.getHeight() * 2);
		g2D.drawLine(iLeftMargin, y, iLeftMargin + iWidth, y);

		// DRAW THE "PRINTED" TEXT
		String sPrinted = UIMessages.getString("Printed") + "   ";
		x = iLeftMargin;
		y += fm.getHeight() - 2;
		g2D.drawString(sPrinted, x, y);

		// DRAW THE TIME STAMP
		x += stringWidth(g2D, sPrinted);
		Date date = new Date(System.currentTimeMillis());
		String sDateFormat = "M/d/yyyy h:mm:ss a";
		// Uses the default locale and time zone, and the time each page is rendered, so pages of
		// one job can show different times.
		String sDate = new SimpleDateFormat(sDateFormat).format(date);
		g2D.drawString(sDate, x, y);

		// DRAW THE PAGE OF
		x =  iWidth + iLeftMargin
			 - stringWidth(
				 g2D, 
				 UIMessages.getString("Page") + " " + (iPageIndex + 1))  - 2;
		// Right-aligned to end 2 px inside the imageable right edge; the page number is shown
		// 1-based.
		g2D.drawString(
				UIMessages.getString("Page") + " " + (iPageIndex + 1), x, y);
	}

	/**
	 * Prints the top part of the page: the company name with its sub name,
	 * the application name, caption 1 and a long horizontal line.
     *
	 * @param g2D The graphics object with which to print.
	 * @param pPageFormat What to print on.
	 * @return The y coordinate of the next line to print at.
	 */
	protected int printHeader(Graphics2D g2D, PageFormat pPageFormat){
		// GET MARGINS & DIMENSIONS
		int x = (int)pPageFormat.getImageableX();
		// The header starts at the imageable top-left, not at the paper edge.
		int y = (int)pPageFormat.getImageableY();
		int iWidth  = (int)pPageFormat.getImageableWidth();

		// DRAW COMPANY NAME & DRAW THE SUB NAME - SUPERSCRIPTED
		g2D.setFont(PrintingConstants.ARIAL_BOLD_ITALIC_20);
		FontMetrics fm = g2D.getFontMetrics();
		// Moving down one line height keeps the company name's ascent inside the printable area.
		y = y + fm.getHeight();
		g2D.drawString(SharedConstants.COMPANY, x, y);
		String sCompanySubName = "Example Parts Co.";
		if (!sCompanySubName.equals("")) {
			g2D.setFont(PrintingConstants.ARIAL_BOLD_PLAIN_6);
			FontMetrics fmSub = g2D.getFontMetrics();
			// The sub name is indented 3 px and drawn one small-font line below the company
			// baseline.
			x += 3;
			g2D.drawString(sCompanySubName, x, y + fmSub.getHeight() + 0);
		}

		// DRAW THE APP NAME
		g2D.setFont(PrintingConstants.ARIAL_ITALIC_10);
		fm = g2D.getFontMetrics();
		x = (int)pPageFormat.getImageableX();
		// Fixed 50 px below the imageable top, whatever the company font's height.
		y = (int)pPageFormat.getImageableY() + 50;
		g2D.drawString(BrandManager.getInstance().getAppName(), x, y);

		// DRAW CAPTION 1
		g2D.setFont(PrintingConstants.ARIAL_PLAIN_14);
		// The caption baseline is two 14-point lines below the app name.
		y = y + (g2D.getFontMetrics().getHeight() * 2);
		g2D.drawString(getCaption1(), x, y);

		// DRAW THE USER REQUEST
		x += stringWidth(g2D, ":   ");
		g2D.setFont(PrintingConstants.ARIAL_BOLD_14);
		g2D.drawString(" ", x, y);

		// DRAW THE LONG LINE
		g2D.setFont(PrintingConstants.ARIAL_PLAIN_14);
		x = (int)pPageFormat.getImageableX();
		y += 12;
		// A 2 px rule 12 px below the caption. Content starts 6 px further down, so the returned y
		// is the caption baseline + 18. drawAdditionalHeader gets the imageable top, not this y.
		g2D.fillRect(x, y , iWidth , 2);

		// SET THE NEW Y COORDINATE TO START THE 
		//  NEXT SECTION ON.
		y += 6;

		// Print any additional header stuff, relative to the top of the page
		drawAdditionalHeader(g2D, x, (int)pPageFormat.getImageableY());

		return y;
	}

    /**
	 * Lets derived classes add to the header.
	 * 
	 * @param g2D The graphics object with which to print.
	 * @param x The x coordinate of the printable area.
	 * @param y The top y coordinate of the printable area.
	 */
    protected abstract void drawAdditionalHeader(Graphics2D g2D,
												 int x,
												 int y);

    /**
	 * Returns the width of the string passed in using the specified font.
	 * @return int The width of the string.
	 */
    protected int stringWidth(Graphics2D g2D, String s) {
		FontMetrics fm = g2D.getFontMetrics();
		return fm.stringWidth(s);
	}

    /**
	 * Returns the caption to be displayed on the first line of the header.
	 * 
	 * @return The caption.
	 */
    protected abstract String getCaption1();

    /**
	 * The content area of a page is that area remaining after the header 
	 * and footer have been removed. This method claculates and creates
	 * the PageFormat using the passed in arguments.
	 * 
	 * @param x The x coord of the top left corner of the content area.
	 * @param y The y coord of the top left corner of the content area.
	 * @param iWidth The width of the content area.
	 * @param iHeight The height of the content area. Calculated as the 
	 *		 bottom coord y of the page minus the height of the footer minus
	 *		 the y coord of the desired top left hand corner.
	 * @return The PageFormat - sort of like the margin settings of the 
	 *		   printable contents.
	 */
    protected PageFormat getPageFormat(int x, int y, int iWidth, int iHeight){
		// iHeight arrives as a bottom coordinate and becomes a height. Example: y 150, iHeight 720
		// gives a content height of 570. The new Paper keeps its default size.
		PageFormat pageFormat = new PageFormat();
		iHeight -= y;
		Paper paper = new Paper();
		paper.setImageableArea(x, y, iWidth, iHeight);
		pageFormat.setPaper(paper);
		return pageFormat;
	}

}
