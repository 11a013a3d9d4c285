package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.Application;
import com.syberex.ui.shared.event.DeleteEmailMessageEvent;
import com.syberex.ui.shared.event.ReadMessageEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;

/**
 * Provides a drop down menu for accessing VINs.
 * 
 * @see VINReceivedButtonPopup
 * @see VINRecevicedButtonPopupList
 * @see FrameCatalog
 */
public class VINReceivedButtonPopupMenu extends AbstractButtonPopupMenu {
    /** The local version of the FrameCatalog */
    private FrameCatalog frameCatalog;
    /** The local version of the combo box list model */
    private ListModel sharedListModel;

    /** Local reference to the log */
    private Log logger = ApplLog.getLogger(getClass());

    private VINReceivedButtonPopup targetButton;

    /**
     * Constructs the VINReceivedButtonPopupMenu.
     * 
     * @param frameCatalog    <code>FrameCatalog</code> that owns this component.
     * @param sharedListModel Contains the list model shared with the button.
     * @param targetButton    The button this menu is shown for.
     */
    public VINReceivedButtonPopupMenu(FrameCatalog frameCatalog, ListModel sharedListModel,
            VINReceivedButtonPopup targetButton) {
        this.frameCatalog = frameCatalog;
        this.sharedListModel = sharedListModel;
        this.targetButton = targetButton;
        construct();
    }

    public void dispose() {
        frameCatalog = null;
        sharedListModel = null;
        targetButton = null;
        super.dispose();
    }

    protected void handleEnterKey() {
        // Enter hides the menu before selecting, the same as a mouse click.
        setVisible(false);
        handleSelectVIN();
    }

    /**
     * Deletes the selected row if its delete icon was clicked, otherwise selects
     * the VIN.
     * 
     * @param mouseEvent The MouseEvent that has occurred.
     */
    public void handleListSelection(MouseEvent mouseEvent) {

        logger.info("VINReceivedButtonPopupMenu.handleListSelection()");
        if (dropDownList.getSelectedValue() == null) {
            return;
        }

        int currentIndex = dropDownList.getSelectedIndex();

        // Check for range in case user decided to click,
        // and then did a "no-no" like try to delete
        // a range outside of the dropdown menu
        if (currentIndex == -1) {
            return;
        }

        // A click on a row's delete icon deletes that row instead of selecting it.
        if (((VINRecevicedButtonPopupList) dropDownList).isInsideDeleteIcon(mouseEvent, currentIndex)) {
            deleteSelectedRow();
            return;
        }

        setVisible(false);
        handleSelectVIN();

    }

    private void handleSelectVIN() {
        logger.debug("click on on label");
        setListToolTip(null);
        Object selectedItem = dropDownList.getSelectedValue();
        if (selectedItem == null) {
            return;
        }
        VINHistoryData data = (VINHistoryData) selectedItem;
        handleVehicleDataSelected(data);
    }

    /**
     * Update corresponding body type when list item is selected
     * 
     * @param data VINHistoryData
     */
    public void handleVehicleDataSelected(VINHistoryData data) {
        // mark as seen
        if (!data.isHadSeen()) {
            data.setHadSeen(true);
            postSeenEmailEmail(data);
        }
        List<Application> apps = data.getApplications();
        // One application sets the vehicle directly, several open the VIN search dialog, and none
        // does nothing beyond marking the entry seen.
        if (apps.size() == 1) {
            Application app = apps.get(0);
            frameCatalog.setVehicleFromHistory(app);
            frameCatalog.setWCAPSendRequestID(false);
        } else if (apps.size() > 1) {
            launchVINSearchDialog(data.getVinNumber());
        } // else throw away click action
    }

    /**
     * Launches the VIN search dialog later on the event dispatch thread.
     */
    private void launchVINSearchDialog(final String vinnumber) {
        // invokeLater runs the dialog launch after the current event has been handled, once the
        // menu is already hidden.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setListToolTip(null);
                frameCatalog.launchVehicleDialogByVIN(vinnumber);
            }
        });
    }

    private void handleDeleteVIN(int index) {
        logger.debug("deleting index " + index);
        VINSortedListModel model = (VINSortedListModel) dropDownList.getModel();
        // The entry is read before removal, so the delete event still carries its email id and
        // VIN.
        VINHistoryData data = model.getElementAt(index);
        model.remove(index);
        // The popup is shown again at the button after the row is removed.
        showPopup(targetButton);
        postDeleteEmail(data);

    }

    private void postDeleteEmail(VINHistoryData data) {
        final String emailMessageId = data.getEmailMessagId();
        final String vinNum = data.getVinNumber();
        EventManager.getInstance().post(new DeleteEmailMessageEvent(this, emailMessageId, vinNum, true));
    }

    private void postSeenEmailEmail(VINHistoryData data) {
        final String emailMessageId = data.getEmailMessagId();
        final String vinNum = data.getVinNumber();
        EventManager.getInstance().post(new ReadMessageEvent(this, emailMessageId, vinNum));
    }

    /**
     * Creates the VIN list component with a delete key action.
     */
    protected AbstractButtonPopupList constructList() {
        // The list is given the model shared with the button.
        VINRecevicedButtonPopupList newList = new VINRecevicedButtonPopupList(sharedListModel);

        // install del key to delete selected item
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
        AbstractAction action = new AbstractAction("deleteVINAction") {
            public void actionPerformed(ActionEvent ae) {
                deleteSelectedRow();
            }
        };
        Utilities.installKeyAction(newList, stroke, action);
        return newList;
    }

    private void deleteSelectedRow() {
        int currentIndex = dropDownList.getSelectedIndex();

        // Check for range in case user decided to click,
        // and then did a "no-no" like try to delete
        // a range outside of the dropdown menu
        if (currentIndex == -1) {
            // -1 means no row is selected, so nothing is deleted.
            return;
        }
        handleDeleteVIN(currentIndex);
        setListToolTip(null);

    }

}
