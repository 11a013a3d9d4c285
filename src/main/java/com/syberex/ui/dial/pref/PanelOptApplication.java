/*
 * Builds the Advanced preferences page, which holds a heartbeat checkbox and a log-files section.
 * The heartbeat setting travels under the single key "Application.Heartbeat": setCurrentProperties
 * reads it from a saved map into the checkbox, getChangedValues reports it back as a string, and
 * saveProperty also pushes it to the live HeartBeatState. In a test environment an extra combo box
 * appears, and choosing an entry changes and saves the SYBEREX log category level at once, outside
 * the apply flow. The Show button opens the client log directory in the platform file explorer.
 */
package com.syberex.ui.dial.pref;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.pref.AbstractPreferencePanel;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Category;
import org.apache.log4j.Level;

/**
 * Advanced (application) tab for the preferences.
 */
public class PanelOptApplication extends AbstractPreferencePanel {
  /**
   * The "<html>" prefix makes Swing render the label text as HTML.
   */
  private javax.swing.JLabel lblBSFile = new javax.swing.JLabel("<html>" + UIMessages.getString("ShowLocationOfLogFiles"));
  private JCheckBox chkHeartbeat = new JCheckBox(UIMessages.getString("SendHeartbeatOncePerMinute"));
  private JButton btnShowBootstrap = new JButton(UIMessages.getString("Show"));

  public PanelOptApplication(JDialog parent) {
    super(parent);
    construct();
  }

  @Override
  protected String[] getPropertyKeys() {
    // This is the only key the panel manages, and the same literal is used in
    // setCurrentProperties, getChangedValues and saveProperty.
    return new String[] {
        "Application.Heartbeat"
    };
  }

  @Override
  protected void setCurrentProperties(Map<String, Object> userPropertySaved) {
    boolean heartbeat = getBooleanValue(userPropertySaved, "Application.Heartbeat");
    chkHeartbeat.setSelected(heartbeat);
  }

  @Override
  public JComponent getFirstFocusComponent() {
    return chkHeartbeat;
  }

  @Override
  protected void constructOptionsPanel() {
    // this is going to hold the entire tab
    pnlOptions = new JPanel();

    // With "nogrid", each row simply flows its components, and a "wrap" constraint ends the row.
    JPanel pnlAll = new JPanel(new MigLayout("inset 2 0 0 0,  nogrid"));
    pnlAll.add(createSeparator(UIMessages.getString("SpeedDIALServerSettings")), "pushx, growx, wrap");
    pnlAll.add(chkHeartbeat, "gapleft 5, wrap");

    pnlAll.add(createSeparator(UIMessages.getString("LogFiles")), "pushx, growx, wrap");
    JPanel pnlLogFiles = new JPanel(new MigLayout("inset 0 0 0 0"));
    pnlLogFiles.add(lblBSFile);
    pnlLogFiles.add(btnShowBootstrap, "wrap");
    // The log-level selector exists only in the test environment, so in other environments the
    // log-files section holds just the label and the button.
    if(ApplLog.isTestEnv()) {
      pnlLogFiles.add(new JLabel("Log Level"));
      JComboBox<ApplLog.LogLevel> cmbLogLevel = new JComboBox<>(ApplLog.LogLevel.values());
      // The combo box is preselected with the current effective level before the listener is
      // attached, so this initial selection does not trigger a change and save.
      cmbLogLevel.setSelectedItem(getCurrentLogLevel());
      cmbLogLevel.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          // A selection change fires one DESELECTED event for the old item and one SELECTED event
          // for the new item; filtering on SELECTED applies the new level once.
          if (e.getStateChange() == ItemEvent.SELECTED) {
            ApplLog.LogLevel logLevel = (ApplLog.LogLevel) e.getItem();
            handleLogLevelChange(logLevel);
          }
        }
      });
      pnlLogFiles.add(cmbLogLevel);
    }

    pnlAll.add(pnlLogFiles, "gapleft 5");

    // layout all the components
    pnlOptions.setLayout(new MigLayout("inset 0 0 0 0,  fill"));
    pnlOptions.add(pnlAll, "grow, push");

    // add all the listeners for the different components
    addListeners();
  }

  private void handleLogLevelChange(ApplLog.LogLevel logLevel) {
    setLevel(logLevel);
  }

  private void setLevel(ApplLog.LogLevel logLevel) {
    // The level is changed and saved immediately when the combo box selection changes, independent
    // of Apply or Cancel on the page.
    ApplLog.changeAndSaveLogLevel(ApplLog.LogCategory.SYBEREX, logLevel);
  }

  private ApplLog.LogLevel getCurrentLogLevel() {
    // Category.getEffectiveLevel returns the level assigned to this category or, if none is, the
    // one inherited from its nearest ancestor.
    Category category = Category.getInstance(ApplLog.LogCategory.SYBEREX.getCategoryName());
    Level level = category.getEffectiveLevel();
    // This maps the log4j Level back onto the application's LogLevel enum so the combo box can
    // select it.
    return ApplLog.LogLevel.toLogLevel(level);
  }

  private JComponent createSeparator(String label) {
    return DefaultComponentFactory.getInstance().createSeparator(label);
  }

  private void addListeners() {
    // Because this is a mouseClicked handler rather than an action listener, it reacts to mouse
    // clicks on the button.
    btnShowBootstrap.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        showLogsDirectory();
      }
    });

    chkHeartbeat.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Toggling the heartbeat checkbox only flags a pending change; the value is written later
        // through saveProperty.
        updateChangeButtons(true);
      }
    });
  }

  @Override
  protected boolean saveProperty(String key, String value) {
    // The base save runs first, and the heartbeat is then applied to HeartBeatState whatever the
    // base call returned.
    boolean saved = super.saveProperty(key, value);
    if("Application.Heartbeat".equalsIgnoreCase(key)) {
      // Boolean.parseBoolean yields true only for "true" in any letter case; any other text, or
      // null, turns the heartbeat off.
      setHeartBeat(Boolean.parseBoolean(value));
    }
    return saved;
  }

  @Override
  protected Map<String, String> getChangedValues() {
    Map<String, String> userPropertiesChanged = new HashMap<>();
    // The current checkbox state is always reported, whether or not it differs from the saved
    // value.
    userPropertiesChanged.put("Application.Heartbeat", Boolean.toString(chkHeartbeat.isSelected()));
    return userPropertiesChanged;
  }

  private void setHeartBeat(boolean value) {
    HeartBeatState.getHeartBeatInstance().setHeartBeatState(value);
  }

  /**
   * Display a file explorer open on the client log directory
   */
  private void showLogsDirectory() {
    String appDataDirectory = OSUtils.getClientLogDir();
    OSUtils.openFileExplorer(appDataDirectory);
  }

  @Override
  public String getTreeNodeName() {
    return UIMessages.getString("Advanced");
  }

  @Override
  protected String getHeaderTitle() {
    return UIMessages.getString("Advanced");
  }

  @Override
  protected USERProperties getUserProperties() {
    return LocalSettings.getInstance().getProperties();
  }
}
