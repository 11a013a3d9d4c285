/*
 * An InfiniteProgressPanel whose preferred size is always 20 by 20 pixels, whatever it holds.
 */
package com.syberex.ui.dial.gp;

import com.jidesoft.swing.InfiniteProgressPanel;

import java.awt.Dimension;

class FixedSizeInfiniteProgressPanel extends InfiniteProgressPanel {

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(20,20);
	}
	
}
