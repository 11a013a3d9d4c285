/*
 * Subtype of NoShowZeroPosLabelSharedProduct with no behaviour of its own; its one constructor
 * passes all ten arguments, in the same order, straight to the parent constructor.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class OENoShowZeroPosLabelSharedProduct extends NoShowZeroPosLabelSharedProduct{

	public OENoShowZeroPosLabelSharedProduct(DIALPartKey key,
			CatalogApplicationsData igWizardData, SharedWizardPart wizardPart,
			DIALPart dialPart, 
			String positionDesc, String optionID, boolean contOnFailure, String appStatus, CatalogSource source, int catalogPosID) {
		super(key, igWizardData, wizardPart, dialPart, positionDesc, optionID, contOnFailure, appStatus, source, catalogPosID);
	}


}
