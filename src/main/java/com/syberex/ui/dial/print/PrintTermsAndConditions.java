/*
 * Prints an editor pane's HTML content with no header. printHeader returns the imageable top
 * unchanged, so the document starts at the page's top margin. A DocumentRenderer is bound to the
 * pane on the first call and reused for later pages, and its print result decides whether each
 * page exists.
 */
package com.syberex.ui.dial.print;

import com.syberex.ui.fw.print.AbstractPrintable;
import com.syberex.ui.fw.print.DocumentRenderer;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;

import javax.swing.JEditorPane;

public class PrintTermsAndConditions extends AbstractPrintable {

    private DocumentRenderer printHtml;
    private JEditorPane tobePrinted;

    public PrintTermsAndConditions(JEditorPane tobePrinted) {
        this.tobePrinted = tobePrinted;
    }

    @Override
    protected String getCaption1() {
        return null;
    }

    @Override
    protected int printHeader(final Graphics2D g, final PageFormat format) {
        int y = (int) format.getImageableY();
        return y;
    }
    
    @Override
    protected void drawAdditionalHeader(Graphics2D g, int x, int y) {
        // do nothing
    }

    @Override
    protected int printComponent(final int pageIndex, final Graphics2D g2, final PageFormat currentPageFormat, final int y) {
        int x = (int) currentPageFormat.getImageableX();
        int w = (int) currentPageFormat.getImageableWidth();
        int h = (int) currentPageFormat.getImageableHeight();
        
        // Created lazily so every page index is rendered by the same renderer over the same pane.
        if (printHtml == null) {
            printHtml = new DocumentRenderer();
            printHtml.setDocument(tobePrinted);
        }
        PageFormat docPageFormat = super.getPageFormat(x, y, w, h);
        // The Graphics copy is disposed in finally, so the caller's Graphics2D is unaffected even
        // if rendering throws.
        final Graphics2D g2C = (Graphics2D) g2.create();
        try {
            return printHtml.print(g2C, docPageFormat, pageIndex);
        } finally {
            g2C.dispose();
        }
    }

}
