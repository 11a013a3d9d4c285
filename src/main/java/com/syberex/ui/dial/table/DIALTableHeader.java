/*
 * Table header that keeps JTableHeader's preferred width but fixes the preferred height at 45
 * pixels on Mac OS X and 40 pixels elsewhere.
 */
package com.syberex.ui.dial.table;

import com.syberex.util.OSUtils;

import java.awt.Dimension;

import javax.swing.table.JTableHeader;

public class DIALTableHeader extends JTableHeader {

	@Override
	public Dimension getPreferredSize() {
		Dimension dimension = super.getPreferredSize();
		
		if (OSUtils.isMacOSX()) {
			dimension.setSize(dimension.width, 45);
		} else {
			dimension.setSize(dimension.width, 40);
		}
		
		return dimension;
	}
}
