/*
 * Orders category tree nodes alphabetically by lower-cased description, so "Axle" sorts before
 * "brakes"; as a raw Comparator it fails the cast on anything that is not a CategoryTreeNode.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;

import java.util.Comparator;

public class ProductSearchIntelliHintsComparator implements Comparator
{

	public ProductSearchIntelliHintsComparator()
	{
	}

	public int compare(Object o1, Object o2)
	{
		CategoryTreeNode c1 = (CategoryTreeNode)o1;
		CategoryTreeNode c2 = (CategoryTreeNode)o2;
		return c1.getCategoryDesc().toLowerCase().compareTo(c2.getCategoryDesc().toLowerCase());
	}
}
