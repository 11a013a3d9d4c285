/*
 * Builds a bordered Swing form that lists one product quote's prices, availability and other
 * attributes as label/value rows under three bold section headings. The constructor only stores
 * the quote and three display options. createQuoteDetails then reads the quote, the
 * CustomerProfile singleton and its SalesInfo, and appends rows to a PanelBuilder from top to
 * bottom, so the order of the append calls is the order shown on screen. The private helpers
 * format single values for those rows, and each call to createQuoteDetails builds a new layout and
 * builder.
 */
package com.syberex.ui.dial.pna;

import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.MeasurementUnit;
import com.syberex.dca.SalesInfo;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.MQLProductQuote;
import com.syberex.ui.dial.StockCheckButton;
import com.syberex.ui.dial.SubmitDeliveryDateTimeUtil;
import com.syberex.ui.dial.pna360.PartNumberUtil;
import com.syberex.ui.dial.pna360.PnA360MQLProductQuote;
import com.syberex.ui.dial.pna360.PnA360ProductQuote;
import com.syberex.ui.fw.PanelBuilder;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.framecatalog.dataobject.ListPriceOrigin;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Font;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class QuoteAttributesPanel extends JPanel{
	
	/**
	 * Message keys for section headings and row labels, passed either to UIMessages.getString or
	 * to the builder's appendKey.
	 */
	private static final String FREIGHT_CHARGES_APPLY_KEY = "ProductQuoteDetailsDialog.FreightApply"; 
	private static final String SOLD_BY_INCREMENTS_KEY = "ProductQuoteDetailsDialog.SoldIncrements"; 
	private static final String PRIMARY_MAKE_KEY = "ProductQuoteDetailsDialog.PrimaryMake"; 
	private static final String WEIGHT_KEY = "ProductQuoteDetailsDialog.Weight"; 
	private static final String OTHER_KEY = "ProductQuoteDetailsDialog.Other"; 
	private static final String AVAILABILITY_KEY = "ProductQuoteDetailsDialog.Availability"; 
	
	private static final String MFR_PRD_KEY = "ProductQuoteDetailsDialog.ManufacturerProduct"; 
	private static final String CATATALOG_PRODUCT_KEY = "ProductQuoteDetailsDialog.CatalogProduct";
	private static final String SK_UNIT_PRICE_KEY = "ProductQuoteDetailsDialog.StockOrderUnitPrice";
	
	private static final String REC_BUY_QTY_KEY = "ProductQuoteDetailsDialog.SuggestQty";
	private static final String LAST_30_DAYS_BOUGHT_QTY_KEY = "ProductQuoteDetailsDialog.Last30DaysBoughtQty";
	private static final String MONTHLY_BOUGHT_KEY = "ProductQuoteDetailsDialog.AvgMonthlyQty";
	

	private static final String CONTAINS_KEY = "ProductQuoteDetailsDialog.Contains"; 
	
	private AbstractProductQuote productQuote;
	
	/**
	 * When false, the price row and the stock-order unit price row are skipped; core, list and
	 * additional prices are still shown.
	 */
	private boolean showPrice;
	
	/**
	 * Used only as the quantity handed to getDisplayableUnit, widened to double; that call
	 * disables the fractional check, so the value does not change the Contains row.
	 */
	private int orderQuantity;
	
	/**
	 * Gates the average-monthly, last-30-days and suggested-buy rows; the enabled state of the two
	 * price labels comes instead from the quote's own isStockOrder.
	 */
	private boolean stockOrder;



	public QuoteAttributesPanel(AbstractProductQuote productQuote, boolean showPrice, int orderQuantity, boolean stockOrder){
		this.productQuote = productQuote;
		this.showPrice = showPrice;
		this.orderQuantity = orderQuantity;
		this.stockOrder = stockOrder;
	}

	/**
	 * A new DecimalFormat per call gives a leading dollar sign, no grouping separator and exactly
	 * two decimals, so 1234.5 becomes "$1234.50" and 0 becomes "$0.00". A null argument is not a
	 * Number and makes format throw IllegalArgumentException, which is why the stock-order unit
	 * price is null-checked before it is formatted.
	 */
	private String formatDollar(Number aNumber) {
		DecimalFormat df = new DecimalFormat("$###0.00");
		return df.format(aNumber);
	}

	/**
	 * Starts from the plain localized "List" text. When the quote's list-price origin code
	 * resolves, the label becomes the origin's list name, a space, the localized "List" and a
	 * colon. Any Throwable from resolving the code is swallowed and leaves the plain default,
	 * which has no trailing colon.
	 */
	private String getListName() {
		String listName = UIMessages.getString("List");
		try {
			ListPriceOrigin listPriceOrigin = ListPriceOrigin.valueOf(productQuote.getListPriceOriginCode());
			if(listPriceOrigin != null) {
				listName = listPriceOrigin.getListName() + " "+ UIMessages.getString("List")+":";
			}
		} catch (Throwable e) {
			//do nothing for now
		}
		return listName;
	}

	/**
	 * Appends rows in a fixed order: the Price section (price, stock-order unit price, core, list
	 * and additional prices), the Availability section (warehouse, quantity, submit-by, delivery),
	 * then the Other section (weight, make, catalog and manufacturer product, stock-order
	 * quantities, contains, sold-by increments, freight).
	 */
	public JPanel createQuoteDetails() {
		//build the panel to show the multi value attributes
		FormLayout quoteAttributesColumnLayout = new FormLayout("3dlu, r:d, 10dlu, l:d:g, 3dlu", "");
		// The column spec gives a 3dlu margin, a right-aligned label column, a 10dlu gap, a
		// left-aligned value column that takes the spare width, and a 3dlu margin. The row spec is
		// empty, so each append adds its own row.
		PanelBuilder attributesPb = new PanelBuilder(quoteAttributesColumnLayout, BorderFactory.createEtchedBorder(), false);
		Font lbFont = Utilities.getFontBold(UIManager.getFont("Label.font"));
		
		// price 
		attributesPb.appendSepartor(UIMessages.getString("Price"), lbFont);
		
		// The quote's own stock-order flag, not the constructor's stockOrder, decides which of the
		// two price labels is enabled.
		boolean isStockOrder = productQuote.isStockOrder();
		
		if(showPrice){
			// Profiles that append a brand code get the price row under the "Cost" key instead of
			// "PnATable.Price".
			boolean useCostLabel = CustomerProfile.getInstance().isAppendBrandCode();
			String priceKey = "PnATable.Price";
			if(useCostLabel) {
				priceKey = "Cost";
			}
			JLabel amountLB = new JLabel(formatDollar(productQuote.getPrice()));
			amountLB.setHorizontalAlignment(JLabel.LEFT);

			//disable the price when this is a stock order
			amountLB.setEnabled(!isStockOrder);
			attributesPb.appendKey(priceKey, amountLB);
					
			
			// Shown only for profiles eligible for stock orders. A missing unit price yields an
			// empty label, so the row still appears.
			if(CustomerProfile.getInstance().isEligibleForStockOrders()) {
				String skUnitPriceKey = SK_UNIT_PRICE_KEY;
				BigDecimal skUnitPrice = productQuote.getStockOrderUnitPrice();
				JLabel skAmountLb = null;
				if(skUnitPrice != null) {
					skAmountLb = new JLabel(formatDollar(skUnitPrice));
				}else {
					skAmountLb = new JLabel();
				}	
				skAmountLb.setHorizontalAlignment(JLabel.LEFT);
				skAmountLb.setEnabled(isStockOrder);
				// For a non-stock order the value text is painted in the label's background color
				// and blends into the background, while the key is still drawn in green. For a
				// stock order the text is green and enabled.
				skAmountLb.setForeground(isStockOrder?StockCheckButton.bottomGreenColor:skAmountLb.getBackground());
				attributesPb.appendKeyWithColor(skUnitPriceKey, StockCheckButton.bottomGreenColor, skAmountLb);
			}
		}
		// The core price is shown even when showPrice is false.
		JLabel coreLb = new JLabel(formatDollar(productQuote.getCore()));
		coreLb.setHorizontalAlignment(JLabel.LEFT);
		attributesPb.appendKey("Core", coreLb);
		
		// With no SalesInfo on the profile, the list price row and both additional price rows are
		// skipped.
		SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
		if(salesInfo != null){
			boolean showListInfo = !salesInfo.isHideListPrice();
			
			if(showListInfo){
				String listName = getListName();
				JLabel listPriceLabel = new JLabel(formatDollar(productQuote.getList()));
				listPriceLabel.setHorizontalAlignment(JLabel.LEFT);
				attributesPb.append(listName, listPriceLabel);
			}
			
			// The additional price labels come from SalesInfo, and an empty label skips its row.
			String additionalPrice1 = salesInfo.getAdditionalPrice1();
			if(!StringUtil.isEmpty(additionalPrice1)){
				attributesPb.appendKey(additionalPrice1, formatDollar(productQuote.getAdditionalPrice1()));	
			}
			String additionalPrice2 = salesInfo.getAdditionalPrice2();
			if(!StringUtil.isEmpty(additionalPrice2)){
				attributesPb.appendKey(additionalPrice2, formatDollar(productQuote.getAdditionalPrice2()));	
			}
		}
		//availability
		attributesPb.appendSepartor(UIMessages.getString(AVAILABILITY_KEY), lbFont);
		attributesPb.appendKey("Warehouse", productQuote.getWarehouseDesc());
		attributesPb.appendKey("QtyPnA", productQuote.getQtyAvail());
		// Submit-by goes through formatPQSubmitBy so that dynamic-cutoff quotes get their own
		// text; delivery is formatted from the quote's leave calendar.
		attributesPb.appendKey("SubmitBy", formatPQSubmitBy(productQuote));
		attributesPb.appendKey("Delivery", SubmitDeliveryDateTimeUtil.formatPQTruckLeave(productQuote, productQuote.getLeaveCalendar()));
		
		//other
		attributesPb.appendSepartor(UIMessages.getString(OTHER_KEY), lbFont );
		attributesPb.appendKey(WEIGHT_KEY, getWeight());
		
		
		
		
		// A make missing from the quote falls back to the localized "VehicleVarious" text. The row
		// is dropped only if that text is empty too.
		String primaryMakeName = productQuote.getPrimaryMakeDescription();
		if(StringUtil.isEmpty(primaryMakeName)){
			 primaryMakeName = UIMessages.getString("VehicleVarious");
		}
		if(!StringUtil.isEmpty(primaryMakeName)){
			attributesPb.appendKey(PRIMARY_MAKE_KEY, primaryMakeName);
		}
		
		// The OE number wins and is tagged " (OE Catalog)", and the catalog product is only the
		// fallback. For example, OE "ABC123" shows "ABC123 (OE Catalog)" even when a catalog
		// product exists. Both values are only set for PnA360ProductQuote, so other quotes get no
		// Catalog Product row.
		String oePrdNmb = getOEProductNumber();
		String amPrdNmb = getAMProductNumber();
		
		if(StringUtil.isNotEmpty(oePrdNmb)) {
			attributesPb.appendKey(CATATALOG_PRODUCT_KEY, oePrdNmb +" (OE Catalog)");
		}else {
			if(StringUtil.isNotEmpty(amPrdNmb)) {
				attributesPb.appendKey(CATATALOG_PRODUCT_KEY, amPrdNmb);
			}
		}
		
		attributesPb.appendKey(MFR_PRD_KEY, productQuote.getManufacturerProduct());
		
		// These rows need both stock-order eligibility and the constructor's stockOrder flag. A
		// count of zero or less leaves the value as a single space rather than "0", and whether
		// the row then appears depends on how StringUtil.isEmpty treats whitespace.
		if(CustomerProfile.getInstance().isEligibleForStockOrders() && this.stockOrder) {
			String monthlyBOQty = " ";
			if(productQuote.getAvgMonthlyQty() > 0){
				monthlyBOQty = Integer.toString(productQuote.getAvgMonthlyQty());
			}
			if(!StringUtil.isEmpty(monthlyBOQty)) {
				attributesPb.appendKey(MONTHLY_BOUGHT_KEY, monthlyBOQty);
			}
			
			String last30BOQty = " ";
			if(productQuote.getLast30DaysQty() > 0){
				last30BOQty = Integer.toString(productQuote.getLast30DaysQty());
			}
			if(!StringUtil.isEmpty(last30BOQty)) {
				attributesPb.appendKey(LAST_30_DAYS_BOUGHT_QTY_KEY, last30BOQty);
			}
			
			String recBuyQty = " ";
			// MQL quotes never show a suggested buy quantity, whatever getSuggestBuyQty returns.
			if(!(productQuote instanceof MQLProductQuote) && productQuote.getSuggestBuyQty() > 0){
				recBuyQty = Integer.toString(productQuote.getSuggestBuyQty());
			}
			if(!StringUtil.isEmpty(recBuyQty)) {
				attributesPb.appendKey(REC_BUY_QTY_KEY, recBuyQty);
			}
		}
				
		String contains = "";
		// Only the two MQL quote types get a Contains row. A null unit falls back to the quote's
		// container unit code. A unit that is not displayable leaves the value empty, yet the row
		// is still added.
		if(productQuote instanceof MQLProductQuote || productQuote instanceof PnA360MQLProductQuote){
			MeasurementUnit displayableUnit = getDisplayableUnit(orderQuantity, false);
			//if no unit found, use the container unit code
			if(displayableUnit == null){
				contains = productQuote.getContainerUnitCode();
			}else if(displayableUnit.isDisplayable()){
				contains = displayableUnit.getCodeDescription();
			}
			attributesPb.appendKey(CONTAINS_KEY, contains);
		}
		// A sell increment of 0 or 1 hides the row; an increment of 6, for example, shows the row
		// with the value "6".
		if(isSoldByIncrementsRequired()){
			attributesPb.appendKey(SOLD_BY_INCREMENTS_KEY, productQuote.getSellInc().toString());
		}
		
		attributesPb.appendKey(FREIGHT_CHARGES_APPLY_KEY, getFreight());
		
		attributesPb.append("", "");
		return attributesPb.getPanel();

	}

	/**
	 * Returns null for quotes other than PnA360ProductQuote, while getAMProductNumber returns an
	 * empty string in that case.
	 */
	private String getOEProductNumber(){
		String oePrdNmb = null;
		if(this.productQuote instanceof PnA360ProductQuote){
			PnA360ProductQuote pnapq = (PnA360ProductQuote)this.productQuote;
			oePrdNmb = PartNumberUtil.getOEPartNumber(pnapq.getPna360Product(), pnapq);
		}

		return oePrdNmb;
	}
	
	private String getAMProductNumber() {
		String amPrdNmb = "";
		if(this.productQuote instanceof PnA360ProductQuote){
			PnA360ProductQuote pnapq = (PnA360ProductQuote)this.productQuote;
			amPrdNmb = pnapq.getCatalogProduct();		
		}
		return amPrdNmb;
	}
	
	/**
	 * A null quote gives an empty string, and a dynamic-cutoff quote gets the generic dynamic
	 * submit-by text. Otherwise the cutoff calendar and cutoff day are formatted as a local date.
	 */
	private String formatPQSubmitBy(AbstractProductQuote quote) {
	
		if(quote == null) {
			return "";
		}
		if(quote.isDynamicCutoff()){
			return SubmitDeliveryDateTimeUtil.formatPQDynamicDeliverySubmitBy();
		}
		return SubmitDeliveryDateTimeUtil.getFormattedLocalDate(quote.getCutoffCalendar(), quote.getCutoffDay());
	}

	private boolean isSoldByIncrementsRequired(){
		int increment = productQuote.getSellInc();
		return (!(increment == 1 || increment == 0));
	}

	private String getFreight(){
		
		
		// Plain "Yes" or "No" literals, not localized message lookups.
		return productQuote.isFreightChargesApply() ? "Yes" : "No";
	}
	
	private String getWeight(){
		// Formatted with the shared DECFORMAT plus the literal " pounds" suffix, which is also not
		// localized.
		return DialClientConstants.DECFORMAT.format(productQuote.getWeight()) + " pounds";
	}
	
	/**
	 * Starts from the quote's container unit. It switches to the lower unit found through IGTables
	 * only when the flag is set, the unit exists and the quantity is below 1. createQuoteDetails
	 * passes false, so the container unit comes back unchanged.
	 */
	private MeasurementUnit getDisplayableUnit(double quantity, boolean lowerUnitCodeIfFractional){
		MeasurementUnit unit = productQuote.getContainerUnit();

		if(lowerUnitCodeIfFractional && unit != null && quantity <1){
			unit = IGTables.getMeasurementUnit(unit.getLowerUnitCode());
		}
		return unit;
	}


}
