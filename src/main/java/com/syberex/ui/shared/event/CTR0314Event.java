/*
 * Point-to-point event sent on the channel named in its constructor. It carries a requested
 * category ID, a part-list-by-category object, a performance flag and one CTR0314 record. Each
 * field is assigned once in the constructor and afterwards only read through getters.
 */
package com.syberex.ui.shared.event;

import com.syberex.dca.request.CTR0314;
import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.ui.shared.framecatalog.PartListByCategory;

public class CTR0314Event extends AbstractPointToPointEvent {
    private String requestCatID;
    private PartListByCategory plc;
    private boolean performance;
    private CTR0314 ctr0314;


    public CTR0314Event(String channelName, String requestCatID, PartListByCategory plc, boolean performance, CTR0314 ctr0314) {
        super(channelName);
        this.requestCatID = requestCatID;
        this.plc = plc;
        this.performance = performance;
        this.ctr0314 = ctr0314;
    }


    public String getRequestCatID() {
        return requestCatID;
    }


    public PartListByCategory getPartListByCategory() {
        return plc;
    }


    /**
     * Returns the performance flag exactly as it was passed in.
     */
    public boolean isPerformance() {
        return this.performance;
    }


    public CTR0314 getCtr0314() {
        return ctr0314;
    }

}
