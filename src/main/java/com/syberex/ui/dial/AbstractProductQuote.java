package com.syberex.ui.dial;

import com.syberex.dca.AssetNameProductBrandImageLink;
import com.syberex.dca.BrandCache;
import com.syberex.dca.MeasurementUnit;
import com.syberex.dca.PriceLogo;
import com.syberex.dca.Product;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.ProductID;
import com.syberex.dca.Request;
import com.syberex.dca.TierBrand;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.prop65.Prop65Warning;
import com.syberex.dca.request.CTR0201;
import com.syberex.dca.request.DCAVersion;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.pna.PnADeliveryGroupHeader;
import com.syberex.ui.dial.pna360.AvailabilityFilterItem;
import com.syberex.ui.dial.pna360.BrandFilterItem;
import com.syberex.ui.dial.pna360.DefaultFilterItem;
import com.syberex.ui.dial.pna360.FilterItem;
import com.syberex.ui.dial.pna360.FilterType;
import com.syberex.ui.dial.pna360.UnknownBrandFilterItem;
import com.syberex.ui.dial.pna360.UnknownPositionFilterItem;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.Transport;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.ui.shared.framecatalog.dataobject.ListPriceOrigin;
import com.syberex.ui.shared.framecatalog.dataobject.Restrictions;
import com.syberex.ui.shared.framecatalog.dataobject.SharedBrandLogoHash;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.ImageURLs;
import com.syberex.util.MathUtil;
import com.syberex.util.StringUtil;

import java.awt.Image;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One quote row built from a single CTR0201 record. Most values are read once in initQuote;
 * availability quantity, notes, stock order and filter items can change later.
 */
public abstract class AbstractProductQuote
{ 
	//constants
	public static final String APP_PNA_KEY_DELIM="-";
	public static final String AVAIL_QTY_OK="999999";
	public static final String AVAIL_QTY_OK_STR="Ok";
	public static final String ORIGINAL_EQUIPMENT_NOTES_KEY="ProductQuoteDetailsDialog.OEMNotes";
	/**
	 * tooltip details key
	 */
	public static final String PRODUCT_DETAILS_KEY="ProductQuoteDetailsDialog.ProductDetails";
	/**
	 * key for learn more about
	 */
	public static final String LEARN_MORE_ABOUT_KEY="DialTable.ToolTip.LearnMoreAbout";
	/**
	 * key for OEM tooltip
	 */
	public static final String OEM_KEY="DialTable.ToolTip.OEM";
	public static final String OEM_FOR_MAKE_KEY="DialTable.ToolTip.OEM.Make";
		
	//instance variables
	private String sProduct;
	private String cat2BrandID;
	private String cat2BrandDesc;//filled via DCA's cat2BrandID related call, can be backup for description
	private String sDesc;
	private String sAdditionalDesc;
	private String sRelation;
	private PnASubmitByTime pnaSubmitByTime;
	private PnADeliveryTime pnaDeliveryTime;
	protected String sQtyRequested;
	private String sQtyAvail;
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
	
	/**
	 * Never assigned in this class. getAppID, getAppModelID and getRequestProd trim these values,
	 * so they must be set before those calls.
	 */
	protected String sAppModelID;
	protected String sAppID;
	protected String sRequestProd;
	protected String sAppYear;

	private String catalogVehicleDesc=""; 
	//Images
	private Image image83;
	private Image image24;
	private BrandLogo brandLogo;
		
	//Notes
	private String sProductNotes;
	private String sApplicationNotes;
	private String HTMLNotes;

	private String listPriceOrigin;
	
	//IGTables objects
	private DefaultVehicle igVehicle;
		
	//request quote data source
	protected CTR0201 ctr0201;
	
	private String productDetailNotes;
	
	/**
	 * Field initializers run before the constructor body, so RequestReadyData receives this quote
	 * while ctr0201 and every field set in initQuote are still null.
	 */
	protected RequestReadyData reqData = new RequestReadyData(this);
	private String listPriceOriginCode;
	private String descToolTips;
	protected String catalogID;
	private boolean stockOrder;//for unit price only
	private String requestID; //request id
	private String responseID; //response id
	
	private String fullDescription;
	private String seriesAndBrandedDescriptions;
	
	private String tierId;
	
	private String manufacturerProduct;
	
	private Transport transport;
	private String prop65WarningCode;
	private String assetImageName;
	
	//filters and sub-total logic.
	protected Map<FilterType,FilterItem> filterItemMap = new LinkedHashMap<FilterType,FilterItem>();
	
	/**
	 * requires complete CTR0201 data as constructor input.
	 * @param data
	 */
	public AbstractProductQuote(String data, String catalogVehicleDesc) {
		ctr0201 = new CTR0201("CTR0201",data);
		this.catalogVehicleDesc = catalogVehicleDesc;
		initQuote();
	}
	
	/**
	 * Quote from the response.
	 * @param ctr0201
	 */
	public AbstractProductQuote(CTR0201 ctr0201, String catalogVehicleDesc) {
		this.ctr0201 = ctr0201;
		this.catalogVehicleDesc = catalogVehicleDesc;
		initQuote();
	}
	
