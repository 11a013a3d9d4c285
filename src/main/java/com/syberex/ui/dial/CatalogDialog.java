/*
 * Shared catalog dialog, owned by FrameDIAL, that hosts catalog cards and passes addCard,
 * removeCard and showCard through to them. getInstance lazily builds one static card content and
 * one dialog around it. The root pane binds F5 to resetting and F2 to VIN search on the current
 * PnA order's catalog, and Ctrl+Shift+X to changing the WCAP state. dispose clears both statics,
 * so the next getInstance builds fresh content. closeCatalogDialog clears only the dialog instance
 * and detaches the cards, so the same card content is reused by the next dialog. Size and position
 * come from saved bounds when they are usable; otherwise the dialog is centered on its parent.
 */
package com.syberex.ui.dial;

import com.syberex.common.wobject.DialConstants;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogWindowState;
import com.syberex.ui.shared.framecatalog.wcap.WCAPState;
import com.syberex.ui.shared.util.DisplayBounds;
import com.syberex.ui.shared.util.WindowSize;
import com.syberex.ui.shared.util.WindowSizesUtil;
import com.syberex.util.USERProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.apache.commons.logging.Log;

public class CatalogDialog extends BaseDialog {

	private static final String F2_ACTION_NAME = "F2ActionName";
	private static final String F5_ACTION_NAME = "F5ActioName";
	private static final String ORDER_EXPORT_ACTION_NAME = "OrderExportActioName";
	private static final Dimension DEFAULT_SIZE = new Dimension(740, 480);
	private static String DIALOG_NAME = "FrameCatalog";

	private static KeyStroke F5_KEY = KeyStroke.getKeyStroke("F5");
	private static KeyStroke F2_KEY = KeyStroke.getKeyStroke("F2");
	private static KeyStroke CTRL_SHIFT_X_KEY = KeyStroke.getKeyStroke("control shift X");

	private static CatalogDialog instance = null;

	/**
	 * Static so that card content can outlive a dialog closed through closeCatalogDialog.
	 */
	private static CatalogCardContent cardContent = null;

	private CatalogCardContent cards = null;

	private FrameDIAL frameDIAL;

	private final Log logger = ApplLog.getLogger(CatalogDialog.class);

	/**
	 * Card content is created first because the constructor hands it to the new dialog.
	 */
	public synchronized static CatalogDialog getInstance() {
		if (cardContent == null) {
			cardContent = new CatalogCardContent();
		}
		if (instance == null) {
			instance = new CatalogDialog(DialClientConstants.getFrameDIAL(), cardContent);
		}
		return instance;
	}

	/**
	 * Constructor for CatalogDialog.
	 *
	 * @param f - the owning frame
	 * @param c - the catalog cards shown in this dialog
	 */
	public CatalogDialog(FrameDIAL f, CatalogCardContent c) {
		super(DIALOG_NAME, f);

		frameDIAL = f;

		setTitle(getInstalledTitle(getDialogTitle()));

		cards = c;

		// Points the cards back at this dialog as their parent; closeCatalogDialog later resets
		// this to null.
		cards.updateParent(this);

		getContentPane().setLayout(new BorderLayout());

		getContentPane().add(cards, BorderLayout.CENTER);

	}

	/**
	 * Method windowClosing.
	 *
	 * @param e - the window event
	 */
	public void windowClosing(WindowEvent e) {
		FrameCatalogWindowState.currentState = 0;
	}

	/**
	 * Method getDialogTitle.
	 *
	 * @return String - the dialog title
	 *
	 * @see com.syberex.ui.fw.BaseDialog#getDialogTitle()
	 */
	protected String getDialogTitle() {

		StringBuffer buffer = new StringBuffer();

		String port = LocalSettings.getInstance().getProperties().getString("FrameLogon.Port");

		// A test port adds a "Port - <DCA port> - " prefix and a CND port adds "Canada - "; both
		// can appear, followed by the brand name and the localized "Catalog".
		if (DialConstants.isTestPort(port)) {
			buffer.append("Port - " + DialClientConstants.getDCAPort() + " - ");
		}

		if (DialConstants.isCNDPort(port)) {
			buffer.append("Canada - ");
		}

		buffer.append(BrandManager.getInstance().getAppName());
		buffer.append(" ");
		buffer.append(UIMessages.getString("Catalog"));

		return buffer.toString();
	}

