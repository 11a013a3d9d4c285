package com.syberex.ui.shared.diagram.viewer;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.diagram.DiagramContentPanel;
import com.syberex.ui.shared.diagram.DiagramDataProvider;
import com.syberex.ui.shared.diagram.Layer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.apache.batik.dom.svg.SVGOMElement;
import org.apache.commons.logging.Log;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/**
 * Base for the diagram's DOM listeners. It finds the layer under the event target and routes
 * mouseout, mouseover and mousedown to hooks that do nothing here. The AWT MouseListener methods
 * are empty as well, so subclasses override only what they need.
 */
public class AbstractViewNodeListener implements EventListener, MouseListener {

	public static final String EVENT_MOUSE_OUT = "mouseout";
	public static final String EVENT_MOUSE_OVER= "mouseover";
	public static final String EVENT_MOUSE_DOWN = "mousedown";
	
	protected DiagramDataProvider dataProvider;
	protected DiagramContentPanel diagramContentPanel;
	protected Log logger = ApplLog.getLogger(getClass());
	
	/**
	 * Constructs a new instance of <code>AbstractViewNodeListener</code> with 
	 * given content panel and data provider.
	 * @param diagramContentPanel
	 * @param dataProvider the widget model
	 */
	public AbstractViewNodeListener(DiagramContentPanel diagramContentPanel, DiagramDataProvider dataProvider) {
		this.dataProvider = dataProvider;
		this.diagramContentPanel = diagramContentPanel;
	}

	@Override
	public void handleEvent(Event event) {
		doHandleEvent(event);
	}

	/**
	 * Clears only dataProvider. Every later event dereferences it, so remove this listener from
	 * its event targets before calling this.
	 */
	public void dispose() {
		this.dataProvider = null;
	}
	
	/**
	 * Dispatches the DOM event to the handler for its type.
	 */
	private void doHandleEvent(Event event) {
		String type = event.getType();
		Layer layer = getTopLevelLayer(event);
		if (logger.isTraceEnabled()) {
			logger.trace(type + " layer " + layer);
		}
		
		// Returning here skips stopPropagation, so a mousedown outside every layer keeps
		// travelling and logs this warning again at each further element holding this listener.
		if (layer == null) {
			logger.warn("No layer associated with event " + event); return;
		};
		
		if (EVENT_MOUSE_OUT.equals(type)) {
			handleMouseOut(event, layer);
		} else if (EVENT_MOUSE_OVER.equals(type)) {
			handleMouseOver(event, layer);
		} else if (EVENT_MOUSE_DOWN.equals(type)) {
			// Stopped before the handler runs, so a mousedown is handled only at the first element
			// on its path that holds this listener. The layer comes from the original target
			// either way.
			event.stopPropagation();
			handleMouseDown(event, layer);
		}
		
	}

	/**
	 * @param event
	 * @return top level Layer instance associated 
	 * with the event
	 */
	private Layer getTopLevelLayer(Event event) {
		// Every event target must be a Batik SVG element; anything else throws ClassCastException.
		SVGOMElement target = (SVGOMElement) event.getTarget();
		SVGOMElement topLayerElement = geTopLayerElement(target);
		Layer topLayer = null;
		if (topLayerElement != null) {
			String layerIdValue = dataProvider.getLayerIdValue(topLayerElement);
			topLayer = dataProvider.getLayerById(layerIdValue);
		}
		return topLayer;
	}

	/**
	 * @param target diagram element
	 * @return the top level layer that contains the given target
	 */
	private SVGOMElement geTopLayerElement(SVGOMElement target) {
		// The search starts at the parent, so the target itself never counts as a layer. The first
		// matching ancestor wins, which is the nearest one, not the outermost.
		Node parentNode = target.getParentNode();
		while (parentNode != null) {
			if (dataProvider.isLayerNode(parentNode)) {
				return (SVGOMElement) parentNode;
			}
			parentNode = parentNode.getParentNode();
		}
		return null;
	}

	
	/**
	 * Handles the <code>mouseout</code> event type.
	 * Subclasses may implement this method.
	 * @param event the DOM event
	 */
	protected void handleMouseOut(Event event, Layer layer) {
	}

	/**
	 * Handles the <code>mousedown</code> event type.
	 * Subclasses may implement this method.
	 * @param event the DOM event
	 */
	protected void handleMouseDown(Event event, Layer layer) {
	}
	
	/**
	 * Handles the <code>mouseover</code> event type.
	 * Subclasses may implement this method.
	 * @param event the DOM event
	 */
	protected void handleMouseOver(Event event, Layer layer) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
