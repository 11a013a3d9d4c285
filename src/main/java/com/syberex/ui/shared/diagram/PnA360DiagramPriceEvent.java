/*
 * Carries the data for a pricing request, posted by the PnA360 diagram dialog when its price
 * button is pressed: the frame catalog, the data provider, the diagram and the selected parts.
 * Every field is set only in the constructor.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;

import java.util.List;

public class PnA360DiagramPriceEvent extends AbstractEvent
{
	private FrameCatalog frameCatalog;
	private List<DIALPart> selectedParts;
	private DiagramDataProvider dataProvider;
	private Diagram diagram;
	
	public PnA360DiagramPriceEvent(Object source, FrameCatalog frameCatalog, DiagramDataProvider provider, Diagram diagram, List<DIALPart> selectedParts)
	{
		super(source);
		this.frameCatalog = frameCatalog;
		this.dataProvider = provider;
		this.diagram = diagram;
		// The list is stored and returned as given; the dialog passes a new list built from its
		// selection.
		this.selectedParts = selectedParts;
	}

	public FrameCatalog getFrameCatalog()
	{
		return frameCatalog;
	}
	
	public List<DIALPart> getSelectedParts() 
	{
		return this.selectedParts;
	}

	public DiagramDataProvider getDataProvider()
	{
		return dataProvider;
	}

	public Diagram getDiagram()
	{
		return diagram;
	}
}
