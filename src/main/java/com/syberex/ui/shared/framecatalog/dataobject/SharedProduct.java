/*
 * Wraps one catalog part (DIALPart) as a selectable product row, holding its selection state,
 * quantities, notes, restrictions and optional product image. The constructor copies the
 * identifiers, parses the per-car quantity and caches the part's category and position
 * descriptions, which getFullPartDesc later joins. Selection moves through SelectionType values
 * set by setAutoSelected, setManuallySelected and setUnselected, and that state gates hasInfo,
 * isPartNotesDisplayable and getSelectedQty. The image-derived getters return null until setImage
 * has built a CatalogProductImage. Equality and hashing go by appID alone, while natural ordering
 * sorts by application notes.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.igcatalog.CatalogProductImage;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.request.CTR0416;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.util.StringUtil;

import java.util.Set;

/**
 * Data object for the frame catalog.
 *
 */
public class SharedProduct implements Comparable {

	protected String partDesc;
	protected String positionDesc;
	private String appID;

	/**
	 * Starts as None, so isSelected, isAutoSelected and isManuallySelected are all false until one
	 * of the selection setters runs.
	 */
	private SelectionType selectType = SelectionType.None;

	private int qtyPerCar;
	private int manuallySelectedQty;
	private boolean priced;

	private boolean enabled = true;
	private String appNotes;
	private String OENotes;
	private String manufacturerLabel;
	private boolean hasNotes;
	private boolean hasImage;
	private ViewSortOrder viewSortOrder = new ViewSortOrder();

	private DIALPartKey partKey;
	private DIALPart part;
	private CatalogApplicationsData wizardData;

	private CatalogSource catSource;
	private int availShipInfo;

	protected String productID;
	protected SharedWizardPart wizardPart;

	/**
	 * Holds the restriction questions for this product; the lookups by name further down scan it
	 * linearly.
	 */
	private Restrictions restrictions = new Restrictions();
	/**
	 * Stays null until setImage runs, and the getters that read it return null until then.
	 */
	private CatalogProductImage productImage = null;

	public SharedProduct(DIALPartKey partKey, CatalogApplicationsData wizardData, SharedWizardPart wizardPart,
			DIALPart diadPart, String productID, String appID, boolean hasNotes, String qtyPerCar,
			CatalogSource catSource, int availShipInfo) {
		super();

		this.partKey = partKey;
		this.wizardPart = wizardPart;
		this.productID = productID;
		this.part = diadPart;
		this.appID = appID;
		this.hasNotes = hasNotes;
		// Integer.parseInt throws NumberFormatException for a null, empty or non-numeric string,
		// so the product can only be built from a numeric quantity such as "2".
		this.qtyPerCar = Integer.parseInt(qtyPerCar);
		this.catSource = catSource;
		this.wizardData = wizardData;
		this.availShipInfo = availShipInfo;

		// Runs after the part is assigned so the descriptions are read from it; a null part fails
		// here with a NullPointerException.
		intPartDesc();
	}

	public int getAvailShipInfo() {
		return availShipInfo;
	}

	/**
	 * Returns the part which this product was created from
	 * 
	 * @return DIALPart part
	 */
	public DIALPart getDIALPart() {
		return part;
	}

	public SharedWizardPart getWizardPart() {
		return wizardPart;
	}

	public final boolean isPriced() {
		return priced;
	}

	public final void setPriced(boolean priced) {
		this.priced = priced;
	}

	/**
	 * Copies the part's selected quantity into manuallySelectedQty only when the user typed a
	 * quantity or the product is manually selected, and only for quantities above one; a selected
	 * quantity of 1 leaves the stored value unchanged.
	 */
	public void updateSelectedQty() {

		int selectedQty = part.getSelectedQty();
		// Check if User has selected the quantity.
		if ((part.getUserInputQuantity() || isManuallySelected()) && selectedQty > 1) {
			setManuallySelectedQty(selectedQty);
		}
	}

	public boolean hasQuantityPerCarFlag() {
		return part.hasQtyPerCar();
	}

	/**
	 * Unlike the other part-backed getters, this one tolerates a null part and returns null.
	 */
	public String getCategorySourceID() {
		if (part != null) {
			return part.getCategorySourceID();
		}
		return null;
	}

