/*
 * Represents one selectable value inside a filter category: a category type, a raw name and a
 * display description, plus a result count that can change. Equality and hashing use the type,
 * name and description but leave out the count, so changing the count does not change identity for
 * contains checks or hashed collections. Sorting uses the description alone. isMatch compares the
 * type exactly and the two strings through StringUtil.safeCompareIgnoreCase, so two items that
 * equals treats as different can still match.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.util.StringUtil;

import java.util.Objects;

public class DefaultFilterItem implements FilterItem {
    protected String itemName;
    protected String itemNameDesc;

    protected FilterType filterType;
    protected int itemCount = 0;

    public DefaultFilterItem(FilterType filterType, String itemName, String itemNameDesc) {
        super();
        this.filterType = filterType;
        this.itemName = itemName;
        this.itemNameDesc = itemNameDesc;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemNameDesc() {
        return itemNameDesc;
    }

    /**
     * Orders by display description only. The cast throws ClassCastException if it is given
     * another FilterItem implementation, and a null description on this item throws
     * NullPointerException.
     */
    public int compareTo(Object obj) {
        return getItemNameDesc().compareTo(((DefaultFilterItem) obj).getItemNameDesc());
    }

    @Override
    public int hashCode() {
        return Objects.hash(filterType, itemName, itemNameDesc);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DefaultFilterItem other = (DefaultFilterItem) obj;
        return filterType == other.filterType && Objects.equals(itemName, other.itemName)
                && Objects.equals(itemNameDesc, other.itemNameDesc);
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Joins the three parts with dashes, e.g. Brand, "ACM", "Acme" gives "Brand-ACM-Acme"; a null
     * name shows up as "null".
     */
    public String getKey() {
        return String.format("%s-%s-%s", filterType.toString(), itemName, itemNameDesc);
    }

    public boolean isMatch(FilterItem filterItem) {
        // The types must be equal first, and a null type on this item throws here; only then are
        // the name and description compared.
        if (!getFilterType().equals(filterItem.getFilterType())) {
            return false;
        }

        String itemName1 = filterItem.getItemName();
        String itemNameDesc1 = filterItem.getItemNameDesc();
        if (StringUtil.safeCompareIgnoreCase(itemName, itemName1) &&
                StringUtil.safeCompareIgnoreCase(itemNameDesc, itemNameDesc1)) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return filterType + " " + itemName + " " + itemNameDesc + " " + itemCount;
    }
}
