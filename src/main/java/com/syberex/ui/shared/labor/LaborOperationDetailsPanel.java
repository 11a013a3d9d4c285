/*
 * Holds a single labor operation tile in a zero-inset fill layout, created in the constructor, and
 * passes checkbox selection through to it.
 */
package com.syberex.ui.shared.labor;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
class LaborOperationDetailsPanel extends JPanel {
    private LaborOperationContentPanel laborOperationContentPanel;
    private LaborOperation laborOperation;
    private LaborOperationTile laborOperationTile;

    public LaborOperationDetailsPanel(LaborOperationContentPanel laborOperationContentPanel,
            LaborOperation laborOperation) {
        this.laborOperationContentPanel = laborOperationContentPanel;
        this.laborOperation = laborOperation;
        construct();

    }

    private void construct() {
        setLayout(new MigLayout("insets 0 0 0 0, fill", "[]",""));
        laborOperationTile = new LaborOperationTile(laborOperationContentPanel,laborOperation);
        add(laborOperationTile, "aligny top, wrap, growx");
    }

    /**
     * The tile is always present here, because the constructor creates it.
     */
    public void setSelectLaborCheckbox(boolean setIt) {
        laborOperationTile.setSelectLaborCheckbox(setIt);
    }
   



}
