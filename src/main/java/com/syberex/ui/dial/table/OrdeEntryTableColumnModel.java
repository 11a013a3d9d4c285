/*
 * Column model for the order entry table that can mirror another table's columns. Given a source
 * model, it copies each column's sizes, header value and header renderer. It remaps the two
 * additional-price model indexes to the order entry model's indexes and replaces the same-named
 * local column with the copy. createColumns registers the display column keys the base class works
 * with.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.dial.OrderEntryTableModel;
import com.syberex.ui.dial.pna.ProductQuoteTableModel;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class OrdeEntryTableColumnModel extends SyncDIALTableColumnModel
{
	private TableColumnModel pnaTableColumnModel;

	public OrdeEntryTableColumnModel()
	{
		super("OrdeEntryTableColumnModel");
	}

	public OrdeEntryTableColumnModel(TableColumnModel pnaTableColumnModel)
	{
		super("OrdeEntryTableColumnModel");
		this.pnaTableColumnModel = pnaTableColumnModel;
		// Columns are copied before activate(true), so the model is switched on only after it
		// mirrors the source.
		copyColumns(this.pnaTableColumnModel);
		activate(true);
	}

	public void copyColumns(TableColumnModel columnModel)
	{
		int columnCount = columnModel.getColumnCount();
		for(int index = 0; index < columnCount; index++)
		{
			TableColumn copiedColumn = columnModel.getColumn(index);
			TableColumn column = copyColumn(copiedColumn);
			// Matches the local column by the source header's text, so every source column needs a
			// non-null header value.
			TableColumn displayColumn = findColumn(copiedColumn.getHeaderValue().toString());
			removeColumn(displayColumn);
			// Removing and then appending puts each copy at the end, so the final order follows
			// the source model.
			addColumn(column);
		}
	}

	public TableColumn copyColumn(TableColumn copiedColumn)
	{
		// Only the header renderer is carried over; the cell renderer and editor are left at their
		// defaults.
		TableColumn column = new TableColumn();
		int modelIndex = copiedColumn.getModelIndex();
		modelIndex = getMapModelIndex(modelIndex);
		column.setModelIndex(modelIndex);
		column.setIdentifier(copiedColumn.getIdentifier());
		column.setMaxWidth(copiedColumn.getMaxWidth());
		column.setMinWidth(copiedColumn.getMinWidth());
		column.setPreferredWidth(copiedColumn.getPreferredWidth());
		column.setResizable(copiedColumn.getResizable());
		column.setHeaderValue(copiedColumn.getHeaderValue());
		column.setHeaderRenderer(copiedColumn.getHeaderRenderer());
		return column;
	}

	// maps PnA model indexes to the order entry model indexes
	private int getMapModelIndex(int modelIndex)
	{
		// Only the two additional-price indexes differ between the models; every other index
		// passes through unchanged.
		if(modelIndex == ProductQuoteTableModel.ADD_PRICE_1_COL_INDEX)
		{
			modelIndex = OrderEntryTableModel.ADDITIONAL_PRICE_1_COL_INDEX;
		}else if(modelIndex == ProductQuoteTableModel.ADD_PRICE_2_COL_INDEX)
		{
			modelIndex = OrderEntryTableModel.ADDITIONAL_PRICE_2_COL_INDEX;
		}
		return modelIndex;
	}

	public void dispose()
	{
		super.dispose();
		if(pnaTableColumnModel != null)
		{
			pnaTableColumnModel = null;
		}
	}

	public void insertColumn(int position, TableColumn tableColumn)
	{
		// Writes straight into the tableColumns list at the given position, without going through
		// addColumn.
		tableColumns.add(position, tableColumn);
	}

	protected void createColumns()
	{
		super.createColumns();
		// The fifteen column keys are appended in this order after those the base class adds.
		displayColumnModel.add("Brand");
		displayColumnModel.add("Img");
		displayColumnModel.add("ManufacturerProduct");
		displayColumnModel.add("Product");
		displayColumnModel.add("Description");
		displayColumnModel.add("Vehicle");
		displayColumnModel.add("Price");
		displayColumnModel.add("List");
		displayColumnModel.add("Qty");
		displayColumnModel.add("Core");
		displayColumnModel.add("Warehouse");
		displayColumnModel.add("AdditionalPrice1");
		displayColumnModel.add("AdditionalPrice2");
		displayColumnModel.add("SubmitBy");
		displayColumnModel.add("TruckLeave");
	}
}
