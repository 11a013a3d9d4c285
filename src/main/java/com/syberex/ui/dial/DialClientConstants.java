/*
 * Static holder for state shared across the client: the current Server, the main FrameDIAL, icons
 * and cursors, the shipping column model and a cached workstation time offset. init is meant to
 * run at startup; it sets URL caching defaults, loads icons and restores the shipping column
 * model. getFrameDIAL makes callers wait on objWait until setFrameDIAL publishes the frame. The
 * port from local settings selects the country lookups and the sales number, and getServerCalendar
 * builds on the cached offset that resetWorkstationTimeOffset clears.
 */
package com.syberex.ui.dial;

import com.syberex.common.wobject.DialConstants;
import com.syberex.dca.Crypto;
import com.syberex.dca.Server;
import com.syberex.dca.ServerProperties;
import com.syberex.dca.WorkstationTimeOffset;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.table.PnATableColumnUtil;
import com.syberex.ui.fw.CursorConstants;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.protocol.cacheimage.Handler;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.MathUtil;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.table.TableColumnModel;

public class DialClientConstants
{
  public static final String USER_PROPERTIES_NAME = "USER.properties";
  /**
   * Gives at least one integer digit and exactly two decimals: 1234.5 becomes 1234.50 and 0.5
   * becomes 0.50.
   */
  public static final DecimalFormat DECFORMAT = new DecimalFormat("###0.00");
  /**
   * 12.3 becomes $12.30; DecimalFormat's default negative form puts the minus sign first, so -5
   * becomes -$5.00.
   */
  public static final DecimalFormat DOLLAR_FORMATTER = new DecimalFormat("$###0.00");
  public static final Color FREIGHT_AMT_BG_YELLOW = Color.yellow;

  public static final String CARQUEST_TEST_ID = "17328";

  public static final int COMBOLIST_CELL_HEIGHT = 19;

  public static final String PRODUCT_SHORT = "speedDIAL";

  public static final String TODAY_STR = "Today";
  public static final String NOT_RESERVED = "Not reserved";
  public static final String NOT_AVAILABLE_STR = "Not Available";
  /**
   * This 17-slot array is replaced in init by the CursorConstants array.
   */
  public static Cursor[] curPiston = new Cursor[17];
  private static TableColumnModel ShippingColumnModel;
  public static ImageIcon iiOKEnabled;
  public static ImageIcon iiOKDisabled;

  public static ImageIcon iiCancelEnabled;
  public static ImageIcon iiCancelDisabled;
  public static ImageIcon iiApp;
  /**
   * init fills the four slots from /env-0.gif through /env-3.gif.
   */
  public static final ImageIcon iiGotMail[] = new ImageIcon[4];
  private static Server server = null;
  private static FrameDIAL frmDIAL = null;
  /**
   * The monitor guarding frmDIAL: getFrameDIAL waits on it and setFrameDIAL notifies it.
   */
  private static Object objWait = new Object();
  // drop ship fulfillment order host names
  private static final String DROPSHIP_FULFILL_SERVICE_HOST_NAME = "fulfill-service.example";
  private static final String DROPSHIP_FULFILLMENT_HOST_NAME = "fulfillment.example";

  public final static Border TABLE_CELL_BORDER = BorderFactory.createEmptyBorder(0,3,0,5);

  // sales contact information bundle property keys
  private final static String SALES_CONTACT_PHONE_NUMBER_KEY     = "Dialog.SalesContact.SalesPhoneNumber";
  private final static String SALES_CONTACT_PHONE_NUMBER_CND_KEY = "Dialog.SalesContact.SalesPhoneNumberCnd";

  /**
   * setServer(null) clears this flag.
   */
  public static boolean PNA_DELIVERY_HEADER_CHANGE = false;

  /**
   * Created lazily from the server properties by getWorkstationTimeOffset and kept until
   * resetWorkstationTimeOffset.
   */
  private static WorkstationTimeOffset wsTimeOffset;

