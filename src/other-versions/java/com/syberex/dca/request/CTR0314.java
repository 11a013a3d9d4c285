package com.syberex.dca.request;

import com.syberex.util.StringUtil;

/**
 * CTR0314 Class
 *
 */
public class CTR0314 extends Response {
    public static final String RELATED_PARENT_CATEGORY_ID   = "RelatedParentCategoryID";
    public static final String AVAILABILITY_SHIP_INFO       = "AvailabilityShipInfo";
    public static final String CATEGORY_ID                  = "CategoryID";
    public static final String POSITION                     = "Position";
    public static final String NUMBER_OF_APPLICATIONS       = "NumberofApplications";
    public static final String CATEGORY_APPLICATION_TYPE    = "CategoryApplicationType";
    public static final String RANK                         = "Rank";
    public static final String RELATED_FLAG                 = "RelatedFlag";
    
    public static final int CATEGORY_ID_LENGTH = 11;
    /**
     * This is the record length when the trailing parent category id is present:
     * 11+11+3+2+4+1+1+11 = 44.
     */
    public static final int CURRENT_DATA_NEW_LENGTH  = CATEGORY_ID_LENGTH + 11 + 3 + 2 + 4 + 1 + 1 + CATEGORY_ID_LENGTH;
    /**
     * This is the record length up to RelatedFlag and AvailabilityShipInfo, without the parent
     * category id: 33.
     */
    public static final int LAST_VERSION_LENGTH  = CATEGORY_ID_LENGTH + 11 + 3 + 2 + 4 + 1 + 1;
    
    /** flag indicate PS asset */
    private boolean isPerformance;
    
    /** asset name key (for sorting select) */
    private String assetName;
    /** asset source (for sorting select) */
    private String assetSource;
    /** asset brand (for sorting select) */    
    private String assetBrand;
	/**
	 * Constructor
	 * @param id response id
	 * @param data response data
	 */
	public CTR0314(String id, String data) {
		super(id, data);
	}

	@Override
	protected void initFields() {
		ResFieldBuilder builder = new ResFieldBuilder();
        // The order fixes the offsets. RelatedParentCategoryID is last, so every field before it
        // fits within LAST_VERSION_LENGTH.
        builder.append(CATEGORY_ID,            CATEGORY_ID_LENGTH);
        builder.append(POSITION, 			   11);
        builder.append(NUMBER_OF_APPLICATIONS, 3);
        builder.append(CATEGORY_APPLICATION_TYPE, 2);
        builder.append(RANK, 4);
        builder.append(RELATED_FLAG, 1);
        builder.append(AVAILABILITY_SHIP_INFO, 1);
        builder.append(RELATED_PARENT_CATEGORY_ID, CATEGORY_ID_LENGTH);
        addFields (builder.getFields());
	}
	
	/**
	 * check position is 0 or not
	 *
	 * @return true/false
	 */
    public boolean hasPosition() {
    	// Zero position means no position.
    	return this.getIntValue(POSITION) != 0;
    }

    /**
     * check current category id is svg
     * 
     * @return true/false
     */
    public boolean isSVG() {
    	return CatalogAppType.isSV(this.getCategoryApplicationType());
    }
    
    public boolean isOE() {
    	return CatalogAppType.isOE(this.getCategoryApplicationType());
    }
    
    public boolean isAM() {
    	return CatalogAppType.isAM(this.getCategoryApplicationType());
    }
    
    public boolean isMX() {
    	return CatalogAppType.isMX(this.getCategoryApplicationType());
    }
    
    public boolean isMQL() {
    	return CatalogAppType.isMQL(this.getCategoryApplicationType());
    }
	
	/**
	 * get category application type
	 *
	 * @return category application type
	 */
    private String getCategoryApplicationType() {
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
	 * Key is category id, position and trimmed application type. equals and hashCode both depend
	 * on it, so changing it changes set and map identity.
	 */
	@Override
	public String getKey() {
		StringBuffer buf=new StringBuffer();
		buf.append(this.getValue(CATEGORY_ID)).append("-").
			append(this.getValue(POSITION)).append("-").
			append(this.getTrimValue(CATEGORY_APPLICATION_TYPE));
		
		return buf.toString();
	}
	
	/**
	 * Only CATEGORY_APPLICATION_TYPE is altered. When it is blank or only spaces, the OE type is
	 * returned. Every other field is returned unchanged.
	 */
	@Override
	public String getValue(String fName) {
		// an empty category application type defaults to OE
		if (CATEGORY_APPLICATION_TYPE.equals(fName) && StringUtil.isEmpty(StringUtil.safeTrim(super.getValue(fName)))) {
			return CatalogAppType.OE.getType();
		}
		return super.getValue(fName);
	}
	
    public String getCategoryPositionKey() {
    	StringBuffer buf = new StringBuffer();
    	buf.append(this.getValue(CATEGORY_ID)).append("-").
    		append(this.getValue(POSITION));
    	return buf.toString();
    }

	/**
	 * The hash comes from getKey alone so that it agrees with equals. The asset fields and the
	 * performance flag do not count.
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
		// Exact class match, so a subclass instance never equals a CTR0314.
		if (getClass() != obj.getClass())
			return false;
		CTR0314 other = (CTR0314) obj;
		return getKey().equals(other.getKey());
	}
	
	 public int getRank() {
	    	return getIntValue(RANK);
	 }
	
	/**
     * Check whether the current category is related or not.
     * If it is related, the relatedFlag is true.
     * 
     * Otherwise, it is unrelated, and the relatedFlag is false.
     * 
     * @return the relatedFlag
     */
    public boolean isRelated() {
    	return getBooleanValue(RELATED_FLAG);
	}
    
    /**
     * True only when the data is longer than 33 chars, that is, when it carries the related parent
     * category id.
     */
    public boolean hasParentRelatedCategory() {
    	return this.getDataLength() > LAST_VERSION_LENGTH;
    }

	/**
	 * get asset name key (for sorting select)
	 * 
	 * @return asset name key
	 */
	public String getAssetName() {
		return assetName;
	}

	/**
	 * set asset name key (for sorting select)
	 * 
	 * @param assetName asset name key
	 */
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	/**
	 * get asset source (for sorting select)
	 * 
	 * @return asset source
	 */
	public String getAssetSource() {
		return assetSource;
	}

	/**
	 * set asset source (for sorting select)
	 * 
	 * @param assetSource asset source
	 */
	public void setAssetSource(String assetSource) {
		this.assetSource = assetSource;
	}

	/**
	 * get asset brand (for sorting select)
	 * 
	 * @return asset brand
	 */
	public String getAssetBrand() {
		return assetBrand;
	}

	/**
	 * set asset brand (for sorting select)
	 * 
	 * @param assetBrand asset brand
	 */
	public void setAssetBrand(String assetBrand) {
		this.assetBrand = assetBrand;
	}
	
	
}
