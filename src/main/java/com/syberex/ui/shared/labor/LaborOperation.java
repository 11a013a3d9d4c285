/*
 * Holds one CTR0320 labor operation together with its included operations (CTR0321), optional
 * operations (CTR0322), application references (CTR0414) and parts (CTR0314). Each group is kept
 * in a LinkedHashMap keyed by category id, so lists come back in the order records were added.
 * Optional operations must be added before application references and parts, because both are
 * first routed to a matching optional operation. Application references must come before parts:
 * addPart files a part only under an existing reference group, and drops it with an error
 * otherwise. Hour text comes from the qualifier total when qualifiers exist, and otherwise from
 * the CTR0320 estimate.
 */
package com.syberex.ui.shared.labor;

import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CTR0320;
import com.syberex.dca.request.CTR0321;
import com.syberex.dca.request.CTR0322;
import com.syberex.dca.request.CTR0414;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.LaborOperationSelectionProduct;
import com.syberex.ui.shared.framecatalog.summary.LaborOperationSummaryPart;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

/**
 * The Labor Operation class holds the PRJCTR0320 and the child PRJCTR0314 parts and child PRJCTR0321 included
 * operations
 */
public class LaborOperation extends AbstractLaborOperation {
	
	/**
	 * Hides the inherited logger field; code in this class logs through this one.
	 */
	private Log logger = ApplLog.getLogger(getClass());
	
	private CTR0320 ctr0320;
	
	// keyed by the optional operation's category id
	private Map<String,OptionalOperation> optionalOperations = new LinkedHashMap<String,OptionalOperation>();
	
	// id is CTR0321 LaborCategoryID 
	private Map<String,IncludedOperation> includedOperations = new LinkedHashMap<String,IncludedOperation>();
	
	// used to group the parts by application ids
	// key LaborCategoryID parent or related
	private Map<String,LaborOperationAppRefMatch> laborOperationAppRefMap = new LinkedHashMap<String,LaborOperationAppRefMatch>();
	
	// the selected labor part that created this option.
	private LaborOperationSummaryPart selectedLaborPart;
	
	/**
	 * Must be non-null when getFootNotes is called.
	 */
	private LaborOperationSelectionProduct laborProduct;
	
	public LaborOperation(CTR0320 ctr0320,
			LaborOperationSummaryPart selectedLaborPart,
			LaborOperationSelectionProduct laborProduct) {
		this.ctr0320 = ctr0320;
		this.selectedLaborPart = selectedLaborPart;
		this.laborProduct = laborProduct;
	}
	
    /**
     * Ignores any value given to setFootNotes and reads the footnotes from the labor product.
     */
    public String getFootNotes() {
    	return this.laborProduct.getFootNotes();
    }

