package com.syberex.ui.dial;

import com.syberex.dca.DeliveryService;
import com.syberex.dca.OrderStatusEnum;
import com.syberex.dca.Product;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.ProductID;
import com.syberex.dca.ShippingOption;
import com.syberex.dca.TierBrand;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.RouteStatus;
import com.syberex.dca.request.SOR0004;
import com.syberex.dca.request.SOR0010;
import com.syberex.dca.request.SOR0035;
import com.syberex.dca.request.SOR0045;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.Transport;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.ui.shared.framecatalog.dataobject.ListPriceOrigin;
import com.syberex.ui.shared.framecatalog.dataobject.SharedBrandLogoHash;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.util.CalendarUtil;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.ImageURLs;
import com.syberex.util.StringUtil;

import java.awt.Image;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * Represents a single line of an order
 *
 */
public class OrderLine extends com.syberex.dca.OrderLine {
	private String sBrandDesc;
	private String sAdditionalDesc;
	private String sRelation;
	private Integer iQtyRequested;
	private String sQtyAvail;
	private Integer iSellInc;
  private BigDecimal additionalPrice1 = new BigDecimal(0.0);
  private BigDecimal additionalPrice2 = new BigDecimal(0.0);
  private boolean deliveryAvailable=false;  

	private Image image83;
	private Image image24;
  private BrandLogo brandLogo;
	private boolean lineExpired = false;
	
	private PanelOrderEntry panelOE;
	private String listPriceOrigin;
	//html form of this order line
	private String HTMLNotes;
	private String sApplicationNotes="";

	private boolean taxable = false;
	private DefaultVehicle igVehicle;
	private String descToolTips;

	private String productDetailNotes;
	//contains the details for the shipping option chosen for this order line
	private ShippingOption shippingOption;
	
	private String tierBrandId ;
	private String make ;
	private String manufacturerProduct;
  // SOR0045LineStatusData for the orderline with the same product and line number
  private SOR0045 sor0045;
	
	//a tool to handle shipping branch
	private Transport transport;
  private ProductBrandImageLink imageLink;
  private String assetImageName;

  // indicates if freight charges apply to this line
  private boolean freightChargesApply;

	/**
	 * Construct the order line based on the quote
	 * @param quote
	 */
	public OrderLine(AbstractProductQuote quote, SOR0010 sor){
		igVehicle = quote.getIGVehicle();
		sProduct = quote.getReqReadyData().getProduct();
		sBrand = quote.getBrand();
		sBrandDesc = quote.getBrandDesc();
		sDesc = quote.getDesc();
		sAdditionalDesc =quote.getAdditionalDesc();
		sFullDesc = quote.getFullDesc();
		sRelation = quote.getRelation();
		Integer cutoffTime = quote.getCutoffTime();
		submitByDayOffset = quote.getCutoffDay();
		submitByFormatted = quote.getCutoffFormatted();
		submitByCal = quote.getCutoffCalendar();
		truckLeaveTime = quote.getLeaveTime();
		truckLeaveDayOffset = quote.getLeaveDay();
		truckLeaveFormatted = quote.getLeaveFormatted();
		truckLeaveCalendar = quote.getLeaveCalendar();
		iQtyRequested = quote.getQtyRequested();
		sQtyAvail = quote.getQtyAvail();
		// The quantity on order starts out equal to the quantity requested.
		iQtyOnOrder = quote.getQtyRequested();		
		decPrice = quote.getPrice();
		decList = quote.getList();
		decWeight = quote.getWeight();
		bImgAvail = quote.getImgAvail();
		sQuality = quote.getQuality();
		iSellInc = quote.getSellInc();
		sRequestedProd = quote.getRequestProd();
    this.bPerformance = quote.isPerformance();
		// The padding trims to empty, so until a shipping option supplies a carrier, the carrier
		// checks treat the line as having none without risking a null.
		carrierDesc = "          ";
		catalogVehicleDesc = "";
		sApplicationNotes = quote.getNotes();
		productDetailNotes = quote.getProductDetailsNotes();

		// sor specific info
		sLine =  sor.getValue("Line");
		// This must run after sLine is set, because the cutoff is looked up by line number.
		setCutoffTime(cutoffTime);
		iLine =Integer.valueOf(sLine);
		decCore = sor.getBigDecimalValue("UnitCoreValue", 2);
		bReserved = sor.getBooleanValue("Reserved");
		sCatID = sor.getTrimValue("Category");
		// A category of "00000" from the SOR is replaced by the quote's category.
		if(sCatID.equals("00000")) {
      sCatID = quote.getCategory();
		}
		taxable = sor.getBooleanValue("Taxable");
		initCatalogVehicleDesc(quote, sor);
    initImages(quote, sor);
    brandLogo = quote.getBrandLogo();
    additionalPrice1 = quote.getAdditionalPrice1();
    additionalPrice2 = quote.getAdditionalPrice2();
    listPriceOrigin = quote.getListPriceOrigin();
		tierBrandId = quote.getTierBrandId();
		make = quote.getMake();
		manufacturerProduct = quote.getManufacturerProduct();
		// Stock orders are priced with the stock order unit price instead of the quote price.
		if (quote.isStockOrder()) {
			decPrice = quote.getStockOrderUnitPrice();
		} else {
      decPrice = quote.getPrice();		  
		}

    // Initialize the transport information for this line
    transport = quote.getTransport();
    assetImageName = quote.getAssetImageName();
    freightChargesApply = quote.isFreightChargesApply();
	}

