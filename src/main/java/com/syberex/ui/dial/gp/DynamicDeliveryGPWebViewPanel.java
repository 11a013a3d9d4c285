/*
 * A GP web view panel that, after the base update fills the document from a quote, also sets the
 * delivery label in that document when the quote reports dynamic cutoff.
 */
package com.syberex.ui.dial.gp;

import com.syberex.ui.dial.AbstractProductQuote;

import org.w3c.dom.Node;

public class DynamicDeliveryGPWebViewPanel extends GPWebViewPanel {

	public DynamicDeliveryGPWebViewPanel(String initialURLPage, boolean showErrorPanel) {
		super(initialURLPage, showErrorPanel);
	}

	@Override
	protected void updateViewWithQuote(AbstractProductQuote quote, Node document)
	{
		super.updateViewWithQuote(quote, document);

		if (isAllowedToUpdateDelivery(quote))
		{
			GPDocumentUtil.setDeliveryLabel(document);
		}
	}

	/**
	 * The quote must not be null here; the result is true exactly when isDynamicCutoff is true.
	 */
	private boolean isAllowedToUpdateDelivery(final AbstractProductQuote quote)
	{
		boolean isAllowed = false;

		//only allowed if dynamic cutoff is enabled
		if (quote.isDynamicCutoff())
		{
			isAllowed = true;
		}

		return isAllowed;
	}
}
