package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.Server;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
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

/*
 * Class used to manage reselection of catalog parts when a selected vehicle is changed yet the new
 * selected vehicle contains the previously selected part types so the previously selected parts
 * can be automatically selected - but only if the user opted for this after a vehicle change.
 * 
 * For Catalog's the reselection vehicle change occurs when wiping out parts selected due to
 * a new vehicle gets selected that does not contain the previously selected parts.
 * 
 * For PLC, both a new vehicle AND a new part types get selected that has not been previously
 * selected.
 * 
 * Both PLC and Catalogs will use this manager. For catalogs, there is no need to reselect
 * different part types since a part type is uniquely tied to the category selected.
 * For PLC however, the different part types could be under different categories of the hierarchy
 * so the part types need to be tracked to reselect and auto-select them.
 */
class PartReselectionManager {

	/**
	 * At most one entry per matching heading, plus any completion-task entries, kept in the order
	 * they were added.
	 */
	private List<PartTypeReselectionData> reselectPartTypeDataList = null;
	/**
	 * Each node's list may hold the same diagram category more than once, because additions are
	 * not checked for duplicates.
	 */
	private Map<CategoryTreeNode, List<String>> diagramSubcategoryHeadings = new HashMap<CategoryTreeNode, List<String>>();
	// temporary map to link the diagram categories to their asset name
    private Map<String, String> diagramCategoryToAssetMap = new HashMap<String, String>();
	private PLCReselectionManager plcReselectionMgr = null;
	private Log logger = ApplLog.getLogger(this.getClass());

	public PartReselectionManager() {
		this.reselectPartTypeDataList = new ArrayList<PartTypeReselectionData>();
	}

	/**
	 * Each list is cleared before the map is cleared. Lists already handed out by
	 * getDiagramCategoriesToReselect() are live, so their holders see them empty.
	 */
	public void clear() {
		this.reselectPartTypeDataList.clear();

        if (!diagramSubcategoryHeadings.isEmpty()) {
            for (Map.Entry<CategoryTreeNode, List<String>> entry: diagramSubcategoryHeadings.entrySet()) {
                List<String> list = entry.getValue();
                if (list != null) {
                    list.clear();
                }
            }
        }

        diagramSubcategoryHeadings.clear();
		diagramCategoryToAssetMap.clear();

		if (plcReselectionMgr != null) {
			plcReselectionMgr.dispose();
			plcReselectionMgr = null;
		}

	}

	/**
	 * Returns a copy, so callers can iterate over it while entries are removed from the real list.
	 */
	public List<PartTypeReselectionData> getReselectPartTypeDataList() {
		List<PartTypeReselectionData> pt = new ArrayList<PartTypeReselectionData>();
		pt.addAll(this.reselectPartTypeDataList);
		return pt;
	}

	/**
	 * Parts of the same heading share one entry; the node from the first call is the one kept.
	 */
	public void addCategoryTreeNodePartTypeToReselect(HeadingDIALPart headingPart, CategoryTreeNode node,
                                                      DIALPart partToSelect) {

		logger.debug("add part type (" + partToSelect + ") to select from node " + node);
		PartTypeReselectionData reselectData = getPartTypeReselectionData(headingPart);
		if (reselectData == null) {
			reselectData = createNodePartTypeReselectionData(headingPart, node);
		}

		reselectData.addPart(partToSelect);
	}

	public void addSearchPartTypeToReselect(HeadingDIALPart headingPart, DIALPart partToSelect) {

		// headingPart must be a SearchHeadingDIALPart, or this cast throws.
		String searchText = ((SearchHeadingDIALPart)headingPart).getSearchText();
		logger.debug("add part type (" + partToSelect + ") to select from search text '" + searchText + "'");
		// checking by heading, to see if there is another part type with this search text
		PartTypeReselectionData reselectData = getPartTypeReselectionData(headingPart);
		if (reselectData == null) {
			reselectData = createSearchPartTypeReselectionData(headingPart, searchText);
		}

		reselectData.addPart(partToSelect);
	}

