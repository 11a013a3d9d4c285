/*
 * Tier-brand HTML builder that changes only the closing step, ending the markup with br(2) in
 * place of the base builder's closing HTML.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.TierBrand;
import com.syberex.ui.shared.TierBrandHtmlBuilder;
import com.syberex.util.HTMLStringBuilder;

public class ProductQuoteDetailsTierBrandHtmlBuilder extends TierBrandHtmlBuilder {

	public ProductQuoteDetailsTierBrandHtmlBuilder(TierBrand brand) {
		super(brand);
	}

	protected void addClosingHTML(HTMLStringBuilder sb) {
		sb.br(2);
	}

}
