/*
 * Handles hyperlinks clicked in the price-and-availability order panel. activateLink splits the
 * URL query into a key/value map and matches its "op" value, ignoring case: "price" selects the
 * part in the panel and requests a quote, and "show-pna360-confirm" opens the early-access
 * confirmation on the main frame. Any other link, including one with no query or no "op", goes to
 * the default handler, while an event with no URL is only logged.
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
    private static final String			PARAM_DELIMITTER			= "&";
    private static final String			VAL_DELIMITTER				= "=";

    private static final String			OP_KEY						= "op";

    private static final String			PRICE_KEY					= "price";
    private static final String			PART_KEY					= "part";
    private static final String			PROMO_ID_KEY				= "promo";

    private static final String			SHOW_EARLY_ACESS_KEY		= "show-pna360-confirm";

    private PanelPnAOrder				panelPnA;


    public PnAHyperLinkHandler(PanelPnAOrder panelPnA)
    {
        this.panelPnA = panelPnA;
        // Sets the main frame as the container frame used by the inherited handling.
        setContainerFrame(DialClientConstants.getFrameDIAL());
    }

    @Override
    public void activateLink(HyperlinkEvent hle)
    {
        URL url = hle.getURL();
        if (url == null)
        {
            logger.warn("Link is null. Event description " + hle.getDescription());
            return;
        }
        String query = url.getQuery();
        if (query != null)
        {
            Map<String, String> parameters = parseQuery(query);
            String operation = parameters.get(OP_KEY);

            if (PRICE_KEY.equalsIgnoreCase(operation))
            {
                handlePriceProduct(parameters);
                return;
            }
            if (SHOW_EARLY_ACESS_KEY.equalsIgnoreCase(operation))
            {
                handleEarlyAccessRequest();
                return;
            }
        }
        // Reached for links with no query or an unmatched operation.
        super.activateLink(hle);
    }

    private void handleEarlyAccessRequest()
    {
        DialClientConstants.getFrameDIAL().showEarlyAccessConfirmation();
    }

    private void handlePriceProduct(Map<String, String> parameters)
    {
        String partId = parameters.get(PART_KEY);
        String promoId = parameters.get(PROMO_ID_KEY);

        // A promo parameter that is absent or empty falls back to the promo-link catalog ID.
        if (StringUtil.isEmpty(promoId))
        {
            promoId = CatalogSource.PROMO_LINK.getCatalogID();
        }
        // The part is selected in the panel before the quote is requested; if the part parameter
        // is missing, null is passed to both calls.
        panelPnA.setComboProductID(partId);
        panelPnA.performGetProductQuote(partId, false, promoId);
    }

    /** Simple parsing of query params. */
    private Map<String, String> parseQuery(String query)
    {
        // For "op=price&part=A1&promo", the result is {op=price, part=A1, promo=""}. A repeated
        // key keeps its last value, and keys are matched exactly, with no decoding applied here.
        Map<String, String> keyVals = new HashMap<String, String>();
        String[] args = StringUtil.split(query, PARAM_DELIMITTER);
        for (int i = 0; i < args.length; i++)
        {
            String[] keyVal = StringUtil.split(args[i], VAL_DELIMITTER);
            if (keyVal.length > 0)
            {
                keyVals.put(keyVal[0], keyVal.length > 1 ? keyVal[1] : "");
            }
        }
        return keyVals;
    }
}
