/*
 * Point-to-point event carrying what is needed to open the wizard: the frame catalog, the vehicle,
 * the wizard data and whether the space key triggered it. The constructor chosen decides between
 * two forms. One form holds a list of parts; the other holds a main part and a selected part. The
 * fields of the form not chosen stay null, so a receiver must check which getters return values.
 */
package com.syberex.ui.shared.event;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

import java.util.List;

public class ShowWizardEvent
	extends AbstractPointToPointEvent
{
	private FrameCatalog frameCatalog;
	private List<DIALPart> partLists;
	private DefaultVehicle igVehicle;
	private CatalogApplicationsData igWizardData;
	private boolean spacePressed;
	private DIALPart selectedPart;
	private DIALPart mainPart;
	
	public ShowWizardEvent( String eventName, FrameCatalog frameCatalog, List<DIALPart> partLists, DefaultVehicle igVehicle, CatalogApplicationsData igWizardData, boolean spacePressed )
	{
		super( eventName );
		this.frameCatalog = frameCatalog;
		this.partLists = partLists;
		this.igVehicle = igVehicle;
		this.igWizardData = igWizardData;
		this.spacePressed = spacePressed;
	}
	
	/**
	 * mainPart comes before selectedPart in this parameter list, and partLists is left null.
	 */
	public ShowWizardEvent( String eventName, FrameCatalog frameCatalog, DIALPart mainPart, DIALPart selectedPart, DefaultVehicle igVehicle, CatalogApplicationsData igWizardData, boolean spacePressed )
	{
		super( eventName );
		this.frameCatalog = frameCatalog;
		this.igVehicle = igVehicle;
		this.igWizardData = igWizardData;
		this.spacePressed = spacePressed;
		
		this.selectedPart = selectedPart;
		this.mainPart = mainPart;
	}
	
	public FrameCatalog getFrameCatalog()
	{
		return frameCatalog;
	}
	
	public List<DIALPart> getPartLists()
	{
		return partLists;
	}
	
	public DefaultVehicle getIGVehicle()
	{
		return igVehicle;
	}
	
	/**
	 * Reads through igVehicle, so a null vehicle throws NullPointerException here.
	 */
	public String getVehicleId()
	{
		return igVehicle.getVehicleId();
	}
	
	public CatalogApplicationsData getIGWizardData()
	{
		return igWizardData;
	}
	
	public boolean isSpacePressed()
	{
		return spacePressed;
	}
	
	/**
	 * The text covers the list form only; the main and selected parts are not printed.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "ShowWizardEvent [frameCatalog=" );
		sb.append( frameCatalog );
		sb.append( ", partLists=" );
		sb.append (partLists );
		sb.append( ", igVehicle=" );
		sb.append( igVehicle );
		sb.append( ", igWizardData=" );
		sb.append( igWizardData );
		sb.append( ", fromMouseClickBool=" );
		sb.append( spacePressed );
		sb.append( "]" );
		return sb.toString();
	}

	public DIALPart getSelectedPart()
	{
		return selectedPart;
	}

	public DIALPart getMainPart()
	{
		return mainPart;
	}
}
