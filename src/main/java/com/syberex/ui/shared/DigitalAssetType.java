/*
 * Maps short asset codes to display descriptions through case-insensitive lookups on the constant
 * names. The nested Language enum maps language codes to English and native names.
 */
package com.syberex.ui.shared;

import java.util.EnumSet;

public enum DigitalAssetType {
	MSD("MSD","Material Safety Data Sheet"),
	BRO("BRO","Brochure"),
	BUL("BUL","Technical Bulletin"),
	FAB("FAB","Features and Benefits"),
	INS("INS","Installation Instructions"),
	ISG("ISG","Illustration Guide"),
	PDB("PDB","Product Brochure"),
	WAR("WAR","Warranty"),
	MP4("MP4", "Video"),
	P01("P01", "Photo"),
	P02("P02", "Photo"),
	P03("P03", "Photo"),
	P04("P04", "Photo"),
	P05("P05", "Photo"),
	P06("P06", "Photo"),
	P07("P07", "Photo");

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the desc
	 */
	public String getDescription() {
		return desc;
	}

	private DigitalAssetType(String type, String desc) {
		this.type = type;
		this.desc = desc;
	}
	
	/**
	 * Only the eight document codes MSD through WAR count as additional assets, so MP4 and P01 to
	 * P07 give false. The match ignores case, so "bro" gives true, and a null code gives false.
	 */
	public static boolean hasAdditionalAsset(String assetType) {
		for (DigitalAssetType d : EnumSet.of(DigitalAssetType.MSD, 
				DigitalAssetType.BRO, DigitalAssetType.BUL, DigitalAssetType.FAB, 
				DigitalAssetType.INS, DigitalAssetType.ISG, DigitalAssetType.PDB, 
				DigitalAssetType.WAR)) {
			if (d.name().equalsIgnoreCase(assetType)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Searches all sixteen constants, so P01 to P07 each give "Photo". An unknown or null code
	 * returns null.
	 */
	public static String getAssetDisplayName(String assetType) {
		for (DigitalAssetType d : DigitalAssetType.values()) {
			if (d.name().equalsIgnoreCase(assetType)) {
				return d.getDescription();
			}
		}
		return null;
	}
	
	/**
	 * Needs both a photo code and an extension containing ".jpg" after lowercasing: ("p03",
	 * "IMG.JPG") gives true, while ("P03", "x.jpeg") gives false. assetExt is read only after a
	 * photo code matches, so it must be non-null in that case.
	 */
	public static boolean isPhoto(String assetType, String assetExt) {
		for (DigitalAssetType d : EnumSet.of(DigitalAssetType.P01,
				DigitalAssetType.P02, DigitalAssetType.P03, DigitalAssetType.P04,
				DigitalAssetType.P05, DigitalAssetType.P06, DigitalAssetType.P07)) {
			if (d.name().equalsIgnoreCase(assetType) && assetExt.toLowerCase().contains(".jpg")) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Each constant passes its own name as type, so getType() always equals name().
	 */
	private String type;
	private String desc;
	
	public enum Language {	
		
		DE("German", "Deutsch"),
		EN("English", "English"),
		FR("French", "Fran\u00e7ais"),
		ES("Spanish", "Espa\u00f1ol"),
		IT("Italian", "Italiano");

		private String enName;
		private String nativeName;

		private Language(String enName, String nativeName) {
			this.enName = enName;
			this.nativeName = nativeName;
		}

		/**
		 * @return the enName
		 */
		public String getEnName() {
			return enName;
		}

		/**
		 * @return the nativeName
		 */
		public String getNativeName() {
			return nativeName;
		}
		
		/**
		 * Falls back to the code it was given rather than null: "pt" returns "pt", and "de"
		 * returns "German".
		 */
		public static String getEnglishLanguage(String iso) {
			for (DigitalAssetType.Language l : DigitalAssetType.Language.values()) {
				if (l.name().equalsIgnoreCase(iso)) {
					return l.getEnName();
				}
			}
			
			return iso;
		}
		
		public static String getNativeLanguage(String iso) {
			for (DigitalAssetType.Language l : DigitalAssetType.Language.values()) {
				if (l.name().equalsIgnoreCase(iso)) {
					return l.getNativeName();
				}
			}
			
			return iso;
		}
	}
}
