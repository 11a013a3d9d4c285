/*
 * Wraps one DCAPart for a selection wizard, together with its IGProduct entries, a display name, a
 * catalog ID and selection, info and enable flags. Selecting pushes the pricing choice, and an
 * info flag computed from enabled products, into the DCAPart, then repeats the same call up the
 * parent chain. Most product queries look only at enabled products, while getAllIGProductList and
 * getIGProduct see every product. Equality and hashing use the catalog ID and the plain part name,
 * whereas ordering and isPartStringEquals use the display string, which may carry a
 * category-source prefix.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.DCAPart;
import com.syberex.dca.DisplayCodes;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A wizard entry for a DCAPart which holds any amount of IGProduct objects.
 */
public class WizardPart implements Comparable {
    public static final String ORIGINAL_EQUIPMENT_NOTES = "Original Equipment Notes: ";
    public static final String FITMENT_NOTES = "Fitment Notes: ";

    public static final String RESTRICTIONS_STR = "Restrictions:";

    private String partString;
    protected DCAPart part;

    /**
     * Products keep insertion order. getAllIGProductList hands out this same list, so changes made
     * through it affect this part.
     */
    protected ArrayList<IGProduct> igProductList = new ArrayList<IGProduct>();
    private boolean selected;
    private boolean hasInfo;
    private boolean canBeAutoSelected = true;
    /**
     * Read by setHasInfo(), where a disabled wizard part never turns hasInfo on.
     */
    private boolean enabled = true;

    /**
     * Receives every selection change made here. The chain of parents must not loop back, or
     * setSelected recurses without end.
     */
    private WizardPart parent;
    /**
     * The OE catalog ID is only a default; the constructor always replaces it, even with null.
     */
    private String catalogID = CatalogSource.OE.getCatalogID();

    public WizardPart( DCAPart part, String catalogID ) {
        this.part = part;
        this.catalogID = catalogID;

        // partString starts as the part's wizard name. setWizardPartName can change it later, and
        // that also changes equality and the hash.
        this.partString = part.getWizardPartName();

    }

    public void setWizardPartName( String newStr ) {
        this.partString = newStr;
    }

    public DCAPart getPart() {
        return this.part;
    }

    public String getCatalogID() {
        return this.catalogID;
    }

    /**
     * Hook that the info-update methods call after setting the part's info flag.
     */
    public void setPartInfo() {
    }

    public void setSelected( boolean selected ) {
        this.selected = selected;
        // This runs before the parent is notified, and each ancestor re-runs setDCAPartInfo with
        // the same value.
        setDCAPartInfo(this.selected);
        if( parent != null ) {
            parent.setSelected(this.selected);
        }
    }

    private void setDCAPartInfo( boolean selected ) {
        // Cleared before recomputing, so a part whose enabled products lost their info ends up
        // false.
        hasInfo = false;
        // Pricing is written only when the value differs.
        if( part.isSelectedForPricing() != selected ) {
            part.setSelectedForPricing(selected);
        }
        updateHasInfoStatus();

        // setPartInfo runs in either branch, after the DCAPart flag is set.
        if( hasInfo ) {
            part.setHasInfo(true);
            setPartInfo();
        } else {
            part.setHasInfo(false);
            setPartInfo();
        }
    }

    /**
     * 
     * Sets hasInfo field to true if any of its enabled products has info.
     */
    private void updateHasInfoStatus() {
        // This can only raise hasInfo; setDCAPartInfo clears it beforehand.
        ArrayList<IGProduct> enabledProds = getEnabledProducts();

        for( int i = 0; i < enabledProds.size(); i++ ) {
            IGProduct prod = enabledProds.get(i);

            if( prod.hasInfo() ) {
                hasInfo = true;
                break;
            }
        }
    }

    public void setHasInfo() {
        // hasInfo is not cleared here, so a true value from an earlier call stays true. It is
        // raised only while this wizard part is enabled and some enabled product has info.
        ArrayList<IGProduct> enabledProds = getEnabledProducts();
        for( int i = 0; i < enabledProds.size(); i++ ) {
            IGProduct prod = enabledProds.get(i);
            if( prod.hasInfo() && enabled ) {
                hasInfo = true;
                break;
            }
        }

        if( hasInfo ) {
            part.setHasInfo(true);
            setPartInfo();
        } else {
            part.setHasInfo(false);
            setPartInfo();
        }
    }

