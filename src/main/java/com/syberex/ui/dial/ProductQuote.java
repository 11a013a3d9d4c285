/*
 * Holds one quoted product line parsed from a fixed-width CTR0201 record string, together with the
 * requested product and a catalog vehicle description. The constructor does the parsing in one
 * pass: it reads text fields, resolves the brand, builds the Transport from the warehouse fields,
 * formats submit-by and delivery times in the customer's time zone unless the cutoff is dynamic,
 * converts cent-valued prices and loads images. Getters then return the raw padded field, its
 * trimmed form or a numeric conversion, and some read ctr0201 again on each call. Quantities,
 * notes, the stock-order flag, the leave calendar and the catalog product can change after
 * construction, and unit price, tooltips and quantity-per-car checks depend on them.
 */
package com.syberex.ui.dial;

import com.syberex.dca.BrandCache;
import com.syberex.dca.MeasurementUnit;
import com.syberex.dca.PriceLogo;
import com.syberex.dca.Product;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.Request;
import com.syberex.dca.TierBrand;
import com.syberex.dca.igcatalog.BrandLogo;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.prop65.Prop65Warning;
import com.syberex.dca.request.CTR0201;
import com.syberex.dca.request.DCAVersion;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.pna.OrderQuantitiesCache;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.dataobject.DialBrand;
import com.syberex.ui.shared.framecatalog.dataobject.ListPriceOrigin;
import com.syberex.ui.shared.framecatalog.dataobject.SharedBrandLogoHash;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.util.CalendarUtil;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.ImageURLs;
import com.syberex.util.MathUtil;
import com.syberex.util.StringUtil;

import java.awt.Image;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.TimeZone;

public abstract class ProductQuote {

	/**
	 * Raw quantity value that getQtyAvail shows as AVAIL_QTY_OK_STR and that adjustAvailableQty
	 * leaves unchanged.
	 */
	public static final String AVAIL_QTY_OK = "999999";
	public static final String AVAIL_QTY_OK_STR = "Ok";

	/**
	 * Resource keys looked up through UIMessages; the first two supply the section headers built
	 * in createDescToolTips.
	 */
	public static final String ORIGINAL_EQUIPMENT_NOTES_KEY = "ProductQuoteDetailsDialog.OEMNotes";
	public static final String PRODUCT_DETAILS_KEY 			= "ProductQuoteDetailsDialog.ProductDetails";
	public static final String LEARN_MORE_ABOUT_KEY			= "DialTable.ToolTip.LearnMoreAbout";
	public static final String OEM_KEY 						= "DialTable.ToolTip.OEM";
	public static final String OEM_FOR_MAKE_KEY 			= "DialTable.ToolTip.OEM.Make";

	/**
	 * Fixed-width fields kept exactly as read from the record; each getX accessor trims, and each
	 * getUntrimmedX returns the padding intact.
	 */
	private String sProduct;
	private String sBrand;
	private String sBrandDesc;
	private String sDesc;
	private String sAdditionalDesc;
	private String sRelation;

	/**
	 * Hour and minute fields joined as text, e.g. "14" and "30" give "1430"; when the cutoff is
	 * dynamic the calendar stays null and the formatted text stays empty.
	 */
	private String submitByTime;
	private int    submityDayOffset;
	private String submitByFormattedStr;
	private Calendar submitByCal;

	/**
	 * Same layout as the submit-by fields; the calendar can later be replaced through
	 * setLeaveCalendar, and getLeaveFormatted reads that current value.
	 */
	private String deliveryOrTruckLeaveTime;
	private int    deliveryOrTruckLeaveDayOffset;
	private String deliveryOrTruckLeaveFormatted;
	private Calendar deliveryOrTruckLeaveCal; 

	/**
	 * Zero-padded to six digits by setQtyRequested; starts as "000001".
	 */
	private String sQtyRequested;
	private String sQtyAvail;
	/**
	 * Price strings are in cents; the double copy divides by 100, so "12345" becomes 123.45.
	 */
	private String sPrice;
	private double dPrice;
	private String sList;
	private double dList;
	private String sImgAvail;
	private String sWeight;
	private String sQuality;
	private String sSellInc;
	private String sMake;
	private String sCategory;
	private boolean bPerformance;
	private String sCarrier;
	private String additionalPrice1;
	private String additionalPrice2;
	private String unavailabilityMessage;
	private String sAppModelID;
	private String sAppID;
	private String sRequestProd;
	private String sAppYear;
	private String catalogVehicleDesc = "";
	private Image  thumbnailImage;
	private Image  tableImage;
	private BrandLogo brandLogo; 
	private String sProductNotes;
	private String sApplicationNotes;
	private String HTMLNotes;
	private String listPriceOrigin;

	private DefaultVehicle igVehicle;
	protected SharedProduct igProduct;
	protected CTR0201 ctr0201;

	private String productDetailNotes;

