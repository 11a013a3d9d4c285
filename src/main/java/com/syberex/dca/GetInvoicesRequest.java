/*
 * Builds an invoice search request with message ID ACQ0110, whose fixed-width fields are filled
 * from the constructor's date range and filters. Each ACR0010 reply becomes an Invoice, which is
 * stored in invoiceIndex under a composite key and then handed to the subclass through
 * invoiceReceived. Each later ACR1010 reply finds its invoice by the first 21 characters of its
 * data and adds a tracking string to it. All instances share the static date formatter.
 */
package com.syberex.dca;

import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.ReqFieldBuilder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public abstract class GetInvoicesRequest extends AbstractRequest {
	static DateFormat dcaDateFormatter = new SimpleDateFormat("yyyyMMdd");
	public static final String PRODUCT_ID = "ProductID";
	public static final String NAME = "Name";
	public static final String PO_COMMENT = "POComment";
	public static final String ORDER_NUMBER = "orderNumber";
	public static final String INVOICE_TYPE = "InvoiceType";
	public static final String INVOICE_NUMBER = "InvoiceNumber";
	public static final String TO_DATE = "ToDate";
	public static final String FROM_DATE = "FromDate";
	Calendar calendar;// 用于取发票日期的年份。
	public Hashtable<String, Invoice> invoiceIndex;//发票数字典信息。
	
	public GetInvoicesRequest(Server server, Date fromDate, Date toDate, String poComment, String invoiceNumber, String invoiceType, String orderNumber, String name, String productId) {
		super(server);
		this.calendar = Calendar.getInstance();
		this.invoiceIndex = new Hashtable<String, Invoice>();
		// Both dates must be non-null; they are sent as 8-digit yyyyMMdd to fit the 8-wide fields.
		super.setFieldData(FROM_DATE, dcaDateFormatter.format(fromDate)); // 调用父类的setFieldData（）方法
		super.setFieldData(TO_DATE, dcaDateFormatter.format(toDate));
		super.setFieldData(INVOICE_NUMBER, invoiceNumber);
		super.setFieldData(INVOICE_TYPE, invoiceType);
		super.setFieldData(ORDER_NUMBER, orderNumber);
		super.setFieldData(PO_COMMENT, poComment);
		super.setFieldData(NAME, name);
		super.setFieldData(PRODUCT_ID, productId);
	}

	/*
	 * 定义请求的字段及其长度。
	 * @see com.syberex.dca.request.AbstractRequest#initFields()
	 */
	protected void initFields() {// 重写的父类方法。
		// Field order sets the record layout: 8+8+8+1+8+20+30+20, 103 characters in total.
		ReqFieldBuilder builder = new ReqFieldBuilder();
		builder.appendNumberField(FROM_DATE, 8);
		builder.appendNumberField(TO_DATE, 8);
		builder.appendNumberField(INVOICE_NUMBER, 8);
		builder.appendNumberField(INVOICE_TYPE, 1);
		builder.appendNumberField(ORDER_NUMBER, 8);
		builder.appendCharField(PO_COMMENT, 20);
		builder.appendCharField(NAME, 30);
		builder.appendCharField(PRODUCT_ID, 20);
		super.addFields(builder.getFields());
	}

	public String messageID() {
		return "ACQ0110";
	}

	public String statusMessage() {
		return "Getting invoices";
	}

	/**
	 * Message IDs other than ACR0010 and ACR1010 are ignored.
	 */
	protected void handleResponse(String message, String data) throws Throwable {
		if (message.equals("ACR0010")) {
			Invoice invoice = new Invoice(data);
			// The one calendar is reused for every response, only to pull out the invoice year.
			this.calendar.setTime(invoice.date);
			// The key joins id, type, year and orderID. An ACR1010 reaches this invoice only if
			// its first 21 characters equal that joined string exactly.
			this.invoiceIndex
					.put(invoice.id + invoice.type + String.valueOf(this.calendar.get(Calendar.YEAR)) + invoice.orderID, invoice);
			// The invoice is indexed before the subclass sees it, but its tracking numbers arrive
			// only with the later ACR1010 messages.
			invoiceReceived(invoice);
			return;
		}
		if (message.equals("ACR1010"))
			this.invoiceIndex.get(data.substring(0, 21)).trackingStrings.addElement(data.substring(21, 45).trim());
	}

	/**
	 * Called once for each ACR0010, after the invoice has been indexed.
	 */
	protected abstract void invoiceReceived(Invoice paramInvoice);

	public void showErrorMesasge(String errorMessage) {
	}
}
