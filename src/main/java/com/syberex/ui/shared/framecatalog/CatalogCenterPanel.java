package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.resourceBundle.UIMessages;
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
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.parttype.PartTypeContainer;
import com.syberex.ui.shared.framecatalog.parttype.PartTypeListPanel;
import com.syberex.ui.shared.framecatalog.parttype.PnA360PartTypeListPanel;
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
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * The central panel used in the FrameCatalog.
 */
public class CatalogCenterPanel extends JPanel implements Observer {
	// Panel titles
    public static final String SUBCATEGORIES_NAME = "Subcategories";
    public static final String AVAILABLE_DIAGRAMS = "Diagrams";
    public static final String DIAGRAMS_HEADING = "Diagrams";
    public static final String TAB_DIAGRAM_NAME = "Labor Operations / Diagrams / Subcategories";    
    private final String TAB_CATEGORY_NAME = "Category";
    public static final String VIL_HEADING = "Vehicle Information"; 
    public static final String VIL_HEADING_ACTIVATE = "Vehicle Information - Activate?";

    // Frame Catalog
    private FrameCatalog frameCatalog;

    // Main panel to hold the split pane
    private MultiColumnSplitPane contentPanel;

    // Reset button for the category input panel
    private NoFocusButton btnCatReset;
    // Sold With button for the parttype panel
    private NoFocusButton btnSoldWith;

    // Panels used in multiple methods
    private SortByPanel sortByPanel;
    private CategoryTextSearchPanel searchPanel = null;
    private CatalogCategoriesTree treeCategories = null;
    private PartTypeListPanel partTypeListPanel = null;
    private PartTypeContainer partTypeContainer = null;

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

    /**
     * Create the central panel used in the FrameCatalog
     * @param frameCatalog - instance of FrameCatalog.
     */
    public CatalogCenterPanel(FrameCatalog frameCatalog) {
        this.frameCatalog = frameCatalog;
        // Registers for FrameCatalog notifications, handled by update(); dispose() removes this
        // observer so a disposed panel stops receiving events.
        this.frameCatalog.addObserver(this);

        construct();
    }

    /**
     * Create the necessary components needed by the FrameCatalog, add the components
     * to the main content panel.
     */
    private void construct() {
        // Actions must exist before the button panel is built, because CatalogButtonPanel receives
        // these instances.
        createActions();
        catalogButtonPanel = new CatalogButtonPanel(detailsAction, this.priceAction, this.orderAction, resetAction);
        constructSplitPane();

        setBorder(null);
        setLayout(new MigLayout("fill, insets 0"));        
        add(contentPanel, "grow, push, wrap, span 2");
        add(new JSeparator(), "growx, wrap, aligny top, hmin 6, span2");
        add(catalogButtonPanel, "growx, gap 5 5 5 5");
    }

    /**
     * Construct the split pane component for the FrameCatalog.
     */
    private void constructSplitPane() {
        // Create the multi-column split pane
        contentPanel = new MultiColumnSplitPane();

        // Must run before btnCatReset is added below, because this call is what creates the reset
        // button.
        JPanel leftPanel = constructCategoryTabPanel();

        // Create the content panel and place the buttons and label on the panel.
        JPanel topPanelContents = new JPanel();
        topPanelContents.add(btnCatReset);

        // Create the panel with a label, reset button and the category component and add it to
        // the split pane.
        topPanelSplitPane = new LabelControlSeparator(TAB_CATEGORY_NAME, topPanelContents, leftPanel);
        topPanelSplitPane.construct();
        contentPanel.setLeft(topPanelSplitPane);

        // The middle panel starts with an empty diagram list; diagrams arrive later through the
        // summary panel.
        midPanelSplitPane = constructMiddlePanel(new ArrayList<DiagramPart>());

        contentPanel.setCenter(midPanelSplitPane);

        rightPanelSplitPane = constructSplitRightPanel();
        contentPanel.setRight(rightPanelSplitPane);
    }