	/**
	 * Created during field initialization, before the constructor body has set any parsed field;
	 * getProductID reads the product value from it.
	 */
	private RequestReadyData reqData = new RequestReadyData(this);

	private DialBrand brand;
	
	private Product reqProduct;
	
	private String listPriceOriginCode;

	/**
	 * Cache filled lazily by getDescToolTips and kept once non-empty.
	 */
	private String descToolTips;

	private String catalogID;
	
	/**
	 * False until setStockOrder is called; when true, getUnitPrice and getUnitPriceStr switch to
	 * the stock-order price field.
	 */
	private boolean stockOrder;
	
	private String requestID;
	
	private String responseID;
	
	private String fullDescription;
	
	private String seriesAndBrandedDescriptions;
	
	private String tierId;
	
	private String manufacturerProduct; 
	
	private Transport transport;  
	
	private String prop65WarningCode;
	private String assetImageName;
	
	/**
	 * Order matters: ctr0201 must exist before any field read, submitByTime before either
	 * isDynamicCutoff check, the image and asset fields before initImages, and the logo, year and
	 * model ID before createLevel2Link. A non-numeric unit or list price makes Double.parseDouble
	 * throw and aborts construction.
	 */
	public ProductQuote(String CTR0201String, String catalogVehicleDescStr, Product reqProduct) {
		ctr0201 = new CTR0201("CTR0201", CTR0201String);
		catalogVehicleDesc = catalogVehicleDescStr;
		this.reqProduct = reqProduct;
		
		sCarrier = ctr0201.getTrimValue("Carrier");
		sProduct = ctr0201.getValue("Product");
		sBrand = ctr0201.getValue("Brand");
		// A fresh DialBrand is always built, so setting the level-2 link later changes only this
		// quote's copy and not the object held by BrandCache. An unknown brand uses the raw code
		// as both ID and description.
		brand = (DialBrand) BrandCache.getInstance().getBrand(sBrand);
		if (brand == null) {
			brand = new DialBrand(sBrand, sBrand);
		} else {
			brand = new DialBrand(brand.getBrandID(), brand.getBrandDesc());
		}
		
		sBrandDesc = brand.getBrandDesc();
		sDesc = ctr0201.getValue("ProductDescription");
		// The branded description is the two record fields concatenated as stored, padding
		// included.
		sAdditionalDesc = ctr0201.getValue("BrandedProductDescription") + ctr0201.getValue("AdditionalBrandedProductDescription");
		sRelation = ctr0201.getValue("RelationshipToRequestedProduct");
		
		// Runs inside the constructor, so an override in a subclass executes before that
		// subclass's own field initializers.
		initWarehouseInfo();

		TimeZone customerTimeZone = CustomerProfile.getInstance().getCustomerTimeZone();

		// Submit by info
		submitByTime = ctr0201.getValue("SubmitByHour") + ctr0201.getValue("SubmitByMinute");
		submityDayOffset = ctr0201.getIntValue("SubmitByOffsetDay");
		// With a dynamic cutoff no calendar is parsed; formatting is deferred to
		// SubmitDeliveryDateTimeUtil at display time.
		if (isDynamicCutoff()){ 
			submitByCal = null;
			submitByFormattedStr = ""; 
		}else {
			submitByCal = ctr0201.getSubmitByTime();
			submitByFormattedStr = CalendarUtil.getLocalizedReadableDateStr(customerTimeZone, submitByCal, submityDayOffset); 
		}

		// Delivery or truck leave info  
		deliveryOrTruckLeaveTime = ctr0201.getValue("DeliveryHour") + ctr0201.getValue("DeliveryMinute");
		deliveryOrTruckLeaveDayOffset = ctr0201.getDeliveryOffSetDay();
		if (isDynamicCutoff()){ 
			deliveryOrTruckLeaveCal = null;
			deliveryOrTruckLeaveFormatted = "";
		}else {
			deliveryOrTruckLeaveCal = ctr0201.getDeliveryOrTruckLeaveTime();
			deliveryOrTruckLeaveFormatted = CalendarUtil.getLocalizedReadableDateStr(customerTimeZone, deliveryOrTruckLeaveCal, deliveryOrTruckLeaveDayOffset);
		}

		sQtyAvail = ctr0201.getValue("QuantityAvailable");
		sPrice = ctr0201.getValue("UnitPrice");
		dPrice = Double.parseDouble(sPrice);
		dPrice = dPrice / 100;
		sList = ctr0201.getValue("ListPrice");
		dList = Double.parseDouble(sList);
		dList = dList / 100;
		sImgAvail = ctr0201.getValue("ImageAvailable");
		sWeight = ctr0201.getValue("Weight");
		sQuality = ctr0201.getValue("QualityOEOEQ");
		sSellInc = ctr0201.getValue("SellingIncrement");
		sMake = ctr0201.getValue("Make");
		sCategory = ctr0201.getValue("Category");
		bPerformance = ctr0201.getBooleanValue("Performance");
		additionalPrice1 = ctr0201.getValue("AdditionalPrice1");
		additionalPrice2 = ctr0201.getValue("AdditionalPrice2");
		listPriceOriginCode = ctr0201.getValue("ListPriceOrigin");
		// Converts the origin code to its long display name, falling back when the code cannot be
		// mapped.
		setLisPriceOriginStr(listPriceOriginCode);
		unavailabilityMessage = ctr0201.getValue("UnavailabilityMessage");
		
		assetImageName = ctr0201.getTrimValue("AssetName");
		initImages();
		
		brandLogo = SharedBrandLogoHash.getBrandLogo(sBrand);

		// The requested product ID is padded to 20 characters by Request.pad.
		sRequestProd = Request.pad(reqProduct.id, 20);
		sAppModelID = reqProduct.appModelID;
		if (sAppModelID == null)
			sAppModelID = "";	

		// A missing application ID becomes eleven zeros.
		if (reqProduct.applicationID!=null)
			sAppID = reqProduct.applicationID;
		else
			sAppID = "00000000000";
		
		// The year is the first four characters of the vehicle description, e.g. "2015 Honda
		// Civic" gives "2015"; a description shorter than four characters makes substring throw.
		// When those characters contain a hyphen, or when the description is empty or null, the
		// year becomes "0000".
		if (catalogVehicleDescStr != null && catalogVehicleDescStr.length() > 0) {
			sAppYear = catalogVehicleDescStr.substring(0, 4).trim();
			
			if (sAppYear.indexOf("-") != -1) {
				String fitsDesc = catalogVehicleDescStr + "(Fits " + reqProduct.appYears + ")";
				sAppYear = "0000";
			}
		}
		else
			sAppYear = "0000";

		sQtyRequested = "000001";
		
		// Built only for brands flagged for level-2 links, after the logo, year, make and model
		// fields above are in place.
		if (brand != null && brand.isLevel2Link()) {
			brand.setProductLevel2Link(createLevel2Link());
		}

		catalogID	= reqProduct.getCatlogID();
		// Empty response and request IDs are replaced with zero-filled defaults sized to the
		// record field.
		responseID = parsePnAResponseID();
		requestID = parsePnARequestID();
		fullDescription = ctr0201.getFullDescription(); 
		seriesAndBrandedDescriptions = ctr0201.getSeriesAndBrandedDescriptions();
		tierId = ctr0201.getTrimValue("TierId");
		manufacturerProduct = ctr0201.getTrimValue("ManufacturerProduct");
		prop65WarningCode = ctr0201.getTrimValue("Prop65Code");
	}

