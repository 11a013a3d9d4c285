package com.syberex.ui.shared.diagram;

import java.util.Stack;

/**
 *
 * when doing recursive selection of object trees
 * you need to keep track of all the nodes you encounter for each layer
 * so that when unrolling the recursion you can determine layer color
 */
public class LayerSelection {

	/**
	 * The counters have no bounds. Unbalanced decrements can make them negative, which reads as
	 * not selected.
	 */
	private int parentCount;
	private int selfCount;

	private Stack<LayerStatus> layerStatusStack = new Stack<LayerStatus>();

	public void incrementParentCount() {
		parentCount++;
	}

	public void decrementParentCount() {
		parentCount--;
	}

	public void incrementSelfCount() {
		selfCount++;
	}

	public void decrementSelfCount() {
		selfCount--;
	}

	public int getTotalSelectedCount() {
		return parentCount + selfCount;
	}

	public int getSelfCount() {
		return selfCount;
	}

	public int getParentCount() {
		return parentCount;
	}

	public void push(LayerStatus layerStatus) {
		layerStatusStack.push(layerStatus);
	}


	/**
	 * Throws EmptyStackException when nothing was pushed.
	 */
	public LayerStatus pop() {
		return layerStatusStack.pop();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LayerSelection [parentCount=");
		sb.append(parentCount);
		sb.append(", selfCount=");
		sb.append(selfCount);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * When unselected, this returns the plain status colour. When selected, the colour is shaded
	 * by the total count, and its fill is mixed with the colour of the earliest pushed status.
	 */
	public LayerColor getLayerColor(boolean isHighLight, LayerStatus layerStatus) {
		LayerColor layerColor = layerStatus.getColorCode(isHighLight) ;
		if (isSelected()) {
			layerColor = layerColor.getColor(getTotalSelectedCount());

			if (layerStatusStack.size() > 0) {
				// Index 0 is the bottom of the stack, the first status pushed.
				LayerColor firstStatusColor = layerStatusStack.get(0).getColorCode(isHighLight);
				layerColor = layerColor.mixFillColor(firstStatusColor);
			}
		}

		return layerColor;

	}

	public boolean isSelected() {
		return (getTotalSelectedCount()) > 0 ;
	}
}
