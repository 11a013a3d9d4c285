package com.syberex.dca.request;

import com.syberex.dca.Server;

/**
 * Builds the CTQ0304 part-types request. Subclasses handle the responses and may override
 * showErrorMesasge to display errors.
 */
public abstract class PartTypesRequest extends AbstractRequest {
	public static final String VEHICLE_ATTRIBUTES = "VehicleAttributes";

	public static final String PERFORMANCE = "Performance";

	public static final String CATEGORY = "Category";

	public static final String BASE_VEHICLE = "BaseVehicle";
	
	public static final String SEARCH_TEXT = "SearchText";
	
	public static final String SUPPRESS_POSITION = "SuppressPosition";
	
	public static final String ORDER_PAD_WORKSTATION_ID = "OrderPadWorkstationID";
	
	public static final String CUSTOMER_NUMBER_PLACE_HOLDER="AccountPlaceHolder";
	
	protected String messageID;
	
	protected String  requestCatID;

	protected boolean isPerformance = false;

	public PartTypesRequest(Server server) {
		super(server);
	}

	@Override
	protected void initFields() {
		// The layout is 557 characters. This class never sets the workstation and account
		// placeholder fields.
		final ReqFieldBuilder builder = new ReqFieldBuilder();
		builder.appendNumberField(BASE_VEHICLE, 11);
		builder.appendNumberField(CATEGORY, 11);
		builder.appendCharField(PERFORMANCE, 1);
		builder.appendCharField(VEHICLE_ATTRIBUTES, 512);
		builder.appendCharField(ORDER_PAD_WORKSTATION_ID, 10);
		builder.appendNumberField(CUSTOMER_NUMBER_PLACE_HOLDER, 11);
		builder.appendCharField(SUPPRESS_POSITION, 1);
		super.addFields(builder.getFields());
	}

	public String messageID() {
		return "CTQ0304";
	}

	/**
	 * Sets data used to build this message.
	 *
	 * @param baseVehicle base vehicle identifier
	 * @param category passed in category ID.
	 * @param performance "Y", or " "
	 * @param vehicleAttributes 512 byte vehicle attributes
	 */
	public void setRequestData(
		String baseVehicle,
		String category,
		String performance,
		String vehicleAttributes) {
			// Same as the five-argument form, with position suppression off.
			setRequestData(baseVehicle, category, performance, vehicleAttributes, false);
	}

	/**
	 * Sets data used to build this message.
	 *
	 * @param baseVehicle base vehicle identifier
	 * @param category passed in category ID.
	 * @param performance "Y", or " "
	 * @param vehicleAttributes 512 byte vehicle attributes
	 */
	public void setRequestData(
		String baseVehicle,
		String category,
		String performance,
		String vehicleAttributes,
		boolean suppressPosition) {
			// Kept so that subclasses can tell which category was requested.
			this.requestCatID = category;
			// performance must not be null. Only an exact "Y" marks the request as a performance
			// search.
			if (performance.equals("Y")) {
				isPerformance = true;
			}
			
	
			super.setFieldData(BASE_VEHICLE, baseVehicle);
			super.setFieldData(CATEGORY, category);
			super.setFieldData(PERFORMANCE, performance);
			super.setFieldData(VEHICLE_ATTRIBUTES, vehicleAttributes);
			// The flag is sent as "Y" or a single space, never "N".
			if (suppressPosition) {
				super.setFieldData(SUPPRESS_POSITION, "Y");
			} else {
				super.setFieldData(SUPPRESS_POSITION, " ");
			}
	}

	public String statusMessage() {
		return "Getting Parts...";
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
