/*
 * Parses one fixed-width customer record into trimmed text fields, a dash-formatted phone number
 * and an icon showing the DIAL flag. Two customers are equal when their customer numbers match.
 */
package com.syberex.ui.dial;

import com.syberex.ui.fw.icon.ImageIcons;

import javax.swing.ImageIcon;

class Customer {
	String sCustomer;
	String sName;
	String sCity;
	String sState;
	String sZip;
	String sPhone;
	String sPhoneFormatted;
	String sRank;
	String sAvgSales;
	String sAvgGP;
	String sDIALEnabled;
	ImageIcon iconDIALEnabled = null;
	
	/**
	 * The input must be at least 96 characters long, or substring throws. Fields occupy fixed
	 * columns, and everything from column 96 onward is the flag.
	 */
	public Customer(String csvData) {
		sCustomer = csvData.substring(0, 11).trim();
		sName = csvData.substring(11, 41).trim();
		sCity = csvData.substring(41, 57).trim();
		sState = csvData.substring(57, 59).trim();
		sZip = csvData.substring(59, 69).trim();
		sPhone = csvData.substring(69, 79).trim();
		
		sRank = csvData.substring(79, 80).trim();
		sAvgSales = csvData.substring(80, 88).trim();
		sAvgGP = csvData.substring(88, 96).trim();
		sDIALEnabled = csvData.substring(96).trim();
		
		sPhoneFormatted = formatPhone(sPhone);
		String nm = "";
		// Only an exact Y (after trimming) selects the enabled icon. Any other value selects the
		// disabled one.
		if (sDIALEnabled.equals("Y")) {
			nm = "dial_y.gif";
		} else {
			nm = "dial_n.gif";
		}
		iconDIALEnabled = ImageIcons.getIcon(nm);
	}
	
	
	public boolean equals(Object obj) {
		// Need to make sure object is still instance of Customer
		if (!(obj instanceof Customer)) {
			return false;
		}

		Customer custCaller = (Customer)obj;
		if (sCustomer.equals(custCaller.sCustomer)) return true;
		
		return false;
	}
	
	public String toString() {
		return sCustomer;
	}

	// Format phone numbers with dashes
	public String formatPhone(String strPhone) {
		String strFormattedPhone;
		
		if (strPhone.length() == 10) {
			StringBuffer strNewPhone = new StringBuffer(strPhone);
			strNewPhone.insert(3, '-');
			strNewPhone.insert(7, '-');
			strFormattedPhone = strNewPhone.toString();
		} else if (strPhone.length() == 7) {
			StringBuffer strNewPhone = new StringBuffer(strPhone);
			strNewPhone.insert(0, "   ");
			strNewPhone.insert(3, '-');
			strNewPhone.insert(7, '-');
			strFormattedPhone = strNewPhone.toString();
		} else if (strPhone.length() == 0) {
			strFormattedPhone = "   -   -    ";
		} else {
			// Unformattable phone so just return same string
			strFormattedPhone = strPhone;
		}
		
		return strFormattedPhone;
	}
	
	/**
	 * The number is parsed as an int, so 00000012345 becomes 12345. A non-numeric customer number
	 * throws NumberFormatException.
	 */
	public String getShortCustomerNo() {
		// Need to remove leading zeros
		return "" + Integer.parseInt(sCustomer);
	}
}
