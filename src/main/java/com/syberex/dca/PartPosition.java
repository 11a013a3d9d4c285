package com.syberex.dca;

/**
 * The position of a part on the vehicle (front, rear, left, ...), an id from the catalog's
 * positions table with its description. Positions are equal when their ids are.
 */
public class PartPosition {

	/** No position applies; its id -1 is never a table id (IGTables.newPartPosition gives null for it). */
	public static final PartPosition POSITION_NONE = new PartPosition(-1, "");
	/** Position id 0: the position is told in the notes. */
	public static final PartPosition POSITION_SEE_NOTES_ZERO = new PartPosition(0, "");
	/** Position id 1: the position is told in the details. */
	public static final PartPosition POSITION_SEE_NOTES_ONE = new PartPosition(1, "See Details");

	private int partID;
	private String position;

	public PartPosition(int partID, String position) {
		this.partID = partID;
		this.position = position;
	}

	public int getID() {
		return partID;
	}

	public String getIDStr() {
		return String.valueOf(partID);
	}

	public String getDescription() {
		return position;
	}

	public int hashCode() {
		return partID;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PartPosition)) {
			return false;
		}
		return partID == ((PartPosition) obj).partID;
	}

	public String toString() {
		return partID + " " + position;
	}
}
