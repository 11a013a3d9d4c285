/*
 * Keeps a product's restrictions keyed by restriction name ID, with at most one restriction per
 * name. Reads go through getSortedRestrictionKeys. That method collects the name IDs in insertion
 * order and lets CatalogConstants.sortBySequenceList order them, so getRestictions and
 * getRestrictionDescriptionList share one ordering.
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

public class Restrictions{

	private Map<String, ProductRestriction> restrictions;

	public Restrictions(){
		this.restrictions = new LinkedHashMap<String, ProductRestriction>();
	}
	
	/**
	 * Adding a second restriction with the same name ID replaces the first, and the LinkedHashMap
	 * keeps that key at its original insertion position.
	 */
	public void addRestriction(ProductRestriction restriction) {
		restrictions.put(restriction.getRestrictionNameID(), restriction);
	}

	public Set<ProductRestriction> getRestictions() {
		Set<ProductRestriction> pRestrictions = new LinkedHashSet<ProductRestriction>();
		List<String> keyNames = getSortedRestrictionKeys();
		for (String restrictionKey : keyNames) {
			ProductRestriction proRestriction = restrictions.get(restrictionKey);
			// Skips any key the sort returns that has no entry in the map.
			if(proRestriction == null) {
				continue;
			}
			pRestrictions.add(proRestriction);
		}	
		return pRestrictions;
	}
	
	public boolean isEmpty() {
		return restrictions.isEmpty();
	}
	
	private boolean hasRestriction(ProductRestriction pRestriction) {
		return restrictions.containsKey(pRestriction.getRestrictionNameID());
	}
	
	/**
	 * Compares name IDs only and ignores values. A restriction on the same name with another
	 * answer still counts as contained, and an empty argument returns true.
	 */
	public boolean isContainAll(Restrictions compareRestriction) {
		Set<ProductRestriction> compareRestSet = compareRestriction.getRestictions();
		for (ProductRestriction productRestriction : compareRestSet) {
			if(!hasRestriction(productRestriction)) {
				return false;
			}
		}
		return true;
	}
	
	public List<String> getRestrictionDescriptionList() {
		List<String> keyNames = getSortedRestrictionKeys();
		List<String> descList = new ArrayList<String>();
		for (String restrictionKey : keyNames) {
			ProductRestriction proRestriction = restrictions.get(restrictionKey);
			if(proRestriction == null) {
				continue;
			}
			descList.add(proRestriction.getDescription());
		}	
		return descList;
	}
	
	private List<String> getSortedRestrictionKeys() {
		List<String> keys = new ArrayList<String>();
        for(ProductRestriction pRestriction : restrictions.values()){
            keys.add(pRestriction.getRestrictionNameID());
        }
	    List<String> keyNames = CatalogConstants.sortBySequenceList(keys);
		return keyNames;
	}
	
	public void removeRestriction(String restrictionKey) {
		restrictions.remove(restrictionKey);
	}
	
    /**
     * Returns a new HashSet, so the IDs come back unordered and changes to the set leave the map
     * untouched.
     */
    public Set<String> getRestrictionIDs() {
		Set<String> restrictionIDSet = new HashSet<String>();
		if(isEmpty()) {
			return restrictionIDSet;
		}

        for(ProductRestriction pRestriction : restrictions.values()){
			restrictionIDSet.add(pRestriction.getRestrictionNameID());
		}
		return restrictionIDSet;
	}
	
	public String debugParam() {
		return "Restrictions [restrictions=" + restrictions + "]";
	}

	@Override
	public String toString() {
		return debugParam();
	}
}
