/*
 * Wraps a CTR0321 record that describes an operation included in a parent labor operation. It
 * reads its category, position and application ids from that record and builds its name from it.
 * Every display-name variant returns the plain name, without hours or heading.
 */
package com.syberex.ui.shared.labor;

import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0321;
import com.syberex.util.StringUtil;

import java.util.List;

/**
 * A labor operation that had been included into another laborOperation
 */
public class IncludedOperation extends AbstractLaborOperation {
	private CTR0321 ctr0321;
	private AbstractLaborOperation parentLaborOperation;
	
	public IncludedOperation(AbstractLaborOperation parentLaborOperation, CTR0321 ctr0321) {
		this.parentLaborOperation = parentLaborOperation;
		this.ctr0321 = ctr0321;
	}
	
	/**
	 * Appends " - " and the trimmed position description unless the position is missing or equals
	 * POSITION_SEE_NOTES_ZERO. For example, a category "Hood" with a position described as "Front"
	 * gives "Hood - Front".
	 */
	public String getName() {
		StringBuilder builder = new StringBuilder();
    	builder.append(ctr0321.getTrimValue("CategoryName"));
    	
    	PartPosition position = IGTables.newPartPosition(getPostionID());
    	
    	if (position != null && !PartPosition.POSITION_SEE_NOTES_ZERO.equals(position)) {
    		builder.append(" - ").append(StringUtil.safeTrim(position.getDescription()));
    	}
    	return builder.toString();
    }
	
	public String getCategoryID() {
		// The parent LaborOperation uses this value as the key of its included-operations map.
		return ctr0321.getNonZeroPrefixValue("LaborCategoryID");
	}
	
	public String getPostionID() {
		return ctr0321.getNonZeroPrefixValue("positionID");
	}
	
	public String getDisplayNameWithHeadingHour() {
		return getName();
	}
	public String getDisplayNameWithHeading() {
		return getName();
	}
	public String getDisplayName() {
		return getName();
	}
	public List<LaborDIALPart> getPartTypes() {
		// Included operations carry no parts; this returns null rather than an empty list, so
		// callers must check for null.
		return null;
	}
	
	public AbstractLaborOperation getParentLaborOperation() {
		return this.parentLaborOperation;
	}
	
	public String getApplicationID() {
		return ctr0321.getNonZeroPrefixValue("applicationID");
	}

}
