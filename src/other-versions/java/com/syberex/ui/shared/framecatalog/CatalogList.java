/*
 * Shows catalog parts in a Swing list whose tooltip depends on where the pointer sits inside a
 * row. Swing first calls getToolTipText, which finds the row's DIALPart and hit-tests the pointer
 * against horizontal regions that the PartsCellRenderer reports: the text, the warning icon right
 * after it, and the availability/shipping icon. Over the warning icon it stores the part's note
 * data in tooltipData, which createToolTip then reads to build a multi-line tooltip.
 * getToolTipLocation uses the same regions to place the tooltip. Every model element must be a
 * DIALPart and the cell renderer a PartsCellRenderer, or the casts fail.
 */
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

public class CatalogList extends BaseList {
	protected FrameCatalog frameCatalog;
	/**
	 * Passes note data from getToolTipText to createToolTip, so it must be set before Swing
	 * creates the tooltip; it is reset to null for every non-null part before a region is chosen.
	 */
	private WizardPartNotesList tooltipData;   
    
    public CatalogList( FrameCatalog frameCatalog) {
        super();
        this.frameCatalog = frameCatalog;
    }
    
    public boolean isManagingFocus() {
        return true;
    }
    public JToolTip createToolTip() {
        JToolTip tt = this.createWPToolTip();
        if (tt != null) {
            return tt;
        }
        return super.createToolTip();
    }
    protected JToolTip createWPToolTip() {
        // Without displayable notes a ShadowToolTip is returned instead, so this method never
        // returns null.
        if ((this.tooltipData != null) && (this.tooltipData.hasDisplayableNotes())) {
            String[] infoList = this.tooltipData.getInfoList();
            String[] wpList = this.tooltipData.getProductNumberList();
            return new MultiLineToolTip(wpList, infoList);
        }
        return new ShadowToolTip(true);
    }
    public DIALPart getDialPartAtPoint( Point pt) {
        // locationToIndex gives -1 when the point is not over any row, and then null is returned.
        int index = this.locationToIndex(pt);
        if( index == -1) {
            return null;
        }
        return this.getDIALPartAt( index);
    }
    public DIALPart getDIALPartAt( int index) {
        return (DIALPart)this.getModel().getElementAt( index);
        
    }
    /**
     * Checks run in a fixed order: headings get no tooltip, then the warning icon (only when the
     * part has warnings), then the text, then the availability icon.
     */
    public String getToolTipText(MouseEvent ev) {
        Point pt = ev.getPoint();
        int index = this.locationToIndex( pt);
        if( index == -1) {
            return null;
        }
        DIALPart dp = this.getDialPartAtPoint( pt);
        if( dp == null) {
            return null;
        }
        this.tooltipData = null;
        if (dp.isHeading())
        {
            return null;
        }
        else if ((dp.hasWarnings()) && (isInsideInfoIcon(pt, index)))
        {
            this.tooltipData = dp.getTooltipData();
            if ((this.tooltipData != null) && (this.tooltipData.hasDisplayableNotes())) {
                // Swing shows a tooltip only for non-null text, so an empty string makes it appear
                // while the notes come from tooltipData through createToolTip.
                return "";
            }
            return null;
        }
        else if( isInsideRenderText( pt, index)) {
            return dp.getCatToolTip();
        }
        else if( isInsideAvailShipIcon( dp, pt, index)) {
            return getAvailShippingToolTip( dp);
        }
        return null;
    }
    
    
    protected String getAvailShippingToolTip( DIALPart dp) {
		int availShipInfo = dp.getAvailShipInfo();
		// Integer.MIN_VALUE marks a part with no availability info, so no tooltip is shown.
		if( availShipInfo == (Integer.MIN_VALUE)) {
			return null;
		}
		AvailShipInfo avInfo = AvailShipInfo.getAvailShipIconByID( availShipInfo);
		// For the local warehouse, a non-empty warehouse description is inserted into the message
		// found under the tip key; otherwise the plain icon description is used.
		if( frameCatalog != null && AvailShipInfo.Local.equals( avInfo)) {
			String description = frameCatalog.getLocalWarehouseDescription();
			if( StringUtil.isNotEmpty( description)) {
				return UIMessages.getString( avInfo.getTipKey(), new Object [] { description});
			}
			else {				
				return avInfo.getDescription();
			}
		}
		return avInfo.getDescription();		
	}
    protected boolean isInsideAvailShipIcon( DIALPart dp, Point pt, int index) {
    	return ((PartsCellRenderer)getCellRenderer()).isInsideAvailShipIcon( pt);
	}
    private int getEndText( int index) {
        DIALPart dp = (DIALPart)this.getModel().getElementAt( index);
        return ((PartsCellRenderer)getCellRenderer()).getEndText( dp);
    }
    private int getStartText( int index) {
        DIALPart dp = (DIALPart)this.getModel().getElementAt( index);
        return ((PartsCellRenderer)getCellRenderer()).getStartText( dp);
    }
    /*
     * The location of the tooltip is offset from the left edge of the text. 
     */
    public Point getToolTipLocation( MouseEvent ev) {
        Point loc = ev.getPoint();
        int index = this.locationToIndex( loc);
        if( index == -1) {
            return super.getToolTipLocation( ev);
        }
        DIALPart dp = (DIALPart)this.getModel().getElementAt( index);
        Rectangle cellBounds = this.getCellBounds( index, index);        
        // Vertical offset just below the hovered row: with rows 20 px high and index 3 it is 20*3
        // + 25 = 85, which is 5 px past the row's bottom edge at 80.
        int accum = cellBounds.height * index + (cellBounds.height + 5);
        this.getRenderTextWidth( index);
        DCAPart parent = dp.getParent();
        if( dp.hasInfo() && this.isInsideInfoIcon( loc, index)) {
            if( parent != null) {
                // For a part with a parent the same example gives 19*3 + 24 = 81.
                accum = (cellBounds.height - 1) * index + (cellBounds.height + 4);
            }
            int end = getEndText( index);
            // Placed 30 px left of the text's end and 5 px lower than the offset.
            return new Point( end - 30, accum + 5);
        }
        else if( isInsideAvailShipIcon( dp, loc, index)) { 
        	return new Point(loc.x + 20, accum - 30);
        }        
        else if( !dp.isHeading()) {
            int start = getStartText( index);
            // Ordinary rows put the tooltip 50 px right of where the text starts.
            return new Point( start + 50, accum);
        }
        return super.getToolTipLocation(ev);
    }
    
