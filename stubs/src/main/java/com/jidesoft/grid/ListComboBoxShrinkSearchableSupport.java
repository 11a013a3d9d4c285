/*
 * Stand-in for com.jidesoft.grid.ListComboBoxShrinkSearchableSupport of JIDE's commercial packages (not
 * in jide-oss): while the user types into a Searchable on a ListComboBox, the combo's popup shows only the
 * entries whose text matches (from the start or anywhere, with or without case, as the Searchable is
 * set); when the search ends it shows all entries again.
 */
package com.jidesoft.grid;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.event.SearchableEvent;
import com.jidesoft.swing.event.SearchableListener;

public class ListComboBoxShrinkSearchableSupport {

    private final Searchable searchable;

    public ListComboBoxShrinkSearchableSupport(Searchable searchable) {
        this.searchable = searchable;
        searchable.addSearchableListener(new SearchableListener() {
            public void searchableEventFired(SearchableEvent e) {
                if (e.getID() == SearchableEvent.SEARCHABLE_END) {
                    shrink(null);
                } else if (e.getID() == SearchableEvent.SEARCHABLE_CHANGE || e.getID() == SearchableEvent.SEARCHABLE_MATCH
                        || e.getID() == SearchableEvent.SEARCHABLE_NOMATCH) {
                    shrink(e.getSearchingText());
                }
            }
        });
    }

    private void shrink(String text) {
        if (!(searchable.getComponent() instanceof ListComboBox)) {
            return;
        }
        ListComboBox combo = (ListComboBox) searchable.getComponent();
        if (text == null || text.length() == 0) {
            combo.showEntries(null);
            return;
        }
        String wanted = searchable.isCaseSensitive() ? text : text.toLowerCase();
        ComboBoxModel model = combo.getModel();
        DefaultListModel<Object> entries = new DefaultListModel<Object>();
        for (int i = 0; i < model.getSize(); i++) {
            Object element = model.getElementAt(i);
            String s = searchable.convertToString(element);
            if (s == null) {
                continue;
            }
            s = searchable.isCaseSensitive() ? s : s.toLowerCase();
            if (searchable.isFromStart() ? s.startsWith(wanted) : s.contains(wanted)) {
                entries.addElement(element);
            }
        }
        combo.showEntries(entries);
    }
}
