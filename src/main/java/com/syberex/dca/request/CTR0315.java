package com.syberex.dca.request;

import com.syberex.util.StringUtil;

/**
 * CTR0315 Class
 * 
 * VIL Name response.
 * 
 */
public class CTR0315 extends Response {	
	public static final String WP_VIL_DESCRIPTION         		 =  "WPVILDescription";
	
	public static final String CATEGORY_APPLICATION_TYPE		 = "CategoryApplicationType";    
    public static final String VIL_GROUP_NUMBER                  = "VILGroupNumber";
    public static final String WP_SOURCE_CODE              		 = "WPSourceCode";   
    
    /** flag indicate PS asset */
    public boolean isPerformance;
    
	/**
	 * Constructor
	 * @param id response id
	 * @param data response data
	 */
	public CTR0315(String id, String data) {
		super(id, data);
	}

	@Override
	protected void initFields() {
		// The layout is 5+5+2+50 = 62 chars. The offsets follow this order.
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(WP_SOURCE_CODE, 5);		
		builder.append(VIL_GROUP_NUMBER, 5);
		builder.append(CATEGORY_APPLICATION_TYPE, 2);
		builder.append(WP_VIL_DESCRIPTION, 50);
			
        addFields (builder.getFields());
	}
	
	/**
	 * get category application type
	 * 
	 * @return category application type
	 */
	public String getCategoryApplicationType() {
	    	return super.getTrimValue(CATEGORY_APPLICATION_TYPE);
	}
    
    /**
     * set if it's performance services asset
     * 
     * @param isPerformance
     */
	public void setPerformance(boolean isPerformance) {
		this.isPerformance = isPerformance;
	}
	
	/**
	 * check if this is performance services asset, true is PS asset, otherwise is not
	 * 
	 * @return true/false
	 */
	public boolean isPerformance() {
		return isPerformance;
	}
	
	/**
	 * The key is the VIL group number plus the trimmed application type. Source code and
	 * description are left out, so records differing only there are equal.
	 */
	@Override
	public String getKey() {
		final StringBuffer buf=new StringBuffer();
		buf.append(this.getValue(VIL_GROUP_NUMBER)).append("-").
			append(this.getTrimValue(CATEGORY_APPLICATION_TYPE));
		return buf.toString();
	}
	
	/**
	 * A blank or all-space application type comes back as the OE type. Other fields pass through.
	 */
	@Override
	public String getValue(String fName) {
		// an empty category application type defaults to OE
		if (CATEGORY_APPLICATION_TYPE.equals(fName) && StringUtil.isEmpty(StringUtil.safeTrim(super.getValue(fName)))) {
			return CatalogAppType.OE.getType();
		}
		return super.getValue(fName);
	}

	/**
	 * The hash is built from getKey only, to stay consistent with equals. isPerformance is
	 * ignored.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + getKey().hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CTR0315 other = (CTR0315) obj;
		return getKey().equals(other.getKey());
	}
	
}
