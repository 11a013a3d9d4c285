package com.syberex.ui.dial;

import com.syberex.dca.ErrorEvent;
import com.syberex.dca.OrderHeaderEvent;
import com.syberex.dca.OrderLineEvent;
import com.syberex.dca.OrderLinesRequestListener;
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

/**
 * Quotes the selected products and category parts in one batch. The priced ones are then added to
 * the open order, or a new order is created from the first. In export mode the quotes go to SMS
 * instead.
 */
public class QuickOrder implements OrderLinesRequestListener, CreateOrderRequestListener, AddOrderLineRequestListener {
    private static final String QUOTE_ERROR = "ProductQuoteComplete";
    private static final String QUOTE_ERROR_PLURAL = "ProductQuoteCompletePlural";

    public static final String FAILED_TO_ADD_LINES_MSG_KEY   = "QuickOrder.Failed.AddLines.Message";
    public static final String FAILED_TO_ADD_LINES_TITLE_KEY = "QuickOrder.Failed.AddLines.Title";

    private Log    logger = ApplLog.getLogger(getClass());
    /**
     * Insertion order matters: products come first, then category parts. The first entry with a
     * valid quote is the one that creates a new order.
     */
    private Map<String, QuickOrderQuoteStatus> quickReqStatus = new LinkedHashMap<String, QuickOrderQuoteStatus>();
    private FrameDIAL frameDIAL;
    private FrameCatalog frmCat;
    private PanelOrderEntry  pnlOE;
    private PanelPnAOrder tempPnAPanel;
    private String stockOrderStr;
    private boolean bOrderExists;
    private boolean bOrderOK;
    private boolean bOrderLineError;

    public QuickOrder(Vector<SharedProduct> products, Vector<DIALPart> parts, PanelPnAOrder panel, FrameCatalog frmCat) {
        this(products, parts, panel, frmCat, "");
    }

    public QuickOrder(Vector<SharedProduct> products, Vector<DIALPart> parts, 
                      PanelPnAOrder tempPnAPanel, FrameCatalog frmCat, String source) {
        this.frameDIAL = DialClientConstants.getFrameDIAL();
        // tempPnAPanel must not be null. A null order entry panel means there is no open order.
        this.pnlOE = tempPnAPanel.getOrderEntryPanel();
        this.tempPnAPanel = tempPnAPanel;
        this.frmCat = frmCat;
        
        // In export mode no open order is checked, so bOrderExists and bOrderOK stay false.
        if (!isExport()) {
        	checkForOpenOrder();
        }
        
        DefaultVehicle igVehicle = frmCat.getIGVehicle();
        stockOrderStr = tempPnAPanel.getStockOrderStr();
        quickReqStatus = createQuoteRequestList(products, parts, source, igVehicle);
        sendBatchQuoteRequests();
    }

	/**
	 * Export mode follows the catalog frame's button text.
	 */
	private boolean isExport() {
		return PrefConstants.isExport(frmCat.getBtnOrderTxt());
	}
    
    /**
     * handleBatchQuoteRequestComplete runs from the batch listener once the batch's requests
     * complete.
     */
    private void sendBatchQuoteRequests() {
	     
    	Server server = DialClientConstants.getServer();
    	PointToPointBatchRequest batchReq = new PointToPointBatchRequest(server, this, 
    		new BatchRequestCompletListner() {
				@Override
				public void requestsCompleted() {
					handleBatchQuoteRequestComplete();
				}
    	});
    	
    	// add quote requests to the batch request.
    	for (QuickOrderQuoteStatus quoteStatus : quickReqStatus.values()) {
    		batchReq.addRequest(quoteStatus.getQuoteReq());
    	}
    	
    	batchReq.send();
	}
    
