package com.syberex.ui.shared.framecatalog.renderer;

import com.syberex.ui.shared.framecatalog.PositionHeaderPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.AMPositionHeaderPart;

import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * This class creates the tree indent icons for parts in the part list.
 */
class PartListTreeIconFactory {

	/**
	 * Creates the indent icon for a related child part, based on its nearest
	 * position header in the list.
	 */
	public static ImageIcon createRelatedChildIcon(DIALPart part, JList list, int index) {
		DIALPart parent = getParentUsingModel(part, list, index);
		
		// No header above, so a blank header marked last stands in and the padded last-heading
		// icons are used.
		if (parent == null) {
			parent = new PositionHeaderPart(new DIALPartKey(), "", "", 0, 0);
			parent.bLast = true;			
		}
		if (parent.bLast) {
			return getChildIconOfLastLevel2Heading(part);
		}
		else {
			return getChildIconOfLevel2Heading(part);
		}
	}


	/**
	 * Creates the indent icon for a catalog application type child part, or
	 * null if no position header precedes it.
	 */
	public static ImageIcon createCatAppTypeChildIcon(DIALPart part, JList list, int index) {
		DIALPart parent = getParentUsingModel(part, list, index);
		
		if (parent == null) {
			return null;
		}
		else {
			// Padded icons are used only under a last header that is an AM header. MX and OE last
			// headers get the plain level-2 icons.
			if (parent.bLast && parent instanceof AMPositionHeaderPart) {
				return getChildIconOfLastLevel2Heading(part);
			}
			else {
				return getChildIconOfLevel2Heading(part);
			}
		}
	}

	/**
	 * Finds the nearest position header above the given index in the list model.
	 */
	private static DIALPart getParentUsingModel(DIALPart part, JList list, int index) {
		DIALPart parent = null;
		
		// A row that is not a DIALPart, or an index past the model, ends the scan and null is
		// returned.
		try {
			// Scans upward from the row above. Row 0 is never read, so a header there is not found
			// and index 0 or 1 returns null. E.g. index 5 reads rows 4 to 1.
			for (int i = (index -1); i > 0; --i) {
				DIALPart p = (DIALPart)list.getModel().getElementAt(i);
				if (p instanceof PositionHeaderPart) {
					parent = p;
					break;
				}
			}
		}
		catch (Throwable t) {
			// On failure null is returned as the default.
		}
				
		return parent;
	}
	
	/**
	 * Padded level 2 icon, L for the last part, T otherwise.
	 */
	private static ImageIcon getChildIconOfLastLevel2Heading(DIALPart part) {
		if (part.bLast) {
			return PartTypeListRenderContent.LEVEL_2_PADDED_INDENT_L_ICON;		
		}
		else {
			return PartTypeListRenderContent.LEVEL_2_PADDED_INDENT_T_ICON;		
		}
	}
	
	/**
	 * Level 2 icon, L for the last part, T otherwise.
	 */
	private static ImageIcon getChildIconOfLevel2Heading(DIALPart part) {
		if (part.bLast) {
			return PartTypeListRenderContent.LEVEL_2_INDENT_L_ICON;		
		}
		else {
			return PartTypeListRenderContent.LEVEL_2_INDENT_T_ICON;
		}
	}
	
	/**
	 * Indent icon, L for the last part, T otherwise.
	 */
	public static ImageIcon createChildIcon(DIALPart part, JList list, int index) {
		ImageIcon childIcon = null;
		if (part.bLast) {
			childIcon = PartTypeListRenderContent.INDENT_L_ICON;		
		}
		else {
			childIcon = PartTypeListRenderContent.INDENT_T_ICON;		
		}
		return childIcon;
	}
}
