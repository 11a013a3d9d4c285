/*
 * Paints each row of the navigation tree by returning one of three shared components chosen by
 * node type: a separator stretched to the tree's width, a hyperlink label for link nodes, or a
 * plain label for other navigation nodes. The same components are reused for every row, so each
 * call sets the varying properties again instead of relying on earlier values. Hover highlighting
 * reads the tree's mouse-over node, so for navigation nodes the tree must be a NavBarTree.
 */
package com.syberex.ui.dial;

import com.syberex.ui.dial.email.PanelCommunity;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.fw.TreeSeparator;
import com.syberex.ui.shared.branding.BrandManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeCellRenderer;

public class NavTreeCellRenderer implements TreeCellRenderer {
	private static final Dimension HYPER_LINK_NODE_SIZE = new Dimension(130, 20);
	public static final Color TREE_NODE_HIGH_LIGHT_COLOR = BrandManager.getInstance().getNavBarMenuHoverColor();

	private Font navBarFont = new Font("Arial", Font.BOLD, 12);
	private TreeSeparator separatorRenderer = new TreeSeparator();
	private JLabel navNodeRenderer = new JLabel();
	private HyperLinkLabel hyperLinkRenderer = new HyperLinkLabel();

	public NavTreeCellRenderer() {
		separatorRenderer.setFont(navBarFont);
		navNodeRenderer.setFont(navBarFont);
		hyperLinkRenderer.setFont(navBarFont);
		hyperLinkRenderer.setPreferredSize(HYPER_LINK_NODE_SIZE);
	}

	/**
	 * Link nodes are tested before plain navigation nodes and must also be NavigationTreeNode
	 * instances, since rendererNavTreeNode casts them. Any other value gets the plain label
	 * unchanged, still showing the previous row's text.
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object treeValue, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
			// seperator renderer
			if (treeValue instanceof SepartorTreeNode) {
				return renderSepartor(tree);
				// node renderer
			} else if (treeValue instanceof LinkNavigationTreeNode){
				if(isMouseOverNode((NavBarTree)tree,treeValue)){
					hyperLinkRenderer.setUnderLine(true);
				}
				else{
					hyperLinkRenderer.setUnderLine(false);
				}
				rendererNavTreeNode(hyperLinkRenderer, tree, treeValue, selected, leaf);
				return hyperLinkRenderer;
			}else if (treeValue instanceof NavigationTreeNode) {
				rendererNavTreeNode(navNodeRenderer, tree, treeValue, selected, leaf);
				return navNodeRenderer;
			} else {
				return navNodeRenderer;
			}
	}

	/**
	 * Asking for the navigation's panel may load it through the navigation's request thread the
	 * first time the row is painted. Community panels put the text before the icon.
	 */
	private void rendererNavTreeNode(JLabel label, JTree tree, Object treeValue, boolean selected, boolean leaf) {
		NavigationTreeNode treeNode = (NavigationTreeNode) treeValue;

		// get navigation node icon and text
		if (treeNode.getNavigation().getNavPanel() instanceof PanelCommunity) {
			label.setHorizontalTextPosition(SwingConstants.LEADING);
		} else {
			label.setHorizontalTextPosition(SwingConstants.TRAILING);
		}
		label.setIcon(treeNode.getNavigationIcon());
		label.setText(treeNode.getNavigationDesc());

		// leaf nodes of category 1 show their description as tip
		if (leaf && treeNode.getNavigationID() == 1) {
			label.setToolTipText(treeNode.getNavigationDesc());
		} else {
			label.setToolTipText(treeNode.getToolTip());
		}

		// paint the selected node
		label.setBackground(Color.gray);
		// The gray background shows only on selected rows, because opacity follows selection. The
		// black foreground set next lasts only for disabled nodes, since enabled nodes are then
		// recoloured with the hover colour or the tree's foreground.
		label.setOpaque(selected);
		label.setEnabled(tree.isEnabled() && treeNode.isEnabled());
		if (selected) {
			label.setForeground(Color.black);
		}
		
		if(treeNode.isEnabled()){
			label.setForeground(getRenderForegroundColor(tree,treeValue));
		}
	}
	
	
	

	private Color getRenderForegroundColor(JTree tree, Object node) {
		Color color = null;
		if(isMouseOverNode((NavBarTree)tree,node)){
			color = TREE_NODE_HIGH_LIGHT_COLOR;
		}else {
			color = tree.getForeground();
		}
		return color;
	}
	
	
	private boolean isMouseOverNode(NavBarTree tree, Object node) {
		return node == tree.getMouseOverNode();
	}

	private Component renderSepartor(JTree tree) {
		separatorRenderer.setSeparatorWidth(tree.getWidth());
		separatorRenderer.setForeground(tree.getForeground());
		return separatorRenderer;
	}
}
