/*
 * Draws each category node hint as its description in its own case, with the shared five-pixel
 * left inset.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

public class ProductSearchIntelliHintsRenderer extends SearchIntelliHintsRenderer
{

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		if (value != null)
		{
			// The node is read from the model by index, and its description replaces the value; a
			// null value is passed on unchanged.
			value = ((CategoryTreeNode)list.getModel().getElementAt(index)).getCategoryDesc();
		}
		JLabel label = (JLabel) super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
		label.setBorder(SearchIntelliHintsRenderer.EMPTY_BORDER);
		return label;
	}

}
