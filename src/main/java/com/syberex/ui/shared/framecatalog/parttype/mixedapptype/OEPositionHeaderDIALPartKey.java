/*
 * Position-header key tagged with the OE type. The OE type string is appended to the first key
 * before the base constructor stores it, so the stored key is the given key plus that suffix.
 * toString adds the type at the end.
 */
package com.syberex.ui.shared.framecatalog.parttype.mixedapptype;

import com.syberex.dca.request.CatalogAppType;
import com.syberex.ui.shared.framecatalog.dataobject.PositionHeaderDIALPartKey;

public class OEPositionHeaderDIALPartKey extends PositionHeaderDIALPartKey {
   public OEPositionHeaderDIALPartKey (String sfKey, String sPositionKey, String sNCCategoryPositionKey) {
      super( sfKey + CatalogAppType.OE.getType(), sPositionKey, sNCCategoryPositionKey );
      super.catalogAppType = CatalogAppType.OE;
   }

   public String toString () {
      return key + " " + groupKey + " " + categoryPositionKey + " " + catalogAppType.getType();
   }
}
