/*
 * Prints one Swing component as a single page, shrinking it to the page width when it is wider.
 * print moves the origin to the imageable area, scales if needed and paints the component with
 * double buffering switched off for that paint. getDefaultPrintAttributes supplies the starting
 * set that printComponent uses for UIPrintable components.
 */
package com.syberex.ui.fw.print;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PrintQuality;
import javax.swing.RepaintManager;

public class PrintableComponent implements UIPrintable {
    protected Component componentToBePrinted;
    /**
     * Never changed in this class, so wider components are always scaled down.
     */
    private boolean scaleWidthToFit = true;

    public PrintableComponent(Component componentToBePrinted) {
        this.componentToBePrinted = componentToBePrinted;
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        // Only page 0 exists: 1 is Printable.NO_SUCH_PAGE and the 0 below is PAGE_EXISTS.
        if (pageIndex > 0) {
            return 1;
        } else {
            Graphics2D g2d = (Graphics2D)g;
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            double scale = 1.0D;
            double componentWidth = this.componentToBePrinted.getWidth();
            double pageWidth = pageFormat.getImageableWidth();
            // Only shrinks, with one factor for both axes; e.g. an 800-wide component on a
            // 468-point imageable width scales by 0.585. Height is not checked, so a tall
            // component can run past the imageable height.
            if (this.scaleWidthToFit && componentWidth > pageWidth) {
                scale = pageWidth / componentWidth;
                g2d.scale(scale, scale);
            }

            // With the RepaintManager's double buffering off, painting goes straight onto the
            // printer graphics instead of an offscreen buffer; it is set back to enabled
            // afterwards.
            this.disableDoubleBuffering(this.componentToBePrinted);
            this.componentToBePrinted.paint(g2d);
            this.enableDoubleBuffering(this.componentToBePrinted);
            return 0;
        }
    }

    protected void disableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(false);
    }

    protected void enableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(true);
    }

    /**
     * Asks only for high print quality; no job name or media, since printComponent uses this set
     * in place of the branded defaults.
     */
    public PrintRequestAttributeSet getDefaultPrintAttributes() {
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        attributes.add(PrintQuality.HIGH);
        return attributes;
    }
}
