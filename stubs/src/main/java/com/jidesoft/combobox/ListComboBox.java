/*
 * Stand-in for com.jidesoft.combobox.ListComboBox of JIDE's commercial packages (not in jide-oss), on
 * plain Swing: an AbstractComboBox whose popup is a JList over a ComboBoxModel. Clicking an entry, or
 * Enter on it, selects it and closes the popup; showEntries lets the popup show only some entries.
 */
package com.jidesoft.combobox;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class ListComboBox extends AbstractComboBox {

    private ComboBoxModel model = new DefaultComboBoxModel();
    private final JList list = new JList();

    public ListComboBox() {
        super();
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setFocusable(false);
        list.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                int index = list.locationToIndex(e.getPoint());
                if (index >= 0 && list.getCellBounds(index, index).contains(e.getPoint())) {
                    pick(list.getModel().getElementAt(index));
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && isPopupVisible() && list.getSelectedValue() != null) {
                    pick(list.getSelectedValue());
                }
            }
        });
        setModel(model);
    }

    private void pick(Object item) {
        setSelectedItem(item);
        hidePopup();
    }

    public ComboBoxModel getModel() {
        return model;
    }

    /**
     * Shows the new model; its selected item becomes the combo's selection.
     */
    public void setModel(ComboBoxModel model) {
        this.model = model;
        list.setModel(model);
        setSelectedItem(model.getSelectedItem());
    }

    public void setSelectedItem(Object item) {
        if (model != null) {
            model.setSelectedItem(item);
        }
        list.setSelectedValue(item, true);
        super.setSelectedItem(item);
    }

    /**
     * Shows only these entries in the popup (opening it), or all the model's entries when null.
     */
    public void showEntries(ListModel entries) {
        list.setModel(entries == null ? model : entries);
        Object selected = getSelectedItem();
        list.setSelectedValue(selected, true);
        if (list.getSelectedIndex() < 0 && list.getModel().getSize() > 0) {
            list.setSelectedIndex(0);
        }
        if (entries != null && !isPopupVisible()) {
            showPopup();
        } else {
            packPopup();
        }
    }

    JComponent createPopupComponent() {
        list.setSelectedValue(getSelectedItem(), true);
        list.setVisibleRowCount(Math.min(10, Math.max(1, list.getModel().getSize())));
        return new JScrollPane(list);
    }
}
