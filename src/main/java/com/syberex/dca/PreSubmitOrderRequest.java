package com.syberex.dca;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * Representation of the pre-submit request.
 */
public class PreSubmitOrderRequest extends Request
{
	private HashMap<String, String> map = new HashMap<String, String>();
	private PreSubmitOrderObservable preSubmitOrderObservable = new PreSubmitOrderObservable();
	
	public void addObserver(Observer o) {
		preSubmitOrderObservable.addObserver(o);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param server the server to use
	 * @param orderID the id of the order to submit
	 */
	public PreSubmitOrderRequest(Server server, String orderID)
	{
		super(server);
		// The order id is sent as an 8-character field.
		setData(zeroPad(orderID, 8));
	}

	/* (non-Javadoc)
	 * @see com.syberex.dca.Request#messageID()
	 */
	public String messageID()
	{
		return "SOQ0018";
	}

	/* (non-Javadoc)
	 * @see com.syberex.dca.Request#statusMessage()
	 */
	public String statusMessage()
	{
		return "Getting Pre-Submit Order...";
	}
	
	/* (non-Javadoc)
	 * @see com.syberex.dca.Request#handleResponse(java.lang.String, java.lang.String)
	 */
	protected void handleResponse(String id, String data) throws Throwable {
		// Each SOR0018 record has 32 characters of order info followed by 8 flag characters. Data
		// shorter than 40 characters throws. A repeated order info key overwrites the earlier
		// flags.
		if (id.equals("SOR0018")) {
			String orderInfo = data.substring(0, 32);
			String flagsChar = data.substring(32, 40);
			map.put(orderInfo, flagsChar);
		}
	}

	protected void handleComplete() {
		// Observable.notifyObservers does nothing unless changed is set first. The inner class
		// makes the protected setChanged callable from here.
		preSubmitOrderObservable.setChanged();
		// Observers receive the same map instance this request fills.
		preSubmitOrderObservable.notifyObservers(new Object[]{"SOR0018Complete", map});
	}
	
	class PreSubmitOrderObservable extends Observable {
		@Override
		public void clearChanged() {
			super.clearChanged();
		}
		@Override
		public void setChanged() {
			super.setChanged();
		}
	}
	
}
