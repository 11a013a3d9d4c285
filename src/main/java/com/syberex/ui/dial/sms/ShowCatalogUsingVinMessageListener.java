/*
 * Handles a Socket.IO request to show the catalog for a VIN: the listener reads the VIN, the
 * category IDs and the diagrams to display from the message, then hands all three to the server it
 * was built with.
 */
package com.syberex.ui.dial.sms;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.listener.DataListener;

import java.util.List;

public class ShowCatalogUsingVinMessageListener extends BaseShowCatalogListener implements DataListener<ShowCatalogUsingVinMessage>
{
    public ShowCatalogUsingVinMessageListener(WcapSocketIoServer wcapSocketIoServer) 
    {
        super(wcapSocketIoServer);
    }

    /**
     * Declares no checked exception. Logs and records the reference ID, then forwards the VIN, the
     * categories and the diagrams.
     */
    @Override
    public void onData(SocketIOClient sioclient, ShowCatalogUsingVinMessage scuvm, AckRequest ackRequest)
    {
        logSmsRequestMessage(scuvm);
        this.setReferenceID(scuvm);

        String[] categoryIds = scuvm.getCategoryIDs();
        String vin = scuvm.getVIN();
        List diagramsToDisplay = getDiagramsToDisplay(scuvm); 
        
        // The VIN and category IDs go on exactly as the message holds them, with no null or empty
        // check here.
        this.wcapSocketIoServer.showCatalogByVin(vin, categoryIds, diagramsToDisplay);
    }
}
