/*
 * Provides the modal base dialog for refining a vehicle: subclasses supply the search panel
 * through constructVehicleSearchPanel, which constructCenter installs along with an Alt+F11
 * shortcut that notifies the frame catalog's observers. The title adds the vehicle's year, make
 * and model to TITLE, and stored window bounds are restored unless too small or on another screen.
 * OK lets the panel act before the dialog closes, and dispose releases the panel. The bottom bar
 * pairs the buttons with a checkbox that flips a persistent show-search setting.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.ButtonBar;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.util.WindowSize;
import com.syberex.ui.shared.util.WindowSizesUtil;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * Base class for all vehicle search dialogs.
 * Protected ctors should be used only by subclasses.
 */
public class VehicleSearchDialog extends BaseDialog {

	/**
	 * Resource key for the checkbox label, resolved through UIMessages.
	 */
	private final static String ALWAYS_SHOW_VEHICLE_DIALOG_KEY = "Dialog.VehicleSearch.AlwaysShow.Message";

	private final static KeyStroke ALT_F11 = KeyStroke.getKeyStroke("alt F11");

    /**
     * Returned by getDefaultSize for BaseDialog to use.
     */
    private final static Dimension DEFAULT_SIZE = new Dimension(700, 600);

    /**
     * First element of the notification array sent to frame catalog observers when Alt+F11 is
     * pressed; the catalog itself is the second.
     */
    private static final String SHOW_AS400_DIALOG_FROM_VEHICLE_SEARCH = "showAS400DialogFromVehicleSearch";

    /**
     * Passed to every BaseDialog constructor here, so all subclasses share this one key.
     */
    private static String DIALOG_KEY = "VehicleSearch";

    protected FrameCatalog frameCatalog;

    /**
     * Evaluated once when the class loads; the dialog and the panel's setTitle append vehicle text
     * to it.
     */
    public static String TITLE = BrandManager.getInstance().getAppName() + " " + "Refine Vehicle";

    protected String vehicleID;

    /**
     * Copied from the styleClicked constructor argument.
     */
    boolean forceShowDialog;

    protected VehicleSearchPanel searchPanel;

    /**
     * The constructors differ only by owner type; the forms without an ID pass an empty string,
     * which makes getDialogTitle return the plain TITLE.
     */
    protected VehicleSearchDialog(JFrame parent, FrameCatalog frame, String aVehicleID, boolean styleClicked) {
        super(DIALOG_KEY, parent, true);
        init(frame, aVehicleID, styleClicked);
    }

    protected VehicleSearchDialog(JDialog parent, FrameCatalog frame, String aVehicleID, boolean styleClicked) {
        super(DIALOG_KEY, parent, true);
        init(frame, aVehicleID, styleClicked);
    }

    protected VehicleSearchDialog(JFrame parent, FrameCatalog frame, boolean styleClicked) {
        super(DIALOG_KEY, parent, true);
        init(frame, "", styleClicked);
    }

    protected VehicleSearchDialog(JDialog parent, FrameCatalog frame, boolean styleClicked) {
        super(DIALOG_KEY, parent, true);
        init(frame, "", styleClicked);
    }

    /**
     * Appends year, make and model when the ID resolves to a vehicle, giving TITLE, a space, the
     * year, a space, the make and a space, then the model; an empty ID or an unknown vehicle
     * yields TITLE alone.
     */
    protected String getDialogTitle() {
        DefaultVehicle vehicle;
        String dialogTitle = TITLE;
        if (StringUtil.isNotEmpty(vehicleID)) {
            vehicle = IGTables.getIGVehicle(vehicleID);
            if (vehicle != null) {
                String makeID = vehicle.getMakeID();
                String makeDescription = "";
                String modelDescription;
                String year;
                // Without a make ID the make part stays empty, leaving two adjacent spaces between
                // year and model.
                if (makeID != null) {
                    makeDescription = IGTables.getMakeDescriptionByWPorACESID(makeID.toString());
                }

                year = vehicle.getYear();
                modelDescription = IGTables.getModelDescription("" + vehicle.getModelID());

                StringBuffer buff = new StringBuffer();
                buff.append(dialogTitle).append(" ");
                buff.append(year);
                buff.append(" ").append(makeDescription);
                buff.append(" ").append(modelDescription);
                return buff.toString();
            }
        }
        return dialogTitle;
    }

    /**
     * Adds F3 to the close keys defined by the base class.
     */
    protected	KeyStroke[] getCloseDialogKeyStrokes() {
		KeyStroke[] keys = super.getCloseDialogKeyStrokes();

		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
		// reject add.
		List keyList = new ArrayList(Arrays.asList(keys));
		keyList.add(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));

