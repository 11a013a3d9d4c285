/*
 * Event bundling one order's shipping data for listeners: the SOR0040 record and the SOR0041 and
 * SOR0042 lists. The order number is fixed by the constructor. The three data members start as
 * null and are filled through the setters.
 */
package com.syberex.ui.dial.event;

import com.syberex.dca.request.SOR0040;
import com.syberex.dca.request.SOR0041;
import com.syberex.dca.request.SOR0042;
import com.syberex.ui.fw.event.AbstractEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * AbstractEvent containing the complete update from the complex shipping
 * screen.
 * 
 *
 */
public class ShippingUpdateEvent extends AbstractEvent {
	private SOR0040 sor0040;
	private List<SOR0041> sor0041List;
	private List<SOR0042> sor0042List;
	private String orderNumber;
	
	public ShippingUpdateEvent(Object source, String orderNumber) {
		super(source);
		this.orderNumber = orderNumber;
	}

	public SOR0040 getSor0040() {
		return sor0040;
	}

	public void setSor0040(SOR0040 sor0040) {
		this.sor0040 = sor0040;
	}

	public List<SOR0041> getSor0041List() {
		return sor0041List;
	}

	public void setSor0041List(ArrayList<SOR0041> sor0041List) {
		this.sor0041List = sor0041List;
	}

	public List<SOR0042> getSor0042List() {
		return sor0042List;
	}

	public void setSor0042List(List<SOR0042> sor0042List) {
		this.sor0042List = sor0042List;
	}

	public String getOrderNumber() {
		return orderNumber;
	}
	
	/*
	 * Only the selected SOR0042 entries are listed.
	 */
	@Override
	public String toString()
	{
		// Copies only the entries whose Selected flag is true, so a list of three entries with one
		// selected prints just that one. sor0040 and sor0041List are printed in full.
		List<SOR0042> selected = new ArrayList <SOR0042>();
		for(SOR0042 s : sor0042List){
			if(s.getBooleanValue("Selected")){
				selected.add(s);
			}
		}
		return "ShippingUpdateEvent [orderNumber=" + orderNumber + ", sor0040=" + sor0040
				+ ", sor0041List=" + sor0041List + ", sor0042List=" + selected
				+ "]";
	}
}
