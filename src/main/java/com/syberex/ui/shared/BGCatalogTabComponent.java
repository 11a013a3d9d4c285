/*
 * Catalog tab component whose tab-key hook is overridden to do nothing, leaving any key to the
 * superclass.
 */
package com.syberex.ui.shared;

import com.syberex.dca.igcatalog.CatalogSource;

import javax.swing.JScrollPane;

public class BGCatalogTabComponent extends CatalogTabComponent {

	public BGCatalogTabComponent(CatalogSource source, JScrollPane pane) {
		super(source, pane);
	}

	@Override
	protected void makeTabKey(CatalogSource cat) {
	}
}
