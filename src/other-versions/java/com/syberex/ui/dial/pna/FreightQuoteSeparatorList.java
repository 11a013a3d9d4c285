/*
 * Builds a flat display list that groups product quotes under at most two separators. One
 * separator is for quotes without freight charges and the other for quotes with them. After each
 * add, the list is rebuilt as each separator that has quotes followed by those quotes.
 */
package com.syberex.ui.dial.pna;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.ProductQuote;
import com.syberex.ui.dial.Transport;

import java.util.ArrayList;
import java.util.List;

public class FreightQuoteSeparatorList implements SeparatorList {
	private List<Object> data = new ArrayList<Object>();

	private ProductQuoteSeparator noFreightSepartor = null;
	private ProductQuoteSeparator freightSepartor = null;
	private List<ProductQuoteSeparator> separators = new ArrayList<ProductQuoteSeparator>();

	/**
	 * The list is rebuilt from the separators on every add. For example, adding a freight quote
	 * and then a no-freight quote gives the no-freight separator, its quote, the freight separator
	 * and its quote.
	 */
	@Override
	public void addQuote(ProductQuote productQuote) {
		ProductQuoteSeparator separator = getSeparator(productQuote);
		if (separator == null) {
			data.add(productQuote);
		} else {
			separator.addQuote(productQuote);
			data.clear();
			for (ProductQuoteSeparator item : separators) {
				if (item.hasQuotes()) {
					data.add(item);
					data.addAll(item.getQuotes());
				}
			}
		}
	}

	private ProductQuoteSeparator getSeparator(ProductQuote productQuote) {
		if (!productQuote.isFreightChargesApply()) {
			return getNoFreightSeparator();
		}

		return getFreightSeparator(productQuote);

	}

	/**
	 * The first freight quote seen picks the message: special transport gets the supplier dropship
	 * text. Later freight quotes reuse this separator whatever their transport type.
	 */
	private ProductQuoteSeparator getFreightSeparator(ProductQuote productQuote) {
		if (this.freightSepartor != null) {
			return this.freightSepartor;
		}

		this.freightSepartor = createFreightSeparator(productQuote);
		separators.add(this.freightSepartor);
		return this.freightSepartor;
	}

	private ProductQuoteSeparator createFreightSeparator(ProductQuote productQuote) {
		String message = null;
		if (Transport.TransportType.SPECIAL.equals(productQuote.getTransportType())) {
			message = UIMessages.getString("Panel.PanelPnAOrder.FreightCharges.SupplierDropship.Message");
		} else {
			message = UIMessages.getString("Panel.PanelPnAOrder.FreightCharges.Message");
		}

		ProductQuoteSeparator separator = new ProductQuoteSeparator(message);
		return separator;
	}

	private ProductQuoteSeparator getNoFreightSeparator() {
		if (this.noFreightSepartor != null) {
			return this.noFreightSepartor;
		}

		this.noFreightSepartor = createNoFreightSeparator();
		// Inserted at index 0, so the no-freight group comes before the freight group whichever
		// was created first.
		separators.add(0, this.noFreightSepartor);
		return this.noFreightSepartor;
	}

	private ProductQuoteSeparator createNoFreightSeparator() {
		String message = "";
		if (CustomerProfile.getInstance().isLocalDeliveryCustomer()) {
			message = UIMessages.getString("Panel.PanelPnAOrder.NoFreightCharges.Message");
		} else {
			message = UIMessages.getString("Panel.PanelPnAOrder.NoFreightCharges.Minimum.Message");
		}

		ProductQuoteSeparator separator = new ProductQuoteSeparator(message);
		return separator;
	}

	@Override
	public Object get(int index) {
		return data.get(index);
	}

	@Override
	public int size() {
		return data.size();
	}

	/**
	 * Keeps the separator objects in the list, so later adds reuse them instead of creating new
	 * ones.
	 */
	@Override
	public void clear() {
		data.clear();
		for (ProductQuoteSeparator separator : separators) {
			separator.clear();
		}
	}

}
