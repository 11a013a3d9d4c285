/*
 * Comparator over OftenSoldWithDIALPart objects that ranks them by getTotalScore; an argument of
 * any other type fails with a ClassCastException at the casts.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import java.util.Comparator;

public class OftenSoldWithPartScoreComparator implements Comparator{

	/**
	 * Orders parts by total score, highest first.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		OftenSoldWithDIALPart part1 = (OftenSoldWithDIALPart)o1;
		OftenSoldWithDIALPart part2 = (OftenSoldWithDIALPart)o2;
		Double score1 = Double.valueOf(part1.getTotalScore());
		Double score2 = Double.valueOf(part2.getTotalScore());
		// Negating compareTo reverses the natural order: scores 3 and 5 give -1, returned as 1, so
		// the part scoring 5 sorts first.
		return -1 * score1.compareTo(score2);
	}

}
