/*
 * Runs a local WCAP server. It binds a socket on the loopback address, accepts one shop-software
 * client at a time, wraps each connection in an Endpoint and greets the client with a Hello
 * document. Incoming documents arrive through documentReceived and are dispatched by root tag to
 * handlers for catalog display, price and availability, product quotes and order creation.
 * Outgoing ProductQuote, Order and Error documents are built with the Crimson DOM. Each is either
 * sent as the reply to a stored DocumentEvent or pushed as a new request on the current endpoint.
 * The field lastShowCatalogEvent and the static sendRequestID flag together decide which route a
 * quote takes, so handlers must set and clear them in the right order.
 */
package com.syberex.ui.dial;

import com.thinlink.xp.DocumentEvent;
import com.thinlink.xp.Endpoint;
import com.thinlink.xp.EndpointException;
import com.thinlink.xp.EndpointListener;
import com.syberex.dca.CatalogConstants;
import com.syberex.dca.CustomerAddress;
import com.syberex.dca.Product;
import com.syberex.dca.Request;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.request.CreateWCAPOrderRequest;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.summary.DiagramToDisplay;
import com.syberex.ui.shared.request.SharedGetProductQuotesRequest;
import com.syberex.ui.shared.wizard.CatalogDetailsDialogController;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * WCAP endpoint: accepts shop software connections on a local server socket
 * and exchanges WCAP XML documents with the connected client.
 */

public class WCAPEndpoint extends BaseWcap implements EndpointListener, Observer
{
    /**
     * Holds the single degree-sign character U+00B0 as a string.
     */
    public static final String DEGREE_SYMBOL_UNICODE = new String("\u00B0");
    private static final String LOCALHOST = "localhost";
    /**
     * Fixed port that the startup notify thread connects to. It is separate from serverPort, which
     * is the port this endpoint actually listens on.
     */
    private static final int PORT = 17945;
    /**
     * Produces text such as 2013/04/10+16:44:49. sendOrder appends the GMT offset from
     * getGmtOffsetHours to it. A single static instance serves every caller in the class.
     */
    private static DateFormat timeFormatter = new SimpleDateFormat("yyyy/MM/dd+HH:mm:ss");

    /**
     * Thread that loops on serverSocket.accept() until an accept fails.
     */
    private Thread acceptThread;
    /**
     * Listening socket bound to localhost. stop() sets it to null before closing it, and the close
     * makes the pending accept throw, which ends the accept loop.
     */
    private ServerSocket serverSocket;
    /**
     * Socket of the currently connected client. A newly accepted connection closes and replaces
     * it, so at most one client is kept.
     */
    private Socket socket;
    /**
     * Endpoint wrapping the current socket. It is replaced for each new connection and is used by
     * every outgoing send in this class, including the identity check in sendOrder.
     */
    private Endpoint endpoint;
    /**
     * Event that a product quote may be returned to as a response. It is set by ShowCatalog and by
     * the quote listener, and is closed and cleared or replaced when the next command arrives.
     */
    private DocumentEvent lastShowCatalogEvent;
    private int serverPort;
    /**
     * When this is true and lastShowCatalogEvent is set, exportProductQuote answers that event
     * instead of sending a new request. The quote listener sets it just before a quote is
     * exported, and productQuote_OnReceived resets it right after.
     */
    private static boolean sendRequestID = false;

    /**
     * Creates the endpoint, which binds its socket and starts its threads inside the constructor,
     * then registers it with the SmsManager singleton. The instance is registered even when
     * binding failed.
     */
    public static void init(int port)
    {
        WCAPEndpoint wcapEndpoint = new WCAPEndpoint(port);

        SmsManager.getInstance().setWCAPEndpoint(wcapEndpoint);
    }

    private WCAPEndpoint(int port)
    {
        // Recorded before binding, so getServerPort reports the requested port even if the bind
        // fails.
        this.serverPort = port;

        initWCAPWindows();

        try
        {
            // Listens only on the loopback interface, so only processes on the same machine can
            // connect. A backlog of 0 makes the platform use its default queue length.
            serverSocket = new ServerSocket(port, 0, InetAddress.getByName(LOCALHOST));
        }
        catch (BindException e)
        {
            logger.error("", e);
            // With no server socket, neither the notify thread nor the accept thread is started.
            // The endpoint then stays registered but never receives a connection.
            return;
        }
        catch (IOException e)
        {
            logger.error("", e);
            return;
        }

        // Signals readiness by opening and immediately closing a connection to the fixed PORT on
        // localhost. Any failure, such as nothing listening there, is ignored.
        new Thread("WCAP DLL notify")
        {
            public void run()
            {
                try
                {
                    logger.info("Notify speedDIAL that wcap is ready");
                    new Socket(LOCALHOST, PORT).close();
                }
                catch (Exception e)
                {
                    /* don't care */
                }
            }
        }.start();

        // Accept loop. Each pass waits for a client, drops the previous one, wires up a new
        // Endpoint and sends Hello.
        acceptThread = new Thread("WCAP accept")
        {
            public void run()
            {
                while (true)
                {
                    Socket s;

                    try
                    {
                        logger.info("Waiting to accept WCAP connections");

                        // Blocks until a client connects. Closing serverSocket from stop() makes
                        // this throw and leads to the return below.
                        s = serverSocket.accept();

                        // Only one client is served: the previous connection's socket is closed
                        // before the new one takes its place, and an error from that close is
                        // ignored.
                        if (socket != null)
                        {
                            try
                            {
                                socket.close();
                            }
                            catch (IOException xIOE)
                            {
                                /* no problem */
                            }
                        }
                    }
                    catch (IOException xSS)
                    {
                        // Any accept failure shuts down the whole endpoint, including the current
                        // client, and ends this thread, so no further connections are accepted.
                        WCAPEndpoint.this.stop();
                        return;
                    }

                    socket = s;

                    // A fresh Endpoint is created for each connection, with this object as its
                    // listener, so documentReceived, connected and disconnected are called for
                    // that connection.
                    endpoint = new Endpoint();
                    endpoint.setSocket(socket);
                    endpoint.addEndpointListener(WCAPEndpoint.this);

                    try
                    {
                        logger.info("about to start endpoint and sendHello");
                        // The endpoint must be started before sendHello, which sends over it.
                        // sendHello runs on this thread and can wait about ten seconds in
                        // getWindowHandle, which delays the next accept.
                        endpoint.start();
                        sendHello();
                        logger.info("sent Hello");
                        SmsManager.getInstance().disconnectWCAPSocketIoClients();
                    }
                    catch (IOException e)
                    {
                        // The new socket stays assigned to the socket field even though the loop
                        // moves on; the next accepted connection closes it.
                        logger.error("", e);
                        // An IOException here drops this connection, and the loop goes on to
                        // accept the next one.
                        continue;
                    }
                }
            }
        };
        acceptThread.start();
    }
    
    

    /**
     * Standalone entry point. It looks up a window by two fixed names through JNAImpl and brings
     * that window to the front when found; it does not start the endpoint.
     */
    public static void main(String[] args)
    {
        JNAImpl impl = new JNAImpl();
        SMSClient client = impl.getHandleByName("Parallel", "Firefox");
        if (client != null)
        {
            impl.bringWindowToFront(client.getWindowHandle());
        }
    }

    /**
     * The flag is static, so it is shared by every instance. The quote listener sets it before
     * exporting and productQuote_OnReceived clears it afterwards.
     */
    public static void setSendRequestID(boolean sendRequestID)
    {
        WCAPEndpoint.sendRequestID = sendRequestID;
    }

