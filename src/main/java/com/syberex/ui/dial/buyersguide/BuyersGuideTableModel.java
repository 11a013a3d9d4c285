package com.syberex.ui.dial.buyersguide;

import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;
import com.syberex.ui.fw.table.DefaultBaseTableModel;
import com.syberex.ui.shared.framecatalog.buyersguide.MakesApplicationList;
import com.syberex.ui.shared.framecatalog.buyersguide.MakesModelApplication;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.UIManager;

 /**
  * Each row is a vector. A make group row holds a MakesApplicationList in the Make column and
  * nulls elsewhere. An application row holds the same MakesModelApplication in every column, and
  * getValueAt turns it into that column's text.
  */
 class BuyersGuideTableModel extends DefaultBaseTableModel implements HierarchicalTableModel, SpanModel, StyleModel {
	
	private static final String TABLE_KEY = "BuyersGuideTableModelKey"; 
		
	

	// The column names, one for each visible data column in the table.
	public static final String[] COLUMN_NAMES = new String[] { "Make", "Model", "Years", "Part Type" };

	// The column indices for the visible columns.	
	public static final int MAKE_INDEX = 0; 
	/**
	 * These indexes must match the order of COLUMN_NAMES.
	 */
	public static final int MODEL_INDEX = 1;
	public static final int YEARS_INDEX= 2;
	public static final int PART_TYPE_INDEX = 3;				

	private static final Color GROUP_ROW_FG_COLOR = UIManager.getColor("Panel.foreground"); //$NON-NLS-1$
	private static final Color GROUP_ROW_BG_COLOR = Color.LIGHT_GRAY;
	private static final Font GROUP_ROW_FONT = Utilities.getDerivedFontBold(UIManager.getFont("Label.font"), 14); //$NON-NLS-1$	
	
	private static final Color EVEN_ROW_BG_COLOR = new Color(245, 247, 248);
	private static final Color ODD_ROW_BG_COLOR = Color.white;

	public static final CellStyle ODD_ROW_STYLE = new CellStyle();
	public static final CellStyle EVEN_ROW_STYLE = new CellStyle();
	public static final CellStyle GROUP_SPAN_STYLE = new CellStyle();
	
	
	static {
		ODD_ROW_STYLE.setBackground(ODD_ROW_BG_COLOR);
		EVEN_ROW_STYLE.setBackground(EVEN_ROW_BG_COLOR);

		GROUP_SPAN_STYLE.setBackground(GROUP_ROW_BG_COLOR);
		GROUP_SPAN_STYLE.setFont(GROUP_ROW_FONT);
		GROUP_SPAN_STYLE.setForeground(GROUP_ROW_FG_COLOR);
	}

	/**
	 * Instantiates the model with the specified column names.
	 * 
	 * @param columnNames
	 *            column names for the table.
	 */
	public BuyersGuideTableModel(String[] columnNames) {
		super(TABLE_KEY, columnNames);				
	}
    
    // over write to return displayable String value
    public Object getValueAt(int rowIndex, int columnIndex) { 
    	
    	
    	Object value = super.getValueAt(rowIndex, columnIndex);
    	
	   if (columnIndex == MAKE_INDEX) {
	   	return value; 
	   } else if (columnIndex == MODEL_INDEX) {
    		if (value != null && value instanceof MakesModelApplication) {
    			String modelDesc =((MakesModelApplication)value).getModelDescription();    			
    			
	    		return modelDesc;
	    	}    	    	
    	} else if (columnIndex == YEARS_INDEX) { 
    		if (value != null ) {
    			if (value instanceof MakesModelApplication) {
    	    		return ((MakesModelApplication)value).getYearDisplay();
    			}    			
    			return value;
	    	}
    	} else if (columnIndex == PART_TYPE_INDEX) {
    		if (value != null && value instanceof MakesModelApplication) {
	    		return ((MakesModelApplication)value).getPartTypePosition();
	    	}
    	}
        // Also reached for the null cells of group rows and for values of other types, which pass
        // through unchanged.
        return value;
    }
    
	// returns the stored cell object without display conversion
	public Object getRealValueAt(int rowIndex, int columnIndex) { 
    	return super.getValueAt(rowIndex, columnIndex);
    }    
     
	public Comparable getRowKey(Vector data) {
		return null;
	}
	
	public boolean isCellEditable(int rowIndex, int colIndex) {	
		return false;
	}
	
	//*********************** HIERARCHICAL table methods ***********************************//	
	public boolean hasChild(int rowIndex) {
		return false;
	}
	
	public boolean isExpandable(int rowIndex) {
		return true;
	}
	
	public boolean isHierarchical(int rowIndex) {
		return true;
	}

	public Object getChildValueAt(int rowIndex) {
		return null;
	}	

	/**
	 * A group row spans the full width from the Make column, e.g. one row by four columns. All
	 * other cells are unspanned.
	 */
	public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
		
		Object value = super.getValueAt(rowIndex, MAKE_INDEX);
		if (value instanceof MakesApplicationList) {			
			return new CellSpan(rowIndex, MAKE_INDEX, 1, this.getColumnCount());
		} 			
		return null;
	}
	
	 /**
	  * The class comes from row 0's display value. Once loaded, row 0 is a make group row, so only
	  * Make gets a concrete class and the other columns fall back to Object.
	  */
	 public Class<?> getColumnClass(int columnIndex) {
	    	//All list table value are stored and returned as vector, This vector container mapped to the column names
	    	//(That is to say, the ith element of the vector is the value to be displayed in the ith column)
	    		Object value = getValueAt(0, columnIndex);
	    		if (value != null) {
	    			return value.getClass();
	    		}
	    		return Object.class;        
	    	}
	
	
	public boolean isCellSpanOn() {
		return true;
	}

	
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		Object value = super.getValueAt(rowIndex, MAKE_INDEX);
		if (value instanceof MakesApplicationList) {
			return GROUP_SPAN_STYLE;
		}
		// Parity counts group rows too. For example, a make at row 0 followed by models at rows 1
		// and 2 gives those models the odd and then the even style.
		return (rowIndex % 2 == 0 ? EVEN_ROW_STYLE : ODD_ROW_STYLE);
	}
	public boolean isCellStyleOn() {
		return true;
	}

}
