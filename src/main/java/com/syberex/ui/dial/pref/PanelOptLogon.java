/*
 * Builds the Logon preferences page, made up of a chain of dependent checkboxes (remember customer
 * number, remember password, automatic logon) plus a tip-of-the-day option. The password box is
 * enabled only while the customer box is checked, and automatic logon only while the password box
 * is checked; unchecking an earlier box clears the later ones. Besides the boolean flags, the page
 * writes the actual customer number under "FrameLogon.CustNum" and the encrypted password under
 * "FrameLogon.PW" through saveProperty, both when a box is toggled and again in handleApply. An
 * empty string is written when the matching box is unchecked.
 */
package com.syberex.ui.dial.pref;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.common.wobject.Contact;
import com.syberex.dca.Crypto;
import com.syberex.resourceBundle.ResourceBundleManager;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.tipoftheday.TipOfTheDay;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.pref.AbstractPreferencePanel;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Logon tab for the preferences.
 */
public class PanelOptLogon extends AbstractPreferencePanel {
  private JCheckBox chkCust = new JCheckBox(UIMessages.getString("RememberCustomerNumber"));
  private JCheckBox chkPW = new JCheckBox(UIMessages.getString("RememberPassword"));
  private JCheckBox chkAuto = new JCheckBox(UIMessages.getString("AutomaticallyLogon"));
  private JCheckBox chkShowTipOfTheDay = new JCheckBox(ResourceBundleManager.getInstance().getLocaleActionName("ShowTipOfTheDayMenu"));

  public PanelOptLogon(JDialog parent) {
    super(parent);
    construct();
  }

  @Override
  protected void constructOptionsPanel() {
    // this is going to hold the entire tab
    pnlOptions = new JPanel();
    // Columns 2, 4 and 6 act as indents, so each dependent checkbox starts two columns further
    // right and spans to the growing column 7. Rows 2, 4, 6, 8 and 10 hold content, and the odd
    // rows are fixed gaps.
    FormLayout layout = new FormLayout(
        "2dlu, 3dlu, 3dlu, 3dlu, 3dlu, 3dlu, f:d:g",
        "3dlu, d, 7dlu, d, 1dlu, d, 1dlu, d, 1dlu, d");
    pnlOptions.setLayout(layout);
    CellConstraints cc = new CellConstraints();

    String title = getHeaderTitle();
    JComponent titledSeparator = DefaultComponentFactory.getInstance().createSeparator(title);

    // row advances by 2 so that it lands only on content rows: 2 for the separator, then 4, 6 and
    // 8 for the checkboxes, and 10 for the tip option.
    int row = 2;
    pnlOptions.add(titledSeparator, cc.xyw(1, row, 7)); row += 2;

    // xyw(2, row, 6) spans columns 2 to 7, xyw(4, row, 4) spans 4 to 7, and xyw(6, row, 2) spans 6
    // to 7, which produces the stepped indent.
    pnlOptions.add(chkCust, cc.xyw(2, row, 6)); row += 2;
    pnlOptions.add(chkPW, cc.xyw(4, row, 4)); row += 2;
    pnlOptions.add(chkAuto, cc.xyw(6, row, 2)); row += 2;
    // The tip checkbox is placed on the page only when the brand enables it, but its key is still
    // read and reported in every case.
    if (BrandManager.getInstance().isShowTOTD()) {
      pnlOptions.add(chkShowTipOfTheDay, cc.xyw(2, row, 6));
    }

    // add all the listeners for the different components
    addListeners();
  }

  @Override
  protected String[] getPropertyKeys() {
    return new String[]{
        "FrameLogon.RememberCust",
        "FrameLogon.RememberPW",
        "FrameLogon.AutoLogon",
        "TipOfTheDay.ShowOnStartup_2"
    };
  }

  @Override
  protected boolean handleApply(ActionEvent e) {
    // The base apply runs first, then the customer number, password and tip setting are written;
    // only the base result is returned.
    boolean isSaved = super.handleApply(e);
    saveCustomerNumber();
    savePassword();
    saveShowTip();
    return isSaved;
  }

  @Override
  protected Map<String, String> getChangedValues() {
    Map<String, String> userPropertiesChanged = new HashMap<>();
    userPropertiesChanged.put("FrameLogon.RememberCust", Boolean.toString(chkCust.isSelected()));
    userPropertiesChanged.put("FrameLogon.RememberPW", Boolean.toString(chkPW.isSelected()));
    userPropertiesChanged.put("FrameLogon.AutoLogon", Boolean.toString(chkAuto.isSelected()));
    userPropertiesChanged.put("TipOfTheDay.ShowOnStartup_2", Boolean.toString(chkShowTipOfTheDay.isSelected()));
    return userPropertiesChanged;
  }

