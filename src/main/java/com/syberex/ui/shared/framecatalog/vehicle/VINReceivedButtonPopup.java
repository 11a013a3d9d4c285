package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.fw.focustooltip.BalloonTipStyleInfo;
import com.syberex.ui.fw.focustooltip.DefaultBalloonTip;
import com.syberex.ui.shared.framecatalog.FrameCatalog;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuEvent;

/**
 * Provides a button with a drop down list. When the dropdown list is made
 * visible, the list has all received VINs.
 * 
 * @see VINReceivedButtonPopupMenu
 * @see VINRecevicedButtonPopupList
 * @see FrameCatalog
 */
public class VINReceivedButtonPopup extends AbstractButtonPopup implements ListDataListener, ComponentListener {
    /** Shared list model with button list model */
    private AbstractListModel sharedListModel;
    /** Reference to the balloon tip if any */
    private DefaultBalloonTip myBalloonTip;
    /**
     * Balloon tip content if any. Receive label
     */
    private VINBalloonTipContent newVINReceiveLabel = null;

    /**
     * Default constructor.
     * 
     * @param label           Text to display on button.
     * @param iconTextGap     Between icon and text in button.
     * @param frameCatalog    the owning frame catalog
     * @param sharedListModel the shared List model
     */
    public VINReceivedButtonPopup(String label, int iconTextGap, FrameCatalog frameCatalog,
            AbstractListModel sharedListModel) {
        super(label, iconTextGap, frameCatalog);
        this.sharedListModel = sharedListModel;
        // Registers on the shared list model and the frame catalog. Both must be removed again in
        // dispose.
        sharedListModel.addListDataListener(this);
        frameCatalog.addComponentListener(this);
        construct();
        // The cast relies on constructPopup building a VINReceivedButtonPopupMenu. construct()
        // runs first.
        newVINReceiveLabel = new VINBalloonTipContent((VINReceivedButtonPopupMenu) historyPopup);

    }

    protected AbstractButtonPopupMenu constructPopup() {
        AbstractButtonPopupMenu popupMenu = new VINReceivedButtonPopupMenu(frameCatalog, sharedListModel, this);
        popupMenu.setListBackground(getBackground());
        popupMenu.addPopupMenuListener(this);
        return popupMenu;
    }

    /**
     * find unseen messages if available, show the update notification
     */
    private void showBalloonTipForFirstUnSeen() {
        if (sharedListModel.getSize() == 0) { // nothing to show
            return;
        }

        VINHistoryData data = null;
        // Only the first unseen entry in list order gets a tip. If every entry is seen, none is
        // shown.
        for (int idx = 0; idx < sharedListModel.getSize(); ++idx) {
            data = (VINHistoryData) sharedListModel.getElementAt(idx);
            if (!data.isHadSeen()) {
                setBalloonTip(data);
                break;
            }
        }
    }

    @Override
    public void componentResized(ComponentEvent e) {
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    /**
     * Show balloon tip content when frame catalog is shown Find the unseen message
     * if there is unseen message to show
     */
    @Override
    public void componentShown(ComponentEvent e) {
        showBalloonTipForFirstUnSeen();
    }

    /**
     * Close balloon tip when frame catalog is hidden.
     */
    @Override
    public void componentHidden(ComponentEvent e) {
        if (logger.isDebugEnabled()) {
            logger.debug("VINReceivedButtonPopup.componentHidden()");
        }
        closeBalloonTip();
    }

    /**
     * Shows the VIN list on the drop down popup.
     * 
     * @param e The PopupMenuEvent that has occurred.
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
     */
    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        logger.info("VINReceivedButtonPopup.popupMenuWillBecomeVisible()");
        // Opening the popup closes any open balloon tip.
        setIcon(downArrowIcon);
        closeBalloonTip();
    }

