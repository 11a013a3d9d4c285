package com.syberex.dca;

import com.syberex.dca.request.ACR0010;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Built from a fixed-width invoice record. Each substring offset pair is a field position, so the
 * offsets must move together if the layout changes.
 */
public class Invoice implements Transferable, Serializable {
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	private static SimpleDateFormat localTimeFormat = new SimpleDateFormat(
			"MM/dd/yy hh:mm a");

	static DateFormat dcaDateFormatter = new SimpleDateFormat("yyyyMMdd");

	static DateFormat dcaDateTimeFormatter = new SimpleDateFormat("yyyyMMddHHmm");

	static DateFormat dateFormatter = new SimpleDateFormat(
			"EEE,'&nbsp;'MMM'&nbsp;'d,'&nbsp;'yyyy");

	static DateFormat timeFormatter = new SimpleDateFormat(
			"EEE,'&nbsp;'MMM'&nbsp;'d,'&nbsp;'yyyy HH:mm'&nbsp;'z");

	static DateFormat timeFormatter1 = new SimpleDateFormat(
			"EEE,'&nbsp;'MMM'&nbsp;'d,'&nbsp;'yyyy HH:mm");

	/**
	 * The invoice ID.
	 */
	public String id;

	/**
	 * The invoice type (debit/credit).
	 */
	public char type;

	/**
	 * The invoice date.
	 */
	public Date date;

	/**
	 * The invoice name.
	 */
	public String invoiceName;

	/**
	 * The invoice address (line 1).
	 */
	public String invoiceAddressLine1;

	/**
	 * The invoice address (line 2).
	 */
	public String invoiceAddressLine2;

	/**
	 * The invoice address city.
	 */
	public String invoiceCity;

	/**
	 * The invoice address state.
	 */
	public String invoiceState;

	/**
	 * The invoice postal ID.
	 */
	public String invoicePostalID;

	/**
	 * The ship to name.
	 */
	public String shiptoName;

	/**
	 * The ship to address (line 1).
	 */
	public String shiptoAddressLine1;

	/**
	 * The ship to address (line 2).
	 */
	public String shiptoAddressLine2;

	/**
	 * The ship to city.
	 */
	public String shiptoCity;

	/**
	 * The ship to state.
	 */
	public String shiptoState;

	/**
	 * The ship to postal ID.
	 */
	public String shiptoPostalID;

	/**
	 * The comment.
	 */
	public String comment;

	/**
	 * The order ID.
	 */
	public String orderID;

	public Date orderedAt;

	/**
	 * The payment terms.
	 */
	public String paymentTerms;

	/**
	 * The freight terms.
	 */
	public String freightTerms;

	/**
	 * The manner of transport.
	 */
	public String mannerOfTransport;

	/**
	 * The salesperson.
	 */
	public String salesperson;

	/**
	 * The date the order was packed.
	 */
	public Date packedAt;

	/**
	 * The total product amount.
	 */
	public BigDecimal productTotal;



	/**
	 * The total core amount.
	 */
	public BigDecimal coreTotal;

	/**
	 * The tax amount.
	 */
	public BigDecimal tax;

	/**
	 * The freight amount.
	 */
	public BigDecimal freight;

	/**
	 * The COD fee.
	 */
	public BigDecimal codFee;

	/**
	 * The package count.
	 */
	public int packageCount;

	/**
	 * The weight total.
	 */
	public BigDecimal weightTotal;

	/**
	 * The warehouse ID.
	 */
	public String warehouseID;

	/**
	 * The application.
	 */
	public String application;

	/**
	 * The tracking numbers.
	 */
	public Vector<String> trackingStrings = new Vector<String>();

	/**
	 * The invoice lines.
	 */
	public Vector<InvoiceLine> lines = new Vector<InvoiceLine>();

	/**
	 * The icon name.
	 */
	public String invoiceIconName = "";

	/**
	 * The invoice type.
	 */
	public int iType;

	public boolean hasDelivery = false;

	/**
	 * The date the order was packed (time).
	 */
	public String packedAtTime;

	/**
	 * The date the order was ordered (time).
	 */
	public String orderedAtTime;

