/*
 * Sends a part-types query with message ID CTQ0304 and feeds each CTR0314 and CTR0315 response row
 * into a caller-supplied PartListByCategory. When the request finishes without cancel or error,
 * the list is post-processed. A GetPartsCompletedEvent then goes to observers added through
 * addObserver; it carries the inherited category ID, the list and the position-only flag.
 * setUpdatePTPositionOnly must be called before completion for the flag to reach that event.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CTR0315;
import com.syberex.dca.request.PartTypesRequest;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.event.DefaultObservable;
import com.syberex.ui.shared.event.GetPartsCompletedEvent;
import com.syberex.ui.shared.framecatalog.PartListByCategory;

import java.util.Observer;

public class SharedGetIGPartRequest extends PartTypesRequest {

    /**
     * Shared with the caller; it collects parts across all responses and is passed on in the
     * completion event.
     */
    private PartListByCategory partListCategory;
    private DefaultObservable eventNotifier = new DefaultObservable(this);

    /**
     * Copied into the completion event; stays false unless setUpdatePTPositionOnly is called
     * before completion.
     */
    private boolean updatePTPositionOnly = false;

    public SharedGetIGPartRequest(Server server, PartListByCategory part) {
        super(server);
        partListCategory = part;

    }

    public void addObserver(Observer o) {
        eventNotifier.addObserver(o);
    }

    public String messageID() {
        return "CTQ0304";
    }

    protected void handleResponse(String type, String data) throws Throwable {
        // Response types other than CTR0314 and CTR0315 are ignored.
        if (type.equals("CTR0314")) {
            CTR0314 parts = (CTR0314) ResponseFactory.getInstance().getResponse(messageID(), type, data);
            // Only the CTR0314 path copies the inherited isPerformance flag onto the parsed row
            // before it is stored.
            parts.setPerformance(isPerformance);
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
        if (isCancel() || isError()) {
            logger.info("Request is cancelled " + getRequestData());
            return;
        }

        // Post-processing runs before the event is posted, so observers receive the finished list.
        partListCategory.postProcessParts();

        postCompleteEvent();

    }

    public void postCompleteEvent() {
        GetPartsCompletedEvent event = new GetPartsCompletedEvent("CTQ0304HandleComplete", requestCatID, partListCategory, updatePTPositionOnly);
        eventNotifier.postEvent(event);

    }

    public void setUpdatePTPositionOnly(boolean updatePTPositionOnly) {
        this.updatePTPositionOnly = updatePTPositionOnly;
    }

}
