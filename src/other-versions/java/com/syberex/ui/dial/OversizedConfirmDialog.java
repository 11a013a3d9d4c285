package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.util.StringUtil;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;

public class OversizedConfirmDialog extends OptionDialog {

	private static final String OVERSIZED_CONFIRM_TITLE_KEY = "Oversized.Confirm.Title";
	private static final String OVERSIZED_CONFIRM_MSG_KEY = "Oversized.Confirm.Short.Msg";
	private static final Dimension DEFAULT_SIZE = new Dimension(600, 150);

	private OversizedConfirmDialog(final Component parent, final Object message, final int messageType, final int optionType,
			final Object[] options, final String selectKey, final String title, final int[] shortCutKeys, final char[] mnemonicKeys,
			final boolean allowResize) {
		super(parent, message, messageType, optionType, options, selectKey, title, shortCutKeys, mnemonicKeys, allowResize);
	}
	
	@Override
	public Icon getIcon() {
		return null;
	}
	
	@Override
	public Dimension getPreferredSize() {
		return DEFAULT_SIZE;
	}
	
	/**
	 * Tells whether the user chose to proceed or cancel
	 * @param component component of the parent the dialog centers on
	 * @param quote the product quote for the oversized item
	 * @param qty the quantity need for the item
	 */
	public static boolean isOversizedConfirm(Component component, AbstractProductQuote quote, int qty) {
		// When nothing is available or the quantity needed is more than is available, no dialog is
		// shown and the result is true, as if confirmed.
		if (isSuppressPrompt(quote, qty)) {
			return true;
		} 
		boolean result = false;
		String msg = UIMessages.getString(OversizedConfirmDialog.OVERSIZED_CONFIRM_MSG_KEY);
		String dialogTitle = getDialogTitle(quote);
		// "Confirm" is index 0 and is also the default choice, so a selected value of 0 means
		// confirm.
		String[] options = new String[] { "Confirm", "Cancel" };
		int[] shortCutKeys = new int[] { 0, 1 };
		OversizedConfirmDialog dialog = new OversizedConfirmDialog(component, msg, 3, 0, options, options[0], dialogTitle, shortCutKeys, new char[] {}, true);
		int value = dialog.getSelectedValue();
		// Any value other than 0 is treated as cancel.
		if (value == 0) {
			result = true;
		}
		return result;
	}
	
	private static boolean isSuppressPrompt(AbstractProductQuote quote, int qtyNeeded) {
		final int qtyAvail = quote.getQtyAvailInt();
		return (qtyAvail == 0 || qtyNeeded > qtyAvail);
	}
	
	/**
	 * Returns the dialog title.
	 * 
	 * @param quote the quote to build a title from
	 * @return the built dialog title
	 */
	private static String getDialogTitle(AbstractProductQuote quote) {
		String title = UIMessages.getString(OVERSIZED_CONFIRM_TITLE_KEY);
		String description = quote.getDesc();
		// getProduct() is trimmed without a null check, so the quote must have a product.
		String product = quote.getProduct().trim();
		String brand = quote.getBrandDesc();

		// An empty description falls back to the category description in the title.
		if (StringUtil.isEmpty(description)) {
			description = quote.getCategoryDescription();
		}
		return SharedConstants.getDialogTitle(title, product, description, brand);
	}

}
