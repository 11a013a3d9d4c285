package com.syberex.ui.dial.request;

import com.syberex.dca.request.ProductBrandNotesRequest;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.event.ProductNotesCompletedEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.SharedConstants;

/**
 * Class that gets all product brand notes and sets the
 * brand notes and brand description in the ProductQuote object,
 * fires a ProductNotesCompletedEvent upon completion.
 * 
 * Usage:
 * 		send this request, listening for a ProductNotesCompletedEvent from this object
 * 
 * @see com.syberex.ui.dial.event.ProductNotesCompletedEvent
 * 
 */
public class MarketingProductBrandNotesRequest extends ProductBrandNotesRequest {

	private AbstractProductQuote pq;

	public MarketingProductBrandNotesRequest(AbstractProductQuote pq) {
		super(SharedConstants.getServer());
		// The untrimmed product is sent, so any padding in it reaches the request field.
		super.setFieldData("Product", pq.getUntrimmedProduct());
		super.setFieldData("Brand", pq.getBrand());
		// "Y" asks for the marketing description that getProductMarketingNotes reads back.
		super.setFieldData("IncludeMarketingDesc", "Y");
		this.pq = pq;
	}
	
	
	public void handleError(String msg) {
		logger.error(msg);
	}
	
    
    public String statusMessage() {
        return "Getting Product Notes";
    }
    
    
    protected void handleComplete() {
    	// A cancelled or failed request posts no event, so listeners waiting for one get nothing.
    	if (isCancel() || isError())
            return;
    	
    	if (pq != null) {
    		String productNotesAndBrandDescription = getProductNotes();
    		pq.setProductNotes(productNotesAndBrandDescription);
    		
    		String productMarketingNotes = getProductMarketingNotes();
    		pq.setProductDetailsNotes(productMarketingNotes);
    	}
    	// The event is posted even when pq is null.
    	ProductNotesCompletedEvent ev = new ProductNotesCompletedEvent(this, pq);
		EventManager.getInstance().post(ev);
    }

	@Override
	protected boolean isLoggable() {
		// This request is excluded from request logging.
		return false;
	}
}
