/*
 * A toolbar button that keeps a drop-down history of received VIN entries in step with a shared
 * list model and raises a balloon tip for an entry that has not been seen yet. It listens to the
 * shared model and to the frame catalog's component events. A list add either re-shows the open
 * menu or considers a balloon for the new row. Every add, remove or change then enables the button
 * or empties and disables it. At most one balloon is tracked at a time, because each new tip first
 * closes the previous one, and dispose undoes every listener the constructor registered.
 */
package com.syberex.ui.shared.framecatalog.vehicle.vin;

import com.syberex.ui.fw.focustooltip.BalloonTipStyleInfo;
import com.syberex.ui.fw.focustooltip.DefaultBalloonTip;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.vehicle.AbstractButtonPopup;
import com.syberex.ui.shared.framecatalog.vehicle.AbstractButtonPopupMenu;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuEvent;

public class VINReceivedButtonPopup extends AbstractButtonPopup implements ListDataListener, ComponentListener {
	/**
	 * Creates a new VINReceivedButtonPopup instance.
	 */
	public VINReceivedButtonPopup(String title, int mode, FrameCatalog frameCatalog, AbstractListModel sharedListModel) {
		super(title, mode, frameCatalog);
		// Stored before construct() because constructPopup reads this field to hand the same model
		// to the menu. Registering as a listener makes the button react to every add, remove and
		// change in the model.
		this.sharedListModel = sharedListModel;
		sharedListModel.addListDataListener(this);
		frameCatalog.addComponentListener(this);
		construct();
		// Built after construct() and casts historyPopup, so it needs the menu to be the VIN menu
		// type that constructPopup creates.
		newVINReceiveLabel = new VINBalloonTipContent((VINReceivedButtonPopupMenu) historyPopup);
	}
	
	/**
	 * The menu shares the list model and gets this button as its target. The button listens to the
	 * menu's popup events so it can reset the icon, tooltip and balloon when the menu opens or
	 * closes.
	 */
	protected AbstractButtonPopupMenu constructPopup() {
		AbstractButtonPopupMenu t_abstractButtonPopupMenu = new VINReceivedButtonPopupMenu(frameCatalog, this.sharedListModel, this);
		t_abstractButtonPopupMenu.setListBackground(getBackground());
		t_abstractButtonPopupMenu.addPopupMenuListener(this);
		return t_abstractButtonPopupMenu;
	}

	/**
	 * Scans from index 0 and tips only the first row whose hadSeen flag is false. Rows after it
	 * get no balloon, even if they are unseen too.
	 */
	private void showBalloonTipForFirstUnSeen() {
		if (sharedListModel.getSize() == 0)
			return;
		
		for (int i = 0; i < sharedListModel.getSize(); i++) {
			VINHistoryData data = (VINHistoryData) sharedListModel.getElementAt(i);
			if (!data.isHadSeen()) {
				setBalloonTip(data);
				break;
			}
		}
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
		//not a one time operation, every new window will have need this balloontip when it is brought up.
		showBalloonTipForFirstUnSeen();
	}

	public void componentHidden(ComponentEvent e) {
		if (logger.isDebugEnabled()) logger.debug("VINReceivedButtonPopup.componentHidden()");
		// Closing here keeps a balloon from staying open while the frame catalog is hidden.
		closeBalloonTip();
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		logger.info("VINReceivedButtonPopup.popupMenuWillBecomeVisible()");
		// Opening the list replaces the balloon: the icon changes to the down arrow and any tip is
		// closed.
		setIcon(downArrowIcon);
		closeBalloonTip();
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		super.popupMenuWillBecomeInvisible(e);
		logger.info("VINReceivedButtonPopup.popupMenuWillBecomeInvisible()");
		// Clears hover tooltip text left on the menu so it does not show the next time the menu
		// opens.
		historyPopup.setToolTipText(null);
		closeBalloonTip();
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
		super.popupMenuCanceled(e);
		logger.info("VINReceivedButtonPopup.popupMenuCanceled()");
		historyPopup.setToolTipText(null);
		closeBalloonTip();
	}

