package com.syberex.ui.shared.framecatalog.renderer;

import com.syberex.ui.fw.laf.LAFThemes;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A Quantity CheckBox component that allows any length qty text.
 * Draws on top of the normal checkbox.
 *
 */
public class QuantityCheckBox extends JCheckBox
{
	/** Used to hold quantity value. */
    protected String qty = "";

    /**
     * Constructor
     */
    public QuantityCheckBox()
    {
        // The quantity drawing below uses fixed coordinates that assume this 14x14 size.
        setPreferredSize(new Dimension(14, 14));
        setBackground(Color.white);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        setBorder(null);
    }

    /**
     * Sets the quantity value.
     * @param text The text to set.
     */
    public void setText(String text)
    {
        // Only the quantity is stored; the text is never passed to JCheckBox. It is drawn by
        // paintComponent instead.
        qty = text;
    }

    /**
     * True if the quantity is displayed, else false.
     * @return True to display quantity, false not to display.
     */
    protected boolean isShowQty()
    {
        return (!StringUtil.isEmpty(qty));
    }

    /**
     * Paints the quantity text on top of the check box.
     * @param g Graphic system.
     */
    public void paintComponent(Graphics g)
    {
        // The normal checkbox is painted first, and the quantity is drawn over it.
        super.paintComponent(g);

        if (isShowQty())
        {
            setOpaque(true);
            Color bgColor = getCustomBackgroundColor();
            Color fgColor = getCustomForegroundColor();

            g.setColor(bgColor);
            // Inset by 2 pixels on every side; at 14x14 this fills a 10x10 square starting at
            // (2,2).
            g.fillRect(2, 2, getWidth() - 4, getHeight() - 4);

            g.setColor(fgColor);

            g.setFont(SharedConstants.CHECKBOX_FONT);

            // Single digits use a fixed x position; longer text is offset by its width
            int qtyXPos = 4;
            if (qty.length() > 1)
            {
                // Longer text moves by its width, for example a width of 18 gives 18/6 - 1 = 2.
                // The baseline is always y = 10.
                qtyXPos = ((g.getFontMetrics().stringWidth(qty)) / 6) - 1;
            }

            g.drawString(qty, qtyXPos, 10);
        }
    }

    /**
     * Helper method to return the foreground color; either a plastic
     * color or UIManager defined color.
     * @return    Color
     */
    private Color getCustomForegroundColor()
    {
    	// The Plastic theme uses fixed black on white; other themes take the menu checkbox
    	// selection colors.
    	if(LAFThemes.isPlastic()) {
    		return Color.BLACK;
    	}
    	
    	return UIManager.getColor("CheckBoxMenuItem.selectionForeground");        
    }

    /**
     * Helper method to return the background color; either a plastic
     * color (white) or UIManager defined color.
     * @return    Color
     */
    private Color getCustomBackgroundColor()
    {
		if (LAFThemes.isPlastic()) {
			return Color.WHITE;
		}

        return UIManager.getColor("CheckBoxMenuItem.selectionBackground");
    }
}
