/*
 * Shows an upgrade prompt at logon, based on the server's clock compared with two fixed dates: a
 * display date and a turn-off date. Once the server time passes the display date,
 * showUpgradeDialog computes the days left until the end of the turn-off day. Before that point,
 * it offers the download page or "later" and shows the days left. After it, it shows an expired
 * message, and the second button closes the application. Choosing the download page opens the
 * browser, notifies the UpgradeListener and exits with status 1.
 */
package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.upgrade.DIALUpgradeController;
import com.syberex.ui.shared.BrowserControl;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.util.CalendarUtil;

import java.awt.Component;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;

class UpgradeController {

    /**
     * Resource-bundle keys resolved through UIMessages for the dialog title, messages and button
     * labels.
     */
    private static final String CLOSE_BTN_KEY = "Close";
    private static final String LOGON_UPGRADE_TITLE_KEY = "UpgradeController.Upgrade.Title";
    private static final String LOGON_UPGRADE_MSG_KEY = "UpgradeController.Upgrade.Message";
    private static final String LOGON_UPGRADE_DOWLOAD_PAGE_BTN_KEY = "UpgradeController.Upgrade.Button.DowloadPage";
    private static final String LOGON_UPGRADE_LATER_BTN_KEY = "UpgradeController.Upgrade.Button.Later";
    private static final String LOGON_UPGRADE_DAY_TO_EXPIRED_KEY = "UpgradeController.Upgrade.DayToExpired.Message";
    private static final String LOGON_UPGRADE_EXPIRED_KEY = "UpgradeController.Upgrade.Expired.Message";

    // NOTE: Display date should be 2 weeks before turn off date
    private static final String DISPLAY_DATE_DATE_STR = "02/05/2022";

    // NOTE: Turn off date should 11:59:59 PM of the day that JAVA client will be turn off.
    private static final String TURN_OFF_DATE_STR = "02/19/2022";

    /**
     * Pattern used to parse both date constants as month, day, year.
     */
    private static final String DATE_FORMATTTER_STR = "MM/dd/yyyy";


    private Component parentComp;
    private UpgradeListener upgradeListener;

    public UpgradeController(Component parentComp, UpgradeListener upgradeListener) {
        this.parentComp = parentComp;
        this.upgradeListener = upgradeListener;
    }

    /**
     * Reads the auto-logon flag from local settings; getUpgradeParent uses it to pick the dialog's
     * parent.
     */
    private boolean isAutoLogon() {
        return LocalSettings.getInstance().getProperties().getBooleanVal("FrameLogon.AutoLogon");
    }

    public void showUpgradeDialog() {

        if (!isDisplayOn())
            return;

        String title = UIMessages.getString(LOGON_UPGRADE_TITLE_KEY);
        // -1 means expired, and it switches getMessage, getButtonsText and the exit branch below.
        int dayLeft = getDayLeft();
        String msg = getMessage(dayLeft);
        int defaultBtnIndex = 0;
        String[] buttonsText = getButtonsText(dayLeft);
        int[] buttonsOption = getButtonsOption();

        int selectedBtnIdx =
                OptionDialog.showQuestionMessage(getUpgradeParent(), title, msg,
                        defaultBtnIndex, buttonsText, buttonsOption, true);

        // Index 0 is the download-page button in both label sets, so it always leads to upgrade,
        // which exits. The other button returns to the caller before expiry and exits with status
        // 0 after it.
        if (selectedBtnIdx == 0) {
            upgrade();
        } else {
            if (dayLeft < 0)  // expired, then close the application.
                System.exit(0);
        }

    }

    private int[] getButtonsOption()
    {
        // The option values follow the button order: 0 for the download page and 1 for later or
        // close.
        int updateDownloadPageOption = new Integer(0);
        int laterCloseOption = new Integer(1);

        int[] buttonsOption = new int[] {updateDownloadPageOption, laterCloseOption};

        return buttonsOption;
    }

    private String[] getButtonsText(int dayLeft)
    {
        String[] buttonsText;
        if (dayLeft >= 0) {
            buttonsText = new String[]{
                    UIMessages.getString(LOGON_UPGRADE_DOWLOAD_PAGE_BTN_KEY),
                    UIMessages.getString(LOGON_UPGRADE_LATER_BTN_KEY)};
        } else {
            buttonsText = new String[]{
                    UIMessages.getString(LOGON_UPGRADE_DOWLOAD_PAGE_BTN_KEY),
                    UIMessages.getString(CLOSE_BTN_KEY)};
        }
        return buttonsText;
    }

