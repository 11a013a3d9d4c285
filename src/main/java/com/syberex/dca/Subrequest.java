/*
 * Sends a request on behalf of a parent request, sharing the parent's swingClient and counting
 * itself in the parent while it is active.
 */
package com.syberex.dca;

public abstract class Subrequest extends Request implements SubrequestInterface {
    Request parent;

    public Subrequest(Server server, Request parent) {
        super(server);
        this.parent = parent;
        if (parent != null) {
        	swingClient = parent.swingClient;
        }
    }
    
    /**
     * Gets the server connection lazily and holds its lock while calling increaseSubRequest on the
     * parent and sending, so the count is raised before the send.
     */
    public Request send() throws ServerException {
    	if (connection == null)
			connection = server.getConnection();
		synchronized (connection) {
	        if (parent != null)
	            parent.increaseSubRequest();
	        return super.send();
		}
    }

    /**
     * Acts only once this request has no active subrequests. notifyAll needs the parent's monitor,
     * hence the synchronized block, and the call repeats up the chain of parents.
     */
    public synchronized void notifyParent() {
        if (parent != null && activeSubrequests == 0) {
            synchronized (parent) {
                parent.decreaseSubRequest();
                parent.notifyAll();
                if (parent instanceof SubrequestInterface) {
                    ((SubrequestInterface)parent).notifyParent();
                }
            }
        }
    }
}
