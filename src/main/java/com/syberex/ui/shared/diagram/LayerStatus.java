/*
 * Maps each layer selection state to a display color, taken from the normal palette or the
 * highlight palette.
 */
package com.syberex.ui.shared.diagram;

public enum LayerStatus {

	Selected(LayerStatusColor.Selected,LayerStatusHighLightColor.Selected)
	,PartialSelected(LayerStatusColor.PartialSelected,LayerStatusHighLightColor.PartialSelected)
	,Checkable(LayerStatusColor.Checkable,LayerStatusHighLightColor.Checkable)
	,Known(LayerStatusColor.Known,LayerStatusHighLightColor.Known)
	,Unknown(LayerStatusColor.Unknown,LayerStatusHighLightColor.Unknown)
	;


	private LayerStatusColor normalColor;
	private LayerStatusHighLightColor highlightColor;

	private LayerStatus(LayerStatusColor normalColor, LayerStatusHighLightColor highlightColor  ) {
		this.normalColor = normalColor;
		this.highlightColor = highlightColor;
	}

	/**
	 * Example: Checkable gives WHITE when isHighLight is false and LIGHT_BLUE when it is true.
	 */
	public LayerColor getColorCode(boolean isHighLight) {
		if (! isHighLight) {
			return normalColor.getColorCode();
		}
		
		return highlightColor.getColorCode();
	}
}
