package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

/**
 * Aftermarket product carrying a quantity per car and its unit code.
 */
public class AfterMarketMqlProduct extends AfterMarketProduct {
    // The quantity required per car
    private double mqlQtyPerCar;
    // This is the units for the qty per car value
    private String mqlQtyUnitCode;

    public AfterMarketMqlProduct(DIALPartKey key, CatalogApplicationsData catalogApplications,
        SharedWizardPart wizardPart, DIALPart dialPart, final String partNumber, final String description, final boolean available,
        final String garageNumber, CatalogSource promoInfo, double mqlQtyPerCar, String mqlQtyUnitCode, int snippetNumber) {
        super(key, catalogApplications, wizardPart, dialPart, partNumber, description, available, garageNumber, promoInfo,
            snippetNumber);
        this.mqlQtyPerCar = mqlQtyPerCar;
        this.mqlQtyUnitCode = mqlQtyUnitCode;
    }

    // The capacity is valid only when the quantity per car is greater than 0.
    public boolean hasValidCapacity() {
        // Zero, negative and NaN quantities all count as no capacity; for example 4.5 gives true
        // and 0.0 gives false.
        boolean hasCapacity = false;
        if (mqlQtyPerCar > 0) {
            hasCapacity = true;
        }
        return hasCapacity;
    }

    /**
     * The quantity is returned as stored, so callers should check hasValidCapacity before using it
     * as a per-car amount.
     */
    public double getMqlQtyPerCar() {
        return mqlQtyPerCar;
    }

    public String getMqlQtyUnitCode() {
        return mqlQtyUnitCode;
    }
}
