package com.syberex.dca;

import com.syberex.dca.request.Response;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import java.io.IOException;
import java.util.EventListener;
import java.util.ListIterator;
import java.util.Vector;

import org.apache.commons.logging.Log;

/**
 * This class is the base class for all requests made of the DCA server. It
 * defines the fundamental properties of all requests and provides basic
 * functionality such as sending and receiving. To create a new request, extend
 * this class, provide implementations for the abstract messageID and
 * statusMessage methods, and override any handleXXX methods for messages that
 * need special handling.
 */
public abstract class Request {

	//server that this request came from
	protected Server server;

	//error text if the request failed
	protected String errorText;

	//connection that the request was sent out on
	protected Connection connection;

	//the DCA handle of the request - not the same as the java identifier
	protected String handle;

	//the data of this request
	protected String data;

	//true if the request has been sent
	boolean sent;

	//true if the request has completed or errored
	boolean done;

	/**
	 * waitUntilDone returns only when done is set and this count is zero or below, so every
	 * increase needs a matching decrease.
	 */
	protected int activeSubrequests;

	/**
	 * identifies if the swingClient should be used to send request.  true swingclient user is using swing UI
	 */
	protected boolean swingClient;

	/**
	 * Vector that contains all repsonse listeners
	 */
	public transient Vector<EventListener> vecListeners = new Vector<>();


	/**
	 * List iterator so it saves the last index
	 */
	protected transient ListIterator<EventListener> listIterator;

	private String requestName;

	protected Log logger;

	private boolean requestCancel = false;

	//constructors
	public Request(Server server) {
		this.server = server;
		errorText = null;
		connection = null;
		sent = false;
		done = false;
		activeSubrequests = 0;
		// The server must be non-null; it is dereferenced here.
		swingClient = server.isSwingClient();
		configureRequestName();
		this.logger = ApplLog.getLogger(this.getClass());
	}

	/**
	 * Convenience method to find if the request is done.
	 */
	public boolean isDone() {
		return done;
	}

	public void increaseSubRequest() {
		activeSubrequests += 1;
	}

	public void decreaseSubRequest() {
		activeSubrequests -= 1;
	}

	/**
	 * Takes the text after the last "$" for nested classes, else after the last ".".
	 * "com.x.Foo$Bar" gives "Bar" and "com.x.Foo" gives "Foo".
	 */
	private void configureRequestName() {
		String cn = this.getClass().getName();

		int index = cn.lastIndexOf("$");
		if (index == -1) {
			index = cn.lastIndexOf(".");
		}
		requestName = cn.substring(index + 1);
	}

	//abstract methods - implementation provided by subclass
	public abstract String messageID();

	public abstract String statusMessage();

	public void setSwingClient(boolean sc) {
		swingClient = sc;
	}

	public boolean isSwingClient() {
		return swingClient;
	}

	/**
	 * Sets the data for this request. This method is provided so that subclasses
	 * of Request can easily set the data.
	 */
	protected void setData(String data) {
		this.data = data;
	}

	/**
	 * This method sends the request to the DCA server. If no connection is set,
	 * one is obtained from the server.
	 */
	public Request send() throws ServerException {
		// A request goes out only once. sent is set in finally even when the write fails, so a
		// failed request cannot be resent.
		if (sent) {
			throw new ServerException("Request already sent.", this);
		} else if (connection == null) {
			connection = server.getConnection();
		}
		// The handle is read into the frame below, so the request must be registered with the
		// connection first.
		connection.addRequest(this);

		try {
			// Holding the connection monitor keeps frames from concurrent sends from interleaving
			// on the stream.
			synchronized (connection) {
				String msg = handle + messageID() + data;
				logRequest();

				// Append start and end of text characters
				byte bytes[] = new byte[msg.length() + 2];
				bytes[0] = (byte) 2;
				bytes[msg.length() + 1] = (byte) '\r';
				for (int i = 0; i < msg.length(); i++) {
					bytes[i + 1] = (byte) msg.charAt(i);
				}
				connection.write(bytes);
			}
		} catch (IOException ioe) {
			// A write failure logs out the whole server session, not just this request.
			server.logout();
			throw new ServerException("Error sending request to DCA server.", this);
		} finally {
			sent = true;
		}
		return this;
	}

	protected void logRequest() {

		// The info branches below run only if a subclass overrides isLoggable to return true while
		// debug is off.
		if (!isLoggable()) {
			return;
		}

		String s = getRequestLogMessage();
		if (logger.isDebugEnabled()) {
			logger.debug(s);
		} else if (logger.isInfoEnabled()) {
			logger.info(s);
		}
	}

