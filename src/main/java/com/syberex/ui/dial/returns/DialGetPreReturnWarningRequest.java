/*
 * Asks the server for a warning before a return is made and shows the warning text on the return
 * dialog. Errors go to a message box against the main DIAL frame.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.Server;
import com.syberex.dca.returns.GetPreReturnWarningRequest;
import com.syberex.ui.dial.DialClientConstants;

import javax.swing.JOptionPane;

public class DialGetPreReturnWarningRequest
    extends GetPreReturnWarningRequest
{
    /**
     * The dialog whose warning label receives the text.
     */
    private ReturnProductDialog returnProductDialog;

	public DialGetPreReturnWarningRequest(Server aserver,
	        String orderNumber,
	        String lineNumber,
	        String rmaReasonText,
            ReturnProductDialog returnProductDialog )
    {
        super( aserver, orderNumber, lineNumber, rmaReasonText);
        this.returnProductDialog = returnProductDialog;
    }

    /**
     * Shows the warning message text on the dialog when an ACR0245 response arrives.
     */
	protected void handleResponse( String resultType, String data ) throws Throwable
    {
        // The superclass handles the response first, so the inherited warningText has been
        // processed before it is read below.
        super.handleResponse( resultType, data );
        // Only an ACR0245 result changes the label. Any other result type leaves it unchanged.
        if ( resultType.equals( "ACR0245" ) )
        {
            returnProductDialog.setWarningLabel( warningText );
        }
    }

    protected void handleError(String errorMessage)
    {
        JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(), errorMessage);
    }
}
