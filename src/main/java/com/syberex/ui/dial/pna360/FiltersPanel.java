/*
 * Builds and maintains the stack of collapsible filter panes, one pane per filter category, keyed
 * by FilterType. setFilters rebuilds everything from a list sorted by category order and hides
 * categories with too few items. updateFilterCounts refreshes counts after a selection event: it
 * shows categories that now qualify and hides those missing from the new results or left with no
 * visible checkbox. restoreFilters reapplies the original counts, and handleClearAllFilters
 * reveals hidden rows before clearing each pane that has selections. dispose sets the map to null,
 * so no other method may be called afterwards.
 */
package com.syberex.ui.dial.pna360;

import com.jidesoft.pane.CollapsiblePanes;
import com.syberex.logging.ApplLog;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

@SuppressWarnings(value = { "serial" })
public class FiltersPanel extends CollapsiblePanes {
    public static final Font FILTER_ITEM_FONT_PLAIN = new Font("Dialog", Font.PLAIN, 12);
    public static final Font FILTER_HEADER_FONT_BOLD = new Font("Dialog", Font.BOLD, 12);

    private PnA360PriceAvailabilityPanel pnaOrderPanel;
    private List<Filter> filters;
    // A LinkedHashMap keeps the panes in the sorted order they were added, so
    // getSelectedFilterItems and the clear loop follow the on-screen order.
    private Map<FilterType, CollapsibleFilter> collapsibleList = new LinkedHashMap<FilterType, CollapsibleFilter>();

    private Log logger = ApplLog.getLogger(getClass());

    public FiltersPanel(PnA360PriceAvailabilityPanel pnaOrderPanel) {
        this.pnaOrderPanel = pnaOrderPanel;
        construct();
    }

    public CollapsibleFilter getCollapsibleFilterByType(FilterType type) {
        return collapsibleList.get(type);
    }

    public Filter getFilterByType(FilterType type) {
        CollapsibleFilter collapse = collapsibleList.get(type);
        if (collapse != null) {
            return collapse.getFilter();
        }
        return null;
    }

    private void construct() {
        setBorder(null);
        setBackground(PnA360PriceAvailabilityPanel.COLLAPSIBLE_PANE_BG_COLOR);
    }

    public void setFilters(List<Filter> filters1) {
        // Clearing both the components and the map first makes each call a full rebuild, so
        // filters from an earlier call leave no panes behind.
        removeAll();
        collapsibleList.clear();
        filters = filters1;
        // Sorts the caller's own list in place by category ordinal.
        Collections.sort(filters);

        for (Filter filter : filters) {
            FilterType filterType = filter.getFilterType();

            CollapsibleFilter collapsible = newFilterCollapsiblePane(filterType, filter);
            collapsibleList.put(filterType, collapsible);
            add(collapsible);

            // The pane is still added and registered, only hidden, so later count updates can
            // reveal it.
            if (isAllowToHide(filter)) {
                int itemCount = filter.getItemCount();
                int minViewableItems = filterType.getMinViewableItems();
                logger.debug("hide " + filter + " itemCount " + itemCount + " minViewableItems " + minViewableItems);
                collapsible.setVisible(false);
            }
        }

        // addExpansion is called once, after all the panes have been added.
        super.addExpansion();
    }

    private CollapsibleFilter newFilterCollapsiblePane(FilterType filterType1, Filter filter) {
        if (FilterType.Position.equals(filterType1)) {
            return new PositionFilterCollapsiblePane(filterType1, filter, pnaOrderPanel);
        }
        return new CollapsibleFilter(filterType1, filter, pnaOrderPanel);
    }

    private boolean isAllowToHide(Filter filter) {
        FilterType filterType = filter.getFilterType();
        // E.g. a Position filter with one item is below the minimum of 2 and is hidden; a filter
        // with zero items is hidden too.
        if (filter.getItemCount() < filterType.getMinViewableItems()) {
            return true;
        }
        return false;
    }

