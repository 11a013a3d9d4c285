/*
 * Shows the incentive chance count as large red text centered over a background image that is
 * stretched to fill the label. setData supplies the IncentiveData, and each updateCounters call
 * reads the current count, formats it with the dollar formatter or as a decimal percentage, and
 * triggers a repaint. paintComponent then draws the image and, when the text is non-empty, the
 * centered count.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.ui.dial.BackgroundImageLabel;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;

class DomesticPointsLabel extends BackgroundImageLabel {
	
    private static final Font POINTS_FONT = new Font("Arial", Font.BOLD, 30);
	
    private static Color POINTS_COLOR = Color.RED;

    /**
     * The current counter to be displayed.
     */
    private String chancesCounter = "";
  
	private IncentiveData incentiveData;
	
	///////////////////////////////////////////////////////////////////////////
	// constructor
	///////////////////////////////////////////////////////////////////////////

    /**
     * Constructs this points label using the given image icon as the background.
     * 
     * @param imgIcon background image
     */
	public DomesticPointsLabel(ImageIcon imgIcon) {
		super(imgIcon);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// implements from Component abstract class
	///////////////////////////////////////////////////////////////////////////

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
	public void paintComponent (Graphics g) {
		// The image is scaled to the label's full width and height, so its aspect ratio follows
		// the label's.
		Dimension dim = this.getSize();
		g.drawImage(imgBackground, 
				   0, 0, 
				   dim.width, dim.height,
				   this);	
		
		// Until updateCounters produces text, only the background is painted.
		if (StringUtil.isEmpty(chancesCounter)) {
			return;
		}

		Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setFont(POINTS_FONT);
        g2.setColor(POINTS_COLOR);
        
		FontMetrics fontMetrics = g.getFontMetrics();
		int width = getWidth();
		int height = getHeight();
		int xCounter = calculateStartX(fontMetrics, width, chancesCounter);
		int yCounter = calculateStartY(fontMetrics, height);
		
		// x as center horizontally and y as center vertically
		g2.drawString(chancesCounter, xCounter, yCounter);
		
	}

	///////////////////////////////////////////////////////////////////////////
	// calculate(internal)
	///////////////////////////////////////////////////////////////////////////

    private int calculateStartX(FontMetrics fontMetrics, int widgetWidth, String stringToDraw) {
		int stringHalfWidth = fontMetrics.stringWidth(stringToDraw) / 2;
		// Centers the text horizontally: for a 200-pixel label and a 60-pixel string, the text
		// starts at 100 - 30 = 70.
		return widgetWidth / 2 - stringHalfWidth;
	}

    /**
     * Places the baseline by centering the font's line height in the label and then raising it 7
     * pixels; for a height of 60 and a font height of 35 this gives (60 + 35) / 2 - 7 = 47 - 7 =
     * 40.
     */
    private int calculateStartY(FontMetrics fontMetrics, int widgetHeight) {
    	// the handcraft for the label
		return (widgetHeight + fontMetrics.getHeight()) / 2 - 7;
	}

	///////////////////////////////////////////////////////////////////////////
	// public methods
	///////////////////////////////////////////////////////////////////////////
    
	public void setData(IncentiveData data) {
		incentiveData = data;
	}
	
	public void updateCounters() {
		// Before setData is called, updates are ignored and the previous text stays.
		if (incentiveData == null) {
			return;
        }

		String updatedCounter = "";
		if (incentiveData.isUpdateDailyChanceCount()) {
			updatedCounter = DomesticPointsView.DOLLAR_FORMATTER.format(
					incentiveData.getChancesCount());	
		}
		else {
			updatedCounter = DomesticPointsView.DEC_FORMATTER.format(
					incentiveData.getChancesCount()) + "%";	
		}

		this.chancesCounter = updatedCounter;
		repaint();
	}
}
