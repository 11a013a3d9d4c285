/*
 * Defines the setting keys and default values for DIAL user settings, and carries settings saved
 * under older keys forward. setDefaults lets the parent fill its defaults first, then adds the
 * DIAL ones to the same Properties object and returns it. upgradeProperties runs the parent's
 * upgrade and then handles one key at a time: it removes retired entries, gives keys that have a
 * DIAL default a value when they lack one, stores the saved SMTP password in encoded form and
 * replaces an old IMAP port. Some constants are setting keys and others are values written under
 * those keys.
 */
package com.syberex.ui.dial;

import com.syberex.dca.Crypto;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.SharedUSERProperties;
import com.syberex.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * This class specifies the names of the <code> USERProperty </code>
 * keys for DIAL.
 */
public class DialUSERProperties extends SharedUSERProperties {

    /**
     * Written under WCAP_PORT by setDefaults.
     */
    private static final String WCAP_DEFAULT_PORT = "17943";
    /**
     * Written under SOCKET_IO_PORT by setDefaults; upgradeProperties also passes SOCKET_IO_PORT to
     * writeDefaultIfNull.
     */
    private static final String SOCKET_IO_DEFAULT_PORT = "17944";

    /* Network Properties */
    public static final String DCA_WPAC_COM = "logon.example";
    public static final String MAIL_PROVIDER_HOST = "Mail.Provider.Host";
    /**
     * A value, not a key: the default host that setDefaults stores under MAIL_PROVIDER_HOST.
     */
    public static final String IMAP_SYBEREX_COM = "imap.example";
    /**
     * A value that setDefaults stores under MAIL_POP, while upgradeProperties passes MAIL_POP to
     * removeExistingProperty.
     */
    public static final String CUSTPOP_SYBEREX_COM = "pop.example"; // OLD
    public static final String CUSTMAIL_WPAC_COM = "custmail.example";
    /**
     * A value, written under MAIL_IMAP_PORT by setDefaults and also used as the replacement for
     * OLD_IMAP_PORT during upgrade.
     */
    public static final String IMAP_DEFAULT_PORT = "143";
    /**
     * upgradeProperties looks for this port under MAIL_IMAP_PORT and swaps it for
     * IMAP_DEFAULT_PORT.
     */
    private static final String OLD_IMAP_PORT = "110";
    public static final String MAIL_IMAP_PORT = "Mail.Provider.Port";
    public static final String MAIL_COUNT_LIMIT = "Mail.Count.Limit";
    /**
     * A value, the default stored under MAIL_COUNT_LIMIT.
     */
    public static final String MAIL_COUNT_DEFAULT = "1000";
    public static final String FRAME_LOGON_TCL = "FrameLogon.tcl";
    public static final int TERMS_COND_LEVEL = 1;// Version number of current Terms and Conditions
    public static final String MAIL_POP = "Mail.POP"; //Old property CUSTPOP

    public static final String MAIL_SMTP = "Mail.SMTP";
    public static final String MAIL_SMTP_DEBUG = "Mail.SMTP.Debug";
    public static final String APPLICATION_HEARTBEAT = "Application.Heartbeat";
    public static final String APPLICATION_SHOW_HINTS = "Application.ShowHints";
    public static final String APPLICATION_SAVE_SETTINGS = "Application.SaveSettings";

    /* Orders Properties */
    public static final String PNA_HISTORY_LIST_FILE_NAME_OLD = "pnahistorylist.obj";
    public static final String PNA_HISTORY_LIST_FILE_NAME_V1 = "pnahistory.data";
    public static final String PNA_HISTORY_LIST_FILE_NAME_V2 = "pnahistory_v2.data";
    public static final String ORDERS_WARNING_ALARM_CONTINUOUS = "Orders.WarningAlarmContinuous";
    public static final String ORDERS_WARNING_ALARM = "Orders.WarningAlarm";
    public static final String ORDERS_EXPIRATION_WARNING_DURATION = "Orders.ExpirationWarningDuration";
    public static final String ORDERS_EXPIRATION_BEEP = "Orders.ExpirationBeep";
    public static final String ORDERS_REQUIRE_COMMENT = "Orders.RequireComment";
    public static final String PANEL_NAVBAR_LEFT = "PanelNavBar.Left";
    public static final String PANEL_NAVBAR_ORDER_COMMENT = "PanelNavBar.OrderComment";
    public static final String PANEL_NAVBAR_OPEN_ORDERS = "PanelNavBar.OpenOrders";
    public static final String PANEL_ORDER_ENTRY_TIME_STEP_KEY = "PanelOrderEntry.TimeStepOrder";
    public static final String WCAP_EXPORT_SOUND = "WCAP.ExportSound";

