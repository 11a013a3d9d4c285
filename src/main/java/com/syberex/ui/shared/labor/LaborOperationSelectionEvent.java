/*
 * Carries one labor-operation selection change through the event framework. It holds the posting
 * component, whether the operation became selected or unselected, the affected operation and a
 * frame catalog. Listeners read these values back through the getters.
 */
package com.syberex.ui.shared.labor;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class LaborOperationSelectionEvent extends AbstractEvent
{
    protected LaborOperationSelectionType selectionType;
    protected FrameCatalog frameCatalog;
    private AbstractLaborOperation laborOperation;

    public LaborOperationSelectionEvent(Object source, FrameCatalog frameCatalog,
    		LaborOperationSelectionType selectionType,AbstractLaborOperation laborOperation)
    {
        super(source);
        this.selectionType = selectionType;
        this.frameCatalog = frameCatalog;
        this.laborOperation = laborOperation;
    }

    public LaborOperationSelectionType getSelectionType()
    {
        return selectionType;
    }

    public boolean isSelected()
    {
        // The constant is on the left, so a null selection type gives false instead of throwing.
        return LaborOperationSelectionType.SELECTED.equals(selectionType);
    }

    public FrameCatalog getFrameCatalog()
    {
        return frameCatalog;
    }

    /**
     * Delegates to the frame catalog, so it needs an event built with a non-null catalog.
     */
    public CatalogApplicationsData getIGWizardData()
    {
        return frameCatalog.getIGWizardData();
    }

	public AbstractLaborOperation getLaborOperation() {
		return laborOperation;
	}
    
}
