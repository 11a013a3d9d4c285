/*
 * Represents one chassis range as a pair of limits, built by parsing a single range string with
 * ChassisRangeParser, from two ready limits, or from two strings whose type is set by
 * ChassisRangeLimit.isRangeLimitType. Ranges sort by their lower limit only, which
 * ChassisRangeList relies on before it merges them. isMatch treats this range as the stored range
 * and tests whether a candidate range's bounded ends fall inside it. Limit comparisons are plain
 * string comparisons of the chassis strings.
 */
package com.syberex.dca.igcatalog;

public class ChassisRange implements RestrictionRange, Comparable {

	/**
	 * Set only by the single-string constructor; ranges built from limits or from two strings
	 * print "null" at the start of toString.
	 */
	private String rangeStr;

	private RestrictionRangeLimit lowerLimit;
	private RestrictionRangeLimit  upperLimit;
	
	/**
	 * Model years at or above this value count toward the seven-character Mercedes check in
	 * has7CharMBChassisRange.
	 */
	protected static final int VIN_STANDARD_YEAR_1981 = 1981;

	protected static final String MAKE_BMW_WP_CODE = "BM";
	protected static final String MAKE_FORD_WP_CODE = "FO";
	protected static final String MAKE_JAGUAR_WP_CODE = "JA";
	protected static final String MAKE_MERCEDES_WP_CODE = "MB";
	protected static final String MAKE_MINI_WP_CODE = "MN";

	/**
	 * The parser may leave either limit null; isValid reports whether both came back non-null.
	 */
	public ChassisRange(String rangeStr) {
		this.rangeStr = rangeStr;
		ChassisRangeParser parser = new ChassisRangeParser(rangeStr);
		this.lowerLimit = parser.getLowerLimit(); 
		this.upperLimit = parser.getUpperLimit();
	}

	public ChassisRange(RestrictionRangeLimit lowerLimit, RestrictionRangeLimit  upperLimit) {
		this.lowerLimit = lowerLimit; 
		this.upperLimit = upperLimit;
	}

	/**
	 * Each string is classified on its own: all '0' gives MN_TYPE, all 'z' gives MX_TYPE, anything
	 * else NORMAL.
	 */
	public ChassisRange(String lower, String upper) {
		lowerLimit = new LowerChassisRangeLimit(lower, ChassisRangeLimit.isRangeLimitType(lower), ChassisRangeLimit.DRIVE_BY_FROM_TO); 
		upperLimit = new UpperChassisRangeLimit(upper, ChassisRangeLimit.isRangeLimitType(upper), ChassisRangeLimit.DRIVE_BY_FROM_TO);
	}


	@Override
	public RestrictionRangeLimit getLowerLimit() {
		return lowerLimit;
	}

	@Override
	public RestrictionRangeLimit  getUpperLimit() {
		return upperLimit;
	}

	@Override
	public int compareTo(Object obj) {
		// Only lower limits are compared, so two ranges with equal lower strings compare as 0
		// whatever their uppers; e.g. lower "100000" against "200000" returns -1.
		ChassisRange rhs = (ChassisRange) obj;
		int c = getLowerLimit().compareTo(rhs.getLowerLimit());
		if (c < 0) {
			return -1;
		} else if (c > 0) {
			return 1;
		}
		return 0;
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(rangeStr).append("->");
		if (lowerLimit != null) {
			buff.append(lowerLimit.toString());
		}
		buff.append(" ");
		if (upperLimit != null) {
			buff.append(upperLimit.toString());
		}
		return buff.toString();
	}
	
	/**
	 * Both limits must be non-null ChassisRangeLimit instances, because each is cast and read
	 * directly.
	 */
	public String[] getRangeStrs() {
		String lowerLmt = "";
		String upperLmt = "";
		if (lowerLimit != null && upperLimit == null) {
		}
		lowerLmt = ((ChassisRangeLimit) lowerLimit).getChassisRange();
		upperLmt = ((ChassisRangeLimit) upperLimit).getChassisRange();
		return new String[]{lowerLmt, upperLmt};
	}

	public boolean isValid() {
		boolean b = false;
		if (lowerLimit != null && upperLimit != null) {
			b = true;
		}
		return b;
	}
	
	/**
	 * Inclusive at both ends: a target equal to lower or upper counts as inside.
	 */
	private boolean isBetween(ChassisRangeLimit lower, ChassisRangeLimit upper, ChassisRangeLimit target) {
		boolean b = false;
		if (target.isEqualsGreater(lower) && target.isEqualsLesser(upper)) {
			b = true;
		}
		return b;
	}

	// this = dbRange, argRange = chassisRange
	@Override
	public boolean isMatch(RestrictionRange argRange) {
		// argRange must be a ChassisRange whose limits are ChassisRangeLimit instances, or the
		// casts fail.
		boolean b = false;
		ChassisRange target = (ChassisRange) argRange;
		ChassisRangeLimit dbLower =  (ChassisRangeLimit) getLowerLimit();
		ChassisRangeLimit dbUpper =  (ChassisRangeLimit) getUpperLimit();
		ChassisRangeLimit chassisLower = (ChassisRangeLimit) target.getLowerLimit();
		ChassisRangeLimit chassisUpper = (ChassisRangeLimit) target.getUpperLimit();
		
		// Open ends of the candidate are ignored: with stored range "100000"-"199999", candidate
		// "000000"-"150000" has an all-'0' lower, so only "150000" is tested and the match
		// succeeds.
		if (chassisLower.isMin()) {
			b = isBetween(dbLower, dbUpper, chassisUpper);
		} else if (chassisUpper.isMax()) {
			b = isBetween(dbLower, dbUpper, chassisLower);
		} else {
			b = isBetween(dbLower, dbUpper, chassisLower) && isBetween(dbLower, dbUpper, chassisUpper);
		}

		return b;
	}
	
	/**
	 * ChassisRangeList calls these setters to rewrite limits in place while it chains overlapping
	 * ranges.
	 */
	public void setUpperLimit(RestrictionRangeLimit  upperLimit) {
		this.upperLimit = upperLimit;
	}
	
	public void setLowerLimit(RestrictionRangeLimit  lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	/**
	 * True when either limit string is longer than six characters, that is, carries a leading
	 * plant code.
	 */
	public boolean hasPlantCodeID() {
		return ((ChassisRangeLimit)lowerLimit).hasPlantCodeID() || ((ChassisRangeLimit)upperLimit).hasPlantCodeID();
	}

	/**
	 * Returns false when the make or vehicle lookup finds nothing; the vehicle year must parse as
	 * an int or a NumberFormatException is thrown. The make's WP ID is compared to "MB" ignoring
	 * case.
	 */
	public static boolean has7CharMBChassisRange(String argBaseVehicleID) {
		boolean b = false;
		DCAMake make = IGTables.getMakeByBaseVehicleID(argBaseVehicleID);
		DefaultVehicle vehicle = IGTables.getIGVehicle(argBaseVehicleID);
		if (make != null && vehicle != null) {
			int year = Integer.parseInt(vehicle.getYear());
			b = MAKE_MERCEDES_WP_CODE.equalsIgnoreCase(make.getWPMakeID()) && year >= VIN_STANDARD_YEAR_1981;		
		} 

		return b;
	}

	/**
	 * True when either limit has a digit as the first character of its range part.
	 */
	public boolean hasModelInTwelfthVINPosition() {
		return ((ChassisRangeLimit)lowerLimit).hasModelInTwelfthVINPosition() || ((ChassisRangeLimit)upperLimit).hasModelInTwelfthVINPosition();
	}

}
