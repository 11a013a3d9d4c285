/*
 * Wraps one eligible-return record from an ACR0210 reply with what the returns search screen
 * shows. That covers the invoice date, the cached thumbnail and a copy scaled to 24 pixels high, a
 * Y or blank image flag, a comment noting freight credit reversal, and the freight credit with its
 * sign flipped. The images stay null until updateImageURLs supplies a thumbnail URL, because the
 * inherited image setup is overridden to do nothing. deductEligibleQuantity lowers the remaining
 * quantity as RMAs are created against the record.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.request.ACR0210;
import com.syberex.dca.returns.EligibleReturn;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.util.MathUtil;
import com.syberex.util.StringUtil;

import java.awt.Image;
import java.util.Date;

public class DIALEligibleReturn extends EligibleReturn 
{
    private static final String SUBJECT_TO_FREIGHT_CREDIT_REVERSAL_KEY =
        "Table.Returns.Comment.value";

    private static final String IMG_AVAIL_STR = "Y";

    private Image image83;
    private Image image24;
    private Date invoiceDate;

    public DIALEligibleReturn(ACR0210 request) 
    {
        super(request);

        invoiceDate = request.getDateValue("InvoiceDate");
    }
    private void createImages()
    {
        if (imageAvailable)
        {
            image83 = ImageCache.getImage(thumbnailImageURL);

            if (image83 != null)
            {
                // A width of -1 makes AWT keep the aspect ratio, so a 100x83 image becomes about
                // 29x24. When the cache returns null, image83 becomes null but image24 keeps its
                // previous value.
                image24 = image83.getScaledInstance(-1, 24, Image.SCALE_SMOOTH);
            }
        }
    }
    public void updateImageURLs(String thumbnailUrl)
    {
        super.updateImageURLs(thumbnailUrl);

        createImages();
    }
    public Image getImage24()
    {
        return image24;
    }
    public Image getImage83()
    {
        return image83;
    }
    public String getImageAvailableStr()
    {
        if (imageAvailable)
            return IMG_AVAIL_STR;
        else
            return "";
    }
    public void deductEligibleQuantity(int rmaQty)
    {
        // No lower bound is applied. With 5 eligible and an RMA for 2, the remainder is 3. Callers
        // compare the result with 0 to drop an exhausted record.
        eligibleReturnQty -= rmaQty;
    }
    public String getFormattedComment()
    {
        StringBuffer commentBuffer = new StringBuffer();

        // With a non-zero credit and the comment Damaged, the result is Damaged, then " - ", then
        // the localized reversal text. With no comment, only that text is used.
        if (!MathUtil.isZero(freightCredit))
        {
            String reverseInvoice =
                UIMessages.getString(SUBJECT_TO_FREIGHT_CREDIT_REVERSAL_KEY);

            if (!StringUtil.isEmpty(comment))
            {
                commentBuffer.append(comment).append(" - ");
                commentBuffer.append(reverseInvoice);
            }
            else
            {
                commentBuffer.append(reverseInvoice);
            }
        }
        else
        {
            commentBuffer.append(comment);
        }
        return commentBuffer.toString();
    }
    public Date getInvoiceDate()
    {
        return invoiceDate;
    }
    public double getFRCAmount()
    {
        if (!MathUtil.isZero(freightCredit))
        {
            return freightCredit * -1;
        }
        else
        {
            return freightCredit;
        }
    }
    /* 
     * null image - leave image null then
     * getImage24() and getImage83() will return null as well
     */
    @Override
    protected void initImageURLs(String twentyFourUrl, String eightyThreeUrl)
    {
    }
}
