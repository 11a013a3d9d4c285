/*
 * Keeps the overlapping-parts rows in insertion order, plus at most one separator object at index
 * 0. markMatchingProducts sets the two flags that addSeparator checks, and clear resets them.
 */
package com.syberex.ui.shared.framecatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * this list allows the ability to add a top seperator using one of
 * the line separators
 */
public class OverlappingPartsSeparatorList {
    /**
     * There is one instance per list, so indexOf and remove find it by equality, and the check in
     * addSeparator prevents a second copy.
     */
    private final OverlappingPartsSeparator PRODUCT_MATCH_SEPARATOR = new OverlappingPartsSeparator();

    private List<Object> data = new ArrayList<Object>();

    private String matchingProduct = "";

    private boolean hasMatchingParts = false;

    private boolean hasNonMatchingParts = false;

    private List<OverlappingProduct> matchingParts = new ArrayList<OverlappingProduct>();

    public void setMatchingProduct(String matchingProduct) {
        this.matchingProduct = matchingProduct;
    }

    public String getMatchingProduct() {
        return this.matchingProduct;
    }

    public void addProduct(OverlappingProduct prod) {
        data.add(prod);
    }

    public void markMatchingProducts() {
        for (Object row : data) {
            if (row instanceof OverlappingProduct) {
                String s = ((OverlappingProduct)row).getReferenceNumber();
                // Comparison ignores case: "ab12" matches the reference "AB12", while a null
                // reference counts as non-matching.
                if (!matchingProduct.equalsIgnoreCase(s)) {
                    hasNonMatchingParts = true;
                } else {
                    hasMatchingParts = true;
                    matchingParts.add((OverlappingProduct)row);
                }
            }
        }
    }

    public void removeProduct(OverlappingProduct prod) {
        data.remove(prod);
    }

    public void addSeparator() {
        if (!hasProductMatchSeparator() && hasMatchingParts && hasNonMatchingParts) {
            // Placed at index 0, above every product, which shifts each product row down by one.
            data.add(0, PRODUCT_MATCH_SEPARATOR);

        }
    }

    public List<OverlappingProduct> getMatchingParts() {
        return this.matchingParts;
    }

    public void removeMatchingSeparator() {
        if (hasProductMatchSeparator()) {
            data.remove(PRODUCT_MATCH_SEPARATOR);
        }
    }

    private boolean hasProductMatchSeparator() {
        return data.indexOf(PRODUCT_MATCH_SEPARATOR) != -1;
    }

    public Object get(int idx) {
        return data.get(idx);
    }

    public void clear() {
        // Flags and matchingParts are reset as well, but matchingProduct keeps its value.
        this.data.clear();
        this.hasMatchingParts = false;
        this.hasNonMatchingParts = false;
        this.matchingParts.clear();
    }

    public int size() {
        return data.size();
    }
}
