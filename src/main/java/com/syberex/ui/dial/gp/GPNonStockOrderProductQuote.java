package com.syberex.ui.dial.gp;

import com.syberex.dca.Product;
import com.syberex.ui.dial.NonStockOrderProductQuote;

class GPNonStockOrderProductQuote extends NonStockOrderProductQuote
{
	public GPNonStockOrderProductQuote(String brandId, String sku, Product product)
	{
		super(brandId, sku, product);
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

		// Any value of 100 or more becomes 100, e.g. 250 gives 100. Values of 99 and below pass
		// through unchanged.
		if (capValue > 99)
		{
			capValue = 100;
		}
		return capValue;
	}

	@Override
	public String getLeaveFormatted()
	{
		// With nothing available, both the leave time and the cutoff time show "Not Available"
		// instead of a time.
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
