package com.syberex.ui.dial;

import com.syberex.ui.shared.framecatalog.FrameCatalog;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * The cards of the catalog dialog: one FrameCatalog per order panel, keyed by the order number
 * (or "new"). The cards outlive the dialog that shows them: CatalogDialog.getInstance hands the
 * same cards to each new dialog.
 */
public class CatalogCardContent extends JPanel {

	private CardLayout cardLayout = new CardLayout();

	public CatalogCardContent() {
		setLayout(cardLayout);
	}

	/**
	 * Makes the given dialog (or none, for null) the parent window of every catalog card.
	 */
	public void updateParent(Window parent) {
		for (Component c : getComponents()) {
			if (c instanceof FrameCatalog) {
				((FrameCatalog) c).setParentWindow(parent);
			}
		}
	}

	/**
	 * Adds the catalog under the key. A catalog that is already a card moves to the new key; a
	 * key already in use then names the new catalog. A null catalog is ignored.
	 */
	public void addCard(FrameCatalog c, String key) {
		if (c == null) {
			return;
		}
		add(c, key);
		revalidate();
	}

	/**
	 * Takes the catalog out of the cards without disposing it.
	 */
	public void removeCard(FrameCatalog c) {
		if (c != null) {
			remove(c);
			revalidate();
		}
	}

	/**
	 * Shows the card of the key; an unknown key leaves the shown card as it is.
	 */
	public void showCard(String key) {
		cardLayout.show(this, key);
	}

	/**
	 * Drops every card. The catalogs themselves are disposed by their order panels.
	 */
	public void dispose() {
		removeAll();
	}
}
