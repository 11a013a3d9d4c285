/*
 * Marks a shared product as aftermarket by its type alone. It adds no fields or behaviour, and its
 * constructor hands every argument unchanged to SharedProduct, so the type is its only difference.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class AfterMarketProduct extends SharedProduct {

    public AfterMarketProduct(DIALPartKey key, CatalogApplicationsData catalogApplications,
        SharedWizardPart wizardPart, DIALPart dialPart, final String partNumber, final String description, final boolean available,
        final String garageNumber, CatalogSource promoInfo, int snippetNumber) {
        super(key, catalogApplications, wizardPart, dialPart, partNumber, description, available, garageNumber, promoInfo,
            snippetNumber);
    }
}