	private void initQuote() {
		sCarrier = ctr0201.getTrimValue("Carrier");
		sProduct = ctr0201.getValue("Product");
		initBrandInfo();
		sDesc = ctr0201.getValue("ProductDescription");
		// The two branded descriptions are joined with no separator.
		sAdditionalDesc = ctr0201.getValue("BrandedProductDescription")+ctr0201.getValue("AdditionalBrandedProductDescription");	
		sRelation = ctr0201.getValue("RelationshipToRequestedProduct");
		initWarehouseInfo();
		pnaSubmitByTime = new PnASubmitByTime(ctr0201);
		// This is passed while the fields assigned below are still unset.
		pnaDeliveryTime = new PnADeliveryTime(this,ctr0201);
		sQtyAvail = ctr0201.getValue("QuantityAvailable");
		sPrice = ctr0201.getValue("UnitPrice");
		// UnitPrice and ListPrice are whole cents, so "001299" becomes 12.99. A non-numeric value
		// throws NumberFormatException and the quote is not built.
		dPrice= Double.parseDouble(sPrice);
		dPrice/= 100;
		sList = ctr0201.getValue("ListPrice");
		dList = Double.parseDouble(sList);
		dList/= 100;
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
		setLisPriceOriginStr(listPriceOriginCode);
		unavailabilityMessage = ctr0201.getValue("UnavailabilityMessage");
		assetImageName = ctr0201.getAssetName();
		// Must stay after sImgAvail, assetImageName and the brand are set, because initImages and
		// getImageLink read all three.
		initImages();
		responseID = parsePnAResponseID();
		requestID = parsePnARequestID();
		fullDescription = ctr0201.getFullDescription();
		seriesAndBrandedDescriptions = ctr0201.getSeriesAndBrandedDescriptions();
		tierId = ctr0201.getTrimValue("TierId");
		manufacturerProduct = ctr0201.getTrimValue("ManufacturerProduct");
		
		//for prop65 warning
		prop65WarningCode = ctr0201.getTrimValue("Prop65Code");
	}
	
	private void initBrandInfo() {
		//retrieve brand logo and brand description
		String brandLinkLevel1 = StringUtil.safeTrim(ctr0201.getTrimValue("BrandLinkLevel1"));
		String brandDescription = StringUtil.safeTrim(ctr0201.getTrimValue("BrandDescription"));
		String brandLogoImageName = StringUtil.safeTrim(ctr0201.getTrimValue("BrandLogoImageName"));
		
		cat2BrandID = ctr0201.getValue("Brand");
		String brandCat3 = ctr0201.getValue("BrandCat3");
		//backup description
		cat2BrandDesc = BrandCache.getInstance().getBrandDescription(cat2BrandID);
		
		// The logo lookup gets both the cat2 brand and the record's own brand fields.
		brandLogo = SharedBrandLogoHash.getBrandLogo(cat2BrandID,cat2BrandDesc,brandCat3,brandLogoImageName,brandDescription,brandLinkLevel1);
	}
	
	public String getBrandLogImageName() {
		return StringUtil.safeTrim(ctr0201.getTrimValue("BrandLogoImageName"));	
	}
		
	private void initImages() {
		// Both images stay null unless ImageAvailable is exactly "Y".
		if(!getImgAvail().booleanValue()) {return;}
		ProductBrandImageLink link = getImageLink();
		if(link.isUseProductAndBrandID()) {
			String imageURL=link.getThumbURL();
			if(StringUtil.isNotEmpty(imageURL)) {
				image83 = ImageCache.getImage(imageURL);
			}
		}
		else {
			String imageURL=link.getThumbURL();
			if(StringUtil.isNotEmpty(imageURL)) {
				image83 = ImageCache.getImage(imageURL);
			}
		}
		// The table image exists only when the thumbnail loaded, and is scaled to the table cell
		// height.
		if(image83!=null) {
			image24 = ImageIcons.createScaledImage(image83,-1,ImageURLs.ImageSizes.TABLE_CELL.getHeight());
		}
	}
	
	/**
	 * returns an asset name product brand image link
	 * @return com.syberex.dca.ProductBrandImageLink
	 */
	public ProductBrandImageLink getImageLink() {
		// A new link is built on every call from the current product id, brand and asset name.
		String imageServer = SharedConstants.getImageServer();		
		String assetName = getAssetImageName();
		String productID = getProductID();
		String brandID = getBrand();
		return new AssetNameProductBrandImageLink(productID,brandID,assetName,imageServer);
	}
	
	public Transport.TransportType getTransportType() {
		return transport.getTransportType();
	}

	/**
	 * create dca2.0 Transport from ctr0201
	 */
	protected void initWarehouseInfo() {
		transport = Transport.newTransport(ctr0201.getTrimValue("Warehouse"),ctr0201.getTrimValue("GlobalWarehouseID"));
	}
	
	/**
	 * return the dca2.0 transport
	 * @return Transport transport
	 */
	public Transport getTransport () {
		return transport;
	}
	
	private void setLisPriceOriginStr(String token) {
		try {
			ListPriceOrigin origin = ListPriceOrigin.valueOf(token);
			if(origin != null) {
				listPriceOrigin = origin.getLongListName();	
			}
		}
		catch(Throwable t) {
			listPriceOrigin = "List Price";
		}
	}

	public final void setIGVehicle(DefaultVehicle v) {
		igVehicle = v;
	}
	
	public final DefaultVehicle getIGVehicle() {
		return igVehicle;
	}
		
	//replaces a leading space in the product id with '+'
	public final String getProductID() {
		String sTempProd = reqData.getProduct();
		if (sTempProd.charAt(0) == ' ')
		{
			StringBuffer sBuf = new StringBuffer(sTempProd);
			sBuf.setCharAt(0,'+');
			sTempProd = new String(sBuf);
		}
		return sTempProd;
	}
	
	public String getUntrimmedProduct()
	{	return sProduct;
	}
	public String getProduct()
	{	return sProduct.trim();
	}
	public String getUntrimmedBrand()
	{	return (cat2BrandID);
	}
	public String getBrand()
	{	return (cat2BrandID.trim());
	}
	
