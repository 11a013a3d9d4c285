/*
 * Shows a customer's orders in a sortable table, with radio filters for all, unshipped or shipped
 * orders, Refresh, Open and Returns buttons, and a right-click Returns menu. The constructor
 * builds the UI and then wires the listeners. getOrders disables the buttons and sends a request
 * that is given this panel. handleOrderHeaderRequestComplete reapplies the selected filter and
 * sorting, selects the first row, and rebuilds the navigation bar's order nodes. Opening an order
 * hands a ThreadGetOrderLines to PanelNavBar, and deleted orders arrive as DeleteOrderEvents
 * through EventManager until dispose tears the panel down.
 */
package com.syberex.ui.dial.orderhistory;

import com.syberex.dca.OrderStatusEnum;
import com.syberex.dca.ServerException;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractNavigatablePanel;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.DialTitledSeparator;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.PanelNavBar;
import com.syberex.ui.dial.ShortShipData;
import com.syberex.ui.dial.ThreadGetOrderLines;
import com.syberex.ui.dial.event.UpdateOrderQuantityEvent;
import com.syberex.ui.dial.request.DeleteOrderEvent;
import com.syberex.ui.dial.request.GetOrdersRequest;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.sort.SortTableButtonRenderer;
import com.syberex.ui.shared.sort.XPTableHeaderRenderer;
import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.ui.shared.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * This is an order history panel. It contains the orders list table,
 * built from OrdersTableModel and OrderHistoryTable.
 */

