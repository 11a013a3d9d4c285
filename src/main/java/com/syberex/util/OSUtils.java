/*
 * Static helpers that detect the platform from os.name, read the running Java version from
 * java.version, and build client paths under the directory named by the Syberex.Home system
 * property. initOSNameAndVersion must run before getOSName or getOSJDKVersion, because both read
 * the shared osVersion field that it fills. Image, doc, brand and cursor paths depend on ApplLog's
 * Eclipse and JNLP checks. Eclipse resolves them against a checkout two levels above user.dir,
 * JNLP returns bare relative names, and otherwise the install's root folder is used. JDKVer and
 * JDKVerCodeLabelEnum turn java.version into a two-digit id and a one-letter patch label.
 */
package com.syberex.util;

import com.syberex.logging.ApplLog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.UIManager;

/**
 * <B>Class Description </B><BR>
 * 
 * This class keeps OS related methods and strings
 * 
 **/

public class OSUtils
{
	public static final String SVG = ".SVG";

	public static final String  JPG   = ".JPG";

	private static final String USER_DIR  = "user.dir";
	
	private static final String DOC        = "doc";

	private static final String IMAGES     = "images";

	private static final String EXPLORER_EXE = "explorer.exe ";

	private static final String ROOT       = "root";

	private static final String SYBEREX_HOME       = "Syberex.Home";

	// OS ID
	public static final String WIN_ID = "Windows";

	public static final String MACX_ID = "Mac OS X";

	private static final String SPEED_DIAL_EXE = "speedDIAL";

	private static final String CATALOG_EXE = "igcatalog";

	public static final String JAVA_VERSION = "java.version";

	public static final String OS_VERSION = "os.version";

	public static final String OS_NAME = "os.name";

	public static final String SD_OS_VERSION = "speedDIAL.os.version";

	public static final String SD_OS_NAME = "speedDIAL.os.name";

	
	public static boolean isWindowsPlatform() {
		boolean isWindows = false;
		String osVersion = System.getProperty(OS_NAME);
		if (osVersion != null && osVersion.startsWith(WIN_ID)) {
			isWindows = true;
		}

		return isWindows;
	}
	



	public static final String LAF_WINDOWS = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

	public static final String LAF_WINDOWS_CLASSIC = "com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel";

	/**
	 * Test if the system running on a Windows Look and Feel
	 * 
	 * @return true if WindowsLookAndFeel, false otherwise
	 */
	public static boolean isWindowsLAF()
	{
		// Compares the exact class name, so WindowsClassicLookAndFeel (LAF_WINDOWS_CLASSIC) gives
		// false.
		return LAF_WINDOWS.equals(UIManager.getLookAndFeel().getClass().getName());
	}

	/**
	 * Test if the system running on a Macintosh system
	 * 
	 * @return true if Macintosh, false otherwise
	 */
	public static boolean isMacOSX()
	{
		boolean isMacIntosh = false;

		String osVersion = System.getProperty(OS_NAME);
		if (osVersion != null && osVersion.startsWith(MACX_ID))
		{
			isMacIntosh = true;
		}

		return isMacIntosh;

	}
	
	private static final String BRAND_DIR   = "brands";

	private static final String CURSOR_DIR  = "cursors";
	

	public static String getAudioDir()
	{
		// Joined with "/" whatever the platform separator is.
		return getClientRootDir() + "/audio";
	}

	  /**
     * Test if the system is running on Windows XP
     * 
     * @return
     */
    public static boolean isWindowsXP()
    {
        boolean isWinXP = false;
      
        String osVersion = System.getProperty(OS_VERSION);
        
        
        // The whole os.version must equal "5.1" (major "5", minor "1"); a longer value such as
        // "5.1.2600" does not match.
        if (OSVersion.VersionCode.WinXP.getVersionId().equals(osVersion))
        {
            isWinXP = true;
        }
        
        return isWinXP;
    }
    
    private static OSVersion osVersion = null;
    
