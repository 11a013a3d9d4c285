/*
 * Wraps nodes of the category tree held by IGTables as Category objects whose numeric id is 0 for
 * the root and the parsed node id for every other node. Each instance keeps only its id, ACES id
 * and description, and getPath or getChildren looks its node up again by that id each time.
 * Lookups map id 0 to the root node, whose underlying id is the string "All", and any other id to
 * the node keyed by its decimal string. Categories compare by description, which is what orders
 * the child lists.
 */
package com.syberex.igcatalog.client;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.igcatalog.IGTables;

import java.util.Arrays;

import javax.swing.tree.TreeNode;

/** DCA IG Category object
*/
public class Category implements Comparable  {
  private int id;
  private int acesID;
  private String description;

  /**
   * Throws IGCatalogClientException when no tree node exists for cid; otherwise builds the
   * Category from that node's data.
   */
  public static Category getCategory(int cid) throws IGCatalogClientException {
    CategoryTreeNode ctn = getCategoryTreeNode(cid);
    if (ctn == null) {
      throw new IGCatalogClientException("Invalid Category ID " + cid);
    }
    cid = 0;
    com.syberex.dca.Category c = ctn.getCategory();
    // The root's id is the non-numeric "All", so it must map to 0 before parseInt would see it.
    if (isRootCategory(c))
      cid = 0;
    else
      cid = Integer.parseInt(ctn.getCategory().id);
    return new Category(cid, c.description, c.getAcesCategoryID());
  }

  /**
   * Returns null when no node is found; callers turn that into an exception or an empty array.
   */
  private static CategoryTreeNode getCategoryTreeNode(int cid) {
    CategoryTreeNode ctn = null;
    if (cid == 0)
      ctn = IGTables.getCategoryRootNode();
    else
      ctn = IGTables.getCategoryTreeNode(String.valueOf(cid));
    return ctn;
  }

  Category(int id, String description, int acesID) {
    this.id = id;
    this.description = description;
    this.acesID = acesID;
  }

  public int getID() {
    return id;
  }

  public int getAcesID() {
    return acesID;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Lists the categories from the root down to this one, inclusive, so index 0 has id 0; an id
   * with no node gives an empty array.
   */
  public Category[] getPath() {
    CategoryTreeNode ctn = getCategoryTreeNode(this.id);
    if (ctn == null) {
      return new Category[0];
    }
    TreeNode[] tn = ctn.getPath();
    int id = 0;
    Category[] list = new Category[tn.length];
    for (int i = 0; i < tn.length; i++) {
      ctn = (CategoryTreeNode)tn[i];
      com.syberex.dca.Category c = ctn.getCategory();
      String cid = c.id;
      if (isRootCategory(c))
        cid = "0";
      id = Integer.parseInt(cid);
      list[i] = new Category(id, c.description, c.getAcesCategoryID());
    }
    return list;
  }

  private static boolean isRootCategory(com.syberex.dca.Category c) {
    return c.id.equals("All");
  }

  /**
   * Children keep the tree's order under the root and are sorted by description everywhere else;
   * an id with no node gives an empty array.
   */
  public Category[] getChildren() {
    int id = 0;
    int size = 0;
    Category[] children = null;
    CategoryTreeNode ctn = getCategoryTreeNode(this.id);
    if (ctn == null) {
      return new Category[0];
    }
    size = ctn.getChildCount();
    children = new Category[size];
    Category c = null;
    com.syberex.dca.Category dc = null;
    for (int i = 0; i < size; i++) {
      CategoryTreeNode ctc = (CategoryTreeNode)ctn.getChildAt(i);
      dc = ctc.getCategory();
      id = Integer.parseInt(dc.id);
      c = new Category(id, dc.description, dc.getAcesCategoryID());
      children[i] = c;
    }
    // Sort A-Z unless top-level category.
    if (!isRootCategory(ctn.getCategory()))
      Arrays.sort(children);
    return children;
  }

  /**
   * Orders by description alone, so two categories with equal descriptions but different ids
   * compare as 0.
   */
  public int compareTo(Object obj) {
    Category d = (Category)obj;
    return description.compareTo(d.description);
  }

  /** Return true if this is a General Purpose vehicle category id.
  @return true if general purpose.
  */
  public boolean isGeneralPurpose() {
    return IGTables.isGeneralPurpose("" + id);
  }
}
