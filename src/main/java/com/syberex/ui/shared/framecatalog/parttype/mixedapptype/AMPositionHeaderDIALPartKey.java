/*
 * Position-header key tagged with the AM type. The AM type string is appended to the first key
 * before the base constructor stores it, so the stored key is the given key plus that suffix.
 * toString adds the type at the end.
 */
package com.syberex.ui.shared.framecatalog.parttype.mixedapptype;

import com.syberex.dca.request.CatalogAppType;
import com.syberex.ui.shared.framecatalog.dataobject.PositionHeaderDIALPartKey;

public class AMPositionHeaderDIALPartKey extends PositionHeaderDIALPartKey {
   public AMPositionHeaderDIALPartKey (String sfKey, String sPositionKey, String sNCCategoryPositionKey) {
      super( sfKey + CatalogAppType.AM.getType(), sPositionKey, sNCCategoryPositionKey );
      super.catalogAppType = CatalogAppType.AM;
   }

   public String toString () {
      return key + " " + groupKey + " " + categoryPositionKey + " " + catalogAppType.getType();
   }
}
