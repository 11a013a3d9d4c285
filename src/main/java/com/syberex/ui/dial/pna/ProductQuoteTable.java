package com.syberex.ui.dial.pna;

import com.syberex.dca.SalesInfo;
import com.syberex.dca.request.DCAVersion;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.MQLProductQuote;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.Transport;
import com.syberex.ui.dial.table.AbstractTierBrandCellRenderer;
import com.syberex.ui.dial.table.DialTableUtils;
import com.syberex.ui.dial.table.ProductQuoteTransfer;
import com.syberex.ui.fw.CursorConstants;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.TableImage;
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

/**
 * This class is the table that shows all product quotes and separators in the
 * Product and Availability panel. Provides a renderer for separator rows.
 * 
 */
public class ProductQuoteTable extends AbstractPnATable {

    /**
     * Height in pixels of an EmptySeparator row.
     */
    private static final int EMPTY_SEPARATOR_ROW_HEIGHT = 10;
    public static final String SEE_PRODUCT_INFO_KEY =
        "Panel.PanelPnAOrder.SeeDetails.name";

    private ProductQuoteSeparatorRenderer separtorRender =
        new ProductQuoteSeparatorRenderer();

    /**
     * This method creates instance of a ProductQuoteTable
     */
    public ProductQuoteTable(ProductQuoteTableModel dataModel) {
        super(dataModel);
        // The span UI is set after the super constructor so it replaces the UI that JTable
        // installs there.
        setUI(new ProductQuoteSpanTableUI());
    }

    /**
     * Checks which cell the mouse moves over and shows a hand cursor when the
     * cell offers a link (image, brand logo, description link, special
     * transport or Buyer's Guide icon), otherwise the normal cursor.
     */
    protected void handleMouseMoveEvent(MouseEvent e) {
        Point point = e.getPoint();
        int row = rowAtPoint(point);
        int col = columnAtPoint(point);

        if (row == -1 || col == -1) {
            return;
        }

        int modelCol = convertColumnIndexToModel(col);
        // The cursor is reset before the quote lookup so that moving off a link, or onto a row
        // with no quote, restores the normal cursor. Outside any cell, the current cursor is left
        // as it is.
        setCursor(SharedConstants.NORMAL_CURSOR);
        AbstractProductQuote pq = DialTableUtils.getProductQuoteAt(this, row);
        if (pq == null) {
            return;
        }
        // cases are model column indexes; the cell checks use the view column
        switch (modelCol) {
            case ProductQuoteTableModel.PART_IMG_COL_INDEX :
                if (pq.getImgAvail()) {
                    setCursor(SharedConstants.HAND_CURSOR);
                }
                break;
            case ProductQuoteTableModel.BRAND_COL_INDEX :
                // A brand cell gets the hand only for a level 1 logo link, and not while the mouse
                // is over the OEM icon.
                if (hasMAPP1(pq) && !isInOEMIcon(point, row, col)) {
                    setCursor(SharedConstants.HAND_CURSOR);
                }
                break;
            case ProductQuoteTableModel.PRODUCT_DESC_COL_INDEX :
                if (isLinkLabel(e, row, col)) {
                    setCursor(SharedConstants.HAND_CURSOR);
                }

                break;
            case ProductQuoteTableModel.WAREHOUSE_COL_INDEX :
                if (Transport.TransportType.SPECIAL.equals(pq
                    .getTransportType()))
                    setCursor(SharedConstants.HAND_CURSOR);
                break;
            case ProductQuoteTableModel.VEHICLE_COL_INDEX :
                // MQL quotes and general purpose products never show the hand in this column.
                if (pq instanceof MQLProductQuote
                    || pq.isRequestedProductGeneralPurpose()) {
                    break;
                }

                if (isVehicleBuyersGuideIcon(point, row, col)) {
                    setCursor(SharedConstants.HAND_CURSOR);
                }
                break;
        }

    }

