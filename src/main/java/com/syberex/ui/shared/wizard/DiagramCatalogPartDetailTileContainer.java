package com.syberex.ui.shared.wizard;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.ProductSelectionEvent;
import com.syberex.ui.shared.framecatalog.CatalogPartDetailTileContainer;
import com.syberex.ui.shared.framecatalog.DefaultTileCheckBoxPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PartDetailTile;
import com.syberex.ui.shared.framecatalog.Subpanel;
import com.syberex.ui.shared.framecatalog.SubpanelEvent;
import com.syberex.ui.shared.framecatalog.TileCheckBox;
import com.syberex.ui.shared.framecatalog.WPCheckBoxGroup;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;

/**
 * Tile container in which diagrams behave as a single choice. All check boxes share one group, and
 * opening a tile or moving with the arrow keys selects it.
 */
class DiagramCatalogPartDetailTileContainer extends CatalogPartDetailTileContainer
{
	/**
	 * @param source
	 * @param part
	 * @param wizardPanel
	 * @param frameCatalog
	 */
	public DiagramCatalogPartDetailTileContainer( CatalogSource source, SharedWizardPart part, CatalogDetailsPanel wizardPanel, FrameCatalog frameCatalog )
	{
		super( source, part, wizardPanel, frameCatalog );
	}


	/*
	 * @see com.syberex.ui.shared.framecatalog.CatalogPartDetailTileContainer#constructPartDetailTile(com.syberex.ui.shared.framecatalog.WPCheckBoxGroup, com.syberex.ui.shared.framecatalog.dataobject.SharedProduct)
	 */
	protected PartDetailTile constructPartDetailTile( WPCheckBoxGroup wpcbg, SharedProduct sharedProduct )
	{
		return new DiagramPartDetailTile( this, frmCatalog, wpcbg, sharedProduct );
	}


	/**
	 * Overridding method to check for within group.
	 *
	 * @param cbx TileCheckBox
	 * @return boolean always true
	 */
	protected boolean checkingWithinGroup( TileCheckBox cbx )
	{
		// Every check box counts as in the group, so selecting one always leads to
		// uncheckItemInGroup.
		return true;
	}


	/*
	 * @see com.syberex.ui.shared.framecatalog.CatalogPartDetailTileContainer#uncheckItemInGroup(com.syberex.ui.shared.framecatalog.TileCheckBox)
	 */
	protected void uncheckItemInGroup( TileCheckBox tileCB )
	{
		//reset all the items that are selected other than the one passed in
		Subpanel[] panels = super.getSubpanels();
		for( int i = 0; i < panels.length; i++ )
		{
			PartDetailTile pdtile = (PartDetailTile)panels[ i ];
			TileCheckBox cbx = pdtile.getCheckBox();
			// Stops at the first other checked box. This relies on at most one being checked,
			// which unchecking on every selection maintains.
			if( !cbx.equals( tileCB ) && cbx.isSelected() )
			{
				cbx.setSelected( false );
				//only one will be selected so ok to break here
				break;
			}
		}
	}


	/**
	 * This method is called when a mouse click on the subpanel is detected
	 */
	public void subpanelOpened( SubpanelEvent se )
	{
		PartDetailTile pdtSelected = (PartDetailTile)se.getSubpanel();
		TileCheckBox selectedCheckBox = pdtSelected.getCheckBox();

		//opening a tile always selects it
		if( !selectedCheckBox.isSelected() )
		{
			// Opening never unchecks a tile, and the selection event is posted even if it was
			// already checked.
			selectedCheckBox.setSelected( true );
		}

		//retrieve product selected
		SharedProduct sharedProduct = selectedCheckBox.getIGProduct();
		ProductSelectionEvent pse = new ProductSelectionEvent( this, frmCatalog, SelectionType.Selected,
					sharedProduct, true );
		EventManager.getInstance().post( pse );
	}


	/*
	 * @see com.syberex.ui.shared.framecatalog.CatalogPartDetailTileContainer#getCheckBoxGroup(java.lang.String)
	 */
	public WPCheckBoxGroup getCheckBoxGroup( String groupName )
	{
		//use the CheckBox factory to set the group
		groupName = WPCheckBoxGroup.CheckBoxGroupFactory.DIAGRAM_GROUP_KEY;
		// The requested name is ignored; every tile shares the group key above.
		return checkBoxGroupFactory.getCheckBoxGroup( groupName );
	}


	protected void handleUpKey()
	{
		super.handleUpKey();
		// The tile that is current after the move becomes checked, so keyboard navigation selects
		// as it goes. It is null when no tile is current.
		TileCheckBox selectedCheckBox = getSelectedTileCheckBox();
		if( selectedCheckBox != null )
		{
			selectedCheckBox.setSelected( true );
		}
	}


	protected void handleDownKey()
	{
		super.handleDownKey();
		TileCheckBox selectedCheckBox = getSelectedTileCheckBox();
		if( selectedCheckBox != null )
		{
			selectedCheckBox.setSelected( true );
		}
	}


	protected DefaultTileCheckBoxPanel constructCheckBoxPanel( PartDetailTile pdt )
	{
		DefaultTileCheckBoxPanel defaultTilePanel = new DefaultTileCheckBoxPanel( this, pdt );
		defaultTilePanel.construct();
		return defaultTilePanel;
	}


}
