/*
 * Table model that shows one row per product quote: appendData turns a ProductQuote into display
 * values for fifteen columns and stores the quote itself in a last, hidden column. Lookups by
 * product and brand, optionally with warehouse, scan the data vector and treat each element as a
 * ProductQuote. addProductQty uses the two-argument lookup to change a quote's available-quantity
 * string in place. Column positions are fixed by the *_COL_INDEX constants, which must stay in
 * step with the COL_NAMES order passed to the base class.
 */
package com.syberex.ui.dial.table;

import com.syberex.dca.Request;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.ProductQuote;
import com.syberex.ui.fw.table.DefaultBaseTableModel;

import java.awt.Image;
import java.math.BigDecimal;
import java.util.Vector;

public class PnATableModel extends DefaultBaseTableModel {
	private static final String NO_FREIGHT_CHARGES_STR = "No Freight Charges";
	private static final String FREIGHT_CHARGES_STR = "Freight Charges";
	private static final String LIST = "List";
	private static final String PRICE = "Price";
	public static final String ZERO = "0";
	public final static String CALL_SALES_KEY = "Panel.PanelPnAOrder.CallSales";
	public static final boolean debug = false;

	/**
	 * Each index is the position of the matching name in COL_NAMES, so the two lists must change
	 * together.
	 */
	public static final int PART_IMG_COL_INDEX = 0;
	public static final int BRAND_COL_INDEX = 1;
	public static final int PRODUCT_ID_COL_INDEX = 2;
	public static final int PRODUCT_DESC_COL_INDEX = 3;
	public static final int PRODUCT_QUANTITY_AVAIL_COL_INDEX = 4;
	public static final int LIST_COL_INDEX = 5;
	public static final int PRICE_COL_INDEX = 6;
	public static final int CORE_COL_INDEX = 7;
	public static final int SUBMIT_BY_COL_INDEX = 8;
	public static final int TRUCK_LEAVE_COL_INDEX = 9;
	public static final int WAREHOUSE_COL_INDEX = 10;
	public static final int VEHICLE_COL_INDEX = 11;
	public static final int ADD_PRICE_1_COL_INDEX = 12;
	public static final int ADD_PRICE_2_COL_INDEX = 13;
	public static final int FREIGHT_CHARGE_COL_INDEX = 14;
	public static final int HIDDEN_COL_INDEX = 15;
	
	public static final String cnImgAvail = "Img";
	public static final String cnBrand = "Brand";
	public static final String cnProd = "Product";
	public static final String cnDesc = "Description";
	public static final String cnQtyAvail = "Qty";
	public static final String cnList = LIST;
	public static final String cnPrice = PRICE;
	public static final String cnCore = "Core";
	public static final String cnSubmitBy = "SubmitBy";
	public static final String cnTruckLeave = "TruckLeave";
	public static final String cnWhse = "Warehouse";
	public static final String cnAppl = "Vehicle";
	public static String sAdditionalPrice2 = "2";
	public static String sAdditionalPrice1 = "1";
	private static String FREIGHT_CHARGES = "FreightCharges";
	private static String HIDDEN_OBJ_KEY_NAME = "HiddenObj";
	/**
	 * This order sets the column layout; the hidden object name comes last, at HIDDEN_COL_INDEX.
	 */
	private static String COL_NAMES[] = { cnImgAvail, cnBrand, cnProd, cnDesc, cnQtyAvail,
		cnList, cnPrice, cnCore, cnSubmitBy, cnTruckLeave, cnWhse, cnAppl, sAdditionalPrice2,
		sAdditionalPrice1, FREIGHT_CHARGES, HIDDEN_OBJ_KEY_NAME };
	private static final String TABLE_KEY = "PnATableModel";

	/**
	 * Hands the base class TABLE_KEY and the column names above.
	 */
	public PnATableModel() {
		super(TABLE_KEY, COL_NAMES);
	}

	public void appendData(ProductQuote pq) {
		Object row[] = new Object[COL_NAMES.length];
		// The loop stops one short of the end because the hidden column holds the quote object
		// rather than a display value.
		for (int i = 0; i < COL_NAMES.length - 1; i++) {
			row[i] = getAttributeValue(i, pq);
		}
		// the last column keeps the quote itself
		row[HIDDEN_COL_INDEX] = pq;
		addRow(row);
	}

