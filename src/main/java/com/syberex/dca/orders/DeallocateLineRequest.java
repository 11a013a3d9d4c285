/*
 * Builds a request whose data is the padded order and line number, then routes each server reply
 * by its message ID. SOR0016 replies are parsed and kept in a list that getDeallocatedLines
 * exposes. SOR0040 data, completion and errors go to an optional listener. Without a listener,
 * only the collected lines stay visible.
 */
package com.syberex.dca.orders;

import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.dca.request.SOR0016;
import com.syberex.resourceBundle.UIMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * Server request that deallocates one order line and collects every SOR0016 reply it gets.
 */
public class DeallocateLineRequest extends Request {

    /**
     * Grows by one entry per SOR0016 reply and is never cleared, so it builds up over the life of
     * the request.
     */
    private List<SOR0016> deallocatedLines = new ArrayList<SOR0016>();
    /**
     * Stays null when the three-argument constructor is used, which is why every callback checks
     * it first.
     */
    private DeallocateOrderLineRequestListener deallocateOrderLineRequestListener;
    
    public DeallocateLineRequest(Server server, String orderNumber, String lineNumber) {
        super(server);
        StringBuffer sb = new StringBuffer();
        // The data is the order number padded to 8 characters followed by the line number padded
        // to 5.
        sb.append(Request.zeroPad(orderNumber, 8) + Request.zeroPad(lineNumber,5));
        setData(sb.toString());
    }

    public DeallocateLineRequest(Server server, String orderNumber, String lineNumber, DeallocateOrderLineRequestListener listener) {
        this(server, orderNumber, lineNumber);
        deallocateOrderLineRequestListener = listener;
    }

    public String messageID() {
        return "SOQ0016";
    }

    public String statusMessage() {
        return UIMessages.getString("DeallocateLineRequestStatus");
    }

    protected void handleResponse(String message, String data) throws Throwable {
        // The listener gets the SOR0040 freight data; other message IDs are ignored.
        if (message.equals("SOR0016")) {
            // The factory gets both this request's ID, SOQ0016, and the reply ID. The cast relies
            // on that pair producing an SOR0016.
            SOR0016 response = (SOR0016) ResponseFactory.getInstance().getResponse(messageID(), message, data);
            deallocatedLines.add(response);
        } else if (message.equals("SOR0040") && deallocateOrderLineRequestListener != null) {
            deallocateOrderLineRequestListener.handleDeallocateOrderLineEstFreight(data);
        }
    }

    protected void handleComplete() {
        if (deallocateOrderLineRequestListener != null) {
            deallocateOrderLineRequestListener.handleDeallocateOrderLineComplete(this);
        }
    }

    protected void handleError(String string) {
        if (deallocateOrderLineRequestListener != null) {
            deallocateOrderLineRequestListener.handleDeallocateOrderLineError(string);
        }
    }
    
    /**
     * Returns the field itself, not a copy, so callers also see replies added later.
     */
    public List<SOR0016> getDeallocatedLines() {
        return deallocatedLines;
    }
}
