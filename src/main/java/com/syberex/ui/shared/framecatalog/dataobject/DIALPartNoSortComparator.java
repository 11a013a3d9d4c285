/*
 * Comparator that reports every pair as equal, so a stable sort such as Collections.sort keeps the
 * existing order.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class DIALPartNoSortComparator implements Comparator 
{
	@Override
	public int compare(Object o1, Object o2)
	{
        return 0;
	}
}
