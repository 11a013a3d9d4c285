/*
 * Fills a Swing list with summary rows (heading rows, each followed by its child rows) for one
 * PartListByCategory at a time, and sends list input on to SummaryPartListEventHelper. When a
 * parts-completed event arrives, handleCTQ304CompleteEvent adds rows in a fixed order: VIL rows,
 * then LO rows, then diagram rows, then subcategory rows. It then selects subcategory IDs queued
 * by an earlier SelectPartsNotInCatalogTreeEvent and posts AddPLCToPartTypesListCompleteEvent,
 * unless a diagram reselection began in that same pass. Most add paths skip any row whose
 * DIALPartKey is already in the model. A DisplayDiagramsEvent stores which diagrams to open; that
 * state stays in place until completeDisplayDiagramAssets clears it. Arrow-key navigation starts a
 * one-shot timer, so a row is acted on only after the keys pause.
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.request.DAR0025;
import com.syberex.ui.fw.NoFocusScrollPane;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.AddPLCToPartTypesListCompleteEvent;
import com.syberex.ui.shared.event.DisplayDiagramsEvent;
import com.syberex.ui.shared.event.GetPartsCompletedEvent;
import com.syberex.ui.shared.event.SelectPartsNotInCatalogTreeEvent;
import com.syberex.ui.shared.framecatalog.BasePartTypeListPanel;
import com.syberex.ui.shared.framecatalog.CatalogPartListSelectionModel;
import com.syberex.ui.shared.framecatalog.DiagramSubcategoryHeadingPart;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogFocus;
import com.syberex.ui.shared.framecatalog.GPSearchSubcategoryHeadingPart;
import com.syberex.ui.shared.framecatalog.HeadingDIALPart;
import com.syberex.ui.shared.framecatalog.LOHeadingPart;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.SearchPartListByCategory;
import com.syberex.ui.shared.framecatalog.SearchSubcategoryHeadingPart;
import com.syberex.ui.shared.framecatalog.SubcategoryHeadingPart;
import com.syberex.ui.shared.framecatalog.UnselectDIALPartMessage;
import com.syberex.ui.shared.framecatalog.VILHeadingPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartComparators;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

/**
 * This is the view component of the part type list panel.
 *
 */
class SummaryPartListPanel extends BasePartTypeListPanel {

	/**
	 * Model behind partTypeList; every element is cast to DIALPart when read, so only DIALPart
	 * rows may be stored here. The hasDIALPartKey key check scans this model.
	 */
	private SummaryPartListModel partTypeListModel;
	private SummaryContentPanel summaryContentPanel;
	private SummaryPartListEventHelper summaryEventHelper;
	/**
	 * Turned on by handleDiplayDiagramsEvent and off by completeDisplayDiagramAssets; while it is
	 * on, displayDiagrams passes matching diagram rows to the helper.
	 */
	private boolean isDisplayByAssetName = false;  
	/**
	 * Requested diagrams from the last DisplayDiagramsEvent; assetsToDisplay holds their asset
	 * names in the same order.
	 */
	private List<DiagramToDisplay> diagramsToDisplay;
	private List<String> assetsToDisplay;
	/**
	 * Delay of 650 ms with no listener yet; configurePartSelectionTimer adds the listener and
	 * makes it one-shot. Field initializers run after super(frameCatalog) returns and before
	 * construct() is called, so this timer exists by the time constructList configures it.
	 */
	private PartSelectionTimer timerPartSelection = new PartSelectionTimer(650, null);
	/**
	 * Holds subcategory IDs from SelectPartsNotInCatalogTreeEvent until a later parts-completed
	 * event finds matching rows for them.
	 */
	private SMSRequestedParts smsRequestedParts = new SMSRequestedParts();
	private final static int INDEX_PART_NOT_FOUND = -1;
	
	/**
	 * Indicating that diagrams are currently being reselected. 
	 */
	private boolean isReselectingDiagram = false;

	/**
	 * Construct.
	 * 
	 * @param summaryContentPanel
	 */
	public SummaryPartListPanel(SummaryContentPanel summaryContentPanel, FrameCatalog frameCatalog) {
		super(frameCatalog);
		this.summaryContentPanel = summaryContentPanel;
		// Runs after summaryContentPanel is assigned, because construct() passes that panel to the
		// event helper it creates.
		construct();
	}

	/**
	 * Lay out.
	 */
	@Override
	public void construct() {
		setBorder(BasePartTypeListPanel.NONE_FOCUS_BORDER);
		setBackground(Color.WHITE);
		setLayout(new MigLayout("fill, insets 0 0 0 0"));
		
		// The scroll pane must exist before constructList, which places the list in its viewport.
		scrollPane = new NoFocusScrollPane();
		scrollPane.setBorder(null);
		constructList();
		
		add(scrollPane, "aligny top, grow");
		
		// Listeners are attached only after constructList has built the list, since some of them
		// are added to the list itself.
		addListeners();
		addEventObservers();
		installDefaultActions();
		addListListeners();
		
		// Created last. The mouse, key, timer and diagram paths all call through this field, and
		// dispose sets it to null.
		summaryEventHelper = new SummaryPartListEventHelper(this, summaryContentPanel, frameCatalog);
	}

	@Override
	public void dispose() {
		// Clears diagram display state, stops the timer, releases the SMS request holder and
		// removes children. The timer is stopped before being dropped so that a pending fire
		// cannot run its listener, which calls summaryEventHelper, now null.
		super.dispose();
		summaryContentPanel = null;

		if (summaryEventHelper != null) {
			summaryEventHelper.dispose();
			summaryEventHelper = null;
		}
		
		completeDisplayDiagramAssets();
		
		if (timerPartSelection != null) {
			if (timerPartSelection.isRunning()) {
				timerPartSelection.stop();
			}
			timerPartSelection = null;
		}
		if (smsRequestedParts != null) {
			smsRequestedParts.dispose();
		}

		removeAll();
	}
	