	/**
	 * tries to return brandLogo desc if it's available, then cached description, 
	 * and finally last resort returns default trimmed brand description--cat2BrandID. 
	 * @return 
	 */
	public String getBrandDesc() {
		// A present logo always wins, even if its description is empty. Then comes the cached
		// description, then the trimmed brand id.
		if(brandLogo!=null) {
			return brandLogo.getBrandDesc();
		}
		else if (!StringUtil.isEmpty(cat2BrandDesc)) {
			return cat2BrandDesc;
		}
		else {
			return cat2BrandID.trim();
		}
	}

	public String getUntrimmedDesc()
	{	return sDesc;
	}
	public String getDesc()
	{	return sDesc.trim();
	}
	public String getUntrimmedAdditionalDesc()
	{	return sAdditionalDesc;
	}
	public String getAdditionalDesc()
	{	return sAdditionalDesc.trim();
	}
	
	/**
	 * get the fullDescription from ctr0201;
	 * @return
	 */
	public String getFullDesc() {
		return fullDescription; 
	}
	
	public String getSeriesAndBrandedDescriptions() {
		return seriesAndBrandedDescriptions;
	}
	
	public String getUntrimmedRelation()
	{	return sRelation;
	}
	public String getRelation()
	{	return sRelation.trim();
	}
	public String getWhse()
	{	return transport.getWarehouseID();
	}
	public String getWhseDesc()
	{	return transport.getDisplayDesc();
	}
	
	public String getCutoffTimeString()
	{	return pnaSubmitByTime.getCutoffTimeString();
	}
	public Integer getCutoffTime()
	{	return pnaSubmitByTime.getCutoffTime();
	}
	public String getCutoffDayString()
	{	return pnaSubmitByTime.getCutoffDayString();
	}
	
	public Integer getCutoffDay()
	{	return pnaSubmitByTime.getCutoffDay();
	}
	
	/**
	 * @return formatted cutoff
	 */
	public String getCutoffFormatted() {
		return pnaSubmitByTime.getCutoffFormatted();
	}
	
	public Calendar getCutoffCalendar()
	{	
		return pnaSubmitByTime.getCutoffCalendar();
	}
	

	public String getLeaveTimeString()
	{	return pnaDeliveryTime.getLeaveTimeString();
	}
	
	public Integer getLeaveTime()
	{	return pnaDeliveryTime.getLeaveTime();
	}
	
	public String getLeaveDayString()
	{	return pnaDeliveryTime.getLeaveDayString();
	}
	
	public Integer getLeaveDay()
	{	return pnaDeliveryTime.getLeaveDay();
	}
	
	/**
	 * @return formatted leave time
	 */
	public String getLeaveFormatted() {
		return pnaDeliveryTime.getLeaveFormatted();
	}

	public Calendar getLeaveCalendar()
	{	return pnaDeliveryTime.getLeaveCalendar();
	}
	
	public String getQtyAvail()
	{	
		if(sQtyAvail.equals(AVAIL_QTY_OK)) {
			return AVAIL_QTY_OK_STR;
		}
		else {
			// Integer.valueOf drops leading zeros, so "000012" shows as "12". A non-numeric value
			// throws here, while getQtyAvailInt returns 0 instead.
			return Integer.valueOf(sQtyAvail).toString();
		}
	}
	
	/**
	 * return int representation of what came back; if error return zero.
	 * @return int quantity available
	 */
	public int getQtyAvailInt() {
		try {
			return Integer.parseInt(sQtyAvail);
		}
		catch(Throwable t) {
			return 0;
		}
	}
	
	public String getQtyAvailStr()
	{	return sQtyAvail;
	}
	
	/**
	 * sets quantity available; ignores null.
	 * @param s
	 */
	public void setQtyAvail(String s) {
		if(s!=null) {
			sQtyAvail = new String(s);
		}
	}
	
	/**
	 * adjusts qtyAvail by net delta.
	 * @param delta
	 */
	public void adjustAvailableQty(int delta) {
		// Only a numeric quantity is adjusted; the sentinel value stays unchanged. A negative
		// delta starts from the response quantity (getAvailQtyCap), while a positive delta starts
		// from the current value. With a response of 10, a current value of 4 and delta -3 the
		// result is 7; with delta +2 it is 6. A negative result, or a cutoff time of zero, stores
		// 0.
		int availQtyCap=0;
		if(!AVAIL_QTY_OK.equals(sQtyAvail)) {
			if(delta<0) {
				availQtyCap=getAvailQtyCap();
			}
			else {
				availQtyCap=getQtyAvailInt();
			}
			int newValue = availQtyCap + delta;
			if(newValue<0 || getCutoffTime().intValue()==0) {
				newValue = 0;
			}
			// Request.zeroPad is given width 6, so 7 is stored as "000007", matching the width of
			// the response field.
			setQtyAvail(Request.zeroPad(Integer.toString(newValue),6));
		}
	}
	/**
	 * allow subclass to override this cap. Only used for adjustAvailableQty().  
	 * @return int quantity available, defaults to QuantityAvailable from CTR0201
	 */
	protected int getAvailQtyCap() {
		return ctr0201.getIntValue("QuantityAvailable");
	}
	
	/**
	 * @return String representation of product unit price, field name in CTR0201 = UnitPrice
	 */
	public String getPriceString()
	{	return sPrice;
	}
	
	/**
	 * @return BigDecimal representation of product unit price, field name in CTR0201 = UnitPrice
	 */
	public BigDecimal getPrice()
	{	return new BigDecimal(sPrice).movePointLeft(2);
	}
	
