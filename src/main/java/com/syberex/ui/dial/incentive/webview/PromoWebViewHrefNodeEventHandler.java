/*
 * Attaches DOM listeners to every element with an href in a loaded web page and turns clicks into
 * application actions. If a link's query has op=price in any letter case, the nearest enclosing
 * PanelPnAOrder is asked, on the Swing event thread, to select and quote the part named by part.
 * The quote is made under the promo named by promo, or a default catalog ID. Any other parseable
 * link is opened through the brand manager. Unparseable links are dropped, and mouse-over events
 * are ignored.
 */
package com.syberex.ui.dial.incentive.webview;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.gp.HtmlNodeMouseEventHandler;
import com.syberex.ui.dial.incentive.PanelPromo;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

import java.awt.Container;
import java.net.URL;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.web.WebEngine;

import javax.swing.SwingUtilities;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;

public class PromoWebViewHrefNodeEventHandler extends HtmlNodeMouseEventHandler {

	private static final String PARAM_DELIMITTER = "&";
	private static final String VAL_DELIMITTER = "=";
	private static final String OP_KEY = "op";
	private static final String PRICE_KEY = "price";
	private static final String PART_KEY = "part";
	private static final String PROMO_ID_KEY = "promo";
	
	public static final String A_TAG = "a";

	public static final String HREF_ATTR = "href";
	public static final String SRC_ATTR = "src";
	
	private PanelPromo panelPromo;
	
	public PromoWebViewHrefNodeEventHandler(PanelPromo panelPromo, WebEngine webEngine, String nodeName,
			EnumSet<MouseEventType> mouseEventSet) {
		super(webEngine, nodeName, mouseEventSet);
		this.panelPromo = panelPromo;
	}

	@Override
	protected void handleMouseEvent(MouseEventType type, Element element) {
	}

	@Override
	public void registerForMouseEvent()
	{
		Document doc = engine.getDocument();
		XPathFactory xPathfactory = XPathFactory.newInstance();
		XPath xpath = xPathfactory.newXPath();
		try
		{
			// Selects href attributes anywhere in the document rather than filtering by tag, so
			// any element owning an href gets a listener, not only anchors.
			XPathExpression expr = xpath.compile("//@href");
			NodeList nodes = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
			for ( int i = 0; i < nodes.getLength(); i++ )
			{
				Attr attr = (Attr)nodes.item(i);
				Element element = attr.getOwnerElement();
				if (element != null)
				{
					logger.debug(XMLUtil.prettyPrint(element));
					addEventListenerToNode(element);
				}
			}
		}
		catch (Throwable t)
		{
			// Any failure is logged at debug level only, which leaves the page without link
			// listeners.
			logger.debug("", t);
		}
		
	}

	@Override
	public void handleEvent(Event evt)
	{
		Element element = (Element)evt.getTarget();
		MouseEventType mouseEventType = getMouseEventType(evt);
		if (MouseEventType.mouseover.equals(mouseEventType))
		{
			return;
		}
		// Cancels the web view's own navigation and bubbling, so the link is handled only by the
		// code below.
		evt.preventDefault();
		evt.stopPropagation();
		logger.debug("event type " + mouseEventType + " " + XMLUtil.prettyPrint(element));
		// Example: a click on a span inside an anchor targets the span, so getHREFValue falls back
		// to the anchor's href.
		String href = getHREFValue(element);

		if (StringUtil.isNotEmpty(href))
		{
			handleHREFClick(href);
		}
	}
	
	private void handleHREFClick(String href)
	{
		URL url = null;
		try
		{
			url = new URL(href);
		}
		catch (Throwable t)
		{
			logger.warn("HREF if not parseable " + href, t);
		}
		if (url == null)
		{
			return;
		}
		String query = url.getQuery();
		if (query != null)
		{
			final Map<String, String> params = parseQuery(query);
			// Example: the query op=PRICE&part=A1 yields op PRICE, which matches
			// case-insensitively, so part A1 is quoted and no page is loaded.
			if (PRICE_KEY.equalsIgnoreCase(params.get(OP_KEY)))
			{
				handlePriceProduct(params);
				return;
			}
		}
		// Reached for links with no query or with an op other than price.
		BrandManager.getInstance().loadURL(null, href);
	}
	
	private Map<String, String> parseQuery(String query)
	{
		Map<String, String> result = new HashMap<String, String>();
		String[] pairs = StringUtil.split(query, PARAM_DELIMITTER);
		for (int i = 0; i < pairs.length; i++)
		{
			String[] pair = StringUtil.split(pairs[i], VAL_DELIMITTER);
			if (pair.length > 0)
			{
				// A pair with no value part maps to an empty string, and a repeated key keeps the
				// last value seen.
				result.put(pair[0], pair.length > 1 ? pair[1] : "");
			}
		}
		return result;
	}
	
	private void handlePriceProduct(final Map<String, String> params)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				String productId = params.get(PART_KEY);
				String promoId = params.get(PROMO_ID_KEY);
				// Without a promo parameter, the quote is requested under the promo-link catalog's
				// ID.
				if (StringUtil.isEmpty(promoId))
				{
					promoId = CatalogSource.PROMO_LINK.getCatalogID();
				}

				PanelPnAOrder pnaOrder = getPanelPnAOrder();
				// With no enclosing PanelPnAOrder, the price link does nothing.
				if (pnaOrder != null)
				{
					pnaOrder.setComboProductID(productId);
					pnaOrder.performGetProductQuote(productId, false, promoId);
				}
					
			}
		});
	}
	
	private PanelPnAOrder getPanelPnAOrder()
	{
		Container parent = panelPromo.getParent();
		while (parent != null && !(parent instanceof PanelPnAOrder))
		{
			parent = parent.getParent();
		}
		return (PanelPnAOrder) parent;
	}
	
	private String getHREFValue(Element element)
	{
		String val = element.getAttribute(HREF_ATTR);
		if (StringUtil.isEmpty(val))
		{
			// Only the immediate parent is checked, and the cast assumes that parent is an
			// element.
			Element parent = (Element) element.getParentNode();
			logger.debug("parent node " + XMLUtil.prettyPrint(parent));
			if (parent != null)
			{
				val = parent.getAttribute(HREF_ATTR);
				logger.debug("parent href " + val);
			}
		}
		return val;
	}
	
	@Override
	protected boolean isStopPropogation(Element element)
	{
		return true;
	}

	@Override
	protected boolean isRegisterableElement(Element element)
	{
		String href = element.getAttribute(HREF_ATTR);
		if (StringUtil.isEmpty(href))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

}
