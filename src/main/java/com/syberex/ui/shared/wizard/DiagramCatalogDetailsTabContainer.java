/*
 * Builds the diagram variant of the catalog details tab container. It places one
 * DiagramCatalogTabbedPane so that it fills the container. It creates a
 * DiagramCatalogPartDetailTileContainer for each catalog source and part. Once tabs are added, it
 * hides a lone tab and auto-selects products in the selected tab.
 */
package com.syberex.ui.shared.wizard;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.CatalogPartDetailTileContainer;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;

import javax.swing.border.TitledBorder;

public class DiagramCatalogDetailsTabContainer extends CatalogDetailsTabContainer
{
	/**
	 * Plain and focused forms of the same "Select Diagram" title: the focused one passes the focus
	 * color for both colors instead of white and the normal border color.
	 */
	public static final TitledBorder SELECT_DIAGRAM_TITLE_BORDER = Utilities.createTitledBorder( Color.white, SharedConstants.BORDER_COLOR, SharedConstants.BORDER_FONT, "Select Diagram" );
	public static final TitledBorder SELECT_DIAGRAM_FOCUS_TITLE_BORDER = Utilities.createTitledBorder( SharedConstants.BORDER_FOCUS_COLOR, SharedConstants.BORDER_FOCUS_COLOR, SharedConstants.BORDER_FONT, "Select Diagram" );

	/**
	 * @param wizardPanel
	 * @param data
	 * @param frameCatalog
	 */
	public DiagramCatalogDetailsTabContainer( CatalogDetailsPanel wizardPanel, CatalogApplicationsData data, FrameCatalog frameCatalog )
	{
		super( wizardPanel, data, frameCatalog );
	}


	/*
	 * @see com.syberex.ui.shared.wizard.CatalogDetailsTabContainer#createIGPartDetailPanel(com.syberex.dca.igcatalog.CatalogSource, com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart)
	 */
	protected CatalogPartDetailTileContainer createIGPartDetailPanel( CatalogSource source, SharedWizardPart part )
	{
		CatalogPartDetailTileContainer createIGPartDetailPanel = new DiagramCatalogPartDetailTileContainer( source, part , wizardPanel, frameCatalog );

		//if this part is selected, then it should not be in a glass pane state.
		if( !part.isSelected() )
		{
			// Unselected parts start behind a visible glass pane, and CatalogTabbedPane moves
			// focus into a tile only while its glass pane is hidden.
			createIGPartDetailPanel.setGlassPaneVisible( true );
		}
		return createIGPartDetailPanel;
	}


	/*
	 * @see com.syberex.ui.shared.wizard.CatalogDetailsTabContainer#setTabUI()
	 */
	protected void setTabUI()
	{
		contentPanel.addTabbedPane();
		contentPanel.setHideOneTab( true );
		// Runs after addTabbedPane because it acts on the selected tab, which addTabbedPane sets
		// to the first tab with priceable products; it also refreshes the selected counts in the
		// tab titles.
		contentPanel.doAutoSelectionForSelectedTab();
	}


	/*
	 * @see com.syberex.ui.shared.wizard.CatalogDetailsTabContainer#construct()
	 */
	public void construct()
	{
		// One fill/default/grow cell, so the tabbed pane takes the whole container.
		FormLayout fl = new FormLayout( "f:d:g", "f:d:g" );
		super.setLayout( fl );

		//delegate the work to common code but have to override a couple methods
		contentPanel = new DiagramCatalogTabbedPane( igWizardData, wizardPanel );
		add( contentPanel, new CellConstraints().xy( 1, 1 ) );
	}

}
