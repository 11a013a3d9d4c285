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

/**
 * Extension of base AuthorizedReturn that keeps the images at instantiation
 * instead of doing image caching on each query.
 */
public class DIALReturn extends AuthorizedReturn
{
    private static final String SUBJECT_TO_FREIGHT_CREDIT_REVERSAL_KEY = "Table.Returns.Comment.value";
    private static final String IMG_AVAIL_STR = "Y";

    private Image image83;
    private Image image24;
    private Date invoiceDate;

    /**
     * Constructor.
     * @param acr0250 server request (create rma)
     * @param rmaQty int
     * @param reason String
     * @param reasonText String
     * @param eligibleReturn EligibleReturn
     */
   	public DIALReturn( ACR0250 acr0250, int rmaQty, String reason, String reasonText, EligibleReturn eligibleReturn  )
	{
		super( acr0250, rmaQty, reason, reasonText, eligibleReturn );
        // The cast requires a DIALEligibleReturn; any other EligibleReturn throws
        // ClassCastException.
        invoiceDate = ((DIALEligibleReturn)eligibleReturn).getInvoiceDate();

        // Runs after super because it reads the inherited imageAvailable and thumbnailImageURL.
        createImages();
    }
    /**
     * Constructor.
     * @param acr0035 server request (open rma lines)
     */
    public DIALReturn( ACR0035 acr0035 )
    {
        super(acr0035);
        // Open RMA lines take their invoice date from the ACR0035 response itself.
        invoiceDate = acr0035.getDateValue("InvoiceDate");

        createImages();
    }

    private void createImages()
    {
        if (imageAvailable)
        {
            image83 = ImageCache.getImage(thumbnailImageURL);
            if (image83 != null)
            {
                // A width of -1 keeps the aspect ratio at 24 pixels high. image24 stays null when
                // the cache returned no image.
                image24 = image83.getScaledInstance(-1, 24, Image.SCALE_SMOOTH);
            }
        }
    }

    /**
     * Returns the image stored at instantiation.
     * @return image
     */
    public Image getImage24()
    {
        return image24;
    }

    /**
     * Returns the image stored at instantiation.
     * @return image
     */
    public Image getImage83()
    {
        return image83;
    }

    /**
     * Returns image availability as a string.
     * @return image availability string
     */
    public String getImageAvailableStr()
    {
        // Gives "Y" when an image exists, otherwise an empty string.
        if (imageAvailable)
        {
           return IMG_AVAIL_STR;
        }
        return "";
    }


    /**
     * <b>Return Comment</b>
     * Display Freight comment when freightCredit is non-zero
     *
     * @return String
     */
    public String getFormattedComment()
    {
        // Example: comment "Damaged" with a non-zero credit gives "Damaged - " plus the reversal
        // text. With a zero credit a null comment becomes the text "null".
        StringBuffer returnComment = new StringBuffer();

        if(!MathUtil.isZero(freightCredit))
        {
            String subjectToFreightReversalText =
                UIMessages.getString(SUBJECT_TO_FREIGHT_CREDIT_REVERSAL_KEY);
            if(!StringUtil.isEmpty(comment))
            {
                returnComment.append(comment).append(" - ");
                returnComment.append(subjectToFreightReversalText);
            }
            else
                returnComment.append(subjectToFreightReversalText);
        }
        else //default comment display
            returnComment.append(comment);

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

    public double getFCRAmount()
    {
        // A credit of 12.50 shows as -12.50. Zero is skipped because 0 * -1 gives -0.0, shown as
        // -0.00.
        double fcrAmount = freightCredit;

        //    Do Not Display -0.00 if the amount is Zero
        if(!MathUtil.isZero(freightCredit))
        {
            fcrAmount = freightCredit * -1 ;
        }

        return fcrAmount;
    }
}