	/**
	 * True if this operation's own reference groups hold any part, or if any optional operation
	 * reports parts.
	 */
	public boolean hasPartTypes() {
		
		if (getPartTypes().size() > 0) {
			return true;
		}
		Collection<OptionalOperation> values = optionalOperations.values();
		
		Iterator<OptionalOperation> i = values.iterator();
		
		while (i.hasNext()) {
			OptionalOperation op = i.next();
			if (op.hasPartTypes()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds a new list on each call by concatenating every reference group's parts in insertion
	 * order. Changing the result does not affect this object.
	 */
	public List<LaborDIALPart> getPartTypes(){
		
		List<LaborDIALPart> list = new ArrayList<LaborDIALPart>();
		
		Collection<LaborOperationAppRefMatch> values = this.laborOperationAppRefMap.values();
		
		for (LaborOperationAppRefMatch appRef : values) {
			list.addAll(appRef.getPartTypes());
		}
		
		return list;
	}
	
	/**
	 * Returns a copy, so callers cannot add to or remove from the map.
	 */
	public List<IncludedOperation> getIncludedOperations() {
		return new ArrayList<IncludedOperation>(includedOperations.values());
	}
	
	public boolean hasIncludedOperations() {
		return !(includedOperations.isEmpty());
	}
	
	/*
	 * Return a list of the selected optional operations
	 */
	public List<OptionalOperation> getSelectedOptionalOperations() {
		
		List<OptionalOperation> list = new ArrayList<OptionalOperation>();
		
		Iterator<OptionalOperation> opIter = optionalOperations.values().iterator();
		
		while(opIter.hasNext()) {
			OptionalOperation op = opIter.next();
			
			if (op.isSelected()) {
				list.add(op);
			}
		}
		
		return list;
	}
	
	/**
	 * Return a list of all the optional operations.
	 */
	public List<OptionalOperation> getOptionalOperations() {
		return new ArrayList<OptionalOperation>(optionalOperations.values());
	}
	
	public boolean hasOptionalOperations() {
		return getOptionalOperations().isEmpty() ? false : true;
	}
    
    /**
     * Built the same way as IncludedOperation.getName, but from the LaborCategoryName field of the
     * CTR0320.
     */
    public String getName() {  
    	StringBuilder builder = new StringBuilder();
    	builder.append(ctr0320.getTrimValue("LaborCategoryName"));
    	
    	PartPosition position = IGTables.newPartPosition(getPostionID());
    	
    	if (position != null && !PartPosition.POSITION_SEE_NOTES_ZERO.equals(position)) {
    		builder.append(" - ").append(StringUtil.safeTrim(position.getDescription()));
    	}
    	return builder.toString();
    }
    
    public String getDisplayNameWithHeading() {
    	StringBuffer buffer = new StringBuffer();
    	
    	buffer.append("Labor Operation: ");
    	buffer.append(getName());
    	
    	return buffer.toString();
    }
    
    /**
     * Differs from getDisplayNameWithHeading by using getDisplayName, so the hour text is
     * included.
     */
    public String getDisplayNameWithHeadingHour() {
    	StringBuffer buffer = new StringBuffer();
    	
    	buffer.append("Labor Operation: ");
    	buffer.append(getDisplayName());
    	
    	return buffer.toString();
    }
    
    public String getDisplayName() {
        StringBuffer nameBuffer = new StringBuffer();
        
        nameBuffer.append(getName()); 
        
        String displayHour = null;
        
        // Qualifiers take priority: when any exist, the qualifier total replaces the record's own
        // estimate. For example, a name "Door" with an estimate of 1.5 and no qualifiers becomes
        // "Door (" plus the formatted hours and " hr)".
        if (!hasQualifiers()) {
        	displayHour = super.getDisplayHour();
        } else {
        	displayHour = this.getQauliferDisplayHour();
        }
        
        // When the chosen hour text is empty (zero hours), the name appears without parentheses.
        if (StringUtil.isNotEmpty(displayHour)) {
        	nameBuffer.append(" (").append(displayHour).append(")");
        }
		return nameBuffer.toString();
	}
    
    public String getCategoryID() {
    	return ctr0320.getNonZeroPrefixValue("LaborCategoryID");
    }
	
	public String getPostionID() {
		return ctr0320.getNonZeroPrefixValue("positionID");
	}
	
	public String getSkillCode() {
		return ctr0320.getTrimValue("SkillCode");
	}
	
	public String getSkillCodeDescription() {
		return ctr0320.getTrimValue("SkillDescription");
	}
	
	public String getSkillCodeName() {
		return ctr0320.getTrimValue("SkillName");
	}
	
	/**
	 * Overrides the base default of 0, so getDisplayHour reflects the record's estimate.
	 */
	public Double getEstimateTimeHour() {
		return ctr0320.getDoubleValue("EstimateTimeHHour", 2);
	}

	public void addIncludeOperation(CTR0321 ctr0321) {
		IncludedOperation includedOperation = new IncludedOperation(this, ctr0321);


		String categoryID = includedOperation.getCategoryID();

		// On a duplicate category id the warning is logged and the new entry replaces the old
		// value. The key keeps its original position in the map.
		if (includedOperations.containsKey(categoryID)) {
			logger.warn("categoryID " + categoryID + " is duplicate include operation " + ctr0321);
		}
		includedOperations.put(categoryID, includedOperation);
	}
	
	public void addOptionalOperation(CTR0322 ctr0322) {
		OptionalOperation opt = new OptionalOperation(this, ctr0322);
		
		String categoryID = opt.getCategoryID();
		
		if (optionalOperations.containsKey(categoryID)) {
			logger.warn("categoryID " + categoryID + " is duplicate optional operation " + ctr0322);
		}
		optionalOperations.put(categoryID, opt);
	}
	
	public void addPart(CTR0314 ctr0314) {
		
		// This label is passed only to optional operations; parts filed under reference groups do
		// not receive it.
		String partSource = "Labor";
		
		String laborOpCategory = ctr0314.getLaborOperationLink();
		
		// A part whose operation link matches an optional operation's category id belongs to that
		// optional operation and nothing else.
		OptionalOperation optOp = optionalOperations.get(laborOpCategory);
		
		if (optOp != null) {
			optOp.addPart(partSource,ctr0314);
			return;
		} 
		
		String categoryID = ctr0314.getCategoryID();
		
		// A related part is grouped under its parent's category, so it lands with the part it
		// relates to.
		if (ctr0314.isRelated()) {
			// use the parent category ID.
			categoryID = ctr0314.getRelatedParentCatgoryID();
		}

		LaborOperationAppRefMatch appRef = laborOperationAppRefMap.get(categoryID);
		
		if (appRef != null) {
			appRef.addCTR0314Part(ctr0314);
		} else {
			// Without a matching reference group the part is logged and discarded, which is why
			// references must be added first.
			logger.error("found part type does not have app ref connection " + ctr0314);
		}
	}
	
	/*
	 * Fix up use application reference lookups for which position see details were not populated.
	 */
	public void fixPartPositionSeeDetails() {
		Collection<LaborOperationAppRefMatch> refs = this.laborOperationAppRefMap.values();
		
		Iterator<LaborOperationAppRefMatch> i = refs.iterator();
		
		while (i.hasNext()) {
			LaborOperationAppRefMatch ref = i.next();
			
			ref.fixPartPositionSeeDetails();
		}
		
		Iterator<OptionalOperation> j = optionalOperations.values().iterator();
		
		while (j.hasNext()) {
			OptionalOperation opt = j.next();
			
			opt.fixPartPositionSeeDetails();
		}
	}
	
	public void addLaborOperationAppRef(CTR0414 laborOperationAppRef) {
		String laborCategoryID = laborOperationAppRef.getNonZeroPrefixValue("LaborCategoyLink");
		// A reference whose link names an optional operation is handed to that operation and is
		// not grouped here.
		OptionalOperation operation = optionalOperations.get(laborCategoryID);
		
		if (operation != null) {
			operation.addLaborOperationAppRef(laborOperationAppRef);
			
			return;
		}
		
		String catgoryID = laborOperationAppRef.getNonZeroPrefixValue("CategoryID");
		
		LaborOperationAppRefMatch appRef = laborOperationAppRefMap.get(catgoryID);
		
		// The first reference for a category creates the group from that record and is then also
		// added through addCTR0414AppRef, the same as later records.
		if (appRef == null) {
			appRef = new LaborOperationAppRefMatch(this, laborOperationAppRef);	
			laborOperationAppRefMap.put(catgoryID, appRef);
		}
		
		appRef.addCTR0414AppRef(laborOperationAppRef);
	}
	
	/**
	 * Always null, because a LaborOperation is the top of the hierarchy.
	 */
	public AbstractLaborOperation getParentLaborOperation() {
		return null;
	}
	
	public String getApplicationID() {
		return ctr0320.getNonZeroPrefixValue("applicationID");
	}

	/*
	 * Find the optional operation whose category id matches the given one, so that a part can be
	 * connected to the correct operation.
	 * @param categoryID
	 */
	public OptionalOperation getOptionalOperationByCategoryID(String categoryID) {
		
		Collection<OptionalOperation> ops = optionalOperations.values();
		
		Iterator<OptionalOperation> i = ops.iterator();
		
		while (i.hasNext()) {
			OptionalOperation opt = i.next();
			
			if (opt.getCategoryID().equals(categoryID)) {
				return opt;
			}
		}
		
		return null;
	}
}
