package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.event.ServerTimeUpdateEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.net.InetAddress;
import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

/**
 * NTP Client to send time requests to specified Server IP.
 */
class GetServerTimeTask implements Runnable {

    /**
     * use one of the public time servers:
     * time-a.nist.gov - National Institute of Standards and Technology
     * time.google.com - Google
     * time.windows.com - Microsoft
     * time.apple.com - Apple
     */
    public static final String[] TIME_SERVERS = { 
        "time-a.nist.gov", 
        "time.google.com",
        "time.windows.com",
        "time.apple.com"
    };
    
    /** time out */
    private static final int TIME_OUT_MS = 10000;
    
    /** logger */
    private Log logger = ApplLog.getLogger(this.getClass());

    /**
     * Constructor.
     */
    public GetServerTimeTask() {
    }

    /**
     * Get the time from a time server and post a server time update event.
     */
    private void sendRequest() {
        
        // Never fails: when no host answers, the local clock is used, so an update event is always
        // posted.
        long time = getTimeFromServer();
        
        Calendar serverCal = CalendarUtil.getServerCalendar();
        serverCal.setTimeInMillis(time);
        
        if (logger.isDebugEnabled()) {
            logger.debug("NTP return time " + serverCal.getTime());
        }
        
        ServerTimeUpdateEvent event = new ServerTimeUpdateEvent(this, serverCal);
        EventManager.getInstance().post(event);
    }
    
    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        sendRequest();
    }

    /**
     * @return time from NTP servers
     */
    @SuppressWarnings("all")
    private long getTimeFromServer() {
        
        // When NTP.Server is set, only that host is asked. When it is empty, the public list is
        // tried in order and the first host that answers is saved as NTP.Server, so later runs ask
        // only that host.
        String timeServer = LocalSettings.getInstance().getString("NTP.Server");
        
        NTPUDPClient client = new NTPUDPClient();
        
        // Set an overall timeout
        if (StringUtil.isEmpty(timeServer)) {
            // Each listed host may wait up to TIME_OUT_MS for a reply, so four silent hosts can
            // take about 40 s before the fallback.
            client.setDefaultTimeout(TIME_OUT_MS);
            
            for (String defaultTimeServer : TIME_SERVERS) {
                long time = getTime(client, defaultTimeServer);
                if (time != -1) {
                    try {
                        client.close();
                    }
                    catch (Throwable t) {}
                    LocalSettings.getInstance().setStringValue("NTP.Server", defaultTimeServer);
                    return time;
                }
            }
        } else {
            client.setDefaultTimeout(TIME_OUT_MS);
            long time = getTime(client, timeServer);
            if (time != -1) {
                try {
                    client.close();
                }
                catch (Throwable t) {}
                return time;
            }
        }
        
        // Reached when every host failed or gave no reply.
        try {
            client.close();
        }
        catch (Throwable t) {}
        return System.currentTimeMillis();
    }
    
    /**
     * @return time from NTP server
     */
    @SuppressWarnings("all")
    private long getTime(NTPUDPClient client, String timeServer) {
        
        try {
            // Connect to time server(s)
            InetAddress address = InetAddress.getByName(timeServer);
    
            TimeInfo timeInfo = client.getTime(address);
            timeInfo.computeDetails();
            // The local time (in milliseconds) when the response packet was received, corrected by the measured offset.
            long returnTime = timeInfo.getReturnTime() + timeInfo.getOffset();
    
            if (logger.isDebugEnabled()) {
                logger.debug(timeServer + " return time (ms): " + returnTime);
            }
            
            return returnTime;
        }
        catch (Throwable t) {
            // -1 marks failure for the caller, for any exception, including an unresolvable host
            // name.
            return -1;
        }
    }
}
