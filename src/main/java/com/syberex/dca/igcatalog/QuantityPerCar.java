package com.syberex.dca.igcatalog;

import com.syberex.dca.MeasurementUnit;
import com.syberex.util.StringUtil;

import java.text.MessageFormat;

/**
 * Helper Class to calculate the display string for the 'Capacity' label. In the catalog, MQL
 * products can they have 'Capacity' display but not so for PG and IG. The input : MQLQty : Numeric
 * mqlQtyUnitCode: A measurement unit defined in the seg domain MSSL. Return : A string consist of
 * capacity qty and unit example: Capacity: 8 QT
 */
public class QuantityPerCar {

	/**
	 * Both formats start with a space so the result can be appended straight after other label
	 * text. {0} is the quantity and {1} the unit.
	 */
	private static String DISPLAY_FORMAT = " (Capacity: {0} {1})";

	/**
	 * The source unit pair comes first and the converted pair after the slash.
	 */
	private static String DISPLAY_TWO_SYSTEMS_FORMAT = " (Capacity: {0} {1} / {2} {3})";

	public static class Builder {

		private String mqlQtyUnitCode;

		private double qtyPercarMQL;

		private int qtyPercar;

		private String catalogID;

		public Builder catalogID(String catalogID) {
			this.catalogID = catalogID;
			return this;
		}

		public Builder unit(String mqlQtyUnitCode) {
			this.mqlQtyUnitCode = mqlQtyUnitCode;
			return this;
		}

		public Builder qtyPerCarMQL(double qtyPercarMQL) {
			this.qtyPercarMQL = qtyPercarMQL;
			return this;
		}

		public Builder qtyPerCar(int qtyPercar) {
			this.qtyPercar = qtyPercar;
			return this;
		}

		/**
		 * Only catalogID picks the branch. MQL uses unit and qtyPerCarMQL, and every other catalog
		 * uses qtyPerCar. For non-MQL catalogs, 3 gives "(3 per car)" and 0 or 1 gives "". This
		 * form has no leading space.
		 */
		public String build() {
			if (CatalogSource.MQL.isIDEquals(catalogID)) {
				return new QuantityPerCar().getDisplayStr(mqlQtyUnitCode, qtyPercarMQL);
			}
			else {
				if (qtyPercar > 1) {
					return ("(").concat(qtyPercar + " per car").concat(")");
				} else {
					return "";
				}
			}
		}
	}

	private QuantityPerCar() {

	}

	/**
	 * Returns "" when qty is zero or negative, or when the unit is known but neither displayable
	 * nor EA.
	 */
	private String getDisplayStr(String qtyUnitCode, double qty) {

		MeasurementUnit measurementUnit = IGTables.getMeasurementUnit(qtyUnitCode); // // Ex: CUP.
		StringBuilder builder = new StringBuilder();
		boolean qtyDisplayable = false;
		if (qty > 0) {
			qtyDisplayable = true;
		}

		// could not determine whether the unit is displable.
		// in this condtion display only response original
		// quantity
		// no processing on it. So output like this: (capacity:8
		// ml)
		if (measurementUnit == null) {
			// For an unknown unit code, quantity and code are printed unconverted, so 8 prints as
			// "8.0" (Double.toString).
			if (qtyDisplayable) {
				String qtyStr = Double.toString(qty);
				builder.append(MessageFormat.format(DISPLAY_FORMAT, qtyStr, qtyUnitCode));
			}

		} else {

			if (measurementUnit.isDisplayable()) {
				if (qtyDisplayable) {
					String displayStr = "";
					// The passed code, not the looked-up unit's code, selects the liter and
					// kilogram dual-unit paths.
					if ("LTR".equalsIgnoreCase(qtyUnitCode)) {
						displayStr = getDisplayForVolume(measurementUnit, qty);
					} else if ("KGM".equalsIgnoreCase(qtyUnitCode)) {
						displayStr = getDisplayForWeight(measurementUnit, qty);
					} else {
						displayStr = getDisplayForUnit(measurementUnit, qty);
					}
					builder.append(displayStr);
				}

			} else {
				// A non-displayable unit only produces text for EA above 1, shown without decimals
				// as a per-car count.
				if ("EA".equalsIgnoreCase(measurementUnit.getCode())) {
					if (qty > 1) {
						String qtyStr = measurementUnit.getDisplayQtyNoDecimal(qty);
						builder.append(" (" + qtyStr + " per car)");
					}
				}
			}
		}
		return builder.toString();
	}

	/**
	 * Below 1 with a lower unit, the value is shown whole in that lower unit via toMillis.
	 * Otherwise it is shown to the nearest tenth in the original unit.
	 */
	private String getDisplayForUnit(MeasurementUnit measurementUnit, double qty) {

		StringBuilder builder = new StringBuilder();
		String lowerCode = measurementUnit.getLowerUnitCode();
		if ((qty < 1) && StringUtil.isNotEmpty(lowerCode)) {
			int qty3 = measurementUnit.toMillis(qty);
			MeasurementUnit lowerMUnit = IGTables.getMeasurementUnit(lowerCode);
			String qtyStr = lowerMUnit.getDisplayQtyNoDecimal(qty3);
			String unitStr = lowerMUnit.getDisplayUnit(qty3);
			builder.append(MessageFormat.format(DISPLAY_FORMAT, qtyStr, unitStr));
		} else {
			String qtyStr = measurementUnit.getDisplayQtyNearestTenth(qty);
			String unitStr = measurementUnit.getDisplayUnit(qty);
			builder.append(MessageFormat.format(DISPLAY_FORMAT, qtyStr, unitStr));
		}
		return builder.toString();
	}

