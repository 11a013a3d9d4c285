package com.syberex.ui.fw.table;

/**
 * Implementation of this interface will receive notifications about the
 * cell on which mouse was hovering.
 * 
 */
public interface CellMouseOverListener {
	/**
	 * This is being called when mouse enters the table cell
	 * @param row row index
	 * @param column column index
	 */
	public void cellEntered(int row, int column);
	
	/**
	 * This is being called when mouse exits the table cell
	 */
	public void cellExited();
}
