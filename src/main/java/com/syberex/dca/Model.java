package com.syberex.dca;

import com.syberex.util.ReplaceString;

import java.io.Serializable;

public class Model implements Serializable {
	/**
	 * The model description (eg: "Sedan 4 Dr").
	 */
	public String sModelDesc;

	/**
	 * The year range (eg: "1991 -"). String empty if no years.
	 */
	public String sYearRange;

	/**
	 * The engine (eg: "350 CI V8 - 43 Sedan 4 Dr") - may be an empty string.
	 */
	public String sEngine;

	/**
	 * The chassis (eg: "RWD") - may be an empty string.
	 */
	public String sChassis;

	/**
	 * The wholesale model ID.
	 */
	public String sModID;
	
	/**
	 * The transmission.
	 */
	public String sTransmission;
	
	/**
	 * The make ID.
	 */
	public String sMakeID;  

	/**
	 * The model ID for wholesale users.
	 */
	public ModelID modID;

	/**
	 * The constructor.
	 */
	public Model(
			String ModelDesc, String YearRange,
			String Engine, String Chassis,
			String ModID, String Transmission, String MakeID) {
			sModelDesc = ModelDesc;
			sYearRange = YearRange;
			sEngine = Engine;
			sChassis = Chassis;
			modID = ModelID.getModelID (ModID);
			sModID = ModID;
			sTransmission = Transmission;
			sMakeID = MakeID;
	}

	/**
	 * The constructor.
	 */
	public Model(String data) {
		// Parses a fixed-width model record

		sModID = data.substring(5, 9).trim() + '-'
				+ data.substring(9, 19).trim() + '-'
				+ data.substring(19, 24).trim();
		// The ID joins three trimmed fields with dashes: "AB", "X1" and "5" give "AB-X1-5". Their
		// widths of 4, 10 and 5 match what expandID pads back to.
		modID = ModelID.getModelID (sModID);
		sModelDesc = data.substring(24, 48).trim();
		// Year range sits after transmission at 69-74, so the fields are not read in offset order.
		sYearRange = data.substring(69, 74).trim();
		sEngine = data.substring(48, 55).trim();
		sChassis = data.substring(55, 62).trim();
		sMakeID = data.substring(0, 5).trim();
		sTransmission = data.substring(62, 69).trim();

	}

	/**
	 * Unescapes a model search ID.
	 *
	 * @param s - The escaped string.
	 * @return The unescaped string.
	 */
	public static String unescape(String s) {
		ReplaceString rs = new ReplaceString(s);

		rs.replaceAllStr("-", "{embeddash}");

		return rs.replaceAllStr(" ", "_");
	}

	/**
	 * Expands a model search ID.
	 *
	 * @param id - The model search ID.
	 * @return The expanded ID.
	 */
	public static String expandID(String id) {
		// Splits on the first and last dash, so any dashes in between stay in the middle part. An
		// ID with fewer than two dashes makes substring throw.
		int index1 = id.indexOf('-');
		int index2 = id.lastIndexOf('-');
		String part1 = unescape(id.substring(0, index1));
		String part2 = unescape(id.substring(index1 + 1, index2));
		String part3 = unescape(id.substring(index2 + 1));

		// The result is 19 characters in widths 4, 10 and 5, and only the last part is padded on
		// the left.
		return Request.pad(part1, 4) + Request.pad(part2, 10)
				+ Request.padLeft(part3, 5);
	}

	/**
	 * Gets the string description of the model.
	 */
	public String toString() {
		if (!sYearRange.equals("")) {
			return sModelDesc + " (" + sYearRange + ")";
		} else {
			return sModelDesc;
		}
	}

	/**
	 * Checks if object is equal to another object.
	 *
	 * @param object - The object to compare.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof Model)) {
			return false;
		}

		Model model = (Model) object;

		// Equality depends only on modID. A null modID throws.
		if (modID.equals(model.modID)) {
			return true;
		}

		return false;
	}

	/**
	 * Gets the hash code, consistent with equals.
	 */
	public int hashCode() {
		return modID == null ? 0 : modID.hashCode();
	}
}
