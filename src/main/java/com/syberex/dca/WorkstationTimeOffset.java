package com.syberex.dca;

import java.util.Calendar;
import java.util.Date;

/**
 * Object contains information about differenc between Workstation and server time zone.
 *
 */
public class WorkstationTimeOffset implements ClockListener
{
    /**
     * Server offset from GMT in minutes, parsed from server properties.
     */
    private int        iServerGMTOffset;
    /**
     * Server offset plus workstation zone and DST offset, in minutes; added to server times.
     */
    private int        iWorkstationOffset;
    private boolean    bDSTInEffect = false;
    private boolean    bNewDay      = false;
    private String     sTimeZoneName;
    private String     sAdjustedTime;
    private int        iDayOfWeek;
    private int        iDayAdjust;
    /**
     * The server clock: built from sp.time and advanced one minute per nextMinute.
     */
    private Calendar   cal;
    private int        iWsGMTOffset;

    /**
     * Constructor.
     *
     * @param ServerProperties sp Server properties object
     */
    public WorkstationTimeOffset(ServerProperties sp)
    {
        // get the server GMT offset from server properties
        iServerGMTOffset = Integer.parseInt(sp.getGMTOffsetMinutes());

        // get information about differences between daylight savings and non-daylight savings
        // time zones and correctly set the offset from GMT of the workstation ... (this is
        // dependant ... of course ... on the server time being properly set)
        int dstOffset = getWorkstationDSTOffset();

        // get offset in milli-seconds
        int offset = iServerGMTOffset * 1000 * 60;

        // ensure initial day adjust is clear
        iDayAdjust = 0;

        // collect current day and time
        cal = Calendar.getInstance();
        // Zone name, zone offset and DST are read from the current moment first; cal is then
        // cleared and set to server time, leaving seconds and milliseconds zero.
        cal.setTime(new Date());

        // setup the workstation data
        sTimeZoneName = cal.getTimeZone().getDisplayName();
        // Milliseconds summed, then turned into minutes, e.g. server -300 minutes (-18000000 ms),
        // zone -28800000 ms and DST 3600000 ms give -720.
        iWorkstationOffset = (offset + (cal.get(Calendar.ZONE_OFFSET) + dstOffset)) / 1000 / 60;
        // The override constructor leaves this false and the zone name null.
        bDSTInEffect  = (cal.get(Calendar.DST_OFFSET) != 0);
        iWsGMTOffset = cal.getTimeZone().getRawOffset();
        // Adds exactly one hour for DST, whatever the actual DST amount.
        if(bDSTInEffect)
        {   iWsGMTOffset += 3600000;  }
        
        cal.clear();

        // sp.time must start with yyyyMMddHHmm, at least twelve digits; anything else throws.
        int year   = Integer.parseInt(sp.time.substring(0, 4));
        // Calendar months are zero-based.
        int month  = Integer.parseInt(sp.time.substring(4, 6))-1;
        int day    = Integer.parseInt(sp.time.substring(6, 8));
        int hour   = Integer.parseInt(sp.time.substring(8, 10));
        int minute = Integer.parseInt(sp.time.substring(10, 12));

        cal.set(year,month,day,hour,minute,0);
    }

    /**
     * Allows the user to override the logical selection of the time zone and manually enter an offset to GMT (in milliseconds).
     *
     */
    public WorkstationTimeOffset(ServerProperties sp, int workstationTimeZoneOffSetMilliSeconds)
    {
        // get the server GMT offset from server properties
        iServerGMTOffset = Integer.parseInt(sp.getGMTOffsetMinutes());

        // get offset in milli-seconds
        int offset = iServerGMTOffset * 1000 * 60;

        // - setup the offset (which is given in milliseconds)
        iDayAdjust = 0;
        // Integer division truncates toward zero, e.g. 90000 ms adds 1 minute. iWsGMTOffset stays
        // 0 here.
        iWorkstationOffset = (offset + workstationTimeZoneOffSetMilliSeconds) / 1000 / 60;

        // - setup for clock access
        cal = Calendar.getInstance();

        // set the clock to the server time
        int year   = Integer.parseInt(sp.time.substring(0, 4));
        int month  = Integer.parseInt(sp.time.substring(4, 6))-1;
        int day    = Integer.parseInt(sp.time.substring(6, 8));
        int hour   = Integer.parseInt(sp.time.substring(8, 10));
        int minute = Integer.parseInt(sp.time.substring(10, 12));
        // No clear() before this, so milliseconds keep the current clock's value, unlike the other
        // constructor.
        cal.set(year,month,day,hour,minute,0);
    }

