package com.syberex.ui.dial.gp;

import com.syberex.dca.PriceLogo;
import com.syberex.dca.ProductID;
import com.syberex.dca.ServerException;
import com.syberex.dca.StockOrderType;
import com.syberex.dca.prop65.Prop65Manager;
import com.syberex.dca.prop65.Prop65Warning;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.Transport;
import com.syberex.ui.dial.event.ExportSMSStatusBarEvent;
import com.syberex.ui.dial.event.SMSStatusEvent;
import com.syberex.ui.dial.event.StatusBarEvent;
import com.syberex.ui.dial.event.UpdateOrderQuantityEvent;
import com.syberex.ui.dial.pna.PnAUtil;
import com.syberex.ui.dial.request.DeleteOrderEvent;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.AbstractWebViewPanel;
import com.syberex.ui.shared.pref.PrefConstants;
import com.syberex.ui.shared.request.SharedGetProductQuotesRequest;
import com.syberex.ui.shared.util.ExecutorsUtil;
import com.syberex.util.ExternalLinks;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javafx.collections.ObservableList;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebHistory;
import javafx.scene.web.WebView;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import netscape.javascript.JSObject;

import org.apache.commons.logging.Log;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLImageElement;

/**
 * Display GP web content.
 * <p>
 * a) Catch mouse event.
 * b) Determine brand id and part #
 * c) Make request
 * d) Replace text in the JS document
 */
public class GPWebViewPanel extends AbstractWebViewPanel implements EventObserver {
    private static final String GP_ORDER_LINE_ADDED_KEY = "GP.OrderLine.Added";

    private static final boolean SAVE_CONTENT = false;
    /**
     * Matched anywhere in the location. Such a URL orders the part from the cached quote instead
     * of loading a page.
     */
    private static final String ORDER_URL_PARAM = "op=order";
    /**
     * Written into the quote node's class attribute by setOrderType. Regular orders use the empty
     * value.
     */
    private static final String STOCK_ORDER_TYPE = "stock-order";
    private static final String REGULAR_ORDER_TYPE = "";
    private static final String STATUS_PRICE_LOADING = "Pricing";
    /**
     * Matched anywhere in the location, so "doc.pdf?x=1" also counts as a PDF.
     */
    private static final String PDF_EXTENSION = ".pdf";

    /**
     * This class posts INITIALIZING on the first scheduled load, SUCCESS_PAGE on load success and
     * ERROR_SITE on a site load error.
     */
    public enum GPState {
        INITIALIZING, ERROR_SITE, ERROR_PAGE, SCHEDULED_PAGE, SUCCESS_PAGE, UNKNOWN
    }

    /**
     * Listeners are notified in registration order, and the same listener may be added twice.
     */
    protected List<GPPartListener> gpPartListeners = new ArrayList<>();
    /**
     * True if quotes are requested as stock orders. False by default.
     */
    private boolean isStockOrder = false;
    private Log logger = ApplLog.getLogger(getClass());
    private GPCategoryQuotesCache catQuotesCache = new GPCategoryQuotesCache();
    /**
     * True until the first page load has been scheduled.
     */
    private boolean isInitializing = true;

    /**
     * The panel registers itself with EventManager here, and only dispose removes it.
     */
    public GPWebViewPanel(String url, boolean isStockOrder) {
        super(url);
        this.isStockOrder = isStockOrder;
        addListeners();
    }

    public void addListener(GPPartListener listener) {
        this.gpPartListeners.add(listener);
    }

    public void removeListener(GPPartListener listener) {
        this.gpPartListeners.remove(listener);
    }

    @Override
    protected void handlePageLoadSuccess() {
        setBusyCursor(false);
        StatusBarEvent statusEvent = new StatusBarEvent(this, "");
        EventManager.getInstance().post(statusEvent);
        GPStateEvent gpStateEvent = new GPStateEvent(this, GPState.SUCCESS_PAGE);
        EventManager.getInstance().post(gpStateEvent);

        super.handlePageLoadSuccess();

        runLater(new Runnable() {
            @Override
            public void run() {
                if (isDetailsPage()) {
                    registerForJPegHrefEvent(engine);
                }

                String target = getTargetLocation();

                Map<String, Node> nodeMap = initQuoteNodesMap();
                // Labels and the order-type class are set before the asynchronous quote requests
                // start.
                handleOrderLabelChange(nodeMap);
                performProductQuotes(nodeMap);
                ApplLog.endTime(target);
            }
        });

        saveContentToFile();
    }

    public boolean canGoForward() {
        boolean canGo = false;
        if (engine != null) {
            WebHistory history = engine.getHistory();
            if (history != null) {
                ObservableList<WebHistory.Entry> entries = history.getEntries();
                // Forward is possible only when the current entry is not the last one. An empty
                // history gives size - 1 = -1, so the result is false.
                if (entries != null && history.getCurrentIndex() < entries.size() - 1) {
                    canGo = true;
                }
            }
        }
        return canGo;
    }

    public boolean canGoBack() {
        boolean canGo = false;
        if (engine != null) {
            WebHistory history = engine.getHistory();
            if (history != null && history.getCurrentIndex() > 0) {
                canGo = true;
            }
        }
        return canGo;
    }

    /**
     * On a details page, anchor clicks are routed to the image href handler.
     */
    private void registerForJPegHrefEvent(WebEngine engine) {
        new GPImageHrefNodeEventHandler(this, engine, "a",
                EnumSet.of(HtmlNodeMouseEventHandler.MouseEventType.click)).registerForMouseEvent();
    }

    private void displayPageNotFoundMessage() {
        try {
            String title = UIMessages.getString("GP.PageNotFound.Title");
            String message = UIMessages.getString("GP.PageNotFound.Message");
            JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(), message, title,
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            logger.error("Cannot display page not found message. ", e);
        }
    }

    @Override
    protected boolean handlePageLoadScheduled() {
        boolean handled = false;
        setBusyCursor(true);
        String loc = getTargetLocation();

        logger.debug("start loading location " + loc);
        // The timer is keyed by the location. handlePageLoadSuccess ends it with the target
        // location at that time.
        ApplLog.startTime(loc);

        if (loc.indexOf(ORDER_URL_PARAM) > -1) {
            orderProduct();
            handled = true;
        } else if (isViewableByDefaultBrowser(loc)) {
            LaunchBrowserEvent event = new LaunchBrowserEvent(this, loc);
            EventManager.getInstance().post(event);
            handled = true;
        } else {
            handled = false;

            sendScheduledStateEvent();
            if (ApplLog.isDevEnv()) {
                String str = "Getting " + loc;
                StatusBarEvent statusEvent = new StatusBarEvent(this, str);
                EventManager.getInstance().post(statusEvent);
            }

            if (handled) {
                GPStateEvent gpStateEvent = new GPStateEvent(this, GPState.ERROR_PAGE);
                EventManager.getInstance().post(gpStateEvent);
                displayPageNotFoundMessage();
            }
        }
        return handled;
    }

