/*
 * Fetches the product notes for one product and brand, with the marketing description excluded. On
 * completion it pushes them into the part detail tile, if one was given.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.ProductBrandNotesRequest;
import com.syberex.ui.shared.framecatalog.BasePartDetailTile;

public class DIALProductBrandNotesRequest extends ProductBrandNotesRequest {
	private BasePartDetailTile partDetail;

	public DIALProductBrandNotesRequest(Server server, String productID, String brandCode, BasePartDetailTile partDetail) {
		super(server);
		super.setFieldData("Product", productID);
		super.setFieldData("Brand", brandCode);
		super.setFieldData("IncludeMarketingDesc", "N");
		this.partDetail = partDetail;
	}

	@Override
	protected void handleComplete() {
		// A cancelled or failed request leaves the tile's existing notes as they were.
		if (!isCancel() && !isError()) {
			if (this.partDetail != null) {
				String productNotes = getProductNotes();
				this.partDetail.setProductNotes(productNotes);
			}
		}
	}
}
