/*
 * Holds this tree's own copy of the catalog category hierarchy and keeps each node's children
 * sorted lazily. populateModel copies the fluids, replacement, performance, general-purpose and
 * diagram subtrees from IGTables under the root and keeps each top node in a field. The fluids and
 * diagram subtrees may be missing, and the diagram subtree is attached only in a development
 * environment. Each getChild or getIndexOfChild call re-sorts that parent's children before
 * answering: the root's children by a fixed position table, all others by the node comparator.
 * Lookup helpers find nodes by description, source ID or category id.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.Category;
import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.DisplayCodes;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CategoriesTreeModel
    extends DefaultTreeModel 
{
    /**
     * Top-level nodes stored by populateModel; all are null until it runs, and fluidsNode stays
     * null when IGTables has no fluids node.
     */
    protected CategoryTreeNode replacementNode;
    protected CategoryTreeNode generalPurposeNode;
    private CategoryTreeNode performanceNode;
    private CategoryTreeNode diagramNode;
    private CategoryTreeNode fluidsNode;
    
    private static final class CategoryTreeNodeComparator implements Comparator<CategoryTreeNode>
    {
        public int compare(CategoryTreeNode o1, CategoryTreeNode o2) {
            CategoryTreeNode node1 = o1;
            CategoryTreeNode node2 = o2;
            // When both nodes are diagram children they are always ordered by description,
            // whatever the DisplayCodes setting.
            if ((node1.isDiagramChild()) && (node2.isDiagramChild())) {
                return compareDiagram(node1, node2);        
            } else {
                return compareTo(node1, node2);
            }
        }
        
        private int compareDiagram(CategoryTreeNode node1, CategoryTreeNode node2) {
            String s1 = node1.getCategoryDesc();
            String s2 = node2.getCategoryDesc();
            return s1.compareTo(s2);
        }
        
        /**
         * With DisplayCodes on, nodes are ordered by source ID as plain strings, so "10" sorts
         * before "9" and "A10" before "B2". Otherwise they are ordered by description.
         */
        private int compareTo(CategoryTreeNode node1, CategoryTreeNode node2) {
            if (DisplayCodes.isEnabled()) {
                Category cat2 = node2.getCategory();
                // Nodes without a source ID sort before nodes that have one.
                if (cat2.categorySourceID == null) {
                    return node1.getCategory().categorySourceID == null ? 0 : 1;
                }
                if (node1.getCategory().categorySourceID == null) {
                    return -1;
                }
                String s2 = cat2.categorySourceID;
                return node1.getCategory().categorySourceID.compareTo(s2);
            } else {
                String s1 = node1.getCategoryDesc();
                String s2 = node2.getCategoryDesc();
                // String.compareTo is case-sensitive, so "Zinc" sorts before "axle" because
                // capitals come first.
                return s1.compareTo(s2);
            }
            
        }
    }

    /**
     * Root children are ordered by the fixed numbers in RootChildPostion; a description not in the
     * table gets -1 and sorts ahead of every listed branch. The values are small, so subtracting
     * them cannot overflow.
     */
    private static final class CategoryRootTreeNodeComparator implements Comparator<CategoryTreeNode>
    {
        public int compare(CategoryTreeNode o1, CategoryTreeNode o2) {
            int p1 = RootChildPostion.getPosition(o1.getCategoryDesc());
            int p2 = RootChildPostion.getPosition(o2.getCategoryDesc());
            return p1 - p2;
        }

        private enum RootChildPostion {
            Fluids(1001, "Replacement Parts"),
            Replacement(1002, "Replacement Parts"),
            Performance(1003, "Performance Parts"),
            GeneralPurpose(1004, "Non-Vehicle Specific"),
            Diagrams(1005, "Diagrams")
            ;
            private int position;
            private String desc;
            private RootChildPostion(int position, String desc) {
                this.position = position;
                this.desc = desc;
            }
            /**
             * Linear scan that returns the position of the first constant whose description equals
             * desc exactly, or -1 when none does.
             */
            public static int getPosition(String desc) {
                for (RootChildPostion pos : RootChildPostion.values())  {
                    if (pos.desc.equals(desc)) {
                        return pos.position;
                    }
                }
                return -1;
            }
        }
    }

    public CategoriesTreeModel(DefaultMutableTreeNode root)
    {
        super(root);
    }
    
    /**
     * JTree asks for children through these two methods while it lays out rows, so sorting here
     * keeps the visible order sorted even for children added after population. Collections.sort is
     * stable, so nodes that compare equal keep their current order.
     */
    public int getIndexOfChild(Object parent, Object child)
    {
        orderChildren(parent);
        return super.getIndexOfChild(parent, child);
    }
    
    public Object getChild(Object parent, int index)
    {
        orderChildren(parent);
        return super.getChild(parent, index);
    }
    
    /**
     * A null parent or one that is not a CategoryTreeNode is left in its current order.
     */
    private void orderChildren(Object parent) {
        if (parent == null) return;
        if (parent instanceof CategoryTreeNode) {
            CategoryTreeNode node = (CategoryTreeNode)parent;
            if (!node.isRoot() ) {
                sortChildren(node);
            } else {
                sortRootChildren((CategoryTreeNode)parent);
            }
        }
    }    

    /**
     * The children are copied into a list, sorted, removed and added back; add appends, so adding
     * them back in order rebuilds the sorted child list.
     */
    private void sortRootChildren(CategoryTreeNode parentNode) {
        Enumeration e = parentNode.children();
        ArrayList<CategoryTreeNode> children = new ArrayList<CategoryTreeNode>();
        while (e.hasMoreElements()) {
            children.add((CategoryTreeNode)e.nextElement());
        }
        Collections.sort(children, new CategoryRootTreeNodeComparator());
        parentNode.removeAllChildren();
        for (CategoryTreeNode child : children) {
            parentNode.add(child);
        }
    }
    
    private void sortChildren(CategoryTreeNode parentNode) {
        Enumeration e = parentNode.children();
        ArrayList<CategoryTreeNode> nodeList = new ArrayList<CategoryTreeNode>();
        while (e.hasMoreElements()) {
            nodeList.add((CategoryTreeNode)e.nextElement());
        }
        Collections.sort(nodeList, new CategoryTreeNodeComparator());
        parentNode.removeAllChildren();
        for (CategoryTreeNode node : nodeList) {
            parentNode.add(node);
        }
    }
    
    /**
     * Null until populateModel has set replacementNode.
     */
    public TreePath getReplacementNodeTreePath()
    {
        TreePath retValue = null;
        if (replacementNode != null) {
            retValue =  new TreePath(replacementNode.getPath());
        }
        return retValue;
    }
    
    public TreePath getGeneralPurposeNodeTreePath()
    {
        TreePath retValue = null;
        if (generalPurposeNode != null) {
            retValue =  new TreePath(generalPurposeNode.getPath());
        }
        return retValue;
    }
    
    public CategoryTreeNode getFluidsNode()
    {
        return this.fluidsNode;
    }

    public CategoryTreeNode getReplacementNode()
    {
        return this.replacementNode;
    }
    
    public CategoryTreeNode getGeneralPurposeNode()
    {
        return this.generalPurposeNode;
    }
    
    public CategoryTreeNode getPeformanceNode()
    {
        return this.performanceNode;
    }
    
    /**
     * Checks only the direct children of parentNode, ignoring case, and returns the first match or
     * null.
     */
    public CategoryTreeNode getNodeByDesc(CategoryTreeNode parentNode, String desc)
    {
        int count = parentNode.getChildCount();
        for (int i = 0; i < count; ++i) {
            CategoryTreeNode node = (CategoryTreeNode)parentNode.getChildAt(i);
            if (node.getCategoryDesc().equalsIgnoreCase(desc)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Children without a source ID are skipped, so a null sourceID never matches.
     */
    public CategoryTreeNode getNodeBySourceID(CategoryTreeNode parentNode, String sourceID)
    {
        int count = parentNode.getChildCount();
        for (int i = 0; i < count; ++i) {
            CategoryTreeNode node = (CategoryTreeNode)parentNode.getChildAt(i);
            String nodeSourceID = node.getCategory().categorySourceID;
            if (nodeSourceID != null && nodeSourceID.equalsIgnoreCase(sourceID)) {
                return node;
            }
        }
        return null;
    }
    
    /**
     * Matches by category id anywhere in the model: the root first, then a preorder walk, which
     * tests the root again. A null category matches only a node whose category is also null.
     */
    public CategoryTreeNode getNodeByCategory(Category category)
    {
        CategoryTreeNode root = (CategoryTreeNode)getRoot();
        Category rootCategory = root.getCategory();
        if (isSameCategory(category, rootCategory)) {
            return root;
        }
        Enumeration enumeration = root.preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            CategoryTreeNode node = (CategoryTreeNode)enumeration.nextElement();
            if (isSameCategory(category, node.getCategory())) {
                return node;
            }
        }
        return null;
    }

    private boolean isSameCategory(Category category, Category catB)
    {
        if ((category == null) && (catB == null)) {
            return true;
        }
        if (category == null || catB == null) {
            return false;
        }
        return category.id.equals(catB.id);
    }

    /**
     * Each branch is copied into fresh nodes rather than attached directly, so expanding, sorting
     * or changing this model leaves the IGTables tree untouched. The order of the add calls does
     * not matter because the root's children are re-sorted on access.
     */
    public void populateModel()
    {
        CategoryTreeNode root = (CategoryTreeNode)getRoot();
        
        CategoryTreeNode origFluidsNode = IGTables.getFluidsTreeNode();
        if (origFluidsNode != null) {
            Category ficat = origFluidsNode.getCategory();
            fluidsNode = new CategoryTreeNode(ficat, true);
            fluidsNode = copyCategoryTreeNode(fluidsNode, origFluidsNode);
            root.add(fluidsNode);
        }
        
        // The replacement, performance and general-purpose nodes are used without a null check, so
        // IGTables has to supply them; only fluids and diagrams are optional.
        CategoryTreeNode origSLENode = IGTables.getReplacementNode();
        Category catSLE = origSLENode.getCategory();
        replacementNode = new CategoryTreeNode(catSLE, true);
        replacementNode = copyCategoryTreeNode(replacementNode, origSLENode);        
        root.add(replacementNode);

        CategoryTreeNode origPNode = IGTables.getPerformanceNode();
        Category catP = origPNode.getCategory();
        performanceNode = new CategoryTreeNode(catP, true);
        performanceNode = copyCategoryTreeNode(performanceNode, origPNode);
        root.add(performanceNode);
        
        CategoryTreeNode origGPNode = IGTables.getGeneralPurposeNode();
        Category catGP = origGPNode.getCategory();
        generalPurposeNode = new CategoryTreeNode(catGP, true);
        generalPurposeNode = copyCategoryTreeNode(generalPurposeNode, origGPNode);
        root.add(generalPurposeNode);
        
        CategoryTreeNode origDiagramNode = IGTables.getDiagramTreeNode();
        if (origDiagramNode != null) {
            Category gidcat = origDiagramNode.getCategory();
            diagramNode = new CategoryTreeNode(gidcat, true);
            diagramNode = copyCategoryTreeNode(diagramNode, origDiagramNode);
            // Outside a development environment the diagram copy is still built and returned by
            // getDiagramTreeNode, but it never appears under the root.
            if (ApplLog.isDevEnv()) {
                root.add(diagramNode);
            }
        }
    }
    
    /**
     * Depth-first copy: each original child gets a new node wrapping the same Category object,
     * which is added under the new parent before its own subtree is copied. A null original leaves
     * the new parent unchanged. Returns newParentNode so callers can assign the result directly.
     */
    protected CategoryTreeNode copyCategoryTreeNode(CategoryTreeNode newParentNode, CategoryTreeNode origParentNode)
    {
        if (origParentNode == null) {
            return newParentNode;
        }
        for (int i = 0; i < origParentNode.getChildCount(); ++i) {
            CategoryTreeNode node = (CategoryTreeNode)origParentNode.getChildAt(i);
            CategoryTreeNode newNode = new CategoryTreeNode(node.getCategory(), true);
            newParentNode.add(newNode);
            copyCategoryTreeNode(newNode, node);
        }
        return newParentNode;
    }
    
    public CategoryTreeNode getDiagramTreeNode()
    {
        return this.diagramNode;
    }
}
