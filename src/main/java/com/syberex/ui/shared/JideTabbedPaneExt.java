/*
 * JideTabbedPane that removes tab and content insets on Windows and installs TabbedpaneUIExt on
 * every UI refresh, passing color changes on to it.
 */
package com.syberex.ui.shared;

import com.jidesoft.swing.JideTabbedPane;
import com.syberex.util.OSUtils;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.plaf.TabbedPaneUI;

public class JideTabbedPaneExt extends JideTabbedPane {

	public JideTabbedPaneExt() {
		if (OSUtils.isWindowsPlatform()) {
			setTabInsets(new Insets(0, 0, 0, 0));
			setContentBorderInsets(new Insets(0, 0, 0, 0));
		}
		setFocusable(true);
	}

	public void updateUI() {
		super.updateUI();
		// Replaces the UI set by super.updateUI each time the look and feel refreshes.
		this.setUI(new TabbedpaneUIExt());
	}
	
	public void updateColors(Color c) {
		TabbedPaneUI ui = getUI();
		
		// If some other UI has been set, the color change is silently ignored.
		if (ui instanceof TabbedpaneUIExt) {
			((TabbedpaneUIExt) ui).updateColors(c);
		}
	}
	
	public void restoreColor() {
		TabbedPaneUI ui = getUI();
		
		if (ui instanceof TabbedpaneUIExt) {
			((TabbedpaneUIExt) ui).restoreColor();
		}
	}
}
