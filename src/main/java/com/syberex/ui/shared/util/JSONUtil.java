/*
 * Writes objects to JSON files with Gson, reads them back, and dumps objects as JSON strings for
 * debugging. Before writing the real file, both writers serialize the whole object once to a
 * sibling ".tmp" file through checkFreeDiskspace, and they skip the real write if that trial
 * fails. Errors are logged through ApplLog or swallowed, and none is rethrown, so callers learn of
 * a failure only from the file's state or a null read.
 */
package com.syberex.ui.shared.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonWriter;
import com.syberex.logging.ApplLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Type;

public	class	JSONUtil
{
	static	public	void	writeJSONPretty(Object o, Type	type, File toFile)
	{
		writeJSONPretty(buildGson(), o, type, toFile);
	}
	/**
	 * A null object or a failed trial write returns at once and leaves any existing target file
	 * untouched.
	 */
	static	public	void	writeJSONPretty(Gson gson, Object o, Type	type, File toFile)
	{
		if (o == null)
		{
			return;
		}
		if (!checkFreeDiskspace(gson, o, type, toFile))
		{
			return;
		}
		JsonWriter jw = null;
		try
		{
			if (!toFile.exists())
			{
				toFile.createNewFile();
			}
			jw = new JsonWriter(new PrintWriter(new BufferedWriter(new FileWriter(toFile))));
			// The two-space indent is set on the writer, so the output is indented even when the
			// supplied Gson is not pretty-printing.
			jw.setIndent("  ");
			gson.toJson(o, type, jw);
			jw.close();
		}
		catch	(Throwable t)
		{
			ApplLog.getLogger(JSONUtil.class).error("", t);
		}
		finally
		{
			// Also closes the writer when an exception struck before the close in the try block,
			// and ignores any IOException from that close.
			if (jw != null)
			{
				try
				{
					jw.close();
				}
				catch	(IOException io)
				{
				}
			}
		}
	}
	static	public	Gson	buildGson()
	{
		return new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
	}
	/**
	 * Returns false on any Throwable, including a serialization failure and not only a full disk.
	 * For example, "data.json" is tried as "data.json.tmp" in the same directory, or in the
	 * working directory if toFile has no parent. deleteOnExit backs up the delete that follows the
	 * write.
	 */
	static	public	boolean	checkFreeDiskspace(Gson gson, Object o, Type	type, File toFile)
	{
		File	newFile	= null;
		JsonWriter jw = null;
		try
		{
			File	dir	= toFile.getParentFile();
			String	nn	= toFile.getName() + ".tmp";
			newFile	= new File(dir, nn);
			newFile.deleteOnExit();
			jw = new JsonWriter(new PrintWriter(new BufferedWriter(new FileWriter(newFile))));
			gson.toJson(o, type, jw);
			jw.close();
			newFile.delete();
		}
		catch	(Throwable t)
		{
			if (jw != null)
			{
				try
				{
					jw.close();
				}
				catch	(IOException io)
				{
				}
			}
			if (newFile != null)
			{
				newFile.delete();
			}
			return false;
		}
		return true;
	}
	static	public	void	writeJSON(Object o, Type	type, File toFile)
	{
		if (o == null)
		{
			return;
		}
		// Compact output with HTML escaping off, matching buildGson apart from pretty printing.
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		if (!checkFreeDiskspace(gson, o, type, toFile))
		{
			return;
		}
		JsonWriter jw = null;
		try
		{
			if (!toFile.exists())
			{
				toFile.createNewFile();
			}
			jw = new JsonWriter(new PrintWriter(new BufferedWriter(new FileWriter(toFile))));
			gson.toJson(o, type, jw);
			jw.close();
		}
		catch	(Throwable t)
		{
			ApplLog.getLogger(JSONUtil.class).error("", t);
		}
		finally
		{
			if (jw != null)
			{
				try
				{
					jw.close();
				}
				catch	(IOException io)
				{
				}
			}
		}
	}
	static	public	Object	readJSON(Type type, File fromFile)
	{
		return	readJSON(new GsonBuilder().create(), type, fromFile);
	}
	static	public	Object	readJSON(Gson gson, Type type, File fromFile)
	{
		// A null or missing file yields null without logging. A parse or read error is logged and
		// also yields null.
		if	(fromFile == null || !fromFile.exists())
		{
			return null;
		}
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new FileReader(fromFile));
			return gson.fromJson(reader, type);
		}
		catch	(Throwable t)
		{
			ApplLog.getLogger(JSONUtil.class).error("", t);
			return	null;
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch	(IOException io)
				{
				}
			}
		}
	}
	/**
	 * Returns "" on any failure. Unlike the writers, these Gson instances keep HTML escaping on.
	 */
	static	public	String	debugJSON(Object obj, boolean pretty)
	{
		Gson gson = null;
		try
		{
			if (!pretty)
			{
				gson = new GsonBuilder().create();
			}
			else
			{
				gson = new GsonBuilder().setPrettyPrinting().create();
			}
			return gson.toJson(obj);
		}
		catch	(Throwable t)
		{
			return	"";
		}
	}
	static	public	void	sysOut(Object obj)
	{
		System.out.println(debugJSON(obj, true));
	}
}
