/*
 * A SharedProduct subclass that always reports itself unpriceable and shows a descriptive label
 * for the product IDs NSS and NA. Its constructor passes every argument to SharedProduct
 * unchanged.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class UnpriceableSharedProduct extends SharedProduct {
    //Product IDs for products not sold separately, and not applicable.
    enum ProductIDDesc {
        NSS("NSS", "Not Sold Separately"),
        NA("NA", "Not Applicable");
        
        private String id;
        private String desc;
        
        ProductIDDesc(String id, String desc) {
            this.id = id;
            this.desc = desc;
        }
        
        public String getId() {
            return id;
        }
        
        public String getDesc() {
            return desc;
        }
        
        /**
         * Joins the ID and description; for example, NSS gives "NSS (Not Sold Separately)".
         */
        public String getDisplayStr() {
            return id + " (" + desc + ")";
        }
    }
    
    public UnpriceableSharedProduct(DIALPartKey dpk, CatalogApplicationsData cad, SharedWizardPart wp,
        DIALPart dp, String productEntityID, String mfgPartNo,
        boolean priceable, String productID,CatalogSource catalogSource, int position) {
        super(dpk, cad, wp, dp, productEntityID, mfgPartNo, priceable, productID,
            catalogSource, position);
    }
    
    /**
     * Returns false whatever priceable flag was passed to the constructor, so the priceable lists
     * and checks in SharedWizardPart leave this product out.
     */
    public boolean isPriceable() {
        //because this product is unpriceable, we need override the default behavior
        return false;
    }
    
    public String getDisplayProductID() {
        try {
            // valueOf throws for a null or unrecognised productID; the catch then falls through to
            // return the raw productID.
            ProductIDDesc pidesc = ProductIDDesc.valueOf(productID);
            if (pidesc != null)
                return pidesc.getDisplayStr();
        } catch (Throwable t) {}
        
        return productID;
    }
}
