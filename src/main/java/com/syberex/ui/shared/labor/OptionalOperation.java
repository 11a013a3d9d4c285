/*
 * Models an optional labor operation backed by one CTR0322 record and tied to a parent operation.
 * The name, IDs and estimated hours are read from that record. Part types are gathered through
 * app-ref matches held in an insertion-ordered map keyed by category ID. addLaborOperationAppRef
 * must register a category before addPart is called for it; otherwise the part is logged and
 * dropped. getPartTypes therefore lists parts grouped by category, in the order the categories
 * were first registered.
 */
package com.syberex.ui.shared.labor;

import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CTR0322;
import com.syberex.dca.request.CTR0414;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OptionalOperation extends AbstractLaborOperation
{
    /**
     * Holds one match per category ID, and LinkedHashMap keeps the order in which categories were
     * first added.
     */
    private Map<String,LaborOperationAppRefMatch> laborOperationAppRefMap = new LinkedHashMap<String,LaborOperationAppRefMatch>();
    private CTR0322 ctr0322;
	private AbstractLaborOperation parentLaborOperation;
    
    public OptionalOperation(AbstractLaborOperation parentLaborOperation, CTR0322 ctr0322) {
    	this.parentLaborOperation = parentLaborOperation;
        this.ctr0322 = ctr0322;
    }
    
    @Override
	public String getName() {
		StringBuilder sb = new StringBuilder();
		sb.append(ctr0322.getTrimValue("LaborCategoryName"));
		// The position description is appended unless there is no position or it equals the
		// see-notes-zero position. For example, a category "Brake Pads" with position "Front"
		// gives "Brake Pads - Front".
		PartPosition partPosition = IGTables.newPartPosition(getPostionID());
		if(partPosition != null && !PartPosition.POSITION_SEE_NOTES_ZERO.equals(partPosition)){
			sb.append(" - ").append(StringUtil.safeTrim(partPosition.getDescription()));
		}
		return sb.toString();
	}
	
    /**
     * Hours already come from getDisplayName, so this gives "Labor Operation: " followed by the
     * name and any hours in brackets.
     */
    @Override
    public String getDisplayNameWithHeadingHour() {
		StringBuffer sb = new StringBuffer();
		sb.append("Labor Operation: ");
		sb.append(getDisplayName());
		return sb.toString();
	}
    /**
     * Uses getName, so this heading carries no hours.
     */
    @Override
	public String getDisplayNameWithHeading() {
		StringBuffer sb = new StringBuffer();
		sb.append("Labor Operation: ");
		sb.append(getName());
		return sb.toString();
    }
    @Override
    public String getDisplayName() {
		StringBuffer sb = new StringBuffer();
		sb.append(getName());
		String displayHour = "";
    	// Without qualifiers the hours come from the base class; with qualifiers they come from
    	// getQauliferDisplayHour. A name "X" with hours "1.5" gives "X (1.5)". Empty hours give
    	// just "X".
    	if(!hasQualifiers()){
    		displayHour = super.getDisplayHour();
    	}else{
    		displayHour = getQauliferDisplayHour();
    	}
    	if(StringUtil.isNotEmpty(displayHour)){
    		sb.append(" (").append(displayHour).append(")");
    	}
		return sb.toString();
	}

	@Override
	public String getCategoryID() {
		return ctr0322.getNonZeroPrefixValue("CategoryID");
	}

	@Override
	public String getPostionID() {
		return ctr0322.getNonZeroPrefixValue("positionID");
	}

	@Override
	public Double getEstimateTimeHour() {
		return ctr0322.getDoubleValue("EstimateTimeHour", 2);
	}

	@Override
	public List<LaborDIALPart> getPartTypes() {
		// Builds a new list on every call; hasPartTypes rebuilds it each time too.
		List<LaborDIALPart> ctr0314Parts = new ArrayList<LaborDIALPart>();
		Collection<LaborOperationAppRefMatch> appRefMatches = laborOperationAppRefMap.values();
		for (LaborOperationAppRefMatch laborOperationAppRefMatch : appRefMatches) {
			List<LaborDIALPart> parts = laborOperationAppRefMatch.getPartTypes();
			ctr0314Parts.addAll(parts);
		}
		
		return ctr0314Parts;
	}
	
	public void addPart(String partPositionID, CTR0314 ctr0314Part) {
		String categoryID = ctr0314Part.getCategoryID();
		boolean related = ctr0314Part.isRelated();
		// A related part is filed under its related parent's category, so it joins that category's
		// match and not its own.
		if (related){
			categoryID = ctr0314Part.getRelatedParentCatgoryID();
		}
		LaborOperationAppRefMatch laborOperationAppRefMatch = laborOperationAppRefMap.get(categoryID);
		if (laborOperationAppRefMatch != null) {
			laborOperationAppRefMatch.addCTR0314Part(ctr0314Part);
		} else {
			// A part whose category has no registered app ref is logged and not stored.
			logger.error("found part type does not have app ref connection "+ctr0314Part);
		}
	}

	@Override
	public AbstractLaborOperation getParentLaborOperation() {
		return parentLaborOperation;
	}
	public boolean hasPartTypes() {
		return getPartTypes().size() > 0;
	}

	@Override
	public String getApplicationID() {
		return ctr0322.getNonZeroPrefixValue("applicationID");	
	}

	public void addLaborOperationAppRef(CTR0414 ctr0414AppRef) {
	
		String key = ctr0414AppRef.getNonZeroPrefixValue("CategoryID");
		LaborOperationAppRefMatch laborOperationAppRefMatch = laborOperationAppRefMap.get(key);
		// The first app ref for a category creates the match. addCTR0414AppRef then runs for every
		// ref, including the one just passed to the constructor.
		if(laborOperationAppRefMatch == null){
			laborOperationAppRefMatch = new LaborOperationAppRefMatch(this,ctr0414AppRef);
			laborOperationAppRefMap.put(key,laborOperationAppRefMatch);
		}
		laborOperationAppRefMatch.addCTR0414AppRef(ctr0414AppRef);

	}

	/**
	 * Delegates to every registered match, in registration order.
	 */
	public void fixPartPositionSeeDetails() {
		Collection<LaborOperationAppRefMatch> appRefMatches = laborOperationAppRefMap.values();
		for (LaborOperationAppRefMatch laborOperationAppRefMatch : appRefMatches) {
			laborOperationAppRefMatch.fixPartPositionSeeDetails();
		}
	}
}
