/*
 * A SharedProduct whose position description is always empty, whatever its part or key holds.
 * Every other value comes from the shared constructor, which receives all of its arguments.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class NoShowZeroPosLabelSharedProduct extends SharedProduct {
    public NoShowZeroPosLabelSharedProduct(DIALPartKey key, CatalogApplicationsData catalogApplications,
        SharedWizardPart wizardPart, DIALPart dialPart, final String partNumber, final String description, final boolean available,
        final String garageNumber, CatalogSource promoInfo, int snippetNumber) {
        super(key, catalogApplications, wizardPart, dialPart, partNumber, description, available, garageNumber, promoInfo,
            snippetNumber);
    }

    /**
     * The position description is suppressed for this product.
     *
     * @return an empty string
     */
    @Override
    public String getPositionDesc() {
        // Blanks the label for every instance, subclasses included, unless a subclass overrides
        // this again.
        return "";
    }
}
