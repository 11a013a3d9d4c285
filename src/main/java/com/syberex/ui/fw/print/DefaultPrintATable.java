package com.syberex.ui.fw.print;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.util.Utilities;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * A default implementation for printing a JTable using common
 * header and footer information specified in AbstractPrintable.
 * Derived classes should override getCaption1() and
 * getCaption2() to display useful information in the header.
 * 
 *
 */
public class DefaultPrintATable extends AbstractPrintable {

	/**
	 * The print copy shares this table's model, so data changes appear in the copy, while its
	 * columns, widths and sizing are its own.
	 */
	private JTable originalTable;
	/**
	 * Starts at 1 so page 0 is always attempted. Each printComponent call recalculates it, so the
	 * bound checked there is the one computed on the previous call.
	 */
	private int iTotalNumPages = 1;
	   /**
     *  Copy of the original table that is used for printing.
     */
    private JTable printableTable;

	/**
	 *
	 * @param table A JTable instance.
	 *
	 */
	public DefaultPrintATable(JTable table){
	    originalTable = table;
        printableTable = createPrintableTable(originalTable);
	}

    /**
     * Returns the table that is used for printing.
     * @return the printable table.
     */
    public JTable getPrintTableView(){
      return printableTable;
    }

    /**
     * creates a new table to allow for the print to occur.
     * @param jt table that is to be printed.
     * @return the new print able table with defaults for 
     * default print job.
     */
    protected JTable createPrintableTable(JTable jt){
      // Columns are created from the shared model, so only renderers are copied across; widths are
      // recomputed afterwards.
      JTable printableTable = new JTable(jt.getModel());
  
      printableTable.setAutoResizeMode(
              JTable.AUTO_RESIZE_NEXT_COLUMN);
      printableTable.setShowHorizontalLines(jt.getShowHorizontalLines());
      TableColumn iTableColumn;
      TableColumn tcPrintColumn;
      int iTotalColumns = jt.getColumnModel().getColumnCount();
      for(int iColIndex = 0; iColIndex < iTotalColumns; iColIndex++){
          tcPrintColumn = printableTable.getColumnModel().getColumn(
                    jt.convertColumnIndexToModel(iColIndex));
          iTableColumn = jt.getColumnModel().getColumn(
                    iColIndex);
          tcPrintColumn.setCellRenderer(
                    iTableColumn.getCellRenderer());
          tcPrintColumn.setHeaderRenderer(
                    iTableColumn.getHeaderRenderer());
      }
      Utilities.setColumnWidths(
              printableTable, null, false, false);
  
      return printableTable;
    }

    /**
	 * Prints the table below the header.
	 * 
	 * @param iPageIndex The zero based page index.
	 * @param g2D The graphics object with which to print.
	 * @param pageFormat What to print on.
	 * @param iNewYCoord The y coordinate to start printing at.
	 * @return PAGE_EXISTS (0)/NO_SUCH_PAGE(1)
	 *
	 * @see AbstractPrintable#printFooter(int, Graphics2D, int, int, int, int)              
	 * @see AbstractPrintable#printHeader(Graphics2D, PageFormat)
	 */
	protected int printComponent(int iPageIndex,
								 Graphics2D g2D,
								 PageFormat pageFormat,
								 int iNewYCoord){
		// GRAB THE MARGINS FROM THE PAGE
		int x = (int)pageFormat.getImageableX();
		int iWidth  = (int)pageFormat.getImageableWidth();
		int iHeight = (int)pageFormat.getImageableHeight();
        // Checked before the recount below, using the value left by the previous page.
        if(iPageIndex >= iTotalNumPages){
			return NO_SUCH_PAGE;
		}

		try {
			// The height passed is the imageable height, and getPageFormat subtracts the header
			// bottom from it.
			pageFormat = getPageFormat(x, iNewYCoord, iWidth, iHeight);
            iTotalNumPages = getTotalNumberOfPages(
                        printableTable, iNewYCoord, iHeight);
            // Drawing on a copy keeps the table printable's clip and transform changes off g2D.
            Graphics2D g2Copy = (Graphics2D)g2D.create();
            try {
	        // FIT_WIDTH scales the whole table to the page width. The null formats leave JTable's
	        // own header and footer text empty. The inner print result is returned.
	        return printableTable.getPrintable(
	        			JTable.PrintMode.FIT_WIDTH, null, null)
                        .print(g2Copy, pageFormat, iPageIndex);
            } finally {
                g2Copy.dispose();
            }
		} catch (PrinterException ex) {
			ApplLog.getLogger(getClass()).error("", ex);
		}
		// Returned after a PrinterException has been logged.
		return PAGE_EXISTS;
	}
	  /**
  *  count the total number of pages for the table print out.
  *  @param jt table to use for the total page count.
  *  @param yStartCoord start at this y coord to set the total page count.
  *  @param iHeight height of the printed area.
  *  @return the number of pages that table will require for rpint.
  */
 protected int getTotalNumberOfPages(JTable jt,
                                     int yStartCoord,
                                     int iHeight){
     // Example: height 648, start 120 gives 528. 100 rows of 16 px plus the header row is 101 * 16
     // = 1616, and ceil(1616 / 528.0) = 4 pages. FIT_WIDTH scaling is not taken into account.
     int iPrintHeight = iHeight - yStartCoord;
     
     int iRowHeight = jt.getRowHeight();

     // Rows plus one for the table header
     int iTablePageCount = (jt.getRowCount() + 1) * iRowHeight;
         
     // A print height of zero divides to infinity, and the int cast then gives Integer.MAX_VALUE.
     return (int)Math.ceil(iTablePageCount/(double)iPrintHeight);
 }

	/**
	 * Prints the additional header stuff for this specific table.
	 *
	 * @param g2D The graphics object with which to print.
	 * @param x The x coord to draw at.
	 * @param y The y coord to draw at.
	 */
	protected void drawAdditionalHeader(Graphics2D g2D, int x, int y){
		String sCaption2;
		FontMetrics fm = g2D.getFontMetrics();
		g2D.setFont(PrintingConstants.ARIAL_BOLD_8);

		// DRAW CAPTION 2 FOLLOWED BY CAPTION 1
		g2D.setFont(PrintingConstants.ARIAL_PLAIN_10);
		fm = g2D.getFontMetrics();
		// Caption 2 starts 216 px right of the imageable left edge, with its baseline one 10-point
		// line plus 5 px below the top.
		x = x + 216;
		y += fm.getHeight() + 5;
		sCaption2 = getCaption2();
		g2D.drawString(sCaption2, x, y);

		// Caption 1 follows caption 2 after three spaces' width. With the default empty captions
		// nothing visible is drawn.
		x += stringWidth(g2D, sCaption2 + "   ");
		g2D.setFont(PrintingConstants.ARIAL_PLAIN_10);
		fm = g2D.getFontMetrics();
		g2D.drawString(getCaption1(), x, y);

	}
	/**
	 * The display name for caption 2.
	 *
	 * @return An empty string by default.
	 */
	protected String getCaption2(){
		// Subclasses override this and getCaption1 to fill the header.
		return "";
	}

	/**
	 * The display name for caption 1.
	 *
	 * @return An empty string by default.
	 */
	protected String getCaption1(){
		return "";
	}
}
