/*
 * Stand-in for com.jidesoft.grid.CellRendererManager of JIDE's commercial packages (not in jide-oss): the
 * global registry of cell renderers by cell class that the stand-in tables consult before their own
 * defaults.
 */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

public final class CellRendererManager {

    private static final Map<Class<?>, TableCellRenderer> RENDERERS = new HashMap<Class<?>, TableCellRenderer>();

    private CellRendererManager() {
    }

    /**
     * Registers the renderer for cells of the class and its subclasses, replacing any earlier one.
     */
    public static synchronized void registerRenderer(Class<?> type, TableCellRenderer renderer) {
        RENDERERS.put(type, renderer);
    }

    /**
     * The renderer registered for the class or its nearest superclass below Object; null when none.
     */
    static synchronized TableCellRenderer getRenderer(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            TableCellRenderer r = RENDERERS.get(c);
            if (r != null) {
                return r;
            }
        }
        return null;
    }
}