    private JComponent constructMiddlePanel(List<DiagramPart> diagrams) {
    	constructSummaryPanel(diagrams);
    	
    	LabelControlSeparator sep = new LabelControlSeparator(TAB_DIAGRAM_NAME, null, summaryPanel);
    	sep.construct();
    	
    	return sep;
    }
    
    /**
     * Precondition: the panel has been constructed and not disposed, since summaryPanel is null
     * afterwards.
     */
    public void requestSummaryListFocus() {
    	summaryPanel.requestListFocus();
    }
    
    private void constructSummaryPanel(List<DiagramPart> diagrams) {
    	
        summaryPanel = new SummaryContentPanel(frameCatalog);
        summaryPanel.addDiagrams(diagrams);
    }

    /**
     * @return the catalogCategoriesTree
     */
    public CatalogCategoriesTree getCatalogCategoriesTree() {
        return this.treeCategories;
    }
    
    public PartTypeContainer getPartypeContainer() {
    	return this.partTypeContainer;
    }

    public PartTypeListPanel getPartTypeListPanel() {
    	return this.partTypeListPanel;
    }
    
    public void handleReset() {
    	this.frameCatalog.handleReset();
    }
    
    /**
     * Call dispose on all components and child components
     */
    public void dispose() {
        // The observer is removed first, so no update() arrives while child components are being
        // torn down.
        if (frameCatalog != null) {
            frameCatalog.deleteObserver(this);
            frameCatalog = null;
        }
               
        if (contentPanel != null) {
            contentPanel.dispose();
            contentPanel = null;
        }
                
        if (searchPanel != null) {
            searchPanel.dispose();
            searchPanel = null;
        }
        
        if (this.detailsAction != null) {
            this.detailsAction.dispose();
            this.detailsAction = null;
        }

        if (this.priceAction != null) {
            this.priceAction.dispose();
            this.priceAction = null;
        }
        
        if (this.orderAction != null) {
            this.orderAction.dispose();
            this.orderAction = null;
        }
        
        if (this.resetAction != null) {
        	this.resetAction.dispose();
        	this.resetAction = null;
        }

        if (this.catalogButtonPanel != null) {
        	this.catalogButtonPanel.dispose();
        	this.catalogButtonPanel.removeAll();
        	this.catalogButtonPanel = null;
        }
        
        if (this.summaryPanel != null) {
        	this.summaryPanel.dispose();
        	this.summaryPanel.removeAll();
        	this.summaryPanel = null;
        }
        
        if (this.treeCategories != null) {
            Utilities.disposeComponentListeners(this.treeCategories);
            this.treeCategories.dispose();
            this.treeCategories = null;
        }

        if (this.spneCategories != null) {
        	Utilities.disposeComponentListeners(this.spneCategories);
            JViewport viewport = this.spneCategories.getViewport();
            
            if (viewport != null) {
            	viewport.removeAll();
            }
            this.spneCategories.removeAll();
            this.spneCategories = null;
        }
        
        if (this.categoryTreePanel != null) {
        	Utilities.disposeComponentListeners(this.categoryTreePanel);
        	this.categoryTreePanel.removeAll();
            this.categoryTreePanel = null;
        }
        
        if (this.topPanelSplitPane != null) {
        	this.topPanelSplitPane.dispose();
        }
        
        if (this.midPanelSplitPane != null) {
        	disposeSeparator(this.midPanelSplitPane);
        }
        
        if (this.rightPanelSplitPane != null) {
        	disposeSeparator(this.rightPanelSplitPane);
        }
        
        if (this.sortByPanel != null) {
            this.sortByPanel.dispose();
            this.sortByPanel = null;
        }

        // After dispose, most public methods would dereference nulled fields, so callers must not
        // use this panel again.
        removeAll();
    }

    /**
     * Only LabelControlSeparator instances are disposed; any other component is left as it is.
     */
    private void disposeSeparator(JComponent component) {
    	if (component instanceof LabelControlSeparator) {
    		((LabelControlSeparator) component).dispose();
    	}
    }
    
