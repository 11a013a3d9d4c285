/*
 * Quote entry for a non-vehicle-specific product, always shown with the NVS icon and built either
 * from a requested part or from a product description.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.util.StringUtil;

import javax.swing.Icon;

public class NVSCategoryApplicationQuote extends CategoryApplicationQuote
{

   public NVSCategoryApplicationQuote(DIALPart requestDIALPart)
   {
      super(requestDIALPart, null, null);
   }


   public NVSCategoryApplicationQuote(String productDescription)
   {
      super(null, productDescription, null);
   }


   @Override
   public Icon getIcon()
   {
      return ICON_NVS;
   }


   @Override
   public String getDescription()
   {
      String description;

      // Uses the first available source: the part's full position description, then a non-empty
      // product description, each prefixed with "Non-Vehicle Specific : ". Otherwise it returns
      // the bare inherited priced product ID.
      if (requestDIALPart != null)
      {
         String part = requestDIALPart.getFullPartPositionDesc();
         description = String.format("%s : %s", "Non-Vehicle Specific", part);
      }

      else if (StringUtil.isNotEmpty(productDescription))
      {
         description = String.format("%s : %s", "Non-Vehicle Specific", productDescription);
      }
      else
      {
         description = pricedProductID;
      }
      return description;
   }

}
