/*
 * Creates vehicle search dialogs while keeping at most one alive, held in a static field. Each
 * create method first disposes the current dialog, builds the subclass with the constructor that
 * matches the parent's type, attaches a shared close listener and records the new dialog. When
 * that dialog closes, the listener detaches itself and disposes it through disposeCurrentDialog.
 * This clears the field, so the next create starts fresh.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.vehicle.vin.VehicleSearchByVINDialog;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class VehicleSearchFactory {

	/* Disposes the current search dialog once it has been closed */
	private static final WindowListener CLOSE_DIALOG_LISTENER = new WindowAdapter() {
		// Checks the static field rather than the event's window; an earlier dialog cannot reach
		// here because disposeCurrentDialog detaches the listener before disposing it.
		public void windowClosed(WindowEvent e) {
			if (searchDialog != null) {
				searchDialog.removeWindowListener(CLOSE_DIALOG_LISTENER);
				disposeCurrentDialog();
			}
		}
	};

	/**
	 * Shared by all create methods; null while no search dialog is held.
	 */
	private static  VehicleSearchDialog searchDialog = null;



	public static VehicleSearchByVINDialog createVINDialogWithoutTableModel(Window parent, FrameCatalog frame, String aVehicleID) {
		// Passes a new empty table model to createVINDialog.
		return createVINDialog(parent, frame, aVehicleID, new VehicleSearchTableModel());
	}

	public static VehicleSearchByVINDialog createVINDialog(Window parent, FrameCatalog frame, String aVehicleID, VehicleSearchTableModel model) {


		disposeCurrentDialog();

		VehicleSearchByVINDialog dialog = null;
		// Any parent that is not a JFrame is cast to JDialog.
		if (parent instanceof JFrame) {
			dialog = new VehicleSearchByVINDialog((JFrame) parent, frame, aVehicleID, model);

		}
		else {
			dialog = new VehicleSearchByVINDialog((JDialog) parent, frame, aVehicleID, model);
		}

		dialog.addWindowListener(CLOSE_DIALOG_LISTENER);
		searchDialog = dialog;
		return dialog;
	}

	public static void disposeCurrentDialog() {
		if (searchDialog != null) {
			ApplLog.getLogger(VehicleSearchFactory.class).info("dispose current search dialog");
			/* Don't forget to remove the Window Listener */
			searchDialog.removeWindowListener(CLOSE_DIALOG_LISTENER);
			// The listener is already removed, so a windowClosed caused by this dispose does not
			// call back into this method.
			searchDialog.dispose();
			searchDialog = null;
		}
	}

	public static SMSVehicleSearchByRecAttribsDialog createSMSRecommendedAttributesDialog(Window parent, FrameCatalog frame, String aVehicleID) {
		disposeCurrentDialog();
		ApplLog.getLogger(VehicleSearchFactory.class).info("create sms search dialog");
		if (parent instanceof JFrame) {
			searchDialog = new SMSVehicleSearchByRecAttribsDialog((JFrame)parent, frame, aVehicleID);
		}
		else if (parent instanceof JDialog) {
			searchDialog = new SMSVehicleSearchByRecAttribsDialog((JDialog)parent, frame, aVehicleID);
		}
		searchDialog.addWindowListener(CLOSE_DIALOG_LISTENER);
		// The cast matches the instance stored just above.
		return (SMSVehicleSearchByRecAttribsDialog)searchDialog;
	}

	/**
	 * Same sequence as the SMS variant, but builds the standard recommended-attributes dialog and
	 * passes styleClicked on as the force-show flag.
	 */
	public static VehicleSearchDialog createRecommendedAttributesDialog(Window parent, FrameCatalog frame, String aVehicleID, boolean styleClicked) {

		disposeCurrentDialog();

		ApplLog.getLogger(VehicleSearchFactory.class).info("create rec attr search dialog");
		if (parent instanceof JFrame) {
			searchDialog = new VehicleSearchByRecAttribsDialog((JFrame)parent, frame, aVehicleID, styleClicked);
		}
		else if (parent instanceof JDialog) {
			searchDialog = new VehicleSearchByRecAttribsDialog((JDialog)parent, frame, aVehicleID, styleClicked);
		}

		searchDialog.addWindowListener(CLOSE_DIALOG_LISTENER);
		return searchDialog;
	}

	/**
	 * Like createRecommendedAttributesDialog but builds the wizard variant, which also receives
	 * the details panel.
	 */
	public static VehicleSearchDialog createRecommendedAttributesDialogForWizard(Window parent, FrameCatalog frame, String aVehicleID, boolean styleClicked, CatalogDetailsPanel detaisPanel) {

		disposeCurrentDialog();

		ApplLog.getLogger(VehicleSearchFactory.class).info("create wizard search dialog");
		if (parent instanceof JFrame) {
			searchDialog = new WizardVehicleSearchByRecAttribsDialog((JFrame)parent, frame, aVehicleID, styleClicked, detaisPanel);
		}
		else if (parent instanceof JDialog){
			searchDialog = new WizardVehicleSearchByRecAttribsDialog((JDialog)parent, frame, aVehicleID, styleClicked, detaisPanel);
		}

		searchDialog.addWindowListener(CLOSE_DIALOG_LISTENER);
		return searchDialog;
	}
}
