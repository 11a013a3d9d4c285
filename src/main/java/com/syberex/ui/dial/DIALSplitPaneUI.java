/*
 * Split-pane UI that creates a DIALSplitPaneDivider as its divider, keeps it for getDivider, and
 * paints the component in the brand's light nav-bar color after the standard painting.
 */
package com.syberex.ui.dial;

import com.syberex.ui.shared.branding.BrandManager;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

class DIALSplitPaneUI extends BasicSplitPaneUI {
	
	private DIALSplitPaneDivider divider;
	
	public DIALSplitPaneUI(JSplitPane sp) {
		this.splitPane = sp;
	}
	
	public BasicSplitPaneDivider createDefaultDivider() {
		divider = new DIALSplitPaneDivider(this);
        return divider;
	}
	
	public BasicSplitPaneDivider getDivider() {
	    return divider;
    }
	
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		g.setColor(BrandManager.getInstance().getNavBarColorLight());
		// Filling after super.paint covers the full component area with the brand color.
		g.fillRect(0, 0, c.getWidth(), c.getHeight());
	}
    
}