    /**
     * This method handles the drag and drop for this table.
     * 
     * @param dge The drag gesture event generated from the mouse gesture.
     */
    public void dragGestureRecognized(DragGestureEvent dge) {

        int row = rowAtPoint(dge.getDragOrigin());

        // if something was not selected, then just return.
        if (row == -1) {
            return;
        }

        // drag the row with the spark plug cursor
        ProductQuoteTransfer pqt = new ProductQuoteTransfer(row);

        if (pqt != null) {
            dragSource.startDrag(
                dge,
                CursorConstants.SPARK_PLUG_CURSOR,
                pqt,
                this);
        }
    }

    /**
     * This method handles when the DND action is completed.
     * 
     * @param dsde The drag source drop event generated from the mouse gesture.
     */
    public void dragDropEnd(DragSourceDropEvent dsde) {
        // The selection is marked as no longer adjusting when the drag ends, so listeners that
        // wait for the final selection event receive it.
        getSelectionModel().setValueIsAdjusting(false);

    }

    /**
     * Get the string to be used for the tooltip at the row and column specified
     * by the event.
     */
    public String getToolTipText(MouseEvent event) {
        Point point = event.getPoint();
        int column = columnAtPoint(point);
        int row = rowAtPoint(point);
        // The tip image and preferred size are reset on every call so a thumbnail from the
        // previous cell is not shown over another cell.
        toolTipImage.setImage(null);
        tipPrefSize = null;
        if (column == -1 || row == -1) {
            return super.getToolTipText(event);
        }

        Component rComp = getRenderComponent(column, row);
        if (rComp == null)
            return null;

        if (rComp instanceof TableImage)
            return getTableImageRenderToolTips(rComp);

        AbstractProductQuote pq = DialTableUtils.getProductQuoteAt(this, row);
        if (pq == null) {
            return null;
        }

        int modelColumn = convertColumnIndexToModel(column);

        if (modelColumn == ProductQuoteTableModel.LIST_COL_INDEX) {
            return getListPriceToolTips(pq);
        }
        if (modelColumn == ProductQuoteTableModel.PRODUCT_DESC_COL_INDEX) {
            // When product notes are shown, the cell tip is opened here and null is returned, so
            // the standard tool tip does not appear on top of it.
            if (isShowProductNotesTip()) {
                SalesInfo salesInfo =
                    CustomerProfile.getInstance().getSalesInfo();
                boolean bShowPrice =
                    LocalSettings.getInstance().getProperties().getBooleanVal(
                        "Menu.ShowPrice");
                showCellToolTip(this, event, pq.getDescToolTips(
                    salesInfo.isEligibleForStockOrders(),
                    bShowPrice));
                return null;
            } else {
                return UIMessages.getString(SEE_PRODUCT_INFO_KEY);
            }
        }
        if (modelColumn == ProductQuoteTableModel.BRAND_COL_INDEX) {
            return getBrandColToolTip(event, point, row, column);
        }
        if (modelColumn == ProductQuoteTableModel.PRICE_COL_INDEX) {
            return getPriceLogoColToolTip(event, point, row, column);

        }

        if (modelColumn == ProductQuoteTableModel.VEHICLE_COL_INDEX) {
            // General purpose products have no Buyer's Guide tip.
            if (pq.isRequestedProductGeneralPurpose()) {
                return null;
            }

            if (isVehicleBuyersGuideIcon(point, row, column)) {
                return "Buyer's Guide"; //$NON-NLS-1$
            }

        }

        return null;
    }

    private String getBrandColToolTip(MouseEvent event,
                                      Point point,
                                      int row,
                                      int column) {
        return getTierBrandTip(event, point, row, column);
    }

    /**
     * Returns the brand tool tip of the cell, or shows it as a cell tool tip
     * and returns null when the mouse is over the OEM icon.
     */
    private String getTierBrandTip(MouseEvent event,
                                   Point point,
                                   int row,
                                   int column) {
        AbstractTierBrandCellRenderer renderer =
            getBrandTierCellRenderer(row, column);
        if (renderer != null) {
            String brandTip = renderer.getBrandCellToolTips(this, point, row,
                column);

            // Over the OEM icon, the renderer shows the tip itself. Otherwise its own tip is
            // closed so it does not stay open next to the standard tool tip.
            if (renderer.isInOEMIcon(this, point, row, column)) {
                renderer.showCellToolTip(this, event, brandTip);
                return null;
            }
            renderer.closeToolTip();
            return brandTip;
        }
        return null;
    }

