package com.syberex.ui.dial;

import com.syberex.ui.fw.NumericDocument;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Quantity field that selects its entire content on focus so that a typed key
 * replaces the whole quantity.
 */
public class QtyTextField extends JTextField {

    private PanelPnAOrder panelPnAOrder;

    /**
     * Holds the last numeric key value typed for this component
     */
    private QtyLastValue lastValue = null;

    /**
     * @param iPanelPnAOrder
     *           panel notified of key presses in this field
     */
    public QtyTextField(PanelPnAOrder iPanelPnAOrder) {
	super();

	panelPnAOrder = iPanelPnAOrder;
	super.setMargin(new Insets(0, 0, 0, 0));
	setDocument(new NumericDocument(3)); // max qty of 999
	setText("1");
	setHorizontalAlignment(SwingConstants.RIGHT);

	// focus listener to select all text
	addFocusListener(new FocusAdapter() {
	    public void focusGained(FocusEvent e) {
		handleFocusGained(e);
	    }

	    public void focusLost(FocusEvent e) {
		handleFocusLost(e);
	    }
	});

	addKeyListener(new KeyAdapter() {
	    private String quantityTxt;

	    public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		// When pressing 0 store the current text so it can be put back
		// if the resulting quantity is not valid
		if (keyCode == KeyEvent.VK_0) {
		    quantityTxt = getText();
		} else if (keyCode == KeyEvent.VK_DOWN) {
		    // Despite its name, this call lowers the quantity by one, so the down arrow decrements
		    // and stops at 1.
		    handleQtyUpArrow();
		    // consume the event to prevent focus travel on arrow keys
		    e.consume();
		} else if (keyCode == KeyEvent.VK_UP) {
		    // Despite its name, this call raises the quantity by one, so the up arrow increments
		    // and stops at 999.
		    handleQtyDownArrow();
		    // consume the event to prevent focus travel on arrow keys
		    e.consume();
		}
		// The panel is told of every key, after any arrow change, so it sees the updated text.
		handleQtyFieldKeyPressed(e);
	    }

	    public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();

		// Reset the value if the Qty is invalid
		if (keyCode == KeyEvent.VK_0) {
		    // Unparsable or empty text counts as 1 here. A leading zero is stripped, for example
		    // "010" becomes "10". A value of 0 puts back the text saved on press.
		    int qty = getQtyIntVal();
		    if (qty >= 1) {
			QtyTextField.this.setText(String.valueOf(qty));
		    } else {
			QtyTextField.this.setText(quantityTxt);
		    }

		    e.consume();
		}

		if (Utilities.isNumericKey(e) || keyCode == KeyEvent.VK_DOWN
			|| keyCode == KeyEvent.VK_UP) {
		    // After this, isTypedKeyValue is true and getTypeIntValue returns the saved number,
		    // not the live text.
		    saveState();
		}
	    }

	});

    }

    @Override
    public void setText(String iText) {
	super.setText(iText);
    }

    @Override
    public String getText() {
	return super.getText();
    }

    /**
     * Stores the current quantity as the last typed value for this component.
     */
    private void saveState() {
	int quantity = getQtyIntVal();
	lastValue = new QtyLastValue(quantity);
    }

    public boolean isTypedKeyValue() {
	return lastValue != null;
    }

    protected void handleQtyFieldKeyPressed(KeyEvent keyEvent) {
	panelPnAOrder.txtQty_keyPressed(keyEvent);

    }

    // The field handles focus traversal keys itself
    @Override
    public boolean isManagingFocus() {
	return true;
    }

    /**
     * Selects all the text in the field when it gains focus.
     * 
     * @param e
     */
    private void handleFocusGained(FocusEvent e) {
	final JTextField QtyTextField = (JTextField) e.getComponent();
	QtyTextField.selectAll();
    }

    /**
     * When focus leaves the field it may hold an invalid value, so the last
     * typed value for this field is restored.
     * 
     * @param e
     */
    private void handleFocusLost(FocusEvent e) {
	restoreValue();
    }

    private void restoreValue() {
	String qty = getQtyTxt();
	// Only empty text or exactly "0" is restored, and only after a key was typed. Other text
	// stays.
	if (((StringUtil.isEmpty(qty)) || ("0".equals(qty)))
		&& (lastValue != null)) {
	    int lastQuantity = lastValue.getQuantity();
	    // A saved 0 would leave the field invalid again, so 1 is used instead.
	    if (lastQuantity != 0) {
		setText("" + lastQuantity);
	    } else {
		setText("1");
	    }
	}
    }

    /**
     * @return trimmed string value of the quantity field
     */
    public String getQtyTxt() {
	return StringUtil.safeTrim(getText());
    }

    /**
     * @return int value of the quantity field, 1 if non numeric
     */
    public int getQtyIntVal() {
	try {
	    // This parses the untrimmed text, so surrounding spaces give 1, as empty text does.
	    return Integer.parseInt(getText());
	} catch (Throwable t) {
	    return 1;
	}
    }

    /**
     * @return int value of the quantity last typed, or the current field
     *         value if nothing was typed
     */
    public int getTypeIntValue() {
	if (lastValue != null) {
	    return lastValue.getQuantity();
	} else {
	    return getQtyIntVal();
	}
    }

    /**
     * Clear the last typed numeric value
     */
    public void clearTypedValue() {
	lastValue = null;

    }

    /**
     * Increment the qty text field
     */
    public void handleQtyDownArrow() {
	int qtyIntValue = getQtyIntVal();
	qtyIntValue++;
	// This cap matches the 3-digit limit of the document.
	if (qtyIntValue <= 999) {
	    setText(String.valueOf(qtyIntValue));
	    selectAll();
	}
    }

    /**
     * Decrement the qty text field
     */
    public void handleQtyUpArrow() {
	int qtyIntValue = getQtyIntVal();
	qtyIntValue--;
	if (qtyIntValue >= 1) {
	    setText(String.valueOf(qtyIntValue));
	    selectAll();
	}
    }

}
