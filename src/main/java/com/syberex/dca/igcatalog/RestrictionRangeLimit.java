/*
 * Comparable range bound that reports whether it is minimum or maximum.
 */
package com.syberex.dca.igcatalog;

public abstract class RestrictionRangeLimit implements Comparable<RestrictionRangeLimit> {

    public abstract boolean isMin();
    public abstract boolean isMax();
    public abstract RestrictionRangeLimit getLevelRange();
}
