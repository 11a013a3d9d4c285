/*
 * Turns a stored day offset and an hhmm-style integer time into text, such as a 12-hour time
 * followed by a day name, after shifting the time through a WorkstationTimeOffset.
 */
package com.syberex.dca;

import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

public class FormatDCADateTime {
	public static final String NOT_AVAILABLE_STR = "Not Available";
	
	private int iTime;
	private int iDayOffset;

	public FormatDCADateTime(int dayOffset, int time) {
		this.iDayOffset = dayOffset;
		this.iTime = time;
	}

	public String getFormattedValue(WorkstationTimeOffset workstationTimeOffset) {
		String returnString = "";
		String dayName = NOT_AVAILABLE_STR;
		boolean unparseable = false;

		// A time of zero or below skips every step and yields Not Available, because the empty
		// time and the default day name are joined and trimmed.
		if (iTime > 0) {
			try {
				String time = StringUtil.zeroPadLeft(Integer.toString(iTime),4);
				
				returnString = workstationTimeOffset.getCalculatedOffset(time);
			} catch (Exception e) {
				unparseable = true;
			}
			
			if(!unparseable) {
				// A next-day adjustment adds one day to a copy, so the stored offset stays as built.
				int dayOffset = iDayOffset;
				if (workstationTimeOffset.getDayAdjust() == 1) {
					dayOffset += 1;
				}
				dayName = workstationTimeOffset.getDayName(dayOffset); // 时间与周数的关系
			}
			
			// This step also runs after an offset failure: returnString is then empty, parsing it
			// throws, and the result becomes just Not Available.
			try {
				returnString = WorkstationTimeOffset.get12HourTime(Integer.parseInt(returnString));
			} catch (Exception e) {
				returnString = NOT_AVAILABLE_STR;
				dayName = "";
			}		
		}
		return (returnString + " " + dayName).trim();
	}
	
	
	/*
	 * param time  2015（格式与小时和分钟有关系）
	 * 返回时间。
	 */
	public static String getFormattedTimeValue(int time, WorkstationTimeOffset workstationTimeOffset)
	{
		return WorkstationTimeOffset.get12HourTime(getTimeWithOffset(time, workstationTimeOffset));
	}
	
	private static int getTimeWithOffset(int time, WorkstationTimeOffset workstationTimeOffset)
	{
		int adjustedTime = time;
		
		try {
			// On any failure the error is logged and the unshifted time is returned, so the caller
			// still gets a formatted value.
			adjustedTime = Integer.parseInt(workstationTimeOffset.getCalculatedOffset(StringUtil.zeroPadLeft(Integer.toString(time),4)));
		} catch(Exception e) {
			ApplLog.getLogger(FormatDCADateTime.class).error("", e);
		}
		
		return adjustedTime;
	}
	
}
