/*
 * Swing table for product quotes that mixes quote rows with separator rows from its model. For
 * separator rows, getValueAt returns the separator object, getCellRenderer returns the separator
 * renderer, and getCellRect covers the full row width. For quote rows, the model column decides
 * the behaviour. Mouse movement switches to a hand cursor over clickable parts. Tooltip text and
 * tooltip placement follow per-column rules. Dragging a row starts a quote transfer. dispose
 * resets the table to an empty model.
 */
package com.syberex.ui.dial.pna;

import com.syberex.dca.SalesInfo;
import com.syberex.dca.request.DCAVersion;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.MQLProductQuote;
import com.syberex.ui.dial.table.AbstractTierBrandCellRenderer;
import com.syberex.ui.dial.table.DialTableUtils;
import com.syberex.ui.dial.table.ProductQuoteTransfer;
import com.syberex.ui.fw.CursorConstants;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.TableImage;
import com.syberex.ui.shared.Transport;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;

public class ProductQuoteTable extends AbstractPnATable {

    /**
     * Pixel height that updateRowHeights gives to EmptySeparator rows.
     */
    private static final int EMPTY_SEPARATOR_ROW_HEIGHT = 10;

    /**
     * Resource key for the hint shown on the description column when product-note tooltips are
     * off.
     */
    public final static String SEE_PRODUCT_INFO_KEY = "Panel.PanelPnAOrder.SeeDetails.name";

    /**
     * One renderer instance is shared by every separator row.
     */
    private ProductQuoteSeparatorRenderer separtorRender = new ProductQuoteSeparatorRenderer();
    
    public ProductQuoteTable(final ProductQuoteTableModel inModel) {
        super(inModel);
        this.setUI(new ProductQuoteSpanTableUI());
    }

    @Override
    protected void handleMouseMoveEvent(MouseEvent event){
        Point location = event.getPoint();
        int hitRow = rowAtPoint(location);
        int hitCol = columnAtPoint(location);
        // Pointer positions outside any cell leave the cursor unchanged.
        if (hitRow == -1 || hitCol == -1) {
            return;
        }
        int colIdx = convertColumnIndexToModel(hitCol);
        // The cursor is reset first, so moving off a clickable spot returns it to normal. Each
        // case below may then switch it to the hand.
        setCursor(SharedConstants.NORMAL_CURSOR);
        
        AbstractProductQuote productQuote = DialTableUtils.getProductQuoteAt(this, hitRow);
        // Rows without a quote keep the normal cursor.
        if (productQuote == null) return;

        // model column indices: 0 image, 1 brand, 3 description, 11 transport type, 12 buyer's guide
        switch (colIdx){
            case 0:
                if (productQuote.getImgAvail()) {
                    setCursor(SharedConstants.HAND_CURSOR);
                }
                break;
            case 1:
                // The brand cell is clickable only for level-1 brand logo links, and not while
                // over the OEM icon.
                if (hasMAPP1(productQuote) && !isInOEMIcon(location, hitRow, hitCol)) {
                    setCursor(SharedConstants.HAND_CURSOR);
                }
                break; 
            case 3:
                if (isLinkLabel(event, hitRow, hitCol)) {
                    setCursor(SharedConstants.HAND_CURSOR);
                }
                break;
            case 11:
                if (Transport.TransportType.SPECIAL.equals(productQuote.getTransportType()) ){
                    setCursor(SharedConstants.HAND_CURSOR);
                }
                break;
            case 12:
                // MQL quotes and general-purpose requested products never get the hand cursor on
                // the buyer's guide column.
                if (productQuote instanceof MQLProductQuote) break;
                if (productQuote.isRequestedProductGeneralPurpose()) break;
                
                if (isVehicleBuyersGuideIcon(location, hitRow, hitCol)) {
                    setCursor(SharedConstants.HAND_CURSOR);
                }
                break;
        }
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent event) {
        // The row under the drag origin is what gets transferred. A drag starting outside any row
        // is ignored.
        int hitRow = rowAtPoint(event.getDragOrigin());
        if (hitRow == -1)
            return;
        
        ProductQuoteTransfer productQuoteTransfer = new ProductQuoteTransfer(hitRow);
        if(productQuoteTransfer != null){
            dragSource.startDrag(event, CursorConstants.SPARK_PLUG_CURSOR,
                    productQuoteTransfer, this);
        }        
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent event) {
        // This keeps the previously selected rows/cols from being highlighted after a drag event
        getSelectionModel().setValueIsAdjusting(false);
    }
    
