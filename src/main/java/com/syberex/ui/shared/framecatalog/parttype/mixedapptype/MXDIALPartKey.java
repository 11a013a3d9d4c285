/*
 * Part key that passes its three key strings unchanged to the base key and then tags the key with
 * the MX catalog application type.
 */
package com.syberex.ui.shared.framecatalog.parttype.mixedapptype;

import com.syberex.dca.request.CatalogAppType;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public class MXDIALPartKey extends DIALPartKey {
   public MXDIALPartKey (String sfKey, String sPositionKey, String sNCCategoryPositionKey){
      super( sfKey, sPositionKey, sNCCategoryPositionKey );
      super.catalogAppType = CatalogAppType.MX;
   }

}
