/*
 * Equipment model record that holds an id, a description and type data. Its shown name comes from
 * toString, which getModelDesc and compareTo also use. That name adds the type description only
 * when isDuplicate and displayType are both set. Changing either flag therefore changes both the
 * label and the sort position.
 */
package com.syberex.dca.igcatalog;

import java.io.Serializable;

/**
 * <code>DCAModel</code> is the class for equipment model.
 */
public class DCAModel implements Serializable, Comparable
{
    private String id; //modelId
    private String desc; //modelDesc
    private String typeId;
    private String typeDesc;
    private boolean isDuplicate = false;
    private boolean displayType = false;
    
	public DCAModel(String id, String desc, String typeId, String typeDesc, boolean isDuplicate) {
        this.id = id;
        this.desc = desc;
        this.typeId = typeId;
        this.typeDesc = typeDesc;
        this.isDuplicate = isDuplicate;
}

    public final String getModelId()
    {
        return this.id;
    }

    public final String getModelDesc()
    {
        // Uses toString rather than desc, so the value can include the type description.
        return toString();
    }

    /**
     * @return the type desc
     */
    public String getTypeDesc()
    {
        return this.typeDesc;
    }


    public String getTypeId()
    {
        return typeId;
    }

    public final String toString()
    {
        // For desc "Loader" and typeDesc "Wheel", this gives "Loader Wheel" only when both flags
        // are true.
        if (isDuplicate && displayType)
        {
            return desc + " " + typeDesc;
        }
        else return desc;
    }

    public final boolean displayType()
    {
        return this.displayType;
    }
    
    public final void setDisplayType(boolean newBool){
        displayType = newBool;
    }
    
    public final boolean isDuplicate()
    {
        return this.isDuplicate;
    }
    public final void setDuplicate(boolean newBool)
    {
        this.isDuplicate = newBool;
    }
    public int compareTo(Object obj)
    {
        DCAModel d2 = (DCAModel)obj;
        // Sorts case-insensitively on the shown name, so the result depends on the duplicate and
        // display flags.
        return (this.toString().compareToIgnoreCase(d2.toString()));
    }

    public int hashCode()
    {
        final int PRIME = 31;
        int result = 1;
        // Combines desc and id with the usual 31 multiplier and treats null as 0; typeDesc and the
        // flags are left out.
        result = PRIME * result + ((desc == null) ? 0 : desc.hashCode());
        result = PRIME * result + ((id == null) ? 0 : id.hashCode());        
        return result;
    }
}
