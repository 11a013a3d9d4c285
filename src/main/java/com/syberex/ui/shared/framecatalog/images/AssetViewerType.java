/*
 * Classifies a CTR0850 asset by a case-insensitive ".jpg" or ".pdf" anywhere in its name, checking
 * JPG first; any other name gives null.
 */
package com.syberex.ui.shared.framecatalog.images;

import com.syberex.dca.request.CTR0850;

public enum AssetViewerType {
	JPG, PDF;
	
	public static AssetViewerType getType(CTR0850 ctr0850) {		
		String assetName = ctr0850.getAssetName();
		if (assetName.toLowerCase().contains(".jpg")) {
			return JPG;  // JPG files
		} else if (assetName.toLowerCase().contains(".pdf")) {
			return PDF;  // PDF Files
		}
		return null;
	}

}
