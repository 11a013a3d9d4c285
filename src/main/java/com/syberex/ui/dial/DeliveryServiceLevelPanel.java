/*
 * Shows a list of submit-by Calendars that cannot be selected, and on request places an ETA
 * balloon tip against that list. construct must run before any update, because createList builds
 * the model and list that updateDeliveryServiceContent refills and that the ETA lookups read.
 * showETABalloonTip drops cancelled events and events without an ETA. It then computes
 * date-validity, same-day and shuttle-part flags, may take a substitute submit-by from a matching
 * order line, and passes everything to showETABalloon, which picks one of three
 * ETABalloonTipFactory balloons. After dispose nulls the model and list, no update or ETA call may
 * follow.
 */
package com.syberex.ui.dial;

import com.syberex.dca.request.DAR0210;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.eta.ETABalloonTipFactory;
import com.syberex.ui.dial.event.EstimatedArrivalEvent;
import com.syberex.ui.dial.event.ShowETABalloonTipEvent;
import com.syberex.ui.dial.event.StatusBarEvent;
import com.syberex.ui.dial.event.SubmitByTimesEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.CalendarUtil;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * UI panel that displays a collection of "submit by" times/calendars as a
 * list.
 */
public class DeliveryServiceLevelPanel extends JPanel
{
  private JList submitByTimesList;
  /**
   * Holds the Calendar elements in the order the last event supplied them;
   * getETASubmitByTimeInModel returns indexes into this model.
   */
  private DefaultListModel submitByTimesModel;
  /**
   * Only isETADaySameAsModel reads it, and only as a fallback when the model is empty.
   */
  private Calendar submitCal; // used to figure out which day the submitByTimes belong to

  private final Log logger = ApplLog.getLogger(getClass());

  /**
   * Constructor
   */
  public DeliveryServiceLevelPanel()
  {
    super();

    // Left non-opaque so whatever is painted behind the panel shows around the list.
    setOpaque(false);
    // Zero insets and a single growing column; "wrap 1" puts each added component on its own row.
    setLayout(new net.miginfocom.swing.MigLayout("insets 0 0 0 0, wrap 1", "[grow]"));
  }

  /**
   * Init this component.
   */
  public void construct()
  {
    // The model and list must exist before they are added here and before any update or ETA lookup
    // touches them.
    createList();

    add(submitByTimesList, "center");
  }

  private void createList()
  {
    submitByTimesModel = new DefaultListModel();
    submitByTimesList = new JList(submitByTimesModel);
    submitByTimesList.setSelectionModel(new NotSelectableSelectionModel());
    submitByTimesList.setForeground(Color.WHITE);
    submitByTimesList.setBackground(BrandManager.getInstance().getNavBarColorLight());
    Font font = UIManager.getFont("Label.font");
    submitByTimesList.setFont(Utilities.getDerivedFontBold(font, 12));
    // JList forwards this mode to the selection model installed just above, so it applies to
    // NotSelectableSelectionModel rather than the default one.
    submitByTimesList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    submitByTimesList.setCellRenderer(new SubmitByTimesRenderer());
  }

  /**
   * Nav bar content update callback.
   */
  protected void updateDeliveryServiceContent(SubmitByTimesEvent deliveryServiceEvent,
                                              JLabel labelNavBarHeader,
                                              JLabel labelInfoIcon,
                                              JPanel panelBottom)
  {
    upateTimeListPanel(deliveryServiceEvent);
  }

  /**
   * Update the submit-by times list panel.
   * @param deliveryServiceEvent the latest submit-by event
   */
  private void upateTimeListPanel(SubmitByTimesEvent deliveryServiceEvent)
  {
    // Clearing first makes the model mirror only this event's times; an event with an empty list
    // leaves the list empty.
    submitByTimesModel.clear();

    // The event must return a non-null list, since size() is called on it next.
    List submitByTimes = deliveryServiceEvent.getSubmitTimesCalendar();

    logger.info("times size " +submitByTimes.size());

    populateListModel(submitByTimes);

    // Removing everything and re-adding the same list keeps the panel holding exactly one child in
    // the MigLayout cell.
    removeAll();

    add(submitByTimesList, "center");
  }

  private void populateListModel(List times)
  {
    // Each element is cast to Calendar; a non-Calendar element throws ClassCastException partway
    // through, leaving the model partly filled.
    for (int i=0; i<times.size(); i++)
    {
      Calendar submitBy = (Calendar)times.get(i);
      submitByTimesModel.addElement(submitBy);
    }
  }

