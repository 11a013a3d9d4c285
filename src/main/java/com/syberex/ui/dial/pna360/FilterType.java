/*
 * Lists the filter categories in display order, because Filter compares by ordinal. Each category
 * has a header label, bounds on how many items are viewable and a flag for hiding items whose
 * count is zero. newFilter is the factory that picks the Filter class for each category.
 */
package com.syberex.ui.dial.pna360;

public enum FilterType {
    PartType("Part Type", 2, 10, false),
    Position("Position", 2, 5, false),
    Brand("Brand", 2, 10, true),
    Fitment("Fitment", 2, 5, true),
    Emissions("Emissions", 2, 5, true),
    Availability("Availability", 2, 10, false);

    private String filterName;
    private int minViewableItems;
    private int maxViewableItems;
    private boolean hideZeroCountItem;

    private FilterType(String filterName1, int minViewableItems1, int maxViewableItems1, boolean hideZeroCountItem1) {
        filterName = filterName1;
        minViewableItems = minViewableItems1;
        maxViewableItems = maxViewableItems1;
        hideZeroCountItem = hideZeroCountItem1;
    }

    public static Filter newFilter(FilterType filterType) {
        if (Position.equals(filterType)) {
            // Only Position gets a PositionFilter; every other type, and null, gets a plain
            // Filter.
            return new PositionFilter(filterType);
        }
        return new Filter(filterType);
    }

    public String getFilterName() {
        return filterName;
    }

    public int getMinViewableItems() {
        // FiltersPanel hides a category whose item count is below this value; e.g. with a minimum
        // of 2, a Brand filter with two items stays visible but one with a single item is hidden.
        return minViewableItems;
    }

    public int getMaxViewableItems() {
        return maxViewableItems;
    }

    public boolean isHideZeroCountItem() {
        return hideZeroCountItem;
    }

}
