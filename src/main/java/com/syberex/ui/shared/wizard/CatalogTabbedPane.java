package com.syberex.ui.shared.wizard;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.BaseTabbedPane;
import com.syberex.ui.shared.CatalogTabComponent;
import com.syberex.ui.shared.CatalogTabKey;
import com.syberex.ui.shared.TabKey;
import com.syberex.ui.shared.event.RefreshRestrictionsAndNotes;
import com.syberex.ui.shared.framecatalog.CatalogPartDetailTileContainer;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

/**
 * Tab pane whose tabs are all CatalogPartDetailTileContainer instances, since every tab lookup
 * casts to that type. It also listens for RefreshRestrictionsAndNotes to keep the selected-product
 * counts in the tab titles current.
 */
public class CatalogTabbedPane extends BaseTabbedPane implements EventObserver
{
	protected CatalogApplicationsData igWizardData;

	//reference to parent component
	private CatalogDetailsPanel wizardPanel;

	/**
	 * @param wizardData
	 * @param wizardPanel parent details panel
	 */
	public CatalogTabbedPane( CatalogApplicationsData wizardData, CatalogDetailsPanel wizardPanel )
	{
		//Tabs are not created here; the parent container adds them.
		igWizardData = wizardData;
		this.wizardPanel = wizardPanel;

		// Build the pane before registering with the EventManager singleton; dispose() undoes the
		// registration.
		construct();
		addEventObservers();
	}


	/*
	 * @see com.syberex.ui.shared.BaseTabbedPane#addTabbedPane()
	 */
	public void addTabbedPane()
	{
		super.addTabbedPane();
		// Tabs must exist before a default can be chosen. If no tab has priceable products, the
		// current selection is left unchanged.
		setDefaultTabSelection();
	}


	/**
	 * This method is used to set and default tab when a tab is first opened.
	 * This may happen when restoring state.  The currently selected tab will
	 * be saved and the restored.  If no tab is selected, which means no wizard
	 * part has been previously selected, then we want to default on the tab
	 * that contains priceable products.  So the logic here will try to find the
	 * first tab that has a priceable product on it.  If one is found, it will
	 * be set it as the selected.
	 */
	public void setDefaultTabSelection()
	{
		CatalogPartDetailTileContainer tabComp = getPriceableTabPane();

		//if there is no priceable product, then stop here
		if( tabComp == null )
		{
			return;
		}

		setSelectedTab( tabComp );
	}


	/**
	 * Find the selected tabbed pane component and return it.
	 *
	 * @return CatalogPartDetailTileContainer with tab or null if none can be found.
	 */
	public CatalogPartDetailTileContainer getSelectedTabbedPane()
	{
		JComponent comp = getSelectedComponent();
		if( comp instanceof CatalogPartDetailTileContainer )
		{
			return (CatalogPartDetailTileContainer)comp;
		}
		else
		{
			return null;
		}
	}


	/**
	 * @return the first tab that has priceable products, or null if none
	 */
	private CatalogPartDetailTileContainer getPriceableTabPane()
	{
		int tabCount = tabbedpane.getTabCount();
		for( int i = 0; i < tabCount; i++ )
		{
			// Throws ClassCastException if any tab is not a CatalogPartDetailTileContainer.
			CatalogPartDetailTileContainer pctc = (CatalogPartDetailTileContainer)tabbedpane.getComponentAt( i );
			if( pctc.hasPricableProducts() )
			{
				return pctc;
			}
		}
		return null;
	}


	/**
	 * Find the first actual tabbed pane component and return it.
	 *
	 * @return CatalogPartDetailTileContainer with tab or null if none can be found.
	 */
	public CatalogPartDetailTileContainer getFirstTabbedPane()
	{
		List list = getTabbedPanes();
		if( !list.isEmpty() )
		{
			return (CatalogPartDetailTileContainer)list.get( 0 );
		}
		else
		{
			return null;
		}
	}


	/**
	 * Find and return a list of all the tabbed panes that are open.
	 *
	 * @return java.util.List of CatalogPartDetailTileContainer
	 */
	public List<CatalogPartDetailTileContainer> getTabbedPanes()
	{
		List<CatalogPartDetailTileContainer> list = new ArrayList<CatalogPartDetailTileContainer>();
		int tabCount = tabbedpane.getTabCount();
		for( int i = 0; i < tabCount; i++ )
		{
			list.add( (CatalogPartDetailTileContainer)tabbedpane.getComponentAt( i ) );
		}
		return list;
	}