	/**
	 * Construct the order line based on the SOR0035 response
	 * @param sor
	 */
	public OrderLine(SOR0035 sor) {
		// The superclass fills sBrand, sProduct and image availability from the SOR0035, so the
		// brand logo, brand description and images below depend on this running first.
		super(sor);
		brandLogo = SharedBrandLogoHash.getBrandLogo(sBrand);
		additionalPrice1 = additionalPrice1.movePointLeft(2);
		additionalPrice2 = additionalPrice2.movePointLeft(2);
		sBrandDesc = sBrand;
		initTransport(sor.getNonZeroPrefixValue("Warehouse"), sor.getNonZeroPrefixValue("DropShipWarehouse"));
		submitByFormatted = " ";
		// If either field cannot be read, both additional prices fall back to zero together.
		try {
			additionalPrice1 = sor.getBigDecimalValue("AdditionalPrice1", 2);
			additionalPrice2 = sor.getBigDecimalValue("AdditionalPrice2", 2);
		} catch (Exception e) {
			additionalPrice1 = new BigDecimal(0.0);
			additionalPrice2 = new BigDecimal(0.0);
		}
		deliveryAvailable = sor.getBooleanValue("ProofofDeliveryAvailable");
		setLisPriceOriginStr(sor.getTrimValue("ListPriceOrigin"));
		taxable = sor.getBooleanValue("Taxable");
		tierBrandId = sor.getTrimValue("TierID");
		manufacturerProduct = sor.getTrimValue("ManufacturerProduct");
		// This must run after the superclass has set image availability; when none is available,
		// both images stay null.
		initImages();
	}

  public String getAssetImageName() {
    if(null != assetImageName) {
      return assetImageName;
    }

    if(null == sor0035) {
      return null;
    }
    return null;
  }

  /**
	 * Initialize the images
   * @param quote 
   * @param sor 
	 */
  private void initImages(AbstractProductQuote quote, SOR0010 sor) {
    image83 = quote.getThumbnailImage();
    image24 = quote.getTableImage();
    imageLink = quote.getImageLink();
  }
  
  /**
   * Will initiate the images. To be called when the orderline is being initialized from SOR0035.
   */
  private void initImages() {
    if (!getImgAvail()) {return;}
    ProductBrandImageLink imageLink = getImageLink();
    if(imageLink.isUseProductAndBrandID()) {
      image83 = ImageCache.getImage(imageLink.getThumbURL());
    }else{
      image83 = ImageCache.getImage(imageLink.getThumbURL());
    }
    // The table image is derived from the thumbnail at table-cell height, so it exists only when
    // the thumbnail loaded.
    if(null != image83) {
    image24 = ImageIcons.createScaledImage(image83, -1, ImageURLs.ImageSizes.TABLE_CELL.getHeight());
    }
  }

  /**
   * Returns null when no image is available. A link taken from the quote is reused; otherwise a
   * new product-and-brand link is built on every call.
   */
  public ProductBrandImageLink getImageLink() {
    if(!getImgAvail()) {
      return null;
    }
    if(null != imageLink) {
      return imageLink;
    }
    String server = SharedConstants.getImageServer();
    String assetPath = getAssetImageName();
    return new ProductBrandImageLink(sProduct, sBrand, assetPath, false, server, false);
  }

