package com.syberex.dca.request;

import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.SubrequestInterface;

/**
 * 
 * AbstractSubrequest
 * 
 * Sends a request on behalf of a parent request and notifies the parent once
 * no subrequests are active any more.
 */
public abstract class AbstractSubrequest extends AbstractRequest implements SubrequestInterface
{
	private Request parent;

	public AbstractSubrequest(Server server, Request parent) 
	{
		super(server);
		this.parent = parent;
		if (parent != null) {
			// The swing-client flag is inherited only when a parent is given.
			this.swingClient = parent.isSwingClient();
		}
	}

	/*
	 * The act of sending. Increases the parent's subrequest count by 1
	 */
	public Request send() throws ServerException 
	{
		// The connection is fetched lazily. Holding its lock makes the parent-count increase and
		// the send one step for others locking it.
		if (connection == null) {
			connection = server.getConnection();
		}
		synchronized (connection) {
			if (parent != null)
				parent.increaseSubRequest();
			return super.send();
		}
	}

	/*
	 * Notify parent that subrequests have completed for sequencing
	 * 
	 * If there are no further subrequests to work through, notify the parent so
	 * that it can resume; a parent that is itself a subrequest passes the
	 * notification on to its own parent.
	 */
	public synchronized void notifyParent()
	{
		if (parent!=null) {
			// The parent is notified only once this request has no active subrequests of its own.
			if (activeSubrequests == 0)
			{
				synchronized(parent)
				{
					parent.decreaseSubRequest();
					// notifyAll needs the parent's monitor, which the synchronized block holds.
					parent.notifyAll();
					if (parent instanceof SubrequestInterface)
						((SubrequestInterface) parent).notifyParent();
				}
			}
		}
	}
}
