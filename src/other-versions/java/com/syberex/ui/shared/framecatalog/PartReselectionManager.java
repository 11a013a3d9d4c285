/*
 * Gathers the parts to reselect after a catalog change and hands them to a PLCReselectionManager.
 * Each add method looks for an existing PartTypeReselectionData whose heading matches. If there is
 * none, it appends a new entry of the matching kind, then adds the part to the entry. Diagram
 * additions also record an asset name per diagram category, and the category under its tree node.
 * startReselection() passes a snapshot of the entries to a new PLCReselectionManager and starts
 * it; later diagram lookups go through that manager until clear() disposes it.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.Server;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.reselectpart.DiagramPartTypeReselectionData;
import com.syberex.ui.shared.framecatalog.reselectpart.NodePartTypeReselectionData;
import com.syberex.ui.shared.framecatalog.reselectpart.PLCReselectionManager;
import com.syberex.ui.shared.framecatalog.reselectpart.PartTypeReselectionCompleteData;
import com.syberex.ui.shared.framecatalog.reselectpart.PartTypeReselectionData;
import com.syberex.ui.shared.framecatalog.reselectpart.SearchPartTypeReselectionData;
import com.syberex.ui.shared.framecatalog.reselectpart.SoldWithPartTypeReselectionData;
import com.syberex.ui.shared.framecatalog.summary.DiagramPart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

/**
 * responsible for re selecting the parts either direct part types or under diagram parts in the catalog tool
 *  
 */
class PartReselectionManager {
	/**
	 * Entries in creation order. There is one per matching heading, except completion tasks, which
	 * are appended on every call.
	 */
	private List<PartTypeReselectionData> reselectPartTypeDataList = null;
	/**
	 * Tree node to the diagram subcategory IDs queued under it. An ID is appended on each diagram
	 * addition, so repeats are possible.
	 */
	private Map<CategoryTreeNode, List<String>> diagramSubcategoryHeadings = new HashMap<CategoryTreeNode, List<String>>();

	/**
	 * diagram category to asset name
	 */
	private Map<String,String> diagramCategoryToAssetMap = new HashMap<String,String>();

	/**
	 * Created by startReselection(); it is null before that and again after clear().
	 */
	private PLCReselectionManager plcReselectionMgr = null;
	private Log logger = ApplLog.getLogger(getClass());


	public PartReselectionManager() {
		reselectPartTypeDataList = new ArrayList<PartTypeReselectionData>();
	}

	/**
	 * clears out the main member variables
	 */
	public void clear() {
		reselectPartTypeDataList.clear();
		// The inner lists are emptied before the map is cleared, so any caller still holding one
		// from getDiagramCategoriesToReselect sees it empty.
		if (!diagramSubcategoryHeadings.isEmpty()) {
			for (Map.Entry<CategoryTreeNode, List<String>> entry: diagramSubcategoryHeadings.entrySet()) {
				List<String> diagramCatList = entry.getValue();
				if (diagramCatList!=null)
					diagramCatList.clear();
			}
		}
		diagramSubcategoryHeadings.clear();
		diagramCategoryToAssetMap.clear();

		// After this, getAssetNameToReselect returns null and getDiagramPartsToReselect returns an
		// empty list.
		if (plcReselectionMgr!=null) {
			plcReselectionMgr.dispose();
			plcReselectionMgr = null;
		}
	}


	public List<PartTypeReselectionData> getReselectPartTypeDataList() {
		// A copy, so the caller iterates a snapshot that later adds and removes do not change.
		List<PartTypeReselectionData> list = new ArrayList<PartTypeReselectionData>();
		list.addAll(reselectPartTypeDataList);
		return list;
	}


	/**
	 * add an part type in OE Catalog to reselect based on category tree node
	 * 
	 * @param heading
	 * @param node
	 * @param partToReselect
	 */
	public void addCategoryTreeNodePartTypeToReselect(HeadingDIALPart heading
			, CategoryTreeNode node, DIALPart partToReselect) {
		logger.debug("add part type ("+partToReselect+") to select from node "+node);
		// The first call for a heading decides the entry's kind. Later parts for a matching
		// heading are added to that same entry, whatever method adds them.
		PartTypeReselectionData reselectData = getPartTypeReselectionData(heading);
		if (reselectData==null) {
			reselectData = createNodePartTypeReselectionData(heading, node);
		}
		reselectData.addPart(partToReselect);
	}

