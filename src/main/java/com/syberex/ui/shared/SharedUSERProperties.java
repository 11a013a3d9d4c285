/*
 * Defines the keys and starting values of the user's catalog settings, and upgrades a settings
 * file written before newer keys or hosts existed. The constructor hands the file name to the base
 * class. setDefaults fills a Properties object with starting values. upgradeProperties later
 * back-fills eight keys and rewrites two stale values through upgradeIfPresent. Many keys here get
 * no default and are only named for other code to read or write; the class is abstract, so a
 * subclass is what gets created.
 */
package com.syberex.ui.shared;

import com.syberex.util.DefaultUSERProperties;
import com.syberex.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public abstract class SharedUSERProperties extends DefaultUSERProperties
{
	//old property values which need to be preserved if they were set from before.
	private static final String FRAME_LOGON_IMAGE_KEEPOLDIMG = "FrameLogon.Image.KeepOldImg";

	/**
	 * setDefaults writes this as the string "200" under Images.CacheSize, and the unit is
	 * megabytes.
	 */
	public static final int DEFAULT_IMG_CACHE_SIZE_MB = 200;
	public static final String CATALOG_USER_PROPERTIES_NAME = "CatalogUSER.properties";

	public static final String NONE_STR 				= "NONE";
	/**
	 * Two NONE entries joined by a comma, so the default keeps the make,model shape noted on
	 * Catalog.CarLine.
	 */
	public static final String NONE_CARLINE_STR	 		= "NONE,NONE";	

	/**
	 * These are the values for Catalog.CategoryTree, and setDefaults picks CategoryNames.
	 */
	public static final String CATEGORY_NAMES_VALUE 		= "CategoryNames";
	public static final String CATEGORY_CODES_NAMES_VALUE 	= "CategoryCodesNames";

    public static final String	CATALOG_CAR_LINE 					= "Catalog.CarLine";					//Format: make,model
    public static final String	CATALOG_SHOW_VEHICLE_SEARCH 		= "Catalog.ShowVehicleSearch";	        // do not show the vehicle search for context sensitive. true / false
    public static final String	CATALOG_CATEGORY_TREE				= "Catalog.CategoryTree";				// CategoryNames | CategoryCodes	 (CategoryCodeNames)

    //Catalog Open
    public static final String	APPLICATION_OPEN_CAT 				= "Application.OpenCat";				//open catalog (CatOnly) true | false

    //image
    public static final String IMAGES_640							= "Images.640";
    public static final String IMAGES_CACHE_SIZE 					= "Images.CacheSize";
    public static final String IMAGES_CACHE_LOCALLY 				= "Images.CacheLocally";
    /**
     * setDefaults starts this at "640".
     */
    public static final String	IMAGES_SIZE 						= "Images.Size";	//640|1024

    //Approve History
	public static final String	APPLHISTORYLIST_OBJ					= "applhistorylist.obj";

	/**
	 * upgradeProperties compares against TRUE_STR with equalsIgnoreCase, so stored text such as
	 * TRUE or True also counts as true.
	 */
	public static final String	FALSE_STR 							= "false";
	public static final String	TRUE_STR 							= "true";

	public static final String IMAGE_640_VALUE						= "640";
	public static final String IMAGE_1024_VALUE						= "1024";

	public static final int     IMAGE_640_VALUE_INT					= 640;
	public static final int     IMAGE_480_VALUE_INT					= 480;
	public static final int     IMAGE_1024_VALUE_INT				= 1024;
	public static final int     IMAGE_768_VALUE_INT					= 768;

	public static final String	WCAP_ACTION							= "WCAP.Action";						//true|false - preference use 

	public static final String	FRAME_LOGON_AUTO_LOGON 				= "FrameLogon.AutoLogon";				// default false
	public static final String	FRAME_LOGON_PW						= "FrameLogon.PW";						// default empty
	public static final String	FRAME_LOGON_REMEMBER_PW 			= "FrameLogon.RememberPW";				// default false
	public static final String	FRAME_LOGON_REMEMBER_CUST 			= "FrameLogon.RememberCust";				// default false
	public static final String	FRAME_LOGON_CUST_NUM 				= "FrameLogon.CustNum";					// default empty
	public static final String	FRAME_LOGON_ACCOUNT 				= "FrameLogon.Account";

	public static final String	FRAME_CATALOG_SIZE	 				= "FrameCatalog.Size";					//size saved on exit


    public static final String  FRAME_LOGON_SERVER 					= "FrameLogon.Server";
	public static final String	FRAME_LOGON_PORT 					= "FrameLogon.Port";
	public static final String	PORT_2015 							= "2015";
	public static final String	IGC_WPAC_COM 						= "igc.catalog.example";
	public static final String	FRAME_LOGON_IMAGE 					= "FrameLogon.Image";
	/**
	 * setDefaults uses IMG_WPAC_COM as the starting logon image host, and upgradeProperties
	 * replaces it with CDN_IMG_HOST unless the keep flag is set.
	 */
	public static final String	IMG_WPAC_COM 						= "img.catalog.example";
	public static final String	CDN_IMG_HOST 						= "img.cdn-static.example";
	
	public static final String	CATALOG_CATEGORY_PARTS_SPLIT 			= "Catalog.CategoryPartsSplit";
	public static final String	CATALOG_CATEGORY_PARTS_DIAGRAM_SPLIT 	= "Catalog.CategoryPartsDiagramSplit";
	
	public static final String	CATALOG_OFTEN_SOLD_WITH_SIZE_COUNT_STR 	= "Catalog.oftenSoldWithSizeCountStr";
	public static final String	CATALOG_OFTEN_SOLD_WITH_SIZE_COUNT 		= "Catalog.OftenSoldWithSizeCount";
	public static final String	CATALOG_APPLICATION_HISTORY_LENGTH 		= "Catalog.ApplicationHistoryLength";
	public static final String	CATALOG_BUYERS_GUIDE_SPLIT 				= "Catalog.BuyersGuideSplit";

	public static final String	SYBEREX_VERSION_ID 				= "Syberex.VersionID";					// May be OE | Classic | Global.
	
	public static final String	CONTACT_SERVICE_HOST_NAME_KEY		= "Contact.Service.HostName";			// Salesforce CREATE-A-CASE service URL
	public static final String	CONTACT_SERVICE_PORT_KEY			= "Contact.Service.Port";				
	public static final String	CONTACT_SERVICE_EPT_URL_KEY			= "Contact.Service.Endpoint";
	//Salesforce sandbox service URL select
	public static final String	SALESFORCE_SANDBOX_KEY  			= "Contact.Service.Sandbox";
	public static final String	SALESFORCE_SANDBOX_EPT_URL_KEY		= "Contact.Service.Sandbox.Endpoint";
	
	public static final String	SVG_IMAGE_HOST_NAME_KEY				= "SVG.Image.HostName";
	public static final String	SVG_IMAGE_PORT_KEY					= "SVG.Image.Port";
	public static final String	SVG_IMAGE_QA_NAME_KEY				= "SVG.Image.QA";
	/**
	 * O.C. QA SVG value
	 */
	public static final String	SVG_IMAGE_QA_VALUE_API				= "API";
	public static final String	SVG_IMAGE_QA_VALUE_QA				= "QA";
	public static final String	SVG_IMAGE_PORT						= "8543";
	public static final String	SVG_IMAGE_HOST_NAME		 			= "svg.catalog.example";
    

    public static final String  PART_TYPE_SORT_BY_KEY               = "Part.Type.Sort.By";  // Rank | Alpha | PTI
    public static final String  PART_TYPE_SORT_BY_VALUE             ="Rank";

	/**
	 * The GoParts Catalog host.
	 */
	public static final String GP_CATALOG_HOSTNAME = "GP.Catalog.Host";
	
	/**
	 * The GoParts Catalog host port.
	 */
	public static final String GP_CATALOG_PORT = "GP.Catalog.Port";
	
	/**
	 * The GoParts Catalog port default value.
	 */
	public static final String GP_CATALOG_PORT_VAL = "80";
	
	/**
	 * The GoParts Catalog host name default value.
	 */
	public static final String GP_CATALOG_HOSTNAME_VAL = "parts.catalog.example";
	
	public static final String HTML_PROMO_TEST_KEY              = "HtmlPromoTest";					// values YES|NO
	public static final String HTML_PROMO_MAIN_URL              = "Promo.Main.URL";					// URL defaults
	public static final String HTML_PROMO_WEBVIEW_KEY           = "Promo.Webview.Enable";			// values YES|NO
	public static final String HTML_PROMO_NAV_URL               = "Promo.Nav.URL";					// URL
	public static final String HTML_PROMO_NAV_TEST              = "Promo.Nav.Test";					// values YES|NO

	public static final String LICENSE_PLATE_STATE				= "License.Plate.State";			// values  StateCode

	
	public SharedUSERProperties(String propsFileName) throws IOException, FileNotFoundException
	{
		super(propsFileName);
	}

	/**
	 * Writes the starting values of twelve keys into the given props and returns that same object.
	 * setProperty replaces any value already held under those keys. The logon image host starts as
	 * IMG_WPAC_COM, which a later upgradeProperties run moves to CDN_IMG_HOST unless
	 * FrameLogon.Image.KeepOldImg is true.
	 */
	public Properties setDefaults(Properties props) throws IOException
	{
		props.setProperty( APPLICATION_OPEN_CAT, TRUE_STR );
		props.setProperty( CATALOG_CAR_LINE, NONE_CARLINE_STR );
		props.setProperty( CATALOG_SHOW_VEHICLE_SEARCH, TRUE_STR );
		props.setProperty( CATALOG_CATEGORY_TREE, CATEGORY_NAMES_VALUE );
		props.setProperty( IMAGES_640, TRUE_STR );

		// set default cache size in MB
		props.setProperty( IMAGES_CACHE_SIZE, Integer.toString( DEFAULT_IMG_CACHE_SIZE_MB ) );
		props.setProperty( IMAGES_CACHE_LOCALLY, TRUE_STR );
		props.setProperty( IMAGES_SIZE, IMAGE_640_VALUE );
		
		props.setProperty( FRAME_LOGON_IMAGE, IMG_WPAC_COM );

		// Both split values are stored as strings. Neither split key nor Catalog.ShowVehicleSearch
		// is among the keys upgradeProperties back-fills.
		props.setProperty( CATALOG_CATEGORY_PARTS_SPLIT, "250" );
		props.setProperty( CATALOG_CATEGORY_PARTS_DIAGRAM_SPLIT, "300" );

		//Sort Parts List
        props.setProperty( PART_TYPE_SORT_BY_KEY, PART_TYPE_SORT_BY_VALUE);

		
		return props;
	}
	
	/** 
	 * Override to upgrade properties to their newer values.
	 */
	protected void upgradeProperties()
	{
		//Add missing CarLine property upon upgrade.
		writeDefaultIfNull( CATALOG_CAR_LINE );
		// All eight writeDefaultIfNull calls run before the host checks below, and each one names
		// a key that setDefaults also writes.
		writeDefaultIfNull( APPLICATION_OPEN_CAT );
		writeDefaultIfNull( CATALOG_CATEGORY_TREE );
		writeDefaultIfNull( IMAGES_SIZE );
		
		//check if cache size value is set. If not set it
		writeDefaultIfNull( IMAGES_CACHE_SIZE );
		writeDefaultIfNull( IMAGES_CACHE_LOCALLY );
		
		writeDefaultIfNull( IMAGES_640 );
		
		writeDefaultIfNull( PART_TYPE_SORT_BY_KEY );
		
		// The keep flag is only read here, never written. It counts as set when its text is true
		// in any case. A missing value, or any other value, leaves keepOldImg false, because
		// equalsIgnoreCase returns false for null.
		String isConfiguredServerImg = (String) get( FRAME_LOGON_IMAGE_KEEPOLDIMG );
		boolean keepOldImg = false;
		if( TRUE_STR.equalsIgnoreCase( isConfiguredServerImg ) )
		{
			keepOldImg = true;
		}
			
		// Example: the stored host equals IMG_WPAC_COM ignoring case and the keep flag is absent,
		// so the host becomes CDN_IMG_HOST. With the flag true, or with any other stored host, the
		// value is left as it is.
		if ( (IMG_WPAC_COM.equalsIgnoreCase( (String) get(FRAME_LOGON_IMAGE) )) 
				&& (keepOldImg == false) )
		{
			// Still the old image host, so upgrade it to the CDN host.
			upgradeIfPresent( FRAME_LOGON_IMAGE, CDN_IMG_HOST );
		}
		// A QA flag stored as true, in any case, is rewritten to the string QA. Values such as API
		// or QA pass through unchanged.
		if(TRUE_STR.equalsIgnoreCase((String)get(SVG_IMAGE_QA_NAME_KEY)))
		{
			upgradeIfPresent(SVG_IMAGE_QA_NAME_KEY, SVG_IMAGE_QA_VALUE_QA);
		}
	}

	/**
	 * Writes value under key whenever the stored text is empty or differs from value, so it also
	 * writes a key that has no value yet. It skips set only when the stored text already equals
	 * value. That comparison is case-sensitive, unlike the checks in upgradeProperties. value must
	 * not be null, since equals is called on it; both callers pass constants. A failing write is
	 * printed and not rethrown.
	 */
	protected void upgradeIfPresent( String key, String value )
	{
		String propVal = getProperty( key );
		if( StringUtil.isEmpty( propVal ) || !value.equals( propVal ) )
		{
			try
			{
				set( key, value );
			}
			catch ( IOException e )
			{
				e.printStackTrace();
			}
		}
	}
	
}
