/*
 * Swing table model that shows product quotes in a JTable, with each row backed by one entry of a
 * SeparatorList that holds either an AbstractProductQuote or a separator object. The list type is
 * picked from the DCAVersion in setModelList, and appendData, clear and the lookup methods all
 * work on that same list. getValueAt, getColumnName and getColumnClass switch on the shared column
 * index constants to turn a quote into cell values, while separators are passed to the renderer as
 * they are. The model also tracks whether the full product description should be shown, recomputed
 * by updateFullProductDescriptionFlag from the loaded quotes. clear flushes quote images, empties
 * the list and resets that flag.
 */
package com.syberex.ui.dial.pna;

import com.syberex.dca.request.DCAVersion;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.framecatalog.dataobject.Warehouse;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.StringUtil;

import java.awt.Image;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * This class handles the table model for product and availability table.
 */
public class ProductQuoteTableModel extends AbstractTableModel {

    public static final String LIST                 = "List";
    public static final String PRICE                = "Price";
    public static final String REG_PRICE_KEY        = "PnATable.Price";
    public static final String COST                 = "Cost";
    public static final String DELIVERY             = "Delivery";

    /**
     * Model column order. getValueAt, getColumnName and getColumnClass all switch on these values,
     * and NUM_COLUMNS must stay one above the highest index.
     */
    public static final int PART_IMG_COL_INDEX            = 0;
    public static final int BRAND_COL_INDEX               = 1;
    public static final int PRODUCT_ID_COL_INDEX          = 2;
    public static final int PRODUCT_DESC_COL_INDEX        = 3;
    public static final int PRODUCT_QUANTITY_AVAIL_COL_INDEX = 4;
    public static final int LIST_COL_INDEX                = 5;
    public static final int PRICE_COL_INDEX               = 6;
    public static final int STOCK_ORDER_UNIT_PRICE_COL_INDEX = 7;
    public static final int CORE_COL_INDEX               = 8;
    public static final int SUBMIT_BY_COL_INDEX           = 9;
    public static final int TRUCK_LEAVE_COL_INDEX         = 10;
    public static final int WAREHOUSE_COL_INDEX           = 11;
    public static final int VEHICLE_COL_INDEX             = 12;
    public static final int MANUFACTURER_PRODUCT_COL_INDEX= 13;


    public static final int TWELVE_MONTH_BOUGHT_QTY_COL_INDEX = 14;
    public static final int LAST_30_DAYS_BOUGHT_QTY_COL_INDEX = 15;
    public static final int RECOMMENDED_BUY_QTY_COL_INDEX = 16;

    public static final int ADD_PRICE_1_COL_INDEX = 17;
    public static final int ADD_PRICE_2_COL_INDEX = 18;

    /**
     * Returned by getColumnCount: the highest column index is 18, so 19 columns cover indices 0
     * through 18.
     */
    private static int NUM_COLUMNS = 19;

    public static final int BRAND_COL_SIZE = 55;
    public static final int PART_IMAGE_COL_SIZE = 35;

    /**
     * Header strings returned by getColumnName. The same strings appear as the colName of the
     * width enums below, so a column can be matched to its default width by name.
     */
    public static final String cnImgAvail     = "Img";
    public static final String cnBrand        = "Brand";
    public static final String cnProd         = "Product";
    public static final String cnDesc         = "Description";
    public static final String cnQtyAvail     = "Qty";

    public static final String AVAILABLE_QTY_KEY = "QtyPnA";

    public static final String cnList          = "List";
    public static final String cnStockOrderUnitPrice = "StockOrderUnitPrice";
    public static final String cnPrice         = "Price";
    public static final String cnCore          = "Core";
    public static final String cnSubmitBy      = "SubmitBy";
    public static final String cnTruckLeave    = "TruckLeave";
    public static final String cnWhse          = "Warehouse";
    public static final String cnVehicleMake   = "Vehicle";
    public static final String sAdditionalPrice2 ="AdditionalPrice2";
    public static final String sAdditionalPrice1 ="AdditionalPrice1";
    public static final String cnPrimaryMake   = "PrimaryMake";

    public static final String cnManufacturerProduct = "ManufacturerProduct";

