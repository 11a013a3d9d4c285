package com.syberex.ui.fw;

import java.util.EventObject;

/**
 * The choice of a hint from the list of a BaseListDataIntelliHints.
 */
public class ListHintSelectionEvent extends EventObject {

    private final Object selectedItem;

    /**
     * @param source the hints that the choice was made in.
     * @param selectedItem the chosen hint, may be null.
     */
    public ListHintSelectionEvent(Object source, Object selectedItem) {
        super(source);
        this.selectedItem = selectedItem;
    }

    public Object getSelectedItem() {
        return selectedItem;
    }
}
