/*
 * Serializable record of one user's last logon: user ID, logon time in epoch milliseconds,
 * password and port, written in XML under the XStream alias "LogonEntry". The no-arg constructor
 * leaves the strings null and the time 0.
 */
package com.syberex.ui.dial;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Calendar;

@XStreamAlias("LogonEntry")
public class LogonEntry implements Serializable
{
	private String userID;
	private long lastLogonDateInMillis;
	private String password;
	private String port;
	
	
	public LogonEntry()
	{
		super();
	}


	public LogonEntry(String userID, long lastLogonDateInMillis, String password, String port)
	{
		super();
		this.userID = userID;
		this.lastLogonDateInMillis = lastLogonDateInMillis;
		this.password = password;
		this.port = port;
	}


	public long getLastLogonDateInMillis()
	{
		return lastLogonDateInMillis;
	}


	public void setLastLogonDateInMillis(long lastSuccessfulLogonDate)
	{
		this.lastLogonDateInMillis = lastSuccessfulLogonDate;
	}


	public String getUserID()
	{
		return userID;
	}


	public void setUserID(String tenDigitUserID)
	{
		this.userID = tenDigitUserID;
	}
	
	/**
	 * Each call builds a fresh Calendar in the default time zone and locale from the stored
	 * milliseconds, so callers can change it freely; a value of 0 gives the epoch.
	 */
	public Calendar getLogonCal() 
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(lastLogonDateInMillis);
		return cal;
	}


	
	public String getPassword()
	{
		return password;
	}


	public void setPassword(String password)
	{
		this.password = password;
	}


	public String getPort()
	{
		return port;
	}


	public void setPort(String port)
	{
		this.port = port;
	}

}
