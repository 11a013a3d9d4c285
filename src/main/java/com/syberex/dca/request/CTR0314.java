/*
 * Holds one category-position record, either parsed from its fields or supplied directly, and
 * compares records by category, position and application type. The raw-data constructor copies
 * each parsed field into an instance field once, and the getters return those copies; the value
 * constructor fills the same fields with an empty raw record. The application-type checks pass the
 * stored type to CatalogAppType. getValue substitutes the OE type when the raw application type is
 * blank. Asset name, source, brand and the performance flag are not part of the record and come
 * only from the setters.
 */
package com.syberex.dca.request;

import com.syberex.util.StringUtil;

public class CTR0314 extends Response{
	
	private static final String SCORE = "Score";
	
	private static final String LABOR_CATEGORY_LINK = "LaborCategoryLink";

	private static final String RELATED_PARENT_CATEGORY_ID = "RelatedParentCategoryID";

	private static final String AVAILABILITY_SHIP_INFO = "AvailabilityShipInfo";

	private static final String CATEGORY_ID = "CategoryID";

	private static final String POSITION = "Position";

	private static final String NUMBER_OF_APPLICATIONS = "NumberofApplications";
	
	public static final String CATEGORY_APPLICATION_TYPE = "CategoryApplicationType";
	
	private static final String RANK = "Rank";
	
	public static final String RELATED_FLAG = "RelatedFlag";
	
	public static final int CATEGORY_ID_LENGTH = 11;
	
	// this boolean determines if this is a performance category
	// by default it is not
	private boolean isPerformance;
	
	/**
	 * The asset values never come from the record data; they stay null until a setter is called.
	 */
	private String assetName;
	private String assetSource;
	private String assetBrand;
	
	/**
	 * Internal values picked up from mapping
	 */
	private String categoryID;
	private int positionID;
	private int numberOfApp;
	private String appType;
	private int rank;
	private boolean related;
	private int availInfo;
	private String relateParentCategoryID;
	private String laborParentID;
	private double score;
	
	/**
	 * 44 is the 33-character last layout plus the 11-character RelatedParentCategoryID.
	 */
	public static final int CURRENT_DATA_NEW_LENGTH = 44;
	/**
	 * This is the sum of the first seven widths in initFields: 11 + 11 + 3 + 2 + 4 + 1 + 1 = 33,
	 * the point where RelatedParentCategoryID starts.
	 */
	public static final int LAST_VERSION_LENGTH = 33;
	
	public CTR0314(String rid, String raw) {
		super(rid, raw);
		
		// Values are read once, straight after the base constructor has taken in raw; the getters
		// later return these copies rather than reading the record again.
		categoryID = super.getNonZeroPrefixValue(CATEGORY_ID);
		positionID = super.getIntValue(POSITION);
		numberOfApp = super.getIntValue(NUMBER_OF_APPLICATIONS);
		appType = super.getTrimValue(CATEGORY_APPLICATION_TYPE);
		rank = super.getIntValue(RANK);
		related =super.getBooleanValue(RELATED_FLAG);
		availInfo = super.getIntValue(AVAILABILITY_SHIP_INFO);
		relateParentCategoryID = super.getNonZeroPrefixValue(RELATED_PARENT_CATEGORY_ID);
		laborParentID = super.getNonZeroPrefixValue(LABOR_CATEGORY_LINK);
		score = this.getDoubleValue(SCORE, 0);
	}

	public CTR0314(String categoryID, int positionID, int numberOfApp, String appType, int rank, boolean related,
			int availInfo, String relateParentCategoryID, String laborParentID,double score) {
		// Builds the record from values alone, using a fixed response name and an empty raw
		// string; the fields are assigned directly rather than parsed.
		super("CTR0314", "");
		this.categoryID=categoryID;
		this.positionID=positionID;
		this.numberOfApp=numberOfApp;
		this.appType=appType;
		this.rank=rank;
		this.related=related;
		this.availInfo=availInfo;
		this.relateParentCategoryID=relateParentCategoryID;
		this.laborParentID=laborParentID;
		this.score=score;
	}

	/**
	 * Add the field mapping
	 */
	protected void initFields() {
		ResFieldBuilder builder = new ResFieldBuilder();
		
		// The widths add up to 70 characters. The first seven total 33, which
		// hasParentRelatedCategory depends on.
		builder.append(CATEGORY_ID, 11);
		builder.append(POSITION, 11);
		builder.append(NUMBER_OF_APPLICATIONS, 3);
		builder.append(CATEGORY_APPLICATION_TYPE, 2);
		builder.append(RANK, 4);
		builder.append(RELATED_FLAG, 1);
		builder.append(AVAILABILITY_SHIP_INFO, 1);
		builder.append(RELATED_PARENT_CATEGORY_ID, 11);
		builder.append(LABOR_CATEGORY_LINK, 11);
		builder.append(SCORE, 15);
		
		addFields(builder.getFields());
	}

