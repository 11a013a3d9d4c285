/*
 * Holds DIALPart objects in insertion order and finds or removes one by comparator match rather
 * than by object identity. getIndexOf does a linear scan that the removal relies on, and toString
 * joins each part's own text after a fixed prefix.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartComparators;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class DIALPartList
{

	private List<DIALPart> partList = new ArrayList<DIALPart>();

	public DIALPartList()
	{

	}

	public void addDIALPart(DIALPart part)
	{
		partList.add(part);
	}

	public void removeDIALPart(DIALPart part)
	{
		// The first stored part that the category comparator rates equal is removed, which may be
		// a different object from the argument; if nothing matches, the list is left unchanged.
		int index = getIndexOf(part, new DIALPartComparators.DIALPartCategpryComparator());
		if (index != -1)
		{
			partList.remove(index);
		}
	}

	public int getIndexOf(DIALPart part, Comparator<DIALPart> comparator)
	{
		for (int i = 0; i < partList.size(); i++)
		{
			DIALPart listPart = partList.get(i);
			// Returns the first matching index, so with three parts where only the second compares
			// as 0 the result is 1; an empty list or no match gives -1.
			if (comparator.compare(part, listPart) == 0)
			{
				return i;
			}
		}
		return -1;
	}

	public String debugParam()
	{
		StringBuffer buffy = new StringBuffer();
		for (int i = 0; i < partList.size(); i++)
		{
			DIALPart part = partList.get(i);
			buffy.append(part.toString());
		}
		return buffy.toString();
	}

	public String toString()
	{
		return "DIALPartList " + debugParam();
	}

}
