/*
 * Marks a labor DIAL part as related. Both constructors pass every argument straight to
 * LaborDIALPart, one with a part position and one without. The only behaviour changed is that
 * isRelatedPart returns true.
 */
package com.syberex.ui.shared.labor;

import com.syberex.dca.PartPosition;
import com.syberex.dca.request.CTR0314;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public class RelatedLaborDIALPart extends LaborDIALPart {

  public RelatedLaborDIALPart(DIALPartKey key, String sPart, int productCount, String sCatIDPrefix, int partType, int rank, CTR0314 ctr0314, AbstractLaborOperation operation) {
    super(key, sPart, productCount, sCatIDPrefix, partType, rank, ctr0314, operation);
  }
  public RelatedLaborDIALPart(DIALPartKey key, String sPart, int productCount, String sCatIDPrefix, int partType, PartPosition partPosition, int rank, CTR0314 ctr0314, AbstractLaborOperation operation) {
    super(key, sPart, productCount, sCatIDPrefix, partType, partPosition, rank, ctr0314, operation);
  }
  @Override
  public boolean isRelatedPart() {
    return true;
  }
}
