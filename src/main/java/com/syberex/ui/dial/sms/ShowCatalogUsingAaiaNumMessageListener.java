/*
 * Turns a show-catalog-by-AAIA-number event into a catalog request. It logs the message, records
 * its reference ID through the base listener, then passes the AAIA number, category IDs and
 * diagram list to WcapSocketIoServer.showCatalogByAaiaNum.
 */
package com.syberex.ui.dial.sms;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.listener.DataListener;

import java.util.List;

public class ShowCatalogUsingAaiaNumMessageListener extends BaseShowCatalogListener implements DataListener<ShowCatalogUsingAaiaNumMessage>
{
	public ShowCatalogUsingAaiaNumMessageListener(WcapSocketIoServer wcapSocketIoServer) 
	{
		super(wcapSocketIoServer);
	}

	@Override
	public void onData(SocketIOClient sioclient, ShowCatalogUsingAaiaNumMessage scuabm, AckRequest ackRequest) throws Exception 
	{
		logSmsRequestMessage(scuabm);
		// The reference ID is recorded before the catalog request is made.
		this.setReferenceID(scuabm);
		
		String aaiaNum = scuabm.getAaiaNum(); 
		String[] categoryIds = scuabm.getCategoryIDs(); 
		List diagramsToDisplay = getDiagramsToDisplay(scuabm); 
		
		wcapSocketIoServer.showCatalogByAaiaNum(aaiaNum, categoryIds, diagramsToDisplay);
    }
}
