/*
 * Combines quote criteria with OR logic. Each added criterion runs on the full input list, and the
 * results are merged into one list sorted by the quote's app ID/product/brand key.
 */
package com.syberex.ui.dial.pna360.filter;

import com.syberex.ui.dial.AbstractProductQuote;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class OrConditionCriteria implements ProductQuoteCriteria {
	private List<ProductQuoteCriteria> criteriaList = new ArrayList<ProductQuoteCriteria>();

	public void addOrCriteria(ProductQuoteCriteria criteria) {
		this.criteriaList.add(criteria);
	}

	@Override
	public List<AbstractProductQuote> meetCriteria(List<AbstractProductQuote> quotes) {
		// A TreeSet keeps the first quote added for a key and ignores later ones. When two
		// criteria return different quote objects with equal keys, the earlier criterion's object
		// wins. With no criteria, the result is empty.
		Set<AbstractProductQuote> result = new TreeSet<AbstractProductQuote>(new QuoteComparator());
		for(ProductQuoteCriteria quoteCriteria: criteriaList) {
			List<AbstractProductQuote> criteriaResult = quoteCriteria.meetCriteria(quotes);
			result.addAll(criteriaResult);
		}

		// Copies the set into a list, which keeps the comparator's key order.
		return new ArrayList<AbstractProductQuote>(result);
	}

	/*
	 * Orders quotes by their app ID/product/brand key, so quotes sharing that key are kept only once
	 */
	public static class QuoteComparator implements Comparator<AbstractProductQuote> {
		@Override
		public int compare(AbstractProductQuote object1, AbstractProductQuote object2) {
			return object1.getAppIDProdBrandKey().compareTo(object2.getAppIDProdBrandKey());
		}
	}
}
