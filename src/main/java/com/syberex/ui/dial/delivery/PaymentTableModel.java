package com.syberex.ui.dial.delivery;

import com.syberex.resourceBundle.UIMessages;

public class PaymentTableModel extends StopTableModel{
    
	//the columns
    public static final int AMOUNT_COL_INDEX         = 0;
    /**
     * These indices must match the cases in PaymentDetail.getValueAt.
     */
    public static final int PAYMENT_TYPE_COL_INDEX   = 1;  
    public static final int CHECK_COL_INDEX          = 2;
    public static final int DEVICE_COL_INDEX         = 3;  
    public static final int USER_COL_INDEX           = 4;
    
    /**
     * Constructor for PaymentTableModel.
     */
    public PaymentTableModel() {
        super();  
        colNames  = new String[]{ UIMessages.getString("Amount"), 
                                  UIMessages.getString("PaymentType"),                       
                                  UIMessages.getString("Check") };  
        // Widths pair with colNames by position.
        colWidths = new int[]{100,                100,            1000};
    }    

    /**
     * A table holding just one row reports String for every column, even if that row is the
     * header. Otherwise only the amount column reports Double.
     */
    public Class getColumnClass(int col){
        
        // return string so if we get a special column like "No Parts Delivered" then then row will be a string
        if (getRowCount() == 1)
            return String.class;
        
        switch (col){
            
            case AMOUNT_COL_INDEX:
                return Double.class;

            default:
                return String.class;
        
        }           

    }  
  
}
