/*
 * Framework event that carries one CatalogApplicationsData, set at construction and returned
 * unchanged by getIGWizardData.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class RefreshRestrictionsAndNotes
	extends AbstractEvent
{
	private CatalogApplicationsData igWizardData;
	
	public RefreshRestrictionsAndNotes( Object source, CatalogApplicationsData igWizardData )
	{
		super( source );
		this.igWizardData = igWizardData;
	}
	
	public CatalogApplicationsData getIGWizardData()
	{
		return igWizardData;
	}
}
