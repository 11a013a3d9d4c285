/*
 * Extends AbstractBaseTableModel with JIDE grouping support. Each instance creates a
 * CustomedGroupNameConverter, registers it for DefaultGroupRow under that converter's context
 * during construction, and unregisters it in dispose. The class also supplies default sort
 * settings, a group label built from the group row's conditions and visible child count, and a
 * checkbox editor context for editable Boolean columns. It adds an in-place sort of the row data
 * and column classes taken from the first row's values.
 */
package com.syberex.ui.fw.table;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.DefaultGroupRow;
import com.jidesoft.grid.DefaultGroupTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grouper.ObjectGrouperManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * @see AbstractBaseTableModel
 */
public abstract class DefaultBaseTableModel extends AbstractBaseTableModel{

    /**
     * Field initializers run after the super constructor returns and before initConverter, so the
     * converter already exists when it is registered.
     */
    private CustomedGroupNameConverter groupConverter = new CustomedGroupNameConverter(this);
    
    public DefaultBaseTableModel(String defaultTitle, String[] colNames) {
    	super(defaultTitle, colNames);
		initConverter();
    }
    
    public DefaultBaseTableModel(DefaultTableFormat tableFormat) {
		super(tableFormat);
		initConverter();
	}
    
	/**
	 * Initializes the default groupers and registers the group name converter
	 * for group rows.
	 * 
	 */
	private void initConverter(){
		ObjectGrouperManager.initDefaultGrouper();
		// Register the group name converter
		ObjectConverterManager.registerConverter(DefaultGroupRow.class, groupConverter, groupConverter.getConverterContext());		
	}
    
    public void dispose() {
		super.dispose();
		// After the first call the field is null, so a repeated dispose skips unregistering but
		// still runs super.dispose.
		if (groupConverter != null) {
		    ObjectConverterManager.unregisterConverter(DefaultGroupRow.class, groupConverter.getConverterContext());
            groupConverter.dispose();
            groupConverter = null;
		}
	}
    
    /**
     * @inherit
     */
    public abstract Comparable getRowKey(Vector row);

    /**
     * @inherit
     */
	protected int getDefaultSortColumn() {
		return 0;
	}
	
	/**
     * @inherit
	 */
    protected boolean getDefaultSortOrder() {
    	return true;
    }
    
	/**
	 * @inherit
	 */
	public String getGroupName(DefaultGroupRow row) {
		StringBuffer strBuf = new StringBuffer();
		DefaultGroupTableModel groupModel = (DefaultGroupTableModel) (Object) row.getTreeTableModel();
		// With multi-level grouping, two conditions A and B and 3 visible children, each pass
		// appends a space but only the last appends its value, giving "  B (3 )".
		for (int i = 0; i < row.getNumberOfConditions(); i++) {
				strBuf.append(" ");				
				//Only show the last level for the group name
				if (groupModel.isSingleLevelGrouping() ||
					i == row.getNumberOfConditions() -1){
					strBuf.append(row.getConditionValue(i));	
				}				
		   }
		int totalChildrenCount = row.getAllVisibleChildrenCount();
		strBuf.append(" (").append(totalChildrenCount).append(" )");		
		return strBuf.toString();
	}    
	
	/**
	 * @inherit
	 */
	public ConverterContext getGroupNameConverterContext() {
		return groupConverter.getConverterContext();
	}
	
   /**
	* @inherit
	*/	
	public EditorContext getEditorContextAt(int row, int column) {
		// isCellEditable in the base class returns false, so Boolean columns get the checkbox
		// context only when a subclass makes the cell editable.
		boolean isCellEdit = isCellEditable(row, column);
		Class valCls = getColumnClass(column);
		
		if( Boolean.class.isAssignableFrom( valCls ) && isCellEdit ) {
			return BooleanCheckBoxCellEditor.CONTEXT;
		} 
		return null;
	}

    public int sortColumn(int row, int column, Comparator comp) {
    	Vector selectedRow = null; 
    	// The selected row vector is remembered before sorting so indexOf can find its new
    	// position; a row of -1 or past the data is returned unchanged.
    	if (row != -1 && row < dataVector.size()) {
			selectedRow = dataVector.get(row);
		}
    	
        // Sorts dataVector in place; this method fires no table model event itself.
        Collections.sort(dataVector, comp );
        if (selectedRow != null) {
        	row = dataVector.indexOf(selectedRow);
        }
        return row;
    }
    
    /**
     * Get the class of the value within a specific column. If the row data is empty, Object.class will be returned.
     * 
     * @inherit
     */
    public Class<?> getColumnClass(int columnIndex) {
    	// The class comes from the value in row 0. An empty model or a null cell gives
    	// Object.class, and a column past row 0's length throws from Vector, which is caught and
    	// printed and also gives Object.class.
    	Object value = null;
    	try {
    		value = getValueAt(0, columnIndex);
    	} catch (ArrayIndexOutOfBoundsException ae) {
    		System.out.println("getColumnClass Error");
    	}
        return value == null ? Object.class : value.getClass();
    }
}
