/*
 * Contract for a quote filter: it receives a list of quotes and returns the quotes that meet the
 * criterion.
 */
package com.syberex.ui.dial.pna360.filter;

import com.syberex.ui.dial.AbstractProductQuote;

import java.util.List;

public interface ProductQuoteCriteria {
	List<AbstractProductQuote> meetCriteria(List<AbstractProductQuote> quotes);
}
