package com.syberex.ui.dial;

import com.syberex.ui.shared.branding.BrandManager;

import java.awt.Frame;

/**
 * Terms and Conditions dialog shown to Sales, using the sales terms
 * title and file from the current brand.
 * 
 */
public class SalesTnCDialog extends TermsConditionsDialog {
	public static final String SALESTERMS_DIALOG_KEY = "SalesTerms"; 
	
	/**
	 * Constructor
	 * @param name Name of the dialog
	 * @param application The parent frame
	 */
	public SalesTnCDialog(String name, Frame application) {
		super(name, application);
	}
	
	/**
	 * The title and the terms file are read from the current brand on every call, so both follow a
	 * brand change.
	 */
	@Override
	protected String getDialogTitle() {
		return BrandManager.getInstance().getSalesTermsDialogTitle();
	}

	@Override
	protected String getTermsFileName() {
		return BrandManager.getInstance().getSalesTermsFilename();
	}
}
