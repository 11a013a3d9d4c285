/*
 * Models one diagram layer, identified by id and name, with its child layers kept in comparator
 * order, its parent links and a LayerNode that draws it. Selection is counted rather than flagged:
 * incrementSelectedCount pushes the current status onto the LayerSelection stack, bumps the self
 * count and bumps each direct child's parent count. decrementSelectedCount pops the stacks and
 * reverses those counts, so the two calls must be paired in last-in, first-out order. The colour
 * shown comes from LayerSelection, based on the highlight flag and the status, and
 * changeLayerColor applies it along with the keyboard outline.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.diagram.viewer.DiagramViewer;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.w3c.dom.Node;

public class Layer implements Comparable {

	/**
	 * UNKNOWN_LAYER_ID is a compile-time constant, so it can already be used here even though it
	 * is declared below; this instance therefore gets an UnknownLayerNode.
	 */
	public static final Layer UNKNOWN_LAYER = new Layer("999999", "999999", null);

	public static final String UNKNOWN_LAYER_ID = "999999";

	private String layerNane;

	private String layerId;

	/**
	 * Because this is a TreeSet, ordering and duplicate detection come from LayerComparator, not
	 * from equals.
	 */
	private Set<Layer> subLayers = new TreeSet<Layer>(new LayerComparator());

	private transient LayerNode layerNode;

	private transient Log logger = ApplLog.getLogger(getClass());

	private Layer parentLayer = null;

	private boolean isHighlight = false;

	private LayerStatus layerStatus = LayerStatus.Unknown;

	private LayerSelection layerSelection = new LayerSelection();

	private boolean keyboardHighLight = false;

	/**
	 * Collects every parent ever passed to setParentLayer, whereas parentLayer keeps only the
	 * latest one.
	 */
	private Set<Layer> parentLayers = new TreeSet<Layer>(new LayerComparator());

	public Layer(String layerNane, String layerCode, Node node) {
		super();

		this.layerNane = layerNane;
		this.layerId = layerCode;

		if (UNKNOWN_LAYER_ID.equals(layerCode)) {
			layerNode = new UnknownLayerNode(this, node);
		} else {
			layerNode = new LayerNode(this, node);
		}

	}

	/**
	 * The old status is saved before it is overwritten so that decrementSelectedCount can restore
	 * it. Every child pushes its own status, whether or not that status changes, so each child's
	 * stack stays matched with the pop in the decrement. The new status is copied only onto
	 * children whose status is Checkable, Selected or PartialSelected.
	 */
	public void incrementSelectedCount(LayerStatus layerStatusByServerData) {
		saveLayerStatus();
		this.layerStatus = layerStatusByServerData;
		layerSelection.incrementSelfCount();
		logger.info("change layer count incrementSelectedCount " + layerId + " " + layerSelection);

		// update all child layers
		if (subLayers != null) {
			Iterator<Layer> iterator = subLayers.iterator();
			while (iterator.hasNext()) {
				Layer layer = iterator.next();
				LayerSelection layerSelectionChild = layer.getLayerSelection();
				layer.saveLayerStatus();

				layerSelectionChild.incrementParentCount();
				if (layer.isLayerStatusChangeable()) {
					layer.setLayerStatus(this.layerStatus);
				}
			}
		}
	}

	private void saveLayerStatus() {
		layerSelection.push(getLayerStatus());
	}

	private LayerStatus restoreLayerStatus() {
		return layerSelection.pop();
	}

	private LayerSelection getLayerSelection() {
		return layerSelection;
	}

	/**
	 * Pops this layer's and each direct child's saved status. A child takes its popped status back
	 * only when it is not selected itself, so its own selection survives the parent being
	 * deselected; grandchildren are not visited.
	 */
	public void decrementSelectedCount() {

		layerStatus = restoreLayerStatus();

		layerSelection.decrementSelfCount();
		logger.info("change layer count decrementSelectedCount " + layerId + " " + layerSelection);
		if (subLayers != null) {
			Iterator<Layer> iterator = subLayers.iterator();
			while (iterator.hasNext()) {
				Layer layer = iterator.next();
				LayerSelection layerSelectionChild = layer.getLayerSelection();
				layerSelectionChild.decrementParentCount();
				LayerStatus statusChild = layer.restoreLayerStatus();

				if (layer.isSelfSelected() == false) {
					layer.setLayerStatus(statusChild);
				}
			}
		}
	}

	/**
	 * Uses the LayerSelection total, while isSelfSelected looks only at the count from this
	 * layer's own selections.
	 */
	public boolean isSelected() {
		return layerSelection.getTotalSelectedCount() > 0;
	}

	public boolean isSelfSelected() {
		return layerSelection.getSelfCount() > 0;
	}

	public String getLayerId() {
		return layerId;
	}

	/**
	 * Returns a read-only view, so callers cannot change the child set through it.
	 */
	private Set<Layer> getSubLayers() {
		return Collections.unmodifiableSet(subLayers);
	}

	/**
	 * Stores the given set itself, replacing the comparator-ordered TreeSet created at
	 * construction.
	 */
	public void setSubLayers(Set<Layer> subLayer) {
		this.subLayers = subLayer;
	}

	@Override
	public String toString() {
		return "SVGLayer [layerNane=" + layerNane + ", layerId=" + layerId + "]";
	}

	/**
	 * This method formats debug parameters on a single line.
	 * 
	 * @return - String containing the debug param values.
	 */
	public String debugParam() {
		StringBuffer debugParams = new StringBuffer();

		debugParams.append("layerId=" + layerId);
		if (!subLayers.isEmpty()) {
			debugParams.append(" subLayers=");
			debugParams.append(StringUtil.toCommaSeparated(getSubLayerList()));
		}
		return debugParams.toString();
	}

	/**
	 * Ids come out in subLayers iteration order.
	 */
	private String[] getSubLayerList() {
		List list = new ArrayList();

		for (Iterator iterator = subLayers.iterator(); iterator.hasNext();) {
			Layer svgLayer = (Layer) iterator.next();
			list.add(svgLayer.getLayerId());
		}

		return (String[]) list.toArray(new String[] {});
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((layerId == null) ? 0 : layerId.hashCode());
		result = prime * result + ((layerNane == null) ? 0 : layerNane.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Layer other = (Layer) obj;
		if (layerId == null) {
			if (other.layerId != null) {
				return false;
			}
		} else if (!layerId.equals(other.layerId)) {
			return false;
		}
		if (layerNane == null) {
			if (other.layerNane != null) {
				return false;
			}
		} else if (!layerNane.equals(other.layerNane)) {
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(Object obj) {
		Layer another = (Layer) obj;

		String thisLayerId = this.getLayerId();
		String thatLayerId = another.getLayerId();
		boolean thisShipCodeIsDigit = StringUtil.isDigit(thisLayerId);
		boolean thatShipCodeIsDigit = StringUtil.isDigit(thatLayerId);

		if (thisShipCodeIsDigit && thatShipCodeIsDigit) {
			return Integer.valueOf(thisLayerId).compareTo(Integer.valueOf(thatLayerId));
		}
		return thisLayerId.compareToIgnoreCase(thatLayerId);
	}

	/**
	 * The outline always follows keyboardHighLight, whichever colour is applied.
	 */
	public void changeLayerColor(LayerColor color) {
		layerNode.setLayerColor(color);
		if (!keyboardHighLight) {
			layerNode.unSetSelectedOutLine();
		} else {
			layerNode.setSelectedOutLine();
		}
	}

	public void clearNodeColor() {
		// Recomputes the colour from the current highlight flag and status, then reapplies it.
		LayerColor layerColor = getLayerColor();
		changeLayerColor(layerColor);
		if (!keyboardHighLight) {
			layerNode.unSetSelectedOutLine();
		} else {
			layerNode.setSelectedOutLine();
		}

	}

	public Layer getParentLayer() {
		return parentLayer;
	}

	public void setParentLayer(Layer parentLayer) {
		parentLayers.add(parentLayer);
		this.parentLayer = parentLayer;
	}

	/**
	 * Collects this layer's id and its direct children's ids in a HashSet to drop duplicates, then
	 * sorts them as plain strings, so "10" comes before "9", unlike compareTo.
	 */
	public List<String> getAllLayerIds() {
		Set<Layer> allSvgLayers = getSubLayers();

		Set layerIds = new HashSet();
		layerIds.add(this.getLayerId());
		for (Layer layer : allSvgLayers) {
			layerIds.add(layer.getLayerId());
		}

		List<String> layerList = new ArrayList<String>(layerIds);
		Collections.sort(layerList);
		return layerList;

	}

	public boolean isLayerStatusChangeable() {
		return LayerStatus.Checkable.equals(layerStatus) || LayerStatus.Selected.equals(layerStatus)
				|| LayerStatus.PartialSelected.equals(layerStatus);
	}

	public void setHighlight(boolean isHighlight) {
		// Recurses, so the flag reaches all descendants, not just direct children.
		this.isHighlight = isHighlight;
		if (subLayers != null) {
			Iterator<Layer> iterator = subLayers.iterator();
			while (iterator.hasNext()) {
				Layer subSVGLayer = iterator.next();
				subSVGLayer.setHighlight(isHighlight);
			}
		}
	}

	public boolean isUnknownLayer() {
		return UNKNOWN_LAYER_ID.equals(layerId);
	}

	public boolean hasChildren() {
		return subLayers.size() > 0;
	}

	/**
	 * Replaces an existing equal child (same id and name) with the given instance and makes this
	 * layer its parent; a child with no equal entry is not added. The old entry is removed first
	 * because TreeSet.add leaves an element it already considers present in place.
	 */
	public void updateChildLayer(Layer child) {

		boolean needInsert = false;
		Iterator<Layer> iterator = subLayers.iterator();
		while (iterator.hasNext()) {
			Layer layer = iterator.next();
			if (layer.equals(child)) {
				iterator.remove();
				needInsert = true;
				break;
			}
		}

		if (needInsert) {
			child.setParentLayer(this);
			subLayers.add(child);
		}

	}

	public LayerColor getLayerColor() {
		// The colour depends on the highlight flag, the status and the selection counts held in
		// LayerSelection.
		return layerSelection.getLayerColor(isHighlight, layerStatus);
	}

	public void setLayerStatus(LayerStatus layerStatus) {
		this.layerStatus = layerStatus;
	}

	public LayerStatus getLayerStatus() {
		return layerStatus;
	}

	public boolean isKeyboardHighLight() {
		return keyboardHighLight;
	}

	public void setKeyboardHighLight(boolean keyboardHighLight) {
		this.keyboardHighLight = keyboardHighLight;
	}

	public void setViewer(DiagramViewer viewer) {
		layerNode.setViewer(viewer);
	}

	public void markArrowElements() {
		layerNode.markArrowElements();
	}

}
