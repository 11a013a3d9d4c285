package com.syberex.ui.dial.table;

import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.DisplayTableColumnEvent;
import com.syberex.ui.shared.event.MovedOrderEntryTableColumnEvent;
import com.syberex.ui.shared.event.PropertyChangeTableColumnEvent;
import com.syberex.ui.shared.util.DIALTableColumnModel;

import java.beans.PropertyChangeEvent;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * SyncDIALTableColumnModel keeps column moves, shown/hidden columns and column widths in sync between
 * SyncDIALTableColumnModel subclasses.
 * <br>Column moves and width changes are broadcast through the EventManager once the model is activated.
 * <br><br>The TableModelManager is responsible for creating the different TableColumnModels requested by
 * PanelPnAOrder.
 */
public class SyncDIALTableColumnModel extends DIALTableColumnModel {



	/**
	 * isHandleEvent is false while an event from another model is being applied, so the moves and
	 * width changes it causes are not posted again. columnMoving is true only for the duration of
	 * super.moveColumn.
	 */
	protected boolean isHandleEvent, columnMoving;
	protected String name;
	protected boolean isBroadcastPropertyChange = false;
	
	//Header values of the columns this model may display.
	protected List<String> displayColumnModel = null;
	/**
	 * Default width per header, built on first lookup in getColumnWidth through the overridable
	 * createDefaultColumnWidth.
	 */
	protected Map<String, Integer> displayColumnModelWidths = null;
	/**
	 * Default column width for columns that current do not have a default width specified.
	 */
	private static final int DEFAULT_COLUMN_WIDTH = 75;
	
	/**
	 * Constructor using a TableColumnModel
	 * @param columnModel TableColumnModel
	 */
	public SyncDIALTableColumnModel(TableColumnModel columnModel, String name) {		
		super(columnModel);
		// Building the list here runs the subclass createColumns before the subclass constructor
		// body, so overrides may rely only on displayColumnModel. addColumn also creates the list
		// on demand, so columns added before this line are still filtered.
		getDisplayColumnModel();
		isHandleEvent = true;
		this.name=name;
	}
	
	/**
	 * Constructor.
	 */
	public SyncDIALTableColumnModel(String name){
		getDisplayColumnModel();
		isHandleEvent = true;
		this.name = name;
	}//End Method
	

	/**
	 * Gets the list of display column values for this model.  The list is created once.
	 * Each class which extends SyncDIALTableColumnModel fills the list in createColumns.
	 * @return List Attribute value for subclass model.
	 */
	public synchronized List<String> getDisplayColumnModel() {
		if (displayColumnModel == null) {
			createDisplayColumnModel();
		}
		return displayColumnModel;
	}//End Method
	
	protected void createDisplayColumnModel() {
		displayColumnModel = new LinkedList<String>();
		createColumns();
	}//End Method
	
	/**
	 * Clears the previously stored columns.  Is overridden by subclass.
	 *
	 */
	protected void createColumns() {
		displayColumnModel.clear();
	}//End Method
	
	/**
	 * Handles a column event posted by another model.
	 * @param event AbstractEvent
	 */
	public void handleEvent(AbstractEvent event) {
		// A model never applies an event it posted itself.
		if (event.getSender() == this) {
			return;
		}
		
		//Do not rebroadcast changes made while handling the event.
		isHandleEvent = false;
		// Only exact class matches are handled, so subclasses of these event types are ignored.
		if (event.getClass() == DisplayTableColumnEvent.class) {
			handleDisplayColumn(event);
		}
		else if (event.getClass() == MovedOrderEntryTableColumnEvent.class) {
			handleMovedOrderEntryColumn(event);		
		}
		else if (event.getClass() == PropertyChangeTableColumnEvent.class) {
			handlePropertyChange(event);
		}
		
		isHandleEvent = true;
	}//End Method
	
	/**
	 * Handles a DisplayTableColumnEvent.  This method applies to any column model subclassing SyncDIALTableColumnModel.
	 * <br>A target column is only shown if the subclass's model contains its header value in its List.
	 * @param event AbstractEvent
	 */
	public void handleDisplayColumn(AbstractEvent event) {
		DisplayTableColumnEvent displayEvent = (DisplayTableColumnEvent)event;
		
		boolean isShow = displayEvent.isShowColumn();
		// Hiding applies to any header; showing applies only to headers in this model's list, as
		// checked in showColumn.
		for (String header : displayEvent.getTargetColumns()) {
			if (isShow) {
				showColumn(header);
			}
			else {
				hideColumn(header);
			}
		}
	}//End Method
	
