package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;

import org.apache.commons.logging.Log;

/**
 * This class is responsible to detect system time changes and restart any time critical tasks that
 * depend on system time. 
 * 
 *
 */
class ClockOutOfSyncMonitorTask implements Runnable {
    /**
     * The task runs every MONITOR_TIMER_PERIOD_SECONDS (10). A gap of over 60 seconds, for example
     * 310 between 12:00:00 and 12:05:10, counts as a clock change. Backward jumps give a negative
     * difference and are never detected.
     */
    private static final int CLOCK_OUT_OF_SYNC_DIFF_SEC = 60;
    private Calendar lastUpdatedTime;
    private Log logger;
    
    public ClockOutOfSyncMonitorTask() {
        this.lastUpdatedTime = CalendarUtil.getCurrentTime();
        this.logger = ApplLog.getLogger(this.getClass());
    }
    
    /**
     * Check system time.  If system time differs more than CLOCK_OUT_OF_SYNC_DIFF_SEC seconds between each check,
     * system is considered to have changed time. System time changes will result in restarting timer that are used
     * to critical timing tasks.
     */
    public void run() {
        Calendar currentTime = CalendarUtil.getCurrentTime();
        long timeDiff = CalendarUtil.getTimeInSeconds(currentTime) - CalendarUtil.getTimeInSeconds(lastUpdatedTime);
        
        if (timeDiff > CLOCK_OUT_OF_SYNC_DIFF_SEC) {
            // Time drifts too much. Restart the timers
            if (logger.isInfoEnabled()) {
                logger.info("Time drifts too big "+timeDiff+" seconds. Restart the timer clock " + " lastUpdatedTime " + lastUpdatedTime.getTime() + " currentTime " + currentTime.getTime());
            }
            ClockTimerController.getInstance().restartTimers();
        }
        
        // Updated on every run, so each check compares only against the previous run.
        lastUpdatedTime = currentTime;
    }
}
