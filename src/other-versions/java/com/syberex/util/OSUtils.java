/*
 * Static helpers that identify the client OS and Java runtime from system properties, build client
 * directory paths under the Syberex.Home property, and open a folder in the platform file browser.
 * The one shared state is osVersion. initOSNameAndVersion picks a Windows, macOS or generic
 * OSVersion once and copies its version id and name into speedDIAL.* system properties. getOSName
 * and getOSJDKVersion read osVersion, so they need that call first. JDKVer turns java.version into
 * a two-digit id that the JDK checks compare, and JDKVerCodeLabelEnum maps a major id plus patch
 * suffix to a one-letter label.
 */
package com.syberex.util;

import com.syberex.logging.ApplLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.UIManager;

/**
 * This class collects client OS related functions
 */
public class OSUtils {
    public static final String SVG = ".SVG";
    public static final String JPG = ".JPG";

    private static final String USER_DIR = "user.dir";
    private static final String DOC = "doc";
    private static final String IMAGES = "images";
    private static final String EXPLORER_EXE = "explorer.exe ";
    private static final String ROOT = "root";
    private static final String SYBEREX_HOME = "Syberex.Home";
    public static final String WIN_ID = "Windows";
    public static final String MACX_ID = "Mac OS X";
    private static final String SPEED_DIAL_EXE = "speedDIAL";
    private static final String CATALOG_EXE = "igcatalog";
    public static final String JAVA_VERSION = "java.version";
    public static final String OS_VERSION = "os.version";
    public static final String OS_NAME = "os.name";

    public static final String SD_OS_VERSION = "speedDIAL.os.version";
    public static final String SD_OS_NAME = "speedDIAL.os.name";

    public static final String USERDOMAIN_KEY = "USERDOMAIN";
    public static final String USERDOMAIN_VAL_WP = "SYBEREX";

    public static final String LAF_WINDOWS = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    public static final String LAF_WINDOWS_CLASSIC = "com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel";
    private static final String BRAND_DIR = "brands";
    private static final String CURSOR_DIR = "cursors";

    /**
     * Stays null until initOSNameAndVersion runs. Before that, getOSName and getOSJDKVersion throw
     * NullPointerException.
     */
    private static OSVersion osVersion = null;