    /* WCAP and Socket IO Properties */
    public static final String WCAP_ENABLE = "WCAP.Enable";
    public static final String WCAP_PORT = "WCAP.Port";
    /**
     * A retired key that upgradeProperties removes; SOCKET_IO_ENABLE is the key that setDefaults
     * fills, with false.
     */
    public static final String SOCKET_IO_ENABLE_OLD = "SocketIO.Enable";
    public static final String SOCKET_IO_ENABLE = "SocketIO.New.Enable";
    public static final String SOCKET_IO_PORT = "SocketIO.Port";
    public static final String SOCKET_IO_HTTPS = "SocketIO.HTTPS";

    public static final String NEW_EMAIL_AUDIO_KEY = "NewEmail.Audio";

    /**
     * These private SMTP keys are handled in upgradeProperties: the plain password is encoded into
     * MAIL_SMTP_PASSWORD_ENCODE, and every other key in this group except the encode key is
     * removed there. MAIL_SMTP_USE_NAME_PASSWORD is also given false by setDefaults.
     */
    private static final String MAIL_SMTP_PASSWORD = "Mail.SMTP.Password";
    private static final String MAIL_SMTP_PASSWORD_ENCODE = "Mail.SMTP.Password.Encode";
    private static final String MAIL_SMTP_USER_NAME = "Mail.SMTP.UserName";
    private static final String MAIL_SMTP_PORT = "Mail.SMTP.Port";
    private static final String MAIL_SMTP_AUTH = "Mail.SMTP.Auth";
    private static final String MAIL_SMTP_USE_NAME_PASSWORD = "Mail.SMTP.UseNamePassword";
    private static final String MAIL_SMTP_AUTH_REQUIRED = "Mail.SMTP.AUTH.REQUIRED";
    public static final String MAIL_REPORT_PROBLEM_EMAIL = "Mail.ReportProblem.Email";

    /**
     * Within this class the key is only removed, by upgradeProperties.
     */
    private static final String ACL_ENABLED_KEY = "Contact.Service.Enable";

    public static final String DEVELOPER_WCAPTOKEN_FILE = "Developer.WCAPTokenFile"; // Developer Feature
    /**
     * Holds the same key string as PANEL_NAVBAR_LEFT, so both constants read and write one
     * setting.
     */
    public static final String PANEL_NAV_BAR_LEFT = "PanelNavBar.Left";
    public static final String FRAME_DIAL_SIZE = "FrameDIAL.Size";
    public static final String PANEL_COMMUNITY_MESSAGE_FONT_INFO = "PanelCommunity.MessageFontInfo";
    public static final String FRAME_DIAL_DLO = "FrameDIAL.dlo";

    /**
     * A retired key: when it has a value, upgradeProperties removes it and turns
     * CHECK_OUT_CALENDAR_VIEW_ENABLED on.
     */
    private static final String CHECK_OUT_CALENDAR_VIEW_OLD = "Checkout.Calendar.View";
    public static final String CHECK_OUT_CALENDAR_VIEW_ENABLED = "Checkout.Calendar.View.Enabled";
    public static final String LOGIN_ISERIES_ONLY = "Login.iSeries.Only";
    /**
     * upgradeProperties removes the _OLD variant; this key defaults to false in setDefaults.
     */
    public static final String ORDERS_SHOW_DESCIPTION_TOOL_TIPS = "Orders.Show.Description.Tips.New";
    public static final String ORDERS_SHOW_DESCIPTION_TOOL_TIPS_OLD = "Orders.Show.Description.Tips";
    /**
     * upgradeProperties removes the _V1 tip keys; setDefaults fills only the keys ending in _2.
     */
    public static final String TIP_OF_THE_DAY_CURRENT_TIP_INDEX_V1 = "TipOfTheDay.CurrentTipIndex";
    public static final String TIP_OF_THE_DAY_CURRENT_TIP_INDEX = "TipOfTheDay.CurrentTipIndex_2";
    public static final String TIP_OF_THE_DAY_SHOW_ON_STARTUP_V1 = "TipOfTheDay.ShowOnStartup";
    public static final String TIP_OF_THE_DAY_SHOW_ON_STARTUP = "TipOfTheDay.ShowOnStartup_2";
    public static final String TIP_OF_THE_DAY_LAST_DISPLAY_TIME = "TipOfTheDay.LastDisplayTime";
    public static final String TIP_OF_THE_DAY_DISPLAY_INTERVAL = "TipOfTheDay.DisplayInterval";
    public static final String MENU_SHOW_PRICE = "Menu.ShowPrice";
    public static final String SMS_NAME = "SMS.Name";
    /**
     * A value, stored under SMS_NAME by setDefaults.
     */
    public static final String SMS_VALUE = "Shop Software";
    public static final String ALLOWED_LOGIN_REDIRECT = "Allowed.Login.Redirect";
    public static final String INCLUDE_CROSS_BANNER = "Include.Cross.Banner";
    public static final String PNA_HEADER_DELIVERY = "PnA.DeliveryGroup";
    public static final String FRAME_LOGON_PORT_MORE = "FrameLogon.Port.More";
    public static final String NTP_TIME_SERVER = "NTP.Server";

