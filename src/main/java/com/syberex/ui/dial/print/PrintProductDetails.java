/*
 * Prints product details through AbstractPrintable. The output is a header with the product
 * description and a rule, then the top Swing component on page 0, then optional HTML notes
 * rendered by DocumentRenderer. Without notes, only page 0 exists. The component wrapper and the
 * renderer are created on first use and kept in fields, so calls for later pages reuse the same
 * instances.
 */
package com.syberex.ui.dial.print;

import com.syberex.ui.fw.HTMLPanel;
import com.syberex.ui.fw.print.AbstractPrintable;
import com.syberex.ui.fw.print.DocumentRenderer;
import com.syberex.ui.fw.print.PrintableComponent;
import com.syberex.ui.fw.print.PrintingConstants;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JComponent;

public class PrintProductDetails extends AbstractPrintable {

    private DocumentRenderer printHtml;
    private PrintableComponent tobePrinted;
    private HTMLPanel productDetailsNotes;
    private Component topComp;
    private String productDescription;

    public PrintProductDetails(JComponent topComp, HTMLPanel productDetailsNotes, String productDescription) {
        this.topComp = topComp;
        this.productDetailsNotes = productDetailsNotes;
        this.productDescription = productDescription;
    }

    @Override
    protected int printHeader(final Graphics2D g, final PageFormat format) {
        int x = (int) format.getImageableX();
        int y = (int) format.getImageableY();

        int xw = (int) format.getImageableWidth();
        g.setFont(PrintingConstants.ARIAL_BOLD_ITALIC_14);
        FontMetrics fm = g.getFontMetrics();
        // With y = 72 and a font height of 16, the caption baseline is at 88, the rule at 100 (2
        // thick), and the content starts at the returned 106.
        int dy = y + fm.getHeight();
        g.drawString(getCaption1(), x, dy);

        // Paint a line...
        g.setFont(PrintingConstants.ARIAL_PLAIN_12);
        dy += 12;
        g.fillRect(x, dy, xw, 2);
        return dy + 6;
    }

    @Override
    protected void drawAdditionalHeader(Graphics2D g, int x, int y) {
        // do nothing
    }
    
    @Override
    protected String getCaption1() {
        return productDescription;
    }

    @Override
    protected int printComponent(final int pageIndex, final Graphics2D g2, final PageFormat currentPageFormat, int y) {
        int x = (int) currentPageFormat.getImageableX();
        int w = (int) currentPageFormat.getImageableWidth();
        int h = (int) currentPageFormat.getImageableHeight();
        

        // With no notes, any page after the first reports NO_SUCH_PAGE.
        if (productDetailsNotes == null) {
            if (pageIndex != 0) {
                return Printable.NO_SUCH_PAGE; 
            }
        }
            
            // Places the component at the y returned by the header, within the imageable width and
            // height.
            PageFormat docPageFormat = super.getPageFormat(x, y, w, h);
            if (tobePrinted == null) {
                tobePrinted = new PrintableComponent(topComp);
            }
            if (pageIndex == 0) {
                // Prints on a disposable copy of the Graphics, so the component's transform and
                // clip changes do not carry over to the notes.
                final Graphics2D g2C = (Graphics2D) g2.create();
                int printResult;
                try {
                    printResult = tobePrinted.print(g2C, docPageFormat, pageIndex);
                } finally {
                    g2C.dispose();
                }
                // With no notes, the component's own print result becomes the page result.
                if (productDetailsNotes == null) {
                    return printResult;
                }
            }
            
         if (productDetailsNotes != null) {    
            if (pageIndex == 0) {
                // On page 0 the notes start at a fixed y of 450 (445 in landscape), below the
                // component, and 4 units to the right. Later pages use the header's y.
                y = 450;
                if (currentPageFormat.getOrientation() == PageFormat.LANDSCAPE) {
                    y = 445;
                }
                x = x + 4;
            }
            // Bound to the notes once. Because pageIndex is passed straight through, the renderer
            // decides when the notes run out of pages.
            if (printHtml == null) {
                printHtml = new DocumentRenderer();
                printHtml.setDocument(productDetailsNotes);
            }
            docPageFormat = super.getPageFormat(x, y, w, h);
            final Graphics2D g2C = (Graphics2D) g2.create();
            try {
                return printHtml.print(g2C, docPageFormat, pageIndex);
            } finally {
                g2C.dispose();
            }
        }

        return Printable.PAGE_EXISTS;
    }
}
