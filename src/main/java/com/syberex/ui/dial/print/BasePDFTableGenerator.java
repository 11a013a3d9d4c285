package com.syberex.ui.dial.print;

import com.syberex.dca.CustomerAddress;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.ClockTimerController;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.sort.TableSorter;
import com.syberex.util.CalendarUtil;
import com.syberex.util.HTML4Entities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.commons.logging.Log;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDPixelMap;

/**
 * Draws a JTable's rows into a PDF and prints it. Subclasses fill in the hooks: title, customer
 * address, image size, column data, alignment and summary. Coordinates are PDF points from the
 * bottom-left corner. A 70pt inset serves as the left, right and bottom margin.
 */
public class BasePDFTableGenerator {

    protected Log logger = ApplLog.getLogger(getClass());
  
    /**
     * Sentinel returned by getAlignmentDeltaX to mean "no shift". It is compared with float
     * equality; -9999 is exact in a float.
     */
    protected static final int NO_ADJUST_X = -9999;

    protected PDRectangle pageSize = PDPage.PAGE_SIZE_LETTER;
    protected boolean isLandscape;

    protected float pageMargin = 30f;
    protected float pageWidth = 0;
    protected float pageHeight = 0;

    protected PDDocument doc = null;
    protected PDPage currentPage = null;
    protected PDPageContentStream currentPageStream = null;
    protected float currentX = 0;
    protected float currentY = 0;
    
    protected JTable table;
    protected TableModel dataModel;
    
    /**
     * Constructor.
     * @param table table to print
     * @param dataModel table data model to print
     * @param isLandscape whether page is landscape
     */
    public BasePDFTableGenerator(JTable table, TableModel dataModel, boolean isLandscape) {
        this.table = table;
        this.dataModel = dataModel;
        this.isLandscape = isLandscape;
        
        init(isLandscape);
    }

    /**
     * Computes page width and height for the page orientation
     */
    private void init(boolean isLandscape) {
        // Landscape swaps the dimensions. For US Letter (612x792) this gives pageWidth 792 and
        // pageHeight 612.
        pageWidth = isLandscape ? pageSize.getHeight() : pageSize.getWidth();
        pageHeight = isLandscape ? pageSize.getWidth() : pageSize.getHeight();
    }
    
    /**
     * @param table table to print
     * @return PDF Table instance.
     */
    public BasePDFTable createPDFTable(JTable table) {
        return new BasePDFTable(table);
    }

    /**
     * Retrieves data, generates the PDF document and prints it
     */
    public void print() {
        // An empty data model produces no document and nothing is printed. The rows actually drawn
        // come from the table's selection.
        if (this.dataModel.getRowCount() == 0) {
            return;
        }
        BasePDFTable pdfTable = createPDFTable(this.table);
        pdfTable.setDataModel(dataModel);

        try {
            this.doc = new PDDocument();
            drawTable(pdfTable);
            // The drawing stream must be closed before drawPageFooters opens a new appending
            // stream on each page. The close in finally is a no-op once the field is null.
            closeCurrentPageStream();

            drawPageFooters();
        } catch (Exception e) {
            logger.error("Error printing PDF table: ", e);
        } finally {
            closeCurrentPageStream();
            // Printing runs in finally, so a document that failed part way through is still
            // printed with whatever pages exist.
            printDocument();
            closeDocument();
        }

    }

    protected void printDocument() {
        try {
            this.doc.print();
        } catch (PrinterException e) {
            logger.error("Cannot print Returns table: ", e);
        }
        
    }

    /**
     * Draws table.
     * @param pdfTable PDF table
     * @return Y position of last drawn row.
     * @throws IOException
     */
    protected float drawTable(BasePDFTable pdfTable) throws IOException {
        // The page and its stream must exist before the headers are drawn, because every draw call
        // writes to currentPageStream.
        createNextPage();
        drawColumnHeaders(pdfTable);
        
        int[] selectedRows = pdfTable.getSelectedRows();
        for (int row : selectedRows) {
            // The 70pt threshold matches the footer rule height, so a row that would start below
            // the footer band goes to a new page with repeated headers.
            ensureEnoughSpace(pdfTable, BasePDFTable.DEFAULT_TABLE_MARGIN);
            drawRow(pdfTable, row);
        }
        drawSummaryData(pdfTable);
        return currentY;
    }
    
