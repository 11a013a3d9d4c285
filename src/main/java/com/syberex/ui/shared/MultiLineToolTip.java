package com.syberex.ui.shared;

import javax.swing.JToolTip;

/**
 * Tool tip listing product numbers, each in bold and followed by its info string, drawn by
 * MultiLineToolTipUI.
 */
public class MultiLineToolTip extends JToolTip
{
	private String[] productNumberStrings;
	private String[] infoStrings;
	private int columns = 0;

	public MultiLineToolTip(String[] productNumberStrings, String[] infoStrings)
	{
		this.productNumberStrings = productNumberStrings;
		this.infoStrings = infoStrings;
		updateUI();
	}

	public void updateUI()
	{
		setUI(MultiLineToolTipUI.createUI(this));
	}

	public String[] getProductNumberStrings()
	{
		return productNumberStrings;
	}

	public String[] getInfoStrings()
	{
		return infoStrings;
	}

	public int getColumns()
	{
		return columns;
	}
}
