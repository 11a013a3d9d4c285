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

/**
 * This class is responsible for creating DIALPart objects
 *
 *
 */
public class DIALPartBuilder {
	
	/**
	 * Filled by createCategoryIDToAcesIDMap. getRelatedParentID falls back to it, so it must be
	 * filled before parts are built. dispose clears it.
	 */
	private Map<String, RelatedCategory> categoryIDToRelatedCategoryMap = 
		new HashMap<String, RelatedCategory>();

	// This Map contains the parent category ID -> related child parts
	private Map<String, List<DIALPart>> parentCategoryIDToChildMap = 
		new HashMap<String, List<DIALPart>>();

	/**
	 * Passed only to the AM, OE and MX catalog app type parts.
	 */
	protected BuilderType builderType;
	
	/**
	 * The builderType is passed on to the catalog app type parts created by the builder
	 */
	public DIALPartBuilder(BuilderType builderType) {
		this.builderType = builderType;
	}
	
	public BuilderType getBuilderType() {
		return this.builderType;
	}
	
	/**
	 * Maps each category ID of the given CTR0314 objects to the RelatedCategory
	 * found for its ACES category ID.
	 * 
	 * @param appTypeToCTR0314sMap
	 */
	public void createCategoryIDToAcesIDMap(Map<String, List<CTR0314>> appTypeToCTR0314sMap) {
		// A later CTR0314 with the same category ID overwrites the earlier entry. Categories with
		// no RelatedCategory are left out and count as unrelated in the fallback lookup.
		Iterator<Map.Entry<String, List<CTR0314>>> mapIter = appTypeToCTR0314sMap.entrySet().iterator();
		while (mapIter.hasNext()) {
			
			Map.Entry<String, List<CTR0314>> entry = mapIter.next();
			List<CTR0314> list = entry.getValue();
			for (CTR0314 ctr0314 : list) {
				String catID = ctr0314.getCategoryID();
				// The int ACES ID is turned back into a String because getRelatedCategory is keyed
				// by text.
				String aces = Integer.toString(IGTables.getAcesCategoryID(catID));
				RelatedCategory relatedCategory = IGTables.getRelatedCategory(aces);
				
				if (relatedCategory != null) {
					this.categoryIDToRelatedCategoryMap.put(catID, relatedCategory);
				}
			}		
		}
	}
	
	/**
	 * A part is related only if it is flagged related and a parent ID can actually be resolved.
	 */
	private boolean hasRelatedPart(CTR0314 ctr0314) {
		if (false == ctr0314.isRelated()) {
			return false;
		}
		return StringUtil.isNotEmpty(getRelatedParentID(ctr0314));
	}
	
	private String getRelatedParentID(CTR0314 ctr0314) {
		if (false == ctr0314.isRelated()) {
			return null;
		}
		
		// An explicit parent ID wins, and "0" is treated the same as empty (no parent given).
		String relatedParentCatID = ctr0314.getRelatedParentCatgoryID();
		if (StringUtil.isNotEmpty(relatedParentCatID) && (false == "0".equals(relatedParentCatID))) {
			return relatedParentCatID;
		}
		
		String catID = ctr0314.getCategoryID();
		RelatedCategory relatedCategory = this.categoryIDToRelatedCategoryMap.get(catID);
		if (null == relatedCategory) {
			return null;
		}
		// The fallback returns the first other category whose ACES ID the RelatedCategory accepts.
		// HashMap order is not fixed, so with several candidates the choice can vary.
		for (Map.Entry<String, RelatedCategory> entry : this.categoryIDToRelatedCategoryMap.entrySet()) {
			String categoryID = entry.getKey();
			
			//Making sure a category can't be its own parent
			if (categoryID.equals(catID)) {
				continue;
			}
			
			int aces = IGTables.getAcesCategoryID(categoryID);
			if (relatedCategory.isRelated(Integer.toString(aces)))
				return categoryID;
		}
		return null; 
	}
	
