package com.syberex.ui.fw;

/**
 * Told when a hint is chosen from the list of a BaseListDataIntelliHints.
 */
public interface ListHintSelectionListener {

    /**
     * @param event carries the chosen hint, which may be null.
     */
    void selectedItem(ListHintSelectionEvent event);
}
