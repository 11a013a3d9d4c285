/*
 * Quantity cell renderer that never treats a value as zero in the Eclipse environment and
 * otherwise uses the default zero check.
 */
package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.pna.DefaultOrderLineCellRenderer;

public class  QtyOrderLineCellRenderer extends DefaultOrderLineCellRenderer {

	public QtyOrderLineCellRenderer(boolean promptWidth) {
		super(promptWidth);
	}

	protected boolean isZero(Object value) {
		if (ApplLog.isEClipseEnv()){
			return false;
		}
		return super.isZero(value);
	}

}
