/*
 * Stand-in for com.jidesoft.grid.ContextSensitiveTableModel of JIDE's commercial packages (not in
 * jide-oss): a table model that tells, per cell, which converter (for text), which editor and which cell
 * class the stand-in tables use.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

public interface ContextSensitiveTableModel {

    ConverterContext getConverterContextAt(int row, int column);

    EditorContext getEditorContextAt(int row, int column);

    Class<?> getCellClassAt(int row, int column);
}
