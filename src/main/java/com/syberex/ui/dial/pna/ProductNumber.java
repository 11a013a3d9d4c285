/*
 * Represents one product-number entry for the history combo, built either from text the user
 * entered or from a Product. Text such as "<id>, <description>" is split at the first comma, text
 * starting with CTQ1212 or CTQ0212 is split on ":::", and any other text becomes the id.
 * getDisplayStr builds the label used by the renderer, by toString, and so by
 * ProductNumberList.lookup. Equality and hashing use only prodID, so the history list treats
 * entries with the same id as one entry even when their catalogs differ.
 */
package com.syberex.ui.dial.pna;

import com.syberex.dca.Product;
import com.syberex.dca.ProductID;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

/**
 * Class for product numbers in the Combo.
 * @see ProductNumberComboBox
 * @see PanelPnAOrder
 *
 */
public class ProductNumber {

	/**
	 * Separates the parts of special entries, "<type>:::<product id>[:::<catalog id>]".
	 * parseCTQ0212, getFullProductNumber and newProductNumber all use it.
	 */
	private final static String DELIMITER = ":::";
	public final static String CTQ1212 = "CTQ1212";
	public final static String CTQ0212 = "CTQ0212";
	public final static String CTQ0216 = "CTQ0216";

	private String prodID;
	private String prodDesc;
	private String catalogID;
	private String catalogDesc;
	private String makeID;
	private String categorySourceID;
	
	/**
	 * Only the string constructor sets this. For instances built from a Product it stays null, so
	 * isCTQ1212 and isCTQ0212 return false and getFullProductNumber returns null.
	 */
	private String enteredProduct;
	
	
	/**
	 * str must be non-null, because parse calls indexOf on it.
	 */
	public ProductNumber(String str) {
		enteredProduct = str;
		parse(str);
	}

	/**
	 * Construct a product number using the product.
	 * @param product
	 */
	public ProductNumber(Product product) {
		// The trimmed catalog id decides how the catalog fields are filled. categorySourceID is
		// copied only when that id is non-empty.
		String cSrcID = StringUtil.safeTrim(product.getCatlogID());
		CatalogSource catalogSrc = CatalogSource.newCatalogSource(cSrcID);
		makeID = product.makeID;
		if (StringUtil.isNotEmpty(cSrcID))
			categorySourceID = product.categoryID;

		prodID = product.id;
		String displayID = StringUtil.safeTrim(product.getDisplayId());
		if (StringUtil.isNotEmpty(displayID)) // set to display id if available
			prodID = displayID;
		prodDesc = StringUtil.safeTrim(product.description);

		// OE gets an empty description, so no catalog prefix is ever displayed for it. For
		// OE_REF_PROD, catalogID and catalogDesc stay null. Any other id takes its description
		// from the catalog source.
		if (CatalogSource.OE.getCatalogID().equals(cSrcID)) {
			catalogID = catalogSrc.getCatalogID(); // OE
			catalogDesc = "";
		} 
		else if (CatalogSource.OE_REF_PROD.getCatalogID().equals(cSrcID)) {

		}
		else {
			catalogID = cSrcID;
			catalogDesc = catalogSrc.getDescription();
		}
	}
	
	private void parse(String str) {
		
		// "<id>, <description>"
		int idx = str.indexOf(",");
		// The comma test runs before the CTQ test, so a CTQ string containing a comma takes this
		// branch. Only the description is trimmed: "AB12, Widget" gives prodID "AB12" and prodDesc
		// "Widget".
		if (idx != -1) {
			prodID = str.substring(0, idx);
			prodDesc = StringUtil.safeTrim(str.substring(idx+1));
		} 
		else {
			
			if (str.startsWith(CTQ1212) || str.startsWith(CTQ0212)) {
				parseCTQ0212(str);
			} 
			else {
				prodID = str;
			}
		}
	}
	
	/**
	 * "CTQ0212:::X9:::C1" splits into 3 parts, giving prodID "X9" and catalogID "C1".
	 * "CTQ0212:::X9" gives only prodID "X9". A bare "CTQ0212" gives 1 part and leaves prodID null.
	 */
	private void parseCTQ0212(String str) {

		// <type>:::<product id>[:::<catalog id>]
		String[] ids = str.split(DELIMITER);
		if (ids.length == 3) {
			prodID = ids[1];
			catalogID = ids[2];
		} 
		else if (ids.length == 2) {
			prodID = ids[1];
		}
	}
	
