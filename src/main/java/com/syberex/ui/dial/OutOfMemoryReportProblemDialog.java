package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * This class is responsible for displaying the OutOfMemory Report Problem dialog.
 * It will be restart SpeedDial after reporting issue if we are not in Devleopment Mode.
 */
public class OutOfMemoryReportProblemDialog extends ReportProblemDialog {

    public OutOfMemoryReportProblemDialog(Frame frameBase) {
        super(frameBase, "Dialog.ReportProblem.Description.Unexpected.Message", null);
    }

    public OutOfMemoryReportProblemDialog(JDialog dialog) {
        super(dialog, "Dialog.ReportProblem.Description.Unexpected.Message", null);
    }

    @Override
    protected void handleDone(Boolean input) {

        // The parent handling runs first, so the problem is reported before any restart.
        super.handleDone(input);

        // Outside the development environment this restarts whatever the input value.
        if (!ApplLog.isDevEnv()) {
            Utilities.restartSpeedDIAL();
        }
    }

    /**
     * With no cancel button, Send and Restart is the only button offered.
     */
    @Override
    protected JButton createCancelButton() {
        // We would like to remove the cancel button, so overwrite it to return null
        return null;
    }

    @Override
    protected JButton createOKButton() {
        return new JButton("Send and Restart");
    }
}
