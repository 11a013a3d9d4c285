package com.syberex.ui.fw.table;

import com.jidesoft.grouper.DefaultObjectGrouper;
import com.jidesoft.grouper.GrouperContext;

/**
 * information of all group info
 * 
 */
public class BaseTableGroupInfo {
	private int column;
	@SuppressWarnings("unchecked")
    private Class columnClass;
	private DefaultObjectGrouper grouper;
	private GrouperContext grouperContext;

	
	@SuppressWarnings("unchecked")
	public BaseTableGroupInfo(int col, Class colClass) {
		column = col;
		columnClass = colClass;
		// Each instance gets its own ComponentGrouper, but all share ComponentGrouper.CONTEXT.
		// Infos with the same column class therefore register under the same class and context.
		grouper = new ComponentGrouper();
        grouperContext = ComponentGrouper.CONTEXT;
	}
	
	/**
	 * set column number 
	 * @param col column number
	 */
	public void setCol(int col) {
		// Changes only the recorded column; the grouper registration is keyed by class and
		// context, not by column.
		column = col;
	}
	
	/**
	 * get column number 
	 * @return column number
	 */
	public int getCol() {
		return column;
	}
	
	/**
	 * get column class
	 * @return column class
	 */
	@SuppressWarnings("unchecked")
    public Class getColClass() {
		return columnClass;
	}
	
	/**
	 * get grouper object
	 * @return grouper
	 */
	public DefaultObjectGrouper getGrouper() {
		return grouper;
	}
	
	/**
	 * get group context
	 * @return group context
	 */
	public GrouperContext getContext() {
		return grouperContext;
	}
}
