/*
 * Shows the category hierarchy as a tree inside a drop-down and limits which nodes can be picked
 * according to a stock order list. Each tree model is built from a fresh copy of the catalog root
 * and filled by StockFilterCategoryTreeModel. resetCategoryData and reload replace the model, and
 * selectedStockOrderList decides whether filtering applies at all. isTreeNodeSelectable combines a
 * level rule, the "*ANY" category and the model's own lookup. The popup height is capped by the
 * tree's rows or by the space below the combo, and the selection getters unwrap the TreePath the
 * combo holds.
 */
package com.syberex.ui.dial;

import com.jidesoft.combobox.TreeComboBox;
import com.jidesoft.tree.TreeUtils;
import com.syberex.dca.Category;
import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.StockOrderEnum;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.laf.LAFThemes;
import com.syberex.ui.shared.ComboBoxArrowButton;
import com.syberex.ui.shared.framecatalog.WPTreeUI;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;

class StockFilterCategoryComboBox extends TreeComboBox {
	private Log logger = ApplLog.getLogger(getClass());

    /**
     * Null until resetCategoryData is called, which means no stock order filtering; reload
     * rebuilds with whatever value is held here.
     */
    private StockOrderEnum selectedStockOrderList = null;
	
	public StockFilterCategoryComboBox() {
		super();
		init();
	}
	
	private void init() {
		// The model must be in place before setSelectRootNode reads its root.
		fillData();
		setEditable(false);
		setDoubleClickExpand(false);
        setSelectRootNode();
        setBackground(Color.WHITE);
	}

	private void fillData() {
		TreeModel model = createTreeModel();
		super.setTreeModel(model);	
	}
	
	/**
	 * LAF override.
	 */
    protected AbstractButton createDefaultButton() {
	    ComboBoxArrowButton button = new ComboBoxArrowButton();
	    if (LAFThemes.isWindows()) {
	        button.setContentAreaFilled(false);
	    }
	    return button;
	}
    
	public void setSelectRootNode() {
		// Selects the current model's root, so a call after a model change points to the new root.
		TreeNode node = (TreeNode)getTreeModel().getRoot();
		TreePath root = new TreePath(node);
		super.setSelectedItem(root);
	}

	/** Synchronize implementation of validSelection with TreeNode isTreeNodeSelectable. */
	protected boolean isValidSelection(TreePath selectedPath) {
		// Assumes every node in the model is a CategoryTreeNode.
		CategoryTreeNode selectedTreeNode = (CategoryTreeNode) selectedPath.getLastPathComponent();
		return this.isTreeNodeSelectable(selectedTreeNode);
	}
	
	
	/** Level 1 nodes are never selectable; other nodes depend on the selected stock order list. */
	public boolean isTreeNodeSelectable(CategoryTreeNode node) {
		Category c = node.getCategory();
		
		// Do not allow level 1 selection.
		if (c.level == 1) {
			// A level 1 node is rejected before the "*ANY" rule below is reached.
			return false;
		}

        // Without a stock order list, every node below level 1 is selectable.
        if(selectedStockOrderList==null){
            return true;
        }

        if("*ANY".equalsIgnoreCase(c.description))
            return true;

        TreeModel treeModel = getTreeModel();
        // Only a StockFilterCategoryTreeModel can answer this; any other model makes the node
        // unselectable.
        if(treeModel instanceof StockFilterCategoryTreeModel)
            return ((StockFilterCategoryTreeModel)treeModel).isSelecteable(node);
        else
            return false;
	}
	
	@Override
	protected String convertElementToString(Object o) {
		if (o == null) {
			return "";
		}
		String treeNodeLabel = super.convertElementToString(o);
		// Every label the combo converts is logged at debug level.
		logger.debug("StockFilterTreeComboBox.convertElementToString() " + treeNodeLabel);
		
		return treeNodeLabel;
	}
	
	
	@Override
	protected void setupTree(final JTree tree) {	
		super.setupTree(tree);
        tree.setUI(new WPTreeUI());
        StockFilterCategoryComboBoxRenderer r = new StockFilterCategoryComboBoxRenderer();
        // Single-click toggling, single selection, a visible root and full expansion after setup
        // decide how the popup tree first appears.
        tree.setToggleClickCount(1);  // expand or collapse on a single click
        tree.setShowsRootHandles(false);
        tree.setRootVisible(true); 
        tree.setScrollsOnExpand(true);
        tree.setExpandsSelectedPaths(true);
		tree.setCellRenderer(r);
		tree.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tree.addTreeWillExpandListener(new StockFilterCategoryComboBoxNotCollapseRootListener());
		TreeUtils.expandAll(tree);
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// Runs after the superclass has prepared the popup, then replaces its preferred height
		// while keeping the width it computed.
		super.popupMenuWillBecomeVisible(e);
		setDropdownHeight();
	}
	
	private void setDropdownHeight() {
		int w = super._popupPanel.getPreferredSize().width;
		int h = getDesireHeight();
		super._popupPanel.setPreferredSize(new Dimension(w, h));
	}
	
	private int getDesireHeight() {
		int distanceToBottomOfScreen = Utilities.getHeightToBottomOfScreen(this);
		int demandedHeight = getTotalTreeHeight();
		// For example, 15 rows of 20 pixels ask for 300 pixels, but with only 250 pixels left to
		// the bottom of the screen the popup gets 250.
		return Math.min(distanceToBottomOfScreen, demandedHeight);
	}