	/**
	 * @return Double value of unit price, parsed with 2 decimals
	 */
	public Double getPriceFormatted()
	{	return new Double(dPrice);
	}
	
	/**
	 * @return String representation of product list price, field name in CTR0201 = ListPrice
	 */
	public String getListString()
	{	return sList;
	}
	
	/**
	 * @return BigDecimal representation of product list price, field name in CTR0201 = ListPrice
	 */
	public BigDecimal getList()
	{	return new BigDecimal(sList).movePointLeft(2);
	}
	
	/**
	 * @return Double value of list price, parsed with 2 decimals
	 */
	public Double getListFormatted()
	{	return new Double(dList);
	}
	
	/**
	 * @return String representation of core charge, field name in CTR0201 = CorePrice
	 */
	public String getCoreString()
	{	return ctr0201.getValue("CorePrice");
	}

	/**
	 * @return BigDecimal value, field name in CTR0201 = CorePrice
	 */
	public BigDecimal getCore()
	{	return ctr0201.getBigDecimalValue("CorePrice",2);
	}
	
	/**
	 * @return Double value, field name in CTR0201 = CorePrice, parsed with 2 decimals
	 */
	public Double getCoreFormatted()
	{	return new Double(ctr0201.getDoubleValue("CorePrice",2));
	}
	
	/**
	 * indicate if Core Price (Charge) is set.
	 * @return boolean, true if core price is not zero
	 */
	public boolean hasCorePrice() {
		// A tolerance compare through MathUtil is used rather than == on a double.
		return !MathUtil.isEquals(ctr0201.getDoubleValue("CorePrice",2),0D);
	}
	
	public String getImgAvailString()
	{	return sImgAvail;
	}
	
	public Boolean getImgAvail()
	{	return Boolean.valueOf(sImgAvail.equals("Y"));
	}
	public Image getThumbnailImage()
	{	return image83;
	}
	public Image getTableImage()
	{	return image24;
	}
	
	/**
	 * return BrandLogo object so we can inspect and look up Cat2 brands for link and desc.
	 * @return
	 */
	public BrandLogo getBrandLogo() {
		return brandLogo;
	}
		
	public String getWeightString()
	{	return sWeight;
	}
	public BigDecimal getWeight()
	{	return new BigDecimal(sWeight).movePointLeft(2);
	}
	public String getQuality()
	{	return sQuality.trim();
	}
	public String getSellIncString()
	{	return sSellInc;
	}
	/**
	 * Throws NumberFormatException on a non-numeric value; getSellIncIntVal returns 0 instead.
	 */
	public Integer getSellInc()
	{	return Integer.valueOf(sSellInc);
	}
	
	/**
	 * @return Sell Inc in int; 0 if not parseable. 
	 */
	public int getSellIncIntVal() {
		try {
			return Integer.parseInt(sSellInc);
		}
		catch(Throwable t) {
			return 0;
		}
	}
	
	public String getUntrimmedAppID()
	{	return sAppID;
	}
	public String getAppID()
	{	return sAppID.trim();
	}
	public String getAppModelID() {
		return sAppModelID.trim();
	}
	public String getUntrimmedRequestProd()
	{	return sRequestProd;
	}
	public String getRequestProd()
	{	return sRequestProd.trim();
	}
	public String getAppYear()
	{	return sAppYear;
	}
	public String getQtyRequestedString()
	{	return sQtyRequested;
	}
	public Integer getQtyRequested()
	{	return Integer.valueOf(sQtyRequested);
	}
	
	public void setQtyRequested(String s) {
		//reset with zero pad
		sQtyRequested = Request.zeroPad(s,6);
	}
	
	public String getUntrimmedMake() {
		return sMake;
	}
	public String getMake() {
		return sMake.trim();
	}
	
	
	/**
	 * This has three outcomes. It gives null for the various-makes id, or when no description is
	 * found or the description equals the code. It gives "" when the item has no make, and the
	 * description otherwise. Callers must tell null from "".
	 */
	public String getPrimaryMakeDescription() {
		if(isVariousMakeID()) {
			return null;
		}
		else {
			String make = getMake();
			//we will get empty string if no primary make for item
			if(StringUtil.isEmpty(make)) {
				return "";
			}
			else {
				String desc = IGTables.getMakeDescriptionByWPorACESID(make);
				if(StringUtil.isEmpty(desc) || desc.equals(make)) {
					return null;
				}
				else {
					return desc; 
				}
			}
		}
	}
	
	
	/**
	 * true if make is the various makes id
	 * @return
	 */
	public boolean isVariousMakeID()
	{
		// Compared against the trimmed make.
		return "99999".equals(getMake());
	}
	public String getUntrimmedCategory()
	{	return sCategory;
	}
	public String getCategory()
	{	return sCategory.trim();
	}
	public String getCategoryDescription() {
		return IGTables.getIGCategoryDescFromSourceID(getCategory());
	}
	
	public String getCatalogVehicleDesc()
	{	return catalogVehicleDesc;
	}
	public String getCarrier()
	{	return sCarrier;
	}
	public BigDecimal getAdditionalPrice1()
	{
	   	// A null value is replaced in the field itself, so this and later calls return 0.00.
	   	if (additionalPrice1 == null)
	   		additionalPrice1 = "0";
	   	return new BigDecimal(additionalPrice1).movePointLeft(2);
	}
	public BigDecimal getAdditionalPrice2()
	{
	   	if (additionalPrice2 == null)
	   		additionalPrice2 = "0";
	   	return new BigDecimal(additionalPrice2).movePointLeft(2);
	}
	public boolean isPerformance()
	{	return bPerformance;
	}
	public String getNotes()
	{		
		// Application notes get a leading space only when present. Product notes null and
		// application notes "X" give " X".
		return (sProductNotes==null ? "" : sProductNotes) + (sApplicationNotes==null ? "" : " " + sApplicationNotes);
	}
	/**
	 * @return HTML notes
	 */
	public String getHTMLNotes() {
		return HTMLNotes;
	}
	
