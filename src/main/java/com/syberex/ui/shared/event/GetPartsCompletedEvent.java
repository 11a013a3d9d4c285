/*
 * Point-to-point event pairing a requested category ID with its part-list-by-category object, plus
 * an updatePTPositionOnly flag. All three are fixed by the constructor and exposed only through
 * getters.
 */
package com.syberex.ui.shared.event;

import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.ui.shared.framecatalog.PartListByCategory;

public class GetPartsCompletedEvent extends AbstractPointToPointEvent {

    private String            requestCatID;
    private PartListByCategory plc;
    private boolean updatePTPositionOnly;

    public GetPartsCompletedEvent(String eventName, String requestCatID, PartListByCategory plc, boolean updatePTPositionOnly) {
        super(eventName);
        this.requestCatID = requestCatID;
        this.plc = plc;
        this.updatePTPositionOnly = updatePTPositionOnly;
    }

    public String getRequestCatID() {
        return requestCatID;
    }

    /**
     * The only accessor for the part list; it returns the stored reference unchanged.
     */
    public PartListByCategory gePartListByCategory() {
        return plc;
    }

    public boolean isUpdatePTPositionOnly() {
        return updatePTPositionOnly;
    }
}
