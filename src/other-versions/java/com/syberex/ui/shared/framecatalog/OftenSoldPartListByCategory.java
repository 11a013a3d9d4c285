package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0301;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.event.AddPLCToPartTypesListCompleteEvent;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.OftenSoldWithDIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.OftenSoldWithPartScoreComparator;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Specific parts list by category display for Parts Often Sold With.
 * 
 * 
 */
public class OftenSoldPartListByCategory extends PartListByCategory
{

	/**
	 * Filled by addRequestedCategory; addCTR0301 skips records of these categories.
	 */
	private Set<String> requestedCategories = new HashSet<String>();
	
	/**
	 * Constructor
	 *  
	 * @param key
	 * @param description
	 * @param type
	 */
    public OftenSoldPartListByCategory( String key, String description, HeadingDIALPart.HeadingType type) {
        super();
        this.key = key;
        this.description = description;
        // The key is used for all three parts of the heading's DIALPartKey.
        DIALPartKey dialPartKey = new DIALPartKey( key, key, key );
        headingPart = new HeadingDIALPart( dialPartKey, description, type);
    }

	/**
	 * This creates the PartManager specifically for OftenSold parts
	 *
	 * @see com.syberex.ui.shared.framecatalog.PartListByCategory#createPartsListManager()
	 */
	@Override
	protected void createPartsListManager() {
        partsListManager = new OftenSoldWithPartsListManager( oeamPartsList, dialPartBuilder.getParentCategoryIDToChildMap() );
	}

	/**
	 * Set the category as a requested category.
	 * Parts of a requested category are ignored when adding the CTR0301 records.
	 * 
	 * @param requestedCat
	 */
	@Override
	public void addRequestedCategory(String requestedCat) {
		requestedCategories.add( requestedCat );
	}
	
	 /**
     * Do not sort by code, we will use a specific sort manager for this
     * parts display
     * 
     * Sort the parts by score.
     *
     * @param code that is the sort code, not used
     */
    @Override
    public void sort( SortCode code ) {
    	// The sort code is ignored; this list always sorts by score.
    	sort( new OftenSoldWithPartScoreComparator() );
    }
    
    protected void sort( Comparator comparator ) {
    	sort( comparator, true );
    }

	@Override
	public void sort(SortCode code, boolean ascending) {
		// The ascending flag is ignored; the list goes through sort(code) and so sorts by score
		// ascending.
		sort(code);
		
	}
	
	@Override
	public void sort(Comparator comparator, boolean ascending) {
		// Trimming happens before sorting and is permanent. Parts beyond the limit are removed
		// from oeamPartsList, not just hidden.
		trimToAllowedSize();
		partsListManager.sort( comparator, ascending );
	}
	
	/**
	 * Trim the number of parts to the allotted size.  The parts list coming from DIAL/DCS 
	 * is already sorted by the score so we just need to trim to the allotted size, 
	 * when the display now allows less.
	 * <p>
	 * We'll just trim the recommended parts to the size that we want.
	 *
	 */
	private void trimToAllowedSize() {
		//if this is not the "Parts Often Sold With" heading, don't trim
		if (!isOftenHeading()) {
			return;
		}
		
		List<DIALPart> trimmedList = new ArrayList<DIALPart>();
		
		int maxAllowed = getMaxAllowedSize();
		// Keeps the first parts in incoming order. For example, with 12 parts and a limit of 8,
		// parts 0 to 7 stay. maxAllowed never exceeds the list size, so get(i) stays in range.
		for (int i = 0; i < maxAllowed; i++) {
			trimmedList.add( oeamPartsList.get( i ));
		}
		oeamPartsList.clear();
		oeamPartsList.addAll(trimmedList);
	}

	/**
	 * Get the max allowed number of advisor recommendations for the Parts often sold with
	 *
	 * @return count max allowed (or less if there are less than the max)
	 */
	private int getMaxAllowedSize() {
		//Get the max supported by the design
		int maxAllowed = SharedConstants.getOftenSoldWithSizeCount();
		
		//the list may hold fewer parts than the max, only return the min of both
		maxAllowed = Math.min(maxAllowed, oeamPartsList.size());
		return maxAllowed;
	}
	

