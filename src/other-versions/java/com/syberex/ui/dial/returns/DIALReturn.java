/*
 * Extends an authorized RMA line with what the outstanding-returns table shows. That covers the
 * invoice date, the cached thumbnail and a 24-pixel-high copy, the Y or blank flag for the Img
 * column, a comment noting freight credit reversal, and the sign-flipped freight credit for the
 * FCR column. It is built either from a create-RMA reply plus its source eligible return, or from
 * an open RMA line record. The images stay null until updateImageURLs supplies a thumbnail URL,
 * because the inherited image setup is overridden to do nothing.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.request.ACR0035;
import com.syberex.dca.request.ACR0250;
import com.syberex.dca.returns.AuthorizedReturn;
import com.syberex.dca.returns.EligibleReturn;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.util.MathUtil;
import com.syberex.util.StringUtil;

import java.awt.Image;
import java.util.Date;

public class DIALReturn extends AuthorizedReturn 
{
    private static final String SUBJECT_TO_FREIGHT_CREDIT_REVERSAL_KEY =
        "Table.Returns.Comment.value";

    private static final String IMG_AVAIL_STR = "Y";

    private Image image83;
    private Image image24;
    private Date invoiceDate;
    public DIALReturn(ACR0250 request, int rmaQty, String returnReasonCode,
            String returnReasonText, EligibleReturn eligibleReturn) 
    {
        super(request, rmaQty, returnReasonCode, returnReasonText,
            eligibleReturn);

        // The date is copied from the eligible return, so the caller must pass a
        // DIALEligibleReturn or the cast throws.
        invoiceDate = 
            ((DIALEligibleReturn)eligibleReturn).getInvoiceDate();
    }
    public DIALReturn(ACR0035 request)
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
                // Width -1 keeps the aspect ratio while scaling to 24 pixels high. When the cache
                // returns null, image83 becomes null but image24 keeps its previous value.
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
        {
            return IMG_AVAIL_STR;
        }
        else
        {
            return "";
        }
    }
    public String getFormattedComment()
    {
        StringBuffer commentBuffer = new StringBuffer();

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
    public double getFCRAmount()
    {
        if (!MathUtil.isZero(freightCredit))
        {
            // A credit of 12.5 is shown as -12.5. A value that isZero accepts is returned
            // unchanged.
            return freightCredit * -1;
        }
        else
        {
            return freightCredit;
        }
    }
    @Override
    protected void initImageURLs(String twentyFourUrl, String eightyThreeUrl)
    {
    }
}