    /**
     * Shuts down listening and the current client. The field is cleared before close, so a second
     * call skips the close: the accept loop's own call after its accept throws finds serverSocket
     * already null.
     */
    public final void stop()
    {
        if (serverSocket != null)
        {
            ServerSocket tempSocket = serverSocket;
            serverSocket = null;
            try
            {
                tempSocket.close();
            }
            catch (IOException e)
            {
                // Do nothing
            }
            finally
            {
                // Logged at error level whenever a server socket existed, whether or not the close
                // succeeded.
                logger.error("WCAP endpoint stopped.");
            }
        }

        disconnectClient();
    }

    /**
     * Closes the current client socket and clears the field. Close errors are ignored and the
     * field is nulled regardless, so a call with no client does nothing.
     */
    public void disconnectClient()
    {
        if (socket == null)
            return;

        try
        {
            socket.close();
        }
        catch (IOException e)
        {
        }
        finally
        {
            socket = null;
        }
    }

    /**
     * <pre>
     * 
     * &lt;Hello&gt;
     *      &lt;WCAPVersion&gt;1.0&lt;/WCAPVersion&gt;
     *      &lt;WPClientVersion&gt;1.0&lt;/WPClientVersion&gt;
     *      &lt;Win32WindowHandle&gt;1.0&lt;/Win32WindowHandle&gt;
     * &lt;/Hello&gt;
     * 
     * </pre>
     * 
     */
    private void sendHello()
    {
        // Called once per accepted connection, right after the endpoint starts.
        logger.info("sendHello");

        XmlDocument doc = new XmlDocument();

        Element element = doc.createElement("Hello");
        doc.appendChild(element);

        Element subelement = doc.createElement("WCAPVersion");
        element.appendChild(subelement);
        subelement.appendChild(doc.createTextNode("1.0"));

        subelement = doc.createElement("WPClientVersion");
        element.appendChild(subelement);
        // WPClientVersion carries the local client version from LocalSettings, while WCAPVersion
        // is fixed at 1.0.
        subelement.appendChild(doc.createTextNode(LocalSettings.getInstance().getVersionID()));

        subelement = doc.createElement("Win32WindowHandle");
        element.appendChild(subelement);
        // The window handle is sent as a decimal string. It is 0 when the frame never appeared,
        // the platform is not Windows or the native library is not loaded.
        subelement.appendChild(doc.createTextNode(String.valueOf(getWindowHandle())));

        // The doctype names the Hello DTD by system identifier only; the public id and internal
        // subset are null.
        doc.setDoctype(null, "http://www.syberex.com/wcap/Hello.dtd", null);

        try
        {
            logger.info("sending Hello " + prettyPrint(doc));
            // Sends Hello as a new request on the current endpoint and closes that request at
            // once. A failure is only logged, and the connection stays open.
            endpoint.closeRequest(endpoint.sendRequest(doc, null));
            logger.info("should have got Hello");
        }
        catch (EndpointException e)
        {
            logger.error("exceptional Hello - problem here, check it out", e);
        }
    }

    /**
     * Returns the native handle of the main frame, or 0 when none can be obtained.
     */
    private long getWindowHandle()
    {
        logger.info("get DrawingSurfaceInfo");
        long hWnd = 0;

        // Polls for the main frame once a second, at most 10 times, so a frame created up to about
        // ten seconds late is still found. An interrupt is ignored and only cuts one wait short.
        int iCount = 0;
        logger.info("Begin getPeer() check");
        // stall while we wait for the frame to be set
        while (DialClientConstants.getFrameDIAL() == null && iCount < 10)
        {
            logger.info("getPeer() is null, iCount is " + iCount);
            try
            {
                Thread.sleep(1000L);
            }
            catch (InterruptedException e)
            {
            }
            iCount++;
        }

        // On other platforms no native lookup is attempted and 0 is returned.
        if (OSUtils.isWindowsPlatform())
        {
            logger.info("Windows: get DrawingSurfaceInfo");
            try
            {
                // short delay before fetching the native window handle
                Thread.sleep(200);
            }
            catch (Exception e)
            {
                logger.error("", e);
            }

            hWnd = getNativeWindowHandle();
        }
        else
        {
            logger.warn("no Drawing surface to fetch: Platform is not Windows");
        }
        return hWnd;

    }

    /**
     * Asks the native wrapper for the handle that matches the frame's title. It returns 0 if the
     * native library is not loaded or the frame is still null after the wait.
     */
    private long getNativeWindowHandle()
    {
        long hWnd = 0;
        FrameDIAL frame = DialClientConstants.getFrameDIAL();
        if (isDLLLoaded() && frame != null)
        {
            String windowTitle = frame.getTitle();

            hWnd = nativeWrapper.getWindowHandle(windowTitle, frame);
        }

        return hWnd;
    }

    /**
     * Builds an ACESVehicle element with the same layout that showCatalogByAcesNum parses. It
     * holds the BaseVehicle id, the year, the make and model ids with descriptions looked up in
     * IGTables, and then one element per answered question.
     */
    private Element createACESVehicleElement(XmlDocument doc, DefaultVehicle vehicle)
    {

        Element esv = doc.createElement("ACESVehicle");
        Element bv = doc.createElement("BaseVehicle");
        bv.setAttribute("id", vehicle.getVehicleId());
        esv.appendChild(bv);
        Element year = doc.createElement("VehicleYear");
        year.setAttribute("id", vehicle.getYear());
        year.appendChild(doc.createTextNode(vehicle.getYear()));
        esv.appendChild(year);
        Element make = doc.createElement("Make");
        make.setAttribute("id", vehicle.getMakeID());
        make.appendChild(doc.createTextNode(IGTables.getMakeDescriptionByWPorACESID(vehicle
                .getMakeID())));
        esv.appendChild(make);
        Element model = doc.createElement("Model");
        model.setAttribute("id", vehicle.getModelID());
        model.appendChild(doc.createTextNode(IGTables.getModelDescription(vehicle.getModelID())));
        esv.appendChild(model);

        if (vehicle.hasQuestions())
        {
            // Questions are emitted in ACES sequence order. Each becomes an element named by its
            // question ID, carrying the chosen answer's id attribute and description; for example,
            // question Engine answered by 438 becomes an Engine element with id 438.
            List questionList = CatalogConstants.sortACESBySequenceList(vehicle
                    .getQuestionIDs());

            for (Iterator iter = questionList.iterator(); iter.hasNext();)
            {
                String questionID = (String) iter.next();

                IGQuestion igQuestion = vehicle.getQuestion(questionID);
                // Question IDs that have no question object on the vehicle are skipped.
                if (igQuestion != null)
                {
                    IGAnswer ar = igQuestion.getAnswer();

                    Element qestion = doc.createElement(questionID);
                    // Concatenating with an empty string turns the answer ID into attribute text
                    // whatever its type.
                    qestion.setAttribute("id", ar.getID() + "");
                    qestion.appendChild(doc.createTextNode(ar.getDescription()));
                    esv.appendChild(qestion);
                }

            }
        }

        return esv;
    }

