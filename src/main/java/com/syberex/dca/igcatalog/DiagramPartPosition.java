/*
 * Adds an OE match part number and a select-by-OE-match flag to a part position, and toString
 * appends that number after the parent's text.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.PartPosition;

public class DiagramPartPosition extends PartPosition {

	private String oeMatchPartNumber;
	/**
	 * Starts false, since the constructor leaves it alone; only setSelectByOEMatch changes it.
	 */
	private boolean selectByOEMatch;
	
	public DiagramPartPosition(int partID, String position, String oeMatchPartNumber) {
		super(partID, position);
		this.oeMatchPartNumber = oeMatchPartNumber;
	}
	
	public String getOeMatchPartNumber() {
		return oeMatchPartNumber;
	}
	
	public void setOeMatchPartNumber(String oeMatchPartNumber) {
		this.oeMatchPartNumber = oeMatchPartNumber;
	}
	
	public boolean isSelectByOEMatch() {
		return selectByOEMatch;
	}
	
	public void setSelectByOEMatch(boolean selectByOEMatch) {
		this.selectByOEMatch = selectByOEMatch;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append(super.toString());
		// A null part number is printed as "null" by StringBuilder.append.
		builder.append(" ").append(this.oeMatchPartNumber);
		
		return builder.toString();
	}
}
