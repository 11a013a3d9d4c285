/*
 * Callable that requests digital assets for one product and brand from a server and passes the
 * returned CTR0850 records to processDigitalAssets. That method does nothing in this class, but
 * subclasses can override it to fill the shared result. call then returns the same result object
 * that getResult exposes.
 */
package com.syberex.ui.shared.digitalassets;

import com.syberex.dca.Server;
import com.syberex.dca.request.CTR0850;
import com.syberex.dca.request.DigitalAssetRequest;
import com.syberex.logging.ApplLog;

import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.logging.Log;

public class DigitalAssetCallableRequest implements Callable<DigitalAssetRequestResult> {

    
    protected DigitalAssetRequestResult result = new DigitalAssetRequestResult();
    protected String productID;
    protected String brandID;
    protected boolean catalogReq;
    protected Log logger = ApplLog.getLogger(this.getClass());
    private Server server;
    
    public DigitalAssetCallableRequest(Server server, String productID, String brandID, boolean catalogReq) {
        this.productID = productID;
        this.brandID = brandID;
        this.catalogReq = catalogReq;
        this.server = server;
    }
    
    public DigitalAssetRequestResult call() throws Exception{
        try {
            DigitalAssetRequest req = new DigitalAssetRequest(server, productID, brandID, catalogReq);
            req.send().waitUntilDone() ;
            processDigitalAssets(req.getCTR0850List());            
            
        } catch (Throwable e) {
            logger.error("", e) ;
            throw e;
        }
        
        return result;
    }

    protected void processDigitalAssets(List<CTR0850> ctr0850List) {
        // no-op
    }

    public DigitalAssetRequestResult getResult() {
        return this.result;
    }
}
