package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This object is to hold product tooltips notes.
 */
public class PartNotes {	
	public static final String ORIGINAL_EQUIPMENT_NOTES = "Original Equipment Notes: ";
	public static final String FITMENT_NOTES = "Fitment Notes: ";
	public static final String RESTRICTIONS_STR = "Restrictions:";

	private String productIDStr;
	private String fitmentNotes;
	private String oemNotes;
	private List<String> restrictions = new ArrayList<String>();
	private SharedProduct product;
	private CatalogApplicationsData igWizardData;
	
	/**
	 * The display string, notes and restriction lines are built once here. The getters do not
	 * recompute them.
	 */
	public PartNotes(CatalogApplicationsData igWizardData,SharedProduct prod) {
		this.product = prod;
		this.igWizardData = igWizardData;
		init();
	}
	
	private void init() {
		productIDStr = product.getProductID();
		if(product.getQtyPerCar() > 1) {
			// For example, a quantity of 4 gives "ABC (4 per car)". A quantity of 1 or less adds
			// nothing.
			productIDStr += " (" + product.getQtyPerCar() + " per car)";
		}
		constructNotesToolTips();
		constructRestrictionToolTips();
	}
	
	public String getProductDisplayStr() {
		return productIDStr;
	}

	public String getFitmentNotes() {
		return fitmentNotes;
	}
	
	public String getOemNotes() {
		return oemNotes;
	}

	public void addRestriction(String restrictionstr) {
		restrictions.add(restrictionstr);
	}
	
	public String[] getRestrictions() {
		// Returns a new array, so changing it leaves the stored list alone.
		return restrictions.toArray(new String[0]);
	}
	
	/**
	 * Adds question and answer text for the product's restrictions whose question has an unknown answer.
	 */
	private void constructRestrictionToolTips() {
		//get Restriction and answer
		//for each answer in this restiction ,match the answer id with the answer map from the question obj and display the text
		if(product.hasRestrictions()) {
			Set restrictions = product.getRestrictions().getRestictions();
			for (Iterator iterator = restrictions.iterator(); iterator
					.hasNext();) {
				ProductRestriction restriction = (ProductRestriction) iterator.next();
				String restrictionID = restriction.getRestrictionNameID();
				// A restriction with no matching question in the wizard data gets no line.
				IGQuestion question = igWizardData.getQuestion(restrictionID);
				if(question == null) {
					continue;
				}
                // A range restriction with an unparsable answer ID passes Integer.MAX_VALUE here.
                // A plain restriction passes null.
                IGAnswer igAnswer  = question.getAnswerFromAnswerMap(restriction.getAnswerIDAsInteger());
                if(igAnswer == null) {
                    // if iganswer is null no tooltip to display
                    continue;
                }
				//check if answer is a unknown answer.
                if(isUnknownAnswer(restrictionID)) {
                	// The line is built from the string forms of the question and answer objects.
                	this.restrictions.add(question + ": " + igAnswer);
                }
			}
		}
		
	}

	/**
	 * check if the question has an unknown answer. returns true if unknown answer
	 * @param questionID
	 * @return
	 */
	private boolean isUnknownAnswer(String questionID) {
		return igWizardData.isUnknownAnswer(questionID);
	}
	
	/**
	 * Removes every occurrence of the OE notes from the application notes and trims the rest. For
	 * example, "Heavy duty. OE: 2 pcs" with OE notes "OE: 2 pcs" gives "Heavy duty.". If either
	 * value is empty, the application notes come back unchanged.
	 */
	private String removeDuplicateAppNotes(String  applNotes, String oenotes) {
		String nodupAppnote = applNotes;
		if (!StringUtil.isEmpty(applNotes) && !StringUtil.isEmpty(oenotes)) {			
			/**
			 * If oenotes is a substring of appnotes Appnotes will include Oemnotes as substring.
			 * Otherwise, if oenotes == applnotes, then appnotes would appear as empty.
			 * Otherwise, appnotes is just appnotes.
			 */
			if (applNotes.indexOf(oenotes) != -1) {
				String nodupStr = StringUtil.replaceAll(applNotes, oenotes, "");
				nodupAppnote = StringUtil.safeTrim(nodupStr);
			} 
			else if (StringUtil.safeCompareIgnoreCase(oenotes, applNotes)) {
				nodupAppnote = "";
			}
		}
		return nodupAppnote;
	}
	
	private void constructNotesToolTips() {
		//if either oe notes and/or appnotes has info , display tool tip
		String appnotes = product.getAppNotes();
		String oemnotes = product.getOENotes();
		String incrAppNotes = removeDuplicateAppNotes(appnotes, oemnotes);
		// Fitment notes stay null when nothing is left after the OE text is removed.
		if(!StringUtil.isEmpty(incrAppNotes)) {
			fitmentNotes = incrAppNotes;
		}
		
		if(!StringUtil.isEmpty(oemnotes) ) {
			oemNotes = oemnotes;
		}
	}
	
	/**
	 * The fitment block comes first, then the OE block, then a "Restrictions:" header with one
	 * line per restriction. Empty sections are left out, and the result is an empty string when
	 * there is nothing to show.
	 */
	public String getFormattedText() {
		StringBuffer sb = new StringBuffer();
		if(!StringUtil.isEmpty(fitmentNotes)) {
			sb.append("\n");
			sb.append(FITMENT_NOTES);
			sb.append(fitmentNotes);
		}
		if(!StringUtil.isEmpty(oemNotes)){
			// The blank line before the OE block appears only when fitment notes came first.
			if(!StringUtil.isEmpty(sb.toString())) {
				sb.append("\n\n");
			}else {
				sb.append("\n");
			}
			sb.append(ORIGINAL_EQUIPMENT_NOTES);
			sb.append(oemNotes);
		}
		// Closes the notes block so the restrictions header follows a blank line.
		if(sb.length() > 0) {
			sb.append("\n");
		}
		if(!restrictions.isEmpty()) {
			sb.append("\n").append(RESTRICTIONS_STR).append("\n");
		}
		for (Iterator iterator = restrictions.iterator(); iterator.hasNext();) {
			String restStr = (String) iterator.next();
			sb.append(restStr).append("\n");
		}
		return sb.toString();
	}
	
	public boolean hasFitmentNotes() {
		return StringUtil.isNotEmpty(fitmentNotes);
	}
	
	public boolean hasOEMNotes() {
		return StringUtil.isNotEmpty(oemNotes);
	}
	
	public boolean hasRestrictions() {
		return ! restrictions.isEmpty();
	}

	public String getProductID() {
		return product.getProductID();
	}

	public String getAppID() {
		return product.getAppID();
	}

	@Override
	public String toString() {
		return "PartNotes [product=" + product + "]";
	}


}
