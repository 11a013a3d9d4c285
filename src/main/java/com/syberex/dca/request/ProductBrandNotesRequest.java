/*
 * Requests notes for one product and brand and collects the replies. handleResponse turns each
 * CTR1120 reply into a marketing description entry and each CTR0120 reply into a product note,
 * adding them to two lists in arrival order; other response IDs are dropped.
 * getProductMarketingNotes and getProductNotes then join those lists into single strings, so they
 * only give full results once the responses have been handled.
 */
package com.syberex.dca.request;

import com.syberex.dca.Server;
import com.syberex.util.HTML4Entities;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductBrandNotesRequest extends AbstractRequest {

	public static final String BRAND = "Brand";

	public static final String PRODUCT = "Product";
	
	public static final String INCLUDE_MARKETING = "IncludeMarketingDesc";

	/**
	 * Both lists only grow; nothing in this class clears them, so a reused instance adds to its
	 * earlier results.
	 */
	protected List<CTR1120> ctr1120ListMarketingProductDetails = new ArrayList<CTR1120>();
	
	protected List<CTR0120> ctr0120ListProductNotes = new ArrayList<CTR0120>();
	
	public static final String OLD_DOMAIN = "http://vendor.example";
	public static final String NEW_DOMAIN = "https://www.vendor.example";

	public ProductBrandNotesRequest(Server server) {
		super(server);
	}

	@Override
	public String messageID() {
		return "CTQ2120";
	}

	@Override
	protected void initFields() {
		final ReqFieldBuilder builder = new ReqFieldBuilder();
		builder.appendCharField(PRODUCT, 20);
		builder.appendCharField(BRAND, 3);
		builder.appendCharField(INCLUDE_MARKETING, 1);
				
		super.addFields(builder.getFields());
	}

	/** {@inheritDoc} */
	@Override
	public void showErrorMesasge(String errorMessage) {
		// noop
	}

	/** {@inheritDoc} */
	@Override
	public String statusMessage() {
		return "Get Product Notes";
	}

	/** {@inheritDoc} */
	@Override
	protected void handleResponse(String responseID, String responseData)
			throws Throwable {
		
				
		// Both branches pass this request's messageID along with the response ID to
		// ResponseFactory.
		if ("CTR1120".equals(responseID)) {			
			CTR1120 response = (CTR1120) ResponseFactory.getInstance()
					.getResponse(messageID(), responseID, responseData);
			ctr1120ListMarketingProductDetails.add(response);
		} else if("CTR0120".equals(responseID)) {
			CTR0120 response = (CTR0120)ResponseFactory.getInstance()
					.getResponse(messageID(), responseID, responseData);
			ctr0120ListProductNotes.add(response);			
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void handleComplete() {
		// noop
	}
	
	protected String getProductMarketingNotes() {
		StringBuffer buf = new StringBuffer();
		for (int i =0; i < this.ctr1120ListMarketingProductDetails.size(); i++) {
			String dataValue = this.ctr1120ListMarketingProductDetails.get(i).getValue("Description");
			// Each Description value is entity-encoded; if the encoded result is empty, the raw
			// value is used instead.
			String englishEncoded = HTML4Entities.getInstance().transform(dataValue);
			if(!StringUtil.isEmpty(englishEncoded)) {
				buf.append(englishEncoded);
			}
			else {
				buf.append(dataValue);
			}
			// Entries are separated with "<br>" and none is added after the last, so three
			// descriptions give two breaks and a single one gives none.
			if(i != this.ctr1120ListMarketingProductDetails.size() -1) {
				buf.append("<br>");
			}
		}
		//Collapsing consecutive spaces and switching the old domain to the new https one
		return buf.toString().replaceAll("[ ]+", " ").replaceAll(OLD_DOMAIN, NEW_DOMAIN);
	}
	
	protected String getProductNotes() {
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < this.ctr0120ListProductNotes.size(); i++) {
			buf.append(this.ctr0120ListProductNotes.get(i).getValue("ProductAdditionalDescription"));
		}
		// Notes are joined with no separator before runs of spaces collapse, so "Fits  left" and "
		// side" become "Fits left side".
		return buf.toString().replaceAll("[ ]+", " ");
	}
}
