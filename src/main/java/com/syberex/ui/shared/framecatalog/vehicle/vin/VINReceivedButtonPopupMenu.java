/*
 * The popup menu behind the VIN button turns clicks and the Enter and Delete keys into either
 * choosing or deleting a history row. Choosing a row marks it seen, posts a read event, and then
 * loads its single application into the frame catalog or opens a VIN search dialog when there are
 * several. Deleting removes the row from the sorted model, shows the menu again over the target
 * button and posts a delete event. The "What's this" row opens a browser page instead and cannot
 * be deleted.
 */
package com.syberex.ui.shared.framecatalog.vehicle.vin;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.Application;
import com.syberex.ui.shared.BrowserControl;
import com.syberex.ui.shared.event.DeleteEmailMessageEvent;
import com.syberex.ui.shared.event.ReadMessageEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.vehicle.AbstractButtonPopupList;
import com.syberex.ui.shared.framecatalog.vehicle.AbstractButtonPopupMenu;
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

public class VINReceivedButtonPopupMenu extends AbstractButtonPopupMenu {
	/**
	 * Creates a new VINReceivedButtonPopupMenu instance.
	 */
	public VINReceivedButtonPopupMenu(FrameCatalog frameCatalog, ListModel sharedListModel, VINReceivedButtonPopup targetButton) {
		super();
		// All fields are assigned before construct() so that list construction can read
		// sharedListModel.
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
		// The menu is hidden before the row is handled, so any vehicle load or dialog follows the
		// closed menu.
		setVisible(false);
		handleSelectVIN();
	}

	public void handleListSelection(final MouseEvent e) {
		logger.info("VINReceivedButtonPopupMenu.handleListSelection()");
		// Both an empty selection and index -1 end here without any action.
		if (dropDownList.getSelectedValue() == null)
			return;

		final int index = dropDownList.getSelectedIndex();
		if (index == -1)
			return;

		final VINRecevicedButtonPopupList usedPopupList = (VINRecevicedButtonPopupList) dropDownList;
		// A click on the delete icon removes the row and leaves the menu to be re-shown. A click
		// anywhere else closes the menu and chooses the row.
		if (usedPopupList.isInsideDeleteIcon(e, index)) {
			deleteSelectedRow();
		} else {
			setVisible(false);
			handleSelectVIN();
		}
	}

	private void handleSelectVIN() {
		logger.debug("click on on label");
		setListToolTip(null);
		final Object value = dropDownList.getSelectedValue();
		if (value == null)
			return;
		
		handleVehicleDataSelected((VINHistoryData)value);
	}
	
	/**
	 * The "What's this" row is recognised with equals and only opens the browser. The seen flag is
	 * set before the read event is posted, so choosing a row again posts no second event. One
	 * application loads directly with the request-ID flag set to false, more than one opens the
	 * search dialog, and zero does nothing beyond marking the row seen.
	 */
	public void handleVehicleDataSelected(VINHistoryData data) {
		if (VINRecevierModel.WHAT_THIS_LINK.equals(data)) {
			launchWhatThisLink();
			return;
		}
		if (!data.isHadSeen()) {
			data.setHadSeen(true);
			postSeenEmailEmail(data);
		}

		List<Application> results = data.getApplications();
		if (results.size() == 1) {
				Application application = results.get(0);
				frameCatalog.setVehicleFromHistory(application);
				frameCatalog.setWCAPSendRequestID(false);
			
		} else if (results.size() > 1) {
			launchVINSearchDialog(data.getVinNumber());
		}
	}

	private void launchWhatThisLink() {
		BrowserControl.launchBrowser("http://www.partsvendor.example/app.html");
	}
	
	/**
	 * invokeLater defers the dialog until the current event has finished, so it opens after the
	 * menu has closed.
	 */
	private void launchVINSearchDialog(final String vinNumber) {
		final Runnable runnable = new Runnable() {
			public void run() {
				setListToolTip(null);
				frameCatalog.launchVehicleDialogByVIN(vinNumber);
			}
		};

		SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Expects the list model to be a VINSortedListModel. The "What's this" row is returned early
	 * and never removed. After removal the menu is shown again at the target button so it fits the
	 * remaining rows, then the delete event carries the message id and VIN.
	 */
	private void handleDeleteVIN(int index) {
		logger.debug("deleting index " + index);
		final VINSortedListModel model = (VINSortedListModel) dropDownList.getModel();
		final VINHistoryData removingItem = model.getElementAt(index);
		if (VINRecevierModel.WHAT_THIS_LINK.equals(removingItem))
			return;
		
		model.remove(index);
		showPopup(targetButton);
		postDeleteEmail(removingItem);
	}

	private void postDeleteEmail(VINHistoryData removingItem) {
		final String emailMsgId = removingItem.getEmailMessagId();
		final String vin = removingItem.getVinNumber();
		EventManager.getInstance().post(new DeleteEmailMessageEvent(this, emailMsgId, vin, true));		
	}

	private void postSeenEmailEmail(VINHistoryData readItem) {
		final String emailMsgId = readItem.getEmailMessagId();
		final String vin = readItem.getVinNumber();
		EventManager.getInstance().post(new ReadMessageEvent(this, emailMsgId, vin));		
	}
	
	protected AbstractButtonPopupList constructList() {
		VINRecevicedButtonPopupList popupList = new VINRecevicedButtonPopupList(sharedListModel);

		// Binds the Delete key on the list to the same row deletion that a click on the icon
		// triggers.
		Utilities.installKeyAction(popupList, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), new AbstractAction("deleteVINAction") {
			public void actionPerformed(ActionEvent e) {
				deleteSelectedRow();
			}
		});
		
		return popupList;
	}

	/**
	 * Does nothing when no row is selected (index -1). Otherwise it deletes the row and clears the
	 * list tooltip.
	 */
	private void deleteSelectedRow() {
        final int index = dropDownList.getSelectedIndex();
        if (index == -1)
            return;

        handleDeleteVIN(index);
        setListToolTip(null);
	}

	private FrameCatalog frameCatalog;
	private ListModel sharedListModel;
	private Log logger = ApplLog.getLogger(getClass());
	private VINReceivedButtonPopup targetButton;
}
