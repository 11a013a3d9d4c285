/*
 * Carries the data for a pricing request posted by the labor details dialog's Price button: the
 * frame catalog, the labor operation, its summary part and the selected parts, with the dialog as
 * sender. Fields are set once in the constructor, and no setters exist.
 */
package com.syberex.ui.shared.labor;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.summary.LaborOperationSummaryPart;

import java.util.List;

public class PnA360LaborOperationPriceEvent extends AbstractEvent {
  private FrameCatalog frameCatalog;
  private List<DIALPart> selectedParts;
  private LaborOperationSummaryPart laborCategoryPart;
  private LaborOperation laborOperation;

  public PnA360LaborOperationPriceEvent(Object sender, FrameCatalog _frameCatalog, LaborOperation _laborOperation, LaborOperationSummaryPart part, List<DIALPart> _selectedParts) {
    super(sender);
    this.frameCatalog=_frameCatalog;
    this.laborOperation=_laborOperation;
    this.laborCategoryPart=part;
    // The list is stored as passed, so later changes made by its owner show through
    // getSelectedParts.
    this.selectedParts = _selectedParts;

  }
  public FrameCatalog getFrameCatalog() {
    return frameCatalog;
  }
  public List<DIALPart> getSelectedParts() {
    return selectedParts;
  }
  public LaborOperationSummaryPart getLaborCategoryPart() {
    return laborCategoryPart;
  }
  public LaborOperation getLaborOperation() {
    return laborOperation;
  }



}
