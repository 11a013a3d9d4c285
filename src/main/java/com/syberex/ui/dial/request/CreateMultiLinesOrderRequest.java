/*
 * Creates an order, adds several lines to it and reports any lines that fail. The first
 * constructor registers this object as listener of its own create request, so createOrderReceived
 * builds the Order, runs a subclass hook and sends one BulkAddLineRequest per accepted line. Each
 * request is tracked in sendRequests by its key, and line callbacks and failed sends mark entries
 * processed or failed. Once every entry is processed, the order UI opens (after a
 * ChangeOrderRequest saves any comment) and a table of failed lines follows. The second
 * constructor skips creation and expects sendOrderLineRequests to be called for an existing order.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;
import com.syberex.dca.ServerException;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AddOrderLineData;
import com.syberex.ui.dial.BulkAddOrderLineLineData;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.PanelNavBar;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.orderhistory.PanelOrderHistory;
import com.syberex.ui.dial.pna.PnAUtil;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.StringUtil;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * 
 * Creates an order, then adds multiple line items to it, then 
 * adds any comment to the order.
 *
 */
public class CreateMultiLinesOrderRequest extends CreateOrderRequest implements CreateOrderRequestListener, AddOrderLineRequestListener, ChangeOrderRequestListener{

	public static final String PARTIAL_ORDER_CREATION_MESSAGE_KEY = "Create.Order.Partial.msg";
	public static final String PARTIAL_ORDER_CREATION_TITLE_KEY = "Create.Order.Partial.title";
	
	/**
	 * Insertion order is kept, so lines are sent and failures listed in the order they were
	 * accepted; the synchronized wrapper makes single gets and puts atomic.
	 */
	protected Map<String, SendAddOrderLineStatus> sendRequests = Collections.synchronizedMap(new LinkedHashMap());
	
	protected Vector<BulkAddOrderLineLineData> orderLineDataList;   
    protected String comment;
	protected Order order = null;
	    
	public CreateMultiLinesOrderRequest(String jobName,
        String vehicle, String comment, Vector<BulkAddOrderLineLineData> orderLineDataList) {
		super(jobName, vehicle);
		this.comment = comment;
		this.orderLineDataList = orderLineDataList;
		// The create request reports to this object, so createOrderReceived starts the line phase
		// once the order exists.
		addResponseListener(this);
	}

	/**
	 * Create line requests w/ the added order 
	 */
	public CreateMultiLinesOrderRequest(Order order, Vector<BulkAddOrderLineLineData> orderLineDataList) {
		// The job name and vehicle are empty and comment stays null. No listener is registered, so
		// callers invoke sendOrderLineRequests themselves and the order UI opens without a comment
		// request.
		super("", "");
		this.orderLineDataList = orderLineDataList;
		this.order = order;
	}
	
	@Override
	public void createOrderReceived(CreateOrderEvent event) {
		order =DialClientConstants.getFrameDIAL().getOrdersService().createOrder(event.getSOR0001());
		if(StringUtil.isNotEmpty(comment)){
			order.setComment(comment);
		}
		order.setStatus(0);
		this.updateHeader(order);
		
		order.setOrderType(event.getOrderType());
		// The subclass hook runs after the order is set up and before any line request is built.
		processCreateOrderReceived(event);
		sendOrderLineRequests(orderLineDataList);
	}
	
	/**
	 * add the line items to the order
	 */
	public void sendOrderLineRequests(Vector<BulkAddOrderLineLineData> orderLineDataList) {
		// Every request is built, and any quote warning answered, before the first one is sent. If
		// no line is accepted the map is empty, nothing is sent and no callback arrives to open
		// the order UI.
		createOrderLineRequests(orderLineDataList);
		
		Collection<SendAddOrderLineStatus> requests = sendRequests.values();
		for(SendAddOrderLineStatus request : requests) {
			try {
				request.getRequest().send();
			} catch (final ServerException e) {
				logger.error("", e);
				// A failed send is marked as an error and processed, so it appears in the error
				// dialog.
				handleServerException(request);
			}
		}
	}

