/*
 * Point-to-point event, named by the caller, that passes catalog wizard data and one
 * SharedWizardPart to its receiver. Unlike the framework events in this package it has no source
 * object, only the event name given to the superclass.
 */
package com.syberex.ui.shared.event;

import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class ShowDiagramWizardEvent 
extends AbstractPointToPointEvent
{
	private CatalogApplicationsData igWizardData;
	private SharedWizardPart wizardPart;
	
	public ShowDiagramWizardEvent( String eventName, CatalogApplicationsData igWizardData, SharedWizardPart wizardPart )
	{
		super( eventName );
		this.igWizardData = igWizardData;
		this.wizardPart = wizardPart;
	}
	
	public CatalogApplicationsData getIgWizardData()
	{
		return igWizardData;
	}
	
	public SharedWizardPart getWizardPart()
	{
		return wizardPart;
	}
}
