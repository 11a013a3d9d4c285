/*
 * Rate-limits software update checks against server time. No check runs until six days after the
 * time passed to the constructor. The first call past that point runs a check at once, and later
 * calls run one only when more than a day has passed since the previous check. Each check
 * reschedules the next one before calling SoftwareUpdates.
 */
package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;

import org.apache.commons.logging.Log;

class SoftwareUpdatesController {

	private static final int INITIAL_DELAY_DAYS = 6;
	private static final long INITIAL_DELAY_MILLI = CalendarUtil.daysInMilliseconds(INITIAL_DELAY_DAYS);
	private static final int NEXT_UPDATE_DELAY_DAYS = 1;
	private static final long NEXT_UPDATE_MILLI = CalendarUtil.daysInMilliseconds(NEXT_UPDATE_DELAY_DAYS);

	private long initialDelay;
	private long nextPollingCal;
	private boolean runInitialPeriod = false;
    private Log logger = ApplLog.getLogger(this.getClass());
    
	private SoftwareUpdates swUpdateCheck = new SoftwareUpdates();
	
	public SoftwareUpdatesController(Calendar serverCal) {
		initialDelay = serverCal.getTimeInMillis() + INITIAL_DELAY_MILLI;
		// This value is only logged; the first check replaces it before it is ever compared.
		nextPollingCal = initialDelay + NEXT_UPDATE_MILLI;
		if ( logger.isDebugEnabled() ) {
			logger.debug("Software update delay " + CalendarUtil.toReadableDateStr(initialDelay) + " next period " + CalendarUtil.toReadableDateStr(nextPollingCal));
		}
	}

	public boolean hasUpdates(Calendar serverCal) {
		if ( !isPastInitialDelayDays(serverCal)) {
			return false;
		}

		// Example: built at time T, a call at T+6d+1ms checks and schedules the next check for a
		// day later; a following call at T+6.5d returns false.
		if ( !runInitialPeriod) {
			updateNextPolingPeriod(serverCal);
			runInitialPeriod = true;
			return swUpdateCheck.hasUpdate();
		} else {
			if ( !isPastNextDelayDays(serverCal)) {
				return false;
			}
			updateNextPolingPeriod(serverCal);
			if (swUpdateCheck.hasUpdate()) {
				return true;
			}
		}
		return false;
	}

	public boolean isPastInitialDelayDays(Calendar serverCal) {
		// Strictly later: a call exactly at the boundary still waits.
		return serverCal.getTimeInMillis() > initialDelay;
	}

	public void updateNextPolingPeriod(Calendar serverCal) {
		nextPollingCal = serverCal.getTimeInMillis() + NEXT_UPDATE_MILLI;
		if ( logger.isDebugEnabled() ) {
			logger.debug("sD to check for update at " + CalendarUtil.toReadableDateStr(nextPollingCal));
		}
	}

	public boolean isPastNextDelayDays(Calendar serverCal) {
		return serverCal.getTimeInMillis() > nextPollingCal;
	}
}
