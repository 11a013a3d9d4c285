/*
 * Runs one reader thread per connection that reads framed messages and splits each into an
 * 8-character handle, a 7-character message ID and the data. Each message is routed to the pending
 * Request with that handle. addRequest assigns a handle and queues the request; removeRequest
 * marks it done, wakes threads waiting on it and notifies the server. Messages matching no request
 * go to the server as unsolicited messages. When reading stops, forceLogout logs the server out
 * unless cancellation, shutdown or a closed connection says otherwise.
 */
package com.syberex.dca;

import com.syberex.dca.request.Response;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.logging.ApplLog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;

class ResponseDispatcher implements Runnable {

	private static final String COMPLETED_MSG_ID = "DCA9999";

	private static final String ERROR_MSG_ID = "DCA9998";

	private static final String PUSH_MSG_ID = "00000000";

	private static final String CONNECTION_CLOSED_UNEXPECTEDLY = "Connection closed unexpectedly";

	private Connection connection;

	private Thread thread;

	/**
	 * Kept in the order requests were added; the last element is the latest request.
	 */
	private Vector<Request> requestVector = new Vector<>();

	private Log logger = ApplLog.getLogger(this.getClass());

	private volatile boolean cancellingAllRequests = false;

	private Server server;

	private String dispatcherThreadName;

	ResponseDispatcher(Connection connection, String connectionName, Server server) {
		this.connection = connection;
		this.server = server;
		dispatcherThreadName = this.getClass().getName() + "-" + connectionName;
		thread = new Thread(this, dispatcherThreadName);
		thread.start();
	}

	/**
	 * The handle must be set before the request joins the vector, because dispatchRequest finds
	 * requests by comparing handles.
	 */
	synchronized void addRequest(Request request) {
		request.handle = connection.getNextRequestHandle();
		requestVector.addElement(request);
		fireLatestRequestChanged(request);
	}

	synchronized void removeRequest(Request request) {
		// Reads the latest request before removal, so the change event fires only when the removed
		// request was the last one.
		Request currentRequest = getLatestRequest();
		requestVector.removeElement(request);
		if (currentRequest == request) {
			fireLatestRequestChanged(getLatestRequest());
		}
		// Sets done under the request's own lock, so threads blocked in waitUntilDone see it when
		// notifyAll wakes them.
		synchronized (request) {
			request.done = true;
			request.notifyAll();
		}
		fireRequestDone(request);

		if (request instanceof SubrequestInterface) {
			((SubrequestInterface) request).notifyParent();
		}
	}

	private void fireLatestRequestChanged(Request request) {
		if (server != null) {
			server.fireLatestRequestChanged(request);
		}
	}

	private void fireRequestDone(Request request) {
		if (server != null) {
			server.fireRequestDone(request);
		}
	}

	private void fireUnsolitedMessage(String messageID, String data) {
		if (server != null) {
			server.fireUnsolitedMessage(messageID, data);
		}
	}

	synchronized Request getLatestRequest() {
		if (requestVector.size() == 0) {
			return null;
		}
		return requestVector.lastElement();
	}

	/**
	 * Runs at most once. Each unfinished request gets the closed-connection error and the error,
	 * cancel and complete callbacks, and is then removed. It iterates over a snapshot array
	 * because removeRequest changes the vector.
	 */
	synchronized void cancelAllRequests() {
		if (cancellingAllRequests) {
			return;
		}
		cancellingAllRequests = true;

		Object[] requests = requestVector.toArray();
		for (int i = 0; i < requests.length; i++) {
			Request request = (Request) requests[i];
			synchronized (request) {
				if (!request.done) {
					request.errorText = CONNECTION_CLOSED_UNEXPECTEDLY;
					request.handleError(request.errorText);
					request.handleCancel();
					request.handleComplete();
					// removeRequest has a synchronized block within it
					removeRequest(request);
				}
			}
		}
	}

	@Override
	public void run() {
		try {
			StringBuffer sb = new StringBuffer(1024);
			for (;;) {
				try {
					int ch;
					// '\r' ends a message, and a negative read means end of stream: run returns
					// and finally calls forceLogout.
					while ((ch = connection.read()) != '\r') {
						if (ch < 0) {
							return;
						}
						// Byte 2 is the start marker written by Request.send and is not part of
						// the message.
						if (ch != 2) {
							sb.append((char) ch);
						}
					}
				} catch (InterruptedIOException iioe) {
					// A timeout with the interrupt flag set becomes InterruptedException, which
					// ends the loop through the outer catch.
					if (Thread.interrupted()) {
						throw new InterruptedException();
					}
					// read timed out: keep the partial message and read again
					continue;
				}

				String msg = sb.toString();
				sb.setLength(0);
				// Anything shorter than handle plus message ID (8 + 7 = 15 characters) cannot be
				// split and is dropped.
				if (msg.length() < 15) {
					continue;
				}

				dispatchRequest(msg);
			}
		} catch (Throwable th) {
			logThrowable(th);
		} finally {
			forceLogout();
		}
	}