	/**
	 * Find an actual tabbed pane or return null if not open.
	 * @param catalogId
	 *
	 * @return CatalogPartDetailTileContainer
	 */
	public CatalogPartDetailTileContainer getTabbedPane( String catalogId )
	{
		// Linear search over open tabs; the first tab whose catalog ID equals catalogId wins.
		// catalogId must not be null.
		java.util.Iterator iter = getTabbedPanes().iterator();
		while( iter.hasNext() )
		{
			CatalogPartDetailTileContainer tc = (CatalogPartDetailTileContainer)iter.next();
			if( catalogId.equals( tc.getCatalogID() ) )
			{
				return tc;
			}
		}

		return null;
	}


	private void addEventObservers()
	{
		//register to catalog events
		EventManager.getInstance().addListener( this, RefreshRestrictionsAndNotes.class );
	}


	private void removeEventObservers()
	{
		//de-register to catalog events
		EventManager.getInstance().removeListener( this, RefreshRestrictionsAndNotes.class );
	}


	/**
	 * Saves the information about the selected title.
	 *
	 * @param dialKey
	 */
	public void saveSelectedTab( DIALPartKey dialKey )
	{
		//save the selected tab so it can be restored next time the back or next
		//actions are performed.
		CatalogSource cs = getSelectdCatalogSource();
		// cs is null when no tab is selected, and that null is what gets stored for the key.
		catalogSelectionState.setSelectedCatalog( dialKey, cs );
	}


	/**
	 * Accesses the selected CatalogPartDetailTileContainer instance and returns
	 * it's CatalogSource.
	 *
	 * @return CatalogSource
	 */
	private CatalogSource getSelectdCatalogSource()
	{
		CatalogSource cs = null;
		CatalogPartDetailTileContainer pdtc = getSelectedTabbedPane();
		if( pdtc != null )
		{
			cs = pdtc.getCatalogSource();
		}

		return cs;
	}


	/**
	 * Restores a previously saved tab for the given WizardPart.
	 *
	 * @param dialKey
	 */
	public void restoreSelectedTab( DIALPartKey dialKey )
	{
		// Selection changes only when a source was saved for this key and its tab is still open.
		CatalogSource cs = catalogSelectionState.getSelectedCatalog( dialKey );
		if( cs != null )
		{
			CatalogPartDetailTileContainer pdtc = getTabbedPane( cs.getCatalogID() );
			if( pdtc != null )
			{
				//set this so when restoring, selection is maintained
				setSelectedTab( pdtc );
			}
		}
	}

	/*
	 * @see com.syberex.ui.shared.BaseTabbedPane#dispose()
	 */
	public void dispose()
	{
		//dispose of each tab
		Iterator iter = getTabbedPanes().iterator();
		while( iter.hasNext() )
		{
			CatalogPartDetailTileContainer pdtc = (CatalogPartDetailTileContainer)iter.next();
			pdtc.dispose();
		}

		// Tabs are disposed first, then the observer is removed, then the base pane is disposed.
		removeEventObservers();
		super.dispose();
	}


	/* (non-Javadoc)
	 * @see com.syberex.ui.shared.BaseTabbedPane#handleTabChangeEvent(javax.swing.event.ChangeEvent)
	 */
	protected void handleTabChangeEvent( ChangeEvent ce )
	{
		JTabbedPane tp = (JTabbedPane)ce.getSource();
		int selected = tp.getSelectedIndex();
		// The index is -1 when nothing is selected, for example while tabs are removed. There is
		// nothing to save then.
		if( selected == -1 )
		{
			return;
		}

		setTabSelectionBorderColor( CatalogDetailsPanel.FOCUS_COLOR );

		CatalogPartDetailTileContainer pdtc = (CatalogPartDetailTileContainer)tp.getComponentAt( selected );
		DIALPartKey analyticalKey = pdtc.getDialPartKey();
		// Each tab change records the catalog for the tab's part key, so restoreSelectedTab can
		// reselect it later.
		saveSelectedTab( analyticalKey );
		updateTabBackgroundColor();

		//Have to request focus here on the JTabbedPane so that the title is
		//repainted with the focus color
		requestFocus();
	}


	/**
	 * Different here because tiles are also being selected.  Has to have different
	 * handling for focus changes.
	 */
	private void setFocusOnSelectedTab()
	{
		CatalogPartDetailTileContainer pdtc = getSelectedTabbedPane();
		if( pdtc == null )
		{
			return;
		}
		// A tab covered by its glass pane gets the focus colour, but its selected item does not
		// get focus.
		if( !pdtc.isGlassPaneVisible() )
		{
			pdtc.setFocusOnSelectedItem( true );
		}
		setTabSelectionBorderColor( CatalogDetailsPanel.FOCUS_COLOR );
		updateTabBackgroundColor();
	}


