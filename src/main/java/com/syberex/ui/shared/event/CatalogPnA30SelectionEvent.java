/*
 * An event that carries one ApplicationPnAResult from its source to listeners, stored as given and
 * returned unchanged by its getter.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.request.pna360.ApplicationPnAResult;

public class CatalogPnA30SelectionEvent extends AbstractEvent
{
	private ApplicationPnAResult appPnAResult;

	public CatalogPnA30SelectionEvent(Object source, ApplicationPnAResult appPnAResult)
	{
		super(source);
		this.appPnAResult = appPnAResult;
	}

	public ApplicationPnAResult getAppPnAResult()
	{
		return appPnAResult;
	}

}
