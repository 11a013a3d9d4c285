package com.syberex.dca.request;

import com.syberex.dca.Server;

/**
 * Text-search form (CTQ0308). The search text takes the place of the category and performance
 * fields used by PartTypesRequest.
 */
public abstract class PartTypesTextSearchRequest extends AbstractRequest {
	public static final String VEHICLE_ATTRIBUTES = "VehicleAttributes";

	public static final String BASE_VEHICLE = "BaseVehicle";

	public static final String SEARCH_TEXT = "SearchText";

	public static final String SUPPRESS_POSITION = "SuppressPosition";

	public static final String ORDER_PAD_WORKSTATION_ID = "OrderPadWorkstationID";

	public static final String CUSTOMER_NUMBER_PLACE_HOLDER = "AccountPlaceHolder";

	public PartTypesTextSearchRequest(Server server) {
		super(server);
	}

	@Override
	protected void initFields() {
		// The layout is 580 characters, with 35 for the search text. This class never sets the
		// workstation and account placeholder fields.
		final ReqFieldBuilder builder = new ReqFieldBuilder();
		builder.appendNumberField(BASE_VEHICLE, 11);
		builder.appendCharField(SEARCH_TEXT, 35);
		builder.appendCharField(VEHICLE_ATTRIBUTES, 512);
		builder.appendCharField(ORDER_PAD_WORKSTATION_ID, 10);
		builder.appendNumberField(CUSTOMER_NUMBER_PLACE_HOLDER, 11);
		builder.appendCharField(SUPPRESS_POSITION, 1);
		super.addFields(builder.getFields());
	}

	public String messageID() {
		return "CTQ0308";
	}

	public String statusMessage() {
		return "Getting Parts...";
	}

	/**
	 * Sets data used to build this message.
	 * 
	 * @param baseVehicle
	 *            base vehicle identifier
	 * @param searchText
	 *            text to search for
	 * @param vehicleAttributes
	 *            512 byte vehicle attributes
	 */
	public void setSearchRequestData(String baseVehicle, String searchText,
			String vehicleAttributes) {
		// Same as the four-argument form, with position suppression off.
		setSearchRequestData(baseVehicle, searchText, vehicleAttributes, false);
	}

	/**
	 * Sets data used to build this message.
	 * 
	 * @param baseVehicle
	 *            base vehicle identifier
	 * @param searchText
	 *            text to search for
	 * @param vehicleAttributes
	 *            512 byte vehicle attributes
	 * @param suppressPosition
	 *            sends "Y" when true, " " otherwise
	 */
	public void setSearchRequestData(String baseVehicle, String searchText,
			String vehicleAttributes, boolean suppressPosition) {
		super.setFieldData(BASE_VEHICLE, baseVehicle);
		super.setFieldData(SEARCH_TEXT, searchText);
		super.setFieldData(VEHICLE_ATTRIBUTES, vehicleAttributes);
		if (suppressPosition) {
			super.setFieldData(SUPPRESS_POSITION, "Y");
		} else {
			super.setFieldData(SUPPRESS_POSITION, " ");
		}
	}

	@Override
	protected void handleError(String errorMessage) {
		// Logs first, so the error is recorded even though showErrorMesasge does nothing here.
		logger.error(errorMessage);
		showErrorMesasge(errorMessage);
	}

	public void showErrorMesasge(String errorMessage) {
		// noop
	}
}