	private void addRelatedChildToParentMap(DIALPart dialPart) {
		// first determine the parents category ID
		String parentID = getRelatedParentID(dialPart.getCTR0314());
		
		// Callers only reach this after hasRelatedPart is true, so parentID is not null. Each list
		// keeps the order in which parts were added.
		List<DIALPart> partList = parentCategoryIDToChildMap.get(parentID);
		if (partList == null) {
			partList = new ArrayList<DIALPart>();
			parentCategoryIDToChildMap.put(parentID, partList);
		}
		
		// Add the DIALPart into the list that is referenced by the parent category ID
		partList.add(dialPart);
	}
	
	/**
	 * Position Header Parts are used to group position child parts by their related
	 * category and related position.  The header is the logical item that acts as
	 * the parent of the group defined by the child parts.
	 * 
	 * @param appID is the application ID that is associated to the CTR0314 object;
	 * appID is needed because this is part of the parts unique key
	 * @param ctr0314 is the CTR0314 object that is used to construct the
	 * DIALPartKey and DIAL part
	 * @return the DIAL part that has been constructed from the parameters
	 */
	public DIALPart createPositionHeaderPart(String appID, CTR0314 ctr0314) {
		DIALPart dialPart = null;

		String catID = ctr0314.getCategoryID();
		String categoryDesc = IGTables.getIGCategoryDesc(catID);
		// part type code: 6, or 7 for performance parts
		int typeCode = 6;
		if (ctr0314.isPerformance()) {
			typeCode = 7;			
		}
		
		// Headers get a fixed rank of 9999 instead of ctr0314.getRank().
		int rank = 9999;
		PositionHeaderDIALPartKey dialPartKey = new PositionHeaderDIALPartKey(ctr0314.getKey(),
				appID, ctr0314.getCategoryPositionKey());
		
		// Only this generic header can be related. The AM and OE header builders below never enter
		// the parent map.
		if (hasRelatedPart(ctr0314)) {
			dialPart = new RelatedPositionHeaderPart(dialPartKey, categoryDesc, catID,
					typeCode, rank, ctr0314);
			addRelatedChildToParentMap(dialPart);
		}
		else {
			dialPart = new PositionHeaderPart(dialPartKey, categoryDesc, catID,
					typeCode, rank, ctr0314);
		}

		return dialPart;
	}
	
	
	
	
	/**
	 * Position Header Parts are used to group position child parts by their related
	 * category and related position.  The header is the logical item that acts as
	 * the parent of the group defined by the child parts.
	 * 
	 * @param appID is the application ID that is associated to the CTR0314 object;
	 * appID is needed because this is part of the parts unique key
	 * @param ctr0314 is the CTR0314 object that is used to construct the
	 * DIALPartKey and DIAL part
	 * @return the DIAL part that has been constructed from the parameters
	 */
	public DIALPart createAMPositionHeaderPart(String appID, CTR0314 ctr0314) {
		DIALPart dialPart = null;

		String catID = ctr0314.getCategoryID();
		String categoryDesc = IGTables.getIGCategoryDesc(catID);

		int typeCode = 6;
		if (ctr0314.isPerformance()) {
			typeCode = 7;			
		}
		
		int rank = 9999;
		AMPositionHeaderDIALPartKey dialPartKey = new AMPositionHeaderDIALPartKey(ctr0314.getKey(),
				appID, ctr0314.getCategoryPositionKey());
		dialPart = new AMPositionHeaderPart(dialPartKey, categoryDesc, catID,
				typeCode, rank, ctr0314);

		return dialPart;
	}
	
