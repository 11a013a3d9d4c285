/*
 * A point-to-point event sent under one fixed name. One constructor carries wizard data and a
 * remove-all-parts flag, leaving the type as Default. The other sets only the type, leaving
 * wizardData null and removeAllParts false.
 */
package com.syberex.ui.shared.event;

import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class ResetCatalogEvent extends AbstractPointToPointEvent
{
	private static final String RESET_CATALOG = "resetCatalog";
	
	private CatalogApplicationsData wizardData;
	private boolean removeAllParts;
	public static enum ResetEventType {WindowResetButtonClick,CategoryResetButtonClick,Default};
	/**
	 * This value stays when the wizard-data constructor is used.
	 */
	private ResetEventType resetEventType = ResetEventType.Default;
	
	
	
	public ResetCatalogEvent(CatalogApplicationsData wizardData, boolean removeAllParts)
	{
		super(RESET_CATALOG);
		this.wizardData = wizardData;
		this.removeAllParts = removeAllParts;
	}
	
	public ResetCatalogEvent(ResetEventType resetType)
	{
		super(RESET_CATALOG);
		this.resetEventType = resetType;
	}
	
	public boolean isRemoveAllParts()
	{
		return removeAllParts;
	}
	
	
	@Override
	public String getEventName()
	{
		return RESET_CATALOG;
	}	
	
	


	public CatalogApplicationsData getWizardData()
	{
		return wizardData;
	}

	public ResetEventType getResetEventType()
	{
		return resetEventType;
	}

	
	
}
