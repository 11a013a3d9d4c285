package com.syberex.ui.dial;

import com.syberex.ui.shared.event.SetBuyersGuideAppEvent;
import com.syberex.ui.shared.framecatalog.BuyersGuideData;
import com.syberex.ui.shared.framecatalog.buyersguide.BuyersGuidePanel;

import javax.swing.JDialog;

/**
 * BuyersGuidePanel subclass that passes product quote requests to the PnA panel
 */
public class PnABuyersGuidePanel extends BuyersGuidePanel
{
	public PnABuyersGuidePanel(JDialog dialog, BuyersGuideData guideData, PanelPnAOrder panelPnA)
	{
		super(dialog, guideData);
		// panelPnA must be non-null here, since getFrameCatalog is called on it at once.
		this.panelPnAOrder = panelPnA;

		// set the frame catalog for use by the search functionality
		this.setFrameCatalog(this.panelPnAOrder.getFrameCatalog());
	}

	protected void requestProductQuote(SetBuyersGuideAppEvent setAppEvent)
	{
		// Once setPanelPnAOrder has cleared the panel, quote requests are silently dropped.
		if(this.panelPnAOrder != null)
		{
			this.panelPnAOrder.handleBuyersGuideSetApplication(setAppEvent);
		}
	}

	public void setPanelPnAOrder(PanelPnAOrder panelPnAOrder)
	{
		this.panelPnAOrder = panelPnAOrder;
	}

    private PanelPnAOrder panelPnAOrder;

}