    public static final String cnTwelveMonthBoughtQty = "MonthlyBoughtQty";
    public static final String cnRecommendedBuyQty = "RecommendedBuyQty";
    public static final String cnLast30DaysBoughtQty = "Last30DaysBoughtQty";

	/**
	 * Pairs each column name with a default width. The entry names mirror the cn/s constants, and
	 * the colName strings must stay equal to those constants' values.
	 */
	public enum ColumnDefaultSize{
    	cnImgAvail("Img", 41),
    	cnBrand("Brand", BRAND_COL_SIZE),
    	cnProd("Product", 120),
    	cnDesc("Description", 200),
    	cnQtyAvail("Qty", 65),
    	cnList("List", 66),
    	cnPrice("Price", 65),
    	cnCore("Core", 69),
    	cnSubmitBy("SubmitBy", 93),
    	cnTruckLeave("TruckLeave",89),
    	cnWhse("Warehouse", 94),
    	cnVehicleMake("Vehicle", 150),
    	sAdditionalPrice1("AdditionalPrice1", 75),
    	sAdditionalPrice2("AdditionalPrice2", 75),
    	cnStockOrderUnitPrice("StockOrderUnitPrice", 60),
    	cnPrimaryMake("PrimaryMake", 75),
    	cnManufacturerProduct("ManufacturerProduct", 75),
    	cnTwelveMonthBoughtQty("MonthlyBoughtQty", 55),
    	cnLast30DaysBoughtQty("Last30DaysBoughtQty", 75),
    	cnRecommendedBuyQty("RecommendedBuyQty", 64),
    	;

    	private String colName;
    	private int size;

    	private ColumnDefaultSize(String colName, int size){
    		this.colName = colName;
    		this.size = size;
    	}
		public String getColName() {
			return colName;
		}
		/**
		 * The width is stored as an int and boxed to Integer on return.
		 */
		public Integer getSize() {
			return size;
		}
    }

    //shift + top configuration
    public enum ColumnDefaultSizeST{
    	cnImgAvail("Img", 35),
    	cnBrand("Brand", BRAND_COL_SIZE),
    	cnProd("Product", 75),
    	cnDesc("Description", 75),
    	cnQtyAvail("Qty", 75),
    	cnList("List", 75),
    	cnPrice("Price", 75),
    	cnCore("Core", 75),
    	cnSubmitBy("SubmitBy", 75),
    	cnTruckLeave("TruckLeave",75),
    	cnWhse("Warehouse", 75),
    	cnVehicleMake("Vehicle", 75),
    	sAdditionalPrice1("AdditionalPrice1", 75),
    	sAdditionalPrice2("AdditionalPrice2", 75),
    	cnStockOrderUnitPrice("StockOrderUnitPrice", 75),
    	cnPrimaryMake("PrimaryMake", 75),
    	cnManufacturerProduct("ManufacturerProduct", 75),
    	cnTwelveMonthBoughtQty("MonthlyBoughtQty", 75),
    	cnLast30DaysBoughtQty("Last30DaysBoughtQty", 75),
    	cnRecommendedBuyQty("RecommendedBuyQty", 75),
    	;

    	private String colName;
    	private int size;

    	private ColumnDefaultSizeST(String colName, int size){
    		this.colName = colName;
    		this.size = size;
    	}
		public String getColName() {
			return colName;
		}
		public Integer getSize() {
			return size;
		}
    }

    /**
     * Same name-to-width pairing as ColumnDefaultSize, with a different set of widths.
     */
    public enum ColumnDefaultSizeSK{
    	cnImgAvail("Img", 35),
    	cnBrand("Brand", BRAND_COL_SIZE),
    	cnProd("Product", 124),
    	cnDesc("Description", 200),
    	cnQtyAvail("Qty", 62),
    	cnList("List", 53),
    	cnPrice("Price", 53),
    	cnCore("Core", 51),
    	cnSubmitBy("SubmitBy", 112),
    	cnTruckLeave("TruckLeave",129),
    	cnWhse("Warehouse", 94),
    	cnVehicleMake("Vehicle", 101),
    	sAdditionalPrice1("AdditionalPrice1", 75),
    	sAdditionalPrice2("AdditionalPrice2", 75),
    	cnStockOrderUnitPrice("StockOrderUnitPrice", 56),
    	cnPrimaryMake("PrimaryMake", 101),
    	cnManufacturerProduct("ManufacturerProduct", 127),
    	cnTwelveMonthBoughtQty("MonthlyBoughtQty", 50),
    	cnLast30DaysBoughtQty("Last30DaysBoughtQty", 56),
    	cnRecommendedBuyQty("RecommendedBuyQty", 53),
    	;
    	private String colName;
    	private int size;

