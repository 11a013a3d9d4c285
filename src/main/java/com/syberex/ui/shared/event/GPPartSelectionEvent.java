/*
 * Part-selection event that adds no state to SelectDIALPartEvent and passes all four constructor
 * arguments straight to it. Its separate type lets a listener tell this selection apart with an
 * instanceof check.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;

public class GPPartSelectionEvent extends SelectDIALPartEvent {

    public GPPartSelectionEvent(Object sender, FrameCatalog fCatalog, SelectionType selectionType, DIALPart selectedPart){
        super(sender, fCatalog, selectionType, selectedPart);
    }
}
