package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LabelControlSeparator;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.action.CatalogDetailsAction;
import com.syberex.ui.shared.action.CatalogOrderAction;
import com.syberex.ui.shared.action.CatalogPriceAction;
import com.syberex.ui.shared.action.CatalogResetAction;
import com.syberex.ui.shared.diagram.DiagramDataProvider;
import com.syberex.ui.shared.diagram.DiagramDialog;
import com.syberex.ui.shared.event.GetPartsCompletedEvent;
import com.syberex.ui.shared.event.SelectDIALPartEvent;
import com.syberex.ui.shared.event.UnSelectDIALPartEvent;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.parttype.PartTypeContainer;
import com.syberex.ui.shared.framecatalog.parttype.PartTypeListPanel;
import com.syberex.ui.shared.framecatalog.summary.DiagramPart;
import com.syberex.ui.shared.framecatalog.summary.SummaryContentPanel;
import com.syberex.ui.shared.pref.PrefConstants;
import com.syberex.ui.shared.sms.BaseSmsManager;
import com.syberex.ui.shared.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Class that defines the overall center panel of the catalog frame.
 */
public class CatalogCenterPanel extends JPanel implements Observer, EventObserver {
	
	public static final String SUBCATEGORIES_NAME 			= "Subcategories";
	public static final String AVAILABLE_DIAGRAMS 			= "Diagrams"; 	
	public static final String DIAGRAMS_HEADING				= "Diagrams";
	public static final String LO_HEADING						= "Labor Operations";
	public static final String LO_HEADING_NEW				= "Parts and Labor ** New **";
	public static final String PARTS_AND_LABOR 				= "Parts and Labor";
	/**
	 * Evaluates to "Labor Operations / Diagrams / Subcategories"; the PnA360 variant below starts
	 * with "Parts and Labor" instead.
	 */
	public static final String TAB_DIAGRAM_NAME 			= LO_HEADING + " / " + DIAGRAMS_HEADING + " / " + SUBCATEGORIES_NAME;
	public static final String TAB_DIAGRAM_NAME_PNA360   = PARTS_AND_LABOR + " / " + DIAGRAMS_HEADING + " / " + SUBCATEGORIES_NAME;
	
	private final String TAB_CATEGORY_NAME = "Category";
	public static final String VIL_HEADING = "Vehicle Information";
	/**
	 * Evaluates to "Vehicle Information - Activate?".
	 */
	public static final String VIL_HEADING_ACTIVATE = VIL_HEADING + " - Activate?";
	
	private FrameCatalog frameCatalog;
	private MultiColumnSplitPane contentPanel;
	private NoFocusButton btnCatReset;
	private NoFocusButton btnSoldWith;

	/** Sort By Panel */	
	private SortByPanel sortByPanel;
	
	/** Text Search panel. */
	private CategoryTextSearchPanel searchPanel = null;
	
	/** Explorer-style tree which holds the Category structure. */
	private CatalogCategoriesTree treeCategories = null;

	/** Part types list panel. */
	private PartTypeContainer partTypeContainer = null;
		
	// Action objects.
	private CatalogResetAction resetAction;
	private CatalogOrderAction orderAction;
	private CatalogPriceAction priceAction;
	private CatalogDetailsAction detailsAction;
		
	private CatalogButtonPanel catalogButtonPanel;
	private SummaryContentPanel summaryPanel;
	private JPanel categoryTreePanel;
	private JScrollPane spneCategories;
	
	private LabelControlSeparator topPanelSplitPane;
	private JComponent midPanelSplitPane;
	private JComponent rightPanelSplitPane;
	
	private JLabel selectedItemsLabel;

	/**
	 * Constructor that initializes the center panel
	 * @param frameCatalog frame catalog
	 */
	public CatalogCenterPanel(FrameCatalog frameCatalog) {
		super();
		this.frameCatalog = frameCatalog;
		// Registered before construct; dispose is the only place that deletes this observer.
		frameCatalog.addObserver(this);
		construct();
	}

