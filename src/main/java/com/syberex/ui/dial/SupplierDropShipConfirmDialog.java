/*
 * Asks the user to confirm that a product quote's item will ship directly from the supplier,
 * showing the cutoff and leave dates, and returns true only when the first option, "Confirm", is
 * chosen. The public entry point picks one of two flows: one when the quote has a non-zero
 * special-order limit amount, and one when it does not. The limit flow takes its message from UI
 * message keys and uses a taller dialog. The flow without a limit takes its text from
 * BrandManager. Both flows share the title builder, the LGDS icon and the Confirm/Cancel option
 * pair.
 */
package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.MathUtil;
import com.syberex.util.StringUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Calendar;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * A confirmation dialog to alert user that this sublet item will be shipped
 * directly from supplier.
 * 
 * 
 */
public class SupplierDropShipConfirmDialog extends OptionDialog {
    
    private static final String LGDS_LARGE_ICON_NAME = "LGDS_Large.png";
    /**
     * Loaded once, when the class is initialised, and returned by getIcon for every dialog
     * instance.
     */
    private static ImageIcon LGDS_LARGE_ICON = ImageIcons.getIcon(LGDS_LARGE_ICON_NAME);
    
    private static final Dimension DEFAULT_SIZE = new Dimension(600, 200);
    /**
     * Taller size used only by the limit-amount dialog, through an anonymous subclass.
     */
    private static final Dimension DEFAULT_SIZE_LIMIT_AMT = new Dimension(600, 230);
    
    private static final String SUPPLIER_DROP_SHIP_CONFIRM_TITLE_KEY = "Supplier.DropShip.Confirm.Title";
    
    
    /**
     * Private, so dialogs are created only by the static confirm methods; initialSelValue is cast
     * to String, which holds because the options passed in are String arrays.
     */
    private SupplierDropShipConfirmDialog(Component dialogParent,
                                            Object message,
                                            int messageType,
                                            int optionType,
                                            Object[] options,
                                            Object initialSelValue,
                                            String title,
                                            int[] optionValues,
                                            char[] mnemonics,
                                            boolean alwaysAtTop) {
        super(dialogParent, message, messageType, optionType, options, 
                (String) initialSelValue, title, optionValues, mnemonics, alwaysAtTop);         
    }
    

    @Override
    public Icon getIcon() {
        return LGDS_LARGE_ICON;
    }
    
    @Override
    public Dimension getPreferredSize() {
        return DEFAULT_SIZE;
    }
    
    public static boolean isSupplierDropShipConfirm(Component dialogParent, AbstractProductQuote prodQuote) {

        // A limit counts as present whenever MathUtil.isEquals reports it differs from zero; only
        // a zero limit goes to the flow without a limit.
        if (!MathUtil.isEquals(prodQuote.getSpecialOrderLimitAmt(), 0D)) {
            // with dollar limit
            return isSupplierDropShipConfirmWithLimit(dialogParent, prodQuote);
        }
        
        // without dollar limit
        return isSupplierDropShipConfirmWithoutLimit(dialogParent, prodQuote);
    }