	/**
	 * Returns early unless ImageAvailable is exactly "Y"; the table image is derived from the
	 * thumbnail, scaled to the table-cell height, and stays null when no thumbnail loads.
	 */
	private void initImages() {
		if (!this.getImgAvail()) return;

		ProductBrandImageLink imageLink = getImageLink();

		if (imageLink.isUseWPAImageName()) {
			thumbnailImage = ImageCache.getImage(imageLink.getThumbURL());
		} else {
			thumbnailImage = ImageCache.getImage(imageLink.getThumbURL());
		}

		if (thumbnailImage != null) {
			tableImage = ImageIcons.createScaledImage(thumbnailImage, -1, ImageURLs.ImageSizes.TABLE_CELL.getHeight());
		}
	}
	
	/**
	 * WPA image names and the asset name are used only when the record version is newer than 1.0;
	 * for 1.0 records getAssetImageName returns null.
	 */
	public ProductBrandImageLink getImageLink() {
		String baseURL = SharedConstants.getImageServer();
        String assetImageName = getAssetImageName();
		boolean useWPAImageName = ctr0201.getVersion().getVersionIndex() > DCAVersion.VERSION_1_0.getVersionIndex();
        
        return new ProductBrandImageLink(sProduct, sBrand, assetImageName, useWPAImageName, baseURL, false);
	}

    public Transport.TransportType getTransportType(){
		return transport.getTransportType();
	}
    
    protected void initWarehouseInfo (){ 
		// Built from both the local and the global warehouse fields; every warehouse getter and
		// getTransportType read this object.
		transport = Transport.newTransport(ctr0201.getTrimValue("Warehouse"), ctr0201.getTrimValue("GlobalWarehouseID"));
	}
	
	public Transport getTransport() {
		return transport;
	}

	// Defend against unknown values in this field.
	// If mapping not found, default to "List Price"
	private void setLisPriceOriginStr(String listPriceOriginCode) {
		// Any exception thrown by valueOf, including for a null or unrecognised code, is caught,
		// so construction never fails here.
		try {
			ListPriceOrigin priceOrigin = ListPriceOrigin.valueOf(listPriceOriginCode);
			if (priceOrigin!=null)
				listPriceOrigin =  priceOrigin.getLongListName();
		} catch (Throwable  t) {
			listPriceOrigin = "List Price"; 
		}
	}
	