	@Override
	public void showColumn(String columnIdentifier) {
		if (this.getDisplayColumnModel().contains(columnIdentifier)) {
			super.showColumn(columnIdentifier);
		}
	}//End Method
	
	/**
	 * Handles a MovedOrderEntryTableColumnEvent.
	 * <br>does not execute if the MovedOrderEntryTableColumnEvent originated from itself.
	 * @param event AbstractEvent.
	 */
	public void handleMovedOrderEntryColumn(AbstractEvent event) {
		MovedOrderEntryTableColumnEvent originalEvent = (MovedOrderEntryTableColumnEvent)event;		
		// The sender must be a SyncDIALTableColumnModel. Its indices are used only to find a
		// neighbouring header, because the same column can sit at a different index in each model.
		SyncDIALTableColumnModel senderModel = (SyncDIALTableColumnModel)originalEvent.getSender();
		
		if (senderModel == this) {
			return;
		}
		
		this.isHandleEvent = false;
		
		TableColumn toTableColumn = getSenderMoveToColumn(senderModel, originalEvent.getFromIndex(), originalEvent.getToIndex());
		TableColumn newToColumn = getThisModelMoveToColumn(toTableColumn);
		
		// Nothing moves when the sender's indices were equal, when the neighbour is
		// RecommendedBuyQty, or when the neighbour is not in this model.
		if (toTableColumn == null || newToColumn == null) {
			return;
		}		

		String columnIdentifier = originalEvent.getTargetColumnHeader();
		TableColumn otherFromColumn = this.findColumn(columnIdentifier);

		if (otherFromColumn == null) {
			return;
		}
		
		int fromIndex = getColumnIndex(columnIdentifier);
		int toIndex = getColumnIndex((String)newToColumn.getHeaderValue());
		
		// Repeats the move here by putting the same header where the same neighbour is.
		if (fromIndex > -1 && toIndex < getColumnCount()) {			
			moveColumn(fromIndex, toIndex);
		}
	}//End Method
	
	/**
	 * Returns the column the sender displaced, read after the sender's move. Moving right from 2
	 * to 5 shifts old columns 3..5 down by one, so old column 5 is now at 4 (toIndex - 1). Moving
	 * left from 5 to 2 puts old column 2 at 3 (toIndex + 1). Equal indices return null.
	 */
	protected TableColumn getSenderMoveToColumn(SyncDIALTableColumnModel senderModel, int fromIndex, int toIndex) {		
		TableColumn toTableColumn = null;
		if (toIndex > fromIndex) {
			toTableColumn = senderModel.getColumn(toIndex - 1);
		}
		else if (toIndex < fromIndex) {
			toTableColumn = senderModel.getColumn(toIndex + 1);
		}
		return toTableColumn;
	}//End Method
	
	protected TableColumn getThisModelMoveToColumn(TableColumn otherTableColumn) 
	{
		TableColumn thisTableColumn = null;
		
		if (otherTableColumn != null) 
		{
			String targetHeader = otherTableColumn.getHeaderValue().toString();
			
			//The RecommendedBuyQty column is never used as a move target
			if(targetHeader!=null){
				if(!targetHeader.equals("RecommendedBuyQty")){
					thisTableColumn = this.findColumn(targetHeader);
				}
			}
		}
		
		return thisTableColumn;
	}//End Method
	
	/**
	 * Moves the current table column identified by the fromColumnIndex
	 * to be positioned where the toColumnIndex column is located. Other
	 * columns are shifted in position as necessary to make room for the
	 * moved column. This will trigger the tableColumnMoved()
	 * method in all of the TableColumnModelListener listeners.
	 * The internal column index values are not modified to accommodate
	 * the new column position.
	 * <br>The move is not broadcast if the customer is eligible for stock orders and the column
	 * was moved onto a price column.
	 */
	@Override
	public void moveColumn(int fromColumnIndex, int toColumnIndex) {
		columnMoving = true;
		super.moveColumn(fromColumnIndex, toColumnIndex);
		columnMoving = false;
		
		// After the move, toColumnIndex holds the moved column, so this tests the moved column's
		// own header.
		if (CustomerProfile.getInstance().isEligibleForStockOrders() && (isPriceColumn(toColumnIndex))) {
			return;
		}
		
		// Moves applied from another model's event are not posted again, and nothing is posted
		// before activate(true). A move with equal indices is still posted; receivers ignore it.
		if (isHandleEvent && isBroadcastPropertyChange) {
			EventManager.getInstance().post(new MovedOrderEntryTableColumnEvent(this, fromColumnIndex, toColumnIndex, this.getColumn(toColumnIndex).getHeaderValue().toString()));
		}
	}//End Method
	
