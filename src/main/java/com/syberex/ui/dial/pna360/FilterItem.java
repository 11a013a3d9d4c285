/*
 * Contract for one selectable filter value: its identity strings, its category, a result count
 * that can be set, a key and a loose match test.
 */
package com.syberex.ui.dial.pna360;

public interface FilterItem extends Comparable {
    public String getItemName();

    public String getItemNameDesc();

    public FilterType getFilterType();

    public int getItemCount();

    public void setItemCount(int itemCount);

    public String getKey();

    public boolean isMatch(FilterItem filterItem);
}
