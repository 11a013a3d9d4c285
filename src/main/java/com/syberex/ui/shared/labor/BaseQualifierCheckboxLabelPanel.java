/*
 * Shows one base-level qualifier as a check box with its hour text. When a paired add-additional
 * qualifier exists, it also shows a quantity spinner (0 to 99) and a running total label. Ticking
 * the box copies its state into the add-additional qualifier and enables or disables the spinner
 * row; unticking also resets the quantity to zero. Each spinner change multiplies the qualifier's
 * hour estimate by the quantity, stores the product on that qualifier, updates the total label and
 * posts a LaborOperationSelectionEvent through EventManager. The spinner's text field gets a
 * replacement document whose filter accepts digits only, limited by the maximum's width and value.
 */
package com.syberex.ui.shared.labor;

import com.syberex.ui.fw.EmptyButtonGroup;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.util.MathUtil;
import com.syberex.util.StringUtil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

import net.miginfocom.swing.MigLayout;

/**
 * A check box for the base level qualifier that contains an optional add additional qualifier.
 */
class BaseQualifierCheckboxLabelPanel extends QualifierCheckboxLabelPanel {

	/**
	 * Upper bound for both the spinner model and the digit filter; its two digits also fix the
	 * filter's maximum text length.
	 */
	private static final int MAX_ADD_ADDITIONAL_VALUE = 99;
	/**
	 * This spinner and both labels below are created only when the add-additional qualifier has a
	 * qualifier, which is why every handler null-checks them.
	 */
	private JSpinner addAdditionalSpinner;
	private JLabel addadditionalLabel;
	private LaborOperationAdditionalQualifier addAdditionalQualifier;
	private AbstractLaborOperation laborOperation;
	private JLabel totalAddLabel;
	
	public BaseQualifierCheckboxLabelPanel(AbstractLaborOperation laborOperation,
			LaborOperationAdditionalQualifierList additionalQualifiers,
			LaborOperationAdditionalQualifier qualifier,
			LaborOperationAdditionalQualifier addAdditionalQualifier,
			LaborOperationAdditionalQualifierList.QualifierType qualifierType,
			EmptyButtonGroup bg) {
		super(additionalQualifiers, qualifier, qualifierType, bg);
		this.laborOperation = laborOperation;
		this.addAdditionalQualifier = addAdditionalQualifier;
	}

