package com.syberex.ui.fw.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;

/**
 * Renderer for table row header.
 * 
 */
public class RowHeaderRenderer extends JLabel implements ListCellRenderer
{

    private JTable _table = null;
    private Border _selectedborder = null;
    private Border _normalborder = null;
    private Font _selectedfont = null;
    private Font _normalfont = null;

    /**
     * Constructor
     * 
     * @param table JTable
     */
    public RowHeaderRenderer(JTable table)
    {
        _table = table;

        _normalborder = UIManager.getBorder("TableHeader.cellBorder");

        _selectedborder = BorderFactory.createRaisedBevelBorder();

        JTableHeader th = _table.getTableHeader();

        _normalfont = th.getFont();

        // OR-ing in BOLD keeps any italic style the header font already has.
        _selectedfont = _normalfont.deriveFont(_normalfont.getStyle() | Font.BOLD);

        setForeground(th.getForeground());

        setBackground(th.getBackground());        

        setOpaque(true);

        setHorizontalAlignment(CENTER);
    }//end of RowHeaderRenderer()

    /**
     * Set font, border and text of the row header cell.
     * 
     * @param list JList
     * @param value Object - data value of the cell to be rendered
     * @param index int - row index of the cell
     * @param isSelected boolean - true if value is selected
     * @param cellHasFocus boolean - true if cell has focus
     * 
     * @return Component
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus)
    {
        // Selection is read from the list's selection model for this index, so the bold font and
        // raised border follow that model rather than the isSelected flag passed in.
        if (list.getSelectionModel().isSelectedIndex(index))
        {
            setFont(_selectedfont);

            setBorder(_selectedborder);
        }
        else
        {
            setFont(_normalfont);

            setBorder(_normalborder);
        }
            
        //
        // Show the row number; group rows are left blank.
        //
        String number = value.toString();

        // The group marker is compared as text, so any value whose string form equals
        // GROUP_ROW_VALUE is shown as a blank cell.
        if (String.valueOf(TableRowHeaderModel.GROUP_ROW_VALUE).equals(number))
        {
            setText("");
        }
        else
        {
            setText(number);
        }

        // Height is taken from the table's own row at the same index, so header cells stay level
        // with table rows even when row heights differ; width is left unchanged.
        setSize(getWidth(), _table.getRowHeight(index));

        setPreferredSize(new Dimension(getWidth(), _table.getRowHeight(index)));

        return this;
    }//end of getListCellRendererComponent(JList, Object, int, boolean, boolean)
}
