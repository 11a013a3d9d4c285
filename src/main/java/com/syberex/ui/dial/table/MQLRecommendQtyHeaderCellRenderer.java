/*
 * Header renderer whose tooltip is the brand's recommended-buy-quantity tip, choosing the
 * stock-order or MQL variant by the flag given at construction.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.StringUtil;

public class MQLRecommendQtyHeaderCellRenderer extends WPHeaderCellRenderer
{	
	boolean isStockOrder=false;
	public MQLRecommendQtyHeaderCellRenderer( boolean isStockOrder)
	{
		this.isStockOrder= isStockOrder;
	}
		
	protected String getToolTipStr(String str)
	{
		try
		{
			String tip = null;
			// The str argument is ignored; the tip depends only on isStockOrder.
			if( isStockOrder)
				tip = BrandManager.getInstance().getRecommendedBuyQtyTip();
			else
				tip = BrandManager.getInstance().getMQLRecommendedBuyQtyTip();
			
			// An empty tip, or any Throwable while fetching it, leaves the header with no tooltip.
			if(  !StringUtil.isEmpty(tip))
			  return tip;
		  else
			  return null;
		} catch (Throwable throwable)
		{
			return null;
		}
		
	}
}
