/*
 * Holds a product ID, brand ID, optional asset name and image server, and builds thumbnail, live
 * and hi-res image URLs by passing these values to ImageURLs. The getters differ in how they
 * choose the asset argument: the thumbnail getter prefers a non-empty asset name over the
 * useProductAndBrandID flag, while the live and hi-res getters let the flag alone decide. Equality
 * and hashing use only asset name, brand ID and product ID.
 */
package com.syberex.dca;

import com.syberex.util.ImageURLs;
import com.syberex.util.StringUtil;

public class ProductBrandImageLink {

	private String brandID;
	private boolean useProductAndBrandID;
	private String productID;
	private String assetName;
	private String imgServer;
	private boolean catalogRequest;

	/**
	 * set asset name is null.  useProductAndBrandID = true
	 */
	public ProductBrandImageLink(String productID, String brandID, String imgServer) {
		this.productID = productID;
		this.brandID = brandID;
		this.imgServer = imgServer;
		useProductAndBrandID = true;
		catalogRequest = false;
		assetName = null;
	}

	/**
	 * With useProductAndBrand true, getLiveURL and getHiresURL ignore assetName, although
	 * getThumbURL still uses it when it is non-empty.
	 */
	public ProductBrandImageLink(String productID, String brandID, String assetName, boolean useProductAndBrand, String imgServer, boolean catalogRequest) {
		this.productID = productID;
		this.brandID = brandID;
		this.assetName = assetName;
		this.useProductAndBrandID = useProductAndBrand;
		this.imgServer = imgServer;
		this.catalogRequest = catalogRequest;
	}

	/**
	 * A non-empty asset name always wins. With no asset name, the flag only decides whether null
	 * or the empty assetName value is passed.
	 */
	public String getThumbURL() {

		String url = null;

		/* if the asset name is not blank, then build the URL based upon the asset name
		 * regardless of the useProductAndBrandID value.
		 */
		if(!StringUtil.isEmpty(assetName))
			url = ImageURLs.getThumbURL(imgServer, productID, brandID, assetName);
		else if(useProductAndBrandID)
			url = ImageURLs.getThumbURL(imgServer, productID, brandID, null);
		else
			url = ImageURLs.getThumbURL(imgServer, productID, brandID, assetName); //will always be empty at this point

		return url;
	}

	public String getLiveURL() {

		String url = null;

		// Unlike getThumbURL, a set flag drops any asset name here and passes null.
		if(useProductAndBrandID)
			url = ImageURLs.getLiveURL(imgServer, productID, brandID, null);
		else
			url = ImageURLs.getLiveURL(imgServer, productID, brandID, assetName);

		return url;
	}

	public String getHiresURL() {

		String url = null;

		// Same choice as getLiveURL: the flag, not the asset name, decides the fourth argument.
		if(useProductAndBrandID)
			url = ImageURLs.getHiresURL(imgServer, productID, brandID, null);
		else
			url = ImageURLs.getHiresURL(imgServer, productID, brandID, assetName);

		return url;
	}

	public String getBrandID() {
		return brandID;
	}

	public String getProductID() {
		return productID;
	}

	public String getAssetName() {
		return assetName;
	}

	public boolean isUseProductAndBrandID() {
		return useProductAndBrandID;
	}

	public boolean isCatalogRequest() {
		return catalogRequest;
	}

	@Override
	public String toString() {
		// The image server is not included.
		return assetName + ", " + productID + ", " + brandID + ", " + useProductAndBrandID + ", " + catalogRequest;
	}

	public String getServer() {
		return imgServer;
	}

	/**
	 * Uses the same three fields as equals, so equal links hash alike. A null field contributes 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((assetName == null) ? 0 : assetName.hashCode());
		result = prime * result + ((brandID == null) ? 0 : brandID.hashCode());
		result = prime * result + ((productID == null) ? 0 : productID.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// Null-safe field-by-field comparison. The server, the flag and catalogRequest are not
		// compared, so two links differing only in those are equal.
		ProductBrandImageLink other = (ProductBrandImageLink) obj;
		if (assetName == null) {
			if (other.assetName != null)
				return false;
		} else if (!assetName.equals(other.assetName))
			return false;
		if (brandID == null) {
			if (other.brandID != null)
				return false;
		} else if (!brandID.equals(other.brandID))
			return false;
		if (productID == null) {
			if (other.productID != null)
				return false;
		} else if (!productID.equals(other.productID))
			return false;
		return true;
	}

}
