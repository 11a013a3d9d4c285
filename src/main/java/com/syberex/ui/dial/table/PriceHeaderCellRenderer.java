/*
 * Supplies the price column header's resource key: "PnATable.Price" by default, or "Cost" when the
 * sales info's isAppendBrandCode is true.
 */
package com.syberex.ui.dial.table;

import com.syberex.dca.SalesInfo;

public class PriceHeaderCellRenderer
extends WPHeaderCellRenderer {

	private SalesInfo salesInfo;

	public PriceHeaderCellRenderer(SalesInfo inSalesInfo) {
		this.salesInfo = inSalesInfo;
	}

	protected String getHeaderKey(Object value) {
		String headerKey = "PnATable.Price";

		if(salesInfo.isAppendBrandCode()) {
			headerKey = "Cost";
		}

		return headerKey;
	}

}
