package com.syberex.ui.dial;

/**
 * Defines WCAP tags used in communication between the client and server. The javadoc comments
 * contain examples and reference Dial java classes that use the tag.
 */
public class WCAPTag
{
	//----------------------------
	// tags that start the wcap document dial->server

	/** <Hello> WCAP tag */	
	public static final String HELLO 		= "Hello";
	
	/** Attribute of the <Hello> wcap tag */	
	public static final String WCAPVERSION 	= "WCAPVersion";
	
	/** <Hello WCAPVersion="1.0"> */
	public static final String WCAP_VERSION = "1.0";
	
	/** Attribute of the <Hello> wcap tag */	
	public static final String WPCLIENT_VERSION = "WPClientVersion";

	//----------------------------
	// tags that start the wcap document server->dial	

	/** <ProductQuote> */	
	public static final String PRODUCT_QUOTE = "ProductQuote";


	//----------------------------
	// WCAP Product Quote information
	// These may appear in an OrderLine or in a ProductQuote
			
	public static final String PRODUCT_DESC_2		= "ProductDesc2";
	/**
	 * These values are the element names exchanged with the server. Java names can change, but the
	 * string values must match the other side exactly.
	 */
	public static final String ORDER_BY_TIME 		= "OrderByTime";
	public static final String QUANTITY_AVAIL		= "QuantityAvail";
	public static final String QUANTITY_REQ			= "QuantityReq";

	//----------------------------
	// WCAP P Order information 

	/** <Order> WCAP tag */	
	public static final String ORDER = "Order";
	
	/** Part of the <Order> wcap tag */	
	public static final String ORDER_ID = "OrderID";
	
	/** WCAPTag for response to call to createOrder. Also used in PurchaseOrderLog when
	 * createOrder is called to attach time to order */	
	public static final String ORDER_CREATE_TIME = "OrderCreateTime"; 
	
	/**
	 * The element that groups the address tags that follow.
	 */
	public static final String SHIP_TO = "ShipTo";
	
	//----------------------------
	// WCAP ShipTo information

	
	public static final String NAME = "Name";
	/**
	 * Address parts, used together with NAME inside ShipTo.
	 */
	public static final String STREET = "Street";
	public static final String CITY = "City";
	public static final String STATE = "State";
	public static final String POSTAL_CODE = "PostalCode";
	
	
	/** <OrderLine> WCAP tag */	
	public static final String ORDER_LINE = "OrderLine";
	
	/** WCAPTag for call to createOrder for order line Called PRODUCT_DESC because
	 * order line info can appear in <ProductQuote> and here in <OrderLine>
	 */
	public static final String PRODUCT_DESC			= "ProductDesc";
	/**
	 * Order line fields. They sit alongside PRODUCT_DESC, which can also appear in a ProductQuote.
	 */
	public static final String DISPATCH_TIME 		= "DispatchTime";
	public static final String LIST_PRICE			= "ListPrice";
	public static final String PRICE				= "Price";
	public static final String CORE_PRICE			= "CorePrice";
	public static final String WEIGHT				= "Weight";

	/**
	 * These are also per order line. RequestedProductID can differ from the ProductID that was
	 * actually quoted.
	 */
	public static final String QUALITY				= "Quality";
	public static final String REQUESTED_PRODUCT_ID = "RequestedProductID";

	
	//----------------------------
	// WCAP Line Item information 

			// tags for PQ Line Item information string
	public static final String QUANTITY				= "Quantity";
	/**
	 * Together with QUANTITY, these identify a line item by brand and product id.
	 */
	public static final String BRAND_ID				= "BrandID";
	public static final String PRODUCT_ID			= "ProductID";
	
	/**
	 * An error document. Its structure is given by WCAP_ERROR_DTD.
	 */
	public static final String ERROR = "Error";

	//----------------------------
	// These begin the wcap DOCUMENT sent from the dial to Wapps 
	