	private void createOrderLineRequests(Vector<BulkAddOrderLineLineData> orderLineDataList) {
		int numLine = orderLineDataList.size();
		for(int i=0; i<numLine; i++) {
			BulkAddOrderLineLineData bulkAddOrderLineLineData = orderLineDataList.get(i);
			AddOrderLineData lineData = bulkAddOrderLineLineData.getLineData();
			
			BulkAddLineRequest bulkAddRequest = new BulkAddLineRequest(lineData, order);
			
			AbstractProductQuote productQuote = bulkAddRequest.getProductQuote();
			int requestedQty = bulkAddRequest.getRequestedQty();
			// A null quote needs no confirmation; a rejected warning drops the line entirely, so
			// it is neither sent nor listed as an error.
			boolean quoteOk = productQuote == null || showAndAcceptWarningMsg(productQuote, requestedQty);				
			if(quoteOk) {
				bulkAddRequest.setOrderNumber(order.getOrderNumber());
				bulkAddRequest.addResponseListener(this);
				SendAddOrderLineStatus sendStatus = new SendAddOrderLineStatus(bulkAddRequest, bulkAddOrderLineLineData);
				String key = bulkAddRequest.getKey();
				// A line whose key matches an earlier one replaces that entry, so only the later
				// request is sent.
				sendRequests.put(key, sendStatus);
			}
		}
	}

	private boolean showAndAcceptWarningMsg(AbstractProductQuote productQuote, int requestedQty) {
		boolean accepted = PnAUtil.showAndAcceptWarningMsg(DialClientConstants.getFrameDIAL(), productQuote, requestedQty);
		if(!accepted){
			return false;
		}
		return true;
	}

	/**
	 * Hook for subclasses, called once the order has been created
	 */
	protected void processCreateOrderReceived(CreateOrderEvent event) {	
	}

	@Override
	public void changeOrderFreight(ChangeOrderEvent event) {
	}

	@Override
	public void changeOrderShippingOption(ChangeOrderEvent event) {	
	}

	@Override
	public void changeOrderShippingService(ChangeOrderEvent event) {	
	}

	@Override
	public void changeOrderComplete(EventObject event) {
		// Only the comment-saving ChangeOrderRequest registers this object as a change-order
		// listener, so its completion is what opens the order UI when a comment exists.
		this.invokeOrderUI();
	}

	@Override
	public void changeOrderError(ErrorEvent event) {
	}

	@Override
	public void addLineReceived(AddLineEvent event) {
	}

	@Override
	public void addLineOrderFreight(AddLineEvent event) {
	}

	@Override
	public void addLineOrderShipping(AddLineEvent event) {
	}

	@Override
	public void createOrderCompleted(EventObject event) {
		if(order!=null){
			// Creation completion only logs; the line and comment phases go on from their own
			// callbacks.
			logger.info("Create order completed " + order.debugParam());
		}
	}
	@Override
	public void createOrderErrored(ErrorEvent event) {
	}
		
	protected void invokeOrderUI(){
		bringUIToFront();
		addAndOpenOrder();
	}

	protected void addAndOpenOrder()
	{
		PanelOrderHistory pnlOH = PanelNavBar.getPanelOrderHistory();
		pnlOH.addOrder(order);
		pnlOH.addSMSOrderPanel(order);
	}

	/**
	 * bring frame to the front
	 *
	 */
	private void bringUIToFront() {
	    DialClientConstants.getFrameDIAL().setState(Frame.NORMAL);
	    DialClientConstants.getFrameDIAL().toFront();
	}

	private void handleServerException(final SendAddOrderLineStatus status) {
		// A request the closed connection already cancelled has been processed through addLineCompleted.
		if(!status.isProcessed()){
			BulkAddLineRequest request = (BulkAddLineRequest)status.getRequest();
			// Marking the line failed and processed lets the last-line check count it, so the UI
			// still opens and the line shows up in the error table.
			this.handleError(request);
			this.handleComplete(request);
		}
	}

	@Override
	public void addLineCompleted(final EventObject event) {
		Object source = event.getSource();
		if(!(source instanceof BulkAddLineRequest)){
			return;
		}
		
		// An error event both marks the line failed and runs completion; any other event counts as
		// a successful line.
		if(event instanceof ErrorEvent){
			ErrorEvent ee = (ErrorEvent)event;
			logger.error("addLine Error : " + ee.getErrorText() + " Request Data\n" + event.getSource());
			BulkAddLineRequest request = (BulkAddLineRequest)source;
			this.handleError(request);
			this.handleComplete(request);
		}
		else if(event instanceof EventObject){
			this.handleComplete((BulkAddLineRequest)source);
		}
	}

