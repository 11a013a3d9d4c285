/*
 * Process-wide store of LogonEntry records keyed by user ID, persisted as XStream XML in the
 * client install directory. load merges the v3 file into the map when that file exists, and
 * otherwise deletes the two older history files. save writes the whole object to the v3 file. Only
 * getInstance is synchronized; the map itself is accessed without locking.
 */
package com.syberex.ui.dial;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.syberex.ui.shared.LocalSettingsUtil;
import com.syberex.util.FileUtil;
import com.syberex.util.OSUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

@XStreamAlias("LogonHistory")
public class LogonHistory implements Serializable
{
	private static final String HISTORY_FILE_NAME = "logonHistory.data";
	private static final String HISTORY_FILE_NAME_V2 = "logonHistory_v2.data";
	private static final String HISTORY_FILE_NAME_V3 = "logonHistory_v3.data";

	/**
	 * Keyed by getUserID; adding an entry whose ID already exists replaces the older entry.
	 */
	private HashMap<String, LogonEntry> historyMap = new HashMap<String, LogonEntry>();

	private static LogonHistory instance;

	public static synchronized LogonHistory getInstance() 
	{
		if (instance == null) 
		{
			instance = new LogonHistory();
		}
		return instance;
	}

	public void dispose()
	{
		historyMap.clear();
	}

	public void addEntry(LogonEntry logonEntry)
	{
		historyMap.put(logonEntry.getUserID(), logonEntry);
	}

	public LogonEntry getEntry(String userID)
	{
		return historyMap.get(userID);
	}

	/**
	 * Returns the live map, so changes made by the caller alter the stored history.
	 */
	public HashMap<String, LogonEntry> getEntries()
	{
		return historyMap;
	}

	public void setEntries(HashMap<String, LogonEntry> entries)
	{
		this.historyMap = entries;
	}

	public void save() 
	{
		LocalSettingsUtil.serializeXStream(this, new File(OSUtils.getClientInstallDir(),HISTORY_FILE_NAME_V3));
	}

	public void load() 
	{
		
		File file = new File(OSUtils.getClientInstallDir(), HISTORY_FILE_NAME_V3);
		if(file.exists())
		{
			// Deserializes into a separate LogonHistory and merges its map; file entries overwrite
			// in-memory entries with the same user ID, and others are kept.
			LogonHistory hist =  (LogonHistory)LocalSettingsUtil.deSerializeXStream(file, LogonHistory.class);
			
			if(hist != null)
			{
				historyMap.putAll(hist.getEntries());
			}
		}
		else
		{
			upgrade();
		}
		
	}

	/**
	 * Older files are deleted rather than converted, so their entries never reach the map.
	 */
	private void upgrade() 
	{
		
		//removes old version of history
		File file = new File(OSUtils.getClientInstallDir(), HISTORY_FILE_NAME);
		if(file.exists())
		{
			FileUtil.deleteFile(file);

		}
		
		//removes old version of history
		file = new File(OSUtils.getClientInstallDir(), HISTORY_FILE_NAME_V2);
		if(file.exists())
		{
			FileUtil.deleteFile(file);

		}
	}
	

	
}
