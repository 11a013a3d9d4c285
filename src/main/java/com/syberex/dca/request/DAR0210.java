package com.syberex.dca.request;

import com.syberex.util.StringUtil;

import java.util.Calendar;

/**
 * Dynamic delivery service level, sent with the DAR0200 submit-by times in the reply to DAQ0200.
 * It carries the last call time of the day's dynamic delivery and the first time an order can be
 * submitted for the next one, both yyyyMMddHHmm in the server time zone. Record of 24 characters.
 */
public class DAR0210 extends Response
{
	public final static String LAST_CALL_TIME = "LastCallTime";
	public final static String FIRST_SUBMISSION_TIME = "FirstSubmissionTime";

	private final static String DATE_PARSER_FORMAT = "yyyyMMddHHmm";

	public DAR0210(String id, String data)
	{
		super(id, data);
		dateParser = createDateParser(DATE_PARSER_FORMAT);
	}

	protected void initFields()
	{
		ResFieldBuilder builder = new ResFieldBuilder();

		// Widths settled here: two 12-character yyyyMMddHHmm times, as in DAR0200.
		builder.append(LAST_CALL_TIME, 12)
			   .append(FIRST_SUBMISSION_TIME, 12);

		this.addFields(builder.getFields());
	}

	/**
	 * The last call time on the server calendar, or null when the field is blank.
	 */
	public Calendar getLastCallTimeCalendar()
	{
		return getTimeCalendar(LAST_CALL_TIME);
	}

	/**
	 * The first submission time on the server calendar, or null when the field is blank.
	 */
	public Calendar getFirstSubmissionCalendar()
	{
		return getTimeCalendar(FIRST_SUBMISSION_TIME);
	}

	private Calendar getTimeCalendar(String fieldId)
	{
		if (StringUtil.isEmpty(getTrimValue(fieldId)))
			return null;
		return getCalendarValue(fieldId);
	}
}