	/**
	 * @param quote, sor0010Data
	 *
	 */
	private void initCatalogVehicleDesc(AbstractProductQuote quote, SOR0010 sor0010Data) {
		catalogVehicleDesc = quote.getCatalogVehicleDesc();
		// The length guard keeps substring(0, 3) in range. A description starting with "ANY" is
		// rewritten as "<make>; <model> (ANY)" from the requested product's make and model ids.
		if (catalogVehicleDesc != null && catalogVehicleDesc.length() > 2) {
			String sFirst3 = catalogVehicleDesc.substring(0, 3);
			if (sFirst3.equals("ANY")) {
				Product reqProductData = quote.getReqProductData();
				String makeDesc = IGTables.getMakeDescriptionByWPorACESID(reqProductData.makeID);
				String modelDesc = IGTables.getModelDescription(reqProductData.appModelID);
				catalogVehicleDesc = makeDesc + "; " + modelDesc + " (" + sFirst3  + ")";
			}
		}
		// This falls back to the SOR0010 vehicle description when the quote gives none or only an
		// empty one.
		if(StringUtil.isEmpty(catalogVehicleDesc)) {
      catalogVehicleDesc = sor0010Data.getTrimValue("VehicleDescription");			
		}
	}

	/**
	 * 
	 * @param sor0010cutoff the cutoff time from SOR0010
	 */
	private void setCutoffTime(Integer sor0010cutoff) {		
		submitByTime = CutOffTimer.getInstance().getCutoffTime(sLine,sor0010cutoff);
	}
	
	/**
	 * Any failure of the lookup, including an unknown or missing origin name, leaves the generic
	 * "List Price" text.
	 */
	private void setLisPriceOriginStr(String originName) {
    try {
      ListPriceOrigin origin = ListPriceOrigin.valueOf(originName);
      if(null != origin) {
        listPriceOrigin = origin.getLongListName();        
      }
    } catch (Throwable t) {
      listPriceOrigin = "List Price";
    }
	}
	
	/**
	 * returns interchange spec version of vehicle represented by the product
	 * displayed in this quote control.  Returns null if unavailable.
	 * 
	 * @return Vehicle
	 */
	public final DefaultVehicle getIGVehicle() {
		return igVehicle;
	}
	

	public boolean isTaxable() {
		return taxable;
	}
	
	/**
	 * 
	 * @param whse warehouse
	 * @param dropship dropship warehouse
	 */
	private void initTransport(String whse, String dropship) {
		transport = Transport.newTransport(whse, dropship);
	}

	public Transport getTransport() {return transport;}

	public Transport.TransportType getTransportType() {
		return transport.getTransportType();
	}
	
	
	
	/**
	 * 
	 * @return Warehouse not dropship
	 */
	@Override
	public String getWhse() {
		 return transport.getWarehouseID();
	}
	
  /**
   * Set order status and message.
   * @param iOrdStatus
   * @param sOrdStatusMsg
   * @param skipShipped Skip to consider shipped, used when object is modified manually by the order entry panel
   */
	public void setOrderHeaderStatus(int iOrdStatus, String sOrdStatusMsg,boolean skipShipped) {
		this.iOrdStatus = iOrdStatus;
		this.sOrdStatusMsg = sOrdStatusMsg;
    
    // A line counts as shipped only when the header status is a shipped one, the line was
    // submitted, the caller is not skipping, and a non-blank carrier description exists. Every
    // other case forces bShipped to false.
    if (OrderStatusEnum.isShipped(this.iOrdStatus) && bSubmitted && !skipShipped) {
      if(carrierDesc.trim().length() > 0) {
       bShipped = Boolean.TRUE;
      } else {
       bShipped = Boolean.FALSE;
      }
    }else{
      bShipped = Boolean.FALSE;
    }
	}

	/**
	 * Update the orderline with given shipping option
	 * @param shippingOption
	 */
	public void updateOrderLine(ShippingOption shippingOption) {
		// A null option is ignored and the line keeps its current shipping state.
		if (shippingOption == null) { return ; }
		this.shippingOption = shippingOption;
		// The warehouse and dropship warehouse follow the chosen option, replacing those from the
		// quote or SOR.
		initTransport(shippingOption.getActualWarehouseID(), shippingOption.getDropshipWarehouse());
		
		carrierID = shippingOption.getShippingServiceID();
		carrierDesc = shippingOption.getShippingServiceDesc();
		// This only ever sets bShipped to true; a blank description leaves the previous value in
		// place.
		if (carrierDesc.trim().length() != 0){
			bShipped = Boolean.TRUE;
		}
		deliveryOnFormatted = getDeliveredDate(shippingOption.getDeliveryOn());
		deliveryOnCalendar = CalendarUtil.getServerCalendar();
		deliveryOnCalendar.setTime(shippingOption.getDeliveryOn());
		setCutoffTime(new Integer (shippingOption.getSubmitByTime()));
		submitByDayOffset = new Integer (shippingOption.getSubmitByOffset());
		submitByCal = shippingOption.getSubmitByCal();
		truckLeaveCalendar = shippingOption.getTruckLeaveCal();
		// Choosing a shipping option reserves the line.
		setReserved(Boolean.TRUE);
	}

