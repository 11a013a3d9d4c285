/*
 * Stand-in for com.jidesoft.combobox.ListComboBoxSearchable of JIDE's commercial packages (not in
 * jide-oss): a jide-oss Searchable over the entries of a ListComboBox, so typing on the combo selects
 * the first entry whose text matches.
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.Searchable;

public class ListComboBoxSearchable extends Searchable {

    public ListComboBoxSearchable(ListComboBox listComboBox) {
        super(listComboBox);
    }

    private ListComboBox getComboBox() {
        return (ListComboBox) _component;
    }

    protected int getSelectedIndex() {
        Object selected = getComboBox().getSelectedItem();
        for (int i = 0; i < getElementCount(); i++) {
            Object element = getElementAt(i);
            if (element == null ? selected == null : element.equals(selected)) {
                return i;
            }
        }
        return -1;
    }

    protected void setSelectedIndex(int index, boolean incremental) {
        if (index >= 0 && index < getElementCount()) {
            getComboBox().setSelectedItem(getElementAt(index));
        }
    }

    protected int getElementCount() {
        return getComboBox().getModel().getSize();
    }

    protected Object getElementAt(int index) {
        return getComboBox().getModel().getElementAt(index);
    }

    protected String convertElementToString(Object element) {
        return getComboBox().convertElementToString(element);
    }
}
