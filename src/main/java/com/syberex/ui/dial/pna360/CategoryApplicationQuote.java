/*
 * Groups price-and-availability quotes for one requested part or priced product on a vehicle. When
 * built from an ApplicationPnAResult, init first builds one PnA360Product per CTR0360 record,
 * keyed by application ID. It then attaches CTR0361 restrictions, CTR1421 notes and CTR1422
 * manufacturer labels, and finally turns each CTR0201 row into a product quote held in a sorted
 * quote map. Every later step looks its application up in applicationsMap, so initApps must run
 * first, and records whose application ID has no CTR0360 entry are dropped. The three-argument
 * constructor builds no applications or quotes and only backs getDescription and getIcon.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.dca.ProductID;
import com.syberex.dca.StockOrderType;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.request.CTR0201;
import com.syberex.dca.request.CTR0360;
import com.syberex.dca.request.CTR0361;
import com.syberex.dca.request.CTR0362;
import com.syberex.dca.request.CTR1421;
import com.syberex.dca.request.CTR1422;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.request.pna360.ApplicationPnAResult;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;

public class CategoryApplicationQuote {

	private static final ImageIcon ICON_REP  = ImageIcons.getIcon("gear.gif");
	public static final ImageIcon ICON_NVS = ImageIcons.getIcon("gp.gif");
	public static final ImageIcon ICON_DIAGRAMS = ImageIcons.getIcon("sub_diagram.png");
	
	/**
	 * When non-null, this part decides both the header description and the icon, ahead of the
	 * priced product ID.
	 */
	protected DIALPart requestDIALPart;
	private FrameCatalog frameCatalog;
	private String baseVehicleID;
	/**
	 * Keyed by trimmed application ID in insertion order; a second CTR0360 with the same ID
	 * replaces the first.
	 */
	private Map<String, PnA360Product> applicationsMap = new LinkedHashMap<String, PnA360Product>();
	private ProductQuotesMapSortedList quotesMapList = new ProductQuotesMapSortedList();
	private ApplicationPnAResult appPnAResult;
	private String vehicleDesc;
	protected String pricedProductID;
	protected String productDescription;
	private String vehicleAttributesStr;
	public static final String DEFAULT_APP_ID = "00000000000";
	/**
	 * Starts false; CategoryApplictionQuoteList.getFilterList skips this quote until a caller sets
	 * it true.
	 */
	private boolean allowToShow = false;
	private String orderType;
	private boolean excludeAAP;
	private Log logger = ApplLog.getLogger(getClass());
	
	public CategoryApplicationQuote(DIALPart requestDIALPart, String pricedProductID, String productDescription) {
		this.requestDIALPart = requestDIALPart;
		this.pricedProductID = pricedProductID;
		this.productDescription = productDescription;
	}
	
	/**
	 * appResult.getFrameCatalog() is dereferenced below, so it must be non-null; vehicleDesc stays
	 * null when the catalog has no vehicle.
	 */
	public CategoryApplicationQuote(ApplicationPnAResult appResult) {
		this.appPnAResult = appResult;
		this.frameCatalog = appResult.getFrameCatalog();
		this.baseVehicleID = appResult.getBaseVehicleID();
		this.requestDIALPart = appResult.getRequestDIALPart();
		this.vehicleAttributesStr = appResult.getVehicleAttributesStr();
		if (frameCatalog.getIGVehicle() != null) {
			this.vehicleDesc = frameCatalog.getIGVehicle().getVehicleDisplayDesc(); 
		}
		
		this.orderType = appResult.getOrderType();
		this.excludeAAP = appResult.isExcludeAAP();
		// Runs last because every init step reads appPnAResult, requestDIALPart, orderType and
		// vehicleDesc set above.
		init();
	}
	
	/**
	 * Order matters: restrictions, notes and quotes all attach to applications that initApps must
	 * already have put in applicationsMap.
	 */
	private void init() {
		initApps();
		initRestrictions();
		initNotes();
		intProductQuotes();
	}
	
	public DefaultVehicle getVehicle() {
		if (frameCatalog != null)
			return frameCatalog.getIGVehicle();

		return null;
	}
	
	public void setRequestedProductDescription(String desc) {
		this.productDescription = desc;
	}
	
	/**
	 * Does nothing for the part-only constructor. Rows whose application was never built are
	 * skipped, so such a quote appears in no list.
	 */
	private void intProductQuotes() {
		if (appPnAResult == null)
			return;
		
		Map<String, CTR0362> ctr0362AppNotesMap = appPnAResult.getCTR0362MapProductNotes();
		boolean isStockOrder = StockOrderType.isStockOrder(orderType);
		for (CTR0201 ctr0201 : appPnAResult.getCTR201MapProductQuotes()) {
			String appID = ctr0201.getTrimValue(CTR0201.APPLICATION_ID);
			PnA360Product app = applicationsMap.get(appID);
			if (app == null)
				continue;
			
			app.addProductQuote(ctr0201);
			// Notes are keyed by Product followed by Brand, e.g. Product "P1" and Brand "B1" give
			// key "P1B1"; with no matching note the quote gets an empty string, not null.
			CTR0362 ctr0362 = ctr0362AppNotesMap.get(ctr0201.getValue("Product")+ctr0201.getValue("Brand"));
			String prodNotes = "";
			if (ctr0362!=null) {
				prodNotes = ctr0362.getProductNotes();
			}
			
			PnA360ProductQuote quote = createProductQuote(ctr0201, app);
			// Stock-order flag, notes and vehicle are set on the quote before it is added, so the
			// quote map only ever holds fully set-up quotes.
			quote.setStockOrder(isStockOrder);
			quote.setProductNotes(prodNotes);
			quote.initFilterItems();
			quote.setIGVehicle(getVehicle());
			addQuoteToMap(quote);
		}
		
		// Logs one line per sorted quote: application ID, product, brand, warehouse and
		// availability type.
		StringBuilder sb = new StringBuilder();
		sb.append("\n");
		for (AbstractProductQuote quote : getSortedProductQuotes()) {
			sb.append(String.format("%s %s %s %s %s"
					, quote.getAppID()
					, quote.getProduct()
					, quote.getBrand()
					, quote.getWhse()
					, quote.getPnAAvailableType()
			)
			);
			sb.append("\n");
		}
		if (logger.isDebugEnabled())
			logger.debug(sb.toString());
	}
	
	/**
	 * Protected, so a subclass can supply another quote type. The catalog ID stays empty when the
	 * application or its catalog source is null, and then CatalogSource.isMQLProduct decides on
	 * the empty string.
	 */
	protected PnA360ProductQuote createProductQuote(CTR0201 ctr0201
			,PnA360Product app) {
		PnA360ProductQuote quote = null;
		String catalogID = "";
		if (app != null) {
			if (app.getCatalogSource() != null) {
				catalogID = app.getCatalogSource().getCatalogID();
			}
		}
		if (CatalogSource.isMQLProduct(catalogID)) {
			quote =  new PnA360MQLProductQuote(app, ctr0201, vehicleDesc);
		} else {
			quote =  new PnA360ProductQuote(app, ctr0201, vehicleDesc);
		}
		return quote;
	}
	
	public void addQuoteToMap(AbstractProductQuote quote) {
		quotesMapList.addQuoteToMap(quote);
	}
	
	public AbstractProductQuote getQuoteByProdAndBrandID(String prodAndBrandID) {
		return quotesMapList.getQuoteByProdAndBrandID(prodAndBrandID);
	}
	
	public List<AbstractProductQuote> getSortedProductQuotes() {
		return quotesMapList.getSortedProductQuotes();
	}
	
	public List<AbstractProductQuote> getProductQuotesWithFilters(List<FilterItem> filterItems) {
		return getMatchFilterItemQuotes(filterItems, getSortedProductQuotes());
	}
	
	/**
	 * Returns null, not an empty list, when the quote map has nothing for this application ID, so
	 * callers must check for null.
	 */
	public List<AbstractProductQuote> getProductQuotesForApplication(String appID
			, List<FilterItem> filterItems) {
		List<AbstractProductQuote> appQuotes = quotesMapList.getQuotesByAppID(appID);;
		if (appQuotes != null) {
			return getMatchFilterItemQuotes(filterItems, appQuotes);
		}
		return null;
	}
	
	/**
	 * With null or empty filter items the same list passed in is returned, not a copy. Otherwise a
	 * new list keeps, in input order, each quote for which isMatchFilterItems is true.
	 */
	private List<AbstractProductQuote> getMatchFilterItemQuotes(List<FilterItem> filterItems
			, List<AbstractProductQuote> quotes) {
		if (filterItems != null && !filterItems.isEmpty()) {
			List<AbstractProductQuote> matchedQuotes = new ArrayList<AbstractProductQuote>();
			for (AbstractProductQuote quote : quotes) {
				if (quote.isMatchFilterItems(filterItems)) {
					matchedQuotes.add(quote);
				}
			}
			
			return matchedQuotes;
		}
		
		return quotes;
	}
	
	/**
	 * The outer map keys are ignored; each record's own application ID picks its application, and
	 * records for unknown IDs are dropped.
	 */
	private void initNotes() {
		if (appPnAResult == null)
			return;
		
		// handle CTR1421
		Map<String, List<CTR1421>> applicationNotesList =  appPnAResult.getApplicationNotesMapList();
		for (List<CTR1421> ctr1421List : applicationNotesList.values()) {
			for (CTR1421 ctr1421 : ctr1421List) {
				String appID = ctr1421.getTrimValue(CTR0201.APPLICATION_ID);
				PnA360Product app = applicationsMap.get(appID);
				if (app != null) {
					app.addApplicationNotes(ctr1421);
				}
			}
		}
		
		
		// handle CTR1422
		Map<String, List<CTR1422>> manufacturerLabelsMap = appPnAResult.getCTR1422MapManufacturerLabels();
		for (List<CTR1422> ctr1422List : manufacturerLabelsMap.values()) {
			for (CTR1422 ctr1422 : ctr1422List) {
				String appID = ctr1422.getTrimValue(CTR0201.APPLICATION_ID);
				PnA360Product app = applicationsMap.get(appID);
				if (app != null) {
					app.addManufacturer(ctr1422);
				}
			}
		}
	}
	
	/**
	 * Restriction records carry their application ID in the "ApplicationID" field; records whose
	 * ID has no application are ignored.
	 */
	private void initRestrictions() {
		if (appPnAResult == null)
			return;
		
		Map<String, List<CTR0361>> restrictionsMap =  appPnAResult.getCTR0361MapRestrictions();
		for (List<CTR0361> ctr0361List : restrictionsMap.values()) {
			for (CTR0361 ctr0361 : ctr0361List) {
				String appID = ctr0361.getTrimValue("ApplicationID");
				PnA360Product app = applicationsMap.get(appID);
				if (app != null) {
					app.addProductRestiction(ctr0361);
				}
			}
		}
	}
	
	private void initApps() {
		if (appPnAResult == null)
			return;
		
		Map<String, List<CTR0360>> appsMap =  appPnAResult.getCTR0360MapApps();
		for (List<CTR0360> ctr0360List : appsMap.values()) {
			for (CTR0360 ctr0360 : ctr0360List) {
				PnA360Product app = new PnA360Product(requestDIALPart, ctr0360);
				String appID = app.getAppID();
				applicationsMap.put(appID, app);
			}
		}
	}
	
	/**
	 * Header text. A request part gives its full position text. A stock-list or general-purpose ID
	 * gives only the description. Otherwise the ID and description are joined, e.g. "123" and
	 * "Brake Pad" give "123, Brake Pad", a blank ID gives ", Brake Pad", and both blank give "".
	 */
	public String getDescription() {
		if (requestDIALPart != null) {
			return getHeaderDescriptionByDIALPart();
		} else {
			if(StringUtil.isNotEmpty(pricedProductID) & "**STOCKLIST".equals(pricedProductID)) {
				return productDescription;
				
			} else if(ProductID.isGeneralPurposeProductID(pricedProductID)) {
				return productDescription;
				
			} else {
				StringBuilder sb = new StringBuilder();
				if (StringUtil.isNotEmpty(pricedProductID)) {
					sb.append(pricedProductID);
				}
				if (StringUtil.isNotEmpty(productDescription)) {
					sb.append(", ").append(productDescription);
				}
				return sb.toString();
			}
		}
	}
	
	private String getHeaderDescriptionByDIALPart() {
		return requestDIALPart.getFullPartPositionDesc();
	}
	
	public String getPricedProduct() {
		return pricedProductID;
	}

	public DIALPart getRequestDIALPart() {
		return requestDIALPart;
	}

	public FrameCatalog getFrameCatalog() {
		return frameCatalog;
	}

	public String getBaseVehicleID() {
		return baseVehicleID;
	}

	/**
	 * Returns the live map, so a caller's changes alter this object's applications.
	 */
	public Map<String, PnA360Product> getProductsMap() {
		return applicationsMap;
	}
	
	public PnA360Product getProduct(String appID) {
		return applicationsMap.get(appID);
	}
	
	/**
	 * Only quotes built around a request part get the gear icon; all others get null.
	 */
	public Icon getIcon() {
		if (requestDIALPart != null) {
			return ICON_REP;
		} 
		return null;
	}

	public String getVehicleAttributesStr() {
		return vehicleAttributesStr;
	}
	
	public boolean isAllowToShow() {
		return allowToShow;
	}

	public void setAllowToShow(boolean allowToShow) {
		this.allowToShow = allowToShow;
	}
	
	public String getOrderType() {
		return orderType;
	}

	public boolean isExcludeAAP() {
		return excludeAAP;
	}
	
	/**
	 * After this call getVehicle returns null and applicationsMap is empty; the object holds no
	 * data and should not be used again.
	 */
	public void dispose() {
		requestDIALPart = null;
		frameCatalog = null;
		baseVehicleID = null;
		
		for (PnA360Product app : applicationsMap.values()) {
			if (app != null)
				app.dispose();
		}
		applicationsMap.clear();
		
		if (quotesMapList != null) {
			quotesMapList.dispose();
		}
		
		if (appPnAResult != null)
			appPnAResult.dispose();
	}
}
