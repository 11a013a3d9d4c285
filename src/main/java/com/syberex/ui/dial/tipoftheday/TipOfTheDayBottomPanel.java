package com.syberex.ui.dial.tipoftheday;

import com.syberex.ui.fw.ButtonBar;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel in the Bottom of the tip dialog UI, holding a left aligned
 * component and a right aligned bar of control buttons.
 *
 */
@SuppressWarnings("serial")
public class TipOfTheDayBottomPanel extends JPanel
{
	/**
	 * Construct an empty panel with a two column layout.
	 */
	public TipOfTheDayBottomPanel() {
		// Two growing columns in one row give one cell for each side.
		super(new MigLayout("", "[grow][grow]", "[]"));
    }

    /**
     * Components fill cells in the order they are added, so call this before
     * constructLeftAlignedPanel's partner constructRightAlignedPanel to keep the left component in
     * the first column.
     */
    public void constructLeftAlignedPanel(JComponent left) {
		add(left, "align left");
	}
	
	public void constructRightAlignedPanel(JComponent[] buttons) {
		add(ButtonBar.buildFixedSizeBar(buttons), "align right");
	}
}
