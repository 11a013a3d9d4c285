/*
 * Holds a customer number, customer password and logon name, set in the constructor and read
 * through getters.
 */
package com.syberex.ui.dial;

class DCALogonInfo {

    private String customerNo;
    private String customerPassword;
    private String logonName;

    public DCALogonInfo(String customerNo, String customerPassword, String logonName) {
        this.customerNo = customerNo;
        this.customerPassword = customerPassword;
        this.logonName = logonName;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public String getCustomerPassword() {
        return customerPassword;
    }

    public String getLogonName() {
        return logonName;
    }
}
