package com.syberex.ui.fw.table;

/**
 * The title and column names of a table model. Every column is visible, and the column class is
 * left to the model (Object here).
 */
public class DefaultTableFormat {

	private String title;
	private String[] columnNames;

	/**
	 * @param title
	 *          the title of the table
	 * @param columnNames
	 *          the names of the columns, in model order
	 */
	public DefaultTableFormat(String title, String[] columnNames) {
		this.title = title;
		this.columnNames = columnNames;
	}

	public String[] getColumnNames() {
		return columnNames;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * @return the number of columns shown, which is every column.
	 */
	public int getVisibledColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Class<?> getColumnClass(int column) {
		return Object.class;
	}
}
