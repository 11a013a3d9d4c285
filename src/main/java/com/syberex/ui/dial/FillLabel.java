/*
 * Provides a label whose preferred size is padded by 10 pixels in each direction and whose maximum
 * size never falls below that padded preference.
 */
package com.syberex.ui.dial;

import java.awt.Dimension;

import javax.swing.JLabel;

public class FillLabel extends JLabel {
public FillLabel() {}

public Dimension getPreferredSize() {
	Dimension di = super.getPreferredSize();
	// For example, a natural preferred size of 80x16 is reported as 90x26.
	di.setSize(di.width + 10, di.height + 10);
	return di;
}

public Dimension getMaximumSize() {
	Dimension pref = getPreferredSize();
	Dimension max = super.getMaximumSize();
	// Each dimension of the maximum is raised independently to the padded preferred size.
	if (pref.width > max.width) {
		max.width = pref.width;
	}
	if (pref.height > max.height) {
		max.height =  pref.height;
	}
	return max;
}

}
