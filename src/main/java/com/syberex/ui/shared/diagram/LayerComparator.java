/*
 * Orders layers by Layer's own compareTo, for APIs that need a Comparator.
 */
package com.syberex.ui.shared.diagram;

import java.util.Comparator;

public class LayerComparator implements Comparator<Layer> 
{

	@Override
	public int compare(Layer o1, Layer o2) 
	{
		return o1.compareTo(o2);
	}

}
