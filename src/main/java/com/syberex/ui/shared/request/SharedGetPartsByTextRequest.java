/*
 * Runs a text search for part types and collects the CTR0314 and CTR0315 responses into a
 * caller-supplied PartListByCategory. After a completion that was neither cancelled nor failed,
 * the list is post-processed and a GetPartsCompletedEvent goes to observers added through
 * addObserver. The event reuses the CTQ0304HandleComplete name, with no category ID and the
 * position-only flag set to false. CTR0314 rows are stored here without a performance flag.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CTR0315;
import com.syberex.dca.request.PartTypesTextSearchRequest;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.event.DefaultObservable;
import com.syberex.ui.shared.event.GetPartsCompletedEvent;
import com.syberex.ui.shared.framecatalog.PartListByCategory;

import java.util.Observer;

public class SharedGetPartsByTextRequest extends PartTypesTextSearchRequest {

    private PartListByCategory partListCategory;
    private DefaultObservable eventNotifier = new DefaultObservable(this);

    public SharedGetPartsByTextRequest(Server server, PartListByCategory part) {
        super(server);
        partListCategory = part;

    }

    public void addObserver(Observer o) {
        eventNotifier.addObserver(o);
    }

    /**
     * Other response types fall through without effect.
     */
    protected void handleResponse(String type, String data) throws Throwable {
        if (type.equals("CTR0314")) {
            CTR0314 parts = (CTR0314) ResponseFactory.getInstance().getResponse(messageID(), type, data);
            partListCategory.addCTR0314(parts);
        }
        else {
            if (type.equals("CTR0315")) {
                CTR0315 parts = (CTR0315) ResponseFactory.getInstance().getResponse(messageID(), type, data);
                partListCategory.addCTR0315(parts);
            }
        }
    }

    protected void handleComplete() {
        // A cancelled or failed request only logs and returns, so neither post-processing nor the
        // event happens.
        if (isCancel() || isError()) {
            logger.info("Request is cancelled " + getRequestData());
            return;
        }

        partListCategory.postProcessParts();

        postCompleteEvent();

    }

    public void postCompleteEvent() {
        GetPartsCompletedEvent event = new GetPartsCompletedEvent("CTQ0304HandleComplete", null, partListCategory, false);
        eventNotifier.postEvent(event);

    }

}
