/*
 * Shows a position-header row: the standard part-type row with the quantity check box cleared and
 * hidden, the name in bold, and the row painted white.
 */
package com.syberex.ui.shared.framecatalog.renderer;

import com.syberex.ui.shared.SharedConstants;

import java.awt.Color;

public class PartTypeListPositionHeaderRenderContent extends PartTypeListRenderContent
{

	public PartTypeListPositionHeaderRenderContent()
	{
		super();
		init();
		construct();
	}

	protected void construct() {
		super.construct();
		setSelectQuantityCheckBox(false);
		setQuanityCheckBoxVisible(false);
		partName.setPartNameFont(SharedConstants.LABEL_BOLD_FONT);
		partName.setPartNameBackground(Color.white);
		this.setBackground(Color.white);
	}
	
}
