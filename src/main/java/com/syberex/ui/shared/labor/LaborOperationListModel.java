/*
 * Labor operation list model that passes its owning panel to the part list model and adds no
 * behaviour of its own.
 */
package com.syberex.ui.shared.labor;

import com.syberex.ui.shared.framecatalog.BasePartTypeListPanel;
import com.syberex.ui.shared.framecatalog.parttype.PartListModel;

/**
 * List model for labor operations.
 *
 */
@SuppressWarnings("serial")
public class LaborOperationListModel
extends PartListModel
{
  public LaborOperationListModel(BasePartTypeListPanel owner){
    super(owner);
  }
  
}
