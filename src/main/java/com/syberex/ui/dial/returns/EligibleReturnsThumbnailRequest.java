/*
 * Applies a fetched product thumbnail to one eligible return in the search results. When the first
 * asset of the non-empty list from BaseThumbnailImageRequest is a photo, its trimmed file name
 * becomes a thumbnail URL, the return builds its images from it, and the results panel repaints.
 */
package com.syberex.ui.dial.returns;

import com.syberex.ui.shared.DigitalAssetType;
import com.syberex.ui.shared.framecatalog.http.ProductDigitalAsset;
import com.syberex.util.ImageURLs;
import com.syberex.util.StringUtil;

import java.util.List;

class EligibleReturnsThumbnailRequest extends BaseThumbnailImageRequest
{
    private final DIALEligibleReturn eligileReturn;

    private ReturnsSearchResults eligileReturnPanel;

    public EligibleReturnsThumbnailRequest(
            ReturnsSearchResults eligibleReturnsPanel, String productID,
            String brandID, DIALEligibleReturn eligibleReturn)
    {
        super(productID, brandID);
        this.eligileReturnPanel = eligibleReturnsPanel;
        this.eligileReturn = eligibleReturn;
    }
    @Override
    protected void handleIconsUpdate(List<ProductDigitalAsset> digitalAssetList)
    {
        ProductDigitalAsset asset = digitalAssetList.get(0);
        String fileName = StringUtil.safeTrim(asset.getAssetName());
        if (!DigitalAssetType.isPhoto(StringUtil.safeTrim(asset.getAssetType()),
                fileName))
        {
            return;
        }

        // we want the thumbnail
        String URLthumb =
            ImageURLs.getThumbURL(null, null, null, fileName);

        // DIALEligibleReturn.updateImageURLs also loads the cached image and its 24-pixel copy, so
        // the images exist before the repaint.
        eligileReturn.updateImageURLs(URLthumb);
        eligileReturnPanel.repaint();
    }

}