	public void intervalAdded(ListDataEvent e) {
		logger.info("VINReceivedButtonPopup.intervalAdded() " + e);

		// If the list is open, it is hidden and shown again so it lays out with the new row, and
		// no balloon is shown. A negative index0 is clamped to 0, for example -1 becomes 0, so the
		// first row is considered.
		if (historyPopup.isShowing()) {
			historyPopup.setVisible(false);
			showPopup();
		} else {
			int index = e.getIndex0();
			if (index < 0)
				index = 0;
			
			// An empty model returns here, which also skips setButtonState for this event.
			if (sharedListModel.getSize() == 0)
				return;

			showBalloonTipForNewlyAdded(index);
		}

		setButtonState();
	}

	/**
	 * A row added at index 0 is tipped directly. Any other index is tipped only when
	 * isNewer(first, added) holds. For example, first sent at 900 ms and the row added at index 3
	 * at 1000 ms gives a tip; first at 1100 ms gives none.
	 */
	private void showBalloonTipForNewlyAdded(int index) {

		final VINHistoryData firstElement = (VINHistoryData) sharedListModel.getElementAt(0);
		
		if (index == 0) {
			setBalloonTip(firstElement);
		} else {
			VINHistoryData addedHistoryData = (VINHistoryData) sharedListModel.getElementAt(index);
			if (isNewer(firstElement, addedHistoryData)) {
				setBalloonTip(addedHistoryData);
			}
		}
		
	}
	
	//if first is before(<=) second, the second added item is the newly added
	private boolean isNewer(VINHistoryData first, VINHistoryData second) {
		// Ties count as newer. For example, first 1000 ms and added 1000 ms returns true. An undated
		// first row (undated rows sort first, such as the "What's this?" row) counts as older.
		return first.getSentDate() == null || first.getSentDate().getTime() <= second.getSentDate().getTime();
	}
	
	/**
	 * Does nothing while the frame catalog is hidden. The old tip is closed before the hadSeen
	 * check, so even an already-seen entry clears a stale balloon. A fresh tip anchored on this
	 * button is created each time and reuses the single content object.
	 */
	private void setBalloonTip(VINHistoryData newElement) {
		if (!frameCatalog.isVisible()) {
			logger.info("framecatalog is not visible");
			return ;
		}
		
		closeBalloonTip();
		
		if (newElement.isHadSeen()) {
			return;
		}

		myBalloonTip = new DefaultBalloonTip(this, newVINReceiveLabel, BalloonTipStyleInfo.DEFAULT, true);
		newVINReceiveLabel.setData(newElement, myBalloonTip);
		myBalloonTip.setVisible(true);
	}

	private void closeBalloonTip() {
		if (myBalloonTip != null)
			myBalloonTip.closeBalloonTip();
	}

	public void intervalRemoved(ListDataEvent e) {
		logger.info("VINReceivedButtonPopup.intervalRemoved() " + e);
		setButtonState();
	}

	/**
	 * An empty model closes the balloon, clears the list tooltip, hides the menu and disables the
	 * button. Any other size enables it. The menu is revalidated in both cases.
	 */
	private void setButtonState() {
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

	public void contentsChanged(ListDataEvent e) {
		logger.info("VINReceivedButtonPopup.contentsChanged() " + e);
		setButtonState();
	}

	/**
	 * Unregisters from the model, the menu and the frame catalog, and disposes the balloon
	 * content. Any open balloon is closed before the superclass disposes.
	 */
	public void dispose() {
		logger.debug("VINReceivedButtonPopup.dispose()");
		if (sharedListModel != null) {
			sharedListModel.removeListDataListener(this);
			sharedListModel = null;
		}
		if (historyPopup != null)
			historyPopup.removePopupMenuListener(this);
		if (frameCatalog != null)
			frameCatalog.removeComponentListener(this);
		if (newVINReceiveLabel != null) {
			newVINReceiveLabel.dispose();
			newVINReceiveLabel = null;
		}
			
		downArrowIcon = null;
		closeBalloonTip();
		super.dispose();
	}

	private AbstractListModel sharedListModel;
	private DefaultBalloonTip myBalloonTip;

	private VINBalloonTipContent newVINReceiveLabel = null;
}