  /**
   * Returns a new ArrayList in display order, so changing the list leaves the model alone; the
   * Calendar objects themselves are shared with the model.
   */
  public List<Calendar> getCurrentSubmitByTimes()
  {
    List<Calendar> times = new ArrayList<Calendar>();

    for (int i=0; i<submitByTimesModel.size(); i++)
    {
      Calendar aTime = (Calendar)submitByTimesModel.getElementAt(i);

      times.add(aTime);
    }

    return times;
  }

  public DAR0210 getDeliveryServiceLevel()
  {
    return null;
  }

  //
  // ETA tool tip
  //

  public void showETABalloonTip(ShowETABalloonTipEvent stipEvent)
  {
    try
    {
      EstimatedArrivalEvent eta = stipEvent.getETAEvent();
      // A cancelled route status returns before any balloon or status message.
      if(eta.isCanceledRouteStatus()){
        logger.debug("Ignore cancelled ETA: " + eta);
        return;
      }

      // The event's estimated arrival time; below it is only null-checked and date-checked, never
      // passed on to the balloon.
      Calendar submitByTimeInEvent = getETA(eta);
      Calendar etaSubmitByOverride = stipEvent.getSubmitByTime();

      if (submitByTimeInEvent == null)
      {
        logger.debug("Estimated Arrival Event does not have ETA: " + eta);
      }
      else {

        Calendar overrideETASubmitByTime = null;
        boolean isNavBarOpen = stipEvent.getIsNavBarOpen();
        boolean isNavBarOnLeft = stipEvent.getIsNavBarOnLeft();
        // isValidDate gives false for null or for a date outside the 60-day window; either of
        // these two flags being false sets showInvalidBalloon below.
        boolean notInvalidETADate = isValidDate(etaSubmitByOverride);
        boolean notInvalidETASubmitBy = isValidDate(submitByTimeInEvent);
        // True only when the override's day of year equals that of the first list entry (or of
        // submitCal); for non-shuttle parts a false value raises the different-day balloon.
        boolean clockChangedOverNight = isETADaySameAsModel(etaSubmitByOverride);
        //For clock on the nav bar, we only show ETA up to 60 days, any invalid date
        //shows the error balloon instead.

        boolean isShuttlePart = isETAForShuttledPart(eta);

        // For a shuttled part the override comes from the matching order line, and a null result
        // raises the no-submit-by balloon below.
        if (isShuttlePart)
        {
          String eOrModDate = "";
          if(etaSubmitByOverride != null){
            eOrModDate = CalendarUtil.toLocalDate(CalendarUtil.getServerTimeZone(),
                                                   etaSubmitByOverride.getTime(), null);
          }
          logger.debug("ETA is for a shuttled part.  Event: " + eta + ". Submit by time" +eOrModDate + " is not in Submit-By Times list");

          // For shuttle orders, the "submit by" for the ETA is taken from the order line that
          // specifies the same warehouse as the "truck leave" of the shuttle order line.

          overrideETASubmitByTime = overrideETASubmitByTime(eta);
        }

        // Example: a non-shuttle part, both dates within 60 days, and an override on the list's
        // day make all three flags false, so showETABalloon looks the time up in the list. A
        // shuttle part with no matching line sets the second flag instead.
        showETABalloon(eta, etaSubmitByOverride, overrideETASubmitByTime, isNavBarOpen,
                       isNavBarOnLeft, clockChangedOverNight, CustomerProfile.getInstance().getCustomerTimeZone(),
                       stipEvent.getDefaultAnchor(), !!(!notInvalidETADate || !notInvalidETASubmitBy),
                       !!(isShuttlePart && overrideETASubmitByTime==null), !!(!isShuttlePart && !clockChangedOverNight));

        // Runs after the balloon and posts only in a test environment.
        postDebugStatusMsg(eta, etaSubmitByOverride);
      }
    }
    catch (Throwable t)
    {
      // Any Throwable, including one from the order-service lookups, is logged here and not
      // propagated.
      logger.error("Cannot display ETA event: " + stipEvent, t);
    }
  }

