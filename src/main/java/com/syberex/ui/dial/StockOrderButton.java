/*
 * A toggle button that carries a StockOrderEnum, takes its tooltip from the enum's resource key,
 * and uses the shared label font with centred text. A null enum is accepted: the button then has
 * no tooltip and getStockOrderEnum returns null, which is how StockOrderButtonGroup builds its
 * hidden button.
 */
package com.syberex.ui.dial;

import com.syberex.dca.StockOrderEnum;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.SharedConstants;

import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
class StockOrderButton extends JToggleButton {

	private StockOrderEnum stockOrderVal;

	public StockOrderButton(String text, StockOrderEnum stockOrderVal) {
		super(text);
		this.stockOrderVal = stockOrderVal;

		if (this.stockOrderVal != null) {
			setToolTipText(UIMessages.getString(stockOrderVal.getToolTips()));
		}

		setFont(SharedConstants.LABEL_FONT);

		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public StockOrderEnum getStockOrderEnum() {
		return stockOrderVal;
	}
}