	/**
	 * construct center panel with buttons
	 */
	private void construct() {
		// Actions must exist before the button panel is built, since it creates its buttons from
		// them.
		createActions();
		catalogButtonPanel = new CatalogButtonPanel(detailsAction, priceAction, orderAction, resetAction);
		constructSplitPane();

		setBorder(null);
		// hidemode 3 makes invisible components take no space. The content spans both columns; the
		// count label and button panel share the bottom row.
		setLayout(new MigLayout("fill, insets 0, hidemode 3"));

		this.add(contentPanel, "grow, push, wrap, span 2");
		this.add(new JSeparator(), "growx, wrap, aligny top, hmin 6, span2");
		selectedItemsLabel = new JLabel();
		selectedItemsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		selectedItemsLabel.setVerticalAlignment(SwingConstants.TOP);
		this.add(selectedItemsLabel, "gap 5 5 5 5, alignx right, aligny center");
		this.add(catalogButtonPanel, "gap 5 5 5 5, alignx right");
		
		// These listeners are registered with the shared EventManager; removeEventListeners in
		// dispose undoes this.
		addEventListeners();
	}
	
	private void updateSelectedItemCount(int itemCount) {
		// For example, 3 selected parts gives "Selected: 3".
		String text = "Selected: " + itemCount;
		selectedItemsLabel.setText(text);
	}
	
	/**
	 * Creates and initializes the three main panels (category, diagram and part type panels) of the center panel.
	 * Adds the panels to the by default three column split pane.  
	 */
	private void constructSplitPane() {
		contentPanel = new MultiColumnSplitPane();
		// Must run before the Reset button is added below, because constructCategoryTabPanel is
		// what creates btnCatReset.
		JPanel categoryTabPanel = constructCategoryTabPanel();
		
		JPanel catResetButtonPanel = new JPanel();
		catResetButtonPanel.add(btnCatReset);
		
		topPanelSplitPane = new LabelControlSeparator(this.TAB_CATEGORY_NAME, catResetButtonPanel, categoryTabPanel);		
		topPanelSplitPane.construct();
		contentPanel.setLeft(topPanelSplitPane);
		
		midPanelSplitPane = constructMiddlePanel(new ArrayList<DiagramPart>());
		contentPanel.setCenter(midPanelSplitPane);
		
		rightPanelSplitPane = constructSplitRightPanel();
		contentPanel.setRight(rightPanelSplitPane);
	}
	
	private JComponent constructMiddlePanel(List<DiagramPart> diagramParts) {
		constructSummaryPanel(diagramParts);		
		String midPanelText = TAB_DIAGRAM_NAME;
		if(LocalSettings.getInstance().isPnA360()) {
			midPanelText = TAB_DIAGRAM_NAME_PNA360;
		}
		// This local wrapper shadows the field; the field holds the SummaryContentPanel, while the
		// returned value is its labelled separator.
		LabelControlSeparator summaryPanel = new LabelControlSeparator(midPanelText, null, this.summaryPanel);
		summaryPanel.construct();		
		return summaryPanel;
	}
	
	public void requestSummaryListFocus() {
		summaryPanel.requestListFocus();
	}
	
	private void constructSummaryPanel(List<DiagramPart> diagramPartList) {
		summaryPanel = new SummaryContentPanel(frameCatalog);
		summaryPanel.addDiagrams(diagramPartList);
	}
	
	/**
	 * Get the catalog categories tree.
	 * @return reference to the catalog categories tree.
	 */
	public CatalogCategoriesTree getCatalogCategoriesTree() {
		return treeCategories;
	}
			
	/**
	 * Get the part types list.
	 * @return reference to a part types list.
	 */
	public PartTypeContainer getPartypeContainer() {
		return partTypeContainer;
	}
	