    /**
     * Determine the workstation's DST offset, compensating for the DST anomaly of older java versions.
     */
    private int getWorkstationDSTOffset()
    {
        String  javaVersion;

        // older java versions incorrectly use GMT for start dates of daylight savings time ... thus a time correction
        // should be factored when the workstation is using such a version and when ...
        //
        //    - the date falls between midnite on the morning of the first saturday in March and 2am on the
        //      morning of the first sunday in April.
        //  OR
        //    - the date falls between 2am on the last sunday of October and midnite when the month changes.

        /* now the start and ending dates for the above restrictions */
        Calendar start   = Calendar.getInstance();
        start.setTime(new Date());
        // Month 2 is March. Each boundary keeps today's year and time of day, not midnight.
        start.set(Calendar.MONTH, Calendar.MARCH);
        start.set(Calendar.DAY_OF_MONTH, 1);

        int fDoW = start.get(Calendar.DAY_OF_WEEK);
        int fAdj = 7;

        // Day before the second Sunday of March: March 1 a Monday (2) gives 15 - 2 = 13, a
        // Saturday; a Sunday March 1 gives 7.
        if(fDoW != Calendar.SUNDAY) { fAdj = 15 - fDoW; }
        start.set(Calendar.DAY_OF_MONTH, fAdj);

        Calendar end   = Calendar.getInstance();
        end.setTime(new Date());
        end.set(Calendar.MONTH, Calendar.APRIL);
        end.set(Calendar.DAY_OF_MONTH, 1);

        fDoW = end.get(Calendar.DAY_OF_WEEK);
        fAdj = 9;
        // First Sunday of April, except that a Sunday April 1 gives April 8: April 1 a Tuesday (3)
        // gives 9 - 3 = 6.
        end.set(Calendar.DAY_OF_MONTH, fAdj - fDoW);

        Calendar start24   = Calendar.getInstance();
        start24.setTime(new Date());
        start24.set(Calendar.MONTH, Calendar.NOVEMBER);
        start24.set(Calendar.DAY_OF_MONTH, 1);

        fDoW = start24.get(Calendar.DAY_OF_WEEK);
        fAdj = 1;

        // First Sunday of November (month 10): November 1 a Monday (2) gives 9 - 2 = 7.
        if(fDoW != Calendar.SUNDAY) { fAdj = 9 - fDoW; }
        start24.set(Calendar.DAY_OF_MONTH, fAdj);

        Calendar end24   = Calendar.getInstance();
        end24.setTime(new Date());
        end24.set(Calendar.MONTH, Calendar.OCTOBER);
        end24.set(Calendar.DAY_OF_MONTH, 31);
        // Saturday before the last Sunday of October: October 31 a Monday (2) gives 29.
        end24.set(Calendar.DAY_OF_MONTH, 31 - end24.get(Calendar.DAY_OF_WEEK));

        /* determine which java */
        javaVersion = System.getProperty("java.version");
        // Reads the first three characters, e.g. "1.5.0_10" gives 1.5; its update part "0_10"
        // becomes 0.10, below 0.11.
        double progVer = Double.parseDouble(javaVersion.length() < 3 ? javaVersion : javaVersion.substring(0, 3));
        boolean isAnom = false;

        if (progVer == 1.5 && javaVersion.length() > 4)
        {
            String updText = javaVersion.substring(4);

            if (updText.indexOf("_") != -1 && Double.parseDouble(updText.replace('_', '.')) < 0.11)
            {
               isAnom = true;
            }
        }
        else if (progVer < 1.5)
        {
            // all versions less than 1.5 have the anomaly
            isAnom = true;
        }

        // get the current time
        Calendar     dateAndTime   = Calendar.getInstance();
        dateAndTime.setTime(new Date());

        // with the anomaly, check for DST effective dates; the time offset needs to be
        // manipulated ... correct the workstationOffset time to accommodate for this
        if (isAnom && ((dateAndTime.after(start) && dateAndTime.before(end)) ||
                       (dateAndTime.after(end24) && dateAndTime.before(start24))))
        {
            // Forces a one-hour DST offset between the March and April dates or between the
            // October and November dates.
            return (60 * 60 * 1000) ; // manually set DST to effective
        }
        else
        {
            // Otherwise the zone's own DST offset for now, 0 outside DST.
            return dateAndTime.get(dateAndTime.DST_OFFSET);
        }
    }

