/*
 * Asks the user to confirm or change an order quantity for a quote, using a modal dialog with a
 * number spinner. confirmQty loads the quote's available quantity, sets up the spinner and shows
 * the dialog. The answer is published in the system property confirmQtyFlagQty: it holds the
 * chosen quantity after OK, and -1 after cancel or before any answer.
 */
package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import net.miginfocom.swing.MigLayout;

public class ConfirmReqQtyWithQtyFlagDialog extends BaseDialog {
	private String 		title = "";
	private String 		confirmQtyLabelText = "";
	private JLabel		prodWithQtyFlagLabel = new JLabel();
	/** The initial requested quantity or the new requested quantity if it was updated.*/
	private int confirmedQty = 1;
	private int availQty = 0;
	private boolean isConfirmed = false;

	private NumberSpinner newQtySpinner;

	public ConfirmReqQtyWithQtyFlagDialog( String title, Frame nativeParentWindow ) {
		super(title, nativeParentWindow, true);
		// The spinner must exist before construct runs, because construct calls constructCenter,
		// which adds the spinner to the panel.
		newQtySpinner = new NumberSpinner();
		initVars();
		construct();
	}

	private void initVars() {
		try {
			// Writes -1 to the system property, since nothing has been confirmed yet.
			resetConfirmedQty();
			title = UIMessages.getString("OrderWithQtyFlagTitle","Check Order Quantity");
			confirmQtyLabelText = UIMessages.getString("OrderWithQtyFlagLabel", "Please change or confirm the order quantity.");
		}catch(Exception e){
		//no implementation required
		}
	}

	@Override
	protected JComponent constructCenter() {
		JPanel center = new JPanel();
		MigLayout mig = new MigLayout("insets 10 10 10 10, wrap 2", "[]");
		center.setLayout(mig);
		setTitle(title);

		center.add(prodWithQtyFlagLabel, "spanx, growx, wrap");
		center.add(new JLabel(confirmQtyLabelText));
		center.add(newQtySpinner, "wmin 60, wmax 60");

		return center;
	}

	public void confirmQty(int initialRequestedQty, AbstractProductQuote quote) {
		if(quote == null)
			return;

		try {
			availQty = quote.getQtyAvailInt();
			confirmedQty = initialRequestedQty;
			configureQtySpinner(initialRequestedQty);
			String labelText = UIMessages.getString("OrderWithQtyFlag",
										quote.getBrandDesc(),
										quote.getProductID().trim());
			prodWithQtyFlagLabel.setText(labelText);
		} catch(Exception e) {e.printStackTrace();}

		// The dialog is modal, so this call returns only after OK or Cancel closes it; a null
		// quote returns without showing anything.
		setVisible(true);
	}

	private void configureQtySpinner(int initialRequestedQty) {
		// Passes the requested quantity, 1, the available quantity and 1 to the spinner, then sets
		// the requested quantity as its value.
		newQtySpinner.updateData(initialRequestedQty, 1, availQty, 1);
		newQtySpinner.updateModel();
		newQtySpinner.setValue(confirmedQty);
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)newQtySpinner.getEditor();
		newQtySpinner.setEditor(editor);
		newQtySpinner.configureSpinnerTextField(availQty);
	}

	private void updateConfirmedQty(int requestedQty) {
		// The argument is used only when confirmed; otherwise -1 is written and the field keeps
		// its value. Example: OK with 4 in the spinner sets the field and the property to 4.
		if(isConfirmed){
			confirmedQty = requestedQty;

			try{
				System.setProperty("confirmQtyFlagQty", Integer.toString(confirmedQty));
			}catch(Exception e) {
				//no implementation required
			}
		} else {
			System.setProperty("confirmQtyFlagQty", "-1");
		}
	}

	@Override
	protected JButton getDefaultButton() {
		return okBtn;
	}

	@Override
	protected void handleCancel(ActionEvent e) {
		isConfirmed = false;
		resetConfirmedQty();
		super.handleCancel(e);
	}

	private void resetConfirmedQty() {
		updateConfirmedQty(-1);
	}

	@Override
	protected void handleOk( ActionEvent e )
	{
		int qtyConfirmed = -1;
		int confirmedQty;
		try {
			// A spinner value that is not an Integer returns early, leaving the dialog open and
			// nothing confirmed.
			Integer value = (Integer)newQtySpinner.getValue();
			confirmedQty = value.intValue();
		}catch(Exception ex){return;}
		isConfirmed = true;
		updateConfirmedQty(confirmedQty);
		closeDialog();
	}

	@Override
	protected Dimension getDefaultSize() {
		return new Dimension(500, 150);
	}

	/**
	 * Left empty so that this dialog's size and location are not persisted.
	 */
	@Override
	protected void saveCurrentSizeLocation() {
		//Dont save.
	}

	@Override
	protected void closeDialog() {
		try {
			// Errors while removing listeners are ignored so that the dialog still closes.
			Utilities.disposeComponentListeners(newQtySpinner);
		} catch(Exception e){}
		super.closeDialog();
	}
}
