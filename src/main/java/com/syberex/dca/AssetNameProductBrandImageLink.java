package com.syberex.dca;

/**
 * An image link that builds its URLs from the asset name when there is one, and from the product
 * and brand ids otherwise.
 */
public class AssetNameProductBrandImageLink extends ProductBrandImageLink {

	public AssetNameProductBrandImageLink(String productID, String brandID, String assetName, String imgServer) {
		super(productID, brandID, assetName, false, imgServer, false);
	}
}