	protected String getRequestLogMessage() {
		StringBuffer info = new StringBuffer();
		info.append(getLogonUserStr());
		info.append(handle).append(":");
		info.append(getName()).append(":");
		info.append(messageID()).append(":").append(data);
		return info.toString();
	}

	protected boolean isLoggable() {
		return (logger.isDebugEnabled());
	}

	protected void logResponse(String handle, String messageID, String data) {

		if (!isLoggable()) {
			return;
		}

		Response response = ResponseFactory.getInstance().getResponse(messageID(), messageID, data);

		if (response != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(getLogonUserStr());
			sb.append("\n").append(response.toDebugJSON(handle));

			if (logger.isDebugEnabled()) {
				logger.debug(sb.toString());
			} else if (logger.isInfoEnabled()) {
				logger.info(sb.toString());
			}
		} else {
			StringBuffer info = getResponseLogMessage(handle, messageID, data);

			if (logger.isDebugEnabled()) {
				logger.debug(info.toString());
			} else if (logger.isInfoEnabled()) {
				logger.info(info.toString());
			}
		}
	}

	protected StringBuffer getResponseLogMessage(String handle, String messageID, String data) {
		StringBuffer info = new StringBuffer();
		info.append(getLogonUserStr());
		info.append(handle).append(":");
		info.append(getName()).append(":");
		info.append(messageID).append(":").append(data);
		return info;
	}

	/**
	 * Builds the prefix "user : customer : ". Each part is omitted when empty.
	 */
	private String getLogonUserStr() {
		StringBuffer sb = new StringBuffer();
		String user = server.getUser();
		if (!StringUtil.isEmpty(user)) {
			sb.append(user + " : ");
		}

		String customer = server.getActiveCustomer();
		if (!StringUtil.isEmpty(customer)) {
			sb.append(customer + " : ");
		}

		return sb.toString();
	}

	/**
	 * This method is called with each individual response message that applies
	 * to this request. Subclasses of Request should supply an implementation
	 * for this method. This method should parse the data. data includes
	 * everything after the 8 digit request handle and the message ID.
	 */
	protected void handleResponse(String messageID, String data) throws Throwable {
	}

	/**
	 * This method is called when an error response is received. Subclasses of
	 * Request can define their own implementations to capture the error text.
	 * The error text can be retrieved by calling getErrorText.
	 */
	protected void handleError(String errorText) {
	}

	/**
	 * This method is called when an Completion response is received.
	 */
	protected void handleComplete() {
	}

	/**
	 * The property is read on every call. A missing or unparsable value falls back to 120000 ms
	 * (two minutes). A negative value makes wait throw IllegalArgumentException.
	 */
	private long getDCAWaitTimeout() {
		String dcaTimeoutMS = null;

		try { //DCA_WAIT_TIME_OUT in milliseconds
			dcaTimeoutMS = StringUtil.safeTrim(System.getProperty("DCA_WAIT_TIME_OUT"));
			if (StringUtil.isNotEmpty(dcaTimeoutMS)) {
				long timeout = Long.parseLong(dcaTimeoutMS);
				logger.info("DCA_WAIT_TIME_OUT in MS " + dcaTimeoutMS);
				return timeout;
			}
		} catch (Throwable th) {
			logger.warn("Can not parse DCA_WAIT_TIME_OUT " + dcaTimeoutMS, th);
		}
		return Server.DCA_WAIT_TIME_OUT_TWO_MINUTES; //2 minute by default
	}

	/**
	 * This method is called when this Request blocks and waits for the response
	 * from the DCA server. Wait for the DCA server to return result.  At the same time, keep checking
	 * if connection is still open.
	 */
	synchronized public Request waitUntilDone() throws ServerException {
		return waitUntilDone(getDCAWaitTimeout());
	}

	/**
	 * Each pass waits the full timeout, not the time remaining. A wake just before the deadline
	 * therefore lets the total wait reach almost twice the timeout before it fails. send must have
	 * run first, since connection is dereferenced.
	 */
	synchronized public Request waitUntilDone(long timeout) throws ServerException {
		try {
			boolean withinTimeout = true;

			long startTime = System.currentTimeMillis();
			while (!(done && activeSubrequests <= 0) && !connection.isClosed() && withinTimeout) {
				// Woken by notifyAll in ResponseDispatcher.removeRequest, by timeout or
				// spuriously, so the loop condition is re-checked each time.
				wait(timeout);
				withinTimeout = (System.currentTimeMillis() - startTime <= timeout);
			}
			if (!withinTimeout) {
				logger.error(getLogonUserStr() + " : " + "User:" + getLogonUserStr());
				logger.error(getLogonUserStr() + " : " + "Timed out on " + messageID() + ":" + data);
				// Logout runs on its own thread so this waiting thread is not held up by it.
				closeConnection();
				throw new ServerException("Timed out waiting for complete response from DCA server.", this);
			}
		} catch (InterruptedException ie) {
			logger.error(getLogonUserStr() + " : " + "User:" + getLogonUserStr() + ie.getLocalizedMessage());
			Thread.currentThread().interrupt();
			throw new ServerException("Interrupted waiting for complete response from DCA server.", this);
		}

		// A reported error takes precedence over a closed connection.
		if (errorText != null) {
			throw new ServerException(errorText, this);
		}
		if (connection.isClosed()) {
			throw new ServerException("Error receiving response from DCA server.", this);
		}

		return this;
	}


