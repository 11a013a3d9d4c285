package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.DCAPart;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseList;
import com.syberex.ui.shared.MultiLineToolTip;
import com.syberex.ui.shared.ShadowToolTip;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.WizardPartNotesList;
import com.syberex.ui.shared.framecatalog.renderer.AvailShipInfo;
import com.syberex.ui.shared.framecatalog.renderer.PartsCellRenderer;
import com.syberex.util.StringUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JToolTip;

/**
 * Common code for parts and application lists.
 */
public class CatalogList extends BaseList
{

    /**
     * Set once by the constructor; may be null, which getAvailShippingToolTip checks before using
     * it.
     */
    protected FrameCatalog frameCatalog;
    /**
     * Notes for the row under the mouse, set by getToolTipText and read later by createWPToolTip
     * when Swing builds the tooltip.
     */
    private WizardPartNotesList tooltipData;
    
    /**
     * Creates a new instance of <code>CatalogList</code> for the given catalog.
     * 
     * @param
     * 	catalog the frame catalog
     */
    public CatalogList(FrameCatalog catalog)
    {
        super();
    	
    	this.frameCatalog = catalog;
    }

    /**
     * This method indicates if the component is managing its own focus.
     * 
     * @return This method will return true since this component can be reached by the tab.
     */
    @Override
    public boolean isManagingFocus()
    {
        // NOTE: make sure isFocusTraversable() for this component is called.
        return true;
    }
    
	@Override
	public JToolTip createToolTip() {
	    // Only an override of createWPToolTip can return null here; in that case the default Swing
	    // tooltip is used.
	    JToolTip tip = createWPToolTip();
	    if (tip != null) {
	        return tip;
	    }
	    return super.createToolTip();
	}
    
	/**
	 * Creates and returns a tooltip for wizard part notes when notes are
	 * available.  Otherwise, return an empty implementation (e.g. {@link ShadowToolTip}).
	 */
	protected JToolTip createWPToolTip() {
	    JToolTip tip = null; 
	    if (tooltipData != null && tooltipData.hasDisplayableNotes()) {
	    	String[] infoList = tooltipData.getInfoList();
	    	String[] productNumberList = tooltipData.getProductNumberList();
	    	tip = new MultiLineToolTip(productNumberList, infoList);
	    } else {
	        tip = new ShadowToolTip(true);
	    }
	    return tip;
	}


	@Override
    public String getToolTipText(MouseEvent event) {
    	Point p = event.getPoint();
    	int rowIndex = locationToIndex(p);
    	if (rowIndex == -1) // is not within a row
    		return null;
    	
    	DIALPart item = getDialPartAtPoint(p);
    	if (item == null)
    		return null;
    	
    	// Cleared on every lookup so notes from a row visited earlier are never shown for the
    	// current row.
    	tooltipData = null;
    	
    	if (item.isHeading()) {
    		return null;
    	}
    	
    	// The info icon is tested before the text and the availability icon, so a point matching
    	// more than one area gets the notes.
    	if (item.hasWarnings() && isInsideInfoIcon(p, rowIndex)) {
    	    tooltipData = item.getTooltipData();
    	    if (tooltipData != null && tooltipData.hasDisplayableNotes()) {
    	        // Swing shows a tooltip only for non-null text; the empty string is never drawn,
    	        // because the MultiLineToolTip made in createWPToolTip draws the notes.
    	        return ""; // needs to be non-null
    	    }
    	    return null;
    	} else if (isInsideRenderText(p, rowIndex)) {
    		return item.getCatToolTip();
    	} else if (isInsideAvailShipIcon(item, p, rowIndex)) {
			return getAvailShippingToolTip(item);
    	}
    	
        return null;
    }
    
    /**
     * Returns the daily availability shipping tool tip text string for the
     * provided <code>DIALPart</code>.
     * 
     * @param item the part data object
     * 
     * @return the tool tip text <code>String</code> 
     */
    protected String getAvailShippingToolTip(DIALPart item) {
		int availShipInfoID = item.getAvailShipInfo();
		// Integer.MIN_VALUE means the part has no availability or shipping info, so no tooltip.
		if (availShipInfoID == Integer.MIN_VALUE) {
			return null;
		}
		AvailShipInfo icon = AvailShipInfo.getAvailShipIconByID(availShipInfoID);
		// Only the Local icon with a non-empty warehouse description gets a formatted tip; every
		// other case uses the icon's plain description.
		if (frameCatalog != null && AvailShipInfo.Local.equals(icon)) {
			String localWarehouse = frameCatalog.getLocalWarehouseDescription();
			if (StringUtil.isNotEmpty(localWarehouse)) {
				return UIMessages.getString(icon.getTipKey(), new Object[] { localWarehouse });
			}
			return icon.getDescription();
		}
		return icon.getDescription();
    }


