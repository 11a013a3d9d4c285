package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.util.StringUtil;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Confirms an oversized item before adding to the cart.
 */
public class OversizedConfirmDialog extends OptionDialog {

    /**
     * The fixed size does not adapt to the message length.
     */
    private static final Dimension DEFAULT_SIZE = new Dimension(600,95);
    private static final String OVERSIZED_CONFIRM_TITLE_KEY = "Oversized.Confirm.Title";
    private static final String OVERSIZED_CONFIRM_MSG_KEY = "Oversized.Confirm.Short.Msg";

    private OversizedConfirmDialog(Component parentComponent,
                                Object message,
                                int messageType,
                                int optionType,
                                Object[] options,
                                String initialValue, String title, int[] modOptions, char[] mnemonicKeys, boolean isYesOption) {
        super(parentComponent, message, messageType, optionType, options, initialValue, title, modOptions,mnemonicKeys, isYesOption);
    }


    @Override
    public Icon getIcon() {
        return null;
    }

    /**
     * Get the preferred size of the prompt dialog.
     *
     * @return dimension containing the preferred size of the panel
     */
    @Override
    public Dimension getPreferredSize() {
         return DEFAULT_SIZE;
    }

    /**
     * Display a dialog window prompting the user to confirm before adding
     * Oversized Items to the cart.
     *
     * @param parent     the parent component
     * @param pricoQuote contains properties of the ptoduct requested.
     * @param quantity initial quentity value
     * @return dialogConfirm
     */

    public static boolean isOversizedConfirm(Component parent, AbstractProductQuote pricoQuote, int quantity) {
        // Returning true here adds the item without asking the user.
        if(isSuppressPrompt(pricoQuote, quantity)) {
            return true;
        }
        String msg = UIMessages.getString(OVERSIZED_CONFIRM_MSG_KEY);
        String title = getDialogTitle(pricoQuote);
        String[] btnTxts = new String[] {"Confirm", "Cancel"};
        int[] modOptions = new int[] {0,1};
        // Confirm maps to 0 and Cancel to 1.
        OptionDialog od = new OversizedConfirmDialog(parent, msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, btnTxts, btnTxts[0], title, modOptions, new char[0], false);
        int selectedValue = od.getSelectedValue();
        // Any value other than 0, including Cancel, counts as not confirmed.
        boolean confirmed = selectedValue == 0 ? true : false;

        return confirmed;
    }

    /**
     * Suppress the prompt when nothing is available or the requested quantity
     * is greater than the availability value.
     *
     * @param pricoQuote
     * @param quantity
     * @return
     */
    private static boolean isSuppressPrompt(AbstractProductQuote pricoQuote, int quantity) {
        int quantityAvailable = pricoQuote.getQtyAvailInt();
        // Example: 5 available with 8 requested suppresses the prompt, while 5 requested shows it.
        return (quantityAvailable == 0) || (quantity > quantityAvailable);
    }

    /**
     * Build the dialog title from the product, description and brand.
     *
     * @param pricoQuote the quote of the requested product
     */
    private static String getDialogTitle(AbstractProductQuote pricoQuote) {
        String dialogTitle = UIMessages.getString(OVERSIZED_CONFIRM_TITLE_KEY);
        String description = pricoQuote.getDesc();
        // getProduct must be non-null here because it is trimmed directly.
        String product = pricoQuote.getProduct().trim();
        String brand = pricoQuote.getBrandDesc();



        // fall back to the category description
        if (StringUtil.isEmpty(description)) {
            description = pricoQuote.getCategoryDescription();
        }

        String title_dialog = SharedConstants.getDialogTitle(dialogTitle, product, description, brand);

        return title_dialog;
    }

}
