/*
 * Holds one restriction as two key/description pairs, a restriction name and a chosen value, each
 * kept in a RestrictionKeyVal. The name key identifies the restriction, and Restrictions uses it
 * as its map key. The value key doubles as a numeric answer ID through getAnswerIDAsInteger.
 * Identity through equals, hashCode and toString rests on both pairs, while getDescription gives
 * display text.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.igcatalog.RestrictionKeyVal;
import com.syberex.logging.ApplLog;

public class ProductRestriction {
	protected RestrictionKeyVal restrictionName;
	protected RestrictionKeyVal restrictionVal;
	
	public ProductRestriction(String restrictionNameID, 
			String restrictionNameDesc,
			String restrictionValID, String restrictionValDesc) {
		super();
		this.restrictionName = new RestrictionKeyVal(restrictionNameID, restrictionNameDesc);
		this.restrictionVal = new RestrictionKeyVal(restrictionValID, restrictionValDesc);
	}
	
	/**
	 * Builds both pairs with null descriptions, so until the setters fill them, getDescription
	 * outside the test environment yields "null : null".
	 */
	public ProductRestriction(String restrictionNameID,
			String restrictionValID) {
		super();
		this.restrictionName = new RestrictionKeyVal(restrictionNameID, null);
		this.restrictionVal = new RestrictionKeyVal(restrictionValID, null);
	}

	public String getRestrictionNameID() {
		return restrictionName.getKey();
	}
	
	public String getRestrictionNameDesc() {
		return restrictionName.getDesc();
	}
	
	public void setRestrictionNameDesc(String desc) {
		this.restrictionName.setDesc(desc);
	}

	public String getRestrictionValID() {
		return restrictionVal.getKey();
	}
	/**
	 * Subclasses can override this to take the answer ID from elsewhere, as
	 * ProductRangeRestriction does with its own field.
	 */
	public Integer getAnswerIDAsInteger() {
		return getRestrictionValIDAsInteger();
	}
	private Integer getRestrictionValIDAsInteger() {
		try {
			// Integer.valueOf throws NumberFormatException for a null or non-numeric key such as
			// "A1", and this method then returns null, so callers must check for null.
			return Integer.valueOf(restrictionVal.getKey());
		}catch (Throwable t) {
			return null;
		}
	}

	public String getRestrictionValDesc() {
		return restrictionVal.getDesc();
	}
	
	public void setRestrictionValDesc(String desc) {
		this.restrictionVal.setDesc(desc);
	}
	


	@Override
	public String toString() {
		return  getID();
	}

	public String debugParam() {
		return "restrictionName="
				+ restrictionName + ", restrictionVal=" + restrictionVal
				+ "]";
	}

	/**
	 * Joins the two keys, so name key "12" and value key "34" give "12 : 34"; toString returns the
	 * same text.
	 */
	public String getID() {
		 return this.restrictionName.getKey()
				+ " : " + this.restrictionVal.getKey();
	}
	
	/**
	 * Returns keys and values in the test environment, descriptions otherwise.
	 */
	public String getDescription() {
		if(ApplLog.isTestEnv()){
			return this.restrictionName.debugParam() + ":" + this.restrictionVal.debugParam();
		}else{
			return  this.restrictionName.getDesc()
					+ " : " + this.restrictionVal.getDesc();
		}
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((restrictionName == null) ? 0 : restrictionName.hashCode());
		result = prime * result
				+ ((restrictionVal == null) ? 0 : restrictionVal.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a ProductRestriction never equals a
		// ProductRangeRestriction, even when name and value match.
		if (getClass() != obj.getClass())
			return false;
		ProductRestriction other = (ProductRestriction) obj;
		if (restrictionName == null) {
			if (other.restrictionName != null)
				return false;
		} else if (!restrictionName.equals(other.restrictionName))
			return false;
		if (restrictionVal == null) {
			if (other.restrictionVal != null)
				return false;
		} else if (!restrictionVal.equals(other.restrictionVal))
			return false;
		return true;
	}


}
