/*
 * Lays out a summary list cell as a one-row JGoodies FormLayout that holds the inherited part name
 * and info icon. The constructor calls init() and then construct().
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.shared.framecatalog.renderer.PartTypeListRenderContent;

class SummaryPartListRenderContent extends
		PartTypeListRenderContent {

	public SummaryPartListRenderContent() {
		super();
		init();
		construct();
	}

	@Override
    protected void construct()    {
        // The columns are a zero-width spacer, the name in column 2, a 2dlu gap, the icon in
        // column 4 and a trailing 2dlu pad, all in one default-height row.
        FormLayout layout = new FormLayout(
                "0dlu,"
                        + "d,"//2
			            + "2dlu,"
                        + "d,"
                        + "2dlu",
                "d" );
        CellConstraints cc = new CellConstraints();
        setLayout(layout);
        add(partName, cc.xy(2, 1, "left, center"));
         add(infoIcon, cc.xy(4, 1, "left, center"));
    }
}
