/*
 * Coordinates two SMS channels, a WCAPEndpoint and a Socket.IO server, behind one shared instance.
 * Outgoing quotes and orders are sent on a cached thread pool to whichever channel reports
 * connected; window and caption calls run on the caller's thread. Reference IDs from incoming
 * requests are kept in maps keyed by the current PnA panel key, with its PanelPnAOrder hash
 * stripped, or by order number, and getProductQuoteReferenceID picks among them. Until
 * startWcapSocketIoServer runs, every Socket.IO check sees a disconnected channel and those sends
 * are skipped.
 */
package com.syberex.ui.dial.sms;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.BaseWcap;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelOrderEntry;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.WCAPEndpoint;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.sms.SmsManagerInterface;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;

public class SmsManager implements SmsManagerInterface
{
    public static final  String PRODUCT_QUOTE_EVENT = "ProductQuoteEvent";
    public static final  String ORDER_EVENT         = "OrderEvent";

    private static SmsManager INSTANCE;
    
    // Manage SMS client
    private WCAPEndpoint       wcapEndpoint       = null;
    /**
     * Declared as BaseWcap, but it is only ever assigned a WcapSocketIoServer from
     * createWcapSocketIoServer, or null; startWcapSocketIoServer and isWCAPSocketIoStartOK cast it
     * back.
     */
    private BaseWcap           wcapSocketIoServer = null;
    
    // Manage SMS requests for quotes and order
    private String referenceIDGetProductQuote;    
    
    /**
     * Create-order reference IDs are keyed by order number; the two maps below are keyed by the
     * stripped PnA panel key.
     */
    private Map<String,String> referenceIDCreateOrderSocketIo = new HashMap<>();
    private Map<String,String> referenceIDShowCatalogSocketIo = new HashMap<>();
    private Map<String,String> referenceIDShowPnASocketIo     = new HashMap<>();
   
    private ExecutorService executorThreadPool = Executors.newCachedThreadPool();
    
    private Log logger = ApplLog.getLogger(getClass());
    

    // Create and obtain (singleton) instance of the SMS Manager
    //
    public static synchronized SmsManager getInstance()
    {
        // The method is synchronized, so concurrent first calls create only one instance.
        if (INSTANCE == null)
        	INSTANCE = new SmsManager();

        return INSTANCE;
    }
    
    // ** Manage WCAP **
    //
    public void setWCAPEndpoint(WCAPEndpoint wcapEndpoint)
    {
        this.wcapEndpoint = wcapEndpoint;
    }

    private BaseWcap getWCAPSocketIoServer()
    { 
        return this.wcapSocketIoServer; 
    }
    
    
    /**
     * Runs on a pool thread, so connection state is checked when the task runs, not when this
     * method is called; errors inside the task are logged, not returned to the caller.
     */
    public void exportProductQuote(final AbstractProductQuote pq, final int enteredQty, final boolean fromPnA)
    {
    	// Each channel has its own try block. An error from the endpoint is logged and does not
    	// skip the Socket.IO send.
    	executorThreadPool.execute(new Runnable() { public void run() 
    	{
    		try
            {
	            if (isWCAPConnected())
					wcapEndpoint.exportProductQuote(pq, enteredQty, fromPnA);	
            }
            catch (Throwable t)  { logger.error("Cannot export product quote to WCAP endpoint. ", t); }

            try
            {
	            if (isWCAPSocketIoConnected())
	            	getWCAPSocketIoServer().exportProductQuote(pq, enteredQty, fromPnA);
            }
            catch (Throwable t)  { logger.error("Cannot export product quote to WCAP Socket IO. ", t); }
        } });
    }
    
    
    public void sendOrder(final PanelOrderEntry oe)
    { 
    	// Separate try blocks as for quotes: an endpoint error is logged and does not skip the Socket.IO send.
    	executorThreadPool.execute(new Runnable() { public void run() 
    	{
    		try
            {
	    		if (isWCAPConnected()) 
					wcapEndpoint.sendOrder(oe);
            }
            catch (Throwable t)  { logger.error("Cannot send order to WCAP endpoint. ", t); }

            try
            {
	    			
	    		if (isWCAPSocketIoConnected()) 
					getWCAPSocketIoServer().sendOrder(oe);
            }
            catch (Throwable t)  { logger.error("Cannot send order to WCAP Socket IO. ", t); }
       } });
    }
    
    
    /**
     * Runs on the caller's thread with no try blocks, so an exception from the endpoint propagates
     * and the Socket.IO call is not made.
     */
    public void bringRemoteWindowToFront() 
    {
        if (isWCAPConnected()) 
        	wcapEndpoint.bringRemoteWindowToFront();
        
        if (isWCAPSocketIoConnected()) 
        	wcapSocketIoServer.bringRemoteWindowToFront();
    }
    
    
    /**
     * Any running server is stopped first; if that stop throws, the exception is not logged and no
     * new server is made. The field is replaced before startListening, so after a failed start it
     * refers to the server that failed, and isWCAPSocketIoStartOK reports that server's status.
     */
    public void startWcapSocketIoServer(int port, int maxServerStartAttempts) throws Exception 
    {
        if(wcapSocketIoServer != null)
        	wcapSocketIoServer.stopListening();
        
        try
        {
            wcapSocketIoServer = createWcapSocketIoServer(port);
            ((WcapSocketIoServer)wcapSocketIoServer).setMaxServerStartAttempts(maxServerStartAttempts);
	        wcapSocketIoServer.startListening();
        }
        catch (Exception e)
        {
        	logger.error("Cannot start WCAP Socket IO server. ", e);
            throw e;
        }
    }
    
    
    private WcapSocketIoServer createWcapSocketIoServer(int port) 
    { 
        WcapSocketIoServer wcapSocketIoServer = new WcapSocketIoServer();
        wcapSocketIoServer.setPort(port);
        return wcapSocketIoServer;
    }
    
    
    public void stopWCAPEP()
    {
        if (wcapEndpoint != null)
        	wcapEndpoint.stop();
    }
    
    
    public void stopWCAPSocketIo()
    {
        try
        {
	        if (wcapSocketIoServer != null)
	        	wcapSocketIoServer.stopListening();
        }
        catch (Exception e)
        {
            logger.error("Error stopping WCAP Socket IO. ", e);
        }
        
        // Cleared even when stopping failed, so afterwards isWCAPSocketIoConnected is false and
        // isWCAPSocketIoStartOK is true.
        wcapSocketIoServer = null;
    }
    
    
    public void disconnectWCAPEPClients()
    {
        if(wcapEndpoint != null)
        	wcapEndpoint.disconnectClient();
    }
    
    
    public void disconnectWCAPSocketIoClients()
    {
        if (wcapSocketIoServer != null)
        	wcapSocketIoServer.disconnectClients();
    }
    

