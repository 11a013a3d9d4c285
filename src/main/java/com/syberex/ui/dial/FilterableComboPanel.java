/*
 * Provides an abstract panel that hosts a subclass-built combo box together with its searchable.
 * The panel records only the most recent item event from the combo and forwards it to its own
 * listeners when the popup closes. As a result, listeners get at most one event per popup session
 * instead of one per selection change. Subclasses supply createComboBox and createSearchable.
 * These run from the constructor through construct, before the subclass's own field initializers,
 * so they must not depend on those fields.
 */
package com.syberex.ui.dial;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.swing.Searchable;
import com.syberex.logging.ApplLog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * This provides a panel for a combo box and a jide searchable
 */
@SuppressWarnings("serial")
abstract class FilterableComboPanel extends JPanel implements ItemListener, PopupMenuListener {
    /**
     * The search for the combo box
     */
    protected Searchable searchable;

    /**
     * The combo box to provide autocompletion for
     */
    protected AbstractComboBox comboBox;
    
    /**
     * These listeners are the panel's own and receive only the deferred events sent by
     * sendLastItemEvent, not events straight from the combo.
     */
    private List<ItemListener> itemListeners = new ArrayList<ItemListener>();
    
    /**
     * Holds only the latest event. Each itemStateChanged overwrites it, so earlier changes within
     * one popup session are dropped.
     */
    private ItemEvent itemEvent; 
	protected Log logger = ApplLog.getLogger(getClass());
    
    public FilterableComboPanel() {
        super();
        construct();
    }

    protected void construct() {
    	comboBox = createComboBox();
        searchable = createSearchable(comboBox);
	    setLayout(new MigLayout("fill, insets 0 0 0 0"));
	    // When createComboBox returns null, nothing is added and no listeners are registered on a
	    // combo.
	    if(comboBox != null) {
	    	add(comboBox, "alignx left, growx, height 20:20:20");
	    	comboBox.addItemListener(this);
	        comboBox.addPopupMenuListener(this);
	    }
    }

    protected abstract Searchable createSearchable(AbstractComboBox combo);
    
    protected abstract AbstractComboBox createComboBox();

	@Override
	public void itemStateChanged(ItemEvent e) {
		itemEvent = e;
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		logger.debug("popupMenuWillBecomeVisible ");
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		logger.debug("popupMenuWillBecomeInvisible ");
		// Closing the popup is the point at which the stored selection change is delivered.
		sendLastItemEvent();
	}

	protected void sendLastItemEvent() {
		logger.debug("sendLastItemEvent ");
		// Nothing is sent if no change happened since the last delivery. Clearing the event
		// afterward stops a second popup close from resending it.
		if(itemEvent != null) {
			Object item = itemEvent.getItem();
			logger.debug("state " + itemEvent.getStateChange() + " " + item);
			for(ItemListener listener : itemListeners) {
				listener.itemStateChanged(itemEvent);
			}
			itemEvent = null;
		}
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		logger.debug("popupMenuCanceled ");
	}

	public void addItemListener(ItemListener l) {
		itemListeners.add(l);
	}
	
	public void removeItemListener(ItemListener l) {
		itemListeners.remove(l);
	}
	
	public void setEnabledCombo(boolean enabled) {
		comboBox.setEnabled(enabled);
	}

	/**
	 * The panel's listeners are removed from the combo before it is dropped, so the combo no
	 * longer calls back into this panel.
	 */
	public void dispose() {
		if(comboBox != null) {
	        comboBox.removeItemListener(this);
	        comboBox.removePopupMenuListener(this);
	        comboBox.removeAll();
	        comboBox = null;
		}
		if(searchable != null) {
			searchable = null;
		}
	}

}