    public static void initOSNameAndVersion()
    {
    	// Repeated calls do nothing once osVersion is set, so the platform choice and the
    	// published properties stay as first computed.
    	if (osVersion != null)
    	{
    		return;
    	}

    	// A plain OSVersion remains the result on platforms that are neither Mac nor Windows; on
    	// Mac or Windows it is replaced by the subclass, and constructing OSXVersion runs sw_vers.
    	osVersion = new OSVersion();
    	
    	if (isMacOSX()) 
    	{
    		osVersion = new OSXVersion();
    	}
    	else if (isWindowsPlatform())
    	{
    		osVersion = new WindowsVersion();
    	}
    	try
    	{
        	// Copies the detected version and name into speedDIAL.os.version and
        	// speedDIAL.os.name, so they can be read through System.getProperty.
        	System.getProperties().setProperty(SD_OS_VERSION, osVersion.getOsVersionID());
        	System.getProperties().setProperty(SD_OS_NAME, osVersion.getOsName());
    	}
    	catch (Throwable t)
    	{
    		// Ignore
    	}
    }
    
    public static void openFileExplorer(String path)
    {
    	String[] cmd = null;

        if (OSUtils.isWindowsPlatform())
        {
	        // Passing an array keeps a path with spaces as one argument; on other platforms cmd
	        // stays null and nothing is launched.
	        cmd = new String[] {"explorer.exe", path};
        }
        else if (OSUtils.isMacOSX())
        {
        	cmd = new String[] {"open", path};
        }
        
        if (cmd != null)
        {
        	try
        	{
        		// Failures are swallowed.
        		Runtime.getRuntime().exec(cmd);
        	}
        	catch (Throwable ignore)
        	{
        		// Not to show exception to end user
        	}
        }
    }
    
    /**
     * Return the OS name
     * 
     * @return
     */
    public static String getOSName()
    {
    	// Reads osVersion, so initOSNameAndVersion must have been called first.
    	return osVersion.getOsName();
    }
    
    /**
     * 
     * 
     * @return at most 8 characters
     */
    public static String getOSJDKVersion()
    {
    	return osVersion.getOSJDKVersion();
    }
    
    public static String getJDKVersionString()
    {
    	// For example "18" on 1.8, or "-1" when the version could not be parsed.
    	return JDKVer.getRunningJDKVer().getVerID() + "";
    }
    
	/**
	 * Value of the Syberex.Home system property
	 */
    public static String getClientInstallDir()
    {
    	return System.getProperty(SYBEREX_HOME);
    }
    
    /**
     * Full path of SpeedDIAL.exe
     * 
     * @return
     */
    public static String getSpeedDIALEXE()
    {
    	return getClientInstallDir() + File.separator + SPEED_DIAL_EXE;
    }
    
    /**
     * Full path of igcatalog.exe
     * 
     * @return
     */
    public static String getCatalogEXE()
    {
    	return getClientInstallDir() + File.separator + CATALOG_EXE;
    }
    
    public static String getClientRootDir()
    {
        return getClientInstallDir() + File.separatorChar + ROOT;
    }
    
    public static String getClientSSLDir()
    {
	    	// E.g. <install>/root/classes/com/syberex/ui/dial/sms, using the platform separator.
	    	String sslDir = getClientRootDir() + File.separatorChar 
	    			+ "classes" 
	    			+ File.separatorChar + "com" 
	    			+ File.separatorChar + "syberex" 
	    			+ File.separatorChar + "ui" 
	    			+ File.separatorChar + "dial" 
	    			+ File.separatorChar + "sms";
	    	return sslDir;
    }
    
    public static String getClientImageDir()
    {
    	// Eclipse takes precedence over JNLP when both checks are true.
    	if (ApplLog.isEClipseEnv())
    	{
    		return getRepositoryImageDir();
    	}
    	else if (ApplLog.isJNLPEnv())
    	{
    		// Under JNLP the bare relative name "images" is returned rather than a file-system
    		// path.
    		return IMAGES;
    	}
    	return getClientRootDir() + File.separatorChar + IMAGES;
    }
    
    public static String getRepositoryImageDir()
    {
    	return getLocalRepostoryDir() + File.separatorChar +  IMAGES;
    }
    
    
    private static String getLocalRepostoryDir()
    {
    	String root = System.getProperty(USER_DIR);
    	// Expects user.dir to be <base>/common/client and returns <base>, e.g.
    	// /work/sys/common/client gives /work/sys; user.dir needs at least two parent levels, or
    	// getParentFile returns null.
    	File client = new File(root);
    	File common = client.getParentFile();
    	File system = common.getParentFile();
    	
    	return system.getAbsolutePath();
    }

