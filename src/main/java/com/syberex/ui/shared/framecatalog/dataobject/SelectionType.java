package com.syberex.ui.shared.framecatalog.dataobject;

/**
     * Selection states of a Part
     */
public enum SelectionType {

        /**
         * None is a real constant here, not the absence of a selection.
         */
        None,
        Selected,
        Unselected,
        Auto,
        Manual,
        KeyType;
}
