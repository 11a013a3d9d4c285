/*
 * Asks the user to change or confirm an order quantity for a product that carries a quantity flag,
 * limiting the spinner to 1 through the quantity on hand. confirmQty loads availQty, the starting
 * quantity and the label text, then opens the modal dialog. The result goes out through the system
 * property confirmQtyFlagQty, not through a return value. OK writes the spinner value only after
 * setting isConfirmed. Cancel, a failed setup and the constructor all write -1. Callers read that
 * property after confirmQty returns.
 */
package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.USERProperties;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

import net.miginfocom.swing.MigLayout;

/**
 * This class models the dialog that warns the user about a PQN item that has a quantity 
 * flag associated with it (e.g. Minimum Order Multiple)
 */



public class ConfirmReqQtyWithQtyFlagDialog extends BaseDialog {

	
	private String title = "";
	private String confirmQtyLabelText = "";
	
	private JLabel prodWithQtyFlagLabel = new JLabel();
	private int confirmedQty = 1;
	private int availQty = 0;
	private boolean isConfirmed = false;
	private JSpinner newQtySpinner = new JSpinner();
	
    public ConfirmReqQtyWithQtyFlagDialog(String txt, Frame parent){
    	super(txt, parent, true);
    	
    	initVars();
		construct();
	}

	/**
	 * Any failure leaves the title and prompt empty. Resetting here writes -1 to the property
	 * before the dialog is ever shown, so a stale quantity is not read.
	 */
	private void initVars() {
    	try {
			resetConfirmedQty();
			
			title = UIMessages.getString("OrderWithQtyFlagTitle", "Check Order Quantity");
			
			confirmQtyLabelText = UIMessages.getString("OrderWithQtyFlagLabel", "Please change or confirm the order quantity.");
   		}catch (Exception e){
   			
   		}
	}

	@Override
	protected JComponent constructCenter() {
		JPanel pnl = new JPanel();
		// With two columns per row, the product label spans the first row and the prompt sits
		// beside the spinner on the second.
		pnl.setLayout(new MigLayout( "insets 10 10 10 10, wrap 2", "[]"));
		// This reads the title and prompt text filled in by initVars, which the constructor runs
		// before construct.
		setTitle(title);
		
		pnl.add(prodWithQtyFlagLabel, "spanx, growx, wrap");
		pnl.add(new JLabel(confirmQtyLabelText));
		
		pnl.add(newQtySpinner);
		return pnl;
	}
	
	/**
	 * Does nothing for a null quote. Otherwise it opens the modal dialog, and the system property
	 * confirmQtyFlagQty afterwards holds the chosen quantity after OK, or -1 after cancel or when
	 * the spinner cannot be set up.
	 */
	public void confirmQty(int reqQty, com.syberex.ui.dial.AbstractProductQuote quote) {
    	if (quote == null) return;
    	try {
			
    		// availQty becomes the spinner maximum, and a larger reqQty starts at availQty.
    		// SpinnerNumberModel throws if availQty is below 1. That exception is caught below,
    		// and the dialog is not opened.
    		availQty = quote.getQtyAvailInt();
    		confirmedQty = reqQty;
			configureQtySpinner(reqQty);
			String tmpStr = UIMessages.getString("OrderWithQtyFlag", quote.getBrandDesc(), quote.getProductID().trim());
			prodWithQtyFlagLabel.setText(tmpStr);
			
    	}catch (Exception e) {
    		e.printStackTrace();
    		resetConfirmedQty();
    		return;
    	}
    	setVisible(true);
	}

	private void configureQtySpinner(int qty) {
		newQtySpinner.setValue(confirmedQty);
		SpinnerNumberModel qtyModel = createQtyModel(qty, availQty);
		newQtySpinner.setModel(qtyModel);
		JSpinner.DefaultEditor editor = ((JSpinner.DefaultEditor) newQtySpinner.getEditor());
		newQtySpinner.setEditor(editor);
		configureSpinnerTextField(editor, availQty);
	}

	/**
	 * Builds per-call behaviour for the editor's text field, capturing availQty as it was when
	 * confirmQty ran.
	 */
	private void configureSpinnerTextField(
			JSpinner.DefaultEditor editor, final int availQty) {
		
		JTextField textField = editor.getTextField();
		
		textField.addFocusListener(new FocusAdapter(){
			
			 @Override
			 public void focusGained(final FocusEvent e) {
				 // The selection is deferred until the focus event's other handling is done,
				 // because selecting right away can be undone when the field places its caret.
				 SwingUtilities.invokeLater(
						 new Runnable(){
							 public void run(){ 
								 try{
								 ((JTextField) e.getSource()).selectAll();
								 }catch (Exception ex){
									 
								 }
							 }
						 });
			 }
		 });
		
		// The filter is created on first request and then reused for the life of this document.
		textField.setDocument(new PlainDocument(){
			
			private IntOrBlankFilter filter;
			
			@Override
			public DocumentFilter getDocumentFilter() {
			     if (filter == null) filter = new IntOrBlankFilter(availQty);
			     return filter;
			   }
			 });
	}

	/**
	 * This clamps the starting value into 1..maxQty. For example, a request of 12 with 8 on hand
	 * starts at 8, and a request of 0 starts at 1.
	 */
	private SpinnerNumberModel createQtyModel(int qty, int maxQty){
		// Requests above maxQty start at maxQty.
		if (qty > maxQty) qty = maxQty;
		if (qty < 1) qty = 1;
    	return new SpinnerNumberModel(qty, 1, maxQty, 1);
    }
	
	/**
	 * confirmedQty changes only when isConfirmed is set. In every other case the property is
	 * written as -1 and confirmedQty is left alone.
	 */
	private void updateConfirmedQty(int qty) {
    	if (isConfirmed) {
    		confirmedQty = qty;  
	    	try {
	    		System.setProperty("confirmQtyFlagQty", Integer.toString(confirmedQty));
	    	}catch (Exception e){
	    		
	    	}
    	} else {
    		System.setProperty("confirmQtyFlagQty", "-1");
    	}

	}

	@Override
	protected JButton getDefaultButton() {
		return okBtn;
	}
	
	/**
	 * isConfirmed is cleared first so that the reset writes -1 and does not write a quantity.
	 */
	protected void handleCancel(ActionEvent e) {
		isConfirmed = false;
		resetConfirmedQty();
		super.handleCancel(e);
	}

	private void resetConfirmedQty() {
		updateConfirmedQty(-1);
	}
	
	/**
	 * If the spinner value cannot be read as an Integer, the method returns early and the dialog
	 * stays open.
	 */
	protected void handleOk(ActionEvent e) {
		int qtyInt = -1;

		try{
			qtyInt = ((Integer)newQtySpinner.getValue()).intValue();
		}catch (Exception ex){
			return;
		}
		isConfirmed = true;		
		updateConfirmedQty(qtyInt);
		closeDialog();
	}

	@Override
	protected USERProperties getUSERProperties() {
		return null;
	}

	@Override
	protected Dimension getDefaultSize() {
		return new Dimension(500, 150);
	}

	/**
	 * Left empty, so this dialog's size and location are not stored.
	 */
	@Override
	protected void saveCurrentSizeLocation() {
	}

	/**
	 * Spinner listeners are removed before the dialog closes, and any failure while removing them
	 * is ignored so the close still happens.
	 */
	@Override
	protected void closeDialog(){
		try{
			Utilities.disposeComponentListeners(newQtySpinner);
		}catch (Exception e){
			
		}
		super.closeDialog();
	}
}
