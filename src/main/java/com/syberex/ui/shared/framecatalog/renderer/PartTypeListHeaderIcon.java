/*
 * Chooses the small icons drawn at the left of each part-type list row: indent connectors that
 * show a part's place under its parent, and catalog-type badges for position headers. Each public
 * method looks at a DIALPart's class, its parent chain and its bLast flag, and returns one of the
 * static icons loaded once when the class loads, or null when no icon applies. The diagram variant
 * first sorts the part into a related part, a related position header, a related position or a
 * plain child using the private predicates. It then runs a matching "last item" check against the
 * related children of the part's related-to parent, which decides between the "T" and the "L"
 * icon.
 */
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
import com.syberex.ui.shared.framecatalog.dataobject.RelatedDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.AMPositionHeaderPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.OEPositionHeaderPart;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class PartTypeListHeaderIcon
{
	private static final int RELATED_ICON_PADDING_LEFT = 17;
	/**
	 * The AM and OE badge file names are resolved through the brand manager just once, during
	 * static initialization.
	 */
	private static String AM_ICON_NAME = BrandManager.getInstance()
			.getBrandImageName("mfg_part_type.png");
	private static final ImageIcon AM_CAT_TYPE_ICON = ImageIcons.getIcon(AM_ICON_NAME);
	private static String OE_ICON_NAME = BrandManager.getInstance()
			.getBrandImageName("oe_part_type.png");
	private static final ImageIcon OE_CAT_TYPE_ICON = ImageIcons.getIcon(OE_ICON_NAME);

	public static final ImageIcon LEVEL_1_INDENT_L_ICON = ImageIcons.getIcon("indentL.gif");
	public static final ImageIcon LEVEL_1_INDENT_T_ICON = ImageIcons.getIcon("indentT.gif");
	/**
	 * The padded level-1 icons use the same images as the plain level-1 ones, shifted right by
	 * RELATED_ICON_PADDING_LEFT (17 pixels); the level-4 icons get zero padding.
	 */
	private static final ImageIcon LEVEL_1_PADDED_INDENT_T_ICON = new PaddedImageIcon(ImageIcons
			.getIconURL("indentT.gif"), RELATED_ICON_PADDING_LEFT);
	private static final ImageIcon LEVEL_1_PADDED_INDENT_L_ICON = new PaddedImageIcon(ImageIcons
			.getIconURL("indentL.gif"), RELATED_ICON_PADDING_LEFT);
	private static final ImageIcon LEVEL_2_INDENT_L_ICON = ImageIcons.getIcon("indentL2.gif");
	private static final ImageIcon LEVEL_2_INDENT_T_ICON = ImageIcons.getIcon("indentT2.gif");
	private static final ImageIcon LEVEL_4_INDENT_L_ICON = new PaddedImageIcon(ImageIcons
			.getIconURL("indentL4.gif"), 0);
	private static final ImageIcon LEVEL_4_INDENT_T_ICON = new PaddedImageIcon(ImageIcons
			.getIconURL("indentT4.gif"), 0);

	/**
	 * Returns an indent icon only for a RelatedDIALPart that has a great-grandparent; every
	 * shallower or non-related part gets null.
	 */
	public static ImageIcon createRelatedChildIcon(DIALPart part, JList list, int index)
	{
		if (part instanceof RelatedDIALPart)
		{
			DIALPart parent = (DIALPart) part.parent;
			DIALPart grandParent = null;
			if (parent != null) {
				grandParent = (DIALPart) parent.parent;
			};
			DIALPart greatGrandParent = null;
			if (grandParent != null) {
				greatGrandParent = (DIALPart) grandParent.parent;
			};
			if (greatGrandParent != null) {
				if (part.bLast) {
					return LEVEL_4_INDENT_L_ICON;
				} else {
					return LEVEL_4_INDENT_T_ICON;
				}
			} else {
				return null;
			}

		} else {
			return null;
		}
	}
	
	
	/**
	 * A part whose parent has bLast set gets the padded level-1 icon; any other parent gives a
	 * level-2 icon, for example the L form when the part itself has bLast set. A part with no
	 * parent gets null.
	 */
	public static ImageIcon createCatAppTypeChildIcon(DIALPart part, JList list, int index) {

		DIALPart parent = (DIALPart) part.getParent();
		
		if (parent == null) return null;
		
		if (parent.bLast)
		{
			ImageIcon icon = LEVEL_1_PADDED_INDENT_T_ICON;
			if (part.bLast)
				icon = LEVEL_1_PADDED_INDENT_L_ICON;
			return icon;
		} else {
			ImageIcon icon = LEVEL_2_INDENT_T_ICON;
			if (part.bLast)
				icon = LEVEL_2_INDENT_L_ICON;
			return icon;
		}
	}
	
	
	/**
	 * Uses only bLast: L when set and T otherwise, whatever the part's depth.
	 */
	public static ImageIcon createChildIcon(DIALPart part, JList list, int index)
	{
		ImageIcon icon = null;
		if (part.bLast) {
			icon = LEVEL_1_INDENT_L_ICON;
		} else {
			icon = LEVEL_1_INDENT_T_ICON;
		};
		return icon;
	}
	
	/**
	 * A related position header gets level-1 icons. An AM or OE header gets level 2 when its
	 * parent is a related position header and level 1 otherwise, which includes a null parent,
	 * because instanceof on null is false. Any other part gets null.
	 */
	public static Icon getPositionHeaderIcon(DIALPart part) {
		if (part instanceof RelatedPositionHeaderPart) {
			
			ImageIcon icon = LEVEL_1_INDENT_T_ICON;
			if (part.bLast)
				icon = LEVEL_1_INDENT_L_ICON;
			return icon;
			
		} else if (part instanceof AMPositionHeaderPart || 
					part instanceof OEPositionHeaderPart) {
			
			// position headers under a related position header will have level 2 icons
			if (((DIALPart)part.getParent()) instanceof RelatedPositionHeaderPart) {
				ImageIcon icon = LEVEL_2_INDENT_T_ICON;
				if (part.bLast)
					icon = LEVEL_2_INDENT_L_ICON;
				return icon;
			} else {
				ImageIcon icon = LEVEL_1_INDENT_T_ICON;
				if (part.bLast)
					icon = LEVEL_1_INDENT_L_ICON;
				return icon;
			}
			
		} else {
			return null;
		}
	}

	
	/**
	 * Returns the branded badge for AM and OE position headers and null for every other part type.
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
	 * True only when bLast is set and the part is also at the end of its parent's related
	 * children. Example: with related children [A, B, C], C gives index 2 == 3-1, so it is true.
	 * B, or a part that is not in the list (index -1), gives false. A missing parent or an empty
	 * list also counts as last.
	 */
	private static boolean isDiagramChildPartLastItem(DIALPart part) {
		
		// if it's not the last node under the parent node we just return
		if (!part.bLast) return false;
		
		// it's the last node under the parent node, so we need to check whether
		// it is also the last of the parent's related nodes
		
		DIALPart parentNode = (DIALPart) part.getParent();
		// A call-out part without a tree parent falls back to the part it is related to.
		if (parentNode == null && part instanceof CallOutAppPart) {
			
			parentNode = ((CallOutAppPart)part).getRelatedToDIALParent();
			
		};
		
		if (parentNode == null) return true;
			
		// check whether the parent part has any related node or not
		List<DIALPart> relatedNodes = parentNode.getRelatedChildren();
		if (relatedNodes.isEmpty()) return true;
		
		int lastElement = relatedNodes.indexOf(part);
		
		if ((lastElement == relatedNodes.size() - 1))
			return true;
		else
			return false;
		
	}
	
	
	/**
	 * The header and position checks come first, so a related part counts as "related" here only
	 * when it is neither of them. This keeps the branches of createDiagramChildIcon mutually
	 * exclusive.
	 */
	private static boolean isRelated(DIALPart part) {
		
		if (isRelatedPositionHeader(part)) return false;
		
		if (isRelatedPosition(part)) return false;
		
		return part.isRelatedPart();
	}
	
	
	private static boolean isRelatedPositionHeader(DIALPart part) {
		if (part.isRelatedPart() && 
				part instanceof PositionHeaderCallOutAppPart)
			return true;
		
		return false;
	}
	
	/**
	 * A related part counts as a related position when its position differs from POSITION_NONE.
	 */
	private static boolean isRelatedPosition(DIALPart part) {
		
		if (part.isRelatedPart()) {
			PartPosition partPosition = part.getPartPosition();
			if (!PartPosition.POSITION_NONE.equals(partPosition)) return true;

		};
		
		return false;
	}
	
	
	/**
	 * Returns false only when the part has a related-to parent, that parent's related children are
	 * not empty, and the part is not at the end of them after sorting by diagram layer. Every
	 * other case returns true.
	 */
	private static boolean isRelatedPartTheLastItem(DIALPart part) {
		DIALPart parentNode = null;
		if (part instanceof CallOutAppPart) {
			parentNode = ((CallOutAppPart)part).getRelatedToDIALParent();
		};
		
		if (parentNode != null) {
			
			List<DIALPart> relatedNodes = parentNode.getRelatedChildren();
			// The sort reorders the list returned by getRelatedChildren in place, before the index
			// check.
			Collections.sort(relatedNodes, new DIALPartComparators.DiagramLayerComparator());
			
			if (relatedNodes.isEmpty()) 
				;
			else {
				int lastElement = relatedNodes.indexOf(part);
				if ((lastElement == relatedNodes.size() - 1)) {
				} else {
					return false;
				};
			}
		}

		return true;
	}
	
	/**
	 * Applies the same rule as isRelatedPartTheLastItem to related position headers, ordering the
	 * related children by diagram layer first.
	 */
	private static boolean isRelatedPositionHeaderTheLastItem(DIALPart part) {

		DIALPart parentNode = null;
		if (part instanceof CallOutAppPart) {
			parentNode = ((CallOutAppPart)part).getRelatedToDIALParent();
		};
		
		if (parentNode != null) {
			List<DIALPart> relatedNodes = parentNode.getRelatedChildren();
			
			// order the related node in z-order
			Collections.sort(relatedNodes, new DIALPartComparators.DiagramLayerComparator());
			
			if (relatedNodes.isEmpty()) 
				;
			else {
				int lastElement = relatedNodes.indexOf(part);
				if ((lastElement == relatedNodes.size() - 1)) {
				} else {
					return false;
				};
			}
		}

		return true;
	}
	
	/**
	 * A related position's place among its siblings comes only from bLast; its related-to parent
	 * is not consulted.
	 */
	private static boolean isRelatedPositionTheLastItem(DIALPart part) {
		return part.bLast;
	}

	
	/**
	 * The branches are tried in order: a related part, a related position header, a related
	 * position, then any other child, each choosing between the L and the T icon.
	 */
	public static ImageIcon createDiagramChildIcon(DIALPart part, JList list, int index) {

		if (isRelated(part)) {
	
			if (isRelatedPartTheLastItem(part)) {
				
				return LEVEL_1_INDENT_L_ICON;
				
			} else {
			
				return LEVEL_1_INDENT_T_ICON;
			}
			
		} else if (isRelatedPositionHeader(part)) {

			if (isRelatedPositionHeaderTheLastItem(part)) {

				return LEVEL_1_INDENT_L_ICON;
				
			} else {
			
				return LEVEL_1_INDENT_T_ICON;
			}
			
		} else if (isRelatedPosition(part)) {

			// The parent header's place decides the indent level. If the header is last, its
			// positions use the padded level-1 icons (shifted 17 pixels); otherwise they use the
			// level-2 icons.
			if (isRelatedPositionHeaderTheLastItem(((DIALPart)part.getParent()))) {

				if (isRelatedPositionTheLastItem(part)) {
					return LEVEL_1_PADDED_INDENT_L_ICON;
				} else {
					return LEVEL_1_PADDED_INDENT_T_ICON;
				}
				
			} else {
				
				if (isRelatedPositionTheLastItem(part)) {
					return LEVEL_2_INDENT_L_ICON;
				} else {
					return LEVEL_2_INDENT_T_ICON;
				}
				
			}
			
		} else {
			
		
			// A plain diagram child gets L only when it is last under its parent and also last
			// among that parent's related children.
			if (isDiagramChildPartLastItem(part)) 
				
				return LEVEL_1_INDENT_L_ICON;
			
			else 
				
				return LEVEL_1_INDENT_T_ICON;

			
		}
	}
	
}