	private void handleComplete(BulkAddLineRequest request) {
		String key = request.getKey();
		SendAddOrderLineStatus status = sendRequests.get(key);
		// An unknown key is ignored but still triggers the check below, which rescans every status
		// on each call.
		if(status != null){
			status.setProcessed(true);
		}
						
		if(!isLastAddLineProcessed()){
			return;
		}
		
		final List errors = getErrorRequests();
		// Both branches open the order UI first; only the failure case adds the error table.
		if(errors.isEmpty()){
			showOrderUI();
		}else{
			showOrderUI();
			//show the error dialog later on the event thread
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					showErrors(errors);
				}
			});
		}
	}

	/**
	 * Returns true for an empty map; a status counts once its error or completion path has set
	 * processed.
	 */
	private boolean isLastAddLineProcessed() {
		Collection<SendAddOrderLineStatus> statuses = sendRequests.values();
		for(SendAddOrderLineStatus status : statuses){
			if(!status.isProcessed()){
				return false;
			}
		}
		return true;
	}

	private List<SendAddOrderLineStatus> getErrorRequests() {
		List<SendAddOrderLineStatus> errors = new ArrayList<SendAddOrderLineStatus>();
		
		Collection<SendAddOrderLineStatus> statuses = sendRequests.values();
		for(SendAddOrderLineStatus status : statuses){
			if(status.isError()){
				errors.add(status);
			}
		}
		
		return errors;
	}

	private void showErrors(List<SendAddOrderLineStatus> errors) {
		StringBuffer headerTitle = new StringBuffer();
		headerTitle.append(UIMessages.getString(CreateMultiLinesOrderRequest.PARTIAL_ORDER_CREATION_TITLE_KEY));
		// When a comment is present, it is trimmed and appended to the dialog title after a space.
		if(!StringUtil.isEmpty(comment)){
			headerTitle.append(" ");
			headerTitle.append(StringUtil.safeTrim(comment));
		}
		
		String errorMsgHTML = getErrorMessageHTML(errors);
		OptionDialog.showErrorCloseMessage(DialClientConstants.getFrameDIAL(), headerTitle.toString(), errorMsgHTML);		
	}

	private String getErrorMessageHTML(List<SendAddOrderLineStatus> errors) {
		HTMLStringBuilder sb = new HTMLStringBuilder();
		sb.appendText(UIMessages.getString(CreateMultiLinesOrderRequest.PARTIAL_ORDER_CREATION_MESSAGE_KEY)).br(2);
		sb.table();
		// The header row uses widths 20, 20, 20 and 300, and each failed line adds a row of
		// product, brand, requested quantity and error text, in map order.
		sb._tr().td("<b>Product</b>", "20").td("<b>Brand</b>", "20").td("<b>Qty</b>", "20").td("<b>Error</b>", "300");
		for (SendAddOrderLineStatus status : errors) {
			if (status.isError()) {
				String strProd = StringUtil.safeTrim(status.getProdID());
				String strBrand = StringUtil.safeTrim(status.getBrand());
				String strQty = status.getRequestedQty() + "";
				String strError = status.getErrorText();
				sb._tr().td(strProd, "20").td(strBrand, "20").td(strQty, "20").td(strError, "300");
			}
		}	
		return sb.getHTMLText();
	}

	private void showOrderUI() {
		// When there is a comment, the order UI opens from changeOrderComplete once the comment
		// has been saved. If sending the comment fails, the failure is logged and the order UI opens directly.
		if(!StringUtil.isEmpty(comment)){
			//order created successfully and set add comment
			this.sendAddCommentRequest();
		}
		else{
			this.invokeOrderUI();
		}		
	}
	
	private void sendAddCommentRequest(){
		String strAddressCode = order.getStrAddressCode();
		// The comment is padded here and again by the ChangeOrderRequest constructor, and the
		// will-call flag is sent as N.
		String comment = pad(order.getComment(), 20);
		ChangeOrderRequest changeOrderRequest = new ChangeOrderRequest(order.getOrderNumber(), strAddressCode, comment, "N", order);
		changeOrderRequest.addResponseListener(this);
        try
        {
            changeOrderRequest.send();
        }
        catch (ServerException e)
        {
           logger.error("", e);
           // A request the closed connection already cancelled has opened the UI through changeOrderComplete.
           if (!changeOrderRequest.isError()) {
              this.invokeOrderUI();
           }
        }
	}

	@Override
	public void addLineError(ErrorEvent event) {
		Object source = event.getSource();
		if(!(source instanceof BulkAddLineRequest)){
			return;
		}
		
		//only the failed request is marked
		logger.error("addLine Error : " + event.getErrorText() + " Request Data\n" + event.getSource());		
		BulkAddLineRequest request = (BulkAddLineRequest)source;
		// This path sets only the flags and does not run the last-line check; that check runs from
		// addLineCompleted and from failed sends.
		this.handleError(request);
	}

	private void handleError(BulkAddLineRequest request) {
		String key = request.getKey();
		SendAddOrderLineStatus status = sendRequests.get(key);
		if(status != null){
			// Setting processed along with error makes a failed line count as finished in
			// isLastAddLineProcessed.
			status.setError(true);
			status.setProcessed(true);
		}
	}

}
