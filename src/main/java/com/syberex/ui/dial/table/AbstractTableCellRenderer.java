package com.syberex.ui.dial.table;

import com.syberex.ui.dial.DialClientConstants;
import com.syberex.util.StringUtil;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * This is a common Cell Render impl class.
 * It uses the table's default renderer for the column class as a base render itself
 *
 * @see DefaultTableCellRenderer
 */
public abstract class AbstractTableCellRenderer implements TableCellRenderer
{
    public Component getTableCellRendererComponent
            (JTable table,
             Object value,
             boolean isSelected,
             boolean hasFocus,
             int row,
             int column)
    {
        // Delegates to the table's default renderer for the column class. hasFocus is passed as
        // false so the delegate applies no focus styling, and its border is replaced later anyway.
        JComponent cellRender = (JComponent) table.getDefaultRenderer(table.getColumnClass(column)).getTableCellRendererComponent(table, value, isSelected, false, row, column);
        //the above statement gets the table's default render for the class of this column,
        // and uses that render's get rendering component method to create the component itself.

	    RenderInfo renderInfo = getRenderingColorInfo(table, row);
	    //have to use abstract method to overcome common render's color set, else the return value of getDefaultRenderer().getTableCellRendererComponent() is always the table's select color

        //use JComponent to avoid cast to specific Render class, which we used for get rendering color(background, forground), and font to show
        if (cellRender instanceof JLabel)
        {
            ((JLabel) cellRender).setBackground(renderInfo.getBackground());
            ((JLabel) cellRender).setForeground(renderInfo.getForeGround());
            ((JLabel) cellRender).setFont(renderInfo.getFont());

            ((JLabel) cellRender).setIcon(null);//just in case some renders put this
        }
        
        setAdditionalRenderer(cellRender, table, value, row, column);

        return cellRender;
    }
    
    /**
     * Get rendering backgroud, forground, etc color for a table cell
     * 
     * @param table The JTable need to set it's render
     * @param row row index for the render
     * @return RenderInfo which has the background and forground color
     * @see RenderInfo
     */
    public abstract RenderInfo getRenderingColorInfo(JTable table, int row);
    
    /**
     * Default value is set as table's column type, but custom can override this method
     * to set either something different from defualt, also can be value related tow's own render.
     * For example, child can overwrite this method checks the value, if it's zero, it draw
     * another object such as it's category subcategory value.
     *
     * @param cellRender The Jlabel, JTestField, JCheckBox, etc JComponent which we're going to modify
     * @param table The JTable we operate on
     * @param value The original Object value before we modify it
     * @param row row index of this table's cell, which we're going to modify
     * @param column column index of the table's cell which we're going to modify
     */
    public void setAdditionalRenderer(JComponent cellRender, JTable table, Object value, int row, int column)
    {
        Class columnClass = table.getModel().getColumnClass(table.convertColumnIndexToModel(column));
        //can't just use "column" for getting class type, since our table's column can be changed, but our metamodel's column class is fixed
        if (isNumberCell(columnClass))
        {
            // Numeric columns require the delegate component to be a DefaultTableCellRenderer; any
            // other component here throws ClassCastException.
            DefaultTableCellRenderer tableCellRender = (DefaultTableCellRenderer) cellRender;
            if (isZero(value))
            {
                // Zero and empty numbers display as a blank cell rather than "0".
                tableCellRender.setText("");
            }

            //for long, double, decimal, integer, format should be right justified
            tableCellRender.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        
        // Runs for every column type, replacing whatever border the delegate set.
        cellRender.setBorder(getDefaultBorder());
    }

    /**
     * Only these four exact classes count as numbers; other Number types such as Float are neither
     * blanked nor right aligned.
     */
    protected boolean isNumberCell(Class columnClass)
    {
        return (columnClass == Integer.class || columnClass == Double.class || columnClass == BigDecimal.class || columnClass == Long.class);
    }
    
    /**
     * Null and blank values count as zero. Numbers are compared with 0, and a BigDecimal goes
     * through doubleValue, so 0.00 counts as zero. A String counts as zero when its trimmed digits
     * parse to 0; for example, " 000 " gives true.
     */
    protected boolean isZero(Object value)
    {
	    
        if (value == null || StringUtil.isEmpty(StringUtil.safeTrim(value.toString())))
        {
            //replace those empty value to be ""
            return true;
        }
        else
        {
	        if(value instanceof Long)
	        {
	        	return ((Long) value).longValue()==0;
	        }
	        if(value instanceof Double)
	        {
	        	return ((Double) value).doubleValue()==0;
	        }
	        if(value instanceof BigDecimal)
	        {
	        	return ((BigDecimal) value).doubleValue()==0;
	        }
	
	        if(value instanceof Integer)
	        {
	        	return ((Integer) value).intValue()==0;
	        }
	        if(value instanceof String)
	        {
	        	String svalue=StringUtil.safeTrim(value.toString());
	        	if(StringUtil.isDigit(svalue))
	        	{
	        		return new BigDecimal(svalue).signum()==0;
	        	}
	        	return false;
	        }
        }
	    return true;
    }
    /**
     * @return return default border of the table cell 
     */
    protected Border getDefaultBorder()
    {
        return DialClientConstants.TABLE_CELL_BORDER;
    }
}