	/* (non-Javadoc)
	 * @see com.syberex.ui.fw.EventObserver#handleEvent(com.syberex.ui.fw.AbstractEvent)
	 */
	public void handleEvent( AbstractEvent event )
	{
		// Exact class match, so subclasses of RefreshRestrictionsAndNotes are ignored.
		if( event.getClass() == RefreshRestrictionsAndNotes.class )
		{
			handleRefreshEvent( (RefreshRestrictionsAndNotes)event );
		}
	}


	/**
	 * Method called when handling the RefreshRestrictionsAndNotes event.
	 */
	private void handleRefreshEvent( RefreshRestrictionsAndNotes e )
	{
		updateSelectedProdCountsOnTitle();
	}


	/**
	 * Calling this method will ensure the product counts on the tab count titles
	 * are updated to the correct values.
	 */
	public void updateSelectedProdCountsOnTitle()
	{
		// Only tabs that share the selected tab's part key have their title counts updated.
		Map mapCatalogProduts = igWizardData.getProductsMapByCatalog();
		CatalogSource[] catalogSources = getCatalogSourcesForSelectedWizardPart();

		int maxSize = catalogSources.length;

		for( int i = 0; i < maxSize; i++ )
		{
			CatalogSource catalogSource = catalogSources[ i ];
			int catalogCountSelected = getSelectedProductCount( mapCatalogProduts, catalogSource );
			super.updateSelectedCount( catalogSource.getCatalogID(), catalogCountSelected );
		}
	}


	/**
	 * @return CatalogSource[]
	 */
	private CatalogSource[] getCatalogSourcesForSelectedWizardPart()
	{
		List<CatalogSource> catalogSources = new ArrayList<CatalogSource>();
		// With no selected tab the array is empty, and no title is updated.
		if( tabbedpane.getSelectedIndex() == -1 )
		{
			return catalogSources.toArray( new CatalogSource[ 0 ] );
		}

		CatalogPartDetailTileContainer cpdt = (CatalogPartDetailTileContainer)tabbedpane.getSelectedComponent();
		SharedWizardPart swp = cpdt.getWizardPart();
		DIALPartKey dialKey = swp.getDIALPartKey();

		//search for the product based on hash map keys
		Iterator iterator = tabsMap.keySet().iterator();
		DIALPartKey compDIALKey = null;
		CatalogTabKey catTabKey = null;
		while( iterator.hasNext() )
		{
			catTabKey = (CatalogTabKey)iterator.next();
			compDIALKey = catTabKey.getDIALPartKey();
			// The tabsMap keys are CatalogTabKeys. Every key whose part key matches the selected
			// part contributes its catalog source, hidden tabs included.
			if( dialKey.isEqualsKey( compDIALKey ) )
			{
				CatalogSource cs = catTabKey.getCatalogSource();
				catalogSources.add( cs );
			}
		}

		return catalogSources.toArray( new CatalogSource[ 0 ] );
	}


	/**
	 * @param mapProducts
	 * @param catalogSource
	 * @return int
	 */
	private int getSelectedProductCount( Map<CatalogSource, List<SharedProduct>> mapProducts, CatalogSource catalogSource )
	{
		List<SharedProduct> listSelectedProds = getSelectedProductLists( mapProducts, catalogSource );
		return listSelectedProds.size();
	}


	/**
	 * @param mapProducts
	 * @param catalogSource
	 * @return List of SharedProduct products
	 */
	private List<SharedProduct> getSelectedProductLists( Map<CatalogSource, List<SharedProduct>> mapProducts, CatalogSource catalogSource )
	{
		List<SharedProduct> listSelectedProds = new ArrayList<SharedProduct>();
		List<SharedProduct> listAllProds = getProductLists( mapProducts, catalogSource );
		Iterator iterator = listAllProds.iterator();
		while( iterator.hasNext() )
		{
			SharedProduct pdto = (SharedProduct)iterator.next();
			boolean isEnabled = pdto.isEnabled();
			// A product counts only if it is enabled and either manually or auto-selected.
			// Example: a disabled selected product, an enabled auto-selected one and an enabled
			// unselected one give a count of 1.
			boolean isSelectedProd = isEnabled && ( pdto.isSelected() || pdto.isAutoSelected() );

			if( isSelectedProd )
			{
				listSelectedProds.add( pdto );
			}

		}

		return listSelectedProds;
	}


