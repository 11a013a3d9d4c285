/*
 * Builds a request for the buyer's guide applications of one product number, with five character
 * fields declared in initFields. The constructor fills in the product number, turns OE searching
 * on and turns aftermarket searching off. The brand-specific flag and the brand ID are declared
 * but not set here. Responses, errors and completion are all ignored, so this class only sends the
 * request.
 */
package com.syberex.dca.request;

import com.syberex.dca.Server;

public class DefaultBuyersGuideRequest extends AbstractRequest {

	public static final String PRODUCT_NUMBER = "ProductNumber";

	public static final String SEARCH_OE_APPLICATION = "SearchOEApplication";

	public static final String SEARCH_AFTER_MARKET_APPLICATION = "SearchAfterMarketApplication";

	public static final String SEARCH_BRAND_SPECIFIC = "SearchBrandSpecific";
	
	public static final String BRAND_ID = "BrandID";
	
	public DefaultBuyersGuideRequest(Server server, String productNumber) {
		super(server);
		setFieldData(DefaultBuyersGuideRequest.PRODUCT_NUMBER, productNumber);
		// Primitive booleans are passed, so the boolean overload of setFieldData decides how true
		// and false are written into these one-character fields.
		setFieldData(SEARCH_OE_APPLICATION, Boolean.TRUE.booleanValue());
		setFieldData(SEARCH_AFTER_MARKET_APPLICATION, Boolean.FALSE.booleanValue());
	}



	@Override
	public String messageID() {
		return "CTQ0451";
	}

	@Override
	public String statusMessage() {
		return "Getting Buyer's Guide Applications...";
	}

	@Override
	protected void handleError(String errorMessage) {
		// noop
	}

	@Override
	public void showErrorMesasge(String errorMessage) {
		// noop
	}



	@Override
	protected void initFields() {
		final ReqFieldBuilder builder = new ReqFieldBuilder();
		builder.appendCharField(PRODUCT_NUMBER, 20);
		builder.appendCharField(SEARCH_OE_APPLICATION, 1);
		builder.appendCharField(SEARCH_AFTER_MARKET_APPLICATION, 1);
		builder.appendCharField(SEARCH_BRAND_SPECIFIC, 1);
		builder.appendCharField(BRAND_ID, 5);
		super.addFields(builder.getFields());
	}



	@Override
	protected void handleResponse(String responseID, String responseData)
			throws Throwable {
		// noop
	}



	@Override
	protected void handleComplete() {
		// noop

	}
}
