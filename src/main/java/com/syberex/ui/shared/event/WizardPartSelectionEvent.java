/*
 * Selection event for one SharedWizardPart. It adds the wizard part to the catalog and selection
 * type held by SharedSelectionEvent, so isSelected tells whether the part was selected or
 * unselected.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;

public class WizardPartSelectionEvent
	extends SharedSelectionEvent
{
	private SharedWizardPart wizardPart;
	
	public WizardPartSelectionEvent( Object source, FrameCatalog frameCatalog, SelectionType selectionType, SharedWizardPart wizardPart )
	{
		super( source, frameCatalog, selectionType );
	
		this.wizardPart = wizardPart;
	}

	public SharedWizardPart getWizardPart()
	{
		return wizardPart;
	}
}