	/**
	 * Update order line with soro004 response
	 * @param resp
	 * @param serverDate
	 */
	public void updateOrderLine(SOR0004 resp, Calendar serverDate) {
		initTransport(resp.getTrimValue("Warehouse"), resp.getTrimValue("SupplierWarehouseID"));

		// The hour and minute text are joined before parsing into HHMM, so "14" and "30" give
		// 1430. The minute must arrive two digits wide, and empty or non-numeric text makes
		// Integer.valueOf throw.
		setCutoffTime(Integer.valueOf(resp.getTrimValue("ReleaseCutoffHour") +	resp.getTrimValue("ReleaseCutoffMinute")));
		submitByDayOffset = Integer.valueOf(resp.getTrimValue("ReleaseCutoffDaysOffset"));
		submitByCal = CalendarUtil.getCalandarFromOffset(serverDate, resp.getIntValue("ReleaseCutoffDaysOffset"), resp.getIntValue("ReleaseCutoffHour"), resp.getIntValue("ReleaseCutoffMinute"));

		// Same HHMM joining as the cutoff: hour "09" and minute "05" give Integer 905.
		truckLeaveTime = Integer.valueOf(resp.getTrimValue("EstDeliveryHour") + resp.getTrimValue("EstDeliveryMinute"));
		truckLeaveDayOffset = Integer.valueOf(resp.getTrimValue("EstDeliveryDaysOffset"));
		truckLeaveCalendar = CalendarUtil.getCalandarFromOffset (serverDate,resp.getIntValue("EstDeliveryDaysOffset"), resp.getIntValue("EstDeliveryHour"), resp.getIntValue("EstDeliveryMinute"));

		decCore = resp.getBigDecimalValue("UnitCoreValue", 2);
		// After a SOR0004 update the line is reserved but no longer submitted.
		bReserved = true;
		bSubmitted =  Boolean.FALSE;
	}

	/**
	 * @return the sBrandDesc
	 */
	public String getBrandDesc() {
		return sBrandDesc;
	}	

	/**
	 * @return Additional Description
	 */
	public String getAdditionalDesc() {
		return sAdditionalDesc;
	}	

	public String getRelation() {
		return sRelation;
	}

	/**
	 * @return Warehouse Name
	 */
	public String getWarehouseName() {
		return transport.getDisplayDesc();
	}

	/**
	 * @return Submit By formatted
	 */
	@Override
	public String getCutoffFormatted() {
		return submitByFormatted;
	}
	
	public BigDecimal getAdditionalPrice1() {
	  return additionalPrice1;
	}

	public BigDecimal getAdditionalPrice2() {
	  return additionalPrice2;
	}
		
	/**
	 * Setting the display text directly resets the numeric cutoff to 0, which is not null.
	 */
	public void setCutoffFormatted(String sFormatted) {
		submitByFormatted = sFormatted;
		submitByTime = new Integer (0);
	}

	/**
	 * Sets the leavetime
	 * @param iTime must be in integer format in HHMM
	 */
	public void setLeaveTime(int iTime) {
		// HHMM means, for example, 1530 for half past three in the afternoon.
		truckLeaveTime = new Integer (iTime);
	}

	/**
	 * sets the leave day offset
	 * @param offset 
	 */
	public void setLeaveDay (int offset) {
			truckLeaveDayOffset = new Integer (offset);
	}

	/**
	 * A string display leave time.
	 * @return
	 */
	public String getLeaveFormatted() {

		return truckLeaveFormatted;
	}
	
	/**
	 * @return Arrival formatted
	 */
	public String getArriveFormatted() {
		return deliveryOnFormatted;
	}
	
	/**
	 * @return Qty Requested
	 */
	public Integer getQtyRequested() {
		return iQtyRequested;
	}

	/**
	 * 
	 * @return Qty Available
	 */
	public String getQtyAvail() {
		return sQtyAvail;
	}
	
