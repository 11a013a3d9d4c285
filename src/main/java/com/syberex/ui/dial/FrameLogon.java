/*
 * Shows a logon window, signs the user in to a DCA Server off the event thread, and on success
 * opens FrameDIAL and disposes itself. The constructor builds the panels, wires listeners, waits
 * for ACESTables, and fills the fields from LocalSettings; it then either starts handleLogon at
 * once (auto logon) or shows the frame. handleLogon runs loginServer in an AbstractSwingWorker,
 * and login picks a path from the user ID's form: digits go to the account-number logon, and other
 * IDs go to the ID or contact logon. Each path sets UserManager's login type first, and later
 * steps read it back. Every path ends in loginDCAServer, which publishes the Server in
 * DialClientConstants and SharedConstants and starts CustomerProfile. The worker's done() then
 * launches the main frame, or shows this frame again on failure; isLogonInProgress keeps a second
 * logon from starting while one runs.
 */
package com.syberex.ui.dial;

import com.syberex.common.wobject.Contact;
import com.syberex.common.wobject.ContactExpiredPasswordException;
import com.syberex.common.wobject.DialConstants;
import com.syberex.common.wobject.LogonFailedException;
import com.syberex.dca.Crypto;
import com.syberex.dca.CustomerAddress;
import com.syberex.dca.DCAServerPasswordException;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.acl.CustomerAccount;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.pref.HeartBeatState;
import com.syberex.ui.fw.BusyComponentDelegate;
import com.syberex.ui.fw.DefaultFocusTraversalPolicy;
import com.syberex.ui.fw.DefaultHyperLinkHandler;
import com.syberex.ui.fw.GlassPaneComponent;
import com.syberex.ui.fw.GroupPrivilege;
import com.syberex.ui.fw.HTMLPanel;
import com.syberex.ui.fw.MaxLengthAlphaNumericDocument;
import com.syberex.ui.fw.MaxLengthDocument;
import com.syberex.ui.fw.WPLabel;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.launchdarkly.LDFlagMgr;
import com.syberex.ui.shared.util.ACESTables;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.util.WindowSizesUtil;
import com.syberex.util.CalendarUtil;
import com.syberex.util.LDAPUtil;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * The logon frame is its own WindowListener, so closing it runs handleCancel. As the
 * UpgradeListener handed to UpgradeController, it gets completeUpgrade, which also ends in
 * handleCancel.
 */
public class FrameLogon extends JFrame implements UpgradeListener, WindowListener {


  /**
   * Lower bounds checked in updateButtons; one password character is enough to enable Logon.
   */
  private static final int MIN_PASSWORD_LEN_REQ = 1;
  /**
   * A user ID needs at least two characters after trimming, so "A" keeps Logon disabled while "AB"
   * enables it.
   */
  private static final int MIN_LOGON_LEN_REQ = 2;
  
  private JPanel contentPane;
  private PanelStatusBar panelStatusBar = null;
  private JButton btnCancel = NoFocusButton.iconTopButton();
  private JButton btnLogon = NoFocusButton.iconTopButton();
  /**
   * Holds an account number, a contact logon name or an ID; login() chooses the logon path by
   * whether the trimmed text is all digits.
   */
  private WPTextField txtCustNum = new WPTextField();
  private JPasswordField pwdPWD  = new JPasswordField();
  /**
   * Created lazily on the event thread by setBusy the first time the busy state changes.
   */
  private BusyComponentDelegate busyComponent = null;
  private Log logger = ApplLog.getLogger(getClass());
  /**
   * Set by handleLogon on the calling thread and cleared in the worker's done() on the event
   * thread; volatile so both threads see the current value.
   */
  private volatile boolean isLogonInProgress;
  /**
   * Exists only when ApplLog.isTestEnv() is true at construction; it stays null otherwise, so
   * every use checks for null first.
   */
  private JComboBox<String> portCombo;
  /**
   * When true, setUIData blanks both fields, so isValidData fails and the constructor never auto
   * logs on.
   */
  private boolean logOnAgain;

  /**
   * private instance of DefaultFocusTraversalPolicy
   */
  private DefaultFocusTraversalPolicy tabPolicy = new DefaultFocusTraversalPolicy();

  /**
   * FrameLogon
   */
  public FrameLogon(boolean logOnAgain) {
    // Must be stored before setUIData runs below, because that method reads it.
    this.logOnAgain = logOnAgain;
    logger.info("begin constructor frameLogon");
    try {
      // reload brand manager
      BrandManagerHelper.reloadBrandManager();

      // construct creates the fields and the optional portCombo, and addListeners attaches to
      // them, so this order is required; reversing it would skip the port listener.
      construct();
      addListeners();
      // Blocks until ACESTables has read its objects, so the tables are loaded before the first
      // logon can start.
      initAppsData();
      setUIData();

      // do automatic logon if user and password is valid, otherwise let
      // user intervene.
      if (isValidData() && isAutoLogon()) {
        handleLogon();
      } else {
        // set the logon button to enable, so user can manual login
        btnLogon.setEnabled(true);
        setVisible(true);
      }

    } catch(Exception e) {
      e.printStackTrace();
    }
    logger.info("end FrameLogon() constructor.");
  }

  protected boolean isValidData() {
    // Only the user ID is trimmed, so a user ID of spaces counts as empty, but a password of
    // spaces does not.
    return StringUtil.isNotEmpty(getUserID()) && StringUtil.isNotEmpty(getPassword());
  }

  /**
   * setUIData
   */
  private void setUIData() {
    // On a repeated logon the stored values are ignored and both fields start empty.
    if (logOnAgain) {
      txtCustNum.setText("");
      pwdPWD.setText("");
      return;
    }

    // The stored password is loaded only when a stored customer number exists; a stored password
    // without one is ignored.
    String localCustomerNo = getLocalCustomerNo();
    if (!StringUtil.isEmpty(localCustomerNo)) {
      txtCustNum.setText(localCustomerNo);
      String localPassword = getLocalPassword();
      if (StringUtil.isNotEmpty(localPassword)) {
        pwdPWD.setText(localPassword);
      }
    }

  }

  private String getLocalCustomerNo() {
    // Written by saveCustomerNoAndPassword after a successful logon; an empty value is returned
    // untrimmed.
    String custNum = LocalSettings.getInstance().getProperties().getString("FrameLogon.CustNum");
    if (!StringUtil.isEmpty(custNum)) {
      custNum = custNum.trim();
    }
    return custNum;
  }

  /**
   * getLocalPassword
   * @return String
   */
  private String getLocalPassword() {
    String password = LocalSettings.getInstance().getProperties().getString("FrameLogon.PW");
    if (!StringUtil.isEmpty(password)) {
      // The stored value is what getEncryptedPassword wrote; it is decrypted only when non-empty,
      // and an empty value is returned as is.
      password = Crypto.decrypt(password);
    }
    return password;
  }

  /**
   * getLocalPort
   * @return port
   */
  private String getLocalPort() {
    // LocalSettings keeps the port as an int; the text form is what DialConstants checks and
    // LogonHistory take.
    return Integer.toString(LocalSettings.getInstance().getPort());
  }