	@Override
	public void addListListeners() {
		super.addListListeners();
	}
	
	@Override
	protected void addListeners() {
		super.addListeners();
		// Added on top of the base listeners; removeListeners removes the same registration.
		EventManager.getInstance().addListener(this, SelectPartsNotInCatalogTreeEvent.class);
	}
	
	@Override
	protected void removeListeners() {
		super.removeListeners();
		EventManager.getInstance().removeListener(this, SelectPartsNotInCatalogTreeEvent.class);
	}

	@Override
	protected void constructList() {
		// The selection model wraps the model, so the model has to be created first.
		partTypeList = new SummaryPartList(frameCatalog);
		partTypeListModel = new SummaryPartListModel();
		partTypeListSelectionModel = new CatalogPartListSelectionModel(partTypeListModel);
		
		SummaryPartListCellRenderer renderer = new SummaryPartListCellRenderer(
			frameCatalog, new SummaryPartListRenderContent());
		partTypeList.setCellRenderer(renderer); 
		
		partTypeList.setModel(partTypeListModel);
		partTypeList.setSelectionModel(partTypeListSelectionModel);
		// Multiple interval selection lets selectPartsNotInCategoryTree add one selection range
		// for each matched part.
		partTypeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		partTypeList.setBorder(null);
		partTypeList.setBackground(Color.WHITE);
		
		configurePartSelectionTimer();

		scrollPane.getViewport().add(partTypeList);
	}
	
	/**
	 * Gets the selected indices of the part type list.
	 */
	public int[] getPartTypeListSelectedIndices() {
		// Returns an empty array rather than null when the list has not been built yet.
		if (partTypeList != null) {
			return partTypeList.getSelectedIndices();
		}
		return new int[0];
	}
	
	/**
	 * Remove all children from the list.
	 */
	public void removeAllChildren() {
		// Because most add paths skip keys already in the model, clearing it is what allows the
		// same rows to be added again.
		partTypeListModel.clear();
	}

	/**
	 * Add diagrams.
	 * 
	 * @param diagramParts
	 */
	public void addDiagrams(List<DiagramPart> diagramParts) {
		// Uses the shared default heading, so repeated calls add the heading only once and append
		// only diagrams whose keys are new.
		final DiagramSubcategoryHeadingPart subcategoryHeadingPart = createDefaultSubcategoryHeadingPart();
		addDiagramsToModel(subcategoryHeadingPart, diagramParts);
	}

	private DiagramSubcategoryHeadingPart createDefaultSubcategoryHeadingPart() {
		// The same ID fills all three key fields, so every default diagram heading has an equal
		// key.
		String subcategoryID = "HeadingDiagrams";
		DIALPartKey dialPartKey = new DIALPartKey(subcategoryID, subcategoryID, subcategoryID);
		final DiagramSubcategoryHeadingPart subcategoryHeadingPart = 
			new DiagramSubcategoryHeadingPart(dialPartKey, "Diagrams");
		return subcategoryHeadingPart;
	}

	/**
	 * Add diagrams for the specified part list by category.
	 * 
	 * @param diagramParts
	 * @param category
	 */
	public void addDiagramsForPLC(List<DiagramPart> diagramParts, PartListByCategory category) {
		// The heading key comes from the category's heading node, so each category gets its own
		// diagram heading. Reselection runs only after the rows are in the model.
		final DiagramSubcategoryHeadingPart subcategoryHeadingPart = 
			createDiagramSubcategoryHeadingPart(category);
		
		addDiagramsToModel(subcategoryHeadingPart, diagramParts);
		
		reselectDiagramParts(category.getHeadingCategoryTreeNode());		
	}

	
	/**
	 * Appends the LO heading and then the operations at the end of the model, skipping any key
	 * already present.
	 */
	private void addLOForPLC(List<LaborOperationSummaryPart> laborOperations, PartListByCategory category) {
		final LOHeadingPart loHeadingPart = createLOHeading(category);
		if (!hasDIALPartKey(loHeadingPart.getDIALPartKey())) {
			partTypeListModel.addElement(loHeadingPart);
		}
		
		// Sorts the passed list in place, so the caller's list order changes too.
		Collections.sort(laborOperations, new LaborOperationSummaryPart.LaborOperationPartComparator());
		
		for (DIALPart dialPart : laborOperations) {
			DIALPartKey dialPartKey = dialPart.getDIALPartKey(); 
			if (!hasDIALPartKey(dialPartKey)) {
				partTypeListModel.addElement(dialPart);
			}
		}
		partTypeList.setListWidth();
	}

	/**
	 * With a heading node whose code is "X" and a category key "K", the key is ("HeadingLOX",
	 * "HeadingLOK", "HeadingLOX"). Without a node, all three fields are "HeadingLO", so every such
	 * heading shares one key.
	 */
	private LOHeadingPart createLOHeading(PartListByCategory category) {
		LOHeadingPart loHeadingPart = null;
		String subcategoryID = "HeadingLO";
				
		CategoryTreeNode categoryTreeNode = category.getHeadingCategoryTreeNode();
		if (categoryTreeNode != null) {
			String prefix = subcategoryID;
			DIALPartKey dialPartKey = new DIALPartKey(
					prefix + categoryTreeNode.getCategoryCode(), 
					prefix + category.getKey(), 
					prefix + categoryTreeNode.getCategoryCode());
			loHeadingPart = new LOHeadingPart(dialPartKey, "Labor Operations", categoryTreeNode);
		}
		else {
			DIALPartKey dialPartKey = new DIALPartKey(subcategoryID, subcategoryID, subcategoryID);
			loHeadingPart = new LOHeadingPart(dialPartKey, "Labor Operations");
		}
		
		return loHeadingPart;
	}
	
	private void addVILForPLC(List<DIALPart> vehicles, PartListByCategory category) {
		final VILHeadingPart vilHeadingPart = createVILHeading(category);
		addVILToModel(vilHeadingPart, vehicles);
	}
	