	/**
	 * @param s HTML notes
	 */
	public void setHTMLNotes(String s) {
		HTMLNotes = s;	
	}

	
	//check freight charges apply flag.
	public boolean isFreightChargesApply()
	{	return ctr0201.getBooleanValue("FreightChargesApply");
	}
	
	/**
	 * @return Series code
	 */
	public String getSeries() {
		return ctr0201.getTrimValue("Series");
	}
		
	/**
	 * move towards better encapsulation for line toolTips
	 * @param notes
	 */
	public void setProductNotes(String notes) {
		sProductNotes = notes;
	}	
	
	/**
	 * @param notes
	 */
	public void setProductDetailsNotes(String notes) {
		productDetailNotes = notes;
	}
	
	/**
	 * @return
	 */
	public String getProductDetailsNotes() {
		return productDetailNotes;
	}
	
	/**
	 * return true if Product Notes, Application Notes and/or Product Details Notes exist.
	 * @return boolean, true if there are notes
	 */
	public boolean hasNotes() {
		return (!StringUtil.isEmpty(sProductNotes)||!StringUtil.isEmpty(sApplicationNotes)||!StringUtil.isEmpty(productDetailNotes));
	}
	
	/**
	 * @return String description of listPriceOrigin
	 */
	public String getListPriceOrigin()
	{	return listPriceOrigin;
	}
	
	public String getListPriceOriginCode() {
		return listPriceOriginCode;
	}
	
	/**
	 * lazily creates and caches the description tooltip
	 * @return HTML compatible String description tip text
	 */
	public String getDescToolTips(boolean showNotes, boolean showProdDetails) {
		// The tooltip is cached only once non-empty. The flags take effect on the first build
		// only, and notes set after that build do not change the cached text.
		if(!hasNotes()) {
			return null;
		}
		else if(StringUtil.isEmpty(descToolTips)) {
			descToolTips = createDescToolTips(showNotes,showProdDetails); 
		}
		return descToolTips;
	}
	
	/**
	 * creates and returns product tooltip details.<br>
	 * desc<br>
	 * appNotes or productNotes<br>
	 * product details
	 * @return HTML compatible String description tip text
	 */
	private String createDescToolTips(boolean showNotes, boolean showProdDetails) {
		if(!hasNotes() ) {
			return null;
		}
		else {
			String title = getProduct()+(getFullDesc().equals("")? "" : " ("+getFullDesc()+")");
			HTMLStringBuilder sb = new HTMLStringBuilder();   
			sb.appendHeader(title);
			String notes = UIMessages.getString(AbstractProductQuote.ORIGINAL_EQUIPMENT_NOTES_KEY);
			//application notes take precedence over product notes
			if(!StringUtil.isEmpty(sApplicationNotes)) {
				sb.br(2);
				sb.appendHeader(notes);
				sb.hr();
				sb.appendText(sApplicationNotes);
			}
			else if(!StringUtil.isEmpty(sProductNotes)) {
				sb.br(2);
				sb.appendHeader(notes);
				sb.hr();
				sb.appendText(sProductNotes);
			}
			if(!StringUtil.isEmpty(productDetailNotes)) {
				sb.br(2);
				sb.appendHeader(UIMessages.getString(AbstractProductQuote.PRODUCT_DETAILS_KEY));
				sb.hr();
				sb.appendText(productDetailNotes);
			}
			sb.br(3);
			return sb.getHTMLText();
		}
	}
	
	
	
	/**
	 * get the response id from response, or default to zero pad response
	 */
	public String getPnAResponseID() {
		return responseID;
	}
	
	/**
	 * get the response id from the response
	 */
	private String parsePnAResponseID() {
		String id = ctr0201.getTrimValue("PnAResponseId");	
		if(StringUtil.isEmpty(id)) {
			id = getDefaultResponseID();
		}
		return id;
	}
	
	private String getDefaultResponseID() {
		// The blank CTR0201 is used only to read the field length; the default is that many zeros.
		return StringUtil.zeroPadLeft("", new CTR0201("","").getFieldLength("PnAResponseId"));	
	}
	
	/**
	 * return the REQUEST ID so that PnA list can tie back to request
	 */
	public String getPnARequestID() {
		return requestID;
	}
	
	/**
	 * get the request id from ctr0xxx response
	 */
	private String parsePnARequestID() {
		String id = ctr0201.getTrimValue("PnARequestId");
		if(StringUtil.isEmpty(id)) {
			id = getDefaultRequestID();	
		}
		return id;
	}
	private String getDefaultRequestID() {
		return StringUtil.zeroPadLeft("", new CTR0201("","").getFieldLength("PnARequestId"));
	}

	/**
	 * @return product notes or null
	 */
	public String getProductNotes() {
		return sProductNotes;
	}
	
	/**
	 * @return tier brand id
	 */
	public String getTierBrandId() {
		return tierId;
	}
	
	/**
	 * delegates to tierBrand, which is Enum.
	 * @return icon name, or null if no tier
	 */
	public String getTierBrandIconName() {
		TierBrand t = getTierBrand();
		return t!=null? t.getIconName() : null;
	}
	
	/**
	 * @return tooltip of tier brand, or null if no tier
	 */
	public String getTierBrandToolTips() {
		TierBrand t = getTierBrand();
		return t!=null? t.getToolTips() : null;
	}
	
