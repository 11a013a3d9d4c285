/*
 * Builds the {from, to} answer list for a range question. Chassis range questions go to a
 * ChassisRangeListCreator variant chosen from the base vehicle's make and year. All other
 * questions are split by RangeListCreator and then reduced by RestrictionRangeList. A null vehicle
 * leaves the base vehicle ID empty, and the lookups receive it that way.
 */
package com.syberex.dca.igcatalog;

import java.util.ArrayList;

public class RangeListFactory {

	public RangeListFactory() {
	}

	public static ArrayList<String[]> createRangeList(String questionId, DefaultVehicle vehicle, ArrayList<String> ctr4015ToFromList) {

		String baseVehId = "";

		if (null != vehicle) {
			baseVehId = vehicle.getVehicleId();
		}

		if (QuestionType.isChassisRange(questionId)) {
			return createChassisRangeList(baseVehId, ctr4015ToFromList);

		} else {
			ArrayList<String[]> fullList = new RangeListCreator(ctr4015ToFromList).createRangeList();return new RestrictionRangeList(fullList).getReducedList();
		}
	}

	private static ArrayList<String[]> createChassisRangeList(String baseVehId, ArrayList<String> ctr4015ToFromList) {


		ChassisRangeListCreator rangeCreator = null;
		// Order matters: the BM, FO, JA and MN check runs before the MB year check. Any other
		// make, or a make or vehicle that IGTables does not find, falls back to the plain
		// ChassisRangeListCreator.
		if (hasModelInTwelfthVINPosition(baseVehId)) {
			rangeCreator = new CrossModelChassisRangeListCreator(ctr4015ToFromList);
		} else if (isMB1981OrNewerChassisRange(baseVehId)) {
			rangeCreator = new MBChassisRangeListCreator(ctr4015ToFromList);
		} else {
			rangeCreator = new ChassisRangeListCreator(ctr4015ToFromList);
		}

		return rangeCreator.createRangeList();
	}

	/**
	 * checks for MN, BM, JA, and FO vehicles
	 *
	 * @param baseVehicleID base vehicle ID
	 * @return true if the vehicle's make is one of these
	 */
	private static boolean hasModelInTwelfthVINPosition(String baseVehicleID) {
		boolean isCustomFormatting = false;
		DCAMake make = IGTables.getMakeByBaseVehicleID(baseVehicleID);
		DefaultVehicle vehicle = IGTables.getIGVehicle(baseVehicleID);

		if (make != null && vehicle != null) {
			String wpMakeID = make.getWPMakeID();
			isCustomFormatting = ("BM".equalsIgnoreCase(wpMakeID) ||
					"FO".equalsIgnoreCase(wpMakeID) ||
					"JA".equalsIgnoreCase(wpMakeID) ||
					"MN".equalsIgnoreCase(wpMakeID));

		}

		return isCustomFormatting;
	}

	private static boolean isMB1981OrNewerChassisRange(String baseVehicleID) {
		boolean isCustomFormatting = false;
		DCAMake make = IGTables.getMakeByBaseVehicleID(baseVehicleID);
		DefaultVehicle vehicle = IGTables.getIGVehicle(baseVehicleID);

		if (make != null && vehicle != null) {
			// The year is parsed before the make is tested, so a non-numeric year throws
			// NumberFormatException even for makes other than MB. Example: MB with "1981"
			// qualifies, while MB with "1980" does not.
			int yearValue = Integer.parseInt(vehicle.getYear());
			String wpMakeID = make.getWPMakeID();
			isCustomFormatting = ("MB".equalsIgnoreCase(wpMakeID) &&
					yearValue >= 1981);

		}

		return isCustomFormatting;
	}
}
