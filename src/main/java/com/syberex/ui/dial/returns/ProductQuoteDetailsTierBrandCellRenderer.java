/*
 * Reuses the product-quote tier-brand cell renderer unchanged except for the HTML builder created
 * per brand, which becomes the details variant defined alongside it.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.TierBrand;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.table.ProductQuoteTierBrandCellRenderer;
import com.syberex.ui.shared.TierBrandHtmlBuilder;

public class ProductQuoteDetailsTierBrandCellRenderer extends ProductQuoteTierBrandCellRenderer {

	public ProductQuoteDetailsTierBrandCellRenderer(PanelPnAOrder panelPnAOrder) {
		super(panelPnAOrder);
	}

	protected TierBrandHtmlBuilder createHTMLBuilder(TierBrand brand) {
		return new ProductQuoteDetailsTierBrandHtmlBuilder(brand);
	}

}
