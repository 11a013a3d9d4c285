/*
 * Defines a list of product quotes interleaved with separator rows, plus four separators whose
 * captions are resource keys about freight charges. Each enum constant resolves its key through
 * UIMessages once, when the enum is initialized, so a caption is fixed from first use and every
 * caller shares the same ProductQuoteSeparator instance.
 */
package com.syberex.ui.dial.pna;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.ProductQuote;

public interface SeparatorList
{
 
  public final static String NO_FREIGHT_CHARGES_KEY = "Panel.PanelPnAOrder.NoFreightCharges.Message";
  public final static String FREIGHT_CHARGES_KEY = "Panel.PanelPnAOrder.FreightCharges.Message";
  public final static String NO_FREIGHT_CHARGES_OVERNIGHT_CUST_KEY = "Panel.PanelPnAOrder.NoFreightCharges.Minimum.Message";
  public final static String SUPPLIER_DROP_SHIP_FREIGHT_CHARGES_KEY = "Panel.PanelPnAOrder.FreightCharges.SupplierDropship.Message";
 

  public void addQuote(ProductQuote quote);
  public Object get(int index);
  public int size();
  public void clear();
  public static enum PnASeparator
  {
    NoFreightLocal(new ProductQuoteSeparator(UIMessages.getString(NO_FREIGHT_CHARGES_KEY))), NoFreightOverNight(new ProductQuoteSeparator(UIMessages.getString(NO_FREIGHT_CHARGES_OVERNIGHT_CUST_KEY))), Freight(new ProductQuoteSeparator(UIMessages.getString(FREIGHT_CHARGES_KEY))), FreightSpecialOrder(new ProductQuoteSeparator(UIMessages.getString(SUPPLIER_DROP_SHIP_FREIGHT_CHARGES_KEY)));
    private ProductQuoteSeparator separator;
    private PnASeparator(ProductQuoteSeparator separator)
    {
      this.separator = separator;
    }

    public  ProductQuoteSeparator getSeparator()
    {
      return separator;
    }

  }
}