    private void sendScheduledStateEvent() {
        GPStateEvent gpStateEvent = null;

        // INITIALIZING is posted once per panel, on the first scheduled load that is neither an
        // order nor an external link.
        if (isInitializing) {
            gpStateEvent = new GPStateEvent(this, GPState.INITIALIZING);
            isInitializing = false;
        }
        if (gpStateEvent != null) {
            EventManager.getInstance().post(gpStateEvent);
        }
    }

    /**
     * True if a location should be view by default browser.
     *
     * @param location GP destination
     */
    private boolean isViewableByDefaultBrowser(String location) {
        // Any host other than the panel's, compared case-insensitively, opens in the default
        // browser. Same-host PDFs do too.
        String locationHost = ExternalLinks.getHostName(location);
        if (!getHostName().equalsIgnoreCase(locationHost)) {
            return true;
        }
        return location.indexOf(PDF_EXTENSION) > -1;
    }

    @Override
    protected void handleSiteLoadError(Throwable t) {
        super.handleSiteLoadError(t);

        GPStateEvent evt = new GPStateEvent(this, GPState.ERROR_SITE);
        EventManager.getInstance().post(evt);
    }

    private Map<String, Node> initQuoteNodesMap() {
        return initQuoteNodesMap(true);
    }

    /**
     * Initialize map of GP data.
     */
    private Map<String, Node> initQuoteNodesMap(boolean isLoading) {
        String target = getTargetLocation();

        ApplLog.startTime("initQuoteNodesMap " + target);
        Map<String, Node> nodeMap = new HashMap<>();
        List<Node> quoteNodeList = getPnANodeList(); // Build PnA node list

        if (!quoteNodeList.isEmpty()) {
            for (Node pnANode : quoteNodeList) {
                Node quoteNode = getQuoteNode(pnANode);

                if (quoteNode == null) {
                    continue;
                }
                // This key must match the one built from brand and part in
                // handleAvailableQtyLineChange, or quantity updates find no node.
                String key = GPDocumentUtil.createQuoteNodeKey(quoteNode);
                if (key == null) {
                    continue;
                }
                nodeMap.put(key, quoteNode);

                // Clear the quote values while pricing is loading
                if (isLoading) {
                    showRetrievingData(STATUS_PRICE_LOADING, quoteNode);
                }
            }
        }
        ApplLog.endTime("initQuoteNodesMap " + target);
        return nodeMap;
    }

    /**
     * Get the Pricing &amp; Availability nodes of the document.
     * <p>
     * <div class="pna">
     * <div data-name="quote" data-id="14315" data-brand-id="01"
     * class="quote-table br2 bgColor bor bgGrey1a txtAlignC"></div>
     *
     * <ul data-name="list" class="nav">
     * <li class="toggleAccordion on">Pricing &amp; Availability</li>
     * </ul>
     * </div>
     *
     * @return list of pna node
     */
    public List<Node> getPnANodeList() {
        return getNodeByQuerySelector("div.pna");
    }

    /**
     * Run document.querySelectorAll in the page and return the matching nodes.
     *
     * @param querySelector CSS selector
     * @return matching nodes. Empty list if there is no document or the script fails.
     */
    public List<Node> getNodeByQuerySelector(String querySelector) {
        List<Node> list = new ArrayList<>();
        if (currentWebDoc == null) {
            return list;
        }

        // The selector is placed inside a single-quoted JavaScript string, so it must not contain
        // a single quote.
        String query = "document.querySelectorAll('" + querySelector + "')";
        try {
            logger.debug("getNodeByQuerySelector " + query);
            Object object = execScript(query);
            if (object != null) {
                list = GPDocumentUtil.jsObjectToList((JSObject) object);
            }

        } catch (Throwable e) {
            logger.error("Failed executing " + query, e);
        }
        return list;
    }

    public void handleStockOrderStateChange(boolean isStockOrder) {
        // Later requests use the new order type. The cache is cleared so quotes of the old type
        // are not reused.
        this.isStockOrder = isStockOrder;

        // Request the quotes again for the new order type
        refreshProductQuotes();
    }

    /**
     * Clear the quote cache and request new product quotes.
     */
    private void refreshProductQuotes() {
        // Disposal and re-initialization run on the FX thread. Re-initialization blanks the
        // displayed values while new quotes load.
        runLater(new Runnable() {
            @Override
            public void run() {
                catQuotesCache.dispose();
                Map<String, Node> nodeMap = initQuoteNodesMap();
                performProductQuotes(nodeMap);
            }
        });
    }

    /**
     * Get location path from target location
     *
     * @return empty string if the location is not a valid URL
     */
    private String getCurrentPath() {
        String path = "";

        String location = getTargetLocation();

        try {
            // A malformed location throws here and leaves the empty path.
            URL url = new URL(location);
            path = url.getPath();
        } catch (Throwable e) {
            // Invalid location gives an empty path
        }
        return path;
    }

    /**
     * Get the non-empty segments of the current location path.
     */
    private String[] getPathNodes() {
        List<String> rtnList = new ArrayList<>();
        String path = getCurrentPath();
        // The leading '/' yields an empty first element, which is dropped. For example
        // "/oe-parts-fram/123/" gives ["oe-parts-fram", "123"].
        String[] pathNodeAry = path.split("/");

        for (String element : pathNodeAry) {
            if (StringUtil.isNotEmpty(element)) {
                rtnList.add(element);
            }
        }
        return rtnList.toArray(new String[]{});
    }

    /**
     * Return category data source id from the last path node. It must not
     * contain '-' and must start with a digit.
     *
     * @return empty string if source id can not be generated
     */
    private String getCategorySourceID() {
        String sourceID = "";

        String[] nodes = getPathNodes();
        if (nodes == null || nodes.length == 0) {
            return sourceID;
        }

        // Example: "/oe-parts-mercedes/23" gives "23", while "/oe-parts-mercedes/23-mercedes-benz"
        // gives "". substring(0, 1) is safe because empty segments were filtered out.
        sourceID = nodes[nodes.length - 1];
        // Look at only the last node.
        if (sourceID.contains("-")) {
            sourceID = "";
        } else if (!StringUtil.isDigit(sourceID.substring(0, 1))) {
            sourceID = "";
        }
        return sourceID;
    }