    public List<FilterItem> getSelectedFilterItems() {
        List<FilterItem> list = new ArrayList<FilterItem>();
        for (CollapsibleFilter collapse : collapsibleList.values()) {
            list.addAll(collapse.getSelectedItems());
        }

        return list;

    }

    public void dispose() {
        for (CollapsibleFilter collapse : collapsibleList.values()) {
            collapse.dispose();
        }
        removeAll();
        collapsibleList.clear();
        collapsibleList = null;
    }

    // Processed categories are shown first so the count updates reach visible panes. Unprocessed
    // ones are hidden last, after which the empty-pane pass can hide categories whose checkboxes
    // all became invisible.
    public void updateFilterCounts(List<Filter> filters1, FilterCheckBoxSelectionEvent event) {
        showHiddenFilters(filters1);
        for (Filter filter : filters1) {
            FilterType processedFilterType = filter.getFilterType();
            CollapsibleFilter collapse = collapsibleList.get(processedFilterType);

            // The category that the clicked item belongs to keeps its current counts, so its other
            // options stay as they were; after a clear action its counts are refreshed as well.
            if ((event.getFilterItem().getFilterType().equals(processedFilterType)) && !event.isClearButtonClick()) {
                continue;
            }
            if (collapse != null) {
                collapse.updateFilterItemCount(filter);
            }
        }
        hideUnprocessFilters(filters1);
    }

    private void hideUnprocessFilters(List<Filter> filters1) {
        // A copy of the map minus every processed type leaves only the categories missing from the
        // new results.
        Map<FilterType, CollapsibleFilter> currentMap = new LinkedHashMap<FilterType, CollapsibleFilter>();
        currentMap.putAll(collapsibleList);
        for (Filter filter : filters1) {
            currentMap.remove(filter.getFilterType());
        }

        // Hide any unprocess filter types from the current CollapsiblePane list
        for (FilterType filterType : currentMap.keySet()) {
            CollapsibleFilter collapse = collapsibleList.get(filterType);
            if (collapse != null) {
                collapse.setVisible(false);
            }
        }

        // This second pass runs over all panes, so even a processed category is hidden if none of
        // its checkboxes remain visible.
        for (CollapsibleFilter collapse : collapsibleList.values()) {
            if (!collapse.hasVisibledCheckBox()) {
                collapse.setVisible(false);
            }
        }
    }

    private void showHiddenFilters(List<Filter> processedFilters) {
        for (Filter filter : processedFilters) {
            FilterType processedFilterType = filter.getFilterType();
            CollapsibleFilter collapse = collapsibleList.get(processedFilterType);
            // Only reveals panes that are hidden and meet the minimum item count; it never hides
            // anything.
            if (collapse != null && (!collapse.isVisible()) && (!isAllowToHide(filter))) {
                collapse.setVisible(true);
            }
        }
    }

    public void restoreFilters(List<Filter> originalFilters) {
        for (Filter originalFilter : originalFilters) {
            restoreFilter(originalFilter);
        }
    }

    // A type with no pane is ignored. Counts are reapplied whether or not the filter meets the
    // minimum, but only a filter that meets it has its pane made visible.
    public void restoreFilter(Filter originalFilter) {
        FilterType filterType = originalFilter.getFilterType();
        CollapsibleFilter originalCollapse = collapsibleList.get(filterType);
        if (originalCollapse != null) {
            if (!isAllowToHide(originalFilter)) {
                originalCollapse.setVisible(true);
            }
            originalCollapse.updateFilterItemCount(originalFilter);
        }
    }

    // Every hidden checkbox is shown before any pane is cleared, so all rows are visible again by
    // the time the clear events are posted.
    public void handleClearAllFilters() {
        for (CollapsibleFilter collapse : collapsibleList.values()) {
            collapse.showInvisibledCheckBoxes();
        }
        for (CollapsibleFilter collapse : collapsibleList.values()) {
            if (collapse.getSelectedItems().size() > 0) {
                collapse.handleClearButtonClick();
            }
        }
    }

}
