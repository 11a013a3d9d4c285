package com.syberex.ui.shared.framecatalog.vehicle.license;

import com.syberex.util.StringUtil;

/**
 * The states whose license plates the plate lookup decodes, by their postal code. The combo shows
 * the code, and the code is what the lookup and the "License.Plate.State" setting carry.
 */
public enum LicenseState {
	AL, AK, AZ, AR, CA, CO, CT, DE, DC, FL, GA, HI, ID, IL, IN, IA, KS, KY, LA, ME, MD, MA, MI, MN,
	MS, MO, MT, NE, NV, NH, NJ, NM, NY, NC, ND, OH, OK, OR, PA, RI, SC, SD, TN, TX, UT, VT, VA, WA,
	WV, WI, WY;

	public String getCode() {
		return name();
	}

	/**
	 * The state with this code, ignoring case and surrounding blanks, or null when the code is
	 * empty or names no state.
	 */
	public static LicenseState getPlateState(String code) {
		String stateCode = StringUtil.safeTrim(code);
		if (StringUtil.isEmpty(stateCode)) {
			return null;
		}

		for (LicenseState state : values()) {
			if (state.getCode().equalsIgnoreCase(stateCode)) {
				return state;
			}
		}
		return null;
	}
}
