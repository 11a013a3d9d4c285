/*
 * Groups the stock-order toggles, with a hidden empty StockOrderButton added first so that no
 * visible button needs to stay selected. clearSelection moves the selection to the hidden button.
 * setSelectStockEnum clears the selection and then selects the button whose enum is equal to the
 * given one. getSelectedStockOrderEnum returns the enum of the first selected element, and null
 * when none is selected.
 */
package com.syberex.ui.dial;

import com.syberex.dca.StockOrderEnum;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

@SuppressWarnings("serial")
class StockOrderButtonGroup extends ButtonGroup {
	
	// hidden button used to leave the group without a visible selection
	private JToggleButton unselectBtn;

	public StockOrderButtonGroup() {
		unselectBtn = new StockOrderButton("", null);
		unselectBtn.setVisible(false);
		add(unselectBtn);
	}
	
	@Override
	public void clearSelection() {
		// Selecting the hidden button makes the group deselect whichever visible button was
		// selected.
		setSelected(unselectBtn.getModel(), true);
		Enumeration<AbstractButton> buttons = getElements();
		while (buttons.hasMoreElements()) {
			setSelected(buttons.nextElement().getModel(), false);
		}
	}
	
	/**
	 * The loop also reaches the hidden button; it stays invisible either way.
	 */
	public void setEnableButtons(boolean b){
		Enumeration<AbstractButton> buttons = getElements();
		while (buttons.hasMoreElements()) {
			buttons.nextElement().setEnabled(b);
		}
	}
	
	public StockOrderEnum getSelectedStockOrderEnum() {
		Enumeration<AbstractButton> buttons = getElements();
		while (buttons.hasMoreElements()) {
			StockOrderButton element = (StockOrderButton) buttons
					.nextElement();
			// After clearSelection the hidden button, added first, is the selected element, so the
			// method returns its null enum.
			if (element.isSelected()) {
				return element.getStockOrderEnum();
			}
		}
		return null;
	}
	
	public void setSelectStockEnum(StockOrderEnum stockOrderEnum){
		clearSelection();
		Enumeration<AbstractButton> buttons = getElements();
		while (buttons.hasMoreElements()) {
			StockOrderButton element = (StockOrderButton) buttons
					.nextElement();
			// The enum must not be null; calling equals on null throws a NullPointerException.
			if (stockOrderEnum.equals(element.getStockOrderEnum())) {
				setSelected(element.getModel(), true);
			}
		}
	}

}
