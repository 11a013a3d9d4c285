package com.syberex.ui.shared.framecatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Tab Order policy used in between the Application and the Parts List component
 *
 */

public class CatalogTabOrderPolicy
{
	
	private CatalogTabOrder currentFocusOn =  null;
	/**
	 * List order is the tab order, in the order addFocusComp was called. Duplicates are allowed,
	 * and lookups return the first match.
	 */
	private List<CatalogTabOrder> tabList = new ArrayList<CatalogTabOrder>();
	
	/**
	 * Creates a new instance of <code>CatalogTabOrderPolicy</code>
	 */
	public CatalogTabOrderPolicy()
	{
	}
	
    /**
     * Adds the component to the tab order.  That is, the component will become active in the tab order sequence.
     * 
     * @param component the <code>CatalogTabOrder</code> to complete the tab order
     */
    public void addFocusComp(CatalogTabOrder component) 
    {
    	tabList.add(component);
	}
    /**
     * Dispose the Tab order.
     */
    public void dispose() {
    	tabList.clear();
    }
    /**
     * Return the Component attach to this focus type
     * @param focusID the <code>FrameCatalogFocus</code> to find the comp.
     * @return <code>CatalogTabOrder<code> 
     */
    public CatalogTabOrder getComponent(FrameCatalogFocus focusID)
    {
        for (CatalogTabOrder component: tabList)
        {
            // Every registered component must return a non-null focus ID.
            if (component.getFocusId().equals(focusID)) {
            	return component;
            }
        }
		return null;
    }

    /**
     * Returns the index of the component that has the ID specified
     * @param focusID the specified FrameCatalogFocus to search
     * @return the index into the tab list of the component or -1 if there is no component with that ID
     */
    private int getComponentAt(FrameCatalogFocus focusID)
    {
        for (int i=0; i<tabList.size(); i++)
        {
            if (tabList.get(i).getFocusId().equals(focusID))
                return i;
        }
		return -1;
    }

    /**
     * 
     * @param focusID the specified FrameCatalogFocus to search
     * @return the next Comp
     */
    private CatalogTabOrder getNextComponent( FrameCatalogFocus focusID)
    {

    	int index = getComponentAt(focusID);
    	
    	// There is no wraparound: an unknown ID or the last component yields null.
    	if (index == -1 ||
			index == tabList.size() - 1)
    	{
    		return null;
    	}
    	
    	
        // traverse forward to the next enabled component
        // use a for loop to make sure we don't endlessly loop around
        for (int i = index + 1; i <= tabList.size() - 1; i++)
        {
        	CatalogTabOrder ctbo = tabList.get(i);
        	
        	if (ctbo.isEnabled()) {
        		return ctbo;
        	}
        }
		return null;
    }
    /**
     * 
     * @param focusID the specified FrameCatalogFocus to search
     * @return the previous comp Depending on the ID of FrameCatalogFocus 
     */
    private CatalogTabOrder getPreviousComponent( FrameCatalogFocus focusID)
    {

    	int index = getComponentAt(focusID);
    	
    	if (index == -1 ||
			index == 0)
    	{
    		return null;
    	}
    	
    	
        // traverse backward to the previous enabled component
        // use a for loop to make sure we don't endlessly loop around
        for (int i = index - 1; i >= 0; i--)
        {
        	CatalogTabOrder ctbo = tabList.get(i);
        	
        	if (ctbo.isEnabled()) {
        		return ctbo;
        	}
        }
		return null;
    }

    /**
     * Tab to the next component in the tree according to this tab order policy
     * 
     * @param currentId current focus ID
     */
    public void traverseNext(FrameCatalogFocus currentId)
    {
    	// tell the component losing focus to stop painting anything
    	CatalogTabOrder loseFocusTo = getComponent(currentId);
    	
    	
    	// An unknown currentId gets no focus-lost call, and since no next component is found,
    	// focus ends up nowhere.
    	if (loseFocusTo != null) {
    		loseFocusTo.handleFocusLost();    			
    	}
		// Cleared before the lookup, so with no next component nothing holds focus, even though
		// the old component has already lost it.
		currentFocusOn =  null;
    	
    	CatalogTabOrder tabOder = getNextComponent(currentId);
		
		if (tabOder != null) {			
			currentFocusOn = tabOder;
			tabOder.handleFocusGained();
		} 			

    }
    
    /**
     * Traverse to the previous component in the ordered list and give it the focus
     * 
     * @param currentId ID of the current focus
     */
    public void traversePrevious( FrameCatalogFocus currentId)
    {
    	// tell the component losing focus to stop painting anything
    	CatalogTabOrder loseFocusTo = getComponent(currentId);
    	
    	
    	if (loseFocusTo != null) {
    		loseFocusTo.handleFocusLost();    			
    	}

    	// As in traverseNext, focus stays empty when no enabled component comes before this one.
    	currentFocusOn =  null;
    	CatalogTabOrder tabOder = getPreviousComponent(currentId);
    	
		if (tabOder != null) {			
			currentFocusOn = tabOder;
			tabOder.handleFocusGained();
		}  
    }
    
    /**
     * The <code>CatalogTabOrder</code> Currently has the tab oder attention.
     * @return <code>CatalogTabOrder</code>
     */
    public CatalogTabOrder getCurrentFocusOn() {
    	return currentFocusOn;
    }
    
    /**
     * Sets the Tab orders focus on to the component 
     * @param focusId FrameCatalogFocus of component to get the focus
     */
	public void setFocusAtComponent( FrameCatalogFocus focusId ) {
		
		// The previous currentFocusOn gets no handleFocusLost call here. An unknown ID leaves
		// focus empty.
		currentFocusOn =  null;
		CatalogTabOrder loseFocusTo = getComponent(focusId);
		
		if (loseFocusTo != null) {
			currentFocusOn = loseFocusTo;    			
			loseFocusTo.handleFocusGained();    			
		}
		
	}
	
}