	/**
	 * Add this category position part to the correct place in the lists
	 * inside the parent part.
	 * For the Parts often sold with, add the parts by score
	 * 
	 */
	@Override
	public void addCTR0301(CTR0301 ctr0301) {
		
		// Records of a requested category are dropped, and so are records whose category has no
		// description.
		String categoryID = ctr0301.getNonZeroPrefixValue("Category");
		
		//if this was the category requested, ignore for now
		if (isRequestedCategory( categoryID )) {
			return;
		}
		String categoryDesc = IGTables.getIGCategoryDesc( categoryID );
		
		// if there is no category description, then bail
		if( StringUtil.isEmpty( categoryDesc ) ) {
			return;
		}

		int numberOfApplications = ctr0301.getIntValue( "NumberOfApplications" );
		double score = ctr0301.getDoubleValue( "Score", 0 );
		OftenSoldWithDIALPart dialPart;
		
		// With a position, each category gets one header part plus one child per distinct
		// position. A repeated position adds its score to the existing child.
		if (ctr0301.hasPosition()) {
			// check if the main category exists
			dialPart = (OftenSoldWithDIALPart)getDIALPartByCategoryID(categoryID);
			if (dialPart == null) {
				DIALPartKey key = new DIALPartKey(ctr0301.getKey(), getKey(), ctr0301.getCategoryPositionKey());
				//the main category part is created without a position
				dialPart = new OftenSoldWithDIALPart(key, categoryDesc, numberOfApplications, categoryID, score);
				addDIALPart(dialPart);
			}

			// now add the position to the category
			// check if the pos part exists in this category
			String position = ctr0301.getNonZeroPrefixValue("Position");
			if (dialPart.hasChildByCategoryPosition(categoryID, position)) {
				//if this position exists, just add the score
				OftenSoldWithDIALPart childPart = (OftenSoldWithDIALPart)dialPart.getChildByCategoryPosition(categoryID, position);
				childPart.addScores(score);
			} else {
				DIALPartKey key = new DIALPartKey(ctr0301.getKey(), getKey(), ctr0301.getCategoryPositionKey());
				PartPosition partPosition = IGTables.newPartPosition(position);
				OftenSoldWithDIALPart positionPart = new OftenSoldWithDIALPart(key, categoryDesc, numberOfApplications, categoryID, partPosition, score);
				
				//make sure the original part is set as a position part
				dialPart.setPositionHeader(true);
				dialPart.setPartPosition(PartPosition.POSITION_NONE);
				dialPart.addChildPart(positionPart);
			}
			
		} else {
			//if the category already exists, only add the score
			OftenSoldWithDIALPart part = (OftenSoldWithDIALPart)getDIALPartByCategoryID(categoryID);
			if (part == null) {
				DIALPartKey key = new DIALPartKey(ctr0301.getKey(), getKey(), ctr0301.getCategoryPositionKey());
				part = new OftenSoldWithDIALPart(key, categoryDesc, numberOfApplications, categoryID, score);
				addDIALPart( part);
			} else {
				part.addScores(score);
			}
		}
		
	}
	
	@Override
	public void reselectPartsWithNewVehicleAttribs()
	{
		// If there are some unselected DIAL Parts then reselect the Parts for those Types
		reselectPartTypesInList(UnselectDIALPartMessage.getInstance().getPartTypesToReselect( frameCatalog, headingPart ));
		
		// notify the listener to update UI with latest changes
		AddPLCToPartTypesListCompleteEvent addPLCToPartTypesListCompleteEvent = new AddPLCToPartTypesListCompleteEvent( this, this, frameCatalog );
		EventManager.getInstance().post( addPLCToPartTypesListCompleteEvent );
	
	}
	
	/**
	 * Check if this category is the category that was originally requested.
	 * 
	 * @param categoryID
	 * @return TRUE if it was requested
	 */
	private boolean isRequestedCategory(String categoryID) {
		return requestedCategories.contains( categoryID );
	}
	
	/**
	 * Return the heading and parts for a special sorted list of parts
	 * for the OftenSoldWith parts list.
	 * 
	 */
	@Override
	public List<DIALPart> getHeadingAndParts() {
		// The heading comes first, then vehicle parts with their expanded children, then GP parts
		// with only their position children. Children are sorted by score.
		List<DIALPart> headingAndParts = new ArrayList<DIALPart>();
		
		headingAndParts.add( headingPart );
		
		OftenSoldWithPartsListManager oftenSoldPartsListManager = (OftenSoldWithPartsListManager)partsListManager;
		//cycle through the sorted vehicle parts
		//these are already sorted by score, just use the insert order
		for (DIALPart vehiclePart : oftenSoldPartsListManager.getSortedVehicleParts()) {
			headingAndParts.add(vehiclePart);
			vehiclePart.sortChildren(new OftenSoldWithPartScoreComparator());
			headingAndParts.addAll(vehiclePart.getExpandedChildrenParts());
		}
		
		//cycle through the sorted gp parts
		//these are already sorted by score, just use the insert order
		for (DIALPart gpPart : oftenSoldPartsListManager.getSortedGPParts()) {
			headingAndParts.add(gpPart);
			//add the child position parts underneath the part
			gpPart.sortChildren(new OftenSoldWithPartScoreComparator());
			headingAndParts.addAll(gpPart.getChildrenPostionParts());
		}

		return headingAndParts;
	}

	/**
	 * @see com.syberex.ui.shared.framecatalog.PartListByCategory#getPartsOnly()
	 */
	@Override
	public List<DIALPart> getPartsOnly() {
		
		List<DIALPart> oeamParts = ((OftenSoldWithPartsListManager)partsListManager).getSortedOEAMPartsList(); 
		return getPartsOnly(oeamParts);
	}

	
	/**
	 * Return the part and the child POS parts for a special sorted list of parts
	 * for the OftenSoldWith parts list.
	 * 
	 */
	public List<DIALPart> getPartsOnly(List<DIALPart> sortedOEAMParts) {
		// Each part is followed by its expanded children sorted by score. The given order of the
		// parts is kept.
		List<DIALPart> parts = new ArrayList<DIALPart>();

		for (DIALPart part : sortedOEAMParts) {
			parts.add(part);
			part.sortChildren(new OftenSoldWithPartScoreComparator());
			parts.addAll(part.getExpandedChildrenParts());
		}
		return parts;
	}	
}
