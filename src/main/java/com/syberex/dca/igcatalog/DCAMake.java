/*
 * Equipment make record. Equality and hashCode use only MakeID, while compareTo sorts by MakeDesc,
 * so two equal makes with different descriptions still compare as nonzero. toString shows the code
 * prefix only when DisplayCodes is enabled.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.DisplayCodes;

import java.io.Serializable;

/**
 * <code>DCAMake</code> is the equipment make class
 */
public class DCAMake implements Serializable, Comparable
{
    private String MakeID = "";
    private String MakeDesc = "";
    private String wpMakeID = "";
    private String makeSrc;

    public DCAMake(String id, String desc, String wpMakeID, String makeSrc)
    {
        MakeID = id;
        MakeDesc = desc;
        this.wpMakeID = wpMakeID;
        this.makeSrc = makeSrc;
    }

    public String getMakeSrc() {
        return makeSrc;
    }

    public String getMakeID()
    {
        return MakeID;
    }
    public String getMakeDesc()
    {
        return MakeDesc;
    }

    public String getWPMakeID() {
        return wpMakeID;
    }

    public String toString()
    {
        if (DisplayCodes.isEnabled())
        {
            // trim removes the leading space when wpMakeID is empty, so "" with "Acme" gives
            // "Acme" and not " Acme".
            return (wpMakeID + " " + MakeDesc ).trim();
        }
        else
            return MakeDesc;
    }


    public boolean equals(Object makeObj)
    {
        if (!(makeObj instanceof DCAMake)) return false;
        DCAMake make = (DCAMake) makeObj;
        // The description is ignored, so the same ID with different text counts as the same make.
        if (this.MakeID.equals(make.MakeID)) return true; //here excludes the comparison of MakeDesc
        return false;
    }

    public int hashCode()
    {
        // Built from MakeID alone to match equals, and null-safe.
        return (MakeID == null) ? 0 : MakeID.hashCode();
    }

    /**
     * compare make description
     */
    public int compareTo(Object obj)
    {
        // The cast throws ClassCastException when given anything other than a DCAMake.
        DCAMake d2 = (DCAMake)obj;
        return (this.MakeDesc.compareTo(d2.MakeDesc));
    }
}