	/**
	 * @param mapProducts
	 * @param catalogSource
	 * @return List of SharedProduct products
	 */
	private List<SharedProduct> getProductLists( Map<CatalogSource, List<SharedProduct>> mapProducts, CatalogSource catalogSource )
	{
		List<SharedProduct> listSelectedProds = new ArrayList<SharedProduct>();

		// Expects an open tab for this catalog source; its wizard part decides which products
		// belong to it.
		CatalogPartDetailTileContainer cpdt = getTabbedPane( catalogSource.getCatalogID() );

		SharedWizardPart swp = cpdt.getWizardPart();

		List<SharedProduct> listProds = mapProducts.get( catalogSource );
		// A catalog with no product list gives an empty list, so its count is 0.
		if( listProds == null )
		{
			return listSelectedProds;
		}

		Iterator<SharedProduct> iterator = listProds.iterator();
		while( iterator.hasNext() )
		{
			SharedProduct pdto = iterator.next();

			DIALPartKey dto_part_key = swp.getDIALPartKey();
			DIALPartKey pdto_part_key = pdto.getDIALPartKey();

			// Products are matched to the part by key string equality.
			boolean samePart = dto_part_key.getKey().equals( pdto_part_key.getKey() );
			if( !samePart )
			{
				continue;
			}

			listSelectedProds.add( pdto );
		}

		return listSelectedProds;
	}


	/**
	 * This will select the auto-select item(s) in the selected tabbed pane only.
	 */
	public void doAutoSelectionForSelectedTab()
	{
		CatalogPartDetailTileContainer pctc = getSelectedTabbedPane();
		if( pctc != null )
		{
			SharedWizardPart part = pctc.getWizardPart();
			setAutoSelectionForTab( part, pctc );
		}

		// Counts are refreshed even when no tab is selected.
		updateSelectedProdCountsOnTitle();
	}


	/**
	 * @param part
	 * @param pctc
	 */
	private void setAutoSelectionForTab( SharedWizardPart part, CatalogPartDetailTileContainer pctc )
	{
		//on a single product part change, check to see if there is an auto select product
		pctc.setAutoSelection();

		//if there is only one product, then select it.
		List listEnabled = part.getEnabledProducts();
		// Exactly one enabled product is added to the parent's selected parts. With zero or
		// several, selection is left to setAutoSelection.
		if( listEnabled.size() == 1 )
		{
			SharedProduct product = (SharedProduct)listEnabled.get( 0 );
			wizardPanel.addToPartsSelected( part, product );
		}
	}

	/*
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained( FocusEvent e )
	{
		//give the JTabPane focus
		setFocusOnSelectedTab();
	}


	/*
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost( FocusEvent e )
	{
		//catalog implementation no action here - we have to wait for the focusGained
		// event to set the correct focus color.
	}


	/*
	 * @see com.syberex.ui.shared.BaseTabbedPane#isShowTabSelectionBorder()
	 */
	protected boolean isShowTabSelectionBorder()
	{
		// Catalog tabs always draw the selection border.
		return true;
	}


	/**
	 * Implementation for when the mouse button is clicked on one of the tab
	 * folders.
	 */
	public void mouseClicked( MouseEvent me )
	{
		requestFocusOnTab();
	}


	public void requestFocusOnTab()
	{
		tabbedpane.requestFocus();
	}


	/**
	 * The passed in product is assumed to be a selected, auto-select product.
	 *
	 * @param product avaiable product with the manual-selection, auto-selection
	 *                or enabled flags checked.
	 */
	public void unSelectFirstAutoSelectedProduct( SharedProduct product )
	{
		CatalogPartDetailTileContainer firstTabPane = getFirstTabbedPane();
		if( firstTabPane == null )
		{
			return;
		}

		//catalog of the first tab (i.e. index 0)
		CatalogSource selectedCatalog = firstTabPane.getCatalogSource();

		//Make catalog source check for any AM products because we need to handle
		// the whole set as the same via a check box.

		CatalogSource productSource = product.getCatalogSource();

		// All AM catalogs are treated as MFG because they share one set of check boxes.
		if( CatalogSource.isAMProduct( productSource.getCatalogID() ) )
		{
			productSource = CatalogSource.MFG;
		}

		// A product from the first tab's own catalog group leaves that tab's auto-selection alone.
		if( selectedCatalog.equals( productSource ) )
		{
			return;
		}

		//if tabs are different, then deselect the first tab.
		if( firstTabPane.hasAutoSelectProduct() )
		{
			firstTabPane.deselectCheckBoxes();
		}
	}


	/**
	 * This method will override the BaseTabbedPane implementation.
	 *
	 * @param tabComponent CatalogTabComponent
	 * @param tabFolderColor Color
	 */
	public void addSingleTab( CatalogTabComponent tabComponent, Color tabFolderColor )
	{
		TabKey tabKey = tabComponent.getTabKey();
		// A tab key that is already present re-shows its component instead of adding a duplicate
		// tab.
		if( tabsMap.containsKey( tabKey ) )
		{
			//get the tab comp and set its component visible.
			CatalogTabComponent ctc = tabsMap.get( tabKey );
			if( ctc != null )
			{
				JComponent comp = ctc.getComponent();
				if( comp != null )
				{
					comp.setVisible( true );
				}
			}

			return;
		}

		super.addSingleTab( tabComponent, tabFolderColor );
	}

}
