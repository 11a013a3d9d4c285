/*
 * Builds a right-aligned bar of catalog buttons, each made by the action passed in, and supplies a
 * matching keyboard focus order. Normally the bar shows Details, Price, Order and Reset. When
 * LocalSettings reports PnA 360 mode it shows only Price and Reset. getDefaultFocusTraversal uses
 * the button fields, so it belongs before dispose, which releases listeners and sets those fields
 * and the actions to null.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.fw.ButtonBar;
import com.syberex.ui.fw.DefaultFocusTraversalPolicy;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.action.CatalogDetailsAction;
import com.syberex.ui.shared.action.CatalogOrderAction;
import com.syberex.ui.shared.action.CatalogPriceAction;
import com.syberex.ui.shared.action.CatalogResetAction;
import com.syberex.ui.shared.util.Utilities;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 *
 *  The CatalogButtonPanel is a button panel that contains 4
 *  buttons Details, Price, Order and Reset.
 *
 */

public class CatalogButtonPanel extends JPanel {

	private NoFocusButton btnDetails;
	private NoFocusButton btnReset;
	private NoFocusButton btnPrice;
	private NoFocusButton btnOrder;
	private CatalogDetailsAction detailsAction;
	private CatalogPriceAction priceAction;
	private CatalogOrderAction orderAction;
	private CatalogResetAction resetAction;

	/**
	 * All four actions must be non-null because constructButtons uses each of them at once.
	 */
	public CatalogButtonPanel(CatalogDetailsAction detailAct, CatalogPriceAction priceAct,
					CatalogOrderAction orderAct, CatalogResetAction resetAct) {

		this.detailsAction = detailAct;
		this.priceAction = priceAct;
		this.orderAction = orderAct;
		this.resetAction = resetAct;

		constructButtons();

	}

	private void constructButtons() {
		// All four buttons are created in both modes, so dispose can release every one of them.
		btnReset = resetAction.createNoFocusButton();
		btnOrder = orderAction.createNoFocusButton();
		btnPrice = priceAction.createNoFocusButton();
		btnDetails = detailsAction.createNoFocusButton();

		setBorder(null);
		setLayout(new MigLayout("fill, insets 0"));

		// The order in this array is the order handed to the bar, independent of the creation
		// order above.
		JButton[] buttons = new JButton[] { btnDetails, btnPrice, btnOrder, btnReset };
		// In PnA 360 mode only Price and Reset are shown; Details and Order exist but stay off the
		// bar.
		if (LocalSettings.getInstance().isPnA360()) {
			buttons = new JButton[] { btnPrice, btnReset };
		}
		JComponent pnlButtonBar = ButtonBar.buildRightAlignedFixedSizeBar(buttons);
		pnlButtonBar.setBorder(null);
		add(pnlButtonBar, "alignx right, aligny center");

	}

	/**
	 * Each button is null-checked and then cleared, so a second call does nothing more.
	 */
	public void dispose() {

		if (btnDetails != null) {
			Utilities.disposeComponentListeners(btnDetails);
			btnDetails = null;
		}

		if (btnPrice != null) {
			Utilities.disposeComponentListeners(btnPrice);
			btnPrice = null;
		}

		if (btnOrder != null) {
			Utilities.disposeComponentListeners(btnOrder);
			btnOrder = null;
		}

		if (btnReset != null) {
			Utilities.disposeComponentListeners(btnReset);
			btnReset = null;
		}

		detailsAction = null;
		priceAction = null;
		orderAction = null;
		resetAction = null;

	}

	/**
	 * Reads the PnA 360 setting again and applies the same filter as the bar. It makes each listed
	 * button focusable and adds them in bar order, Details, Price, Order, Reset, or only Price and
	 * Reset in PnA 360 mode.
	 */
	public DefaultFocusTraversalPolicy getDefaultFocusTraversal() {
		DefaultFocusTraversalPolicy focusPolicy = new DefaultFocusTraversalPolicy();

		boolean pna360 = LocalSettings.getInstance().isPnA360();

		// Turns focus on for every button on the bar so keyboard traversal can reach it.
		if (!pna360) {
			btnDetails.setFocusable(true);
		}
		btnPrice.setFocusable(true);
		if (!pna360) {
			btnOrder.setFocusable(true);
		}
		btnReset.setFocusable(true);

		if (!pna360) {
			focusPolicy.addComponent(btnDetails);
		}
		focusPolicy.addComponent(btnPrice);
		if (!pna360) {
			focusPolicy.addComponent(btnOrder);
		}
		focusPolicy.addComponent(btnReset);

		return focusPolicy;
	}

}
