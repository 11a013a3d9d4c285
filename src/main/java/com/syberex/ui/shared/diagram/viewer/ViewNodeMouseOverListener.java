/*
 * Passes hover changes on to the content panel: mouseover reports the layer being entered and
 * mouseout the layer being left, and leaving the whole canvas clears part-tree colors.
 */
package com.syberex.ui.shared.diagram.viewer;

import com.syberex.ui.shared.diagram.DiagramContentPanel;
import com.syberex.ui.shared.diagram.DiagramDataProvider;
import com.syberex.ui.shared.diagram.Layer;

import java.awt.event.MouseEvent;

import org.w3c.dom.events.Event;

public class ViewNodeMouseOverListener extends AbstractViewNodeListener {
	
	public ViewNodeMouseOverListener(DiagramContentPanel diagramContentPanel, DiagramDataProvider dataProvider) {
		super(diagramContentPanel, dataProvider);
	}

	@Override
	protected void handleMouseOver(Event event, Layer layer) {
		diagramContentPanel.handleMouseOver(layer, null);
		// Stops the event here, so enclosing elements that carry the same listener do not report
		// the hover again.
		event.stopPropagation();

	}

	@Override
	protected void handleMouseOut(Event event, Layer layer) {
		diagramContentPanel.handleMouseOut(layer);
	}

	@Override
	public void mouseExited(MouseEvent event) {
		diagramContentPanel.clearPartTreeNodeColor();
	}

}
