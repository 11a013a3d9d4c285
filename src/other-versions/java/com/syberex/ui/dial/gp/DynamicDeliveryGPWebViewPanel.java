package com.syberex.ui.dial.gp;

import com.syberex.ui.dial.AbstractProductQuote;

import org.w3c.dom.Node;

/**
 * GPWebViewPanel that dynamically updates the delivery date label with each quote
 */
public class DynamicDeliveryGPWebViewPanel extends GPWebViewPanel
{

	public DynamicDeliveryGPWebViewPanel(String name, boolean immediate)
	{
		super(name, immediate);
	}

	/**
	 * The base update runs first, then the delivery label is refreshed only for quotes with a
	 * dynamic cutoff.
	 */
	@Override
	protected void updateViewWithQuote(AbstractProductQuote pq, Node node)
	{
		super.updateViewWithQuote(pq, node);

		// quotes with a dynamic cutoff get their delivery label updated
        if (isAllowedToUpdateDelivery(pq))
        {
            GPDocumentUtil.setDeliveryLabel(node);
        }
	}

    /**
     * Identifies the quotes that require a dynamic cutoff.
     */
	private boolean isAllowedToUpdateDelivery(AbstractProductQuote pq)
	{
	    // pq must be non-null here, since isDynamicCutoff is called on it directly.
	    return pq.isDynamicCutoff();
	}

}
