/*
 * Turns the digital assets found for a stop's part into a thumbnail on that stop.
 * handleIconsUpdate checks that the first asset is a photo, builds a thumbnail URL from its file
 * name, stores it on the shared stop data and repaints the stop dialog so the image appears.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.ui.dial.returns.BaseThumbnailImageRequest;
import com.syberex.ui.shared.DigitalAssetType;
import com.syberex.ui.shared.framecatalog.http.ProductDigitalAsset;
import com.syberex.util.ImageURLs;
import com.syberex.util.StringUtil;

import java.util.List;

public class PODThumbnailImageRequest extends BaseThumbnailImageRequest 
{
	/**
	 * Stop data that receives the thumbnail URL; it is shared with the dialog that draws it.
	 */
	private BaseStopData stopData;
	private DialogStop dialogStop;

	public PODThumbnailImageRequest(DialogStop dialogStop, BaseStopData stopData, String partNumber, String brand) 
	{
		super(partNumber, brand);
		this.dialogStop = dialogStop;
		this.stopData = stopData;
	}

	/**
	 * Only the first asset in the list is examined, so an empty list makes get(0) throw.
	 */
	protected void handleIconsUpdate(List<ProductDigitalAsset> digitalAssetList) 
	{
		// Only photo assets get a thumbnail on the stop
		ProductDigitalAsset digitalAsset = digitalAssetList.get(0);
		String fileName = StringUtil.safeTrim(digitalAsset.getAssetName());
		String fileType = StringUtil.safeTrim(digitalAsset.getAssetType());
		if (!DigitalAssetType.isPhoto(fileType, fileName))
		{
			return;
		}

		// Only the file name reaches getThumbURL; the other three arguments are passed as null.
		String ThumbnailURL = ImageURLs.getThumbURL(null, null, null, 
				fileName);
		stopData.updateImageThumbnail(ThumbnailURL);
		// The repaint must follow the update so the dialog draws the stop with its new thumbnail.
		dialogStop.repaint();
	}
	
}
