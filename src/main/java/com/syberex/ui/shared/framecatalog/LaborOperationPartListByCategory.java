/*
 * Part list by category for a labor operation; its constructor swaps in a
 * LaborOperationDIALPartBuilder that shares the operation.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.labor.AbstractLaborOperation;

public class LaborOperationPartListByCategory extends PartListByCategory
{
	private AbstractLaborOperation laborOperation;

	public LaborOperationPartListByCategory(DIALPartKey key, String userSelectionMessage, HeadingDIALPart headingPart, AbstractLaborOperation laborOper)
	{
		super(key, userSelectionMessage, headingPart);
		
		this.laborOperation = laborOper;
		// Replaces the builder set up by the superclass.
		dialPartBuilder = new LaborOperationDIALPartBuilder(this.laborOperation);
	}

}
