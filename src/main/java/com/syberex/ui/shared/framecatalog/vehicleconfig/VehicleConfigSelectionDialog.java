/*
 * Builds a non-modal dialog around a VehicleConfigContainer that holds the base vehicle's engine
 * configurations. For BaseDialog it supplies a title made of the app name, "Vehicle Details" and
 * the vehicle description when found, plus the center component and the focus target. Closing
 * calls the listener's processSelection before the base close, and dispose releases the container.
 * The constructor that takes a parent dialog also binds Ctrl+F6 to toggle ID display in the
 * container.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.igcatalog.VehicleConfig;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.BaseVehicleConfig;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class VehicleConfigSelectionDialog extends BaseDialog {
	/**
	 * The final true makes the stroke fire on key release.
	 */
	private final static KeyStroke CTRL_F6_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.CTRL_MASK, true);

	private static final String DIALOG_KEY = "VehicleConfigSelectionDialog";

	private static final String TITLE_STR = "Vehicle Details";
	
	private BaseVehicleConfig baseVehicleConfig;

	private VehicleConfigContainer vehicleConfigContainer;

	private VehicleConfigListener cfgListener;

	public VehicleConfigSelectionDialog(Frame owner,
			BaseVehicleConfig baseVehicleConfig, VehicleConfigListener l) {
		super(DIALOG_KEY, owner, false);
		// The listener and base vehicle are assigned before construct() runs.
		this.cfgListener = l;

		this.baseVehicleConfig = baseVehicleConfig;

		construct();
	}

	public VehicleConfigSelectionDialog(JDialog dialog,
			BaseVehicleConfig baseVehicleConfig, VehicleConfigListener l) {
		super(DIALOG_KEY, dialog, false);
		this.cfgListener = l;

		this.baseVehicleConfig = baseVehicleConfig;

		construct();

		// This must follow construct(), since it uses vehicleConfigContainer and only
		// constructCenter assigns it.
		registerDevShortCuts();
	}

    /**
     * In a test environment the result reads "installDir - release - osJdk - port - title";
     * otherwise the title is returned unchanged.
     */
    protected String getInstalledTitle(String title) {
        // if test server, prepend install dir info
        if (com.syberex.logging.ApplLog.isTestEnv()) {
            StringBuffer sb = new StringBuffer();
            String osJdkVersion = OSUtils.getOSJDKVersion();

            sb.append(OSUtils.getClientInstallDir() + " - ");
            sb.append(LocalSettings.getInstance().getRelease() + " - ");
            sb.append(osJdkVersion + " - ");
            sb.append(LocalSettings.getInstance().getProperties().getString("FrameLogon.Port") + " - ");
            sb.append(title);
            return sb.toString();
        }
        return title;
    }

    
	/**
	 * baseVehicleConfig must be non-null here. If the vehicle lookup returns null, the description
	 * is simply left off.
	 */
	protected String getDialogTitle() {
		DefaultVehicle vehicle = IGTables.getIGVehicle(baseVehicleConfig.getBaseVehId());
		String title = BrandManager.getInstance().getAppName() + " " + TITLE_STR;
		if(vehicle != null)
			title += " " + vehicle.getVehicleDisplayDesc();
				
		return title;
	}

	protected JComponent constructCenter() {
		List<VehicleConfig> vehicleConfigs = createVehicleConfigList();

		vehicleConfigContainer = new VehicleConfigContainer(vehicleConfigs);

		vehicleConfigContainer.construct();

		return vehicleConfigContainer;
	}

	/**
	 * Copies the engine configurations into a new list, which is empty when baseVehicleConfig is
	 * null.
	 */
	private List<VehicleConfig> createVehicleConfigList() {
		List<VehicleConfig> vehicleConfigs = new ArrayList<VehicleConfig>();

		if (baseVehicleConfig != null) {
			for (VehicleConfig vc : baseVehicleConfig.getEngConfigs()) {
				vehicleConfigs.add(vc);
			}
		}

		return vehicleConfigs;
	}

	protected USERProperties getUSERProperties() {
		return LocalSettings.getInstance().getProperties();
	}

	/**
	 * The listener runs before the base close.
	 */
	protected void closeDialog() {
		if (cfgListener != null)
			cfgListener.processSelection();

		super.closeDialog();
	}

	public void dispose() {
		super.dispose();

		this.baseVehicleConfig = null;

		this.cfgListener = null;

		// The null check covers a dialog disposed before its center was built.
		if (vehicleConfigContainer != null) {
			vehicleConfigContainer.dispose();
			vehicleConfigContainer = null;
		}
	}

	protected JComponent getDefaultFocusComp() {
		return vehicleConfigContainer.getDefaultFocusComp();
	}

	private void registerDevShortCuts() {
		AbstractAction ctrlF6CmdAction = new AbstractAction(
				"ToggleShowIds") {
			public void actionPerformed(ActionEvent evt) {
				toggleShowIds();
			}
		};

		registerShortCutAction(CTRL_F6_KEY, ctrlF6CmdAction);

		// Toggles once right away, so ID display starts flipped from the renderer default.
		vehicleConfigContainer.toggleShowIds();
	}

	private void toggleShowIds() {
		vehicleConfigContainer.toggleShowIds();
	}

}
