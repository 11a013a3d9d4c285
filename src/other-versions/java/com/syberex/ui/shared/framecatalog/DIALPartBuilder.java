/*
 * Turns CTR0314 catalog records into DIALPart objects: position headers, position children and
 * plain parts. The concrete class is chosen from the key type, the part position and whether the
 * record resolves to a related parent. The constructor first maps each CategoryID in the input to
 * the RelatedCategory that IGTables gives for its ACES id, and that map is what later lets a
 * record without an explicit parent find one among the loaded categories. Every related part built
 * is also filed under its parent category ID, and callers read that map back after building.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.PartPosition;
import com.syberex.dca.RelatedCategory;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0314;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.PositionHeaderDIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.RelatedDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.AMCatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.AMDIALPartKey;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.AMPositionHeaderDIALPartKey;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.AMPositionHeaderPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.CatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.MXCatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.MXDIALPartKey;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.MXZeroPositionCatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.OECatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.OEDIALPartKey;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.OEPositionHeaderDIALPartKey;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.OEPositionHeaderPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.OEZeroPositionCatalogAppTypeDIALPart;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DIALPartBuilder
{
	/**
	 * Keyed by each record's non-zero-prefix CategoryID; it is filled once in the constructor, and
	 * a repeated ID overwrites the earlier entry with the lookup for the same ID.
	 */
	private Map<String, RelatedCategory> categoryIDToRelatedCategoryMap = 
		new HashMap<String, RelatedCategory>();

	/**
	 * Accumulates across all builder calls; the getter returns this live map, not a copy, and
	 * dispose leaves it as it is.
	 */
	private Map<String, List<DIALPart>> parentCategoryIDToChildMap = new HashMap<String, List<DIALPart>>();

	public DIALPartBuilder(Map<String, List<CTR0314>> appIDComplaintToDIALPartArrayMap)
	{

		createCategoryIDToAcesIDMap(appIDComplaintToDIALPartArrayMap);
	}

	/**
	 * Only the record lists matter here; the outer map's keys are never read, and each CategoryID
	 * is converted to its ACES id and back to a string for the related-category lookup.
	 */
	private void createCategoryIDToAcesIDMap(Map<String, List<CTR0314>> appIDComplaintToDIALPartArrayMap)
	{
		Set<Entry<String, List<CTR0314>>> set = appIDComplaintToDIALPartArrayMap.entrySet();
		Iterator<Entry<String, List<CTR0314>>> iter = set.iterator();
		while (iter.hasNext())
		{
			Entry<String, List<CTR0314>> entry = iter.next();
			List<CTR0314> part314List = entry.getValue();
			for (CTR0314 ctr314 : part314List)
			{
				String categoryID = ctr314.getNonZeroPrefixValue("CategoryID");

				int acesCatid = IGTables.getAcesCategoryID(categoryID);
				RelatedCategory relatedCategory = IGTables.getRelatedCategory(Integer.toString(acesCatid));
				categoryIDToRelatedCategoryMap.put(categoryID, relatedCategory);
			}
		}
	}

	/**
	 * A record counts as related only when it is flagged as related and a non-empty parent ID can
	 * be resolved for it by getRelatedParentID.
	 */
	private boolean hasRelatedPart(CTR0314 ctr0314)
	{
		if(!ctr0314.isRelated())
			return false;
		
		String relatedParentID = getRelatedParentID(ctr0314);
		if(StringUtil.isNotEmpty(relatedParentID))
			return true;
		else 
			return false;
	}

	/**
	 * An explicit RelatedParentCategoryID wins unless it is empty or "0". Otherwise the other
	 * loaded categories are scanned, and the first whose ACES id the record's RelatedCategory
	 * lists is returned. Because the map is a HashMap, with several candidates which one comes
	 * first is not fixed. The result is null when the record is not flagged, has no
	 * RelatedCategory, or no candidate matches.
	 */
	private String getRelatedParentID(CTR0314 ctr0314)
	{
		if(!ctr0314.isRelated()) return null;
		String relatedParentID = ctr0314.getNonZeroPrefixValue("RelatedParentCategoryID");
		if(StringUtil.isNotEmpty(relatedParentID) && !"0".equals(relatedParentID))
			return relatedParentID;
		// no explicit parent: look for another loaded category related to this one
		String categoryID = ctr0314.getNonZeroPrefixValue("CategoryID");
		RelatedCategory relatedCategory = (RelatedCategory) categoryIDToRelatedCategoryMap.get(categoryID);
		if (relatedCategory == null)
		{
			return null;
		}
		Iterator<Entry<String, RelatedCategory>> iter = categoryIDToRelatedCategoryMap.entrySet().iterator();
		while(iter.hasNext())
		{
			Entry<String, RelatedCategory> entry = iter.next();
			String candteCategoryID = entry.getKey();
			// Skipping the record's own ID keeps a category from being chosen as its own parent.
			if (candteCategoryID.equals(categoryID)) continue;
			int candteAcesCatid = IGTables.getAcesCategoryID(candteCategoryID);

			if (relatedCategory.isRelated(Integer.toString(candteAcesCatid)))
			{
				return candteCategoryID;
			}
		}
		return null;
	}

	private void addRelatedChildToParentMap(DIALPart relatedPart)
	{
		// Callers reach this only after hasRelatedPart succeeded, so the parent is resolved again
		// the same way and is non-empty; parts that share a parent collect in one list in the
		// order they were built.
		String relatedParentCategoryID = getRelatedParentID(relatedPart.getCTR0314());
		List<DIALPart> children = parentCategoryIDToChildMap.get(relatedParentCategoryID);
		if(children == null)
		{
			children = new ArrayList<DIALPart>();
			parentCategoryIDToChildMap.put(relatedParentCategoryID, children);
		}
		children.add(relatedPart);
	}

	public DIALPart createPositionHeaderPart(String groupkey, CTR0314 ctr0314)
	{
		DIALPart part = null;
		
		String categoryID = ctr0314.getNonZeroPrefixValue("CategoryID");
		String groupDescript = IGTables.getIGCategoryDesc(categoryID);
		// Performance records get rating code 7 and all others 6; every builder method in this
		// class applies the same rule.
		int ratingCode = 6;
		if(ctr0314.isPerformance())
		{
			ratingCode = 7;
		}
		// Headers use the fixed rank 9999 rather than the record's own rank.
		int rank = 9999;
		PositionHeaderDIALPartKey key = new PositionHeaderDIALPartKey(ctr0314.getKey(), groupkey, ctr0314
				.getCategoryPositionKey());
		// Only this generic header path checks for a related parent; the AM and OE header builders
		// always create their plain header class and never add to the parent map.
		if(hasRelatedPart(ctr0314))
		{
			part = new RelatedPositionHeaderPart(key, groupDescript, categoryID, ratingCode, rank, ctr0314);
			addRelatedChildToParentMap(part);
		} else
		{
			part = new PositionHeaderPart(key, groupDescript, categoryID, ratingCode, rank, ctr0314);
		}
		return part;
	}

	public DIALPart createAMPositionHeaderPart(String groupkey, CTR0314 ctr0314)
	{
		DIALPart part = null;
		
		String categoryID = ctr0314.getNonZeroPrefixValue("CategoryID");
		String groupDescript = IGTables.getIGCategoryDesc(categoryID);
		int ratingCode = 6;
		if(ctr0314.isPerformance())
		{
			ratingCode = 7;
		}
		int rank = 9999;
		AMPositionHeaderDIALPartKey key = new AMPositionHeaderDIALPartKey(ctr0314.getKey(), groupkey, ctr0314
				.getCategoryPositionKey());
		
		part = new AMPositionHeaderPart(key, groupDescript, categoryID, ratingCode, rank, ctr0314);

		return part;
	}

	public DIALPart createOEPositionHeaderPart(String groupkey, CTR0314 ctr0314)
	{
		DIALPart part = null;
		
		String categoryID = ctr0314.getNonZeroPrefixValue("CategoryID");
		String groupDescript = IGTables.getIGCategoryDesc(categoryID);
		int ratingCode = 6;
		if(ctr0314.isPerformance())
		{
			ratingCode = 7;
		}
		int rank = 9999;
		OEPositionHeaderDIALPartKey key = new OEPositionHeaderDIALPartKey(ctr0314.getKey(), groupkey, ctr0314
				.getCategoryPositionKey());

		part = new OEPositionHeaderPart(key, groupDescript, categoryID, ratingCode, rank, ctr0314);

		return part;
	}

	public DIALPart createAMPositionChildPart(String groupkey, CTR0314 ctr0314)
	{
		// The AM, OE, MX and plain child builders differ only in the key class, and the key's
		// runtime type later picks the part class in the shared private method.
		DIALPartKey key = new AMDIALPartKey(ctr0314.getKey(), groupkey, ctr0314.getCategoryPositionKey());
		return createPositionChildPart(key, groupkey, ctr0314);
	}

	public DIALPart createOEPositionChildPart(String groupkey, CTR0314 ctr0314)
	{
		DIALPartKey key = new OEDIALPartKey(ctr0314.getKey(), groupkey, ctr0314.getCategoryPositionKey());
		return createPositionChildPart(key, groupkey, ctr0314);
	}

	public DIALPart createMXPositionChildPart(String groupkey, CTR0314 ctr0314)
	{
		DIALPartKey key = new MXDIALPartKey(ctr0314.getKey(), groupkey, ctr0314.getCategoryPositionKey());
		return createPositionChildPart(key, groupkey, ctr0314);
	}

	public DIALPart createPositionChildPart(String groupkey, CTR0314 ctr0314)
	{
		DIALPartKey key = new DIALPartKey(ctr0314.getKey(), groupkey, ctr0314.getCategoryPositionKey());
		return createPositionChildPart(key, groupkey, ctr0314);
	}
	
	/**
	 * Checks run in a fixed order: a related parent wins over the key type, so an AM, OE or MX key
	 * with a resolvable parent still yields a RelatedDIALPart; a plain DIALPartKey without one
	 * falls through to DIALPart.
	 */
	private DIALPart createPositionChildPart(DIALPartKey key, String groupkey, CTR0314 ctr0314)
	{
		DIALPart part = null;
		
		String categoryID = ctr0314.getNonZeroPrefixValue("CategoryID");
		int appCount = ctr0314.getIntValue("NumberofApplications");
		int ratingCode = 6;
		if(ctr0314.isPerformance())
		{
			ratingCode = 7;
		}
		int positionID = ctr0314.getIntValue("Position");

		// The integer Position field is looked up by its decimal text, so a Position of 12 is
		// passed as "12", and the description comes from the resulting PartPosition.
		PartPosition position = IGTables.newPartPosition("" + positionID);
		String positionDescript = position.getDescription();
		int rank = ctr0314.getRank();

		if(hasRelatedPart(ctr0314))
		{
			part = new RelatedDIALPart(key, positionDescript, appCount, categoryID, ratingCode, position, rank, ctr0314);
			addRelatedChildToParentMap(part);
		} else if (key instanceof AMDIALPartKey) 
		{
			part = new AMCatalogAppTypeDIALPart(key, positionDescript, appCount, categoryID, ratingCode, position, rank, ctr0314);
		} else if (key instanceof OEDIALPartKey)
		{
			part = createOECatalogAppTypeDIALPart(key, categoryID, appCount, ratingCode,
					position, positionDescript, rank, ctr0314);
		} else if (key instanceof MXDIALPartKey)
		{
			part = createMXCatalogAppTypeDIALPart(key, categoryID, appCount, ratingCode,
					position, positionDescript, rank, ctr0314);
		} else
		{
			part = new DIALPart(key, positionDescript, appCount, categoryID, ratingCode, position, rank, ctr0314);
		}
		return part;
	}

	private DIALPart createMXCatalogAppTypeDIALPart(DIALPartKey key,
			String categoryID, int appCount, int ratingCode,
			PartPosition position, String positionDescript, int rank,
			CTR0314 ctr0314) 
	{
		CatalogAppTypeDIALPart part;
		// A position equal to POSITION_SEE_NOTES_ZERO selects the zero-position variant; every
		// other position gets the ordinary MX part.
		if (PartPosition.POSITION_SEE_NOTES_ZERO.equals(position))
		{
			part = new MXZeroPositionCatalogAppTypeDIALPart(key, positionDescript, appCount, categoryID, ratingCode, position, rank, ctr0314);
		}
		else
		{
			part = new MXCatalogAppTypeDIALPart(key, positionDescript, appCount, categoryID, ratingCode, position, rank, ctr0314);
		}
		return part;
	}

	private DIALPart createOECatalogAppTypeDIALPart(DIALPartKey key,
			String categoryID, int appCount, int ratingCode,
			PartPosition position, String positionDescript, int rank,
			CTR0314 ctr0314) 
	{
		CatalogAppTypeDIALPart part;

		if (PartPosition.POSITION_SEE_NOTES_ZERO.equals(position))
		{
			part = new OEZeroPositionCatalogAppTypeDIALPart(key, positionDescript, appCount, categoryID, ratingCode, position, rank, ctr0314);
		}
		else
		{
			part = new OECatalogAppTypeDIALPart(key, positionDescript, appCount, categoryID, ratingCode, position, rank, ctr0314);
		}

		return part;
	}

	/**
	 * Unlike the child builders, this uses the IG category description as text, involves no
	 * PartPosition, and always builds a plain DIALPartKey.
	 */
	public DIALPart createDIALPart(String groupkey, CTR0314 ctr0314)
	{
		DIALPart part = null;
		
		String categoryID = ctr0314.getNonZeroPrefixValue("CategoryID");
		String groupDescript = IGTables.getIGCategoryDesc(categoryID);
		int appCount = ctr0314.getIntValue("NumberofApplications");
		int ratingCode = 6;
		if(ctr0314.isPerformance())
		{
			ratingCode = 7;
		}
		int rank = ctr0314.getRank();
		DIALPartKey key = new DIALPartKey(ctr0314.getKey(), groupkey, ctr0314.getCategoryPositionKey());
		
		if(hasRelatedPart(ctr0314))
		{
			part = new RelatedDIALPart(key, groupDescript, appCount, categoryID, ratingCode, rank, ctr0314);
			addRelatedChildToParentMap(part);
		} else
		{
			part = new DIALPart(key, groupDescript, appCount, categoryID, ratingCode, rank, ctr0314);
		}
		return part;
	}

	public Map<String, List<DIALPart>> getParentCategoryIDToChildMap()
	{
		return parentCategoryIDToChildMap;
	}

	/**
	 * Only the related-category map is cleared, so a later getRelatedParentID finds no implicit
	 * parents, while the parent-to-child lists stay available to callers.
	 */
	public void dispose()
	{
		categoryIDToRelatedCategoryMap.clear();
	}

}