	/*
	 * @see BaseDialog#createRootPane()
	 */
	protected JRootPane createRootPane() {

		Action f5Action = new AbstractAction(F5_ACTION_NAME) {

			public void actionPerformed(ActionEvent evt) {

				handleF5Action();
			}
		};

		JRootPane newRootPane = new JRootPane();

		// F5 and F2 fire whenever the dialog window has focus.
		newRootPane.registerKeyboardAction(

			f5Action, F5_ACTION_NAME, F5_KEY, JComponent.WHEN_IN_FOCUSED_WINDOW);

		newRootPane.registerKeyboardAction(

			new AbstractAction(F2_ACTION_NAME) {

				public void actionPerformed(ActionEvent evt) {

					handleF2Action();
				}
			},

				F2_ACTION_NAME,
				F2_KEY, JComponent.WHEN_IN_FOCUSED_WINDOW

			);

		// Ctrl+Shift+X fires when focus is inside this root pane.
		newRootPane.registerKeyboardAction(
			createOrderExportAction(),
			ORDER_EXPORT_ACTION_NAME,
			CTRL_SHIFT_X_KEY,
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		return newRootPane;
	}

	/**
	 * <p>Creates the order export action of the Catalog Dialog.
	 *
	 * @return the order export action
	 */
	private Action createOrderExportAction() {
		return new AbstractAction(ORDER_EXPORT_ACTION_NAME) {

			public void actionPerformed(ActionEvent evt) {

				handleOrderExport();
			}
		};
	}

	/*
	 * @see JDialog#dispose()
	 */
	public void dispose() {

		JRootPane localRootPane = getRootPane();

		if (localRootPane != null) {
			// The same three keystrokes registered in createRootPane are removed before the pane
			// is emptied.
			localRootPane.unregisterKeyboardAction(F5_KEY);
			localRootPane.unregisterKeyboardAction(F2_KEY);
			localRootPane.unregisterKeyboardAction(CTRL_SHIFT_X_KEY);

			localRootPane.removeAll();

			localRootPane = null;

		}

		if (cards != null) {
			cards.dispose();
			cards = null;
		}

		removeAll();

		// Both statics are cleared so the next getInstance creates new card content and a new
		// dialog.
		instance = null;
		cardContent = null;

		super.dispose();
	}

	public void closeCatalogDialog() {

		if (instance != null) {
			instance.setVisible(false);
		}

		JRootPane localRootPane = getRootPane();

		if (localRootPane != null) {
			localRootPane.unregisterKeyboardAction(F5_KEY);
			localRootPane.unregisterKeyboardAction(F2_KEY);
			localRootPane.unregisterKeyboardAction(CTRL_SHIFT_X_KEY);

			localRootPane.removeAll();
			localRootPane = null;

		}

		// The cards are detached but kept in the static cardContent for the next dialog.
		cards.updateParent(null);

		removeAll();

		instance = null;

		super.dispose();

	}

	/**
	 * Method getUSERProperties.
	 *
	 * @return USERProperties
	 *
	 * @see BaseDialog#getUSERProperties()
	 */
	protected USERProperties getUSERProperties() {
		return LocalSettings.getInstance().getProperties();
	}

	/**
	 * Method closeDialog.
	 *
	 * @see BaseDialog#closeDialog()
	 */
	protected void closeDialog() {
		this.setVisible(false);
	}

	/**
	 * Method addCard.
	 *
	 * @param c - the catalog to add
	 * @param key - the card key
	 */
	public void addCard(FrameCatalog c, String key) {
		logger.info("addCard catalog " + key);

		// A null catalog skips setting its key but is still passed to the cards.
		if (c != null) {
			c.setCatalogKey(key);
		}

		cards.addCard(c, key);

	}

	/**
	 * Method removeCard.
	 *
	 * @param c - the catalog to remove
	 */
	public void removeCard(FrameCatalog c) {
		logger.info("removeCard catalog " + c.getCatalogKey());
		cards.removeCard(c);
	}

	/**
	 * Method showCard.
	 *
	 * @param key - the card key
	 */
	public void showCard(String key) {
		logger.info("show card catalog " + key);
		cards.showCard(key);
	}

	/**
	 * @see com.syberex.ui.fw.BaseDialog#getDefaultSize()
	 */
	protected Dimension getDefaultSize() {

		if (getParent().isVisible()) {
			return WindowSizesUtil.getPercentageOfParentSize(getParentBounds().getSize(), 80);
		} else {
			return DEFAULT_SIZE;
		}
	}

	/**
	 * @see com.syberex.ui.fw.BaseDialog#setSizeAndLocation()
	 */
	protected void setSizeAndLocation() {
		// Order of checks: no saved bounds, then centered; saved width or height of at most 300,
		// then centered; visible top-left corner, or bounds lying inside the parent's display,
		// then the saved bounds are used; otherwise centered.
		if (!hasSizeAndLocation()) {
			centerParent();
		} else {
			DisplayBounds displayBounds = WindowSizesUtil.getDisplayBounds(getParentScreenDisplayName());
			WindowSize windowSize = getWindowSize();
			if (isWindowTooSmall(windowSize)) {
				centerParent();
			} else if (WindowSizesUtil.isTopLeftPointVisible(windowSize.getTopLeft())) {
				setBounds(windowSize.getRectangle());
			} else if (displayBounds.contains(windowSize.getRectangle())) {
				setBounds(windowSize.getRectangle());
			} else {
				centerParent();
			}
		}
	}

	private boolean isWindowTooSmall(WindowSize ws) {
		// The comparison is inclusive, so a saved 300x600 window counts as too small.
		return ws.getSize().getWidth() <= 300
			|| ws.getSize().getHeight() <= 300; //check if this is too small
	}

	protected String getParentScreenDisplayName() {
		return ((FrameDIAL) getParent()).getCurrentDisplayName();
	}

	/**
	 * @see com.syberex.ui.fw.BaseDialog#setVisible(boolean)
	 */
	public void setVisible(boolean b) {
		logger.info("CatalogDialog.setVisible " + b);
		super.setVisible(b);
	}

	private void handleF5Action() {

		//get the frame catalog
		FrameCatalog fCat = frameDIAL.getCurrentPnAOrder().getFrameCatalog();

		// Acts only while the dialog is visible and the current PnA order has a catalog.
		if (fCat != null && isVisible())
			fCat.handleReset();

	}

	private void handleF2Action() {

		//get the frame catalog
		FrameCatalog fCat = frameDIAL.getCurrentPnAOrder().getFrameCatalog();

		if (fCat != null && isVisible())
			fCat.processVehicleSearchByVIN();

	}

	/**
	 * <p> Sets the WCAP state according to the configured WCAP action.
	 */
	private void handleOrderExport() {
		// Maps the configured WCAP.Action value to a WCAP state: 1 gives 0, 0 gives 2, 2 gives 1;
		// any other value leaves the state unchanged.
		int showWCAPDialog = LocalSettings.getInstance().getProperties().getIntVal("WCAP.Action");

		if (showWCAPDialog == 1) {
			WCAPState.getWCAPInstance().setWCAPState(0);
		} else if (showWCAPDialog == 0) {
			WCAPState.getWCAPInstance().setWCAPState(2);
		} else if (showWCAPDialog == 2) {
			WCAPState.getWCAPInstance().setWCAPState(1);
		}
	}

	/**
	 * @see com.syberex.ui.fw.BaseDialog#setBusy(boolean)
	 */
	public void setBusy(boolean busy) {
		super.setBusy(busy);

		// While busy, the close button does nothing; afterwards closing hides the dialog instead
		// of disposing it, so the shared instance survives.
		if (busy) {
			this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		} else {
			this.setDefaultCloseOperation(HIDE_ON_CLOSE);
		}
	}
}