    /**
     * Return the target location without its query string.
     */
    private String getCacheKey() {
        String loc = getTargetLocation();
        String key = loc;
        try {
            int index = loc.indexOf("?");
            if (index != -1) {
                key = loc.substring(0, index);
            }
        } catch (Throwable t) {

        }
        return key;
    }

    /**
     * Detect whether this is details page
     *
     * @return true if this is details page
     */
    private boolean isDetailsPage() {
        // For example "/12345" is a details page, while "/proliner/12345" is not.
        String[] nodes = getPathNodes();
        if (nodes == null || nodes.length == 0) {
            return false;
        }

        // Must have 1 node only.
        if (nodes.length == 1) {
            return true;
        }
        return false;
    }

    /**
     * A path has the following characteristic:
     * 1) Path separated by '/'
     * 2) Node without '-' in between
     * 3) Node starts with an integer
     * <p>
     * /oe-parts-mercedes/23-mercedes-benz
     * /proliner/salestation-5001210-jeep-brakes-pads-shoes
     * /proliner/salestation-27adc83-4ab8-4c71-a523-0fe732dd0f25-toyota-genuine-parts
     * /oe-parts-fram/27adc83-4ab8-4c71-a523-0fe732dd0f25
     *
     * @return always false; category level product quotes are disabled.
     */
    private boolean isAllowCategoryLevelRequest() {
        String[] nodeAry = getPathNodes();
        for (String element : nodeAry) {
            if (element.contains("-")) {
                return false;
            } else if (!StringUtil.isDigit(element.substring(0, 1))) {
                // Needs to have a digit as the 1st character.
                return false;
            }
        }
        if (StringUtil.isEmpty(getCategorySourceID())) {
            return false;
        }
        // Category requests are disabled; individual node requests are used.
        return false;
    }

    /**
     * Request for product quotes. Pull data from cache if it's available.
     *
     * @param mapByAttr quote node key to quote node
     */
    private void performProductQuotes(final Map<String, Node> mapByAttr) {
        if (mapByAttr == null || mapByAttr.isEmpty()) {
            return;
        }

        // Perform this in a background thread
        ExecutorsUtil.runTask(new Runnable() {
            @Override
            public void run() {
                if (isAllowCategoryLevelRequest()) {
                    performCategoryRequest(mapByAttr);
                } else {
                    performIndividualNodeRequest(mapByAttr);
                }
            }
        });
    }

    /**
     * Perform category product request
     *
     * @param mapByAttr quote node key to quote node
     */
    private void performCategoryRequest(Map<String, Node> mapByAttr) {
        // An empty map is cached before the request is sent. A second call for the same key
        // therefore takes the else branch and shows whatever is cached, even if the response has
        // not arrived yet.
        String key = getCacheKey();
        Map<String, AbstractProductQuote> quoteMap = catQuotesCache.get(key);
        if (quoteMap == null) {
            quoteMap = new HashMap<>();
            catQuotesCache.put(key, quoteMap);

            String sourceID = getCategorySourceID();
            if (StringUtil.isNotEmpty(sourceID)) {
                String productID = ProductID.createGeneralPurposeID(sourceID);
                sendGPCategoryQuoteRequest(productID, mapByAttr, quoteMap);
            }

        } else {
            // Display existing values
            Set<Entry<String, Node>> set = mapByAttr.entrySet();
            for (Entry<String, Node> entry : set) {
                Node node = entry.getValue();
                String quoteNodeKey = entry.getKey();
                AbstractProductQuote pq = catQuotesCache.getProductQuote(quoteNodeKey);
                showProductQuote(pq, node);
            }
        }
    }

    /**
     * Handle the case where the cache does not have all the product quotes.
     *
     * @param mapByAttr quote node key to quote node
     */
    private void performIndividualNodeRequest(Map<String, Node> mapByAttr) {
        // idx counts nodes served from the cache. Requests are skipped only when every node was
        // served. Otherwise a request is sent for every node, including the cached ones.
        int size = mapByAttr.size();
        int idx = 0;
        Set<Entry<String, Node>> set = null;

        // Show cache values
        set = mapByAttr.entrySet();
        for (Entry<String, Node> entry : set) {
            Node node = entry.getValue();
            String quoteNodeKey = entry.getKey();
            AbstractProductQuote pq = catQuotesCache.getProductQuote(quoteNodeKey);
            if (pq != null) {
                showProductQuote(pq, node);
                idx++;
            }
        }

        if (idx == size) {
            return;
        }

        // Request for product quotes
        String location = getTargetLocation();
        ApplLog.startTime("performProductQuotes " + location);

        set = mapByAttr.entrySet();
        for (Entry<String, Node> entry : set) {
            Node node = entry.getValue();
            SharedGetProductQuotesRequest request = createQuoteRequest(node);
            try {
                // A failure on one node is caught and logged so the remaining nodes are still
                // requested.
                request.send();
            } catch (Throwable e) {
                logger.error("GP product quote request error ", e);
            }
        }
    }

    /**
     * Send quote request for GP category
     *
     * @param productID general purpose product id
     * @param mapByAttr quote node key to quote node
     * @param quoteMap  quote map passed to the response listener
     */
    private void sendGPCategoryQuoteRequest(String productID, Map<String, Node> mapByAttr,
                                            Map<String, AbstractProductQuote> quoteMap) {

        ApplLog.startTime("sendGPCategoryQuoteRequest " + productID);
        // Both category and single-node quotes are requested for a quantity of 1.
        String quantity = "1";
        String stockOrderStr = getOrderType();

        SharedGetProductQuotesRequest request = new DialGetProductQuoteRequest.Builder()
                .server(DialClientConstants.getServer())
                .productID(productID)
                .quantity(quantity)
                .stockOrderStr(stockOrderStr)
                .buildGPCategoryProductRequest();

        request.addResponseListener(new GPCategoryProductQuoteListener(this, mapByAttr, quoteMap,
                productID));

        try {
            request.send();
        } catch (ServerException e) {
            logger.error("GP product quote request error ", e);
        }
    }