		return (KeyStroke[])keyList.toArray(new KeyStroke[0]);
	}

    /**
     * Set the size and location of the dialog box.
     */
    protected void setSizeAndLocation() {
        // Stored bounds are used as they are only when they are large enough and on the parent's
        // screen.
        if (hasSizeAndLocation()) {
        	WindowSize bounds = getWindowSize();
        	logger.info("VIN window size " + bounds);
        	// in case the window size is corrupted center on the parent
        	if (isWindowTooSmall(bounds)) {
        		centerParent();
        		return;
        	} else if (!isDialogInTheSameScreenAsParent()) {
        		setSize(bounds.getSize());
        		WindowSizesUtil.centerWindowToParent(parentWindow, this);
        	}
        	else {
        		setBounds(bounds.getRectangle());
        	}
        } else if (hasSizeOnly()) {
            // Only a size is known, so it is applied and the dialog is centered on the screen,
            // which is what a null argument to setLocationRelativeTo does.
            setSize(getDialogSize());
            setLocationRelativeTo(null);
        } else {
            // Nothing is stored, so the dialog is centered on its parent.
            centerParent();
        }
    }

    private boolean isWindowTooSmall(WindowSize bounds) {
    	boolean tooSmall;
    	// The bound is inclusive: a 300 by 800 size counts as too small, while 301 by 301 passes.
    	tooSmall = bounds.getSize().getWidth() <= 300 || bounds.getSize().getHeight() <= 300;

    	return tooSmall;
    }

    /**
     * @see com.syberex.ui.fw.BaseDialog#getDefaultSize()
     */
    protected Dimension getDefaultSize() {
        return DEFAULT_SIZE;
    }

    /**
     * Stores the state that the title, the panel construction and the Alt+F11 listener read later.
     */
    private void init(FrameCatalog frame, String aVehicleID, boolean styleClicked) {
        vehicleID = aVehicleID;
        forceShowDialog = styleClicked;
        frameCatalog = frame;
    }

    /**
     * @see com.syberex.ui.fw.BaseDialog#constructCenter()
     */
    protected JComponent constructCenter() {
    	// Null unless a subclass overrides constructVehicleSearchPanel; handleOk and dispose both
    	// check for that.
    	searchPanel = constructVehicleSearchPanel();
        // Closing therefore disposes the dialog, which fires windowClosed to listeners such as the
        // factory's close listener.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        ActionListener altF11Listener = new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		frameCatalog.setChangedAndNotifyObservers(new Object[] { SHOW_AS400_DIALOG_FROM_VEHICLE_SEARCH, frameCatalog });
        	}
        };
        // WHEN_IN_FOCUSED_WINDOW makes the shortcut fire whichever component inside the dialog
        // holds focus.
        rootPane.registerKeyboardAction(altF11Listener, ALT_F11, JComponent.WHEN_IN_FOCUSED_WINDOW);

    	return searchPanel;
    }

	/**
	 * Hook for subclasses; the base returns null, so no search panel is shown.
	 */
	protected VehicleSearchPanel constructVehicleSearchPanel() {
		return null;
	}

    /**
     * @see com.syberex.ui.fw.BaseDialog#handleOk(ActionEvent)
     */
    protected void handleOk(ActionEvent e) {
    	// The panel's OK handling runs first, then the dialog closes whether or not a panel
    	// exists.
    	if (searchPanel != null) {
    		searchPanel.handleOK();
    	}
		super.closeDialog();
    }

    protected JComponent constructBottom() {
        JButton[] buttons = getButtons();

        setDefaultButton();

        JPanel btnPanel = ButtonBar.buildRightAlignedFixedSizeBar(buttons);

        JPanel bottomPanel = new JPanel();

        // Two growing columns share the spare width, placing the checkbox at the left and the
        // buttons at the right.
        bottomPanel.setLayout(new MigLayout("insets 0, fill",
        		"[grow][grow]",
        		"[]"));

        bottomPanel.add(constructAlwaysShowCheckBox(), "align left");
        bottomPanel.add(btnPanel, "align right");

        return bottomPanel;
    }

    private JCheckBox constructAlwaysShowCheckBox() {
        // The checkbox starts from the stored Catalog.ShowVehicleSearch setting.
        boolean currentAlwaysShowDialog = LocalSettings.getInstance().getProperties().getBooleanVal("Catalog.ShowVehicleSearch");
        JCheckBox cbAlwaysShowDialog = new JCheckBox();
        cbAlwaysShowDialog.setSelected(currentAlwaysShowDialog);
        cbAlwaysShowDialog.setText(UIMessages.getString(ALWAYS_SHOW_VEHICLE_DIALOG_KEY));
        // Each state change, whether made by the user or by code, flips the stored value.
        cbAlwaysShowDialog.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                handleAlwaysShowCheckbox();
            }
        });

        return cbAlwaysShowDialog;
    }

    /**
     * Toggles the stored flag instead of reading the checkbox, so the two agree only while they
     * start equal, which constructAlwaysShowCheckBox arranges.
     */
    private void handleAlwaysShowCheckbox() {
        String aKey = "Catalog.ShowVehicleSearch";
        boolean value = LocalSettings.getInstance().getProperties().getBooleanVal(aKey);
        try {
            // Any Throwable raised while saving is swallowed.
            LocalSettings.getInstance().getProperties().set(aKey, !value);
        } catch (Throwable e) { // ShouldNotHappen
        }
    }

	protected USERProperties getUSERProperties() {
		return LocalSettings.getInstance().getProperties();
	}

	/**
	 * When okBtn is null the call does nothing.
	 */
	public void updateOkButton(boolean enable) {
        if (okBtn != null) {
            okBtn.setEnabled(enable);
        }
    }

    /**
     * @see com.syberex.ui.fw.BaseDialog#dispose()
     */
	public void dispose() {
		// Nulling the field keeps a second dispose call from disposing the panel again.
		if (searchPanel != null) {
			searchPanel.dispose();
			searchPanel = null;
		}
		super.dispose();
	}

	/**
	 * Removes all window listeners registered on this dialog.
	 *
	 * @see javax.swing.JDialog#removeWindowListener(java.awt.event.WindowListener)
	 */
	public void disposeWindowListeners() {
		// Removes every window listener, including the factory's close listener, so a later close
		// no longer clears the factory's current dialog.
		EventListener[] listeners = this.getListeners(WindowListener.class);
		for (int i = 0; i < listeners.length; i++) {
			WindowListener listener = (WindowListener)listeners[i];
			super.removeWindowListener(listener);
		}
	}
}
