package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.PartPosition;
import com.syberex.dca.request.CTR0314;
import com.syberex.logging.ApplLog;

import java.text.MessageFormat;

public class OftenSoldWithDIALPart
    extends DIALPart
{

    private double score           = 0.0;

    /**
     * @param key
     * @param partNo
     * @param qty
     * @param description
     * @param pos
     * @param score
     */
    public OftenSoldWithDIALPart(DIALPartKey key, String partNo, int qty, String description, PartPosition pos, double score)
    {
        // The literal 6 passed to DIALPart is the same in every constructor of this class, so all
        // of them build the part the same way.
        super(key, partNo, qty, description, 6, pos);
        this.score = score;
    }
    
    public OftenSoldWithDIALPart(DIALPartKey key, String partNo, int qty, String description, double score)
    {
        this(key, partNo, qty, description, PartPosition.POSITION_NONE, score);
    }
    
    public OftenSoldWithDIALPart(DIALPartKey key, String partNo, int qty, String description, PartPosition pos,
            double score, CTR0314 ctr0314) {
		super(key, partNo, qty, description, 6, pos);
		this.score = score;
		this.ctr0314 = ctr0314;
	}

	public OftenSoldWithDIALPart(DIALPartKey key, String partNo, int qty, String description, double score,
			CTR0314 ctr0314) {
		this(key, partNo, qty, description,PartPosition.POSITION_NONE, score,ctr0314 );
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}
    
	/**
	 * Adds to this part's own score only; children's scores are left as they are.
	 */
	public void addScores(double score) {
		this.score += score;
	}
	 
	/**
	 * @return the own score, or the sum of the children's scores if there are children
	 */

	    public double getTotalScore()
	    {
	        
	        // With children, this part's own score is ignored and only the children's scores
	        // count.
	        if (!this.hasChildren())
	        {
	            return score;
	        }
	        double totalScore = 0;
	        for (int i = 0; i < children.size(); i++)
	        {
	            // Every child must be an OftenSoldWithDIALPart, or this cast throws
	            // ClassCastException.
	            OftenSoldWithDIALPart part = (OftenSoldWithDIALPart)children.get(i);
	            // Uses each child's own score, not its total, so only one level is summed.
	            totalScore += part.getScore();
	        }
	        return totalScore;
	    }
	    
	    @Override
	    public boolean equals(Object otherPart)
	    {		
	    	// Any DIALPart can compare equal, not just this subclass, and score plays no part in
	    	// the match.
	    	if( otherPart == this) 
	    		return true;
	    	if( !(otherPart instanceof DIALPart) ) 
				return false;
	
	    	return super.isMatch( ( DIALPart) otherPart );			
	  	}

		@Override
		public int hashCode() {
		    int hash = 1;
		    // Score is not part of equals, so it is not part of the hash either.
		    hash = hash * 31;
		    return hash;
		}
	    
		/**
		 * @return a info string if in test mode, mainly for debug display purpose
		 */
		@Override
		public String getDebugID()
		{
			StringBuffer sb = new StringBuffer();
		    // Outside the test environment this returns an empty string.
		    if (ApplLog.isTestEnv()) {
		    	MessageFormat   mf=new MessageFormat(" ( {0} )");
		    	// The total is truncated, not rounded: 12.7 shows as " ( 12 )".
		    	String score = "" + ((long)this.getTotalScore());
		    	String objs[] = { score };
		    	sb.append(mf.format(objs));
		    }
		    return sb.toString();
		}
    
    
}
