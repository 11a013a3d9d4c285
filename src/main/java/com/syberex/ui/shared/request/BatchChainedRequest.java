/*
 * Collects requests into an inner PointToPointBatchRequest and, when that batch reports
 * completion, calls handleNextRequestCompleted on the main request with the source string given at
 * construction. It sends no message of its own: send only sends the inner batch, and messageID and
 * statusMessage return null.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.request.AbstractRequest;

/**
 * this is a batch request like AbstractRequest. after all requests complete the
 * signal will be sent back to main request.
 * 
 */
public class BatchChainedRequest extends AbstractRequest implements
        BatchRequestCompletListner {
    private PointToPointBatchRequest nextRequest;
    private AbstractRequest mainRequest;
    private String source;

    public BatchChainedRequest(Server server, AbstractRequest mainRequest,
            String source) {
        super(server);
        this.mainRequest = mainRequest;
        nextRequest = new PointToPointBatchRequest(server, this, this);
        this.source = source;
    }
    
    public void addRequests(Request req){
    	nextRequest.addRequest(req);
    }

    @Override
    public Request send() throws ServerException {
        nextRequest.send();
        return this;
    }

    @Override
    public void requestsCompleted() {
        // The source string tells the main request which chained batch has finished.
        mainRequest.handleNextRequestCompleted(source);
    }

    @Override
    protected void initFields() {
        // do nothing
    }

    @Override
    public void showErrorMesasge(String errorMsg) {
        // nothing
    }

    @Override
    public String messageID() {
        return null;
    }

    @Override
    public String statusMessage() {
        return null;
    }

    /**
     * Clears both references, so addRequests, send and hasRequests must not be called after
     * dispose.
     */
    public void dispose(){
        mainRequest = null;
        if(nextRequest!=null){
            nextRequest.dispose();
            nextRequest = null;
        }
    }
    
    public boolean hasRequests(){
    	return nextRequest.hasRequests();
    }
}
