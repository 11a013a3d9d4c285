/*
 * Wraps a catalog product that stands for a diagram asset, keeping the asset's name, brand and
 * source beside the SharedProduct data. Its garage number is fixed at "0", and it shows the asset
 * name wherever a display product ID is asked for.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class DiagramProduct extends SharedProduct {

    private String assetName;

    private String assetBrand;
    private String assetSource;

    /**
     * The garage number of a diagram product is always "0".
     */
    public DiagramProduct(DIALPartKey key, CatalogApplicationsData catalogApplications,
        SharedWizardPart wizardPart, DIALPart dialPart, final String partNumber, final String description, final boolean available,
        CatalogSource catalogSource, String assetName, String assetBrand, String assetSource, int snippetNumber) {
        super(key, catalogApplications, wizardPart, dialPart, partNumber, description, available, "0", catalogSource,
            snippetNumber);
        this.assetName = assetName;
        this.assetBrand = assetBrand;
        this.assetSource = assetSource;
    }

    public String getAssetName () {
        return assetName;
    }

    /**
     * Shows the asset name in place of the product ID; this is null if no asset name was given.
     */
    @Override
    public String getDisplayProductID() {
        return assetName;
    }

    public String getAssetBrand() {
        return assetBrand;
    }

   public String getAssetSource() {
        return assetSource;
    }

}