	/**
	 * add an part type within search results in OE Catalog
	 * 
	 * @param heading
	 * @param partToReselect
	 */
	public void addSearchPartTypeToReselect(HeadingDIALPart heading, DIALPart partToReselect) {
		// The heading must be a SearchHeadingDIALPart, or this cast throws ClassCastException.
		String searchText = ((SearchHeadingDIALPart)heading).getSearchText();
		logger.debug("add part type ("+partToReselect+") to select from search text '"+searchText+"'");
		PartTypeReselectionData reselectData = getPartTypeReselectionData(heading);
		if (reselectData==null) {
			reselectData = createSearchPartTypeReselectionData(heading, searchText);
		}
		reselectData.addPart(partToReselect);
	}

	/**
	 * create a diagram part type used to re-select parts from the diagram filter tree node
	 * based on tree of category id list and asset
	 * 
	 * @param heading
	 * @param node
	 * @param diagramCategory
	 * @param assetName
	 * @param partToReselect
	 */
	public void addDiagramPartTypeToReselect(HeadingDIALPart heading
			, CategoryTreeNode node, String diagramCategory
			, String assetName, DIALPart partToReselect) 
	{
		logger.debug("add diagram part type ("+partToReselect+") to select from node "+node+" diagram category "+diagramCategory+" asset "+assetName);
		PartTypeReselectionData reselectData = getPartTypeReselectionData(heading);
		if (reselectData==null) {
			reselectData = createDiagramPartTypeReselectionData(heading, node,diagramCategory);
			// The asset name is stored only when the entry is new, so a later call for the same
			// heading with another asset does not replace it.
			diagramCategoryToAssetMap.put(diagramCategory, assetName);
		}
		reselectData.addPart(partToReselect);
		// Runs on every call, even when the entry already existed.
		addDiagramCategoryToReselect(node, diagramCategory);
	}

	public boolean hasDiagramCategoriesToReselect(CategoryTreeNode node) {
		return diagramSubcategoryHeadings.containsKey(node);
	}

	public List<String> getDiagramCategoriesToReselect(CategoryTreeNode node) {
		return diagramSubcategoryHeadings.get(node);
	}

	/**
	 * get the asset name mapped to the diagram category
	 * 
	 * @param diagramCategory
	 * @return asset name
	 */
	public String getAssetName(String diagramCategory) {
		return diagramCategoryToAssetMap.get(diagramCategory);
	}

	/**
	 * remove the asset name mapped to the diagram category within diagramCategoryToAssetMap
	 * 
	 * @param diagramCategory
	 */
	public void removeAssetName(String diagramCategory) {
		diagramCategoryToAssetMap.remove(diagramCategory);
	}

	/**
	 * Empties the list that callers may share before dropping the node's key.
	 */
	public void removeDiagramCategoryToReselect(CategoryTreeNode node) {
		List<String> catList = getDiagramCategoriesToReselect(node);
		if (catList!=null) {
			catList.clear();
		}
		diagramSubcategoryHeadings.remove(node);
	}

	private void addDiagramCategoryToReselect(CategoryTreeNode node, String diagramSubcatID) {
		List<String> diagramCategoriesToReselect = getDiagramCategoriesToReselect(node);
		if (diagramCategoriesToReselect==null) {
			diagramCategoriesToReselect = new ArrayList<String>();
			diagramSubcategoryHeadings.put(node, diagramCategoriesToReselect);
		}
		diagramCategoriesToReselect.add(diagramSubcatID);
	}

	public void addSoldWithPartTypeToReselect(HeadingDIALPart heading, DIALPart partToReselect) {
		logger.debug("add often sold with part type ("+partToReselect+") to select");
		PartTypeReselectionData reselectData = getPartTypeReselectionData(heading);
		if (reselectData==null) {
			reselectData = createSoldWithPartTypeReselectionData(heading);
		}
		reselectData.addPart(partToReselect);
	}


	/**
	 * adds a completion task to the reselection manager
	 * 
	 * @param task
	 */
	public void addReapplyCompletionTask(PartTypeReselectionCompleteData.ReapplyCompleteTaskEnum task) {
		// Completion entries have a null heading and are skipped by getPartTypeReselectionData, so
		// each call appends a new one that is never reused for parts.
		createPartTypeReselectionCompleteData(null,task);
	}


