/*
 * Base for vehicle searches: subclasses set the message ID and payload, and this class turns the
 * server's CTR0401 and CTR0402 rows into VehicleSearchRequestResponseData. Each parsed row is
 * first announced to observers as a type and response pair, then folded into the shared data. A
 * DCA9998 reply marks that data as failed, with the reply text as the message. On completion,
 * observers get CTQ2401HandleComplete with the data, and a VehicleSearchCompleteEvent is posted to
 * the EventManager.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.request.CTR0401;
import com.syberex.dca.request.CTR0402;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.event.DefaultObservable;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.VehicleSearchCompleteEvent;
import com.syberex.ui.shared.framecatalog.summary.DiagramToDisplay;

import java.util.List;
import java.util.Observer;

/**
 * * CTR0401/CTR0402 - Response for Vehicle Search. <br>
 * <br>
 * 
 */

public class VehicleSearchRequest extends Request {

    protected VehicleSearchRequestResponseData respData = new VehicleSearchRequestResponseData(this);
    protected DefaultObservable requestObsverable = new DefaultObservable(this);
    /**
     * Left null here; each subclass constructor assigns it, and messageID() returns it as is.
     */
    protected String messageID;

    protected VehicleSearchRequest(Server server) {
        super(server);
    }

    @Override
    public String messageID() {
        return messageID;
    }

    @Override
    protected void handleComplete() {
        // Observers hear of completion before the event manager does; both receive the same
        // response data object.
        requestObsverable.setChanged();
        requestObsverable.notifyObservers(new Object[] { "CTQ2401HandleComplete", respData });
        VehicleSearchCompleteEvent event = new VehicleSearchCompleteEvent(this, respData);
        EventManager.getInstance().post(event);

    }

    @Override
    protected void handleResponse(String type, String data) throws Throwable {
        // Response types other than CTR0401, CTR0402 and DCA9998 are ignored.
        if (type.equals("CTR0401")) {
            CTR0401 resp = (CTR0401) ResponseFactory.getInstance().getResponse(messageID(), type, data);
            requestObsverable.setChanged();
            requestObsverable.notifyObservers(new Object[] { type, resp });
            // Observers see the raw row before it is added to the data, so the map does not yet
            // hold this result when they are notified.
            respData.handleCTR0401(resp);
        }
        else if (type.equals("CTR0402")) {
            CTR0402 resp = (CTR0402) ResponseFactory.getInstance().getResponse(messageID(), type, data);
            requestObsverable.setChanged();
            requestObsverable.notifyObservers(new Object[] { type, resp });
            respData.handleCTR0402(resp);
        }
        else if (type.equals("DCA9998")) {
            // The error flag and text are stored before observers are told, so they can read both
            // from the data.
            respData.setError(true);
            respData.setErrorMessage(data);
            requestObsverable.setChanged();
            requestObsverable.notifyObservers(new Object[] { "CTQ2401DCA9998", respData });

        }
    }

    public final void addObserver(Observer o) {
        requestObsverable.addObserver(o);
    }

    @Override
    public String statusMessage() {
        return "Getting Vehicles...";
    }

    /**
     * Fills in the search context on the response data; the VIN given here replaces any VIN a
     * subclass constructor recorded.
     */
    public void setRequestData(String[] categories, List<DiagramToDisplay> diagramsToDisplay, String aaiaNum, String vinNum) {

        respData.setCategories(categories);
        respData.setDiagramUsingCategories(diagramsToDisplay);
        respData.setAaiaNum(aaiaNum);
        respData.setVinNum(vinNum);
    }

    public VehicleSearchRequestResponseData getRespData() {
        return respData;
    }

}
