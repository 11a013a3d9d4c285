package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.renderer.PartsCellRenderer;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * Used to display the list of parts on the Catalog panel
 * 
 * 
 */
public class CatalogPartList extends CatalogList {

    /**
     * Creates a new instance of <code>CatalogPartList</code>.
     * 
     */
    public CatalogPartList(FrameCatalog catalog) {
        super(catalog);
    }

    /**
     * Disposes any resources held by this component.
     */
    public void dispose() {
    }

    /**
     * This method indicates if the component is managing its own focus.
     * 
     * @return This method will return true since this component can be reached by the tab.
     */
    @Override
    public boolean isManagingFocus() {
        // NOTE: make sure isFocusTraversable() for this component is called.
        return true;
    }

    /**
     * locationToIndex This function is being overridden as the vertical space taken up by the parent and it's children needs to be covered. This way
     * the tool tip will appear under the parent when the mouse is over the row.
     * 
     * @param location
     *            The Point to calculate the Index
     * @return The index in the model. -1 if it falls outside.
     */
    @Override
    public int locationToIndex(Point location) {
        // Extends row 0 upward to cover points above it. Returns -1 for points below the last row,
        // where JList would return the last row.
        int rowIndex = super.locationToIndex(location);
        
        int rowCount = getModel().getSize();
        int lastRowIndex = rowCount - 1;
        // With an empty model, lastRowIndex is -1 and bounds is null. A non-null location then
        // takes the first branch, which never reads bounds.
        Rectangle bounds = getCellBounds(lastRowIndex, lastRowIndex);
        
        
        //If the rowIndex = -1, then the cursor was not set
        if (rowIndex < 0 && location != null) {
                
            //If there are any rows in the list
            if (rowCount > 0) {

                //Get Bounds
                Rectangle rect = getCellBounds(0, 0);

                //Determine if rect exist and the y location is before the rect (Above Parent Part)
                if (rect != null && location.y <= rect.y) {
                    // Any point at or above the top of row 0 maps to row 0.
                    rowIndex = 0;

                }
            }
        } else if (rowIndex == lastRowIndex) {
            // The base JList maps points below the list to its last row. This check makes them
            // fall outside instead.
            if (location.y > (bounds.y + bounds.height)) {
                rowIndex = -1;
            }
        }

        return rowIndex;
    }

    /**
     * setListWidth This function sets the fixedCellWidth To mimic the IG behavior. This way when the wizard is waiting it occupies the correct amount
     * of space in the JList.
     * 
     */
    public void setListWidth() {
        // Get the Renderer
        ListCellRenderer lcr = getCellRenderer();

        //Check if it exist
        if (lcr == null) {
            return;
        }
        
        //Check if it is the proper class
        if (!(lcr instanceof PartsCellRenderer)) {
            // Only a PartsCellRenderer can measure rows; with any other renderer the width is left
            // unchanged.
            return;
        }
        
        
        //Used to keep track of the max width
        int maxColWidth = -1;
        
        //Get the ListModel for the Parts
        ListModel lm = getModel();
        
        //Number of items in the list
        int numItems = lm.getSize();
        
        //Get the Parts Cell renderer
        PartsCellRenderer cellRenderer = (PartsCellRenderer)getCellRenderer();
        
        for (int i = 0; i < numItems; i++) {
            //Get the item in the list
            DIALPart item = (DIALPart) lm.getElementAt(i);
            
            //Get the width of the row
            int currRowWidth = cellRenderer.getRenderRowWidth(item) ;
            
            //If the row is larger than the current max
            if (currRowWidth > maxColWidth) {
                maxColWidth = currRowWidth;
            }
        }
        
        
        //Set the width of the list on the current
        setFixedCellWidth(maxColWidth);
        
    }
}
