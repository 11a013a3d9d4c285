/*
 * Base type for labor operations in the labor UI. Subclasses supply names, position and
 * application ids, part lists and their parent. This class keeps the selection flag, the note
 * strings and an optional qualifier list built from a CTR0324 record. Both hour display methods
 * format a positive total with MathUtil.formatLaborHour plus " hr". They return an empty string
 * for a zero or negative total, so callers can test for emptiness before appending hours to a
 * name.
 */
package com.syberex.ui.shared.labor;

import com.syberex.dca.request.CTR0324;
import com.syberex.logging.ApplLog;
import com.syberex.util.MathUtil;

import java.util.List;

import org.apache.commons.logging.Log;

/**
 * Abstract base class for a labor operation type of class.
 */
public abstract class AbstractLaborOperation {
	
	/**
	 * Created from getClass() on the actual instance, so log output names the concrete subclass.
	 */
	protected Log logger = ApplLog.getLogger(getClass());
	
	private boolean selected;
	
	/**
	 * Stays null until setCTR0324 is called; every reader below checks for null before using it.
	 */
	private LaborOperationAdditionalQualifierList additionalQualifiers;
	private String qualifierNotes;
	private String footNotes;
	
	public AbstractLaborOperation() {
		
	}
	
	public abstract String getName();
	public abstract String getDisplayName();
	public abstract String getDisplayNameWithHeadingHour();
	public abstract List<LaborDIALPart> getPartTypes();
	public abstract AbstractLaborOperation getParentLaborOperation();
	public abstract String getPostionID();
	public abstract String getApplicationID();
	public abstract String getDisplayNameWithHeading();
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * A default of 0 makes getDisplayHour return an empty string unless a subclass overrides this.
	 */
	public Double getEstimateTimeHour() {
		return 0D;
	}
	
	/**
	 * For an estimate of 1.5 this returns the formatLaborHour text for 1.5 followed by " hr"; for
	 * 0 it returns "".
	 */
	public String getDisplayHour() {
		Double hourEstimate = getEstimateTimeHour();
		
		if (Double.compare(hourEstimate,0) > 0) {
			return MathUtil.formatLaborHour(hourEstimate) + " hr";	
		}
		return "";
	}
	
	/**
	 * Uses the qualifier list's total rather than getEstimateTimeHour. It stays at 0, and so
	 * returns "", when no CTR0324 has been set.
	 */
	public String getQauliferDisplayHour() {
		Double hourEstimate = 0D;
		if (additionalQualifiers != null) {
			hourEstimate = additionalQualifiers.getTotalEstimatedTimeHour();
		}
		if (Double.compare(hourEstimate,0) > 0) {
			return MathUtil.formatLaborHour(hourEstimate) + " hr";	
		}
		return "";
	}
	
	/**
	 * Placeholder id for subclasses that have no category of their own.
	 */
	public String getCategoryID() {
		return "NoCategoryID"; 
	}
	
	public void setQualifierNotes(String value) {
		this.qualifierNotes = value;
	}
	
	public void setFootNotes(String value) {
		this.footNotes = value;
	}
	
	public String getQualifierNotes() {
		return qualifierNotes;
	}
	
	public String getFootNotes() {
		return footNotes;
	}
	
	/*
	 * Set the PRJCTR0324 for this labor operation.
	 */
	public void setCTR0324(CTR0324 ctr0324) {
		// Each call builds a new list and drops any qualifier selections held by the previous one.
		this.additionalQualifiers = new LaborOperationAdditionalQualifierList(ctr0324);
	}
	
	public LaborOperationAdditionalQualifierList getAdditionalQualifiers() {
		return this.additionalQualifiers; 
	}
	
	/**
	 * False when setCTR0324 has never been called; otherwise the list decides.
	 */
	public boolean hasQualifiers() {
		if (additionalQualifiers != null) {
			return additionalQualifiers.hasQualifiers();
		}
		return false;
	}
}