    private static boolean isSupplierDropShipConfirmWithLimit(Component dialogParent, AbstractProductQuote prodQuote) {
        int selectedVal = 0;
        Object[] options = new String[] { "Confirm", "Cancel" };
        // Pairs with the options by position: 0 is "Confirm" and 1 is "Cancel", so the check for 0
        // below means confirmed.
        int[] optValues = new int[] { 0, 1 };
        char[] mnemonics = new char[] { };
        
        Calendar cutoffCal = prodQuote.getCutoffCalendar();
        Calendar leaveCal = prodQuote.getLeaveCalendar();
        String compShortName = BrandManager.getInstance().getCompanyNameShort();
        // The cutoff and leave calendars are formatted in the default ship-to time zone, and a
        // calendar at exactly midnight is shown as "Not Available".
        String cutoffDateStr = SubmitDeliveryDateTimeUtil.getFormattedLocalDate(cutoffCal, prodQuote.getCutoffDay());
        int leaveDay = prodQuote.getLeaveDay();
        String leaveDateStr = SubmitDeliveryDateTimeUtil.getFormattedLocalDate(leaveCal, leaveDay);
        
        String msg = null;
        // With the Calendar day constants (SUNDAY is 1, FRIDAY is 6), only SATURDAY exceeds
        // FRIDAY, so only a Saturday leave day gets the long message.
        if (leaveDay > Calendar.FRIDAY) {
            msg = UIMessages.getString("Supplier.DropShip.Confirm.Limit.Amount.Long.Msg",
                                                cutoffDateStr, leaveDateStr, compShortName);
        } else {
            // this is App message and need to retrieve from local bundle
            msg = UIMessages.getString("Supplier.DropShip.Confirm.Limit.Amount.Short.Msg",
                                            cutoffDateStr, leaveDateStr,
                                            compShortName); 

            msg = UIMessages.getString("Supplier.DropShip.Confirm.Limit.Amount.Short.Msg",
                                             cutoffDateStr, leaveDateStr,
                                             compShortName);
        }
        
        String title = getDialogTitle(prodQuote);
        // The anonymous subclass overrides the preferred size so the limit-amount text gets the
        // 600x230 size instead of 600x200.
        SupplierDropShipConfirmDialog dialog = new SupplierDropShipConfirmDialog(dialogParent, msg, JOptionPane.QUESTION_MESSAGE, 
                JOptionPane.YES_NO_OPTION, options, options[0], title, optValues, 
                mnemonics, false) {

            @Override
            public Dimension getPreferredSize() {
                return DEFAULT_SIZE_LIMIT_AMT;
            }
        };
        
        selectedVal = dialog.getSelectedValue();
        
        // Any value other than 0 is treated as not confirmed.
        if (selectedVal == 0) {
            // Confirmed
            return true;
        }
        
        
        return false;
    }
    
    private static boolean isSupplierDropShipConfirmWithoutLimit(Component dialogParent, AbstractProductQuote prodQuote) {
        int selectedVal = 0;
        Object[] options = new String[] { "Confirm", "Cancel" };
        int[] optValues = new int[] { 0, 1 };
        char[] mnemonics = new char[] { };
        
        Calendar cutoffCal = prodQuote.getCutoffCalendar();
        Calendar leaveCal = prodQuote.getLeaveCalendar();
        String cutoffDateStr = SubmitDeliveryDateTimeUtil.getFormattedLocalDate(cutoffCal, prodQuote.getCutoffDay());
        int leaveDay = prodQuote.getLeaveDay();
        String leaveDateStr = SubmitDeliveryDateTimeUtil.getFormattedLocalDate(leaveCal, leaveDay);
        
        String msg = null;
        // Same Saturday-only rule as the limit flow, but the wording comes from the brand rather
        // than from the UI message bundle.
        if (leaveDay > Calendar.FRIDAY) {
            msg = BrandManager.getInstance().getDropShipConfirmLongMsg(cutoffDateStr, leaveDateStr);
        } else {
            msg = BrandManager.getInstance().getDropShipConfirmShortMsg(cutoffDateStr, leaveDateStr); 
        }

        String title = getDialogTitle(prodQuote);
        SupplierDropShipConfirmDialog dialog = new SupplierDropShipConfirmDialog(dialogParent, msg, JOptionPane.QUESTION_MESSAGE, 
                JOptionPane.YES_NO_OPTION, options, options[0], title, optValues, 
                mnemonics, false);
        // The returned value is mapped the same way as in the limit flow: only 0 confirms.
        selectedVal = dialog.getSelectedValue();
        
        if (selectedVal == 0) {
            // Confirmed
            return true;
        }
        
        
        return false;
    }

    /**
     * Combines the localized title with the trimmed product code, a supplier name and the brand
     * description through SharedConstants.getDialogTitle.
     */
    private static String getDialogTitle(AbstractProductQuote prodQuote) {
        String title = UIMessages.getString(SUPPLIER_DROP_SHIP_CONFIRM_TITLE_KEY);

        String supplierName = prodQuote.getDesc();        
        String supplierSku = prodQuote.getProduct().trim();
        String supplierSkuDesc = prodQuote.getBrandDesc();
        // An empty quote description is replaced by the category description, so the title still
        // names something.
        if (StringUtil.isEmpty(supplierName)) {
            // fall back to the category description
            supplierName = prodQuote.getCategoryDescription();
        }
        String dialogTitle = SharedConstants.getDialogTitle(title, supplierSku, supplierName, supplierSkuDesc);                
        
        
        return dialogTitle;
    }
    
    
}
