/*
 * Snapshot of one DIALPart's selection, quantity, pricing and info flags, together with its key
 * and tooltip notes. It can only be built through newState from a live part. After that, only the
 * selected and selected-for-pricing flags can be changed through setters; the other values stay as
 * they were read.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

public class DIALPartState
{
	private boolean selected;
	private int selectedQty;
	private boolean selectedForPricing;
	private boolean hasInfo;
	private int productCount;
	private boolean priced;
	private boolean userInputQuantity;
	private boolean returned;
	
	private DIALPartKey dialPartKey;

	private String OEMatchPartNumber;
	private String OEMatchAppID;
	private WizardPartNotesList tooltipData;
	
	/**
	 * Reads each value from the part at the time of the call, so later changes to the part's flags
	 * and counts are not reflected in this state.
	 */
	public static DIALPartState newState(DIALPart dialPart)
	{
		DIALPartState result = null;
		
		result = new DIALPartState(
				dialPart.getDIALPartKey(),
				dialPart.isSelected(), 
				dialPart.getSelectedQty(), 
				dialPart.isSelectedForPricing(), 
				dialPart.hasInfo(), 
				dialPart.getProductCount(),
				dialPart.isPriced(),
				dialPart.getUserInputQuantity(),
				dialPart.isReturned(),
				dialPart.getTooltipData());
		
		return result;
	}

	private DIALPartState(
			DIALPartKey dialPartKey, 
			boolean selected, 
			int selectedQty, 
			boolean selectedForPricing, 
			boolean hasInfo, 
			int productCount, 
			boolean priced, 
			boolean userInputQuantity, 
			boolean returned, 
			WizardPartNotesList tooltipData)
	{
		this.dialPartKey = dialPartKey;
		this.selected = selected;
		this.selectedQty = selectedQty;
		this.selectedForPricing = selectedForPricing;
		this.hasInfo = hasInfo;
		this.productCount = productCount;
		this.priced = priced;
		this.userInputQuantity = userInputQuantity;
		this.returned = returned;
		this.tooltipData = tooltipData;
		
		// With assertions enabled (-ea), a null tooltip list raises AssertionError here; without
		// them the check is skipped.
		assert (tooltipData != null);
	}
	
	public WizardPartNotesList getTooltipData ()
	{
		return this.tooltipData;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public int getSelectedQty()
	{
		return selectedQty;
	}

	public boolean isSelectedForPricing()
	{
		return selectedForPricing;
	}

	public boolean hasInfo()
	{
		return hasInfo;
	}

	public int getProductCount()
	{
		return productCount;
	}

	public boolean isPriced()
	{
		return priced;
	}

	public boolean isUserInputQuantity()
	{
		return userInputQuantity;
	}

	public boolean isReturned()
	{
		return returned;
	}

	public DIALPartKey getDIALPartKey()
	{
		return dialPartKey;
	}
	
	public void setSelected (boolean selected)
	{
	    this.selected = selected;
	}
	
	public void setSelectedForPricing (boolean value)
	{
	    this.selectedForPricing = value;
	}
	
	@Override
	public String toString()
	{
		// The line break before userInputQuantity splits the text over two lines; the tooltip data
		// is not included.
		return "DIALPartState [selected=" + selected + ", selectedQty=" + selectedQty + ", selectedForPricing=" + selectedForPricing
				+ ", hasInfo=" + hasInfo + ", productCount=" + productCount + ", priced=" + priced
				+ ", \nuserInputQuantity=" + userInputQuantity + ", returned=" + returned + ", dialPartKey=" + dialPartKey
				+ ", OEMatchPartNumber=" + OEMatchPartNumber + ", OEMatchAppID=" + OEMatchAppID + "]";
	}
	

}
