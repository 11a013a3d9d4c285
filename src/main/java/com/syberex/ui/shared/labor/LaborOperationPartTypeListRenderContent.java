/*
 * Lays out one list cell in a single row with FormLayout: a 7dlu margin, then the quantity
 * checkbox, check icon, shipping icon, part name and info icon in columns 2, 4, 6, 8 and 10, with
 * 2dlu gaps between them.
 */
package com.syberex.ui.shared.labor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.shared.framecatalog.renderer.PartTypeListRenderContent;

public class LaborOperationPartTypeListRenderContent extends PartTypeListRenderContent{
	
	/**
	 * init() is called before construct(), which places the inherited component fields.
	 */
	public LaborOperationPartTypeListRenderContent() {
		init();
		construct();
	}
	
	@Override
	protected void construct() {
	    final FormLayout layout = new FormLayout("7dlu, max(d;10dlu), 2dlu, max(d;12dlu), 2dlu, max(d;12dlu), 2dlu, min(d;200dlu), 2dlu, 200dlu, 2dlu", "d");
	    final CellConstraints cc = new CellConstraints();
	    
	    setLayout(layout);
	    
	    add(quantityCheckBox, cc.xy(2, 1));
	    add(checkIcon, cc.xy(4, 1));
	    add(shippingIcon, cc.xy(6, 1, "center, center"));
	    add(partName, cc.xy(8, 1, "left, center"));
	    add(infoIcon, cc.xy(10, 1, "left, center"));
	}

}
