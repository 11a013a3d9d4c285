/*
 * Hosts a Batik JSVGCanvas that shows the data provider's SVG document inside this panel, and
 * recolors diagram layers when the mouse moves over them, leaves them or clicks them, and when the
 * content panel asks. construct loads the document and registers the viewer for the canvas's load,
 * update, build, render and focus callbacks. Once the SVG load event has been dispatched, DOM
 * mouse listeners are attached to every element with an id, all layers are grayed, and each layer
 * receives this viewer. Every color change goes through invokeCanvasChanges, which puts it on the
 * canvas update queue, or parks it in rerunTasks until gvtRenderingCompleted replays it. dispose
 * reverses the registrations and nulls the shared references, so the viewer cannot be reused
 * afterwards.
 */
package com.syberex.ui.shared.diagram.viewer;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.diagram.DiagramContentPanel;
import com.syberex.ui.shared.diagram.DiagramDataProvider;
import com.syberex.ui.shared.diagram.Layer;
import com.syberex.ui.shared.diagram.LayerCallOutMap;
import com.syberex.ui.shared.diagram.LayerColor;
import com.syberex.ui.shared.framecatalog.BasePartTypeListPanel;
import com.syberex.util.StringUtil;

import java.awt.Cursor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import net.miginfocom.swing.MigLayout;

import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.UpdateManager;
import org.apache.batik.bridge.UpdateManagerEvent;
import org.apache.batik.bridge.UpdateManagerListener;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.swing.gvt.GVTTreeRendererListener;
import org.apache.batik.swing.svg.GVTTreeBuilderEvent;
import org.apache.batik.swing.svg.GVTTreeBuilderListener;
import org.apache.batik.swing.svg.SVGLoadEventDispatcherEvent;
import org.apache.batik.swing.svg.SVGLoadEventDispatcherListener;
import org.apache.batik.util.RunnableQueue;
import org.apache.commons.logging.Log;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.EventTarget;

/**
 * <p>
 * Diagram Viewer. This class is the diagram viewer internal class.
 * </p>
 */
