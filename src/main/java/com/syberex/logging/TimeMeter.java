/*
 * Stores one start time per trace key and turns the matching end call into elapsed milliseconds,
 * or -1 when no start is stored; end removes the key.
 */
package com.syberex.logging;

import com.syberex.util.LimitSizeLinkedHashMap;

import java.util.Map;

class TimeMeter {
	private Map<String, Long> traceTimeMap = new LimitSizeLinkedHashMap<String, Long>(20);

	public TimeMeter() {
	}

	public long start(String traceKey) {
		Long startTime = System.currentTimeMillis();
		traceTimeMap.put(traceKey, startTime);
		return startTime;
	}

	public long end(String traceKey) {
		Long endTime = System.currentTimeMillis();
		Long startTime = traceTimeMap.remove(traceKey);
		if (startTime != null)
			return (endTime - startTime);
		else
			return -1;
	}
}