	public final void setIGVehicle(DefaultVehicle defaultVehicle) {
		igVehicle = defaultVehicle;
	}

	public final DefaultVehicle getIGVehicle() {
		return igVehicle;
	}
	
	/**
	 * A leading space is replaced with '+', so " 123" becomes "+123"; an empty product string
	 * makes charAt throw.
	 */
	public final String getProductID() {
		String product = (reqData.getProduct());
		if (product.charAt(0) == ' ') {
			StringBuffer sb = new StringBuffer(product);
			sb.setCharAt(0, '+');
			product = new String(sb);
		}
	
		return product;		
	}

	public String getUntrimmedProduct() {
		return sProduct;
	}

	public String getProduct() {
		return sProduct.trim();
	}

	public String getUntrimmedBrand() {
		return sBrand;
	}

	public String getBrand() {
		return sBrand.trim();
	}

	public String getBrandUntrimmedDesc() {
		return sBrandDesc;
	}

	public String getBrandDesc() {
		return sBrandDesc.trim();
	}

	public String getUntrimmedDesc() {
		return sDesc;
	}

	public String getDesc() {
		return sDesc.trim();
	}

	public String getUntrimmedAdditionalDesc() {
		return sAdditionalDesc;
	}
	
	public String getAdditionalDesc() {
		return sAdditionalDesc.trim();
	}

	public String getFullDesc() {
		return fullDescription;
	}
	
	public String getSeriesAndBrandedDescriptions() {
		return seriesAndBrandedDescriptions;
	}
	


	public String getUntrimmedRelation() {
		return sRelation;
	}

	public String getRelation() {
		return sRelation.trim();
	}

	/**
	 * Gets the Warehouse ID
	 * 
	 * @return the Warehouse ID
	 */
	public String getWhse() {
		return transport.getWarehouseID();
	}
	
	public String getWhseDesc() {
		return transport.getDisplayDesc();
	}
	

	public String getCutoffTimeString() {
		return submitByTime;
	}

	public Integer getCutoffTime() {
		// Parses the joined hour and minute, e.g. "1430" gives 1430; a dynamic cutoff gives 9999.
		return Integer.valueOf(submitByTime);

	}

	public String getCutoffDayString() {
		return (submityDayOffset+"");
	}

	public Integer getCutoffDay() {
		return Integer.valueOf(submityDayOffset);
	}

    /**
     * Checks run in order: a non-blank unavailability message replaces the "Not Available" text,
     * then a dynamic cutoff is formatted on demand, else the text precomputed in the constructor
     * is returned. For dynamic cutoffs the stored text is empty, so the first branch cannot apply.
     */
    public String getCutoffFormatted() {
    	
    	if (submitByFormattedStr.equals("Not Available")&& !unavailabilityMessage.trim().equals("") ){
    		return unavailabilityMessage.trim();
    	}
    	if (isDynamicCutoff()){
    		return SubmitDeliveryDateTimeUtil.formatPQDynamicDeliverySubmitBy(this);
    	}
		return submitByFormattedStr;
	}
	 
	public Calendar getCutoffCalendar(){ 
		return submitByCal;
	}

	public String getLeaveTimeString(){
		return deliveryOrTruckLeaveTime;
	}

	public Integer getLeaveTime(){
		return Integer.valueOf(deliveryOrTruckLeaveTime);
	}

	public String getLeaveDayString(){
		return (deliveryOrTruckLeaveDayOffset+"");
	}

	public Integer getLeaveDay(){
		return Integer.valueOf(deliveryOrTruckLeaveDayOffset);
	}

    public String getLeaveFormatted() {
		if (isDynamicCutoff()){
    		// Formats from the current leave calendar, which is null after construction unless
    		// setLeaveCalendar supplied one.
    		return SubmitDeliveryDateTimeUtil.formatPQTruckLeave(this, this.getLeaveCalendar());
    	}
    	return deliveryOrTruckLeaveFormatted;
	}
	
	public Calendar getLeaveCalendar(){
		return deliveryOrTruckLeaveCal;
	}

	public void setLeaveCalendar(Calendar time){
		deliveryOrTruckLeaveCal = time;
	}

	/**
	 * Integer.valueOf drops leading zeros, so "000012" is shown as "12".
	 */
	public String getQtyAvail() {
		if (sQtyAvail.equals(AVAIL_QTY_OK))
			return AVAIL_QTY_OK_STR;
		else
			return Integer.valueOf(sQtyAvail).toString();
	}

	/**
	 * Returns 0 when the stored text is not a valid integer; "999999" returns 999999.
	 */
	public int getQtyAvailInt() {
		try {
			return Integer.parseInt(sQtyAvail);
		} catch (Throwable t) {
			return 0;
		}
	}

