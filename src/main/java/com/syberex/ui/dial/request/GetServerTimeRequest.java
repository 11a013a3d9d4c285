/*
 * Asks the server for its current time and posts it as an event. A DAR0100 response is kept, and
 * on completion its six date and time fields are parsed into a Calendar built for the server time
 * zone, which is posted as a ServerTimeUpdateEvent. If no DAR0100 was received, nothing is posted.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Request;
import com.syberex.dca.request.DAR0100;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.event.ServerTimeUpdateEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;

/**
 * <code>GetServerTimeRequest</code> gets the time from the Server.
 */
public class GetServerTimeRequest extends Request {
	private DAR0100 dar0100;
    
	public GetServerTimeRequest() {
		super(DialClientConstants.getServer());
	}
	
	public String messageID() {
		return "DAQ0100";
	}

	public String statusMessage() {
		return UIMessages.getString("GetServerTimeRequestStatus");
	}
																				

	protected void handleResponse(String status, String msg) throws Throwable {
		if (status.equals("DAR0100")) {
			// If more than one DAR0100 arrives, only the last one is kept.
			dar0100 = (DAR0100)ResponseFactory.getInstance().getResponse(messageID(), status, msg);
		}
	}
	
	/**
	 * Errors are ignored here and nothing is reported.
	 */
	protected void handleError(String msg) {
	}

	private Calendar getServerCalendar(DAR0100 dar0100) {
		int year, month, day, hour, minute, second;
		// Each field is trimmed and then parsed; blank or non-numeric text throws
		// NumberFormatException out of handleComplete.
		year = Integer.parseInt(dar0100.getTrimValue("Year"));
		month = Integer.parseInt(dar0100.getTrimValue("Month"));
		day = Integer.parseInt(dar0100.getTrimValue("Day"));
		hour = Integer.parseInt(dar0100.getTrimValue("Hour"));
		minute = Integer.parseInt(dar0100.getTrimValue("Minute"));
		second = Integer.parseInt(dar0100.getTrimValue("Second"));
		return CalendarUtil.getLocalCalendar(CalendarUtil.getServerTimeZone(), year, month, day, hour, minute, second);
	}

	/**
	 * posts the received server time as a ServerTimeUpdateEvent
	 */
	protected void handleComplete() {
		if (dar0100 != null) {
			Calendar calendar = getServerCalendar(dar0100);
			// update that time
			ServerTimeUpdateEvent event = new ServerTimeUpdateEvent(this, calendar);
			EventManager.getInstance().post(event);
		}
	}
}