    @Override
    public String getToolTipText(java.awt.event.MouseEvent e) {
        Point p = e.getPoint();
        int columnIndex = columnAtPoint(p);
        int rowIndex = rowAtPoint(p);
        
        // Clear the tooltip (in case we don't get one!)...
        toolTipImage.setImage(null);
        tipPrefSize = null;

        // Outside any cell, the default tooltip behaviour applies.
        if ((columnIndex == -1) || (rowIndex == -1))
            return super.getToolTipText(e);
        
        Component toolTipComp = getRenderComponent(columnIndex, rowIndex);
        if (toolTipComp == null)
            return null;
        
        // Image cells are handled before the quote lookup, so they get tooltips whatever the row
        // holds.
        if(toolTipComp instanceof TableImage) { 
            return getTableImageRenderToolTips(toolTipComp);
        } 
        // It's not a TableImage!
        
        AbstractProductQuote productQuote = DialTableUtils.getProductQuoteAt(this, rowIndex);
        if (productQuote == null) return null;

        // model column indices: 5 list price, 3 description, 1 brand, 6 price logo, 12 buyer's guide
        int colIdx = convertColumnIndexToModel(columnIndex);
        if (colIdx == 5) {
            return getListPriceToolTips(productQuote);
        }
        if (colIdx == 3) {
            if (isShowProductNotesTip()) {
                SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
                boolean showPrices = LocalSettings.getInstance().getProperties().getBooleanVal("Menu.ShowPrice");
                // This tooltip is shown directly by the table, and returning null stops Swing from
                // also showing a standard one.
                showCellToolTip(this, e, productQuote.getDescToolTips(salesInfo.isEligibleForStockOrders(), showPrices));
                return null;
            } else {
                return UIMessages.getString(SEE_PRODUCT_INFO_KEY);
            }
        } else if (colIdx == 1){
            return getBrandColToolTip(e, p, rowIndex, columnIndex);
        } else if (colIdx == 6){
            return getPriceLogoColToolTip(e, p, rowIndex, columnIndex);
        } else if (colIdx == 12) {
            // General-purpose requested products get no buyer's guide tooltip.
            if (productQuote.isRequestedProductGeneralPurpose()) return null;
        
            if (isVehicleBuyersGuideIcon(p, rowIndex, columnIndex)) {
                return "Buyer's Guide";
            }
            
        }
        return null;
    }

    private String getBrandColToolTip(MouseEvent e, Point p, int rowIndex, int columnIndex) {
        String tip = getTierBrandTip(e, p, rowIndex, columnIndex);
        return tip;
    }

    private String getTierBrandTip(MouseEvent e, Point p, int rowIndex, int columnIndex) {
        AbstractTierBrandCellRenderer tierCellRenderer = getBrandTierCellRenderer(rowIndex, columnIndex);
        if (tierCellRenderer == null) {
            return null;
        }
        String tip = tierCellRenderer.getBrandCellToolTips(this, p, rowIndex, columnIndex);
        // Over the OEM icon, the renderer shows its own tooltip. Elsewhere its tooltip is closed
        // and the text goes to the standard tooltip.
        if (tierCellRenderer.isInOEMIcon(this, p, rowIndex, columnIndex)) {
            tierCellRenderer.showCellToolTip(this, e, tip);
            return null;            
        } else {
            tierCellRenderer.closeToolTip();
            return tip;
        }
    }

    private String getListPriceToolTips(AbstractProductQuote productQuote) {
        // A zero list price gives no tooltip. Any other value shows where the list price came
        // from.
        if (productQuote.getListFormatted().doubleValue() != 0.0) {
            return productQuote.getListPriceOrigin();
        }
        return null;
    }
    
    private String getTableImageRenderToolTips(Component toolTipComp) {
        TableImage imageComp = (TableImage) toolTipComp;
        String imgToolTip = getTableImageToolTip(imageComp);
    
        // The thumbnail is attached to the shared tooltip image only when there is text to show
        // with it.
        if(imgToolTip != null){
            toolTipImage.setImage(imageComp.getImageThumbnail());
            return imgToolTip;
        } else {
            toolTipImage.setImage(null);
        }
        return null;
    }

    private String getTableImageToolTip(Component toolTipComp) {
        TableImage imageComp = (TableImage) toolTipComp;
        if(imageComp.getImageThumbnail() == null){
            return null;
        }
        int bitMask = imageComp.checkImage(imageComp.getImage(), imageComp.getImageObserver());
        // No tooltip until at least part of the image has loaded, per the ImageObserver flags
        // returned by checkImage.
        if( (bitMask & (ImageObserver.ALLBITS | ImageObserver.SOMEBITS)) == 0 )
            return null;
        // The image object's string form is used as the tooltip text.
        return imageComp.getImage().toString();
    }
    