	/**
	 * 
	 * @param  qty Available String
	 */
	public void setQtyAvail(String sQty) {
		sQtyAvail = sQty;
	}
	
	/** 
	 * Set qty on order
	 * @param iQty
	 */
	public void setQtyOnOrder(Integer iQty) {
		iQtyOnOrder = new Integer (iQty.intValue());
	}
	
	/**
	 * @return Image 83
	 */
	public Image getThumbnailImage() {
		return image83;
	}
	
	public Image getTableImage() {
		return image24;
	}

	/**
	 * Sets the thumbnail and the table image scaled from it (none for a null image).
	 */
	public void setImage83(Image image) {
		image83 = image;
		image24 = null;
		if(null != image83) {
			image24 = ImageIcons.createScaledImage(image83, -1, ImageURLs.ImageSizes.TABLE_CELL.getHeight());
		}
	}

	/**
	 * @return Brand logo
	 */
	public BrandLogo getBrandLogo() {
		return brandLogo;
	}

	public void setBrandLogo(BrandLogo brandLogo) {
		this.brandLogo = brandLogo;
	}
	
	/**
	 * @return Selling Increment Quanity
	 */
	public Integer getSellingInc() {
		return iSellInc;
	}
	
	/**
	 * @param  iInc Selling Increment Quanity
	 */
	public void setSellingInc(Integer iInc) {
		iSellInc = new Integer (iInc.intValue());
	}
	
	/**
	 * @param resv The Reserved state 
	 */
	@Override
	public void setReserved(Boolean resv) {
		bReserved = resv;
	}
	
	public void setSubmitted(boolean subm) {		
		bSubmitted = subm;		
	}

	public String getHTMLNotes () {
		return HTMLNotes;
	}
	public void setHTMLNotes (String notes) {
		this.HTMLNotes = notes;
	}
	
	public String getNotes() {
	  return sApplicationNotes;	
	}
	
	/**
	 * Delivered in next day or not.
	 * @return true: if this orderline is delivered in the next day. false, otherwise.
	 */
	public boolean isNextDayDelivery() {
    // A line with no delivery date yet is treated as next-day delivery.
    if (deliveryOnCalendar == null) {
      return true; 
    }

    Calendar orderCreationCalendar = getOrderCreationCalendar();    
	  return SubmitDeliveryDateTimeUtil.isNextDayDelivery( deliveryOnCalendar, orderCreationCalendar );
	}


  public boolean isOrderCompleted() {
    return this.iOrdStatus == OrderStatusEnum.SHIP_COMPLETED.getValue();
  }
  

  private Calendar getOrderCreationCalendar() {
    Calendar orderCalendar = CalendarUtil.getServerCalendar(); 
    // panelOE is dereferenced without a check, so setPanelOrderEntry must have been called first.
    // With no order or no create time, the current server time is used.
    Order order = this.panelOE.getOrder(); 
    if (order != null) {
      Date createTime = order.getCreateTime();      
      if (createTime != null) {
        orderCalendar.setTime(createTime);
      }
    }
          
    return orderCalendar;
  }

  /**
   * Get the orderline order submitted calendar object
   * @return
   */
  public Calendar getOrderSubmittedAtCalendar() {
    Calendar submittedCal = null; 
    Order order = this.panelOE.getOrder(); 
    if (order != null) {
      submittedCal = order.getSubmittedAtCal();
    }
    return submittedCal;
  }
	/**
	 * Prints the order line to print parameters as string
	 */
			
	public String debugParam() {
		StringBuffer ord = new StringBuffer ();
		
		ord.append("Line : ").append(sLine).append(" ");
		ord.append("Product: ").append(sProduct).append(" ");
		ord.append("iQtyOnOrder: ").append(iQtyOnOrder).append(" ");
		return ord.toString();
	}
	
	/** 
	 * returns the product description for tool tips.  If no tool tip description exists, returns null.
	 */
	public String getDescToolTips(boolean includeOem, boolean includeDetails) {
		// The text is built once and cached. The include flags only affect that first build, and
		// later calls return the cached text whatever flags they pass.
		if (! hasNotes()) {
			return null;
		} else {
			if (StringUtil.isEmpty(this.descToolTips)) {
				//build the tool tips one time only
				this.descToolTips = createDescToolTips(includeOem, includeDetails);
			}
			return this.descToolTips;
		}
	}

	private boolean hasNotes() {
		return !StringUtil.isEmpty(sApplicationNotes) || !StringUtil.isEmpty(productDetailNotes);
	}
	
