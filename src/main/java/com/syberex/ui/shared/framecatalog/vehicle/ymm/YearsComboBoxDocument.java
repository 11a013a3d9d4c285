package com.syberex.ui.shared.framecatalog.vehicle.ymm;

import com.syberex.ui.fw.MaxLengthDocument;

import java.awt.Toolkit;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Editor document for the year combo. It accepts at most 4 characters, all digits, that still
 * match some listed year.
 */
public class YearsComboBoxDocument extends MaxLengthDocument {

	private static final int MAX_LENGTH = 4;
	

	
	private YearCombo yearCombo;
	
	public YearsComboBoxDocument(YearCombo yearCombo) {
		super(MAX_LENGTH);
		this.yearCombo = yearCombo;
	}
	
	
	/*
	 * this method is called when the user types
	 * on top of a text selection on the document
	 * @see javax.swing.text.PlainDocument#replace(int, int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	
	// this method handle entered digits.
	@Override
	public void replace(int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
		
        
        // Input that fails either check is dropped here without the beep that insertString gives.
        if( isDigits(text) && isValidYearEnter(text) )
        	super.replace(offset, length, text, attrs);
        
	}

	
	//this method is called when the user types with no selection on the document
	@Override
	public void insertString(int offs, String text, AttributeSet a)
			throws BadLocationException {
				
        if( isDigits(text) == false ){
			Toolkit.getDefaultToolkit().beep();
			return;
        }
        
        String str = this.getText(0, this.getLength());

        
        //the existing text with the new digit(s) inserted at the offset
        //must still be part of some year in the list
        if ( isValidYearEnter(str.substring(0, offs) + text + str.substring(offs)) == false ){
			Toolkit.getDefaultToolkit().beep();
			return;
        }
        
        super.insertString(offs, text, a);  
        
	}
	
	private boolean isDigits(String str)
	{
		// An empty string counts as digits.
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (!Character.isDigit(c)) {
				return false;
			}
		}
		return true;
	}
	
	
	//returns true if any year in the combo model contains the given string
	private boolean isValidYearEnter(String str)
	{
		DefaultComboBoxModel model = (DefaultComboBoxModel) yearCombo.getModel();
		
		int count = model.getSize();
		
		for( int index = 0 ; index < count ; index++ ){
		
			String year = (String) model.getElementAt(index);
		
			// Matching uses contains, not a prefix test, so "19" is accepted for "2019". Every
			// model element must be a String.
			if( year.contains(str))
				return true;
		}
		
		return false;
	}


}
