package com.syberex.ui.shared.framecatalog.dataobject;

public class OftenSoldWithRankComparator extends  OftenSoldWithPartScoreComparator{

	/**
	 * Orders parts by rank ascending, then by total score, highest first.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		// Equal ranks fall through to the score comparison, which casts both arguments to
		// OftenSoldWithDIALPart.
		DIALPart part1 = (DIALPart)o1;
		DIALPart part2 = (DIALPart)o2;
		if(part1.getRank() == part2.getRank()) {
			return super.compare(o1,o2);
		}
		return (part1.getRank() - part2.getRank());
	}
}
