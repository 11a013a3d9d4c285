/*
 * Carries the SMTP connection settings that EMailUtil reads: host, port, credentials, the
 * authentication flag, and the SSL flag that picks the kind of session. It is a mutable bean. The
 * five-argument constructor leaves both secure flags false, so setSSLEnable must be called to get
 * an SSL session.
 */
package com.syberex.common.util;

import java.io.Serializable;

public class SMTPData implements Serializable {
	private String server;
	private int port;
	private String user;
	private String password;
	private boolean enableAuth;
	private boolean enableSecureConn;
	/**
	 * Read by EMailUtil to choose getSSLSession over getSession.
	 */
	private boolean isSSL;

	public SMTPData() {
	}

	public SMTPData(String server, int port, String user, String password, boolean enableAuth) {
		this.server = server;
		this.port = port;
		this.user = user;
		this.password = password;
		this.enableAuth = enableAuth;
	}

	public String getServer() {
		return server;
	}

	public int getPort() {
		return port;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public boolean getEnableAuth() {
		return enableAuth;
	}

	public boolean getEnableSecureConn() {
		return enableSecureConn;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEnableSecureConn(boolean enableSecureConn) {
		this.enableSecureConn = enableSecureConn;
	}

	public void setEnableAuth(boolean enableAuth) {
		this.enableAuth = enableAuth;
	}

	public boolean isSSL() {
		return isSSL;
	}

	public void setSSLEnable(boolean isSSL) {
		this.isSSL = isSSL;
	}

	/**
	 * Leaves out the password and the isSSL flag.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(user);
		buf.append("@");
		buf.append(server);
		buf.append(":");
		buf.append(port);
		buf.append(" enableAuth:");
		buf.append(enableAuth);
		buf.append(" enableSecureConn:");
		buf.append(enableSecureConn);
		return buf.toString();
	}
}
