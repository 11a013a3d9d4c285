/*
 * Fetches quotes for a selected product on a background SwingWorker and then either opens an
 * AdditionalProductQuotesDialog with them or posts an AdditionalWarehouseProductQuoteResultEvent,
 * depending on a flag. The order panel is marked busy before the worker starts and cleared in
 * done, which runs after the background work completes. Quotes arrive through listener callbacks
 * into a list that is returned once send().waitUntilDone() returns. Failures in either phase are
 * logged, and the request phase still yields whatever was collected, possibly nothing.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.pna.AdditionalProductQuotesDialog;
import com.syberex.ui.dial.request.CTQ0212GetProductQuotesRequest;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.util.StringUtil;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.apache.commons.logging.Log;

public class AdditionalWarehouseQuotesHelper {
    private static Log logger = ApplLog.getLogger(AdditionalWarehouseQuotesHelper.class);

    /**
     * selectedPQ must not be null, because its brand, product and available quantity are read
     * inside the worker. isCreateNewAdditionalWarehouseDialog selects a new dialog over posting an
     * event.
     */
    public static void sendCTCTQ0212GetProductQuote(final PanelPnAOrder pnaOrderPanel, final AbstractProductQuote selectedPQ, final int reqQty, 
            final boolean isCalledFromViewMoreLink,final boolean isCreateNewAdditionalWarehouseDialog) {
        // Busy is set on the calling thread before the worker executes, and it is cleared only at
        // the end of done.
        pnaOrderPanel.setBusy(true);
        new AbstractSwingWorker<List<AbstractProductQuote>, Object>() {
            @Override
            protected List<AbstractProductQuote> doInBackground() throws Exception {
                // Filled by the response listener and returned only after waitUntilDone, so done
                // receives every quote that arrived before completion.
                final List<AbstractProductQuote> moreWarehouseQuotes = new ArrayList<AbstractProductQuote>();
                final String brandDesc = selectedPQ.getBrand();
                final String product = selectedPQ.getProduct();
                // With 4 available and 6 requested, the flag is QTY_GREATER_THAN_AVAIL and travels
                // with the request.
                AdditionalWarehouseQuotesFlagEnum produceQtyLessThanAvailable = AdditionalWarehouseQuotesFlagEnum.getAdditionalFlag(selectedPQ.getQtyAvailInt(), reqQty);
                CTQ0212GetProductQuotesRequest pqReq = new CTQ0212GetProductQuotesRequest(DialClientConstants.getServer(), product, brandDesc, Integer.toString(reqQty), produceQtyLessThanAvailable);
                pqReq.addResponseListener(new ProductQuoteRequestListener(){
                    public void productQuoteReceived(ProductQuoteRequestEvent evt) {
                        final AbstractProductQuote productQuote = evt.getProductQuote();
                        moreWarehouseQuotes.add(productQuote);
                    }

                    // Completion is detected by waitUntilDone rather than by this callback.
                    public void productQuoteComplete(EventObject evt) {
                    }
                });
                // Any failure while sending or waiting is logged, and the quotes gathered so far
                // are still returned.
                try {
                    pqReq.send().waitUntilDone();
                }
                catch (Throwable e){
                    logger.error("", e);
                }
                
                return moreWarehouseQuotes;
            }
            
            @Override
            protected void done() {
                try {
                    // get() returns the list built in doInBackground. The surrounding catch also
                    // covers exceptions thrown while opening the dialog or posting the event.
                    List<AbstractProductQuote> queoteQuotes = get();
                    if(isCreateNewAdditionalWarehouseDialog){
                        // The parent window is cast to Frame; a non-Frame parent throws
                        // ClassCastException, which the catch below logs.
                        showAddtionalQuotes((Frame)pnaOrderPanel.getParentWindow(), pnaOrderPanel, selectedPQ, queoteQuotes, reqQty,
                                isCalledFromViewMoreLink);
                    }
                    else{
                        // The worker itself is the event source, and listeners receive the same
                        // quotes, quote, quantity and link flag.
                        AdditionalWarehouseProductQuoteResultEvent event = new AdditionalWarehouseProductQuoteResultEvent(this, queoteQuotes, selectedPQ, reqQty, isCalledFromViewMoreLink);
                        EventManager.getInstance().post(event);
                    }
                }
                catch (Throwable e) {
                    logger.error("", e);
                }
                
                // Placed after the try/catch so the busy state is cleared on both success and
                // failure.
                pnaOrderPanel.setBusy(false);
            }
        }.execute();
    }
    
    private static void showAddtionalQuotes(Frame parentFrame, PanelPnAOrder pnaOrder, AbstractProductQuote selectedPQ, List<AbstractProductQuote> pqs,
            int requestedQty, boolean isCalledFromViewMoreLink){
        // Fixed dialog options: trading mode, disabled buttons included, availability legend
        // shown, and no vehicle.
        final boolean forTrading = true;
        final boolean includeDisabledButton = true;
        final int qty = requestedQty;
        final boolean showAvailabilityLegend = true;
        final DefaultVehicle vehicle = null;
        String category = selectedPQ.getDesc();
        String product = selectedPQ.getProduct().trim();
        String brandDisplayName = selectedPQ.getBrandDesc();
        String brand = selectedPQ.getBrand();
        // For the API catalog brand, a null display name is passed to the dialog.
        if (CatalogSource.API.getCatalogID().equals(brand)) {
            brandDisplayName = null;
        }

        // Falls back to the category description when the quote's description is empty.
        if (StringUtil.isEmpty(category)) {
            category = selectedPQ.getCategoryDescription();
        }

        final AdditionalProductQuotesDialog additionalQuotes = new AdditionalProductQuotesDialog(parentFrame, pnaOrder, selectedPQ, pqs,
                 forTrading, includeDisabledButton, qty, showAvailabilityLegend, vehicle, category, product, brandDisplayName, isCalledFromViewMoreLink);

        additionalQuotes.setVisible(true);
    }
}
