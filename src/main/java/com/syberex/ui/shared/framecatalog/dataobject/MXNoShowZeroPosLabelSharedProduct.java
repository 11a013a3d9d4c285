/*
 * A product without a position label that adds nothing of its own. Its constructor passes every
 * argument on unchanged, and the empty position description comes from
 * NoShowZeroPosLabelSharedProduct.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

/**
 * MX product that does not show a position label.
 */
public class MXNoShowZeroPosLabelSharedProduct extends NoShowZeroPosLabelSharedProduct {
    public MXNoShowZeroPosLabelSharedProduct(DIALPartKey key, CatalogApplicationsData catalogApplications,
        SharedWizardPart wizardPart, DIALPart dialPart, final String partNumber, final String description,
        final boolean available, final String garageNumber, CatalogSource promoInfo, int snippetNumber) {
        super(key, catalogApplications, wizardPart, dialPart, partNumber, description, available, garageNumber, promoInfo,
            snippetNumber);
    }
}
