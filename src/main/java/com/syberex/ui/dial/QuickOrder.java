package com.syberex.ui.dial;

import com.syberex.dca.ErrorEvent;
import com.syberex.dca.OrderHeaderEvent;
import com.syberex.dca.OrderLineEvent;
import com.syberex.dca.OrderLinesRequestListener;
import com.syberex.dca.OrderStatusEnum;
import com.syberex.dca.Product;
import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.orderhistory.PanelOrderHistory;
import com.syberex.ui.dial.pna.PnAUtil;
import com.syberex.ui.dial.request.AddLineEvent;
import com.syberex.ui.dial.request.AddOrderLineRequest;
import com.syberex.ui.dial.request.AddOrderLineRequestListener;
import com.syberex.ui.dial.request.CreateOrderEvent;
import com.syberex.ui.dial.request.CreateOrderRequest;
import com.syberex.ui.dial.request.CreateOrderRequestListener;
import com.syberex.ui.dial.request.GetOrderLinesRequest;
import com.syberex.ui.dial.request.QuickOrderProductQuoteRequest;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.pref.PrefConstants;
import com.syberex.ui.shared.request.BatchRequestCompletListner;
import com.syberex.ui.shared.request.PointToPointBatchRequest;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;

public class QuickOrder implements OrderLinesRequestListener,
		CreateOrderRequestListener, AddOrderLineRequestListener {

	private static final String QUOTE_ERROR = "ProductQuoteComplete";
	private static final String QUOTE_ERROR_PLURAL = "ProductQuoteCompletePlural";

	public static final String FAILED_TO_ADD_LINES_MSG_KEY = "QuickOrder.Failed.AddLines.Message";
	public static final String FAILED_TO_ADD_LINES_TITLE_KEY = "QuickOrder.Failed.AddLines.Title";

	/**
	 * Reports whether or not the order already exists
	 */
	private boolean bOrderExists;
	/**
	 * Reports whether or not an existing order is in a state that accepts
	 * order lines.
	 */
	private boolean bOrderOK;
	/**
	 * Reports whether or not an error occurred while getting the order lines
	 */
	private boolean bOrderLineError;
	/**
	 * Reference to the catalog frame from which parts were ordered
	 */
	private FrameCatalog frmCat;
	/**
	 * Reference to the OrderEntryPanel of the current order
	 */
	protected PanelOrderEntry pnlOE;

	protected PanelPnAOrder tempPnAPanel;

	private Log logger = ApplLog.getLogger(getClass());

	protected Map<String, QuickOrderQuoteStatus> quickReqStatus = new LinkedHashMap<String, QuickOrderQuoteStatus>();

	private String stockOrderStr;

	protected FrameDIAL frameDIAL = DialClientConstants.getFrameDIAL();

	private Vector<SharedProduct> partTobeOrder;
	private Vector<DIALPart> gpPartList;
	private String vehicleDesc;
	private DefaultVehicle vehicle;

	public QuickOrder(Vector<SharedProduct> partTobeOrder,
			Vector<DIALPart> gpPartList, PanelPnAOrder tempPnAPanel,
			FrameCatalog frmCat) {
		this(partTobeOrder, gpPartList, tempPnAPanel, frmCat, "");
	}

	public QuickOrder(Vector<SharedProduct> partTobeOrder,
			Vector<DIALPart> gpPartList, PanelPnAOrder tempPnAPanel,
			FrameCatalog frmCat, String vehicleDesc) {
		// The delegated constructor runs first, so pnlOE, vehicle and stockOrderStr are set and
		// any open order is already checked before quote requests are built.
		// createQuoteRequestList reads partTobeOrder, gpPartList and vehicleDesc, so those fields
		// must be assigned before it. Sending the batch comes last.
		this(tempPnAPanel, frmCat, vehicleDesc);
		this.gpPartList = gpPartList;
		this.vehicleDesc = vehicleDesc;
		this.partTobeOrder = partTobeOrder;
		this.quickReqStatus = createQuoteRequestList();
		sendBatchQuoteRequests();
	}

	protected QuickOrder(PanelPnAOrder tempPnAPanel, FrameCatalog frmCat,
			String vehicleDesc) {

		this.pnlOE = tempPnAPanel.getOrderEntryPanel();
		this.tempPnAPanel = tempPnAPanel;
		this.frmCat = frmCat;
		this.vehicle = frmCat.getIGVehicle();
		this.stockOrderStr = tempPnAPanel.getStockOrderStr();
		this.vehicleDesc = vehicleDesc;

		// In export mode no order lookup is done, so bOrderExists and bOrderOK stay false.
		if (!isExport()) {
			checkForOpenOrder();
		}
	}

	private boolean isExport() {
		return PrefConstants.isExport(frmCat.getBtnOrderTxt());
	}

	/**
	 * Sends all quote requests as one batch; orders and lines are created once
	 * the batch completes.
	 */
	private void sendBatchQuoteRequests() {
		// The listener runs createOrderAndAddLines once, after every quote request in the batch
		// has finished.
		Server server = DialClientConstants.getServer();
		PointToPointBatchRequest request = new PointToPointBatchRequest(server,
				this, new BatchRequestCompletListner() {

					@Override
					public void requestsCompleted() {
						createOrderAndAddLines();
					}
				});

		for (QuickOrderQuoteStatus status : quickReqStatus.values()) {
			request.addRequest(status.getQuoteReq());
		}
		request.send();

	}

	protected void createOrderAndAddLines() {
		List<QuickOrderQuoteStatus> quoteReqList = new ArrayList<QuickOrderQuoteStatus>();
		for (QuickOrderQuoteStatus status : quickReqStatus.values()) {
			// Only statuses that received a preferred quote go on to quantity checks, export and
			// add-line creation.
			if (status.getPreferredQuote() != null) {
				quoteReqList.add(status);
			}
		}

		// The export path only pushes quotes out. It returns before any order is created or any
		// line is added.
		if (isExport()) {
			exportAllQuotes(quoteReqList);
			return; // Nothing to do.
		}

		String buttonText = PrefConstants.getOrderButtonText();
		for (QuickOrderQuoteStatus status : quoteReqList) {
			AbstractProductQuote productQuote = status.getPreferredQuote();

			updateOrderQty(productQuote);
			if (PrefConstants.isOrderExport(buttonText)) {
				exportToSMS(productQuote);
			}

			AddOrderLineData addLineData = createAddLineRequest(productQuote);
			status.setAddLineRequest(new QuickAddLineRequest(addLineData));
		}

		if (!quoteReqList.isEmpty()) {
			// If the order exists but bOrderOK is false, no line is sent and no order is created.
			if (!bOrderExists) {
				// Create a new order using the first line's data.
				QuickOrderQuoteStatus orderData = quoteReqList.get(0);
				AddOrderLineRequest addLineReq = orderData.getAddLineReq();
				// tempPnAPanel is replaced by the template panel before the create request.
				// createOrderReceived and the PnA panel updates use this replacement, not the
				// panel passed to the constructor.
				tempPnAPanel = frameDIAL.getTemplatePnA();
				contructCreateOrderRequest(addLineReq.getAddOrderLineData());
			} else if (bOrderExists && bOrderOK) {
				sendAddLineRequests(pnlOE.getOrder());
			}
		}

		List<QuickOrderQuoteStatus> failedQuotes = new ArrayList<QuickOrderQuoteStatus>();
		for (QuickOrderQuoteStatus status : quickReqStatus.values()) {
			if (status.isQuoteReqError()) {
				failedQuotes.add(status);
			}
		}

		// Show error message to the user. if the all quote requests failed.
		if (!failedQuotes.isEmpty()
				&& (failedQuotes.size() == quickReqStatus.size())) {
			showQuotesErrorMsg(failedQuotes);
		}
	}

	/**
	 * @param quoteReqList
	 */
	private void exportAllQuotes(List<QuickOrderQuoteStatus> quoteReqList) {
		for (QuickOrderQuoteStatus status : quoteReqList) {
			AbstractProductQuote quote = status.getPreferredQuote();
			updateOrderQty(quote);
			exportToSMS(quote);
		}
	}

	protected Map<String, QuickOrderQuoteStatus> createQuoteRequestList() {
		Map<String, QuickOrderQuoteStatus> quoteRequestList = new LinkedHashMap<String, QuickOrderQuoteStatus>();
		for (SharedProduct part : partTobeOrder) {
			// Parts that cannot be priced get no quote request and are left out of the order.
			if (!part.isPriceable()) {
				continue;
			}
			DIALPart dialPart = part.getDIALPart();
			String productId = part.getProductID();

			Product product = new Product(dialPart.sProdID);
			dialPart.product = product;
			product.setPositionDesc(dialPart.getPositionDesc());

			QuickOrderProductQuoteRequest req = createQuoteRequest(part,
					productId, vehicle, vehicleDesc, dialPart, stockOrderStr);
			frmCat.processCheckMarks(dialPart);
			frmCat.adjustPartLists(dialPart);
			dialPart.setSelected(false);
			frmCat.processWizardData(dialPart);

			part.setPriced(true);
			dialPart.setPriced(true);
			QuickOrderQuoteStatus quoteData = new QuickOrderQuoteStatus(req,
					dialPart, part);
			// The LinkedHashMap keeps insertion order, which fixes the order of the batch and of
			// the error tables. A repeated key replaces the earlier status.
			quoteRequestList.put(quoteData.getKey(), quoteData);
		}

		for (DIALPart dialPart : gpPartList) {
			// Entries from gpPartList have no SharedProduct. They are keyed and quoted by "*"
			// followed by the category source ID.
			String voucherKey = "*" + dialPart.getCategorySourceID();
			dialPart.product = new Product(dialPart.sProdID);
			QuickOrderProductQuoteRequest req = createQuoteRequest(null,
					voucherKey, vehicle, vehicleDesc, dialPart, stockOrderStr);
			frmCat.processCheckMarks(dialPart);
			frmCat.adjustPartLists(dialPart);
			dialPart.setSelected(false);
			frmCat.processWizardData(dialPart);
			dialPart.setPriced(true);
			QuickOrderQuoteStatus quoteData = new QuickOrderQuoteStatus(req,
					dialPart, null);
			quoteRequestList.put(quoteData.getKey(), quoteData);
		}
		return quoteRequestList;
	}

	/**
	 * @param sharedProduct
	 * @param productId
	 * @param vehicle
	 * @param vehicleDesc
	 * @param dialpart
	 * @param stockOrderStr
	 * @return the quote request for the product
	 */
	private QuickOrderProductQuoteRequest createQuoteRequest(
			SharedProduct sharedProduct, String productId,
			DefaultVehicle vehicle, String vehicleDesc, DIALPart dialpart,
			String stockOrderStr) {
		Product product = new Product(productId);
		if (sharedProduct != null) {
			product.setPositionDesc(sharedProduct.getPositionDesc());
		}

		// Both branches below overwrite this initial 1.
		int qtyReq = 1;
		if (sharedProduct != null) {
			qtyReq = sharedProduct.getSelectedQty();
		} else {
			qtyReq = dialpart.getSelectedQty();
		}

		Server server = DialClientConstants.getServer();
		String mstrNavCat = dialpart.getCategorySourceID();
		// The description check flag is true only when the part type is 7.
		boolean isCheckDescr = (7 == dialpart.getType());
		QuickOrderProductQuoteRequest request;
		if (sharedProduct == null) {
			request = new QuickOrderProductQuoteRequest(server, vehicle,
					product, qtyReq + "", mstrNavCat, vehicleDesc,
					stockOrderStr, isCheckDescr);
		} else {
			request = new QuickOrderProductQuoteRequest(server, vehicle,
					product, qtyReq + "", mstrNavCat, vehicleDesc,
					stockOrderStr, isCheckDescr, sharedProduct);
		}
		return request;
	}

	/**
	 * This method is responsible for determining whether or not an order
	 * already exists, and if it does, checking whether order lines can be
	 * added to it.
	 */
	private void checkForOpenOrder() {
		if (pnlOE == null) {
			// This is reached only when no order panel exists, in which case a new order will be
			// created.
			CreateOrderRequest.setInUse(true);
			bOrderExists = false;
		} else {
			bOrderExists = true;
			checkOrderStatus();
		}
	}

	/**
	 * @param order
	 * 
	 */
	private void sendAddLineRequests(Order order) {
		List<QuickAddLineRequest> additionalRequest = new ArrayList<QuickAddLineRequest>();
		for (QuickOrderQuoteStatus status : quickReqStatus.values()) {
			if (status.isQuoteReqError()) {
				continue;
			}
			QuickAddLineRequest addOrderLineReq = status.getAddLineReq();
			addOrderLineReq.setOrder(order);
			// A declined warning marks the line as processed without sending it. Otherwise
			// isAddLinesCompleted would keep waiting for a response that never comes.
			if (!showAndAcceptWarningMsg(addOrderLineReq.getProductQuote(),
					addOrderLineReq.getRequestedQty())) {
				addOrderLineReq.setOrderLineProcessed(true);
				continue;
			}
			if (pnlOE != null) {
				pnlOE.saveOrderLinesState();
			}
			String orderNumber = order.getOrderNumber();
			addOrderLineReq.setOrderNumber(orderNumber);

			if (StringUtil.isNotEmpty(orderNumber)) {
				additionalRequest.add(addOrderLineReq);
			}
		}

		// Requests are sent only after the loop above has asked about warnings for every line, so
		// all prompts come before any line reaches the server.
		for (QuickAddLineRequest request : additionalRequest) {
			try {
				request.addResponseListener(this);
				request.send();
			} catch (ServerException e) {
				logger.error("", e);
				// A failed write has already reported the line through addLineError.
				if (!request.isOrderLineProcessed()) {
					request.setSendErrorText(e.getMessage());
					request.setOrderLineProcessed(true);
					handleLastAddLineCompletion();
				}
			}
		}
	}

	/**
	 * @param requestedQty
	 * @return whether the user accepted the warnings
	 */
	private boolean showAndAcceptWarningMsg(AbstractProductQuote quote,
			int requestedQty) {
		boolean isAcceptWarnings = PnAUtil.showAndAcceptWarningMsg(tempPnAPanel, quote,
				requestedQty);
		if (!isAcceptWarnings) {
			return false;
		}
		return true;
	}

	protected AddOrderLineData createAddLineRequest(AbstractProductQuote quote) {
		int qtyRequested = quote.getQtyRequested();
		int minQty = quote.getSellIncIntVal();

		if (isShowSellingIncrementError(quote)) {

			qtyRequested = Utilities.calcNextIncrement(qtyRequested, minQty);

			String title = "Quantity";
			// The dialog is queued on the event thread and does not block building the line data.
			// It appears after the current event finishes.
			showSellingIncrementErrorMsg(title, minQty);

		}

		return createAddOrderLineData(quote, qtyRequested);
	}

	/**
	 * @param desc
	 * @param minQty 
	 */
	private void showSellingIncrementErrorMsg(final String desc, final int minQty) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				JOptionPane.showMessageDialog(null,
						"This product is sold in increments of " + minQty,
						desc, JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	/**
	 * Updates the UI upon receiving an AddLine response, acknowledging that the
	 * response has been received.
	 * 
	 * @param addLineEvent
	 *            the AddLineEvent of the AddLine complete.
	 */
	@Override
	public void addLineReceived(AddLineEvent addLineEvent) {
		OrderLine orderLine = addLineEvent.getOrderLine();

		Order order = pnlOE.getOrder();
		orderLine.setOrderHeaderStatus(order.getStatusInt(), order
				.getStatusMessage().trim(), false);

		pnlOE.addOrderLine(orderLine);

		PanelOrderHistory panelOrderHistory = PanelNavBar
				.getPanelOrderHistory();

		Order historyOrder = panelOrderHistory.getOrder(order.getOrderNumber());

		// A row count of 1 means this is the first line in the panel. The nav tree and order
		// history are updated only then, depending on whether history already lists the order.
		if (pnlOE.getRowCount() == 1 && historyOrder == null) {

			// Order History panels are updated when temp order part is first
			// added in PnA
			frameDIAL.getPanelNavBar().getCurrentPnAOrder().doOEAddition();

		} else if (pnlOE.getRowCount() == 1 && historyOrder != null) {

			panelOrderHistory.fireTableDataChanged();
			PanelNavBar panelNavBar = frameDIAL.getPanelNavBar();
			NavigationTreeNode navNode = panelNavBar.getOrder(historyOrder);
			navNode.getNavigation().setNavDesc(historyOrder.getDisplayString());
			panelNavBar.dtm.nodeChanged(navNode);
		}
	}

	/**
	 * Sets the freight value attained by the AddLine.
	 * 
	 * @param addLineEvent
	 *            the AddLineEvent containing the freight value.
	 */
	@Override
	public void addLineOrderFreight(AddLineEvent addLineEvent) {
		if (pnlOE != null) {
			pnlOE.setFreightValue(addLineEvent.getData());
		}
	}

	@Override
	public void addLineOrderShipping(AddLineEvent event) {
		tempPnAPanel.addOrderLineShipping_OnReceive(event);
	}

	@Override
	public void addLineCompleted(EventObject event) {
		frameDIAL.getPanelNavBar().getCurrentPnAOrder()
				.addOrderLine_OnCompleted(event);
		QuickAddLineRequest addLineRequest = ((QuickAddLineRequest) event
				.getSource());
		addLineRequest.setOrderLineProcessed(true);
		handleLastAddLineCompletion();
	}

	@Override
	public synchronized void addLineError(ErrorEvent event) {
		// This runs after the line is marked processed, so an order left empty by the failure is
		// removed only once no more responses are pending.
		((QuickAddLineRequest) event.getSource()).setOrderLineProcessed(true);
		if (isAddLinesCompleted()) {
			removeEmptyOrderEntryPanel();
		}
		handleLastAddLineCompletion();
	}

	/**
	 * Once all add line requests are processed, removes an empty order and
	 * reports the failed lines.
	 */
	private void handleLastAddLineCompletion() {
		// Every add-line completion or error calls this method. It continues only once every
		// status reports processed, so the empty-order cleanup and the failure dialog happen after
		// the last response.
		if (!isAddLinesCompleted()) {
			return;
		}

		removeEmptyOrderEntryPanel();
		List<QuickOrderQuoteStatus> failedRequests = new ArrayList<QuickOrderQuoteStatus>();
		for (QuickOrderQuoteStatus status : quickReqStatus.values()) {
			boolean isLineError = status.isLineReqError();
			boolean isQuoteError = status.isQuoteReqError();
			if (isLineError || isQuoteError) {
				failedRequests.add(status);
			}
		}

		if (!failedRequests.isEmpty()) {
			showLinesErrorMsg(failedRequests);
		}
	}

	private void removeEmptyOrderEntryPanel() {
		// An order panel left with no rows is deleted and disposed. pnlOE becomes null, which is
		// why later callbacks test it.
		if (pnlOE != null && pnlOE.getRowCount() == 0) {
			Order order = pnlOE.getOrder();
			pnlOE.deleteEmptyOrder(order);
			pnlOE.dispose();
			pnlOE = null;

			PanelPnAOrder panelPnAOrder = frameDIAL.getPanelNavBar()
					.getCurrentPnAOrder();
			panelPnAOrder.setOrderEntryPanel(null);
			panelPnAOrder.addPanelPromo();
		}
	}

	/**
	 * @return whether all requests have been processed
	 */
	private boolean isAddLinesCompleted() {
		boolean isCompleted = true;
		for (QuickOrderQuoteStatus status : quickReqStatus.values()) {
			if (!status.isProcessed()) {
				isCompleted = false;
				break;
			}
		}
		return isCompleted;
	}

	private void showLinesErrorMsg(List<QuickOrderQuoteStatus> failedRequests) {

		StringBuffer title = new StringBuffer();
		title.append(UIMessages
				.getString(QuickOrder.FAILED_TO_ADD_LINES_TITLE_KEY));

		String msg = getLinesErrorMsg(failedRequests);
		OptionDialog.showErrorCloseMessage(frameDIAL, title.toString(), msg);
	}

	/**
	 * @param failedRequests
	 * @return the HTML error message
	 */
	private String getLinesErrorMsg(List<QuickOrderQuoteStatus> failedRequests) {
		HTMLStringBuilder message = new HTMLStringBuilder();
		message.appendText(
				UIMessages.getString("Create.Order.Partial.msg"))
				.br(2);
		message.table();
		message._tr().td("<b>Product</b>", "20").td("<b>Brand/Desc</b>", "20")
				.td("<b>Qty</b>", "20").td("<b>Error</b>", "300");

		for (QuickOrderQuoteStatus status : failedRequests) {
			// A line error takes precedence, so a status with both errors is listed with its
			// add-line details.
			if (status.isLineReqError()) {
				QuickAddLineRequest request = status.getAddLineReq();
				String pncId = StringUtil.safeTrim(request.getProdID());
				String brdOrDesc = StringUtil.safeTrim(request.getBrand());
				String qty = "" + request.getRequestedQty();
				String error = request.getErrorText();

				message._tr().td(pncId, "20").td(brdOrDesc, "20")
						.td(qty, "20").td(error, "300");
			} else if (status.isQuoteReqError()) {
				String pncId = status.getProductID();
				String brdOrDesc = status.getDesc();
				String qty = "";
				String error = "Product not found";
				message._tr().td(pncId, "20").td(brdOrDesc, "20")
						.td(qty, "20").td(error, "300");

			}
		}
		return message.getHTMLText();
	}

	/**
	 * @param failedRequests
	 */
	private void showQuotesErrorMsg(
			final List<QuickOrderQuoteStatus> failedRequests) {
		final String msg = getQuotesErrorMsg(failedRequests);
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				String title = UIMessages.getString("ProductQuoteCompleteTitle");
				OptionDialog.showErrorCloseMessage(frameDIAL, title.toString(),
						msg);
			}
		});
	}

	/**
	 * @param failedRequests
	 * @return the HTML error message
	 */
	private String getQuotesErrorMsg(List<QuickOrderQuoteStatus> failedRequests) {
		HTMLStringBuilder message = new HTMLStringBuilder();
		String quoteTxtKey = QUOTE_ERROR;
		// The plural message key is used when more than one quote failed.
		if (failedRequests.size() > 1) {
			quoteTxtKey = QUOTE_ERROR_PLURAL;
		}
		message.appendText(UIMessages.getString(quoteTxtKey)).br(2);
		message.table();
		message._tr().td("<b>Product</b>", "20")
				.td("<b>Description</b>", "20");

		for (QuickOrderQuoteStatus status : failedRequests) {
			if (status.isQuoteReqError()) {
				String pncId = status.getProductID();
				String desc = status.getDesc();
				message._tr().td(pncId, "20").td(desc, "20");
			}
		}
		return message.getHTMLText();
	}

	/**
	 * Constructs and creates the AddOrderLineData object for PnA quote.
	 * 
	 * @param quote
	 *            the quote from the catalog/PnA.
	 * 
	 */
	protected AddOrderLineData createAddOrderLineData(
			AbstractProductQuote quote, int qtyReq) {

		// The quote's requested quantity is overwritten with the adjusted quantity, padded to six
		// characters, matching the qty sent in the line data.
		quote.setQtyRequested(Request.zeroPad(String.valueOf(qtyReq), 6));

		String product = quote.getReqReadyData().getProduct();
		String brand = quote.getReqReadyData().getBrand();
		String whse = quote.getReqReadyData().getWhse();
		String qty = Request.zeroPad(String.valueOf(qtyReq), 6);
		String corePrice = quote.getReqReadyData().getPrice();

		String applicationId = quote.getReqReadyData().getAppID();
		String requestProd = quote.getReqReadyData().getRequestProd();
		String appYear = quote.getReqReadyData().getAppYear();

		AddOrderLineData data = new AddOrderLineData("", product, brand, whse,
				qty, corePrice, applicationId, requestProd, appYear);
		data.setProductQuote(quote);
		return data;
	}

	/**
	 * This method is responsible for locking the selected order and sending
	 * the request for all order lines.
	 */
	private void lockAndGetOrderLines() {
		pnlOE.clearOrderEntryTable();

		Order order = pnlOE.getOrder();
		// This fallback number is sent when the panel has no order.
		String orderNumber = "00000000";
		if (order != null) {
			orderNumber = order.getOrderNumber();
		}
		GetOrderLinesRequest request = frameDIAL.getOrdersService()
				.createGetOrderLinesRequest(DialClientConstants.getServer(),
						orderNumber, true, order);
		request.addResponseListener(this);
		try {
			request.send();
		} catch (ServerException e) {
			logger.error("", e);
		}
	}

	/**
	 * This method examines the status of the existing order.
	 */
	private void checkOrderStatus() {
		if (pnlOE == null) {
			bOrderOK = false;
			return;
		}
		// Status 0 accepts lines and 1, 4, 5 and 6 refuse them. For 2 and 3 the order is locked
		// and its lines are reloaded, and bOrderOK is set in orderLinesCompleted. Any other value
		// leaves bOrderOK unchanged.
		switch (pnlOE.getOrder().getStatusInt()) {
		case 0:
			bOrderOK = true;
			break;
		case 1:
		case 4:
		case 5:
		case 6:
			bOrderOK = false;
			break;
		case 2:
		case 3:
			lockAndGetOrderLines();
			break;
		default:
			break;
		}
	}

	/**
	 * Adds an OrderLine to the OrderEntryPanel for an exiting order.
	 * 
	 * @param event
	 *            the OrderLineEvent containing the OrderLine data
	 */
	@Override
	public void orderLineReceived(OrderLineEvent event) {
		pnlOE.addOrderLine((OrderLine) event.getOrderLine());
		pnlOE.revalidate();
	}

	/**
	 * Sets the freight value for an existing order.
	 * 
	 * @param freight
	 *            the freight for the first page of order lines.
	 */
	@Override
	public void orderLineFreight(String freight) {
		pnlOE.setFreightValue(freight);
	}

	/**
	 * Nothing is done with this event.
	 * 
	 * @param event
	 *            the OrderHeaderEvent
	 */
	@Override
	public void orderHeaderReceived(OrderHeaderEvent event) {
	}

	/**
	 * Determines, once the order lines of an existing order are received,
	 * whether the order can be added to.
	 * 
	 * @param eve
	 *            the EventObject fired on completion of the order lines
	 *            request
	 */
	@Override
	public void orderLinesCompleted(EventObject eve) {
		Order order = pnlOE.getOrder();
		// A status-1 order is reset to 0 and accepted only if loading its lines raised no error.
		// The error flag is cleared so that a later load starts clean.
		switch (order.getStatusInt()) {
		case OrderStatusEnum.IN_USE_NOT_CHANGEABLE_VAL:
			if (!bOrderLineError) {
				order.setStatus(OrderStatusEnum.IN_USE_CHANGEABLE_VAL);
				pnlOE.setStatus(order.getStatusInt());
				bOrderOK = true;
			} else {
				bOrderLineError = false;
				bOrderOK = false;
			}
			break;
		case OrderStatusEnum.SAVED_VAL:
		case OrderStatusEnum.SUBMITTED_VAL:
			bOrderOK = true;
			break;
		default:
			break;
		}
	}

	/**
	 * This method sets a boolean reporting whether or not an error occurred
	 * while getting the order lines.
	 * 
	 * @param event
	 *            the ErrorEvent
	 */
	@Override
	public void orderLinesErrored(ErrorEvent event) {
		bOrderLineError = true;
	}

	protected void updateOrderQty(AbstractProductQuote quote) {
		int qtyReq = quote.getQtyRequested();

		// For MQL quotes the suggested buy quantity replaces the requested quantity.
		if (quote instanceof MQLProductQuote) {
			qtyReq = quote.getSuggestBuyQty();
		}
		int minQty = quote.getSellIncIntVal();
		String title = quote.getProduct();

		if (isShowSellingIncrementError(quote)) {
			showSellingIncrementErrorMsg(title, minQty);
			qtyReq = Utilities.calcNextIncrement(qtyReq, minQty);
		}
		// The quantity is stored as a plain decimal string. exportToSMS parses it back.
		quote.getReqReadyData().setQtyRequested(qtyReq + "");
	}

	private void exportToSMS(AbstractProductQuote quote) {
		int qtyRequested = 1;
		// If the stored quantity is missing or cannot be parsed, the export uses 1.
		try {
			qtyRequested = Integer.parseInt(quote.getReqReadyData()
					.getQtyRequested());
		} catch (Throwable e) {
			// keep the default quantity
		}
		SmsManager manager = SmsManager.getInstance();
		// The two connections are checked separately, so with both connected the quote is exported
		// once on each.
		if (manager.isWCAPConnected()) {
			manager.exportProductQuote(quote, qtyRequested, false);
			if (tempPnAPanel != null) {
				tempPnAPanel.setExportLabelText(quote, qtyRequested);
			}
		}
		if (manager.isWCAPSocketIoConnected()) {
			manager.exportProductQuote(quote, qtyRequested, false);
			if (tempPnAPanel != null) {
				tempPnAPanel.setExportLabelText(quote, qtyRequested);
			}
		}
	}

	private void contructCreateOrderRequest(AddOrderLineData data) {
		Server server = DialClientConstants.getServer();
		CreateQuickOrderRequest request = new CreateQuickOrderRequest(server,
				data, stockOrderStr);
		request.addResponseListener(this);
		try {
			request.send();
		} catch (ServerException e) {
			logger.error("", e);

		}
	}

	private boolean isShowSellingIncrementError(AbstractProductQuote quote) {
		int qtyAvail = quote.getQtyAvailInt();
		int minQty = quote.getSellIncIntVal();

		// If nothing is available or the selling increment is 0, no increment warning is shown and
		// the quantity stays as requested.
		if (qtyAvail == 0 || minQty == 0) {
			return false;
		}
		int qtyReq = quote.getQtyRequested();

		// The worked cases all assume some stock is available. With an increment of 4, a request
		// of 3 or 6 returns true and a request of 4 or 8 returns false. An increment of 1 never
		// triggers the warning.
		if (qtyReq % minQty != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Sets up the OrderEntryPanel for the newly created order and adds the
	 * order lines to it.
	 * 
	 * @param event
	 *            the CreateOrderEvent of the created order.
	 */
	@Override
	public void createOrderReceived(CreateOrderEvent event) {

		// Both flags are set before sendAddLineRequests runs, so the new order is treated as
		// existing and able to take lines.
		bOrderExists = true;
		bOrderOK = true;

		createPanelOrderEntryForOrderReceived(event);

		// pnlOE is assigned by createPanelOrderEntryForOrderReceived just above. An override of
		// that method must set it, or this line fails.
		Order order = pnlOE.getOrder();

		order.setStatus(0);
		order.setApplication(event.getLineData().getProductQuote()
				.getCatalogVehicleDesc());
		pnlOE.setStatusMessage("New");

		// - Determine if should send Drop Ship address request
		if (DialClientConstants.isDropShipServer()) {
			DialogDropShipAddress dsa;
			dsa = new DialogDropShipAddress(pnlOE, frameDIAL, String
					.valueOf(order.getOrderNumber()));
			dsa.setVisible(true);
		}
		// Have panel's OE panel reference this panel's OE panel

		tempPnAPanel.removePanelPromo();
		// The PnA panel takes over the new order panel before lines are sent, so add-line
		// callbacks find it through the nav bar.
		tempPnAPanel.setOrderEntryPanel(pnlOE);
		tempPnAPanel.setFrameCatalogForOrder();
		sendAddLineRequests(order);
	}

	/**
	 * @param eve
	 */
	protected void createPanelOrderEntryForOrderReceived(CreateOrderEvent eve) {
		pnlOE = new PanelOrderEntry(frameDIAL, tempPnAPanel, eve.getData(), eve
				.getOrder().getOrderNumber());
	}

	@Override
	public void createOrderCompleted(EventObject eve) {
	}

	@Override
	public void createOrderErrored(ErrorEvent eve) {
	}

}