    /**
     * <pre>
     * 
     * &lt;ProductQuote&gt;
     *      &lt;ProductID&gt;13254875 &lt;/ProductID&gt;
     *      &lt;BrandID&gt;AC &lt;/BrandID&gt;
     *      &lt;CategoryID&gt;11 &lt;/CategoryID&gt;
     *      &lt;ProductDesc&gt;Oil Filter&lt;/ProductDesc&gt;
     *      &lt;OrderByTime&gt;2000-11-09 11:11:11&lt;/OrderByTime&gt;
     *      &lt;DispatchTime&gt;2000-11-09 11:11:11&lt;/DispatchTime&gt;
     *      &lt;QuantityAvail&gt;3&lt;/QuantityAvail&gt;
     *      &lt;Price&gt;3.33&lt;/Price&gt;
     *      &lt;CorePrice&gt;0.33&lt;/CorePrice&gt;
     *      &lt;Quality&gt;A&lt;/Quality&gt;
     *      &lt;QuantityReq&gt; 1&lt;/QuantityReq&gt;
     * &lt;/ProductQuote&gt;
     * 
     * </pre>
     * 
     * @param pq
     *            The product quote to export
     * @param nRequestedQty
     *            The quantity from the customer's order
     * @param isPanelPnA
     *            True if need to reply on PnAOrder WCAPEvent
     */
    public void exportProductQuote(AbstractProductQuote pq, int nRequestedQty, boolean isPanelPnA)
    {

        // Builds one ProductQuote document from the quote and sends it by one of three routes
        // chosen below.
        XmlDocument doc = new XmlDocument();

        Element productQuoteElem = doc.createElement("ProductQuote");
        doc.appendChild(productQuoteElem);

        // formatRequestedProductId normalises the product ID from the quote's request data, and
        // the trim then keeps its padding out of the XML.
        String productID = formatRequestedProductId(pq.getReqReadyData().getProduct());

        Element pid = doc.createElement("ProductID");
        productQuoteElem.appendChild(pid);
        pid.appendChild(doc.createTextNode(productID.trim()));

        Element brand = doc.createElement("BrandID");
        productQuoteElem.appendChild(brand);
        brand.appendChild(doc.createTextNode(pq.getBrand()));

        Element catID = doc.createElement("CategoryID");
        productQuoteElem.appendChild(catID);
        catID.appendChild(doc.createTextNode(pq.getCategory()));

        Element make = doc.createElement("MakeID");
        productQuoteElem.appendChild(make);
        make.appendChild(doc.createTextNode(pq.getMake()));

        Element pdesc = doc.createElement("ProductDesc");
        productQuoteElem.appendChild(pdesc);
        pdesc.appendChild(doc.createTextNode(getProductDescription(pq)));

        // ProductDesc2 is always present; it stays empty when the quote has no second description.
        Element pdesc2 = doc.createElement("ProductDesc2");
        productQuoteElem.appendChild(pdesc2);

        String desc2 = pq.getReqProductData().description2;
        if (desc2 != null)
        {
            pdesc2.appendChild(doc.createTextNode(removeDegreeSymbol(desc2)));
        }

        Element lobt = doc.createElement("OrderByTime");
        productQuoteElem.appendChild(lobt);
        // OrderByTime comes from the cutoff day and time, and DispatchTime from the leave day and
        // time, both in the WCAP time format.
        lobt.appendChild(doc.createTextNode(getWcapFormattedTime(pq.getCutoffDay(), pq
                .getCutoffTime())));

        Element disTime = doc.createElement("DispatchTime");
        productQuoteElem.appendChild(disTime);
        disTime.appendChild(doc
                .createTextNode(getWcapFormattedTime(pq.getLeaveDay(), pq.getLeaveTime())));

        Element qtyAvail = doc.createElement("QuantityAvail");
        productQuoteElem.appendChild(qtyAvail);
        // Parsing and re-printing normalises the available quantity, so "003" becomes "3". A
        // non-numeric string throws NumberFormatException.
        qtyAvail.appendChild(doc.createTextNode(Integer.valueOf(pq.getQtyAvailStr()).toString()));

        Element qtyReq = doc.createElement("QuantityReq");
        productQuoteElem.appendChild(qtyReq);
        // QuantityReq is the caller's quantity, not one read from the quote.
        qtyReq.appendChild(doc.createTextNode(String.valueOf(nRequestedQty)));

        Element price = doc.createElement("Price");
        productQuoteElem.appendChild(price);
        price.appendChild(doc.createTextNode(pq.getUnitPrice().toString()));

        Element listPrice = doc.createElement("ListPrice");
        productQuoteElem.appendChild(listPrice);
        listPrice.appendChild(doc.createTextNode(getListPrice(pq)));

        Element corePrice = doc.createElement("CorePrice");
        productQuoteElem.appendChild(corePrice);
        corePrice.appendChild(doc.createTextNode(pq.getCore().toString()));

        Element weight = doc.createElement("Weight");
        productQuoteElem.appendChild(weight);
        weight.appendChild(doc.createTextNode(pq.getWeight().toString()));

        Element quality = doc.createElement("Quality");
        productQuoteElem.appendChild(quality);
        quality.appendChild(doc.createTextNode(pq.getQuality()));

        // The vehicle block is added only when the quote carries an IG vehicle.
        if (pq.getIGVehicle() != null)
            productQuoteElem.appendChild(createACESVehicleElement(doc, pq.getIGVehicle()));

        doc.setDoctype(null, "http://www.syberex.com/wcap/ProductQuote.dtd", null);
        // The panel is fetched before the routing decision but is only dereferenced when
        // isPanelPnA is true.
        PanelPnAOrder panel = getCurrentPnAOrder();
        
        if(logger.isDebugEnabled())
        {
            logger.debug("exportProductQuote xml");
            logger.debug( prettyPrint(doc) );
        }

        // Route 1: a quote triggered by a WCAP request, with sendRequestID set by the quote
        // listener, is returned as the response to the stored event.
        if (lastShowCatalogEvent != null && sendRequestID)
        {
            try
            {
                lastShowCatalogEvent.sendResponse(doc);
            }
            catch (EndpointException e)
            {
                logger.error("", e);
            }
        }
        else if (isPanelPnA && panel.getWCAPEvent() != null)
        {
            // Route 2: for a price-and-availability panel opened by ShowPnA, the quote answers the
            // event that the panel stored.
            try
            {
                panel.getWCAPEvent().sendResponse(doc);
            }
            catch (EndpointException e)
            {
                logger.error("", e);
            }
        }
        else
        {
            try
            {
                // Route 3: otherwise the quote is pushed to the client as a new request, and that
                // request is closed immediately.
                endpoint.closeRequest(endpoint.sendRequest(doc, null));
            }
            catch (EndpointException e)
            {
                logger.error("", e);
            }
        }
    }

    /**
     * Joins the description, position and additional text. For example, "Oil Filter", "Front" and
     * "HD" give "Oil Filter-Front HD", while an empty position and additional text leave just "Oil
     * Filter". The result then goes through removeDegreeSymbol.
     */
    private String getProductDescription(AbstractProductQuote pq)
    {
        String desc = pq.getDesc();
        String positionDesc = pq.getPositionDesc();
        if (StringUtil.isNotEmpty(positionDesc))
            desc = desc + "-" + positionDesc;
        String additionalDesc = pq.getAdditionalDesc();
        if (additionalDesc.length() > 0)
            desc += (" " + additionalDesc);

        return removeDegreeSymbol(desc);
    }

