/*
 * Describes one diagram in a show-catalog request by asset name, category ID and diagram category
 * ID. BaseShowCatalogListener maps these into DiagramToDisplay as catalog code, diagram ID and
 * asset name.
 */
package com.syberex.ui.dial.sms;

public class Diagram {
	private String assetName;
	private String categoryID;
	private String diagramCategoryID;

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getDiagramCategoryID() {
		return diagramCategoryID;
	}

	public void setDiagramCategoryID(String diagramCategoryID) {
		this.diagramCategoryID = diagramCategoryID;
	}

}
