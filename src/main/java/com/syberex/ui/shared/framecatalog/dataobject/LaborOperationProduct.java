/*
 * Extends SharedProduct with text taken from the labor operation behind its DIAL part, and passes
 * every constructor argument straight to the superclass. The public display method picks the
 * operation by the part's class and, for catalog app-type parts, by builder type. A private helper
 * adds up the estimated hours of an operation and its selected optional operations into an hour
 * label.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.framecatalog.DIALPartBuilder;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.CatalogAppTypeDIALPart;
import com.syberex.ui.shared.labor.AbstractLaborOperation;
import com.syberex.ui.shared.labor.LaborDIALPart;
import com.syberex.ui.shared.labor.LaborOperation;
import com.syberex.ui.shared.labor.OptionalOperation;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.util.MathUtil;

/**
 * Product whose display text comes from a labor operation.
 */
@SuppressWarnings({ "serial" })
public class LaborOperationProduct extends SharedProduct
{
	private final static String ESTIMATED_TIME = "Estimated Time: ";
	
	public LaborOperationProduct(DIALPartKey dialPartKey, CatalogApplicationsData catalogAppData, SharedWizardPart wizardPart, DIALPart dialPart, String brandProductID,
            String partDesc, boolean bestSeller, String positionDesc, CatalogSource catalogSource, int sort)
    {
	    
        super(dialPartKey, catalogAppData, wizardPart, dialPart, brandProductID, partDesc, bestSeller, positionDesc, catalogSource, sort);
    }

	// Only a LaborDIALPart, or a CatalogAppTypeDIALPart built as a labor operation, produces text.
	// Any other part gives "". A null part throws on getClass.
	public String getFullLaborOperationsDisplay()
	{
		StringBuilder bld = new StringBuilder();
		DIALPart dialParent = getDIALPart();
		if (dialParent instanceof LaborDIALPart)
		{
			AbstractLaborOperation rootLaborOperation = ((LaborDIALPart)getDIALPart()).getLaborOperation();
			String opsDisplay = rootLaborOperation.getDisplayNameWithHeadingHour();
			bld.append(opsDisplay);
		}
		else if (CatalogAppTypeDIALPart.class.isAssignableFrom(dialParent.getClass()))
		{
		    CatalogAppTypeDIALPart catalogAppTypeDIALPart = (CatalogAppTypeDIALPart) dialParent;
		    if (DIALPartBuilder.BuilderType.LaborOperation.equals(catalogAppTypeDIALPart.getBuilderType()))
		    {
		        AbstractLaborOperation rootLaborOperation = catalogAppTypeDIALPart.getLaborOperation();
		        
		        String opsDisplay = rootLaborOperation.getDisplayNameWithHeadingHour();
                bld.append(opsDisplay);
		    }
		}
		
		return bld.toString();
	}

	// Appends " hr" to the hour value as formatted by MathUtil.
	private String getDisplayHourStr(Double hour)
	{
		return MathUtil.formatLaborHour(hour) + " hr";
	}
	
	/**
	 * selected hour beside each selection
	 */
	private String getHourDisplay(LaborOperation operation)
	{
		// Starts at zero, so an operation that is not selected and has no selected children is
		// labelled with a zero hour value.
		Double hour = 0.0;
		if (operation.isSelected())
		{
			hour += operation.getEstimateTimeHour();
		}
		// Children come from getSelectedOptionalOperations and are still checked with isSelected,
		// so a child is counted only when both hold. For example, a selected 1.5 hour operation
		// and a selected 0.5 hour child sum to 2.0 before formatting.
		for (OptionalOperation childLO : operation.getSelectedOptionalOperations())
		{
			if (childLO.isSelected())
			{
				hour += childLO.getEstimateTimeHour();
			}
		}
		return getDisplayHourStr(hour);
	}
}
