/*
 * Runs a Socket.IO server that lets a browser-based client drive catalog, quote and order features
 * through named events. startListening builds the configuration (HTTPS from a keystore file when
 * enabled), wires the connect, disconnect and request listeners, then starts the server with
 * retries; stopListening warns clients and tears the server down. Incoming requests are dispatched
 * to message listener classes. Quotes and orders flow back out either to the one requesting client
 * or broadcast to all. The connection handlers keep only the newest browser client active, track a
 * 0/1 client count, and publish SMS status changes through the EventManager on the Swing thread.
 */
package com.syberex.ui.dial.sms;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.ConnectListener;
import com.corundumstudio.socketio.listener.DisconnectListener;
import com.google.gson.Gson;
import com.syberex.ui.dial.BaseWcap;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.PanelOrderEntry;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.event.SMSStatusEvent;
import com.syberex.ui.dial.event.StatusBarEvent;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.framecatalog.summary.DiagramToDisplay;
import com.syberex.ui.shared.framecatalog.wcap.WCAPState;
import com.syberex.ui.shared.request.SharedGetProductQuotesRequest;
import com.syberex.util.OSUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.SwingUtilities;

public class WcapSocketIoServer extends BaseWcap {

	private SocketIOServer server;
	/**
	 * Read from the SocketIO.Port setting at construction. setPort changes it, but only a later
	 * startListening applies it.
	 */
	private int socketIoPort = 0;
	/**
	 * Only ever 0 or 1. The connect and disconnect handlers set it and getConnectedClients reports
	 * it, unlike isConnected, which asks the server.
	 */
	private int connectedClients = 0;
	
	/**
	 * Incoming event names, each bound in registerEventListeners to a message class and a
	 * listener.
	 */
	private static final String REQUEST_SHOW_CATALOG_USING_VIN 		 = "RequestShowCatalogUsingVin";
	private static final String REQUEST_SHOW_CATALOG_USING_ACES_VEHICLE = "RequestShowCatalogUsingAcesVehicle";
	private static final String REQUEST_SHOW_CATALOG_USING_AAIA_NUM 	 = "RequestShowCatalogUsingAaiaNum";
	private static final String REQUEST_SHOW_CATALOG_USING_YMM 		 = "RequestShowCatalogUsingYmm";
	private static final String REQUEST_GET_PRODUCT_QUOTE 			 = "RequestGetProductQuote";
	private static final String REQUEST_SET_CLIENT_PROPERTIES 		 = "RequestSetClientProperties";
	private static final String REQUEST_CREATE_ORDER 					 = "RequestCreateOrder";
	private static final String REQUEST_SHOW_PNA 						 = "RequestShowPnA";
    /**
     * Outgoing event names sent to clients and never registered as listeners. One asks an older
     * client to drop; the other announces shutdown.
     */
    private static final String REQUEST_DISCONNECT 					 = "DisconnectRequest";
    
    private static final String	SERVER_SHUTDOWN						  = "ServerShutdown";
	
	/**
	 * The default of one means a single start attempt with no retry delay.
	 */
	private int maxServerStartAttempts = 1;
	/**
	 * Cleared when the keystore cannot be read or the last start attempt fails, and set again on a
	 * successful start.
	 */
	private boolean isSocketIoStartOK  = true;
	
	public WcapSocketIoServer() {
		super();
		initWCAPWindows();
    	// Window setup runs before the port is read, and the configured setting replaces the
    	// field's initial 0.
    	socketIoPort = LocalSettings.getInstance().getProperties().getIntVal("SocketIO.Port");
	}
    
	@Override
	public boolean isConnected() {
		// True while the live server lists any client, including clients that were just asked to
		// disconnect. False once stopListening has nulled the server.
		return (server != null && server.getAllClients().size() > 0);
	}

	@Override
	public void setPort(int port) {
		this.socketIoPort = port;
	}	
	