    /**
     * Creates a new page if there is not enough space
     * @param pdfTable
     * @param topMargin
     */
    protected void ensureEnoughSpace(BasePDFTable pdfTable, float topMargin) {
        if (this.currentY < topMargin) {
            try {
                createNextPage();
                drawColumnHeaders(pdfTable);
            } catch (IOException e) {
                logger.warn("Cannot create pdf table: ", e);
            }
        }
    }
    /**
     * Creates PDF content stream.
     * @return content stream
     * @throws IOException
     */
    protected PDPageContentStream createContentStream() throws IOException {
        // Appending keeps content already on the page rather than replacing it.
        final boolean appendContent = true;
        final boolean compress = false;
        PDPageContentStream tableStream = new PDPageContentStream(doc, 
                this.currentPage, appendContent, compress);
        if (this.isLandscape) {
            // The matrix maps (x, y) to (pageWidth - y, x), where pageWidth is the portrait width.
            // Together with the page's 90 degree rotation, this lets drawing use landscape
            // coordinates.
            tableStream.concatenate2CTM(0.0, 1.0, -1.0, 0.0, pageSize.getWidth(), 0.0);
        }
        tableStream.setFont(PDType1Font.HELVETICA, 12f);
        return tableStream;
    }
    
    /**
     * Creates next page and writes the leading content
     * @throws IOException
     */
    protected void createNextPage() throws IOException {
        closeCurrentPageStream();
        
        this.currentPage = addNewPage();
        
        this.currentPageStream = createContentStream();
        
        // Content starts 70pt in from the top-left, e.g. y = 722 in portrait letter and 542 in
        // landscape.
        this.currentX = 70f;
        this.currentY = pageHeight - 70f;
        drawPageHeader();
    }

    protected PDPage addNewPage() {
        PDPage newPage = new PDPage();
        newPage.setMediaBox(this.pageSize);
        // This rotation must stay in step with the transform applied in createContentStream.
        newPage.setRotation(this.isLandscape ? 90 : 0);
        this.doc.addPage(newPage);
        return newPage;
    }
    
    /**
     * Draws page header content
     * @return Y position of first row
     */
    protected float drawPageHeader() {
        try {
            drawSyberexLogo();
            drawTableTitle();
            drawCustomerInfo();
        } catch (IOException e) {
            logger.warn("Cannot create PDF header: ", e);
        }
        // The header always reserves 115pt, e.g. 722 to 607, whatever was drawn. The logo and
        // title leave currentY unchanged.
        currentY -= 115;
        
        return currentY;
    }

    /**
     * Draws the brand names as the page logo
     * @throws IOException
     */
    protected void drawSyberexLogo() throws IOException {
        BrandManager brMgr = BrandManager.getInstance();
        
        currentY += 2f;
        currentPageStream.moveTo(this.currentX, this.currentY);
        currentPageStream.beginText();
        // The first text move in a text object is absolute. The later moves are relative to the
        // start of the previous line.
        currentPageStream.moveTextPositionByAmount(this.currentX, this.currentY);
        
        currentPageStream.setFont(PDType1Font.HELVETICA_BOLD_OBLIQUE, 20);
        currentPageStream.drawString(brMgr.getCompanyNameShort());
        
        float tx = 2f;
        float ty = -10f;
        currentPageStream.setFont(PDType1Font.HELVETICA, 7);
        // Company name goes 10pt below and 2pt right of the short name; the app name goes 20pt
        // further down.
        currentPageStream.moveTextPositionByAmount(tx, ty);
        currentPageStream.drawString(brMgr.getCompanyName());
        
        tx = 0;
        ty = -20f;        
        currentPageStream.setFont(PDType1Font.HELVETICA_OBLIQUE, 10);
        currentPageStream.moveTextPositionByAmount(tx, ty);
        currentPageStream.drawString(brMgr.getAppName());

        currentPageStream.endText();
        currentY -= 2f;
    }

    /**
     * Draws the table title
     */
    protected void drawTableTitle() throws IOException {
        currentPageStream.moveTo(this.currentX, this.currentY);
        currentPageStream.beginText();
        currentPageStream.moveTextPositionByAmount(this.currentX, this.currentY);

        float tx = 0f;
        // The title baseline sits 70pt below the header top.
        float ty = -70f;
        String tableTitle = getTableTitle();
        currentPageStream.setFont(PDType1Font.HELVETICA, 20f);
        currentPageStream.moveTextPositionByAmount(tx, ty);
        currentPageStream.drawString(tableTitle);
        
        // Called while the title's text object is still open. Overrides may only emit text
        // operators, positioned relative to the title.
        drawAdditionalTableTitle();
        
        currentPageStream.endText();
   }
    
