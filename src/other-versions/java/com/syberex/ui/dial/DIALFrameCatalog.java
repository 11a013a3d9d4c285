/*
 * Catalog frame for the DIAL client that adds active-customer handling, login-type rules and use
 * of the customer's default data to the shared catalog. Switching the active customer clears the
 * unselected-parts message; that listener is registered and removed together with the inherited
 * ones. VIL and VIN requests are built against REST endpoints formed from the DCA port and carry
 * the customer's web API token. The license state and VIL access come from the default customer
 * info, with fallbacks when parts are absent. Sales associate logins skip note caching and use the
 * warehouse state.
 */
package com.syberex.ui.dial;

import com.syberex.common.wobject.DialConstants;
import com.syberex.dca.CustomerAddress;
import com.syberex.dca.DefaultCustomerInfo;
import com.syberex.dca.SalesInfo;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.request.DAR0025;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.event.ChangeActiveCustomerEvent;
import com.syberex.ui.dial.pref.PreferenceDialog;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.UnselectDIALPartMessage;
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

public class DIALFrameCatalog extends FrameCatalog {
	public DIALFrameCatalog(DefaultCustomerInfo defaultCustomerInfo) {
		super(defaultCustomerInfo);
	}

	@Override
	public void showPreferenceDialog()
	{
		// The preference dialog is owned by whichever window holds the catalog: a JDialog if it is
		// one, otherwise it is treated as a JFrame.
		Window parent =  SwingUtilities.getWindowAncestor(this);
		
		if (parent instanceof JDialog)
		{
			PreferenceDialog pd =  new PreferenceDialog((JDialog) parent);
			pd.setVisible(true);
		}
		else
		{
			PreferenceDialog pd =  new PreferenceDialog((JFrame) parent);
			pd.setVisible(true);
		}
	}

	@Override
	protected void addEventListeners() {
		super.addEventListeners();
		
		EventManager.getInstance().addListener(this, ChangeActiveCustomerEvent.class);
	}

	@Override
	protected void removeEventListeners() {
		super.removeEventListeners();
		EventManager.getInstance().removeListener(this, ChangeActiveCustomerEvent.class);
	}

	@Override
	public void handleEvent(AbstractEvent ev) {
		// The base handling runs first for every event, before the customer-change step.
		super.handleEvent(ev);
		if (ev instanceof ChangeActiveCustomerEvent) {
			// A failure to clear is logged and swallowed so the event handling carries on.
			try {
				UnselectDIALPartMessage.getInstance().clear();
			}
			catch(Exception e) {
				logger.error("Error clearing unselect parts message.", e);
			}
		}
	}
	@Override
	protected boolean isOKToCacheNotes(){
		boolean isOKToCacheNotes = true;
		UserManager.LoginType login = UserManager.getInstance().getLoginType();
		if(UserManager.LoginType.SalesAssociate.equals(login)) {
			isOKToCacheNotes = false;
		}
		return isOKToCacheNotes;
	}
	
	@Override
	public VILRequest getVILRequestURL(VILPart vilPart) {
		// Without customer info no request can be built, so null is returned.
		if (defaultCustomerInfo ==null) return null;
		String custNo = defaultCustomerInfo.getCustomerNumber();
		String port = DialClientConstants.getDCAPort() +"";
		// The MotorVIL endpoint URL is built from the DCA port turned into a string.
		String note = DialConstants.RESTAPIEndpoint.MotorVIL.getRESTAPIURL(port);
		String webAPIToken = defaultCustomerInfo.getWebAPIToken();
		DefaultVehicle igVehicle = getIGVehicle();
		return new VILRequest(note,custNo,webAPIToken,vilPart, igVehicle);
	}
	
	@Override
	public VINLicenseNoRequest getVINDecoderURL(String vin, String licenseNo, String state) {
		String port = DialClientConstants.getDCAPort() +"";
		String url = DialConstants.RESTAPIEndpoint.VINDecoder.getRESTAPIURL(port);
		String webAPIToken = defaultCustomerInfo.getWebAPIToken();
		return new VINLicenseNoRequest(url,webAPIToken,vin, licenseNo, state);
	}
	@Override
	public String getLicenseState() {
		String shipToState = getShipToWarehouseState();
		// If Sales Associate then return warehouse state otherwise return licenseplate state
		UserManager.LoginType login = UserManager.getInstance().getLoginType();

		if(UserManager.LoginType.SalesAssociate.equals(login)) {
			return shipToState;
		}
		String licensePlateState = LocalSettings.getInstance().getString("License.Plate.State");
		// An empty saved setting falls back to the ship-to state, which is itself null when no
		// default address is known.
		if(StringUtil.isEmpty(licensePlateState)) {
			licensePlateState = shipToState;
		}
		return licensePlateState;
	}
	/**
	 * Returns null when either the customer info or its default address is absent.
	 */
	private String getShipToWarehouseState(){
		if(defaultCustomerInfo == null) return null;
		CustomerAddress defaultCustomerAddress = defaultCustomerInfo.getDefaultCustAddr();
		if(defaultCustomerAddress == null) return null;
		return defaultCustomerAddress.getState();
	}
	
	@Override
	protected boolean isShowMobileScan() {
		return true;
	}
	
	@Override
	public DAR0025.VILAccessControl getVILAccessControl(){
		// Access defaults to Y when there is no customer info or no sales info.
		if(defaultCustomerInfo == null) return DAR0025.VILAccessControl.Y;
		SalesInfo salesInfo = defaultCustomerInfo.getSalesInfo();
		if (salesInfo != null) {
			return salesInfo.getVILValue();
		}
		else {
			return DAR0025.VILAccessControl.Y;
		}
	}
	
	@Override
	public void showVILDisabledActivateDialog() {
		JDialog parent = (JDialog) super.getParentWindow();
		VILDisabledActivationDialog dialog =  new VILDisabledActivationDialog(parent);
		WindowSizesUtil.centerWindowToParent(parent, dialog);
		// On macOS the dialog is shown modeless, elsewhere modal, so setVisible blocks until it
		// closes only on other systems.
		if(OSUtils.isMacOSX()){
			dialog.setModal(false);
		}else{
			dialog.setModal(true);
		}
		dialog.setVisible(true);

		@SuppressWarnings("unused")
		JDialog d = null;

	}

}
