/*
 * Builds the Navigation Bar preferences page, with a left/right radio pair and two order-related
 * checkboxes stored as three boolean keys. Most changes are applied live to the main frame as soon
 * as they are clicked: the side goes through setNavBar, and the comment checkbox triggers
 * refreshOrderNodes. cancelProperty then reverts the side from its initial value and refreshes the
 * order nodes again. handleRestoreDefault re-applies the side after the base class restores the
 * defaults.
 */
package com.syberex.ui.dial.pref;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.pref.AbstractPreferencePanel;
import com.syberex.util.USERProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PanelOptNavBar extends AbstractPreferencePanel {
  /**
   * These four constants are message keys passed to UIMessages for labels and titles, not property
   * keys.
   */
  private static final String ORDERS_KEY = "Orders";
  private static final String SPECIFY_NAVIGATION_BAR_TO_RESIDE_KEY = "SpecifyNavigationBarToReside";
  private static final String ORIENTATION_KEY = "Orientation";
  private static final String NAVIGATION_BAR_KEY = "NavigationBar";
  private JRadioButton rbtnLeft = new JRadioButton(UIMessages.getString("Left"));
  /**
   * The trailing spaces pad the label of the right-hand radio button.
   */
  private JRadioButton rbtnRight = new JRadioButton(UIMessages.getString("Right") + "     ");
  private JCheckBox chkOrderComment = new JCheckBox(UIMessages.getString("IdentifyOrderByComment"));
  private JCheckBox chkOpenOrders = new JCheckBox(UIMessages.getString("ShowTodaysOrders"));

  public PanelOptNavBar(JDialog parent) {
    super(parent);
    construct();
  }

  @Override
  protected void setCurrentProperties(Map<String, Object> userPropertySaved) {
    // Only "PanelNavBar.Left" is stored; the right button is set to its negation, so a single key
    // drives both buttons.
    boolean left = getBooleanValue(userPropertySaved, "PanelNavBar.Left");
    rbtnLeft.setSelected(left);
    rbtnRight.setSelected(!left);
    chkOrderComment.setSelected(getBooleanValue(userPropertySaved, "PanelNavBar.OrderComment"));
    chkOpenOrders.setSelected(getBooleanValue(userPropertySaved, "PanelNavBar.OpenOrders"));
  }

  @Override
  protected Map<String, String> getChangedValues() {
    Map<String, String> userPropertiesChanged = new HashMap<>();
    userPropertiesChanged.put("PanelNavBar.Left", Boolean.toString(rbtnLeft.isSelected()));
    userPropertiesChanged.put("PanelNavBar.OrderComment", Boolean.toString(chkOrderComment.isSelected()));
    userPropertiesChanged.put("PanelNavBar.OpenOrders", Boolean.toString(chkOpenOrders.isSelected()));

    return userPropertiesChanged;
  }

  @Override
  protected void constructOptionsPanel() {
    // this is going to hold the entire tab
    pnlOptions = new JPanel();
    // Column 2 grows between two 2dlu margins, and the separators span all three columns. Content
    // sits on rows 2 (separator), 4 (label), 6 and 8 (radios), 10 (separator), and 12 and 14
    // (checkboxes); the odd rows are gaps.
    FormLayout layout = new FormLayout(
        "2dlu, f:d:g, 2dlu",
        "3dlu, d, 7dlu, d, 2dlu, d, 1dlu, d, 7dlu, d, 7dlu, d, 2dlu, d, 2dlu");
    pnlOptions.setLayout(layout);
    CellConstraints cc = new CellConstraints();

    String orientation = UIMessages.getString(ORIENTATION_KEY);
    JComponent orientationSeparator = DefaultComponentFactory.getInstance().createSeparator(orientation);

    pnlOptions.add(orientationSeparator, cc.xyw(1, 2, 3));

    String specify = UIMessages.getString(SPECIFY_NAVIGATION_BAR_TO_RESIDE_KEY);
    pnlOptions.add(new JLabel(specify), cc.xy(2, 4));

    // make both radio buttons apart of the button group
    ButtonGroup bgRight = new ButtonGroup();
    bgRight.add(rbtnLeft);
    bgRight.add(rbtnRight);

    pnlOptions.add(rbtnLeft, cc.xy(2, 6));
    pnlOptions.add(rbtnRight, cc.xy(2, 8));

    String orders = UIMessages.getString(ORDERS_KEY);
    JComponent ordersSeparator = DefaultComponentFactory.getInstance().createSeparator(orders);

    pnlOptions.add(ordersSeparator, cc.xyw(1, 10, 3));

    pnlOptions.add(chkOrderComment, cc.xy(2, 12));
    pnlOptions.add(chkOpenOrders, cc.xy(2, 14));

    // add all the listeners for the different components
    this.addListeners();
  }

  @Override
  public JComponent getFirstFocusComponent() {
    return rbtnLeft;
  }

  @Override
  protected String getHeaderTitle() {
    return UIMessages.getString(NAVIGATION_BAR_KEY);
  }

  @Override
  protected void handleRestoreDefault(ActionEvent e) {
    super.handleRestoreDefault(e);
    // After the base restore, this pushes the restored left/right state to the main frame; the
    // handler does not use the event.
    this.handleLeftRadioButtonClick(e);
  }

  private void addListeners() {
    // the little navigation bar is located on the left side
    rbtnLeft.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        handleLeftRadioButtonClick(evt);
      }
    });

    // the little navigation bar is located on the right side
    rbtnRight.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        handleRightRadioButtonClick(evt);
      }
    });

    // identify orders by their comment
    chkOrderComment.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        handleCheckOrderComment(evt);
      }
    });

    // show to-days open orders only
    chkOpenOrders.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        handleOpenOrders(evt);
      }
    });
  }

  private void handleLeftRadioButtonClick(ActionEvent evt) {
    // The frame is told to put the bar on the left exactly when rbtnLeft is selected.
    DialClientConstants.getFrameDIAL().setNavBar(rbtnLeft.isSelected());
    updateChangeButtons(true);
  }

  private void handleRightRadioButtonClick(ActionEvent evt) {
    // This handler also reads rbtnLeft. Clicking Right deselects Left through the button group, so
    // it passes false and the bar moves to the right.
    DialClientConstants.getFrameDIAL().setNavBar(rbtnLeft.isSelected());
    updateChangeButtons(true);
  }

  @Override
  protected void cancelProperty(String key, String initialVal, String currentVal) {
    // Only the side and the comment flag have live effects to undo; the open-orders key has none.
    if("PanelNavBar.Left".equalsIgnoreCase(key)) {
      boolean left = Boolean.parseBoolean(initialVal);
      DialClientConstants.getFrameDIAL().setNavBar(left);
    } else if("PanelNavBar.OrderComment".equalsIgnoreCase(key)) {
      // The order nodes are refreshed, as they are when the checkbox is toggled.
      DialClientConstants.getFrameDIAL().getPanelNavBar().refreshOrderNodes();
    }
  }

  private void handleCheckOrderComment(ActionEvent evt) {
    updateChangeButtons(true);
    // Toggling the comment option rebuilds the order nodes in the navigation bar at once, before
    // Apply.
    DialClientConstants.getFrameDIAL().getPanelNavBar().refreshOrderNodes();
  }

  private void handleOpenOrders(ActionEvent evt) {
    // The open-orders option has no live effect; it only flags a pending change.
    updateChangeButtons(true);
  }

  @Override
  protected String[] getPropertyKeys() {
    // These three keys must match the literals used in setCurrentProperties, getChangedValues and
    // cancelProperty.
    return new String[] {
        "PanelNavBar.Left",
        "PanelNavBar.OpenOrders",
        "PanelNavBar.OrderComment"
    };
  }

  @Override
  public String getTreeNodeName() {
    return UIMessages.getString(NAVIGATION_BAR_KEY);
  }

  @Override
  protected USERProperties getUserProperties() {
    return LocalSettings.getInstance().getProperties();
  }
}