    /**
     * @return A 4 char String containing 24 hour time, relative to the workstation
     *  time offset from server time
     * @param s24HourTime String representing the required adjusted travel time
     * @exception Exception thrown if invalid length of s24HourTime
     */
    public String getCalculatedOffset(String s24HourTime)
                  throws Exception
    {
        String newHour;
        String newMin;

        // Only the first four characters are used, as HHmm; non-digits throw
        // NumberFormatException.
        if (s24HourTime.length() < 4)
        {
            throw new Exception("Invalid length of s24HourTime");
        }

        // A fresh calendar dated from the server clock, so this.cal is not moved.
        Calendar cal = Calendar.getInstance();
        cal.set(this.cal.get(Calendar.YEAR),
                this.cal.get(Calendar.MONTH),
                this.cal.get(Calendar.DATE),
                this.cal.get(Calendar.HOUR),
                this.cal.get(Calendar.MINUTE));
        // Day of week before the offset, for the rollover test.
        iDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        String startHour = s24HourTime.substring(0, 2);
        String startMin = s24HourTime.substring(2, 4);
        cal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(startHour));
        cal.set(Calendar.MINUTE,Integer.parseInt(startMin));
        // E.g. "2330" with an offset of 60 gives 00:30 next day: "0030", day adjust 1, new day
        // true.
        cal.add(Calendar.MINUTE,iWorkstationOffset);

        int newDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // getNewDay, getDayAdjust and getAdjustedTime report the most recent call.
        iDayAdjust       = 0;

        // Test day rollover
        if      (newDayOfWeek == iDayOfWeek)
        {
            iDayAdjust = 0;  // Same day
            bNewDay    = false;  
        }
        else if ((newDayOfWeek - iDayOfWeek + 7) % 7 == 1) 
        {   
            iDayAdjust = 1;  // Rolled forward
            bNewDay    = true;  
        }
        else if ((iDayOfWeek - newDayOfWeek + 7) % 7 == 1)
        {
            iDayAdjust = -1; // Rolled back
            bNewDay    = true;  
        }

