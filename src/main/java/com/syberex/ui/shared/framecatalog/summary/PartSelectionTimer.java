package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.dca.CategoryTreeNode;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/*
 * Extended Timer to hold a CategoryTreeNode
 * Used for timeout occurances when selecting a Part (i.e. no response)
 * 
 */
class PartSelectionTimer extends Timer
{
	private CategoryTreeNode treeNode;
	
	public PartSelectionTimer(int delay,ActionListener listener)
	{
		super(delay,listener);
	}
	/**
	 * Only stores the node; the timer is neither started nor stopped here.
	 */
	public void setCategoryTreeNode(CategoryTreeNode catTreeNode)
	{
		treeNode=catTreeNode;
	}
	public CategoryTreeNode getCategoryTreeNode()
	{
		return treeNode;
	}
}