	/**
	 * Inserts the VIL block before the first subcategory heading that is not a diagram heading, or
	 * at index 0 if there is none. Example: for the model [DiagramHeading, D1, SubHeading, S1],
	 * the heading goes to 2 and the vehicles to 3, 4 and so on. The child index starts one past
	 * that position whether or not the heading was inserted.
	 */
	private void addVILToModel(SubcategoryHeadingPart subcategoryHeadingPart, List<DIALPart> objectList) {
		final int indexFirstSubcategoryPart = getIndexFirstSubcategoryPart();
		if (!hasDIALPartKey(subcategoryHeadingPart.getDIALPartKey())) {
			partTypeListModel.insertElementAt(subcategoryHeadingPart, indexFirstSubcategoryPart);
		}
		int index = indexFirstSubcategoryPart + 1;
		for (DIALPart dialPart : objectList) {
			DIALPartKey dialPartKey = dialPart.getDIALPartKey();
			if (!hasDIALPartKey(dialPartKey)) {
				partTypeListModel.insertElementAt(dialPart, index++);				
			}
		}
		partTypeList.setListWidth();
	}

	/**
	 * Builds its key the same way as createLOHeading, with "HeadingVIL" as the prefix.
	 */
	private VILHeadingPart createVILHeading(PartListByCategory category) {
		VILHeadingPart vilHeadingPart = null;
		String subcategoryID = "HeadingVIL";
				
		CategoryTreeNode categoryTreeNode = category.getHeadingCategoryTreeNode();
		if (categoryTreeNode != null) {
			String prefix = subcategoryID;
			DIALPartKey dialPartKey = new DIALPartKey(
					prefix + categoryTreeNode.getCategoryCode(), 
					prefix + category.getKey(), 
					prefix + categoryTreeNode.getCategoryCode());
			vilHeadingPart = new VILHeadingPart(dialPartKey, "Vehicle Information", categoryTreeNode);
		}
		else {
			DIALPartKey dialPartKey = new DIALPartKey(subcategoryID, subcategoryID, subcategoryID);
			vilHeadingPart = new VILHeadingPart(dialPartKey, "Vehicle Information");
		}
		
		return vilHeadingPart;
	}

	/**
	 * Asks the shared UnselectDIALPartMessage whether diagram categories under this node should be
	 * opened again. For each category with a non-empty asset name, it calls the helper with a
	 * one-item asset list. If any call reports that reselection is needed, isReselectingDiagram is
	 * set, which stops the completion event for this pass.
	 */
	private void reselectDiagramParts(CategoryTreeNode selectedCategoryTreeNode) {
		UnselectDIALPartMessage unselectDIALPartMessage = UnselectDIALPartMessage.getInstance();
		if (unselectDIALPartMessage.hasDiagramCategoriesToReselect(frameCatalog, selectedCategoryTreeNode)) {
			List<String> diagramCategoriesToReselect = unselectDIALPartMessage.getDiagramCategoriesToReselect(frameCatalog, selectedCategoryTreeNode);
			if (diagramCategoriesToReselect != null) {
				for (String diagramCategoryID : diagramCategoriesToReselect) {
					String assetName = unselectDIALPartMessage.getAssetName(frameCatalog, diagramCategoryID);
					if (StringUtil.isNotEmpty(assetName)) {
						List<String> assetsToDisplay = new ArrayList<String>();
						assetsToDisplay.add(assetName);
						logger.debug("reselecting asset name " + assetName + " of diagram part " + diagramCategoryID);
						boolean isNeedReselection = summaryEventHelper.handleDiagramReselectionClicked(diagramCategoryID, assetsToDisplay);
						// The asset name is removed whether or not the helper needed a
						// reselection, so each name is handled at most once.
						unselectDIALPartMessage.removeAssetName(frameCatalog, diagramCategoryID);
						if (isNeedReselection) {
							isReselectingDiagram = true;
						}
					}
				}
			}
			// The node's reselect entry is removed even when the returned list was null.
			unselectDIALPartMessage.removeDiagramCategoryToReselect(frameCatalog, selectedCategoryTreeNode);
		}
	}

	/**
	 * Appends at the end of the model. index moves forward only for rows actually inserted, so new
	 * diagrams follow the heading in input order.
	 */
	private void addDiagramsToModel(SubcategoryHeadingPart headingDIALPart, List<DiagramPart> diagramParts) {
		int index = partTypeListModel.size();
		if (!hasDIALPartKey(headingDIALPart.getDIALPartKey())) {
			partTypeListModel.insertElementAt(headingDIALPart, index++);
		}
		
		for (DiagramPart diagramPart : diagramParts) {
			DIALPartKey dialPartKey = diagramPart.getDIALPartKey();
			if (!hasDIALPartKey(dialPartKey)) {
				partTypeListModel.insertElementAt(diagramPart, index++);
			}
		}
		partTypeList.setListWidth();
	}

	/**
	 * With no heading node, it falls back to the shared "HeadingDiagrams" heading used by
	 * addDiagrams.
	 */
	private DiagramSubcategoryHeadingPart createDiagramSubcategoryHeadingPart(PartListByCategory category) {
		DiagramSubcategoryHeadingPart diagramSubcategoryHeadingPart = null;
		String subcategoryID = "HeadingDiagrams";
				
		CategoryTreeNode categoryTreeNode = category.getHeadingCategoryTreeNode();
		if (categoryTreeNode != null) {
			String prefix = subcategoryID;
			DIALPartKey dialPartKey = new DIALPartKey(
					prefix + categoryTreeNode.getCategoryCode(), 
					prefix + category.getKey(), 
					prefix + categoryTreeNode.getCategoryCode());
			diagramSubcategoryHeadingPart = new DiagramSubcategoryHeadingPart(dialPartKey, "Diagrams", categoryTreeNode);
		}
		else {
			diagramSubcategoryHeadingPart = createDefaultSubcategoryHeadingPart();
		}
		
		return diagramSubcategoryHeadingPart;
	}