    /**
     * <pre>
     * 
     * &lt;Order&gt; &lt;OrderID&gt; 12345679 &lt;/OrderID&gt; &lt;OrderCreateTime&gt;2000-11-09
     * 11:11:11&lt;/OrderCreateTime&gt; &lt;ShipTo&gt;
     * &lt;Name&gt;SAMPLE AUTO PARTS&lt;/Name&gt;
     * &lt;Street&gt;100 MAIN ST&lt;/Street&gt; &lt;Street&gt;SUITE 1&lt;/Street&gt;
     * &lt;City&gt;SPRINGFIELD&lt;/City&gt; &lt;State&gt;ST&lt;/State&gt;
     * &lt;PostalCode&gt;00000&lt;/PostalCode&gt; &lt;/ShipTo&gt; &lt;Comment&gt;sample comment&lt;/Comment&gt;
     * 
     * &lt;OrderLine&gt; &lt;ProductID&gt; 13254875 &lt;/ProductID&gt;
     * &lt;BrandID&gt; AC &lt;/BrandID&gt; &lt;CategoryID&gt; 11 &lt;/CategoryID&gt;
     * &lt;ProductDesc&gt; Oil Filter&lt;/ProductDesc&gt; &lt;DispatchTime&gt;2000-11-09
     * 11:11:11&lt;/DispatchTime&gt; &lt;Quantity&gt;4 &lt;/Quantity&gt;
     * &lt;Price&gt;3.33&lt;/Price&gt; &lt;CorePrice&gt;0.33&lt;/CorePrice&gt; &lt;Quality&gt;A&lt;/Quality&gt;
     * &lt;/OrderLine&gt;
     * 
     * &lt;/Order&gt;
     * 
     * </pre>
     */
    public void sendOrder(PanelOrderEntry panel)
    {
        // Builds one Order document from the panel's order, ship-to address and exportable lines,
        // then answers or pushes it.
        XmlDocument doc = new XmlDocument();

        Element order = doc.createElement("Order");
        doc.appendChild(order);

        Element oid = doc.createElement("OrderID");
        order.appendChild(oid);
        oid.appendChild(doc.createTextNode(panel.getOrder().getOrderNumber()));

        Element oct = doc.createElement("OrderCreateTime");
        order.appendChild(oct);

        String orderCreateTime = timeFormatter.format(panel.getOrder().getCreateTime());
        // The creation time uses the static formatter's pattern followed by the string from
        // getGmtOffsetHours.
        oct.appendChild(doc.createTextNode(orderCreateTime + getGmtOffsetHours()));

        Element ship = doc.createElement("ShipTo");
        order.appendChild(ship);

        Element name = doc.createElement("Name");
        ship.appendChild(name);
        CustomerAddress shipToAddress = panel.getCustomerShipToAddress();
        name.appendChild(doc.createTextNode(shipToAddress.getName()));

        Element street1 = doc.createElement("Street");
        ship.appendChild(street1);
        street1.appendChild(doc.createTextNode(shipToAddress.getAdd1()));

        // A second Street element is written only when the second address line is non-empty.
        if (shipToAddress.getAdd2().length() > 0)
        {
            street1 = doc.createElement("Street");
            ship.appendChild(street1);
            street1.appendChild(doc.createTextNode(shipToAddress.getAdd2()));
        }

        Element city = doc.createElement("City");
        ship.appendChild(city);
        city.appendChild(doc.createTextNode(shipToAddress.getCity()));

        Element state = doc.createElement("State");
        ship.appendChild(state);
        state.appendChild(doc.createTextNode(shipToAddress.getState()));

        Element postal = doc.createElement("PostalCode");
        ship.appendChild(postal);
        postal.appendChild(doc.createTextNode(shipToAddress.getPostalCode()));

        // Walks every row of the panel but exports only lines that are reserved or submitted;
        // other rows are left out of the document.
        for (int i = 0; i < panel.getRowCount(); i++)
        {
            OrderLine orderLine = panel.getOrderLine(i);

            if (orderLine.getReserved() || orderLine.getSubmitted())
            {
                Element orderLineElem;
                orderLineElem = doc.createElement("OrderLine");
                order.appendChild(orderLineElem);

                String productID = formatRequestedProductId(orderLine.getUntrimmedProduct());

                Element pid = doc.createElement("ProductID");
                orderLineElem.appendChild(pid);
                pid.appendChild(doc.createTextNode(productID.trim()));

                Element brand = doc.createElement("BrandID");
                orderLineElem.appendChild(brand);
                brand.appendChild(doc.createTextNode(orderLine.getBrand()));

                Element catID = doc.createElement("CategoryID");
                orderLineElem.appendChild(catID);
                // CategoryID is written as an empty element for order lines.
                catID.appendChild(doc.createTextNode(""));

                Element desc = doc.createElement("ProductDesc");
                orderLineElem.appendChild(desc);
                desc.appendChild(doc.createTextNode(removeDegreeSymbol(orderLine.getFullDesc())));

                Element disTime = doc.createElement("DispatchTime");
                orderLineElem.appendChild(disTime);
                int time = orderLine.getLeaveTime();
                disTime.appendChild(doc.createTextNode(getWcapFormattedTime(orderLine.getLeaveDay(),
                        time)));

                Element qty = doc.createElement("Quantity");
                orderLineElem.appendChild(qty);
                qty.appendChild(doc.createTextNode(orderLine.getQtyOnOrder().toString()));

                Element list = doc.createElement("ListPrice");
                orderLineElem.appendChild(list);
                list.appendChild(doc.createTextNode(orderLine.getList().toString()));

                Element price = doc.createElement("Price");
                orderLineElem.appendChild(price);
                price.appendChild(doc.createTextNode(orderLine.getPrice().toString()));

                Element corePrice = doc.createElement("CorePrice");
                orderLineElem.appendChild(corePrice);
                corePrice.appendChild(doc.createTextNode(orderLine.getCore().toString()));

                Element weight = doc.createElement("Weight");
                orderLineElem.appendChild(weight);
                weight.appendChild(doc.createTextNode(orderLine.getWeight().toString()));

                Element quality = doc.createElement("Quality");
                orderLineElem.appendChild(quality);
                quality.appendChild(doc.createTextNode(orderLine.getQuality()));

                // RequestedProductID is appended before the optional ACESVehicle but filled
                // afterwards, so in the XML it precedes the vehicle block.
                Element reqProdElem = doc.createElement("RequestedProductID");
                orderLineElem.appendChild(reqProdElem);

                if (orderLine.getIGVehicle() != null)
                    orderLineElem.appendChild(createACESVehicleElement(doc, orderLine
                            .getIGVehicle()));

                reqProdElem.appendChild(doc.createTextNode(formatRequestedProductId(orderLine
                        .getRequestedProd())));
            }
        }

        // The comment is trimmed and added after all order lines, only when some text remains.
        if (panel.getOrder().getComment().trim().length() > 0)
        {
            Element comment;
            comment = doc.createElement("Comment");
            order.appendChild(comment);
            comment.appendChild(doc.createTextNode(panel.getOrder().getComment().trim()));
        }

        doc.setDoctype(null, "http://www.syberex.com/wcap/Order.dtd", null);

        // If the order came from a CreateOrder event on the current connection, the document
        // answers that event. When the event belongs to an earlier Endpoint, for example after the
        // client reconnected, the identity check sends the order as a new request instead.
        if (panel.getOrder().getWcapCreateEvent() != null
                && panel.getOrder().getWcapCreateEvent().getEndpoint() == endpoint)
        {
            try
            {
                panel.getOrder().getWcapCreateEvent().sendResponse(doc);
            }
            catch (EndpointException e)
            {
                logger.error("", e);
            }
        }
        else
        {
            try
            {
                endpoint.closeRequest(endpoint.sendRequest(doc, null));
            }
            catch (EndpointException e)
            {
                logger.error("", e);
            }
        }
    }

