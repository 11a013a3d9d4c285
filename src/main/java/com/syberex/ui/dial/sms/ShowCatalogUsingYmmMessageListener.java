/*
 * Turns a show-catalog-by-year-make-model event into a catalog request. It logs the message,
 * records its reference ID, then passes the year, make ID, model ID and category IDs to
 * WcapSocketIoServer.showCatalogByYearMakeModel.
 */
package com.syberex.ui.dial.sms;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.listener.DataListener;

import java.util.ArrayList;

public class ShowCatalogUsingYmmMessageListener extends BaseShowCatalogListener implements DataListener<ShowCatalogUsingYmmMessage>
{
    public ShowCatalogUsingYmmMessageListener(WcapSocketIoServer wcapSocketIoServer) 
    {
        super(wcapSocketIoServer);
    }

    @Override
    public void onData(SocketIOClient sioclient, ShowCatalogUsingYmmMessage scuymm, AckRequest ackRequest)
    {
        logSmsRequestMessage(scuymm);
        this.setReferenceID(scuymm);

        String year = scuymm.getYear();
        String makeId  = scuymm.getMakeId();
        String modelId  = scuymm.getModelId();

        String[] categoryIds = scuymm.getCategoryIDs();

        // Unlike the AAIA and ACES listeners, this one reads no diagram list from the message; an
        // empty list is always passed.
        this.wcapSocketIoServer.showCatalogByYearMakeModel(
        		year, makeId, modelId, categoryIds, new ArrayList());
    }
}
