/*
 * Supplies a focusable tooltip whose window is a BrandOEIconToolTipWindow, parented to the window
 * that holds the owner component.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.fw.focustooltip.ComponentFocusableTip;
import com.syberex.ui.fw.focustooltip.ToolTipWindow;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class BrandOEIconToolTip extends ComponentFocusableTip {

	public BrandOEIconToolTip(JComponent component) {
		super(component);
	}

	/**
	 * The parent is null when the owner component is not yet in a window, and construct() runs
	 * before the window is returned.
	 */
	@Override
	protected ToolTipWindow constructToolTipWindow(String text) {
		// Create the parent window reference.
		Window parent = SwingUtilities.getWindowAncestor(tipOwnerComponent);
		ToolTipWindow tipWindow = new BrandOEIconToolTipWindow(parent, this, text);
		tipWindow.construct();

		return tipWindow;
	}

}
