/*
 * Asks the user to confirm a core charge before a product line is shipped, and skips the prompt in
 * some cases. isCorePriceConfirm first checks isSuppressPrompt, which counts as a confirmation.
 * Otherwise it builds the dialog with a localized message and a title made from the product quote.
 * The dialog uses a fixed icon and a fixed 600x135 size.
 */
package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.util.StringUtil;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**********************************************************************************************
 * Show core confirmation dialog.
 *********************************************************************************************/
public class CoreConfirmDialog extends OptionDialog
{
	private static String     BATTERY_CAT_P1005 = "P1005";
	private final static String CORE_ICON_NAME  = "core_confirm_small.png";
    /**
     * The icon is loaded once, when the class loads, and is shared by every dialog.
     */
    private static ImageIcon CORE_ICON =  ImageIcons.getIcon(CORE_ICON_NAME);
    private final static Dimension DEFAULT_SIZE = new Dimension(600, 135);
    
    private final static String CORE_CONFIRM_TITLE_KEY = "Core.Confirm.Title";
	private final static String CORE_CONFIRM_MSG_KEY = "Core.Confirm.Short.Msg";

	private CoreConfirmDialog(Component parent, Object message, int optionType,
			int messageType, Object[] options, String defaultOption, String txt,
			int[] hotkeys, char[] mnemonics, boolean verticalLayout) {
		super(parent, message, optionType, messageType, options, defaultOption, txt,
				hotkeys, mnemonics, verticalLayout);
	}

	public Icon getIcon() {
		return CORE_ICON;
	}

	public Dimension getPreferredSize() {
		return DEFAULT_SIZE;
	}

	/**
	 * It returns true only when getSelectedValue is 0 right after the dialog is built. Any other
	 * value gives false.
	 */
	public static boolean isCorePriceConfirm(Component parent, ProductQuote pq, int qtyShip) {
		if (isSuppressPrompt(pq, qtyShip)) {
			return true;
		}
		
		String msg = UIMessages.getString(CORE_CONFIRM_MSG_KEY);
		String dialTitle = getDialogTitle(pq);
		String[] options = { "Confirm", "Cancel" };
		int[] hotkeys = { 0, 1 };
		CoreConfirmDialog dialog = new CoreConfirmDialog(parent, msg, 3, 0, options, options[0], dialTitle, hotkeys, new char[0], false);
		if (dialog.getSelectedValue() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * The prompt is skipped when nothing is on hand, when qtyShip is more than the quantity on
	 * hand, or when the category is P1005. For example, with 5 on hand, shipping 3 in any other
	 * category prompts, while shipping 6 does not.
	 */
	private static boolean isSuppressPrompt(ProductQuote pq, int qtyShip) {
		String category = pq.getCategory();
		int qtyAvail = pq.getQtyAvailInt();
		return !((qtyAvail != 0) && (qtyShip <= qtyAvail) && !(BATTERY_CAT_P1005.equals(category)));
	}

	/**
	 * The product name is the quote's getDesc text, or the category description when that text is
	 * empty.
	 */
	private static String getDialogTitle(ProductQuote pq) {
		String dialogTitle = UIMessages.getString(CORE_CONFIRM_TITLE_KEY);
		
		String prodId =  pq.getDesc();
		String brandId = pq.getProduct().trim();
		String brandDesc = pq.getBrandDesc();
		String productName =  StringUtil.isEmpty(prodId) ? pq.getCategoryDescription() : pq.getDesc();

		return SharedConstants.getDialogTitle(dialogTitle, brandId, productName, brandDesc);
	}

}
