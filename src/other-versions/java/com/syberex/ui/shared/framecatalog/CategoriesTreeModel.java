/*
 * Swing tree model over catalog category nodes that re-sorts a parent's children whenever the tree
 * asks for a child or a child's index. populateModel deep-copies the fluids, replacement,
 * performance and general-purpose category trees from IGTables under the root, and keeps a
 * reference to each copied top node. The diagram and labor operation copies are attached only in
 * the dev environment. Root children are ordered by a fixed position table keyed on description.
 * Deeper children are ordered by description or, when display codes are enabled, by category
 * source ID. Helper methods look nodes up by description, source ID or category id.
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

/**
 * Tree model for catalog categories that keeps children sorted.
 */

public class CategoriesTreeModel
    extends DefaultTreeModel
{
  /**
   * Copied top nodes set by populateModel. They stay null until it runs, and fluids, diagram and
   * labor stay null when IGTables supplies none.
   */
  protected CategoryTreeNode replacementNode;
  protected CategoryTreeNode generalPurposeNode;
  private CategoryTreeNode performanceNode;
  private CategoryTreeNode diagramNode;
  private CategoryTreeNode fluidsNode;
  private CategoryTreeNode laborOperationNode;

  /**
   * Orders the children of non-root nodes.
   */
  private static final class CategoryTreeNodeComparator
      implements Comparator<CategoryTreeNode>
  {
    @Override
    public int compare(CategoryTreeNode o1, CategoryTreeNode o2)
    {
      CategoryTreeNode node1 = (CategoryTreeNode)o1;
      CategoryTreeNode node2 = (CategoryTreeNode)o2;

      // Two diagram children, or two labor operation children, compare by description alone,
      // whatever the display code setting. Any other pair goes through compareTo.
      if (node1.isDiagramChild() && node2.isDiagramChild())
      {
        return compareTreeNodeDesc(node1, node2);
      }
      else if (node1.isLaborOperationChild() && node2.isLaborOperationChild())
      {
        return compareTreeNodeDesc(node1, node2);
      }
      else
      {
        return compareTo(node1, node2);
      }
    }

    private int compareTreeNodeDesc(CategoryTreeNode object1, CategoryTreeNode object2)
    {
      String desc1 = object1.getCategoryDesc();
      String desc2 = object2.getCategoryDesc();
      return desc1.compareTo(desc2);
    }

    private int compareTo(CategoryTreeNode object1, CategoryTreeNode object2)
    {
      // With display codes enabled, source IDs are compared, and a null ID sorts first. A null ID
      // against "A" gives 0 - 1 = -1, and two nulls give 0.
      if (DisplayCodes.isEnabled())
      {
        Category category2 = object2.getCategory();
        if (object1.getCategory().categorySourceID == null || category2.categorySourceID == null) {
          return (object1.getCategory().categorySourceID == null ? 0 : 1) - (category2.categorySourceID == null ? 0 : 1);
        }
        return object1.getCategory().categorySourceID.compareTo(category2.categorySourceID);
      }

      // Otherwise descriptions are compared in case-sensitive string order.
      return object1.getCategoryDesc().compareTo(object2.getCategoryDesc());
    }
  }

  private static final class CategoryRootTreeNodeComparator
      implements Comparator<CategoryTreeNode>
  {
    /**
     * Fixed positions that set the order of root children. getPosition returns the position of the
     * first constant whose description matches, or -1 for an unlisted description, which sorts
     * before all listed ones.
     */
    private enum RootChildPostion
    {
      Fluids(1001, "Replacement Parts"),
      Replacement(1002, "Replacement Parts"),
      Performance(1003, "Performance Parts"),
      GeneralPurpose(1004, "Non-Vehicle Specific"),
      Diagrams(1005, "Diagrams"),
      LaborOperation(1006, "Operations");

      private int position;
      private String desc;

      private RootChildPostion(int pos, String desc)
      {
        this.position = pos;
        this.desc = desc;
      }

      public static final int getPosition(String desc)
      {
        for (RootChildPostion child : RootChildPostion.values())
        {
          if (child.desc.equals(desc))
            return child.position;
        }
        return -1;
      }
    }

    @Override
    public int compare(CategoryTreeNode o1, CategoryTreeNode o2)
    {
      // Subtracting the positions is enough because they are small. "Performance Parts" (1003)
      // against "Diagrams" (1005) gives -2, so performance comes first.
      return RootChildPostion.getPosition(o1.getCategoryDesc()) - RootChildPostion.getPosition(o2.getCategoryDesc());
    }
  }

  public CategoriesTreeModel(DefaultMutableTreeNode root)
  {
    super(root);
  }

  @Override
  public int getIndexOfChild(Object parent, Object child)
  {
    // Sorting before the lookup makes the index match the sorted order. getChild does the same, so
    // indices and children agree. Each call rebuilds the child list.
    orderChildren(parent);
    return super.getIndexOfChild(parent, child);
  }

  @Override
  public Object getChild(Object parent, int index)
  {
    orderChildren(parent);
    return super.getChild(parent, index);
  }

  /**
   * Parents that are not CategoryTreeNode instances are left in their current order.
   */
  private void orderChildren(Object parent)
  {
    if (parent == null)
      return;
    if (parent instanceof CategoryTreeNode)
    {
      CategoryTreeNode root = (CategoryTreeNode) parent;
      if (!root.isRoot())
        sortChildren(root);
      else
        sortRootChildren((CategoryTreeNode) parent);
    }
  }

  private void sortRootChildren(CategoryTreeNode root)
  {
    Enumeration<?> e = root.children();
    // Children are copied to a list, stably sorted, then removed and re-added in sorted order.
    // Equal entries keep their previous relative order.
    ArrayList<CategoryTreeNode> list = new ArrayList();
    while (e.hasMoreElements())
      list.add((CategoryTreeNode)e.nextElement());

    Collections.sort(list, new CategoryRootTreeNodeComparator());
    root.removeAllChildren();
    for (CategoryTreeNode node : list)
      root.add(node);
  }

  private void sortChildren(CategoryTreeNode node)
  {
    Enumeration<?> e = node.children();
    ArrayList<CategoryTreeNode> list = new ArrayList();
    while (e.hasMoreElements())
      list.add((CategoryTreeNode)e.nextElement());

    Collections.sort(list, new CategoryTreeNodeComparator());
    node.removeAllChildren();
    for (CategoryTreeNode ll : list)
      node.add(ll);
  }

  public TreePath getReplacementNodeTreePath()
  {
    // Path from the tree root to the replacement node, or null before populateModel has run.
    if (this.replacementNode != null)
    {
      return new TreePath(this.replacementNode.getPath());
    }
    return null;
  }

  public TreePath getGeneralPurposeNodeTreePath()
  {
    if (this.generalPurposeNode != null)
    {
      return new TreePath(this.generalPurposeNode.getPath());
    }
    return null;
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

  public CategoryTreeNode getNodeByDesc(CategoryTreeNode root, String sCatDescription)
  {
    // Searches direct children only, matching descriptions case-insensitively, and returns null
    // when none matches.
    int iChildCnt = root.getChildCount();
    for (int i = 0; i < iChildCnt; i++)
    {
      CategoryTreeNode node = (CategoryTreeNode) root.getChildAt(i);
      if (node.getCategoryDesc().equalsIgnoreCase(sCatDescription))
      {
        return node;
      }
    }
    return null;
  }

  public CategoryTreeNode getNodeBySourceID(CategoryTreeNode root, String sourceID)
  {
    int iChildCnt = root.getChildCount();
    for (int i = 0; i < iChildCnt; i++)
    {
      CategoryTreeNode node = (CategoryTreeNode) root.getChildAt(i);
      // Children whose category has a null source ID are skipped. The match ignores case.
      if (node.getCategory().categorySourceID != null && node.getCategory().categorySourceID.equalsIgnoreCase(sourceID))
      {
        return node;
      }
    }
    return null;
  }

  public CategoryTreeNode getNodeByCategory(Category category)
  {
    CategoryTreeNode root = (CategoryTreeNode) getRoot();
    // The root is checked first, then a preorder walk, which revisits the root. The first node
    // whose category id matches wins, and a null category matches a node that also has none.
    if (isSameCategory(category, root.getCategory()))
    {
      return root;
    }
    for (Enumeration<?> e = root.preorderEnumeration(); e.hasMoreElements(); )
    {
      CategoryTreeNode node = (CategoryTreeNode) e.nextElement();
      if (isSameCategory(category, node.getCategory()))
        return node;
    }
    return null;
  }

  private boolean isSameCategory(Category cat1, Category cat2)
  {
    // Two null categories count as the same. Otherwise both must be non-null with equal ids.
    if ((cat1 == null) && (cat2 == null)) {
      return true;
    }
    if ((cat1 == null) || (cat2 == null)) {
      return false;
    }
    return cat1.id.equals(cat2.id);
  }

  public void populateModel()
  {
    // The root must be a CategoryTreeNode. The replacement, performance and general-purpose
    // sources are used without null checks, so IGTables must supply them. Nodes are appended to
    // root, and their display order comes from the root comparator on access.
    CategoryTreeNode root = (CategoryTreeNode) getRoot();
    // add fluids
    CategoryTreeNode fluidsRoot = IGTables.getFluidsTreeNode();
    if (fluidsRoot != null)
    {
      this.fluidsNode = new CategoryTreeNode(fluidsRoot.getCategory(), true);
      copyCategoryTreeNode(this.fluidsNode, fluidsRoot);
      root.add(this.fluidsNode);
    }

    CategoryTreeNode fullReplacementRoot = IGTables.getReplacementNode();
    this.replacementNode = new CategoryTreeNode(fullReplacementRoot.getCategory(), true);
    copyCategoryTreeNode(this.replacementNode, fullReplacementRoot);
    root.add(this.replacementNode);

    CategoryTreeNode tempRoot = IGTables.getPerformanceNode();
    this.performanceNode = new CategoryTreeNode(tempRoot.getCategory(), true);
    copyCategoryTreeNode(this.performanceNode, tempRoot);
    root.add(this.performanceNode);

    tempRoot = IGTables.getGeneralPurposeNode();
    Category gen = tempRoot.getCategory();
    this.generalPurposeNode = new CategoryTreeNode(gen, true);
    copyCategoryTreeNode(this.generalPurposeNode, tempRoot);
    root.add(this.generalPurposeNode);

    // add diagram
    CategoryTreeNode diagramRoot = IGTables.getDiagramTreeNode();
    if (diagramRoot != null)
    {
      this.diagramNode = new CategoryTreeNode(diagramRoot.getCategory(), true);
      copyCategoryTreeNode(this.diagramNode, diagramRoot);
      // The diagram copy is always built but is attached to the root only in the dev environment.
      // getDiagramTreeNode returns it either way.
      if (ApplLog.isDevEnv())
      {
        root.add(this.diagramNode);
      }
    }

    // add labor operation
    CategoryTreeNode laborOperationRoot = IGTables.getLaborOperationNode();
    if (laborOperationRoot != null)
    {
      this.laborOperationNode = new CategoryTreeNode(laborOperationRoot.getCategory(), true);
      copyCategoryTreeNode(this.laborOperationNode, laborOperationRoot);
      if (ApplLog.isDevEnv())
      {
        root.add(this.laborOperationNode);
      }
    }
  }

  protected CategoryTreeNode copyCategoryTreeNode(CategoryTreeNode dest, CategoryTreeNode src)
  {
    // Deep copy that builds a new node for every descendant, wrapping that descendant's Category
    // object, and recurses once per tree level. A null source leaves dest unchanged.
    if (src == null)
      return dest;
    for (int i = 0; i < src.getChildCount(); i++)
    {
      CategoryTreeNode node = (CategoryTreeNode) src.getChildAt(i);
      CategoryTreeNode newNode = new CategoryTreeNode(node.getCategory(), true);
      dest.add(newNode);
      copyCategoryTreeNode(newNode, node);
    }
    return dest;
  }

  public CategoryTreeNode getDiagramTreeNode()
  {
    return this.diagramNode;
  }
}
