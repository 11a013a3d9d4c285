/*
 * Requests application notes for one buyers guide item. The constructor sends the item's
 * application ID as the ApplicationID field, and handleComplete stores the returned notes back on
 * that same item.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.Server;
import com.syberex.dca.request.ApplicationNotesRequest;

public class BuyersGuideApplNotesRequest extends ApplicationNotesRequest {

    protected IGBuyersItem buyersItem;
   
    public BuyersGuideApplNotesRequest(Server server, IGBuyersItem bItem) {
        super(server);
        this.buyersItem = bItem;
        
        setFieldData( "ApplicationID", buyersItem.getApplication());
    }

    /**
     * @see com.syberex.dca.request.ApplicationNotesRequest#handleComplete()
     */
    @Override
    protected void handleComplete() {
        buyersItem.setAppNotes(super.getApplicationNotes());
    }
}
