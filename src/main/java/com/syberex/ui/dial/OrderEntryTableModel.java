/*
 * Holds an order's rows as OrderLine objects and serves them to a JTable by column index, blanking
 * zero prices, choosing vehicle and warehouse text, and hiding a manufacturer product that equals
 * the product. Lookup methods find rows by line number, by SOR0004 request or by product, brand
 * and warehouse, while the update methods only fire change events and leave the rows as they are.
 * saveOrderLinesState snapshots the rows as OrderLineDiff copies; removeSavedLine then claims
 * those copies one by one, and getRemainSavedLines returns whatever is left. Printable maps the
 * printed columns to shares of the page width.
 */
package com.syberex.ui.dial;

import com.syberex.dca.ShippingOption;
import com.syberex.dca.request.SOR0004;
import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import java.awt.Image;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class OrderEntryTableModel extends AbstractTableModel
{
	public static final int IMAGE_COL_INDEX = 0;
	public static final int BRAND_COL_INDEX = 1;
	public static final int PRODUCT_ID_COL_INDEX = 2;
	public static final int PRODUCT_DESC_COL_INDEX = 3;
	public static final int QUANTITY_COL_INDEX = 4;
	public static final int LIST_PRICE_COL_INDEX = 5;
	public static final int COST_PRICE_COL_INDEX = 6;

	public static final int STOCK_ORDER_UNIT_PRICE_COL_INDEX = 7;
	public static final int CORE_COL_INDEX = 8;
	public static final int SUBMIT_BY_COL_INDEX = 9;
	public static final int DELIVERY_BY_COL_INDEX = 10;
	public static final int WAREHOUSE_COL_INDEX = 11;
	public static final int VEHICLE_COL_INDEX = 12;
	public static final int MANUFACTURER_PRODUCT_COL_INDEX = 13;
	public static final int ADDITIONAL_PRICE_1_COL_INDEX = 14;
	public static final int ADDITIONAL_PRICE_2_COL_INDEX = 15;

	/**
	 * The declared count is 19, while the named indices stop at 15, so columns 16 to 18 report an
	 * empty name and an empty value.
	 */
	private static final int NUM_COLUMNS = 19;

	private static final String IMG_COL_NAME = "Img";
	private static final String BRAND_COL_NAME = "Brand";
	private static final String PRODUCT_COL_NAME = "Product";
	private static final String DESC_COL_NAME = "Description";
	private static final String QTY_COL_NAME = "Qty";
	private static final String LIST_COL_NAME = "List";
	public static final String PRICE_COL_NAME = "Price";
	public static final String COST_COL_NAME = "Cost";
	private static final String CORE_COL_NAME = "Core";
	public static final String SUBMIT_BY_COL_NAME = "SubmitBy";
	public static final String TRUCK_LEAVE_COL_NAME = "TruckLeave";
	private static final String WAREHOUSE_COL_NAME = "Warehouse";
	public static final String VEHICLE_COL_NAME = "Vehicle";
	/**
	 * getColumnName pairs ADDITIONAL_PRICE_1_COL_INDEX with ADD_PRICE2_COL_NAME, whose text is
	 * "AdditionalPrice1", so column 14 is headed AdditionalPrice1 and column 15 AdditionalPrice2.
	 */
	public static final String ADD_PRICE1_COL_NAME = "AdditionalPrice2";
	public static final String ADD_PRICE2_COL_NAME = "AdditionalPrice1";
	private static final String STOCK_ORDER_PRICE_COL_NAME = "StockOrderUnitPrice";
	private static final String MANU_PRODUCT_COL_NAME = "ManufacturerProduct";
	public static final String DELIVERY_COL_NAME = "Delivery";

	/**
	 * Each printed column has a model index and a share of the printed width in percent; the ten
	 * shares add up to 100, so the widths fill the whole given width.
	 */
	public static enum Printable
	{
		PROUDCT(PRODUCT_ID_COL_INDEX, 11), PRODUCT_DESC(PRODUCT_DESC_COL_INDEX, 25), QTY(QUANTITY_COL_INDEX, 3), LIST(
				LIST_PRICE_COL_INDEX, 5), PRICE(COST_PRICE_COL_INDEX, 5), CORE(CORE_COL_INDEX, 5), DELIVERY(
				OrderEntryTableModel.DELIVERY_BY_COL_INDEX, 22), WAREHOUSE(
				OrderEntryTableModel.WAREHOUSE_COL_INDEX, 10), ADDITIONAL_PRICE_1(
				OrderEntryTableModel.ADDITIONAL_PRICE_1_COL_INDEX, 7), ADDITIONAL_PRICE_2(
				OrderEntryTableModel.ADDITIONAL_PRICE_2_COL_INDEX, 7);

		private int modelIdx;
		private double percent;

		Printable(int modelIdx, double percent)
		{
			this.modelIdx = modelIdx;
			this.percent = percent;
		}

		public int getModelIndex()
		{
			return modelIdx;
		}

		/**
		 * Quantity and the monetary columns are right-aligned; the text columns are not.
		 */
		public boolean isRightAligned()
		{
			return (modelIdx == QUANTITY_COL_INDEX || modelIdx == LIST_PRICE_COL_INDEX
					|| modelIdx == COST_PRICE_COL_INDEX || modelIdx == CORE_COL_INDEX
					|| modelIdx == ADDITIONAL_PRICE_1_COL_INDEX || modelIdx == ADDITIONAL_PRICE_2_COL_INDEX);
		}

		public double getPrecent()
		{
			return percent;
		}

		/**
		 * Builds a new map on every call; for example, with a width of 600, PRODUCT_DESC (25) gets
		 * 150 and QTY (3) gets 18.
		 */
		public static Map<Printable, Double> getColumnsWidth(double width)
		{
			Map<Printable, Double> result = new HashMap<Printable, Double>();

			for (Printable printable : Printable.values())
			{
				result.put(printable, width * (printable.getPrecent() / 100));
			}

			return result;
		}
	};

	/**
	 * The live rows in display order; table row i is element i here.
	 */
	private Vector<OrderLine> data = null;
	/**
	 * The snapshot taken by saveOrderLinesState; it stays null until the first snapshot is taken.
	 */
	private Vector<OrderLineDiff> savedOrderLines = null;

	public OrderEntryTableModel()
	{
		super();
		data = new Vector<OrderLine>();
	}

	/**
	 * Only the product column is editable.
	 */
	public boolean isCellEditable(int row, int col)
	{
		if (col == PRODUCT_ID_COL_INDEX)
			return true;

		return false;
	}

	/**
	 * Appends at the end, so the new row's index is the old size; for example, adding to 3 rows
	 * fires an insert for row 3.
	 */
	public void addOrderLine(OrderLine line)
	{
		int row = data.size();
		data.addElement(line);
		fireTableRowsInserted(row, row);
	}

	/**
	 * Removes the first row whose line number matches and fires a full data change; if no row
	 * matches, nothing is fired.
	 */
	public void removeLine(int lineNumber)
	{
		for (int i = 0; i < data.size(); i++)
		{
			OrderLine line = data.get(i);

			if (line.getLine().intValue() == lineNumber)
			{
				if (data.contains(line))
					data.removeElement(line);

				fireTableDataChanged();
				break;
			}
		}
	}

	/**
	 * Changes no data itself; when a row carries the request's Line number, it fires a full table
	 * refresh. A non-numeric Line throws NumberFormatException, except on an empty model, where
	 * the loop never parses it.
	 */
	public void updateLine(SOR0004 sor0004)
	{
		for (int i = 0; i < data.size(); i++)
		{
			if (data.get(i).getLine().intValue() == Integer.parseInt(sor0004.getTrimValue("Line")))
			{
				fireTableDataChanged();
				break;
			}

		}

	}

	/**
	 * Repaints only the matching row; lineId must parse as an integer once any row exists.
	 */
	public void updateLineQty(String lineId, String qty)
	{
		for (int i = 0; i < data.size(); i++)
		{
			if (data.get(i).getLine().intValue() == (new Integer(lineId)).intValue())
			{
				this.fireTableRowsUpdated(i, i);
				break;
			}
		}
	}

	/**
	 * Null or unselected options are ignored; otherwise the row with the option's line number is
	 * repainted.
	 */
	public void updateLineShipping(ShippingOption shippingOption)
	{
		if (shippingOption == null)
			return;
		if (!shippingOption.isSelected())
			return;
		for (int i = 0; i < data.size(); i++)
		{
			if (data.get(i).getLine().intValue() == shippingOption.getLine().intValue())
			{
				fireTableRowsUpdated(i, i);
				break;
			}
		}
	}

	public int getColumnCount()
	{
		return NUM_COLUMNS;
	}

	public int getRowCount()
	{
		return data.size();
	}

	/**
	 * This and getNotReservedCount each scan every row with opposite tests, so their two results
	 * always add up to getRowCount.
	 */
	public int getReservedCount()
	{
		int reserved = 0;

		for (int i = 0; i < data.size(); i++)
		{
			OrderLine line = data.elementAt(i);

			if (line.getReserved())
				reserved++;
		}

		return reserved;
	}

	public int getNotReservedCount()
	{
		int notReserved = 0;

		for (int i = 0; i < data.size(); i++)
		{
			OrderLine line = data.elementAt(i);

			if (!line.getReserved())
				notReserved++;
		}
		return notReserved;
	}

	/**
	 * The row lookup sits outside the try, so an out-of-range row still throws. Any exception from
	 * an OrderLine getter, such as a null price reaching getBigDecimalDisplay, turns the cell into
	 * an empty string.
	 */
	public Object getValueAt(int row, int col)
	{
		OrderLine line = data.elementAt(row);
		Object value = null;
		try
		{

			switch (col)
			{
			case IMAGE_COL_INDEX:
				value = line.getImgAvail();
				break;
			case BRAND_COL_INDEX:
				value = line.getBrandDesc();
				break;
			case PRODUCT_ID_COL_INDEX:
				value = getProductId(line);
				break;
			case PRODUCT_DESC_COL_INDEX:
				value = line.getFullDesc();
				break;
			case QUANTITY_COL_INDEX:
				// In the environment that ApplLog.isEClipseEnv detects, the cell shows the
				// requested and ordered quantities as text, for example "5:3", instead of the
				// ordered quantity alone.
				if (!ApplLog.isEClipseEnv())
					value = line.getQtyOnOrder();
				else
					value = line.getOrderLineReqQty() + ":" + line.getQtyOnOrder();
				break;
			case LIST_PRICE_COL_INDEX:
				value = getBigDecimalDisplay(line.getList());
				break;
			case COST_PRICE_COL_INDEX:
				// Don't show price when it is 0
				value = getBigDecimalDisplay(line.getPrice());
				break;
			case CORE_COL_INDEX:
				value = getBigDecimalDisplay(line.getCore());
				break;
			case SUBMIT_BY_COL_INDEX:
				value = line.getSubmitByCal();
				break;
			case DELIVERY_BY_COL_INDEX:
				value = getDeliveryValue(line);
				break;
			case WAREHOUSE_COL_INDEX:
				value = getWarehouse(line);
				break;
			case VEHICLE_COL_INDEX:
				value = getVehicleValue(line);
				break;
			case MANUFACTURER_PRODUCT_COL_INDEX:
				value = getManufacturerProductID(line);
				break;
			case ADDITIONAL_PRICE_1_COL_INDEX:
				value = getBigDecimalDisplay(line.getAdditionalPrice1());
				break;
			case ADDITIONAL_PRICE_2_COL_INDEX:
				value = getBigDecimalDisplay(line.getAdditionalPrice2());
				break;
			default:
				value = "";
			}

		}
		catch (Exception e)
		{
			value = "";
		}

		return value;
	}

	/**
	 * Returns a blank when the manufacturer product equals the product, so only differing numbers
	 * show; a null product throws here, and getValueAt then shows an empty cell.
	 */
	private Object getManufacturerProductID(OrderLine line)
	{
		String manufacturerProduct = line.getManufacturerProduct();

		if (line.getProduct().equals(manufacturerProduct))
			return "";

		return manufacturerProduct;
	}

	/**
	 * Any value that is numerically zero, for example 0.00, is shown as a single space so the cell
	 * looks empty.
	 */
	private Object getBigDecimalDisplay(BigDecimal bd)
	{
		if (bd.doubleValue() == 0.0)
			return " ";

		return bd;
	}

	/**
	 * Prefers the catalog vehicle description and falls back to the primary make description when
	 * that is empty.
	 */
	private Object getVehicleValue(OrderLine line)
	{
		Object value;
		String make = line.getCatalogVehicleDesc();

		if (!StringUtil.isEmpty(make))
			value = make;
		else
			value = line.getPrimaryMakeDescription();

		return value;
	}

	private Object getProductId(OrderLine line)
	{
		return line.getProductId();
	}

	/**
	 * With UI debug logging on, the warehouse code is appended in parentheses after the name;
	 * otherwise only the name shows.
	 */
	private Object getWarehouse(OrderLine line)
	{
		if (ApplLog.getUILog().isDebugEnabled())
			return line.getWarehouseName() + "(" + line.getWhse() + ")";
		else
			return line.getWarehouseName();
	}

	private Object getDeliveryValue(OrderLine line)
	{
		return line.getTruckLeaveCalendar();
	}

	public OrderLine getOrderLine(int index)
	{
		return data.elementAt(index);
	}

	/**
	 * Linear search by line number; the string must parse as an integer, and null is returned when
	 * no row matches.
	 */
	public OrderLine getOrderLine(String lineNumber)
	{
		OrderLine orderLine;
		int rowCount = getRowCount();
		Integer searchLineNumber = new Integer(lineNumber);
		for (int i = 0; i < rowCount; i++)
		{
			orderLine = getOrderLine(i);
			if (orderLine.getLine().equals(searchLineNumber))
				return orderLine;
		}
		return null;
	}

	/**
	 * Compares trimmed product, brand and warehouse values with StringUtil.safeCompare and returns
	 * the first match in row order, or null.
	 */
	public OrderLine getOrderLineByProductBrandWarehouse(String product, String brand, String whse){
		OrderLine rem = null;
		int i = 0;
		while(i < data.size()){
			rem = data.get(i);
			String tprod=StringUtil.safeTrim(rem.getProduct());
			String tbrand=StringUtil.safeTrim(rem.getBrand());
			String twhse=StringUtil.safeTrim(rem.getWhse());
			if(StringUtil.safeCompare(tprod, StringUtil.safeTrim(product)) && StringUtil.safeCompare(tbrand, StringUtil.safeTrim(brand)) && StringUtil.safeCompare(twhse, StringUtil.safeTrim(whse)))
				return rem;
			i++;
		}
		return null;
	}

	/**
	 * Runs the same search as getOrderLine(String) but returns the row index, or -1 when the line
	 * is absent.
	 */
	public int getOrderLineIndex(String lineNumber)
	{
		OrderLine orderLine;
		int index = -1;

		int rowCount = getRowCount();
		Integer searchLineNumber = new Integer(lineNumber);
		for (int i = 0; i < rowCount; i++)
		{
			orderLine = getOrderLine(i);
			if (orderLine.getLine().equals(searchLineNumber))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Parses the request's Line value on each pass and returns the first row with that number, or
	 * null.
	 */
	public OrderLine getOrderLine(SOR0004 sor0004)
	{
		for (int i = 0; i < data.size(); i++)
		{
			OrderLine line = data.get(i);

			if (line.getLine().intValue() == Integer.parseInt(sor0004.getTrimValue("Line")))
				return line;
		}

		return null;
	}

	/**
	 * Header texts come from the name constants; indices without a case, including 16 to 18, get
	 * an empty name.
	 */
	public String getColumnName(int col)
	{
		String colName;

		switch (col)
		{
		case IMAGE_COL_INDEX:
			colName = IMG_COL_NAME;
			break;
		case BRAND_COL_INDEX:
			colName = BRAND_COL_NAME;
			break;
		case PRODUCT_ID_COL_INDEX:
			colName = PRODUCT_COL_NAME;
			break;
		case PRODUCT_DESC_COL_INDEX:
			colName = DESC_COL_NAME;
			break;
		case QUANTITY_COL_INDEX:
			colName = QTY_COL_NAME;
			break;
		case LIST_PRICE_COL_INDEX:
			colName = LIST_COL_NAME;
			break;
		case COST_PRICE_COL_INDEX:
			colName = PRICE_COL_NAME;
			break;
		case CORE_COL_INDEX:
			colName = CORE_COL_NAME;
			break;
		case SUBMIT_BY_COL_INDEX:
			colName = SUBMIT_BY_COL_NAME;
			break;
		case DELIVERY_BY_COL_INDEX:
			colName = TRUCK_LEAVE_COL_NAME;
			break;
		case WAREHOUSE_COL_INDEX:
			colName = WAREHOUSE_COL_NAME;
			break;
		case VEHICLE_COL_INDEX:
			colName = VEHICLE_COL_NAME;
			break;
		case ADDITIONAL_PRICE_1_COL_INDEX:
			colName = ADD_PRICE2_COL_NAME;
			break;
		case ADDITIONAL_PRICE_2_COL_INDEX:
			colName = ADD_PRICE1_COL_NAME;
			break;
		case STOCK_ORDER_UNIT_PRICE_COL_INDEX:
			colName = STOCK_ORDER_PRICE_COL_NAME;
			break;
		case MANUFACTURER_PRODUCT_COL_INDEX:
			colName = MANU_PRODUCT_COL_NAME;
			break;
		default:
			colName = "";
		}

		return colName;
	}

	/**
	 * Indices without a case, such as 13 and 16 to 18, fall through to String.
	 */
	public Class<?> getColumnClass(int col)
	{
		switch (col)
		{
		case IMAGE_COL_INDEX:
		case BRAND_COL_INDEX:
		case PRODUCT_ID_COL_INDEX:
		case PRODUCT_DESC_COL_INDEX:
		case SUBMIT_BY_COL_INDEX:
		case DELIVERY_BY_COL_INDEX:
		case WAREHOUSE_COL_INDEX:
		case VEHICLE_COL_INDEX:
			return String.class;
		case QUANTITY_COL_INDEX:
			return Integer.class;
		case LIST_PRICE_COL_INDEX:
		case COST_PRICE_COL_INDEX:
		case CORE_COL_INDEX:
		case STOCK_ORDER_UNIT_PRICE_COL_INDEX:
		case ADDITIONAL_PRICE_1_COL_INDEX:
		case ADDITIONAL_PRICE_2_COL_INDEX:
			return BigDecimal.class;
		default:
			return String.class;
		}
	}

	/**
	 * Flushes both cached images of a line so their pixel resources are released; either image may
	 * be null.
	 */
	public void flushImages(OrderLine line)
	{
		Image image = line.getThumbnailImage();

		if (image != null)
			image.flush();

		image = line.getTableImage();

		if (image != null)
			image.flush();
	}

	/**
	 * Flushes every line's images before dropping the rows, and fires a delete only when rows
	 * existed; for example, 3 rows give rowsDeleted(0, 2).
	 */
	public synchronized void clear()
	{
		for (int i = 0; i < data.size(); i++)
		{
			OrderLine line = data.get(i);
			flushImages(line);
		}

		int rowCount = data.size();
		data.removeAllElements();

		if (rowCount > 0)
			this.fireTableRowsDeleted(0, rowCount - 1);
	}

	/**
	 * Replaces any earlier snapshot with an OrderLineDiff copy of each current row, in row order.
	 */
	public void saveOrderLinesState()
	{
		savedOrderLines = new Vector<OrderLineDiff>();

		for (int i = 0; i < data.size(); i++)
		{
			OrderLine line = data.get(i);
			OrderLineDiff copy = OrderLineDiff.createLine(line);

			savedOrderLines.add(copy);
		}
	}

	/**
	 * Returns null rather than an empty array when no snapshot exists or every saved line has
	 * already been removed.
	 */
	public OrderLineDiff[] getRemainSavedLines()
	{
		if (savedOrderLines == null || savedOrderLines.size() == 0)
			return null;

		OrderLineDiff[] lines = savedOrderLines.toArray(new OrderLineDiff[0]);

		return lines;
	}

	/**
	 * Removes and returns the first snapshot whose line id equals the argument, so each saved line
	 * can be claimed only once; returns null when none match.
	 */
	public OrderLineDiff removeSavedLine(String sapProdId)
	{
		if (savedOrderLines == null || savedOrderLines.size() == 0)
			return null;
		for (int i = 0; i < savedOrderLines.size(); i++)
		{
			OrderLineDiff line = savedOrderLines.get(i);
			if (line.getLineId().equals(sapProdId))
			{
				savedOrderLines.remove(i);
				return line;
			}
		}

		return null;
	}

	/**
	 * Empties the snapshot but keeps the vector, so later calls see a size of 0 rather than null.
	 */
	public void clearSavedOrderLines()
	{
		if (savedOrderLines != null)
			savedOrderLines.clear();
	}

	/**
	 * Fires a full refresh so every cell redraws from the lines' current values.
	 */
	public void updateEstimateArrivalTime()
	{
		fireTableDataChanged();
	}

}
