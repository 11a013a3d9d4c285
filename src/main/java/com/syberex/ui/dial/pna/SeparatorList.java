/*
 * Declares a list contract for product quotes: quotes enter through addQuote and are read back by
 * index through get, with size and clear alongside. Because get returns Object, the interface does
 * not fix an element's type. The nested enum holds four separator rows, each wrapping a
 * ProductQuoteSeparator whose text comes from UIMessages under one of the key constants declared
 * here.
 */
package com.syberex.ui.dial.pna;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;

public interface SeparatorList {
	

	/**
	 * Each constant builds its separator once, when the enum class is initialized, so the message
	 * text is looked up at that moment and stays fixed afterwards.
	 */
	public enum PnASeparator{
		/**
		 * Referring to key constants declared further down works because they are compile-time
		 * constant interface fields.
		 */
		NoFreightLocal(new ProductQuoteSeparator(UIMessages.getString(NO_FREIGHT_CHARGES_KEY))),
		NoFreightOverNight(new ProductQuoteSeparator(UIMessages.getString(NO_FREIGHT_CHARGES_OVERNIGHT_CUST_KEY))),
		Freight(new ProductQuoteSeparator(UIMessages.getString(FREIGHT_CHARGES_KEY))),
		FreightSpecialOrder(new ProductQuoteSeparator(UIMessages.getString(SUPPLIER_DROP_SHIP_FREIGHT_CHARGES_KEY)));
		
		private ProductQuoteSeparator separator;
		
		private PnASeparator(ProductQuoteSeparator separator){
			this.separator = separator;
		}
		
		public ProductQuoteSeparator getSeparator(){
			return separator;
		}
	}
	
	public static final String NO_FREIGHT_CHARGES_KEY = "Panel.PanelPnAOrder.NoFreightCharges.Message";
	public static final String FREIGHT_CHARGES_KEY = "Panel.PanelPnAOrder.FreightCharges.Message";
	public static final String NO_FREIGHT_CHARGES_OVERNIGHT_CUST_KEY = "Panel.PanelPnAOrder.NoFreightCharges.Minimum.Message";
	public static final String SUPPLIER_DROP_SHIP_FREIGHT_CHARGES_KEY = "Panel.PanelPnAOrder.FreightCharges.SupplierDropship.Message";
	
	
	public void addQuote(AbstractProductQuote quoteToAdd);

	public Object get(int index);

	public int size();

	public void clear();

}