    /**
     * Create quote request
     *
     * @param node quote node holding the brand id and product id
     * @return Request object
     */
    private SharedGetProductQuotesRequest createQuoteRequest(Node node) {
        // Add map here for individual node request
        String key = getCacheKey();
        // Ensures a cache map exists for the listener to fill. All nodes on the page share it.
        Map<String, AbstractProductQuote> quoteMap = catQuotesCache.get(key);

        if (quoteMap == null) {
            quoteMap = new HashMap<>();
            catQuotesCache.put(key, quoteMap);
        }

        // The ids are uppercased, so requests use uppercase brand and product ids whatever the
        // page case.
        String brandID = GPDocumentUtil.getAttrValByName(node, "data-brand-id").toUpperCase();
        String prodId = GPDocumentUtil.getAttrValByName(node, "data-id").toUpperCase();
        String quantity = "1";
        String stockOrderStr = getOrderType();
        SharedGetProductQuotesRequest request = new DialGetProductQuoteRequest.Builder()
                .server(DialClientConstants.getServer())
                .brandID(brandID)
                .productID(prodId)
                .quantity(quantity)
                .stockOrderStr(stockOrderStr)
                .buildGPProductRequest();
        SingleProductQuoteListener listener = new SingleProductQuoteListener(this, node, quoteMap);
        request.addResponseListener(listener);

        return request;
    }

    /**
     * Regular orders request ST and stock orders request SK.
     */
    private String getOrderType() {
        String stockOrderStr = StockOrderType.ST.getType();

        if (isStockOrder) {
            stockOrderStr = StockOrderType.SK.getType();
        }
        return stockOrderStr;
    }

    private void updateOrderTypeView(Node node) {
        if (isStockOrder) {
            setOrderType(node, STOCK_ORDER_TYPE);
        } else {
            setOrderType(node, REGULAR_ORDER_TYPE);
        }
    }

    /**
     * Clear the updatable data-name nodes of a quote node while processing information.
     *
     * @param messageType Pricing in Availability
     * @param node        to be updated
     */
    private void showRetrievingData(String messageType, Node node) {
        List<Node> childNodeList = GPDocumentUtil.getAllDataNameNodes(node);
        for (Node n : childNodeList) {
            if (isDataNameUpdatable(n)) {
                GPDocumentUtil.setTextContent(n, "");
            }
        }
    }

    /**
     * Display the product quote in the quote node.
     *
     * @param pq        product quote
     * @param quoteNode node to be updated
     */
    public void showProductQuote(final AbstractProductQuote pq, final Node quoteNode) {
        // DOM updates are marshalled through runLater because callers include the background task
        // started in performProductQuotes. The order is: quote values, then the order-type class,
        // then the Prop 65 notice.
        runLater(new Runnable() {
            @Override
            public void run() {
                updateViewWithQuote(pq, quoteNode);
                updateOrderTypeView(quoteNode);
                updateProp65Warning(pq, quoteNode);
            }
        });
    }

    /**
     * Prop 65 warning is specified in the product quote.
     *
     * @param pq        product quote
     * @param quoteNode quote node holding the warning
     */
    private void updateProp65Warning(AbstractProductQuote pq, Node quoteNode) {
        // The state check runs before the null quote check. A failed state lookup yields "", which
        // is passed on as is.
        String stateCd = getDefaultShipToState();
        if (!Prop65Manager.INSTANCE.isAcctAffectedByCAProp65(stateCd)) {
            // Account is NOT affected by CA Prop 65 so don't try to show a warning message
            return;
        }

        if (pq == null) {
            return;
        }
        try {
            Prop65Warning warning = pq.getProp65Warning();
            if (!warning.isDisplayable()) {
                return;
            }

            // Only the first "details" child is searched. Every prop65-notice inside it is shown
            // and filled.
            List<Node> detailNodeList = GPDocumentUtil
                    .getChildNodeByAttrNameAndValue(quoteNode, "class", "details");
            if (detailNodeList == null || detailNodeList.isEmpty()) {
                return;
            }

            List<Node> noticeNodeList = GPDocumentUtil
                    .getChildNodeByAttrNameAndValue(detailNodeList.get(0), "class", "prop65-notice");
            if (noticeNodeList.isEmpty()) {
                return;
            }

            for (Node noticeNode : noticeNodeList) {
                displayProp65Warning(noticeNode);

                List<Node> childNodeList = GPDocumentUtil.getAllDataNameNodes(noticeNode);
                for (Node n : childNodeList) {
                    // Each data-name node is searched for its own children carrying these names.
                    updateProp65WarningContent(n, "data-name", "prop65-msg", warning.getMsg());
                    updateProp65WarningContent(n, "data-name", "prop65-description",
                            warning.getDescription());
                    updateProp65WarningURLContent(n, "data-name", "prop65-url", warning);

                }
            }
        } catch (Exception e) {
            logger.error("Error updating prop 65 warning. ", e);
        }
    }

    public void updateProp65WarningContent(Node node, String attrName, String attrVal, String content) {
        List<Node> childNodeList = GPDocumentUtil.getChildNodeByAttrNameAndValue(node, attrName, attrVal);
        if (childNodeList == null || childNodeList.isEmpty()) {
            return;
        }
        GPDocumentUtil.setTextContent(childNodeList.get(0), content);
    }

    /**
     * Update the href attribute.
     *
     * @param node     parent of the link node
     * @param attrName data name
     * @param attrVal  data value
     * @param warning  prop 65 warning. required to build the full URL
     */
    public void updateProp65WarningURLContent(Node node, String attrName, String attrVal,
                                              Prop65Warning warning) {
        List<Node> childNodeList = GPDocumentUtil.getChildNodeByAttrNameAndValue(node, attrName, attrVal);
        if (childNodeList == null || childNodeList.isEmpty()) {
            return;
        }
        Node aNode = childNodeList.get(0);
        // The link text is the short URL, and href gets the full URL.
        GPDocumentUtil.setTextContent(aNode, warning.getUrl());
        GPDocumentUtil.updateAttrVal(aNode, "href", warning.getFullUrl());
    }

    /**
     * Show the prop 65 warning by adding the prop65-show class.
     *
     * @param node prop 65 notice node
     */
    public void displayProp65Warning(Node node) {
        // Update the class attribute's
        String classAttrStr = GPDocumentUtil.getAttrValByName(node, "class");
        // The class is appended, not replaced. For example "prop65-notice" becomes "prop65-notice
        // prop65-show". Each call appends it again.
        GPDocumentUtil.updateAttrVal(node, "class", classAttrStr + " " + "prop65-show");
    }