    private boolean hasMAPP1(AbstractProductQuote productQuote) {
        BrandLogo brandLogo = productQuote.getBrandLogo();
        if ((brandLogo != null) && (brandLogo.isLevel1Link())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Puts the tooltip below the hovered row, using that row's height. Example: rect.x 100,
     * row 2, height 20 gives (105, 67). Images shift 5 more to 110, and descriptions 30 more to
     * 135.
     */
    @Override
    public Point getToolTipLocation(java.awt.event.MouseEvent e) {
        Point p = e.getPoint();
        int columnIndex = columnAtPoint(p);
        int rowIndex = rowAtPoint(p);
        
       if ((columnIndex == -1) || (rowIndex == -1))
            return super.getToolTipLocation(e);
       
       Component toolTipComp = getRenderComponent(columnIndex, rowIndex);
       if (toolTipComp == null) return super.getToolTipLocation(e);
       
       int colIdx = convertColumnIndexToModel(columnIndex); 
        int height = getRowHeight(rowIndex);
        Rectangle rect = getCellRect(rowIndex, columnIndex, false);
        // x is the cell's left edge; y is the top of the cell including spacing, plus the row
        // height.
        Point pt = new Point(rect.x + 5, getCellRect(rowIndex, columnIndex, true).y + height + 7);

    
        if(toolTipComp instanceof TableImage) {
            pt.translate(5, 0);
            return pt;
        }
        
        // Description tooltips are placed 30 pixels further right. Columns 1, 2 and 5 use the base
        // point. In every case a point is returned only when getToolTipText yields text, otherwise
        // the default location is used.
        if (colIdx == 3) {
            if (getToolTipText(e) != null) {
                pt.translate(30, 0);
                return pt;
            }
        } else if (colIdx == 2 ||
                colIdx == 1 ||
                colIdx == 5) {
            if (getToolTipText(e) != null) {
                return pt;
            }
        } 
        return super.getToolTipLocation(e);
    }

    public ProductQuoteTableModel getProductQuoteTableModel() {
        return (ProductQuoteTableModel) getModel();
    }

    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        ProductQuoteTableModel tableModel = getProductQuoteTableModel();
        // Rows outside the model, including -1, use the default rectangle.
        if (row == -1 || row >= tableModel.getRowCount()) {
            return super.getCellRect(row, column, includeSpacing);
        }
        
        Object rowValueAt = tableModel.getRowAt(row);
        if (ProductQuoteSeparator.class.isAssignableFrom(rowValueAt.getClass())){
            // separator rows span the whole table width
            Rectangle startRect = super.getCellRect(row, 0, includeSpacing);
            // The union of the first and last column cells gives the full row width for any
            // requested column.
            Rectangle endRect = super.getCellRect(row, getColumnCount()-1, includeSpacing);
            return startRect.union(endRect);
        } else {
            return super.getCellRect(row, column, includeSpacing);
        }
    }

    public void updateRowHeights() {
        ProductQuoteTableModel tableModel = getProductQuoteTableModel();        
        // Only EmptySeparator rows are resized. Other rows keep whatever height they already have.
        for (int row = 0; row < getRowCount(); row++) {
            Object value = tableModel.getRowAt(row);
            if (value instanceof EmptySeparator) {
                setRowHeight(row, EMPTY_SEPARATOR_ROW_HEIGHT);
            }
        }
    }

    @Override
    public Object getValueAt(int row, int col){
        ProductQuoteTableModel tableModel = getProductQuoteTableModel();
        Object rowValueAt = tableModel.getRowAt(row);
        // For a separator row every column returns the separator itself, so the separator renderer
        // receives the whole object.
        if (ProductQuoteSeparator.class.isAssignableFrom(rowValueAt.getClass())){
            return rowValueAt;
        } else {
            return super.getValueAt(row, col);
        }
    }
    @Override
    public TableCellRenderer getCellRenderer(int row, int col) {
        ProductQuoteTableModel tableModel = getProductQuoteTableModel();        
        Object rowValueAt = tableModel.getRowAt(row);
        if (ProductQuoteSeparator.class.isAssignableFrom(rowValueAt.getClass())){
            return separtorRender;
        } else {
            return super.getCellRenderer(row, col);
        }
    }
    
    private ProductQuoteTableModel createProductQuoteTableModel() {
        return new ProductQuoteTableModel(DCAVersion.VERSION_1_0);
    }

    @Override
    public void dispose() {
        super.dispose();
        // After the parent cleanup, a fresh column model and an empty version 1.0 model are
        // installed, so no quote rows remain shown.
        setColumnModel(new DefaultTableColumnModel());
        setModel(createProductQuoteTableModel());
    }

    
    
}
