/*
 * Parts list for the labor operation dialog, built on the catalog part list with a fixed row
 * height. When the mouse is over a row's layer text, it places the tooltip at a fixed x just below
 * that row. Hits on the ship icon are checked through the cell renderer. Tooltip text and location
 * fall back to null or the inherited default when the mouse is over no row or no part.
 */
package com.syberex.ui.shared.labor;

import com.syberex.ui.shared.framecatalog.CatalogPartList;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.renderer.PartsCellRenderer;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JToolTip;

public class LaborOperationCategoryPartsList extends CatalogPartList {
    
    /**
     * getToolTipLocation relies on every row having this height when it multiplies the height by
     * the row index.
     */
    private static final int CELL_HEIGHT = 17;
    
    private static final int LAYER_TOOL_TIP_OFFSET = 80;
    
    private boolean showLayerToolTip;
    
    public LaborOperationCategoryPartsList(FrameCatalog frameCatalog) {
        super(frameCatalog);
        setFixedCellHeight(CELL_HEIGHT);
    }
    
    @Override
    public void dispose() {
        Utilities.disposeComponentListeners(this);
        removeAll();
    }
    
    @Override
    public JToolTip createToolTip() {
        if(showLayerToolTip){
            JToolTip toolTip = new JToolTip();
            toolTip.setComponent(this);
            return toolTip;
        }
        return super.createToolTip();
    }
    
    @Override
    public boolean isInsideLayerText(Point point, int rowIndex) {
        DIALPart dialPart = getDialPartAtPoint(point);
        if (dialPart == null) {
            return false;
        }
        PartsCellRenderer partsCellRenderer = getListCellRenderer();
        int startPos = partsCellRenderer.getLayerTextStart();
        int endPos = partsCellRenderer.getLayerTextEnd();
        
        return point.x > startPos && point.x < endPos;
    }
    
    @Override
    public String getToolTipText(MouseEvent e) {
        showLayerToolTip = false;
        Point point = e.getPoint();
        int rowIndex = locationToIndex(point);
        if (rowIndex == -1) {
            return null;
        }
        return super.getToolTipText(e);
    }
    
    /**
     * @return true if the point is inside available to ship icons
     */
    @Override
    protected boolean isInsideAvailShipIcon(DIALPart dialPart, Point point, int rowIndex) {
        // Hit testing is left to the renderer, which receives only the point; dialPart and
        // rowIndex are not used.
        PartsCellRenderer pcr = (PartsCellRenderer) getCellRenderer();
        return pcr.isInsideAvailShipIcon(point);
    }
    
    @Override
    public Point getToolTipLocation(MouseEvent event) {
        Point point = event.getPoint();
        
        int rowIndex = locationToIndex(point);
        if (rowIndex == -1) {
            return super.getToolTipLocation(event);
        }
        
        DIALPart dialPart = getDialPartAtPoint(point);
        if (dialPart == null) {
            return super.getToolTipLocation(event);
        }
        
        boolean insideArrow = isInsideLayerText(point, rowIndex);
        if (insideArrow) {
            // place the tool tip just below the hovered row
            Rectangle r = getCellBounds(rowIndex, rowIndex);
            int h = (int) r.getHeight();
            // Example: with 17-pixel rows, hovering row 3 puts the tooltip at x 80, y 68, which is
            // the bottom of that row measured from the top of the list.
            return new Point(LAYER_TOOL_TIP_OFFSET, h * rowIndex + h);
        }
        return super.getToolTipLocation(event);
    }
}
