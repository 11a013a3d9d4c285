package com.syberex.ui.fw;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.text.Position;

/**
 * BaseList.
 */
public class BaseList<T> extends JList<T> {


    /**
     * Instantiates a new base list.
     */
    public BaseList() {
    }

    /**
     * Instantiates a new base list.
     * 
     * @param listModel the list model.
     */
    public BaseList(ListModel<T> listModel) {
        super(listModel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNextMatch(String prefix, int startIndex, Position.Bias bias) {
        // Always -1, which turns off JList's type-ahead selection by typed prefix.
        return -1;
    }

}
