/*
 * Holds one process-wide LaunchDarkly client and evaluates the flag behind isPnA360 against a
 * multi-context made of user, organization and device contexts. The enum constant's constructor
 * builds the client once, taking the SDK key from the local release name and an optional relay
 * endpoint from local settings. One of the three init methods must run before a flag check can use
 * real contexts: each rebuilds the three contexts and then the combined one. switchAccount later
 * replaces only the organization. Identifiers used in context keys are MD5 hex digests, and
 * closeClient shuts the client down.
 */
package com.syberex.ui.shared.launchdarkly;

import com.launchdarkly.sdk.ContextBuilder;
import com.launchdarkly.sdk.ContextKind;
import com.launchdarkly.sdk.ContextMultiBuilder;
import com.launchdarkly.sdk.LDContext;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.server.LDClient;
import com.launchdarkly.sdk.server.Components;
import com.launchdarkly.sdk.server.LDConfig;
import com.syberex.common.wobject.PrivilegeData;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.logging.Log;

public enum LDFlagMgr {
  /**
   * A single-constant enum gives one instance, and its constructor builds the client when the enum
   * is first used.
   */
  INSTANCE;

  private static final String PNA_360_FEATURE_FLAG_KEY = "sd-feature-ecm-3685-pna-360";
  private LDConfig config;
  private LDClient client;
  private LDContext multiContext;
  private LDContext orgContext;
  private LDContext userContext;
  private LDContext deviceContext;

  /**
   * Maps a release name to an environment label and an SDK key; ofEnv matches on the release name
   * only.
   */
  private enum SDK_KEY {
    LATEST("latest", "dev", "LD_SDK_KEY_DEV_PLACEHOLDER"),
    QUERCUS("quercus", "qa", "LD_SDK_KEY_QA_PLACEHOLDER"),
    RISKY("risky", "stage", "LD_SDK_KEY_STAGE_PLACEHOLDER"),
    TRYME("tryme", "prod", "LD_SDK_KEY_PROD_PLACEHOLDER");

    private String release;
    private String key;
    private String keyEnv;

    SDK_KEY(String _release, String _keyEnv, String _key) {
      this.release = _release;
      this.keyEnv = _keyEnv;
      this.key = _key;
    }

    /**
     * Matching ignores case, so "Quercus" selects QUERCUS; an unknown or null release falls
     * through to TRYME.
     */
    public static SDK_KEY ofEnv(String _release) {
      for (SDK_KEY sdkKey : values()) {
        if (sdkKey.getRelease().equalsIgnoreCase(_release)) {
          return sdkKey;
        }
      }
      //production is the default one.
      return TRYME;
    }

    public String getRelease() {
      return this.release;
    }

    public String getKey() {
      return this.key;
    }
  }


  /**
   * Instance field initializers run before the constructor body, so logger is ready when the
   * constructor logs.
   */
  private Log logger = ApplLog.getLogger(LDFlagMgr.class);

  LDFlagMgr() {
    LDConfig.Builder builder = new LDConfig.Builder();
    // LaunchDarkly.URL: one base address of the service's streaming, polling and events endpoints; none: the SDK's own
    String serviceURL = LocalSettings.getInstance().getProperties().getString("LaunchDarkly.URL", "");
    if (StringUtil.isNotEmpty(serviceURL)) {
      // relayProxy points streaming, polling and events at the one configured base URL; with no
      // URL set, the builder keeps the SDK's own endpoints.
      builder.serviceEndpoints(Components.serviceEndpoints().relayProxy(serviceURL));
    }
    config = builder.build();
    logger.info("Initializing LD client.");
    String envKey = getLDEnvKey();
    client = new LDClient(envKey, config);

    // Only the key's last five characters reach the log.
    String envKeyStr = envKey.substring(envKey.length() - 5);

    String release = LocalSettings.getInstance().getRelease();
    // A failed initialization is only logged; the client is kept, and until it connects,
    // evaluations return the default passed to them.
    if (client.isInitialized()) {
      logger.info("Successfully initialized LD client: " + release + " - " + envKeyStr);
    } else {
      logger.error("Cannot initialize LD client: " + release + " - " + envKeyStr);
    }

  }

  private String getLDEnvKey() {
    SDK_KEY sdk_key = SDK_KEY.ofEnv(LocalSettings.getInstance().getRelease());
    return sdk_key.getKey();
  }

  public void initAccountNoContext(String userId, int port,
                                   String accountNo, String warehouse, String warehouseName,
                                   boolean localDelivery,
                                   boolean eligibleDCDirectOrder,
                                   String defaultShippingAddress,
                                   PrivilegeData[] privilegeData) {
    // The user context is keyed by the account number with role ACCOUNT. The three contexts come
    // first because createMultiLDContext reads the fields just assigned.
    userContext = createUserContext(accountNo, "ACCOUNT", getPrivilegeNames(privilegeData));
    orgContext = createOrgContext(accountNo, port, warehouse, warehouseName, localDelivery, eligibleDCDirectOrder, defaultShippingAddress);
    deviceContext = createDeviceContext();
    multiContext = createMultiLDContext();
  }

  public void initSFContactContext(String userId, String sfContactId, int port,
                                   String accountNo, String warehouse, String warehouseName,
                                   boolean localDelivery,
                                   boolean eligibleDCDirectOrder,
                                   String defaultShippingAddress,
                                   PrivilegeData[] privilegeData) {
    // Keyed by userId with role SF_CONTACT; the org and device contexts are built the same way as
    // for an account.
    userContext = createUserContext(userId, "SF_CONTACT", getPrivilegeNames(privilegeData));
    orgContext = createOrgContext(accountNo, port, warehouse, warehouseName, localDelivery, eligibleDCDirectOrder, defaultShippingAddress);
    deviceContext = createDeviceContext();
    multiContext = createMultiLDContext();
  }