    /**
     * Constructs a property file object and loads the contents
     *
     * @param fileName String
     * @throws IOException
     * @throws FileNotFoundException
     */
    public DialUSERProperties(String fileName) throws IOException, FileNotFoundException {
        super(fileName);
    }

    /**
     * Set the DIAL Defaults, this should be overridden in subclasses to load properties
     * specific to the application
     * <p>
     *
     * @param properties Properties to set the defaults in
     * @return Properties object with current USERProperties defaults
     * @throws IOException
     */
    @Override
    public Properties setDefaults(Properties properties) throws IOException {
        // The parent fills its defaults first, so for any key it also sets, the DIAL value written
        // below is the one that stays.
        super.setDefaults(properties);
        properties.setProperty(PANEL_NAVBAR_LEFT, "true");
        properties.setProperty(PANEL_NAVBAR_ORDER_COMMENT, "true");
        properties.setProperty(PANEL_NAVBAR_OPEN_ORDERS, "true");
        properties.setProperty(ORDERS_REQUIRE_COMMENT, "false");
        properties.setProperty(ORDERS_EXPIRATION_BEEP, "true");
        properties.setProperty(ORDERS_EXPIRATION_WARNING_DURATION, "5");
        properties.setProperty(ORDERS_WARNING_ALARM, "true");
        properties.setProperty(ORDERS_WARNING_ALARM_CONTINUOUS, "true");

        properties.setProperty(SOCKET_IO_PORT, SOCKET_IO_DEFAULT_PORT);
        properties.setProperty(SOCKET_IO_ENABLE, "false");
        properties.setProperty(WCAP_PORT, WCAP_DEFAULT_PORT);
        properties.setProperty(WCAP_ENABLE, "true");
        properties.setProperty(WCAP_EXPORT_SOUND, "true");
        // This key has no constant, and upgradeProperties passes the same literal to
        // writeDefaultIfNull, so both places must change together.
        properties.setProperty("WCAP.Action", "1");

        properties.setProperty(APPLICATION_SAVE_SETTINGS, "true");
        properties.setProperty(APPLICATION_SHOW_HINTS, "true");
        properties.setProperty(APPLICATION_HEARTBEAT, "false");

        // The logon keys are literals; the port 2010 here matches the fallback used for JNLP runs
        // at the end of upgradeProperties.
        properties.setProperty("FrameLogon.Server", DCA_WPAC_COM);
        properties.setProperty("FrameLogon.Port", "2010");
        properties.setProperty("FrameLogon.RememberCust", "true");
        properties.setProperty("FrameLogon.RememberPW", "false");
        properties.setProperty("FrameLogon.AutoLogon", "false");
        properties.setProperty("FrameLogon.PW", "");

        properties.setProperty(MAIL_IMAP_PORT, IMAP_DEFAULT_PORT);
        properties.setProperty(MAIL_COUNT_LIMIT, MAIL_COUNT_DEFAULT);
        properties.setProperty(MAIL_PROVIDER_HOST, IMAP_SYBEREX_COM);
        properties.setProperty(MAIL_POP, CUSTPOP_SYBEREX_COM);
        properties.setProperty(FRAME_LOGON_TCL, "0");

        properties.setProperty(CHECK_OUT_CALENDAR_VIEW_ENABLED, "true");
        properties.setProperty(NEW_EMAIL_AUDIO_KEY, "true");
        properties.setProperty(MAIL_SMTP_USE_NAME_PASSWORD, "false");
        properties.setProperty(ORDERS_SHOW_DESCIPTION_TOOL_TIPS, "false");
        properties.setProperty(TIP_OF_THE_DAY_CURRENT_TIP_INDEX, "0");
        properties.setProperty(TIP_OF_THE_DAY_SHOW_ON_STARTUP, "true");
        properties.setProperty(TIP_OF_THE_DAY_LAST_DISPLAY_TIME, "0");
        properties.setProperty(TIP_OF_THE_DAY_DISPLAY_INTERVAL, "24");
        properties.setProperty(MENU_SHOW_PRICE, "true");
        properties.setProperty(SMS_NAME, SMS_VALUE);
        properties.setProperty(SOCKET_IO_HTTPS, "false");
        properties.setProperty(INCLUDE_CROSS_BANNER, "true");
        properties.setProperty(PNA_HEADER_DELIVERY, "false");

        // The object passed in is returned, holding the parent's defaults and the DIAL ones.
        return properties;

    }

    /**
     * @return null
     */
    protected String getOldVersion() {
        return null;
    }

    /**
     * @return null
     */
    protected String getCurrentVersion() {
        return null;
    }

