/*
 * Holds one catalog product, built either from a bare SKU or by slicing a fixed-width record into
 * part, application and fitment fields. The parsing constructor derives display strings: the year
 * range, the engine, chassis and transmission ranges, and two joined secondary descriptions. It
 * then copies several of these into appValue. Image URLs come from fixed bases and exist only when
 * the record carried an image name. Equality and hashing use id, while compareTo orders products
 * by the space-joined secondary description.
 */
package com.syberex.dca;

import com.syberex.util.StringUtil;

/**
 * A representation of a product that is found in the catalog database.
 */
public class Product implements Comparable
{
	private static final String HIRES_URL = "http://img.catalog.example/hires/";
	private static final String LIVE_URL = "http://img.catalog.example/live/";
	private static final String THUMB_URL = "http://img.catalog.example/live/thumb/";
	
	/** Constant used to check for empty application id. **/
	public static final String EMPTY_APPLICATION_ID = "00000000000";
	
	public String applicationID;
	public String id;
	public String description;
	public String description2;
	public String secondaryDescriptionWithSpaces;
	public String secondaryDescriptionWithBreaks;
	public String appModelID;
	public String appCategory;
	public String appTransmissionType;
	public String appYears;
	public String appliesToYearMonthFrom;
	public String appliesToYearMonthTo;
	public String appEngines;
	public String appChassis;
	public String appTransmissions;
	public int quantityPerCar;
	public String makeID;
	public String categoryID;
	
	/**
	 * The parsing constructor fills slots 0 to 5 in this order: category, transmission type,
	 * engines, chassis, transmissions, years.
	 */
	String[] appValue;	
	boolean moreDescription;
	String productAdditionalDescription;
	String applicationDescription;
	String applicationDescription2;
	String applicationDescription3;
	boolean applicationMoreDescription;
	String applicationAdditionalDescription;
	
	String imageProduct;
	String imageFileName = null;
	
	private String matchingParts;
	/**
	 * True if product information was returned from CTR0114 request.
	 */
	private boolean isFromCTR0114;
	
	private String searchString;
	
	/** Product display ID, stored upper case. Initially set to null. */
	private String displayId;

	public final String getDisplayId() {
		return displayId;
	}

	/**
	 * Upper-cases the value before storing when StringUtil.isNotEmpty accepts it, so "ab12"
	 * becomes "AB12"; any other value is stored unchanged.
	 */
	public final void setDisplayId(String displayId) {
		if (StringUtil.isNotEmpty(displayId)) {
			displayId = displayId.toUpperCase();
		}
		this.displayId = displayId;
	}

	public final String getSearchString() {
		return searchString;
	}

	public final void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	/**
	 * Returns the matching alternate parts.
	 */
	public final String getMatchingParts() {
		return matchingParts;
	}

	/**
	 * Sets the matching alternate parts.
	 * 
	 * @param matchingParts	List of matching parts.
	 */
	public final void setMatchingParts(String matchingParts) {
		this.matchingParts = matchingParts;
	}

	public final boolean isFromCTR0114() {
		return isFromCTR0114;
	}

	public final void setFromCTR0114(boolean isFromCTR0114) {
		this.isFromCTR0114 = isFromCTR0114;
	}

	/**
	 * Constructor without any application information.
	 * 
	 * @param sku	Product SKU.
	 */
	public Product(String sku) {
		// Only id is set, so the description fields stay null and compareTo on such a product
		// throws NullPointerException.
		this.id = sku;
	}

