package com.syberex.ui.dial;

import com.syberex.ui.dial.checkout.AbstractCheckoutDialog;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.OptionDialog;

import java.awt.Window;
import java.util.HashMap;

import javax.swing.JDialog;

/**
 * This class handles all the warning notification messages we set up.
 *
 */
public class NotifiedWarningOrExpiredMessage {

    private AbstractCheckoutDialog checkoutDialog;
    private Window parent;
    /**
     * Keys and values are order numbers as strings. An entry is added just before an expired
     * message is shown and removed or cleared after it. In between, repeat calls for the same
     * order do nothing.
     */
    private HashMap<String, String> notifiedMap;
    private static NotifiedWarningOrExpiredMessage instance;

    private NotifiedWarningOrExpiredMessage() {
        parent = DialClientConstants.getFrameDIAL();
        notifiedMap = new HashMap<String, String>(10);
    }

    /**
     * Only want to have one instance of this class
     * @return
     */
    synchronized public static NotifiedWarningOrExpiredMessage getInstance() {
        // The lock makes sure only one instance is created. After dispose() clears the instance,
        // the next call builds a fresh one.
        if (null == instance) {
            instance = new NotifiedWarningOrExpiredMessage();
        }
        return instance;
    }

    /**
     * Helper method thay facilitates getting the parent for the message
     */
    private void setParent() {
        if (checkoutDialog != null) {
            parent = checkoutDialog;
        } else {
            parent = DialClientConstants.getFrameDIAL();
        }
    }

    /**
     * Clear all references to objects that can be garbage collected.
     */
    public void dispose() {
        // After this the old reference has a null map, so its show methods would throw. Callers
        // must go back through getInstance().
        checkoutDialog = null;
        parent = null;
        notifiedMap = null;
        instance = null;
    }

    /**
     * Displays message making user aware that their order has expired.
     * 
     * @param title
     * @param text
     * @param orderNumber
     */
    public void showExpiredMessage(String title, String text, int orderNumber) {

        // This is skipped while an expired message for this order is already being handled.
        if (notifiedMap.get(orderNumber + "") == null) {
            // close previously opened warning message
            disposeOrderExpiredMsg(orderNumber);

            setParent();

            OptionDialog.showWarningOKMessage(parent, title, text);

            if (checkoutDialog != null) {
                // The order match is by the order number in the dialog title, like verifyDialogOrderNum.
                if (verifyDialogOrderNum(checkoutDialog, orderNumber)) {
                    // When the open checkout dialog is for this order, it is closed and messages
                    // go back to the main frame. The new map drops the entries for every order,
                    // not just this one.
                    checkoutDialog.dispose();
                    checkoutDialog = null;
                    parent = DialClientConstants.getFrameDIAL();
                    notifiedMap = new HashMap<String, String>(10);
                } else {
                    notifiedMap.remove(orderNumber + "");
                }
            } else {
                notifiedMap.remove(orderNumber + "");
            }

        }
    }

    /**
     * Rather self explanatory... Displays message making user aware that their order will be expiring in the immediate future.
     */
    public void showWillExpireWarningdMessage(String title, String text, int orderNumber, Audio audio) {

        // This method never adds to notifiedMap. So this check only blocks while an expired
        // message for the same order is pending.
        if (notifiedMap.get(orderNumber + "") == null) {
            // close previously opened warning message
            disposeOrderWillExpiredMsg(orderNumber);

            setParent();

            OptionDialog.showInfoOKMessage(parent, title, text);

            // A null audio is allowed. Sound stops only after the message call returns.
            if (audio != null) {
                audio.stopSound();
            }
        }
    }

    /**
     * Dispose of message once user has seen it.
     * 
     * @param orderNumber
     */
    private void disposeOrderWillExpiredMsg(int orderNumber) {

        // Only plain JDialogs owned by the current parent are closed. Checkout dialogs and
        // BaseDialogs are never closed here. Setting the array slot to null only affects this
        // local copy.
        Window[] dialogs = parent.getOwnedWindows();

        for (int i = 0; i < dialogs.length; i++) {
            if ((dialogs[i] instanceof JDialog) && !(dialogs[i] instanceof AbstractCheckoutDialog)
                    && !(dialogs[i] instanceof BaseDialog)) {
                if (verifyDialogOrderNum(dialogs[i], orderNumber)) {
                    dialogs[i].dispose();
                    dialogs[i] = null;
                }
            }
        }

    }

    /**
     * Dispose of message once user has seen it.
     * 
     * @param orderNumber
     */
    private void disposeOrderExpiredMsg(int orderNumber) {
        Window[] dialogs = parent.getOwnedWindows();

        for (int i = 0; i < dialogs.length; i++) {
            if ((dialogs[i] instanceof JDialog) && !(dialogs[i] instanceof AbstractCheckoutDialog)
                    && !(dialogs[i] instanceof BaseDialog)) {
                if (verifyDialogOrderNum(dialogs[i], orderNumber)) {
                    dialogs[i].dispose();
                    dialogs[i] = null;
                }
            }
        }

        // The order is marked after the old dialogs are closed and before the new message is
        // shown.
        notifiedMap.put(orderNumber + "", orderNumber + "");

    }

    /**
     * Verify that the order number in the dialog title matches the active order number.
     * 
     * @param dialog
     * @param orderNumber
     * @return
     */
    private boolean verifyDialogOrderNum(Window dialog, int orderNumber) {
        // The number must not be part of a longer run of digits; leading zeros are allowed, so
        // order 12 matches 0012 but not 1234.
        String title = ((JDialog) dialog).getTitle().trim();

        // if find order number matches the dialog title, successfull
        return title.matches("(?s).*(?<!\\d)0*" + (orderNumber + "").trim() + "(?!\\d).*");
    }

    /**
     * Once the checkout dialog is opened, this is set as the parent so that any messages pop up within the dialog so that the context of
     * what message is for what turn is clear.
     */
    public void setCheckoutDialog(AbstractCheckoutDialog checkoutDialog) {
        this.checkoutDialog = checkoutDialog;
    }
}