	private String createDescToolTips(boolean includeOem, boolean includeDetails) {
		//returns null if notes are empty
		if (! hasNotes()) {
			return null;
		}
		
		String header = 
			this.getProduct() + (this.getFullDesc().equals("")?"":(" (" + this.getFullDesc() + ")"));
		HTMLStringBuilder sb = new HTMLStringBuilder();
		sb.appendHeader(header);
		String str = UIMessages.getString("ProductQuoteDetailsDialog.OEMNotes");
		if (!StringUtil.isEmpty(sApplicationNotes)){
			sb.br(2);
			sb.appendHeader(str);
			sb.hr();
			sb.appendText(sApplicationNotes);
		}
		
		if (! StringUtil.isEmpty(productDetailNotes)){
			sb.br(2);
			str = UIMessages.getString("ProductQuoteDetailsDialog.ProductDetails");
			sb.appendHeader(str);
			sb.hr();
			sb.appendText(productDetailNotes);
		}
		sb.br(3);
		return sb.getHTMLText();
	}

	/** 
	 * returns true if the order is submitted and the truck leave day is before the current server day. 
	 @return boolean 
	 */
	
	public boolean isSubmittedOrderPassCurrentDay() {
		// Only lines in SUBMITTED status are checked. With no shipping option, the current time
		// stands in for the truck leave date, and only the year and day of the year are compared.
		boolean isSubmittedAtTimePassCurrentDay = false;
		if (iOrdStatus == (OrderStatusEnum.SUBMITTED.getValue())) {
			Calendar cTime = CalendarUtil.getCurrentTime();
			if(shippingOption != null) {
				cTime.setTime(shippingOption.getTruckLeaveDate());
			}		
			Calendar submitAtCal = DialClientConstants.getServerCalendar();
			if(cTime.get(Calendar.YEAR)<submitAtCal.get(Calendar.YEAR)
					|| (cTime.get(Calendar.YEAR)==submitAtCal.get(Calendar.YEAR)
					&& cTime.get(Calendar.DAY_OF_YEAR)<submitAtCal.get(Calendar.DAY_OF_YEAR))) {
				isSubmittedAtTimePassCurrentDay =  true;
			}
		}
		return isSubmittedAtTimePassCurrentDay;
	}

	public boolean isSubmitted() {
		return bSubmitted;
	}
	
	/**
	 * Returns true if the line is a will call line, false otherwise.
	 * @return
	 */
	public boolean isWillCallLine() {
		// A will call line is one where either the leave text or the trimmed carrier matches the
		// WC key, ignoring case.
		String carrier = this.getCarrier().trim();
		String wcKey = DeliveryService.WC.toString();
		String leaveFormatted = this.getLeaveFormatted();
    return (wcKey.trim().equalsIgnoreCase(leaveFormatted)  
    		|| wcKey.equalsIgnoreCase(carrier));
	}
  
  /**
	 * Compose product and brand
	 * @return
	 */
	public String getProductId() {
		String id = null;
		// The brand is appended only when the profile asks for it and the brand is not blank. In
		// debug logging the line number is added as well, e.g. "ABC-XY(3)".
		if( CustomerProfile.getInstance().isAppendBrandCode() 
		    && !StringUtil.isEmpty(this.getBrand().trim()) ) {
			id = this.getProduct() + "-" + this.getBrand();
		} else {
			id = this.getProduct();
		}
    if (ApplLog.getUILog().isDebugEnabled()) {
      return (id + "(" + this.getLine() + ")"); 
    } else {
      return id;
    }
	}

  /**
   * Return the tier brand id
   * @return
   */
	public String getTierBrandId() {
		return tierBrandId;
	}
	/**
	 * Get the icon name as part of DIAL image resource
	 * @return
	 */
	public String getTierBrandIconName () {
		TierBrand tier = getTierBrand();
		if (tier != null) {
			return tier.getIconName();
		}
		return null;
	}
	
	/**
	 * Get the tool tips of this tier product
	 * @return
	 */
	public String getTierBrandToolTips () {
		TierBrand tier = getTierBrand();
		if (tier != null) {
			return tier.getToolTips(); 
		}
		return null;
	}
	
	public TierBrand getTierBrand() {
		String tierId = getTierBrandId();
		// An empty tier id means no tier brand.
		if (StringUtil.isEmpty(tierId)) {
			return null; 
		}
		return TierBrand.valueOf(tierId);
	}

	public String getCategoryDescription() {
		String device = getCategory();
    if(!StringUtil.isEmpty(device)) {
     return IGTables.getIGCategoryDescFromSourceID(device);
    }
    return "";
	}

