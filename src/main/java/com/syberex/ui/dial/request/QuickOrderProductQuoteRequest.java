/*
 * Specializes the product quote request for quick order entry. Each CTR0201 response becomes a
 * quote that is kept in qouteList. It is handled only if shouldHandleProductQuote passes it, which
 * limits it to performance quotes when performance is set. Once a quote event has been sent, later
 * responses are ignored. On completion, if nothing was handled, the first stored quote is handled
 * instead. A MarketingProductBrandNotesRequest for the preferred quote then runs as a background
 * task, and the complete event is sent.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Product;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.util.ExecutorsUtil;

import java.util.ArrayList;
import java.util.List;

public class QuickOrderProductQuoteRequest extends DialGetProductQuoteRequest {

  private boolean performance;
  private List<AbstractProductQuote> qouteList = new ArrayList<AbstractProductQuote>();
  private boolean handled = false;
  private AbstractProductQuote preferredQuote;

  public QuickOrderProductQuoteRequest(Server server, DefaultVehicle vehicle, Product product, String productID,
      String catalogID, String quantity, String orderNumber, boolean performance) {
    // The empty string fills the superclass argument between productID and catalogID.
    super(server, vehicle, product, productID, "", catalogID, quantity, orderNumber);
    this.performance = performance;
  }

  public QuickOrderProductQuoteRequest(Server server, DefaultVehicle vehicle, Product product, String productID,
      String catalogID, String quantity, String orderNumber, boolean performance,
      SharedProduct appProd) {
    super(server, vehicle, product, productID, "", catalogID, quantity, orderNumber);
    this.performance = performance;
    // With an appProd, its application and catalog IDs are applied after the superclass call, so
    // they override the catalogID passed in.
    if (appProd != null) {
      setApplicationID(appProd.getAppID());
      setCatalogID(appProd.getCatalogID());
      setAppReqProduct(appProd);
    }
  }

  protected boolean shouldHandleProductQuote(AbstractProductQuote pq) {
    if (performance) {
      return pq.isPerformance();
    } else {
      return true;
    }
  }

  protected void sendProductQuoteEvent(AbstractProductQuote pq) {
    super.sendProductQuoteEvent(pq);
    // Setting handled here is what makes handleCTR0201 drop later responses, and preferredQuote
    // keeps only the first quote whose event was sent.
    handled = true;
    if(preferredQuote == null) {
     preferredQuote = pq;
    }
  }

  // Only the first handled quote is processed; later responses are ignored
  protected void handleCTR0201(String responseText) {
    if (handled) {
      return;
    }

    AbstractProductQuote pq = super.createProductQuote(responseText);
    // Every quote is kept, even one that fails the filter, so getPreferredQuote can fall back to
    // it.
    qouteList.add(pq);
    if (shouldHandleProductQuote(pq)) {
      handleProductQuote(pq);
    }
  }

  protected void handleComplete() {
    // A cancelled or failed request sends neither the notes request nor the complete event.
    if (isCancel() || isError()) {
      logger.info("Request is cancelled " + this.getRequestData());
      return;
    }
    // Example: with performance set and two non-performance quotes received, nothing was handled,
    // so the first quote in qouteList is handled here despite failing the filter.
    if (!handled) {
      AbstractProductQuote pq = getPreferredQuote();
      if (pq != null) {
        handleProductQuote(pq);
      }
    }
    doGetProductNotes();
    sendProductQuoteCompleteEvent();
  }

  private void doGetProductNotes() {
    final AbstractProductQuote quote = getPreferredQuote();
    if (quote == null) {
      return;
    }
    // The notes request is sent off the calling thread, and a ServerException is only logged.
    Runnable run = new Runnable() {
      public void run() {
        MarketingProductBrandNotesRequest notesRequest = new MarketingProductBrandNotesRequest(quote);
        try {
          notesRequest.send();
        } catch (ServerException e) {
          logger.error("", e);
        }
      }
    };

    ExecutorsUtil.runTask(run);
  }

  public AbstractProductQuote getPreferredQuote() {
    if (preferredQuote != null) {
      return preferredQuote;
    }

    if (!qouteList.isEmpty()) {
      return qouteList.get(0);
    }
    return null;
  }

  /**
   * True as soon as any quote arrived, whether or not it passed the filter.
   */
  public boolean hasQuote() {
    return !qouteList.isEmpty();
  }

}
