/*
 * Changes an order's shipping service to will-call (DeliveryService.WC) through
 * ChangeOrderShippingServiceRequest and reports the result to the user. After the inherited
 * completion it refreshes the order entry table. Without an error it then shows an information
 * dialog; errors appear in an error dialog with the same title.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.DeliveryService;
import com.syberex.dca.Server;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.PanelOrderEntry;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SetWillCallLocalItems extends ChangeOrderShippingServiceRequest
{
	private static final String LOCAL_ITEMS_WILL_CALL_TITLE_KEY = "Change.Local.Items.WillCall.Title";
	private static final String LOCAL_ITEMS_WILL_CALL_MSG_KEY = "Change.Local.Items.WillCall.Message";
	
	private PanelOrderEntry orderEntry;
	
	public SetWillCallLocalItems(Window parentWindow, Server server,
			PanelOrderEntry orderEntry, String orderNumber, Order order ) 
  {
		super(parentWindow, server, orderNumber, DeliveryService.WC.getId(),order);
		this.orderEntry = orderEntry;
	}
	
	protected void handleResponse(String frameID, String frameData) throws Throwable {
		 super.handleResponse(frameID, frameData);
	}
	
	protected void handleComplete() {
		super.handleComplete();
		// The table is refreshed even when the request failed.
		orderEntry.getOrderEntryTableModel().fireTableDataChanged();	
    
    if(!this.isError()) {
      showSuccessStatusMessage();
    }
	}

	private void showSuccessStatusMessage() {
    // Both strings are looked up before queuing and captured as finals by the Runnable.
    final String title = UIMessages.getString(LOCAL_ITEMS_WILL_CALL_TITLE_KEY);
    final String msg = UIMessages.getString(LOCAL_ITEMS_WILL_CALL_MSG_KEY);
    
    // invokeLater shows the dialog on the Swing event thread, whichever thread runs
    // handleComplete.
    SwingUtilities.invokeLater(new Runnable() {
      
      @Override
      public void run() {
        JOptionPane.showMessageDialog(parentWindow, msg, title, JOptionPane.INFORMATION_MESSAGE);
      }
    });    
  }

  @Override
  public void showErrorMesasge(String errorMessage) {
    String text = errorMessage;
    String title = UIMessages.getString(LOCAL_ITEMS_WILL_CALL_TITLE_KEY);
    JOptionPane.showMessageDialog(parentWindow, text, title, JOptionPane.ERROR_MESSAGE);
  }
}
