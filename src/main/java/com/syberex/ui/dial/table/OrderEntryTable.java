/*
 * Adds order-line behaviour to the price-and-availability table: tooltips, tooltip placement and
 * cursor changes that depend on which model column and which OrderLine are under the pointer. Each
 * lookup turns the pointer into a view row and column, converts the column to a model index and
 * fetches the row's OrderLine from an OrderEntryTableModel, so the installed model must be of that
 * type. Some columns return tooltip text for Swing to show, while the brand and description
 * columns can open their own popups and return null. getToolTipLocation calls getToolTipText again
 * to decide placement, so that method's side effects run again for those columns.
 */
package com.syberex.ui.dial.table;

import com.syberex.dca.DeliveryService;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.SalesInfo;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.OrderEntryTableModel;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.shared.Transport;
import com.syberex.ui.dial.pna.AbstractPnATable;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.TableImage;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;

public class OrderEntryTable extends AbstractPnATable {	


	public OrderEntryTable(AbstractTableModel tableModel){
		super(tableModel);
	}
		
	/**
	 * Returns the text for the cell under the pointer, or null when no standard tip should show;
	 * the image, brand and description columns also change separate popup or image state along the
	 * way.
	 */
	public String getToolTipText( MouseEvent event)
	{
		Point point = event.getPoint();
		int column  = columnAtPoint(point);
		int row     = rowAtPoint(point); 
		
		// The image and preferred size are cleared before any early return, so a cell without an
		// image never shows the previous cell's picture.
		toolTipImage.setImage(null);  // reset tooltip so old image doesnt' flash
												// when new one is requested
		tipPrefSize = null;
		
		//Bad Points        
		if ( column == -1 || row == -1 )            
		{
		    return super.getToolTipText(event);
		}
		
		TableCellRenderer renderer = getCellRenderer(row, column);
		if (renderer == null){
			return null;
		}
		
		OrderEntryTableModel model = (OrderEntryTableModel)getModel();
		OrderLine orderLine = model.getOrderLine(row);
		if (orderLine == null) {
			return null;
		}
		
		// Branches compare model indexes, so each tooltip stays with its column after the user
		// reorders columns.
		int modelColumn = convertColumnIndexToModel(column);
		// image column
		if (modelColumn == OrderEntryTableModel.IMAGE_COL_INDEX) {
			// The renderer is asked for the component it would paint for this cell, so the tooltip
			// uses the same thumbnail the cell shows.
			Component subComp =
	             renderer.getTableCellRendererComponent(this,
	             												model.getValueAt(row, modelColumn),
	             												false,
	             												false,
	             												row,
	             												column);
			if (subComp  instanceof TableImage)
			{
				TableImage rendererComp = (TableImage)subComp;

				Image img = rendererComp.getImageThumbnail();
				if ( img == null )
					return null;
				else
				    toolTipImage.setImage(rendererComp.getImageThumbnail());
				// checkImage reports load progress as flag bits; if neither SOMEBITS nor ALLBITS
				// is set, none of the full image has loaded yet, and no text is returned even
				// though the thumbnail stays set.
				int status = rendererComp.checkImage(rendererComp.getImage(),
													rendererComp.getImageObserver());
				if ( (status & (ImageObserver.SOMEBITS | ImageObserver.ALLBITS)) == 0 )
				{
					return null;
				}
				//Return the caption
				return rendererComp.getImage().toString();
			}
			return null;
		}
		// list price column
		else if(modelColumn == OrderEntryTableModel.LIST_PRICE_COL_INDEX){
			// Only a non-zero list price gets a tip, which is the line's list-price origin text.
			if(orderLine.getList().doubleValue() != 0)
				return orderLine.getListPriceOrigin();
			else 
				return null; 
		}
		// brand column
		else if(modelColumn == OrderEntryTableModel.BRAND_COL_INDEX)
		{
			return getBrandTierToolTips(event,
										point,
										row, 
										column);
		}
		// parts description column
		else if(modelColumn == OrderEntryTableModel.PRODUCT_DESC_COL_INDEX)
		{
			// The notes popup is opened directly with showCellToolTip, and null is returned so
			// Swing does not show a standard tip as well; the popup text depends on stock-order
			// eligibility and the Menu.ShowPrice setting.
			if ( isShowProductNotesTip() )
			{
				SalesInfo sales = CustomerProfile.getInstance().getSalesInfo();
				boolean showPrice = 
					LocalSettings.getInstance().getProperties().getBooleanVal("Menu.ShowPrice");
				showCellToolTip(this,
								event,
								orderLine.getDescToolTips(sales.isEligibleForStockOrders(),showPrice));
			}
			return null;
		}
		// vehicle icon column
		else if(modelColumn == OrderEntryTableModel.VEHICLE_COL_INDEX){
			//show vehicle buyers guide iff applicable 
			 if( !orderLine.isRequestedProductGeneralPurpose()){
				//check if inside rect			
				if(isVehicleBuyersGuideIcon(point,row,column)){
					return "Buyer's Guide";
				}else{
					return null;
				}
			}else{
				return null;
			}
		 }
		 // price column
		 else if(modelColumn == OrderEntryTableModel.COST_PRICE_COL_INDEX)
		 {
			return getPriceLogoColToolTip(event,
										   point,
										   row, 
										   column);
		}
		
		return null;
	}