    /**
     * Clear all diagrams and the unselected summary data.
     */
    public void clearDiagarams() {
        // Does nothing once dispose() has nulled summaryPanel. Unlike resetDiagrams, only the
        // unselected summary data is cleared.
        if (summaryPanel != null) {
        	summaryPanel.removeAllTreeChildren();
        	summaryPanel.clearUnselectData();
        }
    }

    public void resetDiagrams() {
        if (summaryPanel != null) {
        	summaryPanel.removeAllTreeChildren();
        	// Clears all summary data, selected entries included.
        	summaryPanel.clearAllData();
        }
    }
    
    /**
     * Create the category panel (category tree and text search panel).
     * @return JPanel - new category panel for FrameCatalog
     */
    private JPanel constructCategoryTabPanel() {
        // Create the category tree and initialize
        this.treeCategories = new CatalogCategoriesTree(this.frameCatalog);
        this.treeCategories.initCategoriesTree();
        this.treeCategories.setBorder(null);
        // Swaps the tree panel border so keyboard focus on the tree stays visible.
        this.treeCategories.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent ev) {
				handleTreeFocusLost();
			}
			
			@Override
			public void focusGained(FocusEvent ev) {
				handleTreeFocusGained();
			}
		});
        
        // Create the category text search panel
        this.searchPanel = new CategoryTextSearchPanel(this.frameCatalog);
        this.searchPanel.setBorder(SharedConstants.createEmptyLineNoneFocusBorder());

        this.spneCategories = new JScrollPane();

        this.spneCategories.getViewport().add(this.treeCategories, null);
        this.spneCategories.setBorder(null);
        
        this.categoryTreePanel = new JPanel(new MigLayout("fill,  insets 0 0 0 0"));
        this.categoryTreePanel.setBorder(SharedConstants.createEmptyNoneFocusBorder());
        this.categoryTreePanel.add(this.spneCategories, "grow, push");
        
        JPanel treeSearchPanel = new JPanel(new MigLayout("fill, insets 0 5 0 5"));
        treeSearchPanel.setBorder(null);
        treeSearchPanel.add(this.categoryTreePanel, "dock center");
        // The search field is docked above the tree and kept at its preferred height, while the
        // tree fills the rest.
        treeSearchPanel.add(this.searchPanel, "dock north, hmin pref, hmax pref, aligny top, gapleft 6, gapright 6, gapbottom 3");
        
        // Create the reset button for the category panel and init
        this.btnCatReset = new NoFocusButton();
        // Created here rather than in constructSplitPane, which adds it to the header right after
        // this method returns.
        this.btnCatReset.setText(UIMessages.getString("Reset"));
        this.btnCatReset.setMnemonic(KeyEvent.VK_E);
        this.btnCatReset.setFocusPainted(false);

        return treeSearchPanel;
    }
    
    private void handleTreeFocusLost() {
    	categoryTreePanel.setBorder(SharedConstants.createEmptyNoneFocusBorder());
    }

    private void handleTreeFocusGained() {
    	categoryTreePanel.setBorder(SharedConstants.createEtchedFocusBorder());
    }

    /**
     * Construct the part type panel for the FrameCatalogPanel. This panel contains 
     * the sold with button and sort by panel in a separate header panel.
     */
    private JComponent constructSplitRightPanel() {
        // Create the parttype panel to display the part types; PnA 360 caps the selection.
        if (LocalSettings.getInstance().isPnA360()) {
            this.partTypeListPanel = new PnA360PartTypeListPanel(this.frameCatalog);
        } else {
            this.partTypeListPanel = new PartTypeListPanel(this.frameCatalog);
        }
        this.partTypeListPanel.construct();

        this.partTypeContainer = new PartTypeContainer(partTypeListPanel);
        this.partTypeContainer.construct();
        
        // Create the Sold With button.
        this.btnSoldWith = new NoFocusButton();
        this.btnSoldWith.setText(UIMessages.getString("SoldWith"));
        this.btnSoldWith.setMnemonic(KeyEvent.VK_W);
        this.btnSoldWith.setFocusPainted(false);
        // Starts disabled; enableButtons() turns it on under the same rule as price and order.
        this.btnSoldWith.setEnabled(false);

        // Create a panel to hold the Sold With button and the Sort By panel
        MigLayout partTypeContainerLayout = new MigLayout("insets 0 0 0 0", "[][grow]");
        JPanel soldWithSortPanel = new JPanel();
        soldWithSortPanel.setLayout(partTypeContainerLayout);
        soldWithSortPanel.setBorder(null);
        soldWithSortPanel.add(this.btnSoldWith);

        // Create the Sort By panel and add it to the panel.
        this.sortByPanel = new SortByPanel(this.frameCatalog);
        soldWithSortPanel.add(this.sortByPanel, "growy");

        // Create the separator with the title, the header panel and the part type container
        String title = UIMessages.getString("PartTypesPositions");

        LabelControlSeparator sep = new LabelControlSeparator(title, soldWithSortPanel, this.partTypeContainer);
        sep.construct();
        sep.setBorder(null);
        return sep;
    }

    /**
     * Add the listeners to the category reset button and the Sold With button. 
     */
    public void addCatalogListeners() {
        // Add listener to the reset button to clear selections
        this.btnCatReset.addActionListener(new ActionListener() {
            /**
             * Invoked when an action occurs.
             */
        	@Override
            public void actionPerformed(ActionEvent e) {
                frameCatalog.handlePartTypeCategoryReset();
            }
        });

        // Add an action listener to the Sold With button
        this.btnSoldWith.addActionListener(new ActionListener() {
            /**
             * Invoked when an action occurs.
             */
        	@Override
            public void actionPerformed(ActionEvent e) {
                frameCatalog.handleSoldWith();
            }
        });
    }

    /**
     * Grab the focus for the categories reset button.
     */
    public void grabResetButtonFocus() {
        this.btnCatReset.grabFocus();
    }

    /**
     * Allow the caller to enable or disable the Sold With button.
     * @param enabled - true to enable the button; otherwise false to disable the button.
     */
    public void updateSoldWithButton(boolean enabled) {
        this.btnSoldWith.setEnabled(enabled);
    }

    /**
     * Enable the Sort By panel if there are part types in the list model.
     */
    public void updateSortByButton() {
        // Sorting is offered only when the part type list has entries.
        boolean enabled = !this.partTypeListPanel.isListModelEmpty();
        this.sortByPanel.setSortEnabled(enabled);
    }

    /**
     * Initialize the part search button status
     */
    private void updatePartSearchButton() {
        boolean search = !this.partTypeListPanel.isListModelEmpty();
        this.searchPanel.setSearchComplete(search);
    }

    /**
     * Give the focus to the part search text field.
     */
    public void grabTextSearchFocus() {
        this.searchPanel.grabTextSearchFocus();
    }
    
    public void clearSearchText() {
        this.searchPanel.clearSearchText();
    }

    /**
     * Repaint the category tree and the search panel.
     */
    public void repaintRightPanel() {
        // Deferred to the event dispatch thread, so this may be called from any thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                treeCategories.repaint();
                searchPanel.repaint();
            }
        });
    }

    /**
     * Create actions for FrameCatalog.
     */
    private void createActions() {
    	this.resetAction = new CatalogResetAction(this.frameCatalog);
    	
        this.orderAction = new CatalogOrderAction(this.frameCatalog);
        // Order, price and details start disabled until enableButtons() finds something to act on.
        // Reset stays enabled.
        this.orderAction.setEnabled(false);
        
        String orderButtonName = "";
        // Get the name for the Order button from preference file  
        if (BaseSmsManager.getInstance().isSmsConnected()) {
            LocalSettings localSetting = LocalSettings.getInstance();
            // With an SMS connection, the button label comes from the integer preference
            // "WCAP.Action"; otherwise the localized "Order" text is used.
            int actionCode = localSetting.getProperties().getIntVal("WCAP.Action");
            orderButtonName = PrefConstants.getOrderButtonName(actionCode);
        } else {
            orderButtonName = UIMessages.getString("Order");            
        }
        this.orderAction.setName(orderButtonName);

        this.priceAction = new CatalogPriceAction(this.frameCatalog);
        this.priceAction.setEnabled(false);

        this.detailsAction = new CatalogDetailsAction(this.frameCatalog);
        this.detailsAction.setEnabled(false);
    }

    /**
     * Enables the btnSoldWith, sortByPanel and searchPanel, and the price, order and details actions.
     * The details action requires a single selected part and not only general purpose products.
     */
    public void enableButtons() {
        // Sold With follows the same rule as the price and order actions.
        updateSoldWithButton(getPriceOrderButtonEnableState());
        updateSortByButton();
        updatePartSearchButton();
        boolean enableState = getPriceOrderButtonEnableState();
        
        boolean enablePartsButtons = false;
        
        // Details needs exactly one selected part and a selection that is not only general purpose
        // products.
        if (!frameCatalog.isOnlyGeneralPurposeProduct() && this.partTypeListPanel.hasASingleSelectedPart())
        	enablePartsButtons = true;
        
        this.detailsAction.setEnabled(enablePartsButtons);
        
        this.orderAction.setEnabled(enableState);
        this.priceAction.setEnabled(enableState);
    }

    /**
     * Returns whether or not to enable the price and order actions.
     * @return True when the Wizard data has products available.
     */
    private boolean getPriceOrderButtonEnableState () {
    	// Without enabled products, the result depends only on whether a single part is selected.
    	Set<SharedProduct> enabledProducts = getEnabledProducts(); // All the products matched.
    	
        if (enabledProducts.isEmpty()) {
        	// If we have selected parts, enable the buttons.
        	if(this.partTypeListPanel.hasASingleSelectedPart())
        		return true;
        	else
        		return false;
        }
        
        // At least one enabled product must be priceable. If products are selected, at least one
        // of those must also be priceable. Example: enabled {A priceable, B not}, selected {B}
        // gives false.
        boolean canEnable = hasPriceableProduct(enabledProducts); // check that at least one is priceable.
        Set<SharedProduct> selectedProducts = frameCatalog.getIGWizardData().getSelectedProducts(); 
        
        if (!selectedProducts.isEmpty()) {
        	// Check to see if the  selected products are also priceable or not.
            canEnable = canEnable && hasPriceableProduct(selectedProducts);
        }
        
        return canEnable;
    }
    
    /**
     * Utility method that checks to see if the set of products has priceable products.
     * 
     * @param products - Set of products.
     * 
     * @return True if at least one product is priceable.
     */
    private boolean hasPriceableProduct(Set<SharedProduct> products) {
    	for (SharedProduct toCheck : products) {
            if (toCheck.isPriceable()) {
                return true;
            }
        }
    	
    	return false;
    }
    
    /**
     * Returns a set of all enabled SharedProducts from the IGWizardData.
     * 
     * @return Set - All products available for the current part.
     */
    private Set<SharedProduct> getEnabledProducts() {
    	// Copied into a new HashSet, so products equal by equals/hashCode collapse into one entry,
    	// and the caller's set is separate from the wizard data.
    	Set<SharedProduct> products = new HashSet<SharedProduct>();
    	products.addAll(frameCatalog.getIGWizardData().getAllEnabledProducts());
    	return products;
    }
    
    /**
     * Disables the details, price and order actions when there are no parts to act on.
     */
    public void enablePriceOrderDetailsButton() {
        // This method only ever disables actions; enabling is left to enableButtons().
        if (!this.frameCatalog.hasWizardParts()) {
            this.detailsAction.setEnabled(false);
        }
        // Price and order are disabled when there are no wizard parts and no general purpose
        // parts, or when wizard data is absent and there are no general purpose parts.
        if (!frameCatalog.hasWizardParts() && frameCatalog.isGeneralPurposePartListEmpty()) {
            this.priceAction.setEnabled(false);
            this.orderAction.setEnabled(false);
        } else if (frameCatalog.getIGWizardData() == null && frameCatalog.isGeneralPurposePartListEmpty()){
            this.priceAction.setEnabled(false);
            this.orderAction.setEnabled(false);
        }
    }

    public CatalogButtonPanel createCatalogButtonPanel() {
    	// Builds a further panel that shares these same action instances, so its buttons follow
    	// the same enabled state and names.
    	return new CatalogButtonPanel(this.detailsAction, this.priceAction, this.orderAction, this.resetAction);
    }
    
    /**
     * Show the wizard if the order action is enabled.
     */
    public final void orderParts() {
        // Keyboard and menu paths honour the same enabled state as the button.
        if (this.orderAction.isEnabled()) {
            this.frameCatalog.showWizard(true);
        }
    }
    
    /**
     * Set the Order button text.
     * @param text - button name or text
     */
    public final void setOrderButtonText(String text) {
        this.orderAction.setName(text);
    }
    
    public final String getBtnOrderTxt() {
    	return this.orderAction.getName();    	
    }

    public void handleDiagramTreeSelection(String diagramTreeKey) {
    	// Looks up the provider registered under the tree key.
    	DiagramDataProvider provider = summaryPanel.getDataProvider(diagramTreeKey);
    	
    	assert (provider != null);
    	
    	// With assertions off, an unknown key does nothing.
    	if (provider != null) {
	    	// Parts are requested on every selection, even when the dialog is already open.
	    	frameCatalog.sendGetPartsForDiagram(provider);
	    	
	    	// At most one dialog per key. The open check uses diagramTreeKey, so the category key
	    	// registered below must equal it to find this dialog.
	    	if (!summaryPanel.isDiagramDialogOpen(diagramTreeKey)) {
	            Diagram diagram = provider.getDiagram();
	            DiagramDialog diagramDialog = summaryPanel.createDiagramDialog(diagram);
	            
	            diagramDialog.updateDataProvider(provider);

	            // Create and display the diagram dialog
	            // Set location relative so that it open on the correct screen
	            diagramDialog.setLocationRelativeTo(frameCatalog.getTopLevelWindow());
	            // Positioned before it is shown, so it opens on the same screen as the catalog
	            // window.
	            diagramDialog.setVisible(true);
	            
	            String key = diagram.getDiagramCategorykey();
	    		
	    		summaryPanel.addDialog(key, diagramDialog);
	        }
    	}
    }
    
	public void handleDiagramBulkRequestComplete(DiagramDataProvider provider, PartListByCategory p) {
		// The same part list feeds both the part type list and the diagram summary.
		partTypeListPanel.addPartListByCategory(p);
		summaryPanel.addPartListByCategory(provider, p);
	}

	public boolean isDiagramDialogOpen(String key) {
		return summaryPanel.isDiagramDialogOpen(key);
	}
	
    public void update(Observable arg0, Object arg1) {
        // Every other notification from FrameCatalog is ignored.
        if (arg1 instanceof AbstractPointToPointEvent) {
            AbstractPointToPointEvent apte = (AbstractPointToPointEvent) arg1;

            handlePointToPointEvent(apte);
        }
    }

    private void handlePointToPointEvent(AbstractPointToPointEvent e) {
		// Only GetPartsCompletedEvent is handled; other point-to-point events are dropped.
		if (e instanceof GetPartsCompletedEvent) {
			GetPartsCompletedEvent gpce = (GetPartsCompletedEvent) e;
			partTypeContainer.handlePointToPointEvent(e);
			
	        // A position-only update leaves the diagram summary untouched.
	        if (!gpce.isUpdatePTPositionOnly()) {
	            summaryPanel.handlePointToPointEvent(e);
	        }
			
            // Relayout, because either panel may have changed size.
            revalidate();
		}
	}

	public void showError(DiagramDataProvider provider) {
		summaryPanel.showError(provider);
	}

	public String getDiagramAssetName(HeadingDIALPart part) {
		return part.getDiagramAssetName();
	}
	
	public CategoryTreeNode getNodeMatchingDisplayName(String displayName) {
		return treeCategories.getNodeMatchingDisplayName(displayName);
	}
}