	public Product(String SearchResultText, String PartData) {

		description = SearchResultText;
		// The id is not trimmed and keeps its 20-character padding, so equals compares padded ids.
		// A record shorter than 263 characters throws StringIndexOutOfBoundsException at the first
		// slice past its end.
		id = PartData.substring(0, 20);
		description2 = PartData.substring(20, 55).trim();
		moreDescription = PartData.substring(55, 56).equals("Y");
		applicationID = PartData.substring(56, 65);
		applicationDescription = PartData.substring(65, 89).trim();
		applicationDescription2 = PartData.substring(89, 113).trim();
		applicationDescription3 = PartData.substring(113, 137).trim();
		applicationMoreDescription = PartData.substring(137, 138).equals("Y");
		categoryID = PartData.substring(157, 162).trim();
		// Joins three trimmed fields with '-' after turning inner spaces into '_', so "AB", "CD
		// EF" and "G" give "AB-CD_EF-G". Characters 152 to 154 are skipped.
		appModelID = 
			PartData.substring(138, 142).trim().replace(' ', '_') + '-' +
			PartData.substring(142, 152).trim().replace(' ', '_') + '-' +
			PartData.substring(154, 157).trim().replace(' ', '_');
		// Throws StringIndexOutOfBoundsException if the trimmed category is shorter than two
		// characters.
		appCategory = categoryID.substring(0, 2);
		// Reads a one-character code at position 228; any code other than A, M, 4, 5 or 6 leaves
		// the type empty.
		String transmission = PartData.substring(228, 229);
		if (transmission.equals("A"))
			appTransmissionType = "Automatic";
		else if (transmission.equals("M"))
			appTransmissionType = "Manual";
		else if (transmission.equals("4"))
			appTransmissionType = "4-Speed";
		else if (transmission.equals("5"))
			appTransmissionType = "5-Speed";
		else if (transmission.equals("6"))
			appTransmissionType = "6-Speed";
		else
			appTransmissionType = "";
		
		// Six characters as a four-digit year followed by a two-digit month, for example "200503".
		// A value starting with "00" means there is no start.
		appliesToYearMonthFrom = PartData.substring(162, 168);
		String appliesToYearFrom;
		//If appliesToYearFrom = 0 means value is null;
		if (PartData.substring(162, 164).equals("00"))
		{	
			appliesToYearFrom = "";
		}
		else
		{	
			String appliesToMonthFrom = PartData.substring(166, 168);
			// Integer.valueOf throws NumberFormatException if the month is not digits. A month of
			// "03" becomes "3/" and "00" drops the month, so "200503" gives "3/2005" and "201000"
			// gives "2010".
			int appliesToMonth = Integer.valueOf(appliesToMonthFrom);
			if (!(appliesToMonth == 0))
			{	
				appliesToMonthFrom = appliesToMonth + "/";
			}
			else
			{
				appliesToMonthFrom = "";
			}
			appliesToYearFrom=appliesToMonthFrom + PartData.substring(162, 166).trim();
		}
		
		appliesToYearMonthTo = PartData.substring(168, 174);
		String appliesToYearTo;
		
		//If appliesToYearTo = 99 means value is null;
		if (PartData.substring(168, 170).equals("99"))
		{	
			// A value beginning with "99" marks an open end and uses the same month handling
			// otherwise.
			appliesToYearTo = "";
		}
		else
		{
			String appliesToMonthTo = PartData.substring(172, 174);
			int appliesToMonth = Integer.valueOf(appliesToMonthTo);
			if (!(appliesToMonth == 0))
				appliesToMonthTo = appliesToMonth + "/";
			else
				appliesToMonthTo = "";
			appliesToYearTo= appliesToMonthTo + PartData.substring(168, 172).trim();
		}
		// The dash appears when either end is present: "3/2005" with an open end gives "3/2005-",
		// and two empty ends give "".
		appYears=appliesToYearFrom + (appliesToYearFrom.length() > 0 || appliesToYearTo.length() > 0 ? "-" : "") + appliesToYearTo;
		
		String appEnginesFrom=PartData.substring(174, 183).trim();
		String appEnginesTo=PartData.substring(183, 192).trim();
		// Follows the same rule as the years, so a from-value of "X1" with an empty to-value gives
		// "X1-".
		appEngines = appEnginesFrom + (appEnginesFrom.length() > 0 || appEnginesTo.length() > 0 ? "-" : "") + appEnginesTo;
		
		String appChassisFrom=PartData.substring(192, 201).trim();
		String appChassisTo=PartData.substring(201, 210).trim();
		appChassis = appChassisFrom + (appChassisFrom.length() > 0 || appChassisTo.length() > 0 ? "-" : "") + appChassisTo;
		
		String appTransmissionsFrom=PartData.substring(210, 219).trim();
		String appTransmissionsTo=PartData.substring(219, 228).trim();
		appTransmissions = appTransmissionsFrom + (appTransmissionsFrom.length() > 0 || appTransmissionsTo.length() > 0 ? "-" : "") + appTransmissionsTo;

		// Builds the same text twice, joining the non-empty parts with a space in one copy and
		// with "<br>" in the other. For example, an empty description2 followed by "X" and "Y"
		// gives "X Y" and "X<br>Y".
		if (description2.length() > 0)
		{
			secondaryDescriptionWithSpaces = description2;
			secondaryDescriptionWithBreaks = description2;
		}
		else
		{
			secondaryDescriptionWithSpaces = new String();
			secondaryDescriptionWithBreaks = new String();
		}		
		if (applicationDescription.length() > 0)
		{
		  if (secondaryDescriptionWithSpaces.length() > 0)
		  {
			secondaryDescriptionWithSpaces += " ";
			secondaryDescriptionWithBreaks += "<br>";
		  }
		  secondaryDescriptionWithSpaces += applicationDescription;
		  secondaryDescriptionWithBreaks += applicationDescription;
		}
		if (applicationDescription2.length() > 0)
		{
		  if (secondaryDescriptionWithSpaces.length() > 0)
		  {
			secondaryDescriptionWithSpaces += " ";
			secondaryDescriptionWithBreaks += "<br>";
		  }
		  secondaryDescriptionWithSpaces += applicationDescription2;
		  secondaryDescriptionWithBreaks += applicationDescription2;
		}		
		if (applicationDescription3.length() > 0)
		{
		  if (secondaryDescriptionWithSpaces.length() > 0)
		  {
			secondaryDescriptionWithSpaces += " ";
			secondaryDescriptionWithBreaks += "<br>";
		  }
		  secondaryDescriptionWithSpaces += applicationDescription3;
		  secondaryDescriptionWithBreaks += applicationDescription3;
		}		
				
        appValue = new String[7];
        appValue[0] = appCategory;                
        appValue[1] = appTransmissionType;
        appValue[2] = appEngines;
        appValue[3] = appChassis;
        appValue[4] = appTransmissions;
        appValue[5] = appYears;
        
		// new Integer does not trim, so all six characters must be digits ("000002" gives 2);
		// otherwise NumberFormatException is thrown.
		quantityPerCar = (new Integer(PartData.substring(229, 235))).intValue();

		// When this field is blank, imageFileName stays null, and that null is what hasImage
		// tests.
		imageProduct = PartData.substring(235, 258).trim();
		if (imageProduct.length() > 0)
		  imageFileName = imageProduct + ".JPG";

		makeID = PartData.substring(258, 263).trim();
	}
	
