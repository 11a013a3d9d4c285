/*
 * Point-to-point event, named by the caller, that carries the frame catalog, the wizard data, one
 * SharedWizardPart, a DIALPart and whether the space key triggered it. Each value is fixed at
 * construction and returned unchanged by its getter, and none is checked for null.
 */
package com.syberex.ui.shared.event;

import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class ShowWizardWithDataEvent
	extends AbstractPointToPointEvent
{
	private FrameCatalog frameCatalog;
	private CatalogApplicationsData igWizardData;
	private SharedWizardPart wizardPart;
	private boolean spacePressed;
	private DIALPart part;
	
	/**
	 * The part argument comes before spacePressed, the reverse of the field order.
	 */
	public ShowWizardWithDataEvent( String eventName, FrameCatalog frameCatalog, CatalogApplicationsData igWizardData, SharedWizardPart wizardPart, DIALPart part, boolean spacePressed )
	{
		super( eventName );
		this.frameCatalog = frameCatalog;
		this.igWizardData = igWizardData;
		this.wizardPart = wizardPart;
		this.part = part;
		this.spacePressed = spacePressed;
	}

	public FrameCatalog getFrameCatalog()
	{
		return frameCatalog;
	}

	public CatalogApplicationsData getIgWizardData()
	{
		return igWizardData;
	}
	
	public SharedWizardPart getWizardPart()
	{
		return wizardPart;
	}
	
	public DIALPart getDIALPart()
	{
		return part;
	}

	public boolean isSpacePressed()
	{
		return spacePressed;
	}
	
	
}
