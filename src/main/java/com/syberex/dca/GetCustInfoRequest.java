/*
 * Requests customer information and sorts the replies by message ID: sales info and the login
 * redirect keep the latest reply, while each address reply is appended. When the request
 * completes, the addresses are sorted by the natural order of CustomerAddress, so the getters show
 * sorted data only after completion.
 */
package com.syberex.dca;

import java.util.ArrayList;
import java.util.Collections;

public class GetCustInfoRequest extends Request {
	private ArrayList<CustomerAddress> addresses = new ArrayList<>();
	private SalesInfo salesInfo;
	private LoginRedirect loginRedirect;

	public GetCustInfoRequest(Server server) {
		super(server);
	}
		
	public String messageID() {
		return "DAQ0025";
	}
	
	public String statusMessage() {
		return "Getting customer information";//获得用户信息
	}
	/*
	 * 处理销售信息、客户地址和登录重定向的响应。
	 * @see com.syberex.dca.Request#handleResponse(java.lang.String, java.lang.String)
	 */
	protected void handleResponse(String messageID, String data) throws Throwable {
		if (messageID.equals("DAR0025")) {
			salesInfo = new SalesInfo(data);
		} else if (messageID.equals("DAR1025")) {
			CustomerAddress temp = new CustomerAddress(data);
			addresses.add(temp);
		} else if (messageID.equals("DAR2025")) {
			loginRedirect = new LoginRedirect(data);
		}
	}

	/*
	 * 重写的方法，对客户地址进行了排序。
	 * @see com.syberex.dca.Request#handleComplete()
	 */
	protected void handleComplete() {
		Collections.sort(addresses);
	}
	
	
	public SalesInfo getSalesInfo() {
		return salesInfo;
	}

	public LoginRedirect getLoginRedirect() {
		return loginRedirect;
	}

	public CustomerAddress[] getAddresses() {
		// Returns a new array, whereas getAddressList returns the live list that later replies and
		// the sort change.
		return addresses.toArray(new CustomerAddress[0]);
	}
	
	public ArrayList<CustomerAddress> getAddressList() {
		return addresses;
	}
}
