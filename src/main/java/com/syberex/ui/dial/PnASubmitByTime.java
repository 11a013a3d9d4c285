package com.syberex.ui.dial;

import com.syberex.dca.request.CTR0201;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Holds the Submit By (cutoff) time, day and formatted date taken from a CTR0201.
 */
public class PnASubmitByTime {
 private CTR0201 ctr0201;
 private String submitByTimeHourMinute;
 private int submitByTimeOffsetDay;
 private String submitByFormattedStr;
 private java.util.Calendar submitByCal;
 private String unavailabilityMessage;

 /**
  * ctr0201 must not be null; it is read here before any other setup.
  */
 public PnASubmitByTime(final CTR0201 ctr0201){
    this.ctr0201 = ctr0201;
    unavailabilityMessage = this.ctr0201.getValue("UnavailabilityMessage");
    initSubmitByTime();
}

/**
 * Hour/minute and offset day are always read, but for a dynamic anytime cutoff the calendar stays
 * null and the formatted string stays empty.
 */
private void initSubmitByTime()
{
	  TimeZone customerTimeZone = com.syberex.ui.dial.CustomerProfile.getInstance().getCustomerTimeZone();
	  submitByTimeHourMinute = ctr0201.getSubmitByTimeHourMinute();
	  submitByTimeOffsetDay = ctr0201.getSubmitByTimeOffsetDay();
	  //only need submitByTime set if it is not anytimeSubmitBy
	  if(isDynamicCutoff() && isAnytimeSubmitBy())
	  {
		  submitByCal = null;
		  submitByFormattedStr = "";
		  return ;
	  }
	      
	  submitByCal = ctr0201.getSubmitByTimeCal();
	  submitByFormattedStr = CalendarUtil.getLocalizedReadableDateStr(customerTimeZone, submitByCal, submitByTimeOffsetDay);		
	  return ;

}


 /**
  * Returns the cutoff time in HHMM format.
  * @return String formatted as HHMM
  */
 public String getCutoffTimeString(){
    return submitByTimeHourMinute;
 }
 public Integer getCutoffTime(){
    // Parses the HHMM string, e.g. "1530" gives 1530. Text that isn't numeric throws
    // NumberFormatException.
    return Integer.valueOf(submitByTimeHourMinute);
 }

 /**
  * Returns the number of days to be added to cutoffday
  */
 public String getCutoffDayString(){
    return submitByTimeOffsetDay+"";
 }
 
 /**
  * Returns the number of days to be added to cutoffday
  */
 public Integer getCutoffDay(){
    return submitByTimeOffsetDay;
 }
 /**
  * Returned Formatted as localized readable date string as the returned form CTR0201.
  * If the submitBy is an anytime it returns text indicating anytime
  * @return String formatted string with hour, minutes, time zone, and day.
  */
 public String getCutoffFormatted(){
	 // A non-blank unavailability message from the CTR0201 replaces the plain "Not Available"
	 // text.
	 if (submitByFormattedStr.equals("Not Available") && !unavailabilityMessage.trim().equals(""))
			 return unavailabilityMessage.trim();
	 
    // The anytime check comes after the unavailability check, so an anytime cutoff shows the
    // anytime format.
    if(isDynamicCutoff() && isAnytimeSubmitBy())
       return SubmitDeliveryDateTimeUtil.getAnytimeFormat();
    else
    	return submitByFormattedStr;
 }

/**
 * True when there is no cutoff calendar, or when the cutoff time and day are both zero.
 * @return boolean
 */
 public boolean isValidSubmitByTime(){
 	// When the calendar is null, || short-circuits, so the HHMM string is never parsed.
 	return getCutoffCalendar()==null || (getCutoffTime().intValue()==0 && getCutoffDay().intValue()==0);
 }

 /**
  * Returns the cutoff calendar, or null for an anytime dynamic cutoff.
  * @return java.util.Calendar
  */
 public Calendar getCutoffCalendar(){
    return submitByCal;
 }

 /**
  * Returns true if the quote is a dynamic quote
  */
 public boolean isDynamicCutoff(){
    return ctr0201.isDynamicQuote();
 }
 
  /**
   * Returns true if this is an anytime dynamic cutoff
   */
  public boolean isAnytimeSubmitBy(){
    return ctr0201.isAnytimeSubmitBy();
 }

 /**
  * Returns true if the shuttle/delivery date choices should be pulled from CTR0201 
  */
 public boolean isDynamicShuttleQuote()
 {
	 return ctr0201.isDynamicShuttleQuote();
 }

}
