package com.syberex.ui.dial;

/**
 * Loads order history and returns when logged in as a customer.
 */
public class PreDIALThread extends Thread {

    public PreDIALThread(){
       super("PreDIALThread");
    }

    /**
     * Does nothing unless logged in as a customer. Loads orders first, then returns.
     */
    public void run(){
        if(DialClientConstants.isLoginAsCustomer()){
          com.syberex.ui.dial.PanelNavBar.getPanelOrderHistory().getOrders(false);
          com.syberex.ui.dial.PanelNavBar.getPanelReturns().getReturns();
        }


    }
}