	/**
	 * Add subcategory parts.
	 * 
	 * @param subcategoryParts
	 */
	public void addSubcategoryParts(List<DIALPart> subcategoryParts) {
		// Appends each row as given and does not run the hasDIALPartKey check.
		for (DIALPart subcategoryPart : subcategoryParts) {
			partTypeListModel.addElement(subcategoryPart);
		}
		partTypeList.setListWidth();
	}

	@Override
	public void handleEvent(AbstractEvent event) {
		// Event types other than these two are ignored here.
		if (event instanceof DisplayDiagramsEvent) {
			handleDiplayDiagramsEvent((DisplayDiagramsEvent)event);
		}
		else if (event instanceof SelectPartsNotInCatalogTreeEvent) {
			handleSMSSelectPartsEvent((SelectPartsNotInCatalogTreeEvent) event);			
		}
	}
	
	private void handleSMSSelectPartsEvent(SelectPartsNotInCatalogTreeEvent event) {
		// Requests that arrive after dispose, or before the list exists, are dropped.
		if (disposed || partTypeList == null) {
			return;
		}
		List<String> subcategoryIDs = event.getSubcategoryIDs();		
		// A null ID list leaves any earlier queued request unchanged.
		if (subcategoryIDs != null) {
			smsRequestedParts.setSMSSelectedParts(subcategoryIDs);
		}
	}

	@Override
	public int getIndexForPart(DIALPart dialPart) {
		return 0;
	}
	
	@Override
	public int getIndexForPart(DIALPart dialPart, int index) {
		return 0;
	}
	
	@Override
	public int getListModelSize() {
		return partTypeListModel.getSize();
	}
	
	@Override
	public DIALPart getDIALPartAt(int index) {
		// Throws ClassCastException if the model ever holds a row that is not a DIALPart.
		return (DIALPart) partTypeListModel.getElementAt(index);
	}
	
	@Override
	public void handleListMouseClicked(MouseEvent e) {
		logger.debug("handleListMouseClicked()");
		// All click handling is left to the helper.
		summaryEventHelper.handleMouseClickedEvent(e);
	}
	
	@Override
	public void handleListMouseReleased(MouseEvent e) {
		logger.debug("handleListMouseReleased()");
	}
	
	@Override
	protected void handleListMouseReleasedOnSelectedPart(DIALPart selectedPart) {
		logger.debug("handleListMouseReleasedOnSelectedPart()");
	}
	
	@Override
	protected void handleListMouseReleasedOnUnselectedPart(DIALPart selectedPart) {
		logger.debug("handleListMouseReleasedOnUnselectedPart()");
	}
	
	@Override
	public boolean isListModelEmpty() {
		return (getListModelSize() == 0);
	}
	
	/**
	 * Groups the parts by the result of getVILDisplayType, then emits each group in VILDisplayType
	 * declaration order, sorted and preceded by its subheading. After the groups come an optional
	 * search subheading and then COMPLETE_VIL_PART. Example: source codes "A" and "" put one part
	 * in Category and one in Other, so the result is two subheading/part pairs followed by
	 * COMPLETE_VIL_PART.
	 */
	private List<DIALPart> getSortedVILPartList(List<VILPart> vilPartList, PartListByCategory plc) {
		Map<VILDisplayType, List<DIALPart>> typeVIL = new HashMap<VILDisplayType, List<DIALPart>>();
		
		for (DIALPart dialPart : vilPartList) {
			VILPart vilPart = (VILPart) dialPart;
			String wpSourceCode = StringUtil.safeTrim(vilPart.getWPSourceCode());

			VILDisplayType vilDisplayType = getVILDisplayType(wpSourceCode);
			
			// Each group's list is created the first time that type is seen.
			List<DIALPart> vilList = typeVIL.get(vilDisplayType);
			if (vilList == null) {
				vilList = new ArrayList<DIALPart>();
				typeVIL.put(vilDisplayType, vilList);
			}
			vilList.add(vilPart);
		}
		
		List<DIALPart> sortedVILList = new ArrayList<DIALPart>();
		// Looping over the enum values, rather than the HashMap, fixes the group order regardless
		// of how the map stores its keys.
		for (VILDisplayType vilDisplayType : VILDisplayType.values()) { 
			List<DIALPart> vilList = typeVIL.get(vilDisplayType);
			if (vilList == null) {
				continue;
			}
			Collections.sort(vilList, new VILPart.VILPartComparator());
			Level1VILPart level1VILPart = getVILSubHeading(plc, vilDisplayType);
			// getVILSubHeading returns null for types other than Category and Other; such a group
			// is added without a subheading.
			if (level1VILPart != null) {
				sortedVILList.add(level1VILPart);
				// The subheading keeps a reference to its sorted group as well as coming before it
				// in the output.
				level1VILPart.setVILChildren(vilList);
			}
			sortedVILList.addAll(vilList);
		}
		
		// add subheading for the vil search
		if (plc.isSearchHeading()) {
			// The cast assumes that isSearchHeading is true only for a SearchPartListByCategory. A
			// search text of pump gives the title Search "pump".
			String searchText = ((SearchPartListByCategory) plc).getSearchText();
			String title = MessageFormat.format("Search \"{0}\"", searchText);
			DIALPartKey dialPartKey = new DIALPartKey("VILSearch", "VILSearch", "VILSearch");
			Level1VILPart vilLevel1PartSearch = new Level1VILPart(dialPartKey, "", "", "VILSearch", title);
			vilLevel1PartSearch.setSearchText(searchText);
			sortedVILList.add(vilLevel1PartSearch);
		}
		
		// add the complete vil part item
		sortedVILList.add(Level1VILPart.COMPLETE_VIL_PART);
		
		return sortedVILList;
	}
	
