/*
 * A part that carries a numeric score, which callers can replace with setScore or accumulate with
 * addScores. getTotalScore feeds the score comparators and, in the test environment, the debug ID.
 * Equality is the inherited DIALPart match and ignores the score.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.PartPosition;
import com.syberex.logging.ApplLog;

import java.text.MessageFormat;

/**
 * 
 * Often Sold with Part
 *
 */
public class OftenSoldWithDIALPart extends  DIALPart{
	private double score = 0;
	
	public OftenSoldWithDIALPart(DIALPartKey key,
			String productID,
			int qtyPerCar,
			String appID,
			PartPosition partPosition,
			double score) {
		super(key,productID,qtyPerCar,appID,6,partPosition);
		this.score = score;		
	}
	
	public OftenSoldWithDIALPart(DIALPartKey key,
			String productID,
			int qtyPerCar,
			String appID,
			double score) {
		this(key,productID,qtyPerCar,appID,PartPosition.POSITION_NONE,score);
				
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}
	
	public void addScores(double score) {
		this.score += score;
	}
	
	/**
	 * Returns the part's own score, or the sum of the children's scores if the part has children.
	 */
	public double getTotalScore() {
		if(!hasChildren()) {
			return score;
		}
		// For a parent, its own score is ignored and only each child's own score is added, not the
		// child's total: children scoring 2.5 and 4 give 6.5.
		double total = 0;
		for(int ii=0;ii < children.size();ii++) {
			OftenSoldWithDIALPart current = (OftenSoldWithDIALPart)children.get(ii);
			total += current.getScore();
		}	
		return total;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
            return true;
        }
        if (!(obj instanceof DIALPart))
            return false;
        return super.isMatch((DIALPart) obj);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The score is left out because equals() ignores it and it can change.
		result = prime * result;
		return result;
	}

	@Override
	public String getDebugID() {
		StringBuffer sb = new StringBuffer();
		if(ApplLog.isTestEnv()) {
			MessageFormat fmt = new MessageFormat(" ( {0} )");
			// The cast to long drops the fraction, so a total of 6.5 shows as " ( 6 )".
			String scoreStr = "" + (long) getTotalScore();
			sb.append(fmt.format(new Object[] {scoreStr}));
		}
		return sb.toString();
	}
	
	
}
