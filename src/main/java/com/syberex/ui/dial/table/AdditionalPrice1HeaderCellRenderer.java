package com.syberex.ui.dial.table;

import com.syberex.dca.SalesInfo;

/**
 * Header rendering for Additional Price 1 Column, in Quotes or Stock Orders
 * tables
 * 
 *
 */
public class AdditionalPrice1HeaderCellRenderer extends WPHeaderCellRenderer {
	/**
	 * The header key is read from this SalesInfo on every paint, so it must be non-null before the
	 * header is drawn.
	 */
	private SalesInfo salesInfo;

	/**
	 * Constructor
	 * 
	 * @param salesInfo
	 */
	public AdditionalPrice1HeaderCellRenderer(SalesInfo salesInfo) {
		this.salesInfo = salesInfo;
	}

	/**
	 * Returns Header image key
	 * 
	 * @return String key
	 */
	@Override
	protected String getHeaderKey(Object value) {
		// The cell value is ignored. The key always comes from the current SalesInfo, so changes
		// to it show on the next repaint.
		return salesInfo.getAdditionalPrice1();
	}
}
