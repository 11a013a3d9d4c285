/*
 * Backs the order entry table with a vector of OrderLine rows and maps fixed column indexes to
 * display values, names and classes. Rows are found by line number through linear scans, and each
 * mutator fires the matching table event so views refresh. updateLine, updateLineQty and
 * updateLineShipping only locate a row and notify listeners; they do not change the row. A second
 * vector holds OrderLineDiff snapshots taken by saveOrderLinesState, which callers later drain
 * with removeSavedLine. The nested Printable enum gives each printed column a share of the page
 * width.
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
	/**
	 * Model column indexes. getValueAt, getColumnName, getColumnClass and Printable all switch on
	 * these, so renumbering one affects all four.
	 */
	public static final int IMAGE_COL_INDEX = 0;
	public static final int BRAND_COL_INDEX = 1;
	public static final int PRODUCT_ID_COL_INDEX= 2;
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
	 * Column count reported to the table; any index with no case in getValueAt or getColumnName
	 * yields an empty string.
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
    public static final String ADD_PRICE1_COL_NAME = "AdditionalPrice2";
    public static final String ADD_PRICE2_COL_NAME = "AdditionalPrice1";
    private static final String STOCK_ORDER_PRICE_COL_NAME = "StockOrderUnitPrice";  
    private static final String MANU_PRODUCT_COL_NAME = "ManufacturerProduct";
    public static final String DELIVERY_COL_NAME = "Delivery";
    
	/**
	 * Rows in display order; a row's position here is the model row number used in table events.
	 */
	private Vector<OrderLine> data = null;
    /**
     * Snapshot taken by saveOrderLinesState; stays null until the first save.
     */
    private Vector<OrderLineDiff> savedOrderLines = null;


    
	public OrderEntryTableModel() {
		super();
		this.data = new Vector<OrderLine>();
		
	}


    /**
     * Only the product ID column accepts edits.
     */
    @Override
   public boolean isCellEditable(int row, int col) {
       //Note that the data/cell address is constant,
       //no matter where the cell appears onscreen.
       if (col == PRODUCT_ID_COL_INDEX) {
           return true;
       } else {
           return false;
       }
   }
    
	/**
	 * The new row is appended, so the inserted range starts and ends at the old size; with 3 rows,
	 * for example, the event covers row 3 only. When assertions are enabled, a line number that is
	 * already present trips the assert; otherwise the row is appended anyway.
	 */
	public void addOrderLine(OrderLine ol)
	{
		 int rowsBefore = data.size();
		 OrderLine olm = getOrderLine(ol.getLineStr());
		 if(olm != null)
			 assert(false);
		 
		 data.addElement(ol);
		 fireTableRowsInserted(rowsBefore, rowsBefore);	
	}
	
	/**
	 * Removes only the first row whose line number matches and then fires a full data change. An
	 * unknown line number leaves both the table and its listeners untouched.
	 */
	public void removeLine(int lineNumber) {
		for (int i=0; i < data.size(); i++) {
			OrderLine line = (OrderLine)data.get(i);
			if (line.getLine().intValue() == lineNumber) {
				if (data.contains(line)) {
					data.removeElement(line);	
				}
				fireTableDataChanged();
				break;
			}
		}

	}

    
    /**
     * No row field is changed here; a full refresh fires only when the update's trimmed Line value
     * matches a row. A non-numeric Line value makes parseInt throw NumberFormatException.
     */
    public void updateLine(SOR0004 update) {
        for (int i=0; i < data.size(); i++) {
            OrderLine line = (OrderLine)data.get(i);
            if (line.getLine().intValue() == Integer.parseInt(update.getTrimValue("Line"))) {
                fireTableDataChanged();
                break;
            }
        }	
    }

    /**
     * Only the matching row's index is used, to fire a one-row update; lineStr must parse as an
     * integer.
     */
    public void updateLineQty(String lineStr, String qtyStr) {
	        for (int i=0; i < data.size(); i++) {
            OrderLine line = (OrderLine)data.get(i);
            if (line.getLine().intValue() == (new Integer(lineStr)).intValue()) {
                fireTableRowsUpdated(i,i);
                break;
            }
        }   
    }
    
    /**
     * Null options and options that are not selected are ignored; otherwise the row with the
     * option's line number gets a one-row update event.
     */
    public void updateLineShipping(ShippingOption option) {
    		  if (option == null)  {
    			  return;
    		  }
    		  if (!option.isSelected())  {
    			  return;
    		  }
    		  
          for (int i=0; i < data.size(); i++) {
            OrderLine line = (OrderLine)data.get(i);
            if (line.getLine().intValue() == option.getLine().intValue()) {
                fireTableRowsUpdated(i,i);
                break;
            }
        }   
    }

	@Override
	public int getColumnCount() {
		return NUM_COLUMNS;
	}

    @Override
	public int getRowCount() {
        return data.size(); 
	}

    /**
     * Counts rows whose getReserved is true; getNotReservedCount counts the rest, so the two sum
     * to getRowCount when the data does not change between the calls.
     */
    public int getReservedCount() {
    	int count = 0;
    	for (int i=0; i < data.size(); i++) {
    		OrderLine ol = (OrderLine)data.elementAt(i);
    		if (ol.getReserved()) {
    			count++;
    		}
    	}
    	return count;
    }
    
    public int getNotReservedCount() {
    	int count = 0;
    	for (int i=0; i < data.size(); i++) {
    		OrderLine ol = (OrderLine)data.elementAt(i);
    		if (!ol.getReserved()) {
    			count++;
    		}
    	}
    	return count;
    }

    /**
     * Any exception from an OrderLine getter or helper, such as a null price, is caught and shown
     * as an empty string, so painting the table is not interrupted. Columns with no case, such as
     * the stock-order unit price column, also fall through to an empty string.
     */
    @Override
    public Object getValueAt(int row, int col) {

    	OrderLine linem = (OrderLine)data.elementAt(row);

    	try {
	    	switch (col) {
				case IMAGE_COL_INDEX: 
					return linem.getImgAvail();
				case BRAND_COL_INDEX: 
					return linem.getBrandDesc();
				case PRODUCT_ID_COL_INDEX: 
					return getProductId(linem);
				case PRODUCT_DESC_COL_INDEX: 
					return linem.getFullDesc();
				case QUANTITY_COL_INDEX: 
					// In the Eclipse environment the cell shows the requested and on-order
					// quantities as requested:onOrder, for example 5:3, instead of the on-order
					// number alone.
					if (ApplLog.isEClipseEnv()) {
						return linem.getOrderLineReqQty() + ":" + linem.getQtyOnOrder();
					}
					return linem.getQtyOnOrder();
				case LIST_PRICE_COL_INDEX: 
				    return getBigDecimalDisplay(linem.getList());
				case COST_PRICE_COL_INDEX:
			        return getBigDecimalDisplay(linem.getPrice());	
				case CORE_COL_INDEX: 
				    return getBigDecimalDisplay(linem.getCore());
				case SUBMIT_BY_COL_INDEX: 
					return linem.getSubmitByCal();
				case DELIVERY_BY_COL_INDEX: 
					return getDeliveryValue(linem);
				case WAREHOUSE_COL_INDEX: 
					return getWarehouse(linem);
				case VEHICLE_COL_INDEX: 
					return getVehicleValue(linem);
				case MANUFACTURER_PRODUCT_COL_INDEX: 
	                return getManufacturerProductID(linem);
				case ADDITIONAL_PRICE_1_COL_INDEX: 
	                return getBigDecimalDisplay(linem.getAdditionalPrice1());
				case ADDITIONAL_PRICE_2_COL_INDEX: 
	                return getBigDecimalDisplay(linem.getAdditionalPrice2());
	    	}
    	} catch (Exception e) {
    		return "";
    	}
		return "";
    }

    
    /**
     * Blank when the manufacturer product equals the line's product, so this column shows a value
     * only when the two differ.
     */
    private Object getManufacturerProductID(OrderLine linem ) {
    	String cpd = linem.getManufacturerProduct();
    	if ((linem.getProduct()).equals(cpd)) {
    		return "";
    	} else {
    		return cpd;
    	}
    }
    
    /**
     * Zero values display as a single space: 0.00 shows blank, while 12.50 is returned as the
     * BigDecimal itself. A null value throws, and getValueAt turns that into an empty string.
     */
    private Object getBigDecimalDisplay(BigDecimal bd)
    {
        if (bd.doubleValue() == 0){
            return " ";
        } else {
            return bd;
        }
    }
    
	/**
	 * Prefers the catalog vehicle description and falls back to the primary make description when
	 * it is empty.
	 */
	private Object getVehicleValue(OrderLine linem) {
			String desc = linem.getCatalogVehicleDesc();
			if (!StringUtil.isEmpty(desc)) {
				return desc;
			} else {
				return linem.getPrimaryMakeDescription();
			}
	}


	private Object getProductId(OrderLine linem) {
		String productId = linem.getProductId();
		return productId;
	}
	
	/**
	 * With UI debug logging on, the warehouse code is appended in parentheses after the name, as
	 * name(code).
	 */
	private Object getWarehouse(OrderLine linem) {
		if(ApplLog.getUILog().isDebugEnabled())
			return  linem.getWarehouseName()+"("+linem.getWhse()+")";  
		else 
			return  linem.getWarehouseName();
	}


	private Object getDeliveryValue(OrderLine linem) {
		return linem.getTruckLeaveCalendar();
	}

	
	public OrderLine getOrderLine(int i)
	{
		return data.elementAt(i);
	}
	
	/**
	 * Linear scan comparing Integer line numbers. sline must parse as an integer, and null is
	 * returned when no row matches.
	 */
	public OrderLine getOrderLine(String sline)
	{	
		int cnt = getRowCount();
		Integer line = new Integer(sline);
		for(int i = 0; i < cnt; i++)
		{
			OrderLine orm = getOrderLine(i);
			if(orm.getLine().equals(line)) return orm;			
		}
		return null;
	}
	
	/**
	 * Same scan as getOrderLine(String), but returns the row index, or -1 when the line is absent.
	 */
	public int getOrderLineIndex(String sline)
	{	
		int cnt = getRowCount();
		Integer line = new Integer(sline);
		for(int i = 0; i < cnt; i++)
		{
			OrderLine orm = getOrderLine(i);
			if(orm.getLine().equals(line)) return i;			
		}
		return -1;
	}


	/**
	 * Matches on the update's trimmed Line value, parsed on each comparison; null when no row has
	 * that line number.
	 */
	public OrderLine getOrderLine(SOR0004 update) {
        
        for (int i=0; i < data.size(); i++) {
            OrderLine line = data.get(i);
            if (line.getLine().intValue() == Integer.parseInt(update.getTrimValue("Line"))) {
                return line;
            }
        }
        
        return null;
    }
	
    @Override
	public String getColumnName(int column) {
        
		switch (column) {
		    case IMAGE_COL_INDEX: 
		        return IMG_COL_NAME; 
			case BRAND_COL_INDEX: 
		        return BRAND_COL_NAME; 
			case PRODUCT_ID_COL_INDEX: 
			    return PRODUCT_COL_NAME; 
			case PRODUCT_DESC_COL_INDEX: 
			    return DESC_COL_NAME; 
			case QUANTITY_COL_INDEX: 
			    return QTY_COL_NAME; 
			case LIST_PRICE_COL_INDEX: 
			    return LIST_COL_NAME;
			case COST_PRICE_COL_INDEX:
			    return PRICE_COL_NAME;
			case STOCK_ORDER_UNIT_PRICE_COL_INDEX: 
			    return STOCK_ORDER_PRICE_COL_NAME;
			case CORE_COL_INDEX: 
			    return CORE_COL_NAME;
			case SUBMIT_BY_COL_INDEX: 
			    return SUBMIT_BY_COL_NAME;
			case DELIVERY_BY_COL_INDEX: 
			    return TRUCK_LEAVE_COL_NAME;
			case WAREHOUSE_COL_INDEX: 
			    return WAREHOUSE_COL_NAME;
			case VEHICLE_COL_INDEX: 
			    return VEHICLE_COL_NAME;
			case MANUFACTURER_PRODUCT_COL_INDEX: 
			    return MANU_PRODUCT_COL_NAME;
			// the ADD_PRICE constants hold each other's names
			case ADDITIONAL_PRICE_1_COL_INDEX: 
			    return ADD_PRICE2_COL_NAME;
			case ADDITIONAL_PRICE_2_COL_INDEX: 
			    return ADD_PRICE1_COL_NAME;
		}
		return "";
    }
	
	
	/**
	 * Quantity reports Integer and the price columns report BigDecimal, which a JTable uses to
	 * pick default renderers; every other column reports String.
	 */
	@Override
	public Class<?> getColumnClass(int column) {

          switch (column) {
               case QUANTITY_COL_INDEX: 
                    return Integer.class; 
               case LIST_PRICE_COL_INDEX: 
               case COST_PRICE_COL_INDEX:
               case STOCK_ORDER_UNIT_PRICE_COL_INDEX: 
               case CORE_COL_INDEX: 
               case ADDITIONAL_PRICE_1_COL_INDEX: 
               case ADDITIONAL_PRICE_2_COL_INDEX: 
                    return BigDecimal.class;
                    
           }
           return String.class;
       }

	  /**
	   * Flushes the thumbnail and table images to release their resources; null images are
	   * skipped.
	   */
	  public void flushImages(OrderLine orderLine) 
	    {
	  	  Image im1 = orderLine.getThumbnailImage();
	  	  if(im1 != null)
	  		  im1.flush();
	  	  im1 = orderLine.getTableImage();
	  	  if(im1 != null)
	  		  im1.flush();
	    }
	    
	  /**
	   * Synchronized so that two clears cannot interleave. Images are flushed before the rows are
	   * dropped, while the rows can still be reached.
	   */
	  public synchronized void clear()
	  {
		  //Remove image caches - if needed
		  for(int i = 0; i < data.size(); i++)
		  {
		     OrderLine item = data.get(i);
		     flushImages(item);
		  }	  
		  
		  int rowsBefore = data.size();
		  data.removeAllElements();
		  // The event reports the rows that were held before the removal.
		  if (rowsBefore > 0)
			  fireTableRowsDeleted(0, rowsBefore - 1);      
	  }
	  
  /**
   * Replaces any previous snapshot with one OrderLineDiff per current row, in row order.
   */
  public void saveOrderLinesState(){
      savedOrderLines = new Vector<OrderLineDiff>();
      OrderLineDiff olm;
      for (int i=0; i < data.size(); i++) {
      	OrderLine line = (OrderLine)data.get(i);
      	olm = OrderLineDiff.createLine(line);
      	savedOrderLines.add(olm);
      }  
  }
  
  /**
   * Returns null rather than an empty array when nothing was saved or every saved line has been
   * removed.
   */
  public OrderLineDiff[] getRemainSavedLines(){
      if(savedOrderLines == null || savedOrderLines.size() == 0)
          return null;           
      return (OrderLineDiff[])savedOrderLines.toArray(new OrderLineDiff[0]);
  }
  
  /**
   * Removes and returns the first snapshot whose line ID equals line, so each saved line can be
   * claimed once; returns null when it is absent.
   */
  public OrderLineDiff removeSavedLine(String line){
      OrderLineDiff olm;
      if(savedOrderLines == null || savedOrderLines.size() == 0)
          return null;
      for(int i = 0; i < savedOrderLines.size(); i++){
          olm = (OrderLineDiff)savedOrderLines.get(i);
          if(olm.getLineId().equals(line)){
              savedOrderLines.remove(i);
              return olm;
          }
      }
      return null;
  }
  
  /**
   * Empties the snapshot list but keeps it allocated; a model that was never saved stays null.
   */
  public void clearSavedOrderLines(){
	  if(savedOrderLines != null)
		  savedOrderLines.clear();
  }
  
  /**
   * No data changes here; this only makes listeners reread every row.
   */
  public void updateEstimateArrivalTime(){
      fireTableDataChanged();
  }
  
  /**
   * Returns the first row, in row order, whose product, brand and warehouse all match after both
   * sides are trimmed and compared with StringUtil.safeCompare; returns null when none matches.
   */
  public OrderLine getOrderLineByProductBrandWarehouse(String product, String brand, String whse){
	  OrderLine rem = null;
	  int i = 0;
	  while(i < data.size()){
		  rem = (OrderLine)data.get(i);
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
   * Columns included when printing, each with its share of the printed table width as a
   * percentage; the ten shares total 100.
   */
  public static enum Printable {

	  PROUDCT(PRODUCT_ID_COL_INDEX, 11), PRODUCT_DESC(PRODUCT_DESC_COL_INDEX, 25), QTY(QUANTITY_COL_INDEX, 3), LIST(LIST_PRICE_COL_INDEX, 5), PRICE(COST_PRICE_COL_INDEX, 5),
	  CORE(CORE_COL_INDEX, 5), DELIVERY(DELIVERY_BY_COL_INDEX, 22), WAREHOUSE(WAREHOUSE_COL_INDEX, 10), ADDITIONAL_PRICE_1(ADDITIONAL_PRICE_1_COL_INDEX, 7), ADDITIONAL_PRICE_2(ADDITIONAL_PRICE_2_COL_INDEX, 7);

	  private int modelIdx;
      private double percent;
      
      private Printable(int modelIndex, double percent){
          this.modelIdx = modelIndex;
          this.percent = percent;
      }
	
      public int getModelIndex()
      {
    	  return modelIdx;
      }
	  
      /**
       * True for the quantity and price columns; every other column returns false.
       */
      public boolean isRightAligned()
      {
    	  boolean ra = false;
    	  
    	  if (modelIdx == OrderEntryTableModel.QUANTITY_COL_INDEX ||
    		 modelIdx == OrderEntryTableModel.LIST_PRICE_COL_INDEX ||
    		 modelIdx == OrderEntryTableModel.COST_PRICE_COL_INDEX ||
    		 modelIdx == OrderEntryTableModel.CORE_COL_INDEX ||
    		 modelIdx == OrderEntryTableModel.ADDITIONAL_PRICE_1_COL_INDEX ||   		 
    		 modelIdx == OrderEntryTableModel.ADDITIONAL_PRICE_2_COL_INDEX )	
    		 ra = true;
    	  
    	  return ra;
      }
      
      public double getPrecent() {
             return this.percent;
      }
      
      /**
       * Converts each percentage to an absolute width. With tableWidth 800, for example, the
       * description column (25) gets 200 and quantity (3) gets 24.
       */
      public static Map<Printable, Double> getColumnsWidth(double tableWidth)
      {
    	  Map<Printable, Double> width = new HashMap<Printable, Double>();
    	  
    	  for (Printable item : Printable.values()) 
    	  {
    		  width.put(item, tableWidth*(item.getPrecent()/100d));
    	  }
    
          return width;
      }  
  }


}