	public PartTypeReselectionData getPartTypeReselectionData(HeadingDIALPart headingPart) {
		// Linear search; the first entry whose heading matches wins.
		for (PartTypeReselectionData data: reselectPartTypeDataList) {
			if (data instanceof PartTypeReselectionCompleteData)
				continue;
			if (data.getHeading().isMatch(headingPart)) {
				return data;
			}
		}
		return null;
	}

	private PartTypeReselectionData createNodePartTypeReselectionData(HeadingDIALPart heading
			, CategoryTreeNode node) {
		PartTypeReselectionData reselectPart = null;
		reselectPart = new NodePartTypeReselectionData(heading, node);
		reselectPartTypeDataList.add(reselectPart);
		return reselectPart;
	}

	private PartTypeReselectionData createSearchPartTypeReselectionData(HeadingDIALPart heading, String searchText) {
		PartTypeReselectionData reselectPart = null;
		reselectPart = new SearchPartTypeReselectionData(heading, searchText);
		reselectPartTypeDataList.add(reselectPart);
		return reselectPart;
	}

	private PartTypeReselectionData createDiagramPartTypeReselectionData(HeadingDIALPart heading, CategoryTreeNode node,String diagramSubCatId) {
		PartTypeReselectionData reselectPart = null;
		reselectPart = new DiagramPartTypeReselectionData(heading, node,diagramSubCatId);
		reselectPartTypeDataList.add(reselectPart);
		return reselectPart;
	}

	private PartTypeReselectionData createPartTypeReselectionCompleteData(HeadingDIALPart heading, PartTypeReselectionCompleteData.ReapplyCompleteTaskEnum task) {
		PartTypeReselectionData reselectPart = null;
		reselectPart = new PartTypeReselectionCompleteData(heading, task);
		reselectPartTypeDataList.add(reselectPart);
		return reselectPart;
	}

	private PartTypeReselectionData createSoldWithPartTypeReselectionData(HeadingDIALPart heading) {
		PartTypeReselectionData reselectPart = null;
		reselectPart = new SoldWithPartTypeReselectionData(heading);
		reselectPartTypeDataList.add(reselectPart);
		return reselectPart;
	}

	public boolean hasPartTypesToReselect() {
		return !reselectPartTypeDataList.isEmpty();
	}

	public void removePartTypeReselectionData(PartTypeReselectionData data) {
		if (data!=null) {
			reselectPartTypeDataList.remove(data);
		}
	}


	public void startReselection(Server server,final FrameCatalog frameCatalog) {

		List<PartTypeReselectionData> partTypeReselectionList = getReselectPartTypeDataList();
		// With no entries nothing happens, and any earlier manager stays in place.
		if (!partTypeReselectionList.isEmpty()) {
			PartTypeReselectionCompleteData completeReapplyTask = null;

			List<DIALPart> selectedProducts = null;
			try {
				selectedProducts = frameCatalog.getSelectedProducts();
			} catch (Exception e) {
				// If reading the selected products fails, reselection goes on with an empty
				// selection rather than stopping.
				selectedProducts = new ArrayList<DIALPart>();
			}

			frameCatalog.handlePartTypeCategoryReset(false);
			// The manager gets the snapshot and a reference to the live asset map, so later
			// removeAssetName calls are visible to it.
			plcReselectionMgr = new PLCReselectionManager(server,frameCatalog
					,partTypeReselectionList
					,selectedProducts 
					,diagramCategoryToAssetMap);
			plcReselectionMgr.startReselectPLC();
		}
	}


	/**
	 * get the asset name to reselect based on the diagram part
	 * 
	 * @param diagramPart
	 * @return asset name to select
	 */
	public String getAssetNameToReselect(DiagramPart diagramPart) {
		if (plcReselectionMgr!=null) {
			// The diagram part's description is used as the subcategory ID key.
			String diagramSubCatID = diagramPart.getDescription();
			return plcReselectionMgr.getAssetName(diagramSubCatID);
		}
		return null;
	}


	/**
	 * get the parts to reselect based on the diagram part
	 * 
	 * @param diagramPart
	 * @return parts to select
	 */
	public List<DIALPart> getDiagramPartsToReselect(DiagramPart diagramPart) {
		List<DIALPart> partsToSelect = new ArrayList<DIALPart>();
		// Before startReselection() or after clear(), this returns a new empty list.
		if (plcReselectionMgr!=null) {
			String diagramSubCatID = diagramPart.getDescription();
			return plcReselectionMgr.getDiagramPartsToReselect(diagramSubCatID);
		}
		return partsToSelect;
	}

}
