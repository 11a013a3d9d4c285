package com.syberex.ui.dial.returns;

import com.syberex.util.MathUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Right-aligned freight credit renderer that shows a zero amount as blank.
 */
public class FCRCellRenderer
    extends JLabel
    implements TableCellRenderer
{
	/**
     * Constructor.
     */
    public FCRCellRenderer()
	{
		setBorder(new EmptyBorder(1, 1, 1, 1));
	}

	/**
     * Method <code>getTableCellRendererComponent</code>
     *
     * @param table JTable
     * @param value Object
     * @param isSelected boolean
     * @param hasFocus boolean
     * @param row int
     * @param col int
     * @return Component
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
	{
		// For a non-Double value the text is cleared, so this reused label does not keep the text of
		// the previous cell.
		if (value instanceof Double)
		{
            //    Do Not Display -0.00 if the amount is Zero
            if( !MathUtil.isZero(((Double)value).doubleValue()) )
                setText(value.toString());
            else
                setText("");

			setHorizontalAlignment(RIGHT);
		}
		else
		{
			setText("");
		}

		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());

        Color bg = getBackground();
        // The label is non-opaque when its background matches an opaque table's, so the table
        // paints it. Selected cells stay opaque.
        boolean isColored = (bg != null && bg.equals(table.getBackground()) && table.isOpaque());
        setOpaque(!isColored);

		return this;
	}
}
