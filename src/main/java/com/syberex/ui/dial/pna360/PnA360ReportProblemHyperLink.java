/*
 * Configures an inherited report-problem link: construct aligns the text to the top, resets the
 * font at its current size, and sets underlined link text and a tooltip, both read from the
 * message bundle by key.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.ReportProblemHyperLink;
import com.syberex.ui.shared.util.Utilities;

import javax.swing.SwingConstants;

/**
 * This class will display the ReportProblem HyperLink in PNA360.  
 */

public class PnA360ReportProblemHyperLink extends ReportProblemHyperLink {
	private static String REPORT_PROBLEM_KEY = "PnA360.ReportProblem.Title";
	private static String REPORT_PROBLEM_TOOLTIP_KEY = "PnA360.ReportProblem.Title.ToolTip";
	
	public void construct() {		
		//make label text top aligned
		setVerticalAlignment(SwingConstants.TOP);

		setFont( Utilities.getDerivedFont(super.getFont(), super.getFont().getSize()) );
		// Wrapping the bundle text in html and u tags makes Swing draw it underlined, so the label
		// reads as a hyperlink.
		setText("<html><u>" + UIMessages.getString(REPORT_PROBLEM_KEY) + "</u></html>");
		setBorder(null);
		setToolTipText(UIMessages.getString(REPORT_PROBLEM_TOOLTIP_KEY));
	}
}
