/*
 * Handles mousedown on diagram elements. When the provider has checkable part types and the
 * top-level layer is checkable, it passes that layer to the content panel's click handler, and it
 * ignores clicks that arrive while one is still being handled.
 */
package com.syberex.ui.shared.diagram.viewer;

import com.syberex.ui.shared.diagram.DiagramContentPanel;
import com.syberex.ui.shared.diagram.DiagramDataProvider;
import com.syberex.ui.shared.diagram.Layer;

import org.w3c.dom.events.Event;

public class ViewNodeMouseClickListener extends AbstractViewNodeListener{
	private volatile boolean inProgress = false;
	
	public ViewNodeMouseClickListener(DiagramContentPanel diagramContentPanel, DiagramDataProvider dataProvider) {
		super(diagramContentPanel, dataProvider);
	}
	
	@Override
	protected void handleMouseDown(Event event, Layer layer) {
		// Every exit below resets the flag.
		if (inProgress) {
			return;
		}
		inProgress = true; // only allow one mouse click at any time
		
		if (!dataProvider.hasCheckablePartType()) {
			inProgress = false;
			return;
		} else if (!dataProvider.isLayerCheckable(layer)) {
			inProgress = false;
			return;
		}

		diagramContentPanel.handleLayerMouseClick(layer);
		inProgress = false;
	}
	
}