	@Override
	public void construct() {
		// The check box joins the shared EmptyButtonGroup passed to the constructor, so its
		// selection is coordinated with the other qualifier boxes in that group.
		checkboxgroup.add(checkBox);

		this.setBorder(null);
		this.setLayout(new MigLayout("insets 0 0 0 0, nogrid, hidemode 2","[][]",""));
		checkBox.setBorder(null);
		checkBoxText.setBorder(null);

		// change listener on the main check box.
		checkBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				BaseQualifierCheckboxLabelPanel.this.handleCheckboxItemEvent(e);
			}
		});

		this.add(checkBox);
		this.add(checkBoxText);

		String text = qualifier.getQualifierHourDisplay();

		checkBoxText.setText(text);

		// A qualifier with no value hides the whole panel, but the add-additional controls below
		// are still built when that qualifier has one.
		if (!qualifier.hasQualifier()) {
			checkBox.setVisible(false);
			checkBoxText.setVisible(false);
			this.setVisible(false);
		}

		if (addAdditionalQualifier.hasQualifier()) {
			
			this.addAdditionalSpinner = makeDigitOnlySpinner();

			this.addAdditionalSpinner.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					BaseQualifierCheckboxLabelPanel.this.handleSpinnerChangeEvent(e);
				}
			});

			this.addadditionalLabel = new JLabel();

			String addLabelText = addAdditionalQualifier.getQualifierHourDisplay() + "  X ";
			this.addadditionalLabel.setText(addLabelText);
            
			this.add(addadditionalLabel, "gapleft 20");
            this.add(addAdditionalSpinner, "wmin 50, wmax 50, hmin 18, hmax 18");
            this.totalAddLabel = new JLabel();
            // Starts at zero to match the spinner model's initial value of 0.
            totalAddLabel.setText(" =  0.0 hr");
            this.add(totalAddLabel,"gapleft 5");
			// The spinner row starts disabled; only ticking the check box enables it.
			setEnableAddAdditionalUI(false);
		}
	}

	private void handleCheckboxItemEvent(ItemEvent e) {
		boolean isSelected = ((JCheckBox)e.getSource()).isSelected();

		// The add-additional qualifier follows the check box, so an unticked base qualifier never
		// leaves an add-additional selection behind.
		this.addAdditionalQualifier.setSelected(isSelected);

		if (!isSelected) {
			if (this.addAdditionalSpinner != null) {
				// Setting a non-zero value to 0 fires the spinner's change listener, which
				// recomputes and posts an event. The label reset that follows then overwrites the
				// listener's formatted text with the fixed zero text.
				this.addAdditionalSpinner.setValue(0);
			}
			if (this.totalAddLabel != null) {
				totalAddLabel.setText(" =  0.0 hr");	
			}
		} 
		this.setEnableAddAdditionalUI(isSelected);
	}

	private void setEnableAddAdditionalUI(boolean enable) {
		if (this.addAdditionalSpinner != null) {
			this.addAdditionalSpinner.setEnabled(enable);
		}
		if (this.addadditionalLabel != null) {
			this.addadditionalLabel.setEnabled(enable);
		}
		if (totalAddLabel != null) {
			this.totalAddLabel.setEnabled(enable);
		}
	}

	private void handleSpinnerChangeEvent(ChangeEvent changeEvent) {
		JSpinner spinner = (JSpinner)changeEvent.getSource();

		Object value = spinner.getValue();

		int quantity = 0;

		// Any parse failure leaves the quantity at 0, which gives a total of 0 hours.
		try {
			quantity = Integer.parseInt(String.valueOf(value));
		} catch (Throwable ignore) {
		}

		this.addAdditionalQualifier.setSelected(checkBox.isSelected());

		// For example, an estimate of 0.3 hours and a quantity of 4 stores 1.2 hours and shows " =
		// " plus the formatted 1.2 and " hr".
		Double addAdditionalTime = addAdditionalQualifier.getQualiferEstimateTimeHour()*quantity;
		this.addAdditionalQualifier.setQualiferCalculatedAddAdditionalTimeHour(addAdditionalTime);
		
		String hour = MathUtil.formatLaborHour(addAdditionalTime) + " hr";
		this.totalAddLabel.setText(" = " + hour);
		// must be one of the two optional values if selected since the add additional is not valid when not selected
		LaborOperationSelectionEvent event = new LaborOperationSelectionEvent(this,
				null,
				LaborOperationSelectionType.getState(checkBox.isSelected()),
				laborOperation);
		
		EventManager.getInstance().post(event);		
	}
	
	/**
	 * Keeps the spinner text to digits only, with no more characters than the maximum value has. A
	 * replace whose result would exceed the maximum is refused unless one of its special cases
	 * allows it.
	 */
	class DigitOnlyDocumentFilter extends DocumentFilter {
		
		private int maxLength;
		private int maxAllowValue;
		
		public DigitOnlyDocumentFilter(int maxValue) {
			this.maxAllowValue = maxValue;
			this.maxLength = Integer.toString(maxValue).length();
		}
		
		@Override
		public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
			if (!stringContainsOnlyDigits(string)) {
				return;
			}
			// With a maximum of 99, inserting "5" into "12" is rejected because the length would
			// reach 3.
			if (fb.getDocument().getLength()+string.length() > this.maxLength) {
				return;
			}
			super.insertString(fb, offset, string, attr);
		}
		
		@Override
		public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
			super.remove(fb, offset, length);
		}
		
		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
			String currentString = fb.getDocument().getText(0, fb.getDocument().getLength());
			
			// An empty replacement is ignored; clearing text goes through remove, which passes
			// straight to the document.
			if (StringUtil.isEmpty(text)) {
				return;
			} else if (!stringContainsOnlyDigits(text)) {
				return;
			} else if (fb.getDocument().getLength()-length+text.length() > this.maxLength) {
				return;
			}
			
			// handle special case for up down buttons where max value digit might change same
			// length but must be one different and less or equal max value.
			if (StringUtil.isNotEmpty(currentString) && StringUtil.isNotEmpty(text) &&
					Math.abs(Integer.parseInt(currentString)-Integer.parseInt(text)) == 1 && 
					Integer.parseInt(text) <= this.maxAllowValue) {
				super.replace(fb, offset, length, text, attrs);
				return;
			}
	    	
	    	// Empty current text falls through to the final replace. Text already within the
	    	// maximum accepts the edit. Only text already above the maximum is checked by
	    	// appending the new digits.
	    	if (StringUtil.isEmpty(currentString)) {
	    	} else if (Integer.parseInt(currentString) <= this.maxAllowValue) {
	    		// value less or equal max allowed value so we can just replace with edited.
	    		super.replace(fb, offset, length, text, attrs);
	    		return;
	    	} else if (Integer.parseInt(currentString+text) > this.maxAllowValue) {
	    		// current string is prefix to the old value - sort of required for number buttons
	    		// or replacing value.  not necessarily be valid based on last digit.
	    		return;
	    	}
			super.replace(fb, offset, length, text, attrs);
		}
		
		private boolean stringContainsOnlyDigits(String text) {
			for (int i = 0; i < text.length(); i++) {
				if (!Character.isDigit(text.charAt(i))) {
					return false;
				}
			}
			return true;
		}
		
	}
	
	private JSpinner makeDigitOnlySpinner() {
        SpinnerNumberModel model = new SpinnerNumberModel(0, 0, MAX_ADD_ADDITIONAL_VALUE, 1);
        JSpinner spinner = new JSpinner(model);
        
        setSpinnerDocumentFilter(MAX_ADD_ADDITIONAL_VALUE, spinner);
        
        return spinner;
	}
	
	// create a document filter for the spinner for maxValue allowed.
	private void setSpinnerDocumentFilter(int maxValue, JSpinner spinner) {
		// The cast assumes the default editor of a number-model spinner, which makes it a
		// JSpinner.NumberEditor.
		JSpinner.NumberEditor ne = (JSpinner.NumberEditor) spinner.getEditor();
		
		// Only DigitOnlyDocumentFilter instances are accepted. A filter of another type, such as
		// one the field's formatter may try to install, is ignored, so the digit filter stays in
		// place.
		AbstractDocument doc = new PlainDocument() {
			@Override
			public void setDocumentFilter(DocumentFilter filter) {
				if (filter instanceof DigitOnlyDocumentFilter) {
					super.setDocumentFilter(filter);
				}
			}
		};

		DigitOnlyDocumentFilter df = new DigitOnlyDocumentFilter(maxValue);
		doc.setDocumentFilter(df);
		
		JFormattedTextField ftf = ne.getTextField();
	    ftf.setDocument(doc);
	    // Initial text of "0" matches the model's starting value, since the new document starts
	    // out empty.
	    ftf.setText("0");
	}

}