    /**
     * Return empty string if exception occurs while accessing data.
     *
     * @return state code. Empty string if state code is not available.
     */
    private String getDefaultShipToState() {
        String state = "";
        try {
            state = CustomerProfile.getInstance().getCustInfo().getDefaultCustAddr().getState();
        } catch (Exception e) {
            logger.error("Getting ship to state.", e);
        }
        return state;
    }

    protected void updateViewWithQuote(AbstractProductQuote pq, Node parentNode) {
        List<Node> childNodeList = GPDocumentUtil.getAllDataNameNodes(parentNode);
        for (Node n : childNodeList) {
            if (!isDataNameUpdatable(n)) {
                continue;
            }
            updateViewForNode(pq, n);
        }
    }

    /**
     * @param pq   product quote
     * @param node data-name node to update
     * @see #invokePQMethod(ProductQuote, String)
     */
    private void updateViewForNode(AbstractProductQuote pq, Node node) {
        // The data-name is lowercased before it is mapped to a quote getter.
        String dataNameVal = GPDocumentUtil.getAttrValByNameLowerCase(node, "data-name");
        String methodName = GPNavPathFactory.DataNameQuoteAPI.getQuoteAPI(dataNameVal);
        logger.debug("dataNameValue " + dataNameVal + " " + methodName);

        if (StringUtil.isEmpty(methodName)) {
            // No related quote method
            return;
        }

        // With no quote, the delivery time shows "Not Available" and every other quote field is
        // blanked.
        if (pq == null) {
            if (GPNavPathFactory.DELIVERY_TIME_ATTR_SHORT_VALUE.equalsIgnoreCase(dataNameVal)) {
                // Specialize the delivery time message
                GPDocumentUtil.setTextContent(node, "Not Available");
            } else {
                GPDocumentUtil.setTextContent(node, "");
            }
            return;
        }

        // Special pricing names are handled before the warehouse and reflection paths.
        if ("specialPricingIcon".equalsIgnoreCase(dataNameVal)
                || "specialPricingDesc".equalsIgnoreCase(dataNameVal)) {
            updatePriceLogo(dataNameVal, pq, node);

        } else if (GPNavPathFactory.DataNameQuoteAPI.Warehouse.getMethodName()
                .equalsIgnoreCase(methodName)) {
            updateWarehouseNode(pq, methodName, node);

        } else {
            String updateViewText = invokePQMethod(pq, methodName);
            GPDocumentUtil.setTextContent(node, updateViewText);
        }
    }

    /**
     * Based on data name, update the image and icon text.
     *
     * @param dataNameVal data name attribute value
     * @param pq          product quote
     * @param node        specical pricing icon node. Special pricing image node.
     */
    private void updatePriceLogo(String dataNameVal, AbstractProductQuote pq, Node node) {
        PriceLogo priceLogo = pq.getPriceLogo();
        if (priceLogo == null) {
            return;
        }

        if ("specialPricingIcon".equalsIgnoreCase(dataNameVal)) {
            // The node must be an img element or this cast throws. src is cleared first so a
            // missing icon leaves no previous image.
            HTMLImageElement image = (HTMLImageElement) node;
            image.setSrc(null);

            String image64 = ImageIcons.getBase64Image(priceLogo.getIconName());
            if (image64 != null) {
                image.setSrc(image64);
            }
        }

        if ("specialPricingDesc".equalsIgnoreCase(dataNameVal)) {
            // Use the brand manager instance to get logo description from UIMessage.
            // Fall back to the logo description of the price logo.
            String logoDescKey = priceLogo.getLogoDescKey();
            String desc = null;
            // The brand description is used only when the key exists in UIMessages. Otherwise the
            // logo's own description is used.
            if (UIMessages.hasKey(logoDescKey)) {
                desc = BrandManager.getInstance().getPriceLogoDesc(logoDescKey);
            }
            if (StringUtil.isEmpty(desc)) {
                desc = priceLogo.getLogoDesc();
            }
            // Use b instead of strong.
            desc = desc.replaceAll("strong", "b");
            // Inner HTML is set so that the tags in the description render.
            GPDocumentUtil.setInnerHTML(node, desc);
        }

    }

    /**
     * Determined by data-name attribute value.
     *
     * @param node node to check
     * @return true if data-name attribute value has been found.
     */
    private boolean isDataNameUpdatable(Node node) {
        boolean updatable = false;
        String dataNameAttr = GPDocumentUtil.getAttrValByNameLowerCase(node, "data-name");

        if (StringUtil.isNotEmpty(dataNameAttr)
                && GPNavPathFactory.DataNameQuoteAPI.hasDataNameValue(dataNameAttr)) {
            updatable = true;
        }
        return updatable;
    }

    /**
     * Update warehouse node in the HTML document.
     * <ul>
     * <li>On a details page with a special transport type the warehouse is shown as a drop ship link.
     * <li>Otherwise the warehouse is shown as plain text.
     * </ul>
     * <p>
     * If the warehouse information is empty, the default warehouse name is used.
     *
     * @param pq         product quote
     * @param methodName product quote getter to invoke
     * @param node       to be update the warehouse or warehouse name
     */
    private void updateWarehouseNode(AbstractProductQuote pq, String methodName,
                                     Node node) {
        String warehouseNm = null;
        try {
            // The getter is looked up by name at run time. The method name must match a public
            // no-argument ProductQuote method, or the catch leaves warehouseNm null and an empty
            // string is shown.
            Method method = pq.getClass().getMethod(methodName);
            warehouseNm = (String) method.invoke(pq);

            if (GPNavPathFactory.DataNameQuoteAPI.Warehouse.getMethodName()
                    .equalsIgnoreCase(methodName)) {
                // An empty or blank warehouse falls back to the customer's default warehouse name.
                if (StringUtil.isEmpty(StringUtil.safeTrim(warehouseNm))) {
                    warehouseNm = CustomerProfile.getInstance().getDefaultWarehouseName();
                }
            }

        } catch (Throwable e) {
            logger.error("Cannot update warehouse " + methodName, e);
        }
        if (StringUtil.isEmpty(warehouseNm)) {
            warehouseNm = "";
        }
        // pq is non-null here because updateViewForNode returns early on null. A special transport
        // on a details page shows a drop ship link instead of text.
        if (isDetailsPage() && Transport.TransportType.SPECIAL.equals(pq.getTransportType())) {
            GPDocumentUtil.setTextContent(node, "");
            if (StringUtil.isNotEmpty(warehouseNm)) {
                // Place a link if it's available
                Map<String, String> nodeAttrMap = new LinkedHashMap<>();
                nodeAttrMap.put("href", BrandManager.getInstance().getURLDropShip());
                // LinkedHashMap keeps the attributes in insertion order when they are written.
                appendNode(node, "a", warehouseNm, nodeAttrMap);
            }

        } else {
            // Plain vanilla text display
            GPDocumentUtil.setTextContent(node, warehouseNm);
        }

    }

