/*
 * Builds a non-editable list combo whose model holds a "*ANY" placeholder make followed by the
 * include list from ExcludeMakesList. A selection can be set from an "id,description" string,
 * which getMake resolves, and read back either as a DCAMake or as its id; the placeholder reads
 * back as an empty id. clearMakes rebuilds the model from the current include list. Each time the
 * popup opens, its height is set to the row count times the combo's height, capped at the space
 * left below the combo on screen.
 */
package com.syberex.ui.dial;

import com.jidesoft.combobox.ListComboBox;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.fw.laf.LAFThemes;
import com.syberex.ui.shared.ComboBoxArrowButton;
import com.syberex.ui.shared.pref.ExcludeMakesList;
import com.syberex.ui.shared.pref.PrefConstants;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.PopupMenuEvent;

@SuppressWarnings("serial")
class StockFilterMakeComboBox extends ListComboBox {
	
	public StockFilterMakeComboBox() {
		init();
	}

	private void init() {
		fillData();
		setEditable(false);
		setBackground(Color.WHITE);
	}
	
	@Override
	protected AbstractButton createDefaultButton() {
		final ComboBoxArrowButton btn = new ComboBoxArrowButton();
		if(LAFThemes.isWindows()){
			btn.setContentAreaFilled(false );
		}
		return btn;
	}

	/**
	 * Each call returns a new placeholder whose id and description are both "*ANY". Other code
	 * recognizes it by its description, not by identity.
	 */
	protected DCAMake createFirstMake() {
		return new DCAMake("*ANY", "*ANY", "", "");
	}
	
	protected List<DCAMake> createMakeList(){
		return ExcludeMakesList.getInstance().getMakesIncludeList();
	}
	

	/**
	 * Returns true for empty input or any string starting with "*ANY", so getMake maps "*ANY"
	 * itself, and strings like "*ANY,x", to the placeholder.
	 */
	protected boolean isInvalidMake(String makeStr) {
		if (StringUtil.isEmpty(makeStr)) {
			return true;
		} else {
			return makeStr.startsWith(StockOrderFilterPanel.STAR_ANY_STR);
		}
	}
	
	protected String getSelectedMakeId(){
		DCAMake dcaMake = getSelectedMake();
		String makeId = "";
		// The placeholder is matched by description, ignoring case, so both "no selection" and
		// "*ANY" give callers "".
		if(dcaMake != null && !"*ANY".equalsIgnoreCase(dcaMake.getMakeDesc())){
			makeId = dcaMake.getMakeID();
		}
		return makeId;
	
	}

	public DCAMake getSelectedMake() {
		Object selectedItem = this.getSelectedItem();
		if(selectedItem instanceof DCAMake){
			return (DCAMake) selectedItem;
		}
		return null;
	}

	protected void fillData() {
		super.setModel(createDefaultModel());
	}

	public void setSelectMakeByStr(String makeIdDesc) {
		DCAMake make = getMake(makeIdDesc);
		this.setSelectedItem(make);
	}

	/**
	 * Resolves a make from an "id,description" string; falls back to the
	 * description when the id is not numeric.
	 */
	public DCAMake getMake(String makeIdDesc) {
		DCAMake make = null;
		if (isInvalidMake(makeIdDesc)) {
			make = createFirstMake();
		} else {
			// A valid string must contain a comma: for "42,Some Make", makeID is "42" and makeDesc
			// is "Some Make". Without a comma, indexOf gives -1 and substring(0, -1) throws.
			int idx = makeIdDesc.indexOf(",");
			final String makeID = makeIdDesc.substring(0, idx);
			String makeDesc = makeIdDesc.substring(idx + 1);
			
			String correctMakeID = makeID;
			try {
				// The parse only checks that the id is numeric. For "ABC,Some Make" it throws, and
				// the id is looked up again by description through PrefConstants.
				Integer.parseInt(correctMakeID);
			} catch (Exception e) {
				correctMakeID = PrefConstants.getCorrectMakeID( makeDesc);
			}
			// If no corrected id is found, the placeholder is returned instead of calling IGTables
			// with an empty id.
			if(correctMakeID.equals("")){
				return createFirstMake();
			}
			make = IGTables.getMake(correctMakeID);
		}
		return make;
	}
	
	public boolean hasMake(final DCAMake dcaMake){
		final ComboBoxModel model = super.getModel();
		final int size = model.getSize();
		for(int i = 0; i < size; i++){
			// The cast holds because createDefaultModel adds only DCAMake entries.
			final DCAMake element = (DCAMake) model.getElementAt(i);
			if(element.equals(dcaMake)){
				return true;
			}
		}
		return false;
	}
	
	public void clearMakes(){
		setModel(createDefaultModel());
	}
	
	private DefaultComboBoxModel<DCAMake> createDefaultModel(){
		final DCAMake firstMke = createFirstMake();
		final List<DCAMake> excList = createMakeList();
		DefaultComboBoxModel<DCAMake> model = new DefaultComboBoxModel<>();
		// The placeholder always sits at index 0, ahead of the include list, which keeps its own
		// order.
		model.addElement(firstMke);
		for(int i = 0;i < excList.size(); i++){
				model.addElement(excList.get(i));
			
		}
		return model;
	}
	
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent) {
		super.popupMenuWillBecomeVisible(popupmenuevent);
		// The height is recomputed on every opening, because clearMakes can change the model size
		// between openings.
		setDropdownHeight();
	}
	
	private void setDropdownHeight(){
		// Only the height is replaced; the popup keeps its current preferred width.
		final int width = _popupPanel.getPreferredSize().width;
		final int height = getDesireHeight();
		_popupPanel.setPreferredSize(new Dimension(width, height));
	}

	private int getDesireHeight() {
		final int treeHeight = getTotalTreeHeight();
		final int visibleHeight = Utilities.getHeightToBottomOfScreen(this);
		// With 30 items and a 20 px combo, the tree height is 600; if only 400 px remain below the
		// combo, the popup gets 400.
		return Math.min(visibleHeight, treeHeight);
	}
	
	private int getTotalTreeHeight(){
		final int size = super.getModel().getSize();
		// Each row's height is taken to equal the combo's own height.
		return getHeight() * size;
	}

}