    /**
     * Before expiry, the turn-off date is formatted into the message, followed by the days-left
     * text and the count. After expiry, only the expired message is used.
     */
    private String getMessage(int dayLeft) {
        String msg;
        if (dayLeft >= 0) {
            String messageTemplate = UIMessages.getString(LOGON_UPGRADE_MSG_KEY);
            MessageFormat msgFormat = new MessageFormat(messageTemplate);
            String argument[] = {TURN_OFF_DATE_STR};

            msg = msgFormat.format(argument);

            // append days left message.
            messageTemplate = UIMessages.getString(LOGON_UPGRADE_DAY_TO_EXPIRED_KEY);
            msgFormat = new MessageFormat(messageTemplate);
            String daysLeftMsg = messageTemplate + " " + dayLeft;

            msg = msg + "\n\n" + daysLeftMsg + "\n";

        } else {
            String expiredMsgStr = UIMessages.getString(LOGON_UPGRADE_EXPIRED_KEY);
            msg = expiredMsgStr;
        }

        return msg;
    }

    /**
     * Computes the days left before the turn off date.
     *
     * @return days left, or -1 when the turn off date has passed.
     */
    private int getDayLeft() {
        Calendar serveCal = getServerCalendar();
        Calendar turnOffCal = getTurnOffCal();

        // The turn-off calendar is set to the end of its day by getTurnOffCal, so the last day
        // still counts as not expired.
        long diffMilli = turnOffCal.getTimeInMillis() - serveCal.getTimeInMillis();

        // Turn off time has already passed.
        if (diffMilli < 0)
            return -1;

        int dayLeft = (int) CalendarUtil.getRemainingTime(diffMilli).getDays();

        // A negative day count is also mapped to -1, so callers only ever see -1 as the expired
        // value.
        return (dayLeft >= 0) ? dayLeft : -1;
    }

    private Calendar getServerCalendar() {
        return DialClientConstants.getServer().getServerProperties().getServerTime();
    }

    /**
     * Returns true only when CalendarUtil.getRemainingTime gives a negative day count for the
     * display date minus the server time.
     */
    private boolean isDisplayOn() {

        Calendar serverCalendar = getServerCalendar();
        Calendar displayCalendar = getDisplayDateCal();

        long diffMilli = (displayCalendar.getTimeInMillis() - serverCalendar.getTimeInMillis());

        int dayLeft = (int) CalendarUtil.getRemainingTime(diffMilli).getDays();

        if (dayLeft < 0) {
            return true;
        }

        return false;
    }

    private Calendar getDisplayDateCal() {
        Calendar serverCalendar = getServerCalendar();

        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(DATE_FORMATTTER_STR);
            // If parsing fails, the calendar keeps the time getServerCalendar gave it, and that is
            // what is returned.
            serverCalendar.setTime(dateFormatter.parse(DISPLAY_DATE_DATE_STR));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return serverCalendar;
    }

    private Calendar getTurnOffCal() {
        Calendar serverCalendar = getServerCalendar();

        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(DATE_FORMATTTER_STR);
            serverCalendar.setTime(dateFormatter.parse(TURN_OFF_DATE_STR));
            // Moves the parsed date to the end of that day through CalendarUtil. A parse failure
            // skips this and returns the calendar at the server time.
            return CalendarUtil.getEndOfDayCalendar(serverCalendar);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return serverCalendar;
    }

    private void upgrade() {
        BrowserControl.launchBrowser("http://www.vendor.example/sd.html#sd_downloads");

        try {
            Thread.sleep(1000); // Give the browser time to open.
        } catch (Throwable ignore) {
        }

        // The listener is called before System.exit because nothing runs after the JVM exits.
        if (upgradeListener != null)
            upgradeListener.completeUpgrade();

        System.exit(1);
    }

    private Component getUpgradeParent() {
        // With auto logon on, the dialog is parented to JOptionPane's shared root frame instead of
        // parentComp.
        return isAutoLogon() ? JOptionPane.getRootFrame() : parentComp;
    }
    
    /**
     * Delegates to DIALUpgradeController's JVM check and does not depend on the display or
     * turn-off dates.
     */
    public boolean isUpgradeable() {
		return DIALUpgradeController.getInstance().isJVMUpgradeable();
	}

}
