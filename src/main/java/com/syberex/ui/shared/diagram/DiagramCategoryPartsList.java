/*
 * Supplies tooltips for a catalog part list of diagram call-out parts. Depending on where the
 * mouse is, it picks a layer tooltip, an availability-shipping icon tooltip or the inherited one.
 * getToolTipText sets showLayerToolTip before Swing asks createToolTip for the tip component, so
 * the two must stay in step. getToolTipLocation uses the same layer-text hit test to place layer
 * tips under the hovered row. Layer tip text comes from the data provider's LayerCallOutMap for
 * the part's layer id.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.ui.shared.framecatalog.CatalogPartList;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.renderer.PartsCellRenderer;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JToolTip;

/**
 * The diagram categories parts list.
 */
public class DiagramCategoryPartsList extends CatalogPartList
{
    private static final int CELL_HEIGHT = 17;
    private static final int LAYER_TOOL_TIP_OFFSET = 80;
    
    private DiagramDataProvider dataProvider;
    
    private boolean showLayerToolTip;
    
    /**
     * Create an instance.
     */
    public DiagramCategoryPartsList(FrameCatalog frameCatalog, 
            DiagramDataProvider dataProvider)
    {
        super(frameCatalog);
        this.dataProvider = dataProvider;
        // A fixed height also makes every row's getCellBounds height 17, which getToolTipLocation
        // uses to place layer tips.
        setFixedCellHeight(CELL_HEIGHT);
    }
    
    /**
     * Dispose.
     */
    public void dispose()
    {
        Utilities.disposeComponentListeners(this);
        removeAll();
        dataProvider = null;
    }
    
    public JToolTip createToolTip()
    {
        if (showLayerToolTip) {
            JToolTip tip = new JToolTip();
            tip.setComponent(this);
            return tip;
        } else {
            return super.createToolTip();
        }
    }
    
    public boolean isInsideLayerText(Point pt, int row)
    {
        DIALPart part = getDialPartAtPoint(pt);
        if (part == null) {
            return false;
        }
        // The cast requires every part in this list to be a CallOutAppPart.
        CallOutAppPart callOut = (CallOutAppPart) part;
        // Position headers and parts whose isWPLayerId is true never count as layer text, so they
        // fall through to the other tooltips.
        if (callOut.isPositionHeader()) {
            return false;
        }
        
        if (callOut.isWPLayerId()) {
            return false;
        }
        
        PartsCellRenderer renderer = getListCellRenderer();
        int layerStart = renderer.getLayerTextStart();
        int layerEnd = renderer.getLayerTextEnd();
        
        // Both bounds are strict, so a point exactly on the renderer's start or end column is
        // outside the layer text.
        if (pt.x > layerStart && pt.x < layerEnd) {
            return true;
        }
        
        return false;
    }

    public String getToolTipText(MouseEvent event)
    {
        // Reset on every query so that a true left over from an earlier layer hover does not make
        // a later tooltip use the plain layer JToolTip.
        showLayerToolTip = false;
        
        Point pt = event.getPoint();
        int row = locationToIndex(pt);
        if (row == -1) {
            return null;
        }
        
        
        DIALPart dialPart = getDialPartAtPoint(pt);
        if (dialPart == null) {
            return null;
        }
        CallOutAppPart callPart = (CallOutAppPart) dialPart;
        
        
        if (isInsideLayerText(pt, row)) {
            String toolTipText = getLayerToolTipText(callPart);
            // The flag is set only for non-empty text; a null result means Swing shows no tooltip
            // at all.
            if (StringUtil.isNotEmpty(toolTipText)) {
                showLayerToolTip = true;
            }
            return toolTipText;
        }
        else if (isInsideAvailShipIcon(callPart, pt, row)) {
            return getAvailShippingToolTip(callPart);
        } 
        else {
            return super.getToolTipText(event);
        }
        
    }

    /**
     * Overwrite to check the mouse is inside or out the avail ship icon.
     * 
     * @param part
     * @param pt
     * @param row
     * @return boolean
     */
    protected boolean isInsideAvailShipIcon(DIALPart part, Point pt, int row)
    {
        CallOutAppPart callPart = (CallOutAppPart) part;
        // Only checkable parts are hit-tested against the availability-shipping icon.
        if (!callPart.isCheckable()) {
            return false;
        }
        
        return ((PartsCellRenderer) getCellRenderer()).isInsideAvailShipIcon(pt);
    }

    public Point getToolTipLocation(MouseEvent event)
    {
        Point pt = event.getPoint();
        int row = locationToIndex(pt);
        if (row == -1) {
            return super.getToolTipLocation(event);
        }
        DIALPart part = getDialPartAtPoint(pt);
        if (part == null) {
            return super.getToolTipLocation(event);
        }
        
        if (isInsideLayerText(pt, row)) {
            Rectangle cellRect = getCellBounds(row, row);
            int cellHeight = (int) cellRect.getHeight();
            // Places the tip at x 80 and at the bottom edge of the hovered row; for example, row 2
            // with 17-pixel cells gives y = 17 * 3 = 51.
            return new Point(LAYER_TOOL_TIP_OFFSET, cellHeight * (row + 1));
        }
        return super.getToolTipLocation(event);
    }

    /**
     * Get layer tool tip text based on a call out part.
     * 
     * @param callPart
     * @return String
     */
    private String getLayerToolTipText(CallOutAppPart callPart)
    {
        String layerId = callPart.getLayerId();
        
        LayerCallOutMap layerCallMap = null;
        // A null or empty layer id skips the provider lookup and yields no tooltip.
        if (StringUtil.isNotEmpty(layerId)) {
            layerCallMap = dataProvider.getLayerCallOutMap(layerId);
        }
        
        if (layerCallMap == null) {
            return null;
        }
        String layerToolTip = layerCallMap.getToolTipText();
        // Empty map text is returned as null, so getToolTipText leaves showLayerToolTip false.
        if (StringUtil.isNotEmpty(layerToolTip)) {
            return layerToolTip;
        }
            
        return null;
    }

}
