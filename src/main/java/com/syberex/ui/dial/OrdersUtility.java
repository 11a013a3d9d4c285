package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.util.StringUtil;

import java.awt.Component;
import java.text.MessageFormat;
import javax.swing.JOptionPane;

public class OrdersUtility {

    public static final String AVAIL_QTY_OK_STR = "Ok";
    public static final int    MAX_AVAIL        = 100;

    /**
     * Message user about selling incrment if the entered qty is greater than
     * availability
     * and should be user should order available qty or more qty to nearest
     * multiple of selling increment
     *
     * @param pricoQty the entered quantity
     * @param sellingIncrement the selling increment
     * @param availQtyStr the available quantity
     * @param comp the parent component
     * @return returns new qty to be updated in order
     */
    public static int msgSellingIncrement(Integer pricoQty, Integer sellingIncrement, String availQtyStr, Component comp) {
        int     newQty = 0;
        int     multiple = 0;
        boolean appendText = true;
        int     remainder = 0;

        // An increment of 1 never needs rounding.
        if (sellingIncrement == 1) {
            return newQty;
        }

        if (sellingIncrement > 1) {
            multiple = pricoQty / sellingIncrement;
            remainder = pricoQty % sellingIncrement;
        }

        // Empty availability is treated as 0, which suppresses the prompt.
        if (StringUtil.isEmpty(availQtyStr)) {
            availQtyStr = "0";
        }

        // Availability "Ok" (any case) is never parsed and never suppresses the prompt.
        if (!AVAIL_QTY_OK_STR.equalsIgnoreCase(availQtyStr)) {
            int availQty = Integer.parseInt(availQtyStr);

            if (availQty == 0) {
                appendText = false;
            } else if ((availQty < MAX_AVAIL) && (sellingIncrement != 0) && (availQty % sellingIncrement != 0)) {
                appendText = false;
            }
        }

        if (remainder > 0 && appendText) {
            String title = UIMessages.getString("MsgSellingIncrMsgTitle");

            // Example: quantity 7 with increment 4 gives multiple 1, remainder 3 and a new
            // quantity of 8.
            if (multiple == 0) {
                newQty = sellingIncrement;
            } else {
                newQty = sellingIncrement * (multiple + 1);
            }

            String[] placeholderValues = new String[] {
                String.valueOf(sellingIncrement), String.valueOf(newQty)
            };
            String msg = MessageFormat.format(UIMessages.getString("MsgSellingIncrMsg"), (Object[]) placeholderValues);

            String[] btnTxt = new String[] {
                UIMessages.getString("Ok"), UIMessages.getString("Cancel")
            };
            int[] modOptions = new int[] {
                JOptionPane.OK_OPTION, JOptionPane.CANCEL_OPTION
            };
            OptionDialog optionDialog = new OptionDialog(comp, msg, JOptionPane.QUESTION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION, btnTxt, btnTxt[0], title, modOptions);

            int selectedValue = optionDialog.getSelectedValue();

            // 2 is the Cancel option value from modOptions, and -1 means the dialog was closed.
            if ((selectedValue == JOptionPane.CANCEL_OPTION) || (selectedValue == JOptionPane.CLOSED_OPTION)) {
                newQty = -1;
            }
        }

        return newQty;
    }
}
