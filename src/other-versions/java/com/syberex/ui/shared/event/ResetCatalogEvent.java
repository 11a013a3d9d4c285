/*
 * Point-to-point event with the fixed name resetCatalog. It carries the wizard data and a flag
 * telling whether all parts are removed.
 */
package com.syberex.ui.shared.event;

import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class ResetCatalogEvent
	extends AbstractPointToPointEvent
{
	private final static String RESET_CATALOG = "resetCatalog";
	private CatalogApplicationsData wizardData; 
	private boolean removeAllParts;
	
	public ResetCatalogEvent( CatalogApplicationsData wizardData, boolean removeParts )
	{
		super( RESET_CATALOG );

		this.wizardData 	= wizardData; 
		this.removeAllParts	= removeParts;
	}

	public  boolean isRemoveAllParts()
	{
		return removeAllParts;
	}
	
	/**
	 * Returns the same constant that was passed to the superclass, so the name is resetCatalog for
	 * every instance.
	 */
	@Override
	public String getEventName()
	{
		return RESET_CATALOG;
	}
	
	public CatalogApplicationsData getWizardData()
	{
		return wizardData;
	}
}