	/**
	 * The key is the category key plus the description: key "K" with Other gives "KOther". The
	 * Category branch reads the heading node's description, so that node must not be null.
	 */
	private Level1VILPart getVILSubHeading(PartListByCategory plc, VILDisplayType vilDisplayType) {
		Level1VILPart level1VILPart = null;

		String categoryDesc = "";
		String key = "";
		if (VILDisplayType.Category.equals(vilDisplayType)) {
			categoryDesc = plc.getHeadingCategoryTreeNode().getCategoryDesc();
			key = plc.getKey() + categoryDesc;
			DIALPartKey dialPartKey = new DIALPartKey(key, key, key);
			level1VILPart = new Level1VILPart(dialPartKey, "", "", "", categoryDesc);
		}
		else if (VILDisplayType.Other.equals(vilDisplayType)) {
			categoryDesc = VILDisplayType.Other.name();
			key = plc.getKey() + categoryDesc;
			DIALPartKey dialPartKey = new DIALPartKey(key, key, key);
			level1VILPart = new Level1VILPart(dialPartKey, "", "", "", categoryDesc);
		}

		return level1VILPart;
	}

	private VILDisplayType getVILDisplayType(String wpSourceCode) {
		VILDisplayType vilDisplayType = VILDisplayType.Other;
		
		// Other represents blank WPSourceCode; 
		// Category for all other non-blank values
		vilDisplayType = StringUtil.isEmpty(wpSourceCode) ? VILDisplayType.Other : VILDisplayType.Category;
		
		return vilDisplayType;
	}

	/**
	 * Each step uses the rows added by the earlier steps. VIL rows are placed relative to existing
	 * subcategory headings, diagrams are displayed only after they are in the model, and SMS
	 * selection runs last so it can find the subcategory rows.
	 */
	@Override
	protected void handleCTQ304CompleteEvent(GetPartsCompletedEvent event) {
		final PartListByCategory category = event.gePartListByCategory();
		
		final DAR0025.VILAccessControl vilAccessControl = frameCatalog.getVILAccessControl();
		// The constant is compared against the value, so a null access control counts as not H and
		// VIL rows are still added.
		if (!DAR0025.VILAccessControl.H.equals(vilAccessControl)) {
			List<VILPart> vilPartsList = category.getVILPartsList();
			if (!vilPartsList.isEmpty()) {
				final List<DIALPart> vehicles = getSortedVILPartList(vilPartsList, category); 
				addVILForPLC(vehicles, category);			
			}
		}
		
		final List<LaborOperationSummaryPart> loPartList = category.getLOPartList();
		if (!loPartList.isEmpty()) {
			addLOForPLC(loPartList, category);			
		}
		
		final List<DiagramPart> diagramParts = category.getSVPartsList();
		// Sorted in place before the empty check; an empty list is neither added nor displayed.
		Collections.sort(diagramParts, new DiagramPart.DiagramPartComparator());
		if (!diagramParts.isEmpty()) {
			addDiagramsForPLC(diagramParts, category);
			displayDiagrams(diagramParts);
		}
		
		final List<DIALPart> subcategoryParts = getSubcategoriesParts(category);
		if (!subcategoryParts.isEmpty()) {
			addSubcategoryParts(subcategoryParts); 
		}
		
		// find and select parts not in category tree
		selectPartsNotInCategoryTree(category);

		// The flag covers one pass only: it is reset here, and no completion event is posted for
		// this pass.
		if (isReselectingDiagram) {
			isReselectingDiagram = false;
		} else {		
			AddPLCToPartTypesListCompleteEvent event2 = 
				new AddPLCToPartTypesListCompleteEvent(this, category, frameCatalog);
			EventManager.getInstance().post(event2);
		}
	}

	/**
	 * Lets the SMS holder react to the event, then, for each queued part matched in this category,
	 * adds its row to the selection and updates the catalog's part positions for that part's tree
	 * node.
	 */
	private void selectPartsNotInCategoryTree(PartListByCategory category) {
		smsRequestedParts.handleCTQ304Event();
		List<DIALPart> matchingSubCategory = smsRequestedParts.findMatchingParts(category);
		for (int i = 0; i < matchingSubCategory.size(); i++) {
			DIALPart dialPart = matchingSubCategory.get(i);
			int index = findPartIndex(dialPart);			
			partTypeList.addSelectionInterval(index, index);
			
			CategoryTreeNode categoryTreeNode = dialPart.getCategoryTreeNode();
			frameCatalog.removeNonSelectedParts();
			frameCatalog.updatePTPositionList(categoryTreeNode, true);
		}
	}
	