    /**
     * Gets the brand cell's text from its tier-brand renderer, or returns null when the cell has
     * no such renderer.
     */
    protected String getBrandTierToolTips(MouseEvent event,
    								  Point point,
    								  int row,
    								  int column) 
    {
		AbstractTierBrandCellRenderer renderer =
			getBrandTierCellRenderer(row, column);
		if ( renderer != null )
		{
			String toolTips = renderer.getBrandCellToolTips(this,
															point,
															row, 
															column);			
			// Over the OEM icon the renderer shows its own popup with the text, and null is
			// returned so Swing adds nothing; elsewhere the renderer's popup is closed first so
			// the two never appear together.
			if ( renderer.isInOEMIcon(this,
									  point,
									  row, 
									  column) )
			{
				//The renderer shows the tool tip for the oem icon itself,
				//so return null here.
				renderer.showCellToolTip(this, event, toolTips);
				return null;
			}
			renderer.closeToolTip();
			return toolTips;
		}
		return null;
	}    
	
	/**
	 * True only when the line has a brand logo whose isLevel1Link is set; it decides the hand
	 * cursor on the brand column.
	 */
	private boolean hasMAPP1(OrderLine orderLine) {
		BrandLogo logo = orderLine.getBrandLogo();
		if (logo != null && logo.isLevel1Link()) {
	        return true;
        }
		return false;
    }

	/** Custom implementation to provide larger images
	 * @see javax.swing.JComponent#getToolTipLocation(MouseEvent)
	 */
	public Point getToolTipLocation(MouseEvent event)   
	{
	    Point point = event.getPoint();
	    int column = columnAtPoint(point);
	    int row    = rowAtPoint(point); 
	    
	    //Bad Points        
	    if ( column == -1 || row == -1 )            
	    {
	        return super.getToolTipLocation(event);
	    }
	    
	    Component rendererComp = getRenderComponent(column,
												   row);
		if ( rendererComp == null )
		{
			return super.getToolTipLocation(event);
		}
		// The tip sits just below the hovered row: with a row height of 20 and view row 3, y is
		// 20*3 + 20 + 7 = 87 and x is the cell's left edge plus 5. The y value assumes every row
		// has the same height.
		int iHeight = getRowHeight();
		int TOOLTIP_OFFSET = 7;
	    int TOOLTIP_LEFT_OFFSET = 5;
	    Rectangle cellRect = getCellRect(row, column, false);
		Point tipLocation = new Point(cellRect.x + TOOLTIP_LEFT_OFFSET,
		        			  		 (iHeight*row) + iHeight + TOOLTIP_OFFSET);
		
		int modelColumn = convertColumnIndexToModel(column);
		// Image cells move 5 pixels further right, so x becomes the cell edge plus 10.
		if ( rendererComp instanceof TableImage)
		{
			//Increase offset since we are show larger tool tips
		    tipLocation.x += 5;
		    return tipLocation;
		}
		else if(modelColumn == OrderEntryTableModel.PRODUCT_DESC_COL_INDEX)
		{
			// getToolTipText runs again here only to learn whether a tip exists, and it repeats
			// its side effects, such as clearing the tooltip image and, in the description column,
			// opening the notes popup.
			if (getToolTipText(event) != null) 
			{
				//Increase offset since we are show larger tool tips
			    tipLocation.x += 30;
			    return tipLocation;
			}
		}
		else if( (modelColumn == OrderEntryTableModel.PRODUCT_ID_COL_INDEX) || 
				 (modelColumn == OrderEntryTableModel.BRAND_COL_INDEX) ||
				 (modelColumn == OrderEntryTableModel.LIST_PRICE_COL_INDEX))
		{
			if (getToolTipText(event) != null)
			{
			    return tipLocation;
			}
		}
		// Other columns, and cells that have no tip, use the default placement.
		return super.getToolTipLocation(event);
	}
	
	
	/**
	 * After the base cleanup, empty column and table models replace the current ones, so the table
	 * no longer refers to the old order lines or columns.
	 */
	public void dispose()
	{
		super.dispose();
		setColumnModel(new DefaultTableColumnModel());
		setModel(new OrderEntryTableModel());
	}
	
