/*
 * Draws category tree cells without folder or leaf icons and shows nodes that the model's stock
 * order list does not allow in light gray.
 */
package com.syberex.ui.dial;

import com.syberex.dca.CategoryTreeNode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

class StockFilterCategoryComboBoxRenderer extends DefaultTreeCellRenderer
{
	public StockFilterCategoryComboBoxRenderer(){
		super();
		setLeafIcon(null);
		setClosedIcon(null);
		setOpenIcon(null);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		JLabel l = (JLabel)super.getTreeCellRendererComponent(tree,  value,  selected,   expanded,   leaf,   row,    hasFocus);
		// Non-opaque so the popup's background shows behind each cell.
		l.setOpaque(false);
		// if not selectable, gray out label
		TreeModel model = tree.getModel();
		if (model instanceof StockFilterCategoryTreeModel) {
			// The value is cast to CategoryTreeNode, so this model must hold only such nodes;
			// models of other types render with default colors.
			if (!((StockFilterCategoryTreeModel)model).isSelecteable((CategoryTreeNode)value)) {
				l.setForeground(Color.lightGray);
			}
			else {
				l.setOpaque(false);
			}
			
		}

		
		return l;
	}
}
