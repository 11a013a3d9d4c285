/*
 * Aftermarket part tile that labels its product with the brand product ID, plus an optional
 * per-car count and environment-specific details, and supplies an AMPartTileImagePanel built from
 * itself and the shared product.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.CatalogPartDetailTileContainer;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PartDetailTile;
import com.syberex.ui.shared.framecatalog.PartTileImagePanel;
import com.syberex.ui.shared.framecatalog.WPCheckBoxGroup;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

/**
 * This is an Aftermarket Detail Tile
 */
public class AftermarketPartDetailTile extends PartDetailTile 
{
   public AftermarketPartDetailTile(CatalogPartDetailTileContainer containerPanel, 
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
      int qtyPerCar = sharedProduct.getQtyPerCar();
      
      bdr.append(sharedProduct.getBrandProductID());
      
      // A count of 1 or less adds nothing; for example, ID ABC with a count of 4 gives "ABC (4 per
      // car)".
      if (qtyPerCar > 1)
      {
         bdr.append(" (" + qtyPerCar + " per car)");
      }
      
      // Dev builds add "<appID> - <viewSortOrder>"; test builds add avail-ship info in parentheses
      // when it is not Integer.MIN_VALUE.
      if ( ApplLog.isDevEnv() )
      {
         bdr.append(" ");
         bdr.append(sharedProduct.getAppID() + " - " + sharedProduct.getViewSortOrder());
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

   /**
    * Creates the Image Panel
    *
    */
   protected PartTileImagePanel createImagePanel()
   {
	   // The panel gets the same product reference, so its image and logo match this tile's
	   // product.
	   return new AMPartTileImagePanel(this, sharedProduct);
   }
   
}