	/**
	 * Returns the vehicle description.
	 */
	public String getVehicleString() {
		return wizardData.getVehicleString();
	}

	/**
	 * Joins the two descriptions with a hyphen when both are non-empty, so "Brake Pad" and "Front"
	 * give "Brake Pad-Front"; with only one present it returns that one, and with neither it
	 * returns an empty string.
	 */
	public String getFullPartDesc() {

		StringBuffer fullPartDesc = new StringBuffer();

		if (StringUtil.isNotEmpty(partDesc) && StringUtil.isNotEmpty(positionDesc)) {
			fullPartDesc.append(partDesc);
			fullPartDesc.append("-").append(positionDesc);
		} else if (StringUtil.isNotEmpty(partDesc)) {
			fullPartDesc.append(partDesc);
		} else if (StringUtil.isNotEmpty(positionDesc)) {
			fullPartDesc.append(positionDesc);
		}
		return fullPartDesc.toString();
	}

	private void intPartDesc() {
		positionDesc = part.getPositionDesc();
		partDesc = part.getCategoryDesc();
	}

	public final String getPartDesc() {
		return partDesc;
	}

	public String getPositionDesc() {
		return positionDesc;
	}

	public Restrictions getRestrictions() {
		return restrictions;
	}

	public Set<ProductRestriction> getProductRestrictions() {
		return this.getRestrictions().getRestictions();
	}

	public Set<String> getQuestions() {
		return restrictions.getRestrictionIDs();
	}

	/**
	 * Orders by application notes, treating null as the empty string so products without notes
	 * sort first; an argument that is not a SharedProduct throws ClassCastException.
	 */
	@Override
	public int compareTo(Object obj) {
		SharedProduct prod = (SharedProduct) obj;

		String currentNotes = this.appNotes;
		String comparedNotes = prod.getAppNotes();

		if (currentNotes == null)
			currentNotes = "";

		if (comparedNotes == null)
			comparedNotes = "";

		return currentNotes.compareTo(comparedNotes);
	}

	/**
	 * Compares appID only; a null appID on this object throws NullPointerException here, while
	 * hashCode maps a null appID to zero.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SharedProduct)) {
			return false;
		}
		SharedProduct prod = (SharedProduct) obj;
		return this.appID.equals(prod.getAppID());
	}

	@Override
	public int hashCode() {
		return appID == null ? 0 : appID.hashCode();
	}

	public final String getAppID() {
		return appID;
	}

	public final String getAppNotes() {
		return appNotes;
	}

	public final void setAppNotes(String notes) {
		appNotes = notes;
	}

	public final void setOENotes(String notes) {
		OENotes = notes;
	}

	public final String getOENotes() {
		return OENotes;
	}

	/**
	 * Trims each note and puts a newline between them only when both exist, so app notes " A " and
	 * OE notes "B" give "A\nB".
	 */
	private final String getNotes() {

		StringBuffer notes = new StringBuffer();

		if (!StringUtil.isEmpty(appNotes))
			notes.append(appNotes.trim());

		if (!StringUtil.isEmpty(OENotes)) {

			if (!StringUtil.isEmpty(appNotes))
				notes.append("\n");

			notes.append(OENotes.trim());
		}

		return notes.toString();
	}

	/**
	 * Returns the product image file name for use in the product detail popup.
	 * 
	 * @return String ImageName
	 */
	public final String getImageFileName() {
		String productImageName = null;
		if (this.productImage != null) {
			productImageName = this.productImage.getImageProductBrandID();
		}
		return productImageName;
	}

	/**
	 * Returns null unless an image is set with both a brand and a product ID; with the replacement
	 * label off only the brand is returned, otherwise the brand, a space and the product ID.
	 */
	public String getProductBrandAndId() {
		String brandAndId = null;
		if (this.productImage != null) {
			String prodID = productImage.getImageProductID();
			String brandName = productImage.getImageBrandDesc();
			boolean showRplLabel = productImage.isShowReplacementLabel();
			if (brandName != null && prodID != null) {
				if (!showRplLabel) {
					brandAndId = brandName;
				} else {
					brandAndId = brandName + " " + prodID;
				}
			}
		}
		return brandAndId;
	}

	public final String getProductID() {
		return productID;
	}

