/*
 * Fetches the reason text of an authorized return and shows it in a dialog. The dialog opens only
 * when an ACR0036 response arrives, and only after its text has been set. On an error a message
 * box is shown and the dialog stays hidden.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.Server;
import com.syberex.dca.returns.AuthorizedReturn;
import com.syberex.dca.returns.GetReturnReasonText;
import com.syberex.ui.dial.DialClientConstants;

import javax.swing.JOptionPane;

public class DialGetReturnReasonText
    extends GetReturnReasonText
{
	/**
	 * The dialog that receives the text and is then made visible.
	 */
	private ReturnReasonTextDialog returnReasonTextDialog;

	/**
	 * Constructor.
	 *
	 * @see com.syberex.dca.Server
	 * @param server Server
	 * @param returnReasonTextDialog ReturnReasonTextDialog
	 * @param authorizedReturn AuthorizedReturn
	 */
    public DialGetReturnReasonText( Server server, ReturnReasonTextDialog returnReasonTextDialog, AuthorizedReturn authorizedReturn )
    {
        super (server, authorizedReturn);
    	this.returnReasonTextDialog = returnReasonTextDialog;
    }

    protected void handleResponse( String resultType, String data ) throws Throwable
    {
        // The superclass sees every response before this class reacts to it.
        super.handleResponse(resultType, data);
        if ( resultType.equals( "ACR0036" ) )
        {
            // Surrounding whitespace is trimmed from the response data. The text is set before
            // setVisible, so the dialog never opens empty.
            returnReasonTextDialog.setReasonText( data.trim() );
    		returnReasonTextDialog.setVisible(true);
        }
    }

    protected void handleError(String errorMessage)
    {
        JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(), errorMessage);
    }
}
