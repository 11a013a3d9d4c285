package com.syberex.logging;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Plain text log file, with optional deletion of older files that share its base name and suffix.
 */
public class Log {

	public PrintStream psLog;

	protected BufferedOutputStream buffOutStream;

	protected FileOutputStream fileOutStream;

	Calendar calendar = Calendar.getInstance();

	static DateFormat logTimeFormatter = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Logger constructor creates a text log in the working environment' log
	 * directory
	 * 
	 * @param logDir
	 *            String, base directory; the log goes to its "logs" sub dir
	 *            when that can be used
	 * @param fileName
	 *            String, name of the log file
	 * @param generations
	 *            int, number of older log files to keep rolling, 0 for none
	 * @throws IOException
	 */
	public Log(String logDir, String fileName, int generations) throws IOException {
		try {
			String finalLogDirName = getLogDir(logDir);
			// The base is the name up to the first '_' and the suffix is the text after the last
			// '.', so "app_01.log" gives base "app" and suffix "log". Names lacking either skip
			// rolling. A failed roll, such as generations above 9, is printed and the file is
			// still opened.
			if (generations > 0) {
				int dot = -1;
				int underscore = -1;
				dot = fileName.lastIndexOf('.');
				if (dot > -1)
				{
					String sfx = fileName.substring(dot + 1, fileName.length());
					underscore = fileName.indexOf('_');
					if (underscore > -1) {
						String sBase = fileName.substring(0, underscore);
						RollLogFile rollLog = new RollLogFile();

						try {
							rollLog.roll(finalLogDirName, sBase, sfx, generations);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							rollLog = null;
						}
					}
				}
			}

			// Opening truncates any existing file of the same name.
			fileOutStream = new FileOutputStream(finalLogDirName + File.separatorChar + fileName);
			buffOutStream = new BufferedOutputStream(fileOutStream);

			psLog = new PrintStream(buffOutStream, true);

		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}
	}// end Log constructor

	/**
	 * Uses the "logs" sub dir, creating only its last level; if that fails, the base directory
	 * itself is used.
	 */
	public static String getLogDir(String logDir) {
		String logPath = logDir + "/" + "logs";
		File f = new File(logPath);
		if (f.exists() && f.isDirectory()) {
			return logPath;
		} else {
			if (f.mkdir()) {
				return logPath;
			} else {
				return logDir;
			}
		}
	}// end

	public void toLog(String msg) {
		Date logged = new Date();
		String stamp;
		synchronized (logTimeFormatter) {
			calendar.setTime(logged);
			stamp = logTimeFormatter.format(calendar.getTime());
		}
		psLog.println(stamp + " - " + Thread.currentThread().getName() + " : " + msg);
		psLog.flush();

	}// end toLog method

	public void toLog(String msg, Exception ex) {
		Date logged = new Date();
		String stamp;
		synchronized (logTimeFormatter) {
			calendar.setTime(logged);
			stamp = logTimeFormatter.format(calendar.getTime());
		}
		psLog.println(stamp + " - " + Thread.currentThread().getName() + " : " + msg);
		ex.printStackTrace(psLog);
	}// end toLog

	public void toLog(String msg, Error err) {
		Date logged = new Date();
		String stamp;
		synchronized (logTimeFormatter) {
			calendar.setTime(logged);
			stamp = logTimeFormatter.format(calendar.getTime());
		}
		psLog.println(stamp + " - " + Thread.currentThread().getName() + " : " + msg);
		err.printStackTrace(psLog);
	}// end toLog(Error)

	public void close() {
		psLog.close();
	}// end close method

	public BufferedOutputStream getBuffOutStream() {
		return this.buffOutStream;
	}// end getBuffOutStream()

	public PrintStream getPrintStream() {
		return this.psLog;
	}
}// end Log class