	public String getMake() {
		return make;
	}
	
  public String getPrimaryMakeDescription() {
    // "99999" is treated as various makes and yields null. An empty make yields "", and a lookup
    // that returns nothing or just echoes the code yields null.
    if(isVariousMakeID()) {
      return null;
    }
    
    String make = getMake();
    if(StringUtil.isEmpty(make)) {
      return "";
    }
    String makeDesc = IGTables.getMakeDescriptionByWPorACESID(make);
    if(StringUtil.isEmpty(makeDesc) || makeDesc.equals(make)) {
      return null;
    }
    return makeDesc;
  }
  
	public boolean isVariousMakeID() {
		return "99999".equals(getMake());
	}

	public String getManufacturerProduct() {
		return manufacturerProduct;
	}
	
	public ShippingOption getShippingOption() {
		return shippingOption;
	}
	
	public Integer getSubmitByDayOffset() {
	  return this.submitByDayOffset;
	}

	public boolean isEmptyCutoff() {
    return getSubmitByCal() == null;
	}
	
  /**
   * Set the order line status
   * @param status
   */
  public void setOrderLineStatus(int status) {
    this.iOrdStatus=status;
  }

  /**
   * @return sor0035
   */
  public SOR0035 getSOR0035() {
    return sor0035;
  }
  
  /**
   * @return the sor0045
   */
  public SOR0045 getSor0045() {
    return sor0045;
  }

  /**
   * @param sor0045 the sor0045 to set
   */
  public void setSor0045(SOR0045 sor0045) {
    this.sor0045 = sor0045;
  }
  

  /**
   * Return the ETA calendar. 
   * Use SOR0045 as the first priority.
   * Then use the SOR0035 estimated arrival.
   * Otherwise use the ship option info. 
   * @return
   */
  public Calendar getEstimatedArrivalCal() {
    // Once a SOR0045 is attached, its value is returned even when it is null, and the SOR0035 and
    // shipping option sources are not consulted.
    if(null != sor0045 ) {    
      //check SOR0045 first
      return sor0045.getCalendarValue("EstimatedArrivalTime");
    } 
    if(null != sor0035) {
      Calendar arrCal = sor0035.getEstimatedArrivalCal();
      if(null != arrCal) {
        return arrCal;
      }
    }

    if(null != shippingOption) {
      return shippingOption.getTruckLeaveCal();      
    }
    return null;
  }

  /**
   * Indicates if the order has a displayable route status.
   * @return
   */
  public boolean hasDisplayableRouteStatus() {
    // The first non-null route status decides, checking SOR0045 before SOR0035; with neither,
    // nothing is displayable.
    if(null != sor0045) {
      RouteStatus rs = sor0045.getRouteStatus();
      if(null != rs) {
        return RouteStatus.isDisplayable(rs);
      }
    }
    if(null != sor0035) {
      RouteStatus rs = sor0035.getRouteStatus();
      if(null != rs) {
        return RouteStatus.isDisplayable(rs);
      }
    }
    
    return false;
  }

  /**
   * @return the listPriceOrigin
   */
  public String getListPriceOrigin() {
    return listPriceOrigin;
  }

  /**
   * @return the deliveryAvailable
   */
  public boolean hasDelivery() {
    return deliveryAvailable;
  }

  /**
   * Indicates if that orderline is expired or not.
   * @return
   */
  public boolean isLineExpired() {
    return lineExpired;
  }

  /**
   * Set if that line is expired or not. 
   * This value is directly modified by the order entry panel
   * @param lineExpired
   */
  public void setLineExpired(boolean lineExpired) {
    this.lineExpired = lineExpired;
  }

  /**
   * SOR0045 takes priority, and SOR0035 is used only when SOR0045 has no route status.
   */
  public RouteStatus getRouteStatus() {
    RouteStatus rs = null;
    if(null != sor0045) {
      rs = sor0045.getRouteStatus();
    }
    if(null == rs && null != sor0035) {
      rs = sor0035.getRouteStatus();
    }
    return rs;
  }

  /**
   * Gets the carrier ID as String
   * @return
   */
  @Override
  public String getCarrierID() {
    // Without a chosen shipping option the carrier id is always empty.
    if(null != shippingOption) {
      return shippingOption.getShippingServiceID();
    }
    return "";
  }

