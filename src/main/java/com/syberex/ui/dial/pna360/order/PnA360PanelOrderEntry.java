/*
 * Order entry panel for the 360 price and availability flow that swaps the table's column model.
 * It saves the table's current model in a static field on PanelPnAOrder. It then asks
 * TableModelManager for the order table's column model based on stock order eligibility, wraps
 * that model in the 360 order entry model, and installs the result.
 */
package com.syberex.ui.dial.pna360.order;

import com.syberex.ui.dial.PanelOrderEntry;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.table.TableModelManager;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.util.DIALTableColumnModel;

public class PnA360PanelOrderEntry extends PanelOrderEntry {

    public PnA360PanelOrderEntry(BaseFrame frame, PanelPnAOrder panelPnAOrder, String productOrderRow) {
        super(frame, panelPnAOrder, productOrderRow);
    }

    public PnA360PanelOrderEntry(BaseFrame frame, PanelPnAOrder panelPnAOrder, String productOrderRow, String headerNumber) {
        super(frame, panelPnAOrder, productOrderRow, headerNumber);
    }

    @Override
    protected void setOrderEntryColumnModel() {
        // Must run before setColumnModel. Afterwards, getColumnModel would return the new model
        // and the earlier one could not be saved.
        PanelPnAOrder.defaultPnATableColumnModel = orderEntryTable.getColumnModel();

        DIALTableColumnModel colModel = getColModel();

        tableColModel = TableModelManager.getInstance().getPnA360OrderEntryModel(colModel);
        // The wrapped model is kept in tableColModel and is also set on the table, so both refer
        // to the same instance.
        orderEntryTable.setColumnModel(tableColModel);
    }

    private DIALTableColumnModel getColModel() {
        // Stock order eligibility comes from the customer profile, and the second flag is always
        // false here.
        return retrieveModel(CustomerProfile.getInstance().isEligibleForStockOrders(), false);
    }

    private DIALTableColumnModel retrieveModel(boolean aStocEligibility, boolean showReq) {
        // Requests the model named "orderTable" for the given eligibility and flag, passing null
        // as the third argument.
        return
            TableModelManager.getInstance().getTableColumnModel(aStocEligibility,
                                                                showReq, null,
                                                                "orderTable");

    }
}