    public void setHasInfo( boolean hasInfo ) {
        // Takes the given value instead of checking products, and copies it to the DCAPart.
        this.hasInfo = hasInfo;
        part.setHasInfo(hasInfo);

        if( hasInfo ) {
            setPartInfo();
        } else {
            setPartInfo();
        }
    }

    public boolean hasInfo() {
        return hasInfo;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public final void setEnabled( boolean newValue ) {
        this.enabled = newValue;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isCanBeAutoSelected() {
        return this.canBeAutoSelected;
    }

    public final void setCanBeAutoSelected( boolean canBeAutoSelected ) {
        this.canBeAutoSelected = canBeAutoSelected;
    }

    public final String getPartString() {
        String result = this.partString;

        // With display codes on, the result is the part's category source ID, a space and the
        // plain name, e.g. "12 Brake Pads"; otherwise it is just the plain name.
        if( DisplayCodes.isEnabled() ) {

            if( this.part.parent != null ) {
                result = this.part.getCategorySourceID() + " " + this.partString;
            }
            result = this.part.getCategorySourceID() + " " + this.partString;
        }

        return result;
    }

    /*
    Returns the part-name without display codes.
     */
    public String getKey() {
        return this.partString;
    }

    public final String toString() {
        return getPartString();
    }

    public final void addProduct( IGProduct prod ) {
        igProductList.add(prod);
    }

    public final ArrayList<IGProduct> getAllIGProductList() {
        return this.igProductList;
    }

    public int getAllProductCount() {
        return this.igProductList.size();
    }

    public int getEnabledProductCount() {
        return this.getEnabledProducts().size();
    }

    /**
     * 
     * @return an ArrayList<IGProduct> which are enabled
     */
    public final ArrayList<IGProduct> getEnabledProducts() {
        // Returns a new list on each call, in insertion order, with disabled products left out.
        ArrayList<IGProduct> products = new ArrayList<IGProduct>();
        for( int i = 0; i < igProductList.size(); i++ ) {
            IGProduct prod = igProductList.get(i);

            if( prod.isEnabled() ) {
                products.add(prod);
            }
        }
        return products;
    }

    /*
    Notes-refer to enabled products which have been flagged with the hasNotes() boolean.
     */
    public final List<IGProduct> getProductsWithNotes() {
        // Narrows the enabled products further to those whose hasNotes() is true.
        ArrayList<IGProduct> prodList = this.getEnabledProducts();
        List<IGProduct> result = new ArrayList<IGProduct>();

        for( int j = 0; j < prodList.size(); j++ ) {
            IGProduct prod = prodList.get(j);
            if( prod.hasNotes() ) {
                result.add(prod);
            }
        }
        return result;
    }

    /**
     * 
     * @return an ArrayList<IGProduct> of enabled products associated with a specific catalog
     */
    public final ArrayList<IGProduct> getIGProductListByCatalog( String catalog ) {
        ArrayList<IGProduct> prodList = new ArrayList<IGProduct>();
        for( int i = 0; i < igProductList.size(); i++ ) {
            IGProduct prod = igProductList.get(i);

            String prodCatalog = prod.getCatalogID();
            // Matching calls equals on the caller's string, so a null catalog argument throws,
            // while products with a null catalog ID simply don't match.
            if( prod.isEnabled() && catalog.equals(prodCatalog) ) {
                prodList.add(prod);
            }
        }
        return prodList;
    }

    /**
     * 
     * @return IGProduct object associated with a specified appID
     */
    public IGProduct getIGProduct( String appID ) {
        // Searches all products, disabled ones included, and returns the first with the given
        // appID; getProductByAppID sees only enabled products.
        for( int i = 0; i < igProductList.size(); i++ ) {
            IGProduct product = igProductList.get(i);

            if( product.getAppID().equals(appID) ) {
                return product;
            }
        }
        return null;
    }

    public int compareTo( Object wp ) {
        // Ordering uses the display string, so with display codes on, parts sort by category
        // source ID first. A non-WizardPart argument throws ClassCastException.
        WizardPart o = (WizardPart) wp;
        return getPartString().compareTo(o.getPartString());
    }

    /**
     * 
     * @param parent The parent we will report changes to selection to
     */
    public void setParent( WizardPart parent ) {
        this.parent = parent;
    }

    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash and equality use catalogID and the plain partString, not the DCAPart or the
        // products. So wrappers of different parts with the same name and catalog are equal.
        result = prime * result + ((this.catalogID == null) ? 0 : this.catalogID.hashCode());
        result = prime * result + ((this.partString == null) ? 0 : this.partString.hashCode());
        return result;
    }

    public boolean equals( Object obj ) {
        if( this == obj )
            return true;
        if( obj == null )
            return false;
        if( getClass() != obj.getClass() )
            return false;
        WizardPart other = (WizardPart) obj;
        if( this.catalogID == null ) {
            if( other.catalogID != null )
                return false;
        } else if( !this.catalogID.equals(other.catalogID) )
            return false;
        if( this.partString == null ) {
            if( other.partString != null )
                return false;
        } else if( !this.partString.equals(other.partString) )
            return false;

        return true;
    }

    public boolean hasIGProductNotes() {
        ArrayList<IGProduct> enabledProds = this.getEnabledProducts();
        boolean result = false;
        // True if any enabled product has notes; false when there are none.
        for( int j = 0; j < enabledProds.size(); j++ ) {
            IGProduct prod = enabledProds.get(j);
            if( prod.hasNotes() ) {
                result = true;
            }
        }

        return result;
    }

    /*
     Gathers the set of catalog sources of all products contained within
     */
    public Set<CatalogSource> getCatalogSources() {
        // The LinkedHashSet keeps first-seen order. Disabled products count too, and each catalog
        // ID goes through CatalogSource.newCatalogSource.
        Set<CatalogSource> result = new LinkedHashSet<CatalogSource>();
        List<IGProduct> products = this.getAllIGProductList();

        for( int j = 0; j < products.size(); j++ ) {
            IGProduct iProd = products.get(j);
            CatalogSource catalogSource = CatalogSource.newCatalogSource(iProd.getCatalogID());
            result.add(catalogSource);
        }

        return result;
    }

    /*
    Finding a part-name that matches the intended destination
     */
    public boolean isPartStringEquals( WizardPart part ) {
        // Compares display strings, so unlike equals the result follows the DisplayCodes setting.
        String targetPartStr = part.getPartString();
        return this.getPartString().equals(targetPartStr);
    }

    public String debugParam() {
        StringBuffer result = new StringBuffer();

        result.append("\n");
        ArrayList<IGProduct> enabledProds = this.getEnabledProducts();
        // Emits each enabled product's debugParam on its own line, after a leading newline.
        for( int i = 0; i < enabledProds.size(); i++ ) {
            IGProduct prod = enabledProds.get(i);

            result.append(prod.debugParam()).append("\n");
        }

        return result.toString();
    }

    public boolean hasProduct( IGProduct igProd ) {
        // Both hasProduct overloads match by appID against enabled products only.
        IGProduct result = this.getProductByAppID(igProd.getAppID());
        return result != null;
    }

    public boolean hasProduct( String targetAppID ) {
        IGProduct result = this.getProductByAppID(targetAppID);
        return result != null;
    }

    /**
     * 
     * @param targetAppID the appid to find
     * @return the enabled product with the specified appID, or null
     */
    private IGProduct getProductByAppID( String targetAppID ) {
        ArrayList<IGProduct> enabledProds = this.getEnabledProducts();

        for( int i = 0; i < enabledProds.size(); i++ ) {
            IGProduct iGProd = enabledProds.get(i);

            if( iGProd.getAppID().equals(targetAppID) ) {
                return iGProd;
            }
        }

        return null;
    }

}