public class PanelOrderHistory extends AbstractNavigatablePanel
                                   implements EventObserver {
    /**
     * Key used to restore the column layout in setTableColumnModel and to save it in dispose; both
     * uses must share it for a user's layout to persist.
     */
    private static final String ORDERS_HISOTORY_COL_MODEL_NAME = "colsorderhistory";
    /**
     * Created in constructTable together with orderHistoryTable; it holds the orders and the
     * status filter, and is null after dispose.
     */
    private OrdersTableModel orderHistoryTableModel = null;
    private OrderHistoryTable orderHistoryTable = null;
    /**
     * Either the layout restored from the saved key or a wrapper around the table's default
     * columns; dispose saves the layout only while this is non-null.
     */
    private DIALTableColumnModel tableColModel;
	/**
	 * getStatusFilter reads the mnemonic of this group's selected button, so each radio button's
	 * mnemonic also serves as its filter key.
	 */
	private ButtonGroup group = new ButtonGroup();
	private JRadioButton rdoAll = new JRadioButton();
	private JRadioButton rdoUnshipped = new JRadioButton();
	private JRadioButton rdoShipped = new JRadioButton();
	private NoFocusButton btnRefresh = NoFocusButton.iconTopButton();
	private NoFocusButton btnOpen = NoFocusButton.iconTopButton();
	/**
	 * Built in constructButtonsPanel; afterwards its enabled state follows updateReturnButton.
	 */
	private NoFocusButton btnReturn;
	
	
	/**
	 * Shown only on a right-click over a row that holds an order; menuReturn's enabled state is
	 * kept equal to btnReturn's.
	 */
	private JPopupMenu popup;
	private JMenuItem menuReturn;

    /**
     * Any exception from building or wiring is logged and not rethrown, so a failure leaves a
     * partly built panel.
     */
    public PanelOrderHistory(BaseFrame frame) {
        super(frame);
        try {
            construct();
            addListeners();
        }
        catch (Exception ex) {
            logger.error("",ex);
        }
    }

    public void activate() {
    }

    /**
     * Restores a valid selection, for example after filtering shrinks the table: lead index 7 with
     * only 5 rows becomes row 0. A lead index of -1, meaning nothing was selected, selects
     * nothing.
     */
    public void setDefaultSelection() {
    	//Get the currently selected row.
        int selectedRow = orderHistoryTable.getSelectionModel().getLeadSelectionIndex();  
    	//Check to make sure that the row is actually in the table range. 
        int rowCount = orderHistoryTable.getRowCount();
        if(selectedRow >= rowCount)
        	selectedRow = 0;
    	//If it's in the range, then select the row.
        if(selectedRow >= 0 && rowCount > 0)
        	orderHistoryTable.setRowSelectionInterval(selectedRow, selectedRow);
        // Focus is requested later on the event dispatch thread so that it happens after the event
        // being handled now has finished.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {  
                orderHistoryTable.requestFocus();
            }
        });
    }
    
   // Visual Build
    private void construct() throws Exception {
    	// The popup and menuReturn are built before the table so that a selection change reaching
    	// updateReturnButton never finds menuReturn null.
    	popup = createPopup();
        JScrollPane scrOrders = constructTable();
        JPanel btnPanel = constructButtonsPanel();
        JPanel filterPanel = constructFiltersPanel();
        
        JPanel flowPanel = new JPanel();
        FlowLayout flow = new FlowLayout();
        flow.setAlignment(FlowLayout.LEFT);
        flow.setHgap(0);
        flow.setVgap(12);
        flowPanel.setLayout(flow);
        flowPanel.add(filterPanel, null);
        
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.add(btnPanel, BorderLayout.EAST);
        topPanel.add(flowPanel, BorderLayout.CENTER);
        
        // wrap 1 stacks the separator, the toolbar row and the table vertically; only the table
        // has pushy, so it takes the remaining height.
        MigLayout mainLayout = new MigLayout("fill, insets 0 5 5 5, top, wrap 1");
		setLayout(mainLayout);
		String ordersTitle = UIMessages.getString("Orders");
		add(new DialTitledSeparator(ordersTitle),  "growx");
		add(topPanel, "growx");
		add(scrOrders, "growx, growy, pushy");
    }

	private JPanel constructFiltersPanel() {
    	JPanel pnlFilters = new JPanel();
        // The height cap keeps the filter row from stretching vertically in the top panel.
        pnlFilters.setMaximumSize(new Dimension(32767, 25));
        FlowLayout flow = new FlowLayout();
        flow.setVgap(0);
        flow.setHgap(12);
        flow.setAlignment(FlowLayout.LEFT);
        pnlFilters.setLayout(flow);

        // The mnemonics S, U and A also decide filtering in getStatusFilter, so changing one
        // changes which statuses a reload shows.
        rdoShipped.setMnemonic(KeyEvent.VK_S);
        rdoShipped.setText(UIMessages.getString("Shipped"));
        group.add(rdoShipped);

        rdoUnshipped.setMnemonic(KeyEvent.VK_U);
        rdoUnshipped.setText(UIMessages.getString("Unshipped"));
        group.add(rdoUnshipped);

        // All starts selected, so the first load is unfiltered and group always has a selection
        // for getStatusFilter.
        rdoAll.setSelected(true);
        rdoAll.setMnemonic(KeyEvent.VK_A);
        rdoAll.setText(UIMessages.getString("All"));
        group.add(rdoAll);
        
        //Add each of the selection options to the filter panel.
        pnlFilters.add(rdoAll, null);
        pnlFilters.add(rdoUnshipped, null);
        pnlFilters.add(rdoShipped, null);
        return pnlFilters;
	}

    private JPanel constructButtonsPanel() {
        JPanel buttons = new JPanel();
        ImageIcon ico = ImageIcons.getIcon("refresh_en.gif");
        ImageIcon dis = ImageIcons.getIcon("refresh_dis.gif");
        btnRefresh.setDisabledIcon(dis);
        btnRefresh.setIcon(ico);
        btnRefresh.setText(UIMessages.getString("Refresh"));
        btnRefresh.setMnemonic(KeyEvent.VK_F);
        
        ico = ImageIcons.getIcon("open_en.gif");
        dis = ImageIcons.getIcon("open_dis.gif");
        btnOpen.setDisabledIcon(dis);
        btnOpen.setIcon(ico);
        btnOpen.setText(UIMessages.getString("Open"));
        btnOpen.setMnemonic(KeyEvent.VK_O);
        
        btnReturn = Utilities.createButton("return_dis.gif","return_en.gif",
        		UIMessages.getString("Returns"), 'N', false);

        buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnRefresh);
        buttons.add(btnOpen);
        buttons.add(btnReturn);
        return buttons;
    }

    private JScrollPane constructTable() {
        //  Create the table model and the table to display order headers.
        orderHistoryTableModel = new OrdersTableModel();
        orderHistoryTable = new OrderHistoryTable(orderHistoryTableModel);
        // Multiple selection lets Open open several orders at once; Returns is enabled only for a
        // single selected row.
        orderHistoryTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        orderHistoryTable.setShowGrid(false);
        orderHistoryTable.setRowHeight(17);
        // With auto-resize off, columns keep their own widths and the scroll pane scrolls
        // horizontally instead of squeezing them.
        orderHistoryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        orderHistoryTable.setIntercellSpacing(new Dimension(0,0));
        
        //Define default column widths and column data renderer for table. 
        setTableColumnModel();
        setupRenderers();
        
        //Add listener to column headers for default sort logic.
        SortTableButtonRenderer rend = createHeaderRenderer();
        // The same renderer both draws the headers and receives header clicks for sorting.
        orderHistoryTable.addMouseListenerToHeaderInTable(rend);
        setupHeaderRenderers(rend);
       
        // Place table within scroll pane.
        JScrollPane jsp;
        jsp = new JScrollPane();
        jsp.setBorder(null);
        jsp.getViewport().setBackground(Color.white);
        jsp.getViewport().add(orderHistoryTable, null);
        // Simple scroll mode repaints the whole viewport on each scroll instead of blitting.
        jsp.getViewport().setScrollMode(jsp.getViewport().SIMPLE_SCROLL_MODE);
        addTableListeners();
        return jsp;
    }
    
    private void addTableListeners() {
        orderHistoryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        	public void valueChanged(ListSelectionEvent e) {
        		handleTableSelection(e);       		
            }});
 		
        orderHistoryTable.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e) {
            	int clkX = e.getX();
            	int clkY = e.getY();
        		// rowAtPoint gives the row under the pointer, or -1 if there is none.
        		int selRow = orderHistoryTable.rowAtPoint(new Point(clkX, clkY));
            	if(SwingUtilities.isRightMouseButton(e)){
                	if(orderHistoryTable.getOrderAt(selRow) != null){ // only for order records
            	        // The clicked row is selected before the popup shows, so
            	        // searchOrderForReturn, which reads the selection, acts on that row.
            	        orderHistoryTable.setRowSelectionInterval(selRow, selRow);
            			popup.show(orderHistoryTable, clkX, clkY);
            		}
            	} 	
            	// Any double-click, whichever button is used, runs the same path as the Open
            	// button.
            	if(e.getClickCount() == 2){
                    tblOrders_mouseDoubleClicked();
                }
            }});

        orderHistoryTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Enter opens the selected orders.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consuming Enter stops the table's own Enter binding, which would move the
                    // selection to the next row, before the selected orders are opened.
                    e.consume();      
                	tblOrders_mouseDoubleClicked();
                }
            }
        });
    }
    
    /**
     * Uses the created/submitted renderer unless the header's default renderer is the Windows XP
     * one; in that case the XP renderer is used and this class's created-at relabelling does not
     * apply.
     */
    private SortTableButtonRenderer createHeaderRenderer() {
		SortTableButtonRenderer rend = new CreatedSubmittedAtHeaderRenderer();
        if (orderHistoryTable.getTableHeader().getDefaultRenderer().getClass().getName().equals("com.sun.java.swing.plaf.windows.WindowsTableHeaderUI$XPDefaultRenderer")) {
        	rend = new XPTableHeaderRenderer(orderHistoryTable.getTableHeader());
        }
		return rend;
	}


	// Header renderer that labels the created-at column as created/submitted when enabled
    public static class CreatedSubmittedAtHeaderRenderer extends SortTableButtonRenderer 
    {
		/**
		 * value is the header's resource key; only the created-at key is remapped, to the combined
		 * created/submitted label when OrdersTableModel.SHOW_CREATED_SUBMITTED_AT is set. Every
		 * other key goes to the base renderer.
		 */
		@Override
		protected String getHeaderValue(Object value) 
		{
			if ("Table.OrderHistory.CreatedAt.name".equals(value.toString()))
			{
				if (OrdersTableModel.SHOW_CREATED_SUBMITTED_AT)
				{
					return UIMessages.getString("Table.OrderHistory.CreatedSubmittedAt.name");
				}
				else
				{
		        	return UIMessages.getString("Table.OrderHistory.CreatedAt.name");
				}
			}
			return super.getHeaderValue(value);
		}
    	
    }

	/**
	 * One renderer instance is shared by every column header.
	 */
	private void setupHeaderRenderers(SortTableButtonRenderer rend) {
        int colNum = orderHistoryTable.getColumnCount();
        for (int i=0; i < colNum; i++) {
        	orderHistoryTable.getColumnModel().getColumn(i).setHeaderRenderer(rend);
        }
	}

    /**
     * Renderers are chosen by model index, not view position, so a restored column order can't
     * misplace them: if Status was moved to view position 0, then i=0 converts to STATUS_COL_IDX
     * and gets the status renderer.
     */
    private void setupRenderers() {
        int colNum = orderHistoryTable.getColumnCount();
        for (int i=0; i < colNum; i++) {   
        	TableColumn column= orderHistoryTable.getColumnModel().getColumn(i);
        	int modelCol = orderHistoryTable.convertColumnIndexToModel(i); 
        	if (modelCol == OrdersTableModel.STATUS_COL_IDX)
        		column.setCellRenderer(new OrdersTableStatusCellRenderer());
        	else if (modelCol == OrdersTableModel.ORDER_NO_COL_IDX)
        		column.setCellRenderer(new OrdersTableOrderNumberCellRenderer());
        	else if (modelCol == OrdersTableModel.AMOUNT_COL_IDX)
        		column.setCellRenderer(new OrdersTableAmountCellRenderer());        	
        	else if (modelCol == OrdersTableModel.CREATED_AT_COL_IDX)
        		column.setCellRenderer(new OrdersTableCreateAtCellRenderer());        	
        	else
        		column.setCellRenderer(new OrdersTableCellRenderer()); 
        }			
	}

	private void setTableColumnModel() {
		
        // Returns null when no layout has been saved under the key; the table's current columns
        // are then wrapped instead.
        tableColModel= TableColumnModelPersistence.deSerializeModel(ORDERS_HISOTORY_COL_MODEL_NAME);
        if(tableColModel == null){
            tableColModel = new DIALTableColumnModel(orderHistoryTable.getColumnModel() );
        }
        orderHistoryTable.setColumnModel(tableColModel);
        setupViewPrice();
	}
	
    /**
     * Without the price privilege, Amount is hidden even if the saved layout showed it; with the
     * privilege, it is shown again if it was hidden.
     */
    private void setupViewPrice() {
        if(hasPricePrivilege()){
            if(tableColModel.isHiddenColumn("Amount")){
                tableColModel.showColumn("Amount");
            }
        }
        else{
            tableColModel.hideColumn("Amount");
        }
    }
    
    private JPopupMenu createPopup() {
		JPopupMenu pop = new JPopupMenu();
		menuReturn = new JMenuItem(UIMessages.getString("Returns")+"...");
		menuReturn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				searchOrderForReturn();
			}});
		pop.add(menuReturn);
		return pop;	
	}
    
    /**
     * Acts on the first selected row only, and does nothing if no row is selected or the row holds
     * no order; otherwise it starts a returns search by the order's number.
     */
    private void searchOrderForReturn() {
    	int selRow = orderHistoryTable.getSelectedRow();
    	if(selRow == -1)
    		return;
    	Order currentOrder = orderHistoryTable.getOrderAt(selRow);
    	if(currentOrder == null)
    		return;
    	
		String orderNumber = currentOrder.getOrderNumber();
		PanelNavBar.getPanelReturns().getReturnsSearchResults().
									searchByInvoiceOrOrder(orderNumber, false, true);
	}
    
    // add action listeners
    private void addListeners() {
        btnRefresh.addMouseListener(NoFocusButton.borderMouseAdapter);
        btnRefresh.addFocusListener(NoFocusButton.borderFocusAdapter);
        btnRefresh.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                refreshOrdersTable();
            }});
        
        btnOpen.addMouseListener(NoFocusButton.borderMouseAdapter);
        btnOpen.addFocusListener(NoFocusButton.borderFocusAdapter);
        btnOpen.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                btnOpen_actionPerformed(e);
            }});
        
        btnReturn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				searchOrderForReturn();
			}});

        // A null status set means no filter; the shipped and unshipped buttons pass the status
        // sets from OrderStatusEnum.
        rdoAll.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                rdoButton_actionPerformed(null);
            }});

        rdoShipped.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                rdoButton_actionPerformed(OrderStatusEnum.getShippedOrderStatuses());
            }});
        
        rdoUnshipped.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                rdoButton_actionPerformed(OrderStatusEnum.getUnShippedOrderStatuses());
            }});

        addEventListeners();
		
	}

	/**
	 * Registered during construction and removed in dispose through removeEventListeners; the two
	 * calls must name the same event class.
	 */
	private void addEventListeners() {
    	EventManager.getInstance().addListener(this, DeleteOrderEvent.class);
	}

	private void removeEventListeners() {
    	EventManager.getInstance().removeListener(this, DeleteOrderEvent.class);
	}

    /**
     * @param event - the event to handle
     */
	public void handleEvent(AbstractEvent event) {
		// The class is compared exactly, so a subclass of DeleteOrderEvent would be ignored.
		if(DeleteOrderEvent.class == event.getClass()){
			handleOrderDeleteEvent((DeleteOrderEvent) event);
		}
	}
	
	/**
	 * On success the order is removed, the current sort is reapplied and a DELETE_ORDER quantity
	 * event is posted, all on the thread that delivered the event. On failure only an error dialog
	 * is queued to the event dispatch thread. Any other status is ignored.
	 */
	private void handleOrderDeleteEvent(final DeleteOrderEvent event) {
		if(DeleteOrderEvent.DeleteStatus.Success.equals(event.getStatus())){
			orderHistoryTableModel.removeOrder(event.getOrder());
			orderHistoryTable.resorting();
			postOrderQuantityEvent(event.getOrder().getOrderNumber());
		}
		else if(DeleteOrderEvent.DeleteStatus.Failed.equals(event.getStatus())){
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					JOptionPane.showMessageDialog(null, event.getErrorText(), "Delete Order", JOptionPane.INFORMATION_MESSAGE);
				}
			});
		}
	}
 
	/**
	 * Shows the wait cursor while the model's filter is replaced and the table is re-sorted, then
	 * restores the normal cursor.
	 */
	private void rdoButton_actionPerformed(HashSet hashSet) {
		FrameDIAL frameDIAL = DialClientConstants.getFrameDIAL();
		frameDIAL.setCursor(SharedConstants.WAIT_CURSOR);
		orderHistoryTableModel.setFilterMap(hashSet);
		orderHistoryTable.resorting();
		frameDIAL.setCursor(SharedConstants.NORMAL_CURSOR);		
	}

	/**
	 * Passing true marks this load as a refresh, which also turns off the today's-orders option in
	 * getOrders.
	 */
	private void refreshOrdersTable(){
		orderHistoryTableModel.clear();
		getOrders(true);
	}

    /**
     * The first selected order is opened and navigated to; the rest open without navigating. Each
     * opened order still reuses an existing panel. Rows that hold no order are skipped, so if the
     * first row holds none, nothing is navigated to.
     */
    private void btnOpen_actionPerformed(ActionEvent e) 
    {
    	Order currentOrder = null;
        int[] selRows = orderHistoryTable.getSelectedRows();
        if (selRows == null || selRows.length == 0)
        	return;
        currentOrder = orderHistoryTable.getOrderAt(selRows[0]);
        if (currentOrder != null) {
        	getOrderLines(currentOrder);
        }
        
        for (int i = 1; i < selRows.length; i++) { //open without navigating
            currentOrder = orderHistoryTable.getOrderAt(selRows[i]);
            if (currentOrder!= null) {        	
            	getOrderLines(currentOrder,false, null, true, false);
            } 
        }
        // Resizes the navigation tree once, after all the order panels have been added.
        DialClientConstants.getFrameDIAL().getPanelNavBar().setSizeOfTree();
    }
    
    private void tblOrders_mouseDoubleClicked() {
    	btnOpen_actionPerformed(null);
    }

    /**
     * @param order - the order to get lines for
     */
    public void getOrderLines(Order order) {
        // Navigates to the order, reuses an existing panel, and passes no ship data and no
        // checkout.
        getOrderLines(order, true, null, true, false);
    }
    
    /**
     * @param order - the order to add to the nav bar
     */
    public void addSMSOrderPanel(Order order) {
    	// If the order already has a panel, it is navigated to; otherwise a panel is added without
    	// navigating, unlike showETARetrievedOrder, which navigates after adding.
    	PanelNavBar panelNavBar = getPanelNavBar();
    	if(panelNavBar == null) {
    		return;
		}
    	if(hasOrderPanel(order)) {
    		navigateTo(order);
    	}
    	else {
    		panelNavBar.addSMSOrderPanel(order);
        }
    }

    public void showETARetrievedOrder(Order order) 
    {
    	PanelNavBar panelNavBar = getPanelNavBar();
    	if(panelNavBar == null) 
    	{
    		return;
		}
    	if(hasOrderPanel(order)) {
    		navigateTo(order);
    	}
    	else {
    		panelNavBar.addETARetrievedOrderPanel(order);
    		navigateTo(order);
        }
	}

    /**
     * Returns null while the main frame is unavailable; each caller then does nothing.
     */
    private PanelNavBar getPanelNavBar() {
    	FrameDIAL frameDIAL = DialClientConstants.getFrameDIAL();
    	if(frameDIAL != null) {
    		return frameDIAL.getPanelNavBar();
    	}
    	return null;    	
	}
    
    private boolean hasOrderPanel(Order order) {
    	PanelNavBar panelNavBar = getPanelNavBar();
    	if(panelNavBar != null) {
    		return panelNavBar.hasOrder(order);
		}
    	return false;    	
	}
    
    private void navigateTo(Order order)
    {
    	PanelNavBar panelNavBar = getPanelNavBar();
    	if(panelNavBar != null)
    	{
    		panelNavBar.navigateTo(order);
		}
	}
    
    /**
     * @param order - the order to get lines for
     * @param navigate - flag for whether or not to navigate to the newly created panel
     * @param shipInfo - ship data passed on to the lines request
     * @param checkExisting - flag to check if a panel for the order already exists
     * @param proceedToCheckout - flag passed on to the lines request
     */
    public void getOrderLines(Order order, 
     					      boolean navigate, 
     					      ShortShipData shipInfo,
                              boolean checkExisting,
                              boolean proceedToCheckout) {
        
    	PanelNavBar panelNavBar = getPanelNavBar();
    	if(panelNavBar == null) {
    		return;
    	}
    	// When an existing panel is reused, shipInfo and proceedToCheckout are discarded; they
    	// only reach a newly created ThreadGetOrderLines.
    	if(checkExisting && (hasOrderPanel(order))){
            if(navigate) {
                navigateTo(order);
            }
            return;
        }
        // open a new order panel that loads the order lines
        ThreadGetOrderLines thread = new ThreadGetOrderLines(order.getOrderNumber(), 
        													 navigate, 
        													 shipInfo,
        													 proceedToCheckout);
        // The nav bar gets the thread along with the order's display string and icon; this panel
        // does not start the thread itself.
        panelNavBar.setOrderPanel(order.getDisplayString(), thread, order.getImageIcon());
    }
    
    /**
     * @param order - order to get lines for
     * @param shipInfo - ship data passed on to the lines request
     */
    public void getOrderLines(Order order,
    						  ShortShipData shipInfo) {
        getOrderLines(order, true, shipInfo, true, false);
    }

    public void handleSwitchCustomer() {
        // clear out the orders table.
        orderHistoryTableModel.clear();
        // false marks this load as not a refresh, so the open-today-orders setting can apply to
        // it.
        getOrders(false);
    }

    /**
     * Refresh and Open stay disabled until setEnableButtons is called; this method re-enables them
     * itself only when sending the request throws a ServerException.
     */
    public void getOrders(boolean fromRefresh) {
        // Disable the buttons while the request is in progress.
        btnRefresh.setEnabled(false);
        btnOpen.setEnabled(false);
    	
        // For example, with the setting on, a customer switch asks for today's orders, while a
        // refresh never does.
        boolean showTodaysOrders = isOpenTodayOrders() && ! fromRefresh;
        GetOrdersRequest request = 
                DialClientConstants.getFrameDIAL().getOrdersService()
                                   .createGetOrdersRequest(this, 
                                                           showTodaysOrders, 
                                                           fromRefresh);
    	try {
    		request.send();
    	}
    	catch(ServerException se){
    		btnRefresh.setEnabled(true);
    		btnOpen.setEnabled(true);
    		logger.error("",se);
    	}
    	
    }    
    
    /**
     * get an order by its order number, does not do a server call.  
     * If not in the table, returns null
     * 
     * @param orderNumber - the order to get
     * @return - the order if in the table, null otherwise
     */
    public Order getOrder(String orderNumber) {
        // Looks only in the table model; it makes no server call.
        return orderHistoryTableModel.getOrder(orderNumber);
    }
    
    public void fireTableDataChanged() {
        orderHistoryTableModel.fireTableDataChanged();
    }
    
	private HashSet getStatusFilter() {
        HashSet hashSet = null;
        // Mnemonics set from KeyEvent.VK_A, VK_S and VK_U have the same codes as the characters
        // 'A', 'S' and 'U', so these cases match the radio buttons.
        switch (group.getSelection().getMnemonic()) {
            case 'A':
                    hashSet = null;
                    break;
            case 'S':
                    hashSet = OrderStatusEnum.getShippedOrderStatuses();
                    break;
            case 'U':
                    hashSet = OrderStatusEnum.getUnShippedOrderStatuses();
                    break;
                default:
                    hashSet = null;
        }
		return hashSet;
	}
	

    private void postOrderQuantityEvent(String orderNumber) {
        // Tells listeners that the deleted order's quantities no longer count, keyed by its order
        // number.
        UpdateOrderQuantityEvent event = createSKOrderQuantityEvent(orderNumber);
        EventManager.getInstance().post(event);
    }

    private UpdateOrderQuantityEvent createSKOrderQuantityEvent(String orderNumber) {
        return new UpdateOrderQuantityEvent(this,
                                            UpdateOrderQuantityEvent.EventType.DELETE_ORDER,
                                            orderNumber);
    }
	
    private boolean isOpenTodayOrders() {
    	return LocalSettings.getInstance().getProperties().getBooleanVal("PanelNavBar.OpenOrders");
	}
    
    /**
     * Reapplies the filter of the selected radio button to the reloaded model. Column widths are
     * set only when there is no column model. If resort is true the user's current sort is kept;
     * otherwise the default sort is applied. With zero filtered rows, nothing is sorted or
     * selected.
     */
    public void handleOrderHeaderRequestComplete(boolean resort) {
        HashSet hashSet = getStatusFilter();
        //Set table model filtering and resort the table contents.
        orderHistoryTableModel.setFilterMap(hashSet);
        //Get all of the orders in the filtered model.
        int filteredCount = orderHistoryTableModel.getRowCount();
        if(filteredCount > 0 && tableColModel == null){
            Utilities.setColumnWidths(orderHistoryTable, null, false, false); 
        }
        if(filteredCount > 0){
        	//If the flag is true, reapply the current sort.
        	if(resort) {
                orderHistoryTable.resorting();
        	}
        	//Otherwise apply the default sorting.
        	else {
        		orderHistoryTable.doDefaultSorting();
   			}
        	//Set the default row selection to the first row.
        	orderHistoryTable.setRowSelectionInterval(0,0);
        }
        
        //Get all of the orders that will be displayed on the tree navigation.
        List orderNumbers = new ArrayList(filteredCount);
        for (int i=0; i<filteredCount; i++) {
        	Order order = orderHistoryTable.getOrderAt(i);
        	orderNumbers.add(order.getOrderNumberShort()); 
        }
       //Trigger a rebuild of the tree.
		DialClientConstants.getFrameDIAL().getPanelNavBar().refreshNavBarOrderNodes(orderNumbers);
    }

    public void dispose() {
        // Unregistering comes first, so no delete event reaches a half-torn-down panel.
        removeEventListeners();
        if(group != null){
            group = null;
        }
        if(tableColModel != null){
            // The layout is saved from the table, so this must run before the table is disposed
            // and nulled below.
            TableColumnModelPersistence.serializeModel(orderHistoryTable, ORDERS_HISOTORY_COL_MODEL_NAME);
            Utilities.disposeTableColumnModelListeners(tableColModel);
            tableColModel = null;
        }
        // Every field ends up null, so the panel must not be used after dispose.
        orderHistoryTableModel = null;
        if(orderHistoryTable != null){
            orderHistoryTable.dispose();
            orderHistoryTable = null;
        }
        if(rdoAll != null){
            Utilities.disposeComponentListeners(rdoAll);
            rdoAll = null;
        }
        if(rdoUnshipped != null){
            Utilities.disposeComponentListeners(rdoUnshipped);
            rdoUnshipped = null;
        }
        if(rdoShipped != null){
            Utilities.disposeComponentListeners(rdoShipped);
            rdoShipped = null;
        }
        if(btnRefresh != null){
            Utilities.disposeComponentListeners(btnRefresh);
            btnRefresh = null;
        }
        if(btnOpen != null){
            Utilities.disposeComponentListeners(btnOpen);
            btnOpen = null;
        }
        if(btnReturn != null) {
        	Utilities.disposeComponentListeners(btnReturn);
        	btnReturn = null;
        }
        if(popup!= null){
        	popup.removeAll();
        	popup = null;
        }
        if(menuReturn != null){
        	Utilities.disposeComponentListeners(menuReturn);
        	menuReturn = null;
        }
        removeAll();
    }

	/**
	 * Counterpart of getOrders, which disables these two buttons while a request is in progress.
	 */
	public void setEnableButtons() {
		btnRefresh.setEnabled(true);
		btnOpen.setEnabled(true);
	}

	private void handleTableSelection(ListSelectionEvent e) {
		// Adjusting events are skipped, so a drag selection updates the buttons once, when it
		// ends.
		if(e.getValueIsAdjusting())
			return;
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		// Returns is enabled only when exactly one row is selected: a selection from 3 to 3
		// enables it, while 3 to 5 or an empty selection disables it.
		if(lsm.isSelectionEmpty() ||
		   lsm.getMaxSelectionIndex() != lsm.getMinSelectionIndex()){
			updateReturnButton(false);
		}
		else{
			updateReturnButton(true);
		}
	}

	private void updateReturnButton(boolean b) {
		boolean hasReturnPrivilege = hasReturnPrivilege();
		// Both controls also need the return privilege, so a single selected row alone is not
		// enough.
		btnReturn.setEnabled(b && hasReturnPrivilege);
		menuReturn.setEnabled(b && hasReturnPrivilege);
	}

	public void addOrder(Order order) {
		// Re-sorts after each addition; for batches, addOrderWithoutSort followed by one call to
		// resortingTable avoids re-sorting for every order.
		orderHistoryTable.addOrder(order);
		orderHistoryTable.resorting();
	}
	
	public void addOrderWithoutSort(Order order) {
		orderHistoryTable.addOrder(order);
	}
	
	public void resortingTable(){
		orderHistoryTable.resorting();
	}

	public void updateOrder(Order order) {
		orderHistoryTable.updateOrder(order);
	}

}
