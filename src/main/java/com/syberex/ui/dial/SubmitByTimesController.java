/*
 * Fetches one day's submit-by times from the server on a background thread and passes accepted
 * responses to the owning SubmitByTimePanel. Responses come in through the SubmitByTimesEvent
 * listener; an empty day, or one whose last submit-by time has passed, makes it request the next
 * day, with loopRequestCount capping how many times that repeats. submitCal and submitByTimesList
 * hold the accepted day and its times; hasBeenRequest and the clock-driven refreshSubmitByTimes
 * read them to skip duplicates and to see when the day has run out. clearData resets for a new
 * customer and dispose unregisters.
 */
package com.syberex.ui.dial;

import com.syberex.dca.ServerException;
import com.syberex.dca.request.DAR0210;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.eta.ETABalloonTipFactory;
import com.syberex.ui.dial.event.DynamicServiceSubmitByTimesEvent;
import com.syberex.ui.dial.event.SubmitByTimesEvent;
import com.syberex.ui.dial.request.GetSubmitByTimesRequest;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.logging.Log;

/**
 * SubmitByTimesController
 * Requests the submit by times and hands them to the SubmitByTimePanel.
 */
class SubmitByTimesController implements EventObserver {
	/**
	 * sendSubmitByTimeRequest does nothing once loopRequestCount exceeds this.
	 */
	static private final int MAX_SUBMIT_LOOP_REQUEST = 7;
	private SubmitByTimePanel submitByTimePanel;
	private Calendar submitCal;
	private final Log logger = ApplLog.getLogger(SubmitByTimesController.class);
	private List submitByTimesList;
	/**
	 * Starts at 1, and clearData also resets it to 1; each empty or stale response adds one and an
	 * accepted one sets 0, so seven empty answers in a row take it to 8 and stop the chain.
	 */
	private int loopRequestCount = 1;

	/**
	 * Constructor
	 */
	public SubmitByTimesController(SubmitByTimePanel submitByTimePanel){
		this.submitByTimePanel = submitByTimePanel;
		addListeners();
	}

	/* (non-Javadoc)
	 * @see com.syberex.ui.fw.event.EventObserver#handleEvent(com.syberex.ui.fw.event.AbstractEvent)
	 */
	public void handleEvent(AbstractEvent event) {
		// Dynamic events skip the empty-day check and are processed directly.
		if (event instanceof DynamicServiceSubmitByTimesEvent) {
			handleDynamicServiceSubmitByTimes((DynamicServiceSubmitByTimesEvent)event);
		}
		else if(event instanceof SubmitByTimesEvent){
			handleSubmitByTimes((SubmitByTimesEvent)event);
		}
	}

	/**
	 * handleDynamicServiceSubmitByTimes
	 */
	private void handleDynamicServiceSubmitByTimes(DynamicServiceSubmitByTimesEvent event){
		processNewSubmitByTimes(event);
	}

	/**
	 * We have received the submit by times.
	 * If there are none, request the next day;
	 * otherwise process them.
	 * @param event SubmitByTimesEvent
	 */
	private void handleSubmitByTimes(SubmitByTimesEvent event){
		// An empty day is followed by a request for the day after the response's submit date.
		if(event.isEmpty()){
			++loopRequestCount;
			logger.info("Empty submit by times. Request date " +
				event.getSubmitDate().getTime() + " loopRequestCount " + loopRequestCount);
			Calendar nextDayCal = CalendarUtil.getNextDay(event.getSubmitDate());
			sendSubmitByTimeRequest(nextDayCal);
		}
		else {
			processNewSubmitByTimes(event);
		}
	}

	/*
	 * processNewSubmitByTimes
	 */
	private void processNewSubmitByTimes(SubmitByTimesEvent event){
		Calendar currentCal = ClockTimerController.getInstance().getServerCalendar();
		Calendar lastSubmitCal = event.getLastSubmitByTime();
		if(lastSubmitCal != null){
			// Stale when the server's now is after the last submit-by time; the retry is the day
			// after the server's current date, not the response's date.
			if(currentCal.compareTo(lastSubmitCal) > 0){
				++loopRequestCount;
				logger.info("Last submit by times is old. Try again the next day " + event +
					" loopRequestCount " + loopRequestCount);
				Calendar nextDayCal = CalendarUtil.getNextDay(currentCal);
				sendSubmitByTimeRequest(nextDayCal);
				return;
			}
		}

		// Success resets the count so a later chain gets its full allowance.
		loopRequestCount = 0;
		logger.info("Success submit by times " + event + " loopRequestCount " + loopRequestCount);
		// Set before the panel update; hasBeenRequest compares new requests against this day.
		submitCal = event.getSubmitDate(); // the day we are asking submit times
		submitByTimesList = event.getSubmitTimesCalendar();
		submitByTimePanel.updateSubmitByTimes(event);
		// Every accepted response closes any ETA balloon tip tied to this controller.
		ETABalloonTipFactory.closeBalloonTip(this, this.getClass().getSimpleName() + " process new submit by times");
	}

