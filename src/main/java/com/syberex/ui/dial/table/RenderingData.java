/*
 * Captures one row's delivery facts: grayout, local delivery, local and product warehouse ids,
 * truck leave time, carrier and next-business-day arrival. RenderInfo reads these facts to choose
 * cell colors. Only the local warehouse id can be changed after construction.
 */
package com.syberex.ui.dial.table;

import com.syberex.dca.DeliveryService;
import com.syberex.util.StringUtil;

import java.util.Calendar;

public class RenderingData{
	private boolean showingGrayout;
	protected boolean localDelivery ;
	private int localWarehouseId ;
	private int productWarehouseId ;
	private Calendar truckLeaveCal ;
	private String carrier;
	protected boolean arriveNextBusDay;

	public RenderingData( boolean showingGrayout
			             ,boolean  localDelivery
			             ,int localWarehouseId
			             ,int productWarehouseId
			             ,Calendar truckLeaveCal
			             ,String carrier
			             ,boolean arriveNextBusDay){
		this.showingGrayout    = showingGrayout;
		this.localDelivery     = localDelivery;
		this.localWarehouseId = localWarehouseId;
		this.productWarehouseId = productWarehouseId;
		this.truckLeaveCal = truckLeaveCal;
		this.carrier = carrier;
		this.arriveNextBusDay = arriveNextBusDay;
	}
	
	public int getLocalWarehouseId() {
		return (this.localWarehouseId);
	}
	
	public void setLocalWarehouseId(final int localWarehouseId) {
		this.localWarehouseId = localWarehouseId;
	}
	
	public boolean isShowingGrayout() {
		return showingGrayout;
	}

	public boolean isLocalDelivery() {
		return localDelivery;
	}

	public boolean isWarehouseDifferent() {	
		// Plain id comparison, so changing the local warehouse id through the setter can flip this
		// result.
		return productWarehouseId != localWarehouseId;	
	}

	public int getProductWarehouseId() {
		return productWarehouseId;
	}

	public boolean isDefaultArriving() {
		// Inverse of the next-business-day flag: true means the default arrival applies.
		return !arriveNextBusDay;
	}

	public boolean isTheNextTruckLeaveByWP() {
		// Returns false for will-call carriers, a missing leave time, or a non-empty carrier that
		// is not local shipping. An empty carrier passes these checks, and DialTableUtils then
		// decides whether the leave time is the next truck.
		if (DeliveryService.isWillCall(carrier)) {
			return false;
		}
		if (truckLeaveCal == null) {
			return false;
		}
		
		if (!DeliveryService.isLocalShipping(carrier) &&
			!StringUtil.isEmpty(carrier)) {
			return false;
		}
		
		return(DialTableUtils.isTheNextTruckLeave(truckLeaveCal));
	}	
}
