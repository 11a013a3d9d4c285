/*
 * Stand-in for com.jidesoft.grid.EditorContext of JIDE's commercial packages (not in jide-oss): the name
 * under which a cell editor is registered in CellEditorManager. Contexts with the same name are equal.
 */
package com.jidesoft.grid;

public class EditorContext {

    private final String name;

    public EditorContext(String name) {
        this.name = name;
    }

    public boolean equals(Object o) {
        return o instanceof EditorContext && name.equals(((EditorContext) o).name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
