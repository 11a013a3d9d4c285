/*
 * Part list for one category's search results, built with two headings: the search heading, and a
 * "Non-Vehicle Specific" heading for general-purpose parts. Sorting delegates to a
 * SearchPartsListManager using an A to Z or rank comparator, then refreshes the category tooltips
 * on every part and position child. getHeadingAndParts sets the display order: the heading, then
 * each vehicle part followed by its expanded children, then the second heading only when GP parts
 * exist, then the GP parts with their position children.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartComparators;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.CatAppTypePositionComparator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SearchPartListByCategory extends PartListByCategory
{
    private String searchText; //text searched for
    private HeadingDIALPart gpHeadingPart;
    
    public SearchPartListByCategory(String categoryDesc, String searchText) {
        
    	super();
    	
    	key = categoryDesc;
    	this.searchText = searchText;
    	
		// The heading key uses the category description for all three of its fields.
		DIALPartKey headingKey = new DIALPartKey(categoryDesc, categoryDesc, categoryDesc);
		headingPart = new SearchHeadingDIALPart(headingKey, searchText);
		description = headingPart.getDisplayDesc();
		
		String gpCategoryDesc = "Non-Vehicle Specific " + categoryDesc;
		
		// The GP heading's first key field carries the prefixed description, while the other two
		// stay the plain category description.
		DIALPartKey gpHeadingKey = new DIALPartKey(gpCategoryDesc, categoryDesc, categoryDesc);
		gpHeadingPart = new GPSearchHeadingDIALPart( gpHeadingKey, searchText);
		
	}

    protected void createPartsListManager()
    {
    	// Must stay a SearchPartsListManager, because several methods below cast partsListManager
    	// to that type.
    	partsListManager = new SearchPartsListManager(oeamPartsList, dialPartBuilder.getParentCategoryIDToChildMap());
    }


	public void sort(SortCode sortCode)
    {
        // Every code other than rank falls back to the default A to Z comparator.
        DIALPartComparators.DIALPartComparator comparator = new DIALPartComparators.DIALPartComparator();

        if(SortCode.isRankSort(sortCode))
        	comparator = new DIALPartComparators.DIALPartRankComparator();
        
        sort(comparator);
    }
	
	protected void sort(Comparator comparator)
	{
		partsListManager.sort(comparator);
        setSearchTooTips();
	}
	
    @SuppressWarnings("unchecked")
	public List<DIALPart> getPartsOnly()
    {
    	return getPartsOnly(((SearchPartsListManager)partsListManager).getSortedOEAMPartsList());
    }

    /**
     * Each part is followed by its expanded children, which are first re-sorted in place, so the
     * parts themselves are changed.
     */
    public List<DIALPart> getPartsOnly(List<DIALPart> partsList)
    {
        List<DIALPart> partsOnlyList = new ArrayList<>();
        
        DIALPart dialPart;
		for(int i = 0; i < partsList.size(); i++)
		{
			dialPart = partsList.get(i);
			 
			partsOnlyList.add(dialPart);
			
			dialPart.sortChildren(new CatAppTypePositionComparator());
			partsOnlyList.addAll(dialPart.getExpandedChildrenParts());
		}
		return partsOnlyList;
    }
    
    public String getSearchText() {
    	return searchText;
    }

	public boolean isSearchHeading(){
		return true;
	}
	
	private void setSearchTooTips()
	{
        for(DIALPart part : oeamPartsList)
        {
			part.setCategoryToolTip();
			
			for(DIALPart childPart : part.getChildrenPostionParts())
				childPart.setCategoryToolTip();
		}
	}
	
	@Override
	public List<DIALPart> getHeadingAndParts()
	{
		List<DIALPart> headingAndPartsList = new ArrayList<>();
		headingAndPartsList.add(headingPart);
		
		SearchPartsListManager partsListManager = (SearchPartsListManager)this.partsListManager;
		
		DIALPart dialPart;
		for(int i = 0; i < partsListManager.getSortedVehicleParts().size(); i++)
		{
			dialPart = partsListManager.getSortedVehicleParts().get(i);
			 
			headingAndPartsList.add(dialPart);
			
			dialPart.sortChildren(new CatAppTypePositionComparator());
			headingAndPartsList.addAll(dialPart.getExpandedChildrenParts());
		}
		
		//add GP heading if there are GP parts
		List<DIALPart> gpPartsList = partsListManager.getSortedGPParts();
		// Adds the GP heading only when GP parts exist, so a search with no GP results shows no
		// empty second heading.
		if(!gpPartsList.isEmpty())
			headingAndPartsList.add(gpHeadingPart);
		
		for(int i = 0; i < gpPartsList.size(); i++)
		{
			dialPart = gpPartsList.get(i);
			 
			headingAndPartsList.add(dialPart);
			
			dialPart.sortChildren(new CatAppTypePositionComparator());
			// GP parts contribute all their position children, while vehicle parts above
			// contribute only their expanded children.
			headingAndPartsList.addAll(dialPart.getChildrenPostionParts());
		}		
		 
		
		return headingAndPartsList;
	}

	@SuppressWarnings("unchecked")
	public List<DIALPart> getNotSelectedDIALParts()
	{
		List<DIALPart> notSelectedList = new ArrayList<>();
		notSelectedList.addAll(super.getNotSelectedDIALParts());
		// The GP heading is added to the parent's not-selected list, so it is treated like the
		// other unselected entries.
		notSelectedList.add(gpHeadingPart);
		return notSelectedList;
	}

	public DIALPart getGPHeadingPart(){
		return gpHeadingPart;
	}	

	@SuppressWarnings("unchecked")
	public List<DIALPart> getVehicleParts()
	{
		return getPartsOnly(((SearchPartsListManager)partsListManager).getSortedVehicleParts());
	}	

	@SuppressWarnings("unchecked")
	public List<DIALPart> getGPParts()
	{
		return getPartsOnly(((SearchPartsListManager)partsListManager).getSortedGPParts());
	}	

	
	public void reselectPartsWithNewVehicleAttribs() 
	{
		// Asks the UnselectDIALPartMessage singleton which part types under the search heading to
		// reselect, then reselects them in this list.
		String[] partTypes = UnselectDIALPartMessage.getInstance().getPartTypesToReselect(frameCatalog, headingPart);
		reselectPartTypesInList(partTypes);
	}
}