    public static String getSentDir()
    {
        return getClientInstallDir() + File.separatorChar  + "mail"+ File.separator + "sent";
    }

    public static String getImageCacheDir()
    {
        return getClientInstallDir() + File.separator + "imagecache";
    }

    public static String getDiagramImageCacheDir()
    {
         return getImageCacheDir() + File.separator + "diagram";
    }

    public static String getClientLogDir()
    {
        return getClientInstallDir() + File.separator + "logs";
    }

    public static String getClientDocDir()
    {
    	if (ApplLog.isEClipseEnv())
    	{
    		return getRepositoryDocDir();
    	}
    	else if (ApplLog.isJNLPEnv())
    	{
    		return DOC;
    	}
    	return getClientRootDir() + File.separator + DOC;
    }
    
    public static String getTempDir()
    {
    	String installDir = getClientInstallDir();
    	// Takes Syberex.Home as the parent of temp and creates the folder, including any missing
    	// parents, on first use.
    	File temp = new File(installDir, "temp");
    	if (!temp.exists())
    	{
    		temp.mkdirs();
    	}
    	
    	return temp.getAbsolutePath();

    }
    
	/**
	 * Return temp file without creating new file
	 * 
	 * @param prefix
	 * @param ext
	 * @return
	 */
    public static File getTempFileName(String prefix, String ext)
    {
    	String tempDir = getTempDir();
    	String datestr = getDateStampStr();
    	
    	// Only the File object is built, not the file itself; the stamp is to the second, so two
    	// calls with the same prefix and ext within one second give the same name, e.g.
    	// prefix_yyyy_MM_dd_HHmmss.ext.
    	return new File(tempDir, prefix + "_" + datestr + "." + ext);
    }
    
    private static String getDateStampStr()
	{
	      SimpleDateFormat dtFmt = new  SimpleDateFormat("yyyy_MM_dd_HHmmss");
	      Date date = new Date();
	      return dtFmt.format(date);
	}
    

    public static String getClientRootTablesDir()
    {
        return getClientRootDir() +  File.separator + "tables";
    }

    public static String getSVGFileNameAndExt(String lv1Fig)
    {
        // Upper-cases the whole name and appends ".SVG" only when it appears nowhere in it, e.g.
        // "fig1" gives "FIG1.SVG" and "a.svg" gives "A.SVG".
        lv1Fig = lv1Fig.toUpperCase();
        if (lv1Fig.indexOf(SVG) == -1 )
        {
            lv1Fig +=  SVG;
        }
        return lv1Fig;
    }
    
    public static String getRepositoryDocDir()
    {
    	return getLocalRepostoryDir() + File.separatorChar + "speedDIAL" + File.separatorChar + DOC;
    }
    
    public static String getBrandDir()
    {
    	if (ApplLog.isJNLPEnv())
    	{
    		// Under JNLP the path always uses "/", giving "images/brands"; elsewhere the platform
    		// separator is used.
    		return IMAGES + "/" + BRAND_DIR;
    	}
    	
    	return getClientImageDir() + File.separatorChar + BRAND_DIR;
    }
    
    public static String getCursorDir()
    {
    	if (ApplLog.isJNLPEnv())
    	{
    		// Same JNLP rule as getBrandDir, giving "images/cursors".
    		return IMAGES + "/" + CURSOR_DIR;
    	}
    	
    	return getClientImageDir() + File.separatorChar + CURSOR_DIR;
    }
    
    /**
     * Java Version: 
     * 15 - JDK 1.5
     * 16 - JDK 1.6
     * 17 - JDK 1.7
     * 	
     * 
     * @return
     */
    public static boolean isRunningJDK16Higher()
    {
    	JDKVer runningVer = JDKVer.getRunningJDKVer();
    	// True for any id above 15, including Ver_HI, and for any java.version not of the form 1.x.
    	return JDKVer.Ver_15.isLessThan(runningVer) || !System.getProperty(JAVA_VERSION).startsWith("1."); 
    }
    
