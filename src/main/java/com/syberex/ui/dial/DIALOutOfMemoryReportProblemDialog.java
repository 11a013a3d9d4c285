package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Description: Supports a SpeedDIAL Report Problem dialog.
 * 
 */
public class DIALOutOfMemoryReportProblemDialog extends DIALReportProblemDialog
{

    /**
     * Constructor
     * 
     * @param frame graphic component owner.
     */
    public DIALOutOfMemoryReportProblemDialog(Frame frame)
    {
        // This key is the one DIALReportProblemDialog checks to choose the automatic subject and
        // the app-name description. No cause is passed.
        super(frame, "Dialog.ReportProblem.Description.Unexpected.Message", null);
    }

    /**
     * Constructor
     * 
     * @param dialog graphic component owner.
     */
    public DIALOutOfMemoryReportProblemDialog(JDialog dialog)
    {
        super(dialog, "Dialog.ReportProblem.Description.Unexpected.Message", null);
    }

    /**
     * @see com.syberex.ui.shared.SharedReportProblemDialog#handleDone(java.lang.Boolean)
     */
    protected void handleDone(Boolean done)
    {
        super.handleDone(done);
        // Restart is skipped in the development environment, so there the dialog only sends.
        if (!ApplLog.isDevEnv()) 
        {
            Utilities.restartSpeedDIAL();            
        }
    }

    /**
     * @see com.syberex.ui.shared.SharedDialog#createCancelButton()
     */
    protected JButton createCancelButton()
    {
        // No cancel button is supplied, so the send-and-restart button is the only action offered.
        return null;
    }

    /**
     * Override construct the ok button, since in this case, we have a twist on
     * the behavior after we are done.
     * 
     * @return JButton The send and restart button.
     */
    protected JButton createOKButton()
    {
        return new JButton("Send and Restart");
    }

}