	/**
	 * The CC auth number.
	 */
	public String ccAuthNumber;

	private String orderType;

	private ACR0010 acr0010;

	/**
	 * The constructor.
	 */
	public Invoice(String data) {

		// The raw record is kept as well, because getProductTotal reads from it rather than from
		// the parsed field.
		acr0010 = new ACR0010("ACR0010", data);
		// A date that fails to parse is left null, and parsing continues with the later fields.
		// A record shorter than 545 characters throws StringIndexOutOfBoundsException,
		// which is not handled here.
		try {
			id = data.substring(0, 8);
			type = data.charAt(8);
			iType = Character.getNumericValue(type);
			date = dcaDateFormatter.parse(data.substring(9, 17), new ParsePosition(0));
			invoiceName = data.substring(17, 47).trim();
			invoiceAddressLine1 = data.substring(47, 77).trim();
			invoiceAddressLine2 = data.substring(77, 107).trim();
			invoiceCity = data.substring(107, 123).trim();
			invoiceState = data.substring(123, 125).trim();
			invoicePostalID = data.substring(125, 135).trim();
			shiptoName = data.substring(135, 165).trim();
			shiptoAddressLine1 = data.substring(165, 195).trim();
			shiptoAddressLine2 = data.substring(195, 225).trim();
			shiptoCity = data.substring(225, 241).trim();
			shiptoState = data.substring(241, 243).trim();
			shiptoPostalID = data.substring(243, 253).trim();
			comment = data.substring(253, 273).trim();
			orderID = data.substring(273, 281);
			// The ordered and packed stamps share the 8-digit date at 281-289. Each adds its own
			// 4-digit HHmm, from 409-413 and 413-417 respectively, to fit yyyyMMddHHmm.
			orderedAtTime = data.substring(281, 289)
					+ data.substring(409, 413);

			orderedAt = Invoice.dcaDateTimeFormatter.parse(orderedAtTime, new ParsePosition(0));
			paymentTerms = data.substring(289, 319).trim();
			freightTerms = data.substring(319, 349).trim();
			mannerOfTransport = data.substring(349, 379).trim();
			salesperson = data.substring(379, 409).trim();
			packedAtTime = data.substring(281, 289)
					+ data.substring(413, 417);
			packedAt = Invoice.dcaDateTimeFormatter.parse(packedAtTime, new ParsePosition(0));
			// Amounts are 8-digit integers with two implied decimals: "00012345" becomes 123.45.
			productTotal = new BigDecimal(new BigInteger(
					data.substring(417, 425)), 2);
			coreTotal = new BigDecimal(new BigInteger(data.substring(425, 433)),
					2);
			tax = new BigDecimal(new BigInteger(data.substring(433, 441)), 2);
			freight = new BigDecimal(new BigInteger(data.substring(441, 449)),
					2);
			codFee = new BigDecimal(new BigInteger(data.substring(449, 457)), 2);

			packageCount = Integer.valueOf(data.substring(457, 463))
					.intValue();
			weightTotal = new BigDecimal(new BigInteger(data.substring(463,
					471)), 2);
			warehouseID = data.substring(471, 474).trim();

			application = data.substring(474, 534).trim();

			// Only an exact "Y" sets delivery; any other value leaves it false.
			if (data.substring(534, 535).trim().equals("Y"))
				hasDelivery = true;

			ccAuthNumber = data.substring(535, 545).trim();
		} finally {
		}
		// The order type is optional: if the record is shorter than 547 characters, it defaults to
		// stock type ST.
		try {
			orderType = data.substring(545, 547);
		} catch (Exception e) {
			// if getting a exception, set the default value
			orderType = StockOrderType.ST.getType();
		}
	}

	/**
	 * Gets total amount
	 *
	 * @return The total amount.
	 */
	public final BigDecimal getFinalTotal() {
		// The sum of product, tax, freight and COD. The core total is not included.
		return ((codFee.add(freight.add(tax.add(productTotal))))) ;
	}

	/**
	 * Gets the product total.
	 *
	 * @return The product total.
	 */
	public final double getProductTotal() {
        // Read from the raw record, so it does not reflect the negation applied by
        // setInvoiceIconName.
        return acr0010.getDoubleValue(
            "ProductTotal", 2);
    }

