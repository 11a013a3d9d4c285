/*
 * Stand-in for com.jidesoft.grid.BooleanCheckBoxCellEditor of JIDE's commercial packages (not in
 * jide-oss): a check box editor for Boolean cells, registered in CellEditorManager under CONTEXT.
 */
package com.jidesoft.grid;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class BooleanCheckBoxCellEditor extends DefaultCellEditor {

    public static final EditorContext CONTEXT = new EditorContext("BooleanCheckBoxCellEditor");

    public BooleanCheckBoxCellEditor() {
        super(new JCheckBox());
        ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
    }
}
