/*
 * Stand-in for com.jidesoft.combobox.AbstractComboBox of JIDE's commercial packages (not in jide-oss), on
 * plain Swing: a text field showing the selected item and an arrow button that opens a popup, whose
 * content each subclass builds (a list, a tree, a month calendar). It sends ItemEvents and ActionEvents
 * when the selection changes and forwards the popup's PopupMenuEvents. When it is not editable the combo
 * itself takes the keyboard focus (so a Searchable on it gets the typed keys); when editable the text
 * field does, and key listeners and focus requests on the combo reach the text field.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;

public abstract class AbstractComboBox extends JPanel implements PopupMenuListener, ItemSelectable {

    /** Holds the popup's content while the popup is open; subclasses may size it. */
    protected JPanel _popupPanel;

    private final JTextField field;
    private final AbstractButton button;
    private final JPopupMenu popup;
    private final ComboBoxEditor editor;
    private Object selectedItem;
    private boolean editable = true;
    /** When the popup last closed; a press on the arrow button closes it and must not reopen it. */
    private long popupHiddenAt;

    protected AbstractComboBox() {
        super(new BorderLayout());
        setBorder(UIManager.getBorder("TextField.border"));
        field = new JTextField();
        field.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        button = createButtonComponent();
        button.setFocusable(false);
        add(field, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
        _popupPanel = new JPanel(new BorderLayout());
        popup = new JPopupMenu();
        popup.setLayout(new BorderLayout());
        popup.add(_popupPanel, BorderLayout.CENTER);
        popup.addPopupMenuListener(this);
        editor = new ComboBoxEditor() {
            public Component getEditorComponent() {
                return field;
            }

            public void setItem(Object anObject) {
                field.setText(convertElementToString(anObject));
            }

            public Object getItem() {
                return field.getText();
            }

            public void selectAll() {
                field.selectAll();
            }

            public void addActionListener(ActionListener l) {
                field.addActionListener(l);
            }

            public void removeActionListener(ActionListener l) {
                field.removeActionListener(l);
            }
        };
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                togglePopupUnlessJustClosed();
            }
        });
        field.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (!editable && isEnabled()) {
                    requestFocus();
                    togglePopupUnlessJustClosed();
                }
            }
        });
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (editable) {
                    commitText(field.getText());
                }
            }
        });
        field.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent e) {
                if (editable) {
                    commitText(field.getText());
                }
            }
        });
        KeyStroke down = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_DOWN_MASK);
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(down, "togglePopup");
        getInputMap(WHEN_FOCUSED).put(down, "togglePopup");
        getActionMap().put("togglePopup", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                togglePopup();
            }
        });
        setEditable(true);
    }

    /**
     * The arrow button; by default the one createDefaultButton makes.
     */
    public AbstractButton createButtonComponent() {
        return createDefaultButton();
    }

    protected AbstractButton createDefaultButton() {
        return new BasicArrowButton(BasicArrowButton.SOUTH);
    }

    /**
     * Builds the popup's content; called each time the popup opens.
     */
    abstract JComponent createPopupComponent();

    /**
     * Takes text typed into the editable field; by default the text is the item.
     */
    void commitText(String text) {
        setSelectedItem(text);
    }

    /**
     * The text shown for an item.
     */
    protected String convertElementToString(Object item) {
        return item == null ? "" : item.toString();
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    /**
     * Selects the item, shows its text, and when it differs from the item before sends a DESELECTED
     * and a SELECTED ItemEvent and then an ActionEvent.
     */
    public void setSelectedItem(Object item) {
        Object old = selectedItem;
        selectedItem = item;
        editor.setItem(item);
        boolean changed = old == null ? item != null : !old.equals(item);
        if (!changed) {
            return;
        }
        if (old != null) {
            fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, old, ItemEvent.DESELECTED));
        }
        if (item != null) {
            fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
        }
        ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "comboBoxChanged");
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(ae);
        }
    }

    public Object[] getSelectedObjects() {
        return selectedItem == null ? new Object[0] : new Object[] {selectedItem};
    }

    private void fireItemEvent(ItemEvent e) {
        for (ItemListener l : listenerList.getListeners(ItemListener.class)) {
            l.itemStateChanged(e);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        field.setEditable(editable);
        field.setFocusable(editable);
        setFocusable(!editable);
    }

    public ComboBoxEditor getEditor() {
        return editor;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
        button.setEnabled(enabled);
        if (!enabled) {
            popup.setVisible(false);
        }
    }

    public void setBackground(Color bg) {
        super.setBackground(bg);
        if (field != null) {
            field.setBackground(bg);
        }
    }

    /**
     * Key listeners also hear the keys typed into the text field.
     */
    public synchronized void addKeyListener(KeyListener l) {
        super.addKeyListener(l);
        if (field != null) {
            field.addKeyListener(l);
        }
    }

    public synchronized void removeKeyListener(KeyListener l) {
        super.removeKeyListener(l);
        if (field != null) {
            field.removeKeyListener(l);
        }
    }

    public void requestFocus() {
        if (editable) {
            field.requestFocus();
        } else {
            super.requestFocus();
        }
    }

    public boolean requestFocusInWindow() {
        return editable ? field.requestFocusInWindow() : super.requestFocusInWindow();
    }

    /**
     * Sizes the text field to show this item's text.
     */
    public void setPrototypeDisplayValue(Object prototype) {
        String text = convertElementToString(prototype);
        field.setColumns(Math.max(1, text.length()));
        revalidate();
    }

    public void addItemListener(ItemListener l) {
        listenerList.add(ItemListener.class, l);
    }

    public void removeItemListener(ItemListener l) {
        listenerList.remove(ItemListener.class, l);
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void addPopupMenuListener(PopupMenuListener l) {
        listenerList.add(PopupMenuListener.class, l);
    }

    public void removePopupMenuListener(PopupMenuListener l) {
        listenerList.remove(PopupMenuListener.class, l);
    }

    boolean isPopupVisible() {
        return popup.isVisible();
    }

    private void togglePopupUnlessJustClosed() {
        if (System.currentTimeMillis() - popupHiddenAt > 250) {
            togglePopup();
        }
    }

    void togglePopup() {
        if (popup.isVisible()) {
            hidePopup();
        } else {
            showPopup();
        }
    }

    void showPopup() {
        if (!isEnabled() || !isShowing()) {
            return;
        }
        _popupPanel.removeAll();
        _popupPanel.add(createPopupComponent(), BorderLayout.CENTER);
        _popupPanel.setPreferredSize(null);
        Dimension d = _popupPanel.getPreferredSize();
        _popupPanel.setPreferredSize(new Dimension(Math.max(getWidth(), d.width), Math.min(d.height, 300)));
        popup.show(this, 0, getHeight());
    }

    void hidePopup() {
        popup.setVisible(false);
    }

    /**
     * Re-lays out the open popup after its content changed size.
     */
    void packPopup() {
        if (popup.isVisible()) {
            popup.pack();
        }
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        for (PopupMenuListener l : listenerList.getListeners(PopupMenuListener.class)) {
            l.popupMenuWillBecomeVisible(e);
        }
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        popupHiddenAt = System.currentTimeMillis();
        for (PopupMenuListener l : listenerList.getListeners(PopupMenuListener.class)) {
            l.popupMenuWillBecomeInvisible(e);
        }
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        for (PopupMenuListener l : listenerList.getListeners(PopupMenuListener.class)) {
            l.popupMenuCanceled(e);
        }
    }
}
