package com.syberex.dca;

import com.syberex.dca.request.ACR0015;
import com.syberex.dca.request.ACR0016;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Built from a fixed-width invoice line record. Brand, make, category and line numbers are read by
 * field name through ACR0015.
 */
public class InvoiceLine implements Transferable, Serializable {
    public static final String DLR =  "Dealer List Price";
    public static final String MFG =  "Manufacturer List Price";
    public static final String WPC =  "SYBEREX List Price";

    /**
     * The product ID.
     */
	public String productID;

	/**
	 * The brand ID.
	 */
	public String brandID;

	/**
	 * The description.
	 */
	public String description;

	/**
	 * The quantity ordered.
	 */
	public int quantityOrdered;

	/**
	 * The quantity shipped.
	 */
	public int quantityShipped;

	/**
	 * The unit list price.
	 */
	public BigDecimal unitListPrice;

	/**
	 * The unit price.
	 */
	public BigDecimal unitPrice;

	/**
	 * The unit core value.
	 */
	public BigDecimal unitCoreValue;

	/**
	 * The requested product.
	 */
	public String requestedProduct;

	/**
	 * The application description.
	 */
	public String applicationDesc;

	/**
	 * The list-price origin.
	 */
    public String listPriceOrigin;

	/**
	 * The taxable flag.
	 */
	public boolean isTaxable;
	private ACR0015 acr0015;
	private ACR0016 acr0016;


	/**
	 * The constructor.
	 */
	public InvoiceLine(String data) {

		acr0015 = new ACR0015("ACR0015", data);

		// Characters 20-23 are not read here; the brand comes from ACR0015 instead.
		productID = data.substring(0, 20).trim();
		brandID = acr0015.getTrimValue("Brand");
		description = data.substring(23, 58).trim();
		// Integer.valueOf rejects spaces, so both quantity fields must be all digits, with an
		// optional sign.
		quantityOrdered = Integer.valueOf(data.substring(58, 64));
		quantityShipped = Integer.valueOf(data.substring(64, 70));
		// Prices are 8-digit integers with two implied decimals: "00001999" becomes 19.99.
		unitListPrice = new BigDecimal(new BigInteger(data.substring(70, 78)),
				2);
		unitPrice = new BigDecimal(new BigInteger(data.substring(78, 86)), 2);
		unitCoreValue = new BigDecimal(new BigInteger(data.substring(86, 94)),
				2);

		requestedProduct = data.substring(94, 114).trim();

		applicationDesc = data.substring(114, 174).trim();

		// A record too short for this field leaves the origin empty. Codes other than the three
		// known ones are kept as read.
		try {
			listPriceOrigin = data.substring(174, 177).trim();
            if (listPriceOrigin.equals("DLR")){
                listPriceOrigin = InvoiceLine.DLR;
            }
            else if (listPriceOrigin.equals("MFG")){
                listPriceOrigin = InvoiceLine.MFG;
            }
            else if (listPriceOrigin.equals("WPC")){
                listPriceOrigin = InvoiceLine.WPC;
            }
		} catch (Exception e) {
			listPriceOrigin = "";
		}

		// Outside the try, so a record shorter than 178 characters throws here. Only an exact "Y"
		// marks the line taxable.
		if (data.substring(177, 178).equals("Y")) // yes
		{
			isTaxable = true;
		}

	}

	/**
	 * Returns the data flavors for this object.
	 *
	 * @return The data flavors for this object.
	 */
	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] flavors = new DataFlavor[2];

		flavors[0] = DataFlavor.stringFlavor;
		flavors[1] = new DataFlavor(getClass(), "InvoiceLine");

		return flavors;
	}

	/**
	 * Gets the transfer data for the given data flavor.
	 *
	 * @param flavor -
	 *            The data flavor.
	 * @return The transfer data.
	 */
	public Object getTransferData(DataFlavor flavor) {
		DataFlavor[] flavors = getTransferDataFlavors();

		if (flavor.equals(flavors[1])) {
			return this;
		} else if (flavor.equals(flavors[0])) {
			return toString();
		} else {
			return null;
		}
	}

	/**
	 * Checks if a data flavor is supported.
	 *
	 * @param flavor -
	 *            The data flavor.
	 * @return True if a supported data flavor.
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		DataFlavor[] flavors = getTransferDataFlavors();

		if (flavor.equals(flavors[1])) {
			return true;
		} else if (flavor.equals(flavors[0])) {
			return true;
		} else {
			return false;
		}
	}

	public String getMakeCode() {
		return acr0015.getTrimValue("Make");
	}

	public BigDecimal getTotal() {
		// Uses the quantity shipped, not ordered: (10.00 + 2.50) × 3 = 37.50.
		return (unitPrice.add(unitCoreValue)).multiply(new BigDecimal(
				quantityShipped));
	}

	public BigDecimal getTotalWithoutCore() {
		return unitPrice.multiply(new BigDecimal(quantityShipped));
	}

	public String getCategoryId() {
		return acr0015.getTrimValue("CategroryId");
	}

	public String getOrderLineNumber() {
		return acr0015.getTrimValue("OrderLineNumber");
	}

	public String getInvoiceLineNumber() {
		return acr0015.getTrimValue("InvoiceLineNumber");
	}

	public String getInvoiceLineClaim() {
		// Null until setACR0016 has been called.
		if (acr0016 != null) {
			return (acr0016.getTrimValue("CreditMemoNotes"));
		} else {
			return null;
		}
	}

	public void setACR0016(ACR0016 acr0016) {
		this.acr0016 = acr0016;
	}

}
