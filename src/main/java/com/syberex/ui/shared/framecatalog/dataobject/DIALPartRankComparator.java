/*
 * Orders DIALParts by ascending rank, e.g. rank 1 before rank 3, and falls back to the
 * alphabetical order of DIALPartAtoZComparator when the ranks are equal.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

public class DIALPartRankComparator extends DIALPartAtoZComparator
{
	@Override
	public int compare(Object o1, Object o2)
	{
		int result = 0;
		DIALPart part1 = (DIALPart)o1;
		DIALPart part2 = (DIALPart)o2;
		
		int rank1 = part1.getRank();
		int rank2 = part2.getRank();
		if (rank1 == rank2)
		{
			result = super.compare(o1, o2);
		}
		else
		{
			result = rank1 - rank2;
		}
		
		return result;
	}
}
