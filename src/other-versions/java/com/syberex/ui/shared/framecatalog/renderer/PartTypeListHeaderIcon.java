package com.syberex.ui.shared.framecatalog.renderer;

import com.syberex.dca.PartPosition;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.icon.PaddedImageIcon;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.diagram.CallOutAppPart;
import com.syberex.ui.shared.diagram.PositionHeaderCallOutAppPart;
import com.syberex.ui.shared.framecatalog.RelatedPositionHeaderPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartComparators;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.AMPositionHeaderPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.OEPositionHeaderPart;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Picks the tree-indent and catalog-type icons for rows of the part type list. Indent icons come
 * in pairs: the L variant for a part whose bLast is set, the T variant otherwise.
 */
public class PartTypeListHeaderIcon {

	//the system default Icons
	public static final Icon ICON_RED_CHECK = ImageIcons.getIcon("red_checkmark_14x11.gif");
	public static final Icon ICON_BLUE_CHECK = ImageIcons.getIcon("blue_checkmark_13x12.gif");
	public static final Icon ICON_BLANK = ImageIcons.getIcon("blank.gif");
	public static final Icon ICON_NONE = ImageIcons.getIcon("wiz_no_item.gif");

	//padding for levels
	private static final int RELATED_ICON_PADDING_LEFT = 17;

	//AM / OE
	private static String AM_ICON_NAME = BrandManager.getInstance().getBrandImageName("mfg_part_type.png");
	/**
	 * AM_ICON_NAME and OE_ICON_NAME must stay above the icons built from them, since static fields
	 * initialize in textual order.
	 */
	private static final ImageIcon AM_CAT_TYPE_ICON = ImageIcons.getIcon(AM_ICON_NAME);
	private static String OE_ICON_NAME = BrandManager.getInstance().getBrandImageName("oe_part_type.png");
	private static final ImageIcon OE_CAT_TYPE_ICON = ImageIcons.getIcon(OE_ICON_NAME);

	//indents
	private static final ImageIcon LEVEL_1_INDENT_L_ICON = ImageIcons.getIcon("indentL.gif");
	private static final ImageIcon LEVEL_1_INDENT_T_ICON = ImageIcons.getIcon("indentT.gif");
	
	/**
	 * Level 1 indent shapes shifted right by RELATED_ICON_PADDING_LEFT, for children whose parent
	 * is the last sibling.
	 */
	private static final ImageIcon LEVEL_1_PADDED_INDENT_T_ICON = new PaddedImageIcon(ImageIcons.getIconURL("indentT.gif"), RELATED_ICON_PADDING_LEFT);
	private static final ImageIcon LEVEL_1_PADDED_INDENT_L_ICON = new PaddedImageIcon(ImageIcons.getIconURL("indentL.gif"), RELATED_ICON_PADDING_LEFT);
	
	private static final ImageIcon LEVEL_2_INDENT_L_ICON = ImageIcons.getIcon("indentL2.gif");
	private static final ImageIcon LEVEL_2_INDENT_T_ICON = ImageIcons.getIcon("indentT2.gif");
	
	/**
	 * Wrapped with zero padding, unlike the plain level 1 and level 2 icons.
	 */
	private static final ImageIcon LEVEL_4_INDENT_L_ICON = new PaddedImageIcon(ImageIcons.getIconURL("indentL4.gif"), 0);
	private static final ImageIcon LEVEL_4_INDENT_T_ICON = new PaddedImageIcon(ImageIcons.getIconURL("indentT4.gif"), 0);


	public static int getLevel_1_Indent_L_IconWidth() {
		return LEVEL_1_INDENT_L_ICON.getIconWidth();
	}

	/**
	 * Depth comes from the ancestor chain. Three ancestors gives the level 4 icon. Exactly two
	 * gives padded level 1 when the parent is last, level 2 otherwise. Zero or one ancestor, or an
	 * unrelated part, gives null.
	 */
	public static ImageIcon getRelatedChildIcon(DIALPart part, JList list, int index) {
		//unrelated part has no icon (paddings)
		if (!part.isRelatedPart()){
			return null;
		}

		//check how many ancestors exist
		//to determine the indent for this one
		DIALPart parentPart = (DIALPart) part.getParent();

		DIALPart parentOfParentPart = null;
		if (parentPart != null) {
			parentOfParentPart = (DIALPart) parentPart.getParent();
		}

		DIALPart overParentPart = null;
		if (parentOfParentPart != null) {
			overParentPart = (DIALPart) parentOfParentPart.getParent();
		}

		//if over parent parent exist, this is part call out level
		if (overParentPart != null) {
			if (part.bLast) {
				return LEVEL_4_INDENT_L_ICON;
			} else {
				return LEVEL_4_INDENT_T_ICON;
			}
		}
		//if parent exist, this is a part call out position level
		else if (parentOfParentPart != null) {
			// individual level - but depends on if its the last one
			if (parentPart.bLast) {
				if (part.bLast) {
					return LEVEL_1_PADDED_INDENT_L_ICON;
				} else {
					return LEVEL_1_PADDED_INDENT_T_ICON;
				}
			}
			else {
				if (part.bLast) {
					return LEVEL_2_INDENT_L_ICON;
				} else {
					return LEVEL_2_INDENT_T_ICON;
				}
			}
		} else {
			return null;
		}
	}

