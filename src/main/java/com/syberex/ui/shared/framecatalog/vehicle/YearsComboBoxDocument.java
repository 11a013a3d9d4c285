package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.fw.MaxLengthDocument;

import java.awt.Toolkit;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document used to Year combo box.
 *  
 */
public class YearsComboBoxDocument extends MaxLengthDocument {
	
	// YearCombo back reference.
	private YearCombo yearCombo;

	// Max length of a Year value.
	private static final int MAX_LENGTH = 4;

	/**
	 * Ctor for combo box document.
	 * 
	 * @param wpYearCombo year combo.
	 */
	public YearsComboBoxDocument(YearCombo wpYearCombo) {
		// A year is limited to 4 characters.
		super(MAX_LENGTH);
		this.yearCombo = wpYearCombo;
	}

	/**
	 * handles keyed and pasted input characters.
	 */
	public void replace(int offset, int length, String str, AttributeSet attrSet) throws BadLocationException {		
		// A replacement is accepted only if it is all digits and occurs inside some listed year.
		// Unlike insertString, a rejection here does not beep.
		if ((isDigits(str)) && (isValidYearEnter(str))) {
			super.replace(offset, length, str, attrSet);
		}
	}

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (!isDigits(str)) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		String text = getText(0, getLength());
		// The candidate is the current text with str inserted at offset. For example, "20" plus "1" gives
		// "201", which passes when "2015" is listed.
		if (!isValidYearEnter(text.substring(0, offset) + str + text.substring(offset))) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		
		super.insertString(offset, str, attr);
	}	

	/**
	 * Assures string stg is all digits.
	 * 
	 * @return boolean whether charachters or stg are all digits (0-9) or not.
	 */
	private boolean isDigits(String stg) {
		// verify that a string only contains digits				
		for (int i = 0; i < stg.length(); i++) {
			if (!Character.isDigit(stg.charAt(i)))
				return false;
		}
		return true;
	}
	
	/**
	 * Assure year entered exists in the combo box
	 * @param str String representing an entered year.
	 * @return boolean whether year entered exists in the year combo box or not.
	 */
	 private boolean isValidYearEnter(String str){
		// model containing all years of the year combo
	        DefaultComboBoxModel model = ((DefaultComboBoxModel) yearCombo.getModel());
	        
	        for(int index = 0; index < model.getSize(); index++){
	            String yearEl = (String) model.getElementAt(index);
	               // This is a substring match, not a prefix match: "01" also passes against
	               // "2015". An empty model rejects every input.
	               if(yearEl.contains(str)){
	                   return true;
	               }
	           }
	    return false;
	}
}