	public String getDisplayProductID() {
		return productID;
	}

	public final int getQtyPerCar() {
		return qtyPerCar;
	}

	public String getReplacementBrand() {
		String replacementBrand = null;
		if (this.productImage != null) {
			replacementBrand = productImage.getImageBrandDesc();
		}
		return replacementBrand;
	}

	public String getReplacementProdId() {
		String replacementProdID = null;
		if (this.productImage != null) {
			replacementProdID = productImage.getImageProductID();
		}
		return replacementProdID;

	}

	public CatalogProductImage getProductImage() {
		return productImage;
	}

	/**
	 * Takes the first case that applies: a user-typed part quantity above one, then a positive
	 * manual quantity while manually selected, then the per-car quantity when the part carries
	 * that flag, otherwise 1; a per-car quantity of 0 is turned into 1 by the final check.
	 */
	public final int getSelectedQty() {
		int selectedQty = 1;

		if (part.getUserInputQuantity() && part.getSelectedQty() > 1) {
			selectedQty = part.getSelectedQty();
		} else if (isManuallySelected() && manuallySelectedQty > 0) {
			selectedQty = manuallySelectedQty;
		} else if (hasQuantityPerCarFlag()) {
			selectedQty = getQtyPerCar();
		}

		if (selectedQty == 0) {
			selectedQty = 1;
		}

		return selectedQty;
	}

	public final void setManuallySelectedQty(int qty) {
		manuallySelectedQty = qty;
	}

	public final boolean hasImage() {
		return hasImage;
	}

