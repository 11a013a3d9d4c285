/*
 * Holds the order quantity of one order line for a product and brand within one order. It also
 * holds a PnA quantity that is set once and can then be adjusted. Identity for equals and hashCode
 * is the order number, product ID and brand ID together.
 */
package com.syberex.ui.dial.pna;

public class OrderLineQuantity {
	private String productID;
	private String brandID;
	
	private int orderQty;
	private boolean isInit;
	private int pnaQty;
	private String orderNumber;
	private String key;
	
	/**
	 * The key joins the three values with no separator. For example, order "O1", product "P2" and
	 * brand "B3" give "O1P2B3".
	 */
	public OrderLineQuantity(String orderHeader, String appProductID, String appBasedID) {
		this.orderNumber = orderHeader;
		this.productID = appProductID;
		this.brandID = appBasedID;
		this.key = orderHeader + appProductID + appBasedID;
	}

	public String getKey() {
		return this.key;
	}
	
	public boolean isInitPnAQty() {
		return this.isInit;
	}
	
	/**
	 * Only the first call sets the value. Later calls return without changing it.
	 */
	public void initPnAQty(int pnaqty) {
		if (this.isInit) {
			return ;
		}
		
		this.isInit = true;
		this.pnaQty = pnaqty;
	}
	
	public int getPnAQty() {
		return this.pnaQty;
	}
	
	/**
	 * Adjustments are dropped until initPnAQty has run. For example, after initPnAQty(5), add(3)
	 * and then minus(1) leave 7, while the same calls before initialisation leave 0.
	 */
	public void add(int qty) {
		if (this.isInit) {
			this.pnaQty = this.pnaQty + qty;
		}
	}

	public void minus(int qty) {
		if (this.isInit) {
			this.pnaQty = this.pnaQty - qty;
		}
	}

	public int getOrderQty() {
		return orderQty;
	}
	
	public String getOrderNumber() { 
		return this.orderNumber;
	}

	public void setOrderQty(int orderQty) {
		this.orderQty = orderQty;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((brandID == null) ? 0 : brandID.hashCode());
		result = prime * result + ((orderNumber == null) ? 0 : orderNumber.hashCode());
		result = prime * result + ((productID == null) ? 0 : productID.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		OrderLineQuantity other = (OrderLineQuantity) obj;
		if (brandID == null) {
			if (other.brandID != null)
				return false;
		} else if (!brandID.equals(other.brandID))
			return false;
		if (orderNumber == null) {
			if (other.orderNumber != null)
				return false;
		} else if (!orderNumber.equals(other.orderNumber))
			return false;
		if (productID == null) {
			if (other.productID != null)
				return false;
		} else if (!productID.equals(other.productID))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "OrderLineQuantity "+key + ", pnaQty=" + pnaQty + ", orderQty=" + orderQty + "]";
	}
	
	
}
