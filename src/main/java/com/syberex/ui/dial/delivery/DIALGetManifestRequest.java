/*
 * Fetches manifests for a route and truck from the DIAL server, adding each ACR0500 response line
 * to the table model and counting it. When the request completes without error, the delivery
 * dialog is shown with that count. Error text is shown in a message box over the main DIAL frame.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.dca.request.ACR0500;
import com.syberex.dca.request.GetManifestRequest;
import com.syberex.ui.dial.DialClientConstants;

import javax.swing.JOptionPane;

public class DIALGetManifestRequest extends GetManifestRequest
{
    private ManifestTableModel manifestTableModel;
    private int manifestCount = 0;
    private DialogDelivery dialogDelivery;

    public DIALGetManifestRequest(DialogDelivery dialog, ManifestTableModel theManifestTableModel, String routeNum, String truckNum)
    {
        super(DialClientConstants.getServer(), routeNum, truckNum);
        this.dialogDelivery = dialog;
        this.manifestTableModel = theManifestTableModel;
    }

    public final int getManifestCount()
    {
    	return manifestCount;
    }
    
    /**
     * Response keys other than ACR0500 are ignored, so they reach neither the model nor the count.
     */
    public void handleResponse(String responseKey, String responseLine)
    {
        if (responseKey.equals("ACR0500"))
        {
        	manifestCount++;
        	ACR0500 manifest = new ACR0500("ACR0500", responseLine);
            manifestTableModel.addToModel(manifest);
        }
    }

    protected void handleError(String aString)
    {
        JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(), aString);
    }

    public void handleComplete()
    {
        if (!isError())
        {
            // Passes the number of manifests received, which stays 0 if no ACR0500 lines arrived.
            dialogDelivery.setVisible(getManifestCount());
        }
    }
}
