package com.syberex.ui.shared.framecatalog;

/**
 * Common code to implement creation of a tab order in the Catalog screen.
 * 
 *
 */
public interface CatalogTabOrder {

 /**
     * Gets the FrameCatalogFocus of the component implementing this interface
     * 
     * @return the ID
     */
     FrameCatalogFocus getFocusId();

    /**
     * To be called when focus is gained by the component
     */
    void handleFocusGained();

/**
 * To be called when focus lost to component
 */
    void handleFocusLost();

	/**
	 * Checks if the component is enabled
	 * 
	 * @return true if the component is enabled
	 */
	boolean isEnabled();
	
}