	/**
	 * Compares the invoice to another invoice for equality.
	 *
	 * @param object -
	 *            The object to compare against.
	 * @return True if an invoice with the same ID.
	 */
	public boolean equals(Object object) {
		// Two invoices are equal when their IDs match; no other field is compared.
		if (object == this) {
			return true;
		}

		if (!(object instanceof Invoice)) {
			return false;
		}

		Invoice invoice = (Invoice) object;

		if (id.equals(invoice.id)) {
			return true;
		}

		return false;
	}

	public int hashCode() {
		return id.hashCode();
	}

	/**
	 * Gets the date string.
	 *
	 * @return The date string.
	 */
	public String getDateString() {
		return dateFormatter.format(date);
	}

	/**
	 * Gets the ordered at date string.
	 *
	 * @return The ordered at date string.
	 */
	public String getOrderedAtString() {
		return timeFormatter.format(orderedAt);
	}

	/**
	 * Gets the order id for display
	 * @return p String orderID
	 */
	public String getOrderIdDisplayString() {

		// parseInt drops leading zeros ("00001234" becomes "1234") and throws on non-digits.
		return String.valueOf(Integer.parseInt(orderID));
	}
	/**
	 * Gets the invoice id for display
	 * @return p String id
	 */
	public String getInvoiceDisplayString() {
		return String.valueOf(Integer.parseInt(id));

	}

	/**
	 * Gets the packed at date string.
	 *
	 * @return The packed at date string.
	 */
	public String getPackedAtString() {
		return timeFormatter.format(packedAt);
	}

	public String getLocalTimeString(Server server, int branchId,
			String dateTime) {
		Calendar calendar = Calendar.getInstance();
		ParsePosition pp = new ParsePosition(0);
		// dateTime is yyyyMMddHHmm, and "00" seconds are appended to match dateTimeFormat. With a
		// ParsePosition, a failed parse returns null instead of throwing.
		calendar.setTime(Invoice.dateTimeFormat.parse(dateTime + "00", pp));
		// Shifts the time by the branch's workstation offset in minutes.
		calendar.add(Calendar.MINUTE, new WorkstationTimeOffset(server
				.getServerProperties(), branchId).getMinOffset());
		return Invoice.localTimeFormat.format(calendar.getTime());
	}

	public void setInvoiceIconName() {
		String sInvoiceIconName = "";

		iType = Character.getNumericValue(type);
		// Not idempotent: every call on a credit invoice negates productTotal again, so a second
		// call restores the original sign.
		switch (iType) {
		case 1: // debit
			sInvoiceIconName = "invoice_debit.gif"; break;
		case 2: // credit
			sInvoiceIconName = "invoice_credit.gif";
			productTotal = productTotal.negate();
			break;
		default:
			sInvoiceIconName = "";
			break;
		}

		invoiceIconName = sInvoiceIconName;
	}

	/**
	 * Returns the data flavors for this object.
	 *
	 * @return The data flavors for this object.
	 */
	public DataFlavor[] getTransferDataFlavors() {
		// Index 0 is the string flavor and index 1 is the object flavor. getTransferData and
		// isDataFlavorSupported rely on this order.
		DataFlavor[] flavors = new DataFlavor[2];

		flavors[0] = DataFlavor.stringFlavor;
		flavors[1] = new DataFlavor(getClass(), "Invoice");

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

	public final String getOrderTypeString() {
		// Only stock orders get a label; every other order type shows an empty string.
		if (StockOrderType.isStockOrder(orderType)) {
			return StockOrderType.SK.getDescription();
		} else {
			return "";
		}
	}

	public String getIconName() {
		return invoiceIconName;
	}

	public void addLine(InvoiceLine newInvoiceLine) {
		lines.add(newInvoiceLine);
	}

    public boolean hasLines(){
        return !lines.isEmpty();
    }

	public void setLines(Vector<InvoiceLine> newLines) {
		// Stores the caller's vector itself, so later changes to it show up here.
		lines = newLines;
	}

	public Vector<InvoiceLine> getLines() {
		return lines;
	}
}
