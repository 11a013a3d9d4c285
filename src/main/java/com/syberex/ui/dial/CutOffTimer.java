/*
 * Supplies an order line's cutoff time as an HHMM integer. When the local setting
 * PanelOrderEntry.TimeStepOrder is off it returns the caller's default unchanged. When it is on,
 * the first call fixes the current clock time and builds three buckets that are 6, 12 and 16
 * minutes ahead of it. New lines are then spread across the buckets by the total number of lines
 * already held. A line keeps its bucket until removeCutoffTime, and dispose empties all buckets so
 * the next call starts over from the clock time of that moment.
 */
package com.syberex.ui.dial;

import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.StringUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CutOffTimer {
	private static int BUCKETS[] = {6, 12, 16};
	private static CutOffTimer instance;
	private Map<String, TimeBucket> cutoffTimeMaps = new HashMap<>();
	private boolean initialized;

	public static CutOffTimer getInstance() {
		if (instance == null) {
			instance = new CutOffTimer();
		}
		return instance;
	}

	private CutOffTimer() {
	}

	private TimeBucket assignLineToBucket(String lineNo) {
		TimeBucket bucket = getBucketForLine(lineNo);
		if (bucket != null) {
			return bucket;
		}
		// With 4 lines already held, 4 % 3 = 1 picks the 12-minute bucket; removals lower the
		// count, so a later line may land in an index used before.
		int bucketNo = getLineSize() % BUCKETS.length;
		bucket = cutoffTimeMaps.get("" + bucketNo);
		bucket.addLine(lineNo);
		return bucket;
	}

	private TimeBucket getBucketForLine(String lineNo) {
		for (TimeBucket bucket : cutoffTimeMaps.values()) {
			if (bucket.hasLine(lineNo)) {
				return bucket;
			}
		}
		return null;
	}
	
	private int getLineSize() {
		int lineSize = 0;
		for (TimeBucket bucket : cutoffTimeMaps.values()) {
			lineSize += bucket.getSize();
		}
		return lineSize;
	}

	/**
	 * Buckets are keyed "0", "1" and "2" and are built once, with the same base time, until
	 * dispose resets the flag.
	 */
	private void init(int currentTime) {
		if (initialized) {
			return;
		}
		initialized = true;
		for (int i = 0; i < BUCKETS.length; i++) {
			cutoffTimeMaps.put("" + i, new TimeBucket(BUCKETS[i], currentTime));
		}
	}

	private int getCurrentTime() {
		Calendar cal = Calendar.getInstance();
		String hour = StringUtil.zeroPadLeft("" + cal.get(Calendar.HOUR_OF_DAY), 2);
		String minute = StringUtil.zeroPadLeft("" + cal.get(Calendar.MINUTE), 2);
		// At 9:05 the padded parts "09" and "05" join to 905.
		return Integer.parseInt(hour+minute);
	}

	public Integer getCutoffTime(String lineNo, Integer defaultCutoffTime) {
		if (!isDebug()) {
			return defaultCutoffTime;
		}
		init(getCurrentTime());
		TimeBucket bucket = assignLineToBucket(lineNo);
		return bucket.getMinAhead();
	}

	private static boolean isDebug() {
		return LocalSettings.getInstance().getProperties().getBooleanVal("PanelOrderEntry.TimeStepOrder");
	}
	
	public void removeCutoffTime(String lineNo) {
		TimeBucket bucket = getBucketForLine(lineNo);
		if(bucket != null){
			bucket.removeLine(lineNo);
		}
	}
	
	public void dispose() {
		initialized = false;
		this.cutoffTimeMaps.clear();
	}
	private static class TimeBucket {
		private int minAhead;
		private Set<String> lines = new HashSet<>();
		private int currentTime;

		public TimeBucket(int minAhead, int currentTime) {
			this.minAhead = minAhead;
			this.currentTime = currentTime;
		}

		public int getMinAhead() {
			// Converts HHMM to minutes, adds the offset and converts back, wrapping past midnight:
			// 2355 plus 6 gives 1441 minutes, hour 24 % 24 = 0 and minute 1, so the result is 1.
			int totalMinutes = (currentTime / 100) * 60 + currentTime % 100 + minAhead;
			return (totalMinutes / 60 % 24) * 100 + totalMinutes % 60;
		}

		public boolean hasLine(String lineNo) {
			return lines.contains(lineNo);
		}

		public void addLine(String lineNo) {
			lines.add(lineNo);

		}

		public void removeLine(String lineNo) {
			lines.remove(lineNo);
		}
		public int getSize(){
			return lines.size();
		}
	}

}