	/**
	 * Adds a column.
	 * <br>If the column is present in this models List will the column be added.
	 */
	@Override
	public void addColumn(TableColumn aColumn) {
		//Only add a column that exist in this column models list
		if (getDisplayColumnModel().contains(aColumn.getHeaderValue().toString())) {
			super.addColumn(aColumn);
		}
	}//End Method
	
	/**
	 * Broadcasts preferred width changes once broadcasting has been activated.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {		
		super.propertyChange(evt);
		
		// Only preferredWidth changes are posted; the superclass still handles every property.
		if (evt.getPropertyName() == "preferredWidth") {
			if (isHandleEvent && isBroadcastPropertyChange) {
				EventManager.getInstance().post(new PropertyChangeTableColumnEvent(this, evt));
			}
		}		
	}//End Method
	
	/**
	 * Does nothing.
	 */
	@Override
	public void dispose() {
	}

	/**
	 * Sets whether column changes are broadcast and restricts column changes.
	 */
	public void activate(boolean isBroadcastPropertyChange) {
		this.isBroadcastPropertyChange = isBroadcastPropertyChange;
		// Column changes are restricted even when broadcasting is turned off.
		this.isRestrictColumnChange = true;
	}
	protected boolean isRestrictColumnChange = false;	
	
	/**
	 * Handles a PropertyChangeTableColumnEvent.
	 * <br>Only the columns preferred width is considered.
	 * @param event AbstractEvent
	 */
	protected void handlePropertyChange(AbstractEvent event) {
		// setPreferredWidth below fires propertyChange on this model, and this flag keeps that
		// change from being posted back. handleEvent restores the flag afterwards.
		isHandleEvent = false;
		PropertyChangeEvent originalEvent = ((PropertyChangeTableColumnEvent)event).getChangeEvent();
		
		if ("preferredWidth".equals(originalEvent.getPropertyName())) {
			// The source is the sender's TableColumn. The matching column here is found by header,
			// and a header missing from this model is skipped.
			TableColumn sourceModelTableColumn = (TableColumn)originalEvent.getSource();
			TableColumn thisModelTableColumn = findColumn(sourceModelTableColumn.getHeaderValue().toString());
			
			if (thisModelTableColumn != null) {
				thisModelTableColumn.setPreferredWidth(sourceModelTableColumn.getPreferredWidth());
			}
		}
		
	}//End Method
	
	/**
	 * Creates list of TableColumn Default Widths.
	 * <br>Default width is defined by DEFAULT_COLUMN_WIDTH or by subclass overriding.
	 */
	protected void createDefaultColumnWidth() {
		// Each call makes a new map. Subclasses call this first and then add their widths, so
		// calling it again drops any earlier entries.
		displayColumnModelWidths = new LinkedHashMap<String, Integer>();
		displayColumnModelWidths.clear();
	}//End Method
	
	/**
	 * Get the DEFAULT width of a column determined by its name.
	 * If there exists no name then is a DEFAULT_COLUMN_WIDTH used.
	 * @param name String
	 * @return int The width of the column based upon its name, or DEFAULT_COLUMN_WIDTH.
	 */
	protected int getColumnWidth(String name) {
		// A header without an entry gets DEFAULT_COLUMN_WIDTH, which is 75.
		if (displayColumnModelWidths == null) {
			createDefaultColumnWidth();
		}
		
		
		Integer size = displayColumnModelWidths.get(name);
		int headerSize = (size != null) ? size.intValue() : DEFAULT_COLUMN_WIDTH;
		
		return headerSize;
	}//End Method
	
	/**
	 * Sets the default widths of column equal to the size defined in the createDefaultColumnWidth method or by subclass.
	 */
	protected void setDefaultColumnWidths() {
		// Overwrites the preferred width of every current column with its default.
		for (int i=0; i<getColumnCount(); i++) {
			TableColumn column = getColumn(i);
			int currentWidth = getColumnWidth(column.getHeaderValue().toString());
			column.setPreferredWidth(currentWidth);
		}

	}//End Method
	
	/**
	 * Determines if the column model is one of the EntryPrice columns.
	 * <br>The EntryPrice columns are Price and StockOrderUnitPrice.
	 * @param index int Is the viewIndex of the column to test for.
	 * @return boolean True if one of the EntryPrice columns.
	 */
	protected boolean isPriceColumn(int index) {
		boolean isPrice = false;
		// The header value must be a non-null String, otherwise the cast or the equals call fails.
		String header = (String)getColumn(index).getHeaderValue();
		if (header.equals("Price") || header.equals("StockOrderUnitPrice")) {
			isPrice = true;
		}
		
		return isPrice;
	}//End Method
}//End Class
