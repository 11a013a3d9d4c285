package com.syberex.ui.fw;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicHTML;

/**
 * Label that can underline its text, to look like a link.
 */
public class LinkLabel extends JLabel {

    private boolean underLine;

    /**
     * Where the underline starts: LEADING, the default, starts it under the text; LEFT starts it
     * at the label's left inset, under the icon too.
     */
    private int lineStart = SwingConstants.LEADING;

    public LinkLabel(boolean underLine) {
        super();
        this.underLine = underLine;
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
        repaint();
    }

    public void setLineStart(int lineStart) {
        this.lineStart = lineStart;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        String text = getText();
        if (!underLine || text == null || text.length() == 0) {
            return;
        }
        FontMetrics fm = g.getFontMetrics(getFont());
        Insets insets = getInsets();
        Rectangle viewR = new Rectangle(insets.left, insets.top,
                getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
        Rectangle iconR = new Rectangle();
        Rectangle textR = new Rectangle();
        SwingUtilities.layoutCompoundLabel(this, fm, text, isEnabled() ? getIcon() : getDisabledIcon(),
                getVerticalAlignment(), getHorizontalAlignment(),
                getVerticalTextPosition(), getHorizontalTextPosition(),
                viewR, iconR, textR, getIconTextGap());
        int y;
        if (BasicHTML.isHTMLString(text)) {
            // HTML text is laid out as a block; the line goes under the whole block.
            y = textR.y + textR.height - 1;
        } else {
            y = textR.y + fm.getAscent() + 1;
        }
        int x1 = (lineStart == SwingConstants.LEFT) ? insets.left : textR.x;
        int x2 = textR.x + textR.width - 1;
        g.setColor(getForeground());
        g.drawLine(x1, y, x2, y);
    }
}