    	private ColumnDefaultSizeSK(String colName, int size){
    		this.colName = colName;
    		this.size = size;
    	}
		public String getColName() {
			return colName;
		}
		public Integer getSize() {
			return size;
		}
    }

    /**
     * Same name-to-width pairing as ColumnDefaultSize, with its own widths; for example,
     * Description is 242 here and 200 there.
     */
    public enum ColumnDefaultSizeSKST{
    	cnImgAvail("Img", 35),
    	cnBrand("Brand", BRAND_COL_SIZE),
    	cnProd("Product", 120),
    	cnDesc("Description", 242),
    	cnQtyAvail("Qty", 65),
    	cnList("List", 66),
    	cnPrice("Price", 65),
    	cnCore("Core", 69),
    	cnSubmitBy("SubmitBy", 122),
    	cnTruckLeave("TruckLeave",203),
    	cnWhse("Warehouse", 94),
    	cnVehicleMake("Vehicle", 150),

    	sAdditionalPrice1("AdditionalPrice1", 75),
    	sAdditionalPrice2("AdditionalPrice2", 75),
    	cnStockOrderUnitPrice("StockOrderUnitPrice", 60),
    	cnPrimaryMake("PrimaryMake", 150),
    	cnManufacturerProduct("ManufacturerProduct", 123),
    	cnTwelveMonthBoughtQty("MonthlyBoughtQty", 42),
    	cnLast30DaysBoughtQty("Last30DaysBoughtQty", 56),
    	cnRecommendedBuyQty("RecommendedBuyQty", 53),

    	;
    	private String colName;
    	private int size;

    	private ColumnDefaultSizeSKST(String colName, int size){
    		this.colName = colName;
    		this.size = size;
    	}
		public String getColName() {
			return colName;
		}
		public Integer getSize() {
			return size;
		}
    }

    /** a list or storage where each row holds ProductQuote object except separator objects */
    private SeparatorList vecData = null;
    /**
     * Starts true and is set back to true by clear; updateFullProductDescriptionFlag is the only
     * method shown here that can set it to false.
     */
    private boolean isUseFullProductDescription = true;

    private DCAVersion version;

    /**this static map is for saving the customized column widths for frames*/
    protected static Map<String, Integer> displayColumnModelWidth = null;

    /**
     * This constructor creates instance of this class.
     */
    public ProductQuoteTableModel( DCAVersion version ) {
        this.version = version;
        // Calling setModelList here also creates vecData, so the model never holds a null list
        // after construction.
        setModelList(version);
    }

    /**
     * Replaces the row storage with a new empty list chosen by version: VERSION_2_0 gets an
     * AvailableTypeQuoteSeparatorList and any other version gets a FreightQuoteSeparatorList. No
     * table event is fired here, so the view learns of the change only through a later event.
     */
    public void setModelList(DCAVersion version) {
    	this.version = version;
    	if ( DCAVersion.VERSION_2_0.isSameVersion(version) ) {
    		vecData = new AvailableTypeQuoteSeparatorList();
    	}
    	else {
    		vecData = new FreightQuoteSeparatorList();
    	}
    }

    public DCAVersion getVersion() {
    	return this.version;
    }

    /** This method checks if the first row of data has been added. */
    public boolean isFirstRowAdded() {
        // True only when the list holds exactly two entries. The count includes separator objects
        // as well as quotes, because getRowCount is the raw list size.
        return getRowCount() == 2;
    }

    /** This method adds a ProductQuote entity to this table model */
    public void appendData( AbstractProductQuote quote ) {
        // The list size before the add is the index of the first new row, and that index is
        // reported to listeners as a single inserted row.
        int previousIndex = vecData.size();

        vecData.addQuote(quote);
        fireTableRowsInserted( previousIndex, previousIndex );
    }