	/**
	 * qty is added rather than assigned, so a negative number lowers the stock; when no quote
	 * matches, nothing changes.
	 */
	public void addProductQty(String product, String brand, int qty) {
		ProductQuote pq = getProductQuote(product, brand);
		if (pq != null)
			setAvailableQuantity(pq, qty);
	}

	/**
	 * The freight charge column is the only grouping column and is also the default sort column
	 * below.
	 */
	public boolean isGroup(int col) {
		if (col == FREIGHT_CHARGE_COL_INDEX) {
			return true;
		} else {
			return false;
		}
	}

	protected int getDefaultSortColumn() {
		return FREIGHT_CHARGE_COL_INDEX;
	}

	/**
	 * Parses the quantity string, adds numberToSubtract (a negative value lowers it) and writes
	 * the result back through Request.zeroPad with width 6. A quantity of 999999 is left
	 * untouched. The result is forced to 0 when it would go negative or when the quote's cutoff
	 * time is 0; for example 10 with -3 gives 7, and 10 with -15 gives 0. A non-numeric string
	 * makes parseInt throw.
	 */
	public void setAvailableQuantity(ProductQuote pq, int numberToSubtract) {
		int intQty = Integer.parseInt(pq.getQtyAvailStr());
		if (intQty != 999999) {
			intQty += numberToSubtract;
			if (intQty < 0 || pq.getCutoffTime().intValue() == 0)
				intQty = 0;
			pq.setQtyAvail(Request.zeroPad(Integer.toString(intQty), 6));
		}
	}

	/**
	 * Returns the first quote whose product and brand equal the trimmed arguments, or null. The
	 * stored values are compared untrimmed and case-sensitively, and null arguments throw.
	 */
	public ProductQuote getProductQuote(String product, String brand) {
		ProductQuote pq = null;
		for (int i = 0; i < dataVector.size(); i++) {
			ProductQuote apq = (ProductQuote) dataVector.get(i);
			if (apq.getProduct().equals(product.trim())
					&& apq.getBrand().equals(brand.trim())) {
				pq = apq;
				break;
			}
		}
		return pq;
	}

	/**
	 * @return the product quote matching product, brand and warehouse, or null
	 */
	public ProductQuote getProductQuote(String product, String brand,
			String whse) {
		ProductQuote pq = null;
		String appWhse = null;
		for (int i = 0; i < dataVector.size(); i++) {
			ProductQuote apq = (ProductQuote) dataVector.get(i);
			appWhse = apq.getWhse();
			// Unlike product and brand, whse is not trimmed, so it must match the stored warehouse
			// exactly.
			if (apq.getProduct().equals(product.trim())
					&& apq.getBrand().equals(brand.trim())
					&& appWhse.equals(whse)) {
				pq = apq;
				break;
			}
		}
		return pq;
	}

