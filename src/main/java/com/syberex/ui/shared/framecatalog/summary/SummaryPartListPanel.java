/*
 * Shows the summary list for a category of the frame catalog. When a parts-completed event
 * arrives, handleCTQ304CompleteEvent fills one shared list model in a fixed order: the vehicle
 * information (VIL) section, then labor operations, then diagrams, then subcategory entries. It
 * then selects any parts requested earlier through SelectPartsNotInCatalogTreeEvent. A
 * DisplayDiagramsEvent switches on asset-name mode, and the next diagram load uses that mode to
 * open matching diagrams. Clicks and Enter go to SummaryPartListEventHelper, while arrow keys
 * restart a one-shot 650 ms timer that opens the selected node only once keys pause. Most inserts
 * first scan the model by DIALPartKey, so an entry that is already present is not added twice.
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
 * Uses partTypeList, partTypeListSelectionModel, scrollPane, frameCatalog, disposed and logger
 * from BasePartTypeListPanel, none of which are declared here.
 */
class SummaryPartListPanel extends BasePartTypeListPanel
{
	/**
	 * Every lookup below casts model elements to DIALPart, so only DIALPart instances may be put
	 * in this model.
	 */
	private SummaryPartListModel  partTypeListModel;
	private SummaryContentPanel diagramPanel = null;
	private SummaryPartListEventHelper summaryEventHelper = null;
	
    private boolean  isDisplayByAssetName = false;
    /**
     * Set by handleDiplayDiagramsEvent and reset to null by completeDisplayDiagramAssets.
     * isDisplayByAssetName is set at the same moment, which is why isMatchingDiagramCategoryId can
     * iterate this list without a null check.
     */
    private List<DiagramToDisplay> diagramsToDisplay;
	/**
	 * Built in the same order as diagramsToDisplay, one asset name per entry, and handed to the
	 * event helper before diagrams are matched.
	 */
	private List<String> assetsToDisplay;

	// delay in milliseconds for the part selection timer
	private PartSelectionTimer timerPartSelection = new PartSelectionTimer(650, null);  
	
	/**
	 * Keeps the subcategory IDs from a SelectPartsNotInCatalogTreeEvent until a later category
	 * load contains matching parts.
	 */
	private SMSRequestedParts smsRequestedParts = new SMSRequestedParts();
	/**
	 * Sentinel returned by findPartIndex when no model element matches.
	 */
	private static final int INDEX_PART_NOT_FOUND = -1;
	
	/**
	 * Set when reselectDiagramParts hands a diagram to the helper. handleCTQ304CompleteEvent then
	 * clears it and skips posting AddPLCToPartTypesListCompleteEvent for that load.
	 */
	boolean isReselectingDiagram = false;
		
	/**
	 * diagramPanel must be assigned before construct(), because construct creates the event helper
	 * with it.
	 */
	public SummaryPartListPanel(SummaryContentPanel diagramPanel, FrameCatalog frameCatalog)
	{
		super(frameCatalog);
		
		this.diagramPanel = diagramPanel;
		
		construct();
	}

	@Override
	public void construct()
	{
		setBorder(BasePartTypeListPanel.NONE_FOCUS_BORDER);

		setBackground(Color.WHITE);
		setLayout(new MigLayout("fill, insets 0 0 0 0"));
		
    	// The scroll pane must exist before constructList runs, because constructList adds the
    	// list to its viewport.
    	scrollPane = new NoFocusScrollPane();
    	scrollPane.setBorder(null);
    	
    	constructList();
    	
    	add(scrollPane, "aligny top, grow");

        addListeners();
        addEventObservers();
		installDefaultActions();
		addListListeners();
		
		// The helper is created last. Until this line summaryEventHelper is null, so the
		// helper-backed handlers depend on construction having finished.
		summaryEventHelper = new SummaryPartListEventHelper(this, this.diagramPanel,frameCatalog);
	}
	
	/**
	 * Releases the helper, leaves asset-name mode, then stops and nulls the timer. Code that
	 * touches the timer afterwards relies on the disposed checks from the base class.
	 */
	@Override
	public void dispose()
	{
		super.dispose();
		diagramPanel = null;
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
		
		if(smsRequestedParts != null) {
			smsRequestedParts.dispose();
		}
		
		removeAll();
	}

	@Override
	public void addListListeners()
	{
		super.addListListeners();
	}
	
	@Override
	protected void addListeners()
	{
		super.addListeners();
		
		// Adds these two event types to those the base class already subscribes to;
		// removeListeners drops the same two.
		EventManager evtManger = EventManager.getInstance();
		evtManger.addListener(this, SelectPartsNotInCatalogTreeEvent.class);
		evtManger.addListener(this, DisplayDiagramsEvent.class);
	}
	
	@Override
	protected void removeListeners()
	{
		super.removeListeners();
		
		EventManager evtManger = EventManager.getInstance();
		evtManger.removeListener(this, SelectPartsNotInCatalogTreeEvent.class);
		evtManger.removeListener(this, DisplayDiagramsEvent.class);
	}
	
