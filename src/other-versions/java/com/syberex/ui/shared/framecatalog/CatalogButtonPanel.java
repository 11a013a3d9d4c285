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
 * Class that defines the button panel of the catalog frame.
 */
public class CatalogButtonPanel extends JPanel 
{
	private NoFocusButton btnDetails;
	private NoFocusButton btnReset;
	private NoFocusButton btnPrice;
	private NoFocusButton btnOrder;
	
	private CatalogDetailsAction detailsAction;
	private CatalogPriceAction priceAction;
	private CatalogOrderAction orderAction;
	private CatalogResetAction resetAction;
	

	/**
	 * Constructor that intializes the action objects for the button panel
	 * @param detailsAction - action for the details button
	 * @param priceAction - action for the price button
	 * @param orderAction - action for the order button
	 * @param resetAction - action for the reset button
	 */
	public CatalogButtonPanel(CatalogDetailsAction detailsAction, CatalogPriceAction priceAction, CatalogOrderAction orderAction, CatalogResetAction resetAction) {
		super();
		this.detailsAction = detailsAction;
		this.priceAction = priceAction;
		this.orderAction = orderAction;
		// The actions must be non-null here, since each one creates its own button.
		this.resetAction = resetAction;		
		constructButtons();
	}

	/**
	 * Creates the buttons from the actions and lays them out.
	 */
	private void constructButtons() 
	{		
		// All four buttons are created in every mode, so the focus policy can register each of
		// them even when only two are laid out.
		btnReset = resetAction.createNoFocusButton();	
		btnOrder = orderAction.createNoFocusButton();
		btnPrice = priceAction.createNoFocusButton();
		btnDetails = detailsAction.createNoFocusButton();
	
		setBorder(null);
		setLayout(new MigLayout("fill, insets 0"));
		JComponent migCompent = null;
		
		// In PnA360 mode only Price and Reset are shown; Details and Order exist but are not added
		// to the bar.
		if(LocalSettings.getInstance().isPnA360()) {						
			migCompent = ButtonBar.buildRightAlignedFixedSizeBar(new JButton[] {btnPrice, btnReset});
		}
		else {			
			
			migCompent = ButtonBar.buildRightAlignedFixedSizeBar(new JButton[] {btnDetails, btnPrice, btnOrder, btnReset});
		}
		
		migCompent.setBorder(null);		
		add(migCompent,  "alignx right, aligny center");
	}
	
	/**
	 * dispose Details, Reset, Order and Price buttons and release the actions.
	 */
	public void dispose() {
		if(btnDetails != null)
		{
			Utilities.disposeComponentListeners(btnDetails);
			btnDetails = null;
		}
		if(btnPrice != null)
		{
			Utilities.disposeComponentListeners(btnPrice);
			btnPrice = null;
		}
		
		if(btnOrder != null)
		{
			Utilities.disposeComponentListeners(btnOrder);
			btnOrder = null;
		}
		
		if(btnReset != null)
		{
			Utilities.disposeComponentListeners(btnReset);
			btnReset = null;
		}		
		
		// The actions are only dropped here, not disposed; CatalogCenterPanel, which creates them,
		// disposes them.
		detailsAction = null;
		priceAction = null;
		orderAction = null;
		resetAction = null;			
	}
	
	/**
	 * Sets up the focus traversal policy for buttons.
	 * @return FocusTraversalPolcy
	 */
	public DefaultFocusTraversalPolicy getDefaultFocusTraversal()
	{
		// Must be called before dispose, which nulls the buttons. Focus order is Details, Price,
		// Order, Reset.
		DefaultFocusTraversalPolicy dftp = new DefaultFocusTraversalPolicy();
		
		// Buttons are made focusable before they are registered so traversal can land on them.
		btnDetails.setFocusable(true);
		btnPrice.setFocusable(true);
		btnOrder.setFocusable(true);
		btnReset.setFocusable(true);
				
		dftp.addComponent(btnDetails);
		dftp.addComponent(btnPrice);
		dftp.addComponent(btnOrder);
		dftp.addComponent(btnReset);
		
		return dftp;
	}
}
