/*
 * Builds a DAQ0200 request that carries the submit date as an eight-digit yyyyMMdd field, then
 * gathers the server's replies. handleResponse appends each DAR0200 reply to a list and keeps the
 * DAR0210 reply as the delivery service level. getSubmitByTimes afterwards turns the collected
 * replies into calendars in the order they arrived.
 */
package com.syberex.dca.request;

import com.syberex.dca.Server;
import com.syberex.util.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SubmitByTimesRequest extends AbstractRequest
{
  /**
   * the date that represents the day when the reqest is sent to the server
   */
  public static final String SUBMIT_DATE = "SubmitDate";

  /**
   * Grows by one entry per DAR0200 reply and is never cleared, so replies from repeated handling
   * accumulate.
   */
  protected List<DAR0200> submitByTimes = new ArrayList<>();
     protected SimpleDateFormat dateParser = new SimpleDateFormat("yyyyMMdd");
     protected Date submitDate;
  /**
   * Stays null until a DAR0210 reply arrives, and a later DAR0210 replaces the earlier one.
   */
  private DAR0210 deliveryServiceLevel;

  public SubmitByTimesRequest(Server server, Date submitDate)
     {
         super(server);
         this.submitDate = submitDate;
         // The date is formatted with the per-instance yyyyMMdd parser so that its text fits the
         // eight-character number field declared in initFields.
         super.setFieldData(SUBMIT_DATE, dateParser.format(submitDate));
     }

  @Override
  public String messageID()
  {
    return "DAQ0200";
  }

  @Override
  public void showErrorMesasge(String msg) {
  }

  /**
   * status message used for controlling the splash screen status
   *
   * @return String - the status message
   */
  @Override
  public String statusMessage()
  {
    return "Submit by Times";
  }

  @Override
  protected void handleResponse(String messageID, String data) throws Throwable {

    // Reply IDs other than DAR0200 and DAR0210 are ignored.
    if (messageID.equals("DAR0200")) {
      DAR0200 r = (DAR0200) ResponseFactory.getInstance().getResponse(
          messageID(), messageID, data);
      submitByTimes.add(r);
    } else if (messageID.equals("DAR0210"))
    {
      deliveryServiceLevel = (DAR0210)ResponseFactory.getInstance().getResponse(messageID(), messageID, data);
      logger.debug("Received delivery service leave from server:  " + deliveryServiceLevel);
    }
  }

  /**
   * get the submit by time.  To show up in the submit by time page.
   * @return List
   */
  public List<Calendar> getSubmitByTimes()
  {
    List<Calendar> result = new ArrayList<>();
    for (int i = 0; i < submitByTimes.size(); i++) {
      String time = submitByTimes.get(i).getTrimValue("Calendar");
      // Each reply's trimmed Calendar field is read in the server time zone by
      // CalendarUtil.getLocalCalendar; the hour and minute are extracted only for logging.
      Calendar cal = CalendarUtil.getLocalCalendar(CalendarUtil.getServerTimeZone(), time);
      int hour = cal.get(Calendar.HOUR_OF_DAY);
      int minute = cal.get(Calendar.MINUTE);
      logger.debug("Received hour " + hour + " minute " + minute + " from server.  ");
      result.add(cal);
      logger.debug("add calendar " + result.get(result.size() - 1));

    }
    return result;
  }

  @Override
  protected void initFields()
     {
         ReqFieldBuilder fieldBuilder = new ReqFieldBuilder();
         fieldBuilder.appendNumberField(SUBMIT_DATE, 8);//$NON-NLS-1$
         super.addFields(fieldBuilder.getFields());
     }

  public DAR0210 getDeliveryServiceLevel()
  {
    return deliveryServiceLevel;
  }
}
