/*
 * Shows the category hierarchy as a Swing tree with type-ahead search and a selection model that
 * ignores disabled nodes. The constructor builds and fills its own model, installs the selection
 * model, registers for ChangeCategoryTreeNameEvent and builds a SearchList over the model; that
 * list is rebuilt whenever the event arrives. Keystrokes passed to this_keyReleased build up in
 * sSearch until a 650 ms idle timer clears it. Each built-up string goes to findCategory, which
 * either walks the tree by description or asks the SearchList by code, then expands, selects and
 * scrolls to the hit. dispose unregisters the listener and stops the timer, and a second call does
 * nothing.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.Category;
import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.event.ChangeCategoryTreeNameEvent;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CategoriesTree
    extends JTree 
    implements EventObserver
{
    /**
     * Set to true by expandTree just before it opens a path; other code reads and resets it
     * through the accessors.
     */
    protected boolean doExpand;
    /**
     * Answers code lookups for findCategory and findCategorySMS; replaced after each rename event
     * and set to null by dispose.
     */
    private SearchList searchlist;
    
    private CategoriesTreeModel categoryTreeModel;
    private boolean disposed = false;

    public CategoriesTree()
    {
        // The model is built and populated before setModel, so the JTree's first look at the model
        // already sees the full hierarchy.
        categoryTreeModel = createCategoryTreeModel();
        categoryTreeModel.populateModel();
        // A row height of 0 makes JTree ask the cell renderer for each row's own height instead of
        // using one fixed height.
        setRowHeight(0);
        setModel(categoryTreeModel);
        addObserver();
        // timerClearSearch is a field initializer, which runs before this constructor body, so it
        // already exists here; with no repeats it fires once after each pause in typing.
        timerClearSearch.setRepeats(false);
        setSelectionModel(new CategoryTreeSelectionModel());
        setExpandsSelectedPaths(true);
        if (!OSUtils.isMacOSX()) {
            setUI(new WPTreeUI());
        }
        // When the timer fires the typed text is dropped so the next key starts a new search; a
        // buffer that is empty or only spaces is left as it is.
        timerClearSearch.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (sSearch.trim().equals("")) {
                        return;
                    }
                    sSearch = "";
                }
            });   
        // Built last, so it indexes the model after populateModel has filled it.
        searchlist = new SearchList(categoryTreeModel, true);      
    }

    private CategoriesTreeModel createCategoryTreeModel()
    {
        return new DepthLimitedCategoriesTreeModel(createRootNode());
    }

    private CategoryTreeNode createRootNode()
    {
        CategoryTreeNode origRootNode = IGTables.getCategoryRootNode();
        return new CategoryTreeNode(origRootNode.getCategory(), true);
    }

    public CategoriesTreeModel getCategoryTreeModel()
    {
        return categoryTreeModel;
    }

    public void clearSearchText()
    {
        sSearch = "";
    }

    private String sSearch = "";
    /**
     * 650 ms idle window: typing "b" and then "r" 400 ms later searches "br", while a key pressed
     * 700 ms after the "r" starts a fresh buffer.
     */
    private Timer timerClearSearch = new Timer(650, null);

    public boolean isManagingFocus()
    {
        return true;
    }

    public void handleEvent(AbstractEvent event)
    {
        // A rename changes the text the SearchList matches on, so it is rebuilt from the model and
        // the tree is repainted to show the new names.
        if (event instanceof ChangeCategoryTreeNameEvent) {
            searchlist = new SearchList(categoryTreeModel, true);
            this.repaint();
        }
    }

    public void deleteObserver()
    {
        EventManager.getInstance().removeListener(this, ChangeCategoryTreeNameEvent.class);
    }

    private void addObserver()
    {
        EventManager.getInstance().addListener(this, ChangeCategoryTreeNameEvent.class);
    }

    /**
     * Returns true unless the "Catalog.CategoryTree" setting is exactly "CategoryNames"; true
     * sends findCategory to match source IDs through the SearchList, false makes it match
     * descriptions by walking the tree.
     */
    private boolean getDisplayCodeOnly()
    {
        String categoryTree = LocalSettings.getInstance().getProperties().getString("Catalog.CategoryTree");
        boolean displayCodeOnly = true;
        if (categoryTree.equals("CategoryNames")) {
            displayCodeOnly = false;
        }
        return displayCodeOnly;
    }

    /**
     * A key with Alt as the only modifier is ignored completely. Every other key restarts the idle
     * timer before the character check, so even a rejected key such as an arrow keeps the current
     * buffer alive. Each search starts from the model's root.
     */
    void this_keyReleased(KeyEvent e)
    {
        if (e.getModifiers() == InputEvent.ALT_MASK) {
            return;
        }
        if (!timerClearSearch.isRunning()) {
            timerClearSearch.start();
        } else {
            timerClearSearch.restart();
        }
        
        if (isAllowableChar(e)) {
            sSearch += String.valueOf(e.getKeyChar());
            boolean displayCodeOnly = getDisplayCodeOnly();
            this.findCategory(sSearch, (CategoryTreeNode)categoryTreeModel.getRoot(), displayCodeOnly, true);
        }
    }

    protected boolean isAllowableChar(KeyEvent e)
    {
        int keyCode = e.getKeyCode();
        // Accepts what StringUtil counts as alphanumeric plus the space bar; punctuation never
        // reaches the search buffer.
        return ((StringUtil.isAlphaNumeric(e.getKeyChar())) || (keyCode == KeyEvent.VK_SPACE));
    }

    /**
     * The node is mapped through getTreePath onto this tree's own copy by category id. The method
     * returns without a change when the category is not in the model or its row is hidden under a
     * collapsed ancestor (row -1). inGroup adds to the selection without scrolling; otherwise the
     * selection is replaced and the row scrolled into view.
     */
    public void selectRow(CategoryTreeNode node, boolean inGroup)
    {
        int startIndex = isRootVisible() ? 0 : -1;
        TreePath path = getTreePath(node);
        if (path == null) {
            return;
        }
        int row = getRowForPath(path);
        if (row == -1) {
            return;
        }
        if (inGroup) {
            addSelectionRow(row);
        } else {
            setSelectionRow(row);
            scrollRowToVisible(row);
        } 
    }

    /**
     * Depth-first preorder search that also tests the start node. A node matches when the first
     * searchText.length() characters of its description, or of its source ID in code mode,
     * lowercased, equal searchText. The caller lowercases searchText, so this is a
     * case-insensitive prefix test: "bra" matches "Brakes" but not "Disc Brakes". The result is a
     * one-element path; callers use only its last component.
     */
    private TreePath findFromChildToParent(TreePath path, String searchText, boolean displayCodeOnly)
    {
        CategoryTreeNode node = (CategoryTreeNode)path.getLastPathComponent();
        String desc = node.getCategoryDesc();
        if (displayCodeOnly) {
            desc = node.getCategory().categorySourceID;
        }
        // A null description becomes "" so the length check cannot throw; an empty string can only
        // match an empty search.
        if (desc == null) {
            desc = "";
        }
        if ((desc.length() >= searchText.length()) && desc.substring(0, searchText.length()).toLowerCase().indexOf(searchText) > -1) {      
            return new TreePath(node);
        }
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                CategoryTreeNode n = (CategoryTreeNode)e.nextElement();
                TreePath expandPath = path.pathByAddingChild(n);
                TreePath result = findFromChildToParent(expandPath, searchText, displayCodeOnly);
                if (result != null) {
                    return result;
                }
            }       
        }
        return null;
    }

    /**
     * Shallow pass over the start node's children in order. For each child it tests the child,
     * then that child's children, then again each of those children followed by their own
     * children, before moving to the next child. So it reaches at most three levels below the
     * start node and never tests the start node itself. The first hit is returned as a one-element
     * path, or null if there is none.
     */
    private TreePath findFromParentToChild(TreePath path, String searchText, boolean displayCodeOnly)
    {
        CategoryTreeNode node = (CategoryTreeNode)path.getLastPathComponent();
        int count = node.getChildCount();
        if (count >= 0) {
            for (int i = 0; i < count; i++) {               
                CategoryTreeNode n = (CategoryTreeNode)node.getChildAt(i);
                String desc = (n.getCategoryDesc() == null) ? "" : n.getCategoryDesc();
                if (displayCodeOnly) {
                    desc = n.getCategory().categorySourceID.toLowerCase();
                }
                if ((desc.length() >= searchText.length()) && desc.substring(0, searchText.length()).toLowerCase().indexOf(searchText) > -1) {
                    return new TreePath(n);
                }
                int childCount = n.getChildCount();
                for (int childIdx = 0; childIdx < childCount; childIdx++) {
                    CategoryTreeNode cn = (CategoryTreeNode)n.getChildAt(childIdx);
                    String childDesc = (cn.getCategoryDesc() == null) ? "" : cn.getCategoryDesc();
                    if (displayCodeOnly) {
                        childDesc = cn.getCategory().categorySourceID.toLowerCase();
                    }
                    if ((childDesc.length() >= searchText.length()) && childDesc.substring(0, searchText.length()).toLowerCase().indexOf(searchText) > -1) {
                        return new TreePath(cn);
                    }
                }                       
                // The second pass over the same children goes one level deeper, so a grandchild of
                // n is tested only after every direct child of n has been tested.
                for (int childIdx = 0; childIdx < childCount; childIdx++) {
                    CategoryTreeNode cn = (CategoryTreeNode)n.getChildAt(childIdx);
                    String childDesc = (cn.getCategoryDesc() == null) ? "" : cn.getCategoryDesc();
                    if (displayCodeOnly) {
                        childDesc = cn.getCategory().categorySourceID.toLowerCase();
                    }
                    if ((childDesc.length() >= searchText.length()) && childDesc.substring(0, searchText.length()).toLowerCase().indexOf(searchText) > -1) {
                        return new TreePath(cn);
                    }
                    int gcCount = cn.getChildCount();
                    for (int gcIdx = 0; gcIdx < gcCount;++gcIdx) {
                        CategoryTreeNode gcn = (CategoryTreeNode)cn.getChildAt(gcIdx);
                        String gcDesc = (gcn.getCategoryDesc() == null) ? "" : gcn.getCategoryDesc();
                        if (displayCodeOnly) {
                            gcDesc = cn.getCategory().categorySourceID.toLowerCase();
                        }
                        if ((gcDesc.length() >= searchText.length()) && gcDesc.substring(0, searchText.length()).toLowerCase().indexOf(searchText) > -1) {
                            return new TreePath(gcn);
                        }
                    }
                }       
            }
        }
        return null;
    }

    /**
     * Exact code lookup is left entirely to the SearchList, which is rebuilt on renames.
     */
    public CategoryTreeNode findCategorySMS(String pcc)
    {
        return this.searchlist.findCategoryByCode(pcc);
    }
    
    /**
     * The search always starts from startNode's root, not from startNode. In name mode the shallow
     * pass runs first, so a match near the top of an earlier branch wins; only when nothing within
     * three levels matches does the full depth-first walk run. In code mode the SearchList answers
     * instead. With visibleYN the hit is also expanded, selected and scrolled into view. The node
     * is returned either way.
     */
    public CategoryTreeNode findCategory(String searchText, CategoryTreeNode startNode, boolean displayCodeOnly, boolean visibleYN)
    {
        CategoryTreeNode treeNode = null;
        if (!displayCodeOnly) {
            TreePath foundPath = findFromParentToChild(new TreePath(startNode.getRoot()), searchText.toLowerCase(), displayCodeOnly);
            if (foundPath == null) {
                foundPath = findFromChildToParent(new TreePath(startNode.getRoot()), searchText.toLowerCase(), displayCodeOnly);
            }
            if (foundPath != null) {
                Object[] o = foundPath.getPath();
                treeNode = (CategoryTreeNode)o[(o.length - 1)];
            }
        } else {
            treeNode = searchlist.findCategory(searchText, true);
        }
        if ((treeNode != null) && visibleYN) {
            expandTree(searchText, treeNode);
            return treeNode;
        }
        return treeNode;
    }

    /**
     * Does nothing for the root (path count below 2) or when the top-level branch, the path
     * element just under the root, is disabled, so hits in disabled branches are returned but
     * never opened. The parent is made visible and an expansion event fired at once; selection and
     * scrolling are queued with invokeLater so they run after the current event has finished and
     * the parent is already expanded.
     */
    private void expandTree(String searchText, CategoryTreeNode foundNode)
    {
        final TreePath foundPath = new TreePath(foundNode.getPath());
        if (foundPath.getPathCount() < 2) {
            return;
        }
        CategoryTreeNode disabledNode = (CategoryTreeNode)foundPath.getPath()[1];
        if (!disabledNode.isEnabled()) {
            return;
        }
        TreePath parentPath = new TreePath(((CategoryTreeNode)foundNode.getParent()).getPath());
        doExpand = true;
        makeVisible(parentPath);
        this.fireTreeExpanded(parentPath);
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    setSelectionPath(foundPath);
                    scrollPathToVisible(foundPath);
                }
            });
    }

    public void setDoExpand(boolean TF)
    {
        this.doExpand = TF;
    }

    public boolean isDoExpand()
    {
        return doExpand;
    }

    /**
     * Selection model that refuses disabled nodes and limits which multi-path and nested
     * selections are allowed; setSelectionPathsE skips the multi-path rule.
     */
    public class CategoryTreeSelectionModel
        extends DefaultTreeSelectionModel
    {
        public void setSelectionPathsE(TreePath[] treePath)
        {
            super.setSelectionPaths(treePath);
        }

        /**
         * A disabled target is ignored silently and the previous selection stays.
         */
        public void setSelectionPath(TreePath treePath)
        {
            CategoryTreeNode nodeEnabled = (CategoryTreeNode)treePath.getLastPathComponent();
            if (nodeEnabled.isEnabled()) {
                super.setSelectionPath(treePath);
            }
        }

        /**
         * Zero or one path is always passed on. For more, the request is dropped whole as soon as
         * path i sits exactly i rows below the first path: rows 4,5 are dropped at the second
         * path, rows 4,7,6 are dropped at the third (6 = 4+2), and rows 4,7,9 are accepted.
         */
        public void setSelectionPaths(TreePath[] treePath)
        {
            if (treePath.length <= 1) {
                super.setSelectionPaths(treePath);
                return;
            }
            int last = getRowForPath(treePath[0]);
            for (int i = 1; i < treePath.length; i++) {
                int current = getRowForPath(treePath[i]);
                if (current == ++last) {
                    return;
                }
            }
            super.setSelectionPaths(treePath);
        }

        /**
         * A null or disabled path is ignored, and a one-element (root) path is always added. Any
         * deeper path is added only when neither its parent nor its grandparent is already
         * selected, so a node is not added beneath a selected node one or two levels up.
         */
        public void addSelectionPath(TreePath treePath)
        {
            if (treePath == null) {
                return;
            }
            CategoryTreeNode nodeEnabled = (CategoryTreeNode)treePath.getLastPathComponent();
            if (!nodeEnabled.isEnabled()) {
                return;
            }
            if (treePath.getPathCount() == 1) {
                super.addSelectionPath(treePath);
                return;
            }
            if (!isPathSelected(treePath.getParentPath()) && (treePath.getParentPath() != null) && !isPathSelected(treePath.getParentPath().getParentPath())) {
                super.addSelectionPath(treePath);
            }
        }
    }

    public void expandAll(TreeNode treeNode)
    {
        expandAll(this, new TreePath(treeNode), true);
    }

    public void collapseAll(TreeNode treeNode)
    {
        expandAll(this, new TreePath(treeNode), false);
    }

    public void expandAll()
    {
        TreeNode node = ((TreeNode)getModel().getRoot());
        expandAll(this, new TreePath(node), true);
    }

    public void collapseAll()
    {
        TreeNode node = ((TreeNode)getModel().getRoot());
        expandAll(this, new TreePath(node), false);
    }

    /**
     * Recurses into every child before acting on the parent. When collapsing, this closes the
     * inner paths first, so reopening the parent later shows its children collapsed.
     */
    private void expandAll(JTree tree, TreePath parent, boolean expand)
    {
        TreeNode node = (TreeNode)parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode)e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path, expand);
            }
        }
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }

    /**
     * The disposed flag makes repeated calls harmless. After this the model reference, the search
     * list and the timer are all null, so the search and key methods that use them cannot run.
     */
    public void dispose()
    {
        if (disposed) {
            return;
        }
        disposed = true;
        deleteObserver();
        if (categoryTreeModel != null) {
            categoryTreeModel = null;
        }
        searchlist = null;
        if (timerClearSearch != null) {
            if (timerClearSearch.isRunning()) {
                timerClearSearch.stop();
            }
            timerClearSearch = null;
        }
    }
    
    /**
     * Hands the node to the SearchList so code lookups also cover its children.
     */
    public void addSearchListChildren(CategoryTreeNode node) {
        this.searchlist.addChildren(node);
    }
    
    /**
     * A leaf cannot be expanded, so its parent path is opened instead; nodes whose category is not
     * in this model are ignored.
     */
    public void expandNode(CategoryTreeNode node) {
        TreePath aPath = null;
        if (node.isLeaf()) {
            aPath = getTreePath((CategoryTreeNode)node.getParent());
        } else {
            aPath = getTreePath(node);
        }
        if (aPath == null) {
            return;
        }
        this.expandPath(aPath);
    }

    /**
     * Nodes from another tree, such as the IGTables original, are mapped by category id onto this
     * tree's copy; returns null when the model has no node with that category.
     */
    private TreePath getTreePath(CategoryTreeNode node)
    {
        Category aCategory = node.getCategory();
        CategoryTreeNode aNode = this.getCategoryTreeModel().getNodeByCategory(aCategory);
        if (aNode == null) {
            return null;
        }
        return new TreePath(aNode.getPath());
    }        
}
