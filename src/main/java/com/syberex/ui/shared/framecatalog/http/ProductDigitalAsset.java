package com.syberex.ui.shared.framecatalog.http;

import com.google.gson.annotations.SerializedName;

public class ProductDigitalAsset {
	/**
	 * Each field stays null when its key is absent from the response.
	 */
	@SerializedName("assetName")
	private String assetName = null;
	@SerializedName("assetType")
	private String assetType = null;
	@SerializedName("assetFileType")
	private String assetFileType = null;
	@SerializedName("language")
	private String language = null;
	@SerializedName("assetTypeDescription")
	private String assetTypeDescription = null;
	@SerializedName("assetDescription")
	private String assetDescription = null;
	/**
	 * @return the assetName
	 */
	public String getAssetName() {
		return assetName;
	}
	/**
	 * @param assetName the assetName to set
	 */
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	/**
	 * @return the assetType
	 */
	public String getAssetType() {
		return assetType;
	}
	/**
	 * @param assetType the assetType to set
	 */
	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}
	/**
	 * @return the assetFileType
	 */
	public String getAssetFileType() {
		return assetFileType;
	}
	/**
	 * @param assetFileType the assetFileType to set
	 */
	public void setAssetFileType(String assetFileType) {
		this.assetFileType = assetFileType;
	}
	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}
	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}
	/**
	 * @return the assetTypeDescription
	 */
	public String getAssetTypeDescription() {
		return assetTypeDescription;
	}
	/**
	 * @param assetTypeDescription the assetTypeDescription to set
	 */
	public void setAssetTypeDescription(String assetTypeDescription) {
		this.assetTypeDescription = assetTypeDescription;
	}
	/**
	 * @return the assetDescription
	 */
	public String getAssetDescription() {
		return assetDescription;
	}
	/**
	 * @param assetDescription the assetDescription to set
	 */
	public void setAssetDescription(String assetDescription) {
		this.assetDescription = assetDescription;
	}


}