	/**
	 * Returns the first row whose category ID matches the given part, or INDEX_PART_NOT_FOUND.
	 * Rows that are null or have no category are skipped.
	 */
	private int findPartIndex(DIALPart category) {
		int index = INDEX_PART_NOT_FOUND;
		int size = partTypeListModel.size();
		for (int i = 0; i < size; i++) {
			DIALPart dialPart = (DIALPart) partTypeListModel.getElementAt(i);
			if(dialPart==null || dialPart.getCategory()==null) {
				continue;
			}
			if (category.isMatchCategoryID(dialPart.getCategory().id)) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Returns the position of the first SubcategoryHeadingPart that is not a
	 * DiagramSubcategoryHeadingPart, or 0 when there is none. Example: [DiagramHeading, D1,
	 * SubHeading] gives 2, and an empty model gives 0.
	 */
	private int getIndexFirstSubcategoryPart() {
		int index = 0;
		final int size = partTypeListModel.size();
		for (int i = 0; i < size; i++) {
			DIALPart dialPart = (DIALPart) partTypeListModel.get(i);
			boolean isAFirstSubcategoryPart = (dialPart instanceof SubcategoryHeadingPart);
			boolean isADiagramPart = (dialPart instanceof DiagramSubcategoryHeadingPart);
			if (isAFirstSubcategoryPart && !isADiagramPart) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * A linear scan using isEqualsKey, so adding n rows one at a time costs on the order of n
	 * squared comparisons.
	 */
	private boolean hasDIALPartKey(DIALPartKey dialPartKey) {
		final int size = partTypeListModel.size();
		for (int i = 0; i < size; i++) {
			DIALPart dialPart = (DIALPart) partTypeListModel.get(i);
			if (dialPart.getDIALPartKey().isEqualsKey(dialPartKey)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Does nothing unless a DisplayDiagramsEvent is still active. The try block means a failure in
	 * the helper is only logged, and handleCTQ304CompleteEvent still goes on to add subcategory
	 * rows and post its event.
	 */
	private void displayDiagrams(List<DiagramPart> diagramParts) {
		if (isDisplayByAssetName) {
			try {
				summaryEventHelper.setAssetsToDisplay(assetsToDisplay);
				int size = diagramParts.size();
				DiagramPart diagramPart = null;
				for (int i=0; i<size; i++) {
					diagramPart = diagramParts.get(i);
					if (isMatchingDiagramCategoryId(diagramPart)) {
						summaryEventHelper.handleMatchingDiagramClicked(diagramPart);
					}
				}
			}
			catch (Exception e) {
				logger.error("Cannot handle diagram display. ", e);
			}
		}
	}

	/**
	 * True when the part's ACES part type ID equals the diagram category ID of any requested
	 * diagram; it calls equals on the part's ID.
	 */
	private boolean isMatchingDiagramCategoryId(DiagramPart diagramPart) {
		boolean matched = false;
		for (DiagramToDisplay diagramToDisplay : diagramsToDisplay) {
			if (diagramPart.getACESPartTypeId().equals(diagramToDisplay.getDiagramCategoryId())) {
				matched = true;
				break;
			}
		}
		return matched;
	}

	/**
	 * Stays active until completeDisplayDiagramAssets runs, so later parts-completed events also
	 * try to match diagrams. Requests for assets "a1" and "a2" give assetsToDisplay ["a1", "a2"].
	 */
	private void handleDiplayDiagramsEvent(DisplayDiagramsEvent e) {
		isDisplayByAssetName = true;
		diagramsToDisplay = e.getDiagramsToDisplay();
		int assetsToDisplaySize = diagramsToDisplay.size();
		assetsToDisplay = new ArrayList<String> (assetsToDisplaySize);
		for (DiagramToDisplay diagramToDisplay : diagramsToDisplay) {
			assetsToDisplay.add(diagramToDisplay.getAssetName());
		}
	}

	/**
	 * Indicates diagram asset display is completed.
	 */
	public void completeDisplayDiagramAssets() {
		// Safe to call more than once; dispose calls it as well.
		isDisplayByAssetName = false;
		if (diagramsToDisplay != null) {
			diagramsToDisplay.clear();
			diagramsToDisplay = null;
		}
		if (assetsToDisplay != null) {
			assetsToDisplay.clear();
			assetsToDisplay = null;
		}		
	}

	/**
	 * Search and fluids categories have their own builders. Otherwise, one SubcategoryPart is
	 * built per child node. The heading is put first but is then sorted along with the children,
	 * so its final place is set by SubcategoryPartComparator.
	 */
	private ArrayList<DIALPart> getSubcategoriesParts(PartListByCategory category) {
		ArrayList<DIALPart> subcategoryParts = null;
		if (category.isSearchHeading()) {
			subcategoryParts = getSearchSubcategoriesParts(category);
		} 
		else if (category.isFluidsHeading()) {
			subcategoryParts = getFluidsSubcategoriesParts(category);
		}
		else {
			HeadingDIALPart subcategoryHeadingPart = null;
			subcategoryParts = new ArrayList<DIALPart>();
			
			subcategoryHeadingPart = getSubCategoryHeading(category);
			subcategoryParts.add(0, subcategoryHeadingPart);	
			
			final Map<CategoryTreeNode, PartListByCategory> subcategoryTreeNodes = getSubCategoryTreeNodes(category);
			// Iteration order does not matter here, because the list is sorted afterwards.
			final Iterator<CategoryTreeNode> iterator = new HashSet<CategoryTreeNode> (subcategoryTreeNodes.keySet()).iterator();
			while (iterator.hasNext()) {
				CategoryTreeNode childTreeNode = iterator.next();
				DIALPartKey dialPartKey = new DIALPartKey(
						childTreeNode.getCategoryCode(),
						childTreeNode.getCategoryCode(),
						childTreeNode.getCategoryCode());
				SubcategoryPart subcategoryPart = new SubcategoryPart(dialPartKey, childTreeNode);
				subcategoryParts.add(subcategoryPart);				
			}
			
			Collections.sort(subcategoryParts, new DIALPartComparators.SubcategoryPartComparator());
		}
		
		return subcategoryParts;
	}

	/**
	 * Works like the default branch, but each FluidsSubcategoryPart also carries the child's own
	 * PartListByCategory taken from the map.
	 */
	private ArrayList<DIALPart> getFluidsSubcategoriesParts(PartListByCategory category) {
		FluidsSubcategoryPart fluidsSubcategoryPart = null;
		ArrayList<DIALPart> subcategoryParts = null;
		subcategoryParts = new ArrayList<DIALPart>();

		final Map<CategoryTreeNode, PartListByCategory> subcategoryTreeNodes = getSubCategoryTreeNodes(category);
		final Iterator<CategoryTreeNode> iterator = new HashSet<CategoryTreeNode>(subcategoryTreeNodes.keySet()).iterator();
		
		final HeadingDIALPart subcategoryHeadingPart = getSubCategoryHeading(category);		
		subcategoryParts.add(0, subcategoryHeadingPart);
		
		while (iterator.hasNext()) {
			CategoryTreeNode childTreeNode = iterator.next();
			DIALPartKey dialPartKey = new DIALPartKey(childTreeNode.getCategoryCode(), childTreeNode.getCategoryCode(),
					childTreeNode.getCategoryCode());					
			PartListByCategory partListByCategory = subcategoryTreeNodes.get(childTreeNode);
			fluidsSubcategoryPart = new FluidsSubcategoryPart(dialPartKey, childTreeNode, partListByCategory);
			subcategoryParts.add(fluidsSubcategoryPart);
		}
		Collections.sort(subcategoryParts, new DIALPartComparators.SubcategoryPartComparator());
		return subcategoryParts;
	}

	private ArrayList<DIALPart> getSearchSubcategoriesParts(PartListByCategory category) {
		ArrayList<DIALPart> subcategoryParts = new ArrayList<DIALPart> ();
		Set<CategoryTreeNode> categoryTreeNodes = getSubCategoryTreeNodesBySearch(category);
		// With no matching nodes, the result is empty and has no heading, so the caller skips
		// addSubcategoryParts.
		if (categoryTreeNodes.isEmpty()) {
			return subcategoryParts;
		}
		String title = category.getDescription();
		String partGroupNumber = category.getKey();
		DIALPartKey dialPartKey = new DIALPartKey(partGroupNumber, partGroupNumber, partGroupNumber);
		SearchSubcategoryHeadingPart searchSubcategoryHeadingPart = 
			new SearchSubcategoryHeadingPart(dialPartKey, title);
		subcategoryParts.add(0, searchSubcategoryHeadingPart);
		
		// Example: nodes V2, G1, V1 give [SearchHeading, V1, V2, GPHeading, G1], assuming the
		// comparator orders V1 before V2. The general-purpose heading is added only when at least
		// one general-purpose node exists.
		List<DIALPart> vehicleSpecificCategories = new ArrayList<DIALPart> ();
		List<DIALPart> generalPurposeCategories = new ArrayList<DIALPart> ();
		// separate general purpose from vehicle specific
		for (CategoryTreeNode childTreeNode : categoryTreeNodes) {
			DIALPartKey dialPartKey2 = new DIALPartKey(childTreeNode.getCategoryCode(), childTreeNode.getCategoryCode(),
					childTreeNode.getCategoryCode());
			SubcategoryPart subcategoryPart = new SubcategoryPart(dialPartKey2, childTreeNode);
			
			if (childTreeNode.isGeneralPurpose()) {
				generalPurposeCategories.add(subcategoryPart);
			} else {
				vehicleSpecificCategories.add(subcategoryPart);
			}
		}
		Collections.sort(vehicleSpecificCategories, new DIALPartComparators.SubcategoryPartComparator());
		Collections.sort(generalPurposeCategories, new DIALPartComparators.SubcategoryPartComparator());
		subcategoryParts.addAll(vehicleSpecificCategories);
		
		// add general purpose heading
		if (!generalPurposeCategories.isEmpty()) {
			// Reuses the search heading's key. addSubcategoryParts does not check keys, so both
			// headings are added.
			GPSearchSubcategoryHeadingPart gpSearchHeadingPart = 
				new GPSearchSubcategoryHeadingPart(dialPartKey, "Non-Vehicle Specific");
			subcategoryParts.add(gpSearchHeadingPart);
			subcategoryParts.addAll(generalPurposeCategories);
		}

		return subcategoryParts;
	}

	private Map<CategoryTreeNode, PartListByCategory> getSubCategoryTreeNodes(PartListByCategory category) {
		return category.getSummaryCategoryTreeNodes();
	}

	private Set<CategoryTreeNode> getSubCategoryTreeNodesBySearch(PartListByCategory category) {
		return category.getSearchSummaryCategoryTreeNodes();
	}
	
	/**
	 * Needs a non-null heading node, because its code is read for the key.
	 */
	private HeadingDIALPart getSubCategoryHeading(PartListByCategory category) {
		CategoryTreeNode headingCategoryTreeNode = category.getHeadingCategoryTreeNode();
		DIALPartKey dialPartKey = new DIALPartKey(
				headingCategoryTreeNode.getCategoryCode(), category.getKey(), 
				headingCategoryTreeNode.getCategoryCode());
		return new SubcategoryHeadingPart(dialPartKey, headingCategoryTreeNode);
	}
	
	/**
	 * Called when a key press has occurred while the list has keyboard focus.
	 */
	@Override
	public void handleListKeyPressed(KeyEvent e) {
		// Tab and Shift+Tab move focus to another catalog area, and up and down arrows are handled
		// here; consuming the event stops the list's own key bindings from also acting on it.
		// Enter is handled but not consumed.
		int key = e.getKeyCode();
		
		// Handle navigational (TAB and SHIFT + TAB) key presses
		if (Utilities.isNavigationKey(e)) {
			if (Utilities.isNavBackKey(e)) {
				frameCatalog.traversePrevious (FrameCatalogFocus.SUMMARY_LIST);
			} else {
				frameCatalog.traverseNext(FrameCatalogFocus.SUMMARY_LIST);
			}
			e.consume();
		}
		// Handle direction navigation (UP and DOWN arrow) key presses
		else if (Utilities.isNavUpDownKey(e)) {
			handleUpDownArrowKey(e);
			e.consume();
		}
		else if (key == KeyEvent.VK_ENTER) {
			handleEnterKeyPressed();
		}
	}

	/**
	 * Stores the selected row's tree node in the timer, then starts it or restarts it, so it fires
	 * 650 ms after the last call. Example: three down-arrow releases 200 ms apart give a single
	 * fire, using the node of the last selected row.
	 */
	private void startPartSelectionTimer() {
		if(disposed) {
			return;
		}
		try {
			final DIALPart selectedDIALPart = (DIALPart) partTypeList.getSelectedValue();
			if (selectedDIALPart == null) {
				return;
			}
			final CategoryTreeNode selectedCategoryTreeNode = selectedDIALPart.getCategoryTreeNode();
			timerPartSelection.setCategoryTreeNode(selectedCategoryTreeNode);
			if (!timerPartSelection.isRunning()) {
				logger.debug("Starting selection timer.");
		    	timerPartSelection.start();
			}
			else {
		    	logger.debug("Restarting selection timer.");
				timerPartSelection.restart();
			}
		}
		catch (Exception e) {
			logger.warn("Cannot start timer to select node. ", e);
		}
	}

    @Override
    protected void handleEnterKeyPressed() {
		final DIALPart selectedDIALPart = getSelectedDIALPart();  
		if (selectedDIALPart == null) {
			return;
		}
		if (selectedDIALPart instanceof DiagramPart) {
			summaryEventHelper.handleDiagramClicked((DiagramPart) selectedDIALPart);
		}
		else if (selectedDIALPart instanceof FluidsSubcategoryPart) {
			FluidsSubcategoryPart fluidsSP = (FluidsSubcategoryPart) selectedDIALPart;
			summaryEventHelper.handleFluidsSubcategoryClicked(fluidsSP);
		} 
		else if (selectedDIALPart instanceof SubcategoryPart) {
			final CategoryTreeNode selectedCategoryTreeNode = selectedDIALPart.getCategoryTreeNode();
			if (selectedCategoryTreeNode != null) {
				summaryEventHelper.handlePartSingleClicked(selectedCategoryTreeNode);
			}
		}
	}
	
	@Override
	protected void handleListKeyReleased(KeyEvent e) {
		final DIALPart selectedDIALPart = getSelectedDIALPart(); 
		if (selectedDIALPart == null) {
			return;
		}
		CategoryTreeNode categoryTreeNode = selectedDIALPart.getCategoryTreeNode();
		if (categoryTreeNode != null) {
			handlePartSingleClicked(e, categoryTreeNode);
			
			// start delay selection timer for UP or DOWN arrow key
			if (Utilities.isNavUpDownKey(e)) {
				startPartSelectionTimer();	
			}
		}
	}
	
	/**
	 * Made one-shot so that each start leads to at most one fire. The listener reads the node that
	 * was stored when the timer was started.
	 */
	private void configurePartSelectionTimer() {
		if (disposed) {
			return;
		}
		if (timerPartSelection != null) {
			timerPartSelection.setRepeats(false);
			timerPartSelection.addActionListener(new ActionListener() {
		    	@Override
		    	public void actionPerformed (ActionEvent e) {
		    		final CategoryTreeNode selectedCategoryTreeNode = timerPartSelection.getCategoryTreeNode();
		    		if (selectedCategoryTreeNode != null) {
				    	summaryEventHelper.handlePartSingleClicked(selectedCategoryTreeNode);
		    		}
		    	}
			});
		}
	}
	
	/**
	 * Only stops a running timer. For key events, BUTTON2_MASK has the same value as ALT_MASK, so
	 * the early return happens when Alt is the only modifier held, which leaves the timer running.
	 */
	private void handlePartSingleClicked(KeyEvent e, CategoryTreeNode selectedCategoryTreeNode) {
		if (disposed) {
			return;
		}
		if (e.getModifiers() == InputEvent.BUTTON2_MASK) {
			return;
		}
    	if (timerPartSelection.isRunning()) {
    		logger.debug("Stopping selection timer.");
    		timerPartSelection.stop();
    	}
	}
	
	@Override
	protected void handleListFocusGained(JComponent comp) {
		super.handleListFocusGained(comp);
		// Records that the summary list has focus, which is the position traversePrevious and
		// traverseNext start from.
		frameCatalog.setFocusOnComp(FrameCatalogFocus.SUMMARY_LIST);
	}

	/**
	 * Returns the diagram part whose display name matches the provided
	 * value.
	 * 
	 * @param displayDesc String
	 * @return DiagramPart
	 */
	public DiagramPart getDiagramPart(String displayDesc) {
		// A linear scan that returns the first diagram row whose display description equals the
		// argument, or null; getDisplayDesc must not return null.
		DiagramPart diagramPart = null;
		int size = getListModelSize();
		logger.debug("diagram parts model size: " + size + ". searching for diagram part using display name " + displayDesc);
		for (int i=0; i<size; i++) {
			DIALPart dialPart = getDIALPartAt(i);
			if (dialPart instanceof DiagramPart) {
				DiagramPart diagPart = (DiagramPart) dialPart;
				if (diagPart.getDisplayDesc().equals(displayDesc)) {
					diagramPart = diagPart;
					break;
				}
			}
		}
		if (size == 0) {
			logger.debug("No diagram parts available.");
		}
		else {
			logger.debug("found diagram part " + diagramPart);
		}
		return diagramPart;
	}
	
	private boolean isVILPartItem(DIALPart dialPart) {
		return (dialPart instanceof VILHeadingPart) || (dialPart instanceof VILPart);
	}

	/**
	 * Checks whether the current summary content belongs to a VIL search.
	 * 
	 * @return boolean
	 */
	public boolean isVILSearchContent() {
		// Scans rows until it meets a row that is neither a VIL heading nor a VILPart, which means
		// false, or a VILPart whose group is "VILSearch", which means true. An empty model gives
		// false. Example: [VILHeading, VILPart with group "VILSearch"] gives true.
		boolean isVILOnly = true;
		boolean isVILSearch = false;
		
		int size = getListModelSize();
		for (int i=0; i<size; i++) {
			DIALPart dialPart = getDIALPartAt(i);
			if (!isVILPartItem(dialPart)) {
				isVILOnly = false;
				break;
			}
			else if (dialPart instanceof VILPart) {
				VILPart vilPart = (VILPart) dialPart;
				if ("VILSearch".equals(vilPart.getGroupNo())) {  
					isVILSearch = true;
					break;
				}
			}
		}
		return isVILOnly && isVILSearch;
	}
	
}