	/**
	 * Only the product column can be edited; every other column is read-only.
	 */
	public boolean isCellEditable(int row, int col) {
		if (col == PnATableModel.PRODUCT_ID_COL_INDEX) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Maps a column index to the display value for one quote. Any exception, such as a null
	 * amount, yields an empty string instead of failing the whole row.
	 */
	private Object getAttributeValue(int iColumn, ProductQuote quote) {
		try {
			switch (iColumn) {
			case PART_IMG_COL_INDEX:
				return quote.getImgAvail();
			case BRAND_COL_INDEX:
				return getBrandDesc(quote);
			case PRODUCT_ID_COL_INDEX:
				return getProductId(quote);
			case PRODUCT_DESC_COL_INDEX:
				return quote.getFullDesc();
			case PRODUCT_QUANTITY_AVAIL_COL_INDEX:
				return quote.getQtyAvail();
			case LIST_COL_INDEX:
				BigDecimal list = quote.getList();
				// Zero amounts show as a single space rather than 0. The comparison goes through
				// doubleValue, so 0.00 is blanked too.
				if (list.doubleValue() == 0.0)
					return " ";
				else
					return list;
			case PRICE_COL_INDEX:
				BigDecimal price = quote.getPrice();
				if (price.doubleValue() == 0.0)
					return " ";
				else
					return price;
			case CORE_COL_INDEX:
				BigDecimal core = quote.getCore();
				if (core.doubleValue() == 0.0)
					return " ";
				else
					return core;
			case SUBMIT_BY_COL_INDEX:
				return getSubmitBy(quote);
			case TRUCK_LEAVE_COL_INDEX:
				return getTruckLeave(quote);
			case WAREHOUSE_COL_INDEX:
				return getWarehouse(quote);
			case VEHICLE_COL_INDEX:
				return quote.getCatalogVehicleDesc();
			// Column 12 is headed by sAdditionalPrice2 in COL_NAMES, so it shows additional price
			// 2, and column 13 likewise shows additional price 1.
			case ADD_PRICE_1_COL_INDEX:
				BigDecimal adP2 = quote.getAdditionalPrice2();
				if (adP2.doubleValue() == 0.0)
					return " ";
				else
					return adP2;
			case ADD_PRICE_2_COL_INDEX:
				BigDecimal adP1 = quote.getAdditionalPrice1();
				if (adP1.doubleValue() == 0.0)
					return " ";
				else
					return adP1;
			case FREIGHT_CHARGE_COL_INDEX:
				if(quote.isFreightChargesApply()){
					return FREIGHT_CHARGES_STR;
				}else{
					return NO_FREIGHT_CHARGES_STR;
				}
			default:
				return "";
			}
		} catch (Exception e) {
			return "";
		}
	}

	private Object getBrandDesc(ProductQuote quote) {
		// Appends the quality in parentheses when it is not blank; for example, brand description
		// "X" with quality "Q" gives "X (Q)".
		if (!quote.getQuality().trim().equals("")) {
			return quote.getBrandDesc() + " (" + quote.getQuality() + ")";
		} else {
			return quote.getBrandDesc();
		}
	}

	private Object getProductId(ProductQuote quote) {
		String product = quote.getProduct();
		// When the customer's sales info asks for brand codes and the brand is not blank, the
		// untrimmed brand is appended; for example, product "123" with brand "AB" gives "123-AB".
		if (CustomerProfile.getInstance().getSalesInfo().isAppendBrandCode()) {
			if (!quote.getBrand().trim().equals("")) {
				product += "-" + quote.getBrand();
			}
		}
		return product;
	}

	private Object getSubmitBy(ProductQuote quote) {
		return quote.getCutoffCalendar();
	}

	private Object getTruckLeave(ProductQuote quote) {
		return quote.getLeaveCalendar();
	}

	public ProductQuote getProductQuoteAt(int i) {
		try {
			// Any failure, such as an index out of range, returns null instead of throwing.
			return (ProductQuote) this.dataVector.elementAt(i);
		} catch (Exception e) {
			return null;
		}
	}

	public Class getColumnClass(int col) {
		// Qty reports Integer and the five money columns report BigDecimal; every other column is
		// typed String.
		switch (col) {
		case PRODUCT_QUANTITY_AVAIL_COL_INDEX:
			return Integer.class;
		case LIST_COL_INDEX:
		case PRICE_COL_INDEX:
		case CORE_COL_INDEX:
		case ADD_PRICE_2_COL_INDEX:
		case ADD_PRICE_1_COL_INDEX:
			return BigDecimal.class;
		default:
			return String.class;
		}
	}

	public void flushImages(ProductQuote quote) {
		// Releases the resources held by the quote's thumbnail and table images; either image may
		// be null.
		Image img = quote.getThumbnailImage();
		if (img != null) {
			img.flush();
		}
		img = quote.getTableImage();
		if (img != null) {
			img.flush();
		}
	}

	/**
	 * remove all the elements from the table
	 */
	public synchronized void clear() {
		// The size is read before removal so the deletion event covers every old row. No event
		// fires for an empty table, where the range would run from 0 to -1.
		int numRows = dataVector.size();
		for (int i = 0; i < numRows; i++) {
			flushImages((ProductQuote) dataVector.get(i));
		}
		dataVector.removeAllElements();
		if (numRows > 0)
			fireTableRowsDeleted(0, numRows - 1);
	}

	private Object getWarehouse(ProductQuote quote) {
		String whseStr = quote.getWhseDesc();
		return whseStr;
	}

	public Comparable getRowKey(Vector row) {
		// No row has a key; null is returned for every row.
		return null;
	}
}