    /**
     * Only statuses with a preferred quote get an add line request; the others are left for the
     * error report.
     */
    private void handleBatchQuoteRequestComplete() {
    	// get list of quote status that has a valid quote 
		List<QuickOrderQuoteStatus> statuslist = new ArrayList<QuickOrderQuoteStatus>();
		for (QuickOrderQuoteStatus quoteStatus : quickReqStatus.values()) {
			if (quoteStatus.getPreferredQuote() != null) {
				statuslist.add(quoteStatus);
			}
		}
		
		// In export mode nothing is added to an order. This return also skips the quote error
		// dialog below.
		if (isExport()) {
			exportAllQuotes(statuslist);
			return;
		}
		
		String btnText = PrefConstants.getOrderButtonText();
		// construct add order line requests.
		for (QuickOrderQuoteStatus quoteStatus : statuslist) {
			ProductQuote pq = quoteStatus.getPreferredQuote();
			updateOrderQty(pq);
			if (PrefConstants.isOrderExport(btnText)) {
                exportToSMS(pq);
			}
			AddOrderLineData orderLineData = createAddLineRequest(pq); 
			QuickAddLineRequest addRequest = new QuickAddLineRequest(orderLineData); 
			quoteStatus.setAddLineRequest(addRequest);
		}

		// create an Order if this is first valid product in the batch. 
		// all remaining product(s) will be added as an order line to this first product order.
		if (!statuslist.isEmpty()) {
            // With no open order, only the first valid quote creates the order here.
            // createOrderReceived then sends the add line requests, so the rest of the batch waits
            // for that response.
            if (!bOrderExists) {
            	QuickAddLineRequest request =  statuslist.get(0).getAddLineReq();
            	// use the temp PnA from main DIAL frame. the order panel is part of this PnA. 
            	tempPnAPanel = frameDIAL.getTemplatePnA();
        		contructCreateOrderRequest(request.getAddOrderLineData());
            } else if (bOrderExists && bOrderOK) {
            	sendAddLineRequests(pnlOE.getOrder());
            }
		}
		
		// show quote errors to user, if any.
		
		List<QuickOrderQuoteStatus> errStatusList = new ArrayList<QuickOrderQuoteStatus>();
		for (QuickOrderQuoteStatus quoteStatus : quickReqStatus.values()) {
			if (quoteStatus.isQuoteReqError()) {
				errStatusList.add(quoteStatus);
			}
		}
		// if nothing was returned to add to the order then display error message 
		if (!errStatusList.isEmpty() && errStatusList.size() == quickReqStatus.size()) {
			showQuotesErrorMsg(errStatusList);
		}
	}

	private void exportAllQuotes(List<QuickOrderQuoteStatus> statuslist) {
		// update the requested qty of each quote before exporting it to SMS
		for (QuickOrderQuoteStatus quoteStatus : statuslist) {
   	       ProductQuote pq = quoteStatus.getPreferredQuote();
   	       updateOrderQty(pq);
           exportToSMS(pq);
        }
	}
    
    private Map<String, QuickOrderQuoteStatus> createQuoteRequestList(
    		Vector<SharedProduct> products, Vector<DIALPart> parts, 
    			String source, DefaultVehicle igVehicle) {
    	
    	Map<String, QuickOrderQuoteStatus> quotelist = 
    		new LinkedHashMap<String, QuickOrderQuoteStatus>();
    	
    	for (SharedProduct product : products) {
            // Products that cannot be priced get no quote request and keep their current flags.
            if (!product.isPriceable()) {
                continue;
            }
            DIALPart dialPart = product.getDIALPart();
            String productID = product.getProductID();
            Product tempProduct = new Product(dialPart.sProdID);
            dialPart.product = tempProduct;
            tempProduct.setPositionDesc(dialPart.getPositionDesc());

            QuickOrderProductQuoteRequest quoteReq = createQuoteRequest(product, productID, 
            								igVehicle, source, dialPart, stockOrderStr);
            // Each part is deselected and flagged priced as soon as its request is built, before
            // any quote returns.
            frmCat.processCheckMarks(dialPart);
            frmCat.adjustPartLists(dialPart);
            dialPart.setSelected(false);
            frmCat.processWizardData(dialPart);
            product.setPriced(true);
            dialPart.setPriced(true);
            QuickOrderQuoteStatus quoteStatus = 
            	new QuickOrderQuoteStatus(quoteReq, dialPart, product); 
            // A later entry with the same key replaces the earlier one, so only one quote request
            // goes out per key.
            quotelist.put(quoteStatus.getKey(), quoteStatus);
    	}    	
    	
        for (DIALPart dialPart : parts) {
            // Category parts are quoted under "*" plus their category source ID instead of a
            // product ID.
            String productID = "*" + dialPart.getCategorySourceID();
            dialPart.product = new Product(dialPart.sProdID);
            QuickOrderProductQuoteRequest quoteReq = createQuoteRequest(null, productID, 
            						igVehicle, source, dialPart, stockOrderStr);
            frmCat.processCheckMarks(dialPart);
            frmCat.adjustPartLists(dialPart);
            dialPart.setSelected(false);
            frmCat.processWizardData(dialPart);
            dialPart.setPriced(true);
            QuickOrderQuoteStatus quoteStatus = 
            	new QuickOrderQuoteStatus(quoteReq, dialPart, null); 
            quotelist.put(quoteStatus.getKey(), quoteStatus);
        }		
    	return quotelist;
    }