  /**
   * initAppsData
   */
  private void initAppsData() {

    // Read on the calling thread and captured as final by the Runnable below.
    final String tableDir = OSUtils.getClientRootTablesDir();

    // IGTables and LocalCache load on a separate thread that nothing joins, so they can still be
    // loading while logon proceeds; only ACESTables is waited for below.
    new Thread(new Runnable() {
      public void run() {
        // Under a JNLP launch the tables come from the jar, otherwise from the client tables
        // directory.
        if (ApplLog.isJNLPEnv()) {
          IGTables.initWithJar();
        } else {
          IGTables.initWithDirectory(tableDir);
        }
        LocalCache.init(tableDir);
      }
    }).start();

    ACESTables.init(tableDir);

    ACESTables.waitTillAllObjectsRead();
  }

  /**
   * @return boolean
   */
  protected boolean isAutoLogon() {
    // Besides gating auto logon, this setting picks which failure message pair (Msg2 or Msg1) is
    // shown.
    return LocalSettings.getInstance().getProperties().getBooleanVal("FrameLogon.AutoLogon");
  }

  /**
   * construct
   */
  protected void construct() {
    // windowClosing calls handleCancel, which ends the process, so the dispose action rarely
    // matters here.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    setGlassPane(new GlassPaneComponent());
    setResizable(false);
    setIconImage(
        getBrandImageIcon("wpicon.gif").getImage());

    // Called again by handlePortChange, so the title follows the selected port.
    setFrameTitle();

    // This base size must be set before createCenterPanel runs, because that method raises the
    // height to 324 when it adds the port row.
    setSize(new Dimension(389, 297));

    JPanel topPanel = createTopPanel();
    JPanel centerPanel = createCenterPanel();
    JPanel bottomPanel = createBottomPanel();

    // One column; the top image and the field panel are stacked with 4-pixel gaps, and the bottom
    // panel is docked south.
    MigLayout layout = new MigLayout("fill, insets 0", "[]",
    "[]4[]4[]");

    contentPane = new JPanel();
    contentPane.setLayout(layout);
    contentPane.add(topPanel,"wrap, grow");
    contentPane.add(centerPanel,"grow");
    contentPane.add(bottomPanel,"south");
    contentPane.setBorder(null);
    setContentPane(contentPane);
    // Centering happens after the size is final, including the taller test-environment size.
    WindowSizesUtil.centerWindowToScreen(this);

    // Runs after createCenterPanel, so portCombo, if created, is already there to join the tab
    // order.
    initTabTraversalPolicy();

    // Enter in either field fires Logon through its action listener.
    getRootPane().setDefaultButton(btnLogon);
  }
  /**
   * initTabTraversalPolicy
   */
  private void initTabTraversalPolicy() {
    // Tab order is user ID, password, port when shown, Cancel, then Logon; Cancel precedes Logon
    // even though Logon is laid out first.
    tabPolicy.addComponent(txtCustNum);
    tabPolicy.addComponent(pwdPWD);
    if (portCombo != null) {
      tabPolicy.addComponent(portCombo);
    }
    tabPolicy.addComponent(btnCancel);
    tabPolicy.addComponent(btnLogon);

    super.setFocusTraversalPolicy(tabPolicy);
  }

  /* getFocusTraversalPolicy */
  public FocusTraversalPolicy getFocusTraversalPolicy() {
    return tabPolicy;
  }

  private JPanel createBottomPanel()
  {
    // Rows hold the buttons, the help text and the status bar, with 10- and 6-pixel gaps.
    MigLayout layout = new MigLayout("fill, insets 0", "[]",
    "[]10[]6[]");

    JPanel panel    = new JPanel();
    JPanel buttonsPanel = createButtonsPanel();
    HTMLPanel logonHelpPanel = createLogonHelpPanel();
    // The status bar is built here, before any logon, because createAndLoginServer registers it as
    // a Server listener.
    panelStatusBar = new PanelStatusBar();
    panelStatusBar.construct();

    panel.setLayout(layout);
    panel.add(buttonsPanel,"wrap, grow");

    panel.add(logonHelpPanel,"wrap, grow");
    panel.add(panelStatusBar,"south, grow");

    return panel;
  }
  /**
   * createLogonHelpPanel
   */
  private HTMLPanel createLogonHelpPanel() {
    DefaultHyperLinkHandler linkHandler = new DefaultHyperLinkHandler();
    linkHandler.setContainerFrame(this);

    HTMLPanel panel = new HTMLPanel(linkHandler);

    // Fallback text kept when the branded lookup below throws; any exception from the lookup is
    // ignored.
    String htmlText =  "Customer Hotline: 555-010-0100";

    try {
      // Fills the LogonHelpMsg text with the brand's support URL from BrandManager.
      htmlText = UIMessages.getString("LogonHelpMsg", new Object[] {BrandManager.getInstance().getURLSupport()});
    }
    catch (Exception e) {
      // ignore
    }

    panel.setText(htmlText);
    panel.setBackground(this.getBackground());

    return panel;
  }
  protected JPanel createCenterPanel()
  {
    // Labels sit in a right-aligned column, with a 10-pixel gap before the left-aligned fields.
    MigLayout layout = new MigLayout("fill, insets 0", "[right]10[left]",
    "[]6[]6[]4");
    JPanel panel            = new JPanel();

    JLabel lblUserID        = new WPLabel(UIMessages.getString("UserID") + ":");

    lblUserID = new WPLabel(UIMessages.getString("UserID") + ":");
    lblUserID.setHorizontalAlignment(SwingConstants.RIGHT);
    lblUserID.setVerticalAlignment(SwingConstants.BOTTOM);

    JLabel lblPassword      = new WPLabel(UIMessages.getString("Password") + ":");
    lblPassword.setHorizontalAlignment(SwingConstants.RIGHT);
    lblPassword.setVerticalAlignment(SwingConstants.TOP);

    JLabel lblPassword2     = new JLabel();
    lblPassword2.setText("Password");

    Dimension txtDim = new Dimension(150, 24);

    // Caps the user ID at 20 alphanumeric characters, the upper bound stated on updateButtons.
    txtCustNum.setDocument(new MaxLengthAlphaNumericDocument(20));
    txtCustNum.setName("txtCustNum");
    txtCustNum.setMinimumSize(txtDim);
    txtCustNum.setMaximumSize(txtDim);
    txtCustNum.setPreferredSize(txtDim);
    txtCustNum.setAlignmentX(CENTER_ALIGNMENT);
    lblUserID.setAlignmentX(CENTER_ALIGNMENT);

    // Caps the password at 10 characters.
    pwdPWD.setDocument(new MaxLengthDocument(10));
    pwdPWD.setName("pwdPWD");
    pwdPWD.setMinimumSize(txtDim);
    pwdPWD.setMaximumSize(txtDim);
    pwdPWD.setPreferredSize(txtDim);
    pwdPWD.setAlignmentX(CENTER_ALIGNMENT);
    lblPassword.setAlignmentX(CENTER_ALIGNMENT);

    panel.setLayout(layout);
    panel.add(lblUserID);
    panel.add(txtCustNum,"wrap");

    panel.add(lblPassword);
    panel.add(pwdPWD,"wrap");

    // Only the test environment shows the editable port combo, so the frame is made taller to fit
    // the extra row.
    if (ApplLog.isTestEnv()) {
      // increase FrameLogon size if we show combo port
      setSize(new Dimension(389, 324));
      panel.add(new JLabel("Port:"));
      String[] ports = getPortList();
      portCombo = new JComboBox<String>(ports);
      portCombo.setEditable(true);

      DefaultComboBoxModel model = ((DefaultComboBoxModel) portCombo.getModel());
      // The current port comes from DialClientConstants, not from LocalSettings as in
      // setFrameTitle.
      String currentPort = "" + DialClientConstants.getDCAPort();

      // if current port is not standard port, assume it was added by user.
      // so add to the "More" frame property.
      updateMoreFramePort(currentPort);

      if (model.getIndexOf(currentPort) == -1) {
        model.addElement(currentPort);
      }
      // The selection is set before addListeners attaches the item listener, so building the combo
      // never runs handlePortChange.
      portCombo.setSelectedItem(currentPort);

      panel.add(portCombo,"wrap");
    }
    return panel;
  }