    private String getCurrentPnAPanelKey()
    {
        String pnaPanelKey = DialClientConstants.getFrameDIAL().getCurrentPnAOrder().getKey();
        
        // key consists of hashcode, string, frame catalog hashcode, so we need to remove the hashcode for instance of PanelPnAOrder
        pnaPanelKey = removePanelPnAOrderHash(pnaPanelKey);
        
        return pnaPanelKey;
    }
    
    /**
     * Recording a catalog request drops any PnA reference ID for the same panel, so a later quote
     * falls back to this catalog ID; a null ID removes the catalog entry.
     */
    public void setShowCatalogReferenceID(String referenceID)
    {
    	String currentPnAPanelKey = getCurrentPnAPanelKey();

    	referenceIDShowPnASocketIo.remove(currentPnAPanelKey);

    	logger.debug("Panel Key = " + currentPnAPanelKey + "; reference ID = " + referenceID);
		try
		{
			if (referenceID == null)
				referenceIDShowCatalogSocketIo.remove(currentPnAPanelKey);
			else
				referenceIDShowCatalogSocketIo.put(currentPnAPanelKey, referenceID);
		}
		catch (Exception e)
		{
			logger.error("Cannot update reference ID for ShowCatalog request.  PnA key: " + currentPnAPanelKey + ".  Reference ID: " + referenceID + ".", e);
		}
    }
    
    
    /**
     * removeCatalogReference lets a PnA request also discard the panel's catalog ID; a null
     * referenceID removes the PnA entry.
     */
    public void setShowPnAReferenceID(String referenceID, boolean removeCatalogReference)
    {
    	String currentPnAPanelKey = getCurrentPnAPanelKey();

		try
		{
			if (removeCatalogReference)
				referenceIDShowCatalogSocketIo.remove(currentPnAPanelKey);
			
			if (referenceID == null)
				referenceIDShowPnASocketIo.remove(currentPnAPanelKey);
			else
				referenceIDShowPnASocketIo.put(currentPnAPanelKey, referenceID);
		}
		catch (Exception e)
		{
			logger.error("Cannot update reference ID for ShowPnA request.  PnA key: " + currentPnAPanelKey + ".  Reference ID: " + referenceID + ".", e);
		}
    }
    
    
    /**
     * One-shot value: getProductQuoteReferenceID returns it once and then clears it.
     */
    public void setProductQuoteReferenceID(String referenceID)
    {
    	referenceIDGetProductQuote = referenceID;
    }
    
    /**
     * Precedence is the one-shot quote ID, then the panel's PnA ID, then its catalog ID. For
     * example, with quote ID "R1" set and PnA ID "R2" stored, the first call returns "R1" and
     * clears it, and the next returns "R2". The panel key is computed even when the quote ID wins,
     * so a current PnA order is needed on every call.
     */
    public String getProductQuoteReferenceID()
    {
    	String currentPnAPanelKey = getCurrentPnAPanelKey();
        
        String referenceID = referenceIDGetProductQuote;
        
        if (referenceID == null)
        	referenceID = referenceIDShowPnASocketIo.get(currentPnAPanelKey);
        
        if (referenceID == null)
        	referenceID = referenceIDShowCatalogSocketIo.get(currentPnAPanelKey);
        
        if(referenceIDGetProductQuote != null)
        	referenceIDGetProductQuote = null;

        return referenceID;
    }
    
