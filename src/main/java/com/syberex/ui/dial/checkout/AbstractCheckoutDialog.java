/*
 * Runs the checkout step for the current order: it shows the ship-to address with a will-call
 * link, a table of the order's reserved lines with a shipping service combo per line, and a
 * freight summary, and subclasses assemble these through the protected construct methods. The
 * constructor copies the order from the order entry panel, registers for shipping update and tax
 * events, and sends a pre-checkout shipping request. Picking a service in a line's combo sends a
 * change request, on its own or queued behind an order allocation. A matching ShippingUpdateEvent
 * then refreshes the quick links, freight details and table rows from the shared Shipping object.
 * Closing the dialog removes the observers, disposes owned windows and saves the table's column
 * widths.
 */
package com.syberex.ui.dial.checkout;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.CustomerAddress;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.ServerException;
import com.syberex.dca.Shipping;
import com.syberex.dca.ShippingOption;
import com.syberex.dca.ShippingService;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.DialogShipto;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.OrderEntryTableModel;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.PanelOrderEntry;
import com.syberex.ui.dial.ShippingLine;
import com.syberex.ui.dial.SubpanelCustomerAddress;
import com.syberex.ui.dial.event.OrderTaxEvent;
import com.syberex.ui.dial.event.ShippingUpdateEvent;
import com.syberex.ui.dial.orders.DialOrdersService;
import com.syberex.ui.dial.request.AllocateOrderRequest;
import com.syberex.ui.dial.request.ChangeLineShippingServiceRequest;
import com.syberex.ui.dial.request.PreCheckoutShippingRequest;
import com.syberex.ui.dial.request.SetWillCallLocalItems;
import com.syberex.ui.dial.table.AlignHeaderCellRenderer;
import com.syberex.ui.dial.table.DialTableUtils;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.ButtonBar;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.fw.table.ColumnWidth;
import com.syberex.ui.fw.table.SortableBeanTableFormat;
import com.syberex.ui.fw.table.WPTable;
import com.syberex.ui.shared.BrowserControl;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.ui.shared.framecatalog.images.DialogImageDisplay;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class AbstractCheckoutDialog extends BaseDialog implements
		EventObserver {

	/**
	 * Resource key for the title text; getDialogTitle appends the order's short number to it.
	 */
	private static final String CHECKOUT_FOR_ORDER_TITLE_KEY = "Dialog.Checkout.title";

	// calendar view
	public static final int TEN_DAYS = 10;

	/**
	 * Key under which saveSettings stores the table's column model and setColumnsWidth reads it
	 * back.
	 */
	private static final String COLSSHIPPING = "colscheckout";

	// table shared resource keys
	private static final String WAREHOUSE_KEY = "Warehouse";

	private static final String ARRIVES_KEY = "Table.ShippingService.Arrives.name";

	private static final String BRAND_KEY = "Table.ShippingService.Brand.name";

	private static final String DESCRIPTION_KEY = "Table.ShippingService.Description.name";

	private static final String PRODUCT_KEY = "Table.ShippingService.Product.name";

	private static final String IMAGE_KEY = "Table.ShippingService.Image.name";
	
	/**
	 * Title and message keys for the continue/cancel prompt shown before the will-call request
	 * when any order line is a shuttle item on the next truck.
	 */
	private static final String SHUTTLE_ITEM_ON_NEXT_TRUCK_LEAVE_BY_WP_WILL_CALL_MSG_KEY = "Change.ShuttleItemOnNextTruckLeaveByWP.WillCall.Message";
    private static final String SHUTTLE_ITEM_ON_NEXT_TRUCK_LEAVE_BY_WP_WILL_CALL_TITLE_KEY = "Change.ShuttleItemOnNextTruckLeaveByWP.WillCall.Title";

	// column index
	private static final int IMAGE_COL_INDEX = 0;

	/**
	 * These indexes follow the order of the arrays in createTableFormat; the renderers and mouse
	 * handlers compare view column indexes against them, which matches because column reordering
	 * is turned off in constructTable.
	 */
	private static final int PROD_ID_COL_INDEX = 1;

	private static final int PROD_DESC_COL_INDEX = 2;

	public static final int BRAND_COL_INDEX = 3;

	private static final int WAREHOUSE_COL_INDEX = 4;

	private static final int SHIP_SERVICE_COL_INDEX = 5;

	/**
	 * YES and NO are the two values closeResult takes, read by callers through getResult.
	 */
	public static final int YES = 1;

	public static final int NO = 0;

	/**
	 * Starts as NO, so a dialog closed without Submit reports NO; handleOk sets YES and
	 * handleCancel sets NO.
	 */
	protected int closeResult = NO;

	/**
	 * The parent order entry panel.
	 */
	protected PanelOrderEntry orderEntry;

	protected Order order;

	protected JButton btnShipTo = new JButton();

	protected SubpanelCustomerAddress addressPanel;

	protected JPanel pnlShipTo = null;

	/**
	 * Index of the selected customer address, seeded from the order's address code and replaced by
	 * changeAddress.
	 */
	protected int shiptoAddress;

	protected boolean isLocalDelivery;

	/**
	 * Shared shipping data; getSelectedFreights, populateTable, updateTableData and the quick
	 * links read it, and this class never replaces the reference, so each refresh reads its
	 * current contents.
	 */
	protected Shipping shipping;

	protected WPTable shippingTable;

	protected FreightDetailsPanel freightDetailsPanel;

	protected ShippingServicesQuickLinkPanel shippingServices;

	/**
	 * Created in setTableCellRendererAndEditor and set as the editor of the shipping service
	 * column only.
	 */
	private LineShippingServiceCellEditor lineShippingServiceEditor;

	protected JScrollPane scrlShippingOptions;

	DialOrdersService orderService = DialClientConstants.getFrameDIAL().getOrdersService();

	public AbstractCheckoutDialog(String title , PanelOrderEntry orderEntry,
			Shipping shipping) {
		// Modal dialog owned by the main frame; closing disposes it, which runs the cleanup in
		// dispose.
		super(title, DialClientConstants.getFrameDIAL(), true);
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		this.orderEntry = orderEntry;
		this.shipping = shipping;
		this.order = orderEntry.getOrder();
		// The order and address code must be read before anything below, since the pre-checkout
		// request and the event handlers use the order.
		this.shiptoAddress = order.getIntAddressCode();

		this.isLocalDelivery = CustomerProfile.getInstance()
				.isLocalDeliveryCustomer();
		addEventObservers();

		// Sent last, after observers are registered, so an update event raised by this request can
		// reach handleEvent.
		sendPreCheckoutShippingRequest();
	}

	private void sendPreCheckoutShippingRequest() {
		PreCheckoutShippingRequest request = new PreCheckoutShippingRequest(DialClientConstants
				.getServer(), order.getOrderNumber(), order);

		try {
			request.send();
		} catch (ServerException e) {
			// A server failure is only logged; construction continues and the dialog still opens.
			logger.error("PreCheckoutShippingRequest error", e);
		}
	}

	private void addEventObservers() {
		// Registered here and removed in dispose; handleEvent routes both event types.
		EventManager.getInstance().addListener(this, ShippingUpdateEvent.class);
		EventManager.getInstance().addListener(this, OrderTaxEvent.class);
	}

	private void deleteEventObservers() {
		EventManager.getInstance().removeListener(this,
				ShippingUpdateEvent.class);
		EventManager.getInstance()
				.removeListener(this, OrderTaxEvent.class);
	}

	/**
	 * @see com.syberex.ui.fw.BaseDialog#getUSERProperties()
	 */
	protected USERProperties getUSERProperties() {
		return LocalSettings.getInstance().getProperties();
	}

	public int getResult() {
		return this.closeResult;
	}

	/**
	 * A drop-ship address on the order takes precedence; otherwise the customer address whose
	 * index equals the order's address code is used, the last one if several match, and null is
	 * returned when none match.
	 */
	protected SubpanelCustomerAddress constructAddressPanel() {
		SubpanelCustomerAddress subpanel = null;

		CustomerAddress dropShipTo = null;
		if (order != null) {
			dropShipTo = order.getCustDropShipTo();
		}

		if (dropShipTo != null) {
			subpanel = new SubpanelCustomerAddress(dropShipTo);

		} else {

			CustomerAddress[] addresses = CustomerProfile.getInstance()
					.getCustInfo().getAddresses();

			for (int i = 0; i < addresses.length; i++) {
				CustomerAddress custAddress = addresses[i];

				if ((order.getIntAddressCode() == custAddress.getIndex())) {
					subpanel = new SubpanelCustomerAddress(custAddress);
				}
			}
		}
		return subpanel;
	}

	/**
	 * helper method to construct JButton shipTo
	 */
	protected void constructShippingButton() {
		// construct and add the ship to button listener
		btnShipTo = Utilities.createButtonOnly("buyers_guide_dis.gif",
				"buyers_guide_en.gif", getShipButtonText(), KeyEvent.VK_H,
				true);

		btnShipTo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				handleShipToEvent(event);
			}
		});

		// Mirrors constructAddressPanel: when the order has a drop-ship address the Ship To button
		// is disabled, otherwise enabled.
		setShipToButtonState();
	}

	private void setShipToButtonState() {
		CustomerAddress address = null;
		if (order != null) {
			address = order.getCustDropShipTo();
		}

		if (address != null) {
			btnShipTo.setEnabled(false);

		} else {
			btnShipTo.setEnabled(true);
		}
	}

	/**
	 * changes the frame title to represent which order the dialog is for
	 */
	protected String getDialogTitle() {
		return UIMessages.getString(CHECKOUT_FOR_ORDER_TITLE_KEY)
				+ order.getOrderNumberShort();
	}

	/**
	 * helper method to construct the ship to panel
	 * 
	 * @return JPanel
	 */
	protected JPanel constructShipToPanel() {
		// Three columns: the address at cell (1,1), the will-call link below it at (1,3), and the
		// button at the bottom right of (3,1); the growing empty middle column pushes the button
		// to the right edge. The panel is returned, not stored, so pnlShipTo must be set to it
		// before changeAddress is used.
		JPanel panel = new JPanel();

		addressPanel = constructAddressPanel();

		// construct and add the shipping button
		constructShippingButton();
		TitledBorder border = Utilities.createTitleBorder(UIMessages
				.getString("ShippingAddress"));
		panel.setLayout(new FormLayout("f:d:g, f:0dlu:g, f:d:g",
				"d, 2dlu, d"));
		panel.setBorder(border);

		JPanel buttonPanel = ButtonBar.buildButtonPanel(btnShipTo);

		JComponent component = constructWillCallBtnPanel();

		CellConstraints constraints = new CellConstraints();
		panel.add(addressPanel, constraints.xy(1, 1));
		panel.add(component, constraints.xy(1, 3, "left, top"));
		panel.add(buttonPanel, constraints.xy(3, 1, "right, bottom"));
		return panel;
	}

	/**
	 * Constructs a panel with a clickable link for the will call button.
	 */
	private JComponent constructWillCallBtnPanel() {
		JPanel panel = new JPanel();
		FormLayout layout = new FormLayout("2dlu, d", "d, 3dlu");
		panel.setLayout(layout);

		HyperLinkLabel willCallLink = Utilities
				.createHyplerLinkLabel(UIMessages.getString("WillCallStr"));
		willCallLink.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {  
				// When any line is a shuttle item, the will-call request goes out only if the user
				// confirms; any answer other than YES_OPTION, including closing the prompt, aborts
				// it.
				boolean canContinue = true; 
				if(isOrderHasShuttleItemOnNextTruckLeaveByWP()){
					if(confirmShuttleItemsOnNextTruckLeaveByWP() != JOptionPane.YES_OPTION){
						canContinue = false;
					}	
				}
				
				if(canContinue){
					handleLocalWillCallClickEvent();

				}
			}
		});

		CellConstraints cc = new CellConstraints();
		panel.add(willCallLink, cc.xy(2, 1));

		return panel;
	} 

	/**
	 * Stops at the first matching line; returns false when the order is null or has no matching
	 * line.
	 */
	private boolean isOrderHasShuttleItemOnNextTruckLeaveByWP() {
		boolean has = false;
		if (order != null) {
			Iterator<?> it = order.getLines().iterator();
			while (it.hasNext()) {
				OrderLine line = (OrderLine) it.next();
				if (DialTableUtils.isShuttleItemOnNextTruckLeaveByWP(line, order.isStockOrder())) {
					has = true;
					break;
				}
			}
		}
		return has;
	}

	private int confirmShuttleItemsOnNextTruckLeaveByWP() {
		// The prompt is built with OK_CANCEL_OPTION while the caller compares with YES_OPTION; in
		// Swing both OK_OPTION and YES_OPTION are 0, so choosing continue passes that check.
		return OptionDialog.showHTMLContinueCancelMessage(this, 
				UIMessages.getString(
						SHUTTLE_ITEM_ON_NEXT_TRUCK_LEAVE_BY_WP_WILL_CALL_TITLE_KEY),
				UIMessages.getString(
						SHUTTLE_ITEM_ON_NEXT_TRUCK_LEAVE_BY_WP_WILL_CALL_MSG_KEY),
				JOptionPane.OK_CANCEL_OPTION, new Dimension(300, 55));
	}

	/**
	 * Handles a click on the will call link by setting the local items to
	 * will call.
	 */
	private void handleLocalWillCallClickEvent() {
		// The request receives this dialog, the order entry panel and the order; any exception
		// from sending is logged and the dialog stays open.
		String orderNumber = order.getOrderNumber();
		SetWillCallLocalItems request = new SetWillCallLocalItems(this, DialClientConstants
				.getServer(), orderEntry, orderNumber, order);

		try {
			request.send();
		} catch (Exception e) {
			logger.error("Failed changing will call for local items", e);
		}

	}

	/**
	 * construct the freight details panel
	 */
	protected FreightDetailsPanel contructFreightDetails() {
		Vector selectedFreights = getSelectedFreights();

		return new FreightDetailsPanel(selectedFreights);
	}

	/**
	 * Keeps only shipping services with a non-zero selected freight, skipping String entries in
	 * the vector. The comparison uses doubleValue, so a value of 0.00 is dropped although
	 * BigDecimal.equals would not match it with ZERO, while 12.50 is kept.
	 */
	protected Vector<ShippingService> getSelectedFreights() {
		Vector shippingServices = shipping.getShippingServices();

		Vector<ShippingService> selectedFreights = new Vector<ShippingService>();

		for (int i = 0; i < shippingServices.size(); i++) {

			Object obj = shippingServices.get(i);
			// String entries are skipped
			if (!(obj instanceof String)) {
				ShippingService shipService = (ShippingService) obj;

				BigDecimal value = shipService.getSelectedFreight();
				if (value.doubleValue() != 0) {
					selectedFreights.add(shipService);
				}
			}
		}
		return selectedFreights;
	}

	/**
	 * Subclasses should override this as needed
	 * 
	 * @return String
	 */
	protected String getShipButtonText() {
		String shipToBtnMnemonic = "";

		return UIMessages.getString("ShipTo");
	}

	/**
	 * construct the buttons
	 * 
	 * @return JComponent the bottom
	 * 
	 */
	protected JComponent constructBottom() {
		// The default button is set while the bar is built; getDefaultButton in this class returns
		// null.
		JButton[] buttons = getButtons();

		// this sets the default button on this dialog
		setDefaultButton();

		return ButtonBar.buildRightAlignedFixedSizeBar(buttons);
	}

	protected JButton[] getButtons() {
		ArrayList<JButton> buttonList = new ArrayList<JButton>();

		// Submit is the only button; it is enabled only when the order entry panel grants the
		// submit privilege, the same check that guards the Enter key in the table.
		okBtn = Utilities.createButtonOnly("submit_dis.gif", "submit_en.gif",
				UIMessages.getString("Submit"), KeyEvent.VK_S,
				true); 
		okBtn.setFocusable(true);
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleOk(e);
			}
		});

		buttonList.add(okBtn);

		boolean hasSubmitPrivilege = orderEntry.hasSubmitPrivilege();
		okBtn.setEnabled(hasSubmitPrivilege);

		JButton[] buttons = new JButton[buttonList.size()];
		buttonList.toArray(buttons);

		return buttons;
	}

	protected JComponent getDefaultFocusComp() {
		return shippingTable;
	}

	protected ShippingServicesQuickLinkPanel constructShippingServicesQuickLink(
			Vector shippingServices) {
		return new ShippingServicesQuickLinkPanel(this, order,
				shippingServices);
	}

	/**
	 * Order matters: the calendar setting is settled before renderers are set because the header
	 * renderer reads it, and rows are added before widths are applied. The
	 * terminateEditOnFocusLost client property makes Swing end an open combo edit when the table
	 * loses focus.
	 */
	protected JScrollPane constructTable() {
		SortableBeanTableFormat format = createTableFormat();
		shippingTable = new ShippingTable(format);
		shippingTable.getTableHeader().setReorderingAllowed(false);
		shippingTable.putClientProperty("terminateEditOnFocusLost",
				Boolean.TRUE);

		// forceRenderDatesView only returns true while the calendar setting is on, so the toggle
		// then turns it off before the header renderer is chosen.
		if (forceRenderDatesView() ) {
			toggleCalendarViewProperties();
		} 
		
		addTableListeners();

		setTableCellRendererAndEditor();

		shippingTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Fixed row height of 26 pixels for the image and combo cells.
		shippingTable.setRowHeight(26);
		shippingTable.setCellSelectionEnabled(false);

		// construct one row for orderItem
		populateTable();
		setColumnsWidth();

		JScrollPane scroller = new JScrollPane(shippingTable,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroller.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		return scroller;
	}

	protected void handleCalendarCornerEvent() {
	}

	/**
	 * Writes the inverse of the current calendar view setting; an IOException from saving is
	 * logged.
	 */
	protected void toggleCalendarViewProperties() {
		boolean bool = isCalendarHeaderView();
		USERProperties props = LocalSettings.getInstance().getProperties();
		try {
			props.set("Checkout.Calendar.View.Enabled", !bool);
		} catch (IOException e) {
			logger.error("error", e);
		}
	}

	/**
	 * Column names are bean properties of ShippingLineWrapper in the same order as the index
	 * constants; only the last column, the shipping services, is editable. The image column is
	 * held at 50 wide and the service column has 420 as its width limits.
	 */
	private SortableBeanTableFormat createTableFormat() {

		String[] columns = { "tableImage", "product", "description",
				"brand", "warehouseName", "deliveryServices" };
		String[] columnHeadings = {
				UIMessages.getString(IMAGE_KEY),
				UIMessages.getString(PRODUCT_KEY),
				UIMessages.getString(DESCRIPTION_KEY),
				UIMessages.getString(BRAND_KEY),
				UIMessages.getString(WAREHOUSE_KEY),
				UIMessages.getString(ARRIVES_KEY) };

		boolean[] tableColumnsEditable = { false, false, false, false, false,
				true };

		ColumnWidth[] colWidth = {
				new ColumnWidth(IMAGE_COL_INDEX, 50, 50, 50),
				new ColumnWidth(PROD_ID_COL_INDEX, 70),
				new ColumnWidth(PROD_DESC_COL_INDEX, 90),
				new ColumnWidth(BRAND_COL_INDEX, 115),
				new ColumnWidth(WAREHOUSE_COL_INDEX, 125),
				new ColumnWidth(SHIP_SERVICE_COL_INDEX, 420, 420) };

		return new SortableBeanTableFormat(ShippingLineWrapper.class,
				columns, columnHeadings, colWidth, tableColumnsEditable,
				false);
	}

	private void addTableListeners() {

		shippingTable.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				handleShippingTableMouseMoveEvent(e);
			}
		});

		/**
		 * Shows the product image or opens the brand link on a cell click.
		 */
		shippingTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				handleShippingTableMouseClickEvent(e);
			}
		});

		shippingTable.addKeyListener(new KeyAdapter() {

			// Enter anywhere in the table submits when the submit privilege is granted; handleOk is
			// called with a null event.
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER && orderEntry.hasSubmitPrivilege()) {
					handleOk(null);
				}
			}
		});

		shippingTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent event) {
						handleTableSelection(event);
					}
				});
	}

	/**
	 * Handles a selection in the shipping service combo box by requesting the
	 * selected shipping service and warehouse for the line.
	 */
	protected void handleShippingComboEvent(ItemEvent evt) {
		// A combo selection change fires a DESELECTED event for the old item and a SELECTED event
		// for the new one; only the latter goes on.
		if (ItemEvent.DESELECTED == evt.getStateChange()) {
			return;
		}

		try {
			// The busy state is cleared in finally, so each early return below also clears it.
			setBusy(true);

			if (shippingTable.getSelectedRowObject() == null) {
				return;
			}

			JComboBox<?> combo = (JComboBox<?>) evt.getSource();

			Object selectedObject = combo.getSelectedItem();

			ShippingOption option = null;

			if (selectedObject instanceof ShippingOption) {
				option = (ShippingOption) selectedObject;
			}

			if (option == null) {
				return;
			}

			// Choosing the option that is already selected sends nothing.
			if (option.isSelected()) {
				return;
			}
			String shippingServiceID = option.getShippingServiceID();
			String warehouseID = option.getWarehouseID();
			// The option's line is sent as a string, together with the chosen service and
			// warehouse IDs.
			doSetShippingServiceRequest(option.getLine().toString(),
					shippingServiceID, warehouseID);
		} finally {
			setBusy(false);
		}
	}

	protected void saveSettings() {
		TableColumnModelPersistence.serializeModel(shippingTable,
				COLSSHIPPING);
	}

	/**
	 * Applies saved widths: each saved column is found by its model index, converted to the
	 * current view index, and given the saved preferred width, with min and max widths reapplied
	 * after each one. When nothing is saved, the format's default widths are used.
	 */
	private void setColumnsWidth() {
		TableColumnModel model = TableColumnModelPersistence
				.deSerializeModel(COLSSHIPPING);
		TableColumnModel existingModel = this.shippingTable.getColumnModel();

		if (model != null) {
			int cnt = model.getColumnCount();

			for (int i = 0; i < cnt; i++) {

				TableColumn col = model.getColumn(i);
				int w = col.getPreferredWidth();
				int colID = col.getModelIndex();

				TableColumn ncol = existingModel
						.getColumn(this.shippingTable.convertColumnIndexToView(colID));

				if (ncol != null) {
					ncol.setPreferredWidth(w);
				}
				this.shippingTable.setColumnsMinWidth();
				this.shippingTable.setColumnsMaxWidth();

			}

		} else {
			this.shippingTable.setColumnsWidth();
		}
	}

	/**
	 * helper method to add the order line rows to the table
	 */
	private void populateTable() {
		// One row per reserved order line in the order entry model, in that model's order; each
		// row wraps a ShippingLine holding that line's options from the shared Shipping data.
		// Unreserved lines are left out.
		OrderEntryTableModel orderEntryTableModel = orderEntry
				.getOrderEntryTableModel();

		int investmentRows = orderEntryTableModel.getRowCount();

		for (int i = 0; i < investmentRows; i++) {
			OrderLine orderLine = orderEntryTableModel
					.getOrderLine(i);

			Vector vec = shipping.getLineShippingOption(orderLine.getLine());

			ShippingLine shipLine = new ShippingLine(orderLine,
					new Vector[] { vec });

			if (shipLine.isReserved()) {
				ShippingLineWrapper wrapper = new ShippingLineWrapper(
						shipLine);
				shippingTable.addRow(wrapper);
			}
		}
	}

	/**
	 * Returns true when the calendar view is on and some reserved line has an option delivering
	 * after ten days from now. With today plus 10 days as the cutoff, an option delivering in 12
	 * days returns true at once, while one delivering in 9 days does not.
	 */
	private boolean forceRenderDatesView() {
		if (!isCalendarHeaderView()) {
			return false;
		}

		OrderEntryTableModel orderEntryTableModel = orderEntry
				.getOrderEntryTableModel();

		int investmentRows = orderEntryTableModel.getRowCount();

		Calendar now = Calendar.getInstance();
		now.add(Calendar.DAY_OF_YEAR, TEN_DAYS);

		for (int i = 0; i < investmentRows; i++) {
			OrderLine orderLine = orderEntryTableModel
					.getOrderLine(i);

			Vector vec = shipping.getLineShippingOption(orderLine.getLine());

			ShippingLine shipLine = new ShippingLine(orderLine,
					new Vector[] { vec });

			if (shipLine.isReserved()) {

				for (int j = 0; j < vec.size(); j++) {

					ShippingOption option = (ShippingOption) vec.get(j);

					Date deliver = option.getDeliveryOn();

					Calendar cal = Calendar.getInstance();
					cal.setTime(deliver);

					if (cal.after(now)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * refreshes the shipping options of each table row
	 */
	private void updateTableData() {
		// Rows are kept and only their options are replaced by line ID, so lines that become
		// reserved after the table was built are not added here.
		int countRows = shippingTable.getRowCount();
		for (int i = 0; i < countRows; i++) {
			ShippingLineWrapper wrapper = (ShippingLineWrapper) shippingTable
					.getRow(i);

			Vector vec = shipping.getLineShippingOption(wrapper.getLineID());
			ShippingLine shipLine = wrapper.getShippingLine();

			shipLine.setLineOptions(new Vector[] { vec });
		}
		shippingTable.fireTableDataChanged();
		shippingTable.revalidate();
	}

	protected void handleShipToEvent(ActionEvent e) {
		// The address change is applied only when the ship-to dialog reports YES_CLICK.
		DialogShipto shipto = new DialogShipto(this, orderEntry);
		shipto.setVisible(true);
		if (shipto.getCloseDialogResult() == DialogShipto.YES_CLICK) {
			changeAddress(shipto.getSelectedAddress());
		}
	}

	/**
	 * selection changed event
	 * 
	 * @param evt
	 */
	private void handleTableSelection(ListSelectionEvent evt) {

	}

	/**
	 * Sets the column renderers and the combo box editor of the shipping
	 * service column.
	 */
	private void setTableCellRendererAndEditor() {
		// Item events from the editor's combo go to handleShippingComboEvent, which sends the
		// change request.
		lineShippingServiceEditor = new LineShippingServiceCellEditor();

		lineShippingServiceEditor.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				handleShippingComboEvent(evt);
			}
		});

		TableColumnModel cols = shippingTable.getColumnModel();

		// loop through columns and set the renderer
		for (int x = 0; x < cols.getColumnCount(); x++) {

			TableColumn column = cols.getColumn(x);
			// The renderer is picked by view index, which equals the model index because
			// reordering is disabled.
			if (x == IMAGE_COL_INDEX) {
				column.setCellRenderer(new ShippingTableImageCellRenderer());

			} else if (x == BRAND_COL_INDEX) {
				column.setCellRenderer(new ShippingTableTierBrandCellRenderer());
			} else if (x == SHIP_SERVICE_COL_INDEX) {
				column.setCellRenderer(new LineShippingServiceCellRenderer());
			} else {
				column.setCellRenderer(new DefaultShippingTableCellRenderer());
			}
		}

		setHeaderRenderers();
		// Only the shipping service column gets the combo editor, matching the editable flags in
		// createTableFormat.
		TableColumn shippingOptionCol = cols.getColumn(SHIP_SERVICE_COL_INDEX);
		shippingOptionCol.setCellEditor(lineShippingServiceEditor);

	}

	private void setHeaderRenderers() {
		TableColumnModel cols = shippingTable.getColumnModel();
		// Every header except the shipping service one shares this single left-aligned renderer
		// instance.
		AlignHeaderCellRenderer headerCenter = new AlignHeaderCellRenderer(
				AlignHeaderCellRenderer.Align.LEFT);

		// loop through columns and set the header renderer
		for (int x = 0; x < cols.getColumnCount(); x++) {
			TableColumn column = cols.getColumn(x);
			if (x == SHIP_SERVICE_COL_INDEX) {
				setShippingServiceColumnHeaderRenderer(column);
			} else {
				column.setHeaderRenderer(headerCenter);
			}
		}
	}

	private void setShippingServiceColumnHeaderRenderer(TableColumn column) {

		ShippingServiceHeaderCellRender headerRenderer = null;
		Object value = null;
		// if load with calendar view, set calendar view renderer
		if (isCalendarHeaderView()) {
			headerRenderer = new CalendarShippingServiceHeaderCellRender(shippingTable,
					SHIP_SERVICE_COL_INDEX);
		} else {
			headerRenderer = new TextShippingServiceHeaderCellRender(shippingTable,
					SHIP_SERVICE_COL_INDEX);

			column.setHeaderRenderer(headerRenderer);
		}

		column.setHeaderRenderer(headerRenderer);
		shippingTable.getTableHeader().addMouseListener(headerRenderer);
		shippingTable.getTableHeader().addMouseMotionListener(headerRenderer);

		headerRenderer.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				handleCalendarCornerEvent();
			}
		});
	}

	private boolean isCalendarHeaderView() {
		return LocalSettings.getInstance()
			.getProperties()
			.getBooleanVal("Checkout.Calendar.View.Enabled");
	}

	/**
	 * sets delivery info when address changes
	 * 
	 */
	public void changeAddress(int address) {
		// shiptoAddress is updated even when no customer address matches; the shown address panel
		// is replaced only when one is found.
		this.shiptoAddress = address;
		CustomerAddress custAddr = CustomerProfile.getInstance().getCustInfo()
				.getCustAddr(address);

		if (custAddr != null) {
			pnlShipTo.remove(addressPanel);
			addressPanel = new SubpanelCustomerAddress(custAddr);
			pnlShipTo.add(addressPanel, new CellConstraints().xy(1, 1));
		}

		pnlShipTo.revalidate();
		pnlShipTo.repaint();

	}

	public void handleEvent(AbstractEvent event) {
		// Compares exact classes, so subclasses of these event types are not dispatched.
		if (event.getClass() == ShippingUpdateEvent.class) {
			handleShippingUpdateEvent((ShippingUpdateEvent) event);
		} else if (event.getClass() == OrderTaxEvent.class) {
			handleOrderTaxEvent((OrderTaxEvent) event);
		}

	}

	protected void handleOrderTaxEvent(OrderTaxEvent event) {
	}

	/**
	 * refreshes the freight details panel with the selected freights
	 */
	protected void updateFreightDetails() {

		if (freightDetailsPanel != null) {

			Vector selectedFreights = getSelectedFreights();

			freightDetailsPanel.updateFreight(selectedFreights);

			freightDetailsPanel.revalidate();
		}

	}

	/**
	 * when the order is updated, any ongoing table editing stops and the
	 * shipping data is refreshed.
	 * 
	 * @see com.syberex.ui.dial.event.ShippingUpdateEvent
	 */
	protected void handleShippingUpdateEvent(ShippingUpdateEvent event) {
		// Events for other orders are ignored.
		if (!order.getOrderNumber().equals(event.getOrderNumber())) {
			return;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("handle event " + event);
		}

		// An open combo edit is ended before the row data it edits is replaced, then the quick
		// links, freight details and rows are refreshed from the shared Shipping data.
		stopTableCellEditing();
		if (shippingServices != null) {
			shippingServices
					.updateShippingServices(shipping.getShippingServices());
			shippingServices.revalidate();
		}
		updateFreightDetails();
		updateTableData();

	}

	private void stopTableCellEditing() {
		if (shippingTable.isEditing()) {
			if (shippingTable.getCellEditor() != null) {
				shippingTable.getCellEditor().stopCellEditing();
			}
		}
	}

	public void doSetShippingServiceRequest(String lineDesc,
			String shippingServiceId, String warehouseId) {
		if (logger.isDebugEnabled()) {
			logger.debug("doSetShippingServiceRequest " + lineDesc + " "
					+ shippingServiceId + " " + warehouseId);
		}
		ChangeLineShippingServiceRequest changeShippingOptionRequest = new ChangeLineShippingServiceRequest(
				this, DialClientConstants.getServer(), order.getOrderNumber(),
				lineDesc, shippingServiceId, warehouseId, order);

		// synchronize the reserving of order with change ship option
		AllocateOrderRequest request = null;
		// When the reserve button is enabled and the lines can be reserved, the change request is
		// attached as pending to an allocate request and only that request is sent; otherwise the
		// change request is sent alone. Server errors are logged.
		if (orderEntry.isBtnReserveEnabled() && orderEntry.isOrderLineCanBeReserved()) {
			request = orderEntry.createAllocateOrderRequest(order);
		}

		try {
			if (request != null) {
				request.setReqPending(changeShippingOptionRequest);
				request.send();

			} else {
				changeShippingOptionRequest.send();
			}
		} catch (ServerException e) {
			logger.error("doSetShippingServiceRequest " + lineDesc + " "
					+ " " + shippingServiceId + " " + warehouseId, e);
		}
	}

	public void dispose() {

		// The disposed flag keeps observers from being removed more than once; owned windows and
		// column settings are still handled on each call.
		if (!disposed) {
			deleteEventObservers();
		}
		disposed = true;

		disposeChildWindows();
		saveSettings();
		super.dispose();
	}

	private void disposeChildWindows() {
		// Closes windows this dialog owns before the dialog itself goes away.
		Window[] windows = getOwnedWindows();
		if (windows != null && windows.length > 0) {
			for (int i = 0; i < windows.length; i++) {
				windows[i].dispose();
			}
		}
	}

	/**
	 * changes the cursor when the mouse moves over a clickable table cell.
	 * 
	 * @param e
	 */
	private void handleShippingTableMouseMoveEvent(MouseEvent e) {
		// The cursor is reset first, so leaving a clickable cell or moving into another column
		// restores the normal cursor.
		boolean clickable = false;
		shippingTable.setClickableCusror(clickable);
		Point point = e.getPoint();
		int row = shippingTable.rowAtPoint(point);
		int col = shippingTable.columnAtPoint(point);
		if (row == -1 || col == -1) {
			return;
		}

		ShippingLineWrapper wrapper = (ShippingLineWrapper) shippingTable
				.getRow(row);
		if (wrapper == null) {
			return;
		}
		ShippingLine shipLine = wrapper.getShippingLine();

		boolean hasImage = false;
		switch (col) {
		case IMAGE_COL_INDEX:
			hasImage = (shipLine.getOrderLine().getImgAvail()
					.booleanValue());

			shippingTable.setClickableCusror(hasImage);
			break;
		case PROD_ID_COL_INDEX: // fall through
		case PROD_DESC_COL_INDEX:
			clickable = false;
			shippingTable.setClickableCusror(clickable);
			break;

		case BRAND_COL_INDEX:
			// A brand cell is clickable when the pointer is off the OEM icon and the line's brand
			// logo has a non-empty link.
			if (!shippingTable.isInOEMIcon(point, row, col)) {
				clickable = hasMAPP1(shipLine);
				shippingTable.setClickableCusror(clickable);
			}
			break;
		}
	}

	private boolean hasMAPP1(ShippingLine shipLine) {
		String link = getMAPP1Link(shipLine);
		return !StringUtil.isEmpty(link);
	}

	private void handleShippingTableMouseClickEvent(MouseEvent e) {
		// isMetaDown is true for right-button clicks, which are left for the context menu.
		if (e.isMetaDown()) {
			return;// allow the context menu
		}
		Point point = e.getPoint();
		int row = shippingTable.rowAtPoint(point);
		int col = shippingTable.columnAtPoint(point);
		if (row == -1 || col == -1) {
			return;
		}

		ShippingLineWrapper wrapper = (ShippingLineWrapper) shippingTable
				.getRow(row);
		ShippingLine shipLine = wrapper.getShippingLine();

		switch (col) {
		case IMAGE_COL_INDEX:
			showImage(shipLine.getOrderLine());
			break;
		case BRAND_COL_INDEX:
			if (!shippingTable.isInOEMIcon(point, row, col)) {
				launchMAPP1Link(shipLine);
			}
			break;
		}
	}

	private void launchMAPP1Link(ShippingLine shipLine) {
		String mappLink = getMAPP1Link(shipLine);

		if (!StringUtil.isEmpty(mappLink)) {
			BrowserControl.launchBrowser(mappLink);
		}

	}

	private String getMAPP1Link(ShippingLine shipLine) {
		String mappLink = null;
		BrandLogo logo = shipLine.getOrderLine().getBrandLogo();
		if (logo != null) {
			mappLink = logo.getMAPP1Link();
		}
		return mappLink;

	}

	private void showImage(OrderLine line) {
		// Lines without an image do nothing.
		if (!line.getImgAvail().booleanValue()) {
			return;
		}

		Container cp = this.getParent();

		while (!(cp instanceof Frame) && !(cp instanceof Dialog)) {
			cp = cp.getParent();
		}

		String categoryDesc = line.getDesc();
		// An empty description falls back to the category description looked up from the line's
		// category.
		if (StringUtil.isEmpty(categoryDesc)) {
			categoryDesc = IGTables.getIGCategoryDescFromSourceID(line
					.getCategory());
		}
		String brandDesc = line.getBrandDesc();
		String product = line.getProduct();
		ProductBrandImageLink prodImageLink = line.getImageLink();
		new DialogImageDisplay(this, brandDesc, categoryDesc, product,
				prodImageLink);
	}

	/**
	 * @see com.syberex.ui.fw.BaseDialog#getDefaultButton()
	 */
	@Override
	protected JButton getDefaultButton() {
		// No default button, so Enter in the table is handled by the table's own key listener.
		return null;
	}

	@Override
	protected void handleCancel(ActionEvent event) {
		// The result is recorded before the base class handles the cancel.
		closeResult = NO;
		super.handleCancel(event);
	}

 
	@Override
	protected void handleOk(ActionEvent event) {
		// YES is recorded before the base handling runs, and the dialog is then closed.
		closeResult = YES;
		super.handleOk(event);
		closeDialog();
	}

}