	/**
	 * True if the constructor flag was set or the combined note text is non-empty.
	 */
	public final boolean hasNotes() {
		String notes = getNotes();
		return (hasNotes || !StringUtil.isEmpty(notes));
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void addProductRestiction(ProductRestriction quest) {
		restrictions.addRestriction(quest);
	}

	public final void removeQuestion(String questionID) {
		restrictions.removeRestriction(questionID);
	}

	public final void setEnabled(boolean state) {
		enabled = state;
	}

	/**
	 * Marks the image present and builds the CatalogProductImage from this product's catalog
	 * source and ID, which every image getter then reads.
	 */
	public final void setImage(CTR0416 productImage) {
		hasImage = true;
		this.productImage = new CatalogProductImage(catSource, productID, productImage);
	}

	/**
	 * isSelected already counts Auto, so this needs a selected product that has notes or more than
	 * one unit per car.
	 */
	public boolean hasInfo() {
		return (isSelected() || isAutoSelected()) && (hasNotes() || getQtyPerCar() > 1);
	}

	public String getCatalogID() {
		return catSource.getCatalogID();
	}

	public boolean hasRestrictions() {
		return !restrictions.isEmpty();
	}

	public DIALPartKey getDIALPartKey() {
		return partKey;
	}

	/**
	 * Returns null when there are neither notes nor restrictions, so callers must check the result
	 * before using it.
	 */
	public PartNotes creatPartNotes() {
		if (!hasNotes() && !hasRestrictions()) {
			return null;
		}
		return new PartNotes(wizardData, this);
	}

	/**
	 * Requires notes or restrictions, a selected state and the enabled flag all together.
	 */
	public boolean isPartNotesDisplayable() {
		if (!hasNotes() && !hasRestrictions()) {
			return false;
		}

		if ((!isSelected() && !isAutoSelected()) || !enabled) {
			return false;
		}

		return true;
	}

	public boolean isMatchPartKey(DIALPartKey newPartKey) {
		return this.getDIALPartKey().isEqualsPartTypePosition(newPartKey);
	}

	/**
	 * Method to be used to check for selection of a product.
	 * 
	 * @return True if Product is selected manually or automatically.
	 */
	public boolean isCheck() {
		// isSelected already covers both Auto and Manual, so the extra terms do not widen the
		// result.
		return isSelected() || isAutoSelected() || isManuallySelected();
	}

	public CatalogSource getCatalogSource() {
		return catSource;
	}

	/**
	 * Prefixes the catalog source description, so description "Brand" and ID "123" give "Brand
	 * 123"; the OE, MQL and API sources give the product ID alone, as does an empty description.
	 */
	public String getBrandProductID() {
		StringBuffer productBrandAndID = new StringBuffer();
		productBrandAndID.append(productID);

		CatalogSource catalogSource = getCatalogSource();
		if (!CatalogSource.OE.equals(catalogSource) && !CatalogSource.MQL.equals(catalogSource)
				&& !CatalogSource.API.equals(catalogSource)) {
			String brand = catalogSource.getDescription();
			if (StringUtil.isNotEmpty(brand)) {
				productBrandAndID.insert(0, brand + " ");
			}
		}
		return productBrandAndID.toString();

	}

	/**
	 * Frame catalog manufacturer label.
	 */
	public void setManufacturerLabel(String manufacturerLabel) {
		this.manufacturerLabel = manufacturerLabel;
	}

	public String getManufacturerLabel() {
		return manufacturerLabel;
	}

	/**
	 * Writes the three indices into the single ViewSortOrder instance that getViewSortOrder hands
	 * out.
	 */
	public void setSortOrderIndex(int partTypeSortOrder, int catalogIndex, int productIndex) {
		viewSortOrder.setPartTypeIndex(partTypeSortOrder);
		viewSortOrder.setCatalogIndex(catalogIndex);
		viewSortOrder.setProductIndex(productIndex);
	}

	public ViewSortOrder getViewSortOrder() {
		return viewSortOrder;
	}

	/**
	 * Returns null when no restriction with that name exists; otherwise the answer ID as an
	 * Integer.
	 */
	public Integer getProductionRestrictionAnswer(String restrictionNameID) {
		ProductRestriction productRest = getProductRestriction(restrictionNameID);
		if (productRest == null) {
			return null;
		}
		return productRest.getAnswerIDAsInteger();
	}

	public boolean hasRestriction(String name) {
		return getProductRestriction(name) != null;
	}

	/**
	 * Returns the first restriction whose name ID equals the given name, or null; a restriction
	 * with a null name ID throws NullPointerException here.
	 */
	public ProductRestriction getProductRestriction(String name) {
		for (ProductRestriction productRestriction : getRestrictions().getRestictions()) {
			if (productRestriction.getRestrictionNameID().equals(name)) {
				return productRestriction;
			}
		}
		return null;
	}

	public boolean isPriceable() {
		return true;
	}

	public SelectionType getSelectType() {
		return selectType;
	}

	public void setSelectType(SelectionType selectType) {
		this.selectType = selectType;
	}

	/**
	 * Marks the product auto selected when its part is selected and the product
	 * was not manually selected.
	 */
	public final void setAutoSelected() {
		if (part.isSelected() && !isManuallySelected()) {
			setSelectType(SelectionType.Auto);
		}
	}

	/**
	 * Unlike setAutoSelected, this overwrites any state, including Manual, and ignores whether the
	 * part is selected.
	 */
	public void setAutoSelectedByForce() {
		setSelectType(SelectionType.Auto);
	}

	public boolean isManuallySelected() {
		return selectType.equals(SelectionType.Manual);
	}

	public final void setManuallySelected() {
		setSelectType(SelectionType.Manual);
	}

	public final void setUnselected() {
		setSelectType(SelectionType.Unselected);
	}

	/**
	 * True unless the selection type is None or Unselected.
	 */
	public final boolean isSelected() {
		return !selectType.equals(SelectionType.None) && !selectType.equals(SelectionType.Unselected);
	}

	/**
	 * Will return true if it is an part selection by system ( auto selection)
	 */
	public final boolean isAutoSelected() {
		return selectType.equals(SelectionType.Auto);
	}

	@Override
	public String toString() {
		return appID + " " + productID + " " + getFullPartDesc() + " selectionType=" + selectType + " enabled="
				+ enabled;
	}

	/**
	 * Reads catSource directly, so it needs a non-null catalog source; the notes come from the
	 * same combining step as hasNotes.
	 */
	public String debugParam() {
		StringBuffer sb = new StringBuffer();
		sb.append("SharedProduct [appID=").append(appID).append(", CatalogID=").append(catSource.getCatalogID())
				.append(", productID=").append(productID).append(", enabled=").append(enabled)
				.append(", selectionType=").append(selectType).append(", notes=").append(getNotes());

		sb.append(", restrictions =" + restrictions.debugParam());
		sb.append("]");
		return sb.toString();
	}
}
