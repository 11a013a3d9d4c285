/*
 * Sends CTQ0421 for one 11 digit application ID and gathers the CTR0421 note records and CTR1422
 * label records that come back, exposing them as joined, space-collapsed strings. Errors are
 * logged rather than displayed, and because handleError is overridden, hasError is not set here.
 */
package com.syberex.dca.request;

import com.syberex.dca.Server;
import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fires CTQ0421  
 */
public class ApplicationNotesRequest extends AbstractRequest
{
	protected List<CTR1422> ctr1422List = new ArrayList<CTR1422>();
	protected List<CTR0421> ctr0421List = new ArrayList<CTR0421>();
	public static final String APPLICATION_ID = "ApplicationID";

	public ApplicationNotesRequest(Server server) {
		super(server);
	}

	@Override
	protected void initFields() {
		ReqFieldBuilder builder = new ReqFieldBuilder();
		builder.appendNumberField(APPLICATION_ID, 11);
		super.addFields(builder.getFields());
	}

	public String messageID() {
		return "CTQ0421";
	}

	public String statusMessage() {
		return "Getting Applications Notes...";
	}
	
	public void showErrorMesasge(String errorMsg){
		
	}
	
	/*
	 * Handles server Errors by logging them
	 */
	protected void handleError(String error){
		// Replacing the base handleError skips setting hasError, so isError reports only the base
		// Request's state for errors routed here.
		logger.error(statusMessage()+" "+messageID()+" "+getRequestData()+
						" Error:"+error);
	}

	protected void handleResponse(String actionID, String data) throws Throwable
	{
		if(actionID.equals("CTR0421"))
		{
			// An 80 character CTR0421 is extended with this request's formatted ApplicationID
			// value before parsing. Data of any other length is parsed as received.
			String newData = data;
			// Short records get the requested application ID appended
			if(data.length() == 80)
			{
				newData = data + super.getFieldDataValue
							(ApplicationNotesRequest.APPLICATION_ID);		
			}
			CTR0421 ctr0421 = (CTR0421) ResponseFactory.
					getInstance().getResponse(messageID(),actionID,newData);
					ctr0421List.add(ctr0421);
		}
		else if("CTR1422".equals(actionID)){
			CTR1422 ctr1422 = (CTR1422) ResponseFactory.
								getInstance().getResponse(messageID(),actionID,data);
			ctr1422List.add(ctr1422);
		}
	}
	
	/**
	 * Collapses runs of spaces only; other whitespace inside the text is kept.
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
		return removeMultipleSpaces(StringUtil.safeTrim(data.toString()));
	}

	/**
	 * Nothing is cached: each call rebuilds the notes from every CTR0421 collected so far.
	 */
	public String getApplicationNotes(){
		
		StringBuffer data = new StringBuffer();
		for (CTR0421 ctr0421 : ctr0421List) {
			data.append(ctr0421.getValue("ApplicationNotes"));
		}
		return removeMultipleSpaces(XMLUtil.replaceBRTag(StringUtil.safeTrim(data.toString())));
	}
	
}
