/*
 * Merges a list of chassis ranges into a reduced sequence of non-repeating ranges; the constructor
 * does all the work. fixToFromList first rewrites limits in place so that open-ended, normal and
 * same-upper ranges are chained against their neighbours. process then pools every distinct limit
 * into one sorted list and pairs consecutive entries into new ranges. getReducedListStrs turns
 * these into lower/upper string pairs. The caller's list is kept by reference, so it is sorted and
 * its ChassisRange objects are changed.
 */
package com.syberex.dca.igcatalog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ChassisRangeList {

	protected List<ChassisRange>  chassisRangeList = new ArrayList<ChassisRange> ();
	/**
	 * Stays null until process runs; afterwards it holds ChassisRange objects.
	 */
	protected List<Comparable> reducedList = null;

	public ChassisRangeList(ArrayList<ChassisRange> list) {
		chassisRangeList = list;
		// Sorts the caller's list by lower limit before any limit is rewritten.
		Collections.sort (chassisRangeList);
		process();
	}

	protected void process() {
		// Must run before the limits are collected, since it replaces them.
		fixToFromList();
		// TreeSet drops limits whose chassis strings compare equal, keeping the first added.
		TreeSet<RestrictionRangeLimit> lowerSet = new TreeSet<RestrictionRangeLimit>();
		TreeSet<RestrictionRangeLimit> upperSet = new TreeSet<RestrictionRangeLimit>();

		for (int i = 0; i < chassisRangeList.size(); i++) {
			ChassisRange value = chassisRangeList.get(i);
			lowerSet.add(value.getLowerLimit());
			upperSet.add(value.getUpperLimit());
		}

		ArrayList<RestrictionRangeLimit> list = new ArrayList<RestrictionRangeLimit>(lowerSet);
		// A string that is both a lower and an upper limit appears twice here;
		// transformListToSequence removes the duplicate.
		list.addAll(upperSet);
		Collections.sort(list);

		reducedList = transformListToSequence(list);
	}

	protected void fixToFromList() {
		// A range with a minimum lower and a maximum upper goes into both upperList and lowerList;
		// normalList takes only ranges with neither.
		ArrayList<ChassisRange> upperList = new ArrayList<ChassisRange>();
		ArrayList<ChassisRange> lowerList = new ArrayList<ChassisRange>();
		ArrayList<ChassisRange> normalList = new ArrayList<ChassisRange>();

		for (int i = 0; i < chassisRangeList.size(); i++) {
			ChassisRange range = chassisRangeList.get(i);
			ChassisRangeLimit upper = (ChassisRangeLimit) range.getUpperLimit(); 
			ChassisRangeLimit lower = (ChassisRangeLimit) range.getLowerLimit();
			if (upper.isMax()) {
				upperList.add(range);		
			}
			if (lower.isMin()) {
				lowerList.add(range);		
			}
			if (!upper.isMax() && !lower.isMin()) {
				normalList.add(range);
			}
		}
		
		Collections.sort(upperList, new UpperChassisRangeLimit.LowerLimitComparator());

		// Each range except the last gets as upper limit decrementRange() of the next range's
		// lower, so only the last keeps its maximum; lists of zero or one entry skip the loop.
		for (int i = 0; i < upperList.size()-1; i++) {
			setNewUpperLimit(upperList.get(i), upperList.get(i+1));
		}

		Collections.sort(lowerList, new UpperChassisRangeLimit.UpperLimitComparator());
		// The reverse chain: each following range's lower becomes incrementRange() of the previous
		// range's upper, and the first keeps its minimum.
		for (int i = 0; i < lowerList.size()-1; i++) {
			setNewLowerLimit(lowerList.get(i), lowerList.get(i+1));
		}

		Collections.sort(normalList, new UpperChassisRangeLimit.LowerLimitComparator());
		for (int i = 0; i < normalList.size()-1; i++) {
			setNewUpperLimit(normalList.get(i), normalList.get(i+1));
		}

		// Runs after chaining, so it groups ranges by their already rewritten upper limits.
		fixMatchingUpperLimit();
	}

	protected void setNewUpperLimit(ChassisRange value, ChassisRange nextValue) {
		RestrictionRangeLimit lower = nextValue.getLowerLimit(); 
		RestrictionRangeLimit newUpper = ((ChassisRangeLimit)lower).decrementRange();
		value.setUpperLimit(((ChassisRangeLimit)newUpper));
	}

	protected void setNewLowerLimit(ChassisRange value, ChassisRange nextValue) {
		RestrictionRangeLimit upper = value.getUpperLimit(); 
		RestrictionRangeLimit newLower = ((ChassisRangeLimit)upper).incrementRange();
		nextValue.setLowerLimit(((ChassisRangeLimit)newLower));
	}
	
	protected void fixMatchingUpperLimit() {
		// Ranges sharing an upper string are grouped; in each group of two or more, every range
		// but the last gets decrementRange() of the next range's lower as its upper.
		Map<String, ArrayList<ChassisRange>> map = new HashMap<String, ArrayList<ChassisRange>>();
		
		for (int i = 0; i < chassisRangeList.size(); i++) {
			ChassisRange range = chassisRangeList.get(i);
			String values = ((ChassisRangeLimit)range.getUpperLimit()).getChassisRange();
			ArrayList<ChassisRange> list = map.get(values);
			if (list == null) {
				list = new ArrayList<ChassisRange>(); 
				map.put(values, list);
			}
			list.add(range);
		}
		
		Collection<ArrayList<ChassisRange>> c = map.values();
		Iterator<ArrayList<ChassisRange>> it = c.iterator();
		while (it.hasNext()) {
			ArrayList<ChassisRange> value = it.next();
			if (value.size() > 1) {
				Collections.sort(value, new UpperChassisRangeLimit.LowerLimitComparator());
				for (int i = 0; i < value.size()-1; i++) {
					RestrictionRangeLimit limit = value.get(i+1).getLowerLimit();
					RestrictionRangeLimit newLimit = ((ChassisRangeLimit)limit).decrementRange();
					value.get(i).setUpperLimit((ChassisRangeLimit) newLimit);
				}
			}
		}
	}
	
	/**
	 * Limits are sorted and deduplicated, then paired in order: unique limits A<B<C<D<E give
	 * ranges (A,B) and (C,D), and a final unpaired E is dropped. An empty input gives an empty
	 * list.
	 */
	protected ArrayList<Comparable> transformListToSequence(ArrayList<RestrictionRangeLimit> list) {
		ArrayList<Comparable> returnList = new ArrayList<Comparable>();
		if (list.isEmpty()) {
			return returnList;
		}

		returnList.addAll(list); 
		Collections.sort(returnList);

		TreeSet<Comparable> set = new TreeSet<Comparable>();

		for (int i = 0; i < returnList.size(); i++) {
			set.add(returnList.get(i));
		}

		returnList.clear();
		returnList.addAll(set);

		ArrayList<Comparable> ranges = new ArrayList<Comparable>();
		// Stepping by two with the size()-1 bound keeps i+1 in range for odd counts.
		for (int i = 0; i < returnList.size()-1; i+=2) {
			RestrictionRangeLimit lower = (RestrictionRangeLimit) returnList.get(i); 
			RestrictionRangeLimit upper = (RestrictionRangeLimit) returnList.get(i+1);
			ranges.add(new ChassisRange(lower, upper));
		} 
		
		return ranges;
	}

	public ArrayList<String[]> getReducedListStrs() {
		// Sorts by ChassisRange.compareTo, that is, by lower limit only.
		Collections.sort(reducedList);
		ArrayList<String[]> list = new ArrayList<String[]>();
		for (int i = 0; i < reducedList.size(); i++) {
			list.add(((ChassisRange)reducedList.get(i)).getRangeStrs());
		}
		return list;
	}

}
