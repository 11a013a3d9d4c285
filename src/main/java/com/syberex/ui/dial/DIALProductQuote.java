package com.syberex.ui.dial;

import com.syberex.dca.Product;
import com.syberex.dca.Request;
import com.syberex.ui.dial.pna.OrderQuantitiesCache;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

/**
 * Description: Abstract base class for a requested DIAL product quote.
 * 
 */
public abstract class DIALProductQuote extends AbstractProductQuote
{
    private Product reqProduct; 
    protected SharedProduct sharedProduct;

    /**
     * Constructor.
     * 
     * @param reqBrand The requested brand the product quote is in or a requested brand that was
     *            searched to get here.
     * @param reqYear The requested year the product quote is in or a requested year that was
     *            searched to get here.
     * @param reqProduct The requested product data.
     * @param sharedProduct The shared product data.
     */
    protected DIALProductQuote(String reqBrand,
        String reqYear,
        Product reqProduct,
        SharedProduct sharedProduct)
    {
        super(reqBrand, reqYear);
        
        this.reqProduct = reqProduct;
        this.sharedProduct = sharedProduct;

        // The product id is padded to 20 characters by Request.pad.
        this.sRequestProd = Request.pad(reqProduct.id, 20);
        this.sAppModelID = reqProduct.appModelID;
        // A null app model becomes "" so later use never sees null.
        if (sAppModelID == null)
        {
            sAppModelID = "";
        }
        if (reqProduct.applicationID != null)
        {
            this.sAppID = reqProduct.applicationID;
        }
        else
        {
            // A missing application ID defaults to eleven zeros.
            this.sAppID = "00000000000";
        }
        if (reqYear != null && reqYear.length() > 0)
        {
            // Only the first four characters are kept, so a year shorter than four characters
            // throws StringIndexOutOfBoundsException. "2005-2008" becomes "2005". The dash test
            // only sees those four characters, so "05-08" becomes "05-0" and then "0000".
            this.sAppYear = reqYear.substring(0, 4).trim();
            
            //The year requested is not a valid non range year
            if (sAppYear.indexOf("-") != -1)
            {
                // not used further
                String fitsDescription = reqYear + "(Fits " + reqProduct.appYears + ")";
                this.sAppYear = "0000";
            }
        }
        else
        {
            this.sAppYear = "0000";
        }
        // The requested quantity is always one, as a six-digit string.
        this.sQtyRequested = "000001";
        this.catalogID = reqProduct.getCatlogID();
    }

    /**
     * @return false if the product's quantity per car exceeds the given count.
     */
    public boolean isQtyPerCarSafe(int vehicleCounter)
    {
        // This is permissive: with no shared product or no quantity-per-car flag, any count
        // passes.
        if(sharedProduct == null) return true;
        
        if(!sharedProduct.hasQuantityPerCarFlag()) return true;
        
        int qtyPerCar = sharedProduct.getQtyPerCar();
        // Equal counts are accepted. For example, qtyPerCar 4 passes with counter 4 and fails with
        // counter 3.
        if(qtyPerCar > vehicleCounter) return false;

        return true;
    }

    public int getQtyPerCar()
    {
        if (sharedProduct != null){
            return sharedProduct.getQtyPerCar();
        }
        // This gives 0 when there is no shared product.
        return 0;
    }

    public String getPositionDesc()
    {
        if (this.reqProduct!=null)
        {
            return this.reqProduct.getPositionDesc();
        }
        else
        {
            return "";
        }
    }

    public Product getReqProductData()
    {
        return this.reqProduct;
    }
    
    public String getCatalogProduct()
    {
        if(this.reqProduct!=null)
        {
            return this.reqProduct.getDisplayId();
        }
        return null;
    }

    public SharedProduct getSharedProduct()
    {
        return sharedProduct;
    }

    public void setSharedProduct(SharedProduct sharedProduct)
    {
        this.sharedProduct = sharedProduct;
    }

    public String getProductDesc()
    {
        if(this.sharedProduct!=null)
        {
            return this.sharedProduct.getPartDesc();
        }
        else
        {
            return "";
        }
    }

    /**
     * @return the recommended quantity
     */
    public int getSuggestBuyQty()
    {
        int qty = 0;
        // The ctr0201 value (0 when absent) is handed to the cache with product and brand, and the
        // cache's result is returned. Note the argument order: product first, then brand.
        int suggestQty = this.ctr0201.getIntValue("SuggestBuyQty", 0);
        String modelNumber = this.getBrand();
        String productNo = this.getProduct();
        qty = OrderQuantitiesCache.getInstance().getRecommendedQuantity(productNo, modelNumber, suggestQty);
        return qty;
    }

    /**
     * @return the quantity of the last 30 days
     */
    public int getLast30DaysQty()
    {
        int qty = 0;
        // Same pattern as getSuggestBuyQty, with Last30DaysQty as the value handed to the cache.
        int last30DaysQty = this.ctr0201.getIntValue("Last30DaysQty", 0);
        String modelNumber = this.getBrand();
        String productNo = this.getProduct();
        qty = OrderQuantitiesCache.getInstance().getLast30DaysQuantity(productNo, modelNumber, last30DaysQty);
        return qty;
    }
}
