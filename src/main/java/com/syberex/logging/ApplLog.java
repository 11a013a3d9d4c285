/*
 * Sets up log4j for the application. It resolves a home directory from the Syberex.Home system
 * property or under user.home, copies a packaged default log4j.properties or log4j.xml there when
 * none exists, and configures log4j from it. initialize or initDefaultUserHomeLogging create the
 * single instance, whose constructor does the properties setup. initFulfillLogger does the XML
 * setup and can add per-customer appenders through Log4jXmlConfigHelper. The home property is
 * shared state: getInstallDir writes it when it is missing, so whichever method runs first fixes
 * the directory for the rest. The class also reads environment flags, can route System.out and
 * System.err into the log, and times code sections through one shared TimeMeter.
 */
package com.syberex.logging;

import com.syberex.util.FileUtil;
import com.syberex.util.MathUtil;
import com.syberex.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Static entry point for log4j setup: works out the SYBEREX home directory, seeds log4j config
 * files there and holds the method timing helpers.
 */
public class ApplLog {
	/**
	 * System property keys. Each is*Env check counts a flag as set only when its value is "true",
	 * ignoring case; an unset key reads as "false".
	 */
	private static final String ECLIPSE_ENV = "Eclipse";
	private static final String LOCAL_CONTACT_SERVER = "localContactServer";

	private static final String LOGS_DIR = "logs";
	private static final String DEV_ENV = "DevEnvOnly";
	private static final String TEST_ENV = "TestEnv";
	public static final String JNLP_ENV = "JnlpEnv";
	private static final String UI_DEBUG_CATEGORY = "UIDebugCategory";
	private static final String LOG4J_XML = "log4j.xml";
	private static final String DOT_SYBEREX_DIR = "syberex";
	private static final String USER_HOME = "user.home";
	private static final String SYBEREX_HOME = "Syberex.Home";
	private static final String LOG4J_PROPERTIES = "log4j.properties";
	public static final String JNLP_DIR = "JNLP.Dir";
	/**
	 * Absolute classpath resources, copied into the home directory only when no file of that name
	 * is there yet, so edits made to the copied file are kept.
	 */
	private static final String LOG4J_PROP_PKG_FILE = "/com/syberex/logging/log4j.properties";
	private static final String LOG4J_XML_PKG_FILE = "/com/syberex/logging/" + LOG4J_XML;
	public static final String PER_ACCOUNT_LOGGER = "PerCustomerLogger";
	public static final String INIT_LOG4J_CONFIG = "WorldPacLog4JInit";

	/**
	 * Once non-null, log4j has been configured from the properties file, and later initialize
	 * calls do nothing.
	 */
	private static ApplLog instance;

	/**
	 * One meter for every startTime and endTime call, keyed by trace key, so two timings that use
	 * the same key overwrite each other.
	 */
	private static TimeMeter timedLogging = new TimeMeter();

	/**
	 * The first call builds the instance, and its constructor configures log4j.
	 */
	public static void initialize() {
		if (instance == null) {
			instance = new ApplLog();
		}
	}

	/**
	 * Unlike getInstallDir, the default here never adds the JNLP sub directory. A failed mkdirs is
	 * only printed, and setup goes on.
	 */
	public static void initDefaultUserHomeLogging() {
		String homeDir = getSYBEREXHomeDir();
		// Initialize SYBEREX home directory from java sys property, if not
		// found then create default directory under user home
		if (StringUtil.isEmpty(homeDir)) {
			String defaultHomeDir = System.getProperty(USER_HOME) + File.separator + DOT_SYBEREX_DIR;
			homeDir = defaultHomeDir;
			// Stored before createOutDir runs, so getInstallDir returns this value instead of
			// computing its own.
			System.getProperties().put(SYBEREX_HOME, homeDir);
		}
		File homeDirFile = new File(homeDir);
		if (!homeDirFile.exists())
			if (!homeDirFile.mkdirs())
				System.err.println("Error : Failed to create home directory " + homeDir);
		createOutDir();
		if (instance == null) {
			instance = new ApplLog();
		}
	}

	public static String getSYBEREXHomeDir() {
		return System.getProperties().getProperty(SYBEREX_HOME);
	}

	private static Category getCategory(String catName) {
		return Category.getInstance(catName);
	}

