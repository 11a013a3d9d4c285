/*
 * List model for the summary part list that makes heading rows unselectable. isSelectable casts
 * the row at an index to DIALPart and asks isHeadingPart whether it is a SubcategoryHeadingPart or
 * a HeadingDIALPart.
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.ui.shared.framecatalog.BaseListModel;
import com.syberex.ui.shared.framecatalog.HeadingDIALPart;
import com.syberex.ui.shared.framecatalog.SubcategoryHeadingPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;

class SummaryPartListModel extends BaseListModel {
    public SummaryPartListModel() {
        super();
    }
    /**
     * Heading parts are not selectable.
     */
    @Override
    public boolean isSelectable(int index) {
        // An index at or past getSize() is reported selectable rather than rejected.
        if (index < getSize()) {
            DIALPart part = (DIALPart)getElementAt(index);
            if(isHeadingPart(part)){
                return false;
            }else{
                return true;
            }
        }else {
            return true;
        }
    }

    private boolean isHeadingPart(DIALPart part){
        // A null element counts as a non-heading, so a null row stays selectable.
        if(part==null){
            return false;
        }
        if(part instanceof SubcategoryHeadingPart){
            return true;
        }
        else if(part instanceof HeadingDIALPart){
            return true;
        }else{
            return false;
        }
    }
}
