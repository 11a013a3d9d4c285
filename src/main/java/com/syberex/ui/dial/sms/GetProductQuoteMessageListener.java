/*
 * Receives a product quote message, logs it as JSON at info level, and hands the message with its
 * sending client to the server's getProdQuote. The server reference is fixed at construction and
 * shared with every message this listener handles.
 */
package com.syberex.ui.dial.sms;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.listener.DataListener;
import com.google.gson.Gson;
import com.syberex.logging.ApplLog;

import org.apache.commons.logging.Log;

public class GetProductQuoteMessageListener implements DataListener<GetProductQuoteMessage> {

	private Log logger = ApplLog.getLogger(this.getClass());
	
	private WcapSocketIoServer wcapSocketIoServer;
	
	public GetProductQuoteMessageListener(WcapSocketIoServer wcapSocketIoServer) {
		this.wcapSocketIoServer = wcapSocketIoServer;
	}

	@Override
	public void onData(SocketIOClient client, GetProductQuoteMessage msg, AckRequest ackRequest) throws Exception {
		Gson gson = new Gson();
		// Unlike the show-catalog listeners, this serializes the message even when info logging is
		// off.
		logger.info("Received SMS request: " + gson.toJson(msg));
		wcapSocketIoServer.getProdQuote(msg, client);
	}

}
