/*
 * A dialog that builds its vehicle search panel as an SMSVehicleSearchByRecAttribsPanel.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.shared.framecatalog.FrameCatalog;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SMSVehicleSearchByRecAttribsDialog extends VehicleSearchByRecAttribsDialog {

    /**
     * Both constructors pass false as the last argument. This one uses a dialog owner and the next
     * one a frame owner.
     */
    public SMSVehicleSearchByRecAttribsDialog(JDialog dialog, FrameCatalog frame, String vehID) {
        super(dialog, frame, vehID, false);
    }

    public SMSVehicleSearchByRecAttribsDialog(JFrame parent, FrameCatalog frame, String vehID) {
        super(parent, frame, vehID, false);
    }

    /**
     * Each call returns a new panel, with this dialog as the panel's parent and the inherited
     * catalog and vehicle ID.
     */
    protected VehicleSearchPanel reconstructVehicleSearchPanel() {
        return new SMSVehicleSearchByRecAttribsPanel(frameCatalog, this, vehicleID);
    }
}
