/*
 * Range with two limits that can be matched against another range.
 */
package com.syberex.dca.igcatalog;

public interface RestrictionRange  {

	public abstract RestrictionRangeLimit getLowerLimit();
	public abstract RestrictionRangeLimit getUpperLimit();

	public abstract boolean isMatch(RestrictionRange range);

}
