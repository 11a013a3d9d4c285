/*
 * Looks up vehicles by VIN with a CTQ0401 request and posts the results as an
 * EmailVINRequestCompleteEvent. Each CTR0401 reply creates a VehicleSearchItem for a base vehicle,
 * keyed by its search result ID. Each CTR0402 reply adds a restriction to the item with the same
 * ID. When the request ends without cancel or error, every item gets its tooltip set and is added
 * to the event, along with the email message details passed in.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.CTR0401;
import com.syberex.dca.request.CTR0402;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.event.EmailVINRequestCompleteEvent;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class SearchVehicleByVIN extends AbstractRequest {

	private static final String YEAR = "Year";
	private static final String MAKE = "Make";
	private static final String VIN_NUMBER = "VinNumber";
	/**
	 * Keyed by SearchResultID. LinkedHashMap keeps items in reply order, and a later CTR0401 with
	 * the same ID replaces the earlier item.
	 */
	private Map <String, VehicleSearchItem> vehicleMap = new LinkedHashMap<String,VehicleSearchItem>();
	private String vinNumber;
	private String emaiMessageId;
	private boolean readMail = false;
	private Date sentDate;

	public SearchVehicleByVIN(Server server, String vinNumber, String emaiMessageId, boolean readMail, Date sentDate) {
		super(server);
		this.vinNumber = vinNumber;
		this.emaiMessageId =emaiMessageId; 
		this.readMail = readMail;
		this.sentDate = sentDate;
		super.setFieldData(VIN_NUMBER, vinNumber);
		// Make and Year are fixed to "0" and empty; only the VIN changes from one request to the
		// next.
		super.setFieldData(MAKE, "0");
		super.setFieldData(YEAR, "");
	}

	@Override
	public String messageID() {
		return "CTQ0401";
	}

	@Override
	public void showErrorMesasge(String errMesg) {

	}

	@Override
	public String statusMessage() {
		return "Search Vechicle by VIN...";
	}

	@Override
	protected void handleResponse(String responseTag, String responseBuffer)
			throws Throwable {
		
		if (responseTag.equals("CTR0401")) {
			handleCTR0401((CTR0401)ResponseFactory.getInstance().getResponse(messageID(), responseTag, responseBuffer));
		} else if (responseTag.equals("CTR0402")) {
			handleCTR0402((CTR0402) ResponseFactory.getInstance()
					.getResponse(messageID(), responseTag, responseBuffer));
		} else if (responseTag.equals("DCA9998")) {
			
		}
	}
	
	private void handleCTR0402(CTR0402 ctr0402) {
		String searchResultID = ctr0402.getTrimValue("SearchResultID");
		// A CTR0402 whose SearchResultID matches no earlier CTR0401 finds no item and is ignored.
		// A CTR0401 must therefore arrive first for its restrictions to be kept.
		VehicleSearchItem item = vehicleMap.get(searchResultID);
		
		String restrictionKey = ctr0402.getTrimValue("RestrictionName");
		String restrictionKeyDesc = ctr0402.getTrimValue("RestrictionNameDescription");
		String restrictionValue = ctr0402.getTrimValue("RestrictionValue");
		String restrictionValueDesc = ctr0402.getTrimValue("RestrictionValueDescription");
		
		if(item != null){
			item.setRestriction(restrictionKey, restrictionKeyDesc, restrictionValue, restrictionValueDesc);
		}
	}

	private void handleCTR0401(CTR0401 ctr0401) {
		String baseVehicle = ctr0401.getTrimValue("BaseVehicle");
		String searchResultID = ctr0401.getTrimValue("SearchResultID");

		VehicleSearchItem item = new VehicleSearchItem(baseVehicle);
		// Every item gets the searched VIN rather than a value taken from the reply.
		item.setVin(vinNumber);
		vehicleMap.put(searchResultID, item);
	}


	@Override
	protected void handleComplete() {
		// Nothing is posted when the request was cancelled or failed, so listeners see only
		// finished results.
		if(this.isCancel() || this.isError()){
			// if the worker was cancelled don't post event	
			return;
		}
		EmailVINRequestCompleteEvent event =   new EmailVINRequestCompleteEvent(this, vinNumber, emaiMessageId, readMail, sentDate);
		Collection<VehicleSearchItem> itemList = vehicleMap.values();
		for (VehicleSearchItem item : itemList) {
			item.setToolTipText();
			event.addVehicle(item);
		}
	
		EventManager.getInstance().post(event);
	}

	

	@Override
	protected void initFields() {
		ReqFieldBuilder builder = new ReqFieldBuilder();
		builder.appendCharField(VIN_NUMBER, 17);
		builder.appendNumberField(MAKE, 11);
		builder.appendCharField(YEAR, 4);
		super.addFields(builder.getFields());
	}

}
