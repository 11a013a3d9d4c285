package com.syberex.ui.shared.labor;

import com.syberex.dca.PartPosition;
import com.syberex.dca.request.CTR0314;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

/**
 * Same data as LaborDIALPart. The only difference is that it reports itself as a related part.
 */
public class RelatedLaborDIALPart extends LaborDIALPart {

  public RelatedLaborDIALPart(DIALPartKey key, String name, int quantity, String type, int priority, int sequence, CTR0314 ctr0314, AbstractLaborOperation operation) {
    super(key, name, quantity, type, priority, sequence, ctr0314, operation);
  }
  /**
   * Same as the constructor above, with a part position added.
   */
  public RelatedLaborDIALPart(DIALPartKey key, String name, int quantity, String type, int priority, PartPosition partPosition, int sequence, CTR0314 ctr0314, AbstractLaborOperation operation) {
    super(key, name, quantity, type, priority, partPosition, sequence, ctr0314, operation);
  }
  @Override
  public boolean isRelatedPart() {
    return true;
  }
}
