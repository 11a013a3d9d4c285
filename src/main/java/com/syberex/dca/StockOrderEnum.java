/*
 * Fixed set of stock-list product lists, written as a class with a private constructor and public
 * constants. Each constant holds a product number, a message key and an application ID. Message
 * keys are derived by appending suffixes to the base key, lookups scan the array returned by
 * values(), and equals and hashCode compare all three fields.
 */
package com.syberex.dca;

import com.syberex.util.StringUtil;

/**
 * Enumerated Type for the stock list product lists.
 */
public class StockOrderEnum {
	
	private static final String SPECIALS_KEY = "StockOrder.Specials";
	private static final String POPULAR_GENERAL_KEY = "StockOrder.PopularGeneral";
	private static final String POPULAR_REPLACEMENT_KEY = "StockOrder.PopularReplacement";
	private static final String PURCHASED_KEY = "StockOrder.Purchased";
	
	public static final String STOCK_LIST_PROD = "**STOCKLIST";
	private String key;
	private String productNo;
	private String applcationID;
	
	public static final StockOrderEnum YOUR_PURCHASES = new StockOrderEnum(STOCK_LIST_PROD, PURCHASED_KEY, "99000000001");
	public static final StockOrderEnum POPULAR_REPLACEMENT = new StockOrderEnum(STOCK_LIST_PROD, POPULAR_REPLACEMENT_KEY, "99000000002");
	public static final StockOrderEnum POPULAR_GENERAL = new StockOrderEnum(STOCK_LIST_PROD, POPULAR_GENERAL_KEY, "99000000003");
	public static final StockOrderEnum SPECIALS = new StockOrderEnum(STOCK_LIST_PROD, SPECIALS_KEY, "99000000004");
	public static final StockOrderEnum CLEARANCE = new StockOrderEnum(STOCK_LIST_PROD, "Clearance", "99000000005");
	public static final StockOrderEnum NEW = new StockOrderEnum(STOCK_LIST_PROD + 6, "New", "99000000006");
	public static final StockOrderEnum FEATURED = new StockOrderEnum(STOCK_LIST_PROD, "Featured", "99000000007");
	public static final StockOrderEnum MANAGED = new StockOrderEnum(STOCK_LIST_PROD, "Managed", "99000000008");
	
	private StockOrderEnum(String productNo, String key, String applicationID) {
		this.productNo = productNo;
		this.key = key;
		this.applcationID = applicationID;
	}

	/**
	 * Example: YOUR_PURCHASES yields StockOrder.Purchased.display; getNameKey and getToolTips
	 * append .name and .tip the same way.
	 */
	public String getDisplayNameKey() {
		return key + ".display";
	}

	public String getNameKey() {
		return key + ".name";
	}
	
	public String getProductNo(){
		return this.productNo;
	}

	public String getApplicationID() { 
		return applcationID;
	}

	public String toString() {
	      return key;
	}
	
	/**
	 * Matches the full name key, so callers pass for example StockOrder.Purchased.name rather than
	 * the base key; returns null when nothing matches.
	 */
	public static StockOrderEnum valueOfByName(String name) {
		StockOrderEnum[] soes = StockOrderEnum.values();
		for (int i = 0; i < soes.length; i++) {
			StockOrderEnum ste = soes[i];
			if(ste.getNameKey().equals(name)){
				return ste;
			}
		}
		return null;
	}
	
	public static StockOrderEnum valueOfByValue(String value) {
		StockOrderEnum[] soes = StockOrderEnum.values();
		for (int i = 0; i < soes.length; i++) {
			StockOrderEnum ste = soes[i];
			if(ste.getNameKey().equals(value)){
				return ste;
			}
		}
		return null;
	}

	/**
	 * Builds a new array of three constants, YOUR_PURCHASES, POPULAR_REPLACEMENT and
	 * POPULAR_GENERAL, so both lookups see only these three.
	 */
	public static StockOrderEnum[] values() {
		 StockOrderEnum[] soes = {YOUR_PURCHASES, POPULAR_REPLACEMENT, POPULAR_GENERAL};
		 return soes;
	}

	/**
	 * Null or empty input gives false; otherwise surrounding whitespace is trimmed before
	 * comparing, so " **STOCKLIST " matches.
	 */
	public static boolean isStockListProductNo(String productNo) {
		if(StringUtil.isEmpty(productNo)){
			return false;
		}
		return STOCK_LIST_PROD.equals(productNo.trim());
	}

	/**
	 * Combines all three fields with the usual 31 multiplier, with null fields counting as 0, so
	 * equal objects hash alike.
	 */
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((applcationID == null) ? 0 : applcationID.hashCode());
		result = PRIME * result + ((key == null) ? 0 : key.hashCode());
		result = PRIME * result + ((productNo == null) ? 0 : productNo.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if(this == obj){
			return true;
		}
		if(obj == null){
			return false;
		}
		if(getClass() != obj.getClass()){
			return false;
		}
		final StockOrderEnum other = (StockOrderEnum) obj;
		if(applcationID == null){
			if(other.applcationID != null){
				return false;
			}
		} else if(!applcationID.equals(other.applcationID)){
			return false;
		}
		if(key == null){
			if(other.key != null){
				return false;
			}
		} else if(!key.equals(other.key)){
			return false;
		}
		if(productNo == null){
			if(other.productNo != null){
				return false;
			}
		} else if(!productNo.equals(other.productNo)){
			return false;
		}
		return true;
	}


	public String getToolTips() {
		return key + ".tip";
	}
}
