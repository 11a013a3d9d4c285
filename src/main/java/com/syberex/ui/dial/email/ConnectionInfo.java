package com.syberex.ui.dial.email;

/**
 * The parameters of the connection to the mail server: host, port, the user's logon, whether the
 * user may read messages, how many of the newest messages are fetched, and the session debug flag.
 */
public class ConnectionInfo {
	private String hostName;
	private int port;
	private String userName;
	private String password;
	private boolean allowEmail;
	private int limitCount;
	private boolean sessionDebug = false;

	public ConnectionInfo(String hostName, int port, String userName, String password, boolean allowEmail,
			int limitCount) {
		this.hostName = hostName;
		this.port = port;
		this.userName = userName;
		this.password = password;
		this.allowEmail = allowEmail;
		this.limitCount = limitCount;
	}

	public String getHostName() {
		return hostName;
	}

	public int getPort() {
		return port;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public boolean isAllowEmail() {
		return allowEmail;
	}

	public int getLimitCount() {
		return limitCount;
	}

	public boolean isSessionDebug() {
		return sessionDebug;
	}

	public void setDebug(boolean debug) {
		this.sessionDebug = debug;
	}

	/**
	 * The password is left out, since this text goes to the log.
	 */
	@Override
	public String toString() {
		return "ConnectionInfo [hostName=" + hostName + ", port=" + port + ", userName=" + userName
				+ ", allowEmail=" + allowEmail + ", limitCount=" + limitCount + ", sessionDebug=" + sessionDebug + "]";
	}
}
