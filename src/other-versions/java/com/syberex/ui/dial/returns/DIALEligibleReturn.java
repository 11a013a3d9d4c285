/*
 * Wraps an eligible-return record from an ACR0210 reply for the DIAL returns screen. At
 * construction it reads the invoice date, fetches the thumbnail, and scales a 24-pixel-high copy,
 * so the cell renderers reuse stored images. The class also formats the comment shown with a
 * freight-credit note. It negates the freight credit for display, and it lowers the eligible
 * quantity when a return is created.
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

public class DIALEligibleReturn
    extends EligibleReturn
{
    private static final String SUBJECT_TO_FREIGHT_CREDIT_REVERSAL_KEY = "Table.Returns.Comment.value";
    private static final String IMG_AVAIL_STR = "Y";

    /**
     * Stays null when no image is available or the cache lookup returns null.
     */
    private Image image83;
    /**
     * Set only when image83 is not null.
     */
    private Image image24;
    private Date invoiceDate;

    public DIALEligibleReturn(ACR0210 acr)
    {
        super(acr);

        // The value is read after the superclass constructor has run.
        invoiceDate = acr0210.getDateValue( "InvoiceDate" );

        createImages();
    }

    private void createImages()
    {
        if (imageAvailable)
        {
            // The thumbnail is fetched only when imageAvailable is true.
            image83 = ImageCache.getImage(thumbnailImageURL);

            if (image83 != null)
            {
                // A width of -1 keeps the aspect ratio, and the height is fixed at 24 pixels.
                image24 = image83.getScaledInstance(-1, 24, Image.SCALE_SMOOTH);
            }
        }
    }

    public Image getImage24()
    {
        return image24;
    }

    public Image getImage83()
    {
        return image83;
    }

    /**
     * Returns "Y" when an image is available and an empty string otherwise.
     */
    public String getImageAvailableStr()
    {
        if (imageAvailable)
        {
           return IMG_AVAIL_STR;
        }
        return "";
    }

    /**
     * Called by DialCreateRMARequest before it checks for zero. For example, 5 eligible minus 2
     * leaves 3. The quantity is not checked against the current count.
     */
    public void deductEligibleQuantity(int rmaQty)
    {
        eligibleReturnQty -= rmaQty;
    }

    /**
     * <b>Return Comment</b>
     * Display Freight comment when freightCredit is non-zero
     *
     * @return String
     */
    public String getFormattedComment()
    {
        StringBuffer returnComment = new StringBuffer();

        // The note is added only when freightCredit is non-zero.
        if (!MathUtil.isZero(freightCredit))
        {
            String subjectToFreightReversalText = 
                UIMessages.getString(SUBJECT_TO_FREIGHT_CREDIT_REVERSAL_KEY);
            // With a comment of "Damaged", the result is "Damaged - " followed by the note. With
            // an empty comment, the result is the note alone.
            if (!StringUtil.isEmpty(comment))
            {
                returnComment.append(comment).append(" - ");
                returnComment.append(subjectToFreightReversalText);
            }
            else
            {
                returnComment.append(subjectToFreightReversalText);
            }
        }
        else
        {
            //     default comment display
            returnComment.append(comment);
        }

        return returnComment.toString();
    }
    /**
     * Retrieves the invoice date.
     * @return the invoice date
     */
    public Date getInvoiceDate()
    {
        return invoiceDate;
    }

    /**
     * A non-zero freightCredit is negated, so 12.5 becomes -12.5. A zero value is returned
     * unchanged, which avoids the -0.0 that negation would produce.
     */
    public double getFRCAmount()
    {
        double fcrAmount = freightCredit;

        // Do Not Display -0.00 if the amount is Zero
        if (!MathUtil.isZero(freightCredit))
            fcrAmount = freightCredit * -1 ;

        return fcrAmount;
    }
}