	@Override
    public void startListening() throws Exception {
		Configuration config = new Configuration();
		
		// Keystore setup runs first, so an unreadable keystore throws before any server object is
		// created.
		if (isUseHTTPS()) {
    		logger.info("Setting up WCAP secure Web Server to listen on port " + this.socketIoPort);
    		setupHTTPS(config);
    	} else {
    		logger.info("Setting up WCAP nonsecure Web Server to listen on port " + this.socketIoPort);
    	}	
		
		configurePort(config);
		
		// A fresh server is built on each call. Listeners are attached before startServer so they
		// are in place once the port accepts connections.
		server = new SocketIOServer(config);
		connectedClients = 0;
		
		addConnectionListeners();
		registerEventListeners();
		
		startServer();
		
		logger.info("WCAP Web Server started");
		
		// Reached only if startServer returned normally, so the WCAP.Action mode is applied after
		// a successful start.
		int dispatchWcapModeSetting = LocalSettings.getInstance().getProperties().getIntVal("WCAP.Action");
		WCAPState.getWCAPInstance().setWCAPState(dispatchWcapModeSetting);
		
	}
	
	private void configurePort(Configuration config) {
		config.setPort(socketIoPort);
		// Address reuse lets a restart bind the same port again while the previous socket is still
		// closing.
		config.getSocketConfig().setReuseAddress(true);
	}
	
	private void addConnectionListeners() {
		server.addConnectListener(new ConnectListener() {
			@Override
			public void onConnect(SocketIOClient client) {
				handleConnect(client);
			}
		});

		server.addDisconnectListener(new DisconnectListener() {
			@Override
			public void onDisconnect(SocketIOClient client) {
				handleDisconnect(client);
			}
		});
		
	}

	/**
	 * Has an effect only if called before startListening. A value of zero or less makes
	 * startServer's loop run no attempt at all.
	 */
	public void setMaxServerStartAttempts(int maxServerStartAttempts) {
		this.maxServerStartAttempts = maxServerStartAttempts;
	}

	private void startServer() throws Exception {
		// Attempts run from 1 to the maximum, and a failure before the last one sleeps 15 seconds.
		// With a maximum of 3 and two failures, the third try starts after 30 seconds of waiting.
		// The last failure clears the flag and rethrows to startListening.
		long retryDelayMs = 15000;
		for (int i = 1; i <= maxServerStartAttempts; i++) {
			try {
				logger.debug("Attempting to start WCAP Web Server..." + i);
				// Each attempt shows a status-bar message, and the finally block clears it with an
				// empty message whether the attempt succeeded or failed.
				StatusBarEvent sbEvent = new StatusBarEvent(this, "Starting browser-based SMS interface");
				EventManager.getInstance().post(sbEvent);
				server.start();
				isSocketIoStartOK = true;
				break;
			} catch (Exception e) {
				if (i == maxServerStartAttempts) {
					isSocketIoStartOK = false;
					logger.info("Failed to start WCAP Web Server.  Max attempts reached.");
					throw e;
				} else {
					logger.debug("Waiting " + retryDelayMs + " ms before next connection attempt.");
					sleep(retryDelayMs);
				}
			} finally {
				StatusBarEvent sbEvent = new StatusBarEvent(this, "");
				EventManager.getInstance().post(sbEvent);
			}
		}
	}

	/**
	 * Blocks the calling thread. An interrupt ends the wait early and is otherwise ignored.
	 */
	private void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	public boolean isWcapSocketIoStartOK() {
		return isSocketIoStartOK;
	}

	private boolean isUseHTTPS() {
		boolean useHTTPS = false;
		useHTTPS = LocalSettings.getInstance().getBooleanVal("SocketIO.HTTPS");
		return useHTTPS;
	}
    
    private void setupHTTPS(Configuration config) {
    	// This password only refers to the Java keystore.  We're not using
    	// intermediate or root CA's (certificate authorities), so we don't
    	// need anything other than the password to access the cert..
    	config.setKeyStorePassword("KEYSTORE_PASSWORD");
    	
		// The keystore is read in full from wcapJS.data in the client SSL directory and handed
		// over as an in-memory stream.
		String filenameOfJksData = OSUtils.getClientSSLDir() + File.separatorChar + "wcapJS.data";

		File keystoreFile = new File(filenameOfJksData);
		try {
			config.setKeyStore(new ByteArrayInputStream(Files.readAllBytes(keystoreFile.toPath())));
		} catch (Exception e) {
			logger.error("Error reading keystore file.", e);
			// Marks the start as failed and aborts startListening with an unchecked exception that
			// wraps the read error.
			isSocketIoStartOK = false;
			throw new IllegalStateException("Error reading keystore file.", e);
		}
    }
    
