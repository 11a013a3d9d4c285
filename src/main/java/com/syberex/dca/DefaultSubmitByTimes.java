/*
 * Holds an ordered list of submit-by times and derives from it whether the service is frequent and
 * the average gap between the first and last entries. The list is stored as given, not copied, and
 * a null or empty list counts as empty everywhere.
 */
package com.syberex.dca;

import com.syberex.util.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 有关Submitby时间的计算，和数值。
 * 
 */
public class DefaultSubmitByTimes {
	// 定义一个静态的10。
	private static final int HIGH_SERVICE_COUNT = 10;

	// 定义一个日期的格式。
	public static final String DATE_EEE_MM_DD_YYYY_FORMAT_STR = "EEE MM/dd/yyyy";

	// 定义一个列表，存数据的。
	protected transient List<Calendar> submitByTimes = new ArrayList<Calendar>();

	// 赋值
	public void setSubmitByTimes(List<Calendar> submitByTimes) {
		this.submitByTimes = submitByTimes;
	}

	// 判空
	public boolean isEmpty() {
		return submitByTimes == null || submitByTimes.isEmpty();
	}

	// 返回值
	public List<Calendar> getSubmitByTimesCalendar() {
		return submitByTimes;
	}
	// 判断Submitby时间的个数是否超过HIGH_SERVICE_COUNT。
	public boolean isHighService() {
		if (isEmpty()) {
			return false;
		}

		return (submitByTimes.size() > HIGH_SERVICE_COUNT);
	}
	// 得到间隔。
	public long getDepartureIntervalInMinutes() {
		// Ten or fewer times give -1, so the divisor size minus one is always at least ten; for
		// example, 11 times spanning 100 minutes give 6,000,000 ms / 10 = 600,000 ms before
		// CalendarUtil.getTimeInMinutes is applied.
		if (!isHighService()) {
			return -1;
		}

		Calendar firstDate = getFirst();
		Calendar lastDate = getLast();
		long firstTimeInMins = firstDate.getTimeInMillis();
		long departureInMins = (lastDate.getTimeInMillis() - firstTimeInMins)
				/ (getSize() - 1);
		return CalendarUtil.getTimeInMinutes(departureInMins);
	}
	// 得到最后 的一个Submit时间。
	public Calendar getLast() {
		if (isEmpty()) {
			return null;
		}

		return submitByTimes.get(submitByTimes.size() - 1);
	}
	// 得到第一个Submitby的时候。
	public Calendar getFirst() {
		if (isEmpty()) {
			return null;
		}

		return submitByTimes.get(0);
	}
	// 得到集合的个数。
	protected int getSize() {
		if (isEmpty()) {
			return 0;
		}

		return submitByTimes.size();
	}

}
