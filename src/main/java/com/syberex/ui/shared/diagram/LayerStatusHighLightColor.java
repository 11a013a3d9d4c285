/*
 * Highlight palette read by LayerStatus when isHighLight is true. Known and Unknown share
 * GRAY_BLUE, so they look the same when highlighted.
 */
package com.syberex.ui.shared.diagram;

public enum LayerStatusHighLightColor {

	Selected(LayerColor.GREEN)
	,PartialSelected(LayerColor.PEACH)
	,Checkable(LayerColor.LIGHT_BLUE)
	,Known(LayerColor.GRAY_BLUE)
	,Unknown(LayerColor.GRAY_BLUE)
	;


	private LayerColor colorCode;
	private LayerStatusHighLightColor(LayerColor colorCode) {
		this.colorCode = colorCode;
	}

	public LayerColor getColorCode() {
		return colorCode;
	}
}
