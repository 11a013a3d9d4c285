/*
 * Sends the pod id, server id and supported version as one fixed-width record, and stores the
 * server properties from the reply.
 */
package com.syberex.dca;

class ExchangePropertiesRequest extends Request
{

    ExchangePropertiesRequest(Server server, Connection connection, String podID, String serverID, String supportedWSVersion)
    {
		super(server);
        this.connection = connection;
        // The fields pass through pad at widths 11, 8 and 10, so their order and widths fix the
        // record layout.
        setData(pad(podID, 11) + pad(serverID, 8) + pad(supportedWSVersion, 10));
    }

	public String messageID() {
        return "DAQ0102";
    }

	public String statusMessage() {
        return "Exchanging properties";
    }

	public void handleResponse(String sMessageID, String sData)
        throws Throwable {
        if(sMessageID.equals("DAR0101")) {
	        server.setServerProperties(new ServerProperties(sData));
        }
    }
}