    /**
     * 
     * <pre>
     * 
     * &lt;ShowCatalog&gt;
     *     &lt;Year&gt;2002&lt;/Year&gt;
     *     &lt;MakeID&gt;...&lt;/MakeID&gt;
     *     &lt;ModelID&gt;...&lt;/ModelID&gt;
     *     &lt;VIN&gt;43452&lt;/VIN&gt;
     *     &lt;AAIANum&gt;...&lt;/AAIANum&gt;
     * 
     *     &lt;Diagram  assetName=&quot;&lt;Diagram Name&gt; &quot; categoryId=&quot;1&quot; diagramCategoryId=&quot;2&quot;/&gt;
     *     &lt;Diagram  assetName=&quot;&lt;Diagram Name&gt; &quot; categoryId=&quot;2&quot; diagramCategoryId=&quot;1&quot;/&gt;
     * 
     * &lt;/ShowCatalog&gt;
     * 
     * &lt;ShowCatalog&gt;
     * 	 &lt;ACESVehicle&gt;
     * 		&lt;BaseVehicle id=&quot;4040&quot;/&gt;
     * 		&lt;VehicleYear id=&quot;2010&quot;&gt;2010&lt;/VehicleYear&gt;
     * 		&lt;Make id=&quot;19&quot;&gt;Honda&lt;/Make&gt;
     * 		&lt;Model id=&quot;513&quot;&gt;Pilot&lt;/Model&gt;
     * 		&lt;Submodel id=&quot;25&quot;&gt;EX&lt;/Submodel&gt; 
     * 		&lt;Engine id=&quot;438&quot;&gt;ENGINE_SIZE&lt;/Engine&gt;
     * 		...
     * 		other Questions
     * 	 &lt;/ACESVehicle&gt;
     * 	 
     * 	 &lt;CategoryID&gt;2&lt;/CategoryID&gt;
     * &lt;/ShowCatalog&gt;
     * &lt;ShowCatalog&gt;
     * 	 &lt;ACESVehicle&gt;
     * 		&lt;BaseVehicle id=&quot;29747&quot;/&gt;
     * 		&lt;VehicleYear id=&quot;2013&quot;&gt;2013&lt;/VehicleYear&gt;
     * 		&lt;Make id=&quot;77&quot;&gt;Workhorse&lt;/Make&gt;
     * 		&lt;Model id=&quot;1567&quot;&gt;P30&lt;/Model&gt;
     * 		&lt;Submodel id=&quot;305&quot;&gt;Base&lt;/Submodel&gt; 
     * 	 &lt;/ACESVehicle&gt;
     * 	 
     * 	 &lt;CategoryID&gt;2&lt;/CategoryID&gt;
     * 	 
     *      &lt;Diagram  assetName=&quot;P30 EMERGENCY LIGHTS&quot; categoryId=&quot;25&quot; diagramCategoryId=&quot;3&quot;/&gt;
     * &lt;/ShowCatalog&gt;
     * 
     * </pre>
     * 
     * @param event
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	private void showCatalog(DocumentEvent event)
    {
        // Runs on the Swing event thread through invokeLater from handleDocumentEvent, so
        // exceptions here are not caught by documentReceived.
        Element root = event.getDocument().getDocumentElement();

        // Category IDs come from every CategoryID element anywhere under the root, deduplicated in
        // first-seen order.
        Set<String> categoryIdList = getCategoryList(root);

        List<DiagramToDisplay> diagrams = getDiagramElementsByName(root);
        // Each valid Diagram also adds its categoryId, so a diagram's category is searched even
        // when it is not listed separately; the set drops repeats.
        for (DiagramToDisplay diagram : diagrams)
        {
            categoryIdList.add(diagram.getCategoryId());
        }

        // convert to string array
        String[] categoryIdArray = null;
        // An empty set yields a null array rather than an empty one, and the show methods receive
        // it as is.
        if (!categoryIdList.isEmpty())
        {
            ArrayList categories = new ArrayList(categoryIdList);
            categoryIdArray = (String[]) categories.toArray(new String[0]);
        }

        String sAAIANum = XMLUtil.getTagValue(root, "AAIANum");
        String VIN = XMLUtil.getTagValue(root, "VIN");
        NodeList acesNodeList = root.getElementsByTagName("ACESVehicle");

        // set up the Order and CatalogManager as the main navigation window
        selectOrderNode();
        // The order node is selected first, so the frame catalog fetched here belongs to the
        // current price-and-availability order. Any open details dialog is then closed and the
        // catalog reset before the new search.
        FrameCatalog fc = DialClientConstants.getFrameDIAL().getPanelNavBar().getCurrentPnAOrder().getFrameCatalog();

        CatalogDetailsDialogController.INSTANCE.closeDialog();// close any open details dialog
        fc.handleReset();

        // The search is chosen by priority: an ACESVehicle wins over VIN, VIN over AAIANum, and
        // Year/Make/Model is the fallback. For example, a document with both VIN and AAIANum
        // searches by VIN only.
        if (acesNodeList != null && acesNodeList.getLength() > 0)
        {
            showCatalogByAcesNum(categoryIdArray, diagrams, acesNodeList);

        }
        else if (StringUtil.isNotEmpty(VIN))
        {
            showCatalogByVINNum(categoryIdArray, diagrams, VIN);
        }
        else if (StringUtil.isNotEmpty(sAAIANum))
        {
            showCatalogByAAIANum(categoryIdArray, diagrams, sAAIANum);
        }
        else
        {
            showCatalogByYearMakeModel(root, categoryIdArray, diagrams);
        }
    }

    /**
     * Collects the text of each CategoryID element at any depth, including any inside ACESVehicle.
     * An empty CategoryID has no first child and is skipped, and the returned set is empty rather
     * than null when none are found.
     */
    private Set<String> getCategoryList(Element root)
    {
        NodeList categoryIdNodeList = root.getElementsByTagName("CategoryID");
        Set<String> categoryIdList = new LinkedHashSet<String>();
        if (categoryIdNodeList != null && categoryIdNodeList.getLength() > 0)
        {
            Node categoryIdNode = null;
            for (int i = 0; i < categoryIdNodeList.getLength(); i++)
            {
                categoryIdNode = categoryIdNodeList.item(i);
                categoryIdNode = categoryIdNode.getFirstChild();
                if (categoryIdNode != null)
                    categoryIdList.add(categoryIdNode.getNodeValue());
            }
        }
        return categoryIdList;
    }

    /**
     * Parses Diagram elements at any depth into DiagramToDisplay objects, in document order.
     */
    private List<DiagramToDisplay> getDiagramElementsByName(Element root)
    {
    	List<DiagramToDisplay> diagrams = new ArrayList<DiagramToDisplay>();
        NodeList diagramNodeList = root.getElementsByTagName("Diagram");
        if (diagramNodeList == null)
            return diagrams;

		Node diagramNode = null;
        for (int i = 0; i < diagramNodeList.getLength(); i++)
        {
            diagramNode = diagramNodeList.item(i);
            if (diagramNode != null)
            {
            	String assetName = "";
            	String categoryId = "";
            	String diagramCategoryId = "";

                NamedNodeMap diagramAttributes = diagramNode.getAttributes();
                if (diagramAttributes != null)
                {
                	assetName = getAttributeValue(diagramAttributes, "assetName");
                	categoryId = getAttributeValue(diagramAttributes, "categoryId");
                	diagramCategoryId = getAttributeValue(diagramAttributes, "diagramCategoryId");
                }
	            // A diagram is kept only when assetName, categoryId and diagramCategoryId are all
	            // non-empty. A missing attribute reads as "", so that diagram is logged and
	            // dropped.
	            if (!(StringUtil.isEmpty(assetName) 
	           		|| StringUtil.isEmpty(categoryId)
	           		|| StringUtil.isEmpty(diagramCategoryId))
	           	)
	            {
	                diagrams.add(new DiagramToDisplay(categoryId,diagramCategoryId, assetName));
	            }
	            else
	            {
	                logger.info("XML must contain values for all fields:  assetName = '" + assetName + "' categoryId = '" + categoryId + "' diagramCategoryId = " + diagramCategoryId + "'");
	            }

            }
        }
        return diagrams;
    }

