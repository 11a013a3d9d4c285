package com.syberex.ui.dial;

import javax.swing.DefaultListSelectionModel;

/**
 * Disable selection for the list.
 *
 */
class NotSelectableSelectionModel extends DefaultListSelectionModel {

    /**
     * Only this query is overridden, so the list never draws a row as selected. The other
     * selection-model methods keep their default behaviour.
     */
    public boolean isSelectedIndex(int index) {
        return false;
    }
}
