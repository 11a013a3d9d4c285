package com.syberex.ui.dial.gp;

import com.syberex.dca.Product;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.DIALProductQuote;

class GPProductQuote extends DIALProductQuote
{
	public GPProductQuote(String brandId, String sku, Product product)
	{
		super(brandId, sku, product, null);
	}

	/**
	 * Set the maximum quantity for the Qty Ordered text field for a GP Product Quote.
	 *
	 * If the real Qty Avail > 99, this is set to 100, otherwise to the real Qty Avail.
	 *
	 * @return 100 if the real Qty Avail > 99, otherwise the real Qty Avail.
	 */
	@Override
	protected int getAvailQtyCap()
	{
		int capValue = super.getAvailQtyCap();

		if (capValue > 99)
		{
			capValue = 100;
		}
		return capValue;
	}

	@Override
	public String getLeaveFormatted()
	{
		if (getQtyAvailInt() == 0)
		{

			return "Not Available";

		}
		return super.getLeaveFormatted();
	}

	@Override
	public String getCutoffFormatted()
	{
		if (getQtyAvailInt() == 0)
		{

			return "Not Available";

		}
		return super.getCutoffFormatted();
	}

}