    /**
     * Returns the named attribute's value, or "" when the attribute is absent.
     */
    private static String getAttributeValue(NamedNodeMap attributes, String name)
    {
        Node attribute = attributes.getNamedItem(name);
        return attribute == null ? "" : attribute.getNodeValue();
    }

    /**
     * Reads the Year, MakeID and ModelID tag values and passes them, as XMLUtil returns them, to
     * the overload that takes strings.
     */
    private void showCatalogByYearMakeModel(Element root, String[] categoryIdArray, List<DiagramToDisplay> diagrams)
    {
        String year = XMLUtil.getTagValue(root, "Year");
        String makeId = XMLUtil.getTagValue(root, "MakeID");
        String modeId = XMLUtil.getTagValue(root, "ModelID");
        showCatalogByYearMakeModel(year, makeId, modeId, categoryIdArray, diagrams);
    }

    private void showCatalogByAcesNum(String[] categoryIdArray, List<DiagramToDisplay> diagrams, NodeList acesNodeList)
    {
        // Waits for the navigation bar thread before the PnA order panel is used.
        PreLogonAccelerator.waitForThrdNavBar();

        PanelPnAOrder panel = getCurrentPnAOrder();
        panel.showCatalogFromWCAP();
        FrameCatalog frameCatalog = panel.getFrameCatalog();

        // only the first ACESVehicle is processed
        DefaultVehicle igVehicle = null;
        String yearId = null;
        String makeId = null;
        String modelId = null;

        Node acesNode = acesNodeList.item(0);
        // Each child of the first vehicle is classified by its tag name. Whitespace text nodes
        // between elements have no child of their own and are dropped by the check below.
        NodeList vehicleNodeList = acesNode.getChildNodes();
        List questions = new ArrayList();
        for (int vehicleNodeIndex = 0; vehicleNodeIndex < vehicleNodeList.getLength(); vehicleNodeIndex++)
        {
            Node vehicleNode = vehicleNodeList.item(vehicleNodeIndex);
            String nodeName = vehicleNode.getNodeName();

            if (nodeName.equals("BaseVehicle"))
            {
                NamedNodeMap nnm = vehicleNode.getAttributes();
                // The BaseVehicle id selects the vehicle template from IGTables. An unknown id
                // abandons the search, after the catalog has already been shown.
                String vID = nnm.getNamedItem("id").getNodeValue();

                DefaultVehicle tmpVehicle = IGTables.getIGVehicle(vID);

                if (tmpVehicle == null)
                    return;

                // From here on, the vehicle used is the one IGTables.copyVehicle returns, not the
                // table's own entry.
                igVehicle = IGTables.copyVehicle(tmpVehicle);
            }

            Node tagNode = vehicleNode.getFirstChild();
            // Children with no text content are skipped: an empty element such as BaseVehicle, a
            // whitespace text node, or an element whose first child is itself an element.
            if (tagNode == null || tagNode instanceof ElementNode)
                continue;

            // snode is the child element itself, reached back through its text node.
            Node snode = tagNode.getParentNode();
            nodeName = snode.getNodeName();

            // Year, Make and Model contribute only their id attributes, not their text; for
            // example, a Make element with id 19 sets makeId to "19".
            if (nodeName.equals("VehicleYear"))
            {
                String tmpId = XMLUtil.getTagAttrValue((Element) snode, "id");

                yearId = tmpId;

            }
            else if (nodeName.equals("Make"))
            {
                String tmpId = XMLUtil.getTagAttrValue((Element) snode, "id");

                makeId = tmpId;
            }
            else if (nodeName.equals("Model"))
            {
                String tmpId = XMLUtil.getTagAttrValue((Element) snode, "id");

                modelId = tmpId;
            }
            else
            {// any other child with text is a vehicle question
                questions.add(createQuestion(snode));
            }
        }
        // Delegates to the overload that takes the parsed vehicle, IDs and questions. igVehicle
        // stays null if no BaseVehicle was present.
        showCatalogByAcesNum(frameCatalog, igVehicle, categoryIdArray, diagrams, yearId, makeId,
                modelId, questions);
    }

    /**
     * Turns one ACES child element into a question with a single answer, which is also marked as
     * chosen. The tag name is the question ID and gives the question type and display name; the id
     * attribute is the answer ID and the text is its description.
     */
    private IGQuestion createQuestion(Node snode)
    {
        String questionID = snode.getNodeName();
        int questionType = QuestionType.getQuestionType(questionID);
        String displayName = CatalogConstants.ACESTag.toDisplayName(questionID);
        IGQuestion question = new IGQuestion(questionID, displayName, questionType);
        String answerID = XMLUtil.getTagAttrValue((Element) snode, "id");
        String answerDescription = XMLUtil.getTagValue((Element) snode);
        IGAnswer answer = new IGAnswer(questionID, answerID, answerDescription);
        question.addAnswer(answerID, answer);
        question.setAnswer(answer);
        return question;
    }

    private void showCatalogByVINNum(String[] categoryIdArray, List<DiagramToDisplay> diagrams, String VIN)
    {
        // VIN searches go to the request method in the base class, with the same category and
        // diagram filters.
        sendShowCatalogByVinRequest(VIN, categoryIdArray, diagrams);
    }

    private void showCatalogByAAIANum(String[] categoryIdArray, List<DiagramToDisplay> diagrams, String sAAIANum)
    {
        // AAIA-number searches go to the request method in the base class, with the same category
        // and diagram filters.
        sendShowCatalogByAaiaNumRequest(sAAIANum, categoryIdArray, diagrams);
    }

    private void showPnA(DocumentEvent event)
    {
        Element root = event.getDocument().getDocumentElement();
        String productID = XMLUtil.getTagValue(root, "ProductID");
        // The event is stored on the current PnA order before the product is shown, so a later
        // exportProductQuote with isPanelPnA true can answer it.
        getCurrentPnAOrder().setWCAPEvent(event);
        showPnA(productID);
    }

    /**
     * Handles getProdQuote WCAP command. If Product Quote process is finished,
     * sends error message back.
     */
    private void getProdQuote(DocumentEvent event)
    {
        Element root = event.getDocument().getDocumentElement();
        // Fields are padded to fixed widths before the request: ProductID to 20, BrandID to 3, and
        // Quantity zero-padded to 5.
        String productID = Request.pad(XMLUtil.getTagValue(root, "ProductID"), 20);
        String brandID = Request.pad(XMLUtil.getTagValue(root, "BrandID"), 3);
        String quantity = Request.zeroPad(XMLUtil.getTagValue(root, "Quantity"), 5);

        if (logger.isInfoEnabled())
            logger.info("WCAP getProdQuote " + productID + " " + brandID + " " + quantity);

        // Sends the padded values, together with the event, through the quote request in the base
        // class.
        sendGetProductQuoteRequest(productID, brandID, quantity, event);
    }

    /**
     * Attaches the listener that routes quote results back over WCAP. source must be a
     * DocumentEvent, because it is cast when the first result arrives.
     */
    protected void addGetProductQuoteListener(SharedGetProductQuotesRequest request, final Object source)
    {
        request.addResponseListener(new ProductQuoteRequestListener()
        {
            public void productQuoteReceived(ProductQuoteRequestEvent event)
            {
                // Each received quote first makes source the reply target and raises the flag, so
                // exportProductQuote takes its response route; productQuote_OnReceived lowers the
                // flag again after exporting.
                lastShowCatalogEvent = (DocumentEvent) source;
                WCAPEndpoint.setSendRequestID(true);
                productQuote_OnReceived(event);
            }

            public void productQuoteComplete(EventObject evt)
            {
                productQuote_OnCompleted(evt);
            }
        });
    }

