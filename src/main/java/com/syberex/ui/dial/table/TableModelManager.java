package com.syberex.ui.dial.table;

import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.pna360.order.PnA360OrderEntryTableColumnModel;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.event.DisplayTableColumnEvent;
import com.syberex.ui.shared.event.MovedOrderEntryTableColumnEvent;
import com.syberex.ui.shared.event.PropertyChangeTableColumnEvent;
import com.syberex.ui.shared.util.DIALTableColumn;
import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.TableColumnFileNames;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.util.OSUtils;

import java.io.File;
import java.io.FileFilter;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table Model Manager for Product SK, ST, and SK/ST PnA Tables.
 *  
 *
 */
public class TableModelManager implements EventObserver {

	/**
	 * Created once, under the class lock, in getInstance.
	 */
	private static TableModelManager INSTANCE;
	private SyncSKDIALTableColumnModel skTableColumnModel = null;
	private SyncSKSTOrderDIALTableColumnModel skStTableColumnModel = null;
	private SyncSTDIALTableColumnModel stTableColumnModel = null;
	private OrdeEntryTableColumnModel orderEntryTableColumnModel = null;
	private SyncDIALTableColumnModel currentModel = null;
	/**
	 * True only when the previous-version file exists and the current one does not. It decides
	 * which stored layout each model is loaded from.
	 */
	public static boolean isLoadPreviousVersion = false;

	private TableModelManager() {
		// Old files are deleted before the version check, so the check sees the directory after
		// cleanup.
		removePrevVersion();
		chooseModelVersionToLoad();
	}
	
	private static void chooseModelVersionToLoad() {
		String fileNamePrevVersion = TableColumnModelPersistence.getColExtFileName(TableColumnFileNames.PNAORDER_PREV_VERSION.getFileName()); 
		File fileWithPrevVersion = new File(fileNamePrevVersion);
		
		String fileName = TableColumnModelPersistence.getColExtFileName(TableColumnFileNames.PNAORDER.getFileName());
		File file = new File(fileName);
		
		if(fileWithPrevVersion.exists() && !file.exists()) {
			isLoadPreviousVersion = true;
		}
	}

