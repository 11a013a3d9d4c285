package com.syberex.ui.dial;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;

/**
 * Handles the rendering of each row in the action table.
 *
 */
public class OrderActionRowHeaderRenderer implements ListCellRenderer {

    protected JTable table;

    public OrderActionRowHeaderRenderer(JTable table) {
        this.table = table;
    }

    /**
     * Has the effect of getting the configured component for the cell as it must appear in order for it to be rendered.
     *
     * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        // The value must be a JLabel. The label itself is returned, keeping its width and taking
        // the table's height for the same row index so list rows line up with table rows.
        // Selection and focus are ignored.
        JLabel lbl = (JLabel) value;
        Dimension size = new Dimension(lbl.getWidth(), this.table.getRowHeight(index));
        lbl.setSize(size);
        lbl.setPreferredSize(size);

        return lbl;

    }
}
