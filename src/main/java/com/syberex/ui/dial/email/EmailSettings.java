/*
 * Persists email user settings in one properties file. Calendars are stored as epoch milliseconds
 * in decimal text and parsed back by getDate.
 */
package com.syberex.ui.dial.email;

import com.syberex.util.DefaultUSERProperties;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Properties;

/**
 * User properties stored in "emailSettings.data". A new file starts with no message read.
 */
public class EmailSettings extends DefaultUSERProperties
{
	private static final String SETTINGS_FILE_NAME = "emailSettings.data";

	public static final String LAST_READ_COUNT = "LastReadCount";
	public static final String LAST_READ_TIME = "LastReadTime";

	public EmailSettings() throws IOException, FileNotFoundException
	{
		super(SETTINGS_FILE_NAME);
	}

	public Properties setDefaults(Properties props) throws IOException
	{
		// The count is stored as text. Any default beyond this one key comes from the base class.
		props.setProperty(LAST_READ_COUNT, "0");
		return props;
	}

	public void set(String key, Calendar date)
		throws IOException
	{
		// The value written is the epoch millisecond count. For example, a Calendar at 1000 ms is
		// stored as "1000".
		super.set(key, "" + date.getTime().getTime());
	}

	public Calendar getDate(String key)
	{
		// A value that isn't a decimal long makes Long.parseLong throw NumberFormatException.
		long val = Long.parseLong(getString(key));
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(val);
		return date;
	}
}