  private JPanel createTopPanel() {

    // Single row that centers the brand image across the whole width.
    MigLayout layout = new MigLayout("fillx, insets 0");
    JPanel panel = new JPanel();

    JLabel imageLabel = new JLabel();
    ImageIcon icon = getBrandImageIcon("wpdial.gif");
    imageLabel.setIcon(icon);

    panel.setLayout(layout);
    panel.add(imageLabel, "alignx center, span x");
    return panel;
  }


  private JPanel createButtonsPanel() {

    // Logon then Cancel, side by side with a 2-pixel gap.
    MigLayout layout = new MigLayout("fillx, insets 0",
        "[right]2[left]", "[]");

    JPanel panel = new JPanel();

    ImageIcon logonEN = ImageIcons.getIcon("logon_en.gif");
    ImageIcon logonDis = ImageIcons.getIcon("logon_dis.gif");

    btnLogon.setFocusable(true);
    btnLogon.setName("btnLogon");
    btnLogon.setDisabledIcon(logonDis);
    btnLogon.setIcon(logonEN);
    btnLogon.setFocusPainted(false);
    btnLogon.setVerticalTextPosition(JButton.BOTTOM);
    btnLogon.setVerticalAlignment(JButton.BOTTOM);
    btnLogon.setHorizontalTextPosition(JButton.CENTER);
    btnLogon.setPreferredSize(new Dimension(55, 55));
    btnLogon.setBorder(NoFocusButton.BUTTON_NOBORDER);
    btnLogon.setText(UIMessages.getString("Logon"));
    btnLogon.setMnemonic(KeyEvent.VK_L);
    // Starts disabled; the constructor or updateButtons enables it.
    btnLogon.setEnabled(false);

    ImageIcon cancelEN = ImageIcons.getIcon("cancel_en.gif");
    ImageIcon cancelDis = ImageIcons.getIcon("cancel_dis.gif");
    btnCancel.setFocusable(true);
    btnCancel.setName("btnCancel");
    btnCancel.setDisabledIcon(cancelDis);
    btnCancel.setIcon(cancelEN);
    btnCancel.setFocusPainted(false);
    btnCancel.setVerticalTextPosition(JButton.BOTTOM);
    btnCancel.setVerticalAlignment(JButton.BOTTOM);
    btnCancel.setHorizontalTextPosition(JButton.CENTER);
    btnCancel.setPreferredSize(new Dimension(55, 55));
    btnCancel.setBorder(NoFocusButton.BUTTON_NOBORDER);
    btnCancel.setText(UIMessages.getString("Cancel"));
    btnCancel.setMnemonic(KeyEvent.VK_C);

    panel.setLayout(layout);
    panel.add(btnLogon);
    panel.add(btnCancel);

    return panel;
  }

  /**
   * setFrameTitle
   */
  private void setFrameTitle() {
    // The title depends on the stored port: a test port adds a "Port - n - " prefix, where n is
    // DialClientConstants.getDCAPort(). A CND port then gives "Canada - Logon", and any other port
    // gives the localized Logon text.
    String port = getLocalPort();
    StringBuffer buffer = new StringBuffer();
    if (DialConstants.isTestPort(port)) {
      buffer.append("Port - " + DialClientConstants.getDCAPort() + " - ");
    }
    if (DialConstants.isCNDPort(port)) {
      buffer.append("Canada - Logon");
    }
    else {
      buffer.append(UIMessages.getString("Logon"));
    }

    setTitle(buffer.toString());

  }