	/**
	 * Top-level parts get no indent. Children get the padded level 1 icon when their parent is
	 * last, otherwise level 2.
	 */
	public static ImageIcon getCatAppTypeChildIcon(DIALPart part, JList list, int index) {
		//indent icons
		//top-level
		DIALPart parentPart = (DIALPart) part.getParent();

		if (parentPart == null) {
			return null;
		}

		//when the parent is the last item, children use the padded indent
		if (parentPart.bLast) {
			//individual level - but depends on if its the last one
			ImageIcon ICON = LEVEL_1_PADDED_INDENT_T_ICON;
			if (part.bLast) {
				ICON = LEVEL_1_PADDED_INDENT_L_ICON;
			}
			return ICON;
		}

		//individual level - but depends on if its the last one
		ImageIcon ICON = LEVEL_2_INDENT_T_ICON;
		if (part.bLast) {
			ICON = LEVEL_2_INDENT_L_ICON;
		}
		return ICON;
	}

	public static ImageIcon getLevelOneChildIcon(DIALPart part, JList list, int index) {
		ImageIcon ICON = null;
		if (part.bLast) {
			ICON = LEVEL_1_INDENT_L_ICON;
		} else {
			ICON = LEVEL_1_INDENT_T_ICON;
		}
		return ICON;
	}
	
	/**
	 * Position header has "position" icon (tree intent)
	 */
	public static Icon getPositionHeaderIcon(DIALPart part) {
		// Related position headers sit at level 1. AM and OE headers drop to level 2 only when
		// their parent is a related position header. Any other part type gets no icon.
		if (part instanceof RelatedPositionHeaderPart) {
			ImageIcon ICON = LEVEL_1_INDENT_T_ICON;
			if (part.bLast) {
				ICON = LEVEL_1_INDENT_L_ICON;
			}
			return ICON;
		} else if (part instanceof AMPositionHeaderPart || part instanceof OEPositionHeaderPart) {
			//position header is a lower level if its parent is a related part header
			DIALPart parentPart = (DIALPart) part.getParent();
			if (parentPart instanceof RelatedPositionHeaderPart) {
				ImageIcon ICON = LEVEL_2_INDENT_T_ICON;
				if (part.bLast) {
					ICON = LEVEL_2_INDENT_L_ICON;
				}
				return ICON;
			} else {
				//individual level - but depends on if its the last one
				ImageIcon ICON = LEVEL_1_INDENT_T_ICON;
				if (part.bLast) {
					ICON = LEVEL_1_INDENT_L_ICON;
				}
				return ICON;
			}
		} else {
			return null;
		}
	}

	/**
	 * Position icons - placed when rendering the cat type (AM , OE icons)
	 * @param part
	 * @return
	 */
	public static Icon getPositionHeaderCatTypeIcon(DIALPart part) {
		if (part instanceof AMPositionHeaderPart) {
			return AM_CAT_TYPE_ICON;
		} else if (part instanceof OEPositionHeaderPart) {
			return OE_CAT_TYPE_ICON;
		} else {
			return null;
		}
	}

