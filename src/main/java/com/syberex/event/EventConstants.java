/*
 * Holds shared string constants whose names describe UI actions, dialogs and request completions.
 * Each value is distinct, and values mix lower and upper camel case, so only the exact string
 * matters. A value can differ from its constant's name, so code should refer to the constant
 * rather than retype the string.
 */
package com.syberex.event;

public class EventConstants {

	public static final String ADD_PART_TO_LIST = "addPartToList";
	public static final String ALL_PARTS_ORDERED = "AllPartsOrdered";
	public static final String BUYERS_GUIDE_SET_APPLICATION	= "BuyersGuideSetApplication";
	public static final String DIALOG_OVER_LAPPING_PARTS_CLOSING = "DialogOverLappingPartsClosing";
	public static final String F11_ACTION_LISTENER = "f11ActionListener";
	public static final String F3_ACTION_LISTENER = "f3ActionListener";
	public static final String GET_MATCHING_PRODUCT_REQUEST = "getMatchingProductRequest";
	public static final String ORDER_PRODUCTS = "orderProducts";
	public static final String PRICE_FROM_OVER_LAPPING_PARTS = "PriceFromOverLappingParts";
	public static final String PRICE_PRODUCTS = "priceProducts";
	public static final String PRICE_SINGLE_PARTS = "priceSingleParts";
	public static final String SEARCH_FROM_OVERLAPPING_PARTS = "SearchFromOverLappingParts";
	public static final String SET_QTY = "setQty";
	public static final String SHOW_IMAGE_DIALOG_FROM_WIZARD = "showImageDialogFromWizard";
	public static final String SHOW_OPTION_PANE = "showOptionPane";
	public static final String SHOW_PNA = "showPnA";
	public static final String SHOW_PREF_DIALOG = "showPrefDialog";
	public static final String SHOW_WIZARD = "showWizard";
	public static final String SHOW_WIZARD_WITH_DATA1 = "showWizardWithData1";
	public static final String WCAPSET_SEND_REQUEST_ID = "WCAPsetSendRequestID";
	public static final String CTQ2401_HANDLE_COMPLETE = "CTQ2401HandleComplete";
	public static final String CTQ2401_DCA9998 = "CTQ2401DCA9998";
	public static final String REPAINT_PARTS_LIST = "repaintPartsList";
	/**
	 * The value is "CTQ0304HandleComplete", not a string built from this constant's name.
	 */
	public static final String GET_PARTS_COMPLETED_EVENT = "CTQ0304HandleComplete";
	public static final String CTR0416 = "CTR0416";
	public static final String CTR0415 = "CTR0415";
	public static final String CTR0451 = "CTR0451";
	public static final String SHOW_BUYERS_GUIDE_COMPLETE4051 = "showBuyersGuideComplete4051";
	public static final String SHOW_BUYERS_GUIDE_ERROR4051 = "showBuyersGuideError4051";
		
	public static final String RELEASE_REFERENCE = "ReleaseReference";
	public static final String FROM_IGCAP_END_POINT = "FromIGCapEndPoint";
	public static final String SHOW_AS400_DIALOG_FROM_WIZARD = "showAS400DialogFromWizard";
	public static final String SHOW_AS400_DIALOG_FROM_VEHICLE_SEARCH = "showAS400DialogFromVehicleSearch";
	public static final String SHOW_AS400_DIALOG = "showAS400Dialog";
	public static final String DEDUCT_REQUESTS = "deductRequests";
	public static final String APP_NOTES = "AppNotes";
	/**
	 * The value is "GetProductQuotesComplete", shorter than the constant's name.
	 */
	public static final String GET_OVERLAPPING_PRODUCT_QUOTE_COMPLETE = "GetProductQuotesComplete";
	
	
	
	 
	public static final String CTR0221 = "CTR0221";

	/*** event constant to go to the diagram wizard */
	public static final String SHOW_DIAGRAM_WIZARD = "ShowDiagramWizard";
	
}
