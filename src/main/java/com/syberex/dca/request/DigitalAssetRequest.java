package com.syberex.dca.request;

import com.syberex.dca.Server;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the digital assets (images, documents) of one product and brand. The server answers
 * with one CTR0850 per asset.
 */
public class DigitalAssetRequest extends AbstractRequest
{
	protected static final String PRODUCT_ID = "ProductID";
	protected static final String BRAND_ID = "BrandID";
	protected static final String CATALOG_REQUEST = "CatalogRequest";

	protected List<CTR0850> ctr0850List = new ArrayList<CTR0850>();

	public DigitalAssetRequest(Server server, String productID, String brandID, boolean catalogReq)
	{
		super(server);
		setFieldData(PRODUCT_ID, productID);
		setFieldData(BRAND_ID, brandID);
		setFieldData(CATALOG_REQUEST, catalogReq);
	}

	@Override
	protected void initFields()
	{
		ReqFieldBuilder fb = new ReqFieldBuilder();

		// Layout settled here, the product code of the REST digital asset call (product 20, brand
		// 3) followed by its catalog request flag as Y/N.
		fb.appendProductIdCharField(PRODUCT_ID, 20);	// 20 - Product #
		fb.appendCharField(BRAND_ID, 3);				// 03 - Brand
		fb.appendCharField(CATALOG_REQUEST, 1);			// 01 - Catalog request Y/N

		super.addFields(fb.getFields());
	}

	@Override
	public String messageID()
	{
		return REQConstants.CTQ0850;
	}

	@Override
	public String statusMessage()
	{
		return "Getting digital assets...";
	}

	@Override
	protected void handleResponse(String responseMessageID, String data) throws Throwable
	{
		if (REQConstants.CTR0850.equals(responseMessageID))
		{
			ctr0850List.add(new CTR0850(responseMessageID, data));
		}
	}

	/**
	 * The assets in the order received; empty until replies arrive.
	 */
	public List<CTR0850> getCTR0850List()
	{
		return ctr0850List;
	}

	@Override
	public void showErrorMesasge(String errorMsg)
	{
	}
}