	public void addDiagramPartTypeToReselect(HeadingDIALPart headingPart, CategoryTreeNode node,
                                             String diagramCategory, String assetName, DIALPart partToSelect) {

		logger.debug("add diagram part type (" + partToSelect + ") to select from node " + node
				+ " diagram category " + diagramCategory + " asset " + assetName);
		PartTypeReselectionData reselectData = getPartTypeReselectionData(headingPart);

		// The asset name is recorded for every diagram category added below, including later
		// parts of the same heading.
		if (reselectData == null) {
			reselectData = createDiagramPartTypeReselectionData(headingPart, node, diagramCategory);
		}
		// save the asset name that goes with this category
		diagramCategoryToAssetMap.put(diagramCategory, assetName);

		reselectData.addPart(partToSelect);
		// add the diagram category that contains the part found to be selected
		addDiagramCategoryToReselect(node, diagramCategory);
	}

	// used to check if this node may contain diagram categories that may have been previously
	// selected and need to be re-selected
	public boolean hasDiagramCategoriesToReselect(CategoryTreeNode node) {
		return this.diagramSubcategoryHeadings.containsKey(node);
	}

	public List<String> getDiagramCategoriesToReselect(CategoryTreeNode node) {
		// Returns the live list, or null when the node has no categories.
		return this.diagramSubcategoryHeadings.get(node);
	}

	public String getAssetName(String diagramCategory) {
		return this.diagramCategoryToAssetMap.get(diagramCategory);
	}

	public void removeAssetName(String diagramCategory) {
		this.diagramCategoryToAssetMap.remove(diagramCategory);
	}

	public void removeDiagramCategoryToReselect(CategoryTreeNode node) {

		List<String> diagramCats = this.getDiagramCategoriesToReselect(node);

		if (diagramCats != null) {
			diagramCats.clear();	// nothing else keeps track of this List so clear out items
		}

		diagramSubcategoryHeadings.remove(node);
	}

	private void addDiagramCategoryToReselect(CategoryTreeNode node, String diagramCategory) {
		List<String> diagramCats = this.getDiagramCategoriesToReselect(node);
		if (diagramCats == null) {
			diagramCats = new ArrayList<String>();
			diagramSubcategoryHeadings.put(node, diagramCats);
		}

		diagramCats.add(diagramCategory);
	}

	public void addSoldWithPartTypeToReselect(HeadingDIALPart headingPart, DIALPart partToSelect) {
		logger.debug("add often sold with part type (" + partToSelect + ") to select");

		PartTypeReselectionData reselectData = getPartTypeReselectionData(headingPart);
		if (reselectData == null) {
			reselectData = createSoldWithPartTypeReselectionData(headingPart);
		}

		reselectData.addPart(partToSelect);
	}

	/**
	 * Completion tasks are created with a null heading and are never matched by
	 * getPartTypeReselectionData().
	 */
	public void addReapplyCompletionTask(PartTypeReselectionCompleteData.ReapplyCompleteTaskEnum completeTask) {
		createPartTypeReselectionCompleteData(null, completeTask);
	}

	public PartTypeReselectionData getPartTypeReselectionData(HeadingDIALPart headingPart) {
		for (PartTypeReselectionData data : reselectPartTypeDataList) {
			if (data instanceof PartTypeReselectionCompleteData) {
				continue;	// not interested in completion task
			}

			// The first entry whose heading matches wins.
			if (data.getHeading().isMatch(headingPart)) {
				return data;
			}
		}

		return null;
	}

	private PartTypeReselectionData createNodePartTypeReselectionData(HeadingDIALPart headingPart, CategoryTreeNode catNode) {
		NodePartTypeReselectionData reselectData = new NodePartTypeReselectionData(headingPart, catNode);
		reselectPartTypeDataList.add(reselectData);
		return reselectData;
	}