    /**
     * Draws additional table title info
     */
    protected void drawAdditionalTableTitle() throws IOException {
    }

    /**
     * @return table title
     */
    protected String getTableTitle() {
        return "";
    }

    /**
     * Draws customer information.
     */
    protected void drawCustomerInfo() throws IOException {
        CustomerAddress custAddr = getCustomerAddress();
        
        // No address block is drawn unless a subclass overrides getCustomerAddress.
        if (custAddr == null) {
            return;
        }

        currentPageStream.beginText();
        // The moves add up to x = currentX - 100 + pageWidth/2 - labelWidth/2. With currentX at
        // 70, the label is centred 30pt left of page centre, 10pt above currentY.
        currentPageStream.moveTextPositionByAmount(currentX - 100f , this.currentY);
        float titleFontSize = 10f;
        currentPageStream.setFont(PDType1Font.HELVETICA_BOLD, titleFontSize);
        
        String custAddrLabelText = getCustomerAddressLabel();
        // Type 1 widths are in 1/1000 of the font size, e.g. 3000 units at 10pt make a 30pt-wide
        // label.
        float btstrWidth = PDType1Font.HELVETICA_BOLD.getStringWidth(custAddrLabelText) 
                / 1000 * titleFontSize;
        float firstX = this.pageWidth / 2f - btstrWidth / 2;
        currentPageStream.moveTextPositionByAmount(firstX, 10f);
        currentPageStream.drawString(custAddrLabelText);
        
        currentPageStream.setFont(PDType1Font.HELVETICA, titleFontSize);
        // Address values start 25pt past the end of the label.
        float tx = btstrWidth + 1f * 20f + 5f;
        currentPageStream.moveTextPositionByAmount(tx, 0);
        
        currentPageStream.drawString(custAddr.getName());
        float ty = -15f;
        currentPageStream.moveTextPositionByAmount(0, ty);
        
        currentPageStream.drawString(custAddr.getAdd1());      
        String add2Text = custAddr.getAdd2();
        // Each address line sits 15pt below the previous one. The second street line is skipped
        // when empty.
        if (! StringUtil.isEmpty(add2Text)) {
            currentPageStream.moveTextPositionByAmount(0, ty);
            currentPageStream.drawString(add2Text);
        }
        
        currentPageStream.moveTextPositionByAmount(0, ty);  
        String cityStatePostalCode = custAddr.getCity() 
                + ", "
                + custAddr.getState()
                + " "
                + custAddr.getPostalCode();
        currentPageStream.drawString(cityStatePostalCode);

        currentPageStream.endText();
    }
    
    /**
     * @return Customer Address to be printed
     */
    protected CustomerAddress getCustomerAddress() {
        return null;
    }
    
    /**
     * Use only if {@link #getCustomerAddress()} is overriden
     * @return label for customer address block
     */
    protected String getCustomerAddressLabel() {
        return "";
    }
    
    /**
     * Draws column headers
     * @param pdfTable PDF table info
     */
    protected void drawColumnHeaders(BasePDFTable pdfTable) {
        try {
            float tx = this.currentX;
            float ty = this.currentY;
            currentPageStream.setFont(PDType1Font.HELVETICA, 8);
            BasePDFTableColumn[] pdfTableCols = pdfTable.getColumns();
            String[] colNames = pdfTable.getColumnsNames();
            int colsCnt = colNames.length;
            
            float lineWidth = tx;
            
            int tableModelColIdx;
            
            float tx1 = lineWidth;
            float ty1 = ty + BasePDFTable.DEFAULT_ROW_HEIGHT;
            
            // A 2pt rule is drawn one row height (25pt) above the header baseline and runs to the
            // right margin.
            float lineWidth2 = drawThickLine(tx1, ty1);
            
            tx += BasePDFTable.DEFAULT_CELL_MARGIN;
            for (int i = 0; i < colsCnt; i++) {
                BasePDFTableColumn pdfTableCol = pdfTableCols[i];
                if (pdfTableCol.isDisplayable()) {
                    currentPageStream.beginText();
                    currentPageStream.moveTextPositionByAmount(tx, ty);
                    tableModelColIdx = pdfTableCol.getModelColumnIdx();
                    currentPageStream.drawString(processColumnHeader(tableModelColIdx, colNames[i]));
                    currentPageStream.endText();
                    tx += pdfTableCol.getColumnWidth();
                }
            }

            // A thin rule goes 8pt below the header baseline, and rows start one row height below
            // it. For example, a baseline of 607 gives a rule at 599 and currentY 574.
            float lineY = ty1 - BasePDFTable.DEFAULT_ROW_HEIGHT - 8;
            currentPageStream.drawLine(tx1, lineY, lineWidth2, lineY);
            this.currentY = lineY - BasePDFTable.DEFAULT_ROW_HEIGHT;
        } catch (IOException e) {
            logger.warn("Cannot write column headers: ", e);
        }
    }

