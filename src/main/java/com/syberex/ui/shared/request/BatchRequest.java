package com.syberex.ui.shared.request;

import com.syberex.dca.AbstractBatchRequest;
import com.syberex.dca.Server;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.BatchRequestCompleteEvent;

/**
 * this class represents a class that has a list of point-point request and will
 * send them all to server at one time Batch
 * 
 */
public class BatchRequest extends AbstractBatchRequest {

    public BatchRequest(Server s, Object owner) {
        super(s, owner);
    }

    @Override
    protected void postBatchCompletEvent() {
        // Completion is posted on the EventManager. Subclasses override createBatchCompleteEvent
        // to post a different event.
        BatchRequestCompleteEvent ev = createBatchCompleteEvent();
        EventManager.getInstance().post(ev);
    }

    protected BatchRequestCompleteEvent createBatchCompleteEvent() {
        return new BatchRequestCompleteEvent(owner);
    }

    /**
     * Unregisters from the server. The fields are nulled and null-checked, so a second call does
     * nothing.
     */
    public void dispose() {
        if (requests != null) {
            requests.clear();
            requests = null;
        }
        if (this.server != null) {
            server.removeListener(this);
            server = null;
        }
    }

}
