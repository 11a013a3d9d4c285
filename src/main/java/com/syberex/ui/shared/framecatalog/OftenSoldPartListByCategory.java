/*
 * Collects categories that are often sold with the requested ones, from CTR0314 or CTR0301
 * records, into oeamPartsList. Records in a requested category, or with no IG category
 * description, are skipped. Repeats of a category, or of a category and position pair, add to the
 * existing part's score instead of adding a new row. initialize must run before sorting or
 * reading, because it installs the OftenSoldWithPartsListManager that later methods cast to. Every
 * sort ignores its sort code and sorts descending by score, and under an often heading it trims
 * the list first.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0301;
import com.syberex.dca.request.CTR0314;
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
import java.util.Map;
import java.util.Set;

public class OftenSoldPartListByCategory extends PartListByCategory
{
	
	/**
	 * Filters only records added after the category is registered, so addRequestedCategory has to
	 * be called before the add methods; duplicate IDs collapse in the set.
	 */
	private Set<String> requestedCategories = new HashSet<>();

	public OftenSoldPartListByCategory(DIALPartKey key, String userSelectionMessage, HeadingDIALPart headingPart)
	{
		super(key, userSelectionMessage, headingPart);
	}

	/*
	 ************************************************************************************************
	 * {@inheritDoc}
	 * @see com.syberex.ui.shared.framecatalog.PartListByCategory#initialize()
	 ************************************************************************************************
	 */
	@Override
	public void initialize()
	{
		//get the parent/child category map
		Map parentChildMap = dialPartBuilder.getParentCategoryIDToChildMap();
		// Replaces the inherited manager, and the casts in getHeadingAndParts and getPartsOnly
		// depend on this concrete type.
		partsListManager = new OftenSoldWithPartsListManager();
		partsListManager.updateSortedMap(oeamPartsList, parentChildMap);
		
		
	}
	

	/*
	 ************************************************************************************************
	 * {@inheritDoc}
	 ************************************************************************************************
	 */
	@Override
	public void addRequestedCategory(String categoryId)
	{
		requestedCategories.add(categoryId);
	}
	
	/*
	 ************************************************************************************************
	 * {@inheritDoc}
	 * @see com.syberex.ui.shared.framecatalog.PartListByCategory#sort(com.syberex.ui.shared.framecatalog.ObjectSorter.SortCode)
	 ************************************************************************************************
	 */
	@Override
	public void sort(SortCode sortCode)
	{
		// The sort code is ignored; the order always comes from the score comparator.
		Comparator scoreComparator = new OftenSoldWithPartScoreComparator();
		sort(scoreComparator);
	}
	
	/*
	 ************************************************************************************************
	 * Sort with the given comparator in descending order
	 ************************************************************************************************
	 */
	protected void sort(Comparator scoreComparator)
	{
		// Pins the order to descending so the highest scores come first.
		boolean desc = true;
		sort(scoreComparator, desc);
	}
	/*
	 ************************************************************************************************
	 * {@inheritDoc}
	 * @see com.syberex.ui.shared.framecatalog.PartListByCategory#sort(com.syberex.ui.shared.framecatalog.ObjectSorter.SortCode, boolean)
	 ************************************************************************************************
	 */
	@Override
	public void sort(SortCode sortCode, boolean desc)
	{
		// Both the sort code and the desc flag are dropped, so this call ends in the same
		// descending score sort.
		sort(sortCode);
	}

	@Override
	public void sort(Comparator scoreComparator, boolean desc)
	{
		//now that we have the all the data we can trim the reference data to the allowed size
		trimToAllowedSize();
		
		// The trim ran before this sort, so it kept the first entries in their current list order,
		// not the top scores.
		partsListManager.sort(scoreComparator, desc);
	}
	
	/********************************************************************************************************
	 * Resize the number of parts in the list
	 ********************************************************************************************************
	 */
	private void trimToAllowedSize()
	{
		// Only lists under an often heading are capped; other lists keep every part.
		if (!isOftenHeading())
			return;
		
		List<DIALPart> tempList = new ArrayList<>();
		// The cap never goes past the list's size, so with a limit of 10 and 4 parts it keeps 4,
		// and with 25 parts it keeps the first 10.
		int allowedSize = getMaxAllowedSize();
		for (int i = 0; i < allowedSize; i++)
		{
			DIALPart part = oeamPartsList.get(i);
			tempList.add(part);
		}
		
		// Clears and refills the same list object rather than assigning a new one, so anything
		// holding oeamPartsList sees the trimmed contents.
		oeamPartsList.clear();
		oeamPartsList.addAll(tempList);
	}
	

	private int getMaxAllowedSize()
	{
		//allowed a fixed number of often sold with parts
		return Math.min(SharedConstants.getOftenSoldWithSizeCount(), oeamPartsList.size());
	}
	
	/********************************************************************************************************
	 * Add a category to the often sold with list from CTR0314
	 ********************************************************************************************************
	 */
	@Override
	public void addOftenSoldWithCTR0314(CTR0314 ctr0314)
	{
		String categoryId = ctr0314.getCategoryID();
		//if the often sold part is the same category as the requested category we need to ignore it
		if (isRequestedCategory(categoryId))
			return;
		
		String categoryDesc = IGTables.getIGCategoryDesc(categoryId);
		
		if (StringUtil.isEmpty(categoryDesc))
			return;
		
		int numberOfApplications = ctr0314.getNumberOfApplications();
		double score = ctr0314.getScore();
		//expand by position if there is a position
		if (ctr0314.hasPosition())
		{
			// The cast assumes any part already stored under this category was created by these
			// add methods.
			OftenSoldWithDIALPart newPart = (OftenSoldWithDIALPart)getDIALPartByCategoryID(categoryId);
			if (newPart == null)
			{
				DIALPartKey partKey = new DIALPartKey(ctr0314.getKey(),
						getKey(), ctr0314.getCategoryPositionKey());
				// The header starts with the first record's key, score and record; later records
				// for the same category change only its children.
				newPart = new OftenSoldWithDIALPart(partKey, categoryDesc, 
						numberOfApplications, categoryId,  score, ctr0314); 
				addDIALPart(newPart);
			}
			
			String position = ctr0314.getPositionID() + "";
			if (!newPart.hasChildByCategoryPosition(categoryId, position))
			{
				//add a position to the part
				DIALPartKey posKey = new DIALPartKey(ctr0314.getKey(),
						getKey(), ctr0314.getCategoryPositionKey());
				PartPosition partPos = IGTables.newPartPosition(position);
				String posCategoryDesc = categoryDesc;
				
				OftenSoldWithDIALPart partPosItem = new OftenSoldWithDIALPart(posKey, posCategoryDesc, 
						numberOfApplications, categoryId, partPos, score, ctr0314); 
				// Turns the part into a grouping row without a position of its own; this is
				// reapplied harmlessly each time a new position arrives.
				newPart.setPositionHeader(true);
				newPart.setPartPosition(PartPosition.POSITION_NONE);
				newPart.addChildPart(partPosItem);
			}
			else
			{
				OftenSoldWithDIALPart existingPosPart = (OftenSoldWithDIALPart)newPart.getChildByCategoryPosition
						(categoryId, position);
				// A repeated category and position pair adds its score to the existing child
				// instead of creating a duplicate row.
				existingPosPart.addScores(score);
			}
			
		}
		else
		{
			// A record without a position merges at the category level: it is either a new row or
			// extra score on the existing one.
			OftenSoldWithDIALPart existingPart = (OftenSoldWithDIALPart)getDIALPartByCategoryID(categoryId);
			if (existingPart == null)
			{
				//add part to the list
				DIALPartKey partKey = new DIALPartKey(ctr0314.getKey(),
						getKey(), ctr0314.getCategoryPositionKey());
				OftenSoldWithDIALPart newPart = new OftenSoldWithDIALPart(partKey, categoryDesc, 
						numberOfApplications, categoryId, score, ctr0314); 
				addDIALPart(newPart);
			}
			else
			{
				existingPart.addScores(score);
			}
			
		}
	}
	
	/********************************************************************************************************
	 * Add a category to the often sold with list from CTR0301
	 ********************************************************************************************************
	 */
	@Override
	public void addOftenSoldWithCTR0301(CTR0301 ctr0301)
	{
		// Same flow as addOftenSoldWithCTR0314, but values are read by field name and the parts
		// are built without a reference to the record.
		String categoryId = ctr0301.getNonZeroPrefixValue("Category");
		//if the often sold part is the same category as the requested category we need to ignore it
		if (isRequestedCategory(categoryId))
			return;
		
		String categoryDesc = IGTables.getIGCategoryDesc(categoryId);
		
		if (StringUtil.isEmpty(categoryDesc))
			return;
		
		int numberOfApplications = ctr0301.getIntValue("NumberOfApplications");
		double score = ctr0301.getDoubleValue("Score", 0);
		//expand by position if there is a position
		if (ctr0301.hasPosition())
		{
			OftenSoldWithDIALPart newPart = (OftenSoldWithDIALPart)getDIALPartByCategoryID(categoryId);
			if (newPart == null)
			{
				DIALPartKey partKey = new DIALPartKey(ctr0301.getKey(),
						getKey(), ctr0301.getCategoryPositionKey());
				newPart = new OftenSoldWithDIALPart(partKey, categoryDesc, 
						numberOfApplications, categoryId,  score); 
				addDIALPart(newPart);
			}
			
			// The position text is read from the field here, rather than built from an int as in
			// the CTR0314 path.
			String position = ctr0301.getNonZeroPrefixValue("Position");
			if (!newPart.hasChildByCategoryPosition(categoryId, position))
			{
				//add a position to the part
				DIALPartKey posKey = new DIALPartKey(ctr0301.getKey(),
						getKey(), ctr0301.getCategoryPositionKey());
				PartPosition partPos = IGTables.newPartPosition(position);
				String posCategoryDesc =  categoryDesc;
				
				OftenSoldWithDIALPart partPosItem = new OftenSoldWithDIALPart(posKey, posCategoryDesc, 
						numberOfApplications, categoryId, partPos, score); 
				newPart.setPositionHeader(true);
				newPart.setPartPosition(PartPosition.POSITION_NONE);
				newPart.addChildPart(partPosItem);
			}
			else
			{
				OftenSoldWithDIALPart existingPosPart = (OftenSoldWithDIALPart)newPart.getChildByCategoryPosition
						(categoryId, position);
				existingPosPart.addScores(score);
			}
			
		}
		else
		{
			OftenSoldWithDIALPart existingPart = (OftenSoldWithDIALPart)getDIALPartByCategoryID(categoryId);
			if (existingPart == null)
			{
				//add part to the list
				DIALPartKey partKey = new DIALPartKey(ctr0301.getKey(),
						getKey(), ctr0301.getCategoryPositionKey());
		
				OftenSoldWithDIALPart newPart = new OftenSoldWithDIALPart(partKey, categoryDesc, 
						numberOfApplications, categoryId, score); 
				addDIALPart(newPart);
			}
			else
			{
				existingPart.addScores(score);
			}
		}
	}

	/********************************************************************************************************
	 * Reselect the part types in the list when the vehicle attributes have changed
	 ********************************************************************************************************
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void reselectPartsWithNewVehicleAttribs()
	{
		// Lets the unselect-message singleton choose which parts to reselect for this catalog and
		// heading, and applies them to this list.
		List<DIALPart> reselectParts = UnselectDIALPartMessage.getInstance().getPartTypesToReselect(frameCatalog, headingPart);
		reselectPartTypesInList(reselectParts);
		
		//now add information to the view
		AddPLCToPartTypesListCompleteEvent event = 
				new AddPLCToPartTypesListCompleteEvent(this, this, frameCatalog);
		// Posted only after reselection so listeners receive the list in its updated state.
		EventManager.getInstance().post(event);
	}
	
	/********************************************************************************************************
	 * Is the category requested
	 * @param categoryId
	 * @return true if the category was requested
	 ********************************************************************************************************
	 */
	private boolean isRequestedCategory(String categoryId)
	{
		return requestedCategories.contains(categoryId);
	}

	/*
	 ************************************************************************************************
	 * {@inheritDoc}
	 * @see com.syberex.ui.shared.framecatalog.PartListByCategory#getHeadingAndParts()
	 ************************************************************************************************
	 */
	@Override
	public List<DIALPart> getHeadingAndParts()
	{
		// Builds a flat display list: the heading, then each vehicle parent followed by its
		// children, then each GP parent followed by its children.
		List<DIALPart> parts = new ArrayList<>();
		//add the heading part first
		parts.add(headingPart);
		
		// These sorted lists are filled by the manager's sort, so they are empty until sort has
		// run.
		OftenSoldWithPartsListManager partsListManager = (OftenSoldWithPartsListManager)this.partsListManager;
		//add the vehicle parts
		for (DIALPart part : partsListManager.getSortedVehicleParts())
		{
			parts.add(part);
			// Children are put in score order before being appended, so each group appears sorted
			// under its parent.
			part.sortChildren(new OftenSoldWithPartScoreComparator());
			parts.addAll(part.getExpandedChildrenParts());
		}
		
		//add the gp parts
		for (DIALPart part : partsListManager.getSortedGPParts())
		{
			parts.add(part);
			part.sortChildren(new OftenSoldWithPartScoreComparator());
			// GP parents contribute their position children, while vehicle parents above
			// contribute their expanded children.
			parts.addAll(part.getChildrenPostionParts());
		}
		
		return parts;
	}
	
	/*
	 ************************************************************************************************
	 * {@inheritDoc}
	 * @see com.syberex.ui.shared.framecatalog.PartListByCategory#getPartsOnly()
	 ************************************************************************************************
	 */
	@Override
	public List<DIALPart> getPartsOnly()
	{
		OftenSoldWithPartsListManager partsListManager = (OftenSoldWithPartsListManager)this.partsListManager;
		
		// Uses the manager's combined sorted list, vehicle parts then GP parts, as filled by the
		// last sort.
		return getPartsOnly(partsListManager.getSortedOEAMPartsList());
	}
	
	/********************************************************************************************************
	 * Return the parts only, no headings
	 ********************************************************************************************************
	 */
	public List<DIALPart> getPartsOnly(List<DIALPart> parts)
	{
		// Each parent is followed by its expanded children in score order, and no heading row is
		// added.
		List<DIALPart> printParts = new ArrayList<>();
		for (DIALPart part : parts)
		{
			printParts.add(part);
			part.sortChildren(new OftenSoldWithPartScoreComparator());
			printParts.addAll(part.getExpandedChildrenParts());
		}
		
		return printParts;
	}
	
}
