/*
 * Builds the category tree for the stock filter combo and answers whether a node may be selected
 * for a stock order list. The constructor stores the list and calls populateModel. populateModel
 * attaches the replacement and general purpose catalog nodes under the given root, each with
 * copies of its direct children only. Selection checks go through SelectableNodeStockListMap,
 * keyed by the list and the category's source id, with the description as fallback.
 */
package com.syberex.ui.dial;

import com.syberex.dca.Category;
import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.StockOrderEnum;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.shared.framecatalog.CategoriesTreeModel;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

class StockFilterCategoryTreeModel extends CategoriesTreeModel
{

    private SelectableNodeStockListMap selectableMap = new SelectableNodeStockListMap();
    /**
     * When this is null, isSelecteable allows every node.
     */
    private StockOrderEnum selectStockOrderEnum;

    public StockFilterCategoryTreeModel(DefaultMutableTreeNode root, StockOrderEnum selectStockOrderEnum) {
		super(root);
		this.selectStockOrderEnum = selectStockOrderEnum;
		populateModel();
	}

    public boolean isSelecteable(CategoryTreeNode node) {
		if(selectStockOrderEnum==null)
			return true;
    	return isNodeSelectableByStockOrderList(selectStockOrderEnum , node);
	}

    public boolean isNodeSelectableByStockOrderList(StockOrderEnum stockOrderList , CategoryTreeNode node)
    {
		String categorySourceId = node.getCategory().categorySourceID;
        Category category = node.getCategory();
        // "*ANY" passes for any list, before the map is consulted.
        if("*ANY".equalsIgnoreCase(category.description))
			return true;
        
        if (StringUtil.isEmpty(categorySourceId)) {
        	// For example, a category with an empty source id and the description "Brackets" is
        	// looked up under "Brackets".
        	categorySourceId = category.description;
        }
        return selectableMap.isSelectable(stockOrderList , categorySourceId);
    }

    public List<CategoryTreeNode> getNodes(CategoryTreeNode parent, SelectableNodeStockListMap.SelectableTreeNodeByStockList[] selectableNodeList){
    	List<CategoryTreeNode> nodeList = new ArrayList<CategoryTreeNode>();
    	
    	for(SelectableNodeStockListMap.SelectableTreeNodeByStockList selectableNode : selectableNodeList){
    		String desc = selectableNode.getDescription();
    		String sourceId = selectableNode.getSourceID();
    		// Matches by description first and falls back to source id. A node found by neither is
    		// still added as null, so the result has one entry per input element.
    		CategoryTreeNode node = getNodeByDesc(parent, desc);
            
    		if(node==null)
    				node = getNodeBySourceID(parent, sourceId);
    		
    		nodeList.add(node);
    	}
    	return nodeList;
    }
    
    @Override
    public void populateModel(){
    	CategoryTreeNode sourcerootNode = (CategoryTreeNode) getRoot();
        CategoryTreeNode sourceReplacementNode = IGTables.getReplacementNode();
        // The level 1 nodes are new objects holding the catalog categories, so adding children to
        // them leaves the IGTables nodes as they were.
        replacementNode = new CategoryTreeNode(
            sourceReplacementNode.getCategory(), true);
        sourcerootNode.add(replacementNode);
        copyLevel2(sourceReplacementNode,replacementNode);

        CategoryTreeNode sourceGeneralPurposeNode = IGTables.getGeneralPurposeNode();
        Category gpcategory = sourceGeneralPurposeNode.getCategory();
        generalPurposeNode = new CategoryTreeNode(gpcategory, true);
        sourcerootNode.add(generalPurposeNode);
        copyLevel2(sourceGeneralPurposeNode,generalPurposeNode);
    }
    
    /**
     * Copies the children of the source node as new nodes under the destination node.
     */
    private void copyLevel2(CategoryTreeNode sourceTreeNode, CategoryTreeNode destTreeNode)
    {
        int cnt = sourceTreeNode.getChildCount();
        // Only direct children are copied; their own children are not.
        for (int i = 0;i < cnt;i++)
        {
            CategoryTreeNode sourceChild = (CategoryTreeNode) sourceTreeNode.getChildAt(i);
            Category childCategory = sourceChild.getCategory();
            CategoryTreeNode destChild = new CategoryTreeNode(childCategory, true);
            destTreeNode.add(destChild);
        }
    }
}