	/**
	 * The row index is passed to the model as given, with no view-to-model conversion, and the
	 * cast fails with ClassCastException if a different model type is installed.
	 */
	public OrderLine getOrderLine(int row)
	{
		OrderEntryTableModel model = (OrderEntryTableModel)getModel();
		return model.getOrderLine(row);
	}

	/**
	 * Resets the cursor to normal and then switches to the hand cursor only over content that
	 * responds to clicks. When the pointer is below the last row, the method returns before the
	 * reset and leaves the cursor as it was.
	 */
	public void handleOrderEntryTableMouseMoved(MouseEvent me){
		Point point = me.getPoint();
		int row = rowAtPoint(point);
		int col = columnAtPoint(point);
		int modelCol = convertColumnIndexToModel(col);
				
		if(row < 0)
			return;
		setCursor(SharedConstants.NORMAL_CURSOR);
		OrderLine orderline = getOrderLine(row);
		if(orderline == null)
			return;
		// The cases use literal model column numbers rather than the OrderEntryTableModel
		// constants used elsewhere, so they must be kept in step with the model's column order.
		switch(modelCol){
			case 0 : // image column
				ProductBrandImageLink brandImageLink = orderline.getImageLink();				
				if (orderline.getImgAvail() && brandImageLink != null)
					setCursor(SharedConstants.HAND_CURSOR);
				break;
			case 1 : // brand column
				if ( hasMAPP1(orderline) )
				{
					// The OEM icon has its own tooltip, so the hand cursor appears only on the
					// rest of a level-1-linked brand cell.
					if ( !isInOEMIcon(point, row, col) )
					{
						setCursor(SharedConstants.HAND_CURSOR);
					}	
				}
				break;
			case 12 : // vehicle icon column
				//show the hand cursor iff
				//1. the order line is not requested product general purpose
				//2. vehicle icon(vehicle buyers guide) is under mouse pointer
				if(orderline.isRequestedProductGeneralPurpose()){
					break;
				}					
				if(isVehicleBuyersGuideIcon(point, row, col)){
					setCursor(SharedConstants.HAND_CURSOR);
				}
				break;
			case 10 : // delivery service column
				String deliverySvc = orderline.getCarrier();
				// The hand cursor appears when a shipped order uses one of the fixed carrier
				// names, or when the carrier is will-call.
				if((hasExternalCarrier(orderline) && orderline.isShippedOrder()) || DeliveryService.isWillCall(deliverySvc))
					setCursor(SharedConstants.HAND_CURSOR);
				break;
			case 11 : // transport column
				if(Transport.TransportType.SPECIAL.equals(orderline.getTransportType()))
					setCursor(SharedConstants.HAND_CURSOR);
				break;
			default:
				break;
			}
	}
	
	//helper
    private boolean hasExternalCarrier(OrderLine orderLine){
        // True when the carrier text contains any of four carrier names as a case-sensitive
        // substring; the truck-leave renderer's isCarrier applies the same test to formatted cell
        // text.
        boolean externalCarrier = false;
        String dlvyService = orderLine.getCarrier();
        if(dlvyService.indexOf("Airborne") != -1 ||
                dlvyService.indexOf("UPS") != -1 ||
                dlvyService.indexOf("DHL") != -1  ||
                dlvyService.indexOf("Purolator") != -1 )
           externalCarrier = true;
        return externalCarrier;
	}
}
