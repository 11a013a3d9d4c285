package com.syberex.ui.shared.print;

import com.syberex.dca.CustomerAddress;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.print.DefaultPrintATable;
import com.syberex.ui.fw.print.PrintingConstants;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

import javax.swing.JTable;

/**
 * Printout of a buyers guide table. The header shows the product id and, when one is given, the
 * ship-to address.
 */
public class PrintBuyersGuideTable extends DefaultPrintATable
{
	private String productId;
	private CustomerAddress custaddShipTo;
	
	/**
	 * Constructor for PrintBuyersGuideTable.
	 */
	public PrintBuyersGuideTable(JTable table, String productId, CustomerAddress shipTo)
	{
		super(table);
		this.productId = productId;
		this.custaddShipTo = shipTo;
	}

	/*
	 * @see com.syberex.ui.fw.print.DefaultPrintATable#getCaption2()
	 */
	protected String getCaption2()
	{
		return UIMessages.getString("BuyersGuidePrintFor");
	}

	protected String getCaption1()
	{
		String name = UIMessages.getString("Product");
		// For example, "Product: " followed by the id. A null id prints as "null".
		return name + ": " + productId;
	}

	protected void drawAdditionalHeader(Graphics2D g2d, int x, int y)
	{
		FontMetrics fm;

		// these positions are computed but not used for drawing
		int startX = x;
		int startY = y + g2d.getFontMetrics().getHeight() + 5;

		// draw the caption 2 (Buyers Guide Print For )
		// setup the text font
		g2d.setFont(PrintingConstants.ARIAL_PLAIN_10);
		fm = g2d.getFontMetrics();

		// calculate the x, y position for where to draw the text
		x = x + 180;
		// The caption is drawn one font height plus 5 points below the given y, and 180 points to
		// the right.
		y = y + fm.getHeight() + 5;

		String str = getCaption2();
		g2d.drawString(str, x, y);

		// draw Shipping Address next to this text at the top of the page.
		if(custaddShipTo != null)
		{
			// x, y position where to draw the text for the Address
			x = x + fm.stringWidth(str + "  ");
			
			g2d.setFont(PrintingConstants.ARIAL_PLAIN_10);
			fm = g2d.getFontMetrics();

			// draw the text
			g2d.drawString(custaddShipTo.getName(), x, y);
			y = y + fm.getHeight();
			g2d.drawString(custaddShipTo.getAdd1(), x, y);
			// The second address line is drawn only when it is non-empty, and the following lines
			// move up to close the gap.
			if(!custaddShipTo.getAdd2().equals(""))
			{
				y = y + fm.getHeight();
				g2d.drawString(custaddShipTo.getAdd2(), x, y);
			}
			y = y + fm.getHeight();
			// Formatted as "City, ST 12345".
			str = custaddShipTo.getCity() + ", " + custaddShipTo.getState() + " " + custaddShipTo.getPostalCode();
			g2d.drawString(str, x, y);			
		}
	}

}
