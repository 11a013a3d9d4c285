/*
 * A quantity field with no order of its own, since it passes null to its parent; it resolves the
 * target order from the frame on every key press.
 */
package com.syberex.ui.dial.gp;

import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.QtyTextField;

import java.awt.event.KeyEvent;

/**
 * Forwards keyPressed events to the current PanelPnAOrder.
 */
class GPQtyTextField extends QtyTextField
{
	private FrameDIAL frameDIAL;

	GPQtyTextField(FrameDIAL frameDIAL)
	{
		super(null);
		this.frameDIAL = frameDIAL;
	}

	@Override
	protected void handleQtyFieldKeyPressed(KeyEvent keyEvent)
	{
		PanelPnAOrder order = getCurrentPnAOrder();
		// When the frame is null or reports no current order, the key press is dropped.
		if (order != null)
		{
			order.txtQty_keyPressed(keyEvent);
		}
	}

	private PanelPnAOrder getCurrentPnAOrder()
	{
		PanelPnAOrder order = null;
		if (frameDIAL != null)
		{
			order = frameDIAL.getCurrentPnAOrder();
		}
		return order;
	}

}