    /**
     * A null order number returns null without a map lookup.
     */
    public String getCreateOrderReferenceID(String orderNumber)
    {
        if (orderNumber == null)
        	return null;
        
        return referenceIDCreateOrderSocketIo.get(orderNumber);
    }
    
    
    /**
     * A null referenceID removes the order's entry instead of storing null.
     */
    public void setCreateOrderReferenceID(String orderNumber, String referenceID)
    {
		try
		{
			if (referenceID == null)
				referenceIDCreateOrderSocketIo.remove(orderNumber);
			else
				referenceIDCreateOrderSocketIo.put(orderNumber, referenceID);
		}
		catch (Exception e)
		{
			logger.error("Cannot update reference ID for CreateOrder request.  Order number: " + orderNumber + ".  Reference ID: " + referenceID + ".", e);
		}
    }
    
    
    /**
     * Keeps the text before the first " - " and everything from "frameCatalog" on, joined by one
     * space: "A - B frameCatalogC" becomes "A frameCatalogC". A key without " - " is returned
     * unchanged. A key with " - " but no "frameCatalog" makes substring(-1) throw
     * StringIndexOutOfBoundsException.
     */
    private String removePanelPnAOrderHash(String key)
    {
    	String newKey = key;
    	
        int index = key.indexOf(" - ");
        if(index > -1) 
        {
            int endIdx = key.indexOf("frameCatalog");
            String prefix = key.substring(0, index);
            String suffix = key.substring(endIdx);

            newKey = prefix + " " + suffix;
        }
        
        return newKey;
    }

    /**
     * The endpoint's caption wins when both channels are connected; with neither connected, the
     * result is an empty string.
     */
    public String getCaption()
    {
        if (isWCAPConnected())
        	return wcapEndpoint.getCaption();

        if (isWCAPSocketIoConnected())
        	return getWCAPSocketIoServer().getCaption();

        return "";
    }

    /**
     * With no endpoint set, it reads WCAP.Enable and WCAP.Port and calls WCAPEndpoint.init on the
     * first free port at or above the configured one. With an endpoint already set, it only
     * resends the caption event.
     */
    public void setEnableWCAP()
    {
        if (wcapEndpoint == null)
        {
            if (LocalSettings.getInstance().getProperties().getBooleanVal("WCAP.Enable")) 
            {
                int port = LocalSettings.getInstance().getProperties().getIntVal("WCAP.Port");
                // findAvailablePort returns -1 when none of the ten ports is free, and init
                // receives that value as it is.
                port = findAvailablePort(port);
                WCAPEndpoint.init(port);
            }
        }
        else if(wcapEndpoint != null) 
			wcapEndpoint.sendSendSMSCaptionEvent();
    }
    
    
    // Find an available port so we can establish a WCAP session.
    //
    private int findAvailablePort(int portStart) 
    {
        // Tries portStart through portStart+9 and returns the first port a ServerSocket can bind:
        // with 8000 and 8001 busy, the result is 8002, and if all ten fail it is -1. The probe
        // socket is closed before returning, so the port is free for the caller to bind.
        int port = portStart;
        int MAX_PORTS = 10;
        int retPort = -1;

        ServerSocket socket = null;

        for (int i = 0; i < MAX_PORTS; i++) 
        {
            try {
                socket = new ServerSocket(port + i);
                retPort = port + i;
                break;
            }
            catch (Throwable t) {}
        }

        if (socket != null)
        {
	        try {
				socket.close();
			}
	        catch (Throwable t2) {}
        }

        return retPort;
    }


    @Override
    public boolean isWCAPConnected()
    {
    	if (wcapEndpoint != null)
    		return wcapEndpoint.isConnected();
    	
    	return false;
    }
    
    
    @Override
    public boolean isWCAPSocketIoConnected() 
    {
        if (wcapSocketIoServer != null) 
            return wcapSocketIoServer.isConnected();
        
        return false;
    }
    
    
    /**
     * SMS is established.
     *
     * @return true if established, false otherwise
     */
    @Override
    public boolean isSmsConnected()
    {
        return (isWCAPConnected() || isWCAPSocketIoConnected());
    }

    /**
     * True when no server exists; otherwise delegates to the WcapSocketIoServer's own start
     * status.
     */
    public boolean isWCAPSocketIoStartOK()
    {
        if(wcapSocketIoServer == null) 
            return true;
        
        return ((WcapSocketIoServer)wcapSocketIoServer).isWcapSocketIoStartOK();
    }

    /**
     * Reports the endpoint's live port when one exists, otherwise the configured WCAP.Port, which
     * can differ from the port findAvailablePort picked.
     */
    public String getWCAPPort()
    {
    	String result = "";
    	
        if(wcapEndpoint != null)
        	result = ("" + wcapEndpoint.getServerPort());
        else
        {
            int port = LocalSettings.getInstance().getProperties().getIntVal("WCAP.Port");
            result = ("" + port);
        }
        
        return result;
    }
}
