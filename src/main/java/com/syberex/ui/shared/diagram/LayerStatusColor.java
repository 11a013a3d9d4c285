/*
 * Normal palette with one LayerColor per layer status, read by LayerStatus when highlighting is
 * off.
 */
package com.syberex.ui.shared.diagram;

public enum LayerStatusColor {
	Selected(LayerColor.GREEN)
	,PartialSelected(LayerColor.PEACH)
	,Checkable(LayerColor.WHITE)
	,Known(LayerColor.LIGHT_GRAY)
	,Unknown(LayerColor.DARK_GRAY)
	;


	private LayerColor colorCode;
	private LayerStatusColor(LayerColor colorCode) {
		this.colorCode = colorCode;
	}
	
	public LayerColor getColorCode() {
		return colorCode;
	}
}
