package com.syberex.ui.shared;

import com.syberex.common.wobject.DialConstants;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.launchdarkly.LDFlagMgr;
import com.syberex.ui.shared.util.WindowSize;
import com.syberex.util.DefaultUSERProperties;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.Dimension;
import java.awt.Point;
import java.io.IOException;

import org.apache.commons.logging.Log;

/**
 * Extracts properties out of the Users.properties file and propagates them to the various components.
 */
public class LocalSettings {

  public static final String RELEASE_ENVIRONMENT = "Release.Environment";

  private static final String ALTERNATE_SERVER_KEY = "Bootstrap.AlternateManifestServer";
  private static final String BOOTSTRAP_MANIFEST = "Bootstrap.Manifest";
  private static final String BOOT_PROPERTIES = "Boot.properties";

  public static final String SD_DEV_BUILD = "sDevBuild";
  public static final String IG_DEV_BUILD = "iDevBuild";
  public static final String BUILD_SPEED_DIAL = "speedDIAL";

  /**
   * Stays null until init has run, so getInstance returns null before then.
   */
  private static LocalSettings instance;
  private String redirectHost = "";
  private int redirectPort = 0;

  public static LocalSettings getInstance() {
    return instance;
  }

  /**
   * Only the first call takes effect. Later calls with other properties or build ids are ignored.
   */
  public static void init(USERProperties localProperties, String devBuildStr) {
    if (instance == null) {
      instance = new LocalSettings(localProperties, devBuildStr);
    }
  }

  //private attributes
  private USERProperties localProperties;
  private Log logger = ApplLog.getLogger(this.getClass());
  private WindowsSizesProperties windowSizeProperties = null;
  private String releaseEnv = null;
  private String jarManifestURL;
  private String alternateJarManifestURL;
  private String devBuildStr;


  /**
   * Keeps the local properties and the dev build id and loads the window size properties.
   *
   */
  private LocalSettings(USERProperties localProperties, String devBuildStr) {
    this.localProperties = localProperties;
    this.devBuildStr = devBuildStr;

    // A load failure here is only logged and leaves windowSizeProperties null.
    initWindowProperties();
  }

  public USERProperties getProperties(){
    return this.localProperties;
  }

  public void printUsersProperties() {
    StringBuffer sb = DialConstants.printProperties(this.localProperties);
    if (logger.isInfoEnabled() ) {
      logger.info("\n\n"+sb.toString());
    }
  }

  /**
   * Method getVersionID just returns the string for the Manifest VersionID passed into DIAL when it boots
   * @return String devBuildStr by default or the Syberex.VersionID system property when set
   */
  public String getVersionID() {
     // A Syberex.VersionID system property overrides the dev build id given to init.
     return (System.getProperty("Syberex.VersionID", devBuildStr));
  }

  /**
   * Method getRelease
   * @return String
   */
  public String getRelease() {
    // The release is resolved lazily. While it is still empty, every call reads Boot.properties
    // again. The manifest URL fields are filled only by this lookup, so getJarManifestURL returns
    // null until getRelease has run.
    if (StringUtil.isEmpty(releaseEnv)) {
      intiReleaseEnv();
    }
    return releaseEnv;

  }


  private void intiReleaseEnv() {
    // A non-empty Release.Environment system property wins. Boot.properties is then not read, and
    // the manifest URLs stay null.
    releaseEnv = System.getProperty(RELEASE_ENVIRONMENT);
    if (StringUtil.isNotEmpty(releaseEnv)) {
      return ;
    }
    StringBuffer sb = null;
    try {
      DefaultUSERProperties properties = new DefaultUSERProperties(BOOT_PROPERTIES);


      jarManifestURL = properties.getProperty(BOOTSTRAP_MANIFEST);
      String alternateServer = properties.getProperty(ALTERNATE_SERVER_KEY);
      if (StringUtil.isNotEmpty(alternateServer)) {
        alternateJarManifestURL = getAlternateHostJarManifestURL(jarManifestURL, alternateServer);
      }
      // A missing Bootstrap.Manifest makes split throw. The catch below logs it and releaseEnv
      // stays null.
      String[] urlParts = jarManifestURL.split("/");
      // Bootstrap.Manifest=http://manifest-host.example/distribution/dial/prod/dialManifest

      if (urlParts.length > 5) {
        String release  = urlParts[5];

        if (logger.isDebugEnabled()) {
          sb = DialConstants.printProperties(properties);
          logger.debug("\n\n"+ sb.toString());
        }
        releaseEnv = release;
      }
    } catch (Exception e) {
      // Any failure is logged only. The release stays unresolved and is looked up again on the
      // next call.
      logger.warn(e.getMessage(), e);
    }
  }

