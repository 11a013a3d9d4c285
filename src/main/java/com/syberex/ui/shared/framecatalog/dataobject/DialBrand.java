/*
 * A brand with a code and a description, built either from a code and name or from cached brand
 * data that adds a level 1 link and a logo. Two brands are equal when their codes match, while
 * sorting and toString go by the description.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.DefaultBrand;

import java.io.Serializable;

public class DialBrand extends DefaultBrand implements Serializable, Comparable {
    public DialBrand() {
    }

    /**
     * Unlike the five-argument constructor, this one runs initLogoTips on the brand code.
     */
    public DialBrand(String brandCode, String brandName) {
        super(brandCode, brandName);
        this.initLogoTips(brandID);
    }

    public DialBrand(String brandCode, String brandDesc, String level1Link, boolean hasLogo, String logo) {
        brandID = brandCode;
        this.brandDesc = brandDesc;
        linkLevel1 = level1Link;
        this.hasLogo = hasLogo;
        logoImage = logo;
    }

    @Override
    public String toString() {
        return this.brandDesc;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DialBrand)) {
            return false;
        }
        DialBrand rhs = (DialBrand) obj;
        if (this.brandID.equals(rhs.brandID)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((brandID == null) ? 0 : brandID.hashCode());
        return result;
    }

    /**
     * Orders by description, so "Alpha" sorts before "Beta" whatever their codes; obj must be a
     * DialBrand.
     */
    public int compareTo(Object obj) { // compares visible part of brand
        DialBrand rhs = (DialBrand) obj;
        return this.toString().compareTo(rhs.toString());
    }
}
