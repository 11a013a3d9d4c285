package com.syberex.ui.shared.framecatalog.dataobject;

/**
 * ProductRestriction with Range based information.
 * 
 *
 */
public class ProductRangeRestriction extends ProductRestriction{

	/**
	 * Kept apart from the restriction value key. getAnswerIDAsInteger in this class reads this
	 * field instead.
	 */
	private String rangeAnswerID;

	public ProductRangeRestriction(String restrictionNameID,
			String restrictionNameDesc, String restrictionValID, String restrictionValDesc, String answerID) {
		super(restrictionNameID, restrictionNameDesc,
				restrictionValID, restrictionValDesc);
		this.rangeAnswerID = answerID;
	}
	
	@Override
	public String debugParam() {
		return "ProductRangeRestriction [restrictionName=" + restrictionName
				+ ", restrictionVal=" + restrictionVal + ", answerID="
				+ rangeAnswerID + "]";
	}

	
	/**
	 * Unlike the base class this never returns null: a null or unparsable ID becomes
	 * Integer.MAX_VALUE.
	 */
	@Override
	public Integer getAnswerIDAsInteger() {
		try {
			return Integer.valueOf(rangeAnswerID);
		}catch (Throwable t) {
			//answerid should be number and should not be null. If it is null, then temporarily set it to max value
			return Integer.MAX_VALUE;
		}
	}
	public void setRangeAnswerID(String answerID) {
		this.rangeAnswerID = answerID;		
	}
}