	public String getQtyAvailStr() {
		return sQtyAvail;
	}

	/**
	 * A null argument is ignored and keeps the previous value.
	 */
	public void setQtyAvail(String qtyStr) {
		if (qtyStr != null) 
			sQtyAvail = new String(qtyStr);
	}
	
	// Adjusts the available quantity by the given amount
	public void adjustAvailableQty(int qty){
		// if all along it was 999999, don't do anything.
		if (!AVAIL_QTY_OK.equals(sQtyAvail)) {					
			// A negative adjustment starts from the quantity in the original record, while a zero
			// or positive one starts from the current value. For example, with 10 in the record
			// and 4 currently, -3 gives 7 and +2 gives 6.
			int availQtyCap = qty < 0 ? getAvailQtyCap() : getQtyAvailInt();
			int newAvailQty = availQtyCap + qty;

			// The result is clamped at 0, and it is also forced to 0 when the cutoff time is 0; a
			// dynamic cutoff (9999) is not zeroed.
			if (newAvailQty < 0 || getCutoffTime().intValue() == 0) {
				newAvailQty = 0;
			}
			// Stored back zero-padded to six digits, e.g. 7 becomes "000007".
			setQtyAvail(Request.zeroPad(Integer.toString(newAvailQty),6));
		}
	}
	
	protected int getAvailQtyCap(){
		return ctr0201.getIntValue("QuantityAvailable");
	}

	public String getPriceString() {
		return sPrice; 
	}

	/**
	 * BigDecimal keeps cents exact, "12345" gives 123.45, whereas getPriceFormatted returns the
	 * double computed in the constructor.
	 */
	public BigDecimal getPrice() {
		return (new BigDecimal(sPrice)).movePointLeft(2);
	}
	
	public Double getPriceFormatted() {
		return new Double(dPrice);
	}
	
	public String getListString()
	{
		return sList;
	}

	public BigDecimal getList() {
		return (new BigDecimal(sList)).movePointLeft(2);
	}
	
	public Double getListFormatted() {
		return new Double(dList);
	}
	
	public String getCoreString(){
		return ctr0201.getValue("CorePrice");
	}
	
	public BigDecimal getCore() {
		return ctr0201.getBigDecimalValue("CorePrice",2);
	}
	
	public Double getCoreFormatted() {
		return new Double(ctr0201.getDoubleValue("CorePrice",2));
	}
	
	public boolean hasCorePrice()
	{
		// The core price is compared to zero through MathUtil.isEquals on the double value, and
		// hasCorePrice returns true when they are not equal.
		return !MathUtil.isEquals(ctr0201.getDoubleValue("CorePrice",2),0.0);
	}

	public String getImgAvailString() {
		return sImgAvail;
	}

	public Boolean getImgAvail() {
		// Only an exact "Y" counts as available; any other value, including lowercase, is false.
		return new Boolean (sImgAvail.equals("Y"));
	}

	public Image getThumbnailImage() {
		return thumbnailImage;
	}

	public Image getTableImage() {
		return tableImage;
	}
	
	public BrandLogo getBrandLogo() {
		return brandLogo;
	}

	public String getWeightString() {
		return sWeight;
	}

	public BigDecimal getWeight() {
		// Weight is stored in hundredths, so "250" gives 2.50.
		return (new BigDecimal(sWeight)).movePointLeft(2);
	}

	public String getQuality() {
		return sQuality.trim();
	}

	public String getSellIncString() {
		return sSellInc;
	}

	public Integer getSellInc() {
		return Integer.valueOf(sSellInc);
	}

	/**
	 * Unlike getSellInc, which throws on bad text, this returns 0 when the increment cannot be
	 * parsed.
	 */
	public int getSellIncIntVal()
	{ 
		int sellingIncrement = 0;
		try {
			sellingIncrement = Integer.parseInt(sSellInc);
		} catch (Throwable t) {
			sellingIncrement = 0;
		}
		return sellingIncrement;
	}
	
	public String getUntrimmedAppID() {
		return sAppID;
	}
	
	public String getAppID() {
		return sAppID.trim();
	}
	
	public String getAppModelID() {
		return sAppModelID.trim();
	}
	
	public String getUntrimmedRequestProd() {
		return sRequestProd;
	}
	
	public String getRequestProd() {
		return sRequestProd.trim();
	}
	
	public String getAppYear() {
		return sAppYear;
	}

	public String getQtyRequestedString() {
		return sQtyRequested;
	}
	
	public Integer getQtyRequested() {
		return Integer.valueOf(sQtyRequested);
	}
	
	public void setQtyRequested(String qtyStr) {
		sQtyRequested = Request.zeroPad(qtyStr, 6);
	}

	public String getUntrimmedMake() {
		return sMake;
	}
	
	public String getMake() {
		return sMake.trim();
	}
	
