/*
 * A general-purpose request whose message ID, status text and payload are set by the caller, and
 * which passes each response, error and completion to the registered listeners as events. The
 * one-argument constructor also points System.out and System.err at one file stream that is opened
 * once and shared by all such instances; the three-argument constructor leaves the standard
 * streams alone. The setters can be called again to reuse an instance, and reset clears the sent
 * and done flags before it is sent again.
 */
package com.syberex.dca;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.EventObject;
import java.util.Iterator;

public class DefaultRequest extends Request {
	private String messageID;
	private String messageDesc;
	private static PrintStream sharedOut;

	public DefaultRequest(Server server) {
		super(server);
		try {
			// The class lock makes the null check and the stream creation a single step, so
			// concurrent constructions open the file only once; if opening fails, the stack trace
			// is printed and the object is still built.
			synchronized (DefaultRequest.class) {
				if (sharedOut == null) {
					FileOutputStream fout = new FileOutputStream(
							"/home/nobody/pod_out.txt");
					sharedOut = new PrintStream(fout);
				}
				PrintStream prs = sharedOut;
				System.setErr(prs);
				System.setOut(prs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DefaultRequest(Server server, String messageID,
			String messageDesc) {
		super(server);
		this.messageID = messageID;
		this.messageDesc = messageDesc;
	}

	public String messageID() {
		return messageID;
	}

	// 覆盖父类的Request的方法。
	public String statusMessage() {
		return messageDesc;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public void setMessageDesc(String messageDesc) {
		this.messageDesc = messageDesc;
	}

	public void setMessageData(String data) {
		setData(data);
	}

	public void setMessageAll(String sMessageID, String sStatusMessage,
			String data) {
		this.messageID = sMessageID;
		this.messageDesc = sStatusMessage;
		setData(data);
	}

	// 请求重置。
	public void reset() {
		sent = false;
		done = false;
	}

	protected void handleResponse(String sMessageID, String sData)
			throws Throwable {
		// Each response is first written to standard output, which after the one-argument
		// constructor is the shared file.
		System.out.println(sMessageID + ":" + sData);
		if (!vecListeners.isEmpty()) {
			for (Iterator it = vecListeners.iterator(); it.hasNext();) {
				ResponseListener l = (ResponseListener) it.next();
				l.responseReceived(new ResponseEvent(this, sMessageID, sData));
			}
		}
	}

	// 出现异常，则进行处理。
	protected void handleError(String sErrorText) {
		if (!vecListeners.isEmpty()) {
			for (Iterator it = vecListeners.iterator(); it.hasNext();) {
				ResponseListener l = (ResponseListener) it.next();
				l.responseErrored(new ErrorEvent(this, sErrorText));
			}
		}
	}

	// 请求的后续工作
	protected void handleComplete() {
		if (!vecListeners.isEmpty()) {
			for (Iterator it = vecListeners.iterator(); it.hasNext();) {
				ResponseListener l = (ResponseListener) it.next();
				l.responseCompleted(new EventObject(this));
			}
		}
	}
}
