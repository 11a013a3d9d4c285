package com.syberex.dca.igcatalog;

import com.syberex.dca.DCAPart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class WizardPartList {

    /**
     * The list holds at most one entry per display part-string, because addWizardParts replaces
     * any existing match.
     */
    private List<WizardPart> wizardParts = new ArrayList<WizardPart>();

    public WizardPartList() {
    }

    public List<WizardPart> getWizardParts() {
        // This read-only view is live; later adds and removes show through it.
        return Collections.unmodifiableList(wizardParts);
    }

    /**
     * Clears all WizardParts from the list
     */
    public void clear() {
        this.wizardParts.clear();
    }

    /**
     * Obtain the index of a WizardPart in the wizardPart list
     * by comparing part-strings.
     *
     * @param wp - The WizardPart to get the index for
     * @return int - the index, or -1 if the list does not contain it
     */
    public int getIndexOfWizard( WizardPart wp ) {
        // Matches by display part-string, not equals, and returns the first match.
        for( int i = 0; i < this.wizardParts.size(); i++ ) {
            WizardPart o = this.wizardParts.get(i);
            if( o.isPartStringEquals(wp) ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the WizardPart, or replaces the entry with the same part-string.
     *
     * @param wp - The WizardPart to add
     */
    public final void addWizardParts( WizardPart wp ) {
        // A match is replaced in place, so list order is kept. The index check cannot fail after
        // containsWizardPart returns true.
        if( !containsWizardPart(wp) ) {
            this.wizardParts.add(wp);
        } else {
            int index = getIndexOfWizard(wp);
            if( index != -1 ) {
                this.wizardParts.set(index, wp);
            }
        }
    }

    public void removeWizardParts( WizardPart wp ) {
        // Removal uses equals, which compares catalogID and the raw name, unlike the part-string
        // match used when adding.
        this.wizardParts.remove(wp);
    }

    /**
     * Returns whether or not there are any wizardParts in the wizardList
     */
    public boolean hasWizardPart() {
        return (this.wizardParts.size() > 0);
    }

    public boolean containsWizardPart( WizardPart wp ) {
        if( getIndexOfWizard(wp) != -1 )
            return true;
        return false;
    }

    /**
     * Includes disabled products from every wizard part.
     */
    public List<IGProduct> getAllProducts() {
        List<IGProduct> result = new ArrayList<IGProduct>();

        List<WizardPart> wizList = this.getWizardParts();

        for( int k = 0; k < wizList.size(); k++ ) {
            WizardPart parts = wizList.get(k);
            result.addAll(parts.getAllIGProductList());
        }

        return result;
    }

    public String debugParam() {
        StringBuilder debugOut = new StringBuilder();

        for( int i = 0; i < wizardParts.size(); i++ ) {
            WizardPart item = wizardParts.get(i);
            debugOut.append(item.getPartString()).append("\n");
            debugOut.append("\n").append(item.debugParam());
        }
        debugOut.append("\n");

        return debugOut.toString();
    }

    /**
     * 
     * @return a WizardPart object whose part-name matches, ignoring case
     */
    public WizardPart getWizardPartByName( String partName ) {
        WizardPart result = null;
        List<WizardPart> wizList = this.getWizardParts();
        for( int k = 0; k < wizList.size(); k++ ) {
            WizardPart wp = wizList.get(k);
            // Compares the raw name without display codes, ignoring case; the first match wins.
            if( wp.getKey().equalsIgnoreCase(partName) ) {
                result = wp;
                break;
            }
        }

        return result;
    }

    public WizardPart getWizardPart( DCAPart p ) {
        WizardPart result = null;
        List<WizardPart> wizList = this.getWizardParts();
        for( int k = 0; k < wizList.size(); k++ ) {
            WizardPart wp = wizList.get(k);
            // Matched with DCAPart.equals; the first match wins.
            if( wp.getPart().equals(p) ) {
                result = wp;
                break;
            }
        }

        return result;
    }

    /**
     * The sorted catalog-sources of all wizard parts
     */
    public CatalogSource[] getCatalogSources() {
        Set<CatalogSource> result = new LinkedHashSet<CatalogSource>();
        List<WizardPart> wizList = this.getWizardParts();
        for( int k = 0; k < wizList.size(); k++ ) {
            WizardPart wp = wizList.get(k);
            result.addAll(wp.getCatalogSources());
        }

        // Duplicates are merged first, then sorted by natural order, so CatalogSource must be
        // Comparable. An empty list gives an empty array.
        CatalogSource[] catalogSources = result.toArray(new CatalogSource[0]);
        Arrays.sort(catalogSources);

        return catalogSources;
    }
}
