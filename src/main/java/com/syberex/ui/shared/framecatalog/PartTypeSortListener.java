/*
 * Callback for objects that react when a new SortCode is chosen.
 */
package com.syberex.ui.shared.framecatalog;

public interface PartTypeSortListener
{
	void updatePartTypeSort(SortCode sortCode);
}