  public static void init() throws FileNotFoundException, IOException
  {
    System.setProperty("javax.swing.adjustPopupLocationToFit", "false");

    //Explicitly disable caching for URL connections by default.
    new URL("http://").openConnection().setDefaultUseCaches(false);

    // Outside a JNLP launch, the cacheimage protocol handler is registered before a cacheimage URL
    // is opened, because opening one needs the handler first; setDefaultUseCaches then changes the
    // default for all later connections.
    if(!ApplLog.isJNLPEnv()){
      Handler.setup();

      new URL("cacheimage://").openConnection().setDefaultUseCaches(false);
    }

    deSerializedTableColumnModels();

    // get cursors
    curPiston = CursorConstants.PUMPING_PISTON_CURSORS;

    for(int i = 0; i < 4; i++)
      iiGotMail[i] = ImageIcons.getIcon("/env-" + i + ".gif");

    iiOKEnabled = ImageIcons.getIcon("ok_en.gif");
    iiOKDisabled = ImageIcons.getIcon("ok_dis.gif");

    iiCancelEnabled = ImageIcons.getIcon("cancel_en.gif");
    iiCancelDisabled = ImageIcons.getIcon("cancel_dis.gif");

    iiApp = ImageIcons.getIcon("wpicon.gif");

    LocalSettings settings = LocalSettings.getInstance();
    settings.printUsersProperties();
    DialConstants.printSystemProperties();
    DialConstants.printMemory();
  }

  // we deserialize the shipping table column model at the GUI initialization
  private static void deSerializedTableColumnModels()
  {
    // The upgrade step runs before the stored "colsshipping" model is read.
    TableColumnModelPersistence.upgradeTableColumns();
    ShippingColumnModel = TableColumnModelPersistence.deSerializeModel("colsshipping");
  }

  public static void setServer(Server server)
  {
    DialClientConstants.server = server;

    // Clearing the server also resets the delivery-header flag.
    if(server == null)
      PNA_DELIVERY_HEADER_CHANGE = false;
  }

  public static Server getServer()
  {
    return server;
  }

  /**
   * Returns null when there is no server or it has no properties.
   */
  public static String getConnectionID(){
    if(server != null){
      ServerProperties serverProperties = server.getServerProperties();
      if(serverProperties != null){
        return serverProperties.getConnectionID();
      }
    }
    return null;
  }

  public static boolean isLoginAsCustomer(){
    if(server != null){
      return getServer().userIsCustomer();
    }
    return false;
  }

  public static void setFrameDIAL(FrameDIAL frmDIAL)
  {
    // The assignment and notifyAll happen under the same lock, so waiting getters wake up and see
    // the new frame.
    synchronized(objWait)
    {
      DialClientConstants.frmDIAL = frmDIAL;
      objWait.notifyAll();
    }
  }

  public static FrameDIAL getFrameDIAL()
  {
    synchronized(objWait)
    {
      // The loop rechecks after each wake-up, so setting the frame to null keeps callers waiting.
      while(frmDIAL == null)
      {
        try
        {
          objWait.wait();
        }
        catch(InterruptedException e)
        {
          e.printStackTrace();
          // On interrupt it restores the interrupt flag and stops waiting, so it can return null.
          Thread.currentThread().interrupt();
          break;
        }
      }
    }
    return frmDIAL;
  }

  public static void disposeTableColumnModels()
  {
    PnATableColumnUtil.dispose();

    Utilities.disposeTableColumnModelListeners(ShippingColumnModel);
    // Until init deserializes it again, ShippingColumnModel stays null.
    ShippingColumnModel = null;
  }

  public static String getForumLink()
  {
    String username;
    String password;
    // Customer logins use their own user id with a "u" prefix and their own password; other logins
    // use the fixed pair below.
    if(isLoginAsCustomer())
    {
      username = "u" + getServer().getUser();
      password = getServer().getPassword();
    }
    else
    {
      username = "FORUM_USER_PLACEHOLDER";
      password = "FORUM_PASSWORD_PLACEHOLDER";
    }

    // Both values go through Crypto.rot13_5 and then URLEncoder.encode, which uses the platform
    // default charset.
    String encParams = "username=" + URLEncoder.encode(Crypto.rot13_5(username)) +
                       "&password=" + URLEncoder.encode(Crypto.rot13_5(password));
    String forumURL = "http://forum-host.example/forums/auth.jsp?" + encParams;

    return forumURL;
  }

  public static int getDCAPort()
  {
    // 2010 is used whenever LocalSettings throws anything while reading the port.
    int defaultPortCode = Integer.parseInt("2010");
    int portCode;
    try
    {
        portCode = LocalSettings.getInstance().getPort();
    }
    catch(Throwable e)
    {
        portCode = defaultPortCode;
    }
    return portCode;
  }

  public static String getConnectingCountryCode()
  {
    // The port number, turned into a string, is the key for the country lookup.
    return DialConstants.getCountryCode("" + getDCAPort());
  }

  public static String getCustomerCountryName()
  {
    return DialConstants.getCountryName("" + getDCAPort());
  }

