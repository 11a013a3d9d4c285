/*
 * Sets up a top-aligned, underlined hyperlink label whose text is the localized report-problem
 * title, rendered as HTML.
 */
package com.syberex.ui.shared;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.shared.util.Utilities;

import javax.swing.JLabel;

/**
 * Hyperlink label for reporting a problem.
 */

public class ReportProblemHyperLink extends HyperLinkLabel {
	private static String REPORT_PROBLEM_KEY = "Dialog.ReportProblem.Title";

	   public void construct() {

        // Set my look, position and text
		setVerticalAlignment (JLabel.TOP);
		setUnderLine(true);
        setFont(Utilities.getDerivedFont(super.getFont(), super.getFont().getSize()));  
			// The html tags make the Swing label render the message as HTML.
			setText("<html>" + UIMessages.getString(REPORT_PROBLEM_KEY) + "</html>");

		setBorder(null);
	}
}