    /*
     * true if no submit by times are held
     */
    private boolean isEmpty(){
    	if(submitByTimesList == null ||
    	   submitByTimesList.size() == 0){

    		return true;
    	}


	    return false;
    }

   /*
     * retrieve the last submit by time record for this customer
     */
    private Calendar getLastSubmitByTime() {

        CustomerProfile customerProfile = CustomerProfile.getInstance();

		DAR0210 dynamicDeliverySLA = null;

		// A dynamic delivery SLA's last call time, when present, is used instead of the list.
		if (customerProfile != null){
			dynamicDeliverySLA = customerProfile.getDynamicDeliverySLA();
		}

 		if (dynamicDeliverySLA != null) {
			return dynamicDeliverySLA.getLastCallTimeCalendar();
 		}

		if(isEmpty()){
			return null;
		}

		// The list's final entry is taken as the last submit-by time.
		return (Calendar) submitByTimesList.get(submitByTimesList.size() - 1);

    }

   /*
     * true if the given time is past the last submit by time for this customer
     */
    private boolean isCurrentTimePastLastSubmit(Calendar cal) {
    	boolean isDynamicDeliveryCustomer = false;
        CustomerProfile customerProfile = CustomerProfile.getInstance();

		if (customerProfile != null){
			isDynamicDeliveryCustomer = customerProfile.isDynamicDeliveryCustomer();
		}

		// With no times, only dynamic customers go on, since their last time comes from the SLA.
		if(isEmpty() && !isDynamicDeliveryCustomer){
			logger.info("submitByTimesList.size() 0");
			return false;
		}

		 Calendar lastSubmitByCal = getLastSubmitByTime();

		 if (lastSubmitByCal == null){
		 	logger.info(" lastSubmitByTime is null");
		 	return false;
		 }

		 // Strictly after: a time equal to the last submit-by is not past it.
		 if (cal.compareTo(lastSubmitByCal) >  0){
		 	logger.info("currentTime  " + cal.getTime() +
				" lastSubmitByTime " + lastSubmitByCal.getTime());
		 	return true ;
		 }

	 return false;
    }

    /**
	 * sendSubmitByTimeRequest
	 */
	public void sendSubmitByTimeRequest(final Calendar requestCal){
		if(loopRequestCount > MAX_SUBMIT_LOOP_REQUEST){
			logger.warn("MAX_SUBMIT_LOOP_REQUEST allowed " + MAX_SUBMIT_LOOP_REQUEST + " current count " + loopRequestCount + " bailed.");
			return;
		}

		// Have the submit by times, eta time,
		// and truck leave times already been requested
		// for this day?
		final Calendar optimalDate = getOptimalRequestDate(requestCal);
		if(hasBeenRequest(optimalDate)){
			return;
		}

		// Don't request more than 7 days in
		// advance.
		if(isTooFarInTheFuture(optimalDate)){
			return;
		}

		Runnable runnable = new Runnable() {
			public void run() {
				// The local client lists lets clear them
				// before we go ahead and get new data.
				submitByTimesList = null;
				submitCal = null;

				GetSubmitByTimesRequest submitByTimesRequest = new GetSubmitByTimesRequest(DialClientConstants.getServer(), optimalDate.getTime());
		    	try {
					// Nothing from send is kept here; this class only learns of times through the
					// SubmitByTimesEvent it listens for.
					submitByTimesRequest.send();
				} catch (ServerException e) {
					// A server error is only logged; the count is unchanged and nothing is
					// retried.
					logger.error("", e);
				}
			}
		};

		// Each request runs on its own new thread.
		new Thread(runnable).start();
 	}

	/**
	 * hasBeenReuest
	 * @param cal requested date
	 * @return true if yes
	 */
	private boolean hasBeenRequest(Calendar cal){
		// With no accepted day, no date counts as already requested.
		if(submitCal == null){
			return false;
		}

		// got the previous submit by times  already for the given date.
		return cal.get(Calendar.DAY_OF_YEAR) ==
			submitCal.get(Calendar.DAY_OF_YEAR);
	}