  /**
   * Determine if this order line is Local Delivery.
   * @return True if it is a local delivery; otherwise, false
   */
  @Override
  public boolean isLocalDeliveryLine() {
    // A line is local delivery when either the carrier description matches the fixed text,
    // ignoring case, or the carrier id is a local shipping service.
    String shipDesc = StringUtil.safeTrim(getCarrier().trim());
    String carrierID = getCarrierID();
    return "SYBEREX Delivery".equalsIgnoreCase(shipDesc) ||
      DeliveryService.isLocalShipping(carrierID);
  }

  /**
   * Set order entry panel
   * @param orderEntryPanel
   */
  public void setPanelOrderEntry(PanelOrderEntry orderEntryPanel) {
    this.panelOE = orderEntryPanel;
  }

  /**
   * Get order entry panel
   * @return
   */
  public PanelOrderEntry getPanelOrderEntry() {
    return panelOE;
  }

  public boolean isShuttleLine() {
    String carrierName = this.getCarrier();
    String whse = getWhse();
    // A shuttle line needs a W_P carrier and a warehouse equal to the connected default warehouse,
    // and that id must be exactly three digits. For example, 101 matches but 12 never does.
    String connectedWhse = Integer.toString(CustomerProfile.getInstance().getDefaultWarehouseIDInt());
    if(DeliveryService.W_P.isMatchCarrier(carrierName) && connectedWhse.equals(whse) && connectedWhse.length()==3){
      return true;
    }
    return false; 
  }
  
  /**
   * Indicates if that orderline is placed from the dynamic delivery schedule
   * @return
   */
  public boolean isDynamicDelivery() {
    ShippingOption option = getShippingOption(); 
    if(null != option) {
      String carrierID = option.getShippingServiceID(); 
      return DeliveryService.W_PDYN.isMatchCarrier(carrierID);
    }
    return false;
  }
  
  /**
   * Indicates if the cutoff time comes from the dynamic delivery option.
   * @return
   */
  public boolean isDynamicCutoff() {
    // A dynamic cutoff needs a cutoff time to exist as well as a dynamic delivery carrier on the
    // chosen option.
    if(submitByTime==null) {
      return false;
    }
    
    ShippingOption option = getShippingOption(); 
    if(null != option) {
      String carrierID = option.getShippingServiceID(); 
      return DeliveryService.W_PDYN.isMatchCarrier(carrierID);
    }
    return false;
  }

  /**
   * Indicates if the cut-off time is anytime
   * @return
   */
  public boolean isAnytimeSubmitBy() {
    ShippingOption option = getShippingOption(); 
    if(null != option) {
      return option.isAnytimeSubmitBy();
    }
    return false;
  }  

  /**
   * get deliver time if it is a dynamic delivery line
   * @return
   */
  public Integer getDynamicDeliverySLA() {
    // The chosen option's truck leave time takes precedence over the one copied at construction.
    ShippingOption option = getShippingOption(); 
    if(null!= option) {
      int sla = option.getTruckLeaveTime();
      return new Integer(sla);
    }
    return truckLeaveTime;
  }

  /**
   * Return the order status enum value
   * @return
   */
  @Override
  public OrderStatusEnum getOrderLineStatus() {
    // The line's own status wins unless it maps to no known status or the header-over-line rule
    // below applies; in both of those cases the header status in iOrdStatus is returned.
    OrderStatusEnum fromOrderLine = OrderStatusEnum.valueOf(super.getOrderLineStatusNew());
    // a header status of 3 takes over a line status of 0
    boolean useHeaderStatus = 3 == this.iOrdStatus && null != fromOrderLine && 0 == fromOrderLine.getValue();

    if (null == fromOrderLine || useHeaderStatus) {
      return OrderStatusEnum.valueOf(this.iOrdStatus);
    }
    return fromOrderLine;
  }

  /**
   * @return the freightChargesApply
   */
  public boolean isFreightChargesApply() {
    return freightChargesApply;
  }

  /**
   * @return true if the product category is General Purpose. otherwise, false.
   */
  public boolean isGeneralPurposeProduct() {
    // An empty category is never general purpose.
    if (StringUtil.isNotEmpty(sCatID)) {
      return IGTables.isIGCategorySourceIDGeneralPurpose(sCatID);
    } else {
      return false; 
    }
  }
 
  /**
   * @return true if the requested product is General Purpose. otherwise, false.
   */
  public boolean isRequestedProductGeneralPurpose() {                      
    // The requested product is trimmed before the check.
    return ProductID.isGeneralPurposeProductID(StringUtil.safeTrim(sRequestedProd));
  }    
}
