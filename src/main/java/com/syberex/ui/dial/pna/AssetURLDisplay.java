/*
 * Turns one CTR0850 asset record into a link entry. The link URL comes from the asset name via
 * ImageURLs. The display name is the asset description, or the asset type when the description is
 * empty, plus a language suffix. The list that numbers duplicate names can later overwrite it.
 */
package com.syberex.ui.dial.pna;

import com.syberex.dca.request.CTR0850;
import com.syberex.ui.shared.DigitalAssetType;
import com.syberex.util.ImageURLs;
import com.syberex.util.StringUtil;

class AssetURLDisplay {
	
	private String displayName;
	private String linkURL;
	private String extension;
	private CTR0850 ctr0850;

	AssetURLDisplay(CTR0850 ctr0850){
		this.ctr0850 = ctr0850;
		init();
	}
	
	private void init() {
		this.linkURL = ImageURLs.getWP3PDFDocURL(ctr0850.getAssetName());
		this.extension = ctr0850.getExtension();
		
		String assetType = ctr0850.getTrimValue("AssetType");
		String assetDesc = ctr0850.getTrimValue("AssetDesc");
		String language = ctr0850.getTrimValue("Language");
				
		String languageName = DigitalAssetType.Language.getEnglishLanguage(language);
		
		StringBuffer strBuff = new StringBuffer();
		if(StringUtil.isNotEmpty(assetDesc)){
			strBuff.append(assetDesc);
		}
		else {
			strBuff.append(assetType);
		}
		
		// The suffix is skipped when the description already names any known language, not just
		// this asset's own; example: type Manual, empty description, language French gives "Manual
		// - French", while description "French Manual" stays unchanged.
		if(StringUtil.isNotEmpty(languageName) && !hasLanguageInAssetDesc(assetDesc)){
			strBuff.append(" - ");
			strBuff.append(languageName);
		}
		
		displayName = strBuff.toString();
	}
	
	private boolean hasLanguageInAssetDesc(String assetDesc){
		String desc = assetDesc.toLowerCase();
		DigitalAssetType.Language[] allLanguages = DigitalAssetType.Language.values();
		for(DigitalAssetType.Language language : allLanguages){
			String lang = language.getEnName().toLowerCase();
			if(desc.contains(lang)){
				return true;
			}
		}
				
		return false;
	}

	public String getExtension() {
		return extension;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public String getDisplayName() {
		return displayName;
	}

	public String getLinkURL() {
		return linkURL;
	}

}
