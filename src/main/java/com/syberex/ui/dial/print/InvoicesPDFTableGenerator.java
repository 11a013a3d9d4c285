/*
 * Produces the invoices PDF report on top of BasePDFTableGenerator. It supplies an
 * InvoicesPDFTable, the customer address, and titles that include the summary's date range. It
 * right-aligns the price column and, when prices are shown, draws a block of invoice, credit and
 * grand totals after the table. The InvoicesSummary given to the constructor decides both whether
 * prices appear and which dates are printed. All drawing goes to the inherited currentPageStream
 * at currentX/currentY.
 */
package com.syberex.ui.dial.print;

import com.syberex.dca.CustomerAddress;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.invoice.InvoicesSummary;
import com.syberex.ui.dial.invoice.InvoicesTableModel;
import com.syberex.util.StringUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class InvoicesPDFTableGenerator extends BasePDFTableGenerator {
    private InvoicesSummary invoicesSummary;

    public InvoicesPDFTableGenerator(JTable table, InvoicesTableModel model, InvoicesSummary invoicesSummary) {
        super(table, model, true);
        this.invoicesSummary = invoicesSummary;
    }

    @Override
    public BasePDFTable createPDFTable(JTable table) {
        return new InvoicesPDFTable(table, invoicesSummary.isDisplayPrice());
    }

    @Override
    protected CustomerAddress getCustomerAddress() {
        // Reads the address of the default ship-to from the CustomerProfile singleton; the result
        // can still be null after the second lookup.
        CustomerAddress custAddr = CustomerProfile.getInstance().getCustInfo()
                .getCustAddr(CustomerProfile.getInstance().getCustInfo().getDefShipto());
        if (custAddr == null) {
            custAddr = CustomerProfile.getInstance().getCustInfo()
                    .getCustAddr(CustomerProfile.getInstance().getCustInfo().getDefShipto());
        }
        return custAddr;
    }

    @Override
    protected String getCustomerAddressLabel() {
        return UIMessages.getString("Invoices.Print");
    }

    @Override
    protected void drawAdditionalTableTitle() throws IOException {
        // The Helvetica 15 font stays set on the shared page stream after this method returns.
        currentPageStream.setFont(PDType1Font.HELVETICA, 15);
        final String additionalTableTitle = getAdditionalTableTitle();
        currentPageStream.drawString(additionalTableTitle);
    }

    @Override
    protected String getTableTitle() {
        return UIMessages.getString("Invoices.Table.Label") + ":  ";
    }

    private String getAdditionalTableTitle() {
        // From and to dates are millisecond timestamps from the summary, formatted as MM/dd/yyyy
        // in the default time zone and joined with " - ".
        final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        String fromDate = format.format(new Date(invoicesSummary.getFromDate()));
        String toDate = format.format(new Date(invoicesSummary.getToDate()));

        return fromDate + " - " + toDate;
    }

    @Override
    protected Object processColumnData(BasePDFTable table, int row, TableModel model, int column, Object value) {
        return table.getColumnValueStr(column, value);
    }

    @Override
    protected float getAlignmentDeltaX(int column, String valStr, float maxColumnLengthTextWidth, float availColumnWidth) {
        // Every column except 6 returns -9999. For column 6, with a widest text of 50 and an
        // available width of 60, the offset is 50 - 60 - 20 = -30.
        float dataAlignmentDeltaX = -9999;
        switch (column) {
        case 6:
            float unitPriceColumnWidth = maxColumnLengthTextWidth;
            dataAlignmentDeltaX = unitPriceColumnWidth - availColumnWidth - 20;
            break;
        }
        return dataAlignmentDeltaX;
    }

    /*
     * Override method to print summary data at the end of the table
     */
    @Override
    protected void drawSummaryData(BasePDFTable table) {
        try {
            // When prices are hidden, the summary is skipped entirely, which matches column 6
            // being hidden in InvoicesPDFTable.
            if (invoicesSummary.isDisplayPrice()) {
                // Reserves 120 units, enough for the rule plus three 20-unit rows.
                ensureEnoughSpace(table, 120);
                super.drawThickLine(currentX, currentY);
                PDType1Font font = PDType1Font.HELVETICA;
                float fontSize = 12;
                // One text block holds all three rows; drawSummaryDetail moves relative to the
                // current text position, so each row lands 20 units below the previous one.
                currentPageStream.beginText();
                currentPageStream.setFont(font, fontSize);
                currentPageStream.moveTextPositionByAmount(currentX, currentY);
                drawSummaryDetail(UIMessages.getString("Invoices"), invoicesSummary.getInvoicesTotal(), font, fontSize);
                drawSummaryDetail(UIMessages.getString("Credits"), invoicesSummary.getCreditsTotal(), font, fontSize);
                // The stream switches to bold for the total, but the plain font and size passed
                // below are still used to measure the value's width for alignment.
                currentPageStream.setFont(PDType1Font.HELVETICA_BOLD, 12);
                drawSummaryDetail(UIMessages.getString("Total"), invoicesSummary.getGrandTotal(), font, fontSize);
                currentPageStream.endText();

            }
        } catch (IOException e) {
            // The IOException is logged and not rethrown, so the rest of the PDF generation
            // continues.
            logger.warn("Cannot print Invoices summary: ", e);
        }
    }

    protected void drawSummaryDetail(String label, String value, PDFont font, float fontSize) throws IOException {
        // An empty value draws nothing and moves nothing, so a missing total leaves no blank row.
        if (!StringUtil.isEmpty(value)) {
            float neededSpace = getNextDeltaY();
            currentPageStream.moveTextPositionByAmount(0, neededSpace);
            currentPageStream.drawString(label);
            // Right-aligns the value to a point 110 units right of the label start: a value 40
            // wide starts at 70. The move back afterwards returns to the label column for the next
            // row.
            float printedOffset = 110 - getStringPrintWidth(value, font, fontSize);
            currentPageStream.moveTextPositionByAmount(printedOffset, 0);
            currentPageStream.drawString(value);
            currentPageStream.moveTextPositionByAmount(-1 * printedOffset, 0);
        }

    }

    private float getNextDeltaY() {
        // Constant step of 20 units downward per summary row.
        return -20;
    }
}
