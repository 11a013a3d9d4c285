/*
 * Builds a right-aligned strip holding an early-access link, a checkbox mirroring the stored
 * "PnA.360.Enable.New" setting, and a software-update label built from the server calendar.
 * Clicking the link or the checkbox opens a continue/cancel dialog whose title and text depend on
 * the current setting. On continue, the setting is inverted, the frame is sent to its Home node
 * and a status-bar event is posted. Every path then calls updatePnAEarlyAccess, which re-reads the
 * LDFlagMgr flag and the setting so the widgets end in step with stored state.
 * checkSoftwareUpdates refreshes that state and marks the label when updates exist.
 */
package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.event.StatusBarEvent;
import com.syberex.ui.fw.HTMLScrollablePanel;
import com.syberex.ui.fw.HyperLinkButton;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.ButtonOption;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.launchdarkly.LDFlagMgr;
import com.syberex.util.HTMLStringBuilder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class NewSoftwareUpdatePanel extends JPanel
{
  private static final String TRY_NEW_EXPERIENCE = "Early Access: New Catalog & Results";
  private static final String TURN_OFF_TITLE = "Turn off Early Access";
  private static final String TURN_OFF_MESSAGE = "This will turn off the new speedDIAL Catalog & Results view.<br><br>Please note: This action will send you to Home, start a new order and reset the Catalog.";
  private static final String TURN_ON_TITLE = "Turn on Early Access";
  private static final String TURN_ON_MESSAGE = "speedDIAL will switch to the new Catalog & Results view!<br><br>Please note: This action will send you to Home, start a new order and reset the Catalog.";

  private HyperLinkButton earlyAccessLink = new HyperLinkButton();

  private SoftwareUpdateLabel softwareUpdateBtn = null;

  private Log logger = ApplLog.getLogger(getClass());
  private FrameDIAL frameDial;
  private JCheckBox currentStatusCheckBox;
  private ActionListener statusCheckBoxListener;

  public NewSoftwareUpdatePanel(FrameDIAL frameDial)
  {
    this.frameDial = frameDial;
    construct();
  }

  private void construct()
  {
    // hidemode 3 makes hidden components take no space, and the leading push gap in the column
    // constraint shoves the cells to the right edge.
    setLayout(new MigLayout("insets 0, hidemode 3", "push[][]"));
    add(earlyAccessLink, "alignx right, pushx");
    currentStatusCheckBox = new JCheckBox();
    add(currentStatusCheckBox, "gapright 10, aligny center, alignx center");
    Calendar serverCalendar = ClockTimerController.getInstance().getServerCalendar();
    softwareUpdateBtn = new SoftwareUpdateLabel(serverCalendar); 
    add(softwareUpdateBtn, "alignx right, aligny center, alignx center");
    
    earlyAccessLink.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        showEarlyAccessConfirmation(false);
      }
    });
    
    // Kept in a field so setCurrentStatusCheckBox can detach and reattach this same instance.
    statusCheckBoxListener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        showEarlyAccessConfirmation(false);
      }
    };
    currentStatusCheckBox.addActionListener(statusCheckBoxListener);
    updatePnAEarlyAccess();
  }

  private void updatePnAEarlyAccess()
  {
    // With the flag off, both early-access controls are hidden and the method returns before
    // reading the local setting.
    boolean pnA360 = LDFlagMgr.INSTANCE.isPnA360();
    if (!pnA360)
    {
      earlyAccessLink.setText("");
      earlyAccessLink.setVisible(false);
      currentStatusCheckBox.setVisible(false);
      return;
    }

    earlyAccessLink.setText(TRY_NEW_EXPERIENCE);
    // The checkbox mirrors the stored setting: stored true gives a ticked box, stored false an
    // empty one.
    boolean booleanVal = LocalSettings.getInstance().getProperties().getBooleanVal("PnA.360.Enable.New");
    if (pnA360 && booleanVal)
    {
      earlyAccessLink.setVisible(true);
      currentStatusCheckBox.setVisible(true);
      setCurrentStatusCheckBox(true);
    }
    if (pnA360 && !booleanVal)
    {
      earlyAccessLink.setVisible(true);
      currentStatusCheckBox.setVisible(true);
      setCurrentStatusCheckBox(false);
    }
  }

  private void setCurrentStatusCheckBox(boolean selected)
  {
    // The listener is detached while the selection is set from code, so syncing the box to the
    // setting cannot open the confirmation dialog.
    currentStatusCheckBox.removeActionListener(statusCheckBoxListener);
    currentStatusCheckBox.setSelected(selected);
    currentStatusCheckBox.addActionListener(statusCheckBoxListener);
  }

  public void showEarlyAccessConfirmation(boolean learnMore)
  {
    int defaultResult = -1;
    int confirmationMessageResult = defaultResult;
    // A true learnMore shows the explanatory HTML dialog; false shows a turn-on or turn-off dialog
    // chosen by the current setting.
    if(learnMore)
      confirmationMessageResult = getConfirmationLearnMoreMessageResult();
    else
      confirmationMessageResult = getConfirmationMessageResult();

    // Any result other than CONTINUE, such as cancel or closing the dialog, leaves the setting
    // untouched. The refresh undoes the tick the user's click already applied to the checkbox.
    if(ButtonOption.CONTINUE.getValue() != confirmationMessageResult)
    {
      updatePnAEarlyAccess();
      return;
    }

    // Inverts the stored value: stored true gives enable false, and stored false gives true.
    boolean enable = !LocalSettings.getInstance().getProperties().getBooleanVal("PnA.360.Enable.New");

    logger.info("Changing view PnA.360.Enable.New " + enable);
    try
    {
      LocalSettings.getInstance().getProperties().set("PnA.360.Enable.New", enable);
    }
    catch (Throwable t)
    {
    }
    // Matches the dialog text: after the switch, the frame is sent to its Home node.
    frameDial.selectHomeNode();

    EventManager.getInstance().post(new StatusBarEvent(this, ""));
    updatePnAEarlyAccess();
  }

  private int getConfirmationMessageResult()
  {
    // A setting that is currently on gets the turn-off dialog and an off setting gets the turn-on
    // dialog, both in a 590 by 85 panel.
    boolean booleanVal = LocalSettings.getInstance().getProperties().getBooleanVal("PnA.360.Enable.New");
    int defaultResult = -1;
    Dimension htmlPanelSize = new Dimension(590, 85);

    int confirmationMessageResult;
    if(booleanVal)
    {
      confirmationMessageResult = OptionDialog.showHTMLContinueCancelMessage(frameDial,
        TURN_OFF_TITLE, TURN_OFF_MESSAGE, defaultResult, htmlPanelSize);
    }
    else
    {
      confirmationMessageResult = OptionDialog.showHTMLContinueCancelMessage(frameDial,
        TURN_ON_TITLE, TURN_ON_MESSAGE, defaultResult, htmlPanelSize);
    }

    return confirmationMessageResult;
  }
  private int getConfirmationLearnMoreMessageResult()
  {
    int defaultResult = -1;
    Dimension htmlPanelSize = new Dimension(525, 120);

    // The message is built as HTML with double line breaks and a closing hyperlink. It is then
    // shown in a scrollable panel using the label background colour.
    HTMLStringBuilder html = new HTMLStringBuilder();
    html.body();

    html.appendText("speedDIAL will switch to the new Catalog & Results view!").br(2)
      .appendText("You may also use the \"Early Access\" switch in the upper right of your screen.").br(2)
      .appendText("To learn more, visit").space(1);

    html.href("https://www.parts-catalog.example/latest-features", "speedDIAL Latest Features");

    String messageHTMLText = html.getHTMLText();
    HTMLScrollablePanel htmlPanelText = new HTMLScrollablePanel();
    htmlPanelText.setComponentsBackground(UIManager.getColor("Label.background"));
    htmlPanelText.setText(messageHTMLText);

    int confirmationMessageResult = OptionDialog.showHTMLContinueCancelMessage(frameDial,
      htmlPanelText, TURN_ON_TITLE, defaultResult, htmlPanelSize);

    if(LocalSettings.getInstance().getProperties().getBooleanVal("PnA.360.Enable.New"))
    {
      // early access is already on, so the learn more dialog does not toggle it
      confirmationMessageResult = -1;
    }
    
    return confirmationMessageResult;
  }

  /**
   * Delegates to the label; checkSoftwareUpdates uses this to skip the update check while the
   * out-of-date message is shown.
   */
  public boolean isShowingOutOfDateMsg() 
  {
    return softwareUpdateBtn.isOutOfDate();
  }

  /**
   * Refreshes the early-access controls first, then stops if the label already shows the
   * out-of-date message. Otherwise it asks the label whether updates exist for the given server
   * time and, if so, marks it.
   */
  public void checkSoftwareUpdates(Calendar serverCalendar)
  {
    updatePnAEarlyAccess();
    if(isShowingOutOfDateMsg()) 
      return;

    if(softwareUpdateBtn.hasUpdates(serverCalendar))
    {
      updateSoftwareUpdateStatus(true); 
    }
  }

  private void updateSoftwareUpdateStatus(final boolean status) 
  {
    // must run on the EDT event dispatch thread 
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        softwareUpdateBtn.updateStatus(status);
      }
    });
  }
}
