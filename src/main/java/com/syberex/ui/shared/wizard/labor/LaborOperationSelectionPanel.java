/*
 * Builds a wizard panel for choosing labor operations, with a question area across the top and, in
 * the center, a tab container of catalog details for the one selected wizard part. construct lays
 * out the content first, then the questions, and then sets focus borders, keyboard actions and an
 * event listener. dispose undoes these and marks the panel disposed. While the panel is live, it
 * listens for diagram-notes completion events and refreshes all notes on the Swing event thread,
 * skipping that work once the panel is disposed.
 */
package com.syberex.ui.shared.wizard.labor;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.GetDiagramNotesCompleteEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;
import com.syberex.ui.shared.wizard.QuestionContainer;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class LaborOperationSelectionPanel extends CatalogDetailsPanel {

	public LaborOperationSelectionPanel(LaborOperationPartApplicationsData appsData, FrameCatalog frameCatalog) {
		super(appsData, frameCatalog, false, true);
	}

	@Override
	public void construct() {
		this.setLayout(new BorderLayout());

		// constructWizardContent also creates catalogPartPanel and the category list as side
		// effects, before the question container is built.
		partListCatalogContent = constructWizardContent();
		this.add(partListCatalogContent, BorderLayout.CENTER);

		questionContainer = constructQuestionPanel();
		this.add(questionContainer, BorderLayout.NORTH);

		setFocusBorders();
		registerKeyboardActions();
		// This registration is paired with removeListeners in dispose.
		addListeners();
	}

	private void addListeners() {
		EventManager.getInstance().addListener(this,
				GetDiagramNotesCompleteEvent.class);
	}

	private void removeListeners() {
		EventManager.getInstance().removeListener(this,
				GetDiagramNotesCompleteEvent.class);
	}

	@Override
	public void dispose() {
		// The flag is set first so that handleEvent and any pending invokeLater task ignore events
		// that arrive during or after teardown.
		this.isDisposed = true;
		removeListeners();
		partListCatalogContent = null;

		questionContainer = null;
		removeKeyboardActions();

		if (catalogPartPanel != null) {
			catalogPartPanel.dispose();
			catalogPartPanel = null;
		}

		super.dispose();
	}

	/**
	 * Constructs the main content. Main content is responsible for displaying
	 * the list of parts for a given category
	 */
	protected JPanel constructWizardContent() {
		// The tab container is created here because catalogPartPanel is used below to build the
		// part tabs.
		constructTabContainer();
		constructCategoryList();

		JPanel panel = new JPanel();
		panel.setBorder(getFocusLostTitleBorder());
		panel.setLayout(new BorderLayout());

		SharedWizardPart part = getSelectedWizardPart();
		// With no part selected, or more than one, the panel is returned empty.
		if (part != null) {
			catalogPartPanel.buildPartsTabs(part);
			panel.add(catalogPartPanel, BorderLayout.CENTER);
		}

		return panel;
	}

	@Override
	protected SharedWizardPart getSelectedWizardPart() {
		List list = appsData.getSelectedWizardParts();

		// Only a single selection counts: one selected part is returned, while zero or several
		// give null.
		if (list.size() == 1) {
			return (SharedWizardPart) list.get(0);
		} else {
			return null;
		}
	}

	protected TitledBorder getFocusLostTitleBorder() {
		return new TitledBorder(BorderFactory.createEmptyBorder(), "");
	}

	protected TitledBorder getFocusGainedTitleBorder() {
		return new TitledBorder(BorderFactory.createEmptyBorder(), "");
	}

	protected void updateNextPrevButtons() {
	}

	public void updatePriceOrderButtons() {

	}

	protected void constructTabContainer() {
		catalogPartPanel = new LaborOperationCatalogDetailsTabContainer(this, appsData, frameCatalog);
		catalogPartPanel.construct();
	}

	public void setFocusOnContentDetails() {
		super.handlePartsFocusGained();
	}

	protected void orderParts() {
	}

	public void priceParts() {
	}

	protected void unSelectAllProducts() {
		appsData.unSelectAllProducts();
	}

	/**
	 * Moves focus to the parts content through setFocusOnContentDetails, not to a category list.
	 */
	public void requestFocusOnCatgoryList() {
		setFocusOnContentDetails();
	}

	protected void unselectPartWithoutEnabledProducts(SharedWizardPart part){}

	/**
	 * Handles events raised. Other components subscribe to the EventManager to
	 * listen for events that they are interested in
	 */
	@Override
	public void handleEvent(AbstractEvent event) {

		if (isDisposed){
			return;
		}

		super.handleEvent(event);

		// This is an exact class match, so subclasses of GetDiagramNotesCompleteEvent are not
		// handled here.
		if (event.getClass() == GetDiagramNotesCompleteEvent.class) {
			// Notes are updated on the Swing event dispatch thread, where Swing components expect
			// to be changed.
			SwingUtilities.invokeLater(
					new Runnable() {
						public void run() {
							// Checked again because the panel may be disposed between scheduling
							// this task and running it.
							if (!isDisposed) {
								updateAllNotes();
								LaborOperationSelectionPanel.this.revalidate();
								LaborOperationSelectionPanel.this.repaint();
							}
						}
					});
		}
	}

	public void persistEngCfgTable() {

	}

	@Override
	protected QuestionContainer createQuestionContainer() {
		// Uses the labor question container, which shows only displayable, unanswered questions
		// that have more than two answers.
		return new LaborOperationSelectionQuestionContainer(
				this, (LaborOperationPartApplicationsData) appsData, frameCatalog);
	}
}
