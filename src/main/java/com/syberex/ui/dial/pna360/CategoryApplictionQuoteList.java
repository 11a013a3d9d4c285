/*
 * Holds category application quotes keyed by application ID in insertion order and builds filter
 * contents from them. getFilterList merges, for each quote marked to show, the filters of its
 * product quotes that pass the current filter items. It then counts which product quotes carry
 * each filter item and pushes those counts onto the merged filters. getAllFilters and
 * getVehicleRestrictionsForAllQuotes walk every held quote with no show flag or filter applied.
 * dispose disposes each held quote before clearing the map.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.framecatalog.dataobject.Restrictions;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

public class CategoryApplictionQuoteList {
	private Map<String, CategoryApplicationQuote> appQuotesMap = new LinkedHashMap<String, CategoryApplicationQuote>();
	private Log logger = ApplLog.getLogger(getClass());
	
	public CategoryApplictionQuoteList() {
	}
	
	/**
	 * An existing quote under the same ID is replaced without being disposed.
	 */
	public void addAppQuote(String appID, CategoryApplicationQuote appQuote) {
		appQuotesMap.put(appID, appQuote);
	}
	
	public CategoryApplicationQuote getCategoryAppQuote(String appID) {
		return appQuotesMap.get(appID);
	}
	
	public void removeAppQuote(String appID) {
		appQuotesMap.remove(appID);
	}
	
	public boolean hasAppQuote(String appID) {
		return appQuotesMap.containsKey(appID);
	}
	
	/**
	 * Read-only view over the live map, so later adds and removals show through it.
	 */
	public Map<String, CategoryApplicationQuote> getAppQuotesMap() {
		return Collections.unmodifiableMap(appQuotesMap);
	}
	
	public void dispose() {
		for (Map.Entry<String, CategoryApplicationQuote> e : appQuotesMap.entrySet()) {
			CategoryApplicationQuote appQuote = e.getValue();
			if (appQuote != null)
				appQuote.dispose();
		}
		removeAllData();
	}
	
	public void removeAllData() {
		appQuotesMap.clear();
	}
	
	/**
	 * A copy of the keys in insertion order; changing it does not touch the map.
	 */
	public List<String> getKeys() {
		return new ArrayList<String>(appQuotesMap.keySet());
	}
	
	/**
	 * For each shown quote, every per-type filter is merged into one filter per FilterType, then
	 * item counts from the same filtered product quotes are applied. Filter types come out in
	 * first-seen order.
	 */
	public List<Filter> getFilterList(List<FilterItem> existingFilterItems) {
		List<Filter> filterList = new ArrayList<Filter>();
		Map<String, CategoryApplicationQuote> appQuotesMap = getAppQuotesMap();
		Map<FilterType, Filter> filterMap = new LinkedHashMap<FilterType, Filter>();
		Map<String, FilterItemCount> filterItemCountMap = new LinkedHashMap<String, FilterItemCount>();
		for (CategoryApplicationQuote categoryAppQuote : appQuotesMap.values()) {
			// Quotes whose allowToShow is false add neither filter items nor counts.
			if (!categoryAppQuote.isAllowToShow())
				continue;
			for (Filter filter : getFiltersFromApplicationQuote(categoryAppQuote, existingFilterItems)) {
				FilterType filterType = filter.getFilterType();

				Filter f = filterMap.get(filterType);
				if (f == null) {
					f = FilterType.newFilter(filterType);
					filterMap.put(filterType, f);
				}
				f.addAll(filter.getItems());
			}
			
			calculateFilterItemCount(categoryAppQuote
					, filterItemCountMap
					, existingFilterItems);
		}
		
		// Every counted item comes from the same filtered product quotes that built filterMap, so
		// its filter type already has a Filter there.
		for (FilterItemCount filterItemCount : filterItemCountMap.values()) {
			Filter filter = filterMap.get(filterItemCount.getFilterType());
			filter.updateCount(filterItemCount);
		}
		
		filterList.addAll(filterMap.values());
		return filterList;
	}
	
	/**
	 * Counts are keyed by FilterItem key across all shown quotes. For example, two product quotes
	 * that both carry item key "X" give one FilterItemCount holding both quotes.
	 */
	private void calculateFilterItemCount(CategoryApplicationQuote categoryAppQuote
			, Map<String, FilterItemCount> filterItemCountMap
			, List<FilterItem> existingFilterItems) {

		for (AbstractProductQuote productQuote : 
			categoryAppQuote.getProductQuotesWithFilters(existingFilterItems)) {
			for (FilterItem filterItem : productQuote.getFilterItems().values()) {
				String key = filterItem.getKey();
				FilterItemCount fic = filterItemCountMap.get(key);
				
				if (fic == null) {
					FilterType filterType = filterItem.getFilterType();
					String itemName = filterItem.getItemName();
					String itemDesc = filterItem.getItemNameDesc();
					fic = new FilterItemCount(filterType
							, itemName
							, itemDesc);
					fic.addQuote(productQuote);
					filterItemCountMap.put(key, fic);
				} else {
					fic.addQuote(productQuote);
				}
			}
		}
	}

	/**
	 * Builds one Filter per FilterType for this quote alone, in the order types are first seen
	 * among its filtered product quotes.
	 */
	private List<Filter> getFiltersFromApplicationQuote(final CategoryApplicationQuote categoryAppQuote
			, List<FilterItem> existingFilterItems) {
		List<Filter> filterList = new ArrayList<Filter>();
		Map<FilterType, Filter> filterMap = new LinkedHashMap<FilterType, Filter>();
		java.util.List<AbstractProductQuote> productQuotes = categoryAppQuote.getProductQuotesWithFilters(existingFilterItems);
		for (AbstractProductQuote productQuote : productQuotes) {
			Collection<FilterItem> filterItems = productQuote.getFilterItems().values();
			for (FilterItem filterItem : filterItems) {
				FilterType filterType = filterItem.getFilterType();

				Filter f = filterMap.get(filterType);
				if (f == null) {
					f = FilterType.newFilter(filterType);
					filterMap.put(filterType, f);
				}
				
				f.addItem(filterItem);
			}
		}
		filterList.addAll(filterMap.values());
		return filterList;
	}
	
	/**
	 * get all the filter options for all the product quotes
	 * @return
	 */
	public Map<FilterType, Filter> getAllFilters() {
		Map<FilterType, Filter> filterMap = new LinkedHashMap<FilterType, Filter>();
		for (CategoryApplicationQuote categoryAppQuote : appQuotesMap.values()) {
			java.util.List<AbstractProductQuote> productQuotes = categoryAppQuote.getSortedProductQuotes();
			for (AbstractProductQuote productQuote : productQuotes) {
				Collection<FilterItem> filterItems = productQuote.getFilterItems().values();
				for (FilterItem filterItem : filterItems) {
					FilterType filterType = filterItem.getFilterType();

					Filter f = filterMap.get(filterType);
					if (f == null) {
						f = FilterType.newFilter(filterType);
						filterMap.put(filterType, f);
					}
					
					f.addItem(filterItem);
				}
			}
		}
		
		return filterMap;
	}
	
	/**
	 * One entry per product quote in each quote's sorted order, so equal restrictions from
	 * different quotes repeat.
	 */
	public List<Restrictions> getVehicleRestrictionsForAllQuotes() {
		List<Restrictions> vehicleRestrictionsList = new ArrayList<Restrictions>();
		for (CategoryApplicationQuote categoryAppQuote : appQuotesMap.values()) {
			java.util.List<AbstractProductQuote> productQuotes = categoryAppQuote.getSortedProductQuotes();
			for (AbstractProductQuote productQuote : productQuotes) {
				vehicleRestrictionsList.add(productQuote.getVehicleRestrictions());
			}
		}
		return vehicleRestrictionsList;
	}
}
