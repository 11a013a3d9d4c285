package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.fw.BaseListDataIntelliHints;
import com.syberex.ui.shared.SearchableVehicle;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.JTextComponent;

/**
 * Searches and displays matches using pseudo intellisense over the searchable
 * vehicles, ordered by {@link VehicleSearchHintsComparator}.
 */
public class VehicleSearchHints extends BaseListDataIntelliHints<SearchableVehicle> {

	/**
	 * Default (vehicle) hint implementation
	 */
	public VehicleSearchHints(JTextComponent comp, List<SearchableVehicle> hintData) {
		super(comp, hintData);
	}

	/**
	 * User defined comparator class used for comparing and sorting display elements.
	 * @return - an instance of a comparator
	 */
	@Override
	protected Comparator getComparator() {
		// The comparator keeps no state, so a fresh instance per call behaves the same.
		return new VehicleSearchHintsComparator();
	}

	/**
	 * Overriding so that the selection of the hint is still activated even if a user types everything in
	 * by hand to be the string representation of the selectable element and presses the Enter key after
	 * normal on keyboard selection attempts (which still are allowed to be made).
	 * @return - the selected hint, or null if nothing has been specified or selectable
	 */
	@Override
	public Object getSelectedHint() {
		Object selHint = super.getSelectedHint();

		// Fallback when nothing is highlighted: the first completion whose toString equals the
		// typed text exactly, case included, is taken.
		if(selHint == null) {
			String textEntered = getEnteredText();			
			List completionList = getCompletionList();
			
			if(completionList != null){
				for(Iterator hintsIt = completionList.iterator(); hintsIt.hasNext();){
					Object hintObject = hintsIt.next();
					if (hintObject.toString().equals(textEntered)) {
						selHint = hintObject;
						break;
					}
				}
			}
		}

		return selHint;

	}
	
	/**
	 * Overriding to allow for searching for base id if it is embedded into the search string.
	 * @param text The current text  in the textfield
	 * @param hintObject the object checked
	 * @return true if match, false otherwise.
	 */
	@Override
	protected boolean compare(Object text, SearchableVehicle hintObject) {
		// Lowercased and trimmed first, so "BASE:123 " gives "123" and matches vehicle id 123.
		String textFieldText = text.toString().toLowerCase().trim();
		//bypass normal string representation matching and check to see if base id searched instead
		if (textFieldText.contains("base:")) {
			String subString = textFieldText.substring(textFieldText.indexOf("base:") + "base:".length());			
			// When the id differs, the normal text match below still applies.
			if((hintObject.getVehicleId() + "").equals(subString)) {
				return true;
			}
		}
		//or normal check
		return super.compare(text, hintObject);
	}

	
}
