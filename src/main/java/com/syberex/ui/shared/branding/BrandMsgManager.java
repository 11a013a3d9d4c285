/*
 * Builds brand-aware UI strings by looking up UIMessages keys and filling their placeholders with
 * the short company name of sDBrand. The class also supplies the dialog titles and file names for
 * the terms pages. Every company-name lookup dereferences sDBrand, so a subclass constructor must
 * assign it before any message is requested.
 */
package com.syberex.ui.shared.branding;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.util.CalendarUtil;
import com.syberex.util.LocaleUtil;

public abstract class BrandMsgManager {

	/**
	 * Of the three names, only the password warning file is passed through LocaleUtil for a
	 * locale-specific name; the two terms files are returned as they stand.
	 */
	protected static final String PASSWORD_WARNING_FILENAME = "passwordwarning.html";
	protected static final String SD_TERMS_FILENAME         = "terms.html";
	protected static final String SALES_TERMS_FILENAME      = "saleterms.html";

	protected SDBrand sDBrand;
	
	protected static final String KEY_SALES_REP_MESSAGE   = "Dialog.SalesRep.Message";
	protected static final String KEY_COPY_RIGHT_MESSSAGE = "Dialog.CopyRight.Messsage";
    
	/**
	 * pad surrounds the name with single spaces, so the message template can place it directly
	 * between words. For example, a short name X is inserted as " X ".
	 */
	public String getSalesRepMsg() {
		return addParamToUIMsg(KEY_SALES_REP_MESSAGE, pad(sDBrand.getCompanyNameShort()));
	}

	/**
	 * The default has no report-problem text, so callers get an empty string unless a subclass
	 * overrides this.
	 */
	public String getReportProblemMsg() {
		return "";
	}

	public String getOrdersSavedAtMsg() {
		return getMsgWithCompanyName("PanelOrderEntry.All.Save.Message");
	}

	public String getReturnsSubjectToInspectMsg() {
		return getMsgWithCompanyName("InspectionMessage");
	}

	/**
	 * The year is turned into a String by concatenation and passed as the first placeholder, with
	 * the short company name as the second.
	 */
	public String getCopyrightMsg() {
		String currentYear = CalendarUtil.getCurrentYear() + "";
		return UIMessages.getString(KEY_COPY_RIGHT_MESSSAGE, 
				  currentYear, 
				  sDBrand.getCompanyNameShort());
	}
	
	
	
	/**
	 * Fills a single placeholder with the short company name; most tooltip and note getters below
	 * are thin wrappers over this.
	 */
	public String getMsgWithCompanyName(String msgKey) {
		return addParamToUIMsg(msgKey, sDBrand.getCompanyNameShort());
	}
	
	/**
	 * Wraps the one parameter in an Object array to match the UIMessages.getString array form.
	 */
	protected String addParamToUIMsg(String msgKey, String param) {
		return UIMessages.getString(msgKey, new Object[] {param});
	}

	public String getStockOrderTip() {
		return getMsgWithCompanyName("StockOrderUnitPrice.tip");
	}

	public String getRecommendedBuyQtyTip() {
		return getMsgWithCompanyName("RecommendedBuyQty.tip");
	}

	public String getMQLRecommendedBuyQtyTip() {
		return getMsgWithCompanyName("RecommendedBuyQty.MQL.tip");
	}

	public String getReturnsNote3() {
		return getMsgWithCompanyName("ReasonType3");
	}

	/**
	 * Placeholders are filled in the order supplier code, supplier name, company short name, so
	 * the message template must use that order.
	 */
	public String getDropShipConfirmLongMsg(String supplierCode, String supplierName) {
		final String key = "Supplier.DropShip.Confirm.Long.Msg";
		return UIMessages.getString(key, supplierCode, supplierName, sDBrand.getCompanyNameShort());
	}

	public String getDropShipConfirmShortMsg(String supplierCode, String supplierName) {
		final String key = "Supplier.DropShip.Confirm.Short.Msg";
		return UIMessages.getString(key, supplierCode, supplierName, sDBrand.getCompanyNameShort());
	}

	/**
	 * Only a trailing space is added after the name here, unlike pad, which adds a space on both
	 * sides.
	 */
	public String getGPMinJREMsg(String JREVersion) {
		final String key = "GP.Catalog.ToolTip.MinJRE.Message";
		return UIMessages.getString(key, JREVersion, padRight(sDBrand.getCompanyNameShort()));
	}

	private String padRight(String str) {
		return str + " ";
	}
	
	private String pad(String sdBrand){
		return " " + sdBrand + " "; 
	}

	/**
	 * The argument is used as the message key itself, not as display text.
	 */
	public String getPriceLogoDesc(String priceLogoCodeDesc) {
		return getMsgWithCompanyName(priceLogoCodeDesc);
	}

	public String getSDOutOfDateMsg() {
		return getMsgWithCompanyName("Software.Update.Message");
	}
	
	public String getCODFeeMsg() {
		return getMsgWithCompanyName("Dialog.Checkout.FreightDetailsPanel.CODFee.ToolTip");
	}

	public String getCloseOrderTip() {
		return getMsgWithCompanyName("Button.Close.ToolTip");
	}

	/**
	 * The title is assembled in code as short name, space, localized text, so the name always
	 * comes first whatever the locale.
	 */
	public String getSDTermsDialogTitle() {
		return sDBrand.getCompanyNameShort() + " " + UIMessages.getString("TermsAndConditions");
	}

	public String getSalesTermsDialogTitle() {
		return sDBrand.getCompanyNameShort() + " "+ UIMessages.getString("SalesTermsAndConditions");
	}

	public String getPasswordTermsDialogTitle() {
		return UIMessages.getString("PasswordShareWarningDialog.Title");
	}

	public String getSDTermsFilename() {
		return SD_TERMS_FILENAME;
	}

	public String getSalesTermsFilename() {
		return SALES_TERMS_FILENAME; 
	}

	public String getPasswordTermsFilename() {
		return  LocaleUtil.getLocalizedFileName(PASSWORD_WARNING_FILENAME); 
	}
	
}
