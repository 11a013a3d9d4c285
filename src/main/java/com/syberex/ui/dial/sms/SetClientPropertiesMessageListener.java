/*
 * Handles a client-properties event from the Socket.IO server. It logs the whole message, hands
 * the caption, window title and browser to WcapSocketIoServer, stores the caption and then sends
 * the caption event back out. The listener keeps only the server reference it was built with.
 */
package com.syberex.ui.dial.sms;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.listener.DataListener;
import com.syberex.logging.ApplLog;

import org.apache.commons.logging.Log;

public class SetClientPropertiesMessageListener implements DataListener<SetClientPropertiesMessage>
{
	private Log logger = ApplLog.getLogger(getClass());
	
	private WcapSocketIoServer wcapSocketIoServer;

	public SetClientPropertiesMessageListener(WcapSocketIoServer wcapSocketIoServer) 
	{
		this.wcapSocketIoServer = wcapSocketIoServer;
	}

	@Override
	public void onData(SocketIOClient sioclient, SetClientPropertiesMessage scpm, AckRequest ackRequest) throws Exception 
	{
		if (logger.isInfoEnabled())
			logger.info(scpm);
		
		setSMSCaption(scpm);
    }

	private void setSMSCaption(SetClientPropertiesMessage scpm)
	{
	    String windowTitle = scpm.getWindowTitle();
	    String browser = scpm.getBrowser();
	    String caption = scpm.getCaption();

	    wcapSocketIoServer.setSMSClient(caption, windowTitle, browser);

	    logger.info("Setting caption " + caption + " " + windowTitle + " " + browser);

	    // The caption is saved before the caption event is sent, so the event goes out only after
	    // the server has stored it.
	    wcapSocketIoServer.saveCaption(caption);
	    wcapSocketIoServer.sendSendSMSCaptionEvent();
	}
}