    /**
     * Build a tool tip showing the origin of the list price. If the list price
     * is zero, no tool tip will be created (returns null).
     * 
     * @return The tool tip or null.
     */
    private String getListPriceToolTips(AbstractProductQuote pq) {
        // Only an exact zero list price suppresses the tip.
        if (pq.getListFormatted().doubleValue() == 0.00)
            return null;
        else
            return pq.getListPriceOrigin();
    }

    /**
     * Sets the tool tip image to the thumbnail of the table image and returns
     * its tool tip, or clears the image and returns null.
     */
    private String getTableImageRenderToolTips(Component rComp) {
        TableImage image = (TableImage) rComp;
        String tipText = getTableImageToolTip(image);
        if (tipText != null) {
            toolTipImage.setImage(image.getImageThumbnail());
            return tipText;
        } else
            toolTipImage.setImage(null);

        return null;
    }

    /**
     * Builds the tool tip for a Table Image component. The tool tips are
     * displayed only if there is an image to display. This method returns null
     * if there is no image to display.
     * 
     * @param comp The component for which to create the tool tip.
     * @return The tool tip string or null if there is no image to display.
     */
    private String getTableImageToolTip(Component comp) {
        TableImage image = (TableImage) comp;

        if (image.getImageThumbnail() == null) {
            return null;
        }

        int flags =
            image.checkImage(image.getImage(), image.getImageObserver());

        // A tip is returned only once at least part of the image has loaded. Until then,
        // checkImage reports neither SOMEBITS nor ALLBITS.
        if ((flags & (ImageObserver.SOMEBITS | ImageObserver.ALLBITS)) == 0) {
            return null;
        }
        return image.getImage().toString();
    }

    /**
     * Returns true if the brand logo of the quote is a level 1 link.
     */
    private boolean hasMAPP1(AbstractProductQuote pq) {
        BrandLogo logo = pq.getBrandLogo();
        return logo != null && logo.isLevel1Link();
    }

    /**
     * Get the location for the tooltip, based on the event. If the popup is
     * cell or renderer specific, the location returned by this method for a
     * particular tooltip should be same as any location returned via this
     * method, on the same cell with different mouseevents.
     * 
     * @return Point at which the tooltip is to be shown.
     */
    public Point getToolTipLocation(MouseEvent event) {

        Point point = event.getPoint();
        int column = columnAtPoint(point);
        int row = rowAtPoint(point);
        if (column == -1 || row == -1) {
            return super.getToolTipLocation(event);
        }

        Component rComp = getRenderComponent(column, row);
        if (rComp == null)
            return super.getToolTipLocation(event);

        int modelColumn = convertColumnIndexToModel(column);
        int dist = getRowHeight(row);
        Rectangle rect = getCellRect(row, column, false);

        // The y value is computed as the row's top plus the row's own height plus 7 pixels, which
        // places the tip just under the row. For example, a row at y = 40 with a height of 20
        // gives y = 40 + 20 + 7 = 67.
        Point loc = new Point(rect.x + 5,
            getCellRect(row, column, true).y + (dist + 7));

        if (rComp instanceof TableImage) {
            loc.x += 5;
            return loc;
        } else if (modelColumn == ProductQuoteTableModel.PRODUCT_DESC_COL_INDEX) {
            // This calls getToolTipText, which also clears the tip image and may open the product
            // notes tip itself. When it does, it returns null, so this falls through to the
            // default location.
            if ((getToolTipText(event)) != null) {
                loc.x += 30;
                return loc;
            }
            return super.getToolTipLocation(event);
        }

        else if (modelColumn == ProductQuoteTableModel.PRODUCT_ID_COL_INDEX
            || modelColumn == ProductQuoteTableModel.BRAND_COL_INDEX
            || modelColumn == ProductQuoteTableModel.LIST_COL_INDEX) {

            if ((getToolTipText(event)) != null)
                return loc;
            else
                return super.getToolTipLocation(event);
        }

        return super.getToolTipLocation(event);
    }