    /**
     * Exports the quote with the quantity it records as requested, not as a PnA reply. It then
     * clears sendRequestID so later exports fall back to the other routes.
     */
    private void productQuote_OnReceived(ProductQuoteRequestEvent event)
    {
        AbstractProductQuote pq = event.getProductQuote();
        int nRequestedQty = pq.getQtyRequested();
        exportProductQuote(pq, nRequestedQty, false);
        setSendRequestID(false);
    }

    private void productQuote_OnCompleted(EventObject evt)
    {
        // we're done, so if we haven't received any results, send an
        // error document
        DialGetProductQuoteRequest request = (DialGetProductQuoteRequest) evt.getSource();
        // The completion source must be a DialGetProductQuoteRequest. The Error document goes out
        // as a new request, not as a response to the originating event.
        if (!request.hasQuote())
        {
            XmlDocument doc = new XmlDocument();

            Element error = doc.createElement("Error");
            doc.appendChild(error);
            error.appendChild(doc.createTextNode("Product not found"));

            doc.setDoctype(null, "http://www.syberex.com/wcap/Error.dtd", null);

            try
            {
                endpoint.closeRequest(endpoint.sendRequest(doc, null));
            }
            catch (EndpointException e)
            {
                logger.error("EndpointException during GetProdQuote", e);
            }
        }
    }

    /**
     * Holds one requested order line's product, brand and quantity as read from a CreateOrder
     * document; getKey identifies duplicates.
     */
    private static class OrderProductID
    {
        private String productID;
        private String brandID;
        private String qty;

        public OrderProductID(String productID, String brandID, String qty)
        {
            this.productID = productID;
            this.brandID = brandID;
            this.qty = qty;
        }

        public String getKey()
        {
            // The key is the product ID followed by the brand ID with no separator, so ABC123 with
            // brand AC gives ABC123AC.
            return productID + brandID;
        }

        public String getBrandID()
        {
            return brandID;
        }

        public String getQty()
        {
            return qty;
        }

