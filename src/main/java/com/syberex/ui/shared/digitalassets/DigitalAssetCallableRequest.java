package com.syberex.ui.shared.digitalassets;

import com.syberex.dca.Server;
import com.syberex.dca.request.CTR0850;
import com.syberex.dca.request.DigitalAssetRequest;
import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.logging.Log;

/**
 * Fetches digital assets for one product and brand on a worker thread. It always returns the same
 * result object, which stays empty when an ID is missing. A failed request is rethrown.
 */
public class DigitalAssetCallableRequest implements Callable<DigitalAssetRequestResult>
{
	
	private Server server;
	protected DigitalAssetRequestResult result = new DigitalAssetRequestResult();	
	protected String productID;
	protected String brandID;
	protected boolean catalogReq;
	protected Log logger = ApplLog.getLogger(this.getClass());

	public DigitalAssetCallableRequest(Server server,String productID, String brandID, boolean catalogReq)
	{
		this.productID =productID;
		this.brandID = brandID;
		this.catalogReq=catalogReq;
		this.server = server;
	}


	@Override
	public DigitalAssetRequestResult call() throws Exception 
	{
		try
		{
			
			assert(StringUtil.isNotEmpty(this.productID));
			// Both IDs are required. If either is empty, no request is sent and the result keeps
			// its empty list.
			if ((StringUtil.isEmpty(this.productID)) || (StringUtil.isEmpty(this.brandID)))
			{
				return this.result;
			}
		
			DigitalAssetRequest digitalAssetRequest = new DigitalAssetRequest(server,this.productID,this.brandID,catalogReq);
			// Blocks until the server reply arrives, so the list read next is complete.
			digitalAssetRequest.send().waitUntilDone();
			List<CTR0850> ctr0850List = digitalAssetRequest.getCTR0850List();
			this.result.setCTR0850List(ctr0850List);
			processDigitalAssets(ctr0850List);
			
		}
		catch (Throwable ex)
		{
			// Failures are logged and rethrown, so the caller sees the failure.
			logger.error("",ex);			
			throw ex;
		}
		return this.result;		
	}


	/**
	 * Hook for subclasses. It runs only after the list has been stored in the result.
	 */
	protected void processDigitalAssets(List<CTR0850> ctr0850List)
	{}
	
		
	
	public DigitalAssetRequestResult getResult()
	{
		return this.result;
	}	
	

}