  /**
   * addListeners
   */
  private void addListeners()
  {
    // Installs both the frame key listener and the Escape root-pane binding before the other
    // listeners.
    addCloseDialogKeyListeners();
    this.addWindowListener(this);

    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        handleCancel();
      }
    });
    // handleLogon returns as soon as the worker starts, so the button is disabled only for that
    // call; repeated clicks are stopped by isLogonInProgress instead.
    btnLogon.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          btnLogon.setEnabled(false);
          handleLogon();
        }
        finally {
          // reset the button
          btnLogon.setEnabled(true);
        }
      }
    });

    pwdPWD.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(FocusEvent e) {
        pwdPWD_focusGained(e);
      }
    });

    // Any edit to either field, including setText from setUIData or displayErrorMessage,
    // recomputes whether Logon is enabled.
    DocumentListener docListener = new DocumentListener() {
      public void removeUpdate(DocumentEvent e) {
        updateButtons();
      }

      public void insertUpdate(DocumentEvent e) {
        updateButtons();
      }

      public void changedUpdate(DocumentEvent e) {
        updateButtons();
      }
    };
    pwdPWD.getDocument().addDocumentListener(docListener);
    txtCustNum.getDocument().addDocumentListener(docListener);

    txtCustNum.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        txtCustNum_focusGained(e);
      }
    });

    if (portCombo != null) {
      portCombo.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent event) {
          // A selection change sends a DESELECTED then a SELECTED event; only SELECTED is handled,
          // so each change runs handlePortChange once.
          if (ItemEvent.SELECTED == event.getStateChange()) {
            handlePortChange();
          }
        }
      });
    }
  }

  /**
   * login by loginName
   * @param dcaServerHost
   * @param dcaServerPort
   * @return LoginData
   * @throws LogonFailedException
   */
  private LoginData loginBySalesForceContactId(String dcaServerHost, int dcaServerPort) 
      throws LogonFailedException {
    // Contact logon: UserManager checks the name and password, and its CustomerAccount supplies
    // the customer number and password for the DCA logon, with the contact name passed as
    // loginName. It returns null when there is no account, after a shown failure, or after a
    // password-expiry dialog.
    LoginData loginData = null;
    String loginName = getUserID();
    String password = getPassword();
    try {
      // Setting the login type first lets initFlagContexts and getPasswordLastChangedDateInMillis
      // take the contact branch later.
      UserManager.getInstance().setLoginType(UserManager.LoginType.ContactId);
      UserManager.getInstance().login(loginName, password);
      CustomerAccount customerAccount = UserManager.getInstance().getCustomerAccount();
      if (customerAccount == null) {
        return loginData;
      }
      loginData = loginDCAServer(dcaServerHost, dcaServerPort, customerAccount.getCustomerNo(), customerAccount.getCustomerPassword(), loginName, false);
    }
    catch (LogonFailedException e) {
      String errorCode = e.getErrorCode();
      // For these two error codes the exception is rethrown, so loginBySFOrAS400ID falls back to
      // loginByAS400ID; other codes show the failure message and return null.
      if ("FailedLogin.InternaLogonId".equals(errorCode) 
          || "FailedLogin.UserNotFound".equals(errorCode)) {
        throw e;
      }
      showLoginErrorMessage();
    }
    catch (ContactExpiredPasswordException e) {
      // An expired contact password leads to the change dialog, and this attempt returns null.
      handleSFPasswordExpired(e.getContact());
    }

    return loginData;
  }

  /**
   * handleSFPasswordExpired
   *
   * @param contact
   */
  private void handleSFPasswordExpired(Contact contact) {
    // displayErrorMessage clears the password and turns off the busy state before the change
    // dialog opens for the contact.
    displaySFExpiredPasswordMessage();
    ChangeSalesForceExpiredPasswordDialog expiredDialog = new ChangeSalesForceExpiredPasswordDialog(this, contact);
    expiredDialog.setVisible(true);
  }

  /**
   * getPassword
   * @return String
   */
  protected String getPassword() {
    // An empty password field yields "", not null, and the value is not trimmed.
    return String.valueOf(pwdPWD.getPassword());
  }

  /**
   * getUserID
   * @return String
   */
  protected String getUserID() {
    // Trimmed so that surrounding spaces do not affect the logon path choice or the length checks.
    return txtCustNum.getText().trim();
  }

  /**
   * login
   * @return Server
   */
  private Server loginServer() {

    // Runs inside the worker's doInBackground, off the event thread.
    logger.info("login Server");
    Server server = null;

    String userID = getUserID();
    LoginData loginData = login(userID);


    if (loginData != null) {
      CustomerInformation customerInfo = loginData.getCustomerInfo();
      // One redirect is followed: the redirect details are saved, the first server is logged out,
      // and login runs again, reading host and port afresh from LocalSettings. The result of the
      // second attempt is not checked for a further redirect.
      if (customerInfo != null && customerInfo.isRedirectLogin()) {
        customerInfo.saveRedirectLoginInfo();

        // log out initial server and do relogin with redirected information.
        logger.info("Redirecting " + userID);
        logout(loginData.getServer());
        loginData = login(userID);
      }
    }

    logger.info("login as " + UserManager.getInstance().getLoginType());
    if (loginData != null) {
      server = loginData.getServer();
    }
    // Flag contexts are set up only after a logon that produced a server.
    if (server != null) {
      initFlagContexts(loginData, LocalSettings.getInstance().getPort());
    }

    return server;
  }

  /**
   * Makes the feature-flag contexts (LDFlagMgr) of the logon that has succeeded, with what the program holds of the
   * customer (default warehouse, local delivery, stock orders, default ship-to) and of the contact (privileges).
   * @param loginData
   * @param port
   */
  private void initFlagContexts(LoginData loginData, int port) {
    // Sales-associate logons get a context built from the server user alone and return before
    // CustomerProfile is read. Other logons use the CustomerProfile that loginDCAServer started
    // with CustomerProfile.init.
    Server server = loginData.getServer();
    UserManager userManager = UserManager.getInstance();
    if (UserManager.LoginType.SalesAssociate.equals(userManager.getLoginType())) {
      LDFlagMgr.INSTANCE.initSalesAssocContext(server.getUser(), "", port);
      return;
    }
    CustomerProfile profile = CustomerProfile.getInstance();
    String warehouse = profile.getSalesInfo().getDefaultWarehouseID();
    CustomerAddress shipTo = loginData.getCustomerInfo().getDefaultCustAddr();
    // Joins the trimmed ship-to fields as "add1, city, state postal"; for example add1 A, city C,
    // state S and postal P give "A, C, S P", and no default address gives "".
    String address = shipTo == null ? "" : StringUtil.safeTrim(shipTo.getAdd1()) + ", "
        + StringUtil.safeTrim(shipTo.getCity()) + ", " + StringUtil.safeTrim(shipTo.getState()) + " "
        + StringUtil.safeTrim(shipTo.getPostalCode());
    if (UserManager.LoginType.ContactId.equals(userManager.getLoginType())) {
      Contact contact = userManager.getCurrentContact();
      // A role without a GroupPrivilege passes null as the privilege data.
      GroupPrivilege privileges = userManager.getCurrentRole().getGroupPrivilege();
      LDFlagMgr.INSTANCE.initSFContactContext(contact.getLogonName(), contact.getId(), port, server.getUser(), warehouse,
          profile.getDefaultWarehouseName(), profile.isLocalDeliveryCustomer(), profile.isEligibleForStockOrders(),
          address, privileges == null ? null : privileges.getPrivilegesData());
    } else {
      // Account-number logons pass the server user twice and no privilege data.
      LDFlagMgr.INSTANCE.initAccountNoContext(server.getUser(), port, server.getUser(), warehouse,
          profile.getDefaultWarehouseName(), profile.isLocalDeliveryCustomer(), profile.isEligibleForStockOrders(),
          address, null);
    }
  }

  /**
   * @param server
   */
  private void logout(Server server) {
    // A null server is skipped, and any Throwable from logout is swallowed so the redirect relogin
    // in loginServer still runs.
    if (server == null) {
      return;
    }
    try {
      server.logout();
    } catch (Throwable t) {
      // ignore
    }
  }

  /**
   * login
   * @param loginName
   * @return LoginData
   */
  private LoginData login(String loginName) {

    LoginData loginData = null;
    // Host and port are read on every call, so a redirect relogin picks up changed settings.
    String hostName = LocalSettings.getInstance().getHost();
    int port        = LocalSettings.getInstance().getPort();

    // An all-digit ID such as "123456" takes the account-number path; an ID such as "abc12" takes
    // the name path.
    if (StringUtil.isDigit(loginName)) {
      loginData = loginByAccountNumber(hostName, port);
    }
    else {
      loginData = loginBySFOrAS400ID(hostName, port);
    }

    return loginData;
  }


  /**
   * @param hostName
   * @param port
   * @return LoginData
   */
  private LoginData loginBySFOrAS400ID(String hostName, int port) {
    LoginData loginData = null;
    try {
      // This setting forces the ID logon; an exception while reading it is logged, and the normal
      // choice below runs instead.
      if (LocalSettings.getInstance().getProperties().getBooleanVal("Login.iSeries.Only")) {
        return loginByAS400ID(hostName, port);
      }
    }
    catch (Throwable t) {
      logger.warn("", t);
    }
    // Users that isWPUser accepts go straight to the ID logon. Others try the contact logon first
    // and fall back to the ID logon only when it rethrows a LogonFailedException.
    if (isWPUser()) {
      loginData = loginByAS400ID(hostName, port);
    } else {
      try {
        loginData = loginBySalesForceContactId(hostName, port);
      }
      catch (LogonFailedException e) {
        loginData = loginByAS400ID(hostName, port);
      }
    }

    return loginData;
  }

  /**
   * isWPUser
   * @return
   */
  private boolean isWPUser() {
    // Outside the domain, or when the directory check throws anything, this returns false, so the
    // contact logon is tried.
    try {
      if (!OSUtils.isWPDomain()) {
        return false;
      }
      return LDAPUtil.isSybeRexInternalUser(getUserID());
    }
    catch (Throwable e) {
      return false;
    }
  }

  /**
   * loginByAS400ID
   * @param hostName
   * @param port
   * @return
   */
  private LoginData loginByAS400ID(String hostName, int port) {
    // The user ID and the untouched password go in as customer number and password, with no
    // loginName.
    UserManager.getInstance().setLoginType(UserManager.LoginType.SalesAssociate);
    return loginDCAServer(hostName, port, getUserID(), getPassword(), null, false);
  }

  /**
   * loginByAccountNumber
   * @param hostName
   * @param port
   * @return LoginData
   */
  private LoginData loginByAccountNumber( String hostName, int port) {
    String customerNo = getUserID();
    String password = getPassword();
    UserManager.getInstance().setLoginType(UserManager.LoginType.AccountNo);
    if (password != null) {
      // Account passwords are sent upper-cased, so "abc1" is sent as "ABC1".
      password = password.toUpperCase();
    }

    LoginData loginData = loginDCAServer(hostName, port, customerNo, password, null, true);
    // Marks UserManager initialized whether or not the DCA logon succeeded.
    UserManager.getInstance().setIsInitialized(true);
    return loginData;
  }

  /**
   * handleLogon
   */
  private void handleLogon() {
    // Returns at once while a worker is still running; done() clears the flag.
    if ( isLogonInProgress ) {
      logger.warn("handleLogon is in progress  - bail");
      return;
    }
    isLogonInProgress = true;

    logger.info("begin handleLogon");

    AbstractSwingWorker<Server, Object> worker = new AbstractSwingWorker<Server, Object>() {

      protected Server doInBackground() throws Exception {
        // setBusy is called off the event thread here and queues its work with invokeLater.
        setBusy(true);
        return loginServer();
      }

      // Runs on the event thread. A null server shows the frame again; failure messages were
      // already queued by the failing path.
      protected void done() {
        Server server = null;
        try {
          server = get();
          if (server == null) {
            setVisible(true);
            return;
          }
          else {
            initalizeAndLaunchFrame(server);
          }
        } catch (Throwable t) {
          logger.error("", t);
          setVisible(true);
        }
        finally {
          // The flag and the busy state are cleared even when get() throws or launching fails.
          isLogonInProgress = false;
          setBusy(false);
        }
        logger.info("end handleLogon");
      }
    };

    worker.execute();


  } // handleLogon

  /**
   * setBusy
   * @param busy
   */
  private void setBusy(final boolean busy) {

    Runnable r = new Runnable() {

      public void run() {
        if (busyComponent == null) {
          busyComponent = new BusyComponentDelegate(FrameLogon.this);
          busyComponent.setShowPiston(true);
        }
        busyComponent.setBusyWithGlassPane(busy);
      }
    } ;

    // Runs now on the event thread, otherwise queues to it, so callers on any thread can use it.
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    }
    else {
      SwingUtilities.invokeLater(r);
    }
  }

  /**
   * @param server
   */
  private void initalizeAndLaunchFrame(final Server server) {

    // Repaints right away, before the launch work below blocks the event thread.
    contentPane.paintImmediately(contentPane.getBounds());

    // Publishes the server again, although loginDCAServer already did, so both holders point to
    // the launched server.
    DialClientConstants.setServer(server);
    SharedConstants.setServer(server);

    // force refill existing (warranty) return combobox
    if ( PanelNavBar.getPanelReturns() != null) {
      PanelNavBar.getPanelReturns().getReturnsSearchResults().refillReturnsCombo();
    }
    logger.info("turn on pumping piston");

    // The status bar belongs to this frame, which launchAppFrame disposes, so it stops listening
    // to the server here.
    server.removeListener(panelStatusBar);

    panelStatusBar.setStatusBarMessage(UIMessages.getString("Launching") + " " + getBrandAppName() + "...");

    // The frame is both the parent and the UpgradeListener; completing an upgrade ends the process
    // through completeUpgrade.
    final UpgradeController upgradeController = new UpgradeController(this, this);

    // When an upgrade is available, launching is queued; OpenCat is reset, the main frame opens,
    // and then the upgrade dialog is shown over it.
    if (upgradeController.isUpgradeable()) {
      SwingUtilities.invokeLater(new Runnable() {

        public void run() {
          if (LocalSettings.getInstance().getProperties().getBooleanVal("Application.OpenCat")) {
            // reset OpenCat
            LocalSettings.getInstance().setStringValue("Application.OpenCat", "false");
          }
          launchAppFrame(server);
          upgradeController.showUpgradeDialog();
          logger.info("Launching " + getBrandAppName() + "...");
        }
      });
    }
    else {
      logger.info("Launching " + getBrandAppName() + "...");
      launchAppFrame(server);
    }
  }

  /**
   * logon DCA server 
   * @param host
   * @param port
   * @param customerNo
   * @param password
   * @param loginName
   * @return LoginData
   */
  private LoginData loginDCAServer(String host, int port, String customerNo, String password, String loginName,
      boolean isDialAccountLogin) {

    // Returns null on any failure, and the global holders are then set to null too.
    Server server = createAndLoginServer(host, port, customerNo, password, loginName, isDialAccountLogin);

    DialClientConstants.setServer(server);
    SharedConstants.setServer(server);

    CustomerInformation customerInfo = null;
    if (server != null) {
      // Customer users need CustomerInformation; without it the server is logged out and dropped.
      // Other users get a CustomerProfile started with null.
      if (server.userIsCustomer()) {
        customerInfo = getCustomerInfo(server);

        CustomerProfile.init(customerInfo);

        if (customerInfo == null) {
          server.logout();
          // destroy server, as logon failed
          server.removeListener(panelStatusBar);
          server = null;
        }
      } else {
        CustomerProfile.init(null);
      }
    }

    // A LoginData is returned even when the server is null, so callers check getServer().
    return new LoginData(server, customerInfo);
  }

  /**
   * @param host
   * @param port
   * @param customerNo
   * @param password
   * @param loginName
   * @param isDialAccountLogin
   * @return
   */
  private Server createAndLoginServer(String host, int port, String customerNo, String password, String loginName,
      boolean isDialAccountLogin) {
    String os = OSUtils.getOSJDKVersion();
    String version = LocalSettings.getInstance().getVersionID();

    // isDialAccountLogin is true only from loginByAccountNumber; the other positional values are
    // passed as they stand.
    Server server = new Server(host, port, customerNo, password, loginName, version, os, "", false, true, isDialAccountLogin);

    // Added before login so progress shows in the status bar; each failure path below removes it
    // again.
    server.addListener(panelStatusBar);
    HeartBeatState heartBeatState = HeartBeatState.getHeartBeatInstance();
    server.setHeartBeatStateAndInterval(heartBeatState.getHeartBeatActionState(), heartBeatState.getInterval());
    try {
      logger.info("customer no " + customerNo + "." + " sfLogonName " + loginName);
      server.login();
      logger.info("successfully logged in");
    } catch (DCAServerPasswordException dcaPwdEx) {
      logger.info("password expired.");
      // The change-password work is queued on the event thread and keeps this server; that
      // Runnable logs the server out later, and this method returns null.
      handlePasswordExpireException(server);
        // not logon, so remove the listener
      server.removeListener(panelStatusBar);
      server = null;
    } catch (ServerException ex) {
      logger.info("Failed login dca server " + host + " " + port + " " + customerNo);
      // call the logoutServer to destroy the server created.
      logoutServer(server);
      handleLogonFailedException();
        // not logon, so remove the listener
      server.removeListener(panelStatusBar);
      server = null;
    }
    return server;
  }

  private CustomerInformation getCustomerInfo(Server server) {

    CustomerInformation customerInfo = null;
    // The terms dialog, when required, comes before customer data is fetched.
    showTermsDialog();
    try {
      // create CustomerInformation with the server's user
      customerInfo = new CustomerInformation(server, server.getUser());
      showPasswordWarning(customerInfo);
    }
    catch (ServerException ex) {
      logger.error("Failed to get Customer Info ", ex);
      logoutServer(server);
      handleLogonFailedException();
    }

    return customerInfo;
  }


  /**
   *
   * saveLoginHistory
   */
  private void saveLoginHistory() {
    String userID   = getUserID();
    String port     = getLocalPort();
    long logonTimeInMillis = CalendarUtil.getCurrentTime().getTimeInMillis();

    // A known user gets a new time and a null password; an unknown user gets a new entry with the
    // current port. The history is then saved either way.
    LogonEntry logonEntry = LogonHistory.getInstance().getEntry(userID);
    if (logonEntry == null) {
      LogonEntry entry = new LogonEntry(userID, logonTimeInMillis, null, port);
      LogonHistory.getInstance().addEntry(entry);
    }else {
      logonEntry.setLastLogonDateInMillis(logonTimeInMillis);
      logonEntry.setPassword(null);
    }

    LogonHistory.getInstance().save();

  }

  /**
   * @param customerInfo
   */
  private void showPasswordWarning(CustomerInformation customerInfo) {

    // -1 means the change time is unknown (a sales-associate logon, or no current contact), so no
    // warning is shown, but history is still saved.
    long passwordLastChangeMillis = getPasswordLastChangedDateInMillis(customerInfo);
    if (passwordLastChangeMillis != -1L) {

      String userID = getUserID();

      // Reloads history first so the entry reflects what is stored on disk.
      LogonHistory.getInstance().load();
      LogonEntry logonEntry = LogonHistory.getInstance().getEntry(userID);

      boolean isShowPasswordWarning = isShowPasswordWarning(logonEntry, passwordLastChangeMillis);

      if (isShowPasswordWarning) {
        // The busy state is cleared and the frame shown so the warning dialog has a visible owner.
        setBusy(false);

        if (!isVisible()) {
          setVisible(true);
        }
        PasswordShareWarningDialog sharePasswordWarningDlg = new PasswordShareWarningDialog(this);
        sharePasswordWarningDlg.setVisible(true);
        sharePasswordWarningDlg = null;
      }

    }
    // Allow password warning message to display first and store logon info at the end
    saveLoginHistory();
  }

  /**
   * getPasswordLastChangedDateInMillis
   * @param customerInfo
   * @return last password change time, or -1 if unknown
   */
  private long getPasswordLastChangedDateInMillis(CustomerInformation customerInfo) {
    // returns last password change date
    if (UserManager.LoginType.AccountNo.equals(UserManager.getInstance().getLoginType())) {
      // Account logons take the date from the customer's sales info.
      return customerInfo.getSalesInfo().getPasswordLastChanged().getTime();
    }
    if (UserManager.LoginType.ContactId.equals(UserManager.getInstance().getLoginType())) {
      Contact contact = UserManager.getInstance().getCurrentContact();
      if (contact != null) {
        return contact.getPasswordLastChangeDate();
      }
    }
    return -1L;
  }

  /**
   * Determine if it is necessary to show warning about sharing of password<br>
   * If login history is null, then always show
   * If AS400 password was created today, and user logged in only today, don't show
   *
   * @param logonEntry
   * @param as400PasswordLastChangeTimeInMillis 
   * @return boolean
   */
  private boolean isShowPasswordWarning(LogonEntry logonEntry, long as400PasswordLastChangeTimeInMillis) {

    boolean result = false;

    // No history entry means a first logon on this machine, so the warning is shown.
    if (logonEntry == null) {
      result = true;
    }
    else {
      if (logger.isDebugEnabled()) {
        logger.debug("last login time " + logonEntry.getLogonCal().getTime());
        logger.debug("password last changed time " + new Date(as400PasswordLastChangeTimeInMillis));
      }
        // If isLoginAndPasswordOnSameDay is true, then we don't need to warn about password sharing
      if (isLoginAndPasswordOnSameDay(logonEntry.getLastLogonDateInMillis(), as400PasswordLastChangeTimeInMillis)) {
        return false;
      }
      // if last logon date is not after the day the password was changed, show warning
      Calendar cal1 = CalendarUtil.getEndOfDayCalendar(as400PasswordLastChangeTimeInMillis);
      // If the password was changed on day D, a last logon before the end of day D warns and a
      // last logon on day D+1 does not. A logon on day D that is checked on a later day also
      // warns, because the same-day test needs today to be day D.
      if (logonEntry.getLastLogonDateInMillis() < cal1.getTimeInMillis()) {
        result = true;
      }

    }
    return result;
  }
  /**
   * Determine if the password change, the last login and today all fall on the same day
   *
   * @param lastLoginDateMillis
   * @param as400PasswordLastChangeDateMillis
   * @return boolean
   */
  private boolean isLoginAndPasswordOnSameDay(long lastLoginDateMillis, long as400PasswordLastChangeDateMillis) {

    // Each time is turned into its end-of-day calendar, so only the day matters; all three must
    // fall on the same day.
    Calendar cal1 = CalendarUtil.getEndOfDayCalendar(as400PasswordLastChangeDateMillis);
    Calendar calLast = CalendarUtil.getEndOfDayCalendar(lastLoginDateMillis);
    Calendar currCal = CalendarUtil.getEndOfDayCalendar(CalendarUtil.getCurrentTime());
    if (cal1.equals(calLast) && currCal.equals(calLast)) {
      return true;
    }

    return false;
  }


  private void handleLogonFailedException() {

    // Queued onto the event thread because this is reached from the background logon; the text
    // depends on auto logon.
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        String strMainMessage = UIMessages.getString("LogonFailedMsg1");
        String strTitle       = UIMessages.getString("LogonFailedMsg1Title");
        if (isAutoLogon()) {
          strMainMessage = UIMessages.getString("LogonFailedMsg2");
          strTitle       = UIMessages.getString("LogonFailedMsg2Title");
        }
        displayErrorMessage(strMainMessage, strTitle);

      }
    });

  }


  /**
   * The server must be non-null; the listener is removed first, then the server is logged out and
   * both global holders cleared.
   */
  private void logoutServer(Server server) {
    server.removeListener(panelStatusBar);
    server.logout();
    DialClientConstants.setServer(null);
    SharedConstants.setServer(null);
  }

  private void showLoginErrorMessage() {
    String strMainMessage   = UIMessages.getString("LogonFailedMsg1");
    String strTitle         = UIMessages.getString("LogonFailedMsg1Title");
    if (isAutoLogon()) {
      strMainMessage       = UIMessages.getString("LogonFailedMsg2");
      strTitle             = UIMessages.getString("LogonFailedMsg2Title");
    }
    // Shows the message directly, without displayErrorMessage, so the password field is kept and
    // the busy state is untouched.
    JOptionPane.showMessageDialog(this, strMainMessage, strTitle, JOptionPane.INFORMATION_MESSAGE);
  }

  private void launchAppFrame(Server server) {
    // PreLogonAccelerator starts before FrameDIAL is built.
    PreLogonAccelerator.init();
    FrameDIAL frm = new FrameDIAL();

    // Credentials are stored only here, after a successful logon.
    saveCustomerNoAndPassword();

    logger.info("set FrameDIAL visible");
    frm.setVisible(true);
    frm = null;

    // The logon frame is disposed after the main frame is visible.
    this.dispose();
  }


  /**
   * saveCustomerNoAndPassword
   */
  private void saveCustomerNoAndPassword() {

    // save/remove customer number
    try {
      // An empty string is written when remembering is off, which clears any value stored before.
      String custNum = "";
      if (LocalSettings.getInstance().getProperties().getBooleanVal("FrameLogon.RememberCust")) {
        custNum = getUserID();
      }
      LocalSettings.getInstance().getProperties().set("FrameLogon.CustNum", custNum);

      // save/remove password
      String password = "";
      if (LocalSettings.getInstance().getProperties().getBooleanVal("FrameLogon.RememberPW")) {
        // Stored encrypted, and read back by getLocalPassword.
        password = getEncryptedPassword();
      }
      LocalSettings.getInstance().getProperties().set("FrameLogon.PW", password);
    }
    catch (IOException ex) {
      // An IOException is printed; the customer number may already be saved when the password
      // write fails.
      ex.printStackTrace();
    }
  }

  /**
   * getEncryptedPassword
   * @return String
   */
  private String getEncryptedPassword() {
    String password = Crypto.encrypt(getPassword());
    // A null result from Crypto.encrypt is stored as "".
    if (password == null)
      password = "";
    return password;
  }

  private void handlePasswordExpireException(final Server server) {


    SwingUtilities.invokeLater(new Runnable() {

      public void run() {

        // On the event thread: busy off and the expiry message shown. Only account logons get the
        // change dialog, and the server is then logged out and cleared globally.
        setBusy(false);

        displayDCAExpiredPasswordMessage();

        if(UserManager.getInstance().getLoginType() == UserManager.LoginType.AccountNo){
          ChangeDCAExpiredPasswordDialog changeExpiredPasswordDialog = new ChangeDCAExpiredPasswordDialog(FrameLogon.this,server);
          changeExpiredPasswordDialog.setVisible(true);
        }
        logoutServer(server);
      }
    });
  }

  private void displayErrorMessage(String msg, String title) {
    // Turns off busy, shows the frame and the message, then clears the password. The document
    // listener therefore keeps Logon disabled until a password is typed again.
    setBusy(false);
    panelStatusBar.setStatusBarMessage(UIMessages.getString("NotConnected"));
    btnLogon.setEnabled(false);
    if (!isVisible()) {
      this.setVisible(true);
    }
    OptionDialog.showInfoOKMessage(this, title, msg);
    pwdPWD.setText("");
    pwdPWD.requestFocus();
  }

  /**
   * Enables or disables the LogOn button based on the input data.<br>
   * <li>LogOn Button enabled if:
   * <ul>User ID has length 2-20 and Password has length 1-10</ul>
   */
  private void updateButtons() {

    boolean bEnableLogOnButton = false;

    String custNum  = getUserID();
    String password = getPassword();

    // With user ID "ab" and password "x" the button is enabled; with "a" and "x" it stays
    // disabled.
    if (StringUtil.isEmpty(custNum) || StringUtil.isEmpty(password)) {
      bEnableLogOnButton = false;
    }
    else {
      if ( custNum.length() >= MIN_LOGON_LEN_REQ && password.length() >= MIN_PASSWORD_LEN_REQ) {
        bEnableLogOnButton = true;
      }
    }

    btnLogon.setEnabled(bEnableLogOnButton);

  }

  /**
   * showTermsDialog - displays the wp terms dialog
   * asks for the agreement of terms and conditions,
   * which is Ok - after click Ok, cust site can login
   */
  private void showTermsDialog() {

    // Returns without showing anything when the setting says the terms were already accepted.
    if (!isTermConditionRequired()) {
      return;
    }
    logger.info("require terms and conditions agreement.");

    setBusy(false);
    // Built before it is made visible; busy was turned off first so the dialog is usable.
    TermsConditionsDialog tncDlg = new AcknowledgeTnCDialog("SDTerms", this);
    tncDlg.build();
    tncDlg.setVisible(true);
    tncDlg = null;

  }

  /**
   * get the localsettings to determine if agree to the tc required
   *
   * This method will only be called after user successfully
   * logs in.
   *
   * @return boolean - true unless the "FrameLogon.tcl" setting is 1
   */
  private boolean isTermConditionRequired() {

    // A missing value counts as 0, so the terms are required unless the setting is exactly 1.
    Integer terms = LocalSettings.getInstance().getProperties().getInteger("FrameLogon.tcl");
    if (terms == null)
      terms = new Integer(0);
    if (terms.intValue() == 1){
      return false;
    }

    return true;
  }

  private void handleCancel() {
    // Logs out the currently published server, if any, then ends the process with status 0.
    Server server = DialClientConstants.getServer();
    if (server != null) {
      logoutServer(server);
    }
    System.exit(0);
  }

  /**
   * txtCustNum_focusGained
   * @param e
   */
  private void txtCustNum_focusGained(FocusEvent e) {
    txtCustNum.selectAll();
  }

  /**
   * pwdPWD_focusGained
   * @param e
   */
  private void pwdPWD_focusGained(FocusEvent e) {
    pwdPWD.selectAll();
  }

  public void completeUpgrade() {
    handleCancel();
  }

  /**
   * Sets the focus to the appropriate component.
   */
  private void setDefaultFocusComponent() {
    // Sends focus to the first field still needing input: the user ID when empty, else the
    // password.
    if (StringUtil.isEmpty(getUserID())) {
      txtCustNum.requestFocus();
    } else {
      pwdPWD.requestFocus();
    }
  }



  private void displayDCAExpiredPasswordMessage() {
    String message = null;
    String title = null;
    // Account logons and other logons use different message keys.
    if(UserManager.getInstance().getLoginType() == UserManager.LoginType.AccountNo){
      message = UIMessages.getString("PasswordExpired.Message");
      title = UIMessages.getString("PasswordExpired.Title");
    }else{
      message = UIMessages.getString("MainPasswordExpired.Message");
      title = UIMessages.getString("MainPasswordExpired.Title");
    }
    displayErrorMessage(message, title);
  }

  private void displaySFExpiredPasswordMessage() {
    // Contact expiry reuses the account-logon expiry text.
    String message = UIMessages.getString("PasswordExpired.Message");
    String title = UIMessages.getString("PasswordExpired.Title");
    displayErrorMessage(message, title);
  }

  /**
   * handlePortChange
   */
  private void handlePortChange() {
    if (portCombo == null) {
      return;
    }

    String port = (String) portCombo.getSelectedItem();

    // Only an actual change is stored, recorded as an extra port when non-standard, and reflected
    // in the title.
    if (!LocalSettings.getInstance().getProperties().getString("FrameLogon.Port").equals(port)) {
      try {
        LocalSettings.getInstance().getProperties().set("FrameLogon.Port", port);
        updateMoreFramePort(port);
        setFrameTitle();
      }
      catch (IOException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Gets port list that contains regular dial server, port BETA, plus extra ports
   * from "More" frame properties.
   * @return String[]
   */
  private String[] getPortList() {
    // The TreeSet removes duplicates and sorts as strings, so "10000" sorts before "9000".
    Set<String> portSet = new TreeSet<String>();
    String[] morePorts = LocalSettings.getInstance().getProperties().getStringArray("FrameLogon.Port.More");
    if (morePorts != null) {
      portSet.addAll(Arrays.asList(morePorts));
    }

    portSet.addAll(Arrays.asList(DialConstants.PORT_LIST));
    portSet.addAll(Arrays.asList(DialConstants.PORT_LIST_BETA));

    // Stored extra ports come first in the merge, but the set's ordering decides the final order.
    return portSet.toArray(new String[0]);
}

  /**
   * isStandardPort
   * @return boolean
   */
  private boolean isStandardPort(String port) {
    Set<String> portSet = new TreeSet<String>();

    portSet.addAll(Arrays.asList(DialConstants.PORT_LIST));
    portSet.addAll(Arrays.asList(DialConstants.PORT_LIST_BETA));

    // A port counts as standard when it is in either the regular or the beta list.
    return portSet.contains(port);
  }

  /**
   * updateMoreFramePort Updates the "More" frame port so the next time Frame Logon shows up
   * unique port is displayed in the combo
   * @param port
   */
  private void updateMoreFramePort(String port) {
    // Standard ports are never saved as extras.
    if (isStandardPort(port)) {
      return;
    }

    Set<String> portSet = new TreeSet<String>();
    String[] morePorts = LocalSettings.getInstance().getProperties().getStringArray("FrameLogon.Port.More");
    if (morePorts != null) {
      portSet.addAll(Arrays.asList(morePorts));
    }
    // Adding an existing port leaves the set unchanged; any failure writing the setting is
    // ignored.
    portSet.add(port);
    try {
      String[] ports = portSet.toArray(new String[0]);
      LocalSettings.getInstance().getProperties().set("FrameLogon.Port.More", ports);
    }
    catch (Throwable e) {
      // ignore
    }
  }

  //------------------------------ WINDOW EVENTS ----------------------------------------------------//

  public void windowOpened(WindowEvent e) {
    // Sets the button state and focus once the frame is first shown.
    updateButtons();
    setDefaultFocusComponent();
  }

  public void windowClosed(WindowEvent e) {
    // Not used
  }

  public void windowIconified(WindowEvent e) {
    // Not used
  }

  public void windowDeiconified(WindowEvent e) {
    // Not used
  }

  public void windowActivated(WindowEvent e) {
    // Not used
  }

  public void windowDeactivated(WindowEvent e) {
    // Not used
  }

  public void windowClosing(WindowEvent e) {
    // Closing the window ends the process through handleCancel.
    handleCancel();
  }

  /************************************************************************
   * Global keystrokes
   ************************************************************************/

  public static final KeyStroke FRAME_CLOSE_ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);


  /**
   * One object serves as the frame's KeyListener and as the Action bound to Escape.
   */
  private CloseListner closeListener;
  /**
   * Add KeyListeners for Close Dialog keystrokes.
   */
  private void addCloseDialogKeyListeners() {
    this.closeListener = new CloseListner();
    this.addKeyListener(closeListener);
    // Iterates whatever getCloseDialogKeyStrokes returns; only Escape here.
    KeyStroke keyStrokes[] = getCloseDialogKeyStrokes();
    if (keyStrokes != null) {
      for (KeyStroke keyStroke : keyStrokes) {
        registerShortCutAction(keyStroke, this.closeListener);
      }
    }
  }

  /**
   * Register a keystroke and what function is to be performed when that keystroke is typed
   * @param keyStroke
   * @param action
   */
  protected void registerShortCutAction(KeyStroke keyStroke, Action action) {
    assert (keyStroke != null);
    // WHEN_IN_FOCUSED_WINDOW lets the keystroke fire while any child of the frame has focus.
    Utilities.installKeyAction(getRootPane(), keyStroke, action, JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  class CloseListner extends AbstractAction implements KeyListener {

    public CloseListner() {
      super("FrameCloseKeyAction");
    }

    public void keyPressed(java.awt.event.KeyEvent e) {
      // Escape can reach handleCancel through both this listener and the root-pane binding; either
      // way the process ends on the first.
      if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
        handleCancel();
      }
    }

    public void actionPerformed(ActionEvent e) {
      handleCancel();
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
  }

  /**
   * KeyStrokes that can be used to close the Dialog
   * @return
   */
  protected KeyStroke[] getCloseDialogKeyStrokes() {
    // Overridable so subclasses can change the closing keystrokes.
    return new KeyStroke[]{FRAME_CLOSE_ESCAPE};
  }

  private String getBrandAppName() {
    if (BrandManager.getInstance().isAIBrand()) {
      // The AI brand shows a fixed application name; other brands use PRODUCT_FULL.
      return "speedDIAL";
    }
    return SharedConstants.PRODUCT_FULL;
  }
  private ImageIcon getBrandImageIcon(String iconName) {
    return ImageIcons.getIcon(iconName);
  }
}
