package com.syberex.ui.dial.incentive;

import com.syberex.dca.Invoice;
import com.syberex.dca.InvoiceLine;
import com.syberex.dca.InvoiceType;
import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import org.apache.commons.logging.Log;

public class PointMultiplierByBrand implements Multipliable {

	private final Log logger = ApplLog.getLogger(PointMultiplierByBrand.class);

	/**
	 * Lookup uses the constant name, compared without case; brandId is not used. Any brand with no
	 * matching name gets Other's 0.
	 */
	private enum EnumPointMultiplierByBrand {
		TEX("TEX", 1.0),
		TXE("TXE", 1.0),
		ND("ND", 1.0),
		NDP("NDP", 1.0),
		Other("Other", 0);

		private String brandId;
		private double multiplier;

		EnumPointMultiplierByBrand(String brandId, double multiplier) {
			this.brandId = brandId;
			this.multiplier = multiplier;
		}
	}

	@Override
	public void updatePoints(IncentiveData pointData, Invoice invoice, InvoiceLine line) {

		// A line without a category earns no points.
		if (StringUtil.isEmpty(line.getCategoryId())) {
			return;
		}
		calculatePointsAndBonus(pointData, invoice, line);
	}

	/**
	 * This method first gets the brand multiplier from the given invoice line and finds out
	 * the amount the line is worth using the given multiplier, then adds that amount to the current
	 * point data object standing total for a debit invoice or subtracts it for a credit invoice.
	 */
	protected void calculatePointsAndBonus(IncentiveData pointData, Invoice invoice, InvoiceLine line) {

		double pointsEarned = getPointsEarned(line);

		// Debit invoices add points and credit invoices subtract them; other invoice types leave
		// the totals unchanged.
		if (invoice.iType == InvoiceType.Debit.getID()) {
			pointData.addSalesPoints(pointsEarned);
		} else if (invoice.iType == InvoiceType.Credit.getID()) {
			pointData.subtractSalesPoints(pointsEarned);
		}
	}

	protected double getPointsEarned(InvoiceLine line) {
		double multiplier = getMultiplier(line);
		double totalLine = line.getTotalWithoutCore().doubleValue();
		// For example, a line of 120.00 at multiplier 1.0 earns 120 points, and a brand falling to
		// Other earns 0.
		double pointsEarned = totalLine * multiplier;

		if (logger.isDebugEnabled()) {
			logger.debug(line.productID + " category " + line.getCategoryId() + " brand " + line.brandID
					+ " multiplier " + multiplier + " " + totalLine + " pointsEarn " + pointsEarned);
		}
		return pointsEarned;
	}

	/**
	 * Returns the corresponding point multiplier for the given invoice line's brand.
	 */
	public double getMultiplier(InvoiceLine line) {
		String brand = line.brandID;
		// A missing or empty brand earns nothing.
		if (StringUtil.isEmpty(brand)) {
			return 0;
		}
		for (EnumPointMultiplierByBrand ppm : EnumPointMultiplierByBrand.values()) {
			if (brand.equalsIgnoreCase(ppm.toString())) {
				return ppm.multiplier;
			}
		}
		return EnumPointMultiplierByBrand.Other.multiplier;
	}

}
