package com.syberex.ui.shared.framecatalog.reselectpart;

import com.syberex.ui.shared.framecatalog.HeadingDIALPart;

/**
 * Class for reselecting PLCs whose parts are for the completion task, for example, pricing.
 * @see PartTypeReselectionData
 * @see PLCReselectionManager
 */
public class PartTypeReselectionCompleteData extends PartTypeReselectionData
{
	/**
	 * Chooses what runs once all parts are resolved: PRICE prices the wizard parts, NONE rebuilds
	 * the wizard.
	 */
	public enum ReapplyCompleteTaskEnum {
		NONE,
		PRICE		
	};
	
	/** 
	 * flag for the task to perform for completion stage, for example, NONE, PRICE 
	 * */
	private ReapplyCompleteTaskEnum reapplyCompleteTaskEnum = ReapplyCompleteTaskEnum.NONE;
	    
    /**
     * Constructor
     * @param htmlPart  the heading information for reselecting parts
     * @param reapplyCompleteTaskEnum task to reselect the parts.  The enum values are NONE, PRICE.
     */
    public PartTypeReselectionCompleteData(HeadingDIALPart htmlPart, ReapplyCompleteTaskEnum reapplyCompleteTaskEnum)
    {
        super(htmlPart);
        // A null task reads as not PRICE, so it behaves like NONE.
        this.reapplyCompleteTaskEnum = reapplyCompleteTaskEnum;
    }
    
    /**
     * Indicate if this data object for the PRICE reselection task
     * @return true if reapplyCompleteTaskEnum is PRICE
     */
    public boolean isPriceTask()
    {
    	// Any value other than PRICE leads the manager to rebuild rather than price.
    	return (this.reapplyCompleteTaskEnum == ReapplyCompleteTaskEnum.PRICE);
    }
    
    public String toString()
    {
    	return "PartTypeReselectionCompleteData " + this.reapplyCompleteTaskEnum;  //$NON-NLS-1$
    }
}
