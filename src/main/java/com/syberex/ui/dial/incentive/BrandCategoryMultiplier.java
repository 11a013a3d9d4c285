/*
 * Adjusts an incentive's chance count for each invoice line. The line's shipped quantity is
 * multiplied by a factor looked up from its category, and the product is added for debit invoices
 * and subtracted for credit invoices. The factor comes from the private enum table, but only when
 * the line's make code is in the eligible list built with the instance; every other line gets the
 * Other factor of 0.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.dca.Invoice;
import com.syberex.dca.InvoiceLine;
import com.syberex.dca.InvoiceType;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds or subtracts chances per invoice line, weighted by the line's brand category.
 */
public class BrandCategoryMultiplier implements Multipliable {
	
    List<String> eligibleMakes = createEligibleMakesList();

    public void updatePoints(IncentiveData incentiveData, Invoice invoice, InvoiceLine line) {
		String categoryID = line.getCategoryId();
		String brandID = line.brandID;
		// Lines missing either a category or a brand change nothing.
		if (StringUtil.isEmpty(categoryID) ||
			StringUtil.isEmpty(brandID)) {
			return;
        }

		int chancesEarned = getChancesEarn(line);
		// Invoice types other than debit and credit leave the count unchanged.
		if (invoice.iType == InvoiceType.Debit.getID()) {
			incentiveData.addChancesCount(chancesEarned);
		}
		else if (invoice.iType == InvoiceType.Credit.getID()) {
			incentiveData.subtractChancesCount(chancesEarned);
		}
	}

	private int getChancesEarn(InvoiceLine line) {
		int multiplier = getMultiplier(line);
		int quantity = line.quantityShipped;
		// For example, 3 units shipped in category N1040 with an eligible make give 3 * 5 = 15
		// chances.
		return quantity * multiplier;
	}

	private int getMultiplier(InvoiceLine line) {
		String category_id = line.getCategoryId();
		
		if (StringUtil.isEmpty(category_id))
            return 0;

        // The category match ignores case, and the make must also be eligible; a matching category
        // with an ineligible make, or no match at all, falls through to Other, whose multiplier is
        // 0.
        for (BrandCategoryMulitipler multiplier : BrandCategoryMulitipler.values()) {
            if (multiplier.getCategoryID().equalsIgnoreCase(category_id) && eligibleMakes.contains(line.getMakeCode())) {
                return multiplier.multiplier;
            }
        }
		return BrandCategoryMulitipler.Other.multiplier;
	}

	private enum BrandCategoryMulitipler {
		N1000(makeDefaultBrandsArray(), "N1000", 4),
		N1010(makeDefaultBrandsArray(), "N1010", 4),
		N1061(makeDefaultBrandsArray(), "N1061", 2),
		N2000(makeDefaultBrandsArray(), "N2000", 2),
		N2010(makeDefaultBrandsArray(), "N2010", 2),
		N1040(makeDefaultBrandsArray(), "N1040", 5),
		N3000(makeDefaultBrandsArray(), "N3000", 5),
		Other(makeDefaultBrandsArray(), "Other", 0)
		;
		
		private String category;
		private int multiplier;
		private String[] brandID;
		
		private BrandCategoryMulitipler(String[] arrayBrandID, String category, int multiplier) {
			this.brandID = arrayBrandID;
			this.category = category;
			this.multiplier = multiplier;
		}
		
		public String getCategoryID() {
			return category;
		}

		public String[] getBrandID() {
			return brandID;
		}
		
		private static String[] makeDefaultBrandsArray() {
			return new String[] { 
							"ATE", 
							"BOS", "BSC", "BRE", "HEL", 
							"PAG", "PBR", "PIL",
							"SEB",
							"TEX", "TXC", "TRW",
							"WBR",
							"ZIM",
				};
		}
		
	}

    /**
     * Creates the list of eligible makes
     * @return List<String>
     */
    protected List<String> createEligibleMakesList() {
        // Built once per instance at field initialization and read by getMultiplier through
        // contains, which is an exact, case-sensitive match on the make code.
        List<String> makes = new ArrayList<String>();
        makes.add("AH");
        makes.add("AR");
        makes.add("AU");
        makes.add("BE");
        makes.add("BM");
        makes.add("BT");
        makes.add("FE");
        makes.add("FI");
        makes.add("FR");
        makes.add("JA");
        makes.add("JE");
        makes.add("LA");
        makes.add("LC");
        makes.add("LD");
        makes.add("LO");
        makes.add("MB");
        makes.add("MG");
        makes.add("MN");
        makes.add("MT");
        makes.add("PE");
        makes.add("PO");
        makes.add("RE");
        makes.add("RO");
        makes.add("RR");
        makes.add("SA");
        makes.add("SM");
        makes.add("ST");
        makes.add("TR");
        makes.add("VO");
        makes.add("VW");
        makes.add("YU");
        
        return makes;
    }

}