    /**
     * Returns null for the various-makes ID, "" for an empty make, null when the lookup is empty
     * or just echoes the designator, and otherwise the looked-up description, so callers must
     * handle both null and "".
     */
    public String getPrimaryMakeDescription(){
    	String primaryMakeDesc = null;

    	if (isVariousMakeID()) {
			return primaryMakeDesc;
		} 
    	
    	String makeDesignator = getMake();
		if (StringUtil.isEmpty(makeDesignator)){
			return "";
		}
		
		String makeDesc = IGTables.getMakeDescriptionByWPorACESID(makeDesignator);
		if (!(StringUtil.isEmpty(makeDesc)) && !makeDesc.equals(makeDesignator)){
			primaryMakeDesc = makeDesc;
    	}
		return primaryMakeDesc;
    }

	// "99999" is the make ID used for various makes
	public boolean isVariousMakeID(){
		if ("99999".equals(getMake())) {
			return true;
		}else {
			return false; 
		}
	}   
	
	public String getUntrimmedCategory() {
		return sCategory;
	}
	
	public String getCategory() {
		return sCategory.trim();
	}

	
	public String getCategoryDescription() {
		return IGTables.getIGCategoryDescFromSourceID(getCategory());
	}

	
	public String getCatalogVehicleDesc() {
		 return catalogVehicleDesc;
	}

	public String getCarrier() {
		return sCarrier;
	}

	/**
	 * A null value is replaced by "0" and stored, so later calls return 0.00 as well.
	 */
	public BigDecimal getAdditionalPrice1()
	{
		if (additionalPrice1 == null)
			additionalPrice1 = "0";
		 
		return (new BigDecimal(additionalPrice1)).movePointLeft(2);
	}

	public BigDecimal getAdditionalPrice2()
	{
		if (additionalPrice2 == null)
			additionalPrice2 = "0";
		 
		return (new BigDecimal(additionalPrice2)).movePointLeft(2);
	}

	public boolean isPerformance() {
		return bPerformance;
	}

	public String getNotes() {
		// Product notes come first, then a space and the application notes; "A" and "B" give "A
		// B", while only application notes give " B".
		return (sProductNotes == null ? "" : sProductNotes) +(sApplicationNotes == null ? "" : " " + sApplicationNotes);
	}
	
	/**
	 * @return
	 * 	Any HTML Notes that have been escaped. 
	 */
	public String getHTMLNotes() {
		return HTMLNotes;
	}
	
	public void setHTMLNotes(String HTMLNotes){
		this.HTMLNotes = HTMLNotes;
	}
	
	public boolean isFreightChargesApply() {
		return ctr0201.getBooleanValue("FreightChargesApply");
	}
	
	public String getSeries(){
		return ctr0201.getTrimValue("Series");
	}
	
	public void setProductNotes(String productNotesStr) {
		sProductNotes = productNotesStr;
	}

	public void setProductDetailsNotes(String notes) {
		productDetailNotes = notes;
	}

	public String getProductDetailsNotes() {
		return productDetailNotes;
	}

	public boolean hasNotes() {
		return !(StringUtil.isEmpty(sProductNotes)) || !(StringUtil.isEmpty(sApplicationNotes)) || !(StringUtil.isEmpty(productDetailNotes));
	}
	
	public String getListPriceOrigin() {
		return listPriceOrigin;
	}
	
	public String getListPriceOriginCode() {
		return listPriceOriginCode;
	}
	
	/**
	 * Returns null whenever there are no notes, even if a cached value exists. Once built, the
	 * cached text is returned on later calls whatever flags are passed, and it is not rebuilt when
	 * notes change afterwards.
	 */
	public String getDescToolTips(boolean desc, boolean appNotes) {
		String tooltips = null;
		if (!hasNotes()) {
			return tooltips;
		}
		if (StringUtil.isEmpty(descToolTips)) {
			 descToolTips = createDescToolTips(desc, appNotes);
		}
		return descToolTips;
	}

	private String createDescToolTips(boolean desc, boolean appNotes) { 
		String descToolTips = null;
		if (!hasNotes()) {
			return descToolTips;
		}
		
		// The title is the trimmed product, followed by the full description in parentheses when
		// that description is not empty.
		String title = getProduct() + (getFullDesc().equals("") ? "" : " (" + getFullDesc() + ")");		
		HTMLStringBuilder descBuilder = new HTMLStringBuilder();
		descBuilder.appendHeader(title);

		String oemStr =UIMessages.getString(ProductQuote.ORIGINAL_EQUIPMENT_NOTES_KEY); 

		// Application notes take precedence; product notes appear under the same OEM header only
		// when no application notes are set, so at most one of the two is shown.
		if (!StringUtil.isEmpty(sApplicationNotes)) {
			descBuilder.br(2);
			descBuilder.appendHeader(oemStr);
			descBuilder.hr();		
			descBuilder.appendText(sApplicationNotes);
		} else if (!StringUtil.isEmpty(sProductNotes)) {
			descBuilder.br(2);
			descBuilder.appendHeader(oemStr);
			descBuilder.hr();		
			descBuilder.appendText(sProductNotes);
		}

		// Product detail notes get their own section independent of the OEM section above.
		if (!StringUtil.isEmpty(productDetailNotes)) {
			descBuilder.br(2);
			descBuilder.appendHeader(UIMessages.getString(PRODUCT_DETAILS_KEY));
			descBuilder.hr();						
			descBuilder.appendText(productDetailNotes);
		}

		descBuilder.br(3);
		descToolTips = descBuilder.getHTMLText();

		return descToolTips;
	}

