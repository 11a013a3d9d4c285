/*
 * Sends CTQ1422 with an 11 digit application ID and a 5 character catalog ID, and collects the
 * CTR1422 and CTR1421 replies as parsed records. Their text is later stitched into a manufacturer
 * label and into application notes. This class only ever appends to the two lists, so a getter
 * called after the replies arrive sees every record received so far.
 */
package com.syberex.dca.request;

import com.syberex.dca.Server;
import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

import java.util.ArrayList;
import java.util.List;

public class AftermarketApplNotesRequest extends AbstractRequest
{
	protected List<CTR1422> ctr1422List = new ArrayList<CTR1422>();
	protected List<CTR1421> ctr1421List = new ArrayList<CTR1421>();
	public static final String APPLICATION_ID = "ApplicationID";
	public static final String CATALOG_ID = "CatalogID";

	protected AftermarketApplNotesRequest(Server server) {
		super(server);
	}

	@Override
	protected void initFields() {
		ReqFieldBuilder builder = new ReqFieldBuilder();
		builder.appendNumberField(APPLICATION_ID, 11);
		builder.appendCharField(CATALOG_ID, 5);
		
		super.addFields(builder.getFields());
	}

	public String messageID() {
		return "CTQ1422";
	}

	public String statusMessage() {
		return "Getting Applications Notes...";
	}
	
	public void showErrorMesasge(String errorMsg){
		
	}

	protected void handleResponse(String actionID, String data) throws Throwable
	{
		// CTR1422 is matched case-sensitively and CTR1421 ignoring case; any other reply id is
		// dropped.
		if("CTR1422".equals(actionID)){
			CTR1422 ctr1422 = (CTR1422) ResponseFactory.
								getInstance().getResponse(messageID(),actionID,data);
			ctr1422List.add(ctr1422);
		}
		else if("CTR1421".equalsIgnoreCase(actionID)){
			CTR1421 ctr1421 = (CTR1421) ResponseFactory.
					getInstance().getResponse(messageID(),actionID,data);
			ctr1421List.add(ctr1421);
		}
	}
	/**
	 * Trims, then collapses each run of spaces, but not tabs, to one space: "A   " plus "B  "
	 * gives "A B".
	 */
	protected String removeMultipleSpaces(String data){
		return StringUtil.safeTrim(data).replaceAll("[ ]+"," ");	
	}
	public String getManufacturerLabel(){
				
		StringBuffer data = new StringBuffer();
		for (int i = 0; i < ctr1422List.size(); i++) {
			CTR1422 ctr1422 = ctr1422List.get(i);
			data.append(ctr1422.getValue("ManufacturerLabel"));
		}
		return removeMultipleSpaces(data.toString());
	}

	/**
	 * The record texts are joined before trimming and XMLUtil.replaceBRTag run, so padding between
	 * records is reduced to one space only at the end.
	 */
	public String getApplicationNotes(){
		
		StringBuffer data = new StringBuffer();
		for (CTR1421 ctr1421 : ctr1421List) {
			data.append(ctr1421.getValue("ApplicationNotes"));
		}
		return removeMultipleSpaces(XMLUtil.replaceBRTag(StringUtil.safeTrim(data.toString())));
	}
}
