/*
 * A SelectDIALPartEvent subtype that adds no state or behavior and passes all four arguments to
 * the superclass; its only difference is its type.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;

public class LaborOperationGPPartSelectionEvent extends SelectDIALPartEvent
{	

	public LaborOperationGPPartSelectionEvent(Object source, FrameCatalog frameCatalog, SelectionType selectionType, DIALPart selectedPart)
	{
		super(source, frameCatalog, selectionType, selectedPart);
	}
}