    // product is null for category parts; the quantity then comes from the DIALPart
	private QuickOrderProductQuoteRequest createQuoteRequest(SharedProduct product, 
			String productID, DefaultVehicle igVehicle, String source, DIALPart dialPart, String stockOrder) {
		Product tempProduct = new Product(productID);
		if (product != null) {
			tempProduct.setPositionDesc(product.getPositionDesc());
		}
		// Always replaced by the product's or the part's selected qty.
		int qty = 1;
		if (product != null) {
			qty = product.getSelectedQty();
		} else {
			qty = dialPart.getSelectedQty();
		}
		Server server = DialClientConstants.getServer();
		String posID =  dialPart.getCategorySourceID();
		boolean isAxle = false;
		if (dialPart.getType() == 7) {
		    isAxle = true;
		}        

		if (product == null) {
			return new QuickOrderProductQuoteRequest(server, igVehicle, tempProduct, 
					qty + "", posID, source, stockOrder, isAxle);
		} else {
			return new QuickOrderProductQuoteRequest(server, igVehicle, tempProduct, 
					qty + "", posID, source, stockOrder, isAxle, product);
		}
	}
	
	private void checkForOpenOrder() {
        if (pnlOE == null) {
            // With no order panel a new order will be created, so CreateOrderRequest is marked in
            // use before the quotes go out.
            CreateOrderRequest.setInUse(true);
            bOrderExists = false;
        } else {
            bOrderExists = true;
            checkOrderStatus();
        }
    }
    
    private void sendAddLineRequests(Order order) {
    	// remove the requests that are in error
    	List<QuickAddLineRequest> list = new ArrayList<QuickAddLineRequest>();
    	for (QuickOrderQuoteStatus quoteStatus : quickReqStatus.values()) {
    		if (quoteStatus.isQuoteReqError()) {
    			// skip this request. failed to get returned quote data
    			continue;
    		}
    		QuickAddLineRequest request = quoteStatus.getAddLineReq();
    		request.setOrder(order);
    		
    		// show warning if any and let the user take an action
    		if (!showAndAcceptWarningMsg(request.getProductQuote(), request.getRequestedQty())) {
    			// Declined lines are marked processed so isAddLinesCompleted can still reach true
    			// and the cleanup runs.
    			request.setOrderLineProcessed(true);
    			continue;
    		}
    		
	    	if (pnlOE != null) {
	    		pnlOE.saveOrderLinesState();
	    	}

	    	String orderNumber = order.getOrderNumber();
	    	request.setOrderNumber(orderNumber);
	    	
	    	// Lines are queued only when the order has a number.
	    	if (StringUtil.isNotEmpty(orderNumber)) {
	    		list.add(request);
	    	}
    	}
    	
		// send the quick requests to add order lines
    	for (QuickAddLineRequest request : list) {
            try {
                request.addResponseListener(this);
                request.send();
            } catch (ServerException ser) {
                logger.error("", ser);
                request.setOrderLineProcessed(true);
                handleLastAddLineCompletion();
            }
    	}
	}

	
    /**
     * Returns false when the user does not accept the quote's warning.
     */
    private boolean showAndAcceptWarningMsg(ProductQuote prodQuote, int orderQty) {
        if (!PnAUtil.showAndAcceptWarningMsg(tempPnAPanel, prodQuote, orderQty)) {
        	return false;
        }
        return true;
    } 

    
    /**
     * Uses the qty that updateOrderQty wrote to the request-ready data, already rounded to the
     * selling increment.
     */
    private AddOrderLineData createAddLineRequest(ProductQuote prodQuote)
    {
		// configure for qty change due to check mark(s) or add-ons selection 
		int orderQty = Integer.parseInt(prodQuote.getReqReadyData().getQtyRequested());
		 
		AddOrderLineData writeOrder = createAddOrderLineData(prodQuote, orderQty); 
		return writeOrder;
    }