	public PartTypeListPanel getPartTypeListPanel() {
		return partTypeContainer.getPartTypeListPanel();
	}

	/****
	 * Default handler for the Reset button from the center panel.
	 * This resets everything.
	 */
	public void handleReset() {
		frameCatalog.handleReset();
	}

	/**
	 * Disposes the splitpane panels.
	 */
	public void dispose() {
		// Event listeners go first so no select or unselect event reaches this panel after its
		// fields are nulled.
		removeEventListeners();
		if (frameCatalog != null) {
			frameCatalog.deleteObserver(this);
			frameCatalog = null;
		}

		if (contentPanel != null) {
			this.contentPanel.dispose();
			contentPanel = null;
		}

		if (searchPanel != null) {
			searchPanel.dispose();
			searchPanel = null;
		}


		// The actions are disposed here, where they were created; the button panel's dispose only
		// drops its references to them.
		if (detailsAction != null) {
			detailsAction.dispose();
			detailsAction = null;
		}

		if (priceAction != null) {
			priceAction.dispose();
			priceAction = null;
		}

		if (orderAction != null) {
			orderAction.dispose();
			orderAction = null;
		}

		if (resetAction != null) {
			resetAction.dispose();
			resetAction = null;
		}
		
		if(catalogButtonPanel != null) {
			catalogButtonPanel.dispose();
			catalogButtonPanel.removeAll();
			catalogButtonPanel = null;
		}
		
		if(summaryPanel != null) {
			summaryPanel.dispose();
			summaryPanel.removeAll();
			summaryPanel = null;			
		}
		
		if(treeCategories != null) {
			Utilities.disposeComponentListeners(treeCategories);
			treeCategories.dispose();
			treeCategories = null;
		}
		
		if(spneCategories != null) {
			Utilities.disposeComponentListeners(spneCategories);
			JViewport viewPort = spneCategories.getViewport();
			if(viewPort != null) {
				viewPort.removeAll();
			}
			spneCategories.removeAll();
			spneCategories = null;
		}
		
		if(categoryTreePanel != null) {
			Utilities.disposeComponentListeners(categoryTreePanel);
			categoryTreePanel.removeAll();
			categoryTreePanel = null;
		}
		
		if(topPanelSplitPane != null) {
			topPanelSplitPane.dispose();
		}
		
		if(midPanelSplitPane != null) {
			disposeSeparator(midPanelSplitPane);
		}
		
		if(rightPanelSplitPane != null) {
			disposeSeparator(rightPanelSplitPane);
		}
		
		if (sortByPanel != null) {
			sortByPanel.dispose();
			sortByPanel = null;
		}
		
		removeAll();
	}
	
	private void disposeSeparator(JComponent component) {
		// Only LabelControlSeparator instances are disposed; any other component is left as is.
		if(component instanceof LabelControlSeparator) {
			((LabelControlSeparator) component).dispose();
		}
	}
	
	/**
	 * Does nothing after dispose. Unlike resetDiagrams, this calls clearUnselectData instead of
	 * clearAllData.
	 */
	public void clearDiagarams() {
		if(summaryPanel != null) {
			summaryPanel.removeAllTreeChildren();		
			summaryPanel.clearUnselectData();		
		}
	}

	public void resetDiagrams() {
		if(summaryPanel != null) {
			summaryPanel.removeAllTreeChildren();
			summaryPanel.clearAllData();
		}
	}
	
	private JPanel constructCategoryTabPanel() {

		treeCategories = new CatalogCategoriesTree(frameCatalog);
		treeCategories.initCategoriesTree();
		treeCategories.setBorder(null);
		
		// Tree focus is shown by swapping the border of the enclosing categoryTreePanel, not of
		// the tree itself.
		treeCategories.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
				handleTreeFocusLost();
			}