    /**
     * Invoke new product quote method based on the the request method value.
     *
     * @param pq         product quote
     * @param methodName product quote getter to invoke
     * @return values from the invoked method. Null if the method cannot be invoked.
     * @see com.syberex.ui.dial.ProductQuote
     */
    private String invokePQMethod(AbstractProductQuote pq, String methodName) {
        if (GPNavPathFactory.DataNameQuoteAPI.DeliveryTimeShort.getMethodName()
                .equalsIgnoreCase(methodName)) {
            // The short delivery time comes from PnAUtil rather than by reflection. The formatted
            // delivery and submit-by times are replaced by the same short text when a special
            // truck-leave message applies.
            return PnAUtil.getTruckLeaveShort(pq);
        } else if (GPNavPathFactory.DataNameQuoteAPI.DeliveryTimeFormatted
                .getMethodName().equalsIgnoreCase(methodName)
                || GPNavPathFactory.DataNameQuoteAPI.SubmitByTimeFormatted
                .getMethodName().equalsIgnoreCase(methodName)) {
            if (PnAUtil.isDisplaySpecialTruckLeaveMsg(pq)) {
                return PnAUtil.getTruckLeaveShort(pq);
            }
        }
        String quoteData = null;
        try {
            Method method = pq.getClass().getMethod(methodName);
            Object obj = method.invoke(pq);
            // Getters flagged as number format must return BigDecimal. Any other type throws
            // ClassCastException, which is caught and logged, and null is returned.
            if (GPNavPathFactory.DataNameQuoteAPI.isNumberFormat(methodName)) {
                quoteData = formatPrice((BigDecimal) obj);
            } else {
                quoteData = (String) obj;
            }
        } catch (Exception e) {
            logger.error("Cannot update view using product quote " + methodName, e);
        }
        return quoteData;
    }

    private String formatPrice(BigDecimal obj) {
        // There is no grouping separator and two fixed decimals. For example 1234.5 gives
        // "$1234.50" and 0.5 gives "$0.50". DecimalFormat rounds half-even by default, so 2.345
        // gives "$2.34". The decimal symbol follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("$###0.00");
        return decimalFormat.format(obj);
    }

    private void setOrderType(Node node, String typeValue) {
        GPDocumentUtil.updateAttrVal(node, "class", typeValue);
    }

    public Node getQuoteNode(Node pnANode) {
        Node rtnNode = null;

        // Only direct children are examined. The first one whose data-name lowercases to "quote"
        // wins.
        NodeList children = pnANode.getChildNodes();
        int len = children.getLength();
        for (int idx = 0; idx < len; idx++) {
            Node child = children.item(idx);
            // Attribute 'data-name' must be valued 'quote'
            String dataName = GPDocumentUtil.getAttrValByNameLowerCase(child, "data-name");
            if (StringUtil.isNotEmpty(dataName) && "quote".equals(dataName)) {
                rtnNode = child;
                break;
            }
        }
        return rtnNode;
    }

    /**
     * Add product into shopping cart.
     */
    private void orderProduct() {
        // A quote must already be cached from the pricing of this page. Listeners receive that
        // cached quote.
        String loc = null;
        try {
            loc = getTargetLocation();

            URL url = new URL(loc);
            AbstractProductQuote pq = getProductQuote(url);
            if (pq != null) { // A quote must exist

                for (GPPartListener listener : gpPartListeners) {
                    listener.orderProduct(pq);
                }

            } else {
                logger.warn("No quote for " + loc);
            }

        } catch (MalformedURLException e) {
            logger.error("Cannot order product at " + loc, e);
        }

        // The busy cursor is reset even when no quote was found or the URL was malformed.
        setBusyCursor(false);
    }

    /**
     * Return product quote using brand and part in the URL
     *
     * @param url location with brand and part parameters
     * @return the product quote or null
     */
    public AbstractProductQuote getProductQuote(URL url) {
        AbstractProductQuote pq = null;
        Map<String, String> paramMap = getParams(url);
        String brand = paramMap.get("brand");
        String part = paramMap.get("part");

        // brand may be an empty string but not null. part must be non-empty.
        if (brand != null && StringUtil.isNotEmpty(part)) {
            pq = catQuotesCache.getProductQuote(brand, part);
        } else {
            logger.info("Cannot create an order for brand '" + brand + "' part '" + part);
        }

        return pq;
    }

    /**
     * Get the param values and populate param into a data map. The param's
     * value may be empty.
     * <p>
     * brand=12&part=KB-HD299&op=order&qty=
     * brand=05&part=209124&op=order&qty=4
     *
     * @param url destination
     * @return map with param as key. Cannot be null.
     */
    public Map<String, String> getParams(URL url) {
        String charSet = "UTF-8";
        String name;
        String value;
        String[] paramAry;
        Map<String, String> paramMap = new HashMap<>();

        String params = url.getQuery();
        if (StringUtil.isEmpty(params)) {
            return paramMap;
        }

        // A parameter without '=' has index -1. substring(0, -1) then throws, and the parameter is
        // logged and skipped. With a repeated name the last value wins. "qty=" maps to an empty
        // string. URLDecoder turns '+' into a space.
        paramAry = params.split("&");

        for (String param : paramAry) {
            int index = param.indexOf("=");
            try {
                name = URLDecoder.decode(param.substring(0, index), charSet);
                value = URLDecoder.decode(param.substring(index + 1), charSet);
                paramMap.put(name, value);
            } catch (Exception e) {
                logger.error("Cannot parse parameter '" + param + "' for " + url.toExternalForm());
            }
        }

        return paramMap;
    }

    /**
     * Override disposing the unused resources.
     */
    @Override
    public void dispose() {
        // After dispose, the cache and listener list are null, so no further calls into this panel
        // may be made. The event listeners are removed before the superclass disposes.
        logger.debug("do dispose");
        if (contextMenu != null) {
            contextMenu.dispose();
            contextMenu = null;
        }

        if (catQuotesCache != null) {
            catQuotesCache.dispose();
            catQuotesCache = null;
        }
        gpPartListeners.clear();
        gpPartListeners = null;

        removeListeners();
        super.dispose();
    }

