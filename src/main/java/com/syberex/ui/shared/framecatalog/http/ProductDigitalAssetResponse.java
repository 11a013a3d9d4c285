/*
 * Holds the list of digital assets returned by the service, starting as an empty list.
 */
package com.syberex.ui.shared.framecatalog.http;

import java.util.ArrayList;
import java.util.List;

public class ProductDigitalAssetResponse extends HTTPResponse
{
	private List<ProductDigitalAsset> digitalAssets = new ArrayList<ProductDigitalAsset>(); 
	
	public void digitalAssets(List<ProductDigitalAsset> digitalAssets) {
	    this.digitalAssets = digitalAssets;
	  }

			
	  /**
	   * A null list left by either setter is replaced with a new one before adding, so an item can
	   * be appended in that case too.
	   */
	  public void addDigitalAssetsItem(ProductDigitalAsset digitalAssetsItem) {
	    if (this.digitalAssets == null) {
	    	this.digitalAssets = new ArrayList<ProductDigitalAsset>();
	    }
	    this.digitalAssets.add(digitalAssetsItem);
	  }

			
	  public List<ProductDigitalAsset> getDigitalAssets() {
	    return digitalAssets;
	  }
	  public void setDigitalAssets(List<ProductDigitalAsset> digitalAssets) {
	    this.digitalAssets = digitalAssets;
	  }
	
	
}
