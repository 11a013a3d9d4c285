package com.syberex.ui.dial;

import com.syberex.dca.ClockEvent;
import com.syberex.dca.ClockListener;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.event.ClockUpdateEvent;
import com.syberex.ui.dial.event.ServerTimeUpdateEvent;
import com.syberex.ui.dial.request.GetServerTimeRequest;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.util.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;

/**
 * This is the master timer controller for the app
 * 
 * This class will inspect the current server time and attempt to adjust the server time
 * against time based on NTP server routine.  
 * 
 */
public class ClockTimerController implements EventObserver, Runnable {
  /**
   * The time period in seconds for how often the system checks to see if 
   * the system time has changed.  If system time changes, the Clock Timer Controller will
   * restart itself because it may not be time based. 
   */
  public static final int MONITOR_TIMER_PERIOD_SECONDS = 10;

  /**
   * Interval between sending time updates to ClockListeners
   */
  public static final int CLOCK_UPDATE_INTERVAL_SECONDS = 1;
  
  /**
   * Time period in seconds to refresh the time from server.
   * Note: this does not refer to the time period of a minute.  
   */
  public static final int SERVER_POLL_INTERVAL_SECONDS = 3600;
 
  /**
   * A list of Clock listeners to notify on every new minute
   */
  private Vector<ClockListener> clockListeners;

  /**
   * Used to check timer mechanism. This timer will check periodically to see if 
   * system time has changed.  If the time changes, since this system is time
   * based, it will restart itself
   */
  private ScheduledFuture monitorTimerSchedule;
  
  /**
   * Timer to use for firing minute timers
   */
  private ScheduledFuture minuteTimerSchedule;
 
  /**
   * Timer used to poll and get the ntp time from the dca server
   */
  private ScheduledFuture serverTimerSchedule;
  
  /**
   * Timer worker thread
   */
  private ScheduledExecutorService scheduler;
  
  /**
   * Log file of the class
   */
  private Log logger;

  /**
   * Task for getting time from the server
   */
  private GetServerTimeTask ntpServerTimeTask;
  
  /**
   * Created lazily in getInstance under the class lock and cleared by dispose, so a later
   * getInstance builds a fresh controller.
   */
  private static ClockTimerController instance;
  
  /**
   * The local server calendar is the calendar in the server time zone which is maintained by the ClockTimerController
   */
  private Calendar serverCalendar;

  /**
   * Only ClockTimeController can instantiate
   */
  private ClockTimerController() {
      // A single thread runs the per-second tick, the monitor and the hourly poll one after
      // another, never concurrently.
      scheduler = Executors.newScheduledThreadPool(1);
      logger = ApplLog.getLogger(getClass());
      clockListeners = new Vector<ClockListener>();

      // The calendar must exist before the first tick advances it. Listeners are registered before
      // startServerTimers sends the first time request.
      intializeServerCalendar();
      addListeners();
      startServerTimers();
  }
  
  private void intializeServerCalendar() {
	  serverCalendar = getCurrentServerCalendar();
  }
  
  /**
   *
   * @return Calendar in the running time at the server
   */
  public static Calendar getCurrentServerCalendar() 
  {
	  Server mdi = DialClientConstants.getServer();
	  String time = mdi.getServerProperties().time;
	  // Parses the time string from the server properties in the server time zone.
	  return CalendarUtil.getLocalCalendar(CalendarUtil.getServerTimeZone(), time);
  }
  
  /**
   * Update the server calendar.  Should be called with the latest server time from the DCA
   * @param cal the server calendar is used
   */
  public synchronized void updateServerCalendar(final Calendar cal) {
	  // Keeps the caller's instance, which run() then advances in place every second.
	  serverCalendar = cal;  
  }
  
  public synchronized Calendar getServerCalendar() {
	  // Returns a copy, so callers cannot move the shared calendar.
	  return cloneServerCalendar(); 
  }
  
  /**
   * singleton: if the instance is null, make a new ClockTimerController
   * @return singleton instance
   */
  public synchronized static ClockTimerController getInstance() {
	  if (instance == null) {
		  instance = new ClockTimerController();
	  }
	  return instance;
  }
  
  /**
   * Register a listener for the minute updates
   * @param listener
   */
  public synchronized void addClockListener(ClockListener listener)
  {
	  logger.info("before addClockListener "+clockListeners.size()+ " "+listener);
      // Duplicate registrations are ignored.
      if(!clockListeners.contains(listener)){
	      clockListeners.add(listener);
	  }
	  logger.info("after addClockListener "+clockListeners.size()+ " "+listener);
  }

  /**
   * Unregister a listener from the minute updates
   * @param listener
   */
  public synchronized void removeClockListener(ClockListener listener)
  {
	  logger.info("before removeClockListener "+clockListeners.size()+ " "+listener);
	  if(clockListeners.contains(listener)){
	      clockListeners.remove(listener);
	  }
	  logger.info("Failed removeClockListener "+clockListeners.size()+ " "+listener);
  }

  public synchronized void fireNextMinute(boolean isNewDay) {
      // One snapshot is shared by every listener and the posted event in this firing.
      Calendar serverCalendar = cloneServerCalendar();
      if (! clockListeners.isEmpty()) {
    	  // Iterates over a copy, so a listener can add or remove listeners during its callback.
    	  for (ClockListener cl : new ArrayList<ClockListener>(clockListeners)) {
    		  cl.nextMinute(new ClockEvent(this, serverCalendar, isNewDay));
    	  }
	    }
	    
	    EventManager.getInstance().post(new ClockUpdateEvent(this, serverCalendar, isNewDay));
  }
  
