package com.syberex.ui.dial;

import com.syberex.ui.dial.request.QuickOrderProductQuoteRequest;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.util.StringUtil;

/**
 * This class holds data about the quote request state in the UI and the results of that request.
 */
public class QuickOrderQuoteStatus {

	/**
	 * Must not be null: getPreferredQuote, isQuoteReqError and isProcessed call it without a null
	 * check.
	 */
	private QuickOrderProductQuoteRequest quoteReq;
	private DIALPart part;
	private SharedProduct appProd;
	/**
	 * Stays null until setAddLineRequest is called, and isLineReqError and isProcessed treat null
	 * as no line request yet.
	 */
	private QuickAddLineRequest addLineReq;
	
	public QuickOrderQuoteStatus(QuickOrderProductQuoteRequest quoteReq, DIALPart part, SharedProduct appProd) {
		this.quoteReq = quoteReq;
		this.part = part;
		this.appProd = appProd;
	}

	/**
	 * For a subclass that holds its quote itself and overrides getPreferredQuote and
	 * isQuoteReqError, which read quoteReq here.
	 */
	protected QuickOrderQuoteStatus() {
	}

	public void setAddLineRequest(QuickAddLineRequest addLineReq) {
		this.addLineReq = addLineReq;
	}

	public QuickAddLineRequest getAddLineReq() {
		return addLineReq;
	}

	public QuickOrderProductQuoteRequest getQuoteReq() {
		return quoteReq;
	}

	public DIALPart getPart() {
		return part;
	}

	public SharedProduct getAppProd() {
		return appProd;
	}

	/**
	 * Gets a key representation of the quote request
	 * @return The AppID of the AppProduct, else the DIALPart ID or empty string
	 */
	public String getKey() {
		// A product key is its app ID but a part key is its category source ID, so the key matches
		// getProductID only for parts.
		if (appProd!=null) {
			return appProd.getAppID();
		} else if (part!=null) {
			return part.getCategorySourceID();
		} else {
			return "";
		}
	}
	
	/**
	 * Gets the product ID of the request; an AppProduct takes priority over a DIALPart
	 * @return the product ID, or empty string
	 */
	public String getProductID() {
		if (appProd!=null) {
			return appProd.getDisplayProductID();
		} else if (part!=null) {
			return part.getCategorySourceID();
		} else {
			return "";
		}
	}
	
	/**
	 * Gets the description of the request; an AppProduct takes priority over a DIALPart
	 * @return the description, or empty string
	 */
	public String getDesc() {
		if (appProd!=null) {
			return appProd.getFullPartDesc();
		} else if (part!=null) {
			return part.getDisplayDesc();
		} else {
			return "";
		}
	}
	
	/**
	 * Gets the preferred quote
	 */
	public AbstractProductQuote getPreferredQuote() {
		return quoteReq.getPreferredQuote();
	}
	
	/**
	 * Obtain an indicator if this request encountered an error.
	 * @return true, if there was an error; otherwise, false.
	 */
	public boolean isQuoteReqError() {
		// A request that returned no preferred quote counts as failed.
		return (quoteReq.getPreferredQuote() == null);
	}
	
	/**
	 * Obtain an indicator if this request encountered an error.
	 * @return true, if there was an error; otherwise, false.
	 */
	public boolean isLineReqError() {
		if (addLineReq != null) {
			return StringUtil.isNotEmpty(addLineReq.getErrorText());
		} else {
			return false;
		}
	}
	
	/**
	 * Obtain an indicator if this request is finished.
	 * @return true, if processing is complete and no addtl actions should be performed, otherwise, false.
	 */
	public boolean isProcessed() {
		// Once a line request exists, its processed flag alone decides the result, even if the
		// quote failed. Without one, a failed quote ends processing because there is nothing to
		// add.
		if (addLineReq != null) {
			return addLineReq.isOrderLineProcessed();
		}
		if (isQuoteReqError()) {
			return true;
		}
		return false;
	}


}
