/*
 * Mirrors property changes of one action onto one button or menu item. propertyChange matches each
 * event's property name against the action keys and passes the new value to the matching button
 * setter, and names it does not know are ignored. Text and icon changes follow how the button was
 * first built, so an icon-only button gets no text and a text-only button gets no icon.
 */
package com.syberex.ui.fw.action;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import java.awt.Color;

/**
 * Keeps a component built by a BaseAction in step with the action's later changes of state,
 * text, tooltip and icons.
 */
public class ActionChangeListener implements PropertyChangeListener {

    private BaseAction action;
    private AbstractButton button;

    public ActionChangeListener(BaseAction action, AbstractButton button) {
        this.action = action;
        this.button = button;
    }

    public AbstractButton getButton() {
        return button;
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        Object value = e.getNewValue();
        if (BaseAction.ENABLED.equals(name)) {
            // Any value other than Boolean.TRUE, a null new value included, disables the button.
            button.setEnabled(Boolean.TRUE.equals(value));
        } else if (Action.NAME.equals(name)) {
            // Icon-only buttons were built without text and stay without.
            String text = button.getText();
            if (text != null && text.length() > 0) {
                button.setText((String) value);
            }
        } else if (Action.SHORT_DESCRIPTION.equals(name)) {
            button.setToolTipText((String) value);
        } else if (Action.SMALL_ICON.equals(name)) {
            // Text-only buttons were built without an icon and stay without.
            String text = button.getText();
            // A button with null or empty text counts as icon-only and always takes the new icon.
            // A button with text takes it only when it already shows an icon.
            if (button.getIcon() != null || text == null || text.length() == 0) {
                button.setIcon((Icon) value);
            }
        } else if (BaseAction.ROLLOVER_ICON.equals(name)) {
            button.setRolloverIcon((Icon) value);
        } else if (BaseAction.DISABLE_ICON.equals(name)) {
            button.setDisabledIcon((Icon) value);
        } else if (BaseAction.SELECTED.equals(name)) {
            // As with enabled, anything but Boolean.TRUE clears the selection.
            button.setSelected(Boolean.TRUE.equals(value));
        } else if (Action.MNEMONIC_KEY.equals(name)) {
            // A value that is not an Integer, null included, leaves the current mnemonic as it is.
            if (value instanceof Integer) {
                button.setMnemonic(((Integer) value).intValue());
            }
        } else if (BaseAction.MNEMONIC_INDEX.equals(name)) {
            if (value instanceof Integer) {
                button.setDisplayedMnemonicIndex(((Integer) value).intValue());
            }
        } else if (Action.ACCELERATOR_KEY.equals(name)) {
            // Only menu items show an accelerator, so on a plain button this change is dropped.
            if (button instanceof JMenuItem) {
                ((JMenuItem) button).setAccelerator((KeyStroke) value);
            }
        } else if (BaseAction.BACKGROUND.equals(name)) {
            button.setBackground((Color) value);
        }
    }
}
