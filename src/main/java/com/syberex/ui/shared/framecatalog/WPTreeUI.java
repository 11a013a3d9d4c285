/*
 * Paints tree expand controls as arrow icons from SharedConstants in place of the default knobs,
 * pointing down when expanded and sideways when collapsed, and supplies an optional line color
 * given at construction. shouldPaintExpandControl keeps leaves from getting a control. getIcon
 * also suppresses it for category nodes with no children whose siblings are not leaves.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.ui.shared.SharedConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class WPTreeUI extends BasicTreeUI {

	/**
	 * Null when the no-argument constructor is used; getHashColor returns it unchanged.
	 */
	private Color customHashColor;

	/**
	 * Default ui.
	 */
	public WPTreeUI() {
		super();
	}

	/**
	 * Custom hash color ui.
	 * @param hashColor
	 */
	public WPTreeUI(Color hashColor) {
		super();
		customHashColor = hashColor;
	}
	
	/**
	 * @see javax.swing.plaf.basic.BasicTreeUI#getHashColor()
	 */
	@Override
	protected Color getHashColor() {
		return customHashColor;
	}
	
	/**
	 * @see javax.swing.plaf.basic.BasicTreeUI#shouldPaintExpandControl()
	 */
	@Override
	protected boolean shouldPaintExpandControl(TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
		if(isLeaf) {
			return false;
		}
		return true;
	}

	/**
	 * @see javax.swing.plaf.basic.BasicTreeUI#paintExpandControl()
	 */
	@Override
	protected void paintExpandControl(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
		boolean leftToRight = true;
				
        // Orientation falls back to left-to-right when the tree reports none.
        if (tree.getComponentOrientation() != null) {
        	leftToRight = tree.getComponentOrientation().isLeftToRight();
        }
		
		int middleXOfKnob;
		TreeNode node = (TreeNode)path.getLastPathComponent();		

		if (!isLeaf) {
			if(leftToRight) {
				// The icon centre sits left of the row by getRightChildIndent() - 1: with bounds.x
				// 40 and an indent of 9 it is 32. Right-to-left places it past the right edge
				// instead: x 40 and width 100 give 149.
				middleXOfKnob = bounds.x - (getRightChildIndent() - 1);
			} else {
				middleXOfKnob =  (bounds.x + bounds.width + getRightChildIndent());
			}
			// Integer halving: y 20 and height 17 give 28.
			int middleYOfKnob = bounds.y + (bounds.height / 2);
			Icon icon = getIcon(isExpanded, node);				
			if (icon != null) {
				drawCentered(tree, g, icon, middleXOfKnob, middleYOfKnob);
			}
		}
	}

	private Icon getIcon(boolean isExpanded, TreeNode node) {
		Icon icon = null;
		if(node instanceof CategoryTreeNode) {
			CategoryTreeNode categoryNode = (CategoryTreeNode)node;
			//a category with no children whose siblings are not leaf nodes gets no knob graphic
			if(!categoryNode.isSiblingsLeafNode() && categoryNode.getChildCount() == 0) {
				return null;
			}
		}
		if(isExpanded) {
			icon = SharedConstants.ARROW_DOWN_ICON;
		} else {
			icon = SharedConstants.ARROW_SIDE_ICON;
		}
		return icon;
	}

}
