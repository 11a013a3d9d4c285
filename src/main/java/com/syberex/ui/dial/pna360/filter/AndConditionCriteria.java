/*
 * Combines quote criteria with AND logic: each added criterion runs on the list the previous one
 * returned, so only quotes that pass every criterion remain.
 */
package com.syberex.ui.dial.pna360.filter;

import com.syberex.ui.dial.AbstractProductQuote;

import java.util.ArrayList;
import java.util.List;

public class AndConditionCriteria implements ProductQuoteCriteria {
	private List<ProductQuoteCriteria> criteriaList = new ArrayList<ProductQuoteCriteria>();
	
	public void addAndConiditionCriteria(ProductQuoteCriteria quoteCriteria) {
		this.criteriaList.add(quoteCriteria);
	}

	/*
	 * For "AND" logic, just apply the filter criteria one after the other
	 */
	@Override
	public List<AbstractProductQuote> meetCriteria(List<AbstractProductQuote> quotes) {
		// With no criteria added, the input list itself is returned. For example, three criteria
		// might turn 10 quotes into 6, then 4, then 2.
		List<AbstractProductQuote> result = quotes;
		for(ProductQuoteCriteria quoteCriteria: criteriaList) {
			result = quoteCriteria.meetCriteria(result);
		}

		return result;		
	}

}