	/**
	 * @return TierBrand, or null if no tier id
	 */
	public TierBrand getTierBrand() {
		String id = getTierBrandId();
		if(StringUtil.isEmpty(id)) {
			return null;
		}
		else {
			// TierBrand is an enum, so an unknown id makes valueOf throw IllegalArgumentException.
			return TierBrand.valueOf(id);
		}
	}
	
	/**
	 * @return String catalog ID
	 */
	public String getCatalogID() {
		return catalogID;
	}

	/**
	 * @return int suggested buy quantity, default zero
	 */
	public int getSuggestBuyQty() {
		return ctr0201.getIntValue("SuggestBuyQty",0);
	}
	
	public int getLast30DaysQty() {
		return ctr0201.getIntValue("Last30DaysQty",0);
	}
	
	public int getAvgMonthlyQty() {
		return ctr0201.getIntValue("AvgMonthlyQty",0);
	}
	
	public BigDecimal getStockOrderUnitPrice() {
		return ctr0201.getBigDecimalValue("StockOrderUnitPrice",2);
	}
	
	/**
	 * uses stock order price if item is stock order or regular price for regular item.
	 * @return BigDecimal unit price
	 */
	public BigDecimal getUnitPrice() {
		if(isStockOrder()) {
			return getStockOrderUnitPrice();
		}
		else {
			return getPrice();	
		}
	}
	/**
	 * return stock order unit price if item is stockOrder; regular unit price string otherwise.
	 * @return String unit price from ctr0xxx string
	 */
	public String getUnitPriceStr() {
		// The stock order string is trimmed, but the regular price string is returned as received.
		if(isStockOrder()) {
			return ctr0201.getTrimValue("StockOrderUnitPrice");
		}
		else {
			return sPrice;
		}
	}
	
	public String getManufacturerProduct() { 
		return manufacturerProduct;
	}
	
	/**
	 * @return
	 */
	public String getUnavailabilityMessage() {
		return unavailabilityMessage;
	}
	
	public boolean isStockOrder() {
		return stockOrder;
	}
	
	/**
	 * @param stockOrder
	 */
	public void setStockOrder(boolean stockOrder) {
		this.stockOrder = stockOrder;
	}
	
	/**
	 * return empty string so logic still works fine for non-Position Aware
	 * @return
	 */
	public String getPositionDesc() {
		return "";
	}
	
	public double getContainerConversionFactor() {
		return ctr0201.getContainerConversionFactor();	
	}
	
	public String  getContainerUnitCode() {
		return ctr0201.getTrimValue("ContainerUnitCode");
	}
	
	public MeasurementUnit getContainerUnit() {
		return IGTables.getMeasurementUnit(getContainerUnitCode());	
	}
	
	/**
	 * @return String represents global warehouse or empty string if no CTR0201.
	 */
	public String getGlobalWarehouse() {
		String globalWhse = "";
		// Returns "" when ctr0201 is null.
		if (ctr0201 != null)
			globalWhse = ctr0201.getTrimValue("GlobalWarehouseID");
		return globalWhse;
	}
	
	/**
	 * @return String represents local warehouse or empty string if no CTR0201.
	 */
	public String getLocalWarehouse() {
		String localWhse = "";
		if (ctr0201 != null)
			localWhse = ctr0201.getTrimValue("Warehouse");
		return localWhse;
	}
	
	/**
	 * @return PriceLogo or null
	 */
	public PriceLogo getPriceLogo() {
		// The precedence is: special transport gives the drop ship logo, then version 2.0 with
		// freight charges gives the freight logo, then the PriceLogoID lookup. An empty
		// PriceLogoID gives null.
		if(Transport.TransportType.SPECIAL.equals(getTransportType())) {
			return PriceLogo.DROP_SHIP_LOGO;
		}
		else {
			DCAVersion version = getDCAVersion();
			if( (DCAVersion.VERSION_2_0.isSameVersion(version)) && isFreightChargesApply() ) {
				return PriceLogo.FREIGH_CHARGE_LOGO;
			}
			else {
				String token = ctr0201.getTrimValue("PriceLogoID");
				if(StringUtil.isEmpty(token)) {
					return null;
				}
				else {
					return IGTables.getPriceLog(token);
				}
			}
		}
	}
	
	/**
	 * @return boolean true if submit by time is valid
	 */
	public boolean isValidSubmitByTime  () {
		return pnaSubmitByTime.isValidSubmitByTime();	
	}

	/**
	 * @return requested product, null by default
	 */
	public Product getReqProductData() {
		return null;
	}
	
	public RequestReadyData getReqReadyData() {
		return reqData;
	}

	/**
	 * delegates to submit by time.
	 * @return
	 */
	public boolean isDynamicCutoff() {
		return pnaSubmitByTime.isDynamicCutoff();	
	}
	
	public boolean isDynamicShuttleQuote() {
		return pnaSubmitByTime.isDynamicShuttleQuote();
	}
	
	public boolean isAnytimeSubmitBy() {
		return pnaSubmitByTime.isAnytimeSubmitBy();
	}

	/**
	 * any quantity is safe by default
	 * @return
	 */
	public boolean isQtyPerCarSafe(int value) {
		return true;
	}
	
	/**
	 * @return quantity per car, 1 by default
	 */
	public int getQtyPerCar() {
		return 1;
	}
		
	public String getProp65WarningCode() {
		return prop65WarningCode;
	}
	
	public Prop65Warning getProp65Warning() {
		if(StringUtil.isNotEmpty(prop65WarningCode)) {
			return Prop65Warning.getWarning(prop65WarningCode);
		}
		else {
			return Prop65Warning.NA;	
		}
	}
	
