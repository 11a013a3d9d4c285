/*
 * A list model that reports every index as not selectable unless a subclass overrides this.
 */
package com.syberex.ui.shared.framecatalog;

import javax.swing.DefaultListModel;

public class BaseListModel extends DefaultListModel {

	public boolean isSelectable( int index ) {
		return false;
	}
}