    /**
     * Queued on the event thread, so the caller never waits for the dialog to close.
     */
    private void showSellingIncrementErrorMsg(final String prodID, final int sellingIncrement) {
        // Show the popup on the AWT-EventQueue thread
        SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run() {
                    JOptionPane.showMessageDialog(null, "This product is sold in increments of " + sellingIncrement, 
                            prodID, JOptionPane.INFORMATION_MESSAGE);
                }
            });
    }
    
	public void addLineReceived(AddLineEvent event)
	    {
	        OrderLine orderLine = event.getOrderLine();
	        // pass the Order status to the OrderLine in the current Order Panel
	        
	        Order order = pnlOE.getOrder();
	        orderLine.setOrderHeaderStatus(order.getStatusInt(), order.getStatusMessage().trim(), false);
	
	        pnlOE.addOrderLine(orderLine);
	
	        // get the order history panel - we need to know if this order's lines are in it
	        PanelOrderHistory orderHistoryPanel = PanelNavBar.getPanelOrderHistory();
	        Order ohPnlOrder = orderHistoryPanel.getOrder(order.getOrderNumber());
	
	        // if this is the first line on this order / new PnA order entry
	        if (pnlOE.getRowCount() == 1 && ohPnlOrder == null) {
	    	    // create order panel in Previous Order folder
	    		frameDIAL.getPanelNavBar().getCurrentPnAOrder().doOEAddition();
	        } else if (pnlOE.getRowCount() == 1 && ohPnlOrder != null) {
		        // if this is the first line on this order / in the order history panel
		        // it should already be on the order panel;
		        // just update order lines
		        orderHistoryPanel.fireTableDataChanged();
		        // now make sure correct description appears
		        PanelNavBar panelNavBar = frameDIAL.getPanelNavBar();
		        NavigationTreeNode gNode = panelNavBar.getOrder(ohPnlOrder);
		        gNode.getNavigation().setNavDesc(ohPnlOrder.getDisplayString());
		        panelNavBar.dtm.nodeChanged(gNode);
	        }
	    
	    } // end addLineReceived() 
	
	
	    /**
	     * The add line responder has received the Freight line - enter  
	     * it and total  
	     */
	    public void addLineOrderFreight(AddLineEvent event) {
	        if (pnlOE != null) {
	            pnlOE.setFreightValue(event.getData());
	        }
	    } // end addLineOrderFreight() 
	
	    
	    /**
	     * The add line responder has received the Shipping line - enter  
	     * it and total  
	     */
	    public void addLineOrderShipping(AddLineEvent event) {
	    	tempPnAPanel.addOrderLineShipping_OnReceive(event);
	    } // end addLineOrderShipping() 
	
	
	    /**
	     * The add line responder has reached the end of the add line  
	     * response - record the total number of lines  
	     */
	    public void addLineCompleted(EventObject event) {
	    	frameDIAL.getPanelNavBar().getCurrentPnAOrder().addOrderLine_OnCompleted(event);
	        QuickAddLineRequest addLineReq = (QuickAddLineRequest) event.getSource();
	        addLineReq.setOrderLineProcessed(true);
	        // check to see if this is the last add line; if yes then perform clean up actions 
	        handleLastAddLineCompletion();
	    } // end addLineCompleted()




		public synchronized void addLineError(ErrorEvent event) {
	        QuickAddLineRequest addLineReq = (QuickAddLineRequest) event.getSource();
	        addLineReq.setOrderLineProcessed(true);
	        // check to see if this is the last add line; if yes then perform clean up actions 
	        handleLastAddLineCompletion();
		}

		/**
		 * Called after every add line response. The cleanup and error report run only once every
		 * status reports processed.
		 */
		private void handleLastAddLineCompletion() {
			// see if all add line commands have completed 
			if (!isAddLinesCompleted()) {
				return;
			}
			// if this last add order line request had caused the order entry panel 
			// to remain empty - then remove the panel and bring back Promo panel
			removeEmptyOrderEntryPanel();
		
			// get the list of add lines that had failed
			List<QuickOrderQuoteStatus> errStatusList = new ArrayList<QuickOrderQuoteStatus>();
			for (QuickOrderQuoteStatus quoteStatus : quickReqStatus.values()) {
				if (quoteStatus.isLineReqError() || quoteStatus.isQuoteReqError()) {
					errStatusList.add(quoteStatus);
				}
			}
				
			// finally notify user of failed line requests, if any.
			if (!errStatusList.isEmpty()) {
				showLinesErrorMsg(errStatusList);
			}
		}

		private void removeEmptyOrderEntryPanel() {
			// Setting pnlOE to null makes later calls do nothing, so this can run both after an
			// error and at the end.
			if (pnlOE != null && pnlOE.getRowCount() == 0) {
				Order order = pnlOE.getOrder();
				pnlOE.deleteEmptyOrder(order);
				pnlOE.dispose();
				pnlOE = null;
				PanelPnAOrder pnaOrder = frameDIAL.getPanelNavBar().getCurrentPnAOrder();
				pnaOrder.setOrderEntryPanel(null);
				pnaOrder.addPanelPromo();
			}
		}

		private boolean isAddLinesCompleted() {
			for (QuickOrderQuoteStatus quoteStatus : quickReqStatus.values()) {
				if (!quoteStatus.isProcessed()) {
					return false;
				}
			}
			return true;
		}
		
		private void showLinesErrorMsg(List<QuickOrderQuoteStatus> errStatusList) {
            // configure the title of the OptionDialog
            StringBuffer dialogTitle = new StringBuffer();
            dialogTitle.append(UIMessages.getString(FAILED_TO_ADD_LINES_TITLE_KEY));
            String msg = getLinesErrorMsg(errStatusList);
            OptionDialog.showErrorCloseMessage(frameDIAL, dialogTitle.toString(), msg);
            
		}

		private String getLinesErrorMsg(List<QuickOrderQuoteStatus> errStatusList) {
			HTMLStringBuilder hsb = new HTMLStringBuilder();
            hsb.appendText(UIMessages.getString("Create.Order.Partial.msg")).br(2);
            hsb.table();
            hsb._tr()
                .td("<b>Product</b>", "20")
                .td("<b>Brand/Desc</b>", "20")
                .td("<b>Qty</b>", "20")
                .td("<b>Error</b>", "300");

			for (QuickOrderQuoteStatus quoteStatus : errStatusList) {
				// A status with both errors is listed once, with the line error text.
				if (quoteStatus.isLineReqError()) {
	                QuickAddLineRequest request = quoteStatus.getAddLineReq();
	                String prodID = StringUtil.safeTrim(request.getProdID());
	                String brandDesc = StringUtil.safeTrim(request.getBrand());
                    String qty = "" + request.getRequestedQty();
                    String errorTxt = request.getErrorText();
                    hsb._tr()
                            .td(prodID, "20")
                            .td(brandDesc, "20")
                            .td(qty, "20")
                            .td(errorTxt, "300");
				} else if (quoteStatus.isQuoteReqError()) {
					String productID = quoteStatus.getProductID();
    				String categoryDesc = quoteStatus.getDesc();
    				// Quote failures have no quantity to show.
    				String qty = "";
                    String errorTxt = "Product not found";
                    hsb._tr()
                            .td(productID, "20")
                            .td(categoryDesc, "20")
                            .td(qty, "20")
                            .td(errorTxt, "300");
				}
			}
				             
            return hsb.getHTMLText();
		}


		private void showQuotesErrorMsg(List<QuickOrderQuoteStatus> errStatusList) {
			final String msg = getQuotesErrorMsg(errStatusList);
			// Show the popup on the AWT-EventQueue thread
	        SwingUtilities.invokeLater(
	            new Runnable()
	            {
	                public void run() {
	                    String dialogTitle = UIMessages.getString("ProductQuoteCompleteTitle");
	                    OptionDialog.showErrorCloseMessage(frameDIAL, dialogTitle.toString(), msg);
	                }
	            });
		}

		private String getQuotesErrorMsg(List<QuickOrderQuoteStatus> errStatusList) {
			HTMLStringBuilder hsb = new HTMLStringBuilder();
			String errorKey = QUOTE_ERROR;
			// Plural wording is used for more than one failed quote.
			if (errStatusList.size() > 1) {
				errorKey = QUOTE_ERROR_PLURAL;
			}
            hsb.appendText(UIMessages.getString(errorKey)).br(2);
            hsb.table();
            hsb._tr()
                .td("<b>Product</b>", "20")
                .td("<b>Description</b>", "20");

			for (QuickOrderQuoteStatus quoteStatus : errStatusList) {
				if (quoteStatus.isQuoteReqError()) {
					String productID = quoteStatus.getProductID();
    				String categoryDesc = quoteStatus.getDesc();
                    hsb._tr()
                        .td(productID, "20")
                        .td(categoryDesc, "20");
				}
			}
			
            return hsb.getHTMLText();
		}


		// builds the add line data from the quote's request-ready data with the given qty
	    private AddOrderLineData createAddOrderLineData(ProductQuote prodQuote, int orderQty)
        {
	    	// The quote and the line data get the same padded qty so both carry one value.
	    	prodQuote.setQtyRequested(Request.zeroPad(String.valueOf(orderQty), 6));
    		AddOrderLineData dataObj = new AddOrderLineData("",	prodQuote.getReqReadyData().getProduct(), 
            		prodQuote.getReqReadyData().getBrand(), prodQuote.getReqReadyData().getWhse(), 
                      Request.zeroPad( String.valueOf(orderQty), 6), 
                      prodQuote.getReqReadyData().getPrice(), prodQuote.getReqReadyData().getAppID(), 
                      prodQuote.getReqReadyData().getRequestProd(), prodQuote.getReqReadyData().getAppYear());
            dataObj.setProductQuote(prodQuote);
            return dataObj;
        }

	    private void lockAndGetOrderLines()  {
	        // clear the order panel
	    	pnlOE.clearOrderEntryTable();
	        Order order = pnlOE.getOrder();
	        // Used when the panel holds no order.
	        String orderNum = "00000000";
	        if (order !=null) {
	            orderNum = order.getOrderNumber();
		    }
	        // LOCKING OVERRIDE "TRUE"
	        GetOrderLinesRequest request = frameDIAL.getOrdersService().createGetOrderLinesRequest
	                                 (DialClientConstants.getServer(), orderNum, true, order);
	        request.addResponseListener(this);
	        try {
	            request.send();
	        } catch (ServerException ser) {
	            logger.error("", ser);
	        }
	    }

	    
	    /**
	     * Check the status of the order the PnA Order Panel is tracking and  
	     * set flag indicating if its available for requisitioning  
	     */
	    private void checkOrderStatus()
	    {
	        if (pnlOE == null) {
	            bOrderOK = false;
	            return;
	        }
	        
	        Order order = pnlOE.getOrder();
	        switch (order.getStatusInt()) {
	            case 0:  {
	                bOrderOK = true;
	                break;
	            }
	            case 1:
	            case 4:
	            case 5:
	            case 6:  {
	                // flag the order NOT OK
	                bOrderOK = false;
	                break;
	            }
	            // get Order Lines from server
	            case 2:
	            // Status 2 and 3 lock and reload the lines. bOrderOK keeps its current value until
	            // orderLinesCompleted sets it.
	            case 3:  {
	                lockAndGetOrderLines();
	                break;
	            }         
	            default: 
	                break;
	        }
	    }

	    /**
	     * Add the rows to the order entry table  
	     */
		public void orderLineReceived(OrderLineEvent event) {
			pnlOE.addOrderLine((OrderLine) event.getOrderLine());
			pnlOE.revalidate();
		}

	    public void orderLineFreight(String freight) {
	    	pnlOE.setFreightValue(freight);
		}
	
		/**
		 * The order header is not used here.  
		 */
		public void orderHeaderReceived(OrderHeaderEvent arg0) {
		}
	
		/**
		 * The Order lines have been received. Set the order status for the  
		 * order panel and flag whether the order can be added to.  
		 */
		public void orderLinesCompleted(EventObject event)
	    {
	        Order order = pnlOE.getOrder();
	        // Status 1 is cleared to 0 only when no order lines error came in. An error instead
	        // leaves the order not OK and resets bOrderLineError for the next load.
	        switch (order.getStatusInt()) {
	            case 1: 
	                if (!bOrderLineError) {
	                    order.setStatus(0);
	                    // Display the status on the order entry panel
	                    pnlOE.setStatus(order.getStatusInt());
	                    bOrderOK = true;
	                } else {
	                    bOrderLineError = false;
	                    bOrderOK = false;
	                }
	                break;
	            
	            case 2:
	            case 3:
	                bOrderOK = true;
	                break;
	            
	            default:
	                break;
	        }
	    }

	    public void orderLinesErrored(ErrorEvent arg0)
	    {
	        // we received an error in the Order Lines process 
	        bOrderLineError = true;
	    }

		public void createOrderCompleted(EventObject event) {
		}

		public void createOrderErrored(ErrorEvent event) {
		}
		
		private void updateOrderQty(ProductQuote pq) {
			int orderQty = pq.getQtyRequested();
			// MQL quotes order their suggested buy qty rather than the requested qty.
			if (pq instanceof MQLProductQuote) {
			    orderQty = pq.getSuggestBuyQty();
			}
			int sellingIncrement = pq.getSellIncIntVal();
			String prodID = pq.getProduct();
			if (isShowSellingIncrementError(pq)) {
		        // show the dialog, but continue processing
		        showSellingIncrementErrorMsg(prodID, sellingIncrement);
		        orderQty = Utilities.calcNextIncrement(orderQty, sellingIncrement);
	    	}
			// Stored as a plain string; exportToSMS parses it back.
			pq.getReqReadyData().setQtyRequested("" + orderQty);
		}
		
		private void exportToSMS(ProductQuote pq) {
	    	int quoteQty = 1;
	    	try {
	    		// An unparsable qty leaves the export at 1.
	    		quoteQty = Integer.parseInt(pq.getReqReadyData().getQtyRequested());
	    	} catch (Throwable t) {
	    	}
	    	
	    	// export the product quote over each connected SMS channel
	    	SmsManager mgr = SmsManager.getInstance();
	    	// When both channels are connected, the quote is exported once on each.
	    	if (mgr.isWCAPConnected()) {
		       	mgr.exportProductQuote(pq, quoteQty, false);
		       	if (tempPnAPanel != null) {
		            tempPnAPanel.setExportLabelText(pq, quoteQty);
		        }
	    	}
	    	if (mgr.isWCAPSocketIoConnected()) {
		       	mgr.exportProductQuote(pq, quoteQty, false);
		       	if (tempPnAPanel != null) {
		            tempPnAPanel.setExportLabelText(pq, quoteQty);
		        }
	    	}
		}

		private void contructCreateOrderRequest(AddOrderLineData line) {
			Server server = DialClientConstants.getServer();
			CreateQuickOrderRequest request = new CreateQuickOrderRequest(server, line, stockOrderStr);
		    request.addResponseListener(this);
            try {
                request.send();
            } catch (ServerException ser) {
                logger.error("", ser);
            }
		}
		
		/**
		 * Example: requested 3 with increment 4 and stock available shows the error. Requested 4,
		 * an increment of 1, or zero available or zero increment does not.
		 */
		private boolean isShowSellingIncrementError(ProductQuote prodQuote) {
			// if quote has a valid selling increment other than 1 that does not
			// divide the requested qty, the selling increment error applies
			int sellValue = prodQuote.getQtyAvailInt();
			int sellIncInt = prodQuote.getSellIncIntVal();
			if (sellValue == 0 || sellIncInt == 0) {
				return false;
			}
			int qty = prodQuote.getQtyRequested();
		    if (sellIncInt != 1 && qty % sellIncInt != 0) {
		    	return true;
		    }
		    return false;
		}

		public void createOrderReceived(CreateOrderEvent event) {
			// Both flags are set before the panel is built, so the order created here counts as
			// open and OK.
			bOrderExists = true;
	        bOrderOK = true;
	        pnlOE = new PanelOrderEntry(frameDIAL, tempPnAPanel, event.getData(), event.getOrder().getOrderNumber());

	        Order order = pnlOE.getOrder();
	        order.setStatus(0);
	        order.setApplication(event.getLineData().getProductQuote().getCatalogVehicleDesc());
	        pnlOE.setStatusMessage("New");
	        // display the Drop Ship address dialog if we're configured to
	        if (DialClientConstants.isDropShipServer()) {
	            new DialogDropShipAddress(pnlOE, frameDIAL, String.valueOf(order.getOrderNumber())).setVisible(true);
	        }
		
	        // The promo panel gives way to the new order panel on the template PnA chosen in
	        // handleBatchQuoteRequestComplete.
	        tempPnAPanel.removePanelPromo();
	        tempPnAPanel.setOrderEntryPanel(pnlOE);
	        tempPnAPanel.setFrameCatalogForOrder();
			
	        // Sends the add lines of all quotes without a quote error to the new order.
	        sendAddLineRequests(order);
		}
    
}
