/*
 * Asks the user to confirm a core price before an item quantity is taken, using a modal option
 * dialog with Confirm and Cancel buttons, a fixed icon and a fixed size. The static entry point
 * first checks the quote's available quantity, the requested quantity and the category. When any
 * suppress condition holds, it answers true without prompting. Otherwise it builds the dialog with
 * a title derived from the quote and maps the chosen option to true or false.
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
import javax.swing.JOptionPane;

public class CoreConfirmDialog extends OptionDialog {
	private static String BATTERY_CAT_P1005 = "P1005";
	private static final String CORE_ICON_NAME = "core_confirm_small.png";
	private static ImageIcon CORE_ICON = ImageIcons.getIcon(CORE_ICON_NAME);
	private final static Dimension DEFAULT_SIZE = new Dimension(600, 150);

    private final static String CORE_CONFIRM_TITLE_KEY = "Core.Confirm.Title";
    private final static String CORE_CONFIRM_MSG_KEY = "Core.Confirm.Short.Msg";

	private CoreConfirmDialog( Component parentComponent, Object message, int messageType, int optionType, Object[] options, String initialValue, String title, int[] optionValues, char[] optionMnemonicsInString, boolean modal) {
        super( parentComponent, message, messageType, optionType, options,
                initialValue, title, optionValues, optionMnemonicsInString, modal );
    }
	public Icon getIcon()  { return CORE_ICON;}
	public Dimension getPreferredSize() {return DEFAULT_SIZE;}

	public static boolean isCorePriceConfirm(Component theCaller,
													AbstractProductQuote itemQuote,
													int requestedQty) {
		// Example: with 5 available and 7 requested the prompt is suppressed, so the call answers
		// true at once. With 5 available and 3 requested in another category, the dialog is shown.
		if(!isSuppressPrompt(itemQuote, requestedQty)) {
			final String messageText = UIMessages.getString(CORE_CONFIRM_MSG_KEY);
			final String title = getDialogTitle(itemQuote);
			final String[] optionLabels = { "Confirm", "Cancel" };
			final int[] optionValues = { 0, 1 };
			CoreConfirmDialog confirmDlg = new CoreConfirmDialog( theCaller,
					messageText,
					JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION,
					optionLabels,
					optionLabels[0],
					title,
					optionValues,
					new char[0],
					true);

			// Option values are 0 for Confirm and 1 for Cancel, so only Confirm yields true.
			int option = (Integer)confirmDlg.getSelectedValue();

			return option==0;
		}
		return true;
	}

	/**
	 * True when nothing is available, when the request exceeds the available quantity, or when the
	 * category equals the fixed category constant.
	 */
	private static boolean isSuppressPrompt(AbstractProductQuote quote, int requestedQty) {
		String cat = quote.getCategory();
		int qtyAvail = quote.getQtyAvailInt();

		boolean bIsQtyAvailZero =  qtyAvail == 0;
		boolean bIsQtyRequestedExceedsQtyAvail = requestedQty > qtyAvail;
		boolean bIsCategoryBattery = BATTERY_CAT_P1005.equals(cat);

		return bIsQtyAvailZero || bIsQtyRequestedExceedsQtyAvail || bIsCategoryBattery;
	}

	private static String getDialogTitle(AbstractProductQuote productQuote)
	{
		String sVal = UIMessages.getString(CORE_CONFIRM_TITLE_KEY);
		String sProd = productQuote.getDesc();
		String sPart = productQuote.getProduct().trim();
		String sVendor = productQuote.getBrandDesc();

		// An empty description falls back to the category description, so the title still names
		// the product.
		if( StringUtil.isEmpty(sProd) )
			sProd = productQuote.getCategoryDescription();

		return SharedConstants.getDialogTitle(sVal,sPart,sProd,sVendor);
	}
}
