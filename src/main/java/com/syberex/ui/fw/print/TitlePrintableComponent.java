/*
 * Prints one component as a single page, scaled down to fit both width and height, centered on the
 * imageable area, framed by a rectangle and with the title drawn above it.
 */
package com.syberex.ui.fw.print;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;

public class TitlePrintableComponent extends PrintableComponent {
    private String title;

    public TitlePrintableComponent(Component componentToBePrinted, String title) {
        super(componentToBePrinted);
        this.title = title;
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        if (pageIndex > 0) {
            return 1;
        } else {
            Graphics2D g2d = (Graphics2D)g;
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            double scale = 1.0D;
            Dimension d = this.componentToBePrinted.getSize();
            double pageWidth = pageFormat.getImageableWidth();
            double pageHeight = pageFormat.getImageableHeight();
            // Each shrink also divides the page size by the factor, keeping the page in scaled
            // units so the height test and centering compare like with like. E.g. a 1000x500
            // component on a 500x700 page: scale 0.5, page becomes 1000x1400, height fits, and the
            // translate below moves it down by 450.
            if (d.width > pageWidth) {
                scale = pageWidth / (double)d.width;
                g2d.scale(scale, scale);
                pageWidth /= scale;
                pageHeight /= scale;
            }

            // This scale multiplies the earlier one, so the total factor is their product.
            if (d.height > pageHeight) {
                scale = pageHeight / (double)d.height;
                g2d.scale(scale, scale);
                pageWidth /= scale;
                pageHeight /= scale;
            }

            g2d.translate((pageWidth - (double)d.width) / 2.0D, (pageHeight - (double)d.height) / 2.0D);
            // The frame sits one unit outside the component and the title 15 units above its top;
            // both are drawn before the clip is set, so neither is cut off.
            g2d.drawRect(-1, -1, d.width + 2, d.height + 2);
            g2d.drawString(this.title, 0, -15);
            g2d.setClip(0, 0, d.width, d.height);
            // g is the same object as g2d, so the translation, scaling and clip apply to this
            // paint.
            this.componentToBePrinted.paint(g);
            return 0;
        }
    }
}