    public static boolean isWindowsPlatform() {
        String os = System.getProperty(OS_NAME);

        // Tests only the prefix of os.name, so any name starting with "Windows" counts. A missing
        // property gives false.
        if (null != os && os.startsWith(WIN_ID)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWindowsLAF() {

        // Compares the exact class name, so the classic Windows look and feel, a different class,
        // gives false.
        return LAF_WINDOWS.equals(UIManager.getLookAndFeel().getClass().getName());
    }

    public static boolean isMacOSX() {
        String os = System.getProperty(OS_NAME);

        if (null != os && os.startsWith(MACX_ID)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getAudioDir() {

        return OSUtils.getClientRootDir() + "/audio";

    }

    /**
     * Checks the OS version (os.version) against the Windows XP id (5.1)
     *
     * @return true if the OS version is Windows XP
     */
    public static boolean isWindowsXP() {
        String osVersionId = null;
        osVersionId = System.getProperty(OS_VERSION);

        // Needs os.version to equal "5.1" exactly; for example, "5.1.2600" does not match. A
        // missing property gives false.
        if (OSVersion.VersionCode.WinXP.getVersionId().equals(osVersionId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the first call does any work; later calls return at once. Platforms other than macOS
     * and Windows keep the generic OSVersion created first.
     */
    public static void initOSNameAndVersion() {
        if (null != osVersion) {
            return;
        }
        osVersion = new OSVersion();
        if (OSUtils.isMacOSX()) {
            osVersion = new OSXVersion();
        } else if (OSUtils.isWindowsPlatform()) {
            osVersion = new WindowsVersion();
        }
        try {
            // Properties rejects null keys and values with NullPointerException. This catch drops
            // that and any other failure, so the speedDIAL properties may stay unset.
            System.getProperties().setProperty(SD_OS_VERSION, osVersion.getOsVersionID());
            System.getProperties().setProperty(SD_OS_NAME, osVersion.getOsName());
        } catch (Throwable t) {
        }
    }

    public static void openFileExplorer(String sFolder) {
        String cmd = "";
        if (isWindowsPlatform()) {
            cmd = EXPLORER_EXE + sFolder;
        } else if (isMacOSX()) {
            cmd = "open " + sFolder;
        }
        if (StringUtil.isNotEmpty(cmd)) {
            try {
                // Splits off the program name before the first space ("explorer.exe" or "open")
                // and passes the folder as a separate argument, so a path with spaces stays one
                // argument. On other platforms cmd stays empty and nothing is run. Launch failures
                // are ignored.
                Runtime.getRuntime().exec(new String[] {cmd.substring(0, cmd.indexOf(' ')), sFolder});
            } catch (Throwable ioe) {
            }
        }
    }

    public static String getOSName() {
        return osVersion.getOsName();
    }


    public static String getOSJDKVersion() {
        return osVersion.getOSJDKVersion();
    }

    /**
     * For example, "18" when running on 1.8.x.
     */
    public static String getJDKVersionString() {
        return
                JDKVer.getRunningJDKVer().getVerID() + "";
    }

    /**
     * Null when Syberex.Home is not set. Paths built from it by string concatenation then begin
     * with the text "null".
     */
    public static String getClientInstallDir() {
        return System.getProperty(SYBEREX_HOME);

    }

    /**
     * Appends the bare executable name; no file extension is added.
     */
    public static String getSpeedDIALEXE() {
        return getClientInstallDir() + File.separator + SPEED_DIAL_EXE;
    }

    public static String getCatalogEXE() {
        return getClientInstallDir() + File.separator + CATALOG_EXE;
    }

    /**
     * Reads the property directly, giving "<home>/root", or "null/root" when it is unset.
     */
    public static String getClientRootDir() {

        return System.getProperty(SYBEREX_HOME) + File.separatorChar + ROOT;
    }

    public static String getClientSSLDir() {
        return getClientRootDir() + File.separatorChar + "classes" +
                File.separatorChar + "com" + File.separatorChar +
                "syberex" + File.separatorChar + "ui" +
                File.separatorChar + "dial" + File.separatorChar + "sms";
    }

    /**
     * Eclipse runs use the source repository images, JNLP runs use the relative path "images", and
     * all other runs use root/images under the install dir.
     */
    public static String getClientImageDir() {
        if (ApplLog.isEClipseEnv()) {
            return getRepositoryImageDir();
        } else if (ApplLog.isJNLPEnv()) {
            return IMAGES;
        } else {
            return getClientRootDir() + File.separatorChar + IMAGES;
        }
    }

    public static String getRepositoryImageDir() {
        return getLocalRepostoryDir() + File.separatorChar + IMAGES;
    }

    /**
     * Goes two levels above the working directory; for example, user.dir "/w/repo/mod/bin" gives
     * "/w/repo". A working directory with fewer than two parents makes getParentFile return null,
     * and the chained call then throws NullPointerException.
     */
    private static String getLocalRepostoryDir() {
        String userDir = System.getProperty(USER_DIR);
        File curDir = new File(userDir);

        return curDir.getParentFile().getParentFile().getAbsolutePath();
    }

    public static String getSentDir() {
        return getClientInstallDir() + File.separatorChar + "mail" +
                File.separator + "sent";
    }

    public static String getImageCacheDir() {
        return getClientInstallDir() + File.separator + "imagecache";
    }

    public static String getDiagramImageCacheDir() {
        return getImageCacheDir() + File.separator + "diagram";
    }

    public static String getClientLogDir() {
        return getClientInstallDir() + File.separator + "logs";
    }

    public static String getClientDocDir() {
        if (ApplLog.isEClipseEnv()) {
            return getRepositoryDocDir();
        } else if (ApplLog.isJNLPEnv()) {
            return DOC;
        } else {
            return getClientRootDir() + File.separator + DOC;
        }
    }

    /**
     * Creates the directory if needed, without checking whether mkdirs succeeded. When
     * Syberex.Home is unset, the null parent makes File resolve "temp" against the working
     * directory.
     */
    public static String getTempDir() {
        String installDir = getClientInstallDir();
        File tempDir = new File(installDir, "temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return tempDir.getAbsolutePath();
    }

    /**
     * Yields a name such as report_yyyy_MM_dd_HHmmss.pdf for ("report", "pdf"). Two calls in the
     * same second with the same arguments give the same file.
     */
    public static File getTempFileName(String fileName, String ext) {
        String tempDir = getTempDir();
        String timestampStr = getDateStampStr();
        return new File(tempDir, fileName + "_" + timestampStr + "." + ext);
    }

    /**
     * A new formatter is built on each call, so no SimpleDateFormat instance is shared between
     * threads.
     */
    private static String getDateStampStr() {
        SimpleDateFormat formatter
                = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        Date currentTime = new Date();
        return formatter.format(currentTime);
    }

    public static String getClientRootTablesDir() {
        String clientRoot = getClientRootDir();
        return clientRoot + File.separator + "tables";
    }

    /**
     * Upper-cases the whole name and appends ".SVG" only if that text appears nowhere in it. For
     * example, "map" gives "MAP.SVG", "a.svg" gives "A.SVG", and "x.svg.bak" stays "X.SVG.BAK".
     */
    public static String getSVGFileNameAndExt(String nameFileNotExt) {
        String fileName = nameFileNotExt.toUpperCase();
        if (fileName.indexOf(SVG) == -1) {
            fileName += SVG;
        }
        return fileName;

    }

    /**
     * Gives <two levels above user.dir>/speedDIAL/doc.
     */
    public static String getRepositoryDocDir() {
        return getLocalRepostoryDir() + File.separatorChar + SPEED_DIAL_EXE + File.separatorChar
                + DOC;
    }

    /**
     * Under JNLP the path is joined with "/" rather than the platform separator.
     */
    public static String getBrandDir() {
        if (ApplLog.isJNLPEnv()) {
            return IMAGES + "/" + BRAND_DIR;
        }
        return getClientImageDir() + File.separatorChar + BRAND_DIR;
    }

    public static String getCursorDir() {
        if (ApplLog.isJNLPEnv()) {
            return IMAGES + "/" + CURSOR_DIR;
        }
        return getClientImageDir() + File.separatorChar + CURSOR_DIR;
    }

    /**
     * True when the running id is above 15, or java.version is not of the form 1.x. Ids come from
     * getRunningJDKVer, e.g. "1.6.0_45" gives 16 and "1.8.0_361" gives 18.
     */
    public static boolean isRunningJDK16Higher() {
        JDKVer runningVer = JDKVer.getRunningJDKVer();

        // The prefix test covers newer version strings. For example, "11.0.2" gets id 11, which
        // fails the first test, but it does not start with "1." so the result is true.
        return JDKVer.Ver_15.isLessThan(runningVer) || !System.getProperty(JAVA_VERSION).startsWith("1.");
    }

    /**
     * True for running ids of 18 and above, or when java.version is not of the form 1.x.
     */
    public static boolean isRunningJDK18Higher() {
        JDKVer runningVer = JDKVer.getRunningJDKVer();

        // For example, "1.7.0_80" gives 17, which is not above 17, and it starts with "1.", so the
        // result is false.
        return JDKVer.Ver_17.isLessThan(runningVer) || !System.getProperty(JAVA_VERSION).startsWith("1.");
    }

    public static boolean isWPDomain() {
        String domainName = getDomainName();

        // equalsIgnoreCase returns false for null, so an unset USERDOMAIN, like a non-Windows
        // platform, gives false.
        return USERDOMAIN_VAL_WP.equalsIgnoreCase(domainName);
    }

    private static String getDomainName() {
        if (!isWindowsPlatform()) {
            return "";
        }

        String domainName = "";

        try {
            // System.getenv can throw SecurityException. An unset variable yields null rather than
            // "".
            domainName = System.getenv().get(USERDOMAIN_KEY);
        } catch (Throwable exe) {
            return "";
        }

        return domainName;
    }

    /**
     * Java Version patch level mapping JDK id for OS Label
     * The algorithm is:
     * OSJDKLabel = JDK major ver + OS + JDKVerCodeLabelEnum label
     *
     */
    public enum JDKVerCodeLabelEnum {
        VER18_52(18, "_51", "A"),
        VER18_0_111(18, "_111", "B"),
        VER18_0_361(18, "_361", "C"),
        VER_UNKNOWN(-1, "", "Z");
        private int javaVer;
        private String javaPatchVer;
        private String label;

        JDKVerCodeLabelEnum(int javaVer, String javaPatchVer, String label) {
            this.javaVer = javaVer;
            this.javaPatchVer = javaPatchVer;
            this.label = label;
        }

        /**
         * The patch level is java.version from its last underscore on, so "1.8.0_361" gives
         * "_361". A version without an underscore gives "". The first constant whose major id and
         * patch both match is returned. For example, ("18", "1.8.0_361") gives VER18_0_361,
         * labelled "C". An unparsable major keeps verNumber at -1.
         */
        public static JDKVerCodeLabelEnum ofJDKVer(String majorVerNumber) {
            String javaVer = System.getProperty(OSUtils.JAVA_VERSION);
            String patchLevel = "";
            int ppos = javaVer.lastIndexOf("_");

            if (ppos != -1) {
                patchLevel = javaVer.substring(ppos);
            }
            for (JDKVerCodeLabelEnum jvc : JDKVerCodeLabelEnum.values()) {
                int verNumber = -1;

                try {
                    verNumber = Integer.parseInt(majorVerNumber);
                } catch (Throwable t) {
                }
                if ((jvc.getJavaVer() == verNumber) &&
                        StringUtil.safeCompare(jvc.getJavaPatchVer(), patchLevel)) {
                    return jvc;
                }
            }
            return VER_UNKNOWN;
        }

        public int getJavaVer() {
            return javaVer;
        }

        public void setJavaVer(int javaVer) {
            this.javaVer = javaVer;
        }

        public String getJavaPatchVer() {
            return javaPatchVer;
        }

        public void setJavaPatchVer(String javaPatchVer) {
            this.javaPatchVer = javaPatchVer;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * getRunningJDKVer builds new instances rather than returning these constants, so compare
     * versions with isEqual, isLessThan or isHigher, not ==.
     */
    public static class JDKVer {
        public static final JDKVer Ver_NOT_SUPPORT = new JDKVer(-1);
        public static final JDKVer Ver_15 = new JDKVer(15);
        public static final JDKVer Ver_16 = new JDKVer(16);
        public static final JDKVer Ver_17 = new JDKVer(17);
        public static final JDKVer Ver_18 = new JDKVer(18);
        public static final JDKVer Ver_19 = new JDKVer(19);
        public static final JDKVer Ver_HI = new JDKVer(100);


        private int verID;

        private JDKVer(int verID) {
            this.verID = verID;
        }

        /**
         * Ids below 15 give Ver_NOT_SUPPORT, ids 15 to 19 give the matching constant, and ids
         * above 19 give Ver_HI (id 100).
         */
        public static JDKVer getVer(int verID) {
            if (verID < Ver_15.getVerID()) {
                return Ver_NOT_SUPPORT;
            }
            if (Ver_15.getVerID() == verID) {
                return Ver_15;
            }
            if (Ver_16.getVerID() == verID) {
                return Ver_16;
            }
            if (Ver_17.getVerID() == verID) {
                return Ver_17;
            }
            if (Ver_18.getVerID() == verID) {
                return Ver_18;
            }
            if (Ver_19.getVerID() == verID) {
                return Ver_19;
            }
            if (verID > Ver_19.getVerID()) {
                return Ver_HI;
            }
            return Ver_NOT_SUPPORT;
        }

        public boolean isEqual(JDKVer v2) {
            return verID == v2.getVerID();
        }

        /**
         * Note the direction: Ver_15.isLessThan(v) is true when v's id exceeds 15.
         */
        public boolean isLessThan(JDKVer v2) {
            return verID < v2.getVerID();
        }

        public boolean isHigher(JDKVer v2) {
            return verID > v2.getVerID();
        }

        public int getVerID() {
            return verID;
        }

        /**
         * Drops the dots and keeps the first two characters. For example, "1.8.0_361" becomes
         * "180_361" and then 18, and "17.0.2" becomes "1702" and then 17. A one-character result
         * such as "9" makes substring throw, and that case returns Ver_NOT_SUPPORT.
         */
        public static JDKVer getRunningJDKVer() {
            String javaVer = System.getProperty(OSUtils.JAVA_VERSION);
            StringTokenizer st = new StringTokenizer(javaVer, ".");
            StringBuffer jdkVerStr = new StringBuffer();
            String tok;

            while (st.hasMoreTokens()) {
                tok = st.nextToken();
                jdkVerStr.append(tok);
            }
            try {
                String shortVer = jdkVerStr.substring(0, 2);
                int verID = Integer.parseInt(shortVer);

                return new JDKVer(verID);
            } catch (Throwable e) {
                return Ver_NOT_SUPPORT;
            }
        }
    }
}
