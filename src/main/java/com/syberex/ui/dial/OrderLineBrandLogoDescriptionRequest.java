/*
 * Fetches a brand logo description for one order line in a background worker and then stores the
 * result on that line. doInBackground gathers the customer number and web API token from the
 * shared customer profile, plus the product and brand from the order line. It posts them as JSON
 * to the brand-logo endpoint on the configured port. done collects the response with get(); when a
 * response is present, updateOrderLineBrandLogo records the logo in SharedBrandLogoHash, attaches
 * it to the order line and repaints the order entry panel.
 */
package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.jrest.HttpHeaders;
import com.syberex.ui.fw.jrest.HttpMethod;
import com.syberex.ui.fw.jrest.MediaType;
import com.syberex.ui.fw.jrest.RequestEntity;
import com.syberex.ui.fw.jrest.ResponseEntity;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.CustomerInformation;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.ui.shared.framecatalog.dataobject.SharedBrandLogoHash;
import com.syberex.ui.shared.framecatalog.http.BrandLogoDescriptionRequest;
import com.syberex.ui.shared.framecatalog.http.BrandLogoDescriptionResponse;
import com.syberex.ui.shared.framecatalog.http.BrandLogoHTTPRequestData;
import com.syberex.ui.shared.framecatalog.http.RESTAPIEndpoint;
import com.syberex.ui.shared.util.JSONUtil;

import org.apache.commons.logging.Log;

public class OrderLineBrandLogoDescriptionRequest extends AbstractSwingWorker<BrandLogoDescriptionResponse, Object> {

	private Log logger = ApplLog.getLogger(this.getClass());

	private final OrderLine orderLine;
	private PanelOrderEntry orderEntry;

	public OrderLineBrandLogoDescriptionRequest(PanelOrderEntry orderEntry, OrderLine orderLine) {
		super();
		this.orderEntry = orderEntry;
		this.orderLine = orderLine;
	}

	@Override
	protected BrandLogoDescriptionResponse doInBackground() throws Exception {

		// Any failure, such as a missing profile or a network error, is logged and turned into a
		// null result, which done treats as nothing to update.
		try {
			CustomerInformation customerInfo = CustomerProfile.getInstance().getCustInfo();
			String customerNumber = customerInfo.getCustomerNumber();
			String dcaPort = DialClientConstants.getDCAPort() + "";
			String restAPIURL = RESTAPIEndpoint.brandLogoDescription.getRESTAPIURL(dcaPort);
			String manufacturerProdId = orderLine.getProduct();
			String manufacturerCode = orderLine.getBrand();
			String webAPIToken = customerInfo.getWebAPIToken();
			
	        BrandLogoDescriptionRequest request = new BrandLogoDescriptionRequest(restAPIURL, customerNumber, webAPIToken, manufacturerProdId,manufacturerCode);

			BrandLogoHTTPRequestData requestData = request.getBody();
			if (logger.isDebugEnabled()) {
				logger.debug(JSONUtil.debugJSON(requestData, true));
			}

			HttpHeaders headers = request.getHeaders();
			// The body goes out as JSON, so the content type is set on the request's headers
			// before they are wrapped in the POST entity.
			headers.setContentType(MediaType.APPLICATION_JSON);
			RequestEntity<BrandLogoHTTPRequestData> requestEntity = new RequestEntity<BrandLogoHTTPRequestData>(HttpMethod.POST, headers, requestData);

			// The response body is mapped to BrandLogoDescriptionResponse; in debug mode both
			// request and response bodies are logged as JSON.
			ResponseEntity<BrandLogoDescriptionResponse> response = requestEntity.exchange(request.getRequestURL(), BrandLogoDescriptionResponse.class);
			if (logger.isDebugEnabled()) {
				logger.debug(JSONUtil.debugJSON(response.getBody(), true));
			}

			return response.getBody();
		} catch (Throwable e) {
			logger.error("", e);
		}

		return null;
	}

	@Override
	protected void done() {
		BrandLogoDescriptionResponse response = null;
		// get() returns what doInBackground produced; a null result means the request failed or
		// had no body, so the line keeps its current logo.
		try {
			response = this.get();
			if (response == null) {
				return;
			}
			updateOrderLineBrandLogo(response);
		} catch (Throwable e) {
			logger.error("", e);
		}

	}

	private void updateOrderLineBrandLogo(BrandLogoDescriptionResponse response) {
		// The shared logo entry is updated under the response's brand code, with empty strings in
		// two argument positions the response does not fill. The returned BrandLogo is what the
		// line stores.
		BrandLogo brandLogo = SharedBrandLogoHash.updateBrandLogo(response.getBrandCode(), response.getBrandDescription(), "", response.getBrandLogo(), "", response.getBrandLogoLevel1URL());
		this.orderLine.setBrandLogo(brandLogo);
		// Repainting the panel makes the table pick up the new logo.
		this.orderEntry.repaint();
	}

}
