/*
 * Supplies the image column for a buyers-guide tile, taking both the thumbnail and the full image
 * from the item's product image. getThumbnailURL returns null when the item has no product image.
 * showImage returns without opening a dialog when the image or its link is missing, and otherwise
 * opens the dialog with the image product ID, the tile's product description and the brand
 * description.
 */
package com.syberex.ui.shared.framecatalog.buyersguide;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.igcatalog.CatalogProductImage;
import com.syberex.dca.igcatalog.IGBuyersItem;
import com.syberex.ui.shared.framecatalog.BasePartDetailTile;
import com.syberex.ui.shared.framecatalog.PartTileImagePanel;

class BGPartTileImagePanel extends PartTileImagePanel {

    private IGBuyersItem buyersItem;
    private String productDesc;

    public BGPartTileImagePanel(BasePartDetailTile tileObject, IGBuyersItem buyersItem,
                                String productDesc) {

        super(tileObject);
        this.buyersItem = buyersItem;
        this.productDesc = productDesc;
    }

    protected String getThumbnailURL() {
        CatalogProductImage productImage = buyersItem.getProductImage();
        if (productImage != null) {
            return super.getProductImageThumbnailURL(productImage);
        }
        return null;
    }

    public void showImage() {
        CatalogProductImage productImage = buyersItem.getProductImage();
        if (productImage == null) {
            return;
        }

        ProductBrandImageLink productImageLink = productImage.getImageLink();
        if (productImageLink == null) {
            return;
        }

        showImageDialog(productImage.getImageProductID(), productDesc, productImage.getImageBrandDesc(),
                productImageLink);
    }
}