    /**
     * Delegates entirely to the quote. The table is not notified, so a caller that needs the cell
     * repainted must fire the update itself.
     */
    public void setAvailableQuantity(AbstractProductQuote quote, int qtyNeeded){
    	quote.adjustAvailableQty(qtyNeeded);
    }

    /** This method gets the ProductQuote entity matching the given product and brand, or null */
    public AbstractProductQuote getProductQuote( String product, String brand ) {
        AbstractProductQuote productQuote = null;
        Object data;

        // Walks every entry and skips separators, returning the first quote whose product and
        // brand equal the trimmed arguments. Only the arguments are trimmed, so a stored value
        // with spaces will not match, and product and brand must be non-null.
        for ( int i=0; i < vecData.size(); i++ ) {
            data = vecData.get(i);

            if ( data instanceof AbstractProductQuote ) {
                productQuote = (AbstractProductQuote) data;

                if ( productQuote.getProduct().equals(product.trim()) && productQuote.getBrand().equals(brand.trim()) )
                    return productQuote;
            }
        }

        return null;
    }

    /**
     * True only if every quote's description equals the first quote's by StringUtil.safeCompare.
     * With no quotes it returns false, so an empty table never counts as "all same".
     */
    public boolean isAllDescriptionsSame() {
        String defaultDescriptionForComparison = "";

        List<AbstractProductQuote> productQuotes = getOnlyProductQuotes();

        int numberOfProductQuotes = productQuotes.size();

        if (numberOfProductQuotes == 0 )
            return false;

        defaultDescriptionForComparison = productQuotes.get(0).getDesc();

        for (AbstractProductQuote productQuote :  productQuotes)
        {
            if (!StringUtil.safeCompare(productQuote.getDesc(), defaultDescriptionForComparison))
                return false;
        }
        return true;
    }

    /**
     * True as soon as one quote has an empty series and branded description, as judged by
     * StringUtil.isEmpty; false when there are no quotes.
     */
    public boolean isAnySeriesOrBrandedDescEmpty() {

        List<AbstractProductQuote> productQuotes = getOnlyProductQuotes();

        for (AbstractProductQuote productQuote : productQuotes)
            if (StringUtil.isEmpty(productQuote.getSeriesAndBrandedDescriptions()))
                return true;

        return false;

    }

    /**
     * The full description is turned off only when every quote has series/branded text and all
     * descriptions match. For example, three quotes with the same description and non-empty series
     * text give false; if any quote lacks series text, or there are no quotes at all, the result
     * is true.
     */
    public void updateFullProductDescriptionFlag() {
        if ( isAnySeriesOrBrandedDescEmpty() ){
             setUseFullProductDescription(true);
        }else if (isAllDescriptionsSame()) {
        	  setUseFullProductDescription(false);
        }
      else {
          setUseFullProductDescription(true);
      }

    }

    public void setUseFullProductDescription(
    		boolean isUseFullProductDescription) {
		this.isUseFullProductDescription = isUseFullProductDescription;
	}

	public boolean isUseFullProductDescription() {
		return isUseFullProductDescription;
	}

	/**
	 * Builds a new list holding only the quote entries, in row order, so callers can loop without
	 * checking for separators.
	 */
	private List<AbstractProductQuote> getOnlyProductQuotes() {
        List<AbstractProductQuote> productQuotes = new ArrayList<AbstractProductQuote>();
        Object data;

        for ( int i=0; i < vecData.size(); i++ ) {
            data = vecData.get(i);

            if ( data instanceof AbstractProductQuote ) {
                productQuotes.add((AbstractProductQuote)data);
            }
        }

        return productQuotes;
    }

    /** This method gets the ProductQuote entity matching the given product, brand and warehouse, or null */
    public AbstractProductQuote getProductQuote( String product, String brand, String whse ) {
        AbstractProductQuote productQuote = null;
        Object data;

        // Same scan as the two-argument lookup, but isMatch also requires the warehouse to match,
        // so the first quote with the same product and brand in a matching warehouse wins.
        for ( int i=0; i < vecData.size(); i++ ) {
            data = vecData.get(i);

            if ( data instanceof AbstractProductQuote ) {

                productQuote = (AbstractProductQuote) data;

                if ( isMatch(productQuote,product, brand,whse)){
                    return productQuote;
                }
            }
        }

        return null;
    }

