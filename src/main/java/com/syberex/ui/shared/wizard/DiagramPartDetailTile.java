/*
 * Draws one diagram product as an image-free tile: a notes panel labelled "Diagram" plus the
 * product's display ID, beside a vehicle restrictions panel. Clicks on the tile, its content panel
 * and the notes panel all go to subpanelSelectionAdapter. A single click toggles the tile's check
 * box and fires a subpanel-selected event. The check box is a DiagramSelectionCheckBox bound to
 * the tile's check box group and product.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.ui.shared.framecatalog.CatalogPartDetailTileContainer;
import com.syberex.ui.shared.framecatalog.DiagramSelectionCheckBox;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PartDetailTile;
import com.syberex.ui.shared.framecatalog.TileCheckBox;
import com.syberex.ui.shared.framecatalog.VehicleRestrictionsPanel;
import com.syberex.ui.shared.framecatalog.WPCheckBoxGroup;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class DiagramPartDetailTile extends PartDetailTile
{
	/**
	 * @param pdtp CatalogPartDetailTileContainer
	 * @param frameCatalog
	 * @param checkBoxGroup
	 * @param sharedProduct
	 */
	public DiagramPartDetailTile(
		CatalogPartDetailTileContainer pdtp,
		FrameCatalog frameCatalog,
		WPCheckBoxGroup checkBoxGroup,
		SharedProduct sharedProduct)
	{
		super( pdtp, frameCatalog, checkBoxGroup, sharedProduct );
	}

	private static final String DIAGRAM_PREFIX = "Diagram";


	/*
	 * @see com.syberex.ui.shared.framecatalog.PartDetailTile#construct()
	 */
	protected void construct()
	{
		//overridden here because diagram tiles have no images
		setLayout( new BorderLayout() );
		// Called before subpanelSelectionAdapter is registered, both here and inside
		// constructContentTile.
		createSubpanelMouseListener();
		JPanel contentTile = constructContentTile();
		addMouseListener( subpanelSelectionAdapter );
		add( contentTile, BorderLayout.CENTER );
		// Must follow constructContentTile, which assigns the detailNotesPanel that setData writes
		// to.
		setData();
	}


	/**
	 * Create the data for the panel such as product label and notes.
	 *
	 * @see com.syberex.ui.shared.framecatalog.PartDetailTile#setData()
	 */
	protected void setData()
	{
		detailNotesPanel.setProductLabelText( getDisplayProductIDText() );
		updateNotes();
	}


	/*
	 * @see com.syberex.ui.shared.framecatalog.PartDetailTile#constructContentTile()
	 */
	protected JPanel constructContentTile()
	{
		JPanel contentTile = new JPanel();
		contentTile.setLayout( new MigLayout( "fill, insets 0 0 0 0" ) );
		detailNotesPanel = constructDetailsNotes();
		// The notes panel, the content panel and the tile all use the same adapter, so clicks on
		// any of them reach one handler.
		detailNotesPanel.addSelectionListener( subpanelSelectionAdapter );
		detailNotesPanel.setBorder( BorderFactory.createEmptyBorder( 0, 2, 0, 2 ) );
		String sv = getVehicleString();
		List listOfRestrictionNames = getRestrictionNames();
		restrictionsPanel = new VehicleRestrictionsPanel( sv, listOfRestrictionNames );

		// MigLayout lets the notes panel grow and keeps the restrictions right-aligned.
		contentTile.add( detailNotesPanel, "grow" );
		contentTile.add( restrictionsPanel, "align right" );

		contentTile.addMouseListener( subpanelSelectionAdapter );
		return contentTile;
	}


	/*
	 * @see com.syberex.ui.shared.framecatalog.PartDetailTile#getDisplayProductIDText()
	 */
	protected String getDisplayProductIDText()
	{
		// For a display ID of 12A the label reads "Diagram 12A".
		return DIAGRAM_PREFIX + " " + sharedProduct.getDisplayProductID();
	}


	/*
	 * @see com.syberex.ui.shared.framecatalog.PartDetailTile#handleSingleClicked()
	 */
	public void handleSingleClicked()
	{
		// Toggles rather than sets, so clicking a selected tile clears it; the event fires either
		// way.
		checkBox.setSelected( !checkBox.isSelected() );
		fireSubpanelSelected();
	}


	/*
	 * @see com.syberex.ui.shared.framecatalog.PartDetailTile#createWPCheckBox()
	 */
	public TileCheckBox createWPCheckBox()
	{
		Color groupColor = checkBoxGroup.getGroupColor();

		checkBox = new DiagramSelectionCheckBox( checkBoxGroup, this, sharedProduct );

		// The group color is stored as the background, while the non-opaque box lets the tile
		// behind show through.
		checkBox.setBackground( groupColor );
		checkBox.setOpaque( false );

		return checkBox;
	}


}