    /**
     * Processes column header
     * @param tableModelColIdx table model column index
     * @param value value at the current index
     * @return Processed column header
     */
    protected String processColumnHeader(int tableModelColIdx, String value) {
        return value;
    }

    /**
     * Draws thick line from the given position to the right page margin
     * @param posX starting X position
     * @param posY Y position
     * @return ending X position
     * @throws IOException
     */
    protected float drawThickLine(float posX, float posY) throws IOException {
        float posX2 = pageWidth - 70f;
        currentPageStream.setLineWidth(2f);
        currentPageStream.drawLine(posX, posY, posX2, posY);
        currentPageStream.setLineWidth(1f);
        return posX2;
    }
    

    /**
     * Draws the data for the given row.
     * The row is the index of the data from the dataModel
     */
    protected void drawRow(BasePDFTable pdfTable, int row) {
        try {
            float tx = this.currentX;
            float ty = this.currentY;
            
            // The gray separator is skipped only for view row 0, not for whichever row is drawn
            // first.
            drawGrid(row);
            
            float lineHeight = 15.000001f;

            BasePDFTableColumn[] pdfTableCols = pdfTable.getColumns();
            int columnCount = pdfTableCols.length;
            
            Object[] rowData = getRowData(pdfTable, row, pdfTableCols);
            if (rowData.length == 0) {
                // Without a data model the row gets only its grid line, and currentY is not
                // advanced.
                return;
            }
            
            int maxLines = 1;
            float firstX = tx + BasePDFTable.DEFAULT_CELL_MARGIN;
            tx = firstX;
            // Y is adjusted once per row, at the first non-null String cell, so all text cells
            // share a baseline. Images use the unadjusted Y.
            boolean needToAdjusyY = true;
            for (int i = 0; i < columnCount; i++) {
                
                BasePDFTableColumn col = pdfTableCols[i];
                if (col.isDisplayable()) {
                    PDFont font = col.getFont();
                    float fontSize = col.getFontSize();
                    currentPageStream.setFont(font, fontSize);
                    int modelColIdx = col.getModelColumnIdx();
                    float colWidth = col.getColumnWidth();
                    
                    // rowData is indexed by position in the column array, not by model column
                    // index.
                    Object value = rowData[i];
                    if (value != null) {
                        if (value instanceof String) {
                            currentPageStream.beginText();
                            
                            if (needToAdjusyY) {
                                ty = adjustY(ty, font, fontSize);
                                needToAdjusyY = false;
                            }
                            
                            currentPageStream.moveTextPositionByAmount(tx, ty);
                            String valToProcess = StringUtil.safeTrim((String)value);
                            float textWidth = getStringPrintWidth(valToProcess, col.getFont(), col.getFontSize());
                            
                            // Text narrower than its column is drawn on one line; anything else
                            // wraps at spaces.
                            if (textWidth < colWidth) {
                                drawStringData(modelColIdx, valToProcess, colWidth, textWidth);
                            } else {
                                maxLines = drawMultiLineStringData(lineHeight, maxLines, col, colWidth, valToProcess);
                            }
                            
                            currentPageStream.endText();
                        } else if (value instanceof Image) {
                            drawImageData(tx, ty, value);
                        }
                    }
                    
                    tx += pdfTableCols[i].getColumnWidth();
                }
            }
            
            // Wrapped rows take lines × 15 + 10, e.g. 3 lines give 55pt. Single-line rows take
            // 30pt.
            if (maxLines > 1) {
                this.currentY -= maxLines * lineHeight + 10.0f;
            } else {
                this.currentY -= 30f;
            }

        } catch (Exception e) {
            logger.warn("Cannot write row data: ", e);
        }
    }

