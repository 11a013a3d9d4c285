package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.DisplayCodes;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.util.StringUtil;

/**
 * A heading part for a category, diagram, search or sold-with section. The description of a category heading is the
 * path of category descriptions from the top level down to the category.
 * 
 */
@SuppressWarnings("serial")
public class HeadingDIALPart extends DIALPart {

	/**
	 * Trimmed separator between parts of category path.
	 */
	public static final String TRIMMED_SEPARATOR = "-";

	/**
	 * Separator between parts of category path.
	 */
	public static final String SEPARATOR = " " + TRIMMED_SEPARATOR + " ";

	private HeadingType headingType;

	/**
	 * @param key
	 * @param description
	 */
	public HeadingDIALPart(DIALPartKey key, String description, HeadingType headingType) {
		// Type 0 is what isHeading() tests, so every heading is created with it.
		super(key, description, 0);
		this.headingType = headingType;
	}

	/**
	 * Category heading whose description is built from the node's ancestry; the node must not be
	 * null.
	 */
	public HeadingDIALPart(DIALPartKey key, CategoryTreeNode categoryNode) {
		this(key, "", HeadingType.Category);
		super.setCategoryTreeNode(categoryNode);
		init();
	}

	protected void init() {
		String catCode = catNode.getCategoryCode();
		sPart = createCatDesc();
		setCatIDPrefix(catCode);
	}

	/**
	 * Climbs parents until a null parent or one named exactly "All" is reached. Example: "Pads"
	 * under "Brakes" under "All" gives "Brakes - Pads". The loop bound is the level of the
	 * selected node, so a level-3 node gains at most three
	 * ancestors.
	 */
	protected String createCatDesc() {

		String catDesc;
		String parentCatDesc;
		CategoryTreeNode nodeToAdd = catNode;
		CategoryTreeNode parent;

		// This is the category desc that was originally selected, it's index is cat level
		catDesc = nodeToAdd.getCategoryDesc();

		// iterate up through parent levels appending desc's until we reach
		// top level..
		for (int i = 0; i < catNode.getCategoryLevel(); i++) {
			parent = (CategoryTreeNode) nodeToAdd.getParent();
			if (parent == null) {
				break;
			}

			parentCatDesc = parent.getCategoryDesc();
			if (parentCatDesc.equals("All")) {
				break;
			}

			catDesc = parentCatDesc + SEPARATOR + catDesc;

			nodeToAdd = parent;
		}
		return catDesc;
	}

	@Override
	public boolean isHeading() {
		return type == 0;
	}

	/**
	 * @return true if this is a header part and the headings type is HeadingType.Diagram. false otherwise.
	 */
	public boolean isDiagramHeading() {
		return (isHeading() && HeadingType.Diagram.equals(headingType));
	}

	/**
	 * @return true if this is a header part and the headings type is HeadingType.SoldWith. false otherwise.
	 */
	public boolean isSoldWithHeading() {
		return (isHeading() && HeadingType.SoldWith.equals(headingType));
	}

	public boolean isSearchHeading() {
		return (isHeading() && HeadingType.Search.equals(headingType));
	}

	public boolean isCategoryHeading() {
		return (isHeading() && HeadingType.Category.equals(headingType));
	}

	public boolean isVILCategoryHeading() {
		return (isHeading() && HeadingType.VIL.equals(headingType));
	}

	public boolean isFluidsHeading() {
		CategoryTreeNode categoryTreeNode = super.getCategoryTreeNode();
		if (categoryTreeNode != null) {
			boolean fluidHeading = isHeading() && categoryTreeNode.isFluids();
			return fluidHeading;
		}
		return false;

	}

	/**
	 * @param part
	 * @return true if the keys match
	 */
	public boolean isMatch(DIALPart part) {
		String sKey = part.getKey();
		return StringUtil.safeCompare(this.getKey(), sKey);
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("HeadingDIALPart: "); //$NON-NLS-1$
		if (catNode != null) {
			buff.append(catNode.getCategoryDesc());
		}
		else {
			buff.append(getDescription());
		}
		String debugID = getDebugID();
		if (StringUtil.isNotEmpty(debugID)) {
			buff.append(" ").append(debugID);
		}
		buff.append(" ");
		return buff.toString();
	}

