/*
 * Saves a split pane's divider position into local settings under the key given at construction,
 * each time the pane reports a divider-location change; failures are logged, not thrown.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.LocalSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

import org.apache.commons.logging.Log;

class DividerListener implements PropertyChangeListener {

	private Log logger = ApplLog.getLogger(this.getClass());

	private String propertyKey;
	private JSplitPane split;

	public DividerListener(String prop, JSplitPane split) {
		super();
		this.propertyKey = prop;
		this.split = split;

	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String pName = evt.getPropertyName();
		// Other property changes are ignored, and the saved value is read from the split pane
		// itself rather than from the event.
		if (JSplitPane.DIVIDER_LOCATION_PROPERTY.equals(pName))
			saveProroperty(split.getDividerLocation());
	}

	private void saveProroperty(int dividerLocation) {
		try {
			LocalSettings.getInstance().getProperties().set(propertyKey, String.valueOf(dividerLocation));
		}
		catch (Throwable t) {
			logger.error("", t);
		}
	}

}
