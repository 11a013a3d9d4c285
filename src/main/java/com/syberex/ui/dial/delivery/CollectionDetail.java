/*
 * Holds one row of the collection table: either a fixed "Collection" header or an amount and
 * payment type parsed from an ACR0620 record.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.dca.request.ACR0620;

public class CollectionDetail extends BaseStopData
{
    private Double amount;
    private String paymentType;

    public CollectionDetail(String data, boolean isHeader)
    {
        super(data, isHeader);
    }

    protected @Override String parseHeader(final String data)
    {
        return "Collection";
    }

    protected @Override void parseData(String data)
    {
        ACR0620 collDetail = new ACR0620 ("ACR0620", data);
        amount = new Double(collDetail.getDoubleValue("Amount", 2));
        paymentType = collDetail.getTrimValue("RequiredPaymentType");
    }

    /**
     * Column 0 shows the header text on a header row and the amount otherwise. Column 1 always
     * looks up the payment type, even on header rows where paymentType was never set and is null.
     * Any other column gives an empty string.
     */
    public @Override Object getValueAt(int column)
    {
        Object returnValue = "";
        switch (column)
        {
        case CollectionTableModel.AMOUNT_COL_INDEX:
            if (isHeaderData)
            {
                returnValue = header;
            }
            else
            {
                returnValue = amount;
            }
            break;
        case CollectionTableModel.PAYMENT_AMOUNT_COL_INDEX:
            returnValue = PaymentTypes.getPaymentType(paymentType);
            break;
        }
        return returnValue;
    }
}