    /**
     * Java Version: 
     * 15 - JDK 1.5
     * 16 - JDK 1.6
     * 17 - JDK 1.7
     * 	
     * 
     * @return
     */
    public static boolean isRunningJDK18Higher()
    {
    	// Ver_17 is the threshold because every id above 17 means Java 8 or newer.
    	JDKVer runningVer = JDKVer.getRunningJDKVer();
    	// True for any id above 17, including Ver_HI, and for any java.version not of the form 1.x.
    	return JDKVer.Ver_17.isLessThan(runningVer) || !System.getProperty(JAVA_VERSION).startsWith("1."); 
    }
    
	/**
	 * Java version as its first two digits, e.g. 18 for 1.8
	 */
	public static class JDKVer
	{
		
		public static final JDKVer Ver_NOT_SUPPORT = new JDKVer(-1);

		public static final JDKVer Ver_15 = new JDKVer(15);
		
		public static final JDKVer Ver_16 = new JDKVer(16);
		
		public static final JDKVer Ver_17 = new JDKVer(17);

		public static final JDKVer Ver_18 = new JDKVer(18);

		public static final JDKVer Ver_19 = new JDKVer(19);

		public static final JDKVer Ver_HI = new JDKVer(100);

		
		
		private int verID = -1;
		
		private JDKVer(int id)
		{
			this.verID = id;
		}
		
		public static JDKVer getVer(int ver)
		{
			// Maps ids below 15 to Ver_NOT_SUPPORT, 15 to 19 to their own constants, and anything
			// above 19 to Ver_HI.
			if (ver < Ver_15.getVerID())
			{
				return Ver_NOT_SUPPORT;
			}
			else if (Ver_15.getVerID() == ver)
			{
				return Ver_15;
			}
			else if (Ver_16.getVerID() == ver)
			{
				return Ver_16;
			}
			else if (Ver_17.getVerID() == ver)
			{
				return Ver_17;
			}
			else if (Ver_18.getVerID() == ver)
			{
				return Ver_18;
			}
			else if (Ver_19.getVerID() == ver)
			{
				return Ver_19;
			}
			else if (ver > Ver_19.getVerID())
			{
				return Ver_HI;
			}

			else
			{
				return Ver_NOT_SUPPORT;
			}
		}
		
		public boolean isEqual(JDKVer ver)
		{
			// Compares by id, which is needed because getRunningJDKVer returns a new instance
			// rather than one of the constants, so == would fail.
			return this.verID == ver.getVerID();
		}
		
		public boolean isLessThan(JDKVer ver)
		{
			return this.verID < ver.getVerID();
		}
		
		public boolean isHigher(JDKVer ver)
		{
			return this.verID > ver.getVerID();
		}

		public int getVerID()
		{
			return verID;
		}
		
		public static JDKVer getRunningJDKVer()
		{
	    	String jdkVer = System.getProperty(JAVA_VERSION);
	    	
	    	// Joins every dot-separated part and keeps the first two digits, e.g. "1.8.0_51" gives
	    	// "180_51", then "18", then 18.
	    	StringTokenizer st = new StringTokenizer(jdkVer, ".");
	    	
	    	StringBuffer jdkId = new StringBuffer();
	    	
	    	while (st.hasMoreTokens())
	    	{
	    		jdkId.append(st.nextToken());
	    	}
	    	
	    	// Will not support abnormal version
	    	try
	    	{
	    		// Major + Minor
	    		String id = jdkId.substring(0, 2);
	    		
	    		int rstId = Integer.parseInt(id);
	    		
	    		// A fresh JDKVer with the parsed id is returned even when the id is not in the
	    		// constant table; a java.version of "9" has only one character, so substring
	    		// throws and Ver_NOT_SUPPORT is returned.
	    		return new JDKVer(rstId);
	    	}
	    	catch (Throwable t)
	    	{
	    		return JDKVer.Ver_NOT_SUPPORT;
	    	}
		}
	}
    
