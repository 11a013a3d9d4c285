/*
 * Parses one delivery manifest header record into named fixed-width fields and slices the cut-off
 * and release times into their parts by character position. initFields declares the layout once
 * through ResFieldBuilder, and every getter reads a trimmed field value. getManifestID prefers the
 * 11 character manifest field over the 7 character one.
 */
package com.syberex.dca.request;

import com.syberex.util.StringUtil;

/**
 * Delivery manifest header record.
 *
 * Holds the manifest ID (11 digit, falling back to the 7 digit one), the
 * release time of the manifest, the route with its description and the
 * cut-off time.
 */
public class ACR0500 extends Response {

	public static final String MANIFEST_7 = "Manifest7";
	public static final String MANIFEST_RELEASE_TIME = "ManifestReleaseTime";
	public static final String ROUTE = "Route";
	public static final String ROUTE_DESCRIPTION = "RouteDescription";
	public static final String CUTOFF_TIME = "CutoffTime";
	public static final String MANIFEST = "Manifest11";
	
	public ACR0500(String id, String data) {
		super(id, data);
	}
	
	@Override
	protected void initFields() {
		// The widths are 7, 14, 3, 30, 4 and 11, so the declared record spans 69 characters.
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(MANIFEST_7, 7);
		builder.append(MANIFEST_RELEASE_TIME, 14);
		builder.append(ROUTE, 3);
		builder.append(ROUTE_DESCRIPTION, 30);
		builder.append(CUTOFF_TIME, 4);
		builder.append(MANIFEST, 11);
		
		addFields(builder.getFields());
	}
	
	/**
	 * The cut-off time is read as four characters, hours then minutes, so 1730 gives hour 17 and
	 * minute 30. A trimmed value shorter than four characters makes substring throw.
	 */
	public String getCutoffTimeHour(){
		return getTrimValue(CUTOFF_TIME).substring(0,2);
	}
	
	public String getCutoffTimeMinute(){
		return getTrimValue(CUTOFF_TIME).substring(2,4);
	}	
	
	public String getManifestReleaseYear(){
		return getTrimValue(MANIFEST_RELEASE_TIME).substring(0, 4);
	}
	
	public String getManifestReleaseMonth(){
		return getTrimValue(MANIFEST_RELEASE_TIME).substring(4, 6);
	}
	
	public String getManifestReleaseDay(){
		return getTrimValue(MANIFEST_RELEASE_TIME).substring(6, 8);
	}
	
	public String getManifestReleaseHour(){
		return getTrimValue(MANIFEST_RELEASE_TIME).substring(8, 10);
	}
	
	public String getManifestReleaseMinute(){
		return getTrimValue(MANIFEST_RELEASE_TIME).substring(10, 12);
	}		

	public String getManifestReleaseSecond(){
		return getTrimValue(MANIFEST_RELEASE_TIME).substring(12, 14);
	}
	
	public String getManifestID(){
		String value = getTrimValue(MANIFEST);
		if (!StringUtil.isEmpty(value)) return value;
		return getTrimValue(MANIFEST_7);
	}
	
}
