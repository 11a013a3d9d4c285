/*
 * Draws each category tree node as a bold label, with an icon chosen from the node's kind and
 * light gray text when the node is disabled. While the tree lacks focus, nodes whose code
 * frameCatalog holds in its category table get a black focus-style border. In a test environment
 * the label also shows the category id, a nonzero ACES id and the child count. Direct children of
 * the root that are fluids, general-purpose, performance or replacement nodes are forced to a
 * fixed 20-pixel height; every other node reuses a size cached from the first rendered label.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.Category;
import com.syberex.dca.CategoryTreeNode;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

class CategoryTreeCellRenderer extends DefaultTreeCellRenderer 
{
	/**
	 * Preferred height in pixels for the top-level kind nodes chosen by isTopLevelNode.
	 */
	private static final int TOP_LEVEL_TREENODE_HEIGHT = 20;

	private static final ImageIcon ICON_REP         = ImageIcons.getIcon("gear.gif");
	private static final ImageIcon ICON_PER         = ImageIcons.getIcon("perfcar16.gif");
	private static final ImageIcon ICON_NVS         = ImageIcons.getIcon("gp.gif");
	private static final ImageIcon ICON_DIAGRAMS    = ImageIcons.getIcon("sub_diagram.png");
	private static final ImageIcon ICON_FLUIDS      = ImageIcons.getIcon("fluids.png");

	private Color clrForeground = null;
	private Color clrFore = null;

	private FrameCatalog frameCatalog = null;

	/**
	 * Preferred size of the first label rendered by this renderer, reused for all non-top-level
	 * rows; it is never reset.
	 */
	private Dimension currentSize = null;


	public CategoryTreeCellRenderer(FrameCatalog frameCatalog)
	{
		super();

		this.frameCatalog = frameCatalog;
		clrForeground = getForeground();
		
		// Clearing the default icons means nodes without a kind icon show no icon at all, except
		// for disabled leaves.
		setLeafIcon(null);
		setClosedIcon(null);
		setOpenIcon(null);
	}


	public Component getTreeCellRendererComponent(JTree tree, 
												  Object value,
												  boolean sel,
												  boolean expanded,
												  boolean leaf, 
												  int row,
												  boolean hasFocus) 
	{	
		Icon leafIcon = null;
		boolean theLeaf = leaf;
		Component ret;
		String text;
		String displayIds;

		if (value instanceof CategoryTreeNode)
		{
			CategoryTreeNode treeNode = (CategoryTreeNode)value;
			String categoryCode = treeNode.getCategoryCode();

			leafIcon = getImageIcon(treeNode);
			// Forcing hasFocus makes the superclass paint the selection border in black, marking
			// categories the catalog holds even when another component owns focus.
			if (!tree.hasFocus() && frameCatalog.containsKeyHtCats(categoryCode))
			{
				setBorderSelectionColor(Color.black);
				hasFocus = true;
			} 
			else
			{
				setBorderSelectionColor(null);
			}
			
			
			if (!treeNode.isEnabled())
			{
				clrFore = Color.lightGray;
				// Disabled nodes are never drawn as selected, so they keep the gray text and no
				// selection background.
				sel     = false;
				if ((leafIcon == null) && leaf)
				{
					leafIcon = SharedConstants.LEAF_GRAY_ICON;
				}
			}
			else
			{
				if (tree.hasFocus() && sel)
				{
					clrFore = sel ? Color.white : clrForeground;
				}
				clrFore = sel ? Color.white : clrForeground;
			}
		}
		
		JLabel theJLabel = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, theLeaf, row, hasFocus);

		displayIds = getDisplayIds(value);
        // The node is cast unconditionally here, so this renderer expects every tree value to be a
        // CategoryTreeNode.
        CategoryTreeNode ctn = (CategoryTreeNode)value;
		text = ctn.getDisplayStr();
        if (!StringUtil.isEmpty(displayIds))
		{
		    int numOfChildren = ctn.getChildCount();
            // For example, display string "Brakes" with ids "12 - 345" and 5 children becomes
            // "Brakes (12 - 345 - 5)".
            text = text + " (" + displayIds + " - " + numOfChildren + ")";
        }
        
        theJLabel.setBorder(null);
		theJLabel.setText(text);
		theJLabel.setFont(SharedConstants.LABEL_BOLD_FONT);
		// no default icon
		if (leafIcon != null)
		{
		    theJLabel.setIcon(leafIcon);
		}
		theJLabel.setForeground(clrFore);
			
		setRowHeight(theJLabel, (CategoryTreeNode)value);
		ret = theJLabel;

		return ret;
	}
	

	private void setRowHeight(JLabel theJLabel, CategoryTreeNode treeNode)
	{
		// Cached once from the first label, so its height becomes the height of all ordinary rows.
		if (null == currentSize)
		{
			currentSize = theJLabel.getPreferredSize();
		}

		if (isTopLevelNode(treeNode))
		{
			// Keeps the label's computed width and only replaces the height with the fixed
			// top-level value.
			int width = (int)theJLabel.getPreferredSize().getWidth();
			theJLabel.setPreferredSize(new Dimension(width, TOP_LEVEL_TREENODE_HEIGHT));
		}
		else
		{
			theJLabel.setPreferredSize(currentSize);
		}
	}
	

	private boolean isTopLevelNode(CategoryTreeNode treeNode)
	{
		boolean ret = false;

		TreeNode[] tns = treeNode.getPath();
		// A path of length 2 is the root followed by this node, so only direct children of the
		// root qualify; diagram nodes never do.
		if ((tns != null) && (tns.length == 2))
		{
			if (treeNode.isFluids() || treeNode.isGeneralPurpose() || treeNode.isPerformance() || treeNode.isReplacement())
			{
				ret = true;
			}
		}

		return ret;
	}


	private ImageIcon getImageIcon(CategoryTreeNode treeNode)
	{
		ImageIcon ret = null;

		// Checks run in this order, so a node reporting more than one kind gets the first matching
		// icon.
		if (treeNode.isReplacement()) 
		{
			ret = ICON_REP;
		} 
		else if (treeNode.isPerformance())
		{
			ret = ICON_PER;
		} 
		else if (treeNode.isGeneralPurpose())
		{
			ret = ICON_NVS;
		} 
		else if (treeNode.isDiagram())
		{
			ret = ICON_DIAGRAMS;
		} 
		else if (treeNode.isFluids())
		{
			ret = ICON_FLUIDS;
		}

		return ret;
	}


	private String getDisplayIds(Object value)
	{
		String text = "";

		// Outside the test environment the ids are never shown and the label holds only the
		// display string.
		if (!ApplLog.isTestEnv())
		{
			return text;
        }
		
		if (value instanceof CategoryTreeNode)
		{
			CategoryTreeNode treeNode = (CategoryTreeNode)value;
			Category cat = treeNode.getCategory();

			if (cat != null)
			{
				String id = cat.id;
				String acesId = cat.getAcesCategoryID() + "";

				// An ACES id of 0 is left out, e.g. id "12" gives "12" and ACES id 345 gives "12 -
				// 345".
				if ("0".equals(acesId))
				{
					text = id;
				}
				else
				{
					text = id + " - " + acesId;
				}
			}
		}


		return text;
	}


	public Dimension getPreferredSize()
	{
		// Keeps the superclass height and recomputes only the width.
		Dimension d = super.getPreferredSize();  
		FontMetrics metrix = getFontMetrics(this.getFont());
		char[] c = this.getText().toCharArray();
	    // Width is the icon-text gap plus 16 pixels, plus each character's width, plus one extra
	    // pixel per character; with a gap of 4 and "Brakes" that is 20 + the glyph widths + 6.
	    int width = this.getIconTextGap() + 16;
	      
	    for (int i = 0; i < c.length; i++)
	    {
	       width = width + metrix.charWidth(c[i]);
	    }
	    d.width = width + this.getText().length();
	    
	    return d;
	  	 
	}
}
