/*
 * Builds the authorized returns PDF from an OutstandingReturnsModel. It creates a ReturnsPDFTable,
 * supplies the address and titles, and converts each cell in processColumnData into a string or,
 * for column 0, a scaled thumbnail. It also right-aligns the money and transaction columns, pads
 * the credit total header, reports the thumbnail size, and wraps the description column,
 * preferring breaks at hyphens. processColumnData fetches the AuthorizedReturn by row index, so
 * rows must be model rows.
 */
package com.syberex.ui.dial.print;

import com.syberex.dca.CustomerAddress;
import com.syberex.dca.returns.AuthorizedReturn;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.returns.OutstandingReturnsModel;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.util.StringUtil;

import java.awt.Image;
import java.io.IOException;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class ReturnsPDFTableGenerator extends BasePDFTableGenerator {
    /**
     * A 14-character brand name prints as its first 10 characters.
     */
    private static final int MAX_BRAND_PRINT_LENGTH = 10;
    /**
     * Thumbnail height used for scaling; getProductImageHeight and getProductImageWidth report
     * this height and a 31-unit width to the base class.
     */
    private static final int IMAGE_HEIGHT = 24;
    private static final int IMAGE_WIDTH = 31;


    public ReturnsPDFTableGenerator(JTable table, OutstandingReturnsModel model) {
        super(table, model, true);
    }

    @Override
    public BasePDFTable createPDFTable(JTable table) {
        return new ReturnsPDFTable(table);
    }
    
    @Override
    protected CustomerAddress getCustomerAddress() {
        // Reads the address of the default ship-to from the CustomerProfile singleton; it may be
        // null.
        CustomerAddress custAddr = CustomerProfile.getInstance().getCustInfo().getCustAddr(CustomerProfile.getInstance().getCustInfo().getDefShipto());
        if (custAddr == null ) {
            custAddr = CustomerProfile.getInstance().getCustInfo().getCustAddr(CustomerProfile.getInstance().getCustInfo().getDefShipto());
        }
        return custAddr;
    }
    
    @Override
    protected String getCustomerAddressLabel() {
        return UIMessages.getString("AuthorizedReturnsPrint");
    }
    
    @Override
    protected String getTableTitle() {
        return UIMessages.getString("AuthorizedReturns");
    }

    @Override
    protected Object processColumnData(BasePDFTable table, int row, TableModel model, int column, Object value) {
        Object columnData = null;
        // The cast requires the model given to the constructor to be an OutstandingReturnsModel.
        OutstandingReturnsModel restModel = (OutstandingReturnsModel) model;
        AuthorizedReturn rest = restModel.getRow(row);
       
        switch (column) {
        case 5:
            // Column 5 text has its HTML tags removed before printing.
            columnData = removeHTMLTags(((ReturnsPDFTable)table).getColumnValueStr(column, value));
            break;
        case 0:
            // The thumbnail is loaded from ImageCache only when a URL exists; without a URL or an
            // image, the cell data stays null.
            String imageURL = rest.getThumbnailImageURL();
            Image prodImage = null;
            if (imageURL != null) {
                prodImage = ImageCache.getImage(imageURL);
            }

            Image scaleImage = null;
            if (prodImage != null) {
                // negative width keeps the aspect ratio
                scaleImage = prodImage.getScaledInstance(-1, IMAGE_HEIGHT, Image.SCALE_SMOOTH);
            }
            columnData = scaleImage;
            break;
        case 9:
            // Column 9 ignores the cell value and prints the return's RMA number.
            columnData = rest.getRMANumber();
            break;
        case 2: // brand name
            columnData = ((ReturnsPDFTable)table).getColumnValueStr(column, value);
            if (columnData.toString().length() > MAX_BRAND_PRINT_LENGTH) {
                columnData = ((String) columnData).substring(0, MAX_BRAND_PRINT_LENGTH);
            }
            break;
            
            
        case 14:
            // Column 14 shows "returned / ordered", with the ordered date read from model column
            // 10, which ReturnsPDFTable hides. Both values use column 14's formatting. If only the
            // returned date is present it prints alone; otherwise the ordered date is printed,
            // which may be empty.
            String dateReturned = ((ReturnsPDFTable)table).getColumnValueStr(column, value);
            Object dateOrderedObj = restModel.getValueAt(row, 10);
            String dateOrdered = ((ReturnsPDFTable)table).getColumnValueStr(column, dateOrderedObj);
            if (!StringUtil.isEmpty(dateReturned) && !StringUtil.isEmpty(dateOrdered)) {
                columnData = dateReturned + " / " + dateOrdered;
            } else if (!StringUtil.isEmpty(dateReturned)) {
                columnData = dateReturned;
            } else {
                columnData = dateOrdered;                
            }
            break;
        default:
            columnData = ((ReturnsPDFTable)table).getColumnValueStr(column, value);
        }
        return columnData;
    }

    // allow for right aligned numbers
    @Override
    protected float getAlignmentDeltaX(int column, String valStr, float maxColumnLengthTextWidth, float availColumnWidth) {
        // Other columns return -9999. For credit estimate and total, a widest text of 40 in a
        // 60-unit column gives 40 - 60 - 5 = -25; the transaction column subtracts 7 instead.
        float dataAlignmentDeltaX = -9999;
        switch (column) {
        // Credit Est
        case 11:
        // total
        case 13:
            float unitCostColumnWidth = maxColumnLengthTextWidth;
            dataAlignmentDeltaX = unitCostColumnWidth - availColumnWidth - 5;
            break;
        case 6:
            // Transaction
            float transactionColumnWidth = maxColumnLengthTextWidth;
            dataAlignmentDeltaX = transactionColumnWidth - availColumnWidth - 7;
            break;
        }
        return dataAlignmentDeltaX;
    }

    @Override
    protected String processColumnHeader(final int column, String columnHeader ) {
        String columnName = columnHeader;
        switch (column) {
        case 13:
            // CREDIT TOTAL
            columnName = StringUtil.padLeft(columnName, " ", 10);
            break;
        }
        return columnName;
    }

    @Override
    protected int getProductImageWidth() {
        return IMAGE_WIDTH;
    }

    @Override
    protected int getProductImageHeight() {
        return IMAGE_HEIGHT;
    }
    
    @Override
    protected int drawMultiLineStringData(float lineHeight, int maxLines, BasePDFTableColumn col, float availColWidth, String valStr) throws IOException {
        // Only model column 3 is wrapped here. Text containing a hyphen, as in the existing
        // example, is split at hyphens; other text uses an empty separator. Each line is drawn
        // with a trailing space and the text position moves down by lineHeight.
        if (3 == col.getModelColumnIdx()) {
            List<String> lines = null;
            // for return desc, we prefer word wrapping at '-', as in 'Caliper-Front-Right'
            if (valStr.indexOf("-") != -1) {
                lines = splitToLines(col, availColWidth, valStr, "-");
            } else {
                lines = splitToLines(col, availColWidth, valStr, "");
            }
            for (String line : lines) {
                currentPageStream.drawString(line + " ");
                currentPageStream.moveTextPositionByAmount(0, -1 * lineHeight);
            }
            // Returns the larger of this cell's line count and maxLines, so the row is as tall as
            // its tallest cell.
            return lines.size() > maxLines ? lines.size() : maxLines;
        } else {
            return super.drawMultiLineStringData(lineHeight, maxLines, col, availColWidth, valStr);
        }
    }
}
