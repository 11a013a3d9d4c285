/*
 * Tooltip window with no bottom content, whose center is a padded form-layout panel holding the
 * text viewer, sized from the computed content size with 32 extra pixels of height.
 */
package com.syberex.ui.dial.table;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.fw.focustooltip.ComponentFocusableTip;
import com.syberex.ui.fw.focustooltip.ToolTipWindow;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class BrandOEIconToolTipWindow extends ToolTipWindow  {
	
	public static final int PREF_TIP_WINDOW_WIDTH = 250;
	
	public BrandOEIconToolTipWindow(	Window parent, ComponentFocusableTip toolTip, String text) {
		super(parent,  toolTip,  text);
	}
	
	/**
	 * Left empty, and constructBottom returns null, so this window adds no bottom content of its
	 * own.
	 */
	@Override
	protected void setBottomPanel() {
		
	}

	@Override
	protected JComponent constructBottom() {
		return null;
	}
	
	protected JPanel constructCenter() {
		
		// Three columns and three rows: 2dlu margins around one cell that fills and grows, where
		// the viewer is placed at (2, 2).
		JPanel panel = new JPanel(new FormLayout("2dlu, f:d:g, 2dlu",
	            "2dlu, f:d:g, 2dlu"));
		
		panel.setBorder(null);
		panel.setBackground(getToolTipBackground());
		
		textArea = constructViewer();
		Dimension dimension = computeContentPreferSize();
        textArea.setPreferredSize(dimension);
        CellConstraints cc = new CellConstraints();
        panel.add(textArea, cc.xy(2, 2));
        
        return panel;
	}
	
	@Override
	protected Dimension getContentPreferHeight(Dimension preferred) {
		// Only the height grows, by 32 pixels; for example 200 by 100 becomes 200 by 132.
		return new Dimension(preferred.width, preferred.height + 32);
	}
}
