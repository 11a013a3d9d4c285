/*
 * Carries the per-cell rendering state for an order line table row by passing every argument
 * unchanged to RenderingData.
 */
package com.syberex.ui.dial.table;

import java.util.Calendar;

public class OrderLineRenderingData extends RenderingData {

	public OrderLineRenderingData(boolean selected, boolean hasFocus, int row, int col, Calendar updateTime,
			String cellTip, boolean rowUnavailable) {
		super(selected, hasFocus, row, col, updateTime, cellTip, rowUnavailable);
	}

}
