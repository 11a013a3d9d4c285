package com.syberex.dca;

import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * This object holds customer data for eparts
 * 
 */

public class DefaultCustomerInfo {

	protected SalesInfo salesInfo;

	private ArrayList<CustomerAddress> addresses;

	// Holds the default ShipTo index
	private int defShipto;

	// The customer account number
	private String sCustNumber;
	protected GetCustInfoRequest reqGetCustInfo;

	/**
	 *
	 * This is a subset of the Customer object returned from the DCA server.
	 * Only the fields that are needed to access an e-parts site are kept.
	 *
	 * @param server
	 * @param sAcctNumber
	 *            The customer account number.
	 * @throws ServerException
	 */
	public DefaultCustomerInfo(Server server, String sAcctNumber) throws ServerException {

		// Save the customer account number
		sCustNumber = sAcctNumber;

		initCustomerInfo(server);
		setDefShipTo(0);
	}

	protected void initCustomerInfo(Server server) throws ServerException {
		reqGetCustInfo = new GetCustInfoRequest(server);
		reqGetCustInfo.setSwingClient(false);
		reqGetCustInfo.send();
		reqGetCustInfo.waitUntilDone();

		salesInfo = reqGetCustInfo.getSalesInfo();
		addresses = reqGetCustInfo.getAddressList();
	}

	/**
	 * Sets the desired default shipto index
	 * 
	 * @param shipto
	 */
	public void setDefShipTo(int shipto) {
		defShipto = shipto;
	}

	/**
	 * Returns the default shipto index
	 * 
	 * @return the default shipto index
	 */
	public int getDefShipto() {
		return defShipto;
	}

	/**
	 * The customer name related to the default ship to
	 * 
	 * @return the customer name
	 */
	public String getDefCustName() {
		CustomerAddress custAddr = getCustAddr(defShipto);
		if (custAddr != null)
			return custAddr.getName();
		return "";
	}

    public CustomerAddress getDefaultCustAddr() {
    	return getCustAddr(defShipto);
    }

	private String getDefaultTimeZoneId() {

		CustomerAddress custAddr = getCustAddr(defShipto);
		if (custAddr != null)
			return custAddr.getTimezoneId();

		return null;
	}

	/**
	 * Gets the time zone associated with default shipTo.
	 * 
	 * @return the TimeZone; if the default shipTo does not have time zone information, then the
	 * server time zone is returned.
	 */
	public TimeZone getDefaultShipToTimeZone() {
		String timeZoneId = getDefaultTimeZoneId();
		if (!StringUtil.isEmpty(timeZoneId))
			return TimeZone.getTimeZone(timeZoneId);

		// No time zone info, use server time zone
		return CalendarUtil.getServerTimeZone();
	}

	/**
	 * Returns a Customer Address object based on its index number
	 * 
	 * @param index
	 *            the index number of the desired customer address
	 * @return a CustomerAddress object for the specified index
	 */
	public CustomerAddress getCustAddr(int index) {
		for (int i = 0; i < addresses.size(); i++) {
			CustomerAddress element = addresses.get(i);
			if (index == element.getIndex())
				return element;
		}
		return null;
	}

	/**
	 * Returns a count of the number of CustomerAddresses objects found
	 * 
	 * @return the count
	 */
	public int getCustAddrCount() {
		return addresses.size();
	}

	public final SalesInfo getSalesInfo() {
		return( salesInfo );
	}

	public String getCustomerNumber() {
		return( sCustNumber );
	}

	public CustomerAddress[] getAddresses() {
		return( addresses.toArray(new CustomerAddress[0]) );
	}

	public ArrayList<CustomerAddress> getAddressList() {
		return( addresses );
	}

	public boolean isEligibleForStockOrders() {
		return( salesInfo.isEligibleForStockOrders() );
	}

	public String getWebAPIToken() {
        String webApiToken = null;

        if (salesInfo != null) {
            webApiToken = salesInfo.getWebAPIToken();
        }

        return webApiToken;
	}
}