	@Override
	protected void constructList()
	{
		// The selection model wraps this model, so the model must be created before the selection
		// model.
		partTypeList = new SummaryPartList(frameCatalog);
		partTypeListModel = new SummaryPartListModel();
		partTypeListSelectionModel = new CatalogPartListSelectionModel(partTypeListModel);
		SummaryPartListCellRenderer partTypeCellRenderer = 
			new SummaryPartListCellRenderer(frameCatalog, new SummaryPartListRenderContent());
		
		partTypeList.setCellRenderer(partTypeCellRenderer);
		partTypeList.setModel(partTypeListModel);
		partTypeList.setSelectionModel(partTypeListSelectionModel);
		// Multiple intervals let selectPartsNotInCategoryTree add several selections one after
		// another with addSelectionInterval.
		partTypeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		partTypeList.setBorder(null);
		partTypeList.setBackground(Color.WHITE);
		
		// configure the partSelectionTimer used by the keyReleased() 
		configurePartSelectionTimer();
		
		scrollPane.getViewport().add(partTypeList);
	}
	
    /**
     * Returns an empty array instead of null when the list was never built.
     */
    public int[] getPartTypeListSelectedIndices()
	{
		if (partTypeList != null)
		{
			return partTypeList.getSelectedIndices();
		}
		else
		{
			return new int[0];
		}
	}

	public void removeAllChildren()
	{
		partTypeListModel.clear();
	}
	
	/**
	 * Appends the diagrams under a generic "Diagrams" heading. That heading has a fixed key, so a
	 * second call reuses the existing heading instead of adding another one.
	 */
	public void addDiagrams(List<DiagramPart> diagrams)
	{
		SubcategoryHeadingPart heading = createDefaultSubcategoryHeadingPart();
		addDiagramsToModel(heading, diagrams);
	}

	private DiagramSubcategoryHeadingPart createDefaultSubcategoryHeadingPart() {
		DIALPartKey diagramKey = new DIALPartKey("HeadingDiagrams", "HeadingDiagrams", "HeadingDiagrams");
		return new DiagramSubcategoryHeadingPart(diagramKey, "Diagrams");
	}

	/**
	 * Appends the diagrams under a heading for this category, then reselects diagrams that were
	 * queued for this category's node.
	 */
	public void addDiagramsForPLC(List<DiagramPart> diagrams, PartListByCategory plc)
	{
		SubcategoryHeadingPart heading = createDiagramSubcategoryHeadingPart(plc);
		addDiagramsToModel(heading, diagrams);
		
		//after diagram parts added, reselect the diagram parts selected depending on asset names
		reselectDiagramParts(plc.getHeadingCategoryTreeNode());
		
	}	
	
	private void addVILForPLC(List<DIALPart> vilParts, PartListByCategory plc)
	{
		SubcategoryHeadingPart heading = createVILHeading(plc);
        addVILToModel(heading, vilParts);
	}

    /**
     * Places the VIL block just before the first SubcategoryHeadingPart that is not a diagram
     * heading. When there is none, getIndexFirstSubcategoryPart returns 0 and the block goes at
     * the top.
     */
    private void addVILToModel(SubcategoryHeadingPart headingPart, List<DIALPart> vilParts)
    {
        int startIndex = getIndexFirstSubcategoryPart();
        
        // add heading part
        if (!hasDIALPartKey(headingPart.getDIALPartKey()))
            partTypeListModel.insertElementAt(headingPart, startIndex);
        
        // The index moves forward even when the heading was skipped as a duplicate. If the
        // existing heading is the one found at startIndex, the parts then land directly after it.
        startIndex++;
        
        // add VIL parts
        for (DIALPart part : vilParts)
        {
            if (!hasDIALPartKey(part.getDIALPartKey()))
                partTypeListModel.insertElementAt(part, startIndex++);
        }
        
        partTypeList.setListWidth();
    }

	/**
	 * Appends the labor operations at the end of the model. Note that it sorts the caller's list
	 * in place.
	 */
	private void addLOForPLC(List<LaborOperationSummaryPart> laborOperations, PartListByCategory plc) {
		LOHeadingPart headingPart = createLOHeading(plc);
		if (!hasDIALPartKey(headingPart.getDIALPartKey()))
			partTypeListModel.addElement(headingPart);
		
		Collections.sort(laborOperations, new LaborOperationSummaryPart.LaborOperationPartComparator());
		
		for (DIALPart part : laborOperations) {
			if (!hasDIALPartKey(part.getDIALPartKey()))
				partTypeListModel.addElement(part);
		}
		
		partTypeList.setListWidth();
	}

	/**
	 * With a heading node, the key is made from the category code and the plc key. For example,
	 * code "C1" and plc key "K" give ("HeadingLOC1", "HeadingLOK", "HeadingLOC1").
	 */
	private LOHeadingPart createLOHeading(PartListByCategory plc) {
		LOHeadingPart result = null;
		
		String prefix = "HeadingLO";
		
		CategoryTreeNode headingNode = plc.getHeadingCategoryTreeNode();
		
		if (headingNode != null)
		{
			// Prefixed like the VIL and diagram headings, so each category gets its own heading.
			DIALPartKey loKey = new DIALPartKey(prefix + headingNode.getCategoryCode(), prefix + plc.getKey(),
					prefix + headingNode.getCategoryCode());
			
			result = new LOHeadingPart(loKey, "Labor Operations", headingNode);
		}
		else
		{
			// Without a heading node every category gets the same key, so hasDIALPartKey lets only
			// one such heading into the model.
			DIALPartKey loKey = new DIALPartKey(prefix, prefix, prefix);
			result = new LOHeadingPart(loKey, "Labor Operations");
		}
		
		return result;
	}
	