	/**
	 * Position Header Parts are used to group position child parts by their related
	 * category and related position.  The header is the logical item that acts as
	 * the parent of the group defined by the child parts.
	 * 
	 * @param appID is the application ID that is associated to the CTR0314 object;
	 * appID is needed because this is part of the parts unique key
	 * @param ctr0314 is the CTR0314 object that is used to construct the
	 * DIALPartKey and DIAL part
	 * @return the DIAL part that has been constructed from the parameters
	 */
	public DIALPart createOEPositionHeaderPart(String appID, CTR0314 ctr0314) {
		DIALPart dialPart = null;

		String catID = ctr0314.getCategoryID();
		String categoryDesc = IGTables.getIGCategoryDesc(catID);
		
		int typeCode = 6;
		if (ctr0314.isPerformance()) {
			typeCode = 7;			
		}
		
		int rank = 9999;
		OEPositionHeaderDIALPartKey dialPartKey = new OEPositionHeaderDIALPartKey(ctr0314.getKey(),
				appID, ctr0314.getCategoryPositionKey());
		dialPart = new OEPositionHeaderPart(dialPartKey, categoryDesc, catID,
				typeCode, rank, ctr0314);

		return dialPart;
	}	
	
	public DIALPart createAMPositionChildPart(String appID, CTR0314 ctr0314) {
		AMDIALPartKey amDialPartKey = new AMDIALPartKey(ctr0314.getKey(),
				appID, ctr0314.getCategoryPositionKey());
		return createPositionChildPart(amDialPartKey, appID, ctr0314);
	}
	
	public DIALPart createOEPositionChildPart(String appID, CTR0314 ctr0314) {
		OEDIALPartKey oeDialPartKey = new OEDIALPartKey(ctr0314.getKey(),
				appID, ctr0314.getCategoryPositionKey());
		return createPositionChildPart(oeDialPartKey, appID, ctr0314);
	}
	
	public DIALPart createMXPositionChildPart(String appID, CTR0314 ctr0314) {
		MXDIALPartKey mxDialPartKey = new MXDIALPartKey(ctr0314.getKey(),
				appID, ctr0314.getCategoryPositionKey());
		return createPositionChildPart(mxDialPartKey, appID, ctr0314);
	}	

	public DIALPart createPositionChildPart(String appID, CTR0314 ctr0314) {
		DIALPartKey dialPartKey = new DIALPartKey(ctr0314.getKey(),
				appID, ctr0314.getCategoryPositionKey());
		return createPositionChildPart(dialPartKey, appID, ctr0314);
	}

	/**
	 * The related check runs first, so a related AM, OE or MX key still yields a RelatedDIALPart
	 * rather than a catalog app type part. A plain DIALPartKey falls through to
	 * createDIALPartWithPosition.
	 */
	protected DIALPart createPositionChildPart(DIALPartKey dialPartKey, 
			String appID, CTR0314 ctr0314) {

		DIALPart dialPart = null;
		
		String catID = ctr0314.getCategoryID();
		// These values are used only by the AM, OE and MX branches. The related and plain branches
		// recompute them from ctr0314.
		int appCount = ctr0314.getNumberOfApplications();

		int typeCode = 6;
		if (ctr0314.isPerformance()) {
			typeCode = 7;			
		}
		
		int positionID = ctr0314.getPositionID();
		// IGTables looks positions up by string, so the int ID is concatenated into one.
		PartPosition partPosition = IGTables.newPartPosition("" + positionID);
		String partPositionDesc = partPosition.getDescription();

		int rank = ctr0314.getRank();
		
		if (hasRelatedPart(ctr0314)) {
			dialPart = createRelatedPositionChildPart(dialPartKey, appID, ctr0314);
			addRelatedChildToParentMap(dialPart);
		}
		else if (dialPartKey instanceof AMDIALPartKey) {
			dialPart = createAMCatalogAppTypeDIALPart(dialPartKey, ctr0314, catID, appCount, 
					typeCode, partPosition, partPositionDesc, rank);
		}
		else if (dialPartKey instanceof OEDIALPartKey) {
			dialPart = createOECatalogAppTypeDIALPart(dialPartKey, catID, appCount, 
					typeCode, partPosition, partPositionDesc, rank, ctr0314);
		}
		else if (dialPartKey instanceof MXDIALPartKey) {
			dialPart = createMXCatalogAppTypeDIALPart(dialPartKey, catID, appCount, 
					typeCode, partPosition, partPositionDesc, rank, ctr0314);
		}
		else {
			dialPart = createDIALPartWithPosition(dialPartKey, appID, ctr0314);
		}
		
		return dialPart;
	}
	
