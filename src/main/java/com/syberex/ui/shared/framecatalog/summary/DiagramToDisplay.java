/*
 * Immutable holder for a diagram to show: a category ID, a diagram category ID and an asset name,
 * fixed by the constructor and exposed only through getters.
 */
package com.syberex.ui.shared.framecatalog.summary;

public class DiagramToDisplay 
{
	private String categoryId;
	private String diagramCategoryId;
	private String assetName;
	
	public DiagramToDisplay(String categoryId,String diagramCategoryId,String assetName)
	{
		this.categoryId=categoryId;
		this.diagramCategoryId=diagramCategoryId;
		this.assetName=assetName;
	}

	public String getCategoryId()
	{
		return categoryId;
	}
	
	public String getDiagramCategoryId()
	{
		return diagramCategoryId;
	}
	
	public String getAssetName()
	{
		return assetName;
	}
}