	public String getPnAResponseID(){
		return responseID;
	}

	private String parsePnAResponseID(){
		String responseID = ctr0201.getTrimValue("PnAResponseId");
		if (StringUtil.isEmpty(responseID)){ 
			responseID = getDefaultResponseID();
		}
		return responseID;
	}

	private String getDefaultResponseID(){
		// The default is zeroPadLeft applied to an empty string, using the PnAResponseId field
		// length taken from an empty CTR0201.
		return StringUtil.zeroPadLeft("", new CTR0201("", "").getFieldLength("PnAResponseId"));
	}

	public String getPnARequestID(){
		return requestID;
	}

	private String parsePnARequestID(){
		String requestID = ctr0201.getTrimValue("PnARequestId");
		if (StringUtil.isEmpty(requestID)){ 
			requestID = getDefaultRequestID();
		}
		return requestID;
	}

	private String getDefaultRequestID(){
		return StringUtil.zeroPadLeft("", new CTR0201("", "").getFieldLength("PnARequestId"));
	}

	public String getProductNotes() {
		return sProductNotes;
	}

	public String getTierBrandId() {
		return tierId;
	}


	public String getTierBrandIconName(){
		String iconName = null;
		
		TierBrand tierBrand = getTierBrand();
		if (tierBrand != null){
			iconName = tierBrand.getIconName();
		}
		return iconName;
	}

	public String getTierBrandToolTips(){
		String toolTips = null;
		
		TierBrand tierBrand = getTierBrand();
		if (tierBrand != null){
			toolTips = tierBrand.getToolTips();
		}
		return toolTips;
	}
	
	/**
	 * Returns null when no tier ID is present; otherwise the ID is resolved through
	 * TierBrand.valueOf.
	 */
	public TierBrand getTierBrand(){
		TierBrand tierBrand = null;
		String tierId = getTierBrandId();
		if (!StringUtil.isEmpty(tierId)){
			tierBrand = TierBrand.valueOf(tierId);
		}
		return tierBrand;
	}


	public String getCatalogID() {
		return catalogID;
	}

	/**
	 * The record value, 0 when absent, is passed with the trimmed product and brand to
	 * OrderQuantitiesCache, and the cache's result is returned.
	 */
	public int getSuggestBuyQty() {
		int suggestBuyQty = ctr0201.getIntValue("SuggestBuyQty", 0);

		String brandSearchBy = this.getBrand();
		String productSearchBy = this.getProduct();
		return OrderQuantitiesCache.getInstance().getRecommendedQuantity(productSearchBy, brandSearchBy, suggestBuyQty);
	}

	public int getAvgMonthlyQty() {
		return ctr0201.getIntValue("AvgMonthlyQty", 0);
	}

	/**
	 * Same flow as getSuggestBuyQty, using the last-30-days field and the cache's last-30-days
	 * lookup.
	 */
	public int getLast30DaysQty() {
		int last30DaysBuyQty = ctr0201.getIntValue("Last30DaysQty", 0);

		String brandSearchBy = this.getBrand();
		String productSearchBy = this.getProduct();
		return OrderQuantitiesCache.getInstance().getLast30DaysQuantity(productSearchBy, brandSearchBy, last30DaysBuyQty);
	}

	public BigDecimal getStockOrderUnitPrice() {
		return ctr0201.getBigDecimalValue("StockOrderUnitPrice", 2);
	}

	/**
	 * The stock-order price is used only after setStockOrder(true); otherwise the regular unit
	 * price in cents is converted.
	 */
	public BigDecimal getUnitPrice() {
		if (isStockOrder()) {
			return getStockOrderUnitPrice();
		}
		return getPrice();
	}
	
	public String getUnitPriceStr() {
		if (isStockOrder()) {
			return ctr0201.getTrimValue("StockOrderUnitPrice");
		}
		return sPrice;
	}
	
	public String getManufacturerProduct() {
		return manufacturerProduct;
	}
	
	public String getUnavailabilityMessage() {
		return unavailabilityMessage;
	}
	
