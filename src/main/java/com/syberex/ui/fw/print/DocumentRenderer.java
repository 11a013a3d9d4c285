package com.syberex.ui.fw.print;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.text.EditorKit;
import javax.swing.text.View;

/**
 * Prints the document of an editor pane over as many pages as it takes. The document is laid out
 * at the width of the page (scaled down when it cannot be narrowed that far) and cut into pages
 * between lines, so no line of text is split across two pages.
 */
public class DocumentRenderer implements Printable {

    /**
     * The pane the document is laid out and painted in, apart from the pane shown on screen.
     */
    private JEditorPane printPane;

    /**
     * Layout the page breaks were computed for.
     */
    private double layoutWidth = -1;
    private double layoutScale = 1;
    private double layoutPageHeight = -1;
    private int documentHeight;

    /**
     * Top of each page in document coordinates, followed by the bottom of the last page.
     */
    private List<Integer> pageBreaks = new ArrayList<Integer>();

    public DocumentRenderer() {
    }

    /**
     * Takes the document, editor kit and font of the editor pane to print.
     */
    public void setDocument(JEditorPane editorPane) {
        printPane = new JEditorPane();
        printPane.setEditorKit((EditorKit) editorPane.getEditorKit().clone());
        printPane.setFont(editorPane.getFont());
        printPane.setForeground(editorPane.getForeground());
        printPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES,
                editorPane.getClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES));
        printPane.setDocument(editorPane.getDocument());
        layoutWidth = -1;
    }

    /**
     * Shows the print dialog and prints the editor pane's document.
     */
    public void print(JEditorPane editorPane) {
        setDocument(editorPane);
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        PrintUtilities.printJob(printerJob, this, printerJob.defaultPage());
    }

    /**
     * Prints one page of the document.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        if (printPane == null) {
            return NO_SUCH_PAGE;
        }
        layout(pageFormat);
        if (pageIndex + 1 >= pageBreaks.size()) {
            return NO_SUCH_PAGE;
        }
        int top = pageBreaks.get(pageIndex);
        int bottom = pageBreaks.get(pageIndex + 1);

        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            g2.scale(layoutScale, layoutScale);
            g2.translate(0, -top);
            int width = (int) Math.ceil(layoutWidth);
            g2.clipRect(0, top, width, bottom - top);
            View rootView = printPane.getUI().getRootView(printPane);
            rootView.paint(g2, new Rectangle(0, 0, width, documentHeight));
        } finally {
            g2.dispose();
        }
        return PAGE_EXISTS;
    }

    /**
     * Lays the document out for the page format and computes where the pages break; done again
     * only when the page size changes.
     */
    private void layout(PageFormat pageFormat) {
        double pageWidth = pageFormat.getImageableWidth();
        double pageHeight = pageFormat.getImageableHeight();
        View rootView = printPane.getUI().getRootView(printPane);

        double scale = 1;
        float minWidth = rootView.getMinimumSpan(View.X_AXIS);
        if (minWidth > pageWidth) {
            scale = pageWidth / minWidth;
        }
        double width = pageWidth / scale;
        double height = pageHeight / scale;
        if (width == layoutWidth && height == layoutPageHeight) {
            return;
        }
        layoutWidth = width;
        layoutPageHeight = height;
        layoutScale = scale;

        rootView.setSize((float) width, Integer.MAX_VALUE);
        documentHeight = (int) Math.ceil(rootView.getPreferredSpan(View.Y_AXIS));
        rootView.setSize((float) width, documentHeight);
        printPane.setSize((int) Math.ceil(width), documentHeight);

        List<Rectangle> lines = new ArrayList<Rectangle>();
        collectLines(rootView, new Rectangle(0, 0, (int) Math.ceil(width), documentHeight), lines);

        pageBreaks.clear();
        int pageTop = 0;
        int pageLength = Math.max(1, (int) Math.floor(height));
        pageBreaks.add(Integer.valueOf(pageTop));
        while (pageTop < documentHeight) {
            int pageBottom = pageTop + pageLength;
            if (pageBottom < documentHeight) {
                // A line cut by the page end moves to the next page, unless it started the page.
                for (Rectangle line : lines) {
                    int lineBottom = line.y + line.height;
                    if (line.y < pageBottom && lineBottom > pageBottom && line.y > pageTop) {
                        pageBottom = Math.min(pageBottom, line.y);
                    }
                }
            } else {
                pageBottom = documentHeight;
            }
            pageBreaks.add(Integer.valueOf(pageBottom));
            pageTop = pageBottom;
        }
    }

    /**
     * Collects the areas of the lowest views, the lines of text and the images, of a view.
     */
    private void collectLines(View view, Shape allocation, List<Rectangle> lines) {
        Rectangle bounds = allocation.getBounds();
        int count = view.getViewCount();
        if (count == 0) {
            lines.add(bounds);
            return;
        }
        for (int i = 0; i < count; i++) {
            Shape childAllocation = view.getChildAllocation(i, allocation);
            if (childAllocation != null) {
                collectLines(view.getView(i), childAllocation, lines);
            }
        }
    }
}