    /**
     * Changes all old properties to new properties
     */
    @Override
    protected void upgradeProperties() {
        // The parent's upgrade runs first. Each step below handles its keys on its own, and a
        // failed set only prints a stack trace, so the later steps still run.
        super.upgradeProperties();

        removeExistingProperty(ACL_ENABLED_KEY);

        // Order matters: the plain password is encoded here, before removeIfPresent drops
        // MAIL_SMTP_PASSWORD further down. An encoded value that is already stored is never
        // replaced; for example, a saved password with an empty encode key gets encoded, while one
        // with an encode key already set is left as it is.
        String mailPasswd = getProperty(MAIL_SMTP_PASSWORD);
        String mailPasswdEncode = getProperty(MAIL_SMTP_PASSWORD_ENCODE);
        if (!StringUtil.isEmpty(mailPasswd) && StringUtil.isEmpty(mailPasswdEncode)) {
            try {
                set(MAIL_SMTP_PASSWORD_ENCODE, Crypto.encrypt(mailPasswd));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // setDefaults gives each key passed here a value, so every default named below exists when
        // writeDefaultIfNull runs.
        writeDefaultIfNull(ORDERS_REQUIRE_COMMENT);
        writeDefaultIfNull(ORDERS_WARNING_ALARM);
        writeDefaultIfNull(ORDERS_WARNING_ALARM_CONTINUOUS);
        writeDefaultIfNull(ORDERS_EXPIRATION_WARNING_DURATION);
        writeDefaultIfNull(ORDERS_EXPIRATION_BEEP);
        writeDefaultIfNull(WCAP_EXPORT_SOUND);
        writeDefaultIfNull("WCAP.Action");
        writeDefaultIfNull(SOCKET_IO_PORT);
        writeDefaultIfNull(SOCKET_IO_ENABLE);
        writeDefaultIfNull(SOCKET_IO_HTTPS);
        writeDefaultIfNull(PNA_HEADER_DELIVERY);

        // Drops every plain SMTP setting, including the password encoded above.
        removeIfPresent(MAIL_SMTP_PASSWORD);
        removeIfPresent(MAIL_SMTP);
        removeIfPresent(MAIL_SMTP_USER_NAME);
        removeIfPresent(MAIL_SMTP_PORT);
        removeIfPresent(MAIL_SMTP_AUTH);
        removeIfPresent(MAIL_SMTP_USE_NAME_PASSWORD);
        removeIfPresent(MAIL_SMTP_AUTH_REQUIRED);

        removeIfPresent(TIP_OF_THE_DAY_CURRENT_TIP_INDEX_V1);
        removeIfPresent(TIP_OF_THE_DAY_SHOW_ON_STARTUP_V1);

        // Any non-empty old value turns the new key on; for example Checkout.Calendar.View=false
        // still ends as Checkout.Calendar.View.Enabled=true.
        if (!StringUtil.isEmpty(getProperty(CHECK_OUT_CALENDAR_VIEW_OLD))) {
            remove(CHECK_OUT_CALENDAR_VIEW_OLD);
            try {
                set(CHECK_OUT_CALENDAR_VIEW_ENABLED, "true");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A missing or empty value becomes true, while a saved false is kept.
        if (StringUtil.isEmpty(getProperty(NEW_EMAIL_AUDIO_KEY))) {
            try {
                set(NEW_EMAIL_AUDIO_KEY, "true");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        removeExistingProperty(MAIL_POP);

        // Move the old mail port to the IMAP default
        String imapPort = (String) get(MAIL_IMAP_PORT);
        // Only the old port is replaced: 110 becomes 143, and any other port such as 993 is left
        // as it is, as is an empty value.
        if ( !StringUtil.isEmpty( imapPort) ) {
            try {
                if (OLD_IMAP_PORT.equalsIgnoreCase(imapPort)) {
                    set(MAIL_IMAP_PORT, IMAP_DEFAULT_PORT);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Removes a key that no constant in this class names.
        removeExistingProperty("FrameCatalog.Size");

        removeIfPresent(SOCKET_IO_ENABLE_OLD);

        removeIfPresent(ORDERS_SHOW_DESCIPTION_TOOL_TIPS_OLD);

        // In a JNLP environment each run of upgradeProperties sets the port from the
        // FrameLogon.Port system property, or to 2010 when that is unset, so a saved port is
        // replaced.
        if(ApplLog.isJNLPEnv()) {
            try {
                set("FrameLogon.Port", System.getProperty("FrameLogon.Port", "2010"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the plain remove in the calendar step, this removes the key only when get returns a
     * non-empty value and writes the file straight away; a write failure is printed, not thrown.
     */
    private void removeExistingProperty(String key) {
        if (!StringUtil.isEmpty((String) get(key))) {
            remove(key);
            try {
                writeToFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