	public String getSearchText() {
		return null;
	}

	/**
	 * This method returns the category description. It inserts the category source id after the last separator if
	 * display codes are enabled.
	 * 
	 * @return the category description.
	 */
	private String getHeadingDisplayDesc() {
		// Inserts the source ID after the last hyphen anywhere in the text, including a hyphen
		// inside a description. Example: "Brakes - Pads" with ID 42 gives "Brakes - 42  Pads",
		// with two spaces before "Pads". Text without a hyphen is unchanged.
		if (DisplayCodes.isEnabled()) {
			String sInterim = this.sPart;
			String id = getCategorySourceID();
			int iPosition = sInterim.lastIndexOf(TRIMMED_SEPARATOR);
			if (iPosition != -1) {
				sInterim = sInterim.substring(0, iPosition + 1) + " " + id + " " + sInterim.substring(iPosition + 1);
			}
			return sInterim;
		}
		return this.sPart;

	}

	@Override
	public String getDisplayDesc() {
		return getHeadingDisplayDesc();
	}

	/**
	 * @return the subcatName
	 */
	public String getDiagramSubcategoryDisplayName() {
		// Takes the third hyphen-separated field of the key. Example: "D-engine-brakes-2" gives
		// "brakes". Non-diagram headings, and keys with fewer than two hyphens, give "".
		String subcatName = "";
		if (this.isDiagramHeading()) {
			String key = this.getKey();
			int index = key.indexOf(HeadingDIALPart.TRIMMED_SEPARATOR);
			if (index != -1) {
				int beginIndex = index + 1;
				index = key.indexOf(HeadingDIALPart.TRIMMED_SEPARATOR, beginIndex);
				if (index != -1) {
					beginIndex = index + 1;
					index = key.indexOf(HeadingDIALPart.TRIMMED_SEPARATOR, beginIndex + 1);
					if (index != -1) {
						subcatName = key.substring(beginIndex, index);
					}
					else {
						subcatName = key.substring(beginIndex);
					}

				}
			}

		}
		return subcatName;
	}

	/**
	 * Takes the second hyphen-separated field. Example: "D-engine-brakes-2" gives "engine". A key
	 * with fewer than two hyphens gives "".
	 */
	public String getDiagramAssetName() {
		String assetName = "";
		if (this.isDiagramHeading()) {
			String key = this.getKey();
			int index = key.indexOf(HeadingDIALPart.TRIMMED_SEPARATOR);
			if (index != -1) {
				int beginIndex = index + 1;
				index = key.indexOf(HeadingDIALPart.TRIMMED_SEPARATOR, beginIndex);
				if (index != -1) {
					assetName = key.substring(beginIndex, index);
				}
			}

		}
		return assetName;
	}

	/**
	 * Enumeration of support heading types
	 * 
	 */
	public enum HeadingType {
		Category, Diagram, Search, SoldWith, VIL;

		/**
		 * Checks run in this order and are case-sensitive, so text containing both "Diagram:" and
		 * "Search" resolves to Diagram. Category and VIL are never returned, and text that matches
		 * nothing gives null.
		 */
		public static HeadingType getHeadingType(String text) {
			if (isDiagramHeading(text)) {
				return Diagram;
			}
			else if (isOftenHeading(text)) {
				return SoldWith;
			}
			else if (isSearchHeading(text)) {
				return Search;
			}
			return null;
		}

		public static boolean isDiagramHeading(String text) {
			return text.indexOf("Diagram:") != -1;
		}

		public static boolean isOftenHeading(String text) {
			return text.indexOf("Often") != -1;
		}

		public static boolean isSearchHeading(String text) {
			return text.indexOf("Search") != -1;
		}
	}

}