	/** WCAP tag for dial -> Wapps. Put PQ document in response to Wapps to get ProductQuote information */	
	public static final String GET_PRODUCT_QUOTE = "GetProductQuote";
	
	/** WCAP tag for dial -> Wapps. PUSH to show pna diagram for the part in the focused line item*/	
	public static final String SHOW_PNA = "ShowPnA";
	
	/** WCAP tag for dial -> Wapps. Put Order created in response to a Create Order Document sent from Wapps.*/	
	public static final String CREATE_ORDER = "CreateOrder";
	
	/**
	 * Starts a dial -> Wapps document, in the same group as GET_PRODUCT_QUOTE and SHOW_PNA.
	 */
	public static final String SHOW_CATALOG = "ShowCatalog";
	
	/** * WCAP tag for dial -> Wapps. Use to set properties. The properties will come
	 * in subsequent name/value tags as individual WCAP documents
	 * */	
	public static final String SET_CLIENT_PROPERTIES = "SetClientProperties";
	
	/** WCAP tag for Wapps -> dial. Log message in dial log file. Can use to communicate property 
	 * information to Wapps if the property info. is already in a name/value pair */
	public static final String COMMENT = "Comment";

	/** The Window Handle used to uniquely identify Windows */
	public static final String WIN32_WINDOW_HANDLE = "Win32WindowHandle";
	
	/** The Window Caption */
	public static final String CAPTION = "Caption";
		
//------------------------
// ACES Class tags for vehicle and diagram information	
	
	/** The AAIA vehicle id. Can pass empty string for this id and provide year, make model and base vehicle instead  
	 <AAIANum>BW8B26C3</AAIANum>
	*/
	public static final String AAIA_NUM = "AAIANum";
	 
	/** Vehicle Identification Number of vehicle*/
	public static final String VIN = "VIN";
		
	/**
	 * A vehicle is given either by AAIA_NUM or, when that is empty, by year, make, model and base
	 * vehicle.
	 */
	public static final String ACES_VEHICLE = "ACESVehicle";		
	public static final String CATEGORY_ID = "CategoryID";
	  
	public static final String DIAGRAM = "Diagram";
	/**
	 * The lowercase values are XML attribute names, unlike the capitalized element names.
	 */
	public static final String ASSET_NAME_ATTRIBUTE = "assetName";	
	public static final String CATEGORY_ID_ATTRIBUTE = "categoryId";
	public static final String DIAGRAM_CATEGORY_ID_ATTRIBUTE = "diagramCategoryId";	
	public static final String ACES_PART_DID = "ACESPartDID";
	
	public static final String ASSET_ID = "AssetID";
	public static final String MODEL_ID = "ModelID";
	public static final String MAKE_ID = "MakeID";
	public static final String YEAR = "Year";
	
	public static final String BASE_VEHICLE = "BaseVehicle";
	
	public static final String MODEL = "Model";
	public static final String MAKE = "Make";
	/**
	 * A lowercase attribute name. It is separate from the element tags MakeID and ModelID.
	 */
	public static final String ID = "id";
	/**
	 * VehicleYear and Year are two distinct tags, and both exist.
	 */
	public static final String VEHICLE_YEAR = "VehicleYear";
		
	
	/*----------------------------------------------------------------------------------
	/ 		DTD locations of the WCAP documents
	/---------------------------------------------------------------------------------*/
    public static final String WCAP_ERROR_DTD = "http://www.parts-supplier.example/wcap/Error.dtd";
     
    public static final String WCAP_ORDER_DTD = "http://www.parts-supplier.example/wcap/Order.dtd";
     
    public static final String WCAP_HELLO_DTD = "http://www.parts-supplier.example/wcap/Hello.dtd";
     
	/**
	 * Each DTD goes with its root tag: ERROR, ORDER, HELLO and PRODUCT_QUOTE.
	 */
	public static final String WCAP_PRODUCT_QUOTE_DTD = "http://www.parts-supplier.example/wcap/ProductQuote.dtd";
		
		 
}
