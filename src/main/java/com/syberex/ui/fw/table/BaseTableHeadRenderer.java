package com.syberex.ui.fw.table;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This header renderer renders headers as labels w/ <code>HeadLabelUI</code>
 * and the original Table header Renderer is not used.
 * 
 * @see HeadLabelUI
 */
public class BaseTableHeadRenderer implements TableCellRenderer {
    private boolean showText;
    private JButton renderer = null;

    /**
     * Constructor
     * 
     * @param showText
     *            : boolean
     */
    public BaseTableHeadRenderer(boolean showText) {
        this.showText = showText;
        // One button is reused for every header cell; only its text changes per call.
        renderer = new JButton("");
        renderer.setUI(HeadLabelUI.createUI(this.showText));
        // A width of 1 leaves the width to the column; the height of 20 sets the header height.
        renderer.setPreferredSize(new Dimension(1, 20));
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // value must be non-null.
        renderer.setText(value.toString());
        return renderer;
    }
}
