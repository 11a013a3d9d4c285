/*
 * Forwards each show-PnA event unchanged to WcapSocketIoServer.showPnA; unlike the show-catalog
 * listeners, it does no logging and records no reference ID here.
 */
package com.syberex.ui.dial.sms;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.listener.DataListener;

public class ShowPnaMessageListener implements DataListener<ShowPnaMessage>
{
	protected WcapSocketIoServer wcapSmsServer;
	
	public ShowPnaMessageListener(WcapSocketIoServer wcapSmsServer)
	{
		this.wcapSmsServer = wcapSmsServer;
	}

	@Override
	public void onData(SocketIOClient client, ShowPnaMessage data, AckRequest ackSender) throws Exception
	{
		wcapSmsServer.showPnA(data);
	}
}