  @Override
  protected void setCurrentProperties(Map<String, Object> userPropertySaved) {
    chkCust.setSelected(getBooleanValue(userPropertySaved, "FrameLogon.RememberCust"));
    chkPW.setSelected(getBooleanValue(userPropertySaved, "FrameLogon.RememberPW"));
    chkAuto.setSelected(getBooleanValue(userPropertySaved, "FrameLogon.AutoLogon"));

    // disable we're not remember the user
    chkPW.setEnabled(chkCust.isSelected());
    // Automatic logon is enabled only when the password box is both enabled and selected. For
    // example, a saved RememberCust=false disables the password box and therefore also disables
    // automatic logon, even if their saved values are true.
    chkAuto.setEnabled(chkPW.isEnabled() && chkPW.isSelected());
    chkShowTipOfTheDay.setSelected(getBooleanValue(userPropertySaved, "TipOfTheDay.ShowOnStartup_2"));
  }

  @Override
  protected String getHeaderTitle() {
    return UIMessages.getString("Logon");
  }

  private void addListeners() {
    chkCust.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        handleCustomerCheckbox(evt);
      }
    });

    chkPW.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        handlePasswordCheckbox(evt);
      }
    });

    chkAuto.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        handleAutoLoginCheckbox(evt);
      }
    });

    chkShowTipOfTheDay.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        handleShowTipCheckBox(evt);
      }
    });
  }

  private void handleAutoLoginCheckbox(ActionEvent evt) {
      updateChangeButtons(true);
  }

  private void handleCustomerCheckbox(ActionEvent evt) {
    updateChangeButtons(true);
    chkPW.setEnabled(chkCust.isSelected());

    // if the user unchecks remember customer ID, we should automatically uncheck remember pass word
    // also if the user unchecks remember pw, we should automatically uncheck automatic logon
    if(!chkCust.isSelected()) {
      // handlePasswordCheckbox ignores its event, so passing null here is enough to cascade the
      // change: it disables and clears automatic logon and writes an empty password.
      chkPW.setSelected(false);
      handlePasswordCheckbox(null);
    }
    // The customer number is written as soon as the box is toggled, not only on Apply.
    saveCustomerNumber();
  }

  private void saveCustomerNumber() {
    String customerNumber = "";
    if(chkCust.isSelected()) {
      customerNumber = getUserID();
    }
    saveProperty("FrameLogon.CustNum", customerNumber);
  }
  
  private String getUserID(){
      String userid = "";
      // Contact-ID logins store the sub-user; every other login type stores the server user.
      if (UserManager.LoginType.ContactId.equals(UserManager.getInstance().getLoginType())) {
        userid = DialClientConstants.getServer().getSubUser();
      } else {
        userid = DialClientConstants.getServer().getUser();
      }
      
      return userid;
  }

  private void handlePasswordCheckbox(ActionEvent evt) {
    updateChangeButtons(true);
    chkAuto.setEnabled(chkPW.isSelected());
    // automatic logon needs a remembered password
    if(!chkPW.isSelected()) {
      chkAuto.setSelected(false);
    }

    savePassword();
  }

  private void savePassword() {
    String password = "";
    if(chkPW.isSelected()) {
      password = getPassword();
      // Only a non-empty password is encrypted, and an empty encryption result is normalised to ""
      // before it is stored.
      if (!StringUtil.isEmpty(password)) {
        password = Crypto.encrypt(password);
      }
      if (StringUtil.isEmpty(password)) {
        password = "";
      }
    }

    saveProperty("FrameLogon.PW", password);
  }

  private String getPassword() {
    String pass = "";
    if (UserManager.LoginType.ContactId.equals(UserManager.getInstance().getLoginType())) {
        Contact contact = UserManager.getInstance().getCurrentContact();
        // If there is no current contact, the password stays "", so nothing is remembered.
        if (contact != null) {
            pass = contact.getPassword();
        }
    } else {
        pass = DialClientConstants.getServer().getPassword();
    }

    return pass;
  }

  @Override
  public String getTreeNodeName() {
    return UIMessages.getString("Logon");
  }

  @Override
  public JComponent getFirstFocusComponent() {
    return chkCust;
  }

  @Override
  protected USERProperties getUserProperties() {
    return LocalSettings.getInstance().getProperties();
  }

  protected void handleShowTipCheckBox(ActionEvent evt) {
    updateChangeButtons(true);
  }

  private void saveShowTip() {
    // The tip setting goes straight to TipOfTheDay and is called only from handleApply, not on
    // toggle.
    TipOfTheDay.setShowOnStartup(chkShowTipOfTheDay.isSelected());
  }
}