	private void dispatchRequest(final String msg) {
		// For example, "00001234DCA9999" gives handle "00001234", message ID "DCA9999" and empty
		// data.
		final String handle = msg.substring(0, 8);
		final String messageID = msg.substring(8, 15);
		final String data = msg.substring(15);
		if (logger.isDebugEnabled()
				&& handle.equals(PUSH_MSG_ID)) {
			logger.debug(connection.getDispatcherName());
		}

		Request r = null;
		// Unsolicited messages follow the server's Swing setting; matched ones follow the
		// request's own flag.
		boolean useSwingClient = server.isSwingClient();
		synchronized (this) {
			final int count = requestVector.size();
			for (int i = 0; i < count; i++) {
				Request candidate = requestVector.elementAt(i);
				if (handle.equals(candidate.handle)) {
					r = candidate;
					useSwingClient = r.swingClient;
					break;
				}
			}
		}

		final Request resultingRequest = r;

		// Swing clients get handleMessage on the event dispatch thread, queued in arrival order;
		// others get it on this reader thread.
		if (!useSwingClient) {
			handleMessage(handle, resultingRequest, messageID, data);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					handleMessage(handle, resultingRequest, messageID, data);
				}
			});
		}
	}

	/**
	 * Force logout
	 */
	private void forceLogout() {
		// Skips logout when requests are being cancelled, the server is shutting down or the
		// connection is already closed. Swing clients log out on the event dispatch thread.
		if (!cancellingAllRequests && !server.isShutdownInProgress() && !connection.isClosed()) {
			if (!server.isSwingClient()) {
				server.logout();
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						server.logout();
					}
				});
			}
		} else {
			logger.info(dispatcherThreadName + " : connection shutdown is in progress or connection is closed");
		}
	}

	private void handleMessage(String handle, Request resultingRequest, String messageID, String data) {
		logResponse(resultingRequest, handle, messageID, data);
		try {
			if (resultingRequest == null) {
				fireUnsolitedMessage(messageID, data);
				return;
			}

			// handleResponse sees every message, including error and completion. An error only
			// sets errorText; the request stays queued until DCA9999 removes it, and then
			// waitUntilDone throws with that text.
			resultingRequest.handleResponse(messageID, data);
			if (messageID.equals(ResponseDispatcher.ERROR_MSG_ID)) {
				resultingRequest.errorText = data.trim();
				resultingRequest.handleError(resultingRequest.errorText);
			} else if (messageID.equals(ResponseDispatcher.COMPLETED_MSG_ID)) {
				resultingRequest.handleComplete();
				removeRequest(resultingRequest);
			}

		} catch (Throwable e) {
			logger.error(connection.getUser() + " : " + messageID + ":" + data);
			logThrowable(e);
		}
	}

	private void logResponse(Request resultingRequest, String handle, String messageID, String data) {
		if (resultingRequest != null) {
			resultingRequest.logResponse(handle, messageID, data);
		} else {
			if (logger.isDebugEnabled()) {
				StringBuffer info = new StringBuffer();
				info.append(handle).append(":");
				info.append(messageID).append(":").append(data);
				logger.debug(connection.getDispatcherName() + " : " + info.toString());

				// Unmatched messages have no request message ID, so an empty one is passed to the
				// factory.
				Response response = ResponseFactory.getInstance().getResponse("", messageID, data);
				if (response != null) {
					logger.debug(connection.getDispatcherName() + "\n" + response.toDebugJSON(handle));
				}
			}
		}
	}

	private void logThrowable(Throwable th) {
		logger.error("User:" + connection.getUser());
		if (th instanceof IOException) {
			logger.error(connection.getUser() + " : " + "Connection closed. " + th);
		} else {
			logger.error("", th);
		}
	}

	public boolean isRequestListEmpty() {
		return requestVector.isEmpty();
	}

	public synchronized void dumpRequestList() {
		String user = connection.getUser();
		int cnt = requestVector.size();
		for (int i = 0; i < cnt; i++) {
			Request req = requestVector.elementAt(i);
			if (logger.isDebugEnabled()) {
				logger.debug(user + " : " + thread.toString() + " outstanding " + req.messageID() + ":" + req.data);
			}
		}
	}

	/**
	 * Any failure to interrupt is ignored; run stops when a read timeout is seen with the
	 * interrupt flag set.
	 */
	public void interrupt() {
		try {
			thread.interrupt();
		} catch (Throwable th) {
			//pretend nothing happened
		}
	}

	/**
	 * Test-and-set: returns the previous value and leaves the flag true, so only the first caller
	 * sees false. Afterwards cancelAllRequests returns at once and forceLogout skips logout.
	 */
	public synchronized boolean isCancellingAllRequests() {
		boolean state = this.cancellingAllRequests;
		this.cancellingAllRequests = true;
		return state;
	}
}
