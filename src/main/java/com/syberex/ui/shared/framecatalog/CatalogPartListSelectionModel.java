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
        // A request whose anchor index0 or end index1 cannot be selected is dropped silently; in
        // single selection index1 is the row selected. Rows in between that cannot be selected
        // are taken out again, and the anchor and lead are put back where the range set them.
        if (!isSelecteable(index0) || !isSelecteable(index1)) {
            return;
        }
        super.setSelectionInterval(index0, index1);
        int anchor = getAnchorSelectionIndex();
        for (int i = Math.min(index0, index1) + 1; i < Math.max(index0, index1); i++) {
            if (isSelectedIndex(i) && !isSelecteable(i)) {
                removeSelectionInterval(i, i);
            }
        }
        setAnchorSelectionIndex(anchor);
        moveLeadSelectionIndex(index1);

    }

    private boolean isSelecteable(int index) {
        return partTypeListModel.isSelectable(index);
    }

}
