/*
 * Callback, implemented by GPPanelManager, that receives a product quote to order.
 */
package com.syberex.ui.dial.gp;

import com.syberex.ui.dial.AbstractProductQuote;

public interface GPPartListener
{
	public void orderProduct(AbstractProductQuote productQuote);
}
