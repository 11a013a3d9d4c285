package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.igcatalog.DCAModel;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.SharedConstants;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Defines a custom renderer for the models combo box.
 * 
 * @see DCAModel
 */
class ModelsComboRenderer extends JLabel implements ListCellRenderer {
    /**
     * Constructs the ModelsComboRenderer.
     */
    public ModelsComboRenderer() {
        // The label must be opaque, or the selection background colors are not painted.
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
    }

    /**
     * Gets this rendering component.
     * 
     * @param list         <code>JList</code> containing value.
     * @param value        JList entry's value to render.
     * @param index        Selected index, based on mouse movement.
     * @param isSelected   True if selected entry of JList.
     * @param cellHasFocus Indicates if this cell has focus
     * @return Reference to this rendering component.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // This one label is reused for every cell, so text, colors and font are set again on each
        // call.
        setText(getDisplayStr(value));

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        setFont(SharedConstants.LABEL_FONT);

        return this;
    }

    /**
     * Gets the text description for the rendered label.
     * 
     * @param value An Object representing the value.
     * @return The label string.
     */
    private String getDisplayStr(Object value) {
        if (value instanceof DCAModel) {
            DCAModel selectedModel = (DCAModel) value;
            StringBuffer buffer = new StringBuffer();
            buffer.append(selectedModel.getModelDesc());
            // In the Eclipse environment the type and model id are appended, giving "Desc (Type -
            // Id)".
            if (ApplLog.isEClipseEnv()) {
                buffer.append(" (").append(selectedModel.getTypeDesc()).append(" - ")
                        .append(selectedModel.getModelId()).append(")");
            }
            return buffer.toString();

        }

        return value == null ? "" : value.toString();
    }
}