@SuppressWarnings("serial")
public class DiagramViewer extends JPanel implements SVGLoadEventDispatcherListener, UpdateManagerListener,
		GVTTreeRendererListener, GVTTreeBuilderListener, FocusListener {

	/** The canvas click listener. */
	private ViewNodeMouseClickListener canvasclickAction;

	/** The canvas mouse listener. */
	private ViewNodeMouseOverListener canvasMouseOverAction;

	/** The <code>Document</code>. */
	private Document svgDocument;

	/** The canvas for drawing SVG-diagram. */
	private JSVGCanvas svgCanvas;

	/** The diagram data provider. */
	private DiagramDataProvider dataProvider;

	/** The reference to the DiagramContentPanel. */
	private DiagramContentPanel diagramContentPanel;

	private Log logger = ApplLog.getLogger(getClass());
	
	/**
	 * Holds runnables that invokeCanvasChanges could not queue because the canvas had no update
	 * queue yet; gvtRenderingCompleted resubmits and then clears them.
	 */
	private List<Runnable> rerunTasks = Collections.synchronizedList(new ArrayList<Runnable>());

	/**
	 * @param diagramContentPanel the diagram content panel
	 */
	public DiagramViewer(DiagramContentPanel diagramContentPanel) {
		// Only stores the panel; the canvas, document and listeners are created in construct,
		// which must run before any other method.
		this.diagramContentPanel = diagramContentPanel;
	}

	/**
	 * construct the diagram viewer.
	 * 
	 * @param dataProvider The dataProvider.
	 */
	public void construct(DiagramDataProvider dataProvider) {
		this.dataProvider = dataProvider;
		// Sends Batik's user-agent errors, messages and alerts to the log instead of dialogs.
		ViewerErrorHandler errorHandler = new ViewerErrorHandler();

		// create canvas and base layout.
		svgCanvas = new JSVGCanvas(errorHandler, true, true);

		// load document.
		svgDocument = this.dataProvider.getSvgDocument();

		// ALWAYS_DYNAMIC makes Batik create an UpdateManager for the document, which
		// invokeCanvasChanges and getGraphicsNode depend on for their queue and BridgeContext.
		svgCanvas.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
		svgCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// setDocument starts Batik's asynchronous tree build, load dispatch and rendering, which
		// report back through the listener methods of this class.
		svgCanvas.setDocument(svgDocument);
		svgCanvas.setRecenterOnResize(true);
		svgCanvas.setFocusable(false);
		svgCanvas.revalidate();

		addCanvasListeners();

		this.setBorder(BasePartTypeListPanel.NONE_FOCUS_BORDER);
		this.setLayout(new MigLayout("fill, insets 0"));
		// The canvas takes all the panel's space, and "insets 0" leaves no margin around it.
		this.add(svgCanvas, "grow, push");

		// Stays busy until updateCompleted, updateFailed or dispose clears the flag.
		diagramContentPanel.setCatalogBusy(true);
	}

	private void addCanvasListeners() {
		// The mouse-over listener serves two roles: it takes DOM mouseover and mouseout events,
		// and it is also the AWT mouse listener on the canvas, which gives it mouseExited.
		canvasMouseOverAction = new ViewNodeMouseOverListener(diagramContentPanel, dataProvider);
		canvasclickAction = new ViewNodeMouseClickListener(diagramContentPanel, dataProvider);

		// Only the AWT listener is added here; the DOM listeners are attached per element in
		// installListeners after the load event.
		svgCanvas.addMouseListener(canvasMouseOverAction);
		svgCanvas.addSVGLoadEventDispatcherListener(this);
		svgCanvas.addUpdateManagerListener(this);
		svgCanvas.addGVTTreeBuilderListener(this);
		svgCanvas.addGVTTreeRendererListener(this);
		svgCanvas.addFocusListener(this);

		// Clears the canvas's own key bindings, so keys pressed while it has focus do not trigger
		// its built-in actions.
		removeJSVGCanvasKeyActions();
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Swaps to the focus border shared with BasePartTypeListPanel; focusLost restores the
		// plain one.
		this.setBorder(BasePartTypeListPanel.FOCUS_BORDER);
	}

	@Override
	public void focusLost(FocusEvent e) {
		this.setBorder(BasePartTypeListPanel.NONE_FOCUS_BORDER);
	}

	/**
	 * Mirrors addCanvasListeners, but the key bindings removed by removeJSVGCanvasKeyActions are
	 * not restored.
	 */
	private void deregisterCanvasListeners() {
		svgCanvas.removeMouseListener(canvasMouseOverAction);
		svgCanvas.removeSVGLoadEventDispatcherListener(this);
		svgCanvas.removeUpdateManagerListener(this);
		svgCanvas.removeGVTTreeBuilderListener(this);
		svgCanvas.removeGVTTreeRendererListener(this);
		svgCanvas.removeFocusListener(this);
	}

	// implement SVGLoadEventDispatcherListener------------------------- BEGIN
	/**
	 * SvgLoad Event Dispatch Started.
	 * 
	 * @param e event
	 */
	@Override
	public void svgLoadEventDispatchStarted(SVGLoadEventDispatcherEvent e) {
	}

	/**
	 * SvgLoad Event Dispatch Completed.
	 * 
	 * @param e event
	 */
	@Override
	public void svgLoadEventDispatchCompleted(SVGLoadEventDispatcherEvent e) {
		// The load event has been dispatched, so the DOM is complete and every element with an id
		// can get listeners.
		installListeners(svgDocument);
		// The graying is queued through invokeCanvasChanges, while initNodeViewer below runs
		// directly on this callback's thread.
		initGrayoutNode();
		initNodeViewer();
	}

	/**
	 * SvgLoad Event Dispatch Cancelled.
	 * 
	 * @param e event
	 */
	@Override
	public void svgLoadEventDispatchCancelled(SVGLoadEventDispatcherEvent e) {
	}

	/**
	 * SvgLoad Event Dispatch Failed.
	 * 
	 * @param e event
	 */
	@Override
	public void svgLoadEventDispatchFailed(SVGLoadEventDispatcherEvent e) {
	}

	// implement SVGLoadEventDispatcherListener------------------------- END

	/**
	 * Installs the listener.
	 * 
	 * @param doc Document
	 */
	private void installListeners(Document doc) {
		// The wildcard matches every element in the document.
		NodeList elems = doc.getElementsByTagName("*");
		for (int i = 0; i < elems.getLength(); i++) {
			Node vnode = elems.item(i);
			// Only elements that carry an id attribute get listeners.
			Node node = vnode.getAttributes().getNamedItem("id");
			if (node != null) {
				String id = node.getNodeValue();
				// mousedown is registered for the capture phase (useCapture true), while mouseover
				// and mouseout use bubbling; uninstallListeners must pass the same flags.
				Element elem = doc.getElementById(id);
				((EventTarget) elem).addEventListener(AbstractViewNodeListener.EVENT_MOUSE_DOWN, canvasclickAction, true);
				((EventTarget) elem).addEventListener(AbstractViewNodeListener.EVENT_MOUSE_OVER, canvasMouseOverAction, false);
				((EventTarget) elem).addEventListener(AbstractViewNodeListener.EVENT_MOUSE_OUT, canvasMouseOverAction, false);

				// Sets the SVG cursor attribute to the default pointer on each element that has
				// listeners.
				elem.setAttribute("cursor", "default");
			}
		}
	}

	/**
	 * Undoes installListeners; DOM removal only matches when type, listener and useCapture flag
	 * are the same as when the listener was added.
	 */
	private void uninstallListeners(Document doc) {
		NodeList elems = doc.getElementsByTagName("*");
		for (int i = 0; i < elems.getLength(); i++) {
			Node vnode = elems.item(i);
			Node node = vnode.getAttributes().getNamedItem("id");
			if (node != null) {
				String id = node.getNodeValue();
				EventTarget elem = (EventTarget) doc.getElementById(id);
				elem.removeEventListener(AbstractViewNodeListener.EVENT_MOUSE_DOWN, canvasclickAction, true);
				elem.removeEventListener(AbstractViewNodeListener.EVENT_MOUSE_OVER, canvasMouseOverAction, false);
				elem.removeEventListener(AbstractViewNodeListener.EVENT_MOUSE_OUT, canvasMouseOverAction, false);
			}
		}
	}

	/**
	 * removes the JSVGCanvas standard keyboard actions.
	 */
	private void removeJSVGCanvasKeyActions() {
		// The component's focused-state InputMap; only bindings stored in this map are removed,
		// not those in its parent maps.
		InputMap imap = svgCanvas.getInputMap();
		KeyStroke[] strokes = imap.keys();
		for (int i = 0; i < strokes.length; i++) {
			imap.remove(strokes[i]);
		}
	}

	/**
	 * dispose.
	 */
	public void dispose() {
		// Cleared first, so the panel is released even when construct was never called.
		this.diagramContentPanel.setCatalogBusy(false);

		// svgCanvas is null if construct never ran, and then there is nothing to unregister.
		if (svgCanvas != null) {
			// Needs svgDocument and both listener fields, so it must run before they are nulled
			// below.
			uninstallListeners(svgDocument);
			deregisterCanvasListeners();

			if (canvasMouseOverAction != null) {
				// Each listener drops its data provider reference.
				canvasMouseOverAction.dispose();
				canvasMouseOverAction = null;
			}
			
			if (canvasclickAction != null) {
				canvasclickAction.dispose();
				canvasclickAction = null;
			}

			svgCanvas.dispose();
			svgCanvas = null;
		}

		// From here on, methods that touch dataProvider or diagramContentPanel would throw
		// NullPointerException, so dispose is final.
		this.dataProvider = null;
		this.diagramContentPanel = null;
		this.svgDocument = null;
		this.removeAll();
	}

	/**
	 * init the Gray out nodes for viewer.
	 */
	private void initGrayoutNode() {
		// The starting color for every layer from getAllLayers; the hover and clear methods work
		// on getLayers instead.
		final LayerColor newColor = LayerColor.DARK_GRAY;
		invokeCanvasChanges(new Runnable() {
			@Override
			public void run() {
				for (Layer layer : dataProvider.getAllLayers()) {
					layer.changeLayerColor(newColor);
				}				
			}
		});
	}
	
	/**
	 * init the viewer to the Layers.
	 */
	private void initNodeViewer() {
		// Runs immediately, not through the canvas queue.
		for (Layer layer : dataProvider.getAllLayers()) {
			layer.setViewer(this);
		}		
	}

	/**
	 * Queued repaint of each layer from getLayers in the color that the layer itself reports.
	 */
	public void initNodesColor() {
		invokeCanvasChanges(new Runnable() {
			@Override
			public void run() {
				for (Layer layer : dataProvider.getLayers()) {
					LayerColor color = getDefaultLayerColor(layer);
					layer.changeLayerColor(color);
				}				
			}
		});
	}

	/**
	 * Batik expects DOM changes on a dynamic canvas to run on its update queue. While the canvas
	 * or its update manager is missing, getRunnableQueue returns null and the runnable is stored
	 * instead. Example: initGrayoutNode, called before an update manager exists, lands in
	 * rerunTasks and runs when gvtRenderingCompleted resubmits it.
	 */
	private void invokeCanvasChanges(Runnable runnable) {
		RunnableQueue queue = getRunnableQueue();
		if (queue != null) {
			queue.invokeLater(runnable);
		} else {
			rerunTasks.add(runnable);
		}
	}

	/**
	 * Null when there is no canvas or it has no update manager yet.
	 */
	private RunnableQueue getRunnableQueue() {
		UpdateManager updateMgr = getUpdateManager();
		
		RunnableQueue queue = null;
		if (updateMgr != null) {
			queue = updateMgr.getUpdateRunnableQueue();
		} 
		
		return queue;
	}

	/**
	 * @return The UpdateManager associated with the JSVGCanvas.
	 */
	private UpdateManager getUpdateManager() {
		UpdateManager updateManager = null;
		if (svgCanvas != null) {
			updateManager = svgCanvas.getUpdateManager();
		} 
		return updateManager;
	}
	
	/**
	 * The tooltip is changed on the Swing event thread. A zero initial delay shows it at once; the
	 * setting is on the shared ToolTipManager, so it affects every component.
	 */
	private void showToolTip(final String toolTipText) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				final int defaultInitialDelayMillis = 0;
				ToolTipManager.sharedInstance().setInitialDelay(defaultInitialDelayMillis);
				// Setting null unregisters the canvas from the ToolTipManager, and setting the
				// text registers it again, so the new text is taken up.
				setToolTipOnCanvas(null);
				setToolTipOnCanvas(toolTipText);
			}
		});
	}

	/**
	 * Guards against the canvas being disposed between queuing and running.
	 */
	private void setToolTipOnCanvas(String toolTip) {
		if (svgCanvas != null) {
			svgCanvas.setToolTipText(toolTip);
		}
	}

	/**
	 * Also sets the shared reshow delay to zero, again for the whole application.
	 */
	private void hideToolTip() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				final int defaultInitialDelayMillis = 0;
				ToolTipManager.sharedInstance().setInitialDelay(defaultInitialDelayMillis);
				ToolTipManager.sharedInstance().setReshowDelay(defaultInitialDelayMillis);
				setToolTipOnCanvas(null);
			}
		});
	}

	/**
	 * handle Mouse Over.
	 */
	public void handleMouseOver(Layer layer, final Set<Layer> layers) {
		// Highlighting runs on the canvas queue and the tooltip on the Swing event thread, so the
		// two may appear in either order.
		highLightDiagramByLayerId(layers);
		showToolTip(layer);
	}

	/**
	 * highlight the diagram nodes of the given layers.
	 * 
	 * @param layers the layers to highlight
	 */
	private void highLightDiagramByLayerId(final Set<Layer> layers) {
		invokeCanvasChanges(new Runnable() {
			@Override
			public void run() {
				// For each given layer, every id from getAllLayerIds is looked up again and
				// painted in that layer's own color; ids the provider does not know are skipped.
				// Example: a layer listing [a, b] repaints layers a and b, each in the color it
				// reports.
				for (Layer layer : layers) {
					List<String> ids = layer.getAllLayerIds();
					for (Object layerId : ids) {
						String id = layerId.toString();
						final Layer aLayer = dataProvider.getLayerById(id);
						if (aLayer != null) {
							final LayerColor color = getDefaultLayerColor(aLayer);
							aLayer.changeLayerColor(color);
						}
					}
				}
			}
		});
	}


	/**
	 * handle Mouse Out.
	 */
	public void handleMouseOut() {
		// Clears every layer's color, then removes the tooltip.
		clearAllViewNodesColor();
		hideToolTip();
	}

	/**
	 * set the tool tip text for the viewer canvas.
	 * 
	 * @param layer Layer
	 */
	private void showToolTip(Layer layer) {
		// The text comes from the call-out map for the layer's id; when there is no text, any
		// tooltip left from the previous layer is hidden.
		String tooltip = getToolTipText(layer);
		if (StringUtil.isNotEmpty(tooltip)) {
			showToolTip(tooltip);
		} else {
			hideToolTip();
		}
	}

	/**
	 * Null when the provider has no call-out map for this layer's id.
	 */
	private String getToolTipText(Layer layer) {
		String layerId = layer.getLayerId();
		LayerCallOutMap layerCallOutMap = dataProvider.getLayerCallOutMap(layerId);
		String tooltip = null;
		if (layerCallOutMap != null) {
			tooltip = layerCallOutMap.getToolTipText();
		}
		return tooltip;
	}

	/**
	 * clear the diagram nodes color.
	 * 
	 * @param id String
	 */
	public void clearViewNodeColor(final String id) {
		// Queued; an unknown id is ignored.
		invokeCanvasChanges(new Runnable() {
			@Override
			public void run() {
				Layer layer = dataProvider.getLayerById(id);
				if (layer != null) {
					layer.clearNodeColor();
				}
			}
		});		
	}

	/**
	 * @param layer
	 * @return the default layer color
	 */
	private LayerColor getDefaultLayerColor(Layer layer) {
		return layer.getLayerColor();
	}

	/**
	 * clear the color of all diagram nodes.
	 */
	public void clearAllViewNodesColor() {
		// Queued clear of every layer from getLayers.
		invokeCanvasChanges(new Runnable() {
			@Override
			public void run() {
				for (Layer layer : dataProvider.getLayers()) {
					layer.clearNodeColor();
				}
			}
		});		
	}
	
	/**
	 * highlight the diagram nodes by layer ID.
	 * 
	 * @param layerId String
	 */
	private void highLightASingleLayer(final String layerId) {
		// Queued; an unknown id is ignored.
		invokeCanvasChanges(new Runnable() {
			@Override
			public void run() {
				Layer layer = dataProvider.getLayerById(layerId);
				if (layer != null) {
					LayerColor color = getDefaultLayerColor(layer);
					layer.changeLayerColor(color);
				}		
			}
		});
	}
	
	/**
	 * Highlights the layer and every id from its getAllLayerIds, then clears every other id that
	 * the provider knows. The HashSet drops duplicates, and sorting queues the highlight tasks in
	 * id order, each as its own task. Example: provider ids [a, b, c] and layer a listing [a, c]
	 * highlight a and c and clear b. An unknown layerId highlights nothing and clears every layer.
	 */
	public void highLighLayerColor(String layerId) {
		Set<String> allLayerIds = new HashSet<String>();
		
		Layer layer = dataProvider.getLayerById(layerId);
		if (layer != null) {
			allLayerIds.addAll(layer.getAllLayerIds());
		}
		
		try {
			List<String> tempList = new ArrayList<String>(allLayerIds);
			Collections.sort(tempList);
			
			// A copy, so removing ids below does not change the provider's list.
			List<String> otherLayerIds = new ArrayList<String>(dataProvider.getLayerIds());
			
			for (String id : tempList) {
				String aLayerId = id.toString();
				highLightASingleLayer(aLayerId);
				// remove(Object) takes out only the first match, so an id listed twice by the
				// provider would still be cleared after being highlighted.
				otherLayerIds.remove(aLayerId);
			}
			
			for (String id : otherLayerIds) {
				clearViewNodeColor(id.toString());
			}
		} catch (Exception e) {
			// Any failure is logged and not passed on to the caller.
			logger.error("error: " + e.getMessage(), e);
		}		
		
	}
	
	/**
	 * The outer task runs on the canvas queue and sets the selection color first; the per-id tasks
	 * queued by highLighLayerColor run after it on the same queue.
	 */
	public void handleLayerMouseClick(final Layer topLayer) {
		invokeCanvasChanges(new Runnable() {
			@Override
			public void run() {
				// An unselected layer turns green and a selected one white; this method does not
				// change isSelected.
				if (!topLayer.isSelected()) {
					topLayer.changeLayerColor(LayerColor.GREEN);
				} else {
					// change the selected layer to white
					topLayer.changeLayerColor(LayerColor.WHITE);
				}
				
				highLighLayerColor(topLayer.getLayerId());
			}
		});
		
	}

	// implement UpdateManagerListener---------------------- BEGIN

	/**
	 * manager Started.
	 * 
	 * @param event UpdateManagerEvent
	 */
	@Override
	public void managerStarted(UpdateManagerEvent event) {
		logger.trace("DiagramViewer.managerStarted()");
	}

	/**
	 * Manager Suspended.
	 * 
	 * @param event UpdateManagerEvent
	 */
	@Override
	public void managerSuspended(UpdateManagerEvent event) {
		logger.trace("DiagramViewer.managerSuspended()");
	} 

	/**
	 * Manager Resumed.
	 * 
	 * @param event UpdateManagerEvent
	 */
	@Override
	public void managerResumed(UpdateManagerEvent event) {
		logger.trace("DiagramViewer.managerResumed()");
	}

	/**
	 * manager Stopped.
	 * 
	 * @param event UpdateManagerEvent
	 */
	@Override
	public void managerStopped(UpdateManagerEvent event) {
		logger.debug("DiagramViewer.managerStopped()");
	}

	/**
	 * Update Started.
	 * 
	 * @param event UpdateManagerEvent
	 */
	@Override
	public void updateStarted(UpdateManagerEvent event) {
		logger.trace("DiagramViewer.updateStarted()");
	}

	/**
	 * Update Completed.
	 * 
	 * @param event UpdateManagerEvent
	 */
	@Override
	public void updateCompleted(UpdateManagerEvent event) {
		logger.debug("DiagramViewer.updateCompleted()");
		
		// Runs after every completed update, so the busy flag is cleared each time, not just after
		// the first render.
		this.diagramContentPanel.setCatalogBusy(false);
	}

	/**
	 * Update Failed.
	 * 
	 * @param event UpdateManagerEvent
	 */
	@Override
	public void updateFailed(UpdateManagerEvent event) {
		logger.trace("DiagramViewer.updateFailed()");
		
		// Also cleared on failure, so a failed update does not leave the panel busy.
		this.diagramContentPanel.setCatalogBusy(false);
	}

	// implement UpdateManagerListener---------------------- END

	// implement GVTTreeRendererListener---------------------- BEGIN

	/**
	 * GVT Rendering Prepare.
	 * 
	 * @param event GVTTreeRendererEvent
	 */
	@Override
	public void gvtRenderingPrepare(GVTTreeRendererEvent event) {
		logger.trace("DiagramViewer.gvtRenderingPrepare()");
	}

	/**
	 * GVT Rendering Started.
	 * 
	 * @param event GVTTreeRendererEvent
	 */
	@Override
	public void gvtRenderingStarted(GVTTreeRendererEvent event) {
		logger.trace("DiagramViewer.gvtRenderingStarted()");
	}

	/**
	 * GVT Rendering Completed.
	 * 
	 * @param event GVTTreeRendererEvent
	 */
	@Override
	public void gvtRenderingCompleted(GVTTreeRendererEvent event) {
		logger.trace("DiagramViewer.gvtRenderingCompleted()");
		
		// Each deferred runnable goes back through invokeCanvasChanges, which queues it if an
		// update queue exists now.
		for (Runnable runnable : rerunTasks) {
			invokeCanvasChanges(runnable);
		}
		rerunTasks.clear();
	}

	/**
	 * GVT Rendering Cancelled.
	 * 
	 * @param event GVTTreeRendererEvent
	 */
	@Override
	public void gvtRenderingCancelled(GVTTreeRendererEvent event) {
		logger.trace("DiagramViewer.gvtRenderingCancelled()");
	}

	/**
	 * GVT Rendering Failed.
	 * 
	 * @param event GVTTreeRendererEvent
	 */
	@Override
	public void gvtRenderingFailed(GVTTreeRendererEvent event) {
		logger.trace("DiagramViewer.gvtRenderingFailed()");
	}

	// implement GVTTreeRendererListener---------------------- END

	// implement GVTTreeBuilderListener---------------------- BEGIN

	/**
	 * GVT Build Started.
	 * 
	 * @param event GVTTreeBuilderEvent
	 */
	@Override
	public void gvtBuildStarted(GVTTreeBuilderEvent event) {
		logger.trace("DiagramViewer.gvtBuildStarted()");
	}

	/**
	 * GVT Build Completed.
	 * 
	 * @param event GVTTreeBuilderEvent
	 */
	@Override
	public void gvtBuildCompleted(GVTTreeBuilderEvent event) {
		logger.trace("DiagramViewer.gvtBuildCompleted()");
	}

	/**
	 * GVT Build Cancelled.
	 * 
	 * @param event GVTTreeBuilderEvent
	 */
	@Override
	public void gvtBuildCancelled(GVTTreeBuilderEvent event) {
		logger.trace("DiagramViewer.gvtBuildCancelled()");
	}

	/**
	 * GVT Build Failed.
	 * 
	 * @param event GVTTreeBuilderEvent
	 */
	@Override
	public void gvtBuildFailed(GVTTreeBuilderEvent event) {
		logger.trace("DiagramViewer.gvtBuildFailed()");
	}

	// implement GVTTreeBuilderListener---------------------- END

	/**
	 * Refresh the viewer.
	 * Clear the tracking status on the viewer
	 */
	public void refreshView() {
		// The clear is queued on the canvas, while repaint is requested at once.
		clearAllViewNodesColor();
		repaint();
	}

	/**
	 * reset keyboard highlights.
	 */
	public void clearKeyboardHighLightBorders() {
		// Runs directly, not through the canvas queue.
		for (Layer layer : this.dataProvider.getLayers()) {
			layer.setKeyboardHighLight(false);
		}
	}

	/**
	 * Maps a DOM node to its rendered GVT node through the update manager's BridgeContext. Returns
	 * null when there is no canvas, no update manager, or no graphics node for that node.
	 */
	public GraphicsNode getGraphicsNode(Node node) {
		BridgeContext bridgeContext = getBridgeContext();
		GraphicsNode gNode = null;
		if (bridgeContext != null) {
			gNode = bridgeContext.getGraphicsNode(node);
		}
		return gNode;
	}

	/**
	 * Null while the canvas or its update manager is missing.
	 */
	private BridgeContext getBridgeContext() {
		UpdateManager umg = getUpdateManager();
		BridgeContext bridgeContext = null;
		if (umg != null) {
			bridgeContext = umg.getBridgeContext();
		}
		return bridgeContext;
	}
}
