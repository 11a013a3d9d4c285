package com.syberex.ui.shared.wizard;

import com.syberex.ui.shared.framecatalog.renderer.QuantityCheckBox;
import com.syberex.util.StringUtil;

/**
 * CatalogDetailsPartCategoryCheckBox shows a check box with a
 * quantity in the list of part categories.
 */

class CatalogDetailsPartCategoryCheckBox extends QuantityCheckBox
{
   
   public CatalogDetailsPartCategoryCheckBox()
   {
      super();
   }
   
   /**
    * qty is inherited from QuantityCheckBox. When StringUtil treats it as empty, only the box is
    * drawn.
    */
   protected boolean isShowQty()
   {
      // Show the quantity only when there is one.
      return !StringUtil.isEmpty(qty);
   }

}
