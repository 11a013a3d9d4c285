/*
 * Orders LayerCallOutMap objects by their own compareTo; any other argument type throws
 * ClassCastException.
 */
package com.syberex.ui.shared.diagram;

import java.util.Comparator;

public class CallOutMapComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		LayerCallOutMap m1 = (LayerCallOutMap)o1;
		LayerCallOutMap m2 = (LayerCallOutMap)o2;
		return m1.compareTo(m2);
	}
}
