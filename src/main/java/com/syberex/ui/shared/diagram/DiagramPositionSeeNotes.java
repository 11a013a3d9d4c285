package com.syberex.ui.shared.diagram;

import com.syberex.dca.PartPosition;

/**
 * "See Notes" stand-in for a diagram part's position, used when several apps of one part type
 * share a diagram callout. It has the id of POSITION_SEE_NOTES_ZERO, so it matches callouts at
 * that position, and it keeps the position it replaces.
 */
public class DiagramPositionSeeNotes extends PartPosition {

	private PartPosition originalPosition;

	public DiagramPositionSeeNotes(PartPosition originalPosition) {
		super(POSITION_SEE_NOTES_ZERO.getID(), "See Notes");
		this.originalPosition = originalPosition;
	}

	public PartPosition getOriginalPosition() {
		return originalPosition;
	}
}
