package com.syberex.ui.fw;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Combo box UI of the application's combo boxes. It gives access to the list of its popup, to
 * which the combo boxes add their own mouse and key handling.
 */
public class WPComboBoxUI extends BasicComboBoxUI {

    /**
     * @return the list shown in the popup; valid once the UI is installed on a combo box.
     */
    public JList getComboList() {
        return listBox;
    }

    /**
     * Takes this UI off its combo box, removing the listeners and the popup it installed there.
     * Does nothing once the UI is no longer installed.
     */
    public void dispose() {
        if (comboBox != null) {
            uninstallUI(comboBox);
        }
    }
}