	public boolean hasImage() 
	{ 
		return imageFileName != null; 
	}
	
	/**
	 * All three URL methods build a fixed base plus the trimmed image name plus ".JPG", and return
	 * null when there is no image.
	 */
	public String thumbnailURL() 
	{ 
		return hasImage() ? THUMB_URL + imageProduct + ".JPG" : null; 
	}
	
	public String imageURL()
	{ 
		return hasImage() ? LIVE_URL + imageProduct + ".JPG" : null; 
	}
	
	public String hiresURL() 
	{ 
		return hasImage() ? HIRES_URL + imageProduct + ".JPG" : null; 
	}
	
	public boolean getMoreDescription()
	{
		return moreDescription; 
	}
	
	public boolean getApplicationMoreDescription()
	{
		return applicationMoreDescription;
	}
	
	// Products are equal when their part ids are the same.
	public boolean equals(Object obj)
	{
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof Product)) {
			return false;
		}
		Product product = (Product) obj;
		// Compares ids with case-sensitive String.equals, including any padding kept by the
		// parsing constructor.
		if (this.id.equals(product.id)) {
			return true;
		}
		return false;
	}
		
	// Hashes on the part id, matching equals.
	public int hashCode()
	{
		return id == null ? 0 : id.hashCode();
	}
	
	/**
	 * Casts without checking, so a non-Product argument throws ClassCastException. Because
	 * ordering is by description, two products with different ids can compare as 0.
	 */
	public int compareTo(Object o)
	{
		Product p = (Product) o;
		return secondaryDescriptionWithSpaces.compareTo(p.secondaryDescriptionWithSpaces);
	}
	
	
	/** catalogID.  Catalog ID the part originated from. **/
	private String catalogID;


	public void setCatalogID(String catalogID) {
		this.catalogID   = catalogID;
	}
	
	public String getCatlogID()
	{ 
		return catalogID; 
	}
	
	/** Stock or Order enumeration object for the part. **/
	private StockOrderEnum stockOrderEnum;
	
	public StockOrderEnum getStockOrderEnum() {
		return stockOrderEnum;
	}

	public void setStockOrderEnum(StockOrderEnum stockOrderEnum) {
		this.stockOrderEnum = stockOrderEnum;
	}

	/** Inventory position description. **/
	private String positionDesc;

	public String getPositionDesc() {
		return positionDesc;

	}

	public void setPositionDesc(String positionDesc) {
		this.positionDesc = positionDesc;
	}
}
