/*
 * Swing table model that shows a vector of Customer records as ten columns, turning the customer
 * number into an Integer and the two averages into Floats divided by 100. Rows are replaced as a
 * whole with addData, added one at a time with appendData, or emptied with clear. Each of these
 * fires the matching table event, though clear fires one only when rows were present. indexOf and
 * getCustomerAt translate view rows through the sorter field, so that field has to be assigned
 * before either is called.
 */
package com.syberex.ui.dial;

import com.syberex.ui.shared.sort.TableSorter;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class CustomersTableModel extends AbstractTableModel
{
	public static final String cnCustomer="Customer", cnName="Name",
        cnCity="City", cnState="State", cnZip="Zip", cnPhone="Phone",
		cnRank="Rank", cnAvgSales="Avg Sales", cnAvgGP="Avg GP", cnDIAL="DIAL";

	public static final int CUSTOMER_COL_INDEX=0, NAME_COL_INDEX=1, CITY_COL_INDEX=2, STATE_COL_INDEX=3,
		ZIP_COL_INDEX=4, PHONE_COL_INDEX=5, RANK_COL_INDEX=6, AVG_SALES_COL_INDEX=7, AVG_GP_COL_INDEX=8,
		SPEEDDIAL_COL_INDEX=9;

	protected int numRows = 0;
	protected Vector<Customer> data = null;
	/**
	 * Maps view row positions to positions in data; read by indexOf and getCustomerAt.
	 */
	TableSorter sorter;

	public CustomersTableModel(Vector<Customer> data)
	{
		this.data = data;
	}

	public CustomersTableModel()
	{
		data = new Vector<Customer>();
	}

	public void addData(Vector<Customer> data)
	{
		// The caller's vector becomes the backing store itself, so later changes made through that
		// reference show in the table.
		this.data = data;
		fireTableDataChanged();
	}

	public void appendData(Customer customer)
	{
		data.addElement(customer);
		// The new customer is always the last element, so the inserted range is the single index
		// size-1.
		fireTableRowsInserted(data.size()-1,data.size()-1);
	}
	@Override
	public int getColumnCount()
	{
		return 10;
	}
	@Override
	public int getRowCount()
	{
		if (data != null)
		{
			return data.size();
		}
		return 0;
	}
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Customer customer = data.elementAt(rowIndex);

		// Any parse failure in a numeric column lands in the empty catch and the cell shows an
		// empty string.
		try
		{
			switch(columnIndex)
			{
				case CUSTOMER_COL_INDEX:
					return new Integer(customer.sCustomer);
				case NAME_COL_INDEX:
					return customer.sName;
				case CITY_COL_INDEX:
					return customer.sCity;
				case STATE_COL_INDEX:
					return customer.sState;
				case ZIP_COL_INDEX:
					return customer.sZip;
				case PHONE_COL_INDEX:
					return customer.sPhoneFormatted;

				case RANK_COL_INDEX:
					return customer.sRank;
				case AVG_SALES_COL_INDEX:
					// The stored value is divided by 100 for display: a raw "12345" becomes
					// 123.45.
					return new Float(Float.parseFloat(customer.sAvgSales) / 100);
				case AVG_GP_COL_INDEX:
					return new Float(Float.parseFloat(customer.sAvgGP) / 100);
				case SPEEDDIAL_COL_INDEX:
					return customer.sDIALEnabled;
			}
		}
		catch(Exception ex)
		{
		}

		return "";
	}

	/**
	 * Walks view positions 0..size-1, maps each to its model index through the sorter, and returns
	 * the first view position whose customer is equal, or -1.
	 */
	public int indexOf(Customer customer)
	{
		for(int i=0; i<data.size(); i++)
		{
			if((data.get(sorter.getRealRowIndex(i))).equals(customer))
			{
				return i;
			}
		}
		return -1;
	}

	public Customer getCustomerAt(int row)
	{
		return data.elementAt(sorter.getRealRowIndex(row));
	}

	@Override
	public String getColumnName(int column)
	{
		switch(column)
		{
			case CUSTOMER_COL_INDEX:
				return cnCustomer;
			case NAME_COL_INDEX:
				return cnName;
			case CITY_COL_INDEX:
				return cnCity;
			case STATE_COL_INDEX:
				return cnState;
			case ZIP_COL_INDEX:
				return cnZip;
			case PHONE_COL_INDEX:
				return cnPhone;
			case RANK_COL_INDEX:
				return cnRank;
			case AVG_SALES_COL_INDEX:
				return cnAvgSales;
			case AVG_GP_COL_INDEX:
				return cnAvgGP;
			case SPEEDDIAL_COL_INDEX:
				return cnDIAL;
		}

		return "";
	}
	@Override
	public Class getColumnClass(int column)
	{
		// The column type is taken from the value in the first row, so an unparsable number there
		// makes that column report String.
		return getValueAt(0,column).getClass();
	}

	public synchronized void clear()
	{
		// The size is read before removal because the vector is empty afterwards and the deleted
		// range would be lost.
		int size = data.size();
		data.removeAllElements();
		if (size > 0)
			fireTableRowsDeleted(0, size - 1);
	}
}
