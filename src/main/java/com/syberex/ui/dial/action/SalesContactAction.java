package com.syberex.ui.dial.action;

import com.syberex.ui.dial.DialogSalesContact;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.BaseAction;
import com.syberex.ui.fw.action.Privilege;
import com.syberex.util.OSUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;

/**
 * Handles the action which is fired off when the sales information menu option
 * is selected.
 * @see BaseAction for more information.
 *
 */
public class SalesContactAction extends BaseAction {
	
	public static final String ACTION_KEY = "SalesContact";

	/**
	 *Constructor for a sales contact.
	 */
	public SalesContactAction(ActionContext actionContext) {
		// No accelerator and no privilege required.
		super(actionContext, ACTION_KEY, (Accelerator)null, new DialActionPrivileges(Privilege.NONE));
	}

	/**
	 * Create the sales contact dialog and display it.
	 */
	@Override
    public void handleAction(ActionContext context, ActionEvent event) {    
		// The context from construction must be a FrameDIAL.
		FrameDIAL fdbc = (FrameDIAL) actionContext;
		
		//Create and display dialog
		DialogSalesContact dialogSales = new DialogSalesContact(fdbc);

    	//Center over the parent frame
    	final Dimension dim = dialogSales.getPreferredSize();
    	final Dimension parentSize = fdbc.getSize();
    	final Point parentLocation = fdbc.getLocation();
    	// Centers over the parent. Example: parent 1000x800 at (100,50), dialog 400x300 gives
    	// (400,300). A dialog larger than its parent gets an offset left of or above it.
    	dialogSales.setLocation((parentSize.width - dim.width)/2+parentLocation.x, (parentSize.height - dim.height)/2+parentLocation.y);
		
    	if (OSUtils.isMacOSX()) {
    		// On Mac OS X the dialog is modeless and setVisible returns at once. Elsewhere it is
    		// modal and blocks until closed.
    		dialogSales.setModal(false);
    	}
    	else {
    		dialogSales.setModal(true);
    	}
		dialogSales.setVisible(true);
		dialogSales = null;
	}

}
