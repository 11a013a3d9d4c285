/*
 * Places a StockFilterMakeComboBox inside a FilterableComboPanel and forwards the make selection
 * calls to it. It attaches a start-of-text search to the combo and registers itself as that
 * search's listener. Between a search's start and end events, closing the popup does not call
 * sendLastItemEvent. At the end of a search the flag clears and sendLastItemEvent is called once,
 * so the item event is sent either from the popup closing or from the search ending.
 */
package com.syberex.ui.dial;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.grid.ListComboBoxShrinkSearchableSupport;
import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.event.SearchableEvent;
import com.jidesoft.swing.event.SearchableListener;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.logging.ApplLog;

import javax.swing.event.PopupMenuEvent;

import org.apache.commons.logging.Log;

@SuppressWarnings("serial")
class StockFilterMakeComboBoxPanel extends FilterableComboPanel
		 implements SearchableListener{
	private Log logger = ApplLog.getLogger(getClass());
	/**
	 * Set to true by SEARCHABLE_START and back to false by SEARCHABLE_END;
	 * popupMenuWillBecomeInvisible reads it.
	 */
	private boolean searchStart = false;

	public StockFilterMakeComboBoxPanel() {
	}
	
	@Override
	protected Searchable createSearchable(AbstractComboBox combo) {
		// The cast holds because createComboBox below returns a StockFilterMakeComboBox.
		final StockFilterMakeComboBox filterableComboBox = (StockFilterMakeComboBox) combo;
		StockFilterMakeComboBoxSearchable searchable = new StockFilterMakeComboBoxSearchable(
				filterableComboBox);
		// No reference is kept; the constructor is called only so the shrink support is set up on
		// this searchable.
		new ListComboBoxShrinkSearchableSupport(searchable);
		// Typed text matches only at the start of each element's text.
		searchable.setFromStart(true);
		searchable.addSearchableListener(this);
		return searchable;
	}

	@Override
	protected AbstractComboBox createComboBox() {
		return new StockFilterMakeComboBox();
	}
	
	public String getSelectedMakeId(){
		return ((StockFilterMakeComboBox) this.comboBox).getSelectedMakeId();
	}
	
	public DCAMake getSelectedMake(){
		return ((StockFilterMakeComboBox) this.comboBox).getSelectedMake();
	}
	
	public void setSelectedItem(DCAMake dcaMake){
		((StockFilterMakeComboBox) this.comboBox).setSelectedItem(dcaMake);
	}
	
	public void setSelectMakeByStr(String makeIdDesc){
		((StockFilterMakeComboBox) this.comboBox).setSelectMakeByStr(makeIdDesc);
	}
	
	public void clearMakes(){
		((StockFilterMakeComboBox) this.comboBox).clearMakes();
	}

	public boolean hasMake(final DCAMake dcaMake){
		return ((StockFilterMakeComboBox) this.comboBox).hasMake(dcaMake);
	}

	@Override
	public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
		// The superclass method is not called here; the popup closing sends the last item event
		// only when no search is running.
		if (!searchStart) {
			sendLastItemEvent();
		}
	}

	@Override
	public void searchableEventFired(final SearchableEvent se) {
		if (logger.isDebugEnabled()) {
			logger.debug("FilterableComboBox.handleSearchEnd() "
					+ se.paramString());
		}

		// Events with any other ID are only logged.
		if (se.getID() == SearchableEvent.SEARCHABLE_START) {
			handleSearchStart(se);
		} else if (se.getID() == SearchableEvent.SEARCHABLE_END) {
			handleSearchEnd(se);
		}
	}

	protected void handleSearchEnd(SearchableEvent se) {
		searchStart = false;
		sendLastItemEvent();
	}

	protected void handleSearchStart(SearchableEvent se) {
		searchStart = true;
	}

}
