/*
 * Shows a quantity spinner above an order button for one product tile and turns a click or the
 * Enter key into an order. The spinner and button are built only when a quote was selected at
 * construction. refreshData runs then and after every non-null quote update; it reloads the
 * spinner from the product and quote, and it enables both controls only when the quote has
 * availability. handleOrderEvent compares the entered quantity with the quote's available
 * quantity, then either posts an order event or requests additional warehouse quotes, and
 * afterwards resets the owning panel's quantity. The panel registers with EventManager for
 * show-additional-warehouses events, so dispose must be called to unregister it.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

import net.miginfocom.swing.MigLayout;

/**
 * 
 * Class PRODUCT ATTRS AND ORDER Panel
 * 
 */
public class PnAProductOrderPanel extends PnAProductAttrsPanel implements
		KeyListener, EventObserver {

	/**
	 * Created in createContentData and left null when no quote was selected, so refreshData and
	 * getInputQty need it to be built first.
	 */
	private SuggestedQtyNumberSpinner qtySpinner;
	
	private PnA360Product pna360Product;
	/**
	 * Owning price and availability panel. It supplies the initial input quantity, is reset after
	 * each order attempt, and is the only sender whose events handleEvent accepts.
	 */
	private PnA360PriceAvailabilityPanel pnaOrderPanel;
	
	/**
	 * Order button on the bottom of Product Tile
	 */
	private PnA360OrderButton orderButton; 
	
	
	/**
	 * Registers for additional-warehouse events during construction; dispose is the matching call
	 * that unregisters.
	 */
	public PnAProductOrderPanel(PnA360ProductTile tile, PnA360PriceAvailabilityPanel pnaOrderPanel, PnA360Product pna360Product, List<AbstractProductQuote> quotes, AbstractProductQuote selectedPQ) {
		super(tile, quotes, selectedPQ);
		this.pna360Product = pna360Product;
		this.pnaOrderPanel = pnaOrderPanel;
		
		addListeners();
	}
	

	private void addListeners() {
		EventManager.getInstance().addListener(this, PnA360ShowAdditionalWarehousesEvent.class);
	}
	
	private void removeListeners() {
		EventManager.getInstance().removeListener(this, PnA360ShowAdditionalWarehousesEvent.class);
	}
	
	@Override
	protected void constructContentPanel() {
		// col layout
		String colConstraints = "[]";
		// row layout top bottom
		String rowConstraints = "[]0[]";
		// One column with two rows and no gap between them: the spinner goes in the first row and
		// the order button in the second.
		setLayout(new MigLayout("insets 0 0 0 0", colConstraints, rowConstraints));
	}

	@Override
	protected void createContentData() {
		if( selectedPQ != null ) {
			orderButton = createOrderButton();
			qtySpinner = new SuggestedQtyNumberSpinner(pna360Product, selectedPQ, pnaOrderPanel.getInputQty(), tile);
			// Writes the spinner's current value into its editor's text field so the starting
			// quantity is visible at once.
			JFormattedTextField textField = ((JSpinner.DefaultEditor)qtySpinner.getEditor()).getTextField();
			textField.setText(((Integer) qtySpinner.getValue()).toString());
			
			qtySpinner.addKeyListener(this);	
			
			int spinnerHeight = qtySpinner.getPreferredSize().height;
			// Takes the order button's width so the two controls line up and keeps the spinner's
			// preferred height.
			qtySpinner.setPreferredSize(new Dimension( (int)PnA360OrderButton.PNA360_ORDER_BUTTON_SIZE.getWidth(), spinnerHeight ));
			
			
			// "wrap 0" ends the first row, which puts the order button directly below the spinner.
			add(qtySpinner, "align right top, gap 0 0 3 0, wrap 0");
			
			add(orderButton, "align right top, gap 0 0 3 0");
						
			// Applies the availability state right away, so a quote with no availability starts
			// with both controls disabled.
			refreshData();
		}
	}

    /**
     * Create the new button content
     * 
     * @return the button JComponent
     */
    private PnA360OrderButton createOrderButton() {
    	PnA360OrderButton.ButtonSize buttonSize = PnA360OrderButton.ButtonSize.getButtonSize();
    	PnA360OrderButton aPnA360OrderButton = new PnA360OrderButton( buttonSize );
        aPnA360OrderButton.setForeground(Color.WHITE);
        
        aPnA360OrderButton.setVisible( true );
        
        /*
		 * Add action listener for button clicks
		 */
        if ( aPnA360OrderButton != null) {
        	// A click goes to handleOrderEvent, the same path the Enter key takes.
        	aPnA360OrderButton.addActionListener( new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                	handleOrderEvent();
                }
            });
        }
        return aPnA360OrderButton;
    }

    public void handleOrderEvent() {
    	if (selectedPQ != null) {
			// Worked cases: availability 150 with quantity 200 posts an order directly;
			// availability 40 with quantity 50 requests additional warehouse quotes; availability
			// 40 with quantity 10 posts an order.
			int orderQty = getOrderQty();
			if( selectedPQ.getQtyAvailInt() >= 100 && orderQty > selectedPQ.getQtyAvailInt() ) {
				// large availability: order directly even above the available quantity
				PnA360OrderProductEvent event = new PnA360OrderProductEvent(this, pnaOrderPanel, selectedPQ, orderQty, qtySpinner);
				EventManager.getInstance().post(event); 
			}
			else if( orderQty > selectedPQ.getQtyAvailInt() ) {
				// show the warehouses panel
				showAdditionalWarehouses(orderQty);
			}
			else {
				// straight order
				PnA360OrderProductEvent event = new PnA360OrderProductEvent(this, pnaOrderPanel, selectedPQ, orderQty, qtySpinner);
				EventManager.getInstance().post(event);
			}
			// Runs after every branch, including the additional-warehouse request, so the owning
			// panel's quantity is reset whether or not an order event was posted.
			pnaOrderPanel.resetQty();
    	}
    }

	private void showAdditionalWarehouses(int qty) {
		AdditionalWarehouseQuotesHelper.sendCTCTQ0212GetProductQuote(pnaOrderPanel, selectedPQ, qty, false, true);
	}
    
	
	public int getOrderQty() {
		// falls back to 1 when the spinner quantity can't be read
	  	int orderQty = 1;
	    try {
	    	// Any Throwable is caught, so a spinner that was never built because no quote was
	    	// selected also yields 1.
	    	orderQty = qtySpinner.getInputQty();
	    } catch (Throwable th) {
	    }
		return orderQty;
	}

	@Override
	public void updateProductQuote(AbstractProductQuote aPQ) {
		if (aPQ == null) {
			return;
		}
		super.updateProductQuote(aPQ);
		refreshData();
	}

	@Override
	public void refreshData() {		
		// Gives the spinner the current product and quote, then rebuilds its model and configures
		// its text field from them.
		qtySpinner.updateData(pna360Product, selectedPQ);
		qtySpinner.updateModel();
		qtySpinner.configureSpinnerTextField(999);
		boolean hasAvailability = PnA360ProductTile.hasAvailability(selectedPQ);
		qtySpinner.setEnabled(hasAvailability);			
		orderButton.setEnabled(hasAvailability);
	}
	
	public int getInputQty() {
		return qtySpinner.getInputQty();
	}
	
	@Override
	public void handleKeyEvent(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if(keyCode == KeyEvent.VK_ENTER) {
            // Moves focus off the spinner's text field to the parent panel before the order is
            // placed.
            this.getParent().requestFocus();
			handleOrderEvent();
		}
	}
	
	@Override
	public void handleEvent(AbstractEvent anEvent) {
		// only events sent by our order panel
		if( anEvent.getSender() != pnaOrderPanel ) {
			return;
		}
		
		if( anEvent instanceof PnA360ShowAdditionalWarehousesEvent ) {
			PnA360ShowAdditionalWarehousesEvent event = (PnA360ShowAdditionalWarehousesEvent)anEvent;
			AbstractProductQuote eventPQ = event.getProductQuote();
			// Reference comparison: only the tile whose selected quote is the event's quote
			// repeats the warehouse request, and it uses the quantity currently entered.
			if( selectedPQ == eventPQ ) {
				int orderQty = getOrderQty();
				showAdditionalWarehouses(orderQty);
			}
		}
	}
	
	@Override 
	public void dispose() {
		// Unregisters before clearing the fields, so EventManager stops delivering events that
		// handleEvent would otherwise compare against a null order panel.
		removeListeners();

		qtySpinner = null;
		pna360Product = null;
		pnaOrderPanel = null;
		orderButton = null;
		super.dispose();
	}
}
