/*
 * Intercepts hyperlinks activated in the PnA panel and turns price links into product quote
 * requests. The URL query is split into name/value pairs. When the "op" value is "price" in any
 * case, the part and promo values are passed to the order panel. Every other link goes to the
 * default handler, and a link with no URL is only logged.
 */
package com.syberex.ui.dial;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.fw.DefaultHyperLinkHandler;
import com.syberex.util.StringUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.HyperlinkEvent;

public class PnAHyperLinkHandler extends DefaultHyperLinkHandler 
{
	private static final String PARAM_DELIMITTER = "&";
	private static final String VAL_DELIMITTER = "=";  
	private static final String OP_KEY = "op";  
	private static final String PRICE_KEY = "price";  
	private static final String PART_KEY = "part";  
	private static final String PROMO_ID_KEY = "promo";  
	
	private PanelPnAOrder panelPnA;
	
	public PnAHyperLinkHandler(PanelPnAOrder panel)
	{
		super();
		this.panelPnA = panel;
		this.setContainerFrame(DialClientConstants.getFrameDIAL());
	}
	
	public void activateLink(HyperlinkEvent evt)
	{
		URL url = evt.getURL();
		if(url != null)
		{
			String query = url.getQuery();
			if(query != null)
			{
				Map params = this.parseQuery(query);
				// If "op" is missing, equalsIgnoreCase receives null and returns false, so the
				// link falls through to the default request.
				if(PRICE_KEY.equalsIgnoreCase((String)params.get(OP_KEY)))
				{
					this.handlePriceProduct(params);
				}
				else
				{
					super.activateLink(evt); // do the default http request
				}
			}
			else
			{
				super.activateLink(evt); // do the default http request
			}
		}
		else
		{
			this.logger.warn("Link is null. Event description " + evt.getDescription());
		}
	}
	
	private void handlePriceProduct(Map<String, String> params)
	{
		String part = params.get(PART_KEY);
		String promoID = params.get(PROMO_ID_KEY);
		// A missing or empty promo value falls back to the promo link catalog ID, so a quote is
		// never requested without a catalog.
		if(com.syberex.util.StringUtil.isEmpty(promoID)){
			promoID = CatalogSource.PROMO_LINK.getCatalogID();
		}
	    // The part is shown in the field before the quote is requested, so the field and the quote
	    // refer to the same part.
	    this.panelPnA.setComboProductID(part); // set the part in the part number text field.
	    this.panelPnA.performGetProductQuote(part, false, promoID);
	}
	
	private Map<String, String> parseQuery(String query)
	{
		Map<String, String> params = new HashMap<>() ;
		String[] nameValue = com.syberex.util.StringUtil.split(query,PnAHyperLinkHandler.PARAM_DELIMITTER );
		String[] params2;
		// Only pieces that split into at least a name and a value are kept. If a name repeats, the
		// later value replaces the earlier one.
		for(int i = 0; i < nameValue.length; i++)
		{
			params2 = com.syberex.util.StringUtil.split(nameValue[i],PnAHyperLinkHandler.VAL_DELIMITTER );
			if(params2.length > 1)
			{
				params.put(params2[0], params2[1]);
			}
		}
		return params;
	}
}
