/*
 * Holds one catalog product offered under a wizard part, with its selection flags, quantities,
 * notes and image data. The selection methods push state back to the owning WizardPart: they turn
 * off auto-selection there and raise its info flag when this product has notes, more than one per
 * car, or a question answer found through hasAnswerInWizardData. The image getters return null
 * until setImage builds a CatalogProductImage, and setImage reads the catalog ID from the CTR0414
 * record given to the constructor. Equality and hashing use the product ID plus the part's string
 * form, while sorting uses the application notes.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.DCAPart;
import com.syberex.dca.request.CTR0414;
import com.syberex.dca.request.CTR0416;
import com.syberex.util.ImageURLs;
import com.syberex.util.StringUtil;

import java.util.HashMap;

public class IGProduct implements Comparable {
	private String productID;
	private String appID;
	private String appNotes;
	private boolean hasNotes;
	private boolean hasImage;
	protected boolean selected;
	protected boolean autoSelected;
	private boolean manuallySelected;
	private int qtyPerCar;
	private int selectedQty;
	private boolean enabled = true;
	protected DCAPart part;
	/**
	 * Maps question ID to answer ID for the questions this product depends on; a non-empty map is
	 * what makes hasRestrictions true.
	 */
	protected HashMap<String, Integer> applicationsMap = new HashMap<String, Integer>();
	protected WizardPart wizardPart;
	private boolean hasInfo;
	private String catalogID;
	private String OENotes;
	private String manufacturerLabel;
	/**
	 * Transient, so it is absent after deserialization; the Mql getters check for null and fall
	 * back to 0 and an empty string.
	 */
	private transient CTR0414 ctr0414;
	private CatalogProductImage catalogProdImage;

	public IGProduct(WizardPart PC, String pid, DCAPart part, String aid, boolean notes, String qty, 
			String catalogId, CTR0414 ctr0414) {
		wizardPart = PC;
		productID = pid;
		this.part = part;
		appID = aid;
		hasNotes = notes;
		// The quantity arrives as text, so a value such as "2" becomes 2, while non-numeric text
		// throws NumberFormatException here.
		qtyPerCar = Integer.parseInt(qty); 
		catalogID = catalogId;
		this.ctr0414 = ctr0414;
	}
	
	private CatalogSource getCatalogSource() {
		// The catalog source comes from the trimmed CatalogID field of the CTR0414 record, not
		// from the catalogID field.
		return CatalogSource.newCatalogSource(ctr0414.getTrimValue("CatalogID"));
	}

	/**
	 * Orders products by application notes, with null treated as empty, so a product without notes
	 * sorts before one with "A"; any argument that is not an IGProduct throws ClassCastException.
	 */
	public int compareTo(Object ip) {
		IGProduct igp = (IGProduct) ip;
		String s1 = appNotes;
		if (s1 == null)
			s1 = "";
		String s2 = igp.getAppNotes();
		if (s2 == null)
			s2 = "";
		return s1.compareTo(s2);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof IGProduct))
			return false;
		IGProduct prod = (IGProduct) obj;

		// Two products match when their product IDs are equal and their parts print the same;
		// hashCode combines the same two values, so the two methods stay consistent.
		if ((prod.productID.equals(productID))
				&& (part.toString().equals(prod.part.toString())))
			return true;

		return false;
	}

	@Override
	public int hashCode() {
		return 31 * productID.hashCode() + part.toString().hashCode();
	}

	public final String getAppID() {
		return appID;
	}

	
	public final HashMap<String, Integer> getApplicationsMap() {
		return applicationsMap;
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
	 * Trims both note sources and adds a newline only when both are present, so " Front " and "OE"
	 * give "Front\nOE", and no notes at all gives "".
	 */
	public final String getNotes() {
		StringBuffer buf = new StringBuffer();

		if (!StringUtil.isEmpty(appNotes))
			buf.append(appNotes.trim());

		if (!StringUtil.isEmpty(OENotes)) {
			if (!StringUtil.isEmpty(appNotes))
				buf.append("\n");

			buf.append(OENotes.trim());
		}

		return buf.toString();
	}

	
	public final String getImageFileName() {
		if (!hasImage())
			return null;

		return catalogProdImage.getImageFileName();
	}

	/**
	 * Without the replacement label flag only the brand is returned; with it the product ID is
	 * added, so "BrandX" and "123" give "BrandX 123". The result is null when there is no image or
	 * when either value is missing.
	 */
	public String getProductBrandAndId() {
		
		if(!hasImage())
			return null;
		
		String brandDesc = catalogProdImage.getImageBrandDesc();
		String prodID = catalogProdImage.getImageProductID();
		boolean replacement = catalogProdImage.isShowReplacementLabel();

		if(brandDesc == null || prodID == null)
			return null;			

		if(!replacement)
			return brandDesc;

		return brandDesc + " " + prodID;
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
		if(!hasImage())
			return null;
		
		return catalogProdImage.getImageBrandDesc();
	}

	
	public String getReplacementProdId() {
		if(!hasImage())
			return null;
		
		return catalogProdImage.getImageProductID();
	}

	public final int getSelectedQty() {
		return selectedQty;
	}

	public final void setSelectedQty(int qty) {
		selectedQty = qty;
	}

	public final boolean hasImage() {
		return hasImage;
	}

	/**
	 * True when the constructor's notes flag is set or the combined notes text is not empty.
	 */
	public final boolean hasNotes() {
		String notes = getNotes();
		return hasNotes || !StringUtil.isEmpty(notes);
	}

	public final boolean isAutoSelected() {
		return autoSelected;
	}

	public final boolean isEnabled() {
		return enabled;
	}
	
	public boolean isManuallySelected() {
		return manuallySelected;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setApplicationsMap(String qid, String aid) {
		// The answer ID is parsed to an Integer, so non-numeric text throws, and a repeated
		// question ID replaces the earlier answer.
		applicationsMap.put(qid, new Integer(aid));
	}

	public final void removeQuestion(String qid) {
		applicationsMap.remove(qid);
	}

	public final void setAutoSelected(boolean f) {
		// Does nothing unless the part is selected. A manual selection wins over an automatic one:
		// it clears the auto flag and stops the wizard part from auto-selecting. In both cases the
		// part info is then refreshed.
		if (part.isSelected()) {
			if (manuallySelected) {
				autoSelected = false;
				wizardPart.setCanBeAutoSelected(false);
			} else
				autoSelected = f;
			wizardPart.setPartInfo();
		}
	}

	public final void setEnabled(boolean enable) {
		enabled = enable;
	}

	public final void setImage(String iurl, CTR0416 ctr0416) {
		// Only the flag and the image object are set here; every image getter checks this flag
		// before it reads catalogProdImage.
		hasImage = true;
		
		CatalogSource catalogSource = getCatalogSource();
		catalogProdImage = new CatalogProductImage(catalogSource, productID, ctr0416);
	}
	
	public void setManuallySelected(boolean manual) {
		manuallySelected = manual;
	}
	
	public final void setSelected(boolean sel) {
		// An explicit choice always cancels automatic selection, both here and on the wizard part,
		// before the new state is stored.
		autoSelected = false;
		wizardPart.setCanBeAutoSelected(false);
		selected = sel;
		// hasInfo is worked out again on each call. For example, selecting a product with 2 per
		// car sets it to true and flags the wizard part; deselecting leaves it false.
		hasInfo = false;

		if (sel) {
			if (hasNotes || getQtyPerCar() > 1) {
				hasInfo = true;
				wizardPart.setHasInfo(true);
			}
			setWizardPartHasInfo2();
		}
	}

	protected boolean hasAnswerInWizardData(String qid) {
		return false;
	}

	public boolean hasInfo() {
		return hasInfo;
	}

	/**
	 * Does the same info check as setSelected but without changing selection, and its answer scan
	 * flags the wizard part only when that part is selected.
	 */
	public void setHasNotes() {
		hasInfo = false;

		if (hasNotes || getQtyPerCar() > 1) {
			hasInfo = true;
			wizardPart.setHasInfo(true);
		}

		setWizardPartHasInfo();
	}

	private void setWizardPartHasInfo() {
		Object[] keys = applicationsMap.keySet().toArray();

		for (int i = 0; i < keys.length; i++) {
			// Stops at the first question that has an answer, because one such question is enough
			// to mark the product as having info.
			if (!hasAnswerInWizardData((String) keys[i]))
				continue;
			hasInfo = true;

			if (wizardPart.isSelected())
				wizardPart.setHasInfo(true);

			break;
		}
	}

	private void setWizardPartHasInfo2() {
		Object[] keys = applicationsMap.keySet().toArray();

		for (int i = 0; i < keys.length; i++) {
			// Unlike setWizardPartHasInfo, this flags the wizard part without checking whether it
			// is selected; it is called only from setSelected(true).
			if (!hasAnswerInWizardData((String) keys[i]))
				continue;
			hasInfo = true;
			wizardPart.setHasInfo(true);
			break;
		}
	}

	public final String thumbnailURL() {
		if (!hasImage())
			return null;

		// The thumbnail, hi-res and live URLs all use the same product ID, brand ID and asset
		// name, and differ only in which ImageURLs method is called.
		return ImageURLs.getThumbURL(null, catalogProdImage.getImageProductID(), 
				catalogProdImage.getImageBrandID(), catalogProdImage.getAssetImageName());
	}

	public String largeImageURL() {

		if (!hasImage())
			return null;
		return ImageURLs.getHiresURL(null, catalogProdImage.getImageProductID(), 
				catalogProdImage.getImageBrandID(), catalogProdImage.getAssetImageName());
	}

	public String mediumImageURL() {
		if (!hasImage())
			return null;
		return ImageURLs.getLiveURL(null, catalogProdImage.getImageProductID(), 
				catalogProdImage.getImageBrandID(), catalogProdImage.getAssetImageName());
	}

	@Override
	public String toString() {
		return getProductID() + " " + " " + autoSelected + " " + selected;
	}

	public String getCatalogID() {
		return catalogID;
	}

	public boolean hasRestrictions() {
		return applicationsMap.size() > 0;
	}

	public String debugParam() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("IGProduct [appID=").append(appID);
		buffer.append(", productID=").append(productID);
		buffer.append(", selected=").append(selected);
		buffer.append(", enabled=").append(enabled);
		buffer.append(", autoSelected=").append(autoSelected);
		buffer.append(", manuallySelected=").append(manuallySelected);

		if (applicationsMap != null)
			buffer.append(", applicationsMap" + applicationsMap);

		buffer.append("]");

		return buffer.toString();
	}
	
	public String getCategoryID() {
		return part.getCatIDPrefix();
	}

	public void setManufacturerLabel(String manufacturerLabel) {
		this.manufacturerLabel = manufacturerLabel;
	}

	public String getManufacturerLabel() {
		return manufacturerLabel;
	}
	
	public double getMqlQtyPerCar() {
		// Returns 0 when there is no CTR0414 record, for example after deserialization.
		if(ctr0414 != null)
			return ctr0414.getBigDecimalValue("MqlQtyPerCar", 3).doubleValue();
		
		return 0;
	}

	public String getMqlUnitCode() {
		if(ctr0414 != null)
			return ctr0414.getTrimValue("MqlQtyUnitCode");
		
		return "";
	}
	
}
