/*
 * Aftermarket tile for MQL products. Its product-ID text adds a quantity-per-car string built from
 * the MQL unit code and quantity, instead of the parent's plain per-car count; the rest of the
 * tile's behavior comes from AftermarketPartDetailTile.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.dca.igcatalog.QuantityPerCar;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.CatalogPartDetailTileContainer;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.WPCheckBoxGroup;
import com.syberex.ui.shared.framecatalog.dataobject.AfterMarketMqlProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

/**
 * This is an Aftermarket/MQL tile.
 */
public class AftermarketMqlPartDetailTile extends AftermarketPartDetailTile 
{

   public AftermarketMqlPartDetailTile
   (CatalogPartDetailTileContainer containerPanel,
    FrameCatalog fc,
    WPCheckBoxGroup checkBoxGroup,
    SharedProduct pd)
  {  super(containerPanel, fc, checkBoxGroup, pd);  }

   
   
   /**
    * Gets the Display Product ID Text.
    *
    */
   @Override
   protected String getDisplayProductIDText()
   {
      StringBuilder bdr = new StringBuilder();
      
      // The MQL quantity data is only on the MQL product.
      AfterMarketMqlProduct amProduct = (AfterMarketMqlProduct)sharedProduct;
      
      bdr.append(sharedProduct.getBrandProductID());

      // Get Qty Per Car.
      String unitCode  = amProduct.getMqlQtyUnitCode();
      double qtyPerCar = amProduct.getMqlQtyPerCar();
      String catalogID = sharedProduct.getCatalogID();
      
      // The builder formats the quantity using the catalog ID and unit, and its result is appended
      // straight after the brand product ID with no separator added here.
      String qpc = new QuantityPerCar.Builder()
      .catalogID(catalogID).unit(unitCode)
      .qtyPerCarMQL(qtyPerCar).build();

      bdr.append(qpc);

      // And More for development information.
      if ( ApplLog.isDevEnv() )
      {
         bdr.append(" ");
         bdr.append(sharedProduct.getViewSortOrder());
      }
      else if ( ApplLog.isTestEnv() )
      {
         int availShipInfo = sharedProduct.getAvailShipInfo();
         if (availShipInfo != Integer.MIN_VALUE)
         {
            bdr.append(" (");
            bdr.append(availShipInfo);
            bdr.append(" )");
         }
      }
      
      return bdr.toString();
   }

}