    /**
     * Adjusts the Y position of the first text line for the used font and product image height
     * @param curY Y position
     */
    private float adjustY(float curY, PDFont usedFont, float usedFontSize) {
        float tmpY;
        
        float heightFontFactor = usedFont.getFontDescriptor().getFontBoundingBox().getHeight() / 1000;
        float fontHeight = heightFontFactor * usedFontSize;
        if (getProductImageHeight() > 0) {
            // Integer division truncates, e.g. an image height of 45 gives 22. With a 40pt image
            // and a 9pt font height, the baseline rises 20 - 3 = 17pt.
            float imageHeight = getProductImageHeight() / 2;
            tmpY = curY + (imageHeight - fontHeight / 3);
        } else {
            tmpY = curY + fontHeight;
        }
        return tmpY;
    }

    /**
     * Draws string data for multiple lines {@link #drawRow(BasePDFTable, int)}
     * @param lineHeight height of a line
     * @param maxLines maximum number of lines so far
     * @param pdfTableCol current column
     * @param colWidth column width
     * @param value string value 
     * @return maximum number of lines so far
     * @throws IOException
     */
    protected int drawMultiLineStringData(float lineHeight, int maxLines, 
            BasePDFTableColumn pdfTableCol, float colWidth, String value) 
    throws IOException {
        List<String> strings = splitToLines(pdfTableCol, colWidth, value, " ");
        for (String tmpVal : strings) {
            // Each line moves the text position 15pt down, relative to the start of the previous
            // line.
            currentPageStream.drawString(tmpVal + " ");
            currentPageStream.moveTextPositionByAmount(0, -1 * lineHeight);
        }
        // The largest line count over all columns decides the row height.
        if (strings.size() > maxLines) {
            maxLines = strings.size();
        }
        return maxLines;
    }

    /**
     * Splits string by words
     * @param pdfTableCol current PDF table column
     * @param colWidth column width
     * @param str original string to split
     * @param delim delimiter
     * @return List of split strings
     */
    protected List<String> splitToLines(BasePDFTableColumn pdfTableCol,
            float colWidth, String str, String delim) {
        List<String> result = new ArrayList<String>();
        // split treats the delimiter as a regex. Runs of spaces produce empty parts; trailing
        // empty parts are dropped.
        String[] parts = str.split(delim);
        int kount = parts.length;
        
        StringBuffer sb = new StringBuffer();
        float part1Width = 0;
        float part2Width = 0;
        
        int lastIdx = kount - 1;
        for (int i = 0; i < parts.length; i++) {
            String strPart = parts[i];
            
            PDFont font = pdfTableCol.getFont();
            float fontSize = pdfTableCol.getFontSize();
            float textWidth = getStringPrintWidth(strPart, font, fontSize);
            
            String tmpString = sb.toString();
            part1Width = getStringPrintWidth(tmpString, font, fontSize);
            part2Width = part1Width + textWidth;

            // The current line is flushed, and the word starts a new line, once adding it would
            // exceed the column width.
            if (part2Width > colWidth) {
                if (sb.length() > 0) {
                    result.add(sb.toString());
                }
                sb.setLength(0);
                sb.append(strPart);
                if (i != lastIdx) {
                    sb.append(delim);
                }
            } else if (textWidth >= colWidth) {
                result.add(strPart);
                sb.setLength(0);
            } else {
                sb.append(strPart);
                if (i != lastIdx) {
                    sb.append(delim);
                }
            }
        }

        if (sb.length() > 0) {
            result.add(sb.toString());
        }
        return result;
    }