  /**
   * this is for Sales Associate; the org context has no account or warehouse data.
   * @param userId
   * @param sfContactId
   * @param port
   */
  public void initSalesAssocContext(String userId, String sfContactId, int port) {
    userContext = createUserContext(userId, "ROLE_SALES_ASSOCIATE", new ArrayList<>());
    // Empty account and warehouse values, with both delivery flags true; the org key still varies
    // by port.
    orgContext = createOrgContext("", port, "", "", true, true, "");
    deviceContext = createDeviceContext();
    multiContext = createMultiLDContext();
  }


  private List<String> getPrivilegeNames(PrivilegeData[] privilegeData) {
    // A null array yields an empty list, so the authorities attribute becomes an empty array.
    List<String> privileges = new ArrayList<>();
    if (privilegeData != null) {
      for (PrivilegeData privilege : privilegeData) {
        privileges.add(privilege.getPrivilegeName());
      }
    }
    return privileges;
  }

  private LDContext createUserContext(String userId, String userRole, List<String> privileges) {
    String encryptId = makeMD5Hash(userId);
    // For a hash H the key is user-sd-H. loginID holds the same hash and is marked private, so the
    // SDK leaves it out of analytics events.
    ContextBuilder builder = LDContext.builder("user-sd-" + encryptId).kind(ContextKind.of("user"));
    builder.set("loginID", encryptId);
    builder.set("userRole", userRole);
    builder.set("authorities", LDValue.Convert.String.arrayFrom(privileges));
    builder.privateAttributes("loginID");
    return builder.build();
  }

  private LDContext createOrgContext(String accountNo, int port, String warehouse,
                                     String warehouseName,
                                     boolean localDelivery,
                                     boolean eligibleDCDirectOrder, String defaultShippingAddress) {
    String encryptAccount = makeMD5Hash(accountNo);
    // The key joins the account hash and the port, so hash H on port 8080 gives org-sd-H-8080, and
    // one account on two ports forms two organizations.
    ContextBuilder builder = LDContext.builder("org-sd-" + encryptAccount + "-" + port).kind(ContextKind.of("organization"));
    builder.set("accountNo", accountNo);
    builder.set("port", port);
    builder.set("warehouseID", warehouse);
    builder.set("warehouseName", warehouseName);
    builder.set("localDelivery", localDelivery);
    builder.set("eligibleDCDirectOrder", eligibleDCDirectOrder);
    builder.set("defaultShippingAddress", defaultShippingAddress);
    // The raw account number can be used in targeting rules but is marked private, so events omit
    // it.
    builder.privateAttributes("accountNo");
    return builder.build();
  }

  private LDContext createDeviceContext() {
    // The device key is the hash of the MAC text. When lookup fails, that text is empty, so every
    // such device gets the same key.
    String mac = getMacAddress();
    String hashMac = makeMD5Hash(mac);
    ContextBuilder builder = LDContext.builder("device-sd-" + hashMac).kind(ContextKind.of("device"));
    builder.set("clientVersion", LocalSettings.getInstance().getVersionID());
    builder.set("deviceType", "desktop");
    builder.set("OSName", OSUtils.getOSName());
    builder.set("OSJDKVersion", OSUtils.getOSJDKVersion());
    return builder.build();
  }

  private String getMacAddress() {
    String macAddress = "";
    try {
      InetAddress ip = InetAddress.getLocalHost();
      NetworkInterface network = NetworkInterface.getByInetAddress(ip);
      byte[] mac = network.getHardwareAddress();
      String[] macAddressParts = new String[mac.length];
      for (int i = 0; i < mac.length; i++) {
        // Each byte becomes two uppercase hex digits, so bytes 0x0A and 0xFF join to 0A-FF.
        macAddressParts[i] = String.format("%02X", mac[i]);
      }
      macAddress = String.join("-", macAddressParts);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return macAddress;
  }

  private LDContext createMultiLDContext() {
    ContextMultiBuilder builder = LDContext.multiBuilder();
    // Combining the three kinds lets flag rules target organization, device or user attributes in
    // one evaluation.
    builder.add(orgContext);
    builder.add(deviceContext);
    builder.add(userContext);
    return builder.build();
  }

  //switch the org context
  public void switchAccount(String accountNo) {
    // Reads the port from the current org context, so an init method must have run first.
    // Warehouse fields reset to empty and both flags to true; the user and device contexts are
    // kept.
    orgContext = createOrgContext(accountNo, orgContext.getValue("port").intValue(), "", "", true, true, "");
    multiContext = createMultiLDContext();
  }

  public boolean isPnA360() {
    if (client != null && multiContext != null) {
      // The default false is returned when the flag cannot be evaluated.
      return client.boolVariation(PNA_360_FEATURE_FLAG_KEY, multiContext, false);
    } else {
      logger.warn("LD client or context is null.  PnA360 flag is false.");
    }
    return false;
  }

  public void closeClient() {
    try {
      logger.info("Closing LD client.");
      // Any throwable from closing is logged and not rethrown.
      if (client != null) client.close();
    } catch (Throwable e) {
      logger.error("Error closing LD client", e);
    }
  }

  private String makeMD5Hash(String value) {
    String encryptStr = value;
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      // getBytes uses the platform default charset, so non-ASCII values can hash differently on
      // machines with different defaults.
      md.update(value.getBytes());
      // A 16-byte MD5 digest becomes 32 uppercase hex characters.
      encryptStr = DatatypeConverter.printHexBinary(md.digest()).toUpperCase();
    } catch (NoSuchAlgorithmException e) {
      logger.error("Cannot create hash for LD value " + value);
    }
    return encryptStr;
  }
}