	/**
	 * Determines if the given coordinate is inside the availability/shipping icon
	 * rectangle.
	 * 
	 * @param item the part at <code>rowIndex</code> 
	 * @param p the point
	 * @param rowIndex the list row
	 * 
	 * @return true if the point is within the icon bounds otherwise false
	 */
	protected boolean isInsideAvailShipIcon(DIALPart item, Point p, int rowIndex) {
	    // Requires a PartsCellRenderer; any other renderer throws ClassCastException. The renderer
	    // tests only the point.
	    return ((PartsCellRenderer)getCellRenderer()).isInsideAvailShipIcon(p);
	}

    private int getEndText(int rowIndex) {
        DIALPart item = (DIALPart) getModel().getElementAt(rowIndex);
        return ((PartsCellRenderer)getCellRenderer()).getEndText(item);
    }

    private int getStartText(int rowIndex) {
        DIALPart item = (DIALPart) getModel().getElementAt(rowIndex);
        return ((PartsCellRenderer)getCellRenderer()).getStartText(item);
    }    
    
    public DIALPart getDialPartAtPoint(Point point) {
        int rowIndex = locationToIndex(point);
        // A point outside every row gives null rather than passing -1 to the model.
        if (rowIndex == -1) return null;
        return getDIALPartAt(rowIndex);
    }
    
    public DIALPart getDIALPartAt(int rowIndex) {
        return (DIALPart) getModel().getElementAt(rowIndex);
    }


	@Override
	public Point getToolTipLocation(MouseEvent event) {
		Point p = event.getPoint();
        int rowIndex = locationToIndex(p);
		if (rowIndex == -1) // is not within a row
			return super.getToolTipLocation(event);
		
		DIALPart item = (DIALPart)getModel().getElementAt(rowIndex);
		Rectangle rect = getCellBounds(rowIndex, rowIndex);
        // Assumes equal row heights. Example: height 20 and row 3 give 20*3 + 25 = 85, which is 5
        // px below the row's bottom edge at 80.
        int yPos = rect.height * rowIndex + (rect.height + 5);
        getRenderTextWidth(rowIndex);
        DCAPart parent = item.parent;
        if (item.hasInfo() && isInsideInfoIcon(p, rowIndex)) {
        	
        	if (parent != null) {
                // Rows with a parent use height - 1. Example: height 20 and row 3 give 19*3 + 24 =
                // 81.
                yPos = (rect.height - 1) * rowIndex + (rect.height + 4);
        	}
            int x = getEndText(rowIndex);
            // The tip starts 30 px to the left of where the text ends, which is where the info
            // icon begins.
            x -= 30;
            return new Point(x, yPos+5);
        } else if (isInsideAvailShipIcon(item, p, rowIndex)) {
        	// Placed 20 px to the right of the mouse and 30 px above the row-based position.
        	return new Point(p.x + 20, yPos - 30);
        } else if (!item.isHeading()) {
        	int x = getStartText(rowIndex) + 50;
        	return new Point(x, yPos);
        }
		return super.getToolTipLocation(event);
	}

    private int getRenderTextWidth(int rowIndex) {
        DIALPart item = (DIALPart) getModel().getElementAt(rowIndex);
        return getListCellRenderer().getRenderTextWidth(item);
    }    
    
 	public PartsCellRenderer getListCellRenderer() {
        return (PartsCellRenderer) getCellRenderer();
    }
    
    public boolean isInsideCheckBox(Point point, int rowIndex) {
        //Get the cell bounds
        Rectangle rect = getCellBounds(rowIndex, rowIndex);

        //Get Checkbox Area
        PartsCellRenderer cellRenderer = getListCellRenderer();
        int checkboxWidth = cellRenderer.getCheckBoxWidth();
        
        //Check if x is inside of Checkbox area
        if (point.x > (rect.x + 9) &&
            point.x < (rect.x + 9 + checkboxWidth)) {
            return true;
        }        
        return false;
        
    }
    
    public boolean isInsideRenderText(Point point, int rowIndex) {
        //Get bounds of the text area
        int startText = getStartText(rowIndex);
        int endText = getEndText(rowIndex);
                
        //Check if x is inside of text area
        if (startText < point.x &&
            point.x < endText) {
            return true;
        }
        
        
        return false;
    }
    
    public boolean isInsideInfoIcon(Point point, int rowIndex) {
        //The info icon starts where the text ends
        int startInfoIcon = getEndText(rowIndex);
        // The icon width comes from YELLOW_WARN_ICON. Points on either edge do not count as
        // inside.
        int endInfoIcon = startInfoIcon + SharedConstants.YELLOW_WARN_ICON.getIconWidth();
                
        //Check if x is inside of the icon area
        if (point.x > startInfoIcon &&
            point.x < endInfoIcon) {
            return true;
        }
        
        
        return false;
    }
    
    public boolean isInsideLayerText(Point point, int rowIndex) {
        // This class always returns false; subclasses may override it.
        return false;
    }
    

}
