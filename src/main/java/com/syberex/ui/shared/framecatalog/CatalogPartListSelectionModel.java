package com.syberex.ui.shared.framecatalog;

import javax.swing.DefaultListSelectionModel;

/**
 * A selection model that properly handles the selection of items in the catalog parts list.
 * 
 * 
 */
public class CatalogPartListSelectionModel extends DefaultListSelectionModel {

    private BaseListModel partTypeListModel;

    /**
     * Create a new instance.
     * 
     * @param model
     *            The part list.
     */
    public CatalogPartListSelectionModel(BaseListModel model) {
        partTypeListModel = model;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.DefaultListSelectionModel#setSelectionInterval(int, int)
     */
    @Override
    public void setSelectionInterval(int index0, int index1) {
        // Only the anchor index0 is checked. A request whose anchor cannot be selected is dropped
        // silently, and index1 is passed through unchecked.
        if (!isSelecteable(index0)) {
            return;
        }
        super.setSelectionInterval(index0, index1);

    }

    private boolean isSelecteable(int index) {
        return partTypeListModel.isSelectable(index);
    }

}
