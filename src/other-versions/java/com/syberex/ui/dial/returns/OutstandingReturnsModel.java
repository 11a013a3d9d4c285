/*
 * Table model that keeps authorized returns in a list and exposes them as read-only columns, whose
 * names and positions come from COL_NAMES and the matching *_COL_INDEX constants. Rows are added
 * at the front or back, removed by position or by matching RMA number and line ID, or cleared.
 * Each change fires a table event so attached views and sorters refresh. Cell values are computed
 * on demand from the stored return, with brand and reason codes turned into text through
 * BrandCache and ReturnReason.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.BrandCache;
import com.syberex.dca.returns.AuthorizedReturn;
import com.syberex.dca.returns.ReturnReason;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class OutstandingReturnsModel extends AbstractTableModel {
	
	public static final String COMMENT_COL_NAME = "Comment";
	public static final String RMA_COL_NAME = "RMA";
	public static final String INVOICE_COL_NAME = "Invoice";
	public static final String DATE_COL_NAME = "Date";
	public static final String QTY_COL_NAME = "Qty";
	public static final String REASON_COL_NAME = "Reason";
	public static final String DESCRIPTION_COL_NAME = "Description";
	public static final String PRODUCT_COL_NAME = "Product";
	public static final String BRAND_COL_NAME = "Brand";
	public static final String STATUS_COL_NAME = "Status";
	public static final String IMG_COL_NAME = "Img";
	public static final String TOTAL_COL_NAME = "Total";
	public static final String FCR_COL_NAME = "FCR";
	public static final String AMOUNT_COL_NAME = "Amount";
	public static final String VEHICLE_COL_NAME = "Vehicle";
	
	/**
	 * Order here must match the *_COL_INDEX constants below, because getColumnName indexes this
	 * array while getValueAt switches on those constants; for example, position 9 is both "RMA"
	 * and RMA_COL_INDEX.
	 */
	public static final String[] COL_NAMES = { 
		IMG_COL_NAME, STATUS_COL_NAME, BRAND_COL_NAME, PRODUCT_COL_NAME, DESCRIPTION_COL_NAME, 
		REASON_COL_NAME, QTY_COL_NAME, DATE_COL_NAME,INVOICE_COL_NAME, RMA_COL_NAME, COMMENT_COL_NAME, 
		AMOUNT_COL_NAME, FCR_COL_NAME, TOTAL_COL_NAME, VEHICLE_COL_NAME};

	public static final int IMAGE_COL_INDEX = 0;
	public static final int STATUS_COL_INDEX = 1;
	public static final int BRAND_COL_INDEX = 2;
	public static final int PRODUCT_COL_INDEX = 3;
	public static final int DESCRIPTION_COL_INDEX = 4;
	public static final int REASON_COL_INDEX = 5;
	public static final int QTY_COL_INDEX = 6;
	public static final int DATE_COL_INDEX = 7;
	public static final int INVOICE_COL_INDEX = 8;
	public static final int RMA_COL_INDEX = 9;
	public static final int COMMENT_COL_INDEX = 10;
	public static final int AMOUNT_COL_INDEX = 11;
	public static final int FCR_COL_INDEX = 12;
	public static final int TOTAL_COL_INDEX = 13;
	public static final int VEHICLE_COL_INDEX = 14;
	
	private ArrayList<AuthorizedReturn> rows = new ArrayList<AuthorizedReturn>();

	public void addToModel(AuthorizedReturn authorizedReturn) {
		// Inserting at index 0 shifts every existing row, hence the full data-changed event rather
		// than a single-row insert event.
		rows.add(0, authorizedReturn);
		fireTableDataChanged();
	}

	public void appendToModel(AuthorizedReturn authorizedReturn) {
		rows.add(authorizedReturn);
		fireTableDataChanged();
	}

	/**
	 * JTable uses these classes to pick a default renderer per column; any index outside the
	 * switch falls back to String.
	 */
	public Class getColumnClass(int c) {
		switch (c) {
			case IMAGE_COL_INDEX:
			case STATUS_COL_INDEX:
			case BRAND_COL_INDEX:
			case PRODUCT_COL_INDEX:
			case DESCRIPTION_COL_INDEX:
			case REASON_COL_INDEX:
			case RMA_COL_INDEX:
			case COMMENT_COL_INDEX:
			case VEHICLE_COL_INDEX:
				return String.class;
			case DATE_COL_INDEX: 
				return Date.class;
			case QTY_COL_INDEX:
			case INVOICE_COL_INDEX:
				return Integer.class;
			case AMOUNT_COL_INDEX:
				return Double.class;
			case FCR_COL_INDEX:
				return Double.class;
			case TOTAL_COL_INDEX:
				return Double.class;
			default:
				break;
		}
		return String.class;
	}
	
	public String getColumnName(int col) {
		return COL_NAMES[col].toString();
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return COL_NAMES.length;
	}

	public Object getValueAt(int row, int col) {
		// A row index at or past the end yields null rather than throwing.
		if (rows.size() > row) {
			DIALReturn returnPart = (DIALReturn) rows.get(row);
			return getValueAt(returnPart, col);
		} else {
			return null;
		}
	}

	public Object getValueAt(DIALReturn returnPart, int col) {
		// Starts as an empty string, so a column index outside the switch renders blank.
		Object rVal = "";
		switch (col) {
			case IMAGE_COL_INDEX :
				rVal =  returnPart.getImageAvailableStr();
				break;
			case STATUS_COL_INDEX :
				rVal = returnPart.getRMAStatus();
				break;
			case BRAND_COL_INDEX :
				rVal = BrandCache.getInstance().getBrandDescription(returnPart.getBrandID());
				break;
			case PRODUCT_COL_INDEX : 
				rVal = getBrandedProductID(returnPart);
				break;
			case DESCRIPTION_COL_INDEX :
				rVal =  returnPart.getProductDescription();
				break;
			case REASON_COL_INDEX :
				rVal =  ReturnReason.getReason(returnPart.getReturnReasonCode());
				break;
			case QTY_COL_INDEX :
				rVal =  returnPart.getReturnQty();
				break;
			case DATE_COL_INDEX :
				rVal =  returnPart.getInvoiceDate();
				break;
			case INVOICE_COL_INDEX :
				// Wrapped with Integer.valueOf to match the Integer class declared for this
				// column.
				rVal =  Integer.valueOf(returnPart.getInvoiceNumber());
				break;
			case RMA_COL_INDEX :
				rVal = returnPart.getRMANumber();
				break;
			case COMMENT_COL_INDEX :
				rVal = returnPart.getFormattedComment();
				break;
			case VEHICLE_COL_INDEX :
				rVal = returnPart.getVehicleDesc();
				break;
			case AMOUNT_COL_INDEX : 
				rVal = returnPart.getUnitPrice();
				break;
			case FCR_COL_INDEX : 
				rVal = returnPart.getFCRAmount();
				break;
			case TOTAL_COL_INDEX : 
				rVal = returnPart.getTotalAmount();
				break;
		}
		return rVal;
	}
	
	/**
	 * Appends the brand after a dash only when the customer profile asks for it and the brand is
	 * not empty; product "A100" with brand "XY" gives "A100-XY", otherwise just "A100".
	 */
	private String getBrandedProductID(AuthorizedReturn aR) {
		String brand = aR.getBrandID();
		String product = aR.getProductID();
		if (CustomerProfile.getInstance().isAppendBrandCode() && !StringUtil.isEmpty(brand)) {
			return product + "-" + brand;
		} else {
			return product;
		}
	}

	/**
	 * Every cell is read-only, so JTable never starts an editor and setValueAt below is left
	 * empty.
	 */
	public boolean isCellEditable(int rowIndex, int mColIndex) {
		return false;
	}

	public void setValueAt(Object aValue, int rowIndex, int mColIndex) {
	}

	/**
	 * Removes by model index; an out-of-range index throws from the list before any event fires.
	 */
	public void removeRow(final int row) {
		rows.remove(row);
		fireTableRowsDeleted(row, row);
	}

	public void removeRow(final AuthorizedReturn removeObj) {
		final int rowIndex = getRowIndex(removeObj);
		if (rowIndex != -1) {
			rows.remove(rowIndex);
			this.fireTableRowsDeleted(rowIndex, rowIndex);
		}
	}

	/**
	 * Linear search matching both RMA number and RMA line ID, returning the first match, so a
	 * later duplicate stays in the list. It returns -1 when nothing matches, which removeRow
	 * treats as nothing to remove. Each stored return needs non-null RMA number and line ID, since
	 * equals is called on them.
	 */
	private int getRowIndex(final AuthorizedReturn removeObj) {
		final int total = rows.size();
		
		AuthorizedReturn checkObj;
		for (int i = 0;i < total;i++) {
			checkObj = (AuthorizedReturn) rows.get(i);
			if (checkObj.getRMANumber().equals(removeObj.getRMANumber())
				&& checkObj.getRMALineID().equals(removeObj.getRMALineID())) {
				return i;
			}
		}
		return -1;
	}
	
	public void clear() {
		rows.clear();
		fireTableDataChanged();
	}

	/**
	 * Takes a model index; callers holding a view index must map it through the sorter first, as
	 * the renderers do.
	 */
	public DIALReturn getRow(final int rowIndex) {
		return (DIALReturn) rows.get(rowIndex);
	}
	
	public int size() {
		return rows.size();
	}
}