    /**
     * Arguments are in brand, part order.
     */
    public boolean isGPQuote(String brandCd, String partNum) {
        return (catQuotesCache.getProductQuote(brandCd, partNum) != null);
    }

    /**
     * Remove event listeners.
     */
    protected void removeListeners() {
        EventManager.getInstance().removeListener(this, AddOrderLineCompleteEvent.class);
        EventManager.getInstance().removeListener(this, SMSStatusEvent.class);
        EventManager.getInstance().removeListener(this, UpdateOrderQuantityEvent.class);
        EventManager.getInstance().removeListener(this, DeleteOrderEvent.class);
        EventManager.getInstance().removeListener(this, ExportSMSStatusBarEvent.class);
    }

    /**
     * Add event listeners.
     */
    protected void addListeners() {
        EventManager.getInstance().addListener(this, AddOrderLineCompleteEvent.class);
        EventManager.getInstance().addListener(this, SMSStatusEvent.class);
        EventManager.getInstance().addListener(this, UpdateOrderQuantityEvent.class);
        EventManager.getInstance().addListener(this, DeleteOrderEvent.class);
        EventManager.getInstance().addListener(this, ExportSMSStatusBarEvent.class);
    }

    /**
     * Handle order and status events.
     *
     * @param eventObject AbstractEvent
     */
    @Override
    public void handleEvent(AbstractEvent eventObject) {

        // Events are matched by exact class, so subclasses of these events are ignored.
        if (eventObject.getClass() == SMSStatusEvent.class) {
            runLater(new Runnable() {
                @Override
                public void run() {
                    // Passing false refreshes the order labels without blanking the displayed
                    // quotes.
                    Map<String, Node> nodeMap = initQuoteNodesMap(false);
                    handleOrderLabelChange(nodeMap);
                }
            });
        } else if (eventObject.getClass() == UpdateOrderQuantityEvent.class) {
            handleAvailableQtyChange(eventObject);
        } else if (DeleteOrderEvent.class == eventObject.getClass()) {
            handleOrderDeleteEvent((DeleteOrderEvent) eventObject);
        } else if (ExportSMSStatusBarEvent.class == eventObject.getClass()) {
            ExportSMSStatusBarEvent event = (ExportSMSStatusBarEvent) eventObject;
            showOrderLineStatusMessage(event.getMessage());
        } else if (eventObject.getClass() == AddOrderLineCompleteEvent.class) {
            handleLineAddCompleteEvent(eventObject);
        }
    }

    private void handleLineAddCompleteEvent(AbstractEvent eventObject) {
        AddOrderLineCompleteEvent event = (AddOrderLineCompleteEvent) eventObject;
        String brandCd = event.getBrandID();
        String partNum = event.getRequestedProductID();

        // Only lines for parts quoted on this page produce a message.
        if (isGPQuote(brandCd, partNum)) {
            String orderNum = event.getOrderNumber();
            String displayOrderNum = event.getOrderDisplayString();
            // The display string is preferred over the raw order number.
            if (StringUtil.isNotEmpty(displayOrderNum)) {
                orderNum = displayOrderNum;
            }
            int qtyOrdered = event.getRequestedQty();
            String prodNm = event.getProductDesc();
            String brandNm = event.getBrandDesc();
            if (StringUtil.isNotEmpty(brandNm)) {
                prodNm = brandNm + " " + prodNm;
            }
            // Order #: 123, Qty: 4, Part #: PBDT-01
            showOrderLineAddedMsg(orderNum, partNum, prodNm, qtyOrdered);
        }
    }

    /**
     * @param orderNum order number
     * @param partNum  part number
     * @param prodNm   part description
     * @param orderQty quantity ordered
     */
    public void showOrderLineAddedMsg(String orderNum, String partNum, String prodNm, int orderQty) {
        String qtyOrdered = Integer.toString(orderQty);
        if (StringUtil.isNotEmpty(partNum)) {
            partNum = partNum.toUpperCase();
        }
        // Arguments are passed in message order: order number, quantity, part number, product
        // name.
        String orderLineAdded = UIMessages.getString(GP_ORDER_LINE_ADDED_KEY, orderNum, qtyOrdered,
                partNum, prodNm);
        showOrderLineStatusMessage(orderLineAdded);
    }

    /**
     * Display generic order line message in the html document.
     *
     * @param message message to display
     */
    public void showOrderLineStatusMessage(final String message) {
        runLater(new Runnable() {
            @Override
            public void run() {
                Node sdMessageNode = getOrderLineStatusNode();
                if (sdMessageNode == null) { // Not found
                    return;
                }
                String classVal = "sd-message-show";
                updateOrderLineStatusNode(sdMessageNode, message, "class", classVal);
            }
        });
    }

    /**
     * Clear and hide the order line message in the html document.
     *
     * class="sd-message-hide"
     */
    public void hideOrderLineStatusMessage() {
        runLater(new Runnable() {
            @Override
            public void run() {
                Node sdMessageNode = getOrderLineStatusNode();
                if (sdMessageNode == null) { // Not found
                    return;
                }
                String classVal = "sd-message-hide";
                updateOrderLineStatusNode(sdMessageNode, "", "class", classVal);
            }
        });
    }

    private void updateOrderLineStatusNode(Node node, String desc, String attrName, String attrVal) {
        GPDocumentUtil.setTextContent(node, desc);
        GPDocumentUtil.updateAttrVal(node, attrName, attrVal);
    }

    /**
     * Get the order line status node
     *
     * @return null if node is not found
     */
    private Node getOrderLineStatusNode() {
        // Look for data name node where data-name value is lineOrderStatus.
        String querySelector = "[data-name=\"lineOrderStatus\"]";
        // Double quotes are used inside the selector because getNodeByQuerySelector wraps it in
        // single quotes.
        List<Node> nodes = getNodeByQuerySelector(querySelector);
        if (nodes.isEmpty()) { // Not found
            return null;
        }

        GPDocumentUtil.printNodeList("", nodes);

        // Only the first matching node is updated.
        return nodes.get(0);
    }

    private void handleOrderDeleteEvent(DeleteOrderEvent event) {
        if (DeleteOrderEvent.DeleteStatus.Success.equals(event.getStatus())) {
            hideOrderLineStatusMessage();
        } else if (DeleteOrderEvent.DeleteStatus.Failed.equals(event.getStatus())) {
        }
    }

