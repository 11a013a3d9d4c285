/*
 * Turns the submit-by times fetched for one date into exactly one posted event. If the response
 * carried a delivery service level (DAR0210), a dynamic-service event is posted and the level is
 * also stored in the customer profile. Otherwise DialSubmitByTimes decides between a high-service
 * event and a standard event, and both carry the raw list of times.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.DAR0210;
import com.syberex.dca.request.SubmitByTimesRequest;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialSubmitByTimes;
import com.syberex.ui.dial.event.DynamicServiceSubmitByTimesEvent;
import com.syberex.ui.dial.event.HighServiceSubmitByTimesEvent;
import com.syberex.ui.dial.event.SubmitByTimesEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** 
 * Gets the submit by times from the DC server.
 */

public class GetSubmitByTimesRequest extends SubmitByTimesRequest {
    
	public GetSubmitByTimesRequest(Server server, Date submitDate) {
		super(server, submitDate);
	}
	
    /*
     * formats the data and fires an event
     * for listeners to do the actual updating
     */
	
	protected void handleComplete() {
        // The calendar's value is overwritten with submitDate, so the event carries the submit
        // date, not the current time.
        Calendar cal = CalendarUtil.getCurrentTime();
        cal.setTime(submitDate);
		List vec = getSubmitByTimes();
		DialSubmitByTimes sbt = new DialSubmitByTimes(vec);
        SubmitByTimesEvent sevt = null;
    	DAR0210 dar0210 = getDeliveryServiceLevel();
    	// A DAR0210 takes precedence over the high-service check; in that branch the list of times
    	// is not passed on.
    	if(dar0210 != null){//Handle Dynamic Scheduling SLA
    		sevt = new DynamicServiceSubmitByTimesEvent(this, cal, dar0210);
    		CustomerProfile cProfile = CustomerProfile.getInstance();
    		// If there is no profile instance, the service level is not saved, but the event is
    		// still posted.
    		if(cProfile != null){
    			cProfile.setDynamicDeliverySLA(dar0210);
    		}
    	}else if (sbt.isHighService()) {
            sevt = new HighServiceSubmitByTimesEvent(this, cal, vec);
        } else {
            sevt = new SubmitByTimesEvent(this, cal, vec);
        }
        if (logger.isInfoEnabled()) {
        	logger.info("post SubmitByTimesEvent: " + sevt);
        }
        EventManager.getInstance().post(sevt);
    }


}