	public String getAssetImageName() {
		return assetImageName;
	}
	
	/**
	 * @return true if over sized
	 */
	public boolean isOverSized() {
		return ctr0201.getBooleanValue("OverSize");	
	}
	
	/**
	 * @return
	 */
	public double getSpecialOrderLimitAmt () {
		return ctr0201.getDoubleValue("SpecialOrderLimitAmount", 2);
	}
	
	/**
	 * @return
	 */
	public String getBrandCat3() {
		return ctr0201.getTrimValue("BrandCat3");
	}
	
	public int getPnAAvailableType() {
		return ctr0201.getIntValue("PnAAvailableType");
	}
	
	public int getPnAGroupOffSetDay() {
		return ctr0201.getIntValue("PnAGroupOffSetDay");
	}
	
	public DCAVersion getDCAVersion() {
		return ctr0201.getVersion();
	}
	
	/**
	 * @return true if current row is general purpose; 
	 */
	public boolean isGeneralPurposeProduct() {
		// An empty category is never general purpose.
		if(StringUtil.isNotEmpty(sCategory)) {
			return IGTables.isIGCategorySourceIDGeneralPurpose(sCategory);
		}
		return false;
	}
	
	/**
	 * @return true if requested product is general purpose
	 */
	public boolean isRequestedProductGeneralPurpose() {
		Product prod= getReqProductData();
		// Only true when a subclass supplies the requested product; here it is always null.
		if(prod!=null) {
			return ProductID.isGeneralPurposeProductID(prod.id);
		}
		return false;
	}
	
	public Integer getETAMinutes() {
		return ctr0201.getETAMinutes();
	}
	
	public String getCatalogProduct() {
		 return "";	
	}
	
	public String getProductDesc() {
		return "";	
	}
	
	/**
	 * initialize set of filter items.
	 */
	public void initFilterItems() {
		//check IGTables for category
		String description = getCategoryDescription();
		String sourceId = getCategory();
		if(IGTables.isIGCategorySourceIDGeneralPurpose(sourceId)) {
			// General purpose categories get " (NVS)" appended, for example "Oil (NVS)".
			description = description+" (NVS)";
		}
		DefaultFilterItem partType = new DefaultFilterItem(FilterType.PartType,sourceId,description);
		filterItemMap.put(FilterType.PartType,partType);
		String brand = StringUtil.safeTrim(getBrandDesc());
		BrandLogo brandLogo = getBrandLogo();
		// getBrandDesc returns the logo description even when it is empty, so the logo's cat2
		// brand id is used as a second try.
		if(StringUtil.isEmpty(brand) && brandLogo!=null) {
			brand = brandLogo.getCat2BrandID();
		}
		if(StringUtil.isNotEmpty(StringUtil.safeTrim(brand))) {
			BrandFilterItem brandItem = new BrandFilterItem(FilterType.Brand,brand,brand);
			filterItemMap.put(FilterType.Brand,brandItem);
		}
		else {
			UnknownBrandFilterItem unknownBrandItem = new UnknownBrandFilterItem(FilterType.Brand);
			filterItemMap.put(FilterType.Brand,unknownBrandItem);
		}
		PnADeliveryGroupHeader deliveryGroup = getPnADeliveryGroupHeader();
		if(deliveryGroup!=null) {
			String desc = deliveryGroup.getDesc();
			// A group whose offset day reads "Today" is labelled "Today" whatever its own
			// description.
			if("Today".equals(deliveryGroup.getOffsetDay().getDesc())) {
				desc = "Today";
			}
			AvailabilityFilterItem filterItem = new AvailabilityFilterItem(FilterType.Availability,desc,desc,deliveryGroup);
			filterItemMap.put(FilterType.Availability,filterItem);	
		}
	}
	
	public Map<FilterType,FilterItem> getFilterItems() {
		return filterItemMap;	
	}
	
	public PnADeliveryGroupHeader getPnADeliveryGroupHeader() {
		return PnADeliveryGroupHeader.getDeliveryGroupHeader(this);
	}
	
	/**
	 * compare <code>FilterItem</code> against this quotes
	 * @param fieldFilterItem
	 * @return boolean true if <code>FilterItem</code> matches object.
	 */
	private boolean isMatchFilterItem(FilterItem fieldFilterItem) {
		if(fieldFilterItem == null) {
			//no filter item matches
			return true;
		}
		else {
			FilterType type  = fieldFilterItem.getFilterType();
			FilterItem currentItem = filterItemMap.get(type);
			if(currentItem == null) {
				return true;
			}
			else {
				return currentItem.isMatch(fieldFilterItem);
			}
		}
	}
	
