/*
 * Bundles a catalog source with the Swing component shown for it in a tab, plus the tab's icon,
 * index and lookup key. The constructor resolves the icon first and then builds the key from the
 * component's wizard part, so the source must be non-null and a non-null component must be a
 * CatalogPartDetailTileContainer or the cast fails. dispose clears the references and disposes the
 * key; after it the source, component, icon and key getters return null.
 */
package com.syberex.ui.shared;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.CatalogPartDetailTileContainer;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.util.StringUtil;

import javax.swing.Icon;
import javax.swing.JComponent;

/** 
 * CatalogTabComponent pairs the catalog source and the component.
 * 
 */
public class CatalogTabComponent
{
        
    /**
     * Size used when scaling non-brand tab icons; the empty fallback icon reuses the height with a
     * width of 10.
     */
    private static int TAB_ICON_WIDTH  = 110;
    private static int TAB_ICON_HEIGHT = 24;
    
    private CatalogSource     catalogSource = null;
    private JComponent      component     = null;
    /**
     * Stays -1 until setTabIndex is called.
     */
    private int             tabIndex      = -1;
    private Icon             icon         = null;
    /**
     * Set to true only when no real icon could be resolved and the empty icon was substituted.
     */
    private boolean             useEmptyIcon = false; 

    /**
     * Remains null when the component is null, since makeTabKey then builds nothing.
     */
    protected TabKey tabKey = null;
    
    
    public CatalogTabComponent( CatalogSource catalogSource, JComponent component )
    {
        this.catalogSource          = catalogSource;      
        this.component              = component;
        initIcon();
        makeTabKey( catalogSource);
        
    }
    
    /**
     * Runs from the constructor, so an overriding subclass executes before its own field
     * initialisers; catalogSource2 is the same source the constructor received.
     */
    protected void makeTabKey( CatalogSource catalogSource2) {
    	if( this.component != null )
    	{
	    	// Any non-null component that is not a CatalogPartDetailTileContainer throws
	    	// ClassCastException here.
	    	DIALPartKey dialPartKey = ((CatalogPartDetailTileContainer)(component)).getWizardPart().getDIALPartKey();
	    	this.tabKey = new CatalogTabKey(  dialPartKey, catalogSource2);
    	}
		
	}
    
	/**
     * Return the tabKey instance
     */
    public TabKey getTabKey()
    {
    	return tabKey;
    }

    /**
     * initialize the tab icon name based on Tab ID from the catalog source 
     * configuration
     */
	private void initIcon()
    {
        String iconName = catalogSource.getIconName();
        
        // An API source always gets the speed-dial icon, whatever its icon name.
        if ( CatalogSource.API.equals(catalogSource))
        {
            icon = ImageIcons.getIcon(CatalogSource.CATALOG_APP_SPEEDDIAL_ICON);
        }
        else if ( StringUtil.isNotEmpty( iconName ) )
        {
        
            // Brand icons load as transparent GIFs by the raw name; other names are mapped through
            // BrandManager and scaled to 110 by 24.
            if ( catalogSource.isUseBrandIcon() )
            {
                icon = ImageIcons.getTransparentGifIcon(iconName);
            }
            else 
            {
                
                icon = ImageIcons.getIconWithSize( BrandManager.getInstance().getBrandImageName(iconName), 
                                                    TAB_ICON_WIDTH, TAB_ICON_HEIGHT );

            }
            
        }
        
        // Covers an empty icon name as well as a loader that returned null.
        if ( icon == null )
        {
            useEmptyIcon = true;
            icon = getEmptyIcon();
        }
    }
    
    /**
     * @return the useEmptyIcon
     */
    public boolean isUseEmptyIcon()
    {
        return useEmptyIcon;
    }

    /**
     * @return the catalogSource
     */
    public CatalogSource getCatalogSource()
    {
        return catalogSource;
    }
    
    /**
     * @return the component
     */
    public JComponent getComponent()
    {
        return component;
    }
    
    /**
     * @return the icon
     */
    public Icon getTabIcon()
    {
        return icon;
    }
    
    /** Returns an empty icon. */
    private Icon getEmptyIcon()
    {
        return ImageIcons.emptyIcon(10, TAB_ICON_HEIGHT);
    }

    /**
     * @return the tabDescription
     */
    public String getTabDescription()
    {

        // Falls back to the catalog ID when the formatted description is null or empty.
        String tabDescription =  catalogSource.getFormattedDesc();
        
        if ( StringUtil.isEmpty( tabDescription ))
        {
            tabDescription = catalogSource.getCatalogID();
        }
            
        return tabDescription;
    }

    /**
     * @return the tabIndex
     */
    public int getTabIndex()
    {
        return tabIndex;
    }

    /**
     * @param tabIndex the tabIndex to set
     */
    public void setTabIndex(int tabIndex)
    {
        this.tabIndex = tabIndex;
    }

    public void dispose()
    {
        catalogSource = null;
        component  = null;
        icon = null;

        if( tabKey != null ) {
        	tabKey.dispose();
        	tabKey = null;
        }

    }

    /**
     * Does nothing when the component is null or of another type; unlike makeTabKey it checks the
     * type before casting.
     */
    public void updateWizardPart(SharedWizardPart wizardPart) {
    	if( this.component == null ) {
    		return;
    	}
		if( this.component instanceof CatalogPartDetailTileContainer ) {
			((CatalogPartDetailTileContainer)this.component).updateWizardPart( wizardPart);
		}
	}
}
