/*
 * Request that switches the active customer on the server and reports the outcome to the customer
 * chooser panel. An error clears the frame's busy state, marks isError and shows the message
 * against the customer number. On completion without an error, the panel is told, on the Swing
 * event thread, that the customer's information is ready.
 */
package com.syberex.ui.dial;

import com.syberex.dca.ChangeActiveCustomerRequest;
import com.syberex.dca.Server;
import com.syberex.resourceBundle.UIMessages;

import javax.swing.SwingUtilities;

public class DIALChangeActiveCustomerRequest extends ChangeActiveCustomerRequest
{
    private PanelCustomerChooser customerPanel;
    private FrameDIAL frameDIAL;

    public DIALChangeActiveCustomerRequest(Server server, String customerNum, FrameDIAL frameDIAL, PanelCustomerChooser customerPanel) 
    {
        super(server, customerNum);

        this.frameDIAL = frameDIAL;
        this.customerPanel = customerPanel;
    }

    @Override
    protected void handleResponse(String customerNum, String responseType)throws Throwable
    {
    }

    @Override
    protected void handleError(final String errorMsg)
    {
        frameDIAL.setBusy(false);
        isError=true;
        customerPanel.showError(errorMsg, customerNum);
    }

    @Override
    public String statusMessage()
    {
        return UIMessages.getString("ChangingActiveCustomer");
    }

    @Override
    protected void handleComplete()
    {
        // Once handleError has set isError, the panel already shows the error, so no completion is
        // posted.
        if(isError)
        {            
            return;
        }

        // Posted to the event dispatch thread, where Swing components are meant to be updated.
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                customerPanel.handleCustomerInfoComplete(customerNum);
            }
        });
    }

}
