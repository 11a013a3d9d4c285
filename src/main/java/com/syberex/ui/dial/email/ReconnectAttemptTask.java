/*
 * Runnable that, while the mail Store is disconnected, connects it with the host, user name and
 * password held in the URLName. It counts failed attempts and stops trying after five.
 */
package com.syberex.ui.dial.email;

import com.syberex.logging.ApplLog;

import javax.mail.Store;
import javax.mail.URLName;

import org.apache.commons.logging.Log;

class ReconnectAttemptTask implements Runnable
{
	// number of times to try again before giving up
	private static final int MAX_RETRIES_COUNTER = 5;
	private Store emailStore;
	private Log logger = ApplLog.getLogger(getClass());	
	private URLName urlName;
	private int failedCounter = 0;
	
	ReconnectAttemptTask(final Store emailStore,final URLName urlName)
	{
		super();
		this.emailStore = emailStore;
		this.urlName = urlName;
	}

	public void run() 
	{
	
		// Once five failures have been counted, every later run returns at once. A successful
		// connect never resets the counter, so it counts failures over the task's whole life.
		if (MAX_RETRIES_COUNTER == failedCounter)
		{
			if( logger.isDebugEnabled() )
				logger.debug("Giving up attempt to reconnect  failedCounter "+failedCounter);			
			return;
		}
		
		if (false == emailStore.isConnected())
		{
			try
			{
				emailStore.connect(urlName.getHost(),urlName.getUsername(),urlName.getPassword());
			}
			catch(Throwable t)
			{
				failedCounter++;
				if( logger.isDebugEnabled() )
					logger.debug("Reconnect attempt failed "+t+" failedCounter "+failedCounter);			
			}
		}		
	}
}