    private void handleOrderLabelChange(Map<String, Node> nodeMap) {
        // The text written to each orderLabel node comes from the order button preference.
        String classVal = PrefConstants.getOrderButtonText();

        Set<Entry<String, Node>> set = nodeMap.entrySet();
        for (Entry<String, Node> entry : set) {
            Node node = entry.getValue();

            List<Node> nodeList = GPDocumentUtil.getAllDataNameNodes(node);
            for (Node n : nodeList) {
                String dataNameVal = GPDocumentUtil.getAttrValByNameLowerCase(n, "data-name");

                if ("orderLabel".equalsIgnoreCase(dataNameVal)) {
                    GPDocumentUtil.setTextContent(n, classVal);
                }

            }
            updateOrderTypeView(node);
        }
    }

    /**
     * Changes in order quantity is either an event to remove the order-line
     * or to update the available qty.
     *
     * @param eventObject order quantity event
     */
    private void handleAvailableQtyChange(final AbstractEvent eventObject) {
        // Deleting an order clears every cached quote and requests them again. Any other change
        // adjusts the single matching quote.
        UpdateOrderQuantityEvent event = (UpdateOrderQuantityEvent) eventObject;
        if (UpdateOrderQuantityEvent.EventType.DELETE_ORDER.equals(event.getEventType())) {
            catQuotesCache.dispose();
            refreshProductQuotes();
        } else {
            handleAvailableQtyLineChange(eventObject);
        }
    }

    /**
     * Adjust the available quantity of the matching quote and refresh its node on the FX thread.
     *
     * @param eventObject order quantity event
     */
    private void handleAvailableQtyLineChange(final AbstractEvent eventObject) {

        runLater(new Runnable() {
            @Override
            public void run() {
                UpdateOrderQuantityEvent event = (UpdateOrderQuantityEvent) eventObject;
                String brandCd = event.getBrandID();
                String partNum = event.getProuductID();
                // The key is first built from the event's brand and part. If the quote is found
                // only by W number, the key is rebuilt from the quote's requested product so that
                // it matches the key that createQuoteNodeKey built from the page node.
                String key = GPDocumentUtil.createQuoteNodeKey(brandCd, partNum);
                AbstractProductQuote pq = catQuotesCache.getProductQuote(brandCd, partNum);
                if (pq == null) {
                    // Get product quote using WNumber, if it's available
                    pq = catQuotesCache.getProductQuoteUsingWNumber(brandCd, partNum);

                    if (pq != null) {
                        key = GPDocumentUtil.createQuoteNodeKey(brandCd, pq.getRequestProd());
                    }
                }

                if (pq != null) {
                    // The negated order quantity is passed, for example 4 becomes -4. The node is
                    // then redrawn from the adjusted quote.
                    pq.adjustAvailableQty(event.getOrderQty() * -1);

                    // Get the order line node to do the update
                    Map<String, Node> nodeMap = initQuoteNodesMap(false);
                    Node quoteNode = nodeMap.get(key);
                    if (quoteNode != null) {
                        showProductQuote(pq, quoteNode);
                    }
                }
            }
        });

    }

    @Override
    protected void setupContextMenu(WebView panel) {
        // Built-in context menu is replaced by WebViewContextMenu
        panel.setContextMenuEnabled(false);
        contextMenu = new WebViewContextMenu(this, panel);
    }

    /**
     * Go back one history
     */
    public void goBackHistory() {
        runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    if (engine != null) {
                        WebHistory history = engine.getHistory();
                        if (history != null) {
                            // go(-1) at the first entry throws IndexOutOfBoundsException, which is
                            // ignored below.
                            history.go(-1);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    // ignored
                } catch (Exception e) {
                    logger.info("Cannot go back in GP.", e);
                }
            }
        });
    }

    /**
     * Go forward one history
     */
    public void goForwardHistory() {
        runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    if (engine != null) {
                        WebHistory history = engine.getHistory();
                        if (history != null) {
                            // go(1) at the last entry throws IndexOutOfBoundsException, which is
                            // ignored below.
                            history.go(1);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    // ignored
                } catch (Exception e) {
                    logger.info("Cannot go forward in GP.", e);
                }
            }
        });
    }

    private void appendNode(Node parentNode, String tagName, String textContent,
                            Map<String, String> nodeAttrMap) {

        // The new element is created in the document that owns the parent, so it can be appended
        // there.
        Document document = parentNode.getOwnerDocument();
        Element element = document.createElement(tagName);

        if (nodeAttrMap != null) {
            Set<Entry<String, String>> set = nodeAttrMap.entrySet();
            for (Entry<String, String> entry : set) {
                element.setAttribute(entry.getKey(), entry.getValue());
            }

        }
        if (StringUtil.isNotEmpty(textContent)) {
            Node textNode = document.createTextNode(textContent);
            element.appendChild(textNode);

        }

        parentNode.appendChild(element);

    }

    /**
     * Save document content to a file in the temp directory.
     */
    private void saveContentToFile() {
        if (!ApplLog.isEClipseEnv()) {
        }

        String target = getTargetLocation();
        target = target.replaceAll("http://", "");
        target = target.replaceAll("[:/.?=]", "_") + ".html";

        FileOutputStream fos = null;
        try {
            File file = new File(OSUtils.getTempDir(), target);
            fos = new FileOutputStream(file);

            Document doc = engine.getDocument();

            Transformer xformer = TransformerFactory.newInstance().newTransformer();
            xformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
            xformer.setOutputProperty(OutputKeys.METHOD, "xml");
            xformer.setOutputProperty(OutputKeys.INDENT, "yes");
            xformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            // Sets four-space indentation for transformers that honour this property. INDENT alone
            // does not set a width.
            xformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            xformer.transform(new DOMSource(doc), new StreamResult(new OutputStreamWriter(fos, "UTF-8")));

        } catch (Throwable t) {
            // Errors are printed and not rethrown, so a failed save never interrupts
            // handlePageLoadSuccess.
            t.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable ignore) {
                    // do nothing
                }
            }
        }
    }

    /**
     * Get the product quote associated with a given product Id and brand Id
     *
     * @param productId (W Number or normal product number)
     * @param brandId
     * @return the product quote or null
     */
    public AbstractProductQuote getProductQuote(String productId, String brandId) {
        // Note the argument order here is (productId, brandId), while the cache takes (brandId,
        // productId). Both must be non-empty.
        if (StringUtil.isNotEmpty(brandId) && StringUtil.isNotEmpty(productId)) {
            return catQuotesCache.getProductQuote(brandId, productId);
        }
        return null;
    }

}