	/**
	 * Retrieves the single instance of the TableModelManger class.  When INSTANCE is null will it be created
	 * and the event listeners added.
	 * @return TableModelManager static variable.
	 */
	public static synchronized TableModelManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new TableModelManager();
			// Listeners are registered once, right after construction, inside the synchronized
			// method.
			INSTANCE.addListeners();
		}
		return INSTANCE;
	}//End Method
	
	private static void removePrevVersion() {
		try {
			 FileFilter ff=new FileFilter(){
				 @Override
				 public boolean accept(File f){
					 String name = f.getName();
					 // Deletes only files whose names start with colsproduct and end with _v2.col.
					 if (name.startsWith("colsproduct") && name.endsWith("_v2.col")) {
						 return true;
					 }
					 return false;
				   }
                };
                
                File fdir = new File(OSUtils.getClientInstallDir());
                File[] files = fdir.listFiles(ff);
                // listFiles returns null when the directory cannot be read. Failed deletes and
                // exceptions are ignored so construction continues.
                if (files != null) {
	                for (int i = 0; i < files.length; i++) {
	                	files[i].delete();
	                }
                }
                
		} catch(Exception e) {
			// dont care
		}
	}
	

	/**
	 * Retrieves the instance of the SyncDIALTableColumnModel extension given the values of the parameters.
	 * @param isSK boolean True for the SK or SK/ST model.
	 * @param isRegular boolean With isSK, true selects the SK model, false the SK/ST model.
	 * @param tcModel TableColumnModel
	 * @param name String is the name of the model.
	 * @return SyncDIALTableColumnModel is the instance of the class to process. This is either the skTableColumnModel, skStTableColumnModel, or stTableColumnModel member variable.
	 */
	public SyncDIALTableColumnModel getTableColumnModel(boolean isSK, boolean isRegular, TableColumnModel tcModel, String name) {
		// Each model is built once, and name is used only at that first creation. isSK false
		// always selects the ST model, whatever isRegular is.
		SyncDIALTableColumnModel model = null;
		if (isSK && isRegular) {
			if (skTableColumnModel == null) {
				createSKColumnModel(PanelPnAOrder.defaultPnATableColumnModel, name);
			}
			// Widths are reset only when this file's resize flag is set, which happens when no
			// stored layout was found.
			checkColSize(skTableColumnModel, TableColumnFileNames.PNAORDER_SK.getFileName());
			currentModel = skTableColumnModel;
			model = skTableColumnModel;
		}		
		else if (isSK && !isRegular) {
			if (skStTableColumnModel == null) {
				createSKSTColumnModel(PanelPnAOrder.defaultPnATableColumnModel, name);
			}
			checkColSize(skStTableColumnModel, TableColumnFileNames.PNAORDER_SK_ST.getFileName());
			currentModel = skStTableColumnModel;
			model = skStTableColumnModel;
		}
		else {
			if (stTableColumnModel == null) {
				createSTColumnModel(PanelPnAOrder.defaultPnATableColumnModel, name);
			}
			checkColSize(stTableColumnModel, TableColumnFileNames.PNAORDER.getFileName());
			currentModel = stTableColumnModel;
			model = stTableColumnModel;
		}
		
		// Runs on every call and restores each header's fixed model index, whatever column order
		// was loaded. Headers match case-insensitively, and an unlisted header keeps its index.
		ensureCorrectModelIndex(model);
		
		return model;
	}
	
	private void ensureCorrectModelIndex(DIALTableColumnModel model) {
		String colHeader; 
		int colCount = model.getColumnCount();
		for (int i=0; i<colCount; i++) {
			// Every column must be a DIALTableColumn, otherwise this cast fails.
			DIALTableColumn dialColumn = (DIALTableColumn)model.getColumn(i);
			colHeader = (String)dialColumn.getHeaderValue();
			
			if ("RecommendedBuyQty".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(16); 
			else if ("Img".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(0);
			else if ("Brand".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(1);
			else if ("Product".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(2);
			else if ("Description".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(3);
			else if ("Qty".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(4);
			else if ("List".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(5);
			else if ("Price".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(6);
			else if ("StockOrderUnitPrice".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(7);
			else if ("Core".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(8);
			else if ("SubmitBy".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(9);
			else if ("TruckLeave".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(10);
			else if ("Warehouse".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(11);
			else if ("Vehicle".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(12);
			else if ("ManufacturerProduct".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(13);
			else if ("MonthlyBoughtQty".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(14);
			else if ("Last30DaysBoughtQty".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(15);
			else if ("AdditionalPrice1".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(17);
			else if ("AdditionalPrice2".equalsIgnoreCase(colHeader))
				dialColumn.setModelIndex(18);
		}
	}
	
	private void checkColSize(SyncDIALTableColumnModel model, String fileName) {
		// The resize flag is set in setDefaultColumnModelActions under a model name and read here
		// under a file name, so both must map to the same constant.
		DefaultTableColumnModelActionEnum modelActions = DefaultTableColumnModelActionEnum.valueOfByName(fileName);
		if(modelActions.isResize()) {
			for(int i = 0; i < model.getColumnCount(); i++) {
				TableColumn tableColumn = model.getColumn(i);
				tableColumn.setPreferredWidth(model.getColumnWidth(tableColumn.getHeaderValue().toString()));
			}
			// Cleared so the reset to defaults happens only once.
			modelActions.setResize(false);
		}
	}

	private void createSKColumnModel(TableColumnModel tcModel, String name) {
		// The constructor applies default widths first, then deSerializeModel restores the stored
		// layout into this model. A null result means no stored layout, so resize and resort are
		// requested.
		skTableColumnModel = new SyncSKDIALTableColumnModel(tcModel, name);

		DIALTableColumnModel deSerializedSKColumnModel = null;
		if(isLoadPreviousVersion) {
			deSerializedSKColumnModel = TableColumnModelPersistence.deSerializeModel(DefaultTableColumnModelActionEnum.MODEL_SK_PREV_VERSION.toString(), skTableColumnModel);
		} else {
			deSerializedSKColumnModel = TableColumnModelPersistence.deSerializeModel(DefaultTableColumnModelActionEnum.MODEL_SK.toString(), skTableColumnModel);
		}
		if(deSerializedSKColumnModel == null) {
			setDefaultColumnModelActions(DefaultTableColumnModelActionEnum.MODEL_SK.toString());
		}
	}

	private void createSKSTColumnModel( TableColumnModel tcModel, String name) {
		skStTableColumnModel = new SyncSKSTOrderDIALTableColumnModel(tcModel, name);
		
		DIALTableColumnModel deSerializedSKSTColumnModel = null;
		if(isLoadPreviousVersion) {
			deSerializedSKSTColumnModel = TableColumnModelPersistence.deSerializeModel(DefaultTableColumnModelActionEnum.MODEL_SK_ST_PREV_VERSION.toString(), skStTableColumnModel);
		} else {
			deSerializedSKSTColumnModel = TableColumnModelPersistence.deSerializeModel(DefaultTableColumnModelActionEnum.MODEL_SK_ST.toString(), skStTableColumnModel);
		}
		if(deSerializedSKSTColumnModel == null){
			setDefaultColumnModelActions(DefaultTableColumnModelActionEnum.MODEL_SK_ST.toString());
		}
	}

	private void createSTColumnModel(TableColumnModel tcModel, String name) {
		stTableColumnModel = new SyncSTDIALTableColumnModel(tcModel, name);
		DIALTableColumnModel deSerializedSTColumnModel = null;
		if(isLoadPreviousVersion) {
			// The ST layout is read with TableColumnFileNames keys, not with the enum names used
			// for SK and SK/ST.
			deSerializedSTColumnModel = TableColumnModelPersistence.deSerializeModel(TableColumnFileNames.PNAORDER_PREV_VERSION.getFileName(), stTableColumnModel);
		} else {
			deSerializedSTColumnModel = TableColumnModelPersistence.deSerializeModel(TableColumnFileNames.PNAORDER.getFileName(), stTableColumnModel);
		}
		if(deSerializedSTColumnModel==null){
			setDefaultColumnModelActions(DefaultTableColumnModelActionEnum.MODEL_ST.toString());
		}
	}
	
	private void setDefaultColumnModelActions(String fileName) {
		DefaultTableColumnModelActionEnum modelActions = DefaultTableColumnModelActionEnum.valueOfByName(fileName);
		modelActions.setResize(true);
		modelActions.setResort(true);
	}

	/**
	 * Retrieves an instance of the OrdeEntryTableColumnModel class.
	 * @param tcModel DIALTableColumnModel asscociated with the TableColumnModel.
	 * @return OrdeEntryTableColumnModel is the new instance created.
	 */
	public OrdeEntryTableColumnModel getOrderEntryModel(DIALTableColumnModel tcModel) {
		// Each call replaces the previous instance, and only the latest one receives events.
		orderEntryTableColumnModel = new OrdeEntryTableColumnModel(tcModel);
		return orderEntryTableColumnModel;
	}//End Method

	/**
	 * Retrieves a new PnA360OrderEntryTableColumnModel, the order entry model of the PnA360 view.
	 * @param tcModel DIALTableColumnModel asscociated with the TableColumnModel.
	 * @return OrdeEntryTableColumnModel is the new instance created.
	 */
	public OrdeEntryTableColumnModel getPnA360OrderEntryModel(DIALTableColumnModel tcModel) {
		// Like getOrderEntryModel, the new instance is the one that receives events.
		orderEntryTableColumnModel = new PnA360OrderEntryTableColumnModel(tcModel);
		return orderEntryTableColumnModel;
	}//End Method

	/**
	 * Implements EventObserver interface.
	 * <br>DisplayTableColumnEvents go to every PnA column model, other events to the current model.
	 * <br>Every event is also passed to the OrdeEntryTableColumnModel.
	 * @param anEvent AbstractEvent
	 */
	@Override
	public void handleEvent(AbstractEvent anEvent) {

		// Display changes reach all three PnA models. Moves and width changes reach only
		// currentModel, which is the model last returned by getTableColumnModel.
		if (anEvent instanceof DisplayTableColumnEvent) {
			handleEventInPnAColumnModel(anEvent);
		}
		else {
			currentModel.handleEvent(anEvent);
		}

		//Required as the order entry model may not yet be instantiated.
		if (orderEntryTableColumnModel != null) {
			orderEntryTableColumnModel.handleEvent(anEvent);
		}
	}//End Method
	
	/**
	 * Each model drops the event if it was the sender.
	 */
	private void handleEventInPnAColumnModel(final AbstractEvent anEvent) {
		//Table Model may not yet be instantiated.
		if (skTableColumnModel != null) {
			skTableColumnModel.handleEvent(anEvent);
		}
		if (stTableColumnModel != null) {
			stTableColumnModel.handleEvent(anEvent);
		}
		if (skStTableColumnModel != null) {
			skStTableColumnModel.handleEvent(anEvent);
		}
	}//End Method

	private void addListeners() {
		EventManager.getInstance().addListener(this, DisplayTableColumnEvent.class);
		EventManager.getInstance().addListener(this, MovedOrderEntryTableColumnEvent.class);
		EventManager.getInstance().addListener(this, PropertyChangeTableColumnEvent.class);
	}

	/**
	 * Unsubscribes all events.
	 */
	public void dispose() {
		// INSTANCE is kept, so getInstance afterwards returns this manager without registering the
		// listeners again.
		EventManager.getInstance().removeListener(this, DisplayTableColumnEvent.class);
		EventManager.getInstance().removeListener(this, MovedOrderEntryTableColumnEvent.class);
		EventManager.getInstance().removeListener(this, PropertyChangeTableColumnEvent.class);		
	}//End Method
}//End Class
