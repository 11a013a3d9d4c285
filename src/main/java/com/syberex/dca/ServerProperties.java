package com.syberex.dca;

import com.syberex.util.CalendarUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Parsed from one fixed-width record: time 0-14, latest version 14-25, minimum version 25-36,
 * connection ID 36-42, GMT offset 42-46, stock minimum 46-54.
 */
public class ServerProperties
{
   //---------------------------------
   //-- public class fields
   //---------------------------------
   public String time;
   public String latestAvailableClientVersion;
   public String minimumRequiredClientVersion;
   private String connection;
   private String gmtOffset;
   private String gmtOffset60;
   public BigDecimal stockOrderMinimum;

   //---------------------------------
   //-- constructor methods
   //---------------------------------
   ServerProperties(String properties)
   {
      // Date/Time: YYYYMMDDHHMMSS (14)
      // latestAvailableClientVersion: X(11)
      // minimumRequiredClientVersion: X(11)
      // Connection ID: X(6)
      // GMT Offset in minutes: X(4)
      // Stock order minimum: X(8) with two implied decimals
      time = properties.substring(0,14).trim();

      // Input shorter than 46 characters throws StringIndexOutOfBoundsException from the
      // constructor. Only the stock minimum field is guarded.
      latestAvailableClientVersion = properties.substring(14,25).trim();
      minimumRequiredClientVersion = properties.substring(25,36).trim();
      connection = properties.substring(36,42).trim();
      gmtOffset = properties.substring(42,46).trim();
      // The offset field must hold an integer, or NumberFormatException escapes the constructor.
      // For example, 330 minutes gives "05" + "30" = "0530".
      int min = Integer.valueOf(gmtOffset);
      gmtOffset60 = Request.zeroPad(String.valueOf(min / 60),2);
      gmtOffset60 += Request.zeroPad(String.valueOf(min % 60),2);
      
      try {
    	  // Two implied decimals, so "00012550" becomes 125.50. A missing, blank or non-numeric
    	  // field falls back to 500.00.
    	  stockOrderMinimum = new BigDecimal(properties.substring(46, 54).trim()).movePointLeft(2);
      }
      catch (Exception e) {
    	  stockOrderMinimum = new BigDecimal("500.00");  
      }
   }

   //---------------------------------
   //-- public methods
   //---------------------------------
   /**
    * Builds the server's time zone as a GMT offset from the gmt offset value,
    * falling back to the default time zone.
    * 
    * @return
    *   builds a TimeZone
    */
   public TimeZone getTimeZone()
   {
      int min = Integer.valueOf(gmtOffset);
      String sign = min < 0 ? "+" : "-";
      min = Math.abs(min);
      String hours = Request.zeroPad(String.valueOf(min / 60),2);
      String mins = Request.zeroPad(String.valueOf(min % 60),2);
      // A positive offset means west of GMT and a negative one east. For example, 300 gives
      // "GMT-05:00" and -300 gives "GMT+05:00".
      TimeZone tz = TimeZone.getTimeZone("GMT"+sign+hours+":"+mins);
      if(tz == null)
      {
    	  tz = TimeZone.getDefault();
      }
      return tz;
   }
   /**
    * This method returns the server time as {@link java.util.Calendar}
    *
    * @return server time
    */
   public Calendar getServerTime()
   {
      Calendar serverTime = CalendarUtil.getServerCalendar();
      // The month is made zero-based and seconds are always 0. Milliseconds keep whatever the
      // calendar already held. time must be at least 12 characters.
      serverTime.set(
            Integer.parseInt(time.substring(0,4)), Integer.parseInt(time.substring(4,6)) - 1, Integer.parseInt(time.substring(6,8)),
            Integer.parseInt(time.substring(8,10)),Integer.parseInt(time.substring(10,12)),0);
      return serverTime;
   }
   
   /**
    * This method can just implement some of the functionality to extract the time. 
    * While it will not create an instance of the date class like above
    * it may be useful to parse out just some pieces if need be. 
    * YYYYMMDDHHMMSS
    * 
    * @return returns yyyy (4 digits).
    */
   public int getYear()
   {
	   return Integer.parseInt(time.substring(0, 4));//yyyy
   }
   /**
    * This method can just implement some of the functionality to extract the time. 
    * While it will not create an instance of the date class like above
    * it may be useful to parse out just some pieces if need be. 
    * YYYYMMDDHHMMSS
    * 
    * @return the month minus 1, since the calendar class
    * expects zero based value for month. 
    */
   public int getMonth()
   {
	   return Integer.parseInt(time.substring(4, 6)) - 1; //MM
   }
   /**
    * This method can just implement some of the functionality to extract the time. 
    * While it will not create an instance of the date class like above
    * it may be useful to parse out just some pieces if need be. 
    * YYYYMMDDHHMMSS
    * 
    * @return day of the month
    */
   public int getDay()
   {
	   return Integer.parseInt(time.substring(6, 8)); //DD
   }
   /**
    * This method can just implement some of the functionality to extract the time. 
    * While it will not create an instance of the date class like above
    * it may be useful to parse out just some pieces if need be. 
    * YYYYMMDDHHMMSS
    * 
    * @return hours of the current server time
    */
   public int getHour()
   {
	   return Integer.parseInt(time.substring(8, 10)); //HH
   }
   /**
    * This method can just implement some of the functionality to extract the time. 
    * While it will not create an instance of the date class like above
    * it may be useful to parse out just some pieces if need be. 
    * YYYYMMDDHHMMSS
    * 
    * @return minutes of the current server time
    */
   public int getMinute()
   {
	   return Integer.parseInt(time.substring(10, 12)); //MM
   }
   /**
    * The offset minutes as zero padded hours followed by zero padded remaining minutes.
    * If its 300mins then it will return 0500. Use getGMTOffsetMinutes to get the 300 value.
    *
    * @return the hours and minutes for the offset, zero padded
    */
   public String getGMTOffsetHours()
   {
	   return gmtOffset60;
   }
   /**
    * all your GMT Offset in mins. is 300 then 300mins. if -300 then its -300mins.
    *
    * @return all gmt offset in minutes can be 300 or -300
    */
   public String getGMTOffsetMinutes()
   {
	   return gmtOffset;
   }
   
   /**
    * @return the connection ID
    */
   public String getConnectionID()
   {
	   return connection;
   }
}
