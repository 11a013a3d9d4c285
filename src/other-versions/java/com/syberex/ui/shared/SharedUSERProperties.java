/*
 * Sets the default user settings of the application and updates settings saved by older builds.
 * setDefaults writes fixed values for catalog, image, sort and feature keys into a Properties
 * object. upgradeProperties fills missing keys, rewrites some stored values and removes a retired
 * key. The public constants are property key names and values for use by other classes; the
 * problem-report dialog, for one, uses SYBEREX_VERSION_ID as the label of its version line.
 */
package com.syberex.ui.shared;

import com.syberex.util.DefaultUSERProperties;
import com.syberex.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public abstract class SharedUSERProperties extends DefaultUSERProperties {

	public SharedUSERProperties(String xmlFileName)
			throws IOException, FileNotFoundException {
		super(xmlFileName);
	}

	/**
	 * When its stored value is "true" in any case, upgradeProperties leaves the logon image host
	 * as it is.
	 */
	private static final String FRAME_LOGON_IMAGE_KEEPOLDIMG = "FrameLogon.Image.KeepOldImg";
	/**
	 * Written to the properties as the string "200" by setDefaults.
	 */
	public static final int DEFAULT_IMG_CACHE_SIZE_MB = 200;
	public static final String CATALOG_USER_PROPERTIES_NAME = "CatalogUSER.properties";
	public static final String NONE_STR = "NONE";
	/**
	 * Default car line made of two comma-separated NONE parts.
	 */
	public static final String NONE_CARLINE_STR = "NONE,NONE";
	public static final String CATEGORY_NAMES_VALUE = "CategoryNames";
	public static final String CATEGORY_CODES_NAMES_VALUE = "CategoryCodesNames";

	public static final String CATALOG_CAR_LINE = "Catalog.CarLine";
	public static final String CATALOG_SHOW_VEHICLE_SEARCH = "Catalog.ShowVehicleSearch";
	public static final String CATALOG_CATEGORY_TREE = "Catalog.CategoryTree";
	public static final String APPLICATION_OPEN_CAT = "Application.OpenCat";
	public static final String IMAGES_640 = "Images.640";
	public static final String IMAGES_CACHE_SIZE = "Images.CacheSize";
	public static final String IMAGES_CACHE_LOCALLY = "Images.CacheLocally";
	public static final String IMAGES_SIZE = "Images.Size";
	public static final String APPLHISTORYLIST_OBJ =  "applhistorylist.obj";
	public static final String FALSE_STR = "false";
	public static final String TRUE_STR = "true";
	public static final String IMAGE_640_VALUE = "640";
	public static final String IMAGE_1024_VALUE = "1024";
	public static final int IMAGE_640_VALUE_INT = 640;
	public static final int IMAGE_480_VALUE_INT = 480;
	public static final int IMAGE_1024_VALUE_INT = 1024;
	public static final int IMAGE_768_VALUE_INT = 768;

    // WCAP package
	public static final String WCAP_ACTION = "WCAP.Action";

	public static final String FRAME_LOGON_AUTO_LOGON = "FrameLogon.AutoLogon";
	public static final String FRAME_LOGON_PW = "FrameLogon.PW";
	public static final String FRAME_LOGON_REMEMBER_PW = "FrameLogon.RememberPW";
	public static final String FRAME_LOGON_REMEMBER_CUST = "FrameLogon.RememberCust";

	public static final String FRAME_LOGON_CUST_NUM = "FrameLogon.CustNum";
	public static final String FRAME_LOGON_ACCOUNT = "FrameLogon.Account";
	public static final String FRAME_CATALOG_SIZE = "FrameCatalog.Size";
	public static final String FRAME_LOGON_SERVER = "FrameLogon.Server";
	public static final String FRAME_LOGON_PORT = "FrameLogon.Port";
	public static final String PORT_2015 = "2015";

	public static final String IGC_WPAC_COM = "server1.example";
	public static final String FRAME_LOGON_IMAGE = "FrameLogon.Image";
	public static final String IMG_WPAC_COM = "images1.example";
	public static final String CDN_IMG_HOST = "images2.example";

	public static final String CATALOG_CATEGORY_PARTS_SPLIT = "Catalog.CategoryPartsSplit";
	public static final String CATALOG_CATEGORY_PARTS_DIAGRAM_SPLIT = "Catalog.CategoryPartsDiagramSplit";

	public static final String CATALOG_OFTEN_SOLD_WITH_SIZE_COUNT_STR = "Catalog.oftenSoldWithSizeCountStr";
	public static final String CATALOG_OFTEN_SOLD_WITH_SIZE_COUNT = "Catalog.OftenSoldWithSizeCount";

	public static final String CATALOG_APPLICATION_HISTORY_LENGTH = "Catalog.ApplicationHistoryLength";

	public static final String CATALOG_BUYERS_GUIDE_SPLIT = "Catalog.BuyersGuideSplit";

	public static final String SYBEREX_VERSION_ID = "Syberex.VersionID";

	/**
	 * Contact Service
	 */

	public static final String CONTACT_SERVICE_HOST_NAME_KEY = "Contact.Service.HostName";
	public static final String CONTACT_SERVICE_PORT_KEY = "Contact.Service.Port";
	public static final String CONTACT_SERVICE_EPT_URL_KEY = "Contact.Service.Endpoint";

	public static final String SALESFORCE_SANDBOX_KEY = "Contact.Service.Sandbox";
	public static final String SALESFORCE_SANDBOX_EPT_URL_KEY = "Contact.Service.Sandbox.Endpoint";

	//SVG image server
	public static final String SVG_IMAGE_HOST_NAME_KEY = "SVG.Image.HostName";
	public static final String SVG_IMAGE_PORT_KEY = "SVG.Image.Port";
	public static final String SVG_IMAGE_QA_NAME_KEY = "SVG.Image.QA";

	public static final String SVG_IMAGE_QA_VALUE_API = "API";
	public static final String SVG_IMAGE_QA_VALUE_QA = "QA";
	public static final String SVG_IMAGE_PORT = "8543";

	public static final String SVG_IMAGE_HOST_NAME = "svg.example";

	public static final String PART_TYPE_SORT_BY_KEY = "Part.Type.Sort.By";
	public static final String PART_TYPE_SORT_BY_VALUE = "Rank";

	public static final String GP_CATALOG_HOSTNAME = "GP.Catalog.Host";
	public static final String GP_CATALOG_PORT = "GP.Catalog.Port";
	public static final String GP_CATALOG_PORT_VAL = "80";

	public static final String GP_CATALOG_HOSTNAME_VAL = "catalog.example";

	/**
	 * HTML as Promo related constants.
	 */
	public static final String HTML_PROMO_TEST_KEY 	= "HtmlPromoTest";
	public static final String HTML_PROMO_MAIN_URL	= "Promo.Main.URL";
	public static final String HTML_PROMO_WEBVIEW_KEY = "Promo.Webview.Enable";
	public static final String HTML_PROMO_NAV_URL	= "Promo.Nav.URL";
	public static final String HTML_PROMO_NAV_TEST	= "Promo.Nav.Test";

	/**
	 * Constants related to license plate search fields
	 */
	public static final String LICENSE_PLATE_STATE = "License.Plate.State";

	/**
	 * Constants related to PnA 360
	 */
	public static final String PNA_360_ENABLE_OLD = "PnA.360.Enable";
	/**
	 * Replaces PNA_360_ENABLE_OLD; upgradeProperties writes a default for this key and deletes the
	 * old one.
	 */
	public static final String PNA_360_ENABLE = "PnA.360.Enable.New";

	public static final String PNA_360_MAX_CATEGORY = "PnA.360.Max.Category";

	public static final String ALLOWED_LOGIN_REDIRECT = "Allowed.Login.Redirect";
	public static final String INCLUDE_CROSS_BANNER = "Include.Cross.Banner";

	@Override
	public Properties setDefaults(Properties props) throws IOException {

		props.setProperty(APPLICATION_OPEN_CAT, TRUE_STR);
		props.setProperty(CATALOG_CAR_LINE, NONE_CARLINE_STR);
		props.setProperty(CATALOG_SHOW_VEHICLE_SEARCH, TRUE_STR);
		props.setProperty(CATALOG_CATEGORY_TREE, CATEGORY_NAMES_VALUE);
		props.setProperty(IMAGES_640, TRUE_STR);
		props.setProperty(IMAGES_CACHE_SIZE, String.valueOf(DEFAULT_IMG_CACHE_SIZE_MB));
		props.setProperty(IMAGES_CACHE_LOCALLY, TRUE_STR);
		props.setProperty(IMAGES_SIZE, IMAGE_640_VALUE);
		props.setProperty(FRAME_LOGON_IMAGE, IMG_WPAC_COM);
		props.setProperty(CATALOG_CATEGORY_PARTS_SPLIT, "250");
		props.setProperty(CATALOG_CATEGORY_PARTS_DIAGRAM_SPLIT, "300");
		props.setProperty(PART_TYPE_SORT_BY_KEY, PART_TYPE_SORT_BY_VALUE);
		props.setProperty(PNA_360_ENABLE, FALSE_STR);
		props.setProperty(PNA_360_MAX_CATEGORY, "25");

		return props;
	}

	@Override
	protected void upgradeProperties() {
		// FRAME_LOGON_IMAGE and the two split keys have defaults in setDefaults but are not in
		// this writeDefaultIfNull list.
		writeDefaultIfNull(CATALOG_CAR_LINE);
		writeDefaultIfNull(APPLICATION_OPEN_CAT);
		writeDefaultIfNull(CATALOG_CATEGORY_TREE);
		writeDefaultIfNull(IMAGES_SIZE);
		writeDefaultIfNull(IMAGES_CACHE_SIZE);
		writeDefaultIfNull(IMAGES_CACHE_LOCALLY);
		writeDefaultIfNull(IMAGES_640);
		// upgrade to new cache size
		upgradeIfPresent(IMAGES_CACHE_SIZE, "200");

		writeDefaultIfNull(PART_TYPE_SORT_BY_KEY);

		// get returns an Object that is cast to String; for a missing key it is null,
		// equalsIgnoreCase(null) is false, and keepOld stays false.
		String keepOldImg = (String)get(FRAME_LOGON_IMAGE_KEEPOLDIMG);
		boolean keepOld=(TRUE_STR.equalsIgnoreCase(keepOldImg)) ? true : false;

		// The host switches to CDN_IMG_HOST only when the stored logon image host equals
		// IMG_WPAC_COM, ignoring case, and keepOld is false.
		if (IMG_WPAC_COM.equalsIgnoreCase((String)get(FRAME_LOGON_IMAGE)) && !keepOld) {
			upgradeIfPresent(FRAME_LOGON_IMAGE, CDN_IMG_HOST);
		}

		//SVG.Image.QA=true -> SVG.Image.QA=QA
		if(TRUE_STR.equalsIgnoreCase((String)get(SVG_IMAGE_QA_NAME_KEY))) {
			upgradeIfPresent(SVG_IMAGE_QA_NAME_KEY, SVG_IMAGE_QA_VALUE_QA);
		}

		writeDefaultIfNull(PNA_360_ENABLE);
		writeDefaultIfNull(PNA_360_MAX_CATEGORY);
		//remove the old PnA.360.Enable key from previous builds
		removeIfPresent(PNA_360_ENABLE_OLD);
	}

	/**
	 * propValue must not be null, since equals is called on it. Equal values skip the write, and
	 * an IOException from set is printed and otherwise ignored, which leaves the old value in
	 * place.
	 */
	protected void upgradeIfPresent(String propKey, String propValue) {
		String curr = getProperty(propKey);
		if (StringUtil.isEmpty(curr) || !propValue.equals(curr)) {
			try {
				set(propKey, propValue);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
