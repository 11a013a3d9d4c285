/*
 * Point-to-point event, named by its constructor argument, that bundles a category ID, a list of
 * CTR0301 records and a part-list-by-category object. The list reference is stored and returned as
 * given, so a receiver sees the sender's own list object, not a copy.
 */
package com.syberex.ui.shared.event;

import com.syberex.dca.request.CTR0301;
import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.ui.shared.framecatalog.PartListByCategory;

import java.util.ArrayList;

public class CTQ0301CompleteEvent extends AbstractPointToPointEvent {

    private String catID;
    private ArrayList<CTR0301> dataList;
    private PartListByCategory plc;
    
    public CTQ0301CompleteEvent (String eventName, String catID, ArrayList<CTR0301> dataList, PartListByCategory plc) {
        super(eventName);
        this.catID = catID;
        this.dataList = dataList;
        this.plc = plc;
    }

    public String getCatID() {
        return catID;
    }

    public ArrayList<CTR0301> getDataList() {
        return dataList;
    }

    public PartListByCategory getPartListByCategory() {
        return plc;
    }
}