	/**
	 * 1) for position match or, 2) values ANDed.
	 * @param items
	 * @return
	 */
	public boolean isMatchFilterItems(List<FilterItem> items) {
		Map<FilterType,List<FilterItem>> fieldsFilterItemsMap = new LinkedHashMap<FilterType,List<FilterItem>>();
		
		//group items by filter type; multiple items of the same type are ORed, types are ANDed
		for(FilterItem item : items) {
			List<FilterItem> currentItems = fieldsFilterItemsMap.get(item.getFilterType()); 
			if(currentItems==null) {
				currentItems = new ArrayList<FilterItem>();
				fieldsFilterItemsMap.put(item.getFilterType(),currentItems);
			}
			currentItems.add(item);
		}
		
		//init to match. As we compare if they get rejected they get killed.
		boolean isMatchFilterItems = true;
		
		//iterate through unique filter item types--e.g. partType, brand, position
		Set<Map.Entry<FilterType,List<FilterItem>>> typeFilterItemsSet  = fieldsFilterItemsMap.entrySet();
        for (Map.Entry<FilterType,List<FilterItem>> typeItemsEntry : typeFilterItemsSet) {
            FilterType type = typeItemsEntry.getKey();
            List<FilterItem> instanceItems = typeItemsEntry.getValue();
            //place positional logic here as we can deny a quote or return false both ways.
            if(FilterType.Position.equals(type)) {
            	isMatchFilterItems = isMatchFilterItems && isMatchFilterItemsByPosition(instanceItems);
            }
            else {
        		//if multiple items then do OR comparison.
        		if(instanceItems.size()>1) {
        			isMatchFilterItems = isMatchFilterItems && isMatchFilterItemsByOrCondition(instanceItems);
        		}
        		else {
        			//go through and compare non-null contained field filter items.
        			for(FilterItem item : instanceItems) {
        				FilterType currentItemType = item.getFilterType();
        				FilterItem currentQuoteItem = filterItemMap.get(currentItemType);
            			//no quote item of type field filter type, no need to call match as it will match
            			if(currentQuoteItem == null) { continue; }
            			//if any filter fails then kill the true interim boolean
            			isMatchFilterItems = isMatchFilterItems && isMatchFilterItem(item);
            		}
        		}
        	}
        }
		return isMatchFilterItems;
	}
	
	
	/**
	 * A single position item is strict, except that a quote with an unknown position always
	 * passes. Two or more position items are ORed.
	 */
	private boolean isMatchFilterItemsByPosition(List<FilterItem> positionFilterItems ) {
		boolean isMatchPositionFilterItems = true;
		if(positionFilterItems.size()>1) {
			//handle OR logic for multiple positions
			isMatchPositionFilterItems = isMatchPositionFilterItems && isMatchFilterItemsPositionByOrCondition(positionFilterItems);
		}
		else {
			//handle exclusion logic for single positionFilterItems
			for(FilterItem item : positionFilterItems) {
				FilterType currentItemType = item.getFilterType();
				FilterItem currentQuoteItem = filterItemMap.get(currentItemType);
				if(currentQuoteItem instanceof UnknownPositionFilterItem) {
					//allow match
					isMatchPositionFilterItems = true;
				}
				else {
					//if any filter fails then kill the true interim boolean
					isMatchPositionFilterItems = isMatchPositionFilterItems && isMatchFilterItem(item);
				}
			}
		}
		return isMatchPositionFilterItems;
	}
	
	
	/**
	 * Any position item lets a quote whose own position is unknown pass. Otherwise the quote
	 * passes if at least one position item matches. Only reached with two or more items.
	 */
	private boolean isMatchFilterItemsPositionByOrCondition(List<FilterItem> items) {
		boolean foundDisplayMatchingQuotePositionForPositionFilter = false;
		for(FilterItem item : items) {
			FilterType currentQuoteItemType = item.getFilterType();
			FilterItem currentQuoteItem = filterItemMap.get(currentQuoteItemType);
			if(currentQuoteItem instanceof UnknownPositionFilterItem) {
				//allow unknown position to pass through
				foundDisplayMatchingQuotePositionForPositionFilter = true;
			}
			else {
				foundDisplayMatchingQuotePositionForPositionFilter = foundDisplayMatchingQuotePositionForPositionFilter || isMatchFilterItem(item);
			}
		}
		return foundDisplayMatchingQuotePositionForPositionFilter;
	}
	
	/**
	 * OR comparison logic for list of filter items orient toward passing any (x or n)
	 * @param items
	 * @return boolean indicating success or fail
	 */
	public boolean isMatchFilterItemsByOrCondition(List<FilterItem> items) {
		boolean foundDisplayMatchingQuoteItemsForFilter =false;
		for(FilterItem item : items) {
			FilterType currentQuoteItemType = item.getFilterType();
			FilterItem currentQuoteItem = filterItemMap.get(currentQuoteItemType);
			//no quote item of type field filter type, skip it.
			if(currentQuoteItem==null) {continue;}
			//look for or of true comparison
			foundDisplayMatchingQuoteItemsForFilter=foundDisplayMatchingQuoteItemsForFilter || isMatchFilterItem(item) ;
		}
		return foundDisplayMatchingQuoteItemsForFilter;
	}

	
	/**
	 * hook to call ctr0201.getSuggestBuyQty(unitCode,quantity).
	 * @param unitCode
	 * @param quantity
	 * @return suggestBuyQty
	 */
	public int getSuggestBuyQty(String unitCode, double quantity) {
		return ctr0201.getSuggestBuyQty(unitCode,quantity);	
	}
	
	/**
	 * return the warehouse desc from response if available, otherwise the transport display desc.
	 * @return
	 */
	public String getWarehouseDesc() {
		String token = ctr0201.getTrimValue("WarehouseDescription");
		// Falls back to the transport display description when the response has none.
		return (StringUtil.isEmpty(token))? getWhseDesc() : token;
	}
	
	public boolean isProdAvailInOtherWarehouses() {
		return ctr0201.getBooleanValue("ProdAvailableInOtherWarehouse");
	}
	
	public String getAppIDProdBrandKey() {
		// Delimited key, for example app "77", product "123" and brand "ABC" give "77-123-ABC". A
		// leading space in the product becomes '+'.
		return getAppID()+APP_PNA_KEY_DELIM+getProductID()+APP_PNA_KEY_DELIM+getBrand();
	}
	
	public String getProdBrandKey() {
		// No delimiter here; the same values give "123ABC".
		return getProductID()+getBrand();
	}
	
	/**
	 * @return empty Restrictions 
	 */
	public Restrictions getVehicleRestrictions() {
		return new Restrictions();
	}
}