	/**
	 * Builds keys the same way as createLOHeading, with the "HeadingVIL" prefix. Without a heading
	 * node it uses one shared key.
	 */
	private VILHeadingPart createVILHeading(PartListByCategory plc) {
		VILHeadingPart result = null;
		
		String prefix = "HeadingVIL";
		
		CategoryTreeNode headingNode = plc.getHeadingCategoryTreeNode();
		
		if (headingNode != null)
		{
			DIALPartKey diagramKey = new DIALPartKey(prefix + headingNode.getCategoryCode(), prefix + plc.getKey(),
					prefix + headingNode.getCategoryCode());
			
			result = new VILHeadingPart(diagramKey, "Vehicle Information", headingNode);
		}
		else
		{
			DIALPartKey diagramKey = new DIALPartKey("HeadingVIL", "HeadingVIL", "HeadingVIL");
			result =  new VILHeadingPart(diagramKey, "Vehicle Information");			
		}
		
		return result;
	}
	
	/**
	 * Asks the UnselectDIALPartMessage singleton which diagram categories are queued for this
	 * node. Each one with a non-empty asset name goes to the helper as a one-element asset list.
	 * The stored asset name is removed whether or not the helper handled it, and the node's whole
	 * queue is removed afterwards.
	 */
	private void reselectDiagramParts(CategoryTreeNode plcCategoryTreeNode)
	{
		UnselectDIALPartMessage unselectVLPartMessageInstance = UnselectDIALPartMessage.getInstance();
			
		CategoryTreeNode categoryTreeNode = plcCategoryTreeNode;
		if (unselectVLPartMessageInstance.hasDiagramCategoriesToReselect(frameCatalog, categoryTreeNode)) {
			
			List<String> diagCategories = unselectVLPartMessageInstance.getDiagramCategoriesToReselect(frameCatalog, categoryTreeNode);
			
			if (diagCategories != null) {
				String diagramCategoryId;
				String diagramAssetName;
				for (Iterator<String> diagCategoriesIter = diagCategories.iterator(); diagCategoriesIter.hasNext();) {

					diagramCategoryId = diagCategoriesIter.next();

					diagramAssetName = unselectVLPartMessageInstance.getAssetName(frameCatalog, diagramCategoryId);

					if (StringUtil.isNotEmpty(diagramAssetName)) {
						List<String> assetNameToDisplay = new ArrayList<String>();
						assetNameToDisplay.add(diagramAssetName);

						logger.debug("reselecting asset name " + diagramAssetName + " of diagram part "
								+ diagramCategoryId);
						
						boolean handled = summaryEventHelper.handleDiagramReselectionClicked(diagramCategoryId,
								assetNameToDisplay);

						unselectVLPartMessageInstance.removeAssetName(frameCatalog, diagramCategoryId);
						
						if (handled) {
							// Only a handled reselection sets the flag, which stops the completion
							// event for this load.
							isReselectingDiagram = true;
						}
					}
				}				
			}
			
			unselectVLPartMessageInstance.removeDiagramCategoryToReselect(frameCatalog, categoryTreeNode);	
		}
	}

	/**
	 * Appends the heading and then the diagrams in list order at the end of the model, skipping
	 * any whose key is already present.
	 */
	private void addDiagramsToModel(SubcategoryHeadingPart headingPart, List<DiagramPart> diagrams)
	{
		int size = partTypeListModel.size();
		
		// add heading part
		if (!hasDIALPartKey(headingPart.getDIALPartKey()))
			partTypeListModel.insertElementAt(headingPart, size);
		
		size++;
		
		// add diagram parts
		for(DiagramPart part : diagrams)
		{
			if (!hasDIALPartKey(part.getDIALPartKey())) {
				partTypeListModel.insertElementAt(part, size++);
			}
		}
		
		partTypeList.setListWidth();
	}

	/**
	 * Keys are built like the VIL and labor headings. Without a heading node it falls back to the
	 * shared default "Diagrams" heading.
	 */
	private DiagramSubcategoryHeadingPart createDiagramSubcategoryHeadingPart(PartListByCategory plc) {
		DiagramSubcategoryHeadingPart result = null;
		
		String prefix = "HeadingDiagrams";
		
		CategoryTreeNode headingNode = plc.getHeadingCategoryTreeNode();
		
		if (headingNode != null)
		{
			DIALPartKey diagramKey = new DIALPartKey(prefix + headingNode.getCategoryCode(), prefix + plc.getKey(),
					prefix + headingNode.getCategoryCode());
			
			result = new DiagramSubcategoryHeadingPart(diagramKey, "Diagrams", headingNode);			
		}
		else
		{
			result =  createDefaultSubcategoryHeadingPart();			
		}
		
		return result;
	}

	/**
	 * Unlike the other add methods, this one does no key check, so calling it twice with the same
	 * parts adds them twice.
	 */
	public void addSubcategoryParts(List<DIALPart> subcategories)
	{
		for(DIALPart part : subcategories)
		{
			partTypeListModel.addElement(part);
		}
		
		partTypeList.setListWidth();
	}
	
    /**
     * Handles only these two event types here; any other event is ignored by this override.
     */
    @Override
    public void handleEvent(AbstractEvent e)
    {
    	if (e instanceof DisplayDiagramsEvent) {
			handleDiplayDiagramsEvent((DisplayDiagramsEvent)e);
    	} else if( e instanceof SelectPartsNotInCatalogTreeEvent) {
    		handleSMSSelectPartsEvent((SelectPartsNotInCatalogTreeEvent) e);
    	}
    }
    
