/*
 * Range limit holding a plain string. compareTo is lexicographic and casts the other limit to
 * DefaultRangeLimit. It never reports min or max and has no level range. With String ordering, the
 * default upper "z" sorts after any value that starts with a digit or an uppercase letter.
 */
package com.syberex.dca.igcatalog;

class DefaultRangeLimit extends RestrictionRangeLimit {
    public static String LOWER_LIMIT_CHAR = "0";
    public static String UPPER_LIMIT_Z = "z";
    private String rangeStr;
    public DefaultRangeLimit(String rangeStr){
        this.rangeStr = rangeStr;
    }   
    public int compareTo(RestrictionRangeLimit rangeLimit) {
        return (rangeStr.compareTo(((DefaultRangeLimit)rangeLimit).getDefaultRange()));
    }
    public String getDefaultRange(){
        return rangeStr;
    }

	public boolean isMax() {
		return false;
	}

	public boolean isMin() {
		return false;
	}
	public AbstractDateRange getLevelRange() {
		return null;
	}
    
}