    private boolean isMatch(AbstractProductQuote item, String product, String brand, String whse) {
        String itemWhse = item.getWhse();

        String itemId = item.getProduct();
        String itemBrand = item.getBrand();

        // The argument values are trimmed and the item's values are not, and the warehouse is
        // checked only after product and brand match.
        if (itemId.equals(product.trim()) && itemBrand.equals(brand.trim())) {
            if (isSameWarehouse(itemWhse, whse)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Two warehouse codes match when they are equal, or when LocalCache knows the item's warehouse
     * and reports the given one as related to it. For example, codes "A" and "A" match at once;
     * for "A" and "B", the cached warehouse for "A" must answer isRelated("B"), and an unknown "A"
     * gives false.
     */
    private boolean isSameWarehouse(String itemWhse, String whse) {
        if (itemWhse.equals(whse)) {
            return true;
        }
        Warehouse warehouse = LocalCache.getWarehouse(itemWhse);
        if (warehouse == null) {
            return false;
        } else if (warehouse.isRelated(whse)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @see AbstractTableModel#getColumnCount
     */
    public int getColumnCount() {
        return NUM_COLUMNS;
    }

    /**
     * @see AbstractTableModel#getRowCount
     */
    public int getRowCount() {
    	// Counts every entry in the list, separators included, so row indices in the JTable line
    	// up with list indices.
    	return vecData.size();
    }

    /**
     * @see AbstractTableModel#isCellEditable
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        Object data = vecData.get(row);
        boolean b = false;

        // not editable for separator
        if (ProductQuoteSeparator.class.isAssignableFrom(data.getClass()))
            b = false;
        else {
            // only product id field is editable
        	if ( column == PRODUCT_ID_COL_INDEX )
                b = true;
        }

        return b;
    }

    /**
     * @see AbstractTableModel#getValueAt
     */
    public Object getValueAt( int row, int column ) {
        Object data = vecData.get(row);

        // Separator entries are returned as the cell value for every column, leaving the renderer
        // to draw them.
        if ( ProductQuoteSeparator.class.isAssignableFrom (data.getClass()) || data instanceof EmptySeparator) { // return separator directly
            return data;
        }

        if ( data instanceof AbstractProductQuote ) {
            AbstractProductQuote item = (AbstractProductQuote) data;

            // Any exception thrown while reading a quote field becomes an empty cell, so one bad
            // quote cannot break painting of the whole table.
            try {
                switch ( column ) {
                    case BRAND_COL_INDEX:
                        data = getBrandDesc(item);
                        break;

                    case PART_IMG_COL_INDEX:
                        data = item.getImgAvail();
                        break;

                    case PRODUCT_ID_COL_INDEX:
                        data = getProductId(item);
                        break;

                    case PRODUCT_DESC_COL_INDEX:
                        data = item.getFullDesc();
                    	break;

                    case PRODUCT_QUANTITY_AVAIL_COL_INDEX:
                        // Converted to a String even though getColumnClass reports Integer for
                        // this column.
                        int sqty = item.getQtyAvailInt();
                        data = "" + sqty;
                        break;

                    case LIST_COL_INDEX:
                        data = item.getList();
                        break;

                    case ADD_PRICE_1_COL_INDEX:
                    	data = item.getAdditionalPrice1();
                    	break;

                    case ADD_PRICE_2_COL_INDEX:
                    	data = item.getAdditionalPrice2();
                    	break;

                    case PRICE_COL_INDEX:
                        data = item.getPrice();
                        break;

                    case STOCK_ORDER_UNIT_PRICE_COL_INDEX:
                    	data = item.getStockOrderUnitPrice();
                    	break;
                    case VEHICLE_COL_INDEX:
                    	data = getVehicleValue(item);
                    	break;

                    case CORE_COL_INDEX:
                        data = item.getCore();
                        break;

                    case SUBMIT_BY_COL_INDEX:
                        data = getSubmitBy(item);
                        break;

                    case TRUCK_LEAVE_COL_INDEX:
                        data = item.getLeaveCalendar();
                        break;

                    case WAREHOUSE_COL_INDEX:
                        data = getWarehouse(item);
                        break;

                    case MANUFACTURER_PRODUCT_COL_INDEX:
                        data = getManufacturerProductID(item);
                        break;

                    case TWELVE_MONTH_BOUGHT_QTY_COL_INDEX:
                        data = item.getAvgMonthlyQty();
                        break;

                    case LAST_30_DAYS_BOUGHT_QTY_COL_INDEX:
                        data = item.getLast30DaysQty();
                        break;

                    case RECOMMENDED_BUY_QTY_COL_INDEX:
                        data = item.getSuggestBuyQty();
                        break;

                    // Index 0 through 18 is covered by the cases above, so this branch is reached
                    // only for an index outside the model's range.
                    default:
                        data = "";
                        break;
                }
            } catch ( Exception e ) {
                data = "";
            }
        }
        else {
            // An entry that is neither a quote nor a recognised separator shows as an empty cell.
            data = "";
        }

        return data;
    }

    /**
     * Shows nothing when the manufacturer product ID equals the product ID, so only differing IDs
     * appear. For example, product "AB12" with manufacturer ID "AB12" gives "", while manufacturer
     * ID "X9" gives "X9".
     */
    private Object getManufacturerProductID(AbstractProductQuote item) {
        String manufacturerProductID = item.getManufacturerProduct();
        if(item.getProduct().equals(manufacturerProductID) ){
            return "";
        }else{return manufacturerProductID;}

    }

    /**
     * Prefers the catalog vehicle description and falls back to the primary make description when
     * that is empty by StringUtil.isEmpty.
     */
    private Object getVehicleValue(AbstractProductQuote item) {
    	String value = item.getCatalogVehicleDesc();
    	if(StringUtil.isEmpty(value)){
    	return item.getPrimaryMakeDescription();
    	}else{return value;}
	}

	private Object getBrandDesc(AbstractProductQuote item) {
		return item.getBrandDesc();
	}

	/**
	 * Appends the brand after a dash only when the customer's sales info asks for it and the brand
	 * is not blank after trimming. For example, product "AB12" with brand "XY" gives "AB12-XY",
	 * and with brand "  " gives "AB12".
	 */
	private Object getProductId(AbstractProductQuote item) {
		Object result = null;
    	if (CustomerProfile.getInstance().getSalesInfo()
                .isAppendBrandCode() && !item.getBrand().trim().equals("")) {
    		result = item.getProduct() + "-" + item.getBrand();
    	}else{
    		result = item.getProduct();
    	}

    	return result;
	}

	private Object getSubmitBy(AbstractProductQuote item) {
		return item.getCutoffCalendar();
	}

	/**
     * return ProductQuote object at specified row index or return null if the row index specified is
     * separator row
     *
     * @param iRow the row selected in the GUI.
     */
    public AbstractProductQuote getProductQuoteAt( int iRow ) {
        AbstractProductQuote productQuote = null;

        // An out-of-range index, or any other failure from the list, returns null instead of
        // throwing, just as a separator row does.
        try {
            Object data = vecData.get(iRow);

            if ( data instanceof AbstractProductQuote )
                productQuote = (AbstractProductQuote) data;
        } catch ( Exception e ) {
            productQuote = null;
        }

        return productQuote;
    }

    /**
     * @see AbstractTableModel#getColumnName
     */
    public String getColumnName( int column ) {
        // Returns the header text for the column index, and "" for an index that has no column.
        String s;

        switch ( column ) {
        	case BRAND_COL_INDEX:
                s = cnBrand;
                break;

            case PART_IMG_COL_INDEX:
                s = cnImgAvail;
                break;

            case PRODUCT_ID_COL_INDEX:
                s = cnProd;
                break;

            case PRODUCT_DESC_COL_INDEX:
                s = cnDesc;
                break;

            case PRODUCT_QUANTITY_AVAIL_COL_INDEX:
                s = cnQtyAvail;
                break;

            case LIST_COL_INDEX:
                s = cnList;
                break;

            case PRICE_COL_INDEX:
                s = cnPrice;
                break;

            case STOCK_ORDER_UNIT_PRICE_COL_INDEX:
            	s = cnStockOrderUnitPrice;
            	break;

            case VEHICLE_COL_INDEX:
            	s = cnVehicleMake;
            	break;

            case ADD_PRICE_1_COL_INDEX:
            	s = sAdditionalPrice1;
            	break;

            case ADD_PRICE_2_COL_INDEX:
            	s = sAdditionalPrice2;
            	break;

            case CORE_COL_INDEX:
                s = cnCore;
                break;

            case SUBMIT_BY_COL_INDEX:
                s = cnSubmitBy;
                break;

            case TRUCK_LEAVE_COL_INDEX:
                s = cnTruckLeave;
                break;

            case WAREHOUSE_COL_INDEX:
                s = cnWhse;
                break;

            case MANUFACTURER_PRODUCT_COL_INDEX:
                s = cnManufacturerProduct;
                break;

            case TWELVE_MONTH_BOUGHT_QTY_COL_INDEX:
            	s = cnTwelveMonthBoughtQty;
            	break;

            case LAST_30_DAYS_BOUGHT_QTY_COL_INDEX:
            	s = cnLast30DaysBoughtQty;
            	break;

            case RECOMMENDED_BUY_QTY_COL_INDEX:
            	s = cnRecommendedBuyQty;
            	break;

            default:
                s = "";
                break;
        }

        return s;
    }

    public Class getColumnClass( int iCol ) {
        // JTable uses the class reported here to choose the default renderer and editor. Quantity
        // columns report Integer, price-like columns report BigDecimal, and every other column
        // falls back to String.
        Class classReturn = String.class;

        switch ( iCol ) {
            case PRODUCT_QUANTITY_AVAIL_COL_INDEX:
            case LAST_30_DAYS_BOUGHT_QTY_COL_INDEX:
            case TWELVE_MONTH_BOUGHT_QTY_COL_INDEX:
            case RECOMMENDED_BUY_QTY_COL_INDEX:
                classReturn = Integer.class;
                break;
            case LIST_COL_INDEX:
            case PRICE_COL_INDEX:
            case STOCK_ORDER_UNIT_PRICE_COL_INDEX:
            case CORE_COL_INDEX:
            case ADD_PRICE_1_COL_INDEX:
            case ADD_PRICE_2_COL_INDEX:
                classReturn = BigDecimal.class;
                break;
        }

        return classReturn;
    }

    /**
     * This method flushes the thumbnail and table images of the given quote.
     *
     * @param item ProductQuote object
     */
    public void flushImages(AbstractProductQuote item)
    {
        // Both images are flushed if present, so their cached pixel data can be released; null
        // images are skipped.
        Image anImage = item.getThumbnailImage();
        if(anImage != null)
            anImage.flush();

        anImage = item.getTableImage();
        if(anImage != null)
            anImage.flush();

    }

    /**
     * This method clears all existing ProductQuote entities in this table model.
     */
    public synchronized void clear() {
        Object data;
        int rowCount = vecData.size();

        // Images are flushed before the list is cleared, while the quotes can still be reached
        // through the list.
        for ( int i=0; i < rowCount; i++ )
        {
            data = vecData.get(i);
            if (data instanceof AbstractProductQuote)
                flushImages((AbstractProductQuote)data);
        }

        vecData.clear();
        // The delete event is fired only when there were rows, since an empty table has no valid
        // 0..-1 range to report. It covers all former rows, separators included.
        if ( rowCount > 0 )
            fireTableRowsDeleted( 0, rowCount - 1 );
        // Resetting to true restores the default, so the next load starts by showing full
        // descriptions until the flag is recomputed.
        isUseFullProductDescription = true;
    }

    private Object getWarehouse(AbstractProductQuote item) {
        Object result = null;

        // In the development environment the warehouse code is appended in parentheses. For
        // example, description "Main" with code "W1" gives "Main(W1)"; elsewhere only "Main" is
        // shown.
        if (ApplLog.isDevEnv()) {
            result = item.getWhseDesc() + "(" + item.getWhse() + ")";
        }
        else {
            result = item.getWhseDesc();
        }

        return result;
    }

    /**
     * Returns the row at the specified index.
     * If row number is less than the size of vector data then return corresponding object.
     * Otherwise return null.
     * @param nSelRow The selected row
     */
    public Object getRowAt(int nSelRow) {
        // Indices at or beyond the list size give null instead of an exception. A negative index
        // is still passed on to the list.
        return nSelRow < vecData.size() ? vecData.get(nSelRow) : null;
    }

}
