/*
 * Request with a fixed message id and status text whose response handler ignores every reply.
 */
package com.syberex.dca;

class PingRequest extends Request
{
	public PingRequest(Server server)
	{
		super(server);
	}

	public String messageID()
	{
		return "DCA0001";
	}

	public String statusMessage()
	{
		return "Pinging...";
	}

	public void handleResponse(String id, String data)
		throws Throwable
	{
	}
}