	/**
	 * The model description is looked up only for a non-empty model ID, and the link source is
	 * null when no brand logo was found; all collected values go to DialBrand.buildLevel2LinkUrl.
	 */
	public String createLevel2Link() {
		BrandLogo brandLogo = getBrandLogo();
		String mapp2Link = null;
		
		if (brandLogo != null) {
			mapp2Link = brandLogo.geMAPP2Link();
		}
				
		String year = getAppYear();
		String makeID = getMake();
		String make = getPrimaryMakeDescription();
		String modelID = getAppModelID();
		String model = "";
		
		if (!modelID.equals("")) {
			model = IGTables.getModelDescription(modelID);
		}
		
		String categoryID = getCategory();
		String category = IGTables.getIGCategoryDescFromSourceID(categoryID);
		String partNumber = getProduct();
		String description = getDesc();
		String requestedBrandID = getBrand();
		String requestedBrand = getBrandDesc();		
		String manufacturerProduct = getManufacturerProduct();
		
		return DialBrand.buildLevel2LinkUrl(mapp2Link, year, makeID, make, modelID, model, 
				categoryID, category, partNumber, description, manufacturerProduct, requestedBrandID, 
				requestedBrand);
	}

	public boolean isStockOrder() {
		return stockOrder;
	}

	public void setStockOrder(boolean stockOrder) {
		this.stockOrder = stockOrder;
	}
	
	public String getPositionDesc() {
		if (reqProduct!= null)
			return reqProduct.getPositionDesc();
		else 
			return "";
	}

	public SharedProduct getIgProduct() {
		return igProduct;
	}

	public void setIgProduct(SharedProduct igProduct) {
		this.igProduct = igProduct;
	}
	
    public double getContainerConversionFactor(){
    	return ctr0201.getContainerConversionFactor();
    }
     
    public String getContainerUnitCode(){
    	return ctr0201.getTrimValue("ContainerUnitCode");
    }

	public MeasurementUnit getContainerUnit() {
		return IGTables.getMeasurementUnit(getContainerUnitCode());
	}

	public String getGlobalWarehouse(){
		if (ctr0201 != null){
			return ctr0201.getTrimValue("GlobalWarehouseID");
		}
		return "";
	}
	
	public String getLocalWarehouse() {
		if (ctr0201 != null) {
			return ctr0201.getTrimValue("Warehouse");
		}
		return "";
	}
	
	public PriceLogo getPriceLogo() {
		// A SPECIAL transport always yields the drop-ship logo whatever PriceLogoID holds;
		// otherwise an empty ID gives null and a non-empty one is looked up in IGTables.
		if (Transport.TransportType.SPECIAL.equals(getTransportType())) {
			return PriceLogo.DROP_SHIP_LOGO;
		}
		String logoID = ctr0201.getTrimValue("PriceLogoID");
		if (StringUtil.isEmpty(logoID)) 
			return null;
		return IGTables.getPriceLog(logoID);
	}
	
	/**
	 * Dynamic cutoffs always count as empty because their calendar is null; otherwise a cutoff
	 * counts as empty only when both time and day are 0.
	 */
	public boolean isEmptyCutoffTime(){
		if (getCutoffCalendar() == null) {
			return true; 
		}else if (getCutoffTime().intValue() == 0 && getCutoffDay().intValue() == 0) { 
			return true;
		} else {
			return false;
		}
	}

	public Product getReqProductData() {
		return reqProduct;
	}

	public RequestReadyData getReqReadyData() {
		return reqData;
	}

	public DialBrand getDialBrand() {
		return brand;
	}
	
	// A submit-by time of "9999" marks a dynamically computed cutoff
	public boolean isDynamicCutoff(){
		if ("9999".equals(this.submitByTime)) {
			return true;
		}else {
			return false; 
		}
	}

	/**
	 * Returns false only when the catalog product carries the quantity-per-car flag and that
	 * quantity exceeds the request; with 4 per car, a request of 2 is false and a request of 4 is
	 * true.
	 */
	public boolean isQtyPerCarSafe(int reqestedQty){
		if (igProduct == null){
			return true;
		}else if (!igProduct.hasQuantityPerCarFlag()){
			return true;
		}else if (igProduct.getQtyPerCar() > reqestedQty){
			return false;
		}
		return true;
	}

	/**
	 * Returns 0 while no catalog product has been set through setIgProduct.
	 */
	public int getQtyPerCar(){
		int value = 0;
		if (igProduct != null){
			value = igProduct.getQtyPerCar();
		}
		return value;
	}
	
	public Prop65Warning getProp65Warning() {
		// An empty code gives Prop65Warning.NA rather than a lookup.
		if (StringUtil.isNotEmpty(this.prop65WarningCode)) {
			return Prop65Warning.getWarning(this.prop65WarningCode);
		}

		return Prop65Warning.NA;
	}
	
	public String getAssetImageName(){
		// Version 1.0 records return null even when an asset name was read from the record.
		if (ctr0201.getVersion().getVersionIndex() > DCAVersion.VERSION_1_0.getVersionIndex()) {
			return this.assetImageName;
		} else {
			return null;
		}
	}
}
