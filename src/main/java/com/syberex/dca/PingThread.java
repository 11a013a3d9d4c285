package com.syberex.dca;

class PingThread extends Thread
{
	private long interval;
	private volatile boolean done = false;
	private Server server;
	
	PingThread(Server server, long interval)
	{
		super();
		// A daemon thread, so it does not keep the JVM running.
		setDaemon(true);
		this.interval = interval;
		this.server = server;
	}
	
	public void run()
	{
		while(!done) {
			try {
				// make sure the server is still alive
				(new PingRequest(server)).send();
				// wait before the next ping
				Thread.sleep(interval);
			}
			catch(ServerException e) {
				// do nothing
			}
			catch(InterruptedException e) {
				// An interrupt leaves done false, so the loop keeps pinging. Only setDone(true)
				// ends it.
				done = false;
			}
		}
	}
	
	public void setDone(boolean b) 
	{
		done = b;
	}
}