    /**
     * This method returns the ProductQuoteTableModel.
     */
    public ProductQuoteTableModel getProductQuoteTableModel() {
        return (ProductQuoteTableModel) getModel();
    }

    /**
     * Separator rows span the whole row width.
     * 
     * @param row the row.
     * @param column the column.
     * @param includeSpacing true to include spacing.
     * @return java.awt.Rectangle
     * @see javax.swing.JTable#getCellRect
     */

    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        ProductQuoteTableModel model = getProductQuoteTableModel();
        if (row == -1 || row >= model.getRowCount()) {
            return super.getCellRect(row, column, includeSpacing);
        }
        Rectangle startRow;
        Object obj = model.getRowAt(row);

        // A separator row is one rectangle from the first to the last column, whatever column is
        // asked for. Rows outside the model fall through to the normal cell rectangle above.
        if (ProductQuoteSeparator.class.isAssignableFrom(obj.getClass())) {
            startRow =
                ProductQuoteTable.super.getCellRect(
                    row,
                    0,
                    includeSpacing).union(
                    ProductQuoteTable.super.getCellRect(
                        row,
                        getColumnCount() - 1,
                        includeSpacing));
        } else {
            startRow = super.getCellRect(row, column, includeSpacing);
        }

        return startRow;
    }

    /**
     * This method should be invoked after new rows have been added to the <code>ProductQuoteTableModel</code>.
     * It sets the height of every <code>EmptySeparator</code> row.
     */
    public void updateRowHeights() {
        ProductQuoteTableModel model = getProductQuoteTableModel();

        for (int row = 0, nb = getRowCount(); row < nb; ++row) {
            Object obj = model.getRowAt(row);

            // Only empty separators get a fixed height. Every other row keeps whatever height it
            // already has.
            if (obj instanceof EmptySeparator) {
                setRowHeight(row, EMPTY_SEPARATOR_ROW_HEIGHT);
            }
        }
    }

    /**
     * This method returns the value at the specified location. For separator
     * rows the separator itself is returned.
     * 
     * @param row the row location.
     * @param column the column location.
     * @return java.lang.Object the value at the specified cell.
     * @see javax.swing.JTable#getValueAt
     */
    public Object getValueAt(int row, int column) {
        Object obj = getProductQuoteTableModel().getRowAt(row);
        // For a separator row, every column returns the separator itself. The row must be a valid
        // model row because getRowAt is not range checked here.
        if (ProductQuoteSeparator.class.isAssignableFrom(obj.getClass())) {
            return obj;
        }
        return super.getValueAt(row, column);

    }

    /**
     * This method returns the renderer for the cell specified; separator rows
     * use the separator renderer.
     * 
     * @param row the row location.
     * @param col the column location.
     * @return javax.swing.table.TableCellRenderer the cell renderer.
     * @see javax.swing.JTable#getCellRenderer
     */
    public TableCellRenderer getCellRenderer(int row, int col) {
        Object obj = getProductQuoteTableModel().getRowAt(row);
        // Separator rows use one shared renderer for all columns.
        if (ProductQuoteSeparator.class.isAssignableFrom(obj.getClass())) {
            return separtorRender;
        }
        return super.getCellRenderer(row, col);
    }

    private ProductQuoteTableModel createProductQuoteTableModel() {
        return new ProductQuoteTableModel(DCAVersion.VERSION_1_0);
    }

    /**
     * Prepares for release by clearing the model and column model.
     * @see com.syberex.ui.dial.pna.AbstractPnATable#dispose()
     */
    public void dispose() {
        super.dispose();

        // The column model and data model are replaced with fresh, empty ones so the table no
        // longer refers to the old rows and columns.
        setColumnModel(new DefaultTableColumnModel());
        setModel(createProductQuoteTableModel());
    }

}
