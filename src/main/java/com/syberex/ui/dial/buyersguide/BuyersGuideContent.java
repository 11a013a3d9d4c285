/*
 * Builds a panel that lists buyers guide applications for the quote's category, grouped by make,
 * above a search field. construct creates an empty table model, starts a background request that
 * fills it later, wraps the model in the quick filter and builds a hierarchical table on the
 * filter's display model. The worker sends a JSON POST built from the quote's product and brand
 * and the current customer profile. When a response arrives, it adds one group row per make
 * followed by one row per model application. A single click on an application row opens the year
 * details dialog for that application.
 */
package com.syberex.ui.dial.buyersguide;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.fw.jrest.HttpHeaders;
import com.syberex.ui.fw.jrest.HttpMethod;
import com.syberex.ui.fw.jrest.MediaType;
import com.syberex.ui.fw.jrest.RequestEntity;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.CustomerInformation;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.buyersguide.BuyersGuideHTTPRequestData;
import com.syberex.ui.shared.framecatalog.buyersguide.BuyersGuideRequest;
import com.syberex.ui.shared.framecatalog.buyersguide.BuyersGuideResponse;
import com.syberex.ui.shared.framecatalog.buyersguide.MakesApplicationList;
import com.syberex.ui.shared.framecatalog.buyersguide.MakesModelApplication;
import com.syberex.ui.shared.framecatalog.http.RESTAPIEndpoint;
import com.syberex.ui.shared.util.JSONUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

@SuppressWarnings("serial")
public class BuyersGuideContent extends JPanel  {
	
	/**
	 * Supplies the category description, product code and brand used to build and filter the
	 * request.
	 */
	private AbstractProductQuote productQuote;
	private Log logger = ApplLog.getLogger(this.getClass());
	
	/**
	 * Passed on to each year details dialog this panel opens.
	 */
	private PanelPnAOrder pnaOrderPanel;
	
	public BuyersGuideContent(PanelPnAOrder pnaOrderPanel, AbstractProductQuote productQuote) {
		this.pnaOrderPanel = pnaOrderPanel;
		this.productQuote = productQuote;
	}
	
	/**
	 * Invoke this to initialize this panel's UI components
	 * 
	 */
	public void construct() {
		// Selects which make groups of the response are shown, in constructTableModel.
		String partTypeDesc = productQuote.getCategoryDescription();
		// The model starts empty; rows are added only after the background request completes, so
		// the table first appears without rows.
		BuyersGuideTableModel tableModel = new BuyersGuideTableModel(BuyersGuideTableModel.COLUMN_NAMES);
		
		// Returns at once; the rows are added later in the worker's done step, after the rest of
		// construct has built the table on this same model.
		retrieveBuyersGuide(tableModel, partTypeDesc);
		QuickTableFilterField quickFilter = new BuyersGuideQuickFilter(tableModel);
		quickFilter.setHintText("Search by Make, Model, Year");
		quickFilter.setShowHintTextWhenFocused(true);
		
		// The table shows the filter's display model, so visible row indices can differ from model
		// indices; the click handler converts them back.
		TableModel jideTableModel = quickFilter.getDisplayTableModel();
		HierarchicalTable jideTable = createTable(jideTableModel);		
		
		JScrollPane sp = new JScrollPane(jideTable);
		sp.setBorder(null);
		sp.setBackground(Color.WHITE);
		
		jideTable.requestFocusInWindow();
		
		
		// No insets and one centered column; the 10 pixel row gaps put space above the search
		// field and between it and the table.
		setLayout(new MigLayout("insets 0", "[center]", "10[]10[]"));
		add(quickFilter,"aligny center, wrap");
		add(sp, "push, grow");
		

	}
	