	/**
	 * Creates a DIALPart that includes the part position of the CTR0314.
	 */
	protected DIALPart createDIALPartWithPosition(DIALPartKey dialPartKey, 
			String appID, CTR0314 ctr0314) {

		DIALPart dialPart = null;
		
		String catID = ctr0314.getCategoryID();

		int appCount = ctr0314.getNumberOfApplications();
		
		int typeCode = 6;
		if (ctr0314.isPerformance()) {
			typeCode = 7;			
		}
		
		int positionID = ctr0314.getPositionID();
		PartPosition partPosition = IGTables.newPartPosition("" + positionID);
		String partPositionDesc = partPosition.getDescription();
		
		int rank = ctr0314.getRank();

		// The description is the position description, whereas createDIALPart uses the category
		// description.
		dialPart = new DIALPart(dialPartKey, partPositionDesc, appCount, catID,
				typeCode, partPosition,	rank, ctr0314);
		return dialPart;
	}
	
	/**
	 * Creates an AM catalog app type part with position.
	 */
	protected DIALPart createAMCatalogAppTypeDIALPart(DIALPartKey dialPartKey, 
			CTR0314 ctr0314, String catID, int appCount, int typeCode,
			PartPosition partPosition, String partPositionDesc, int rank) {

		DIALPart dialPart = null;
		
		dialPart = new AMCatalogAppTypeDIALPart(dialPartKey, partPositionDesc, appCount, catID,
				typeCode, partPosition,	rank, ctr0314, this.builderType, null);
		return dialPart;
	}
	
	/**
	 * Creates an MX catalog app type part with position; the "see notes" zero
	 * position gets its own part class.
	 */
	protected DIALPart createMXCatalogAppTypeDIALPart(DIALPartKey dialPartKey, 
			String catID, int appCount, int typeCode,
			PartPosition partPosition, String partPositionDesc, int rank, CTR0314 ctr0314) {

		DIALPart dialPart = null;
		
		// The see-notes zero position needs its own part class. Any other position, including an
		// unknown one, gets the regular MX part.
		if (PartPosition.POSITION_SEE_NOTES_ZERO.equals(partPosition)) {
			dialPart = new MXZeroPositionCatalogAppTypeDIALPart(dialPartKey, partPositionDesc, appCount, catID,
					typeCode, partPosition,	rank, ctr0314, this.builderType, null);	
		}
		else {		
			dialPart = new MXCatalogAppTypeDIALPart(dialPartKey, partPositionDesc, appCount, catID,
					typeCode, partPosition,	rank, ctr0314, this.builderType, null);
		}
		
		return dialPart;
	}

	/**
	 * Creates an OE catalog app type part with position; the "see notes" zero
	 * position gets its own part class.
	 */
	protected DIALPart createOECatalogAppTypeDIALPart(DIALPartKey dialPartKey, 
			String catID, int appCount, int typeCode,
			PartPosition partPosition, String partPositionDesc, int rank, CTR0314 ctr0314) {

		DIALPart dialPart = null;
		
		// Same split as the MX builder: the zero position gets
		// OEZeroPositionCatalogAppTypeDIALPart.
		if (PartPosition.POSITION_SEE_NOTES_ZERO.equals(partPosition)) {
			dialPart = new OEZeroPositionCatalogAppTypeDIALPart(dialPartKey, partPositionDesc, appCount, catID,
					typeCode, partPosition,	rank, ctr0314, this.builderType, null);	
		}
		else {		
			dialPart = new OECatalogAppTypeDIALPart(dialPartKey, partPositionDesc, appCount, catID,
					typeCode, partPosition,	rank, ctr0314, this.builderType, null);
		}
		
		return dialPart;
	}	

	
	/**
	 * This method is used to create position child parts that have either a related
	 * parent category or a related position.
	 */
	protected DIALPart createRelatedPositionChildPart(DIALPartKey dialPartKey, 
			String appID, CTR0314 ctr0314) {
		DIALPart dialPart = null;
		String catID = ctr0314.getCategoryID();
		
		int appCount = ctr0314.getNumberOfApplications();

		int typeCode = 6;
		if (ctr0314.isPerformance()) {
			typeCode = 7;			
		}
		
		int positionID = ctr0314.getPositionID();
		PartPosition partPosition = IGTables.newPartPosition("" + positionID);
		String partPositionDesc = partPosition.getDescription();
		
		int rank = ctr0314.getRank();
		
		// With a position, the related part is described by its position. createRelatedDIALPart
		// uses the category description instead.
		dialPart = new RelatedDIALPart(dialPartKey, partPositionDesc,
				appCount,
				catID,
				typeCode,
				partPosition,
				rank,
				ctr0314);
		return dialPart;
	}