	/**
	 * Changes only the running log4j category; changeAndSaveLogLevel is what writes the level to
	 * disk.
	 */
	private static void setLevel(LogCategory cat, LogLevel level) {
		Category log4jCat = getCategory(cat.getCategoryName());
		String logCat = log4jCat.getName();
		log4jCat.setLevel(level.getLog4JLevel());
	}

	/**
	 * Sets log level and saves to properties file for that category.
	 * 
	 * @param cat
	 * @param level
	 */
	public static void changeAndSaveLogLevel(LogCategory cat, LogLevel level) {
		setLevel(cat, level);
		String homeDir = getSYBEREXHomeDir();
		// With no home property there is no file to update, but the in-memory level set above
		// still applies.
		if (homeDir == null)
			return;
		String propFileName = LOG4J_PROPERTIES;
		File propFile = new File(homeDir, propFileName);
		StringBuffer content = new StringBuffer();
		try {
			// If the file is missing or unreadable, the catch below returns and leaves the file
			// untouched.
			String propString = FileUtil.readInputStreamToString(new FileInputStream(propFile));
			String[] props = propString.split("\n");
			// Every line that contains the category name is rewritten, child categories and
			// comment lines included. Only the text before the first "=" is kept, so
			// "log4j.logger.com.syberex=INFO, A1" becomes "log4j.logger.com.syberex=DEBUG".
			for (String prop : props) {
				String newProp = prop;
				if (prop.contains(cat.getCategoryName())) {
					String[] loglevelPair = prop.split("=");
					newProp = loglevelPair[0] + "=" + level.toString();
				}
				content.append(newProp).append("\n");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}
		// Each line is written back ending in "\n", the last one included.
		FileUtil.writeStrContentToFile(content.toString(), homeDir, propFileName);
	}

	/**
	 * Creates log dir for the entire app 1) Create the log4j properties file
	 * under user home area 2) Creates log sub dir with log file
	 */
	private ApplLog() {
		initLogging();
	}

	/**
	 * Configures application logging from log4j.properties
	 */
	private void initLogging() {
		// The path comes from getInstallDir, which may store Syberex.Home as a side effect.
		String log4JPropertiesFileName = getLog4JPropertiesFileName();
		if (!new File(log4JPropertiesFileName).exists()) {
			writePropfile(log4JPropertiesFileName, LOG4J_PROP_PKG_FILE);
		}
		// Runs before configure, so in a JNLP environment the logs directory already exists when
		// log4j reads the file.
		makeJNLPDirs();
		PropertyConfigurator.configure(log4JPropertiesFileName);
	}

	private void makeJNLPDirs() {
		try {
			if (isJNLPEnv())
				createOutDir();
		} catch (Exception e) {
			// ignored
		}
	}

	private static void createOutDir() {
		String installDir = getInstallDir();
		File outDirFile = new File(installDir, LOGS_DIR);
		if (!outDirFile.exists()) {
			outDirFile.mkdirs();
		}
	}

	private static String getLog4JPropertiesFileName() {
		String propDir = getLogPropertiesDir();
		return propDir + File.separator + LOG4J_PROPERTIES;
	}

	/**
	 * Creates the install directory if needed and returns it in its "/" form.
	 */
	public static String getLogPropertiesDir() {
		String installDir = getInstallDir();
		File installDirFile = new File(installDir);
		if (!installDirFile.exists())
			installDirFile.mkdirs();
		return installDir;
	}

	public static String getLogsOutputDir() {
		String installDir = getInstallDir();
		File outDirFile = new File(installDir, LOGS_DIR);
		if (!outDirFile.exists())
			outDirFile.mkdirs();
		// java.io.File normalises separators, so on Windows the absolute path uses backslashes
		// again.
		return outDirFile.getAbsolutePath();

	}

	private static String getLog4JXMLFileName() {
		String propDir = getLogPropertiesDir();
		return propDir + File.separator + LOG4J_XML;
	}

	/**
	 * The home property wins. Otherwise user.home plus "syberex" is used, with the JNLP.Dir sub
	 * dir (default "speedDIAL_JNLP") added in a JNLP environment. The result is stored back so
	 * later calls agree. Backslashes become "/", so "C:\home\worldpac" gives "C:/home/syberex".
	 */
	private static String getInstallDir() {
		String installDir = System.getProperty(SYBEREX_HOME);
		if (installDir == null) {
			installDir = System.getProperty(USER_HOME) + File.separator + DOT_SYBEREX_DIR;

			if (ApplLog.isJNLPEnv()) {
				String jnlpDir = System.getProperty(JNLP_DIR, "speedDIAL_JNLP");
				installDir = installDir + File.separator + jnlpDir;
			}
			// The value is stored before the replace below, so the property keeps the platform
			// separator while callers get the "/" form. For example, with user.home "/u", JnlpEnv
			// true and no JNLP.Dir set, the stored value is "/u/syberex/speedDIAL_JNLP".
			System.getProperties().put(SYBEREX_HOME, installDir);
		}
		installDir = installDir.replace("\\", "/");
		return installDir;
	}

	private static void writePropfile(String targetFile, String pkgFile) {
		InputStream istream = ApplLog.class.getResourceAsStream(pkgFile);
		copyFile(istream, targetFile);
	}

	private static void copyFile(InputStream inStream, String path) {
		try {
			// An IOException is only printed. The caller then configures log4j from whatever file
			// exists at that path.
			FileUtil.copyInputStream(inStream, new FileOutputStream(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static org.apache.commons.logging.Log getLogger(Class clazz) {
		return LogFactory.getLog(clazz);
	}

	/**
	 * Configures log4j directly from the given path and leaves the instance and the home property
	 * alone.
	 */
	public static void initLogger(String propFileName) {
		PropertyConfigurator.configure(propFileName);
	}

	public static void initFulfillLogger(String customerName) {
		String installDir = getInstallDir();
		// Stores the "/" form returned by getInstallDir, so ${Syberex.Home} in the XML resolves
		// to it.
		System.getProperties().put(SYBEREX_HOME, installDir);
		String log4JPropertiesFileName = getLog4JXMLFileName();
		if (!new File(log4JPropertiesFileName).exists()) {
			writePropfile(log4JPropertiesFileName, LOG4J_XML_PKG_FILE);
		}
		// Only "true", trimmed and ignoring case, turns on per-customer output; any other value
		// uses the XML file unchanged.
		String perCustomerLoggerProp = System.getProperty(PER_ACCOUNT_LOGGER, "false");
		if (perCustomerLoggerProp != null && "true".equalsIgnoreCase(perCustomerLoggerProp.trim())) {
			// Set before the helper runs, because it expands ${...} variables in the appender's
			// File value from system properties.
			System.getProperties().put("customer_name", customerName);
			DOMConfigurator.configure(Log4jXmlConfigHelper.getConfigElement(log4JPropertiesFileName, customerName));
		} else {
			DOMConfigurator.configure(log4JPropertiesFileName);
		}
	}

	/**
	 * Both streams share one autoflushing PrintStream, so every chunk written to either one
	 * becomes a separate INFO entry in the log.
	 */
	public static void redirectSytemOut() {
		ByteArrayOutputStreamExt baos = new ByteArrayOutputStreamExt();
		PrintStream ps = new PrintStream(baos, true);
		System.setErr(ps);
		System.setOut(ps);
	}

	/**
	 * The level is reset on every call from the current DevEnvOnly flag, so a toggleDevEnv takes
	 * effect the next time this is called.
	 */
	public static final org.apache.commons.logging.Log getUILog() {
		if (isDevEnv()) {
			Category.getInstance(UI_DEBUG_CATEGORY).setLevel(Level.DEBUG);
		} else {
			Category.getInstance(UI_DEBUG_CATEGORY).setLevel(Level.INFO);
		}
		return org.apache.commons.logging.LogFactory.getLog(UI_DEBUG_CATEGORY);
	}

	public static final boolean isDevEnv() {
		try {
			// The Throwable catch covers a SecurityException raised when reading the property is
			// not allowed.
			String devProperty = System.getProperty(DEV_ENV, "false");
			return "true".equalsIgnoreCase(devProperty);
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * Both flags get the same flipped value. isTestEnv stays true whenever the dev flag is set.
	 */
	public static final void toggleDevEnv() {
		boolean isTestEnv = !isDevEnv();
		System.getProperties().put(DEV_ENV, "" + isTestEnv);
		System.getProperties().put(TEST_ENV, "" + isTestEnv);
	}

	public static final boolean isLocalContactServerDev() {
		try {
			String devProperty = System.getProperty(LOCAL_CONTACT_SERVER, "false");
			return "true".equalsIgnoreCase(devProperty);
		} catch (Throwable t) {
			return false;
		}
	}

	public static final boolean isTestEnv() {
		try {
			String devProperty = System.getProperty(TEST_ENV, "false");
			return "true".equalsIgnoreCase(devProperty) || isDevEnv();
		} catch (Throwable t) {
			return false;
		}
	}

	public static final boolean isEClipseEnv() {
		try {
			String devProperty = System.getProperty(ECLIPSE_ENV, "false");
			return "true".equalsIgnoreCase(devProperty);
		} catch (Throwable t) {
			return false;
		}
	}

	public static final boolean isJNLPEnv() {
		try {
			String devProperty = System.getProperty(JNLP_ENV, "false");
			return "true".equalsIgnoreCase(devProperty);
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * Logs the current call stack at INFO with an empty message, using an exception that is never
	 * thrown.
	 */
	public static void printStackTrace(Class clazz) {
		Exception e = new Exception();
		getLogger(clazz).info("", e);
	}

	/**
	 * The key is the class and method of the first stack frame whose class is the caller's runtime
	 * class. For example, a call from com.a.Foo.load gives "com.a.Foo.load". endTime must be
	 * called from the same method to get the same key.
	 */
	public static void startTime(Object caller) {
		// When TimeMeter's logger is not at DEBUG, the stack walk and the timing are both skipped.
		if (isTimeLogEnabled()) {
			String traceKey = getCallingMethodName(caller);
			timedLogging.start(traceKey);
		}
	}

	public static void endTime(Object caller) {
		if (isTimeLogEnabled()) {
			String traceKey = getCallingMethodName(caller);
			// end returns -1 when no start is stored, for example when debug was switched on
			// between the start and end calls.
			long time = timedLogging.end(traceKey);
			getLogger(TimeMeter.class).debug("Execution time of " + traceKey + " : " + MathUtil.toHoursMinutesSeconds(time));
		}
	}

	private static boolean isTimeLogEnabled() {
		return getLogger(TimeMeter.class).isDebugEnabled();
	}

	private static String getCallingMethodName(Object caller) {
		Exception e = new Exception();
		for (StackTraceElement stackElm : e.getStackTrace()) {
			String className = stackElm.getClassName();
			if (className.equals(caller.getClass().getName())) {
				String methodName = stackElm.getMethodName();
				return className + "." + methodName;
			}
		}
		// No matching frame gives the key "", which all such callers then share.
		return "";
	}

	/**
	 * The caller chooses the key. A second start with the same key before its end replaces the
	 * first start time.
	 */
	public static void startTime(String traceKey) {
		if (isTimeLogEnabled())
			timedLogging.start(traceKey);
	}

	public static void endTime(String traceKey) {
		if (isTimeLogEnabled()) {
			long time = timedLogging.end(traceKey);
			getLogger(TimeMeter.class).debug("Execution time of " + traceKey + " : " + MathUtil.toHoursMinutesSeconds(time));
		}
	}

	public enum LogCategory {
		/**
		 * The name is matched as a substring of each properties line in changeAndSaveLogLevel.
		 */
		SYBEREX("com.syberex");
		private String logCat;

		LogCategory(String logCat) {
			this.logCat = logCat;
		}

		public String getCategoryName() {
			return logCat;
		}
	}

	public enum LogLevel {
		/**
		 * The enum name, written by changeAndSaveLogLevel through toString, is the level text
		 * log4j reads back from the file.
		 */
		ERROR(Level.ERROR), WARN(Level.WARN), INFO(Level.INFO), DEBUG(Level.DEBUG);

		private Level log4JLevel;

		LogLevel(Level log4jLev) {
			this.log4JLevel = log4jLev;
		}

		public Level getLog4JLevel() {
			return log4JLevel;
		}

		/**
		 * Any level outside the four listed, including FATAL, TRACE and null, maps to ERROR.
		 */
		public static LogLevel toLogLevel(Level level) {
			if (Level.DEBUG.equals(level))
				return DEBUG;
			else if (Level.INFO.equals(level))
				return INFO;
			else if (Level.WARN.equals(level))
				return WARN;
			else if (Level.ERROR.equals(level))
				return ERROR;
			else {
				return ERROR;
			}
		}
	}
}
