/*
 * Stand-in for com.jidesoft.grid.CellEditorManager of JIDE's commercial packages (not in jide-oss): the
 * global registry of cell editors by cell class and EditorContext that the stand-in tables consult. A new
 * editor is made for each use, so tables never share one.
 */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.table.TableCellEditor;

public final class CellEditorManager {

    private static final Map<Class<?>, Map<EditorContext, Supplier<TableCellEditor>>> EDITORS =
            new HashMap<Class<?>, Map<EditorContext, Supplier<TableCellEditor>>>();

    private CellEditorManager() {
    }

    /**
     * Drops every registration and registers the default editors again: the check box editor for
     * Boolean cells under BooleanCheckBoxCellEditor.CONTEXT.
     */
    public static synchronized void initDefaultEditor() {
        EDITORS.clear();
        register(Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, new Supplier<TableCellEditor>() {
            public TableCellEditor get() {
                return new BooleanCheckBoxCellEditor();
            }
        });
    }

    private static void register(Class<?> type, EditorContext context, Supplier<TableCellEditor> factory) {
        Map<EditorContext, Supplier<TableCellEditor>> byContext = EDITORS.get(type);
        if (byContext == null) {
            byContext = new HashMap<EditorContext, Supplier<TableCellEditor>>();
            EDITORS.put(type, byContext);
        }
        byContext.put(context, factory);
    }

    /**
     * A new editor for the class (or its nearest registered superclass) under the context; null when
     * none is registered. The defaults are registered on first use.
     */
    static synchronized TableCellEditor getEditor(Class<?> type, EditorContext context) {
        if (EDITORS.isEmpty()) {
            initDefaultEditor();
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Map<EditorContext, Supplier<TableCellEditor>> byContext = EDITORS.get(c);
            if (byContext != null && byContext.containsKey(context)) {
                return byContext.get(context).get();
            }
        }
        return null;
    }
}
