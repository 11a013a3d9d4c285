/*
 * Holds the asset records fetched for one product and derives a thumbnail URL from them. Only the
 * first record is checked: the result is its thumbnail URL when that record is a photo, and null
 * when the list is empty or the first record is not a photo.
 */
package com.syberex.ui.shared.digitalassets;

import com.syberex.dca.request.CTR0850;
import com.syberex.ui.shared.DigitalAssetType;
import com.syberex.util.ImageURLs;

import java.util.ArrayList;
import java.util.List;

public class DigitalAssetRequestResult 
{
	private List<CTR0850> ctr0850List;
	

	public DigitalAssetRequestResult()
	{
		// Starts with an empty list, so getThumbnailURL returns null before any records are set.
		this.ctr0850List = new ArrayList<CTR0850>();
	}

	public void setCTR0850List(List<CTR0850> ctr0850List)
	{
		this.ctr0850List = ctr0850List;
	}

	public List<CTR0850> getCTR0850List() 
	{
		return ctr0850List;
	}
	
	
	public String getThumbnailURL()
	{
		if (ctr0850List.isEmpty())
		{
			return null;
		}
		
		CTR0850 ctr0850 = ctr0850List.get(0);
		String assetName = ctr0850.getAssetName();
		String assetType = ctr0850.getTrimValue("AssetType");
		if (!DigitalAssetType.isPhoto(assetType,assetName))
		{
			return null;
		}

		return ImageURLs.getThumbURL(null, null,null, assetName);
	}
	
}
