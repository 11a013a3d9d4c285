/*
 * Base for catalog selection events. It holds the frame catalog and the selection type that the
 * product, part and wizard-part subclasses share, and it answers whether that type is Selected.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class SharedSelectionEvent
	extends AbstractEvent
{
	protected SelectionType selectionType;
	protected FrameCatalog frameCatalog;
	
	public SharedSelectionEvent( Object source, FrameCatalog frameCatalog, SelectionType selectionType )
	{
		super( source );
		this.selectionType = selectionType;
		this.frameCatalog = frameCatalog;		
	}
	
	public SelectionType getSelectionType()
	{
		return selectionType;
	}

	public boolean isSelected()
	{
		// The constant is the receiver, so a null selection type gives false instead of an
		// exception.
		return SelectionType.Selected.equals( selectionType );
	}
	
	public FrameCatalog getFrameCatalog()
	{
		return frameCatalog;
	}
	
	public CatalogApplicationsData getIGWizardData()
	{
		return frameCatalog.getIGWizardData();
	}
}
