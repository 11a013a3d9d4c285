/*
 * DIAL-client version of the frame catalog. It opens the preference dialog under whatever window
 * holds the panel. It listens for active-customer changes so it can clear the unselect-part
 * message. It builds VIL and VIN/license REST requests from the stored customer info, the DCA port
 * and the customer's web API token. The login type from UserManager decides whether notes are
 * cached and where the licence-plate state comes from. The listener add and remove overrides
 * mirror each other, so the customer-change subscription is registered and dropped together with
 * the parent's listeners.
 */
package com.syberex.ui.dial;

import com.syberex.dca.CustomerAddress;
import com.syberex.dca.DefaultCustomerInfo;
import com.syberex.dca.SalesInfo;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.request.DAR0025;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.acl.UserManager.LoginType;
import com.syberex.ui.dial.event.ChangeActiveCustomerEvent;
import com.syberex.ui.dial.pref.PreferenceDialog;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.UnselectDIALPartMessage;
import com.syberex.ui.shared.framecatalog.http.RESTAPIEndpoint;
import com.syberex.ui.shared.framecatalog.http.VILRequest;
import com.syberex.ui.shared.framecatalog.http.VINLicenseNoRequest;
import com.syberex.ui.shared.framecatalog.summary.VILPart;
import com.syberex.ui.shared.util.WindowSizesUtil;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class DIALFrameCatalog extends FrameCatalog
{
    /**
     * Constructor
     * 
     * @param defaultCustomerInfo The customer info.
     */
    public DIALFrameCatalog(DefaultCustomerInfo defaultCustomerInfo)
    {
        super(defaultCustomerInfo);
    }

    /**
     * Pop up preference dialog.
     */
    public void showPreferenceDialog()
    {
        // The owner's type picks the PreferenceDialog constructor, and any ancestor that is not a
        // JDialog is cast to JFrame.
        Window parentWindow = SwingUtilities.getWindowAncestor(this);

        if (parentWindow instanceof JDialog)
        {
            new PreferenceDialog((JDialog) parentWindow).setVisible(true);
        }
        else
        {
            new PreferenceDialog((JFrame) parentWindow).setVisible(true);
        }

    }

    /**
     * @see com.syberex.ui.shared.framecatalog.FrameCatalog#addEventListeners()
     */
    protected void addEventListeners()
    {
        super.addEventListeners();

        // The subscription is added after the parent's listeners, and removeEventListeners drops
        // it the same way, so a detached catalog stops receiving customer switches.
        EventManager.getInstance().addListener(this, ChangeActiveCustomerEvent.class);
    }

    /**
     * @see com.syberex.ui.shared.framecatalog.FrameCatalog#removeEventListeners()
     */
    protected void removeEventListeners()
    {

        super.removeEventListeners();
        EventManager.getInstance().removeListener(this, ChangeActiveCustomerEvent.class);
    }

    /**
     * @see com.syberex.ui.shared.framecatalog.FrameCatalog#handleEvent(com.syberex.ui.fw.event.AbstractEvent)
     */
    public void handleEvent(AbstractEvent event)
    {
        super.handleEvent(event);

        if (event instanceof ChangeActiveCustomerEvent)
        {
            // A failure while clearing is only logged, so a customer switch never throws out of
            // handleEvent after the parent has already handled the event.
            try 
            {
                UnselectDIALPartMessage.getInstance().clear();
            }
            catch (Exception e)
            {
                logger.error("Error clearing unselect parts message.", e);
            }
        }
    }

    /**
     * Notes are not cached for sales associates.
     */
    protected boolean isOKToCacheNotes()
    {
        // Only the sales-associate login returns false; account, contact and any other login type
        // allow caching.
        boolean result = true;
        LoginType loginType = UserManager.getInstance().getLoginType();
        if (LoginType.SalesAssociate.equals(loginType))
        {
            result = false;
        }
        return result;
    }

    public VILRequest getVILRequestURL(VILPart vilPart)
    {
        // Without customer info no request can be built, and callers receive null.
        if (defaultCustomerInfo == null)
        {
            return null;
        }
        String custNo = defaultCustomerInfo.getCustomerNumber();
        // The DCA port is turned into a string to form the local REST endpoint URL, and the
        // customer's web API token is passed as the dialSso value.
        String dcaPort = "" + DialClientConstants.getDCAPort();
        String vilRequestUrl = RESTAPIEndpoint.MotorVIL.getRESTAPIURL(dcaPort);
        String dialSso = defaultCustomerInfo.getWebAPIToken();

        DefaultVehicle vehicle = getIGVehicle();

        return new VILRequest(vilRequestUrl, custNo, dialSso, vilPart, vehicle);
    }

    public VINLicenseNoRequest getVINDecoderURL(String vin, String licenseNo, String licenseState)
    {
        String dcaPort = "" + DialClientConstants.getDCAPort();
        String vinDecURL = RESTAPIEndpoint.VINDecoder_V2.getRESTAPIURL(dcaPort);
        String dialSso = defaultCustomerInfo.getWebAPIToken();

        String custNo = defaultCustomerInfo.getCustomerNumber();
        // The appID field of the request is filled with the OS/JDK version string from OSUtils.
        String appID = OSUtils.getOSJDKVersion();

        VINLicenseNoRequest request =  new VINLicenseNoRequest(
            vinDecURL,
            dialSso,
            vin, 
            licenseNo, 
            licenseState,
            custNo, 
            appID);
        return request;
    }

    /**
     * Method used to retrieve the license state based on the log in type.
     * @return String
     */
    public String getLicenseState()
    {
        // For example, with a ship-to warehouse state of "OH" and a "License.Plate.State" setting
        // of "MI", a sales associate gets OH and an account or contact login gets MI. If the
        // setting is empty, OH is kept; the result is null when there is no customer info or
        // address.
        String shipToWarehouseState = getShipToWarehouseState();
        String state = shipToWarehouseState;
        LoginType loginType = UserManager.getInstance().getLoginType();

        if (LoginType.SalesAssociate.equals(loginType))
        {
            state = shipToWarehouseState;
        }
        else
        {// for contact or account login, the default state is pulled
            // from the local settings value
            String configState = LocalSettings.getInstance().getString("License.Plate.State");
            if (!StringUtil.isEmpty(configState))
            {
                state = configState;
            }
        }
        return state;
    }

    /**
     * The method used to get the shipTo warehouse state.
     * 
     * @return String
     */
    private String getShipToWarehouseState()
    {
        // Returns null when either the customer info or its default address is missing.
        String state = null;
        if (defaultCustomerInfo == null)
        {
            return state;
        }

        CustomerAddress customerAddress = defaultCustomerInfo.getDefaultCustAddr();
        if (customerAddress == null)
        {
            return state;
        }

        state = customerAddress.getState();
        return state;
    }

    protected boolean isShowMobileScan()
    {
        return true;
    }

    /**
     * Gets the VIL access control from the sales info; defaults to Y.
     */
    public DAR0025.VILAccessControl getVILAccessControl()
    {
        // A missing customer info and a missing sales info both fall back to Y.
        if (defaultCustomerInfo == null)
        {
            return DAR0025.VILAccessControl.Y;
        }

        SalesInfo salesInfo = defaultCustomerInfo.getSalesInfo();

        if (salesInfo != null)
        {
            return salesInfo.getVILValue();
        }

        // default is Y.
        return DAR0025.VILAccessControl.Y;
    }

    public void showVILDisabledActivateDialog()
    {
        // The parent window must be a JDialog here, or the cast throws ClassCastException.
        JDialog parentDialog = (JDialog) super.getParentWindow();

        VILDisabledActivationDialog dialog = new VILDisabledActivationDialog(parentDialog);
        WindowSizesUtil.centerWindowToParent(parentDialog, dialog);
        // On macOS the dialog is non-modal, elsewhere modal, so setVisible below blocks the caller
        // only on other platforms.
        if(OSUtils.isMacOSX()){
            dialog.setModal(false);
        }else {
            dialog.setModal(true);
        } 
        dialog.setVisible(true);
        dialog = null;
    }
}