    /**
     * Draws product image
     * @param tx starting X position
     * @param ty starting Y position
     * @param value image value
     * @throws IOException
     */
    protected void drawImageData(float tx, float ty, Object value) 
    throws IOException {
        Image img = (Image) value;
        // The image is copied unscaled into an ARGB buffer of the product size, so larger images
        // are cropped. Sizes must be positive or BufferedImage throws.
        BufferedImage bufferedImage = new BufferedImage(getProductImageWidth(),
                getProductImageHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bufferedImage.createGraphics();
        g2.drawImage(img, 0, 0, null);
        g2.dispose();
        PDPixelMap pixMap = new PDPixelMap(this.doc, bufferedImage);
        // The image's lower-left corner is placed at (tx, ty).
        currentPageStream.drawXObject(pixMap, tx, ty, getProductImageWidth(), getProductImageHeight());
    }

    /**
     * Draws string data for a single line {@link #drawRow(BasePDFTable, int)}
     * @param tableModelColIdx table model column index
     * @param value string value to print
     * @param colWidth column width
     * @param textWidth string width
     * @throws IOException
     */
    protected void drawStringData(int tableModelColIdx, String value, 
            float colWidth, float textWidth) 
    throws IOException {
        float tx = getAlignmentDeltaX(tableModelColIdx, value, colWidth, textWidth);
        // A returned delta shifts the text from the column start, e.g. colWidth - textWidth
        // right-aligns it.
        if (tx != NO_ADJUST_X) {
            currentPageStream.moveTextPositionByAmount(tx, 0);
        }
        currentPageStream.drawString(value);
    }
    
    /**
     * Returns adjustment delta when aligning a string in print-friendly grid
     * @return an adjustment delta when aligning a string in print-friendly grid
     */
    protected float getAlignmentDeltaX(int modelColIdx, String value, float colWidth, float textWidth) {
        return NO_ADJUST_X;
    }
    
    /**
     * Draws a grid line before the row {@link #drawRow(BasePDFTable, int)}
     * @param row index
     */
    protected void drawGrid(int row) {
        if (row > 0) {
            drawLine(70f, this.currentY + BasePDFTable.DEFAULT_ROW_HEIGHT, Color.gray);
        }
    }

    /**
     * @return table image width
     */
    protected int getProductImageWidth() {
        return 0;    
    }
    
    /**
     * @return table image height
     */
    protected int getProductImageHeight() {
        return 0;    
    }
    
    /**
     * Returns the data for the row
     * Entries can be of type String, BigDecimal, Integer, Date
     * 
     * The row is the index of the data from the dataModel
     * The columns[] is the array of the columns from the JTable
     * so be sure you know that when you look up the data value
     */
    protected Object[] getRowData(BasePDFTable pdfTable, int row, BasePDFTableColumn[] columns) {
        
        if (pdfTable.getDataModel() == null) {
            return new Object[0];
        }
        
        int numColumns = columns.length;
        Object[] rowData = new Object[numColumns];
        
        // Requires the JTable's model to be a TableSorter. It maps the view row to the underlying
        // data row.
        TableSorter tableSorterModel = (TableSorter) pdfTable.getTableSorterModel();
        int modelRow = tableSorterModel.getRealRowIndex(row);
        
        TableModel dataModel = pdfTable.getDataModel();
        int modelColIdx;
        for (int i = 0; i < numColumns; i++) {
            modelColIdx = columns[i].getModelColumnIdx();
            
            // Values come from the separate data model, read by model column index.
            Object dataValue = dataModel.getValueAt(modelRow, modelColIdx);
            rowData[i] = processColumnData(pdfTable, modelRow, dataModel, modelColIdx, dataValue);
        }
        return rowData;
    }
    
    /**
     * Processes column data
     * @param pdfTable PDF table data
     * @param modelRow row index
     * @param dataModel data model
     * @param modelColIdx table model column index
     * @param value column value
     * @return Processed column data
     */
    protected Object processColumnData(BasePDFTable pdfTable, int modelRow, TableModel dataModel,
            int modelColIdx, Object value) {
        return value;
    }

    /**
     * Draws table summary data
     * @param pdfTable PDF table info
     */
    protected void drawSummaryData(BasePDFTable pdfTable) {
    }
    
    /**
     * Draws page footers
     */
    protected void drawPageFooters() throws IOException {
        // Footers run only after all pages exist, so the total page count is known. Each page is
        // reopened in append mode.
        int pageCount = this.doc.getNumberOfPages();
        PDDocumentCatalog docCatalog = this.doc.getDocumentCatalog();
        List pages = docCatalog.getAllPages();
        
        for (int i = 0; i < pageCount; i++) {
            this.currentPage = (PDPage) pages.get(i);
            final boolean appendContent = true;
            final boolean compress = false;
            this.currentPageStream = new PDPageContentStream(this.doc, 
                    this.currentPage, appendContent, compress);
            drawPageFooter(i + 1, pageCount);
            closeCurrentPageStream();
        }
    }

    /**
     * Draws page footer.
     * @param pageNumber page number
     * @param pageCount total numebr of pages
     */
    protected void drawPageFooter(int pageNumber, int pageCount) {
        if (this.currentPageStream == null) {
            return;
        }
        try {
            PDFont font = PDType1Font.HELVETICA;
            int fontSize = 8;
            float originalCurrentY = this.currentY;
            currentPageStream.setFont(font, fontSize);
            
            float startX = 70f;
            float startY = 70f;
            float endX = pageWidth - 70f;
            // The footer rule at y 70 is the same height as the row-break threshold.
            drawLine(startX, startY, Color.black);

            float ty = startY - 25f;
            
            currentPageStream.beginText();
            Calendar time = ClockTimerController.getInstance().getServerCalendar();
            // Server time is shown in the customer's time zone.
            SimpleDateFormat sdf = CalendarUtil.getSimpleDateFormat("MM/dd/yyyy hh:mm:ss a z");
            sdf.setTimeZone(CustomerProfile.getInstance().getCustomerTimeZone());

            currentPageStream.moveTextPositionByAmount(startX, ty);
            currentPageStream.drawString(UIMessages.getString("Printed") 
                    + "  "
                    + sdf.format(time.getTime()));

            String pageCountText = pageNumber + " " + UIMessages.getString("of") + " " + pageCount;
            // The extra 70 offsets the relative move from startX, so the count text ends exactly
            // at endX. For example, endX 542 and a 20pt width give tx 452, drawn at 522.
            float pageCountTextWidth = 70f + (font.getStringWidth(pageCountText) / 1000) * fontSize;
            float tx = endX - pageCountTextWidth;
            // Moves horizontally only, staying on the same baseline.
            currentPageStream.moveTextPositionByAmount(tx, ty - ty);
            currentPageStream.drawString(pageCountText);
            
            currentPageStream.endText();
            
        } catch (Exception e) {
            logger.warn("Cannot add footer: ", e);
        }
    }

    /**
     * Saves the PDF file
     * @param filePath full path
     */
    protected void saveDoc(String filePath) {
        if (!StringUtil.isEmpty(filePath)) {
            try {
                this.doc.save(filePath);
            } catch (Exception e) {
                logger.warn("Cannot save PDF document to " + filePath + ": ", e);
            }
        }
    }
    
    /**
     * Closes current page stream.
     */
    protected void closeCurrentPageStream() {
        if (this.currentPageStream != null) {
            try {
                this.currentPageStream.close();
                // Cleared only after a successful close. A failed close leaves the reference in
                // place.
                this.currentPageStream = null;
            } catch (Exception e) {
                logger.warn("Cannot close PDF page: ", e);
            }
        }
    }

    /**
     * Closes PDF document
     */
    protected void closeDocument() {
        if (this.doc != null) {
            try {
                this.doc.close();
            } catch (Exception e) {
                logger.warn("Cannot close PDF document: ", e);
            }
        }
    }
    
    /**
     * Removes the localized "more" text and HTML tags and transforms HTML entities to plain characters
     * @param str original string
     * @return string under transformation
     */
    protected String removeHTMLTags(String str) {
        if (StringUtil.isEmpty(str)) {
            return "";
        }
        String moreWord = UIMessages.getString("more");
        // String.replace removes every occurrence of the localized word, including occurrences
        // inside longer words.
        String tmpStr = StringUtil.safeTrim(str).replace(moreWord, "");
        return HTML4Entities.getInstance().removeHTML(tmpStr);
    }
    
    /**
     * @param str string to process
     * @return print width of a string.
     */
    protected float getStringPrintWidth(String str, PDFont font, float fontSize) {
        try {
            // A measuring failure yields width 0, so the text is treated as fitting on one line.
            return (font.getStringWidth(str) / 1000) * fontSize;
        } catch (IOException e) {
            logger.warn("Cannot determine string width: ", e);
        }
        return 0;
    }
    
    /**
     * Draws horizontal line
     * @param startX starting X position
     * @param startY starting Y position
     * @param lineColor line color
     */
    protected void drawLine(float startX, float startY, Color lineColor) {
        try {
            currentPageStream.setStrokingColor(lineColor);
            // Lines always end at the 70pt right margin. The stroke colour is reset to black
            // afterwards.
            float endX = pageWidth - 70f;
            currentPageStream.drawLine(startX, startY, endX, startY);
            currentPageStream.setStrokingColor(Color.black);
        } catch (IOException e) {
            logger.warn("Cannot draw grid line: ", e);
        }
    }
}