	private void closeConnection() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (!connection.isCancellingAllRequests()) {
					server.logout();
				}
			}
		};

		Thread t = new Thread(task);
		t.start();
	}

	//List of ResponseListeners and methods to manage them.
	public synchronized void addResponseListener(EventListener el) {
		if (vecListeners.contains(el)) {
			return;
		}
		if (listIterator == null) {
			listIterator = vecListeners.listIterator();
		}
		// Keep synchronized in case listIterator is used by other method
		// such as removeResponseListener.  This modifies listIterator.
		synchronized (listIterator) {
			listIterator.add(el);
		}
	}

	public synchronized void removeResponseListener(EventListener el) {
		if (!vecListeners.contains(el)) {
			return;
		}
		synchronized (listIterator) {
			listIterator = vecListeners.listIterator();
			while (listIterator.hasNext()) {
				if (listIterator.next().equals(el)) {
					listIterator.remove();
					break;
				}
			}
		}
	}

	/**
	 * Static helper method to pad the value in string str to a string of length
	 * length.
	 */
	public static String pad(String str, int length) {
		// Longer input is truncated to length. length beyond the blank literal throws
		// StringIndexOutOfBoundsException. pad("AB", 5) gives "AB   ".
		if (str == null) {
			return "                                   ".substring(0, length);
		}
		return (str + "                                   ").substring(0, length);
	}

	/**
	 * This method will pad out the string <code>s</code> to fill the
	 * <code>n</code> positions.  If <code>s</code> is smaller than <code>n</code>
	 * spaces will be added to the end of <code>s</code>.  If <code>s</code> is longer than <code>n</code>,
	 * <code>s</code> will be truncated to <code>n</code> chars and returned.
	 */
	public static String padLongStr(String s, int n) {
		// No upper bound on n, but a negative n throws. padLongStr("ABCDEF", 4) gives "ABCD".
		if (s == null) {
			s = "";
		}
		int start = s.length();
		StringBuffer str = new StringBuffer();
		if (n > start) {
			for (int i = 0; i < n - start; i++) {
				str.append(" ");
			}
		} else {
			return s.substring(0, n);
		}
		return s + str.toString();
	}

	/**
	 * Static helper method to pad the value in string str with zeros to a string
	 * of length length.
	 */
	public static String zeroPad(String str, int length) {
		// Keeps the last length characters, so long input is cut on the left. zeroPad("123", 5)
		// gives "00123" and zeroPad("1234567", 4) gives "4567".
		String paddedStr =
				str == null
				? "000000000000000"
				: "000000000000000" + str;
		return paddedStr.substring(paddedStr.length() - length);
	}

	/**
	 * Static helper method to pad the value in the string str to a string of
	 * length length. The value is right justified in the string.
	 */
	public static String padLeft(String str, int length) {
		// Same right-justified cut as zeroPad. padLeft("AB", 5) gives "   AB".
		String paddedStr =
				str == null
				? "                                   "
				: "                                   " + str;
		return paddedStr.substring(paddedStr.length() - length);
	}

	public String getName() {
		return requestName;
	}

	/**
	 * Returns the data that was sent to the DCA server for this request.
	 */
	public String getRequestData() {
		return data;
	}

	/**
	 * DCA9998 is the error reply and DCA9999 the completion reply, as in ResponseDispatcher.
	 */
	protected boolean isEndMessageId(String messageID) {
		return ("DCA9998".equals(messageID) || "DCA9999".equals(messageID));
	}

	public boolean isError() {
		return !StringUtil.isEmpty(errorText);
	}

	public final String getErrorText() {
		return errorText;
	}

	/**
	 * Only records the flag; it does not stop a send or a wait already under way.
	 */
	public void handleCancel() {
		requestCancel = true;
	}

	public boolean isCancel() {
		return requestCancel;
	}

	public String getRequestHandle() {
		return handle;
	}

	@Override
	public String toString() {
		return getRequestLogMessage();
	}
}