	private String getDisplayForWeight(MeasurementUnit measurementUnit, double qty) {
		StringBuilder builder = new StringBuilder();
		String lowerCode = measurementUnit.getLowerUnitCode();
		if ((qty < 1) && StringUtil.isNotEmpty(lowerCode)) {
			int qty3 = measurementUnit.toMillis(qty);
			MeasurementUnit lowerMUnit = IGTables.getMeasurementUnit(lowerCode);

			// Ounces come from the int returned by toMillis, so any fraction dropped there is not
			// recovered.
			double qtyOz = grams3Ounces(qty3);
			MeasurementUnit mUnitOz = IGTables.getMeasurementUnit("OZ");
			String qatyOzStr = mUnitOz.getDisplayQtyNearestTenth(qtyOz);
			String unitOzStr = mUnitOz.getDisplayUnit(qtyOz);

			String qtyStr3 = lowerMUnit.getDisplayQtyNoDecimal(qty3);
			String unitStr3 = lowerMUnit.getDisplayUnit(qty3);
			builder.append(MessageFormat.format(DISPLAY_TWO_SYSTEMS_FORMAT, qtyStr3, unitStr3, qatyOzStr, unitOzStr));
		} else {
			String qtyStr3 = measurementUnit.getDisplayQtyNearestTenth(qty);
			String unitStr3 = measurementUnit.getDisplayUnit(qty);

			MeasurementUnit mUnitLB = IGTables.getMeasurementUnit("LB");
			double qtyLB = kgm2Pounds(qty);
			String qtyLBStr = mUnitLB.getDisplayQtyNearestTenth(qtyLB);
			String unitLBStr = mUnitLB.getDisplayUnit(qtyLB);
			builder.append(MessageFormat.format(DISPLAY_TWO_SYSTEMS_FORMAT, qtyStr3, unitStr3, qtyLBStr, unitLBStr));
		}
		return builder.toString();
	}

	/**
	 * Parse vomlume in unit liter that has more than one dicimal
	 * with following logic and print dual unit info:
	 * 
	 * if (less than 1 liter and a lower unit exists) { don't parse MeasurmentUnit which is unable to handle floating point
	 * display amount in millis and ounces
	 * } else { display liter info that has one decimal and display qurts and equivalent conversion
	 * }
	 */
	private String getDisplayForVolume(MeasurementUnit measurementUnit, double qty) {
		StringBuilder builder = new StringBuilder();
		String lowerCode = measurementUnit.getLowerUnitCode();
		if ((qty < 1) && StringUtil.isNotEmpty(lowerCode)) {
			int qty3 = measurementUnit.toMillis(qty);
			MeasurementUnit lowerMUnit = IGTables.getMeasurementUnit(lowerCode);

			double qtyOz = milliLiters2Ounces(qty3);
			MeasurementUnit mUnitOz = IGTables.getMeasurementUnit("OZ");
			String qatyOzStr = mUnitOz.getDisplayQtyNearestTenth(qtyOz);
			String unitOzStr = mUnitOz.getDisplayUnit(qtyOz);

			String qtyStr3 = lowerMUnit.getDisplayQtyNoDecimal(qty3);
			String unitStr3 = lowerMUnit.getDisplayUnit(qty3);
			builder.append(MessageFormat.format(DISPLAY_TWO_SYSTEMS_FORMAT, qtyStr3, unitStr3, qatyOzStr, unitOzStr));
		} else {
			String qtyStr3 = measurementUnit.getDisplayQtyNearestTenth(qty);
			String unitStr3 = measurementUnit.getDisplayUnit(qty);

			// Volume pairs liters with quarts. The LB-named locals here hold quart values.
			MeasurementUnit mUnitLB = IGTables.getMeasurementUnit("QT");
			double qtyLB = liters2Quarts(qty);
			String qtyLBStr = mUnitLB.getDisplayQtyNearestTenth(qtyLB);
			String unitLBStr = mUnitLB.getDisplayUnit(qtyLB);
			builder.append(MessageFormat.format(DISPLAY_TWO_SYSTEMS_FORMAT, qtyStr3, unitStr3, qtyLBStr, unitLBStr));
		}
		return builder.toString();
	}

	private double kgm2Pounds(double qty) {
		// 2 kg gives about 4.41 lb.
		return 2.20462 * qty;
	}

	private double grams3Ounces(double qty) {
		// 250 g gives about 8.82 oz.
		return 0.035274 * qty;
	}

	private double milliLiters2Ounces(double qty) {
		// 500 ml gives about 16.9 oz.
		return qty / 29.57353;
	}

	/** 1 liter = 1.056681 U.S. quarts. **/
	private double liters2Quarts(double qty) {
		// 4 L gives about 4.23 qt.
		return qty / 0.946352946;
	}

}