	/**
	 * isDiagramChildPartLastItem
	 * @param part
	 * @return
	 */
	private static boolean isDiagramChildPartLastItem(DIALPart part) {
		// A part counts as last only if its bLast is set and, when a parent can be found, it is
		// the final entry of that parent's related children. An empty list or no parent leaves
		// bLast decisive. A part absent from a non-empty list gives false, since indexOf returns
		// -1.
		if(!part.bLast){
			return false;
		}
		DIALPart parentPart = (DIALPart) part.getParent();
		//If parent == null, then It need find parent DIALPart out.
		if(parentPart == null && part instanceof CallOutAppPart){
			CallOutAppPart partCallOut = (CallOutAppPart)part;
			parentPart = partCallOut.getRelatedToDIALParent();
		}
		if(parentPart!=null){
			List lstRelChild = parentPart.getRelatedChildren();
			if( !lstRelChild.isEmpty() ){
				int idx = lstRelChild.indexOf(part);
				if(idx!=(lstRelChild.size()-1)){
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * isRelated
	 * @param part
	 * @return
	 */
	private static boolean isRelated(DIALPart part) {
		// Related position headers and related parts with a position other than POSITION_NONE are
		// excluded, so createDiagramChildIcon routes them to their own branches.
		if(isRelatedPositionHeader(part)){
			return false;
		}
		if(isRelatedPosition(part)){
			return false;
		}
		return part.isRelatedPart();
	}

	/**
	 * isRelatedPositionHeader
	 * @param part
	 * @return
	 */
	private static boolean isRelatedPositionHeader(DIALPart part) {
		if(part.isRelatedPart() && part instanceof PositionHeaderCallOutAppPart){
			return true;
		}
		return false;
	}

	/**
	 * isRelatedPosition
	 * @param part
	 * @return
	 */
	private static boolean isRelatedPosition(DIALPart part) {
		if(part.isRelatedPart()){
			PartPosition partPosition = part.getPartPosition();
			if(!PartPosition.POSITION_NONE.equals(partPosition)){
				return true;
			}
		}
		return false;
	}

	/**
	 * isRelatedPartTheLastItem
	 * @param part
	 * @return
	 */
	private static boolean isRelatedPartTheLastItem(DIALPart part) {
		DIALPart relatedParentPart = null;
		if(part instanceof CallOutAppPart){
			CallOutAppPart callOutAppPart = (CallOutAppPart)part;
			relatedParentPart = callOutAppPart.getRelatedToDIALParent();
		}
		if(relatedParentPart!=null){
			List lstRel = relatedParentPart.getRelatedChildren();
			// Sorted by diagram layer first, so last means last in layer order. Non-call-out
			// parts, or parts with no related parent, count as last.
			Collections.sort(lstRel, new DIALPartComparators.DiagramLayerComparator());
			if( !lstRel.isEmpty() ){
				int idx = lstRel.indexOf(part);
				if(idx!=(lstRel.size()-1)){
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * isRelatedPositionHeaderTheLastItem
	 * @param part
	 * @return
	 */
	private static boolean isRelatedPositionHeaderTheLastItem(DIALPart part) {
		DIALPart relatedParentPart = null;
		if(part instanceof CallOutAppPart){
			CallOutAppPart callOutAppPart = (CallOutAppPart)part;
			relatedParentPart = callOutAppPart.getRelatedToDIALParent();
		}
		if(relatedParentPart!=null){
			List lstRel = relatedParentPart.getRelatedChildren();
			Collections.sort(lstRel, new DIALPartComparators.DiagramLayerComparator());
			if( !lstRel.isEmpty() ){
				int idx = lstRel.indexOf(part);
				if(idx!=(lstRel.size()-1)){
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * isRelatedPositionTheLastItem
	 * @param part
	 * @return
	 */
	private static boolean isRelatedPositionTheLastItem(DIALPart part) {
		return part.bLast;
	}

	/**
	 * createDiagramChildIcon
	 * @param part
	 * @param list
	 * @return
	 */
	public static ImageIcon createDiagramChildIcon(DIALPart part, JList list,int index) {
		// Top level related part
		if(isRelated(part)){
			if(isRelatedPartTheLastItem(part)){
				return LEVEL_1_INDENT_L_ICON;
			}
			return LEVEL_1_INDENT_T_ICON;
		}
		else if(isRelatedPositionHeader(part)){
			if(isRelatedPositionHeaderTheLastItem(part)){
				return LEVEL_1_INDENT_L_ICON;
			}
			return LEVEL_1_INDENT_T_ICON;
		}else if(isRelatedPosition(part)){
			DIALPart parentPart = (DIALPart) part.getParent();
			// The parent header decides between padded level 1 and level 2. A null or non-call-out
			// parent counts as last and gives the padded icon.
			if(isRelatedPositionHeaderTheLastItem(parentPart)){
				if(isRelatedPositionTheLastItem(part))
					return LEVEL_1_PADDED_INDENT_L_ICON;
				return LEVEL_1_PADDED_INDENT_T_ICON;
			}else{
				if(isRelatedPositionTheLastItem(part))
					return LEVEL_2_INDENT_L_ICON;
				return LEVEL_2_INDENT_T_ICON;
			}
		}else if(isDiagramChildPartLastItem(part)){
			return(LEVEL_1_INDENT_L_ICON);
		}else{
			return LEVEL_1_INDENT_T_ICON;
		}
	}

	/**
	 * getIconLevel
	 * @param part
	 * @return
	 */
	public static int getIconLevel(DIALPart part) {
		int level = 1;
		return level;
	}

	/**
	 * getListIndentTreeIcon
	 * @param level
	 * @return
	 */
	private static Icon getListIndentTreeIcon(int level, boolean isLastLevelCall, boolean isLastPosition, boolean isPositionHeader, boolean isRelatedPart, boolean isRelatedPositionHeader) {
		return null;
	}

}
