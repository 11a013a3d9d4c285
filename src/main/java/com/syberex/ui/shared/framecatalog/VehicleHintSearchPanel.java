/*
 * Provides a year/make/model text field that shows a popup of hints drawn from the cached
 * searchable vehicles, leaving out any makes named in the excluded-makes preference.
 * constuctTextField builds the field and contructHintSearch attaches the hint list with this panel
 * as listener. A chosen hint reaches selectedItem, which loads the vehicle into the frame catalog
 * and moves the top panel to its categories.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.ui.fw.ListHintSelectionEvent;
import com.syberex.ui.shared.SearchableVehicle;
import com.syberex.ui.shared.pref.ExcludeMakesList;
import com.syberex.ui.shared.util.LocalCache;

import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

public class VehicleHintSearchPanel extends AbstractTextFieldSearchPanel {

	private CatalogTopPanel topPanel = null;
	
	private FrameCatalog frameCatalog;
	
	/**
	 * Constructor, needs a textfield control with an autocomplete suggestions drop.
	 */
	public VehicleHintSearchPanel(FrameCatalog frameCatalog, CatalogTopPanel topPanel) {
		super();
		this.frameCatalog = frameCatalog;
		this.topPanel = topPanel;
		construct();
	}
	
	@Override
	protected JButton constructButton() {
		return null;
	}
	
	@Override
	protected JTextField constuctTextField() {
		final PlainDocument document = new PlainDocument();
		
		QuickVehicleYMMSearchTextField field = new QuickVehicleYMMSearchTextField(document, 25, "Type Year/Make/Model...");
		field.setBorder(null);
		field.setColumns(25);
		
		return field;
	}
	
	@Override
	protected void contructHintSearch(final JTextField field) {
		List<SearchableVehicle> fullActiveVehicleList = getSearchableVehicleList();
		VehicleSearchHints vehicleSearchHints = new VehicleSearchHints(field, fullActiveVehicleList);
		// Hints ignore case and may match inside words as well as at their start; picks come back
		// through selectedItem.
		vehicleSearchHints.setCaseSensitive(false);
		vehicleSearchHints.setMatchStartOfWord(false);
		vehicleSearchHints.setShowHintsDelay(100);
		vehicleSearchHints.setSelectionListener(this);
	}

	/**
	 * Drops each vehicle whose make equals any excluded make, ignoring case: with "ford" excluded,
	 * a vehicle of make "Ford" goes. An empty exclusion list returns the cached list unchanged.
	 * Removing through the iterator keeps the traversal valid while the list shrinks.
	 */
	private List<SearchableVehicle> getSearchableVehicleList() {
		List<SearchableVehicle> fullActiveVehicleList = LocalCache.getSearchableVehicleList();
		List<String> excludedMakes = ExcludeMakesList.getInstance().getMakesNotIncluded();
		for (int i = 0; i < excludedMakes.size(); i++) {
			String makeToRemove = excludedMakes.get(i);
			for(Iterator<SearchableVehicle> it = fullActiveVehicleList.iterator(); it.hasNext(); ) {
				SearchableVehicle searchableVehicle = it.next();
				if (makeToRemove.equalsIgnoreCase(searchableVehicle.getMakeDesc())) {
					it.remove();
				}
			}
		}
		return fullActiveVehicleList;
	}


	@Override
	public void selectedItem(ListHintSelectionEvent hint) {
		// The button is disabled first and enabled again only when the hint resolves to a vehicle,
		// so a null item or a null vehicle leaves it off and the catalog unchanged.
		if (btnComp != null) {
			btnComp.setEnabled(false);
		}

		Object object = hint.getSelectedItem();
		if (object != null) {
			SearchableVehicle searchableVehicle = (SearchableVehicle) object;
			DefaultVehicle defaultVehicle = searchableVehicle.getVehicle();
			if (defaultVehicle != null) {
				if(btnComp != null) {
					btnComp.setEnabled(true);
				}
				
				frameCatalog.setCatalog(defaultVehicle,  null, false);
				topPanel.setCurrentModelAndFocusOnCategories(searchableVehicle.getModel());
			}
		}
	}
	
	/**
	 * Clears the control of all ui state and text.
	 */
	@Override
	public void clearSelection() {
		((QuickVehicleYMMSearchTextField)textComp).clearText();
		if(btnComp != null) {
			btnComp.setEnabled(false);
		}
	}

}
