/*
 * Holds the minimum, preferred and maximum pixel widths for one table column, keyed by its model
 * column index; the constructors set the values and getters only read them back.
 */
package com.syberex.ui.fw.table;

public class ColumnWidth {
	private int minWidth;
	private int prefWidth;
	private int maxWidth;
	private int modelColIndex;
	
	public ColumnWidth(int colIdx, 
			           int minWidth, int prefWidth, int maxWidth) {
		this.modelColIndex = colIdx;
		this.minWidth = minWidth;
		this.prefWidth = prefWidth;
		this.maxWidth = maxWidth;
	}
	
	/**
	 * Only a preferred width is given here, so -1 marks both minWidth and maxWidth as unset.
	 */
	public ColumnWidth(int colIdx, int prefWidth){
		this.modelColIndex = colIdx;
		this.minWidth = -1;
		this.prefWidth = prefWidth;
		this.maxWidth = -1;		
	}
	
	public ColumnWidth(int colIdx, int minWidth, int prefWidth){
		this.modelColIndex = colIdx;
		this.minWidth = minWidth;
		this.prefWidth = prefWidth;
		this.maxWidth = -1;		
	}	
	
	public int getColumnModelIndex() {
		return modelColIndex;
	}
	public int getMinWidth() {
		return minWidth;
	}
	public int getPrefWidth() {
		return prefWidth;
	}
	public int getMaxWidth() {
		return maxWidth;
	}	
	
	
	/**
	 * For new ColumnWidth(2, 80) this yields col=2[min=-1,pref=80,max=-1].
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("col=").append("");
		sb.append(modelColIndex).append("[min=");
		sb.append(minWidth).append(",pref=");
		sb.append(prefWidth).append(",max=");
		sb.append(maxWidth).append("]");
		return sb.toString();
	}	
}
