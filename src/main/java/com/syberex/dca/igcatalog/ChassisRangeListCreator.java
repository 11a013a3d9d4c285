/*
 * Turns the inherited list of range strings into ChassisRange objects, skipping entries equal to
 * "Unknown" and keeping only those whose parse gave both limits. createRangeList builds a new
 * ChassisRangeList each call and returns its reduced lower/upper string pairs.
 */
package com.syberex.dca.igcatalog;

import java.util.ArrayList;

public class ChassisRangeListCreator extends RangeListCreator {
	
	protected ArrayList<ChassisRange> unprocessedChassisRangeList = null;
	
	public ChassisRangeListCreator(ArrayList<String> argChassisList) {
		super(argChassisList);
		createUnprocessedChassisRangeList();
	}
	private void createUnprocessedChassisRangeList() {
		unprocessedChassisRangeList = new ArrayList<ChassisRange>();   
		
		for (int i = 0; i < ctr0415ToFromList.size(); i++) {
			String chassisRangeStr = ctr0415ToFromList.get(i);
			if (! "Unknown".equals(chassisRangeStr)) {
				ChassisRange chassisRange = new ChassisRange(chassisRangeStr);
				if (chassisRange.isValid()) {
					unprocessedChassisRangeList.add(chassisRange);
				}
			}
		}
	}

	@Override
	public ArrayList<String[]> createRangeList() {
		return getChassisRangeList().getReducedListStrs();
	}

	protected ChassisRangeList getChassisRangeList() {
		// Every call passes the same list, which ChassisRangeList sorts and whose ranges it
		// rewrites, so later calls start from already changed ranges.
		return new ChassisRangeList(unprocessedChassisRangeList);
	}

}