  /**
   * Chooses which balloon to show. Each flag, and a stock order, leads to the no-submit-by
   * balloon. Otherwise the override (or the event's submit-by) is matched by hour and minute
   * against the list. The nav bar's open state then picks the full or closed-bar balloon.
   */
  protected void showETABalloon(EstimatedArrivalEvent eta, Calendar etaSubmitByTime, Calendar overrideETASubmitByTime,
                                boolean isNavBarOpen, boolean isNavBarOnLeft,
                                boolean clockChangedOverNight, TimeZone warehouseTimeZone,
                                JComponent defaultAnchor, boolean showInvalidBalloon,
                                boolean showNoSubmitByTimesBalloon, boolean showDifferentDayBalloon)
  {
    JList submitonLists = submitByTimesList;

      // Stock orders and any raised flag skip the list lookup entirely.
      if (isStockOrder(eta) || showInvalidBalloon || showNoSubmitByTimesBalloon || showDifferentDayBalloon)
      {
        ETABalloonTipFactory.showNoSubmitByInListBalloon(this, submitonLists,
                                            warehouseTimeZone, etaSubmitByTime,
                                            eta, isNavBarOnLeft, isNavBarOpen, overrideETASubmitByTime);
      }
      else {

        int etaSubmitByModelTime = -1;

        // An override takes priority over the event's submit-by time when matching against the
        // list.
        if (overrideETASubmitByTime == null) //in general unless there is an override.
        {
          etaSubmitByModelTime = getETASubmitByTimeInModel(etaSubmitByTime);
        }
        else
        {
          etaSubmitByModelTime = getETASubmitByTimeInModel(overrideETASubmitByTime);
        }

        // No list entry with the same hour and minute falls back to the same no-submit-by balloon.
        if (etaSubmitByModelTime == -1)
        {
          ETABalloonTipFactory.showNoSubmitByInListBalloon(this, submitonLists,
                                              warehouseTimeZone, etaSubmitByTime,
                                              eta, isNavBarOnLeft, isNavBarOpen, overrideETASubmitByTime);
        }
        else if (isNavBarOpen)
        {
          // Only the open-bar balloon receives the matched index, so it can point at that row.
          ETABalloonTipFactory.showFullETABalloon(this, submitByTimesList,
                                           etaSubmitByModelTime, warehouseTimeZone,
                                           etaSubmitByTime, eta, isNavBarOnLeft,
                                           clockChangedOverNight, overrideETASubmitByTime);
        }
        else // closed nav bar version
        {
          ETABalloonTipFactory.showClosedNavBarFullETABalloon(this, submitonLists,
                                                                warehouseTimeZone,
                                                                etaSubmitByTime, eta, isNavBarOnLeft, isNavBarOpen, overrideETASubmitByTime);
        }
      }
  }

  private boolean isETAForShuttledPart(EstimatedArrivalEvent eta)
  {
    boolean isShuttedPart = false;

    // getFrameDIAL blocks until the main frame is registered; an order the service does not know
    // counts as not shuttled.
    Order order = DialClientConstants.getFrameDIAL().getOrdersService().getOrder(eta.getOrderNumberStr());

    if (order != null)
    {
      String lineNumStr = eta.getLineNumberStr();

      isShuttedPart = order.isLineForShuttledPart(lineNumStr);
    }

    return isShuttedPart;
  }

  private void postDebugStatusMsg(EstimatedArrivalEvent eta, Calendar etaSubmitByTime)
  {
    // isTestEnv false means no status message is built or posted.
    if (!ApplLog.isTestEnv()) {
      return;   //Release build, do nothing
    }

    String submitByStr = null;

    if (etaSubmitByTime == null)
    {
      submitByStr = "Not Available";
    }
    else
    {
      String format = null;

      submitByStr = CalendarUtil.toLocalDate(CalendarUtil.getServerTimeZone(), etaSubmitByTime.getTime(), format);
    }

    String str = eta.getRouteStatusDesc() +" event for order " +eta.getOrderNumberStr() +
                 " line " +eta.getLineNumberStr() +
                 " submit by " +submitByStr;

    StatusBarEvent sbEvent = new StatusBarEvent(this, str);

    // The message goes to every listener through the EventManager singleton rather than straight
    // to a status bar.
    EventManager.getInstance().post(sbEvent); //send notification to listeners
  }

  private Calendar overrideETASubmitByTime(EstimatedArrivalEvent eta)
  {
    Calendar ret = null;
    String orderNumber = eta.getOrderNumberStr();
    String lineNumber = eta.getLineNumberStr();
    Order order = DialClientConstants.getFrameDIAL().getOrdersService().getOrder(orderNumber);
    OrderLine line = null;

    if (order != null)
    {
      // With no order, line stays null and the debug message below is logged.
      line = order.getLineMatchingLocalWarehouseTruckLeave(lineNumber);
    }

    // Exceptions from the order line are logged and the method returns null, which
    // showETABalloonTip treats the same as no matching line.
    try
    {
      if (line == null)
      {
        logger.debug("Cannot determine ETA pointer location.  No order lines from" +
                     " local warehouse matches truck leave of " +
                     "order " +orderNumber +
                     " shuttle line " +lineNumber +
                     ".");
      }
      else {

        // May be null; a null here also leads to the no-submit-by balloon for the shuttled part.
        ret = line.getSubmitByCal();

        if (ret != null)
        {
          logger.debug("ETA submit by time for order " +orderNumber +
                       " line " +lineNumber +
                       " will be set to line " +line.getLineStr() +
                       "'s submit by " +  CalendarUtil.toLocalDate(CalendarUtil.getServerTimeZone(),
                                                                    ret.getTime(), null));
        }
      }
    }
    catch (Exception e)
    {
      logger.error("Cannot get override ETA time.", e);
    }

    return ret;
  }

