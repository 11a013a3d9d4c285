/*
 * Holds a table's filter controls and drives the table's filterable model. addTextFilter builds a
 * quick text filter over the given columns, ties it to the table and adds it to this panel.
 * applyFilter turns filtering on and refreshes that model.
 */
package com.syberex.ui.fw.table;

import com.jidesoft.grid.FilterableTableModel;

import java.awt.GridLayout;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel holding the filter components of a table.
 */
public final class TableFilterPanel extends JPanel {

	private final DefaultGroupTable groupTable;
	
	/**
	 * Taken from the table once, at construction; applyFilter and every text filter made here
	 * share it.
	 */
	private final FilterableTableModel filterTableModel;
	
	/**
	 * Null until addTextFilter runs; each call replaces it, while earlier fields stay in the
	 * panel.
	 */
	private TextFieldTableFilter textFilterField;
	
	public TableFilterPanel(DefaultGroupTable grpTable) {
		this.groupTable = grpTable;
		this.filterTableModel = this.groupTable.getFilterTableModel();
		// One row, with a column per added component and two pixels between them.
		setLayout(new GridLayout(1, 0, 2, 0));
	}
	
	
	public void applyFilter() {
		// Filtering is switched on before refresh, so the refresh re-evaluates rows with it
		// applied.
		this.filterTableModel.setFiltersApplied(true);
		this.filterTableModel.refresh();
	}
	
	/**
	 * 
	 * @param columnIndices columnIndices.
	 * @return JComponent.
	 */
	public JComponent addTextFilter(final int[] columnIndices) {
		textFilterField = new TextFieldTableFilter(filterTableModel, columnIndices);
		textFilterField.setTable(groupTable);
		textFilterField.setObjectConverterManagerEnabled(true);
		textFilterField.getTextField().addInputMethodListener(new InputMethodListener(){
		      @Override
		      public void caretPositionChanged(InputMethodEvent event) {
		      }
		    
		      @Override
		      public void inputMethodTextChanged(InputMethodEvent e) {
		      }
       
        });
		add(textFilterField);
		return textFilterField;
	}

	/**
	 * @return the textFilterField
	 */
	public final TextFieldTableFilter getTextFilterField() {
		return textFilterField;
	}


}
