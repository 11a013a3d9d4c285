/*
 * Two fixed order types, SK and ST, each a code with a description, held in a final class with a
 * private constructor. valueOf maps a code back to its constant, and the two is-methods test
 * whether a code or a description belongs to SK.
 */
package com.syberex.dca;

import com.syberex.util.StringUtil;

/**
 * Enumerated Type for the different stock order types.
 */
public final class StockOrderType {
	
	public static final StockOrderType SK = new StockOrderType("SK", "DC Direct Order");
	
	public static final StockOrderType ST = new StockOrderType("ST", "Regular Order");
	
	private String type;
	private String description;

	/**
	 * @param type
	 * @param description
	 */
	private StockOrderType(String type, String description){
		this.type = type;
		this.description = description;
		
	}
	
	/**
	 * @return the type code
	 */
	public String getType() {
		return type;
	}

	public 	String getDescription() {
		return description;
	}

	/**
	 * Used to lookup the stock order type for a given type code.
	 * 
	 * @param typeCode
	 * @return the matching type, or null if none matches.
	 */
	public static StockOrderType valueOf(String typeCode) {
		// Linear, case-sensitive scan over values(); a null or unknown code returns null because
		// equals never matches it.
		StockOrderType[] types = StockOrderType.values();
		for (int i = 0; i < types.length; i++) {
			StockOrderType stockOrder = types[i];
			if(stockOrder.getType().equals(typeCode)){
				return stockOrder;
			}
		}
		return null;
	}
	
	/**
	 * True only for the exact code SK; empty, unknown and ST codes all give false.
	 */
	public static boolean isStockOrder(String value) {
		if(StringUtil.isEmpty(value)){
			return false;
			
		}
		 StockOrderType type = valueOf(value);
		 if(null != type){
			 return SK.equals(type);
		 }
		return false;
	}
	
	/**
	 * Exact, case-sensitive match against SK's description only.
	 */
	public static boolean isStockOrderDescription(String value) {
		if(StringUtil.isEmpty(value)){
			return false;
		}
		if(SK.getDescription().equals(value)){
			return true;
		}
		return false;
	}
	
	/**
	 * Builds a new array on each call, so callers cannot change the set.
	 */
	public static StockOrderType[] values() {
		StockOrderType[] soes = {SK, ST};
		return soes;
	}

	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((description == null) ? 0 : description.hashCode());
		result = PRIME * result + ((type == null) ? 0 : type.hashCode());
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
		final StockOrderType other = (StockOrderType) obj;
		if(description == null){
			if(other.description != null){
				return false;
			}
		} else if(!description.equals(other.description)){
			return false;
		}
		if(type == null){
			if(other.type != null){
				return false;
			}
		} else if(!type.equals(other.type)){
			return false;
		}
		return true;
	}
	
	
}
