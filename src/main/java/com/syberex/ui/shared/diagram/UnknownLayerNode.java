package com.syberex.ui.shared.diagram;

import org.apache.batik.dom.svg.SVGOMEllipseElement;
import org.apache.batik.dom.svg.SVGOMPathElement;
import org.w3c.dom.Node;

/**
 * Layer Node implementation for unknown callout position partType combinations.
 * Overrides the setPathColor and setEclipseColor methods to apply the given
 * fill and stroke colors as they are.
 */
class UnknownLayerNode extends LayerNode {

	public UnknownLayerNode(Layer layer, Node node) {
		super(layer, node);
	}
	

	/**
	 * Fill and stroke are applied exactly as given, so unknown callouts keep their own colours.
	 */
	@Override
	protected void setPathColor(SVGOMPathElement path, String origFillColor, String origStrokeColor) {
		setFillAttrColor(path, origFillColor);		
		setStrokeAttrColor(path, origStrokeColor);
	}


	@Override
	protected void setEclipseColor(SVGOMEllipseElement eclipse, String origFillColor,String origStrokeColor) {
		setFillAttrColor(eclipse, origFillColor);		
		setStrokeAttrColor(eclipse, origStrokeColor);
	}	
}
