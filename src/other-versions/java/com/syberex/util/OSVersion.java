package com.syberex.util;

import java.util.StringTokenizer;

/**
 * OS and Java runtime version information
 */
class OSVersion {
    private static final int MAX_CHAR_ALLOWED = 8;
    public static final String MAC_PLATFORM = "Ma";
    public static final String WIN_PLATFORM = "Wi";
    public static final String UNKNOWN_PLATFORM = "Un";

    /**
     * Java os name and version
     */
    protected String javaOsName;
    protected String javaOsVersion;
    /**
     * Java runtime version
     */
    protected String javaVersion;

    /**
     * getCode returns the first constant, in declaration order, whose id begins the given string,
     * e.g. "10.10.5" gives Yosemite. Reordering or adding constants can therefore change which one
     * matches. A null argument throws NullPointerException.
     */
    public enum VersionCode {
        Leopard("Leopard", "10.5", "LE"),
        SnowLeopard("Snow Leopard", "10.6", "SL"),
        Lion("Lion", "10.7", "LI"),
        MountainLion("Mountain Lion", "10.8", "ML"),
        Mavericks("Mavericks", "10.9", "MA"),
        Yosemite("Yosemite", "10.10", "YO"),
        ElCapitan("El Capitan", "10.11", "EC"),
        Sierra("Sierra", "10.12", "SI"),
        HighSierra("High Sierra", "10.13", "HS"),
        Mojave("Mojave", "10.14", "MJ"),
        Catalina("Catalina", "10.15", "CA"),
        BigSur("Big Sur", "10.16", "BS"),
        WinXP("Windows XP", "5.1", "XP"),
        WinVista("Windows Vista", "6.0", "VI"),
        Win7("Windows 7", "6.1", "W7"),
        Win8("Windows 8", "6.2", "W8"),
        Win81("Windows 8.1", "6.3", "81"),
        Win10("Windows 10", "10.0", "10");
        private String osName;
        private String versionId;
        private String shortName;

        VersionCode(String osName, String versionId, String shortName) {
            this.osName = osName;
            this.versionId = versionId;
            this.shortName = shortName;
        }

        public String getOsName() {
            return osName;
        }

        public String getVersionId() {
            return versionId;
        }

        public String getShortName() {
            return shortName;
        }

        public static VersionCode getCode(String fromOSVersion) {
            for (VersionCode vc : VersionCode.values()) {
                if (fromOSVersion.startsWith(vc.getVersionId()) ||
                        fromOSVersion.equalsIgnoreCase(vc.getVersionId())) {
                    return vc;
                }
            }
            return null;
        }

    }

    /**
     * init is overridable and runs here, so an override executes before the subclass's own field
     * initializers.
     */
    public OSVersion() {
        init();
    }

    protected void init() {
        this.javaVersion = System.getProperty(OSUtils.JAVA_VERSION);
        this.javaOsVersion = System.getProperty(OSUtils.OS_VERSION);
        this.javaOsName = System.getProperty(OSUtils.OS_NAME);

    }

    /**
     * Returns the first two characters of getOsName, e.g. "Windows 10" gives "Wi" as WIN_PLATFORM.
     * An empty name gives "Un".
     */
    public String getPlatformCode() {
        String osName = getOsName();
        String code;

        if (StringUtil.isNotEmpty(osName)) {
            code = osName.substring(0, 2);
        } else {
            code = UNKNOWN_PLATFORM;
        }
        return code;
    }

    /**
     * get OS name, e.g. Windows XP
     *
     * @return OS name
     */
    public String getOsName() {
        return javaOsName;
    }

    /**
     * get OS version ID: os.version, windows xp: 5.1
     *
     * @return OS version id
     */
    public String getOsVersionID() {
        return javaOsVersion;
    }

    /**
     * Get JDK version, see: System property: java.version
     *
     * @return JDK full String
     */
    public String getJDKVersionStr() {
        return javaVersion;
    }

    /**
     * Running JDK short ver number
     * @return i.e 16, 17, 18 ...
     */
    public String getJDKShortVersionStr() {
        return
                OSUtils.JDKVer.getRunningJDKVer().getVerID() + "";
    }

    /**
     * OS and JDK version code: JDK short version + platform code + short OS name + JDK label.
     * It is limited to 8 char
     *
     * @return combined OS/JDK version code
     */
    public String getOSJDKVersion() {
        String shortOSName = getShortOSName();
        String platform = getPlatformCode();
        String jdkShortVer = getJDKShortVersionStr();
        String jdkVerLabel = OSUtils.JDKVerCodeLabelEnum.ofJDKVer(jdkShortVer).getLabel();
        StringBuffer verBuff = new StringBuffer();

        verBuff.append(jdkShortVer);
        verBuff.append(platform);
        verBuff.append(shortOSName);
        verBuff.append(jdkVerLabel);
        verBuff.setLength(8);

        return verBuff.toString().trim();
    }

    /**
     * Short name based on OS name
     *
     * @return up to 8 chars: first 3 chars of each word, the rest from the last word
     */
    protected String getShortOSName() {
        String nameStr = "";
        String osName = getOsName();
        StringTokenizer st = new StringTokenizer(osName, " ");
        String tok;
        int discount;
        int left = MAX_CHAR_ALLOWED - nameStr.length();

        // The loop stops once 8 characters are reached. For example, "Windows 10" gives "Win10"
        // and "Mac OS X" gives "MacOSX".
        while ((st.hasMoreTokens()) && (left > 0)) {
            tok = st.nextToken();
            discount = left;
            if (st.hasMoreTokens()) {
                discount = Math.min(3, left);
            }
            if (discount > tok.length()) {
                discount = tok.length();
            }
            nameStr += tok.substring(0, discount);
            left = MAX_CHAR_ALLOWED - nameStr.length();
        }

        return nameStr;
    }

    @Override
    public String toString() {
        return this.javaOsName + " " + this.javaOsVersion + " " + this.javaVersion;
    }
}