	/**
	 * The result has up to three parts: "(<catalog id>) " in the dev environment, then "<catalog
	 * desc> " when isShowingCatalog allows it, then "<id>, <desc>". For example, id "AB12",
	 * description "Widget" and a shown catalog described as "Parts" give "Parts AB12, Widget"
	 * outside dev.
	 */
	public String getDisplayStr() {
		StringBuilder buff = new StringBuilder();
		
		// for now, only show these in DEV
		if (ApplLog.isDevEnv()) {
			String catalogSourceId = getCatalogID();
			if (StringUtil.isNotEmpty(catalogSourceId)) {
				buff.append("(");
				buff.append(catalogSourceId);
				buff.append(") ");
			}
		}
		if (isShowingCatalog()) {
			buff.append(getCatalogDesc()).append(" ");
		}	
		// Without a product id, the description is not shown either.
		if (StringUtil.isNotEmpty(getProdID())) {
			buff.append(getProdID());
			if (StringUtil.isNotEmpty(getProdDesc())) {
				buff.append(", ").append(getProdDesc());
			}
		}
		return buff.toString();
	}
	
	/**
	 * A catalog prefix appears only when the catalog id is non-empty, matches none of the listed
	 * sources, and has a non-empty description.
	 */
	private boolean isShowingCatalog() {
		String catalogSrcID = getCatalogID();
		
		if (CatalogSource.OE.isIDEquals(catalogSrcID)) return false;
		
		return !CatalogSource.MQL.isIDEquals(catalogSrcID) &&
				!CatalogSource.PROMO_LINK.isIDEquals(catalogSrcID) &&
				!CatalogSource.OE_REF_PROD.isIDEquals(catalogSrcID) &&
				!CatalogSource.OE.isIDEquals(catalogSrcID) &&
				!CatalogSource.API.isIDEquals(catalogSrcID) &&
				StringUtil.isNotEmpty(catalogSrcID) &&
				StringUtil.isNotEmpty(getCatalogDesc());
	}
	
	public String toString() {
		return getDisplayStr();
	}
	
	/**
	 * The hash uses prodID alone, matching equals.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((prodID == null) ? 0 : prodID.hashCode());
		return result;
	}

	/**
	 * Two entries are equal when they have the same class and the same prodID, compared
	 * case-sensitively and with null equal to null. The description and catalog are ignored.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ProductNumber other = (ProductNumber) obj;
		if (prodID == null) {
			if (other.prodID != null)
				return false;
		} else if (!prodID.equals(other.prodID))
			return false;
		return true;
	}
	
	public String getProdID() {
		return prodID;
	}

	public String getProdDesc() {
		return prodDesc;
	}

	public String getCatalogID() {
		return catalogID;
	}
	
	public String getCatalogDesc() {
		return catalogDesc;
	}

	
	public String getMakeID() {
		return makeID;
	}


	public String getCategorySourceID() {
		return categorySourceID;
	}


	/**
	 * Tests the raw entered text, not the parsed fields.
	 */
	public boolean isCTQ1212() {
		if (StringUtil.isNotEmpty(enteredProduct)) {
			return enteredProduct.startsWith(CTQ1212);
		}
		return false;
	}
	
	public boolean isCTQ0212() {
		if (StringUtil.isNotEmpty(enteredProduct)) {
			return enteredProduct.startsWith(CTQ0212);
		}
		return false;
	}


	/**
	 * ProductNumberList.readList calls this on every loaded entry.
	 */
	public void fixCategorySourceID() {

		// without a catalog id there is no category source id
		if (StringUtil.isNotEmpty(getCategorySourceID()) && 
				StringUtil.isEmpty(getCatalogID()))	{
			categorySourceID = null;
		}
	}


	// return the entered product number, with "<type>:::<id>:::<catalog>" entries
	// turned into "<type>:" followed by the formatted product number
	public String getFullProductNumber() {
		
		// "CTQ1212:::X9:::C1" becomes "CTQ1212:" followed by the formatted number for X9 in
		// catalog C1. Two-part or other input is returned unchanged.
		if (StringUtil.isNotEmpty(enteredProduct) &&
				(enteredProduct.startsWith(CTQ1212) || enteredProduct.startsWith(CTQ0212))) {
			String[] ids = enteredProduct.split(DELIMITER);
			if (ids.length == 3) {
				String t = ids[0];
				String prodID = ids[1];
				String catID = ids[2];
				return t + ":" + ProductID.getFormattedProductNumber(prodID, catID);
			} 
		}
		return enteredProduct;
	}
	
	/**
	 * The result parses as a special entry only when ptn starts with CTQ1212 or CTQ0212 and
	 * enteredPdId contains no comma. Otherwise the comma rule or the whole-string rule applies.
	 */
	public static ProductNumber newProductNumber(String ptn, String enteredPdId, String catalogSource) {
		String str = ptn + DELIMITER + enteredPdId + DELIMITER + catalogSource;
		return new ProductNumber(str);
	}

}
