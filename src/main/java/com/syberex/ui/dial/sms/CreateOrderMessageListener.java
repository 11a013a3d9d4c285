/*
 * Handles a create-order message by first quoting each usable order line, then sending one order
 * request built from the results. Each line with a product ID and quantity gets a
 * match-brand-product quote request that is sent and awaited before the next line is built. Every
 * quote received becomes a BulkAddOrderLineLineData appended to a shared Vector. After the loop, a
 * CreateWebSMSOrderRequest is sent with the server caption, the message comment, the collected
 * lines, the current order's stock order string and the message reference ID. A ServerException on
 * one line is logged and the loop moves on to the next line.
 */
package com.syberex.ui.dial.sms;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.listener.DataListener;
import com.syberex.dca.Product;
import com.syberex.dca.ServerException;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AddOrderLineData;
import com.syberex.ui.dial.BulkAddOrderLineLineData;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.ui.shared.request.SharedGetProductQuotesRequest;
import com.syberex.util.StringUtil;

import java.util.EventObject;
import java.util.Vector;

import org.apache.commons.logging.Log;

public class CreateOrderMessageListener implements DataListener<CreateOrderMessage> {

	private Log logger = ApplLog.getLogger(this.getClass());

	private WcapSocketIoServer socketIOServer;

	public CreateOrderMessageListener(WcapSocketIoServer socketIOServer) {
		this.socketIOServer = socketIOServer;
	}

	@Override
	public void onData(SocketIOClient client, CreateOrderMessage msg, AckRequest ackRequest) throws Exception {
		
		// Vector is declared final so the anonymous quote listeners below can capture it and
		// append to it.
		final Vector orderLineDataList = new Vector();

		// The stock order string is read once from the current order and reused for every quote
		// and for the final order request.
		final String stockOrderStr = DialClientConstants.getFrameDIAL().getCurrentPnAOrder().getStockOrderStr();

		CreateOrderLine[] createOrderLines = msg.getCreateOrderLine();
		// An empty line array ends the handler before any order request is sent. If lines exist
		// but all are skipped, the order request is still sent, with an empty Vector.
		if (createOrderLines.length == 0) {
			return; // No new order lines given in the request.
		}
		
		for (int i = 0; i < createOrderLines.length; i++) {
			CreateOrderLine createOrderLine = createOrderLines[i];
			String productID = createOrderLine.getProductID();
			if (StringUtil.isEmpty(productID)) {
				continue;
			}
			else if (productID.charAt(0) == '+') {
				StringBuffer buf = new StringBuffer(productID);
				buf.setCharAt(0, ' ');
				productID = new String(buf);
			}
			final String brandID = createOrderLine.getBrandID();
			final String quantity = createOrderLine.getQuantity();
			// Only the quantity is required here; a null brand ID is passed on to the quote
			// request as is.
			if (quantity == null) {
				continue; // Must have a quantity to create an order line.
			}

			final String tempQty = quantity;
			// productID may have been reassigned above, so the listener captures this final copy
			// instead.
			final String tempProductID = productID;

			SharedGetProductQuotesRequest productQuoteRequest = new DialGetProductQuoteRequest.Builder()
					.server(DialClientConstants.getServer())
					.brandID(brandID)
					.product(new Product(productID))
					.quantity(quantity)
					.stockOrderStr(stockOrderStr)
					.buildWCAPMatchBrandProdRequest();

			// The callback builds the order line from the quote, not from the raw message line.
			productQuoteRequest.addResponseListener(new ProductQuoteRequestListener() {

				/**
				 * Create the WCAP order line object from the ACES SMS order line sent by the client. The WCAP order line
				 * is then added to a list of order lines for further processing by the CreateWebSMSOrderRequest.
				 */
				@Override
				public void productQuoteReceived(ProductQuoteRequestEvent event) {
					AbstractProductQuote productQuote = event.getProductQuote();

					String requestProd = productQuote.getRequestProd();
					String brand = productQuote.getReqReadyData().getBrand();
					String localWarehouse = productQuote.getLocalWarehouse();

					// requestProd, brand and local warehouse come from the quote, while the
					// product ID and quantity come from the client's line.
					AddOrderLineData orderLineData = createAddOrderLineData(requestProd, brand, tempProductID, tempQty, localWarehouse);
					orderLineData.setProductQuote(productQuote);
					// The bulk entry keeps the client's brand ID alongside the order line built
					// from the quote's brand.
					BulkAddOrderLineLineData bulkAddOrderLineData = new BulkAddOrderLineLineData(tempProductID, brandID, tempQty, orderLineData);
					orderLineDataList.add(bulkAddOrderLineData);
				}

				@Override
				public void productQuoteComplete(EventObject event) {
				}
			});

			try {
				// Each quote request is awaited before the next line is built, so requests run one
				// at a time.
				productQuoteRequest.send().waitUntilDone();
			} catch (ServerException e) {
				logger.error(e);
			}
		}

		String comment = msg.getComment();

		try {
			String caption = socketIOServer.getCaption();
			String referenceID = msg.getReferenceID();
			// Create and add the order to the order history panel.
			new CreateWebSMSOrderRequest(caption, comment, orderLineDataList, stockOrderStr, referenceID).send();
		} catch (ServerException e) {
			logger.error("", e);
		}
	}
	/**
	 * Only requestProd, brand, localWarehouse, quantity and productID vary; the other arguments
	 * are the same fixed strings for every line.
	 */
	private AddOrderLineData createAddOrderLineData(String requestProd, String brand, String productID, String quantity, String localWarehouse) {
		return new AddOrderLineData("", requestProd, brand, localWarehouse, quantity, "00000000", "000000000", productID, "0000");		
	}
	
}