    /**
     * Saves the subcategory IDs of the parts to be selected.
     */
    private void handleSMSSelectPartsEvent(SelectPartsNotInCatalogTreeEvent e) {
		if (disposed || partTypeList == null) {return;}
    	
    	List<String> subcategoryIDs = e.getSubcategoryIDs();
    	
    	if(subcategoryIDs != null) {
    		// A null ID list leaves any earlier request in place.
    		smsRequestedParts.setSMSSelectedParts(subcategoryIDs);
    	}
    }
    
	/**
	 * Returns 0 whatever part is passed.
	 */
	@Override
	public int getIndexForPart(DIALPart part)
	{
		return 0;
	}
	
	/**
	 * Returns 0 whatever part or category ID is passed.
	 */
	@Override
	public int getIndexForPart(DIALPart part, int categoryID)
	{
		return 0;
	}

	@Override
	public int getListModelSize() {
		return partTypeListModel.getSize();
	}

	/**
	 * Throws ClassCastException if the element at this index is not a DIALPart.
	 */
	@Override
	public DIALPart getDIALPartAt(int index) {
		return (DIALPart)partTypeListModel.getElementAt(index);
	}

	@Override
	public void handleListMouseClicked(MouseEvent e) {
		logger.debug("handleListMouseClicked()");
		// Clicks are handled entirely by the helper; the release handlers below only log.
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

	// groups the VIL parts under their sub headings instead of
	// displaying them without the group parts
	private List<DIALPart> getSortedVILPartList(List<VILPart> vilParts, PartListByCategory plc)  {
				
		Map<VILDisplayType, List<VILPart>> vilsMap = new HashMap<VILDisplayType, List<VILPart>>();
		
		List<VILPart> partList = null;
		VILDisplayType vilDisplayType = null;
		
		String wpSourceCode = null;
		
		for (DIALPart part : vilParts) {
			
			VILPart vilPart = (VILPart)part;
			// Trimming first means a source code of only spaces counts as empty and goes to the
			// Other group.
			wpSourceCode = StringUtil.safeTrim(vilPart.getWPSourceCode());
			
			vilDisplayType = getVILDisplayType(wpSourceCode);
			partList = vilsMap.get(vilDisplayType);
			
			if (partList == null) {
				partList = new ArrayList<VILPart>();
				vilsMap.put(vilDisplayType, partList);
			}
			
			partList.add(vilPart);
		}
		
		List<DIALPart> result = new ArrayList<DIALPart>();
		Level1VILPart subHeading = null;
		
		for (VILDisplayType vilDT : VILDisplayType.values()) {
			partList = vilsMap.get(vilDT);
			
			if (partList != null) {
				
				Collections.sort(partList, new VILPart.VILPartComparator());
				
				// get the associated sub-heading for this VIL DisplayType
				subHeading = getVILSubHeading(plc, vilDT);
				
				if (subHeading != null) {
					
					// add the sub heading
					result.add(subHeading);
					
					// set the vil children 
					subHeading.setVILChildren(new ArrayList<DIALPart>(partList));
				}
				
				// add vil parts
				result.addAll(partList);
			}
		}
		
				
		// a search heading gets an extra VIL search part
		if (plc.isSearchHeading())
		{
			// This cast assumes isSearchHeading() is true only for SearchPartListByCategory
			// instances.
			String searchTxt = ((SearchPartListByCategory)plc).getSearchText();
			// The search text is a format argument, not part of the pattern. For example, "brake"
			// becomes Search "brake".
			String vilHeading = MessageFormat.format("Search \"{0}\"", searchTxt);

			DIALPartKey key = new DIALPartKey("VILSearch", "VILSearch", "VILSearch");
			Level1VILPart l1VILPart = new Level1VILPart(key, "", "", "VILSearch", vilHeading);
			l1VILPart.setSearchText(searchTxt);
			
			result.add(l1VILPart);		
		}
		
		result.add(Level1VILPart.COMPLETE_VIL_PART);
		
		return result;
	}
	
	// get the proper Level1VILPart using params
	private Level1VILPart getVILSubHeading(PartListByCategory plc, VILDisplayType vilDT) {
		
		Level1VILPart result = null;
		
		if (VILDisplayType.Category.equals(vilDT) && plc.getHeadingCategoryTreeNode() != null) {
			
			// Needs a heading node. Without one, the group is added without a sub-heading.
			String catDesc = plc.getHeadingCategoryTreeNode().getCategoryDesc();
			String catCode = plc.getKey() + catDesc;
			
			DIALPartKey key = new DIALPartKey(catCode, catCode, catCode);
			result = new Level1VILPart(key, "", "", "", catDesc);
			
		} else if (VILDisplayType.Other.equals(vilDT)) {
			
			String other = VILDisplayType.Other.name();
			String catCode = plc.getKey() + other;
			
			DIALPartKey key = new DIALPartKey(catCode, catCode, catCode);
			result = new Level1VILPart(key, "", "", "", other);
			
		} else  {
			result = null;
		}
		
		return result;
	}
	
	/**
	 * Only emptiness of the trimmed source code matters: empty or null gives Other, and anything
	 * else gives Category.
	 */
	private VILDisplayType getVILDisplayType(String wpSourceCode) {

		VILDisplayType result = VILDisplayType.Other;
		
		if (StringUtil.isEmpty(wpSourceCode)) {
			result =  VILDisplayType.Other;
		} else {
			result =  VILDisplayType.Category;
		}
		
		return result;
	}
	
	@Override
	protected void handleCTQ304CompleteEvent(GetPartsCompletedEvent e)
	{
		// Order matters: VIL section, then labor operations, then diagrams (which may trigger
		// reselection), then subcategories, then SMS selection, which needs every part already in
		// the model. The completion event comes last.
		PartListByCategory plc = e.gePartListByCategory();

		DAR0025.VILAccessControl vilAcessControl = frameCatalog.getVILAccessControl();
		
		// When the access control is H, the VIL section is left out entirely.
		if (!DAR0025.VILAccessControl.H.equals(vilAcessControl)) {
			
			List<VILPart> vilPartList = plc.getVILPartsList();
			if (!vilPartList.isEmpty()) {
				
				addVILForPLC(getSortedVILPartList(vilPartList, plc), plc);
				
			}	
			
		}

		// labor operations follow the VIL section
		List<LaborOperationSummaryPart> loPartList = plc.getLOPartList();
		if (!loPartList.isEmpty()) {
			addLOForPLC(loPartList, plc);
		}

		List<DiagramPart> diagrams = plc.getSVPartsList();
		
		// Sorts the plc's own diagram list in place before adding it.
		Collections.sort(diagrams, new DiagramPart.DiagramPartComparator());
		
		if (!diagrams.isEmpty()) {
			addDiagramsForPLC(diagrams, plc);
			// displayDiagrams does nothing unless a DisplayDiagramsEvent put the panel in
			// asset-name mode.
			displayDiagrams(diagrams);
		}
		
		// add the subcategories to the list
		ArrayList<DIALPart> subcategories = getSubcategoriesParts(plc);
		if (!subcategories.isEmpty())
		{
			addSubcategoryParts(subcategories);
		}
		
		// Runs even when nothing was added, so a pending request can still be checked against this
		// category.
		selectPartsNotInCategoryTree(plc);
		
		if(isReselectingDiagram) {
			isReselectingDiagram = false;
		} else {
			AddPLCToPartTypesListCompleteEvent evt = 
				new AddPLCToPartTypesListCompleteEvent(this, plc, frameCatalog);
			EventManager.getInstance().post(evt);
		}
	}

	/**
	 * For each requested part that belongs to this category, selects its model row, then tells the
	 * frame catalog to drop unselected parts and record the subcategory node's position.
	 */
	private void selectPartsNotInCategoryTree(PartListByCategory plc) {
		smsRequestedParts.handleCTQ304Event();
		
		// fetch only the requested parts whose category ID matches this category
		List<DIALPart> listToReselect = smsRequestedParts.findMatchingParts(plc);

		for(int i = 0; !listToReselect.isEmpty() && i < listToReselect.size(); i++){
			DIALPart dp = listToReselect.get(i);
			
			int index = findPartIndex(dp);
			// findPartIndex returns -1 when no row has a matching category; that value is passed
			// through unchanged.
			partTypeList.addSelectionInterval(index, index);
			CategoryTreeNode subcategoryNode =  dp.getCategoryTreeNode();
			
			frameCatalog.removeNonSelectedParts();
			
			// store the position of the selected subcategory part
			frameCatalog.updatePTPositionList(subcategoryNode, true);
		}
	}

	/**
	 * Returns the first element whose category id matches, or -1. Every model element must be a
	 * DIALPart; those without a category (vehicle information, labor, diagrams) never match.
	 */
	private int findPartIndex(DIALPart dp) {
		int result = INDEX_PART_NOT_FOUND;
		int modelSize = partTypeListModel.size();
		
		for(int i=0; i<modelSize;i++){
			DIALPart modelPart = (DIALPart) partTypeListModel.getElementAt(i);
			if (modelPart.getCategory() != null && dp.isMatchCategoryID(modelPart.getCategory().id)) {
				result = i;
				break;
			}
		}
		
		return result;		
	}

	/**
	 * Returns 0 both when no matching heading exists and when the match is at index 0.
	 */
	private int getIndexFirstSubcategoryPart()
	{
		int result = 0;
		int count = partTypeListModel.size();
		
		for(int index=0; index < count; index++)
		{
			DIALPart part = (DIALPart)partTypeListModel.get(index);
			
			// A VILHeadingPart is stored in a SubcategoryHeadingPart variable in addVILForPLC, so
			// VIL headings already in the model also count as a match here.
			boolean isSubcategoryPart = part instanceof SubcategoryHeadingPart;
			boolean isDiagramSubcategoryPart = part instanceof DiagramSubcategoryHeadingPart;
			
			if (isSubcategoryPart && !isDiagramSubcategoryPart)
			{
				result = index;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Linear scan using isEqualsKey, so each guarded insert costs one pass over the model.
	 */
	private boolean hasDIALPartKey(DIALPartKey key) 
	{
		boolean result = false;
		int count = partTypeListModel.size();
		
		for(int index=0; index < count; index++)
		{
			DIALPart part = (DIALPart)partTypeListModel.get(index);
			
			if (part.getDIALPartKey().isEqualsKey(key))
			{
				result = true;
				break;
			}
		}
		
		return result;
	}

	/**
	 * In asset-name mode, passes the asset list to the helper, then opens each diagram whose ACES
	 * part type ID matches a requested diagram category ID. Any exception is logged so the rest of
	 * the list build still runs.
	 */
	private void displayDiagrams(List<DiagramPart> partList) {
		
		if (isDisplayByAssetName) {
			
			try {
				
				// set the diagram Assets that are in the manage assets
				summaryEventHelper.setAssetsToDisplay(assetsToDisplay);
								
				// for each diagram part, find the diagram that needs to be displayed
				int count = partList.size();
				DiagramPart diagPart = null;
				for (int index = 0; index < count; index++) {
					
					diagPart = partList.get(index);
					
					if (isMatchingDiagramCategoryId(diagPart)) {
						summaryEventHelper.handleMatchingDiagramClicked(diagPart);
					}
				}
				
			} catch (Exception e) {
				logger.error("Cannot handle diagram display. ", e);
			}
		}		
	}

	private boolean isMatchingDiagramCategoryId(DiagramPart diagPart) {
		
		boolean result = false;
		
		for (DiagramToDisplay diadToDisplay : diagramsToDisplay) {
			if (diagPart.getACESPartTypeId().equals(diadToDisplay.getDiagramCategoryId())) {
				result = true;
				break;
			}
		}
		
		return result;
	}

	/**
	 * Turns on asset-name mode and collects one asset name for each requested diagram, in the same
	 * order.
	 */
	private void handleDiplayDiagramsEvent(DisplayDiagramsEvent event) {

		this.isDisplayByAssetName = true;

		this.diagramsToDisplay = event.getDiagramsToDisplay();
		
		// collect the asset names
		int count = diagramsToDisplay.size();
		assetsToDisplay = new ArrayList<String>(count);
				
		for(DiagramToDisplay diagPart : diagramsToDisplay) {
			assetsToDisplay.add(diagPart.getAssetName());
		}
	}
	
	/**
	 * Asset-name mode stays on until this is called, so every parts-completed event with diagrams
	 * repeats the matching. dispose also calls it.
	 */
	public void completeDisplayDiagramAssets() {
		this.isDisplayByAssetName = false;
		if (this.diagramsToDisplay != null) {
			this.diagramsToDisplay.clear();
			this.diagramsToDisplay = null;
		}
		
		if (assetsToDisplay != null) {
			assetsToDisplay.clear();
			assetsToDisplay=null;
		}
	}
	
	/**
	 * Search and fluids headings have their own builders. Otherwise the heading goes first and one
	 * SubcategoryPart per summary node is added. The whole list, heading included, is then sorted,
	 * so the comparator decides where the heading ends up.
	 */
	private ArrayList<DIALPart> getSubcategoriesParts(PartListByCategory plc) {
		
		ArrayList<DIALPart> result = null;
		
		Set<CategoryTreeNode> subCategoryTreeNodes = null;
		
		if (plc.isSearchHeading())
		{
			result = getSearchSubcategoriesParts(plc);
		}
		else if (plc.isFluidsHeading())
		{
			result =  getFluidsSubcategoriesParts(plc);
		}
		else 
		{
			result = new ArrayList<DIALPart>();

			// getSubCategoryHeading dereferences the heading node, so this branch needs a plc with
			// a non-null heading node.
			result.add(0, getSubCategoryHeading(plc));

			//get the subcategory tree nodes
			Map<CategoryTreeNode, PartListByCategory> subcategories = getSubCategoryTreeNodes(plc);
			// Copying into a HashSet gives no useful order; the sort below sets the final order.
			subCategoryTreeNodes = new HashSet<CategoryTreeNode>(subcategories.keySet());
			
			DIALPartKey key;
			SubcategoryPart part;

			//iterate through the subcategory tree nodes 
			//add each node to the list in order to present it to the UI
			for (CategoryTreeNode node : subCategoryTreeNodes)
			{
				key = new DIALPartKey(node.getCategoryCode(), node.getCategoryCode(), node.getCategoryCode());
				part = new SubcategoryPart(key, node);
				result.add(part);
			}

			//sort subcategory parts
			Collections.sort(result, new DIALPartComparators.SubcategoryPartComparator());
		}

		return result;
	}

	/**
	 * Same as the default branch, except each entry is a FluidsSubcategoryPart that also carries
	 * its own PartListByCategory from the map.
	 */
	private ArrayList<DIALPart> getFluidsSubcategoriesParts(PartListByCategory plc) {
		
		//resulting list to be presented to the UI
		ArrayList<DIALPart> result = null;
		
		//Map of subcategory tree nodes and parts
		Map<CategoryTreeNode, PartListByCategory> subcategories = null;
		
		//list of CategoryTreeNodes used for creating the result list
		Set<CategoryTreeNode> subCategoryTreeNodes = null;
		
		//initialize the result list
		result = new ArrayList<DIALPart>();
		
		//get the subcategory tree nodes
		subcategories = getSubCategoryTreeNodes(plc);
		
		//initialize the subcategory tree nodes list
		subCategoryTreeNodes = new HashSet<CategoryTreeNode>(subcategories.keySet());
		
		result.add(0, getSubCategoryHeading(plc));
		
		DIALPartKey key;
		PartListByCategory subPlc;
		FluidsSubcategoryPart part;
		
		//iterate through the subcategory tree nodes 
		//add each node to the list in order to present it to the UI
		for (CategoryTreeNode node : subCategoryTreeNodes)
		{
			key = new DIALPartKey(node.getCategoryCode(), node.getCategoryCode(), node.getCategoryCode());
			subPlc = subcategories.get(node);
			part = new FluidsSubcategoryPart(key, node, subPlc);
			result.add(part);
		}
		
		//sort subcategory parts
		Collections.sort(result, new DIALPartComparators.SubcategoryPartComparator());
		
		return result;
	
	}
	
	/**
	 * Returns an empty list, with no heading, when the search found no nodes. Otherwise
	 * vehicle-specific nodes come first and general-purpose nodes follow, each group sorted
	 * separately.
	 */
	private ArrayList<DIALPart> getSearchSubcategoriesParts(PartListByCategory plc)
	{
		ArrayList<DIALPart> result = new ArrayList<DIALPart>();
		
		//list of CategoryTreeNodes used for creating the result list
				Set<CategoryTreeNode> subCategoryTreeNodes = null;
				
				//initialize the subcategory tree nodes list
				subCategoryTreeNodes = getSubCategoryTreeNodesBySearch(plc);	
				
				if (subCategoryTreeNodes.isEmpty()) {
					return result;
				}
				
				String description = plc.getDescription();
				String key = plc.getKey();
				DIALPartKey dialKey = new DIALPartKey(key, key, key);
				
				result.add(0, new SearchSubcategoryHeadingPart(dialKey, description));
				
				//VS Parts List
				List<DIALPart> vsList = new ArrayList<DIALPart>();
				
				//GP Parts List
				List<DIALPart> gpList = new ArrayList<DIALPart>();
				
				DIALPartKey dialPartKey;
				SubcategoryPart dialSubCategoryPart;
				
				//segregate the sub category parts into VS and GP
				for (CategoryTreeNode node : subCategoryTreeNodes)
				{
					dialPartKey = new DIALPartKey(node.getCategoryCode(), node.getCategoryCode(), node.getCategoryCode());
					dialSubCategoryPart = new SubcategoryPart(dialPartKey, node);
					if(node.isGeneralPurpose()) {
						gpList.add(dialSubCategoryPart);
					} else {
						vsList.add(dialSubCategoryPart);
					}
				}
				
				//sort VS parts list
				Collections.sort(vsList, new DIALPartComparators.SubcategoryPartComparator());
				
				//sort GP parts list
				Collections.sort(gpList, new DIALPartComparators.SubcategoryPartComparator());
				
				//add sorted vs list into result list
				result.addAll(vsList);
				// The GP heading reuses the search heading's key; addSubcategoryParts does no key
				// check, so both headings are added.
				if(!gpList.isEmpty()) {
					//display GP header only if any GP parts are available
					result.add(new GPSearchSubcategoryHeadingPart(dialKey, "Non-Vehicle Specific"));
					//add GP parts list
					result.addAll(gpList);
				}
				
				return result;
	}

	private Map<CategoryTreeNode, PartListByCategory> getSubCategoryTreeNodes(PartListByCategory plc) {
		return plc.getSummaryCategoryTreeNodes();
	}
	
	private Set<CategoryTreeNode> getSubCategoryTreeNodesBySearch(PartListByCategory plc) {
		return plc.getSearchSummaryCategoryTreeNodes();
	}
	
	// create the SubCategoryHeading to be added to the list model
	private HeadingDIALPart getSubCategoryHeading(PartListByCategory plc) {
		
		//get the subcategory heading category tree node
		CategoryTreeNode categoryNode = plc.getHeadingCategoryTreeNode();
		
		//get the subcategory heading key
		DIALPartKey subCategoryKey = new DIALPartKey(categoryNode.getCategoryCode(), plc.getKey(), categoryNode.getCategoryCode());
		
		//create and return the SubcategoryHeadingPart
		return new SubcategoryHeadingPart(subCategoryKey, categoryNode);
	}

	/**
	 * Navigation keys move focus to the previous or next frame catalog component, and up/down keys
	 * are handled by handleUpDownArrowKey. Both are consumed; Enter is not consumed.
	 */
	@Override
	public void handleListKeyPressed(KeyEvent keyEvent)
	{
		int keyCode = keyEvent.getKeyCode();

		if (Utilities.isNavigationKey(keyEvent))
		{
			if (Utilities.isNavBackKey(keyEvent))
			{
				frameCatalog.traversePrevious(FrameCatalogFocus.SUMMARY_LIST);
			}
			else
			{
				frameCatalog.traverseNext(FrameCatalogFocus.SUMMARY_LIST);
			}
			keyEvent.consume();
		}
		else if (Utilities.isNavUpDownKey(keyEvent))
		{
			handleUpDownArrowKey(keyEvent);
			keyEvent.consume();
		}
		else if (keyCode == KeyEvent.VK_ENTER)
		{
			handleEnterKeyPressed();
		}
	}
	
	/**
	 * starts the part selection timer for the selected part
	 */
	private void startPartSelectionTimer() {
		
		if(disposed) {
			return;
		}
		
		try {
			
			DIALPart dialPart = (DIALPart)partTypeList.getSelectedValue();
			
			if(dialPart == null) {
				return;
			}
			
			CategoryTreeNode categoryTreeNode = dialPart.getCategoryTreeNode();
			
			timerPartSelection.setCategoryTreeNode(categoryTreeNode);
			
			if (!timerPartSelection.isRunning()) {
				logger.debug("Starting selection timer.");
				timerPartSelection.start();
			} else {
				logger.debug("Restarting selection timer.");
				timerPartSelection.restart();
			}
			
		} catch (Exception e) {
			logger.warn("Cannot start timer to select node. ", e);
		}
	}
	
	/**
	 * Diagram parts are opened at once. Fluids entries are tested before plain SubcategoryPart so
	 * they reach their own handler. Any other part type is ignored.
	 */
	@Override
	protected void handleEnterKeyPressed() 
	{
		DIALPart dialPart = getSelectedDIALPart();
		
		if (dialPart == null) {
			return;
		}
		
	 	if (dialPart instanceof DiagramPart) {

	 		summaryEventHelper.handleDiagramClicked((DiagramPart)dialPart);
	 		
	 	} else if(dialPart instanceof FluidsSubcategoryPart) {
	 		
	 		summaryEventHelper.handleFluidsSubcategoryClicked((FluidsSubcategoryPart)dialPart);
	 		
	 	} else if (dialPart instanceof SubcategoryPart) {
	 					
			CategoryTreeNode categoryTreeNode = dialPart.getCategoryTreeNode();
			
			if (categoryTreeNode != null) {
				summaryEventHelper.handlePartSingleClicked(categoryTreeNode);
			}
		}
	}

	/**
	 * handlePartSingleClicked cancels any pending timer, and an up/down key then starts it again.
	 * The net effect is that only the last arrow key leads to a selection, while other keys cancel
	 * it.
	 */
	@Override
	protected void handleListKeyReleased(KeyEvent keyEvent) 
	{
		DIALPart dialPartPreview = getSelectedDIALPart();
		
		if (dialPartPreview == null) {
			return;
		}
		
		CategoryTreeNode	subNode  = dialPartPreview.getCategoryTreeNode(); 
		
		if (subNode != null) {
			handlePartSingleClicked(keyEvent, subNode);
			
			// only start the selection timer for navigateKeys
			if (Utilities.isNavUpDownKey(keyEvent)) {
				startPartSelectionTimer();
			}
		}
	}

	/**
	 * Called once from constructList. The timer fires only once per start and, when it fires,
	 * opens the node stored by startPartSelectionTimer.
	 */
	private void configurePartSelectionTimer() {
		
		if (disposed) {
			return;
		}
		
		if (timerPartSelection != null) {
			timerPartSelection.setRepeats(false);
			timerPartSelection.addActionListener(new ActionListener() {
				// when the timer elapses, select the stored category tree node
				@Override
				public void actionPerformed(ActionEvent e) {
					
					CategoryTreeNode categoryTreeNode = timerPartSelection.getCategoryTreeNode();
					
					if (categoryTreeNode != null) {
						summaryEventHelper.handlePartSingleClicked(categoryTreeNode);
					}
				}
			});
		}
	}
	
	private void handlePartSingleClicked(KeyEvent e, CategoryTreeNode subNode) {
		if (disposed) {
			return;
		}
		
		// Exact equality, so only Alt on its own skips cancelling the timer; Alt together with
		// another modifier does not.
		if (e.getModifiers()==InputEvent.ALT_MASK) {
			return;
		}
		
		if(timerPartSelection.isRunning()) {
		    logger.debug("Stopping selection timer.");
		    timerPartSelection.stop();
		}
	}

	@Override
	protected void handleListFocusGained(JComponent component)
	{
		super.handleListFocusGained(component);
		frameCatalog.setFocusOnComp(FrameCatalogFocus.SUMMARY_LIST);
	}
	
	/**
	 * Returns the first DiagramPart whose display description equals diagramDesc, or null when
	 * none does. In that case the log prints "found diagram part null".
	 */
	public DiagramPart getDiagramPart(String diagramDesc) {
		int count = getListModelSize();
		logger.debug("diagram parts model size: " + count + ". searching for diagram part using display name " + diagramDesc);
		
		DiagramPart diagPart = null;
		DIALPart dialPart = null;
		for (int i=0; i<count; i++) {
			
			dialPart = getDIALPartAt(i);
			
			if (dialPart instanceof DiagramPart) {
				
				diagPart = (DiagramPart)dialPart;
				if (diagPart.getDisplayDesc().equals(diagramDesc)) {
					break;
				} else {
					diagPart = null;
				}
			}	
		}		
		
		if (count == 0) {
			logger.debug("No diagram parts available.");
		} else {
			logger.debug("found diagram part " + diagPart);
		}
		
		return diagPart;
	}
	
	private boolean isVILPartItem(DIALPart part) {
		return part instanceof VILHeadingPart || part instanceof VILPart;
	}
	
	/**
	 * Scans only the leading run of VIL headings and VIL parts and stops at the first other
	 * element. It returns true if that run holds a VILPart whose group number is "VILSearch"; when
	 * the model does not start with a VIL item, the result is false.
	 */
	public boolean isVILSearchContent() {
		
		boolean isVILSearch = false;
		int count = getListModelSize();
		
		DIALPart dialPart = null;
		
		for (int i=0; i<count; i++) {
			
			dialPart = getDIALPartAt(i);
			
			if (isVILPartItem(dialPart)) {
				
				if (dialPart instanceof VILPart) {
					
					VILPart vilPart = (VILPart)dialPart; 
					if ("VILSearch".equals(vilPart.getGroupNo())) {
						isVILSearch = true;
						break;
					}
				}
			} else {
				break;
			}
		}		
		
		return isVILSearch;
	}
}
