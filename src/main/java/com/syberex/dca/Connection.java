package com.syberex.dca;

import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

import org.apache.commons.logging.Log;

/**
 *
 * This object maintains a connection to the DCA server.

 */

class Connection 
{
    private static final String SOCKET_ENCODING = "Windows-1252";

    private Server server;

    private InputStreamReader isReader;
    private OutputStream os;
    private ResponseDispatcher dispatcher;
    private int nextRequestHandle;
    private volatile boolean closed;

    private Socket socket;
    private PingThread pingThread;
    private Log logger = ApplLog.getLogger(getClass());

    /**
     * Creates a socket to the DCA server and set the read/write objects.
     * Also creates the response dispatcher thread.
     *
     * @param   server                  the server object.
     * @exception   IOException         thrown if the socket cannot be established.
     * @exception   ServerException     thrown if the initial dialogue between the
     *                                  client and server fails.
     */
    Connection(Server server) throws IOException, ServerException {
        // set local reference to server object
        this.server = server;
        closed = false;

        try {
            // Establish socket connection to DCA server
            socket = new Socket(server.getHost(), server.getPort());

            // Set the timeout to 30 seconds
            socket.setSoTimeout(30 * 1000);

            initReaderWriter();
        } catch (IOException ioe) {
            logger.error("", ioe);

            // Server not available at this time
            close();
            throw new IOException("Could not connect to DCA server.");
        }

        // Set first handle count
        nextRequestHandle = 10000000;

        // Start the dispatcher thread
        String dispatcherName = getDispatcherName();
        dispatcher = new ResponseDispatcher(this, dispatcherName, server);
    }

    public String getDispatcherName()
    {
        if (server == null)
            return "";

        StringBuffer buffer = new StringBuffer();

        buffer.append(server.getPort());

        String user = server.getUser();

        if(!StringUtil.isEmpty(user))
        {
            buffer.append("-");
            buffer.append(user);
        }

        String activeCustomer = server.getActiveCustomer();

        if(!StringUtil.isEmpty(activeCustomer))
            buffer.append("-").append(activeCustomer);

        return buffer.toString();
    }

    private void initReaderWriter() throws IOException
    {
        try {
            // Create a reader that reads using Windows-1252 encoding
            isReader = new InputStreamReader(new BufferedInputStream(socket.getInputStream()), SOCKET_ENCODING);
            os = socket.getOutputStream();
        }
        catch (UnsupportedEncodingException e)
        {
            isReader = new InputStreamReader(new BufferedInputStream(socket.getInputStream()));
            os = socket.getOutputStream();
            logger.error("", e);
        }
    }

    /**
     * Performs a logon to the DCA server using the user id and password
     * in the server.  If either parm is not available, it bypasses the
     * logon.
     *
     * @exception   DCAServerPasswordException  Thrown if the password is invalid.
     * @exception   ServerException             Thrown if the server is not available
     *                                          at this time.
     */
    public void login() throws DCAServerPasswordException, ServerException {
        login(Server.DCA_WAIT_TIME_OUT_TWO_MINUTES);
    }

    public void login(long logonTimeout) throws DCAServerPasswordException, ServerException {
        // Send logon request if present
        if (server.getUser() != null && server.getPassword() != null) {
            try {
                LogonRequest req = new LogonRequest(server, this, server.getUser(), server.getPassword(), server.getSubUser());
                req.setSwingClient(false);
                req.send().waitUntilDone(logonTimeout);
            }
            catch (DCAServerPasswordException e) {
                throw e;
            }
			catch (ServerException e) {
				logger.error("", e);
                close();
				throw e;
			}
        }

        // Send properties request
        try {
            ExchangePropertiesRequest req = new ExchangePropertiesRequest(server, this, server.getVersion(), server.getClient(), server.getReferrer());
            req.setSwingClient(false);
            req.send().waitUntilDone();
        }
		catch (ServerException e) {
			logger.error("", e);
            close();
			throw e;
        }

        try {
            changeActiveCustomer();
        }
        catch (ServerException e) {
			logger.error("", e);
            close();
            throw e;
        }

        // Turn on/off heart beat at current interval
        setHeartBeat(server.getHeartBeatState(), server.getHeartBeatInterval());
    }

    private void changeActiveCustomer() throws ServerException {
        String customerNumber = server.getActiveCustomer();
        if(!StringUtil.isEmpty(customerNumber)) {
            ChangeActiveCustomerRequest req = new ChangeActiveCustomerRequest(server, customerNumber);
            req.setSwingClient(false);
            req.send();
            req.waitUntilDone();
        }
    }

    /**
     *
     * Setup the heart beat mechanism.
     *
     * @param   state       if <code>true</code>, turn on the heart beat.
     * @param   interval    the heart beat interval.
     */
    void setHeartBeat(boolean state, long interval) {
        if (state) {
            // Create the ping thread
            if (pingThread == null) {
                pingThread = new PingThread(server, interval);
            }
            else {
                pingThread.setDone(true);
                pingThread = new PingThread(server, interval);
            }
            pingThread.start();
        }
        else {
            // Turn off heartbeat
            if (pingThread != null) {
                pingThread.setDone(true);
                pingThread = null;
            }
        }
    }

    /**
     * Closes down the connection to the DCA server.
     *
     */
    synchronized void close() {
        if (pingThread != null && pingThread.isAlive())
            pingThread.setDone(true);

        if (socket != null) {
            try {
                // Shutting down the input unblocks threads reading the socket
                try {
                    socket.shutdownInput();
                }
                catch(LinkageError e) {
                	logger.error("", e);

                    // Shutdown failed; interrupt the dispatcher thread instead
                    dispatcher.interrupt();
                }

                socket.close();
            }
            catch (IOException ioe) {
            	logger.error("", ioe);
            }
        }
        socket = null;

        // Shutdown the dispatcher threads

        if(dispatcher != null)
            dispatcher.cancelAllRequests();

        closed = true;
        notifyAll();
    }

    @Override
    protected void finalize() throws Throwable {
    	try {
    		close();
    	} catch (Throwable t) {
    		logger.error("", t);
    	}
        super.finalize();
    }

    public String getUser() {
        return(server != null) ? server.getUser() : "";
    }

    public boolean isClosed() {
        return closed;
    }

    public void write(byte[] buffer) throws IOException {
        os.write(buffer);
        os.flush();
    }

    public int read() throws IOException {
        return isReader.read();
    }

    public void addRequest(Request request) {
        dispatcher.addRequest(request);
    }

    String getNextRequestHandle() {
        return String.valueOf(nextRequestHandle++);
    }

	public boolean isCancellingAllRequests() {
		return dispatcher.isCancellingAllRequests();
	}

}
