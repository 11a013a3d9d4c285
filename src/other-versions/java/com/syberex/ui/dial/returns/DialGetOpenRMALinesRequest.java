/*
 * Loads the open RMA lines into the outstanding-returns table and refreshes its panel. Each
 * ACR0035 record is appended as a DIALReturn in the order received. The model is not cleared
 * first, so any rows already present remain and are counted in the total shown. The table is then
 * sorted on the RMA column, and thumbnails are requested for the rows. Errors appear in a message
 * dialog.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.Server;
import com.syberex.dca.request.ACR0035;
import com.syberex.dca.returns.GetOpenRMALinesRequest;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelNavBar;

import javax.swing.JOptionPane;

public class DialGetOpenRMALinesRequest extends GetOpenRMALinesRequest {
    private OutstandingReturnsModel outstandingReturnsModel;

    public DialGetOpenRMALinesRequest(Server server,
            OutstandingReturnsModel outstandingReturnsModel) {
        super(server);

        this.outstandingReturnsModel = outstandingReturnsModel;
    }

    protected void handleError(String errMsg) {
        JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(),
                errMsg);
    }

    protected void handleComplete() {
        for (ACR0035 r : dataList) {
            DIALReturn authorizedReturn = new DIALReturn(r);
            outstandingReturnsModel.appendToModel(authorizedReturn);
        }

        AuthorizedReturnsPanel panelOutStandingReturns = 
            PanelNavBar.getPanelReturns().getPanelOutStandingReturns();
        panelOutStandingReturns.setTotalNumberReturnsText(String
                .valueOf(outstandingReturnsModel.getRowCount()));
        panelOutStandingReturns.sortTable(
            OutstandingReturnsModel.RMA_COL_INDEX, 1);

        panelOutStandingReturns.updateThumbnailIcons();
    }
}
