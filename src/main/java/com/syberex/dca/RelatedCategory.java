/*
 * Records a child category and the categories it is related to, and answers whether a given ACES
 * category ID is among those related categories.
 */
package com.syberex.dca;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RelatedCategory implements Serializable {
	
	private Category childCat;
	
	private List<Category> relatedToCategories = new ArrayList<Category>();
	
	public RelatedCategory(Category childCat) {
		this.childCat = childCat;
	}
	
	public void addRelatedToCategory(Category category) {
		this.relatedToCategories.add(category);
	}
	
	/**
	 * Compares as strings by prefixing "", so an ID of 42 matches "42" but not " 42". A null
	 * argument never matches.
	 */
	public boolean isRelated(String checkAcesCategoryID) {
		for (int i = 0; i < relatedToCategories.size(); i++) {
			Category cat = relatedToCategories.get(i);
			if((""+cat.getAcesCategoryID()).equals(checkAcesCategoryID)){
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RelatedCategory [childCat=");
		builder.append(childCat);
		builder.append(", relatedToCategories=");
		for (int i = 0; i < relatedToCategories.size(); i++) {
			builder.append(relatedToCategories.get(i).debugParam());
			// Puts a comma between entries but not after the last one.
			if(i != relatedToCategories.size()-1){
				builder.append(",");
			}
		}
		builder.append("]");
		return builder.toString();
	}
}
