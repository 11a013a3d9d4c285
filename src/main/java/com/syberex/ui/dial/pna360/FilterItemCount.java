/*
 * Tallies the quotes that fall under one filter value. Each added quote raises the raw count. The
 * visible count is then recomputed as the number of distinct application, product and brand keys
 * among those quotes. Filter.updateCount copies that visible count onto the matching items.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.dial.AbstractProductQuote;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterItemCount {
    private int count;
    private int visibleCount;
    private FilterType filterType;
    private String filterItemName;
    private String filterItemDesc;

    private List<AbstractProductQuote> quoteList = new ArrayList<AbstractProductQuote>();

    public FilterItemCount(FilterType filterType1, String filterItemName1, String filterItemDesc1) {
        this.filterType = filterType1;
        this.filterItemName = filterItemName1;
        this.filterItemDesc = filterItemDesc1;
    }

    public int getCount() {
        return count;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public String getFilterItemName() {
        return filterItemName;
    }

    public String getFilterItemDesc() {
        return filterItemDesc;
    }

    /**
     * The whole list is recounted on every add, so n adds cost O(n²) in total.
     */
    public void addQuote(AbstractProductQuote quote) {
        quoteList.add(quote);
        updateCount();
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    private void updateCount() {
        count = quoteList.size();

        // A later quote with the same key replaces an earlier one; e.g. three quotes with keys A,
        // A, B give count 3 and visibleCount 2.
        Map<String, AbstractProductQuote> map = new LinkedHashMap<String, AbstractProductQuote>();
        for (AbstractProductQuote quote : quoteList) {
            map.put(quote.getAppIDProdBrandKey(), quote);
        }

        visibleCount = map.size();
    }

    @Override
    public String toString() {
        return filterType + " " + filterItemName + " " + filterItemDesc + " " + count + " " + visibleCount;
    }
}