  private Calendar cloneServerCalendar() {
	  // Only the instant is copied; the time zone comes from the new calendar.
	  Calendar clonedCalendar = CalendarUtil.getServerCalendar();
	  clonedCalendar.setTimeInMillis(serverCalendar.getTimeInMillis());
	  return clonedCalendar;
  }
  
  /**
   * Sends a request to get the server time from the server. Clock mechanisms
   * handle the rest of the display.
   */
  private void sendDCAServerTimerRequest() {
      GetServerTimeRequest getServerTimeReq = new GetServerTimeRequest();
      try {
        getServerTimeReq.send();
      } catch (ServerException e) {
          logger.error("", e);
      }
  }
  
  private void startServerTimers() {
	  sendDCAServerTimerRequest();

      // advance the server calendar every second, starting after one second
      minuteTimerSchedule = scheduler.scheduleAtFixedRate(this, CLOCK_UPDATE_INTERVAL_SECONDS, CLOCK_UPDATE_INTERVAL_SECONDS, TimeUnit.SECONDS);

      ClockOutOfSyncMonitorTask monitorTask = new ClockOutOfSyncMonitorTask();
      // The monitor runs immediately, then every 10 seconds.
      monitorTimerSchedule = scheduler.scheduleAtFixedRate(monitorTask, (long)0, MONITOR_TIMER_PERIOD_SECONDS, TimeUnit.SECONDS);
  }
  
  /**
   * Start repetitive server time tracker checker task.
   */
  private void startHourlyServerTimeTask() {
	  
      // Scheduled only once per timer set. shutDownServerTimerTask clears the task so the next
      // server time update schedules it again.
      if (ntpServerTimeTask == null) {
    	  // This delay is the current minute times 60 seconds; minute 25 gives 1500 seconds before
    	  // the first poll, then one every 3600 seconds.
    	  int currentDMinute = serverCalendar.get(Calendar.MINUTE) *  60; 
          ntpServerTimeTask = new GetServerTimeTask();
          serverTimerSchedule =
              scheduler.scheduleAtFixedRate(ntpServerTimeTask, currentDMinute,SERVER_POLL_INTERVAL_SECONDS, 
            		  TimeUnit.SECONDS);
      }
  }
  
  /**
   * Stop me please
   */
  public void dispose() {
    // Unregisters from the event manager first, so no server time update reaches a half-disposed
    // controller.
    removeListeners();

    if (clockListeners != null) {
      clockListeners.clear();
      clockListeners = null;
    }
    
    logger = null;

    if (scheduler != null) {
    	scheduler.shutdown();
    	scheduler = null;
    }
    
    shutDownServerTimerTask();

    instance = null;
  }
  
  private void shutDownServerTimerTask() {
      
	  if (ntpServerTimeTask != null) {
        // Clearing the task lets startHourlyServerTimeTask schedule a new one.
        ntpServerTimeTask = null;
    }
      
	  if (serverTimerSchedule != null) {
        // cancel(true) may interrupt a task that is already running.
        serverTimerSchedule.cancel(true);
    }
	  
	  if (minuteTimerSchedule != null) {
		  minuteTimerSchedule.cancel(true);
	  }

	  if (monitorTimerSchedule != null) {
		  monitorTimerSchedule.cancel(true);
	  }
  }
  
  // Could need reinitializing timers if the clock is changed
  public void restartTimers() {
      // Sends a new server time request and reschedules the tick and monitor; the hourly poll
      // resumes only on the next server time update.
      shutDownServerTimerTask();
      startServerTimers();
  }

/**
 * run the minute timer
 */
  @Override
  public synchronized void run() {
	  boolean isMidnight = false;
	  
	  // Advances exactly one second per tick, however late the tick runs; only
	  // updateServerCalendar resets it.
	  serverCalendar.add(Calendar.SECOND, 1);
		  
      // Fires once per minute when the seconds roll over to 0; 23:59:59 plus 1 second gives
      // 00:00:00, which is flagged as midnight.
      if (serverCalendar.get(Calendar.SECOND) == 0) { 
    	  int minute = serverCalendar.get(Calendar.MINUTE);
    	  int hour = serverCalendar.get(Calendar.HOUR_OF_DAY);
    	  if (minute == 0 && hour == 0) {
        	// midnight
        	isMidnight = true;
    	  }
    	  
    	  fireNextMinute(isMidnight);
      }
  }

  /**
   * handle event
   */
	@Override
	public void handleEvent(AbstractEvent event) {
        // The cast holds because addListeners registers only ServerTimeUpdateEvent.
        ServerTimeUpdateEvent serverTimeEvent = (ServerTimeUpdateEvent) event;
        
        try {
        	this.updateServerCalendar(serverTimeEvent.getServerCalendar());
            startHourlyServerTimeTask();
        } catch (Exception e) {
            logger.error("Cannot convert server time to local time: ", e);
        }		
    }

  /**
   * add listener to ClockTimerController
   */
   public void addListeners()
   {
       EventManager.getInstance().addListener(this, ServerTimeUpdateEvent.class);
   }
   
   /**
   * remove listener from ClockTimerController
   */
   public void removeListeners() {
	   EventManager.getInstance().removeListener(this, ServerTimeUpdateEvent.class);
   }


}