    public static String suggestGC(String delim)
    {
        System.gc();
        // Groups digits in threes, e.g. 1234567 prints as "1,234,567".
        DecimalFormat df = new DecimalFormat ("###,###,###");
        // Used is total minus free, each read from Runtime after the gc request, e.g.
        // "<delim>1,000 free + 3,000 used = 4,000 total".
        return delim + df.format (Runtime.getRuntime ().freeMemory ()) + " free + "
        + df.format (Runtime.getRuntime ().totalMemory () - Runtime.getRuntime ().freeMemory ()) + " used = " 
            + df.format (Runtime.getRuntime ().totalMemory ()) + " total";
        
    }
    
    
    /**
     * Maps a Java 8 patch level from java.version to a one-letter label, which
     * OSVersion.getOSJDKVersion appends to its short version code.
     */
    public enum JDKVerCodeLabelEnum
    {
    	/**
    	 * JDK 1.8.0_51, 
    	 */
    	VER18_52 (18, "_51", "A"),
    	
    	VER18_0_111 (18, "_111", "B"),
    	
    	VER18_0_361 (18, "_361", "C"),
    	
    	VER_UNKNOWN (-1, "", "Z"),
    	;
    	private int javaVer;
    	
    	private String javaPatchVer;
    	
    	private String label;

    	JDKVerCodeLabelEnum(int javaVer, String patchVer, String label)
    	{
    		this.javaVer = javaVer;
    		
    		this.javaPatchVer = patchVer;
    		
    		this.label = label;
    	}
    	
		public static JDKVerCodeLabelEnum ofJDKVer(String jdkVer)
		{
	    	// The jdkVer argument supplies only the major id; the patch always comes from this
	    	// JVM's java.version.
	    	String fulljdkVer = System.getProperty(JAVA_VERSION);
	    	String patchVer = "";
	    	int index = fulljdkVer.lastIndexOf("_");
	    	if (index != -1)
	    	{
	    		// Keeps the underscore, e.g. "1.8.0_111" gives "_111", which together with id 18
	    		// selects VER18_0_111 and label "B".
	    		patchVer = fulljdkVer.substring(index);
	    	}
	    	
    		for (JDKVerCodeLabelEnum jdkLabelEnum : JDKVerCodeLabelEnum.values())
	    	{
	    		int jdk = -1;
	    		try
	    		{
	    			// A non-numeric id becomes -1, which in every case ends in VER_UNKNOWN.
	    			jdk = Integer.parseInt(jdkVer);
	    		}
	    		catch (Throwable t)
	    		{
	    			jdk = -1;
	    		}
	    		
	    		if (jdkLabelEnum.getJavaVer() == jdk && 
	    				StringUtil.safeCompare(jdkLabelEnum.getJavaPatchVer(), patchVer))
	    		{
	    			return jdkLabelEnum;
	    		}

	    	}
    		return VER_UNKNOWN;
		}
		
		
		public int getJavaVer()
		{
			return javaVer;
		}

		public void setJavaVer(int javaVer)
		{
			// Enum constants are shared by the whole JVM, so the setters change the values every
			// caller sees.
			this.javaVer = javaVer;
		}

		public String getJavaPatchVer()
		{
			return javaPatchVer;
		}

		public void setJavaPatchVer(String javaPatchVer)
		{
			this.javaPatchVer = javaPatchVer;
		}

		public String getLabel()
		{
			return label;
		}

		public void setLabel(String label)
		{
			this.label = label;
		}
    }
    
    public static boolean isWPDomain()
    {
    	// equalsIgnoreCase is false for null, so a missing USERDOMAIN or a non-Windows platform
    	// gives false.
    	return OSUtils.USERDOMAIN_VAL_WP.equalsIgnoreCase(getDomainName());
    }
    
    public static final String USERDOMAIN_KEY = "USERDOMAIN";
    
    public static final String USERDOMAIN_VAL_WP = "SYBEREX";
    
    private static String getDomainName()
    {
    	if (!OSUtils.isWindowsPlatform())
    	{
    		// USERDOMAIN is only consulted on Windows.
    		return "";
    	}
    	
    	try
    	{
	    	Map<String, String> env = System.getenv();
	    	return env.get("USERDOMAIN");
    	}
    	catch (Throwable t)
    	{
    		// ignore
    		return "";
    	}
    }
    
}
