/*
 * Keeps one ordered display list that mixes quotes and separator rows. Quotes with no freight
 * charges are grouped after a no-freight separator at the front, and freight-charged quotes come
 * after a freight separator at the end. Callers read the list by index through get and size, and
 * clear empties it and resets the freight label.
 */
package com.syberex.ui.dial.pna;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.Transport;

import java.util.ArrayList;
import java.util.List;

public class QuoteSeparatorList {

	/**
	 * The label is fixed once per instance, from the customer profile at construction time.
	 */
	private final ProductQuoteSeparator NO_FREIGHT_CHARGE_SEPARATOR = new ProductQuoteSeparator(getNoFreightCharge()); 
	private final ProductQuoteSeparator FREIGHT_CHARGE_SEPARATOR = new ProductQuoteSeparator(UIMessages.getString("Panel.PanelPnAOrder.FreightCharges.Message"));

	private static final String NO_FREIGHT_CHARGES_KEY = "Panel.PanelPnAOrder.NoFreightCharges.Message";
	private static final String FREIGHT_CHARGES_KEY = "Panel.PanelPnAOrder.FreightCharges.Message";
	private static final String NO_FREIGHT_CHARGES_OVERNIGHT_CUST_KEY = "Panel.PanelPnAOrder.NoFreightCharges.Minimum.Message";
	private static final String SUPPLIER_DROP_SHIP_FREIGHT_CHARGES_KEY = "Panel.PanelPnAOrder.FreightCharges.SupplierDropship.Message";


	/**
	 * Holds both separators and quotes, so readers of get must check each element's type.
	 */
	private List<Object> data = new ArrayList<Object>();

	public void addQuote(AbstractProductQuote item) {
		if (!item.isFreightChargesApply()) {
			if (!hasNoFreightSeparator()) {
				// Index 0 keeps the no-freight group ahead of the freight group.
				data.add(0,NO_FREIGHT_CHARGE_SEPARATOR);
			}
			// Inserting just before the freight separator keeps arrival order within the group:
			// [NF, q1, F, q2] plus q3 puts q3 at index 2, giving [NF, q1, q3, F, q2].
			int addNoFreightChargePosition = getAddNoFreightChargePosition();
			data.add(addNoFreightChargePosition, item);
		} else {

			if (Transport.TransportType.SPECIAL.equals(item.getTransportType())) {
				String label = UIMessages.getString("Panel.PanelPnAOrder.FreightCharges.SupplierDropship.Message");
				// This relabels the single shared freight separator, so one special-transport
				// quote changes the heading for every freight quote until clear.
				FREIGHT_CHARGE_SEPARATOR.setSepartorName(label);

			}

			if (!hasFreightSeparator()) {
				data.add(FREIGHT_CHARGE_SEPARATOR);
			}
			data.add(item);
		}
	}

	private boolean hasNoFreightSeparator() {
		return data.indexOf(NO_FREIGHT_CHARGE_SEPARATOR) != -1;
	}

	private boolean hasFreightSeparator() {
		return data.indexOf(FREIGHT_CHARGE_SEPARATOR) != -1;
	}

	private int getAddNoFreightChargePosition() {
		int addNoFreightChargePosition;
		int pos = data.indexOf(FREIGHT_CHARGE_SEPARATOR);
		if (pos == -1) {
			// With no freight group yet, the quote is appended at the end.
			addNoFreightChargePosition = data.size();
		} else {
			addNoFreightChargePosition = pos;
		}
		return addNoFreightChargePosition;
	}

	private static String getNoFreightCharge() {
		// Customers who are not local-delivery customers get the minimum-charge message.
		if (!CustomerProfile.getInstance().isLocalDeliveryCustomer()) {
			return UIMessages.getString(NO_FREIGHT_CHARGES_OVERNIGHT_CUST_KEY);
		} else {
			return UIMessages.getString(NO_FREIGHT_CHARGES_KEY);
		}
	}

	public Object get(int index) {
		return data.get(index);
	}

	public int size() {
		return data.size();
	}

	public void clear() {
		data.clear();
		// Restores the default label that a special-transport quote may have replaced.
		String label = UIMessages.getString("Panel.PanelPnAOrder.FreightCharges.Message");
		FREIGHT_CHARGE_SEPARATOR.setSepartorName(label);
	}

}
