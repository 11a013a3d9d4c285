/*
 * Pairs an integer ID with display text, and toString returns that text for a combo box to show.
 */
package com.syberex.ui.dial;

public class ComboBoxDateRange 
{
	public ComboBoxDateRange(int id,String s)
	{
		nID = id;
		sDisplay = s;
	}
	
	private int nID;
	public int getID() {
		return nID;
	}
	
	private String sDisplay;
	public String toString() {
		return sDisplay;
	}
}
