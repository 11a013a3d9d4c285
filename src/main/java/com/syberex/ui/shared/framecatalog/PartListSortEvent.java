/*
 * Carries a sort-order change as an event, holding the source object and the SortCode it requests,
 * which getNewSortOrder returns.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.fw.event.AbstractEvent;

public class PartListSortEvent extends AbstractEvent {

	private SortCode newSortOrder;
	
	public PartListSortEvent(Object source, SortCode newSortOrder) {
		super(source);
		this.newSortOrder = newSortOrder;
	}

	public SortCode getNewSortOrder() {
		return newSortOrder;
	}
	
}