	private void registerEventListeners() {
		// Each name maps to the class that incoming event data is bound to, plus a listener
		// holding this server for the callback.
		server.addEventListener(REQUEST_SHOW_CATALOG_USING_VIN, ShowCatalogUsingVinMessage.class, new	 ShowCatalogUsingVinMessageListener(this));
		server.addEventListener(REQUEST_SHOW_CATALOG_USING_ACES_VEHICLE, ShowCatalogUsingAcesVehicleMessage.class,new ShowCatalogUsingAcesVehicleMessageListener(this));
		server.addEventListener(REQUEST_SHOW_CATALOG_USING_AAIA_NUM, ShowCatalogUsingAaiaNumMessage.class, new ShowCatalogUsingAaiaNumMessageListener(this));
		server.addEventListener(REQUEST_SHOW_CATALOG_USING_YMM, ShowCatalogUsingYmmMessage.class, new ShowCatalogUsingYmmMessageListener(this));
		server.addEventListener(REQUEST_GET_PRODUCT_QUOTE, GetProductQuoteMessage.class, new GetProductQuoteMessageListener(this));
		server.addEventListener(REQUEST_SET_CLIENT_PROPERTIES, SetClientPropertiesMessage.class, new SetClientPropertiesMessageListener(this));
		server.addEventListener(REQUEST_CREATE_ORDER, CreateOrderMessage.class, new CreateOrderMessageListener(this));
		server.addEventListener(REQUEST_SHOW_PNA, ShowPnaMessage.class, new ShowPnaMessageListener(this));
	}
	
	/**
	 * Closes the listener port. Kills the Server process.
	 */
	@Override
	public void stopListening() {
		// Shutdown is broadcast before stop so connected clients still receive it. Nulling the
		// server turns later stopListening and broadcast calls into no-ops and makes isConnected
		// false.
		if (server != null) {
			// if we are still connected tell the client that the server is being
			// shutdown
			broadcastEvent(SERVER_SHUTDOWN, SERVER_SHUTDOWN);
			server.stop();
			server = null;
		}
	}
		