        public String getProdID()
        {
            return productID;
        }

        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            sb.append(productID).append(" ").append(brandID).append(" ").append(qty);
            return sb.toString();
        }
    }

    /**
     * Handles the CreateOrder WCAP command: quotes each requested order line
     * and sends a CreateWCAPOrderRequest with the collected lines.
     */
    private void createOrder(DocumentEvent event)
    {
        final DocumentEvent finalEvent = event;
        Element root = event.getDocument().getDocumentElement();
        String comment = XMLUtil.getTagValue(root, "Comment");
        NodeList createOrderLineNodeList = root.getElementsByTagName("CreateOrderLine");

        // A CreateOrder with no lines returns without sending anything back to the client.
        if (createOrderLineNodeList == null || createOrderLineNodeList.getLength() == 0)
        {
            return;
        }

        // The stock-order setting of the current PnA order applies to every line quote and to the
        // final order request.
        String stockOrderStr = DialClientConstants.getFrameDIAL().getCurrentPnAOrder().getStockOrderStr();

        final Vector<BulkAddOrderLineLineData> addLineRequests = new Vector<BulkAddOrderLineLineData>();
        Map<String, OrderProductID> orderProducts = getOrderProducts(createOrderLineNodeList);
        logger.info("Adding Line Request "+orderProducts);
        // Each distinct product and brand pair is quoted in turn. Each call blocks until its quote
        // request is done, and the request's completion listener appends one entry to
        // addLineRequests.
        for (OrderProductID orderProductID : orderProducts.values())
        {
            createAndLineOrderRequestByQuote(addLineRequests, stockOrderStr, orderProductID.getProdID(), orderProductID.getBrandID(), orderProductID.getQty());
        }

        try
        {
            String caption = getCaption();
            // The order request carries the client caption, the comment, the collected lines, the
            // original event and the stock-order setting. A ServerException is only logged and
            // nothing is sent back.
            new CreateWCAPOrderRequest(caption, comment, addLineRequests, finalEvent, stockOrderStr).send();
        }
        catch (ServerException e)
        {
            logger.error("", e);
        }
    }

    /**
     * Creates a Map of OrderProductID instances using ProductID and BrandID as
     * key.
     * 
     * @param createOrderLineNodeList
     *            The list of nodes to obtain the structs from
     * @return The Map of order entries
     */
    private Map<String, OrderProductID> getOrderProducts(NodeList createOrderLineNodeList)
    {
        Map<String, OrderProductID> orderProducts = new LinkedHashMap<String, OrderProductID>();

        for (int i = 0; i < createOrderLineNodeList.getLength(); i++)
        {
            Element createOrderLine = (Element) createOrderLineNodeList.item(i);
            String productID = XMLUtil.getTagValue(createOrderLine, "ProductID");

            // Lines without a product ID are skipped.
            if (StringUtil.isEmpty(productID))
                continue;
            // A leading plus sign is replaced by a space, which keeps the length, so "+123"
            // becomes " 123".
            if (productID.charAt(0) == '+')
            {
                StringBuffer sb = new StringBuffer(productID);
                sb.setCharAt(0, ' ');
                productID = new String(sb);
            }

            String brandID = XMLUtil.getTagValue(createOrderLine, "BrandID");
            String qty = XMLUtil.getTagValue(createOrderLine, "Quantity");
            // Lines without a quantity are skipped; a missing brand becomes the empty string and
            // the line still counts.
            if (StringUtil.isEmpty(qty))
            {
                continue;
            }
            if (StringUtil.isEmpty(brandID))
            {
                brandID = "";
            }

            // duplicate product/brand items are ignored
            OrderProductID productBrandIds = new OrderProductID(productID, brandID, qty);
            // The first line for a key wins, and later duplicates are dropped along with their
            // quantities. For example, ABC/AC qty 1 followed by ABC/AC qty 3 keeps qty 1; the
            // LinkedHashMap keeps document order.
            if (!orderProducts.containsKey(productBrandIds.getKey()))
            {
                orderProducts.put(productBrandIds.getKey(), productBrandIds);
            }
        }

        return orderProducts;
    }

    /**
     * Quotes one product and brand pair. When the quote request completes, it appends a
     * BulkAddOrderLineLineData built from the result to the shared addLineRequests vector.
     */
    private void createAndLineOrderRequestByQuote(final Vector<BulkAddOrderLineLineData> addLineRequests, String stockOrderStr, final String productID, final String brandID, String sQuantity)
    {

        DialGetProductQuoteRequest.Builder bldr = new DialGetProductQuoteRequest.Builder();

        // The request matches both brand and product, with the given quantity and stock-order
        // setting.
        SharedGetProductQuotesRequest r = bldr.server(DialClientConstants.getServer()).brandID(brandID).product(new Product(productID)).quantity(sQuantity).stockOrderStr(stockOrderStr).buildWCAPMatchBrandProdRequest();

        final String quantity = sQuantity;

        r.addResponseListener(new ProductQuoteRequestListener()
        {
            // Only the most recent quote received is kept; earlier ones are overwritten.
            AbstractProductQuote pq = null;

            public void productQuoteReceived(ProductQuoteRequestEvent event)
            {
                pq = event.getProductQuote();
            }

            public void productQuoteComplete(EventObject evt)
            {
                AddOrderLineData data = null;
                // With a quote, the line uses the product and brand the quote resolved to, its
                // local warehouse, and the requested productID as the requested product.
                if (pq != null)
                {
                    String product = pq.getReqReadyData().getProduct();
                    String brand = pq.getReqReadyData().getBrand();
                    String sWarehouse = pq.getLocalWarehouse();
                    data = createAddOrderLineData(product, brand, productID, quantity, sWarehouse);
                    data.setProductQuote(pq);
                }
                else
                {
                    // Without a quote, the line keeps the requested product and brand, has no
                    // requested product, and gets "0" in the available-quantity position.
                    data = createAddOrderLineData(productID, brandID, null, quantity, "0");
                }

                BulkAddOrderLineLineData addOrderLine = new BulkAddOrderLineLineData(productID, brandID, quantity, data);
                addLineRequests.add(addOrderLine);
            }
        });
        try
        {
            // Blocks the calling thread until the request is done; a ServerException is only
            // logged.
            r.send().waitUntilDone();
        }
        catch (ServerException e)
        {
            logger.error(e);
        }
    }

    /**
     * <pre>
     * &lt;CreateOrderLine&gt;
     * 	&lt;ProductID&gt;51254601AA  &lt;/ProductID&gt;
     *  &lt;BrandID&gt;AC&lt;/BrandID&gt;
     * 	&lt;CategoryID&gt;33&lt;/CategoryID&gt;
     * 	&lt;ProductDesc&gt;GRAND CHEROKEE OIL FILTER 99-00  5337&lt;/ProductDesc&gt;
     *  &lt;DispatchTime&gt;2013/04/10+16:44:49&lt;/DispatchTime&gt;
     *  &lt;Quantity&gt;1&lt;/Quantity&gt;
     *  &lt;ListPrice&gt;4.55&lt;/ListPrice&gt;
     *  &lt;Price&gt;2.27&lt;/Price&gt;
     *  &lt;CorePrice&gt;0.00&lt;/CorePrice&gt;
     *  &lt;Weight&gt;5&lt;/Weight&gt;
     *  &lt;Quality&gt;A&lt;/Quality&gt;
     *  &lt;RequestedProductID&gt;51254601AA   &lt;/RequestedProductID&gt;
     *  &lt;/CreateOrderLine&gt;
     * </pre>
     */
    private AddOrderLineData createAddOrderLineData(String untrimmedProd, String brand, String rqstProd, String qtyOnOrder, String availableQuantity)
    {
        // Maps the arguments into AddOrderLineData in fixed positions; the remaining positions get
        // constant strings.
        return new AddOrderLineData("", untrimmedProd, brand, availableQuantity, qtyOnOrder, "00000000", "000000000", rqstProd, "0000");
    }

    // ******** begin Endpoint declarations

    /*
     * (non-Javadoc)
     * 
     * @see com.thinlink.xp.EndpointListener#documentReceived(com.thinlink.xp.DocumentEvent)
     */
    public void documentReceived(DocumentEvent event)
    {
        // Every incoming document passes through here. Any Throwable from handling is logged with
        // the event instead of propagating to the Endpoint that called the listener.
        try
        {
            handleDocumentEvent(event);
        }
        catch (Throwable t)
        {
            logger.error("" + event, t);
        }
    }

    /**
     * Looks at contents of an incoming XMLDocument to see what WCAP command
     * type it is, and does appropriate action.
     * 
     * @param event
     *            Incoming document event
     */
    private void handleDocumentEvent(DocumentEvent event)
    {
        Document doc = event.getDocument();
        // Dispatch is by the root element's tag name. Tags other than the five handled below are
        // ignored without a reply.
        String docName = doc.getDocumentElement().getTagName();

        if (logger.isInfoEnabled())
        {
            logger.info("***WCAP*** documentReceived " + docName);
            logger.info(prettyPrint(doc));
        }

        // **** begin individual document commands

        if (docName.equals("SetClientProperties"))
        {
            setClientProperties(doc);
        }
        else if (docName.equals("ShowCatalog"))
        {
            // A new ShowCatalog closes the previous one's request and becomes the reply target for
            // quotes. The catalog work itself runs later on the Swing thread.
            if (lastShowCatalogEvent != null)
            {
                lastShowCatalogEvent.closeRequest();
            }
            lastShowCatalogEvent = event;
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    showCatalog(event);
                }
            });
        }
        else if (docName.equals("CreateOrder"))
        {
            if (lastShowCatalogEvent != null)
            {
                // The pending ShowCatalog request is closed before the order is built.
                lastShowCatalogEvent.closeRequest();
            }
            // the CreateOrder case is handled differently (see createOrder method)
            createOrder(event);
        }
        else if (docName.equals("ShowPnA"))
        {
            if (lastShowCatalogEvent != null)
            {
                lastShowCatalogEvent.closeRequest();
            }
            // ShowPnA and GetProductQuote clear the stored event after closing it, so a later
            // quote is not answered to an old ShowCatalog.
            lastShowCatalogEvent = null;
            showPnA(event);
        }
        else if (docName.equals("GetProductQuote"))
        {
            if (lastShowCatalogEvent != null)
            {
                lastShowCatalogEvent.closeRequest();
            }
            lastShowCatalogEvent = null;
            getProdQuote(event);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.thinlink.xp.EndpointListener#disconnected()
     */
    public void disconnected()
    {
        // Called by the Endpoint when the client goes away: the stored window handle is reset to
        // 0, the connected flag is cleared, and the caption event and WCAP state are refreshed.
        smsClient.setWindowHandle(0L);
        bConnected = false;
        sendSendSMSCaptionEvent();
        setWcapState();
        logger.info("isShopSoftWareConnected " + bConnected + " " + getCaption());
    }

    public void connected()
    {
    	// Mirror of disconnected, except that here the state is updated before the caption event
    	// is sent.
    	bConnected = true;
        setWcapState();
        sendSendSMSCaptionEvent();
        String caption = getCaption();
        logger.info("isShopSoftWareConnected " + bConnected + " " + caption);
    }


    private void setClientProperties(final Document doc)
    {
        // The caption is saved, used as the SMS client name and announced before the window handle
        // is processed.
        Element root = doc.getDocumentElement();
        String caption = XMLUtil.getTagValue(root, "Caption");
        saveCaption(caption);
        smsClient.setSmsName(caption);
        sendSendSMSCaptionEvent();

        String winHandleStr = StringUtil.safeTrim(XMLUtil.getTagValue(root, "Win32WindowHandle"));
        // Win32WindowHandle is set only when it is non-empty after trimming. It is parsed as an
        // int, so a non-numeric value or one outside int range throws, and documentReceived logs
        // it.
        if (StringUtil.isNotEmpty(winHandleStr))
        {
            smsClient.setWindowHandle(Integer.valueOf(winHandleStr).intValue());
        }
    }

    /**
     * Returns a text version of the given node.
     * 
     * @param node
     *            node to print
     * @return String containing text version of document
     * 
     */
    public static String prettyPrint(Node node)
    {
        // Crimson documents print themselves through prettyPrintCrimsonDoc; any other node goes
        // through XMLUtil.prettyPrintJDKDoc into a StringWriter.
        if (node instanceof XmlDocument)
        {
            return prettyPrintCrimsonDoc((XmlDocument) node);
        }

        StringWriter sw = new StringWriter();
        XMLUtil.prettyPrintJDKDoc(node, sw);

        return sw.toString();
    }

    /**
     * Pretty print XML document
     * 
     * @param document
     *            document to print
     * @return String containing text version of document
     */
    private static String prettyPrintCrimsonDoc(XmlDocument document)
    {
        // On a write error the stack trace is printed, and whatever text was written so far is
        // returned.
        StringWriter sw = new StringWriter();
        try
        {
            document.write(sw);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return sw.toString();
    }

    public int getServerPort()
    {
        // The port given to the constructor, returned even if binding failed.
        return serverPort;
    }
}