	private PartTypeReselectionData createSearchPartTypeReselectionData(HeadingDIALPart headingPart, String searchText) {
		SearchPartTypeReselectionData reselectData = new SearchPartTypeReselectionData(headingPart, searchText);
		reselectPartTypeDataList.add(reselectData);
		return reselectData;
	}

	private PartTypeReselectionData createDiagramPartTypeReselectionData(HeadingDIALPart headingPart, CategoryTreeNode catNode, String diagramCategory) {
		DiagramPartTypeReselectionData reselectData = new DiagramPartTypeReselectionData(headingPart, catNode, diagramCategory);
		reselectPartTypeDataList.add(reselectData);
		return reselectData;
	}

	private PartTypeReselectionData createPartTypeReselectionCompleteData(HeadingDIALPart headingPart,
			PartTypeReselectionCompleteData.ReapplyCompleteTaskEnum completeTask) {
		PartTypeReselectionCompleteData reselectData = new PartTypeReselectionCompleteData(headingPart, completeTask);
		reselectPartTypeDataList.add(reselectData);
		return reselectData;
	}

	private PartTypeReselectionData createSoldWithPartTypeReselectionData(HeadingDIALPart headingPart) {
		SoldWithPartTypeReselectionData reselectData = new SoldWithPartTypeReselectionData(headingPart);
		reselectPartTypeDataList.add(reselectData);
		return reselectData;
	}

	public boolean hasPartTypesToReselect() {
		return !this.reselectPartTypeDataList.isEmpty();
	}

	public void removePartTypeReselectionData(PartTypeReselectionData dataToRemove) {
		if (dataToRemove != null) {
			this.reselectPartTypeDataList.remove(dataToRemove);
		}
	}

	/**
	 * Does nothing when no part types were recorded.
	 */
	public void startReselection(Server server, FrameCatalog frameCatalog) {

		// create a copy before the selected parts are cleared
		List<PartTypeReselectionData> dataList = this.getReselectPartTypeDataList();
		// The copy in dataList stays intact when the catalog selections are reset below.
		if (!dataList.isEmpty()) {

			List<SharedProduct> selectedProducts = null;
			try {
				// Selected products must be read before handlePartTypeCategoryReset() clears them.
				// If reading fails, reselection still runs with an empty list.
				selectedProducts = frameCatalog.getSelectedProducts();
			} catch (Exception ex) {
				logger.error("unable to read the selected products for reselection", ex);
				selectedProducts = new ArrayList<SharedProduct>(); // give it the blank list to use
			}

			// reset the catalog part type and category selections
			frameCatalog.handlePartTypeCategoryReset();

			// The same asset map instance is passed, not a copy made here.
			plcReselectionMgr = new PLCReselectionManager(server, frameCatalog,
					dataList, selectedProducts, diagramCategoryToAssetMap);
			// start the re-selection of the part types and the PLC info
			plcReselectionMgr.startReselectPLC();
		}
	}

	/**
	 * plcReselectionMgr is null until startReselection() runs with entries, and again after
	 * clear(). In that case there is no asset name.
	 */
	public String getAssetNameToReselect(DiagramPart part) {
		if (plcReselectionMgr != null) {
			String category = part.getDescription();
			return plcReselectionMgr.getAssetName(category);
		}

		return null;
	}

	/**
	 * Returns an empty list when no PLC reselection is active. Lookup is by the diagram part's
	 * description.
	 */
	public List<DIALPart> getDiagramPartsToReselect(DiagramPart part) {
		List<DIALPart> diagramParts = new ArrayList<DIALPart>();
		if (plcReselectionMgr != null) {
			String category = part.getDescription();
			diagramParts = plcReselectionMgr.getDiagramPartsToReselect(category);
		}

		return diagramParts;
	}

}
