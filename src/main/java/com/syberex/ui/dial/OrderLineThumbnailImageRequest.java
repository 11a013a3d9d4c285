/*
 * Loads a thumbnail image for one order line in a background worker and attaches it to the line.
 * doInBackground builds a digital-asset GET request from the customer profile's number and token
 * and the line's product and brand, and returns the parsed response. done stops when there is no
 * response or no assets; otherwise updateOrderLineThumbnailIcon takes the first asset, and if it
 * is a photo, loads its thumbnail through ImageCache, sets it on the line and repaints the panel.
 */
package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.jrest.HttpHeaders;
import com.syberex.ui.fw.jrest.HttpMethod;
import com.syberex.ui.fw.jrest.RequestEntity;
import com.syberex.ui.fw.jrest.ResponseEntity;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.CustomerInformation;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.DigitalAssetType;
import com.syberex.ui.shared.framecatalog.http.ProductDigitalAsset;
import com.syberex.ui.shared.framecatalog.http.ProductDigitalAssetRequest;
import com.syberex.ui.shared.framecatalog.http.ProductDigitalAssetResponse;
import com.syberex.ui.shared.framecatalog.http.RESTAPIEndpoint;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.util.ImageURLs;
import com.syberex.util.StringUtil;

import java.awt.Image;
import java.util.List;

import org.apache.commons.logging.Log;

public class OrderLineThumbnailImageRequest extends AbstractSwingWorker<ProductDigitalAssetResponse, Object> {

	private Log logger = ApplLog.getLogger(this.getClass());

	private final OrderLine orderLine;
	private PanelOrderEntry orderEntry;

	public OrderLineThumbnailImageRequest(PanelOrderEntry orderEntry, OrderLine orderLine) {
		super();
		this.orderEntry = orderEntry;
		this.orderLine = orderLine;
	}

	@Override
	protected ProductDigitalAssetResponse doInBackground() throws Exception {

		// Every exception or error is logged and a null result returned, so done sees nothing to
		// apply and the line keeps its image.
		try {
			CustomerInformation customerInfo = CustomerProfile.getInstance().getCustInfo();
			String customerNumber = customerInfo.getCustomerNumber();
			String dcaPort = DialClientConstants.getDCAPort() + "";
			String restAPIURL = RESTAPIEndpoint.productDigitalAsset.getRESTAPIURL(dcaPort);
			String manufacturerProdId = orderLine.getProduct();
			String manufacturerCode = orderLine.getBrand();
			String webAPIToken = customerInfo.getWebAPIToken();

			// The trailing false is passed straight to the request. Unlike the brand logo request
			// this is a GET with no body, so no content type is set.
			ProductDigitalAssetRequest request = new ProductDigitalAssetRequest(restAPIURL, customerNumber, webAPIToken, manufacturerProdId,manufacturerCode,false);

			HttpHeaders headers = request.getHeaders();
			RequestEntity<Object> requestEntity = new RequestEntity<Object>(HttpMethod.GET, headers);

			ResponseEntity<ProductDigitalAssetResponse> response = requestEntity.exchange(request.getRequestURL(), ProductDigitalAssetResponse.class);

			return response.getBody();
		} catch (Throwable e) {
			logger.error("", e);
		}

		return null;
	}

	@Override
	protected void done() {
		ProductDigitalAssetResponse response = null;
		try {
			// A null result comes from a failure logged in doInBackground. An absent or empty
			// asset list also leaves the line unchanged, so updateOrderLineThumbnailIcon can rely
			// on at least one asset.
			response = this.get();
			if (response == null) {
				return;
			}
			List<ProductDigitalAsset> digitalAssets = response.getDigitalAssets();
			if (digitalAssets == null || digitalAssets.isEmpty()) {
				return;
			}
			updateOrderLineThumbnailIcon(digitalAssets);
		} catch (Throwable e) {
			logger.error("", e);
		}

	}

	private void updateOrderLineThumbnailIcon(List<ProductDigitalAsset> digitalAssets) {
		// only the first digital asset is used, and only if it is a photo
		ProductDigitalAsset digitalAsset = digitalAssets.get(0);
		// Name and type are trimmed with StringUtil.safeTrim before the photo check and the URL
		// building use them.
		String assetName = StringUtil.safeTrim(digitalAsset.getAssetName());
		String assetType = StringUtil.safeTrim(digitalAsset.getAssetType());
		if(!DigitalAssetType.isPhoto(assetType, assetName)){
			return;
		}
		// Only the asset name feeds the thumbnail URL; the other three arguments are passed as
		// null.
		String thumbnailURL = ImageURLs.getThumbURL(null,null, null, assetName);
		// ImageCache supplies the image for that URL, and setImage83 stores it on the line so the
		// repaint can show it.
		Image image = ImageCache.getImage(thumbnailURL);		
		//add image to orderLine
		this.orderLine.setImage83(image);
		this.orderEntry.repaint();
	}
}
