/*
 * Turns JIDE group rows into display text by asking the owning DefaultBaseTableModel for the group
 * name, and turns any other object into text through ComponentValueUtil. It converts only to
 * strings: fromString gives null and supportFromString gives false. After dispose clears the model
 * reference, every object, group rows included, goes through ComponentValueUtil.
 */
package com.syberex.ui.fw.table;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DefaultObjectConverter;
import com.jidesoft.grid.DefaultGroupRow;

/**
 * Converts group rows to their names, delegating to the table model.
 * 
 * @see DefaultBaseTableModel#getGroupName(DefaultGroupRow)
 */
class CustomedGroupNameConverter extends DefaultObjectConverter {
	
	private ConverterContext converterContext = null;
	private DefaultBaseTableModel tableModel;
	
	public CustomedGroupNameConverter(DefaultBaseTableModel model) {
		tableModel = model;
		
		StringBuffer sb = new StringBuffer();
		sb.append("CustomedGroupNameConverter-").append(tableModel.getClass().getName());
		// The context name joins a fixed prefix with the model's full class name, so models of
		// different classes register their converters under different contexts.
		this.converterContext = new ConverterContext(sb.toString());
	}
	
    /**
     * @inherit
     */
    public ConverterContext getConverterContext() {
	    return converterContext;
	}
	    
    /**
     * @inherit
     */
    public final String toString(Object object, ConverterContext context) {
        // A null tableModel after dispose makes group rows fall through to the generic conversion.
        if (object instanceof DefaultGroupRow && tableModel != null) {
            DefaultGroupRow row = (DefaultGroupRow) object;
			return tableModel.getGroupName(row);
		}
		return ComponentValueUtil.getValue(object);
    }

    /**
     * @inherit
     */
	public final boolean supportToString(Object object, ConverterContext context) {
	  return true;
	}

    /**
     * @inherit
     */
    public final Object fromString(String string, ConverterContext context) {
	    return null;
	}

    /**
     * @inherit
     */
	public final boolean supportFromString(String string, ConverterContext context) {
	    return false;
	}	
	
	public void dispose() {
		tableModel = null;
	}
}
