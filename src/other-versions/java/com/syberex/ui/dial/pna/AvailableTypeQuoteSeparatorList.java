/*
 * Builds the flat row list a table reads through get and size. Quotes with no delivery group
 * header stay ungrouped. Other quotes are filed under a ProductQuoteSeparator keyed by the header
 * description. Each grouped quote triggers a full rebuild of data.
 */
package com.syberex.ui.dial.pna;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.ProductQuote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AvailableTypeQuoteSeparatorList implements SeparatorList {

	private final class ProductQuoteHeaderConparator implements
			Comparator<ProductQuoteSeparator> {
		public int compare(ProductQuoteSeparator o1,
				ProductQuoteSeparator o2) {
			String h1 = o1.getHeader();
			String h2 = o2.getHeader();
			return h1.compareTo(h2);
		}
	}

	private List<Object> data = new ArrayList<Object>();

	private List<ProductQuote> ungroupedQuotes = new ArrayList<ProductQuote>();

	private Map<String, ProductQuoteSeparator> separators = new LinkedHashMap<String, ProductQuoteSeparator>();

	/**
	 * Returns null when the quote has no header; otherwise it reuses the separator for that
	 * description, creating and registering it the first time, so quotes with equal descriptions
	 * share one group.
	 */
	private ProductQuoteSeparator getSeparator(ProductQuote quote) {
		PnADeliveryGroupHeader header = PnADeliveryGroupHeader
				.getDeliveryGroupHeader(quote);
		if (header == null) {
			return null;
		}
		ProductQuoteSeparator separator = separators.get(header.getDesc());
		if (separator == null) {
			separator = new ProductQuoteSeparator(header.getDesc(), header);
			separators.put(header.getDesc(), separator);
		}
		return separator;
	}

	public void addQuote(ProductQuote quote) {
		ProductQuoteSeparator separator = getSeparator(quote);
		// Quotes without a header are appended directly. Only the next grouped quote clears and
		// rebuilds data, and the rebuild puts the ungrouped quotes before the groups.
		if (separator == null) {
			ungroupedQuotes.add(quote);
			data.add(quote);
			return;
		}
		data.clear();
		data.addAll(ungroupedQuotes);

		List<ProductQuoteSeparator> headers = new ArrayList<ProductQuoteSeparator>(
				separators.values());
		// Groups are sorted by header text only in the dev environment; elsewhere they keep the
		// order in which their headers were first seen.
		if (ApplLog.isDevEnv()) {
			Collections.sort(headers, new ProductQuoteHeaderConparator());
		}

		// The quote is added before the loop so that the rebuilt rows include it.
		separator.addQuote(quote);

		for (int i = 0; i < headers.size(); i++) {
			ProductQuoteSeparator pqs = headers.get(i);
			// An EmptySeparator goes between groups but not before the first, giving rows such as
			// header A, A's quotes, blank, header B, B's quotes.
			if (i != 0) {
				data.add(new EmptySeparator());
			}
			data.add(pqs);
			data.addAll(pqs.getQuotes());
		}

	}

	public Object get(int index) {
		return data.get(index);
	}

	public int size() {
		return data.size();
	}

	/**
	 * Clears the rows, each group's quotes and the group map, so later quotes start new groups.
	 */
	public void clear() {
		this.data.clear();
		for (ProductQuoteSeparator separator : separators.values()) {
			separator.clear();
		}
		separators.clear();
		ungroupedQuotes.clear();
	}

}
