/*
 * Category tree model that copies a category tree only down to a fixed depth, plus a helper that
 * cuts category IDs to a fixed prefix length. The copy walks children recursively, wrapping each
 * original node's category in a new CategoryTreeNode under the copy root.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class DepthLimitedCategoriesTreeModel extends CategoriesTreeModel {


	public static final int NODE_DEPTH_LIMIT = 3;
	public static final int CATEGORY_ID_LENGTH_AT_DEPTH = 2;

	public DepthLimitedCategoriesTreeModel(DefaultMutableTreeNode root) {
		super(root);
	}

	protected CategoryTreeNode copyCategoryTreeNode(CategoryTreeNode rootCopyNode, CategoryTreeNode rootToCopy)
	{
		return copyCategoryTreeNodeToDepth(rootCopyNode,rootToCopy,0);
	}
	/**
	 * Depth is incremented on entry, so starting from 0 with a limit of 3, the root's children
	 * (depth 1) and grandchildren (depth 2) are copied, while great-grandchildren are not; a null
	 * source returns the copy root untouched.
	 */
	private CategoryTreeNode copyCategoryTreeNodeToDepth(CategoryTreeNode rootCopyNode, CategoryTreeNode rootToCopy, int currentNodeDepth)
	{
		if (rootToCopy == null) return rootCopyNode;
		
		currentNodeDepth++;
		if (currentNodeDepth < NODE_DEPTH_LIMIT)
		{
			for (int i = 0; i < rootToCopy.getChildCount(); i++)
			{
				CategoryTreeNode nodeToCopy = (CategoryTreeNode) rootToCopy.getChildAt(i);
				CategoryTreeNode copyNode = new CategoryTreeNode(nodeToCopy.getCategory(), true);
				rootCopyNode.add(copyNode);
				copyCategoryTreeNodeToDepth(copyNode, nodeToCopy, currentNodeDepth);
			}
		}
		return rootCopyNode;
	}

	/**
	 * creates a list of category IDs truncating any IDs longer than the depth limit for this tree
	 */
	public static String[] getCategoryIDsAtDepthLimit(String[] categoryIDArrray)
	{
		List<String> catiDList = new ArrayList<String>();
		for (int i = 0; i < categoryIDArrray.length; i++)
		{
			String newCatid = new String(categoryIDArrray[i]);
			// check catid at this position
			if (newCatid.length() > CATEGORY_ID_LENGTH_AT_DEPTH)
			{
				// For example, "1234" becomes "12", while IDs of two characters or fewer are kept
				// whole; the output array has the same length and order as the input.
				newCatid = newCatid.substring(0, CATEGORY_ID_LENGTH_AT_DEPTH);
			}
			catiDList.add(newCatid);
		}
		return catiDList.toArray(new String[catiDList.size()]);
	}
}