  private boolean isStockOrder(EstimatedArrivalEvent eta)
  {
    boolean isStockOrder = false;

    // An order the service does not know is treated as not a stock order.
    Order order = DialClientConstants.getFrameDIAL().getOrdersService().getOrder(eta.getOrderNumberStr());

    if (order != null)
    {
      isStockOrder = order.isStockOrder();
    }

    return isStockOrder;
  }

  private boolean isValidDate(Calendar etaSubmitByTime)
  {
    boolean isValid = false;

    if (etaSubmitByTime != null)
    {
      // The window is centred on ClockTimerController's server calendar, not on the workstation
      // clock.
      ClockTimerController cc = ClockTimerController.getInstance();
      Calendar currentDate = cc.getServerCalendar();

      // The copies are made with setTime so that adding days never changes currentDate.
      Calendar before = Calendar.getInstance();
      before.setTime(currentDate.getTime());
      before.add(Calendar.DAY_OF_YEAR, -60);

      Calendar after = Calendar.getInstance();
      after.setTime(currentDate.getTime());
      after.add(Calendar.DAY_OF_YEAR, 60);
      // Both comparisons are strict, so a time exactly 60 days before or after now counts as
      // invalid.
      if (etaSubmitByTime.after(before) &&
            etaSubmitByTime.before(after))
      {
        isValid = true;;
      }
    }

    return isValid;
  }

  private boolean isETADaySameAsModel(Calendar etaSubmitByTime)
  {
    boolean isSame = false;

    boolean mayHaveNotificationListTimes = false;

    if (etaSubmitByTime != null)
    {
      // Only the day of year is compared and the year is ignored: day 45 of any year matches a
      // list whose first entry is on day 45.
      int etaYear = etaSubmitByTime.get(Calendar.DAY_OF_YEAR);
      int modelDay = -1;

      // The first entry stands for the whole list's day.
      if (submitByTimesModel != null && !submitByTimesModel.isEmpty())
      {
        mayHaveNotificationListTimes = true;

        Calendar modelTime = (Calendar)submitByTimesModel.get(0);

        modelDay = modelTime.get(Calendar.DAY_OF_YEAR);
      }
      else if (submitCal != null)
      {
        mayHaveNotificationListTimes = true;

        modelDay = submitCal.get(Calendar.DAY_OF_YEAR);
      }

      // With no list times and no submitCal, the result stays false.
      if (mayHaveNotificationListTimes)
      {
        if (etaYear == modelDay)
        {
          isSame = true;
        }
      }
    }

    return isSame;
  }

  private Calendar getETA(EstimatedArrivalEvent eta)
  {
    Calendar etaTime = null;

    if (eta != null)
    {
      etaTime = eta.getEstimatedArrivalTime();
    }

    return etaTime;
  }

  /**
   * Matches on hour and minute only, ignoring date and seconds, and the first match wins. For
   * example, 14:30 against [09:00, 14:30, 16:00] gives 1, and no match gives -1. Each field is
   * read in that Calendar's own time zone.
   */
  private int getETASubmitByTimeInModel(Calendar etaSubmitByTime)
  {
    int index = -1;

    if (etaSubmitByTime != null)
    {
      int etaHour = etaSubmitByTime.get(Calendar.HOUR_OF_DAY);
      int etaMinute = etaSubmitByTime.get(Calendar.MINUTE);

      int modelSize = submitByTimesModel.getSize();

      for (int i=0; i<modelSize; i++)
      {
        Calendar modelTime = (Calendar)submitByTimesModel.get(i);

        int modelHour = modelTime.get(Calendar.HOUR_OF_DAY);
        int modelMinute = modelTime.get(Calendar.MINUTE);

        if (etaHour == modelHour && etaMinute == modelMinute)
        {
          index = i;
          break;
        }
      }
    }

    return index;
  }

  /**
   * After this runs, the model and list are null, so no update or ETA call may follow.
   */
  public void dispose()
  {
    if (submitByTimesModel != null)
    {
      submitByTimesModel.clear();
      submitByTimesModel = null;
    }

    if (submitByTimesList != null)
    {
      // JList.removeAll removes child components, not list items; the items were already cleared
      // from the model above.
      submitByTimesList.removeAll();
      submitByTimesList = null;
    }
  }
}
