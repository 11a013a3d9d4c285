/*
 * Provides the base content panel for a vehicle search dialog, holding the catalog, owning dialog,
 * vehicle ID and force-show flag given at construction. construct runs constructSearchComponents
 * and then addListeners, so listeners can attach to components already built; both hooks and most
 * other methods are empty here for subclasses to override. The panel retitles and disposes its
 * dialog through the stored reference.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;
import com.syberex.util.StringUtil;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;

/**
 * Base panel shown inside a vehicle search dialog. Subclasses build the
 * search components and listeners.
 */
public class VehicleSearchPanel extends JPanel {

	protected CatalogDetailsPanel catalogDetailsPanel;

	protected FrameCatalog frameCatalog;

	protected VehicleSearchDialog dialog;

	protected boolean forceShowDialog;

	protected String vehicleID;

	/**
	 * getClass returns the runtime subclass, so log entries are attributed to it.
	 */
	protected Log logger = ApplLog.getLogger(getClass());

	public VehicleSearchPanel(FrameCatalog aFrameCatalog, VehicleSearchDialog dialog, String aVehicleID, boolean styleClicked) {
		frameCatalog = aFrameCatalog;
		this.dialog = dialog;
		forceShowDialog = styleClicked;
		vehicleID = aVehicleID;
	}

	/**
	 * Builds year, make and model the same way as the dialog's title but without the TITLE prefix;
	 * an empty ID or an unknown vehicle returns an empty string.
	 */
	public String getDialogTitle(String vehicleID) {
		DefaultVehicle vehicle;
		if (StringUtil.isNotEmpty(vehicleID)) {
			vehicle = IGTables.getIGVehicle(vehicleID);
			if (vehicle != null) {
				String makeID = vehicle.getMakeID();
				String makeDescription = "";
				String modelDescription;
				String year;
				if (makeID != null) {
					makeDescription = IGTables.getMakeDescriptionByWPorACESID(makeID.toString());
				}

				year = vehicle.getYear();
				modelDescription = IGTables.getModelDescription("" + vehicle.getModelID());

				StringBuffer buff = new StringBuffer();
				buff.append(year);
				buff.append(" ").append(makeDescription);
				buff.append(" ").append(modelDescription);
				return buff.toString();
			}
		}
		return "";
	}

	public void showDialog() {
		logger.info("showDialog");
	}

	public final boolean isForceShowDialog() {
		return forceShowDialog;
	}

	protected void setTitle(String appendMsg) {
		// An empty message leaves the current title untouched; otherwise the title becomes TITLE
		// plus this message, replacing any earlier suffix.
		if (!StringUtil.isEmpty(appendMsg)) {
			dialog.setTitle(VehicleSearchDialog.TITLE + " " + appendMsg);
		}
	}


	public void construct() {
		constructSearchComponents();
		addListeners();
	}

	protected  void constructSearchComponents() {}


	protected JPanel constructTitlePanel() {
		return null;
	}


	protected  void addListeners(){}

	public void printTable(){}

	public void handleOK() {}
	public void dispose() {}

/**
 * Disposes the dialog once a selection has been processed.
 */
	public void doPostProcessSelection(boolean forceShowDialog) {
		// The argument is ignored here; the dialog is disposed in every case, and the dialog's
		// dispose in turn disposes this panel.
		dialog.dispose();
	}
	public void persistEngCfgTable() {}
	public JComponent getDefaultFocusComp() {
		return null;
	}



}