	/*
	 * Creates the hierarchical table for displaying buyers guide applications using the specified table model.
	 */
	private HierarchicalTable createTable(TableModel tableModel) {
		final HierarchicalTable table = new HierarchicalTable(tableModel);
		
		table.setCellSelectionEnabled(false);	
		table.setShowGrid(false);
		// Anchor and lead are set to row 0 before any rows exist, so keyboard navigation starts at
		// the top once rows are added.
		table.getSelectionModel().setAnchorSelectionIndex(0);
		table.getSelectionModel().setLeadSelectionIndex(0);
	
		table.setCellSelectionEnabled(false);
		table.setShowGrid(false);
		table.setName("BuyersguideTable");
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// -1 means no column is marked as the hierarchical one.
		table.setHierarchicalColumn(-1);
		table.setSingleExpansion(true);
		table.setSortable(false);
		
	
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				handleProductTableMouseClick(table, e);
			}
		});
		
		table.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				handleMouseMoveEvent(table, e);
			}
		});
		
	
		// Renderers are set after the table exists because setTableRenderer reads the column count
		// and column model from it.
		setTableHeaderRenderer(table);
		
		
		table.setRowHeight(20);
		setTableRenderer(table);
				
		// Installs JIDE rollover support on the table.
		RolloverTableUtils.install(table);
		
		
		return table;
	}
	
	/**
	 * Changes the cursor of this panel rather than the table: a hand over the Years column, the
	 * normal cursor over other cells, and no change when the pointer is outside every cell. The
	 * view column index is compared with a model constant, which holds because column reordering
	 * is disabled in setTableHeaderRenderer.
	 */
	protected void handleMouseMoveEvent(JTable jTable, MouseEvent e) {

		Point p = e.getPoint();
		int rowIdx = jTable.rowAtPoint(p);
		int colIdx = jTable.columnAtPoint(p);
		
		if (rowIdx == -1 || colIdx == -1) {
			return;
		}		
		
		setCursor(SharedConstants.NORMAL_CURSOR);		
		switch(colIdx) {
			case BuyersGuideTableModel.YEARS_INDEX:
				setCursor(SharedConstants.HAND_CURSOR);
				 break;
		}
		
	}

	/**
	 * A double click only checks that a row was hit and then does nothing more, so only single
	 * clicks open details. Any column of an application row opens them, because every column
	 * stores the same application object.
	 */
	private void handleProductTableMouseClick(JTable jTable, MouseEvent e) {
				
		Point p = e.getPoint();		
		
		if (e.getClickCount() == 2) {
			//for double mouse click
			int rowIdx = jTable.rowAtPoint(p);			
			if (rowIdx < 0) {
				return;
			}
		} else {
			
			int rowIdx = jTable.rowAtPoint(p);
			int colIdx = jTable.columnAtPoint(p);
			
			if (rowIdx == -1 || colIdx == -1) {
				return;
			}		
			
			TableModel tableModel = jTable.getModel();
			// Unwraps the filter's display model to reach the BuyersGuideTableModel underneath.
			BuyersGuideTableModel buyersguideTableModel = (BuyersGuideTableModel)TableModelWrapperUtils.getActualTableModel(tableModel, BuyersGuideTableModel.class);
			if (buyersguideTableModel == null) {
				//shouldn't happen
				return;
			} else {
				//convert UI visual rowIdx to model index rowIdx				
				int modelIndex = TableModelWrapperUtils.getActualRowAt(tableModel, rowIdx, BuyersGuideTableModel.class);
				// -1 means the visible row has no matching row in the underlying model.
				if (modelIndex == -1) {
					//invalid 
					return;
				} 

				// Reads the stored object, not its display string. Make group rows hold a
				// MakesApplicationList rather than an application, so clicks on them are ignored.
				Object value = buyersguideTableModel.getRealValueAt(modelIndex, colIdx);
				if (value instanceof MakesModelApplication) {
					MakesModelApplication makesMdlApp = (MakesModelApplication)value; 
					showBuyersGuideAppDetails(makesMdlApp);
				} 
			}			
		}
	}
	
	 // show the year details of the selected make/model application
	 private void showBuyersGuideAppDetails(MakesModelApplication makesMdlApp) {		 
		// The year map is passed to the dialog unchanged; the dialog builds its per-year content
		// from it.
		Map yearMap = makesMdlApp.getGroupByYearAttrProduct();
		String modelDescription = makesMdlApp.getModelDescription();
		String partTypePosition = makesMdlApp.getPartTypePosition();
		String manufName = makesMdlApp.getMakeDescription();

		String partTypeDesc = makesMdlApp.getPartTypeDescription();
		
        // The details dialog is owned by whichever window holds this panel, with a dialog or a
        // frame constructor chosen by its type.
        Window w = SwingUtilities.getWindowAncestor(this);        
 		if (w instanceof JDialog) {
 			new BuyersGuideYearDetailsDialog((JDialog)w, pnaOrderPanel, manufName, modelDescription, partTypeDesc, partTypePosition,yearMap).setVisible(true);			
 		} else {
 			new BuyersGuideYearDetailsDialog((JFrame)w, pnaOrderPanel, manufName, modelDescription, partTypeDesc, partTypePosition,yearMap).setVisible(true);			
 		}
		
	 }	
	 		
	 /**
	  * Disables reordering and resizing of columns. Cursor and renderer choices index columns by
	  * model index, and a fixed order keeps view and model indices equal.
	  */
	 private void setTableHeaderRenderer(HierarchicalTable table) {
		 table.getTableHeader().setDefaultRenderer(new BuyersGuideTableHeaderRenderer());

		 table.getTableHeader().setReorderingAllowed(false);
		 Font headerFont = new Font("Arial", Font.BOLD, 16); 		 
		 table.getTableHeader().setFont(headerFont);		 
		 table.getTableHeader().setBorder(null);
		 table.getTableHeader().setResizingAllowed(false);
		 
	 }

	/**
	 * Converts each view column to its model index before choosing a renderer. For example, model
	 * column 2 (Years) gets the hyperlink renderer, and Make gets its own renderer. Model and Part
	 * Type share the borderless renderer.
	 */
	private void setTableRenderer(JTable table) {
		int colCount = table.getColumnCount();
		for (int i=0;i<colCount;i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			int colIdx = table.convertColumnIndexToModel(i);
																
			if (colIdx == BuyersGuideTableModel.MAKE_INDEX) {
				column.setCellRenderer(new MakesBuyersGuideCellRenderer());				
			} else if (colIdx == BuyersGuideTableModel.MODEL_INDEX) {
				column.setCellRenderer(new NoBorderTableCellRenderer());
			} else if (colIdx == BuyersGuideTableModel.YEARS_INDEX) {
				column.setCellRenderer(new YearsHyperLinkRenderer());				
			} else if (colIdx == BuyersGuideTableModel.PART_TYPE_INDEX) {
				column.setCellRenderer(new NoBorderTableCellRenderer());				
			}
		}
	}

	private void retrieveBuyersGuide(final DefaultTableModel tableModel, final String partTypeDesc) {
			
		AbstractSwingWorker<BuyersGuideResponse, Object> worker = new AbstractSwingWorker<BuyersGuideResponse, Object>() {

			@Override
			protected BuyersGuideResponse doInBackground() throws Exception {								
				// The product code and brand of the quote identify which buyers guide is
				// requested.
				String prodCode = productQuote.getProduct();
				String vendorProdCode = productQuote.getBrand();
				
				CustomerInformation custInfo = CustomerProfile.getInstance().getCustInfo();				
				String customerNumber = custInfo.getCustomerNumber();
				// The client port is turned into a string because the endpoint builds its URL from
				// text.
				String dcaPort = "" + DialClientConstants.getDCAPort();
				String resourceAddr = RESTAPIEndpoint.buyersGuide.getRESTAPIURL(dcaPort);				
				String webapiToken=custInfo.getWebAPIToken();

		    	BuyersGuideRequest request = new BuyersGuideRequest(resourceAddr, customerNumber, webapiToken, prodCode, vendorProdCode);
				
		    	BuyersGuideHTTPRequestData data = request.getBody();
		    	
		    	// Request details are serialized only when trace logging is on, avoiding the JSON
		    	// formatting cost otherwise.
		    	if(logger.isTraceEnabled())
				{
					logger.trace("REQUEST DATA\n" + JSONUtil.debugJSON(data, true));
				}
			// set the content type to JSON
			HttpHeaders headers = request.getHeaders();
			// The request body is sent as JSON.
			headers.setContentType(MediaType.APPLICATION_JSON);
	    	
	    	RequestEntity<BuyersGuideHTTPRequestData> requestEntity = new RequestEntity<BuyersGuideHTTPRequestData>(HttpMethod.POST, headers, data);
			String requestURL = request.getRequestURL();
		    if(logger.isTraceEnabled())
			{
		    	logger.trace(requestURL);
			}
			BuyersGuideResponse buyersGuideResponse = null;
			// Any failure of the exchange is logged, and null is returned instead of rethrown, so
			// done sees no response and leaves the table empty.
			try {
			        buyersGuideResponse = requestEntity.exchange(requestURL, BuyersGuideResponse.class).getBody();
			    	} catch (Throwable e) {
		        	logger.error("", e);
				}       
									
				return buyersGuideResponse;
			}

			@Override
			protected void done() {				

				try {					
					// get() rethrows any exception from doInBackground. That exception, like any
					// thrown while filling the model, is caught below and logged.
					BuyersGuideResponse response = get();
					// A null response, from a failed or empty exchange, adds no rows.
					if (response!=null)
						constructTableModel(tableModel, response, partTypeDesc); 
					// The response is logged at debug level even when it is null.
					logger.debug("\n" + response);
				} catch (Throwable e) {					
					logger.error("", e);
				}				
			}
			
		};
		worker.execute();
	}
		
	/**
	 * Adds one group row per make, then one row per model application of that make, in map
	 * iteration order. For example, makes with 3 and 1 applications give 2 group rows plus 4
	 * application rows, 6 in all.
	 */
	private TableModel constructTableModel(DefaultTableModel tableModel, BuyersGuideResponse response, String partTypeDesc) {
		// Only make groups matching the category description are listed.
		Collection collection = response.getGroupByMakes(partTypeDesc).values();
		Iterator<MakesApplicationList> it = collection.iterator();
		while (it.hasNext()) {
			MakesApplicationList vObj = it.next();
			
			// A group row holds just the make list object; the model spans that cell across all
			// columns and styles it as a group.
			Vector groupRow = new Vector();
			groupRow.add(vObj);
			
			tableModel.addRow(groupRow);
			
			Map tList = vObj.getMakeModelApplications();
			Collection tableList = tList.values();
			Iterator iterator = tableList.iterator();
			while (iterator.hasNext()) {
				MakesModelApplication model = (MakesModelApplication)iterator.next();			
				Vector rowData = new Vector();

				// every column holds the same application; the table model picks the displayed value
				for (int i=0;i<BuyersGuideTableModel.COLUMN_NAMES.length;i++) {
					String columnName = BuyersGuideTableModel.COLUMN_NAMES[i];
					
					logger.debug("adding value for column " + columnName);
					rowData.addElement(model);
					
				}
				tableModel.addRow(rowData);
			}
		}
		
		// The caller ignores this return value; the rows are already in the passed model.
		return tableModel;
		
	}
}
