package com.syberex.util;

import java.util.StringTokenizer;

/**
 * 
 * This class encapsulate the OS version differences
 * 
 */

class OSVersion
{
	/**
	 * Caps the length of getOSJDKVersion and sets the budget that getShortOSName fills.
	 */
	private static final int MAX_CHAR_ALLOWED = 8;
	
	public enum VersionCode
	{	
		Leopard      ("Leopard",      "10", "5", "LE"),
		SnowLeopard  ("Snow Leopard", "10", "6", "SL"),
		Lion         ("Lion",         "10", "7", "LI"),
		MountainLion ("Mountain Lion","10", "8", "ML"),
		Mavericks    ("Mavericks",    "10", "9", "MA"),
		Yosemite     ("Yosemite",     "10", "10", "YO"),
		ElCapitan    ("El Capitan",   "10", "11", "EC"),
		Sierra       ("Sierra"      , "10", "12", "SI"),
		HighSierra   ("High Sierra" , "10", "13", "HS"),
		Mojave       ("Mojave",       "10", "14", "MJ"),
		Catalina     ("Catalina",     "10", "15", "CA"),
		BigSur       ("Big Sur",      "11", "",   "BS"),
		Monterey     ("Monterey",     "12", "",   "MO"),
		Ventura      ("Ventura",      "13", "",   "VE"),
		
		WinXP        ("Windows XP",   "5",  "1",  "XP"),
		WinVista     ("Windows Vista","6",  "0",  "VI"),
		Win7         ("Windows 7",    "6",  "1",  "W7"),
		Win8         ("Windows 8",    "6",  "2",  "W8"),
		Win81        ("Windows 8.1",  "6",  "3",  "81"),
		Win10        ("Windows 10",   "10", "0",  "10"),
		Win11        ("Windows 11",  "10", "22000",  "11"),	
		;
		
		private String osName; 
		private String verMajor;
		private String verMinor;
		
		// verMajor + "." + verMinor, e.g. "10.10"
		private String versionId;
		
		private String shortName;
		
		
		VersionCode(String osName, String verMajor, String verMinor, String sname)
		{
			this.osName = osName;
			this.verMajor = verMajor;
			this.verMinor = verMinor;
			this.versionId = verMajor + "." + verMinor;
			this.shortName = sname;
		}

		public String getOsName()
        {
        	return osName;
        }


		public String getVerMajor()
        {
        	return verMajor;
        }


		public String getVerMinor()
        {
        	return verMinor;
        }

		public String getShortName()
		{
			return shortName;
		}
		
		/**
		 * The first constant in declaration order whose "major.minor" id begins ver wins, so order
		 * matters: "10.14" gives Mojave, "15.1" (macOS 15) none, and "10.0.22000"
		 * matches Win10 before Win11. Returns null when nothing matches; a null ver throws.
		 */
		public static VersionCode getCode(String ver)
		{
			for (VersionCode code : VersionCode.values())
			{
				if (ver.startsWith(code.getVersionId()) || ver.equalsIgnoreCase(code.getVersionId()))
				{
					return code;
				}
			}
			return null;
		}
		
		
		public String getVersionId()
		{
			return versionId;
		}
	}
	
    protected String javaOsName;
    
    protected String javaOsVersion;
    
    protected String javaVersion;
    
	public static final String MAC_PLATFORM = "Ma";
	public static final String WIN_PLATFORM = "Wi";
	public static final String UNKNOWN_PLATFORM = "Un";
   
    
    public OSVersion()
    {
        init();
    }
    
    
    protected void init()
    {
        javaVersion = System.getProperty(OSUtils.JAVA_VERSION);
        
        javaOsVersion = System.getProperty(OSUtils.OS_VERSION);
        
        javaOsName= System.getProperty(OSUtils.OS_NAME);
        
    }

	public String getPlatformCode()
    {
		String platformCode = UNKNOWN_PLATFORM;
		
	    	String platformName = getOsName();
	    	if (StringUtil.isNotEmpty(platformName))
	    	{
	    		// Uses the first two characters of the OS name, e.g. "Wi" for "Windows 10" as
	    		// WIN_PLATFORM, and "Un" when the name is empty.
	    		platformCode = platformName.substring(0, 2);
	    	}
	    	return platformCode;
		
    }

    public String getOsName()
    {
        return javaOsName;
    }
    
    
    public String getOsVersionID()
    {
    	return javaOsVersion;
    }
    
    public String getJDKVersionStr()
    {
      return javaVersion;
    }
    
    /**
     * Major, minor
     * 
     * @return
     */
    public String getJDKShortVersionStr()
    {
    	return OSUtils.JDKVer.getRunningJDKVer().getVerID() + "";
    }
    
    
    /**
     * JDK id + platform code + short OS name + label, cut to 8 characters. E.g. Linux on 1.8.0_51
     * gives "18" + "Li" + "Linux" + "A" = "18LiLinuxA" -> "18LiLinu".
     */
    public String getOSJDKVersion()
    {
    	String shortOSName = getShortOSName();
    	
    	String code = getPlatformCode();
    	
    	String short_jver = getJDKShortVersionStr(); // 17, 16
    	
    	String ver_ext = OSUtils.JDKVerCodeLabelEnum.ofJDKVer(short_jver).getLabel();
    	
    	StringBuffer sb = new StringBuffer();
    	
    	sb.append(short_jver);
    	
    	sb.append(code);
    	
    	sb.append(shortOSName);

    	sb.append(ver_ext);
    	
    	sb.setLength(MAX_CHAR_ALLOWED);
    	
    	return sb.toString().trim();
    }
    
    /**
     * Each non-final token gives up to 3 characters, and the last token fills what is left of 8,
     * e.g. "Windows Server 2019" -> "Win" + "Ser" + "20". A middle token takes no more than what is
     * left, so the result stays within 8. A null name throws.
     */
    protected String getShortOSName()
    {
    	String shortOSName = "";
    	
    	String osName = getOsName();
    	
    	StringTokenizer st = new StringTokenizer(osName, " ");
    	String temp = "";
    	
    	// Up to 3 characters of each token, the last token fills the remaining space
    	while(st.hasMoreTokens() && (temp = "") != null)
    	{
    		
    		int remain = MAX_CHAR_ALLOWED - shortOSName.length();
    		
    		if (remain <= 0)
    		{
    			break;
    		}
    		
    		String token = st.nextToken();
    		
    		int s = st.hasMoreTokens() ? Math.min(3, remain) : remain;
    		s = s > token.length() ? token.length() : s;
    		
    		temp = temp + token.substring(0, s);
    		
    		shortOSName += temp;
    		
    		
    	}
    	
    	return shortOSName;
    }
    
    
	public String toString()
    {
		return javaOsName + " " + javaOsVersion + " " + javaVersion;
    }
}
