/*
 * Quantity check box for one product on a part detail tile. A typed digit both selects the box and
 * records that quantity on the product as a manual selection. The fired flag, the group-state flag
 * and the group ID are held in the shared WPCheckBoxGroup, so every box built with the same group
 * sees the same values. A quantity of zero is stored blank, and a quantity of one is not drawn.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.renderer.QuantityCheckBox;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

public class TileCheckBox extends QuantityCheckBox
{
	private WPCheckBoxGroup wpGroup = null;
	private SharedProduct igProduct;
	private PartDetailTile partDetailTile;
	
	public TileCheckBox(WPCheckBoxGroup wpCheckBoxGroup, PartDetailTile tile, SharedProduct product)
	{
		super();
		wpGroup = wpCheckBoxGroup;
		partDetailTile = tile;
		igProduct = product;
		setOpaque(true);
	}
	
	public boolean isFired()
	{
		return wpGroup.isFired();
	}

	public void setFired(boolean b)
	{
		wpGroup.setFired(b);
	}
	
	public int getGroupID()
	{
		return wpGroup.getGroupID();
	}
	
	public final SharedProduct getIGProduct()
	{
		return igProduct;
	}

	/**
	 * Writes to qty rather than to the label, and "0" becomes empty; quantity must not be null,
	 * because equals is called on it.
	 */
	@Override
	public void setText(String quantity)
	{
		// If Qty is zero then blank out text.
		if (!quantity.equals("0"))
		{
			qty = quantity;
		}
		else
		{
			qty = "";
		}
	}
	
	/**
	 * For example, qty "3" is drawn, while "1" and the blank left by a zero are not.
	 */
	@Override
	protected boolean isShowQty()
	{
		// Don't show Qty if we don't have one or if it is 1.
		return !StringUtil.isEmpty(qty) && !qty.equals("1");
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
  	super.paintComponent(g);
                
		// When disabled, paints white over everything inside a 2-pixel frame; for a 20x20 box the
		// fill starts at (2,2) and covers 16x16.
		if (!isEnabled())
		{
			final int DOUBLE_BORDER_THICKNESS = 4;
			final int BORDER_THICKNESS = 2;
			int width = this.getWidth() - DOUBLE_BORDER_THICKNESS;
			int height = this.getHeight() - DOUBLE_BORDER_THICKNESS;
      g.setColor(Color.white);
      g.fillRect(BORDER_THICKNESS, BORDER_THICKNESS, width, height);
		}
	}

	public boolean isGroupState()
	{
		return wpGroup.isGroupState();
	}

	public void setGroupState(boolean b)
	{
		wpGroup.setGroupState(b);
	}

	public void handleNumericKeyEvent(KeyEvent e)
	{
  	// Non-numeric keys are ignored, and the zero key only deselects, leaving the stored quantity
  	// and the product as they were. Other digits pass through isAllowQty, which subclasses can
  	// override to refuse them.
  	if(!Utilities.isNumericKey(e))
  	{
  		return;
  	}

  	if(Utilities.isZeroKey(e))
  	{
  		this.setSelected(false);
  		return;
  	}

		if (isAllowQty(e))
		{
			handleSelectedQty(Utilities.getNumericValue(e));
		}
	}

	protected boolean isAllowQty(KeyEvent e)
	{
		return true;
	}

	/**
	 * Digit 3, for example, selects the box, sets qty to "3" and marks the product as manually
	 * selected with quantity 3.
	 */
	protected void handleSelectedQty(int newQty)
	{
		this.setSelected(true);
		this.setText(newQty + "");
		igProduct.setManuallySelectedQty(newQty);
		igProduct.setManuallySelected();
	
		repaint();
	}
	
	public PartDetailTile getTile()
	{
		return partDetailTile;
	}
	
	public String getAppID()
	{
		return igProduct.getAppID();
	}

	public void updateProduct(SharedProduct product)
	{
		igProduct = product;
	}
}