    private int getRenderTextWidth( int index) {
        DIALPart dp = (DIALPart)this.getModel().getElementAt( index);
        return this.getListCellRenderer().getRenderTextWidth(dp);
    }
    
    public PartsCellRenderer getListCellRenderer() {
        return (PartsCellRenderer)this.getCellRenderer();
    }
    public boolean isInsideCheckBox( Point pt, int index) {
        Rectangle cellBounds = this.getCellBounds( index, index);
        int checkWidth = this.getListCellRenderer().getCheckBoxWidth();
        // The checkbox region starts 9 px in from the cell's left edge and is as wide as the
        // renderer's checkbox; with x 0 and width 16 it spans 9 to 25, both ends included.
        int startText = cellBounds.x + 9;
        int endText = cellBounds.x + 9 + checkWidth;
        return (pt.x >= startText && pt.x <= endText);
    }
    public boolean isInsideRenderText( Point pt, int index) {
        int startText = getStartText( index);
        int endText = getEndText( index);        
        // Both bounds are exclusive, so a pointer exactly on the text's start or end is outside
        // it.
        return (startText < pt.x && pt.x < endText);
    }
   public boolean isInsideInfoIcon( Point pt, int index) {
        int endText = getEndText( index);        
        // The info icon region starts at the end of the text and is as wide as the yellow warning
        // icon, with both bounds exclusive.
        int end = endText + SharedConstants.YELLOW_WARN_ICON.getIconWidth();
        return (pt.x > endText && pt.x < end);
    }
    public boolean isInsideLayerText( Point pt, int index) {
        return false;
    }
}