	/**
	 * Records longer than the last version's layout carry the RelatedParentCategoryID field.
	 */
	public boolean hasParentRelatedCategory() {
		// For example, a 33-character record lacks the field, while a 44-character record carries
		// it.
		return this.getDataLength() > LAST_VERSION_LENGTH;
	}

	public boolean hasPosition() {
		return positionID != 0;
	}
	
	/**
	 * Check if this record is SV
	 * @return true if SV
	 */
	public boolean isSVG() {
		return(CatalogAppType.isSV(this.getCatalogApplicationType()));
	}
	
	/**
	 * Check if this record is LO
	 * @return true if LO
	 */
	public boolean isLO() {
		return(CatalogAppType.isLO(this.getCatalogApplicationType()));
	}
	
	/**
	 * Check if this record is OE
	 * @return true if OE
	 */
	public boolean isOE() {
		return(CatalogAppType.isOE(this.getCatalogApplicationType()));
	}
	
	/**
	 * Check if this record is AM
	 * @return true if AM
	 */
	public boolean isAM() {
		return(CatalogAppType.isAM(this.getCatalogApplicationType()));
	}

	/**
	 * Check if this record is MX
	 * @return true if MX
	 */
	public boolean isMX() {
		return(CatalogAppType.isMX(this.getCatalogApplicationType()));
	}
	
	public boolean isMQL() {
		return(CatalogAppType.isMQL(this.getCatalogApplicationType()));
	}
	
	public void setPerformance(boolean yesno) {
		isPerformance = yesno;
	}
	
	public boolean isPerformance() {
		return(isPerformance);
	}
	
	/**
	 * Joins category, position and application type with dashes, for example "123-4-OE".
	 * StringBuffer prints a null categoryID or appType as "null", so the key is never null.
	 */
	public String getKey() {
		StringBuffer buf = new StringBuffer();
		buf.append(categoryID);
		buf.append("-");
		buf.append(positionID);
		buf.append("-");
		buf.append(appType);
		
		return buf.toString();
	}

	public String getValue(String field) {
		// Only a blank CategoryApplicationType is replaced, by the OE type code; every other
		// field, and any non-blank type, passes through from the base class.
		if(CATEGORY_APPLICATION_TYPE.equals(field) && 
		   StringUtil.isEmpty( StringUtil.safeTrim( super.getValue( field ) ) ) ) { 
			return CatalogAppType.OE.getType(); 
		}
		
		return super.getValue(field);
	}
	
	public String getCategoryPositionKey() {
		StringBuffer buf = new StringBuffer();
		buf.append(categoryID);
		buf.append("-");
		buf.append(positionID);
		
		return buf.toString();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash comes only from getKey, matching equals, so records with the same category,
		// position and type count as one entry in sets and maps whatever their rank or score.
		result = prime * result + ((getKey() == null) ? 0 : getKey().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The class must match exactly, so a subclass instance never equals a CTR0314 even when
		// the keys match.
		if (getClass() != obj.getClass())
			return false;
		CTR0314 other = (CTR0314) obj;
		// getKey cannot return null, so this comes down to comparing the two key strings.
		if (getKey() == null) {
			if (other.getKey() != null)
				return false;
		} else if (!getKey().equals(other.getKey()))
			return false;
		return true;
	}

	public int getRank() {
		return rank;
	}

	public boolean isRelated() {
		return related;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getAssetSource() {
		return assetSource;
	}

	public void setAssetSource(String assetSource) {
		this.assetSource = assetSource;
	}

	public String getAssetBrand() {
		return assetBrand;
	}

	public void setAssetBrand(String assetBrand) {
		this.assetBrand = assetBrand;
	}

	public String getLaborOperationLink() {
		return laborParentID;
	}
	
	public String getCategoryID() {
		return categoryID;
	}

	public String getRelatedParentCatgoryID() {
		return relateParentCategoryID;
	}

	public int getNumberOfApplications() {
		return numberOfApp;
	}

	public int getAvailShipInfo() {
		return availInfo;
	}

	public String getCatalogApplicationType() {
		return appType;
	}
	
	public int getPositionID() {
		return positionID;
	}
	
	public double getScore() {
		return score;
	}

	

}