    /**
     * Hide the Drop-down menu.
     * 
     * @param e The PopupMenuEvent that has occurred.
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
     */
    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        super.popupMenuWillBecomeInvisible(e);
        logger.info("VINReceivedButtonPopup.popupMenuWillBecomeInvisible()");
        historyPopup.setToolTipText(null);
        closeBalloonTip();
    }

    /**
     * Call if user cancel, click outside of popup drop down list
     */
    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        super.popupMenuCanceled(e);
        logger.info("VINReceivedButtonPopup.popupMenuCanceled()");
        historyPopup.setToolTipText(null);
        closeBalloonTip();
    }

    /**
     * Method in ListDataListener and called when updated list data model together
     * with the newly added index position
     * 
     * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
     *
     */
    @Override
    public void intervalAdded(ListDataEvent e) {
        logger.info("VINReceivedButtonPopup.intervalAdded() " + e);

        if (historyPopup.isShowing()) {
            // While the popup is open, it is hidden and reopened so it shows the new list.
            historyPopup.setVisible(false); // hide old one
            showPopup(); // show new one
        } else {
            int idx = e.getIndex0();
            // A negative index is treated as 0.
            if (idx < 0) {
                idx = 0;
            }

            // show tool tip for newly added item
            if (sharedListModel.getSize() == 0) { // nothing to show
                // This early return skips setButtonState.
                return;
            }

            showBalloonTipForNewlyAdded(idx);

        }

        setButtonState();
    }

    /**
     * If the newly added VIN data is the latest VIN then displays the update
     * notification
     * 
     * @param idx the newly added index
     */
    private void showBalloonTipForNewlyAdded(int idx) {

        // Entry 0 is treated as the newest. An entry added at index 0 gets the tip directly.
        VINHistoryData newData = (VINHistoryData) sharedListModel.getElementAt(0);
        VINHistoryData currData = null;
        if (idx == 0) {
            setBalloonTip(newData);
            return;
        }

        currData = (VINHistoryData) sharedListModel.getElementAt(idx);
        // An entry added elsewhere gets the tip only if its sentDate is not earlier than entry
        // 0's. For example, head 10:00 and added 10:05 shows the tip; head 10:05 and added 10:00
        // does not.
        if (isNewer(newData, currData)) {
            setBalloonTip(currData);
        }

    }

    /**
     * test for email sent date.
     * 
     * @param newData  the new created email
     * @param currData an existing email
     * @return true if newData Sent Date is less than or equals to currData
     */
    private boolean isNewer(VINHistoryData newData, VINHistoryData currData) {
        // Returns true when newData's time is at or before currData's. Equal times count as true.
        // Both sent dates must be non-null.
        return (newData.getSentDate().getTime() <= currData.getSentDate().getTime());
    }

    /**
     * Shows the balloon tip for the given data unless it has already been seen.
     * 
     * @param data VINHistory data
     */
    private void setBalloonTip(VINHistoryData data) {
        // show only if framecatalog is visible
        if (!frameCatalog.isVisible()) {
            // No tip is shown while the frame catalog is hidden.
            logger.info("framecatalog is not visible");
            return;
        }

        // Any open tip is closed first, so at most one is open. An entry already seen leaves none
        // open.
        closeBalloonTip();
        if (data.isHadSeen()) {
            return;
        }

        // A new balloon tip is created on each call, reusing the same content label.
        myBalloonTip = new DefaultBalloonTip(this, newVINReceiveLabel, BalloonTipStyleInfo.DEFAULT, true);
        newVINReceiveLabel.setData(data, myBalloonTip);
        myBalloonTip.setVisible(true);

    }

    /**
     * If there is balloon tip then close it
     */
    private void closeBalloonTip() {
        if (myBalloonTip != null) {
            myBalloonTip.closeBalloonTip();
        }
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
        logger.info("VINReceivedButtonPopup.intervalRemoved() " + e);
        setButtonState();
    }

    /**
     * If the shared list (from button) has no item, this popup button is set to not
     * accessible
     */
    private void setButtonState() {
        // With an empty list, the button is disabled and the tip, tooltip and popup are cleared.
        if (sharedListModel.getSize() == 0) {
            closeBalloonTip();
            historyPopup.setListToolTip(null);
            historyPopup.setVisible(false);
            setEnabled(false);
        } else {
            setEnabled(true);
        }
        historyPopup.revalidate();
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        logger.info("VINReceivedButtonPopup.contentsChanged() " + e);
        setButtonState();
    }

    /**
     * Nullify the private variable so that this object could be gc
     */
    public void dispose() {
        logger.debug("VINReceivedButtonPopup.dispose()");
        if (sharedListModel != null) {
            // Listeners are removed before the references are dropped.
            sharedListModel.removeListDataListener(this);
            sharedListModel = null;
        }

        if (historyPopup != null) {
            historyPopup.removePopupMenuListener(this);
        }

        if (frameCatalog != null) {
            frameCatalog.removeComponentListener(this);
        }
        if (newVINReceiveLabel != null) {
            newVINReceiveLabel.dispose();
            newVINReceiveLabel = null;
        }
        downArrowIcon = null;
        closeBalloonTip();
        super.dispose();
    }

}