	/*
	 * isTooFarInTheFuture
	 */
	private boolean isTooFarInTheFuture(Calendar cal){
		Calendar currentCal = ClockTimerController.getInstance().getServerCalendar();
		int currentDAY_OF_YEAR = currentCal.get(Calendar.DAY_OF_YEAR);
		int cal_DAY_OF_YEAR = cal.get(Calendar.DAY_OF_YEAR);
		// Day of year only, e.g. with the server on day 100, day 107 is allowed and day 108
		// refused.
		if(cal_DAY_OF_YEAR > (currentDAY_OF_YEAR + 7)){
			return true;
		}

		return false;
	}

	/*
	 * getOptimalRequestDate
	 */
	private Calendar getOptimalRequestDate(Calendar cal){
		// A date in an earlier year, or earlier in the same year, becomes the server's now.
		if(isTooOldRequestCalendar(cal)){
			return ClockTimerController.getInstance().getServerCalendar();
		}

		return cal;
	}

	/*
	 * isTooOldRequestCalendar
	 */
	private boolean isTooOldRequestCalendar(Calendar cal){
		Calendar currentCal = ClockTimerController.getInstance().getServerCalendar();
		int cal_DAY_OF_YEAR = cal.get(Calendar.DAY_OF_YEAR);
		int currentCal_DAY_OF_YEAR = currentCal.get(Calendar.DAY_OF_YEAR);
		logger.info("Submit by times request for requestDate " + cal.getTime()
			+ " requestedDay " + cal_DAY_OF_YEAR);
		logger.info("currentTime " + currentCal.getTime()
			+ " currentTimeDay " +  currentCal_DAY_OF_YEAR);
		int calYear = cal.get(Calendar.YEAR);
		int currentYear = currentCal.get(Calendar.YEAR);
		if(calYear < currentYear || (calYear == currentYear && cal_DAY_OF_YEAR < currentCal_DAY_OF_YEAR)){
				return true;
		}

		return false;
	}

	/*
	 * addListeners
	 */
	private void addListeners(){
		EventManager.getInstance().addListener(this, SubmitByTimesEvent.class);
	}

	/*
	 * removeListeners
	 */
	private void removeListeners(){
		EventManager.getInstance().removeListener(this, SubmitByTimesEvent.class);
	}

	/*
	 * dispose
	 */
	public void dispose(){
		if(submitByTimesList != null){
			submitByTimesList.clear();
			submitByTimesList = null;
		}

		submitCal = null;
		removeListeners();
	}

	/**
	 * refreshSubmitByTimes
	 *
	 */
	public void refreshSubmitByTimes(){
		// No accepted day, including while a request is in flight, means nothing to refresh.
		if(submitCal == null){
			return;
		}

		Calendar calendar = getNextDayCal();
		if(calendar == null){
			return;
		}

		if(hasBeenRequest(calendar)){
			return;
		}

		sendSubmitByTimeRequest(calendar);
	}
	/*
	 * getNextDayCal
	 */
	private Calendar getNextDayCal(){
		Calendar currentTime = ClockTimerController.getInstance().getServerCalendar();
		Calendar calendar = null;
		// Null while the current time has not passed the last submit-by, so ticks during the day
		// send nothing.
		if(!isCurrentTimePastLastSubmit(currentTime)){
			return null;
		}

		int lastSubmitdayOfYear = getLastSubmitByTime().get(Calendar.DAY_OF_YEAR);
		int currerntdayOfYear = currentTime.get(Calendar.DAY_OF_YEAR);
		// E.g. last submit-by on day 120: now on day 120 requests day 121; now on day 121 requests
		// day 121 itself; any other case gives null.
		if (lastSubmitdayOfYear == currerntdayOfYear) {
			calendar = CalendarUtil.getNextDay(currentTime);
		}else if(currerntdayOfYear > lastSubmitdayOfYear
				|| currentTime.get(Calendar.YEAR) > getLastSubmitByTime().get(Calendar.YEAR)){
			// more than last submit time.
			calendar = currentTime;
		}

		return calendar;
	}

	/**
	 * clearData
	 * Clear the local submit by times data
	 * and reset the loop request count.
	 */
	public void clearData(){
		// Forgetting the accepted day lets the same day be requested again for a new customer, and
		// the count goes back to its starting 1.
		submitCal = null;
		if(submitByTimesList != null){
			submitByTimesList.clear();
		}
		loopRequestCount = 1;
	}
}
