/*
 * Column model for 360 order entry. Right after the base model is built, it hides the columns that
 * the current customer's sales info and the local settings do not call for. Those are the two
 * additional price columns, Price and List. Each check reads the customer profile or the local
 * properties at the time the model is constructed.
 */
package com.syberex.ui.dial.pna360.order;

import com.syberex.dca.SalesInfo;
import com.syberex.ui.dial.table.OrdeEntryTableColumnModel;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.StringUtil;

import javax.swing.table.TableColumnModel;

public class PnA360OrderEntryTableColumnModel extends OrdeEntryTableColumnModel {

    public PnA360OrderEntryTableColumnModel() {
        super();
        // Runs after super() so that the base model is set up before columns are hidden by name.
        // Both constructors follow this same order.
        hideColumns();
    }

    public PnA360OrderEntryTableColumnModel(TableColumnModel tcm) {
        super(tcm);
        hideColumns();
    }

    private void hideColumns() {
        // The additional price columns are hidden when there is no sales info, or when that
        // price's value is empty.
        if (!hasAddtionalPrice1()) {
            hideColumn("AdditionalPrice1");
        }

        if (!hasAddtionalPrice2()) {
            hideColumn("AdditionalPrice2");
        }

        // Price is hidden whenever the local property Menu.ShowPrice does not read as true.
        if (!(LocalSettings.getInstance().getProperties().getBooleanVal("Menu.ShowPrice"))) {
            hideColumn("Price");
        }

        SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
        if ((salesInfo != null) && (salesInfo.isHideListPrice())) {
            // Hide the list price column when the sales info asks for it
            hideColumn("List");
        }
    }

    private boolean hasAddtionalPrice1() {
        SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();

        // Without sales info there is nothing to show, so both additional price checks return
        // false.
        if (salesInfo != null) {
            return !StringUtil.isEmpty(salesInfo.getAdditionalPrice1());
        }

        return false;
    }

    private boolean hasAddtionalPrice2() {
        SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();

        if (salesInfo != null) {
            return !StringUtil.isEmpty(salesInfo.getAdditionalPrice2());
        }

        return false;
    }
}
