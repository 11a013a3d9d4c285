/*
 * A grouping layer with single-level grouping that keeps column order and hides the grouped
 * column. It mirrors its one group column into the base model through setCurrentGroupCol.
 * addGroupColumn and clearGroupColumns keep groupColumn and the base model in step, with -1
 * meaning no grouping. Converter contexts come from the base model: group rows use its group-name
 * context, and other rows are first mapped down to their base row.
 */
package com.syberex.ui.fw.table;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.DefaultGroupRow;
import com.jidesoft.grid.DefaultGroupTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableModelWrapperUtils;

public class DefaultGroupTableModelExtension extends DefaultGroupTableModel
{

	private int groupColumn = -1;

	public DefaultGroupTableModelExtension(AbstractBaseTableModel tableModel)
	{
		super(tableModel);
		init();
	}

	private void init()
	{
		setSingleLevelGrouping(true);
		setKeepColumnOrder(true);
		setDisplayGroupColumns(false);
	}

	public void addGroupColumn(int column)
	{
		// groupColumn is set before the superclass groups, so the base model already knows the
		// column when grouping runs.
		groupColumn = column;
		// Finds the base model by walking the wrapper chain rather than assuming it is the direct
		// child.
		AbstractBaseTableModel model = (AbstractBaseTableModel)TableModelWrapperUtils.getActualTableModel(this, AbstractBaseTableModel.class);
		model.setCurrentGroupCol(groupColumn);
		super.addGroupColumn(column, -1);
	}

	public int getGroupColumn()
	{
		return groupColumn;
	}

	@Override
	public void clearGroupColumns()
	{
		super.clearGroupColumns();
		groupColumn = -1;
		AbstractBaseTableModel model = (AbstractBaseTableModel)TableModelWrapperUtils.getActualTableModel(this, AbstractBaseTableModel.class);
		model.setCurrentGroupCol(groupColumn);
	}
    
    public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        AbstractBaseTableModel actualModel = (AbstractBaseTableModel)super.getActualModel();
        if (row instanceof DefaultGroupRow) {
            return actualModel.getGroupNameConverterContext();
        }
        else {
            return actualModel.getConverterContextAt(TableModelWrapperUtils.getActualRowAt(this, rowIndex, actualModel), columnIndex);
        }
    }	
}