			public void focusGained(FocusEvent e) {
				handleTreeFocusGained();
			}
		});

		searchPanel = new CategoryTextSearchPanel(frameCatalog);
		searchPanel.setBorder(SharedConstants.createEmptyLineNoneFocusBorder());
		spneCategories = new JScrollPane();
		spneCategories.getViewport().add(treeCategories, null);
		spneCategories.setBorder(null);
		
		categoryTreePanel = new JPanel(new MigLayout("fill,  insets 0 0 0 0"));		
		categoryTreePanel.setBorder(SharedConstants.createEmptyNoneFocusBorder());
		categoryTreePanel.add(spneCategories,"grow, push");	
		
		JPanel categoriesTab = new JPanel(new MigLayout("fill, insets 0 5 0 5"));		
		categoriesTab.setBorder(null);
		
	    categoriesTab.add(categoryTreePanel, "dock center");
	    // The search panel docks above the tree and keeps its preferred height; the tree takes the
	    // rest.
	    categoriesTab.add(searchPanel, "dock north, hmin pref, hmax pref, aligny top, gapleft 6, gapright 6, gapbottom 3");
						
		// Created here but given its listener only in addCatalogListeners.
		btnCatReset = new NoFocusButton();
		btnCatReset.setText(UIMessages.getString("Reset"));
		btnCatReset.setMnemonic(KeyEvent.VK_E);
		btnCatReset.setFocusPainted(false);

		return categoriesTab;
	}
		
	private void handleTreeFocusLost() {
		categoryTreePanel.setBorder(SharedConstants.createEmptyNoneFocusBorder());
	}

	private void handleTreeFocusGained() {
		categoryTreePanel.setBorder(SharedConstants.createEtchedFocusBorder());
	}
	
	private JComponent constructSplitRightPanel() {

		partTypeContainer = new PartTypeContainer(frameCatalog);
		partTypeContainer.construct();
		
		// Starts disabled; enableButtons turns it on with the same rule as Price and Order.
		btnSoldWith = new NoFocusButton();
		btnSoldWith.setText(UIMessages.getString("SoldWith"));
		btnSoldWith.setMnemonic(KeyEvent.VK_W);
		btnSoldWith.setFocusPainted(false);
		btnSoldWith.setEnabled(false);
		
		// The first column sizes to the Sold With button; the second grows and holds the sort
		// panel.
		MigLayout migLayout = new MigLayout("insets 0 0 0 0", "[][grow]");
		JPanel topRow = new JPanel();
		topRow.setLayout(migLayout);
		topRow.setBorder(null);
		
		topRow.add(btnSoldWith);
		sortByPanel = new SortByPanel(frameCatalog);
		topRow.add(sortByPanel, "growy");
		
		String midPanelText = UIMessages.getString("PartTypesPositions");
		if(LocalSettings.getInstance().isPnA360()) {
			midPanelText = "Part Types";
		}
		
		LabelControlSeparator partTypePositionPanel = new LabelControlSeparator(midPanelText, topRow, partTypeContainer);
		partTypePositionPanel.construct();
		partTypePositionPanel.setBorder(null);
		
		return partTypePositionPanel;
	}
	/**
	 * Add listeners to the Category reset button, and Sold with button
	 */
	public void addCatalogListeners() {
		// Add listener for Category Reset button click.
		btnCatReset.addActionListener(new ActionListener() {
			// Listeners are attached only when addCatalogListeners is called; calling it again
			// adds a second listener and runs each handler twice per click.
			public void actionPerformed(ActionEvent e) {
				frameCatalog.handlePartTypeCategoryReset(true);
			}
		});		
		
		// Add listener for Sold With button click.
		btnSoldWith.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frameCatalog.handleSoldWith();
			}
		});
	}
	
	/**
	 * Request focus go to the Category reset button.
	 */
	public void grabResetButtonFocus() {
		btnCatReset.grabFocus();
	}
	
	/**
	 * Enable or disable the Sold With button.
	 */
	public void updateSoldWithButton(boolean enable)
	{
		btnSoldWith.setEnabled(enable);
	}
			
	/**
	 * Enable the sort by buttons based on part types list.
	 */
	public void updateSortByButton()
	{
	    boolean enable = ! partTypeContainer.isListModelEmpty();
		sortByPanel.setSortEnabled(enable);
	}

	/**
	 * Enable the part search button based on part types list.
	 */
	private void updatePartSearchButton()
	{
	    boolean enable = ! partTypeContainer.isListModelEmpty();
	    searchPanel.setSearchComplete(enable);
	}

	/**
	 * Request focus go to the category search text field.
	 */
	public void grabTextSearchFocus()
	{
		searchPanel.grabTextSearchFocus();
	}

	/**
	 * Clear the category search text field.
	 */
	public void clearSearchText()
	{
		searchPanel.clearSearchText();		
	}

	/**
	 * Repaint the category tree and search panel on the Catalog frame.
	 */
	public void repaintRightPanel() {
		// Deferred to the event dispatch thread, so this may be called from any thread; the
		// repaint happens later, not on return.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				treeCategories.repaint();
				searchPanel.repaint();
			}
		});
	}
	
	/**
	 * Instantiate the action objects for Details, Price, Order and Reset buttons.
	 */
	private void createActions() {

		// Reset stays enabled; Order, Price and Details start disabled until enableButtons runs.
		resetAction = new CatalogResetAction(frameCatalog);
				
		orderAction = new CatalogOrderAction(frameCatalog);
		orderAction.setEnabled(false);
				
		String orderBtnTxt = "";
		// With SMS connected, the label comes from the integer preference WCAP.Action; otherwise
		// the localized "Order" text is used.
		if (BaseSmsManager.getInstance().isSmsConnected()) {
			orderBtnTxt = PrefConstants.getOrderButtonName(LocalSettings.getInstance().getProperties().getIntVal("WCAP.Action"));
			
		}
		else {
			orderBtnTxt = UIMessages.getString("Order");
		}
		orderAction.setName(orderBtnTxt);
		
		priceAction = new CatalogPriceAction(frameCatalog);
		priceAction.setEnabled(false);
		
		detailsAction = new CatalogDetailsAction(frameCatalog);
		detailsAction.setEnabled(false);
		
	}
	
	/**
	 * Enable Price, Details and Order buttons based on logic defined for frame catalog.
	 */
	public void enableButtons() {
		
		// Sold With follows the same rule as Price and Order.
		updateSoldWithButton(getPriceOrderButtonEnableState());
		updateSortByButton();
		updatePartSearchButton();
		boolean enablePriceDetailsOrderButton = getPriceOrderButtonEnableState();
		// Details needs exactly one selected part and is off whenever isOnlyGeneralPurposeProduct
		// is true.
		boolean enableDetailsButton = !frameCatalog.isOnlyGeneralPurposeProduct() && partTypeContainer.hasASingleSelectedPart();		
		detailsAction.setEnabled(enableDetailsButton);		
		
		orderAction.setEnabled(enablePriceDetailsOrderButton);		
		priceAction.setEnabled(enablePriceDetailsOrderButton);
	}

	/**
	 * Returns whether the price and order buttons should be enabled.
	 * @return boolean defining whether price and order buttons should be enabled or not
	 */
	private boolean getPriceOrderButtonEnableState() {
		// Example: enabled products are A (priceable) and B (not priceable). With nothing marked
		// the result is true; with B marked it is false; with A marked it is true.
		Set products = getEnabledProducts();
		//Without enabled products, enable the buttons based on the selected part
		if (products.isEmpty()) 
			return partTypeContainer.hasASingleSelectedPart();			
		
		boolean enablePriceDetailsOrderButton = hasPriceableProduct(products);			
		Set markedEnabledProducts = frameCatalog.getIGWizardData().getSelectedProducts();
		//If products are selected, at least one of them must also be priceable
		return (!markedEnabledProducts.isEmpty()) ? enablePriceDetailsOrderButton
				&& hasPriceableProduct(markedEnabledProducts) : enablePriceDetailsOrderButton;	
	}
	
	/**
	 * Returns true if a priceable product is present in the set of products passed to the method
	 * @param products
	 * @return	true if priceable product is present
	 */
	private boolean hasPriceableProduct(Set<SharedProduct> products) {
		// Returns on the first priceable product; an empty set gives false.
		for (Iterator<SharedProduct> it = products.iterator(); it.hasNext(); ) {		
			if (it.next().isPriceable())
				return true;
		}
		return false;
	}		
	
	
	/**
	 * Collects all enabled products from the wizard data.
	 * @return set of enabled products
	 */
	private Set<SharedProduct> getEnabledProducts() {
		// A fresh set, so later changes to the wizard's collection do not alter the one being
		// checked.
		Set products = new HashSet();		
		products.addAll(frameCatalog.getIGWizardData().getAllEnabledProducts());
		return products;
	}
	
    /**
     * Disables the Details, Price and Order buttons depending on the wizard parts
     * and the general purpose part list.
     */    
    public void enablePriceOrderDetailsButton()
    {
    	// This method only ever disables; enabling is left to enableButtons.
    	if (!frameCatalog.hasWizardParts())
    		detailsAction.setEnabled(false);
    	
    	if (!frameCatalog.hasWizardParts() && frameCatalog.isGeneralPurposePartListEmpty()) { 
	    	priceAction.setEnabled(false);
	    	orderAction.setEnabled(false);
    	}
    	// If wizard data is null and the general purpose part list is empty, the price and order buttons are disabled.		
    	else if (frameCatalog.getIGWizardData() == null && frameCatalog.isGeneralPurposePartListEmpty()) {
    	    priceAction.setEnabled(false);
    	    orderAction.setEnabled(false);
    	}
    }
    
	/**
	 * Creates and returns the button panel for the frame catalog.
	 * @return button panel with the catalog buttons in it
	 */
	public CatalogButtonPanel createCatalogButtonPanel() {
		// Shares the same action objects as the built-in button panel; disposing the returned
		// panel does not dispose them.
		return new CatalogButtonPanel(detailsAction, priceAction, orderAction, resetAction);
	}
	
	/**
	 * Shows the wizard if the order action is enabled
	 */
	public final void orderParts() {
		// The guard keeps the wizard closed when ordering is disabled, whatever triggered the
		// call.
		if (orderAction.isEnabled()) {
			frameCatalog.showWizard(true);
		}
	}
	
	/**
	 * Set the order button text
	 * @param btnTxt
	 */
	public final void setOrderButtonText(String btnTxt) { 
		orderAction.setName(btnTxt);
	}
	
	/**
	 * Get the order button text
	 * @return String 
	 */
	public final String getBtnOrderTxt() { 
		return orderAction.getName();
	}
		   	
	/**
	 * Issue the parts request for the saved diagram data and reopen its dialog if it is not open
	 * @param diagramCategorykey key of the diagram to reopen
	 */
	public void handleReOpenDiagram(String diagramCategorykey) {
		DiagramDataProvider ddp = summaryPanel.getDataProvider(diagramCategorykey);
		// The assert only runs with assertions enabled; otherwise the null check still skips the
		// request.
		assert ddp != null;
		if (ddp != null) {	
			// Parts are requested even when the dialog is already open; only dialog creation is
			// skipped.
			frameCatalog.sendGetPartsForDiagram(ddp);
			if(!summaryPanel.isDiagramDialogOpen(diagramCategorykey)) {
				Diagram diagram = ddp.getDiagram();
				DiagramDialog diagramDialog = summaryPanel.createDiagramDialog(diagram);
				diagramDialog.updateDataProvider(ddp);
				diagramDialog.setLocationRelativeTo(frameCatalog.getTopLevelWindow());
				diagramDialog.setVisible(true);
				// Registered under the diagram's own key, after being shown.
				summaryPanel.addDialog(diagram.getDiagramCategorykey(), diagramDialog);
			}
		}
	}
	
	public void handleDiagramBulkRequestComplete(DiagramDataProvider diagramDataProvider, PartListByCategory plbc) {
		// In PnA360 mode the part type list is not fed; only the summary panel receives the parts.
		if(!LocalSettings.getInstance().isPnA360()) {
			partTypeContainer.addPartListByCategory(plbc);
		}
		summaryPanel.addPartListByCategory(diagramDataProvider, plbc);
	}

	public boolean isDiagramDialogOpen(String diagramDialogKey){
		return summaryPanel.isDiagramDialogOpen(diagramDialogKey);
	}
	
	public void update(Observable o, Object arg) {
		// Arguments other than point-to-point events are ignored.
		if(arg instanceof AbstractPointToPointEvent) {
			handlePointToPointEvent((AbstractPointToPointEvent) arg);
		}			
	}
	
	private void handlePointToPointEvent(AbstractPointToPointEvent ptpEvent) {
		if(ptpEvent instanceof GetPartsCompletedEvent) {
			final GetPartsCompletedEvent gwce = (GetPartsCompletedEvent) ptpEvent;
			partTypeContainer.handlePointToPointEvent(ptpEvent);
			// Position-only updates go to the part type list alone; the summary panel is skipped.
			if(!gwce.isUpdatePTPositionOnly()) {
				summaryPanel.handlePointToPointEvent(ptpEvent);
			}
			revalidate();
		}
	}

	public void showError(DiagramDataProvider ddp) {
		summaryPanel.showError(ddp);
	}
	
	public String getDiagramAssetName(HeadingDIALPart headingPart) {
		return headingPart.getDiagramAssetName();
	}
	
	public CategoryTreeNode getNodeMatchingDisplayName(String diagramName){
		return treeCategories.getNodeMatchingDisplayName(diagramName);
	}

	@Override
	public void handleEvent(AbstractEvent evt) {
		// Exact class comparison, so subclasses of these events are ignored.
		if (evt.getClass() == SelectDIALPartEvent.class)
			handleSelectDIALPartEvent((SelectDIALPartEvent)evt);
		else if(evt.getClass() == UnSelectDIALPartEvent.class) 
			handleUnselectDIALEvent((UnSelectDIALPartEvent)evt);
	}

	private void handleUnselectDIALEvent(UnSelectDIALPartEvent unselectDIALPartEvent) {
		
		// EventManager is shared, so events from other catalog frames or other senders are
		// dropped.
		if(unselectDIALPartEvent.getFrameCatalog() != frameCatalog) return;
		if(unselectDIALPartEvent.getSender() != partTypeContainer.getPartTypeListPanel()) return;
		
		// Shows the frame's total selected count after the change, not a delta.
		updateSelectedItemCount(frameCatalog.getSelectedDIALParts().size());
	}

	private void handleSelectDIALPartEvent(SelectDIALPartEvent selectDIALPartEvent) {

		if(selectDIALPartEvent.getFrameCatalog() != frameCatalog) return;
		if(selectDIALPartEvent.getSender() != partTypeContainer.getPartTypeListPanel()) return;
		
		updateSelectedItemCount(frameCatalog.getSelectedDIALParts().size());
	}
	
	private void addEventListeners() {
		EventManager.getInstance().addListener(this, SelectDIALPartEvent.class);
		EventManager.getInstance().addListener(this, UnSelectDIALPartEvent.class);
	}

	private void removeEventListeners() {
		EventManager.getInstance().removeListener(this, SelectDIALPartEvent.class);
		EventManager.getInstance().removeListener(this, UnSelectDIALPartEvent.class);
	}
}