  /**
   *
   * Replace the host portion of a url
   *
   */
  private String getAlternateHostJarManifestURL(String manifestURL, String alternateServer) {
    // e.g. Bootstrap.Manifest = http://some-host.example/distribution/dial/prod/dialManifest
    int firstIdx = manifestURL.indexOf("//"); //index of the // after the http segment + 2 characters to skip over // to land at start of the host
    firstIdx += 2;
    int lastIdx = manifestURL.indexOf('/', firstIdx);

    StringBuffer sb = new StringBuffer(manifestURL);
    sb.replace(firstIdx, lastIdx, alternateServer);
    return sb.toString();
  }

  /**
   * Method getAlternatManifestURL
   *
   * @return String
   */
  public String getAlternatManifestURL() {
    return alternateJarManifestURL;
  }

  /**
   * Method getJarManifestURL
   * @return String
   */
  public String getJarManifestURL() {
    return jarManifestURL;
  }

  /**
   * Method saveSizeAndLocation ...
   * @param windowSize  WindowSize
   */
  public void saveSizeAndLocation(WindowSize windowSize) {
    // Ignored when the window size properties failed to load.
    if (windowSizeProperties != null) {
      windowSizeProperties.saveSizeAndLocation(windowSize);
    }
  }

  public WindowSize getSizeAndLoc(String windowName) {
    return windowSizeProperties.getWindowSize(windowName);
  }

  /**
   * Method getSize
   *
   * @param windowName  String
   *
   * @return Dimension
   */
  public Dimension getSize(String windowName) {
    // Returns null when nothing is stored, while getLocation returns (0, 0) in the same case.
    if (!isWindowSizeNull(windowName)) {
      WindowSize windowSizeLoc = windowSizeProperties.getWindowSize(windowName);
      if (windowSizeLoc != null) {
        return windowSizeLoc.getSize();
      }
    }
    return null;
  }

  /**
   * Method getLocation ...
   *
   * @param windowName  String
   *
   * @return Point
   */
  public Point getLocation(String windowName) {
    if (!isWindowSizeNull(windowName)) {
      WindowSize windowSizeLoc = windowSizeProperties.getWindowSize(windowName);
      if (windowSizeLoc != null) {
        return windowSizeLoc.getTopLeft();
      }
    }
    return new Point(0, 0);
  }

  /**
   * These lookups return false when initWindowProperties failed.
   */
  public boolean hasSizeAndLocation(String windowName) {
    WindowSize windowSizeLoc = windowSizeProperties == null ? null : windowSizeProperties.getWindowSize(windowName);
    if (windowSizeLoc == null)
      return false;
    return windowSizeLoc.hasSizeAndLocation();
  }

  public boolean hasSizeOnly(String windowName) {
    WindowSize windowSizeLoc = windowSizeProperties == null ? null : windowSizeProperties.getWindowSize(windowName);
    if (windowSizeLoc == null)
      return false;
    return windowSizeLoc.hasSizeOnly();
  }

  private boolean isWindowSizeNull(String windowName) {
    return (windowSizeProperties == null || windowSizeProperties.getSizeAndLoc(windowName) == null);
  }

  private void initWindowProperties() {
    try {
      windowSizeProperties = new WindowsSizesProperties();
    } catch (Exception e) {
      logger.warn(e.getMessage());
    }
  }

