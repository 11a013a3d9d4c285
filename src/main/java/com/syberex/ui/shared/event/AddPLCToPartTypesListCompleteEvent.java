/*
 * Event that carries a part-list-by-category object and its frame catalog. The constructor stores
 * both as given, and getPLC and getFrameCatalog return them unchanged, so a null argument stays
 * null.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PartListByCategory;

public class AddPLCToPartTypesListCompleteEvent extends AbstractEvent {

    private PartListByCategory plc = null;
    private FrameCatalog frameCatalog = null;
    
    public AddPLCToPartTypesListCompleteEvent( Object source, PartListByCategory inPlc, FrameCatalog frCatalog ){
        super(source);
        plc = inPlc;
        frameCatalog = frCatalog;
    }

    public PartListByCategory getPLC() {
        return plc;
    }

    public FrameCatalog getFrameCatalog() {
        return frameCatalog;
    }
    
}
