/*
 * Tree node that also holds a TreePath. The path is only stored and returned, and stays null until
 * setTreePath is called.
 */
package com.syberex.ui.dial.email;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeNodeCommunity extends DefaultMutableTreeNode
{	
	TreePath treePath;

	public TreeNodeCommunity()
	{
		super();
	}

	public TreeNodeCommunity(Object nodeInfo)
	{
		super(nodeInfo);	
	}
	
	public void setTreePath(TreePath treePath)
	{
		this.treePath = treePath;
	}
	
	public TreePath getTreePath()
	{
		return treePath;
	}	
}