	public void setSmsStatus(final SmsStatusEnum smsStatusEnum) {
		// Posting is deferred to the Swing event thread, so callers on Socket.IO threads return at
		// once.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				boolean isSmsConnected = true;
				// Any status other than DISCONNECTED, compared by its string value, counts as
				// connected.
				if (smsStatusEnum.getValue().equals(SmsStatusEnum.DISCONNECTED.getValue()))
					isSmsConnected = false;

				String caption = getCaption();
				// Inside the anonymous Runnable, this refers to the Runnable, so the Runnable
				// becomes the event source.
				SMSStatusEvent e = new SMSStatusEvent(
						this, caption, isSmsConnected);
				EventManager.getInstance().post(e);
			}
		});
	}
	
    /**
     * Used to send messages to the connected clients.
     * 
     * @param event
     * @param obj
     */
	private void broadcastEvent(String event, Object obj) {
    	// Does nothing once the server is stopped. An exception from any client send ends the
    	// loop, so the remaining clients miss the event, and the error is only logged.
    	if (server != null) {
	    	try {
		    	for (SocketIOClient c: server.getAllClients()) {
		    		c.sendEvent(event, obj);
		    	}    		
	    	} catch (Exception e) {
	    		logger.info("Cannot broadcast event (" + event + ").  ", e);
	    	}
    	}
    }
	
	@Override
	public void exportProductQuote(AbstractProductQuote pq, int qtyDesired,
			boolean doCursorChange) {

		// The reference ID saved by the latest getProdQuote call is attached so the client can
		// match the quote. This path broadcasts to every client.
		String refId = SmsManager.getInstance().getProductQuoteReferenceID();

		ProductQuoteMessage pqm = new ProductQuoteMessage(pq);
		pqm.setReferenceID(refId);
		pqm.setQuantityReq(String.valueOf(qtyDesired));

		broadcastEvent("ProductQuoteEvent", pqm);
	}
	
	@Override
	public void sendOrder(PanelOrderEntry peOrder) {
		
		Order orderMsg = new Order();
		orderMsg.setOrderID(peOrder.getOrder().getOrderNumber());
		// Creation time formatted as year/month/day+hours:minutes:seconds, then suffixed with the
		// GMT offset hours from BaseWcap.
		String orderTime = new SimpleDateFormat("yyyy/MM/dd+HH:mm:ss").format(peOrder
				.getOrder().getCreateTime());

		// wcap wants the time with its GMT offset.
		orderTime += BaseWcap.getGmtOffsetHours();
		orderMsg.setOrderCreateTime(orderTime);
		
		ShipTo shipTo = new ShipTo();
		shipTo.setName(peOrder.getCustomerShipToAddress().getName());
		shipTo.setStreet(peOrder.getCustomerShipToAddress().getAdd1());
		shipTo.setStreet2(peOrder.getCustomerShipToAddress().getAdd2());
		shipTo.setCity(peOrder.getCustomerShipToAddress().getCity());
		shipTo.setState(peOrder.getCustomerShipToAddress().getState());
		shipTo.setPostalCode(peOrder.getCustomerShipToAddress().getPostalCode());
		orderMsg.setShipTo(shipTo);
		
		List<OrderLineSms> orderLines = new ArrayList<OrderLineSms>();

		for (int i = 0; i < peOrder.getRowCount(); i++) {
			OrderLine line = peOrder.getOrderLine(i);
			// Only reserved or submitted lines are sent; the panel's other rows are skipped.
			if (line.getReserved() || line.getSubmitted()) {
				OrderLineSms oli = new OrderLineSms();
				oli.setProductID(formatRequestedProductId(line.getUntrimmedProduct()));
				oli.setBrandID(line.getBrand());
				oli.setCategoryID("");
				
				String productDescription = removeDegreeSymbol(line.getFullDesc());
				oli.setProductDesc(productDescription);
				
				int time = line.getLeaveTime();
				oli.setDispatchTime(BaseWcap.getWcapFormattedTime(line.getLeaveDay(), time));
				
				// These numeric fields are converted with toString, so the order line must supply
				// non-null values.
				oli.setQuantity(line.getQtyOnOrder().toString());
				oli.setListPrice(line.getList().toString());
				
				oli.setPrice(line.getPrice().toString());
				
				oli.setCorePrice(line.getCore().toString());
				
				oli.setWeight(line.getWeight().toString());
				
				oli.setQuality(line.getQuality());
				
				oli.setRequestedProductId(formatRequestedProductId(line.getRequestedProd()));
				// The ACES vehicle is attached only when the line carries one; otherwise the field
				// stays unset.
				if (line.getIGVehicle() != null) {
					oli.setAcesVehicle(new AcesVehicle(line.getIGVehicle()));
				}
				orderLines.add(oli);
			}
		}

		int iNumLines = orderLines.size();
		
		OrderLineSms[] orderLineArray = new OrderLineSms[iNumLines];
		orderLines.toArray(orderLineArray);
		orderMsg.setOrderLines(orderLineArray);
		orderMsg.setComment(peOrder.getOrder().getComment().trim());
		String partsNetOrderNum = peOrder.getOrder().getOrderNumber();
		// The reference ID is looked up by the order number so the client can tie this order back
		// to its create request.
		String referenceID = SmsManager.getInstance().getCreateOrderReferenceID(partsNetOrderNum);
		orderMsg.setReferenceID(referenceID);
		broadcastEvent("OrderEvent", orderMsg);
		
		bringFrameToFront();
	}
	
	public void getProdQuote(GetProductQuoteMessage msg, final SocketIOClient client) {
		String productID = msg.getProductID();
		String brandID = msg.getBrandID();
		String quantity = msg.getQuantity();
		String referenceID = msg.getReferenceID();
		// Stored in the SmsManager singleton before the request goes out, and the response
		// handlers read it back from there. A newer request replaces it.
		SmsManager.getInstance().setProductQuoteReferenceID(referenceID);
		sendGetProductQuoteRequest(productID, brandID, quantity, client);
	}

	@Override
	protected void addGetProductQuoteListener(SharedGetProductQuotesRequest request, Object client) {
		// The base class passes the client as an Object, so it is cast back here. Replies then go
		// only to the client that asked, unlike exportProductQuote, which broadcasts.
		final SocketIOClient finalClient = (SocketIOClient) client;
		request.addResponseListener(new ProductQuoteRequestListener() {
			public void productQuoteReceived(ProductQuoteRequestEvent event) {
				productQuote_OnReceived(event, finalClient);
			}

			public void productQuoteComplete(EventObject event) {
				productQuote_OnCompleted(event, finalClient);
			}
		});
	}

	private void productQuote_OnReceived(ProductQuoteRequestEvent event,	SocketIOClient client) {
		AbstractProductQuote pq = event.getProductQuote();
		ProductQuoteMessage pqm = new ProductQuoteMessage(pq);
		// The shared reference ID is read at reply time, so it reflects the most recent
		// getProdQuote call.
		pqm.setReferenceID(SmsManager.getInstance().getProductQuoteReferenceID());
		client.sendEvent("ProductQuoteEvent", pqm);
	}

	private void productQuote_OnCompleted(EventObject event,
			SocketIOClient client) {
		// The cast requires the completion event's source to be a DialGetProductQuoteRequest.
		DialGetProductQuoteRequest req = (DialGetProductQuoteRequest) event.getSource();

		if (req.hasQuote()) {

			// productQuote_OnReceived function already handled the case where
			// there is a product quote to return.
		} else {
			// When there is no quote, an error status goes out under the same ProductQuoteEvent
			// name, serialized to a JSON string rather than sent as an object.
			StatusMessage sm = new StatusMessage("Error", "Product not found");
			Gson gson = new Gson();
			client.sendEvent("ProductQuoteEvent", gson.toJson(sm));
		}
	}
	
	public void showCatalogByVin(String vin, String[] vehFields,
			List<DiagramToDisplay> diagrams) {
		sendShowCatalogByVinRequest(vin, vehFields, diagrams);
	}
	
	public void showCatalogByAaiaNum(String catId, String[] vehFields,
			List<DiagramToDisplay> diagramsToDisplay) {
		sendShowCatalogByAaiaNumRequest(catId, vehFields, diagramsToDisplay);
	}

	@Override
	public int getConnectedClients() {
		return connectedClients;
	}
	
	private void handleConnect(final SocketIOClient client) {
		logger.debug("Client connected.  remote address: " + client.getRemoteAddress() + " handshake data: " + client.getHandshakeData() + " transport: " + client.getTransport());
		// A connection sets the count to 1 whatever number of clients is already present.
		connectedClients = 1;
		SmsManager sms = SmsManager.getInstance();

		// Snapshot of all clients, including the new one. Every other client is sent a disconnect
		// request so only the newest stays in use. The request is only a message, so those clients
		// remain listed until they actually leave.
		SocketIOClient[] clients = server.getAllClients().toArray(new SocketIOClient[0]);
		int iNumClients = clients.length;
		if (iNumClients > 1) {
			// there's at least 2 clients. Get rid of all but the one that just connected
			for (int i = 0; i < iNumClients; i++) {
				if (!client.equals(clients[i])) {
					// turn off this client
					clients[i].sendEvent(REQUEST_DISCONNECT, REQUEST_DISCONNECT);
				}
			}
		}

		// send hello message
		HelloMessage helloMsg = new HelloMessage();
		logger.info("sending HelloEvent with data: " + helloMsg);
		// A new HelloMessage is sent here; the one built above only feeds the log line.
		client.sendEvent("HelloEvent", new HelloMessage());
		
		// After the greeting, the status becomes connected, the WCAP state is refreshed, and
		// SmsManager is asked to disconnect its WCAPEP clients.
		setSmsStatus(SmsStatusEnum.CONNECTED);
		setWcapState();
		sms.disconnectWCAPEPClients();
	}
	
	@Override
	public void disconnectClients() {
		// Only notifies clients with the shutdown event; unlike stopListening, the server keeps
		// running.
		broadcastEvent(SERVER_SHUTDOWN, SERVER_SHUTDOWN);
	}
	
	private void handleDisconnect(SocketIOClient client) {
		SmsManager sms = SmsManager.getInstance();
		// Recounts to 1 if any client other than the departing one is still listed; the departing
		// client is excluded in case the server still lists it.
		this.connectedClients = 0;
		if (server != null) {
			for (SocketIOClient c : server.getAllClients()) {
				if (!client.equals(c)) {
					this.connectedClients = 1;
				}
			}
		}
		// set the status to disconnected if not connected
		if (this.connectedClients == 0 && !sms.isWCAPConnected()){
			setSmsStatus(SmsStatusEnum.DISCONNECTED);
		}
		// The WCAP state is refreshed on every disconnect, even when the status stays connected.
		setWcapState();
		logger.info("Client disconnected: " + client);
	}
}
