/*
 * Holds one filter category and its distinct items. Items stay in insertion order until
 * sortFilterItems is called. Items are added one at a time or in bulk, and duplicates are dropped
 * through the items' equals, which ignores counts. Filters compare by the declaration order of
 * their FilterType, which FiltersPanel uses to order its panes. updateCount copies a
 * FilterItemCount's visible count onto each item whose name and description match it.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.logging.ApplLog;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;

public class Filter implements Comparable {
    protected List<? super FilterItem> items = new ArrayList<>();
    protected FilterType filterType;
    private Log logger = ApplLog.getLogger(getClass());

    public Filter(FilterType filterType) {
        super();
        this.filterType = filterType;
    }

    public List<? super FilterItem> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public int getViewableItemCount() {
        return items.size();
    }

    /**
     * Each element is cast to FilterItem as it is read, so a list holding any other type throws
     * ClassCastException.
     */
    public void addAll(List<? super FilterItem> items1) {
        for (FilterItem item : (List<FilterItem>) items1) {
            addItem(item);
        }
    }

    public void addItem(FilterItem newItem) {
        // The linear contains check keeps each item once, so adding n items in bulk costs O(n²)
        // comparisons.
        if (!items.contains(newItem)) {
            items.add(newItem);
        }
    }

    public void sortFilterItems() {
        logger.debug("Before " + items);
        // Sorts in place through each item's compareTo, which for DefaultFilterItem orders by
        // description.
        Collections.sort((List<FilterItem>) items);
        logger.debug("After " + items);
    }

    public String getFilterName() {
        return filterType.getFilterName();
    }

    public FilterType getFilterType() {
        return filterType;
    }

    @SuppressWarnings("unchecked")
    public int compareTo(Object o) {
        Filter filter = (Filter) o;
        // E.g. PartType (ordinal 0) comes before Availability (ordinal 5); the difference of two
        // small ordinals cannot overflow.
        return getFilterType().ordinal() - filter.getFilterType().ordinal();
    }

    public void updateCount(FilterItemCount filterItemCount) {
        for (FilterItem filterItem : (List<FilterItem>) items) {
            String itemName = filterItem.getItemName();
            String itemNameDesc = filterItem.getItemNameDesc();
            String filterItemName = filterItemCount.getFilterItemName();
            String filterItemDesc = filterItemCount.getFilterItemDesc();

            // This is an exact, case-sensitive comparison, unlike isMatch, and the count's filter
            // type is not compared at all. An item with a null name or description throws here.
            if (itemName.equals(filterItemName) && itemNameDesc.equals(filterItemDesc)) {
                filterItem.setItemCount(filterItemCount.getVisibleCount());
            }
        }
    }

    @Override
    public String toString() {
        return filterType + " " + items;
    }
}
