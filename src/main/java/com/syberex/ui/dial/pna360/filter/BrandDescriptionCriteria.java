/*
 * Keeps the quotes whose brand description equals a given text, ignoring case. When a quote has no
 * description of its own, the brand logo's catalog brand ID is used instead.
 */
package com.syberex.ui.dial.pna360.filter;

import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandDescriptionCriteria implements ProductQuoteCriteria {
	private String brandDescription;
	
	public BrandDescriptionCriteria(String desc) {
		this.brandDescription = desc;
	}

	@Override
	public List<AbstractProductQuote> meetCriteria(List<AbstractProductQuote> quotes) {
		// Builds a new list in input order and leaves the caller's list untouched.
		List<AbstractProductQuote> newQuotes = new ArrayList<AbstractProductQuote>();

		for(AbstractProductQuote quote: quotes) {
			if (isMatch(quote)) {
				newQuotes.add(quote);
			}
		}

		return newQuotes;
	}

	private boolean isMatch(AbstractProductQuote quote) {
		// Only the quote's description is trimmed. The filter text is compared exactly as it was
		// passed to the constructor.
		if (StringUtil.safeCompareIgnoreCase(getBrandDesc(quote), brandDescription)) {
			return true;
		}	
		return false;
	}

	private String getBrandDesc(AbstractProductQuote quote) {
        String brandDesc = StringUtil.safeTrim(quote.getBrandDesc());
        BrandLogo brandLogo = quote.getBrandLogo();
        // A description that is blank after trimming counts as empty, so whitespace alone also
        // triggers the logo fallback. Without a logo, the empty value is kept.
        if (StringUtil.isEmpty(brandDesc) && brandLogo != null) {
            // Use the logo's catalog brand ID when description is empty
            brandDesc = brandLogo.getCat2BrandID();
        }
        return brandDesc;
	}
}
