package com.syberex.ui.shared;

/**
 * A brand id listed in TNEBrands.xml.
 */
public class TNEBrand
{
	private String brandId;

	public TNEBrand(String brandId)
	{
		this.brandId = brandId;
	}

	public String getBrandId()
	{
		return brandId;
	}
}
