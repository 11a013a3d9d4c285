/*
 * One row of the delivery table for a stop. A header row turns an ACR0600 record into a caption
 * made of delivery type, delivery number, action, and user and device. A detail row reads brand,
 * product, quantities, amount, invoice and order from an ACR0700 record, and looks up a cached
 * thumbnail for the product and brand. getValueAt maps each DeliveryTableModel column to one of
 * these fields.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.request.ACR0600;
import com.syberex.dca.request.ACR0700;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.util.ImageURLs;
import com.syberex.util.StringUtil;

class DeliveryDetail extends BaseStopData
{
    private String brandID;
    private String brandDescription;
    private String product;
    private String productDescription;
    private String description;
    private String order;
    private String invoice;
    private Integer ordQty;
    private String dlvQty;
    private Double amount;
    private String sImgFileURL;

    DeliveryDetail(String data, boolean isHeader)
    {
        super(data, isHeader);
    }

    protected @Override String parseHeader(final String data)
    {
        // Example: type "00", delivery "123", action "F", user "U1" and device "D7" give "Delivery
        // 123 Full (U1 - D7)". Unknown type codes fall back to Delivery, and unknown actions give
        // empty text.
        ACR0600 deliveFromStop = new ACR0600 ("ACR0600", data);
        String delType = deliveFromStop.getTrimValue("DeliveryType");
        String deliveryID = StringUtil.removeZeroPrefix(deliveFromStop.getTrimValue("Delivery"));
        String deviceID = deliveFromStop.getTrimValue("Device");
        String userID = deliveFromStop.getTrimValue("User");
        String action = deliveFromStop.getTrimValue("Action");
        return new StringBuilder()
            .append(DeliveryTypes.getDeliveryType(delType))
            .append(" ")
            .append(deliveryID)
            .append(" ").append(ActionTypes.getAction(action))
            .append(" (")
            .append(userID)
            .append(" - ")
            .append(deviceID)
            .append(")").toString();
    }

    protected @Override void parseData(final String data)
    {
        ACR0700 detailsLine = new ACR0700("ACR0700", data);
        brandID = detailsLine.getTrimValue("Brand");
        brandDescription = detailsLine.getTrimValue("BrandDescription");
        productDescription = detailsLine.getTrimValue( "CategoryDescription");
        // Brand and category descriptions are joined with a single space to form the description
        // column.
        description = brandDescription + " " + productDescription;
        product = detailsLine.getTrimValue("Product");
        ordQty = detailsLine.getIntegerValue("Quantity");
        Integer refusedQty = detailsLine.getIntegerValue("QuantityRefused");
        // Delivered quantity is ordered minus refused, stored as a String: 5 ordered and 2 refused
        // gives "3".
        dlvQty = String.valueOf(ordQty.intValue() - refusedQty.intValue());
        amount = new Double(detailsLine.getDoubleValue("Amount", 2));
        // The thumbnail URL is built from product and brand against the configured image server.
        // The image column returns this URL.
        sImgFileURL = getImageLink(product, brandID).getThumbURL();
        // If the cache returns null, isImageAvailable stays false and smallImage stays null.
        thumbnailImage = ImageCache.getImage(sImgFileURL);
        if (thumbnailImage !=null)
        {
        	isImageAvailable = true;
        	// Scales the thumbnail to the table-cell height for drawing inside a row.
        	smallImage = ImageIcons.createScaledImage(thumbnailImage, -1, ImageURLs.ImageSizes.TABLE_CELL.getHeight());
        }
        invoice = detailsLine.getTrimValue("Invoice");
        order = detailsLine.getTrimValue("Order");
    }

    /**
     * Builds a new link object on each call from the current image server setting.
     */
    private ProductBrandImageLink getImageLink(String prodId, String brandId)
    {
        String imageServer = SharedConstants.getImageServer();
        return new ProductBrandImageLink(prodId, brandId, imageServer);
    }

    /**
     * Header rows put their caption in the image column. Their other columns return the detail
     * fields, which are all null because parseData never ran for a header.
     */
    public @Override Object getValueAt(int column)
    {
        Object returnValue = "";
        switch (column)
        {
        case DeliveryTableModel.IMAGE_COL_INDEX:
            if (isHeaderData)
            {
                returnValue = header;
            }
            else
            {
                returnValue = sImgFileURL;
            }
            break;
        case DeliveryTableModel.DESCRIPTION_COL_INDEX:
            returnValue = description;
            break;
        case DeliveryTableModel.PRODUCT_COL_INDEX:
            returnValue = product;
            break;
        case DeliveryTableModel.QUANTITY_ORDERED_COL_INDEX:
            returnValue = ordQty;
            break;
        case DeliveryTableModel.QUANTITY_DELIVERED_COL_INDEX:
            returnValue = dlvQty;
            break;
        case DeliveryTableModel.AMOUNT_COL_INDEX:
            returnValue = amount;
            break;
        case DeliveryTableModel.INVOICE_COL_INDEX:
            returnValue = getInvoice();
            break;
        case DeliveryTableModel.ORDER_COL_INDEX:
            returnValue = order;
            break;
        }
        return returnValue;
    }

    public String getInvoice()
    {
        return invoice;
    }

    public String getOrder()
    {
        return order;
    }

    public String getBrandID()
    {
        return brandID;
    }

    public String getBrandDescription()
    {
        return brandDescription;
    }

    public String getProduct()
    {
        return product;
    }

    public String getProductDescription()
    {
        return productDescription;
    }
}