	/**
	 * This method is used to create parts without position that have a related
	 * parent category.
	 */
	protected DIALPart createRelatedDIALPart(String appID, CTR0314 ctr0314) {
		DIALPart dialPart = null;
		String catID = ctr0314.getCategoryID();
		String categoryDesc = IGTables.getIGCategoryDesc(catID);
		
		int appCount = ctr0314.getNumberOfApplications();

		int typeCode = 6;
		if (ctr0314.isPerformance()) {
			typeCode = 7;			
		}
		
		int rank = ctr0314.getRank();

		// appID is part of the key, so the same CTR0314 under two applications gives two distinct
		// parts.
		DIALPartKey dialPartKey = new DIALPartKey(ctr0314.getKey(),
				appID, ctr0314.getCategoryPositionKey());
		
		dialPart = new RelatedDIALPart(dialPartKey, categoryDesc,
				appCount,
				catID,
				typeCode,
				rank,
				ctr0314);
		
		return dialPart;
	}

	
	/**
	 * This method creates either RelatedDIALPart or DIALPart objects based upon
	 * whether or not a related parent category ID is available.  The construction of
	 * the parts are simple without Position being included in the DIALPart object.
	 */
	public DIALPart createRelatedOrActualDIALPart(String appID, CTR0314 ctr0314) {
		DIALPart dialPart = null;
		
		if (hasRelatedPart(ctr0314)) {
			dialPart = createRelatedDIALPart(appID, ctr0314);
			addRelatedChildToParentMap(dialPart);
		}
		else {
			dialPart = createDIALPart(appID, ctr0314);
		}
		
		return dialPart;
	}
	
	/**
	 * This method is used to create a DIAL part object 
	 */
	protected DIALPart createDIALPart(String appID, CTR0314 ctr0314) {
		DIALPart dialPart = null;
		String catID = ctr0314.getCategoryID();		
		String categoryDesc = IGTables.getIGCategoryDesc(catID);
		
		int appCount = ctr0314.getNumberOfApplications();

		int typeCode = 6;
		if (ctr0314.isPerformance()) {
			typeCode = 7;			
		}
		
		int rank = ctr0314.getRank();
		
		DIALPartKey dialPartKey = new DIALPartKey(ctr0314.getKey(),
				appID, ctr0314.getCategoryPositionKey());
		
		dialPart = new DIALPart(dialPartKey, categoryDesc,
				appCount,
				catID,
				typeCode,
				rank,
				ctr0314);
		return dialPart;
	}
	
	
	/**
	 * Normal or LaborOperation, handed to the catalog app type parts through this.builderType.
	 */
	public enum BuilderType {
		Normal,
		LaborOperation
	}

	
	/**
	 * This method returns the map of parent category IDs to the lists of related
	 * child DIALParts that reference them.
	 */
	public Map<String, List<DIALPart>> getParentCategoryIDToChildMap() {
		// Returns the live map, not a copy, so parts built later appear in it and callers' changes
		// affect the builder.
		return this.parentCategoryIDToChildMap;
	}
	
	public void dispose() {
		// Only the category map is cleared. parentCategoryIDToChildMap keeps its parts.
		categoryIDToRelatedCategoryMap.clear();
	}
}
