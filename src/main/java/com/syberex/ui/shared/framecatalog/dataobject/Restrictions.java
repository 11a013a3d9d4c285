/*
 * Holds product restrictions keyed by restriction name ID, one entry per ID. The methods that list
 * restrictions or descriptions order them by passing the IDs through
 * CatalogConstants.sortBySequenceList. isContainAll compares collections by ID only.
 * getVehicleRestrictions copies every entry except the two catalytic-converter IDs into a new
 * collection.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.CatalogConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Restrictions
{

    /**
     * Keyed by getRestrictionNameID(); adding a restriction whose ID is already present replaces
     * the earlier value but keeps that key's original insertion position.
     */
    private Map<String, ProductRestriction> restrictions = new LinkedHashMap<String, ProductRestriction>();

	public void addRestriction(ProductRestriction restriction)
	{
		restrictions.put(restriction.getRestrictionNameID(), restriction);
    }
    
    /**
     * Returns restrictions in sorted-ID order; the null check skips any key the sort returns that
     * has no entry in the map.
     */
    public Set<ProductRestriction> getRestictions(){
    	Set<ProductRestriction> result = new LinkedHashSet<ProductRestriction>();
    	List<String> list = getSortedRestrictionKeys();
    	
    	for( String key : list )
    	{
    		ProductRestriction restriction = restrictions.get(key);
    		if( restriction == null ) continue;
    		
    		result.add( restriction );
    	}
    	
    	return result;
    }
    
	/**
	 * @return true if there are no restrictions in this collection
     */
	public boolean isEmpty()
	{
        return restrictions.isEmpty();
    }

	/**
	 * @param restriction
	 * @return true if this collection contains the specified restriction.
     */
	private boolean hasRestriction(ProductRestriction restriction)
	{
		// Only the name ID is compared, so a restriction with the same ID but a different
		// description counts as present.
		return restrictions.containsKey(restriction.getRestrictionNameID());
	}
	
	/**
	 * Subset test by ID: true when every restriction in the other collection has a matching ID
	 * here, so an empty other collection gives true.
	 */
	public boolean isContainAll( Restrictions restrictions_other )
	{
        for (ProductRestriction restriction : restrictions_other.getRestictions())
        {
            if (!this.hasRestriction(restriction))
            {
                return false;
            }
            
        }
        
        return true;
    }
    
	/**
	 * Get all the restriction descriptions, in sorted key order
	 */
	public List<String> getRestrictionDescriptionList()
	{	
		List<String> restrictionsDecriptionList = new ArrayList<String>();
		
    	List<String> list = getSortedRestrictionKeys();
    	
    	for( String key : list )
    	{
    		ProductRestriction restriction = restrictions.get(key);
    		if( restriction == null ) continue;
    		
    		restrictionsDecriptionList.add( restriction.getDescription() );
    	}
		
		return restrictionsDecriptionList;
	}

	/**
	 * The ordering of both getRestictions and getRestrictionDescriptionList comes from the list
	 * this returns.
	 */
	private List<String> getSortedRestrictionKeys()
	{
		List<String> restrictionIds = new ArrayList<String>();
		for( ProductRestriction restriction : restrictions.values() )
		{
			restrictionIds.add(restriction.getRestrictionNameID());
		}
		
		restrictionIds = CatalogConstants.sortBySequenceList( restrictionIds );
		
		return restrictionIds;
	}

	public void removeRestriction(String restrictionNameID)
	{
		restrictions.remove(restrictionNameID);
	}

	/**
	 * Result is a HashSet, so the sorted order is lost; use getRestictions when order matters.
	 */
	public Set<String> getRestrictionIDs()
	{
		Set<String> ids = new HashSet<String>();
		if( isEmpty() ) return ids;
		
		for( ProductRestriction restriction : restrictions.values() )
		{
			ids.add(restriction.getRestrictionNameID());
		}
		return ids;
	}
	
	public String debugParam()
	{
		return "Restrictions [restrictions=" + restrictions + "]";
	}

	@Override
	public String toString()
	{
		return debugParam();
	}

	public ProductRestriction getRestriction(String restrictionNameID)
	{
		return restrictions.get(restrictionNameID);
	}
	
    public static enum CatalyticConverterAttr
	{
    	Fitment,
    	Emissions
    }

	/**
	 * The new collection shares the same ProductRestriction objects. The ID check is exact and
	 * case-sensitive, so IDs {X, Fitment, Emissions} give a result holding only X.
	 */
	public Restrictions getVehicleRestrictions()
	{
		Restrictions vehicleRestrictions = new Restrictions();
		
		for( ProductRestriction restriction : this.getRestictions() )
		{
			//catalytic converter related restrictions are left out
			if( !( restriction.getRestrictionNameID().equals(
					CatalyticConverterAttr.Emissions.name() )
				|| restriction.getRestrictionNameID().equals(
						CatalyticConverterAttr.Fitment.name() ) ) )
			{
				vehicleRestrictions.addRestriction(restriction);
			}
		}
		
		return vehicleRestrictions;
	}
    
}