  public static boolean isDropShipServer(){
    boolean rc = false;
    // True when this host matches, case-insensitively, the fixed fulfill host or the
    // DropShip.Server setting (which defaults to the fixed fulfillment host); a null host matches
    // neither.
    String host = LocalSettings.getInstance().getProperties().getString("FrameLogon.Server");

    if(   (DROPSHIP_FULFILL_SERVICE_HOST_NAME.equalsIgnoreCase(host))
       || (LocalSettings.getInstance().getProperties().getString("DropShip.Server", DROPSHIP_FULFILLMENT_HOST_NAME).equalsIgnoreCase(host))
      )
    {
      rc = true;
    }

    return rc;
  }

  public static String getEmailUserName(){

      String name = "";

      // Needs a non-null server. A customer uses its own user id; any other login uses the active
      // customer.
      if(getServer().userIsCustomer()){
        name = getServer().getUser();
      }
      else{
        name = getServer().getActiveCustomer();
      }
      // An empty or null name gives null; otherwise a "u" prefix is added, so "123" becomes
      // "u123".
      if(StringUtil.isNotEmpty(name)){
        return "u" + name;
      }
      else{
        return null;
      }
  }

  public static String getCustMailSMTPAddress(){
    String userName = getEmailUserName();
    return StringUtil.isNotEmpty(userName) ? userName + "@" + "mail-host.example" : null;
  }

  public static void decorateFreightAmountLabel(JLabel label, BigDecimal freightRate)
  {
    // 12.5 gives "+$12.50", -3 gives "-$3.00", and zero gives "$0.00", which is left non-opaque
    // and so not yellow.
    String str = DialClientConstants.DOLLAR_FORMATTER.format(freightRate.doubleValue());

    if (MathUtil.isGreaterThanZero(freightRate))
    {
      str = "+" + str;
    }

    label.setText(str);

    // The yellow background only shows once the label is opaque, which is why setOpaque(true)
    // follows.
    if (!!!MathUtil.isZero(freightRate))
    {
      label.setBackground(DialClientConstants.FREIGHT_AMT_BG_YELLOW);
      label.setOpaque(true);
    }
    else
    {
      label.setOpaque(false);
    }
  }

  public static BigDecimal getStockOrderMinimum()
  {
    // Needs both a server and its properties to be set.
    return getServer().getServerProperties().stockOrderMinimum;
  }

  public static String getLanguage(){
    String language = Locale.getDefault().getLanguage();
    // A "Locale" system property, when present, overrides the default locale's language.
    String languageFromPropertiesStr = System.getProperty("Locale");
    if (languageFromPropertiesStr != null){
      language = languageFromPropertiesStr;
    }
    return language;
  }

  /**
   * Returns the sales phone number; a CND port uses its own number,
   * all other ports use the generic one.
   * @return sales phone number
   */
  public static String getSalesMainNumber()
  {
    final String MAIN_NUMBER;

    if(DialConstants.isCNDPort(Integer.toString(DialClientConstants.getDCAPort())))
    {
      MAIN_NUMBER = UIMessages.getString(SALES_CONTACT_PHONE_NUMBER_CND_KEY);
    }
    else
    {
      MAIN_NUMBER = UIMessages.getString(SALES_CONTACT_PHONE_NUMBER_KEY);
    }

    return MAIN_NUMBER;
  }

    // ensures no synchronization issues in case method ends up being called
    // from more than one thread
    public static synchronized WorkstationTimeOffset getWorkstationTimeOffset()
    {
        // Returns null until a server with properties exists. The first call after that creates
        // the offset and caches it, even across later server changes, until
        // resetWorkstationTimeOffset runs.
        WorkstationTimeOffset workstationTimeOffset = null;
        Server server = SharedConstants.getServer();
        if(server != null)
        {
            ServerProperties serverProperties = server.getServerProperties();
            if(serverProperties != null)
            {
                if(wsTimeOffset == null)
                    wsTimeOffset = new WorkstationTimeOffset(serverProperties);
                workstationTimeOffset = wsTimeOffset;
            }
        }
        return workstationTimeOffset;
    }

    // ensures no synchronization issues in case method ends up being called
    // from more than one thread
    public static synchronized void resetWorkstationTimeOffset()
    {
        wsTimeOffset = null;
    }

  /**
   *  We create the server calendar using the workstation time offset when it is available. Otherwise
   *  a calendar using the system clock is created.
   *
   * @return Adjusted calendar if the offset is available, the one using the system time otherwise.
   */
    public static Calendar getServerCalendar()
    {
        Calendar calendar = null;
        // Without an offset it falls back to the workstation clock.
        WorkstationTimeOffset workstationTimeOffset = getWorkstationTimeOffset();
        if(workstationTimeOffset != null)
            calendar = workstationTimeOffset.getCalendarWithOffSet();
        else
            calendar = Calendar.getInstance();
        return calendar;
    }
}