        newHour = Request.zeroPad(Integer.toString(cal.get(Calendar.HOUR_OF_DAY)), 2);
        newMin  = Request.zeroPad(Integer.toString(cal.get(Calendar.MINUTE)), 2);
        sAdjustedTime = newHour + newMin;
        return sAdjustedTime;
    }

    /**
     * @return the number of minutes offset that the workstation GMT
     * offset is from the server GMT offset
     */
    public int getMinOffset()
    {
        return iWorkstationOffset;
    }

    /**
     * @return  a java.util.Calendar set to the current time
     */
    public Calendar getCalendar()
    {
        // Returns the live calendar, not a copy; changing it moves this object's clock.
        return cal;
    }
    
    /**
     * @return a java.util.Calendar set to the current time PLUS System Offset
     */
    public Calendar getCalendarWithOffSet()
    {
        Calendar calendar = getCalendar();
        // Works on a copy, so the internal clock is not moved.
        Calendar newCal = Calendar.getInstance();
        newCal.setTime(calendar.getTime());
        newCal.add(Calendar.MINUTE, iWorkstationOffset);
        return newCal;
    }

    /**
     * @return a boolean indicating whether a new day has been obtained in the
     * method getCalculatedOffset.
     */
    public boolean getNewDay()
    {
        return bNewDay;
    }

    /**
     * @return an int indicating by what day that the calculated offset has been
     * adjusted, and by how many days.
     */
    public int getDayAdjust()
    {
        return iDayAdjust;
    }

    /**
     * @return a 4 char String representing the adjusted travel time
     */
    public String getAdjustedTime()
    {
        return sAdjustedTime;
    }

    /**
     * @return the name of the work station time zone
     */
    public String getTimeZoneName()
    {
      return sTimeZoneName;
    }

    /**
     * Get the name of a particular day of the week, returning
     * 'Today', 'Tomorrow', or the day name. If the day is
     * a week or more away, then prefix 'Wk:'
     * @param iDaysFromToday int representing the required number of days from today.
     * @return String containing the name of the day from today
     */
    public String getDayName(int iDaysFromToday)
    {
        // -1 means no day; other negative values get a day name without prefix.
        if (iDaysFromToday == -1)
        {
            return "#";
        }
        else if (iDaysFromToday == 0)
        {
            return "Today";
        }
        else if (iDaysFromToday == 1)
        {
            return "Tomorrow";
        }
        else // Must be some other date
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            String sPrefix = "";

            // Seven or more days away gets the prefix, e.g. 9 gives "Wk: " and the weekday nine
            // days from now.
            if (iDaysFromToday > 6)
            {
                sPrefix = "Wk: ";         // Prefix week indicator if a week or more away
            }

            // Adding to DAY_OF_WEEK moves the date by whole days, across week and month
            // boundaries.
            cal.add(Calendar.DAY_OF_WEEK,iDaysFromToday); // Set to required date

            switch (cal.get(Calendar.DAY_OF_WEEK))
            {
                case Calendar.SUNDAY:
                    return sPrefix + "Sunday";
                case Calendar.MONDAY:
                    return sPrefix + "Monday";
                case Calendar.TUESDAY:
                    return sPrefix + "Tuesday";
                case Calendar.WEDNESDAY:
                    return sPrefix + "Wednesday";
                case Calendar.THURSDAY:
                    return sPrefix + "Thursday";
                case Calendar.FRIDAY:
                    return sPrefix + "Friday";
                case Calendar.SATURDAY:
                    return sPrefix + "Saturday";
                default:
                    break;
            }
            // Not reached, since DAY_OF_WEEK is always 1 to 7.
            return "Another day";
        }
    }

    /**
     * Get the raw GMT offset of the work station time zone
     * @return  the workstation's raw GMT offset, i.e., the number of milliseconds
     *           to add to GMT to get the time in the workstation's time zone.
     */
    public int getWorkstationGMTOffset(){
      // Only the first constructor sets this; after the override constructor it is 0.
      return this.iWsGMTOffset;
    } 

    /**
     * Return a translated 12 hour time as String
     * @param iTime int representing 4 digit hour
     * @return String containing time in 12hr format
     */
    public static String get12HourTime(int iTime)
    {
        // Input is an HHmm number: 930 gives "9:30 A", 5 gives "12:05 A", 1230 gives "12:30 P",
        // 1545 gives "3:45 P"; anything outside 0 to 2359 gives "#".
        String sHour;

        // Negative values and values above 1200 skip to the afternoon checks.
        if (iTime < 0 || iTime > 1200)
        {
            // outside the morning range, handled below
        }
        else
        {
            // valid times before noon
            if (iTime == 1200)
            {
                return "Noon";
            }
            else if (iTime == 0)
            {
                return "Midnight";
            }
            else
            {
                // normal 1 to 11 hour
                sHour = Integer.toString(iTime);

                switch (sHour.length())
                {
                    case 1:
                        return "12:0" + sHour + " A";
                    case 2:
                        return "12:" + sHour.substring(0) + " A";
                    case 3:
                        return sHour.substring(0, 1) + ":" + sHour.substring(1) + " A";
                    case 4:
                        return sHour.substring(0, 2) + ":" + sHour.substring(2) + " A";
                }
            }
        }

        if (iTime > 1200 && iTime <= 1259)
        {   
            // this will only apply to the 1200s hr until 12.59pm  
            sHour = Integer.toString(iTime);
            return sHour.substring(0, 2) + ":" + sHour.substring(2) + " P";
        }
        else if (iTime >= 1300 && iTime <= 2359)
        {
            // valid times after 12.59pm
            sHour = Integer.toString(iTime - 1200);
            switch (sHour.length())
            {
                case 3:
                    return sHour.substring(0, 1) + ":" + sHour.substring(1) + " P";
                case 4:
                    return sHour.substring(0, 2) + ":" + sHour.substring(2) + " P";
                default:
                    break;
            }
        }

        // total invalids that are definitely after noon as well as any other situation
        // not already covered   
        return "#";
    }

    /**
     * Increases the current workstation time by one minute.
     * 
     * @param event clock class that fired event
     */
    @Override
    public void nextMinute(ClockEvent event)
    {
        // Keeps cal running as the server clock between the constructor and later reads.
        cal.add(Calendar.MINUTE,1);
    }
}
