/*
 * Fills in the thumbnail for one outstanding return once the asset lookup inherited from
 * BaseThumbnailImageRequest delivers its list. Only the first asset is checked. If it is a photo,
 * a thumbnail URL built from its trimmed file name goes to the return, and the owning panel
 * repaints so the row can show the image.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.returns.AuthorizedReturn;
import com.syberex.ui.shared.DigitalAssetType;
import com.syberex.ui.shared.framecatalog.http.ProductDigitalAsset;
import com.syberex.util.ImageURLs;
import com.syberex.util.StringUtil;

import java.util.List;

class AuthorizedReturnsThumbnailRequest extends BaseThumbnailImageRequest
{
    private final AuthorizedReturn authorizedReturn;

    private AuthorizedReturnsPanel authorizedReturnPanel;

    public AuthorizedReturnsThumbnailRequest(AuthorizedReturnsPanel authorizedReturnPanel,
            String productID, String brandID, AuthorizedReturn authorizedReturn)
    {
        super(productID, brandID);
        this.authorizedReturnPanel = authorizedReturnPanel;
        this.authorizedReturn = authorizedReturn;
    }
    @Override
    protected void handleIconsUpdate(List<ProductDigitalAsset> digitalAssetList)
    {
        // done() passes only non-empty lists, so index 0 always exists here; any further assets
        // are ignored.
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

        authorizedReturn.updateImageURLs(URLthumb);
        authorizedReturnPanel.repaint();
    }

}