  /**
   * Rewrites Bootstrap.Manifest in Boot.properties with the new release. The release and URLs
   * cached here are not reset, so getRelease keeps the old value for this session.
   */
  public void changeRelease(String newRel) {
    try {
      DefaultUSERProperties properties = new DefaultUSERProperties(BOOT_PROPERTIES);

      String manifestURL = properties.getProperty(BOOTSTRAP_MANIFEST);
      ManifestURL murl = new ManifestURL(manifestURL);
      murl.setRelease(newRel);
      properties.set(BOOTSTRAP_MANIFEST, murl.toString());
      if (logger.isDebugEnabled()) {
        StringBuffer sb = DialConstants.printProperties(properties);
        logger.debug("\n\n"+ sb.toString());
      }
    } catch (Exception e) {
      logger.warn(e.getMessage());
    }
  }

  /**
   * Method getString
   *
   * @param key  String
   *
   * @return String
   */
  public String getString(String key) {
    return StringUtil.safeTrim(localProperties.getString(key));
  }

  /**
   * saves a value in the local properties
   *
   * @param key to store
   *
   * @param value  value to store
   */
  public void setStringValue(String key, String value) {
     // Empty keys and empty values are skipped, so this cannot blank out a setting.
     if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
       return;
     }
    try {
      localProperties.set(key, value);
    } catch (IOException e) {
      // A failed write is logged only. The caller is not told.
      logger.error("", e);
    }
  }

  public boolean isHostOrPortRedirected() {
    // A redirect is active when the host is non-empty or the port is positive. A zero or negative
    // port counts as not redirected.
    if (StringUtil.isNotEmpty(redirectHost) || redirectPort > 0) {
      return true;
    } else {
      return false;
    }
  }

  public void clearRedirectedHostAndPort() {
    redirectHost = "";
    redirectPort = 0;
  }

  /**
   * Method getBooleanVal
   *
   * @param key  String
   *
   * @return boolean
   */
  public boolean getBooleanVal(String key) {
    return localProperties.getBooleanVal(key);
  }

  /**
   * Method getIntVal gets an integer value from localProperties.
   *
   * @param key  String
   *
   * @return int
   */
  public int getIntVal(String key) {
    return localProperties.getIntVal(key);
  }


  public boolean isDevBuild(String buildID) {
    // Case-insensitive match against the three dev build ids.
    return SD_DEV_BUILD.equalsIgnoreCase(buildID) || BUILD_SPEED_DIAL.equalsIgnoreCase(buildID) || IG_DEV_BUILD.equalsIgnoreCase(buildID);
  }


  /**
   * True when the PnA 360 feature flag is on and the user turned on the new experience
   * (PnA.360.Enable.New, see NewSoftwareUpdatePanel).
   */
  public boolean isPnA360() {
    return getBooleanVal("PnA.360.Enable.New") && LDFlagMgr.INSTANCE.isPnA360();
  }

  /**
   * Method isRisky
   *
   * @return boolean
   */
  public boolean isRisky() {
    // May trigger the lazy release lookup.
    return CodeBase.RISKY.equalsIgnoreCase(getRelease());
  }

  /**
   * Method setRedirectHost ...
   *
   * @param redirectHost  String
   */
  public void setRedirectHost(String redirectHost) {
    this.redirectHost = redirectHost;
  }

  /**
   * Method getHost ...
   *
   * @return String
   */
  public String getHost() {
    if (StringUtil.isNotEmpty(redirectHost)) {
      return redirectHost;
    }
    // Without a redirect host, falls back to FrameLogon.Server through the singleton.
    return LocalSettings.getInstance().getProperties().getString("FrameLogon.Server");
  }

  /**
   * Method setRedirectPort ...
   *
   * @param port  int
   */
  public void setRedirectPort(int port) {
    this.redirectPort = port;
  }
  /**
   * Method getPort ...
   *
   * @return int
   */
  public int getPort() {
    // Only a positive redirect port overrides FrameLogon.Port.
    if (redirectPort > 0) {
      return redirectPort;
    }
    return LocalSettings.getInstance().getProperties().getIntVal("FrameLogon.Port");
  }

}
