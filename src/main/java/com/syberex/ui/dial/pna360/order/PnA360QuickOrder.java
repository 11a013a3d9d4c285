/*
 * Quick order for the 360 flow, built from the quotes and quantities picked in the additional
 * warehouse availability panel. The constructor turns those picks into a map of statuses keyed per
 * quote, then creates the order and adds lines. updateOrderQty copies the picked quantity into a
 * quote's request data, and createAddLineRequest reads it back when building the order line. Order
 * entry panels for received orders use the 360 panel.
 */
package com.syberex.ui.dial.pna360.order;

import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.AddOrderLineData;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.PnA360QuickOrderQuoteStatus;
import com.syberex.ui.dial.QuickOrder;
import com.syberex.ui.dial.QuickOrderQuoteStatus;
import com.syberex.ui.dial.pna360.AddtionalWarehouseAvailPanel;
import com.syberex.ui.dial.request.CreateOrderEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PnA360QuickOrder extends QuickOrder {
    private List<AddtionalWarehouseAvailPanel.SelectedProductQuoteQuantity> quotes;

    public PnA360QuickOrder(PanelPnAOrder panelPnAOrder, FrameCatalog frameCatalog,
                     String orderType, List<AddtionalWarehouseAvailPanel.SelectedProductQuoteQuantity> quotes) {
        super(panelPnAOrder, frameCatalog, orderType);

        // quotes must be set before createQuoteRequestList runs, because that method iterates it.
        // The map is stored in quickReqStatus before createOrderAndAddLines, so it is in place for
        // updateOrderQty, which reads it.
        this.quotes = quotes;
        this.quickReqStatus = createQuoteRequestList();

        createOrderAndAddLines();
    }

    @Override
    protected Map<String, QuickOrderQuoteStatus> createQuoteRequestList() {
        // LinkedHashMap keeps the pick order. A later pick with the same key replaces the earlier
        // status but keeps its position in the map.
        Map<String, QuickOrderQuoteStatus> reqList = new LinkedHashMap<String, QuickOrderQuoteStatus>();

        for(AddtionalWarehouseAvailPanel.SelectedProductQuoteQuantity quote: quotes) {
            PnA360QuickOrderQuoteStatus quoteStatus = new PnA360QuickOrderQuoteStatus(quote);
            reqList.put(quoteStatus.getKey(), quoteStatus);
        }

        return reqList;
    }

    @Override
    protected void createPanelOrderEntryForOrderReceived(CreateOrderEvent evt) {
        // Uses the 360 panel, so the received order's table gets the 360 column model, with the
        // order number as header.
        pnlOE = new com.syberex.ui.dial.pna360.order.PnA360PanelOrderEntry(frameDIAL, tempPnAPanel, evt.getData(), evt.getOrder().getOrderNumber());
    }

    /*
     * The quote might be duplicated with different qty. Update the quote table with correct order qty
     */
    @Override
    protected void updateOrderQty(AbstractProductQuote quote) {
        // For example, product A100, brand XY and warehouse 02 give the key "A100-XY-02". The
        // lookup finds a status only when the status key was built in this same form.
        String key = String.format("%s-%s-%s",
                                   quote.getProduct(), quote.getBrand(), quote.getWhse());

        PnA360QuickOrderQuoteStatus reqStat =
            (PnA360QuickOrderQuoteStatus)quickReqStatus.get(key);

        // A quote with no matching status is ordered with quantity 1.
        int orderQty = 1;
        if (reqStat != null) {
            orderQty = reqStat.getOrderQty();
        }

        quote.getReqReadyData().setQtyRequested("" + orderQty);
    }

    @Override
    protected AddOrderLineData createAddLineRequest(AbstractProductQuote quote) {
        // Reads the requested quantity, which updateOrderQty stores as text in the quote's request
        // data.
        int orderQty = quote.getQtyRequested();

        quote.getSellIncIntVal();

        return createAddOrderLineData(quote, orderQty);
    }
}