	/** Return the height in pixels of all the nodes. */
	private int getTotalTreeHeight() {
		JTree tree = getTree();
        int rowCount = tree.getRowCount();
		int rowHeight = tree.getRowHeight();
        // Counts only rows currently displayed, so collapsed branches add no height.
        return rowHeight * rowCount;
	}
	
	
	/** Get the selected TreePath. */
	public TreePath getSelectedTreePath() {
		TreePath selectedTreePath = null;
		Object selectedObject = this.getSelectedItem();
		// Returns null when nothing is selected or the selected item is not a TreePath.
		if (selectedObject instanceof TreePath) {
			selectedTreePath = (TreePath)selectedObject;
		}
		return selectedTreePath;
	}
	
	public CategoryTreeNode getSelectedTreeNode() {
		TreePath selectedTreePath = getSelectedTreePath();
		CategoryTreeNode selectedNode = null;
		if (selectedTreePath != null) {
			selectedNode = (CategoryTreeNode)selectedTreePath.getLastPathComponent();
		}
		return selectedNode;
	}
	
    public String getSelectedCatoryId() {
    	// The empty string is returned when no category is selected.
    	String catId = "";
    	Category c = getSelectedCategory();
    	if (c != null) {
    		catId = c.categorySourceID;
    	}
    	return catId;
    }


	public Category getSelectedCategory() {
		Category c = null;
		CategoryTreeNode ctn = getSelectedTreeNode();
		if (ctn != null) {
            c = ctn.getCategory();
        }
		return c;
	}
	
	private TreeModel createTreeModel() {
		CategoryTreeNode root = createRootNode();
		return new StockFilterCategoryTreeModel(root, null);
	}
    private CategoryTreeNode createRootNode()
    {
        CategoryTreeNode root = null;
        CategoryTreeNode rootNode = IGTables.getCategoryRootNode();
        Category c = rootNode.getCategory();
        // Wraps the catalog root's category in a new node, so the children that populateModel adds
        // go onto this node and not onto the node from IGTables.
        root = new CategoryTreeNode(c, true);
        return root;
    }
    
    /**
     * Stores the list for isTreeNodeSelectable and reload, then replaces the model with one
     * filtered by it.
     */
    public void resetCategoryData(StockOrderEnum stockOrderList)
    {
        selectedStockOrderList = stockOrderList;
        CategoryTreeNode root = createRootNode();
        StockFilterCategoryTreeModel treeModel = new StockFilterCategoryTreeModel(root ,stockOrderList);
        super.setTreeModel(treeModel);
        collapsePathByStockOrderList(treeModel , stockOrderList);
    }

    private void collapsePathByStockOrderList(StockFilterCategoryTreeModel treeModel , StockOrderEnum stockOrderList)
    {
      JTree tree = super.getTree();
      // Only for POPULAR_GENERAL is the replacement branch collapsed after the model is swapped
      // in.
      if(StockOrderEnum.POPULAR_GENERAL.equals(stockOrderList)){
         tree.collapsePath(treeModel.getReplacementNodeTreePath());
      }
    }
    
    public StockFilterCategoryTreeModel getCategoryTreeModel() {
        StockFilterCategoryTreeModel model = null;
        JTree tree = super.getTree();
        TreeModel m = tree.getModel();
        if (m instanceof StockFilterCategoryTreeModel) {
            model = (StockFilterCategoryTreeModel)m;
        }
        return model;
    }
    
    public boolean isSelectedTreeNodeAllowedWithEnum(StockOrderEnum stockOrderList) {
        boolean isSelectedNodeAllowed = false;
        StockFilterCategoryTreeModel m = getCategoryTreeModel();
        // Returns false when the model is not a StockFilterCategoryTreeModel or nothing is
        // selected. Otherwise the check uses the list passed in, not the one this combo holds.
        if (m == null) {
            return isSelectedNodeAllowed;
        }
        
        CategoryTreeNode node = getSelectedTreeNode();
        if (node == null) {
            return isSelectedNodeAllowed;
        }
        
        isSelectedNodeAllowed = m.isNodeSelectableByStockOrderList(stockOrderList, node);
        return isSelectedNodeAllowed;
    }

    /** Attempts to keep selected category. */
    public void reload() {

        // The category is read before the model is replaced, because the new model is made of new
        // node objects.
        Category selectedCategory = getSelectedCategory();

        if(selectedStockOrderList!=null)
        {
            CategoryTreeNode root = createRootNode();
            StockFilterCategoryTreeModel treeModel = new StockFilterCategoryTreeModel(root ,selectedStockOrderList);
            super.setTreeModel(treeModel);
            collapsePathByStockOrderList(treeModel , selectedStockOrderList);
        }
        else
        {
            CategoryTreeNode root = createRootNode();
            StockFilterCategoryTreeModel treeModel = new StockFilterCategoryTreeModel(root ,null);
            super.setTreeModel(treeModel);
        }
        if (selectedCategory != null) {
            StockFilterCategoryTreeModel model = (StockFilterCategoryTreeModel) getTreeModel();
            // The matching node is looked up in the new model by category and its full path is
            // selected. When a list is set, the same POPULAR_GENERAL collapse as in
            // resetCategoryData is applied first.
            CategoryTreeNode treeNode = model.getNodeByCategory(selectedCategory);
            super.setSelectedItem(new TreePath(treeNode.getPath()));
        }
    }
	
	
	
}
