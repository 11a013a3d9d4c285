/*
 * Represents a heading row among catalog parts: a DIALPart built with type 0, which isHeading
 * treats as a heading, tagged with a HeadingType that the is...Heading checks test. A category
 * heading is built from a category tree node, and the chain of descriptions up to the "All" root
 * becomes its text. Other headings take their text directly. Diagram headings also split their key
 * on "-" to yield an asset name and a subcategory name.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.DisplayCodes;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.util.StringUtil;

public class HeadingDIALPart extends DIALPart {

	public static final String TRIMMED_SEPARATOR = "-";

	public static final String SEPARATOR = " " + TRIMMED_SEPARATOR + " ";

	public static enum HeadingType {

		Category, Diagram, Search, SoldWith, VIL, LO;

		/**
		 * Tests the text in a fixed order (Diagram, SoldWith, Search, then LO), so the first match
		 * wins. Text with none of the markers gives null, and Category or VIL are never returned.
		 * The text must not be null.
		 */
		public static HeadingType getHeadingType(String category) {

			if (isDiagramHeading(category)) {

				return Diagram;

			}
			if (isOftenHeading(category)) {

				return SoldWith;

			}
			if (isSearchHeading(category)) {

				return Search;
			}
			if (isLaborOperation(category)) {
				
				return LO;
			}
			return null;
		}
		
		public static boolean isLaborOperation(String category) {

			return category.indexOf("Labor Operation: ") != -1;

		}

		public static boolean isDiagramHeading(String category) {

			return category.indexOf("Diagram:") != -1;

		}

		public static boolean isOftenHeading(String category) {

			return category.indexOf("Often") != -1;
		}

		public static boolean isSearchHeading(String category) {

			return category.indexOf("Search") != -1;
		}

	}

	private HeadingType headingType;

	public HeadingDIALPart(DIALPartKey key, String heading,
			HeadingType headingType) {
		super(key, heading, 0);
		this.headingType = headingType;
	}
	
	/**
	 * Starts with empty text. init then fills the text and the category ID prefix from the node,
	 * so the node has to be set first.
	 */
	public HeadingDIALPart(DIALPartKey key, CategoryTreeNode cnode) {

		this(key, "", HeadingType.Category);

		super.setCategoryTreeNode(cnode);
		init();
	}

	protected void init() {

		String sID = catNode.getCategoryCode();
		sPart = createCatDesc();
		setCatIDPrefix(sID);
	}

	/**
	 * Prepends at most getCategoryLevel ancestor descriptions, stopping at a missing parent or at
	 * the "All" node. For example, a level-2 node "Pads" under "Brakes" under "All" gives "Brakes
	 * - Pads".
	 */
	protected String createCatDesc() {

		CategoryTreeNode currRoot = catNode;
		String catDescStr = catNode.getCategoryDesc();

		// prepend parent descriptions up to the "All" root
		for (int i = 0; i < catNode.getCategoryLevel(); i++) {

			currRoot = (CategoryTreeNode) currRoot.getParent();

			if (currRoot == null || currRoot.getCategoryDesc().equals("All")) {
				break;
			}
			catDescStr = currRoot.getCategoryDesc() + SEPARATOR + catDescStr;
		}
		return catDescStr;
	}

	@Override
	public boolean isHeading() {
		return type == 0;
	}
	
	public boolean isDiagramHeading() {

		return isHeading() && HeadingType.Diagram.equals(headingType);
	}

	public boolean isSoldWithHeading() {

		return isHeading() && HeadingType.SoldWith.equals(headingType);
	}
	
	public boolean isSearchHeading() {

		return isHeading() && HeadingType.Search.equals(headingType);
	}

	public boolean isCategoryHeading() {

		return isHeading() && HeadingType.Category.equals(headingType);
	}

	public boolean isVILCategoryHeading() {

		return isHeading() && HeadingType.VIL.equals(headingType);

	}
	
	/**
	 * Without a category tree node this is never a fluids heading.
	 */
	public boolean isFluidsHeading() {
		CategoryTreeNode c = super.getCategoryTreeNode();
		
		if (c!=null) {
			return isHeading() && c.isFluids();
		}
		return false;

	}
	
	public boolean isLOCategoryHeading() {

		return isHeading() && HeadingType.LO.equals(headingType);

	}
	/**
	 * Headings match on key alone, compared with safeCompare.
	 */
	@Override
	public boolean isMatch(DIALPart dialPart) {

		String key2 = dialPart.getKey();
		return StringUtil.safeCompare(getKey(), key2);
	}

	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append("HeadingDIALPart: ");

		if (catNode != null) {

			sb.append(catNode.getCategoryDesc());

		} else {
			sb.append(getDescription());

		}

		String debugID = getDebugID();

		if (StringUtil.isNotEmpty(debugID)) {
			sb.append(" ").append(debugID);
		}
		sb.append(" ");
		return sb.toString();
	}

	public String getSearchText() {

		return null;
	}

	/**
	 * With display codes on, puts the category source ID after the last dash. "Brakes - Pads"
	 * becomes "Brakes - ", then the ID, then two spaces and "Pads", because the part after the
	 * dash keeps its own leading space. Text without a dash is left unchanged.
	 */
	private String getHeadingDisplayDesc() {
		String s = sPart;

		if (DisplayCodes.isEnabled()) {

			String catCode = getCategorySourceID();

			int lastSep = s.lastIndexOf(TRIMMED_SEPARATOR);
			if (lastSep != -1) {
				String pre = s.substring(0, lastSep + 1);
				String post = s.substring(lastSep + 1);
				s = pre + " " + catCode + " " + post;
			}
		}
		return s;
	}

	public String getDisplayDesc() {
		return getHeadingDisplayDesc();
	}
	
	/**
	 * Returns the key text between the second and third dashes, or everything after the second
	 * dash if there is no third. The third search starts two past the second dash, so a dash right
	 * after it is skipped. For key "D-asset-sub-x" this gives "sub". The result is empty for
	 * non-diagram headings or for keys with fewer than two dashes.
	 */
	public String getDiagramSubcategoryDisplayName() {

		String keyStr = "";

		if (!isDiagramHeading()) {
			
			return keyStr;
		}
		
		keyStr = getKey();

		int idx1 = keyStr.indexOf(TRIMMED_SEPARATOR);

		if (idx1 != -1) {

			int idx2 = keyStr.indexOf(TRIMMED_SEPARATOR, idx1 + 1);

			if (idx2 != -1) {

				int idx3 = keyStr.indexOf(TRIMMED_SEPARATOR, idx2 + 2);

				if (idx3 != -1) {

					keyStr = keyStr.substring(idx2 + 1, idx3);

				} else {

					keyStr = keyStr.substring(idx2 + 1);
				}
			} else {

				keyStr = "";
			}
		} else {

			keyStr = "";
		}
		return keyStr;
	}

	/**
	 * Returns the key text between the first and second dashes, for example "asset" from
	 * "D-asset-sub-x". The result is empty for non-diagram headings or for keys with fewer than
	 * two dashes.
	 */
	public String getDiagramAssetName() {

		String keyStr = "";

		if (!isDiagramHeading()) {
			return keyStr;
		}
		keyStr = getKey();

		int idx1 = keyStr.indexOf(TRIMMED_SEPARATOR);

		if (idx1 != -1) {

			int endIdx = keyStr.indexOf(TRIMMED_SEPARATOR, idx1 + 1);

			if (endIdx != -1) {

				keyStr = keyStr.substring(idx1 + 1, endIdx);

			} else {

				keyStr = "";
			}
		} else {

			keyStr = "";
		}
		return keyStr;
	}
}
