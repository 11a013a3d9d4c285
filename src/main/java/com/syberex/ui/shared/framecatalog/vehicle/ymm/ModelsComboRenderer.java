/*
 * Renders each entry of the models combo list as a left-aligned label, using the list's selection
 * colors and the shared label font. A DCAModel shows its description, plus its type and id when
 * ApplLog reports the Eclipse environment. Any other value shows its toString.
 */
package com.syberex.ui.shared.framecatalog.vehicle.ymm;

import com.syberex.dca.igcatalog.DCAModel;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.SharedConstants;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * One label instance is returned for every cell, so each call must set its text, colors and font
 * again.
 */
class ModelsComboRenderer extends JLabel
    implements ListCellRenderer
{
    public ModelsComboRenderer() {
        // Opaque is required so the background color set for each cell is painted.
        setOpaque(true);
        setHorizontalAlignment(SwingConstants.LEFT);
        setVerticalAlignment(SwingConstants.CENTER);
    }

    public Component getListCellRendererComponent(JList list,
                                                  Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus)
    {
        setText(getDisplayStr(value));
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        setFont(SharedConstants.LABEL_FONT);
        return this;
    }

    private String getDisplayStr(Object value) {
        if (value instanceof DCAModel) {
            StringBuffer displayStrBuf = new StringBuffer();
            DCAModel model = (DCAModel) value;
            displayStrBuf.append(model.getModelDesc());
            // Show model summary in EClipse only.
            if(ApplLog.isEClipseEnv()) {
                // Example: a model with description D, type T and id 7 displays as "D (T - 7)".
                displayStrBuf.append(" (").append(model.getTypeDesc())
                    .append(" - ").append(model.getModelId()).append(')');
            } 

            return displayStrBuf.toString();
        }
        return value.toString();
    }
}
