/*
 * Requests brand notes for one IGProduct. It sends the product ID, and the catalog ID as brand,
 * blank for OE, with the marketing description turned off. It stores the result as the product's
 * OE notes only when the request ends without cancel or error.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.Server;
import com.syberex.dca.request.ProductBrandNotesRequest;

public class GetProductNotesRequest extends ProductBrandNotesRequest
{
	private IGProduct igProduct;

	public GetProductNotesRequest(Server server, IGProduct igProduct)
	{
		super(server);

		this.igProduct = igProduct;
		setFieldData("Product", igProduct.getProductID());
		String brand = igProduct.getCatalogID();
		if ( CatalogSource.OE.isIDEquals(brand) ) {
			brand = "";
		}

		setFieldData("Brand", brand);
		setFieldData("IncludeMarketingDesc", "N");
	}

	/**
	 * 
	 * @see Request#handleComplete()
	 */
	@Override
	protected void handleComplete()
	{
		if ( isCancel() || isError() ) {
			return;
		}
		if ( igProduct != null ) {
			String notes = super.getProductNotes();
			igProduct.setOENotes(notes);
		}
	}
}
