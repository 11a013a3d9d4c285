/*
 * Shows one order as a Swing panel, with a header panel, a table of order lines, and a bottom bar
 * holding totals, the comment field and the action buttons, and turns user actions into server
 * requests. Reserve, delete, change quantity, print, checkout and close build request objects and
 * often chain them: a line read for update, then a change-order request when the comment was
 * edited, then the actual action. The public _OnReceive, _OnComplete and _OnError handlers here
 * process the results. The Order is looked up from the orders service by orderNumber rather than
 * kept in a field, the table model holds the OrderLine rows, and lastComment records the last
 * saved comment so that edits can be detected. The panel also listens on EventManager for
 * shipping, column and price events, schedules per-line expiration notifications, and implements
 * Printable for landscape printouts; dispose unregisters all of this.
 */
package com.syberex.ui.dial;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.AllocateOrderCompletedEvent;
import com.syberex.dca.AllocateOrderEvent;
import com.syberex.dca.CustomerAddress;
import com.syberex.dca.DeliveryService;
import com.syberex.dca.ErrorEvent;
import com.syberex.dca.OrderHeaderEvent;
import com.syberex.dca.OrderLineEvent;
import com.syberex.dca.OrderLinesRequestListener;
import com.syberex.dca.OrderStatusEnum;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.ProductID;
import com.syberex.dca.Request;
import com.syberex.dca.SalesInfo;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.Shipping;
import com.syberex.dca.ShippingOption;
import com.syberex.dca.ShippingService;
import com.syberex.dca.StockOrderType;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.orders.DeallocateOrderLineRequestListener;
import com.syberex.dca.orders.ExpirationWarningOrderEventListener;
import com.syberex.dca.orders.ExpiredOrderEventListener;
import com.syberex.dca.request.DAR0210;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.dca.request.SOR0004;
import com.syberex.dca.request.SOR0016;
import com.syberex.dca.request.SOR0040;
import com.syberex.dca.request.SOR0041;
import com.syberex.dca.request.SOR0042;
import com.syberex.dca.request.SOR0045;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.acl.DialPrivilege;
import com.syberex.ui.dial.acl.GroupPrivileges;
import com.syberex.ui.dial.checkout.AbstractCheckoutDialog;
import com.syberex.ui.dial.checkout.CheckoutDialog;
import com.syberex.ui.dial.checkout.HideCostCheckoutDialog;
import com.syberex.ui.dial.checkout.QuickShippingListener;
import com.syberex.ui.dial.delivery.ManifestIdentifier;
import com.syberex.ui.dial.delivery.ManifestType;
import com.syberex.ui.dial.event.AddOrderLineRequestEvent;
import com.syberex.ui.dial.event.EstimatedArrivalEvent;
import com.syberex.ui.dial.event.ShippingUpdateEvent;
import com.syberex.ui.dial.event.ShowETABalloonTipEvent;
import com.syberex.ui.dial.event.ShowHidePriceEvent;
import com.syberex.ui.dial.event.UpdateOrderQuantityEvent;
import com.syberex.ui.dial.orderhistory.PanelOrderHistory;
import com.syberex.ui.dial.orders.DIALShippingOption;
import com.syberex.ui.dial.orders.DialOrdersService;
import com.syberex.ui.dial.pna.DefaultOrderLineCellRenderer;
import com.syberex.ui.dial.request.AllocateOrderRequest;
import com.syberex.ui.dial.request.ChangeCommentRequest;
import com.syberex.ui.dial.request.ChangeOrderEvent;
import com.syberex.ui.dial.request.ChangeOrderRequest;
import com.syberex.ui.dial.request.ChangeQtyEvent;
import com.syberex.ui.dial.request.ChangeQtyRequest;
import com.syberex.ui.dial.request.DeallocateOrderRequest;
import com.syberex.ui.dial.request.DeallocateOrderStatusEvent;
import com.syberex.ui.dial.request.DeleteOrderLineEvent;
import com.syberex.ui.dial.request.DeleteOrderLineRequest;
import com.syberex.ui.dial.request.DeleteOrderRequest;
import com.syberex.ui.dial.request.DialDeallocateLineRequest;
import com.syberex.ui.dial.request.GetOrderLinesRequest;
import com.syberex.ui.dial.request.GetTrackStringsRequest;
import com.syberex.ui.dial.request.SubmitOrderRequest;
import com.syberex.ui.dial.request.TrackStringsRequestEvent;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.dial.table.DIALTableHeader;
import com.syberex.ui.dial.table.OrdeEntryTableColumnModel;
import com.syberex.ui.dial.table.OrderDropTargetListener;
import com.syberex.ui.dial.table.OrderEntryAdditionalPrice1HeaderCellRenderer;
import com.syberex.ui.dial.table.OrderEntryAdditionalPrice2HeaderCellRenderer;
import com.syberex.ui.dial.table.OrderEntryCostPriceDropShipCellRenderer;
import com.syberex.ui.dial.table.OrderEntryDescriptionCellRenderer;
import com.syberex.ui.dial.table.OrderEntryHeaderCellRenderer;
import com.syberex.ui.dial.table.OrderEntryImageCellRenderer;
import com.syberex.ui.dial.table.OrderEntryPriceHeaderCellRenderer;
import com.syberex.ui.dial.table.OrderEntryProductIDCellEditor;
import com.syberex.ui.dial.table.OrderEntryProductIDCellRenderer;
import com.syberex.ui.dial.table.OrderEntryQtyHeaderCellRenderer;
import com.syberex.ui.dial.table.OrderEntrySubmitByCellRenderer;
import com.syberex.ui.dial.table.OrderEntrySubmitByHeaderCellRenderer;
import com.syberex.ui.dial.table.OrderEntryTable;
import com.syberex.ui.dial.table.OrderEntryTierBrandCellRenderer;
import com.syberex.ui.dial.table.OrderEntryTruckLeaveCellRenderer;
import com.syberex.ui.dial.table.OrderEntryTruckLeaveHeaderCellRenderer;
import com.syberex.ui.dial.table.OrderEntryVehicleCellRenderer;
import com.syberex.ui.dial.table.OrderEntryWarehouseCellRenderer;
import com.syberex.ui.dial.table.TableModelManager;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.ButtonBar;
import com.syberex.ui.fw.GroupPrivilege;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.fw.Role;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.fw.print.PrintUtilities;
import com.syberex.ui.fw.print.PrintingConstants;
import com.syberex.ui.shared.BrowserControl;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.PackageTrackingEnum;
import com.syberex.ui.shared.Transport;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.event.CompletedTableColumnUpdateEvent;
import com.syberex.ui.shared.event.DisplayTableColumnEvent;
import com.syberex.ui.shared.event.PropertyChangeTableColumnEvent;
import com.syberex.ui.shared.framecatalog.BuyersGuideData;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.ui.shared.framecatalog.dataobject.Warehouse;
import com.syberex.ui.shared.framecatalog.images.DialogImageDisplay;
import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.CalendarUtil;
import com.syberex.util.ExternalLinks;
import com.syberex.util.MathUtil;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * Implements the order-line, scroll-change, printing, event-bus, expiration and line-deallocation
 * callback interfaces, so one object receives every result for its order; handlers that receive an
 * order number compare it with orderNumber before acting.
 */
@SuppressWarnings("serial")
public class PanelOrderEntry extends JPanel implements OrderLinesRequestListener, ChangeListener, Printable,EventObserver,ExpiredOrderEventListener,ExpirationWarningOrderEventListener,DeallocateOrderLineRequestListener
{
	/**
	 * Resource keys for the error dialog that showInvalidShippingAddress shows when checkout finds
	 * no matching ship-to address.
	 */
	private static final String INVALID_SHIPPING_ADDRESS_TITLE_KEY = "PanelOrderEntry.Invalid.Shipping.Address.Title";

	private static final String INVALID_SHIPPING_ADDRESS_MESSAGE_KEY = "PanelOrderEntry.Invalid.Shipping.Address.Message";

	/**
	 * Resource keys for the message shown by showOrderSubmittedMessage; both texts are formatted
	 * with the order number as their only argument.
	 */
	private static final String SUBMIT_ORDER_COMP_TITLE_KEY = "SubmitOrderCompTitle";

	private static final String SUBMIT_ORDER_COMP_MSG_KEY = "SubmitOrderComp";

	/**
	 * Tooltip key for the quick shipping hyperlink label in the bottom panel.
	 */
	private static final String QUICK_LABEL_TOOL_TIP_KEY = "PanelOrderEntry.QuickLabel.ToolTip";

	/**
	 * Checkout shortcuts. Both are registered on the parent frame with the shared CheckoutAction,
	 * and dispose unregisters them so the frame no longer holds an action that refers to this
	 * panel.
	 */
	private static final KeyStroke CHECKOUT_SHORT_CUT_ALT_S = KeyStroke.getKeyStroke("alt S");

	private static final KeyStroke CHECKOUT_SHORT_CUT_ALT_M = KeyStroke.getKeyStroke("alt M");

	/**
	 * Resource keys for the captions of the per-line popup menu built in constructOrderLineMenu;
	 * PRICE_KEY is also the default printed caption of the price column.
	 */
	private static final String DELIVERY_KEY = "Delivery";

	private static final String IMAGE_KEY = "Image";

	private static final String GUIDE_KEY = "Guide";

	private static final String PRICE_KEY = "Price";

	private static final String REPLACE_KEY = "Replace";

	private static final String CHANGE_QUANTITY_KEY = "ChangeQuantity";

	private static final String COMMENT_KEY = "Comment";

	/**
	 * Resource keys for the captions of the subtotal, core and freight labels in the bottom panel.
	 */
	private static final String SUB_TOTAL_KEY = "Subtotal";

	private static final String CORE_KEY = "Core";

	private static final String FREIGHT_KEY = "Freight";

	/**
	 * Resource key for the Returns item of the order popup, which searches returns by this order
	 * number.
	 */
	private static final String RETURNS_KEY = "Returns";

	/**
	 * Prefix for header messages of non-stock orders, resolved once when the class is initialised;
	 * the trailing space separates it from the short order number that follows.
	 */
	private static final String ORDER = UIMessages.getString("Order") + " ";

	/**
	 * Separator between the order number and the status text in header messages.
	 */
	private static final String DS = " - ";

	/**
	 * Print state. iLastPageIdx and iNextSummaryLineGlobal carry the totals block across pages;
	 * iXSummary is the right edge of the order total caption, set when the freight or total line is drawn.
	 */
	private int iLastPageIdx, iNextSummaryLineGlobal, iTotalNumPages = 1, iXSummary;

	/**
	 * bDoPrintOrder means printing waits for a change-order request: changeOrderReq_OnComplete
	 * clears it and prints, and errors clear it without printing. bNeedAllocate stays true only in
	 * the constructor that opens an existing order, and lets the first received line start one
	 * reservation. bOrderGoingAway suppresses allocate error dialogs while the order is being
	 * closed or deleted. canCheckout holds the last evalButtonState result, which the quick
	 * shipping label uses.
	 */
	private boolean bDoPrintOrder, showCostColumn, bNeedAllocate = true, bOrderGoingAway = false, canCheckout;

	/**
	 * Pattern for the print time in the page footer: month/day/year with 12-hour time and an AM/PM
	 * marker.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy h:mm:ss a");

	/**
	 * Holds the OrderLine rows behind the table; most line lookups, counts and updates in this
	 * class go through it. It is null after dispose.
	 */
	private OrderEntryTableModel orderEntryTableModel = null;

	/**
	 * Protected so that subclasses can reach the table; setOrderEntryColumnModel replaces its
	 * column model whenever the displayed columns change.
	 */
	protected OrderEntryTable orderEntryTable = null;

	protected OrdeEntryTableColumnModel tableColModel = null;

	/**
	 * Row recorded by the selection listener, or -1 while the selection is adjusting or empty; the
	 * key handler acts only when it is not -1.
	 */
	private int iSelectedRow;

	private NoFocusButton btnSave, btnReserve, btnPrint, btnCheckout, btnDelete;

	/**
	 * Per-line context menu shown by showPopupMenu; its items are enabled for the clicked line and
	 * the order status just before it is displayed.
	 */
	private JPopupMenu menuOrderLine;

	private JMenuItem menuItemDelivery, menuItemChangeQty, menuItemReplace, menuItemDeleteLine, menuItemPrice,
			menuItemGuide, menuItemImage;

	/**
	 * Right-aligned amount labels for core, freight and total; setCostVisible shows and hides them
	 * together with their captions.
	 */
	private JLabel lblCoreValue, lblFreightValue, lblTotalValue;

	/**
	 * Clickable label naming the best shipping service; it is visible only when costs are shown
	 * and checkout is allowed.
	 */
	private HyperLinkLabel quickShippingLabel;

	private JLabel lblTotal, lblFreight, lblCore;

	/**
	 * Order-level menu (close, reserve, print, checkout, delete, returns). It is shared with the
	 * header panel and shown over the navigation tree through showOrderPopupMenu.
	 */
	private JPopupMenu popup;

	private JMenuItem menuClose, menuReserve, menuCheckout, menuPrint, menuDelete;

	private Log logger = ApplLog.getLogger(getClass());

	/**
	 * Key of this panel's order in the orders service; lookups of the Order go through it, and
	 * event handlers compare it with the order numbers that events carry.
	 */
	private String orderNumber;

	/**
	 * Ship-to address looked up in the customer profile by the order's address code; print falls
	 * back to the default ship-to when it is null.
	 */
	private CustomerAddress custaddShipTo;

	/**
	 * Comment text last loaded from or sent to the server. isCommentChanged compares the field
	 * against it to decide whether a change-order or comment request must go before other actions.
	 */
	private String lastComment = "";

	/**
	 * Package-visible scroll pane that holds the table and its delete-item row header.
	 */
	OrderEntryScrollPane scrollOrderEntry = null;

	private CommentTextField commentTextField = new CommentTextField(this);

	private OrderHeaderPanel orderHeaderPanel;

	private JPanel pnlSouth;

	/**
	 * Tracking strings collected from a GetTrackStringsRequest; the list is cleared before each
	 * request and read once the request completes.
	 */
	private Vector<String> vecTrackStrings = new Vector<String>(5);

	/**
	 * Shipping services and options offered at checkout; each shipping update rebuilds them, and
	 * the checkout dialog receives this object.
	 */
	private Shipping shippingInfo = new Shipping();

	/**
	 * Action of the quick shipping label. addListeners creates it for this order, and
	 * updateQuickShippingLabel sets the service it will apply.
	 */
	private QuickShippingListener quickShippingListener;

	/**
	 * Set once by dispose; callbacks that can arrive after disposal return early when it is true.
	 */
	private boolean disposed = false;

	private BaseFrame parentFrame;

	private PanelPnAOrder panelPnA;

	/**
	 * Checkout dialog, assigned just before it is shown and set back to null as soon as setVisible
	 * returns.
	 */
	private AbstractCheckoutDialog checkoutDialog = null;

	/**
	 * Single action shared by the checkout button, the popup item and both keyboard shortcuts.
	 */
	private CheckoutAction checkoutAction;

	/**
	 * While true, scroll events reaching stateChanged come from a column change and are counted
	 * instead of followed.
	 */
	private boolean isPropertyChangeTableColumnEvent;

	/**
	 * Number of scroll events ignored since the last column change; once it passes 10 the ignoring
	 * stops.
	 */
	private int scrollChangeCount;

	/**
	 * Kept in a field so that removeListeners can detach it from the selection model.
	 */
	private ListSelectionListener listSelectionListener;

	/**
	 * Source of the Order objects and of the order notification bookkeeping.
	 */
	private DialOrdersService orderService;

	/**
	 * Opens an existing order. The Order must already be in the orders service, because it is
	 * dereferenced at once. bNeedAllocate keeps its initial value true, so the first line received
	 * through addOrderLine starts one reservation when the order is changeable.
	 */
	public PanelOrderEntry(BaseFrame parentFrame, PanelPnAOrder panelPnA, String orderNumber)
	{
		this.scrollChangeCount = 0;

		this.isPropertyChangeTableColumnEvent = false;

		this.orderService = DialClientConstants.getFrameDIAL().getOrdersService();

		this.parentFrame = parentFrame;
		this.orderNumber = orderNumber;
		this.panelPnA = panelPnA;

		Order order = this.orderService.getOrder(orderNumber);
		this.custaddShipTo = CustomerProfile.getInstance().getCustInfo().getCustAddr(order.getIntAddressCode());

		this.parentFrame = parentFrame;
		if (logger.isInfoEnabled())
		{
			logger.info("Open order " + order.debugParam());
		}

		// construct must run after the fields above are set, because building the table and its
		// listeners reads panelPnA, orderNumber and parentFrame.
		construct();
	}

	/**
	 * Creates a panel for a new order. The order type is set from the P&A panel's stock flag
	 * before anything is built, and bNeedAllocate is turned off so received lines do not start a
	 * reservation.
	 */
	public PanelOrderEntry(BaseFrame parentFrame, PanelPnAOrder panelPnA, String orderTypeCode, String orderNumber)
	{
		this.scrollChangeCount = 0;

		this.isPropertyChangeTableColumnEvent = false;

		this.orderService = DialClientConstants.getFrameDIAL().getOrdersService();

		this.parentFrame = parentFrame;
		this.panelPnA = panelPnA;
		bNeedAllocate = false;

		this.orderNumber = orderNumber;

		Order order = this.orderService.getOrder(orderNumber);

		setOrderType(order);

		this.custaddShipTo = CustomerProfile.getInstance().getCustInfo().getCustAddr(order.getIntAddressCode());

		if (logger.isInfoEnabled())
		{
			logger.info("Create order number " + order.debugParam());
		}

		construct();
	}

	/**
	 * Stores SK as the order type when the P&A panel is in stock-order mode, otherwise ST;
	 * renderers and header messages later read isStockOrder from the order.
	 */
	private void setOrderType(Order order)
	{
		if (panelPnA.isStockOrderType())
		{
			order.setOrderType(StockOrderType.SK.getType());
		}
		else
		{
			order.setOrderType(StockOrderType.ST.getType());
		}
	}

	/**
	 * Builds the components first, then attaches their listeners, then registers the event-bus
	 * observers, so no listener or event reaches a field that is still null.
	 */
	private void construct()
	{
		constructContent();
		addListeners();
		addObservers();
	}

	/**
	 * Registers for the seven event classes that handleEvent dispatches; deleteObservers removes
	 * the same seven, so the two lists must stay in step.
	 */
	private void addObservers()
	{
		if (logger.isErrorEnabled())
		{
			logger.debug("adding observer");
		}
		EventManager.getInstance().addListener(this, AddOrderLineRequestEvent.class);
		EventManager.getInstance().addListener(this, ShippingUpdateEvent.class);
		EventManager.getInstance().addListener(this, CompletedTableColumnUpdateEvent.class);
		EventManager.getInstance().addListener(this, DisplayTableColumnEvent.class);
		EventManager.getInstance().addListener(this, PropertyChangeTableColumnEvent.class);
		EventManager.getInstance().addListener(this, ShowHidePriceEvent.class);
		EventManager.getInstance().addListener(this, EstimatedArrivalEvent.class);
	}

	/**
	 * Called from dispose so that EventManager no longer holds this panel as a listener for any of
	 * the seven event classes.
	 */
	private void deleteObservers()
	{
		if (logger.isErrorEnabled())
		{
			logger.debug("delete observer");
		}
		EventManager.getInstance().removeListener(this, AddOrderLineRequestEvent.class);
		EventManager.getInstance().removeListener(this, ShippingUpdateEvent.class);
		EventManager.getInstance().removeListener(this, CompletedTableColumnUpdateEvent.class);
		EventManager.getInstance().removeListener(this, DisplayTableColumnEvent.class);
		EventManager.getInstance().removeListener(this, PropertyChangeTableColumnEvent.class);
		EventManager.getInstance().removeListener(this, ShowHidePriceEvent.class);
		EventManager.getInstance().removeListener(this, EstimatedArrivalEvent.class);
	}

	public void clearVecTrackStrings()
	{
		vecTrackStrings.clear();
	}

	/**
	 * Tells callers whether a reservation is currently possible, as last set by evalButtonState.
	 */
	public final boolean isBtnReserveEnabled()
	{
		return btnReserve.isEnabled();
	}

	/**
	 * Shows the order-level popup over a navigation tree at the given tree coordinates.
	 */
	public void showOrderPopupMenu(JTree tree,int x, int y)
	{
		popup.show(tree, x, y);
	}

	/**
	 * Lays out three MigLayout rows: header panel, table and bottom panel, with only the table row
	 * pushing vertically. The table is built before the bottom panel because constructSouthPanel
	 * reads tableColModel to decide cost visibility. The popup is built before the header panel,
	 * which receives it.
	 */
	private void constructContent()
	{
		popup = createPopup();

		setMinimumSize(new Dimension(100, 100));
		setPreferredSize(new Dimension(1600, 1200));
		setLayout(new MigLayout("fill, insets 5 10 2 10", "[]", "[]5[]0[]"));

		constructOrderEntryTable();
		menuOrderLine = constructOrderLineMenu();

		pnlSouth = constructSouthPanel();
		orderHeaderPanel = constructOrderHeaderPanel();

		add(orderHeaderPanel, "wrap, grow");
		add(scrollOrderEntry, "wrap, grow, pushy");
		add(pnlSouth, "grow");

		// One drop listener is attached to the viewport, the table header and the table, so drops
		// on the empty area below the rows reach it as well as drops on rows.
		OrderDropTargetListener listener = new OrderDropTargetListener(this);
		addDropTarget(scrollOrderEntry.getViewport(), listener);
		addDropTarget(orderEntryTable.getTableHeader(), listener);
		addDropTarget(orderEntryTable, listener);
	}

	/**
	 * Creates the model, the table with its custom header, and the scroll pane, then the column
	 * model, which must exist before refreshView assigns renderers and editors per column.
	 */
	private void constructOrderEntryTable()
	{
		// construct the order line item table
		orderEntryTableModel = new OrderEntryTableModel();
		orderEntryTable = new OrderEntryTable(orderEntryTableModel);
		orderEntryTable.setTableHeader(new DIALTableHeader());
		scrollOrderEntry = new OrderEntryScrollPane(orderEntryTable, true);
		scrollOrderEntry.getViewport().setBackground(Color.white);

		setOrderEntryColumnModel();
		repaintRowHeader();

		// Row height of 26 pixels; getTotalHeight reads the table's row height when it sizes the
		// whole panel.
		orderEntryTable.setRowHeight(26);
		orderEntryTable.setShowHorizontalLines(false);
		orderEntryTable.setBackground(Color.white);
		orderEntryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		orderEntryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // must be off for horizontal scrolling
		scrollOrderEntry.getViewport().add(orderEntryTable, null);

		refreshView();
	}

	/**
	 * Shows the delete-item label in the row header; the null check allows calls before the scroll
	 * pane exists or after dispose.
	 */
	protected void repaintRowHeader()
	{
		if (scrollOrderEntry != null)
		{
			scrollOrderEntry.showRowHeaderLabel(true, "Delete item");
		}
	}

	/**
	 * Reassigns header renderers, cell renderers and editors for the columns currently in the
	 * view, then lays out and repaints. It is needed after every column model change, because
	 * renderers are stored on the TableColumn objects.
	 */
	public void refreshView()
	{
		setTableHeaderRenderer();
		setTableCellRenderers();
		setTableCellEditors();

		this.revalidate();
		this.repaint();
	}

	/**
	 * Chooses header renderers by model index, so a column keeps its renderer wherever it is
	 * dragged. Model columns 6, 10, 14 and 15 get renderers built from the customer's SalesInfo
	 * and keep their current renderer when there is none; columns 9 and 4 get their own renderers,
	 * and all other columns the generic one.
	 */
	private void setTableHeaderRenderer()
	{
		int columnCount = orderEntryTable.getColumnCount();
		for (int viewColIdx = 0; viewColIdx < columnCount; viewColIdx++)
		{
			TableColumn column = orderEntryTable.getColumnModel().getColumn(viewColIdx);
			int modelIdx = orderEntryTable.convertColumnIndexToModel(viewColIdx);
			if (modelIdx != -1)
			{
				if (modelIdx == 6)
				{
					SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
					if (salesInfo != null)
					{
						column.setHeaderRenderer(new OrderEntryPriceHeaderCellRenderer(salesInfo));
					}
				}
				else if (modelIdx == 10)
				{
					SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
					if (salesInfo != null)
					{
						column.setHeaderRenderer(new OrderEntryTruckLeaveHeaderCellRenderer(salesInfo));
					}
				}
				else if (modelIdx == 9)
				{
					column.setHeaderRenderer(new OrderEntrySubmitByHeaderCellRenderer());
				}
				else if (modelIdx == 14)
				{
					SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
					if (salesInfo != null)
					{
						column.setHeaderRenderer(new OrderEntryAdditionalPrice1HeaderCellRenderer(salesInfo));
					}
				}
				else if (modelIdx == 15)
				{
					SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
					if (salesInfo != null)
					{
						column.setHeaderRenderer(new OrderEntryAdditionalPrice2HeaderCellRenderer(salesInfo));
					}
				}
				else if (modelIdx == 4)
				{
					column.setHeaderRenderer(new OrderEntryQtyHeaderCellRenderer());
				}
				else
				{
					column.setHeaderRenderer(new OrderEntryHeaderCellRenderer());
				}
			}
		}
		// For customers not eligible for stock orders, the height held in preferredSize is scaled
		// to 80 percent with truncation, so 25 becomes 20.
		Dimension preferredSize = orderEntryTable.getTableHeader().getPreferredSize();
		if (!CustomerProfile.getInstance().isEligibleForStockOrders())
		{
			preferredSize.height = (int) (preferredSize.height * 0.8);
		}
	}

	/**
	 * Returns Cost when SalesInfo asks for the brand code to be appended, otherwise Price; the
	 * printed caption of model column 6 uses this key.
	 */
	private String getPriceDisplayKey()
	{
		String resultKey = PRICE_KEY;
		SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
		if (salesInfo != null && salesInfo.isAppendBrandCode())
		{
			resultKey = "Cost";
		}
		return resultKey;
	}

	/**
	 * Installs a cell renderer on every visible column by model index, and each renderer receives
	 * whether the order is a stock order. Model column 3 also receives the P&A panel. Columns
	 * without a specific case use DefaultOrderLineCellRenderer.
	 */
	private void setTableCellRenderers()
	{
		int columnCount = orderEntryTable.getColumnCount();
		Order order = orderService.getOrder(orderNumber);
		boolean stockOrder = order.isStockOrder();
		TableCellRenderer rend;
		for (int viewColIdx = 0; viewColIdx < columnCount; viewColIdx++)
		{
			TableColumn column = orderEntryTable.getColumnModel().getColumn(viewColIdx);
			int modelIdx = orderEntryTable.convertColumnIndexToModel(viewColIdx);

			if (modelIdx == 0)
			{
				rend = new OrderEntryImageCellRenderer();
				column.setCellRenderer(rend);
			}
			else if (modelIdx == 3)
			{
				rend = new OrderEntryDescriptionCellRenderer(stockOrder, panelPnA);
				column.setCellRenderer(rend);
			}
			else if (modelIdx == 2)
			{
				rend = new OrderEntryProductIDCellRenderer(stockOrder);
				column.setCellRenderer(rend);
			}
			else if (modelIdx == 1)
			{
				rend = new OrderEntryTierBrandCellRenderer(stockOrder);
				column.setCellRenderer(rend);
			}
			else if (modelIdx == 12)
			{
				rend = new OrderEntryVehicleCellRenderer(stockOrder);
				column.setCellRenderer(rend);
			}
			else if (modelIdx == 6)
			{
				rend = new OrderEntryCostPriceDropShipCellRenderer(stockOrder);
				column.setCellRenderer(rend);
			}
			else if (modelIdx == 10)
			{
				rend = new OrderEntryTruckLeaveCellRenderer(stockOrder);
				column.setCellRenderer(rend);
			}
			else if (modelIdx == 9)
			{
				rend = new OrderEntrySubmitByCellRenderer(stockOrder);
				column.setCellRenderer(rend);
			}
			else if (modelIdx == 11)
			{
				rend = new OrderEntryWarehouseCellRenderer(stockOrder);
				column.setCellRenderer(rend);
			}
			else if (modelIdx == 4)
			{
				rend = new QtyOrderLineCellRenderer(stockOrder);
				column.setCellRenderer(rend);
			}
			else
			{
				rend = new DefaultOrderLineCellRenderer(stockOrder);
				column.setCellRenderer(rend);
			}
		}

	}

	/**
	 * Only model column 2 gets an editor, an OrderEntryProductIDCellEditor given this panel and
	 * the stock flag; other columns keep the editor the table supplies.
	 */
	private void setTableCellEditors()
	{
		Order order = orderService.getOrder(orderNumber);
		boolean stockOrder = order.isStockOrder();

		int columnCount = orderEntryTable.getColumnCount();
		for (int viewColIdx = 0; viewColIdx < columnCount; viewColIdx++)
		{
			TableColumn column = orderEntryTable.getColumnModel().getColumn(viewColIdx);
			int modelIdx = orderEntryTable.convertColumnIndexToModel(viewColIdx);

			if (modelIdx == 2)
			{
				column.setCellEditor(new OrderEntryProductIDCellEditor(this, stockOrder));
			}
		}
	}

	/**
	 * Derives this table's column model from the P&A panel's column model through
	 * TableModelManager, so both tables share the column choice; handleEvent calls this again on
	 * DisplayTableColumnEvent.
	 */
	protected void setOrderEntryColumnModel()
	{
		DIALTableColumnModel tableColModel = panelPnA.getTableColModel();

		// construct the column model
		this.tableColModel = TableModelManager.getInstance().getOrderEntryModel(tableColModel);
		orderEntryTable.setColumnModel(this.tableColModel);
	}

	/**
	 * Builds the per-line menu. Only Price starts enabled, and showPopupMenu sets the other items
	 * for the clicked line. The accelerators are bare keys that match the cases in
	 * handleOrderEntryTableKeyPressed.
	 */
	private JPopupMenu constructOrderLineMenu()
	{
		JPopupMenu popMenu = new JPopupMenu();

		menuItemChangeQty = createMenuItem(popMenu, UIMessages.getString(CHANGE_QUANTITY_KEY) + "...", KeyEvent.VK_Q, false);
		menuItemReplace = createMenuItem(popMenu, UIMessages.getString(REPLACE_KEY) + "...", KeyEvent.VK_R, false);
		menuItemDeleteLine = createMenuItem(popMenu, UIMessages.getString("Delete") + "...", KeyEvent.VK_D, false);
		menuItemPrice = createMenuItem(popMenu, UIMessages.getString(PRICE_KEY), KeyEvent.VK_P, true);
		menuItemGuide = createMenuItem(popMenu, UIMessages.getString(GUIDE_KEY) + "...", KeyEvent.VK_G, false);
		menuItemImage = createMenuItem(popMenu, UIMessages.getString(IMAGE_KEY) + "...", KeyEvent.VK_I, false);
		menuItemDelivery = createMenuItem(popMenu, UIMessages.getString(DELIVERY_KEY) + "...", KeyEvent.VK_L, false);

		return popMenu;
	}

	/**
	 * The header panel gets the order-level popup so it can offer the same actions.
	 */
	private OrderHeaderPanel constructOrderHeaderPanel()
	{
		return new OrderHeaderPanel(popup);
	}

	/**
	 * Builds the bottom area: a fixed-size button bar on the right, and on the left a three-row
	 * grid that pairs subtotal with the comment caption, core with the comment field, and freight
	 * with the quick shipping label.
	 */
	private JPanel constructSouthPanel()
	{
		btnSave = OrderEntryButton.newButton(OrderEntryButton.ButtonType.Save);
		btnReserve = OrderEntryButton.newButton(OrderEntryButton.ButtonType.Reserve);
		btnPrint = OrderEntryButton.newButton(OrderEntryButton.ButtonType.Print);
		btnCheckout = OrderEntryButton.newButton(OrderEntryButton.ButtonType.Checkout);
		btnDelete = OrderEntryButton.newButton(OrderEntryButton.ButtonType.Delete);

		JButton[] buttons = { btnSave, btnReserve, btnPrint, btnCheckout, btnDelete };
		JPanel pnlButton = ButtonBar.buildFixedSizeBar(buttons);

		lblCoreValue = createLabel();
		lblFreightValue = createLabel();
		lblTotalValue = createLabel();

		lblTotal = new JLabel(UIMessages.getString(SUB_TOTAL_KEY));
		lblFreight = new JLabel(UIMessages.getString(FREIGHT_KEY));
		lblCore = new JLabel(UIMessages.getString(CORE_KEY));

		JPanel pnlLeft = new JPanel();
		// With hidemode 3, hidden cost labels take no space in the layout, so
		// setCostVisible(false) collapses their cells.
		pnlLeft.setLayout(new MigLayout("nocache, insets 0 0 0 0, hidemode 3", "[][][]", "[][][]"));

		JLabel lblComment = new JLabel();
		lblComment.setText(UIMessages.getString(COMMENT_KEY));

		String tip = UIMessages.getString(QUICK_LABEL_TOOL_TIP_KEY);
		quickShippingLabel = Utilities.createHyplerLinkLabel("");
		quickShippingLabel.setToolTipText(tip);

		// Right-hand cells grow and end their row; the value labels grow only horizontally.
		String lblRight = "growx, pushx, wrap";
		String lblLeft = "growx";
		pnlLeft.add(lblTotal);
		pnlLeft.add(lblTotalValue, lblLeft);
		pnlLeft.add(lblComment, lblRight);
		pnlLeft.add(lblCore);
		pnlLeft.add(lblCoreValue, lblLeft);
		pnlLeft.add(commentTextField, lblRight);
		pnlLeft.add(lblFreight);
		pnlLeft.add(lblFreightValue, lblLeft);
		pnlLeft.add(quickShippingLabel, lblRight);

		JPanel pnlLink = new JPanel();

		// The left grid grows to fill the row, while the button bar keeps its default width and is
		// centred in cell (4, 2).
		FormLayout layout = new FormLayout("0dlu, f:d:g, 2dlu, d, 0dlu", // columns
				"2dlu, f:d:g, 2dlu"); // rows
		pnlLink.setLayout(layout);
		CellConstraints cc = new CellConstraints();

		pnlLink.add(pnlLeft, cc.xy(2, 2));
		pnlLink.add(pnlButton, cc.xy(4, 2, "c, c"));

		// The cost labels start visible only when the column model shows a Cost or Price column.
		setCostVisible(isPriceCostColumnShown());

		return pnlLink;
	}

	/**
	 * True when the order entry column model contains a column named Cost or Price; false while
	 * the column model does not exist yet.
	 */
	private boolean isPriceCostColumnShown()
	{
		boolean retVal = false;
		if (tableColModel != null)
		{
			boolean costVisible = tableColModel.isColumnHere("Cost");
			boolean priceVisible = tableColModel.isColumnHere("Price");
			retVal = costVisible || priceVisible;
		}
		return retVal;
	}

	/**
	 * Replaces the quick shipping label text without changing its service or its visibility.
	 */
	public void setQuickShippingLabelText(String text)
	{
		quickShippingLabel.setText(text);
	}

	/**
	 * Builds the order-level menu. Each item disables itself while its handler runs. Close and
	 * Delete re-enable only when the field is still non-null, because dispose sets these fields to
	 * null.
	 */
	private JPopupMenu createPopup()
	{

		JPopupMenu popMenu = new JPopupMenu();

		menuClose = new JMenuItem(UIMessages.getString("Close"));
		menuClose.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				menuClose.setEnabled(false);
				handleCloseBtnActionEvent();

				if (menuClose != null)
				{
					menuClose.setEnabled(true);
				}

			}
		});

		popMenu.add(menuClose);
		menuReserve = new JMenuItem(UIMessages.getString("Reserve"));
		menuReserve.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				menuReserve.setEnabled(false);
				handleReserveActionEvent();
				menuReserve.setEnabled(true);
			}
		});

		popMenu.add(menuReserve);

		menuPrint = new JMenuItem(UIMessages.getString("Print"));
		menuPrint.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				menuPrint.setEnabled(false);
				handlePrintActionEvent();
				menuPrint.setEnabled(true);
			}
		});

		popMenu.add(menuPrint);

		// the checkout listener is added in addCheckoutButtonListener()
		menuCheckout = new JMenuItem(UIMessages.getString("Button.Checkout.Name"));

		popMenu.add(menuCheckout);

		menuDelete = new JMenuItem(UIMessages.getString("Delete"));
		menuDelete.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				menuDelete.setEnabled(false);
				handleDeleteBtnActionEvent();

				if (menuDelete != null)
				{
					menuDelete.setEnabled(true);
				}
			}
		});

		popMenu.add(menuDelete);

		// The Returns item lives only in a local variable, so evalButtonState never changes it and
		// dispose never clears it.
		JMenuItem menuReturn = new JMenuItem(UIMessages.getString(RETURNS_KEY) + "...");
		menuReturn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				menuReturn.setEnabled(false);
				handleReturnBtnActionEvent();
				menuReturn.setEnabled(true);
			}
		});

		popMenu.add(menuReturn);

		return popMenu;
	}

	/**
	 * Adds an item with the given caption and initial enabled state, using the key code without
	 * modifiers, on key press, as its accelerator.
	 */
	private JMenuItem createMenuItem(JPopupMenu popMenu, String keyString, int keyEvt, boolean enable)
	{
		JMenuItem menuItem = new JMenuItem();
		menuItem.setEnabled(enable);

		menuItem.setText(keyString);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(keyEvt, 0, false));

		popMenu.add(menuItem);

		return menuItem;
	}

	/**
	 * Value labels start as 0.00, right-aligned, until evalOrderTotal or setFreight writes real
	 * amounts.
	 */
	private JLabel createLabel()
	{
		JLabel lbl = new JLabel();
		lbl.setHorizontalAlignment(SwingConstants.TRAILING);
		lbl.setText("0.00");
		return lbl;
	}

	/**
	 * Wires every component listener and creates the quick shipping listener; removeListeners
	 * undoes this in dispose.
	 */
	private void addListeners()
	{
		// Repaints the table whenever it gains or loses focus, so rendering that depends on focus
		// is refreshed.
		orderEntryTable.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				Component comp = e.getComponent();
				comp.repaint();
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				Component comp = e.getComponent();
				comp.repaint();
			}
		});

		orderEntryTable.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				handleOrderEntryTableKeyPressed(e);
			}
		});

		// The selection listener is kept in a field so it can later be removed from the selection
		// model.
		ListSelectionModel rowSM = orderEntryTable.getSelectionModel();
		listSelectionListener = new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				handleOrderEntryTableSelectioon(e);
			}
		};
		rowSM.addListSelectionListener(listSelectionListener);

		orderEntryTable.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent me)
			{
				handleOrderEntryTableMouseClicked(me);
			}
		});
		orderEntryTable.addMouseMotionListener(new MouseMotionAdapter()
		{
			// registered on the table itself so the mouse positions are in table coordinates
			@Override
			public void mouseMoved(MouseEvent me)
			{
				handleOrderEntryTableMouseMoved(me);
			}
		});

		// Save runs the same close handler as the Close menu item; updateButtonLabel renames the
		// button to Close for submitted orders and orders locked by another client.
		btnSave.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				btnSave.setEnabled(false);
				handleCloseBtnActionEvent();
				if (btnSave != null)
				{
					btnSave.setEnabled(true);
				}
			}
		});

		// btnReserve is re-enabled unconditionally after its handler; evalButtonState may change
		// it again when results arrive.
		btnReserve.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				btnReserve.setEnabled(false);

				handleReserveActionEvent();

				btnReserve.setEnabled(true);
			}
		});

		// Checkout listeners are added through a helper, because the same CheckoutAction also
		// needs the frame shortcuts.
		addCheckoutButtonListener();

		btnDelete.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				btnDelete.setEnabled(false);

				handleDeleteBtnActionEvent();

				if (btnDelete != null)
				{
					btnDelete.setEnabled(true);
				}

			}
		});

		btnPrint.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				btnPrint.setEnabled(false);

				handlePrintActionEvent();

				btnPrint.setEnabled(true);
			}
		});

		// Line menu items act on the table's current selection; the mouse handler selects the
		// clicked row before it shows the menu.
		menuItemChangeQty.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				handleChangeQuanityActionEvent();
			}
		});

		menuItemDeleteLine.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				handleDeleteLine();
			}
		});

		menuItemReplace.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				handleReplaceAction();
			}
		});

		menuItemPrice.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				handlePriceAction();
			}
		});

		menuItemGuide.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				handleBuyersGuideAction();
			}
		});

		menuItemImage.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				handleImageAction();
			}
		});

		menuItemDelivery.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				handleDeliveryAction();
			}
		});

		// The quick shipping listener is bound to this order's number and Order object when the
		// listeners are wired.
		Order order = orderService.getOrder(orderNumber);
		quickShippingListener = new QuickShippingListener(parentFrame, DialClientConstants.getFrameDIAL(),
				orderNumber, order);
		quickShippingLabel.addActionListener(quickShippingListener);
	}

	/**
	 * Disposes the shared CheckoutAction and strips every listener from the checkout button and
	 * the checkout popup item.
	 */
	private void removeCheckoutButtonListener()
	{
		if (checkoutAction != null)
		{
			checkoutAction.dispose();
			checkoutAction = null;
		}

		Utilities.disposeComponentListeners(btnCheckout);
		Utilities.disposeComponentListeners(menuCheckout);
	}

	/**
	 * One CheckoutAction serves the button, the popup item and the Alt+S and Alt+M frame
	 * shortcuts.
	 */
	private void addCheckoutButtonListener()
	{
		checkoutAction = new CheckoutAction(parentFrame, this);
		btnCheckout.addActionListener(checkoutAction);
		menuCheckout.addActionListener(checkoutAction);

		parentFrame.registerKeyboardAction(CHECKOUT_SHORT_CUT_ALT_S, checkoutAction);
		parentFrame.registerKeyboardAction(CHECKOUT_SHORT_CUT_ALT_M, checkoutAction);
	}

	/**
	 * Adds a received line: links it to this panel, appends it to the model, schedules its
	 * notifications, refreshes the totals and selects the last row. When the table then holds
	 * exactly one row and the history panel knows the order, the history table and the order's
	 * navigation node text are refreshed. The history panel always gets the updated order.
	 */
	public void addOrderLine(OrderLine olEvent)
	{
		olEvent.setPanelOrderEntry(this);
		orderEntryTableModel.addOrderLine(olEvent);
		doOrderNotification(olEvent);

		evalOrderTotal();

		if (orderEntryTable.getRowCount() > 0)
		{
			orderEntryTable.changeSelection(this.getRowCount() - 1, 0, false, false);
		}

		PanelOrderHistory panelOH = PanelNavBar.getPanelOrderHistory();
		Order order = orderService.getOrder(orderNumber);

		// bNeedAllocate is cleared before reserving, so later lines of the same read do not start
		// another reservation; orders marked as coming from WCAP are skipped.
		if (order.getStatusInt() == OrderStatusEnum.IN_USE_CHANGEABLE_VAL && bNeedAllocate && !order.isFromWCAP())
		{
			bNeedAllocate = false;
			handleReserveActionEvent();
		}

		// Only the first row triggers the navigation node refresh.
		Order orderStale = panelOH.getOrder(orderNumber);
		if (orderEntryTableModel.getRowCount() == 1 && orderStale != null)
		{
			panelOH.fireTableDataChanged();
			// update the description of the order node in the navigation tree
			PanelNavBar pnb = DialClientConstants.getFrameDIAL().getPanelNavBar();
			NavigationTreeNode ntm = pnb.getOrder(orderStale);

			if (ntm != null)
			{
				ntm.getNavigation().setNavDesc(order.getDisplayString());
				pnb.dtm.nodeChanged(ntm);
			}
		}
		panelOH.updateOrder(order);

		if (logger.isDebugEnabled())
		{
			logger.debug("Add : " + olEvent.debugParam() + " to " + orderNumber);
		}

		// Asks the P&A panel to reposition its split pane divider now that the row count has
		// changed.
		setPnAOrderDividerLocation();
	}

	/**
	 * Removes the catalog of the enclosing P&A panel, then, unless this panel is already disposed,
	 * asks the navigation bar to remove the order. The panel must sit inside a PanelPnAOrder,
	 * because getPanelPnAOrder walks up the parent chain to find one.
	 */
	public void removeOrder()
	{
		PanelPnAOrder pnaOrder = getPanelPnAOrder();
		pnaOrder.removeCatalog();

		PanelNavBar pnb = DialClientConstants.getFrameDIAL().getPanelNavBar();
		if (disposed)
		{
			return;
		}
		if (pnb != null)
		{
			pnb.removeOrder(orderNumber);
		}
	}

	/**
	 * Shows the order's stored core and total amounts in dollar format, or 0.00 when the order is
	 * missing. It does not recompute them, so callers run order.evalOrderTotal first when lines
	 * have changed.
	 */
	public void evalOrderTotal()
	{
		if (disposed)
		{
			return;
		}

		BigDecimal bdCore = new BigDecimal("0.00");
		BigDecimal bdTotal = new BigDecimal("0.00");

		Order order = orderService.getOrder(orderNumber);
		if (order != null)
		{
			bdCore = order.getCore();
			bdTotal = order.getTotal();
		}

		lblCoreValue.setText(DialClientConstants.DOLLAR_FORMATTER.format(bdCore.doubleValue()));
		lblTotalValue.setText(DialClientConstants.DOLLAR_FORMATTER.format(bdTotal.doubleValue()));

	}

	/**
	 * Keeps iSelectedRow in step with the single-row selection: -1 while the selection is
	 * adjusting or empty, otherwise the selected row.
	 */
	private void handleOrderEntryTableSelectioon(ListSelectionEvent e)
	{
		if (e.getValueIsAdjusting())
		{
			// do nothing while the selection is still being changed
			iSelectedRow = -1;
			return;
		}
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (lsm.isSelectionEmpty())
		{
			iSelectedRow = -1;
			return;
		}
		iSelectedRow = lsm.getMinSelectionIndex();
	}

	/**
	 * Hides the line menu if it is still showing, then opens the quantity dialog for the selected
	 * row.
	 */
	private void handleChangeQuanityActionEvent()
	{
		if (menuOrderLine.isShowing())
		{
			menuOrderLine.setVisible(false);
		}
		showChangeQtyDialog();
	}

	/**
	 * Opens the change quantity dialog for the selected row; without a selection, or when the line
	 * is not reserved, nothing happens. The dialog's response listener reports back to this panel.
	 */
	private void showChangeQtyDialog()
	{
		int selectedRow = orderEntryTable.getSelectedRow();
		if (selectedRow == -1)
		{
			return;
		}

		OrderLine orderLine = this.getOrderLine(selectedRow);
		boolean bIsReserved = orderLine.getReserved();
		if (!bIsReserved)
		{
			return;
		}

		Order order = orderService.getOrder(orderNumber);
		DialogChangeQty dialog = new DialogChangeQty(DialClientConstants.getFrameDIAL(), orderLine, order);
		dialog.addResponseListener(new ChangeQtyRequestListenerImpl(this));
		dialog.setVisible(true);
	}

	/**
	 * Opens the change quantity dialog for the given line. Only reserved lines can have their
	 * quantity changed.
	 */
	public void showChangeQtyDialog(OrderLine orderLine)
	{
		if (!orderLine.getReserved())
		{
			return;
		}

		Order order = orderService.getOrder(orderNumber);
		DialogChangeQty dialog = new DialogChangeQty(DialClientConstants.getFrameDIAL(), orderLine, order);
		dialog.addResponseListener(new ChangeQtyRequestListenerImpl(this));
		dialog.setVisible(true);
	}

	/**
	 * Deletes the selected line after confirmation, but only for orders that are in use and
	 * changeable, saved or submitted; other statuses are ignored.
	 */
	public void handleDeleteLine()
	{
		if (menuOrderLine.isShowing())
		{
			menuOrderLine.setVisible(false);
		}
		int row = orderEntryTable.getSelectedRow();
		if (row == -1)
		{
			return;
		}

		Order order = orderService.getOrder(this.orderNumber);
		OrderLine line = this.getOrderLine(row);

		int status = order.getStatusInt();
		String orderNo = order.getOrderNumber();
		boolean replacing = false;

		switch (status)
		{
		case OrderStatusEnum.IN_USE_CHANGEABLE_VAL:
		case OrderStatusEnum.SAVED_VAL:
		case OrderStatusEnum.SUBMITTED_VAL:
			execDeleteOrderLine(status, orderNo, line, replacing);
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces the selected line. The deletion runs later on the event thread, and when the user
	 * confirms it, a fresh quote for the same product is requested in the current P&A panel.
	 * execDeleteOrderLine is called with replacing set to true, so the prompt asks about replacing
	 * and no whole-order deletion is offered, even for the last line.
	 */
	private void handleReplaceAction()
	{
		if (this.menuOrderLine.isShowing())
		{
			this.menuOrderLine.setVisible(false);
		}
		final int iRowNo = this.orderEntryTable.getSelectedRow();
		if (iRowNo == -1)
		{
			return;
		}

		final Order order = orderService.getOrder(orderNumber);
		final OrderLine olLine = getOrderLine(iRowNo);

		int status = order.getStatusInt();
		boolean bBypass = true;

		switch (status)
		{
		case OrderStatusEnum.IN_USE_CHANGEABLE_VAL:
		case OrderStatusEnum.SAVED_VAL:
		case OrderStatusEnum.SUBMITTED_VAL:
		{
			final String sProd = olLine.getProduct();
			final int iStat = status;
			// The order number is copied into a final local for use inside the runnable.
			final String sOrdNo = new String(orderNumber);

			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					if (execDeleteOrderLine(iStat, sOrdNo, olLine, bBypass))
					{
						DialClientConstants.getFrameDIAL().getCurrentPnAOrder().performGetProductQuote(sProd, false);
					}
				}
			});
			break;
		}
		default:
			break;
		}
		this.orderEntryTable.repaint();
		repaintRowHeader();
	}

	/**
	 * Confirms and sends a line deletion. It returns true when the user confirmed and a delete
	 * path was chosen, and false on No or Cancel in the plain prompt or Cancel in the last-line
	 * prompt. When the line is the last one and this is not a replacement, Yes deletes the whole
	 * order, No continues with the line delete and Cancel stops. The comment edit state is read
	 * first, so an unsaved comment goes out with the delete.
	 */
	private boolean execDeleteOrderLine(int status, String sOrdNo, OrderLine olLine, boolean replacing)
	{
		int iPrompt;
		int iBypass = 0;
		boolean result = false;

		ChangeOrderRequest coReq = null;

		boolean isCommentEdited = isCommentChanged();

		String msg = "";
		String title = "";
		// The last-line question is asked only for deletions, never for replacements.
		if (getRowCount() == 1 && !replacing)
		{
			msg = "This action will delete the remaining line on this order. \n" + "Do you want to delete order "
					+ orderNumber + " too?";

			iPrompt = OptionDialog.showQuestionMessage(PanelOrderEntry.this, "Delete order " + orderNumber + "?", msg,
					JOptionPane.YES_NO_CANCEL_OPTION);
			// Deleting the whole order returns true at once, and no line request is built.
			if (iPrompt == JOptionPane.YES_OPTION)
			{
				// delete the whole order
				Request ordReq = createDeleteOrderRequest(orderService.getOrder(orderNumber));
				if (ordReq != null)
				{
					try
					{
						ordReq.send();
					}
					catch (ServerException e)
					{
						logger.error("", e);
					}
				}
				result = true;
				return result;
			}
			else if (iPrompt == JOptionPane.NO_OPTION)
			{
				// Changeable in-use orders delete the line directly (iBypass 0); orders that are
				// not changeable, saved or submitted must be read for update first (iBypass 1).
				if (status == OrderStatusEnum.IN_USE_CHANGEABLE_VAL)
				{
					result = true;
					iBypass = 0;
				}
				else if (status == OrderStatusEnum.IN_USE_NOT_CHANGEABLE_VAL || status == OrderStatusEnum.SAVED_VAL || status == OrderStatusEnum.SUBMITTED_VAL)
				{
					result = true;
					iBypass = 1;
				}
			}
			else
			{
				return result;
			}
		}
		else
		{
			if (replacing)
			{
				msg = "Are you sure you want to replace product " + olLine.getProduct().trim() + "?";
				title = "Replace line";
			}
			else
			{
				msg = "Are you sure you want to delete product " + olLine.getProduct().trim() + "?";
				title = "Delete line";
			}

			iPrompt = OptionDialog.showQuestionMessage(PanelOrderEntry.this, title, msg, JOptionPane.YES_NO_OPTION);
			if (iPrompt != JOptionPane.YES_OPTION)
			{
				return result;
			}

			if (status == OrderStatusEnum.IN_USE_CHANGEABLE_VAL)
			{
				result = true;
				iBypass = 0;
			}
			else if (status == OrderStatusEnum.IN_USE_NOT_CHANGEABLE_VAL || status == OrderStatusEnum.SAVED_VAL || status == OrderStatusEnum.SUBMITTED_VAL)
			{
				result = true;
				iBypass = 1;
			}

		}

		if (iBypass == 0)
		{
			// delete the line directly, preceded by a change order when the comment was edited
			DeleteOrderLineRequest dReq = createDeleteOrderLineReq(sOrdNo, olLine);

			// With an edited comment, a change-order request with lock flag N goes first and
			// carries the delete as its next request.
			if (isCommentEdited)
			{
				Order order = orderService.getOrder(orderNumber);
				coReq = createChangeOrderReq(orderNumber, order.getStrAddressCode(), getComment(), "N");
			}

			try
			{
				if (coReq != null)
				{
					coReq.setNextRequest(dReq);
					coReq.send();
				}
				else
				{
					dReq.send();
				}
			}
			catch (ServerException e)
			{
				logger.error("", e);
			}
		}
		else
		{
			// re-read the order lines for update first; the delete is sent once they have been received
			clearOrderEntryTable();

			// The lines are cleared and re-read for update, and the delete, or a change order with
			// flag Y that carries the delete, is attached as the request sent after the read.
			GetOrderLinesRequest glReq = createGetOrderLinesReq(sOrdNo, true, false);

			if (isCommentEdited)
			{
				Order order = orderService.getOrder(orderNumber);
				coReq = createChangeOrderReq(orderNumber, order.getStrAddressCode(), getComment(), "Y");
			}

			// For example, a saved order with an edited comment sends: read lines, then change
			// order, then delete line; without an edit it sends: read lines, then delete line.
			if (coReq != null)
			{
				coReq.setNextRequest(createDeleteOrderLineReq(sOrdNo, olLine));
				glReq.setReqPending(coReq);
			}
			else
			{
				glReq.setReqPending(createDeleteOrderLineReq(sOrdNo, olLine));
			}

			try
			{
				glReq.send();
			}
			catch (ServerException e)
			{
				logger.error("", e);
			}
		}
		return result;
	}

	/**
	 * Requests a product quote in the P&A panel for the selected line's trimmed product ID; a
	 * double-click on the table also leads here.
	 */
	private void handlePriceAction()
	{
		if (menuOrderLine.isShowing())
		{
			menuOrderLine.setVisible(false);
		}
		final int iCurRow = orderEntryTable.getSelectedRow();
		if (iCurRow == -1)
		{
			return;
		}
		OrderLine orderLine = this.getOrderLine(iCurRow);
		panelPnA.performGetProductQuote(orderLine.getProduct().trim(), false);
	}

	/**
	 * Opens the buyers guide dialog for the selected line, built as P&A line data from its
	 * product, description and brand.
	 */
	private void handleBuyersGuideAction()
	{
		if (menuOrderLine.isShowing())
		{
			menuOrderLine.setVisible(false);
		}
		final int iCurRow = orderEntryTable.getSelectedRow();
		if (iCurRow == -1)
		{
			return;
		}

		OrderLine orderLine = this.getOrderLine(iCurRow);

		if (orderLine == null)
		{
			return;
		}

		String productID = orderLine.getProduct();
		String productDesc = orderLine.getDesc();
		String brandID = orderLine.getBrand();

		BuyersGuideData bgd = new BuyersGuideData.Builder().productID(productID).productDesc(productDesc).brandID(
				brandID).fromPnA(true).buildPnALineBGData();

		PnAIGDialogBuyersGuide dialog = new PnAIGDialogBuyersGuide(this.getPanelPnAOrder(), parentFrame, true, bgd);
		dialog.setVisible(true);
	}

	/**
	 * Opens the delivery dialog for the invoice-debit manifest of the selected line's invoice
	 * number. It is reached from the popup, where the item is enabled only for lines with a
	 * delivery, and from the L key while that item is enabled.
	 */
	private void handleDeliveryAction()
	{
		int iCurRow = orderEntryTable.getSelectedRow();
		if (iCurRow == -1)
		{
			return;
		}

		OrderLine orderLine = this.getOrderLine(iCurRow);
		String invoiceNumber = orderLine.getInvoiceNumber();

		PanelNavBar.getPanelInvoices().createDialogDelivery(
				new ManifestIdentifier(ManifestType.InvoiceDebit, invoiceNumber, null));
	}

	/**
	 * Shows the product image dialog for the selected line when the line reports an image and has
	 * an image link. A blank description is replaced by the category description that the IG
	 * tables give for the line's category.
	 */
	private void handleImageAction()
	{
		if (menuOrderLine.isShowing())
		{
			menuOrderLine.setVisible(false);
		}

		int iCurRow = orderEntryTable.getSelectedRow();
		if (iCurRow == -1)
		{
			return;
		}

		OrderLine orderLine = this.getOrderLine(iCurRow);
		Boolean imgAvail = orderLine.getImgAvail();
		if (!imgAvail)
		{
			return;
		}

		String categoryDesc = orderLine.getDesc();
		if (StringUtil.isEmpty(categoryDesc))
		{
			categoryDesc = IGTables.getIGCategoryDescFromSourceID(orderLine.getCategory());
		}
		String brandDesc = orderLine.getBrandDesc();
		String partNumber = orderLine.getProduct();

		ProductBrandImageLink productBrandImageLink = orderLine.getImageLink();

		if (productBrandImageLink == null)
		{
			return;
		}

		new DialogImageDisplay(parentFrame, brandDesc, categoryDesc, partNumber, productBrandImageLink);
	}

	/**
	 * Closes the order; without the create order privilege nothing happens. When the header status
	 * contains In Use below and the order was submitted before, the user may submit first: Yes
	 * runs the checkout flow instead of closing, Cancel aborts, and No closes. bOrderGoingAway is
	 * raised for the close, so allocate errors stay silent, and is lowered again on Cancel or
	 * submit.
	 */
	public void handleCloseBtnActionEvent()
	{

		if (!isCanSave())
		{
			return;
		}

		bOrderGoingAway = true;

		Order order = orderService.getOrder(orderNumber);

		String msg = "";
		String title = "";
		boolean submit = false;
		int iPrompt;

		if (orderHeaderPanel.getStatusMsg().indexOf("In Use below") != -1 && order.isPreviouslySubmitted())
		{
			msg = "Do you want to submit this order before closing it?";
			title = "Submit Order";
			String[] op = new String[]
			{ UIMessages.getString("Yes"), UIMessages.getString("No"), UIMessages.getString("Cancel") };
			// No is the preselected option of the three-way prompt.
			OptionDialog od = new OptionDialog(this, msg, JOptionPane.QUESTION_MESSAGE,
					JOptionPane.YES_NO_CANCEL_OPTION, op, op[1], title, new int[]
					{ JOptionPane.YES_OPTION, JOptionPane.NO_OPTION, JOptionPane.CANCEL_OPTION });

			iPrompt = od.getSelectedValue();

			if (iPrompt == JOptionPane.CANCEL_OPTION)
			{
				bOrderGoingAway = false;
				return;
			}
			else if (iPrompt == JOptionPane.YES_OPTION)
			{
				submit = true;
			}
		}

		if (submit)
		{
			bOrderGoingAway = false;

			handleCheckoutEvent();

		}
		else
		{
			doCloseOrder();
		}
	}

	/**
	 * Removes notifications, then: a shipped order is simply removed; an edited comment is saved
	 * after the table is cleared; an order that is not saved, not submitted and not locked by
	 * another client is deallocated, and the completion handler removes it; every other order is
	 * removed at once.
	 */
	private void doCloseOrder()
	{
		removeOrderNotifications();

		Order order = orderService.getOrder(orderNumber);

		if (OrderStatusEnum.isShipped(order.getStatusInt()))
		{
			removeOrder();
			return;
		}

		if (isCommentChanged())
		{

			clearOrderEntryTable();

			saveComment();
		}

		if (order.getStatusInt() != OrderStatusEnum.SAVED_VAL && order.getStatusInt() != OrderStatusEnum.SUBMITTED_VAL && !isOrderLockedByAnotherClient())
		{
			doDeallocateOrder();
		}
		else
		{
			removeOrder();
		}
	}

	/**
	 * Clears the order's notifications using the server port and no customer number, whereas
	 * removeAllNotificationsForOrder uses the DCA port and the customer number.
	 */
	protected void removeOrderNotifications()
	{
		String custNo = null;
		String port = Integer.toString(DialClientConstants.getServer().getPort());

		DialClientConstants.getFrameDIAL().getOrdersService().removeNotificationsForOrder(port, custNo, orderNumber);
	}

	/**
	 * Sends a deallocation for the whole order; handleDeallocateOrderComplete then removes the
	 * order from the UI, and handleDeallocateOrderError shows any failure.
	 */
	private void doDeallocateOrder()
	{
		Order order = orderService.getOrder(orderNumber);
		DeallocateOrderRequest req = new DeallocateOrderRequest(order);
		req.addResponseListener(new DeallocateOrderRequestListenerImpl(this));

		try
		{
			req.send();
		}
		catch (ServerException e)
		{
			logger.error("", e);
		}
	}

	/**
	 * Decides whether the order must be read for update before it is changed. Only
	 * customer-created orders, or any order when not logged in as a customer, qualify. In-use and
	 * submitted orders need the read when they are not already locked, saved orders always need
	 * it, and other statuses never do. Example: a submitted, unlocked order returns true.
	 */
	private boolean isLockNeeded()
	{
		Order order = orderService.getOrder(orderNumber);
		boolean needsLock = false;
		int status = order.getStatusInt();

		if (order.isCustomerCreated() || !DialClientConstants.isLoginAsCustomer())
		{
			switch (status)
			{
			case OrderStatusEnum.IN_USE_CHANGEABLE_VAL:
			case OrderStatusEnum.IN_USE_NOT_CHANGEABLE_VAL:
				if (order.isLocked())
				{
					needsLock = false;
				}
				else
				{
					needsLock = true;
				}
				break;
			case OrderStatusEnum.SAVED_VAL:
				needsLock = true;
				break;
			case OrderStatusEnum.SUBMITTED_VAL:
				if (order.isLocked())
				{
					needsLock = false;
				}
				else
				{
					needsLock = true;
				}
				break;
			default:
				break;
			}
		}

		return needsLock;
	}

	/**
	 * An order is changeable when it is in use and changeable, saved or submitted, and the session
	 * is either not logged in as a customer or the customer created the order; reserve and delete
	 * depend on this.
	 */
	private boolean isChangeableOrder()
	{
		Order order = orderService.getOrder(orderNumber);
		boolean isChangeable = false;

		if (!DialClientConstants.isLoginAsCustomer() || order.isCustomerCreated())
		{
			switch (order.getStatusInt())
			{
			case OrderStatusEnum.IN_USE_CHANGEABLE_VAL:
			case OrderStatusEnum.SAVED_VAL:
			case OrderStatusEnum.SUBMITTED_VAL:
				isChangeable = true;
				break;
			default:
				break;
			}
		}

		return isChangeable;
	}

	/**
	 * True when the comment field text differs from the comment last loaded or saved.
	 */
	public boolean isCommentChanged()
	{
		return !lastComment.equals(getComment());
	}

	/**
	 * Reserves the order's lines; orders in progress or shipped are left alone. Saved and
	 * submitted orders are first re-read for update with the table cleared, and the allocation
	 * waits as the read's pending request. An edited comment is saved with a change order (flag N)
	 * whose next request is the allocation, so a submitted order with an edited comment sends:
	 * read lines, then change order, then allocate.
	 */
	private void handleReserveActionEvent()
	{
		Order order = orderService.getOrder(orderNumber);
		int status = order.getStatusInt();
		bNeedAllocate = false;
		GetOrderLinesRequest glReq = null;

		this.repaintRowHeader();
		boolean readForUpdate = false;

		switch (status)
		{
		case OrderStatusEnum.IN_USE_CHANGEABLE_VAL:
		case OrderStatusEnum.IN_USE_NOT_CHANGEABLE_VAL:
			readForUpdate = false;
			break;
		case OrderStatusEnum.SAVED_VAL:
		case OrderStatusEnum.SUBMITTED_VAL:
			readForUpdate = true;
			break;
		case OrderStatusEnum.IN_PROGRESS_VAL:
		case OrderStatusEnum.SHIP_PARTIAL_VAL:
		case OrderStatusEnum.SHIP_COMPLETED_VAL:
			return;
		default:
			break;
		}

		if (!isCommentChanged())
		{
			if (readForUpdate)
			{
				glReq = createGetOrderLinesReq(orderNumber, true, false);
			}

			AllocateOrderRequest aoReq = createAllocateOrderRequest(order);

			try
			{
				if (readForUpdate)
				{
					clearOrderEntryTable();
					glReq.setReqPending(aoReq);
					glReq.send();
				}
				else
				{
					aoReq.send();
				}
			}
			catch (ServerException e)
			{
				logger.error("", e);
			}
		}
		else
		{
			// save the comment before allocating
			if (readForUpdate)
			{
				glReq = createGetOrderLinesReq(orderNumber, true, false);
			}

			ChangeOrderRequest coReq = createChangeOrderReq(orderNumber, order.getStrAddressCode(), getComment(),
					"N");

			AllocateOrderRequest aoReq = createAllocateOrderRequest(order);

			coReq.setNextRequest(aoReq);
			try
			{
				if (readForUpdate)
				{
					clearOrderEntryTable();
					glReq.setReqPending(coReq);
					glReq.send();
				}
				else
				{
					coReq.send();
				}
			}
			catch (ServerException e)
			{
				logger.error("", e);
			}

		}
	}

	/**
	 * Re-gets the order lines from the server and allocates the order.
	 * 
	 * @param needLock
	 *           whether the order lines are read for update first
	 */
	public void refreshOrderLines(boolean needLock)
	{
		Order order = orderService.getOrder(orderNumber);
		bNeedAllocate = false;
		GetOrderLinesRequest glReq = null;

		boolean readForUpdate = needLock;

		if (logger.isDebugEnabled())
		{
			logger.debug("refreshOrderLines bNeedLock " + needLock);
		}

		if (readForUpdate)
		{
			// This read also asks for navigation to the order once its lines have arrived (navTo
			// true), which orderLinesCompleted carries out.
			glReq = createGetOrderLinesReq(orderNumber, true, true);
		}

		AllocateOrderRequest aoReq = createAllocateOrderRequest(order);

		try
		{
			if (readForUpdate)
			{
				clearOrderEntryTable();
				glReq.setReqPending(aoReq);
				glReq.send();
			}
			else
			{
				aoReq.send();
			}
		}
		catch (ServerException e)
		{
			logger.error("", e);
		}
	}

	/**
	 * Runs checkout. It validates the ship-to address and the comment, refreshes the totals, stops
	 * for shipped orders, and shows the checkout dialog chosen by whether costs are visible.
	 * Whether the order needs a read for update is decided before the dialog opens, and only a YES
	 * result submits. While the dialog is up it is registered with
	 * NotifiedWarningOrExpiredMessage, and it is unregistered afterwards.
	 */
	public void handleCheckoutEvent()
	{
		if (!isShippingAddressMatch())
		{
			// the ship-to of the order is not in the list of customer addresses
			showInvalidShippingAddress();
			return;
		}

		Order order = orderService.getOrder(orderNumber);
		if (order != null)
		{
			order.evalOrderTotal();
		}
		evalOrderTotal();

		if (!hasValidComment())
		{
			return;
		}

		// Without an order the status defaults to in use and not changeable, which passes the
		// shipped check.
		int status = OrderStatusEnum.IN_USE_NOT_CHANGEABLE_VAL;
		if (order != null)
		{
			status = order.getStatusInt();
		}

		if (OrderStatusEnum.isShipped(status))
		{
			return;
		}

		boolean lockOrder = isLockNeeded();
		int iShifter = 0;

		if (showCostColumn)
		{
			checkoutDialog = new CheckoutDialog(this, shippingInfo);
		}
		else
		{
			checkoutDialog = new HideCostCheckoutDialog(this, shippingInfo);
		}

		NotifiedWarningOrExpiredMessage.getInstance().setCheckoutDialog(checkoutDialog);
		checkoutDialog.setVisible(true);

		int result = checkoutDialog.getResult();

		checkoutDialog = null;
		NotifiedWarningOrExpiredMessage.getInstance().setCheckoutDialog(null);

		if (result == AbstractCheckoutDialog.YES)
		{
			doSubmitOrder(lockOrder);
		}
	}

	private void showInvalidShippingAddress()
	{
		String msg = UIMessages.getString(INVALID_SHIPPING_ADDRESS_MESSAGE_KEY);

		String title = UIMessages.getString(INVALID_SHIPPING_ADDRESS_TITLE_KEY);

		OptionDialog.showErrorCloseMessage(parentFrame, title, msg);
	}

	/**
	 * Submits the order after removing all its notifications. With an unchanged comment the submit
	 * goes out alone. Otherwise a change order (flag N) goes first, and when lockOrder is true the
	 * lines are first cleared and re-read for update with the change order pending. Submit results
	 * go to a SubmitOrderRequestListenerImpl for this panel.
	 */
	private void doSubmitOrder(boolean lockOrder)
	{
		GetOrderLinesRequest glReq = null;

		Order order = orderService.getOrder(orderNumber);

		if (logger.isInfoEnabled())
		{
			logger.info("Submit Order " + order.debugParam());
		}

		removeAllNotificationsForOrder();

		if (!isCommentChanged())
		{
			SubmitOrderRequest submitReq = new SubmitOrderRequest(order);
			submitReq.addResponseListener(new SubmitOrderRequestListenerImpl(this));
			try
			{
				submitReq.send();
			}
			catch (ServerException e)
			{
				logger.error("", e);
			}

		}
		else
		{
			if (lockOrder)
			{
				glReq = createGetOrderLinesReq(orderNumber, true, false);
			}

			// save the comment before submitting
			ChangeOrderRequest coReq = createChangeOrderReq(orderNumber, order.getStrAddressCode(), getComment(),
					"N");
			SubmitOrderRequest submitReq = new SubmitOrderRequest(order);
			submitReq.addResponseListener(new SubmitOrderRequestListenerImpl(this));

			coReq.setNextRequest(submitReq);
			try
			{
				if (lockOrder)
				{
					clearOrderEntryTable();
					glReq.setReqPending(coReq);
					glReq.send();
				}
				else
				{
					coReq.send();
				}
			}
			catch (ServerException e)
			{
				logger.error("", e);
			}
		}
	}

	/**
	 * When the Orders.RequireComment setting is on, an empty comment blocks checkout with an error
	 * dialog and moves focus to the comment field.
	 */
	private boolean hasValidComment()
	{
		if (LocalSettings.getInstance().getProperties().getBooleanVal("Orders.RequireComment"))
		{
			if (StringUtil.isEmpty(getComment()))
			{
				String sMessage = UIMessages.getString("BtnSubmitAction");
				String sTitle = "speedDIAL";

				JOptionPane.showMessageDialog(this, sMessage, sTitle, JOptionPane.ERROR_MESSAGE);
				commentTextField.requestFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks whether to delete the whole order, with No preselected. On Yes, notifications are
	 * removed, bOrderGoingAway is set, and the delete, or the read for update that carries it, is
	 * sent; orders in progress or shipped get a null request, so nothing is sent. CutOffTimer is
	 * disposed whatever the answer.
	 */
	private void handleDeleteBtnActionEvent()
	{
		Order order = orderService.getOrder(orderNumber);
		if (order == null)
		{
			return;
		}

		logger.info("enter deleting order " + order.debugParam());
		String msg = UIMessages.getString("BtnDeleteAction");
		String title = MessageFormat.format(UIMessages.getString("BtnDeleteActionTitle"), order.getOrderNumberShort());

		String[] op = new String[]
		{ UIMessages.getString("Yes"), UIMessages.getString("No") };

		OptionDialog od = new OptionDialog(this, msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, op,
				op[1], title, new int[]
				{ JOptionPane.YES_OPTION, JOptionPane.NO_OPTION });

		int iPrompt = od.getSelectedValue();

		if (iPrompt == JOptionPane.YES_OPTION)
		{
			removeAllNotificationsForOrder();

			Request delReq = createDeleteOrderRequest(order);
			bOrderGoingAway = true;
			if (delReq != null)
			{
				try
				{
					delReq.send();
				}
				catch (ServerException e)
				{
					logger.error("", e);
				}
			}
		}

		CutOffTimer.getInstance().dispose();
	}

	/**
	 * Sends a plain delete with no confirmation, no read for update and no response listener.
	 */
	public void deleteEmptyOrder(Order order)
	{
		DeleteOrderRequest delReq = new DeleteOrderRequest(order);

		try
		{
			delReq.send();
		}
		catch (ServerException e)
		{
			logger.error("", e);
		}
	}

	/**
	 * Prints the order, saving an edited comment first where allowed. For customer-created orders,
	 * orders that are in use and not changeable, in progress or shipped print at once. In-use
	 * changeable orders need a read for update when unlocked, and saved and submitted orders
	 * always need one. An edited comment is sent as a change order, and bDoPrintOrder makes
	 * changeOrderReq_OnComplete print once it succeeds. Other orders print immediately, after
	 * queuing a BtnPrintAction message when the comment was edited.
	 */
	private void handlePrintActionEvent()
	{
		Order order = orderService.getOrder(orderNumber);

		int status = order.getStatusInt();
		boolean lockOrder = false;
		boolean commentChanged = isCommentChanged();
		GetOrderLinesRequest glReq = null;

		// The ship-to is refreshed from the order's current address code, so the printout shows
		// the latest address.
		custaddShipTo = CustomerProfile.getInstance().getCustInfo().getCustAddr(order.getIntAddressCode());

		if (order.isCustomerCreated())
		{

			switch (status)
			{
			case OrderStatusEnum.IN_USE_CHANGEABLE_VAL:
				lockOrder = order.isLocked() ? false : true;
				break;

			case OrderStatusEnum.IN_USE_NOT_CHANGEABLE_VAL:
			case OrderStatusEnum.IN_PROGRESS_VAL:
			case OrderStatusEnum.SHIP_PARTIAL_VAL:
			case OrderStatusEnum.SHIP_COMPLETED_VAL:
				printOrder();
				return;

			case OrderStatusEnum.SAVED_VAL:
			case OrderStatusEnum.SUBMITTED_VAL:
				lockOrder = true;
				break;

			default:
				break;
			}

			if (commentChanged)
			{
				if (lockOrder)
				{
					glReq = createGetOrderLinesReq(orderNumber, true, false);
				}

				ChangeOrderRequest coReq = createChangeOrderReq(orderNumber, order.getStrAddressCode(), getComment(),
						"N");

				try
				{
					if (lockOrder)
					{
						clearOrderEntryTable();
						glReq.setReqPending(coReq);
						bDoPrintOrder = true; // printed when the change order request completes
						glReq.send();
					}
					else
					{
						bDoPrintOrder = true;
						coReq.send();
					}
				}
				catch (ServerException e)
				{
					// A failed send clears the pending print, so a later change order will not
					// print.
					bDoPrintOrder = false;
					logger.error("", e);
				}
			}
			else
			{
				printOrder();
			}

		}
		else
		{

			if (commentChanged)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						String msg = UIMessages.getString("BtnPrintAction");
						String title = UIMessages.getString("BtnPrintActionTitle");

						JOptionPane.showMessageDialog(null, msg, title, JOptionPane.INFORMATION_MESSAGE);
					}
				});
			}
			printOrder();
		}
	}

	/**
	 * Resets the summary state so each print job starts its totals at the first summary line, then
	 * prints in landscape on the default page through PrintUtilities.
	 */
	private void printOrder()
	{
		iLastPageIdx = 0;
		iNextSummaryLineGlobal = 0;
		PrinterJob pj = PrinterJob.getPrinterJob();
		PageFormat pgf = pj.defaultPage();
		pgf.setOrientation(PageFormat.LANDSCAPE);

		PrintUtilities.printLandscapeJob(pj, this, pgf);
	}

	/**
	 * A plain double-click anywhere on the table requests a price quote, even outside a row.
	 * Otherwise the clicked row is selected. isMetaDown, which AWT sets for the right mouse
	 * button, opens the line menu, and a left click acts according to the model column.
	 */
	private void handleOrderEntryTableMouseClicked(MouseEvent me)
	{
		Point point = me.getPoint();

		int row = orderEntryTable.rowAtPoint(point);
		if (me.getClickCount() == 2 && !me.isMetaDown())
		{
			handlePriceAction();
			return;
		}

		if (row == -1)
		{
			return;
		}

		int col = orderEntryTable.columnAtPoint(point);
		if (col == -1)
		{
			return;
		}

		orderEntryTable.getSelectionModel().setSelectionInterval(row, row);

		if (me.isMetaDown())
		{
			showPopupMenu(row, me);
		}
		else
		{

			OrderLine orderLine = this.getOrderLine(row);
			if (orderLine == null)
			{
				return;
			}

			Boolean imgAvail = orderLine.getImgAvail();

			int modelColIdx = orderEntryTable.convertColumnIndexToModel(col);
			// Model column 0 opens the image when one is available; 1 opens the brand's MAPP1 link
			// unless the click hit the OEM icon; 3 goes to the brand description handler; 10 opens
			// tracking or a warehouse map; 11 opens the drop ship page for SPECIAL transport; 12
			// opens the buyers guide when the vehicle icon is clicked on a line whose requested
			// product is not general purpose.
			switch (modelColIdx)
			{
			case 0:
				if (imgAvail)
				{
					this.handleImageAction();
				}
				break;
			case 1:
				if (!orderEntryTable.isInOEMIcon(point, row, col))
				{
					launchMAPP1Link(orderLine);
				}
				break;
			case 3:
				handleBrandDesciptionCellClick(orderLine);
				break;
			case 10:
				handleDeliveryCellClick(orderLine);
				break;
			case 11:
				if (Transport.TransportType.SPECIAL.equals(orderLine.getTransportType()))
				{
					launchSupplierDropshipLink(orderLine);
				}
				break;
			case 12:
				if (!orderLine.isRequestedProductGeneralPurpose())
				{
					if (orderEntryTable.isVehicleBuyersGuideIcon(point, row, col))
					{
						handleBuyersGuideAction();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Loads the brand manager's drop ship URL in the main frame, only for lines with SPECIAL
	 * transport.
	 */
	private void launchSupplierDropshipLink(OrderLine orderLine)
	{

		if (Transport.TransportType.SPECIAL.equals(orderLine.getTransportType()))
		{
			BrandManager brandManager = BrandManager.getInstance();
			String urlDropShip = brandManager.getURLDropShip();
			brandManager.loadURL(DialClientConstants.getFrameDIAL(), urlDropShip);
		}
	}

	/**
	 * Opens the brand logo's MAPP1 link in the browser when the line has a logo with a non-empty
	 * link.
	 */
	private void launchMAPP1Link(OrderLine orderLine)
	{
		String url = getMAPP1Link(orderLine);
		if (!StringUtil.isEmpty(url))
		{
			BrowserControl.launchBrowser(url);
		}
	}

	private String getMAPP1Link(OrderLine orderLine)
	{
		String mapp1Link = null;
		BrandLogo brandLogo = orderLine.getBrandLogo();
		if (brandLogo != null)
		{
			mapp1Link = brandLogo.getMAPP1Link();
		}

		return mapp1Link;
	}

	private void handleDeliveryCellClick(OrderLine orderLine)
	{
		// will call: show a map to the warehouse, otherwise open the carrier tracking page
		String carrier = orderLine.getCarrier();

		if (DeliveryService.isWillCall(carrier))
		{
			String warehouseCode = orderLine.getWhse();
			BrowserControl.launchBrowser(getMapUrlString(warehouseCode));
		}
		else
		{
			if (hasTrackingInfo(orderLine))
			{
				launchTrackingVendorBrowser(orderLine);
			}
		}
	}

	/**
	 * A line has tracking information once its status counts as shipped and it is not a local
	 * delivery line.
	 */
	private boolean hasTrackingInfo(OrderLine orderLine)
	{
		OrderStatusEnum orderLineStatus = orderLine.getOrderLineStatus();
		return OrderStatusEnum.isShipped(orderLineStatus.getValue()) && !orderLine.isLocalDeliveryLine();
	}

	private void handleBrandDesciptionCellClick(OrderLine orderLine)
	{
	}

	/**
	 * Clears earlier strings and asks the server for this line's tracking strings for its carrier;
	 * they arrive in trackStringsRequest_OnReceive and are used in trackStringsRequest_OnComplete.
	 */
	private void launchTrackingVendorBrowser(OrderLine orderLine)
	{
		// clear vector of track strings
		vecTrackStrings.clear();

		// send track strings request out
		GetTrackStringsRequest tsReq = new GetTrackStringsRequest(orderNumber, orderLine.getLineStr(), orderLine
				.getCarrier());
		tsReq.addResponseListener(new TrackStringsRequestListenerImpl(this));

		try
		{
			tsReq.send();
		}
		catch (ServerException e)
		{
			logger.error("", e);
		}
	}

	/**
	 * Builds a directions URL from the customer's default address to the warehouse when both
	 * addresses are non-empty, otherwise a location URL for the warehouse alone.
	 */
	private String getMapUrlString(String whse)
	{

		// FROM
		String sFromAddr = getFromAddr();

		// TO
		String sToAddr = getToAddr(whse);

		String urlString;
		if (!StringUtil.isEmpty(sFromAddr) && !StringUtil.isEmpty(sToAddr))
		{
			urlString = ExternalLinks.getGoogleDirectionURL(sFromAddr, sToAddr);
		}
		else
		{
			urlString = ExternalLinks.getGoogleLocationURL(sToAddr);
		}

		return urlString;
	}

	private String getToAddr(String whse)
	{
		StringBuffer toAddrBuffer = new StringBuffer();
		Warehouse warehouse = LocalCache.getWarehouse(whse);
		String[] addr = StringUtil.split(warehouse.getAddress_line1(), ",");
		if (addr.length > 0)
		{
			toAddrBuffer.append(addr[0]).append(",").append(warehouse.getCity()).append(",").append(
					warehouse.getState()).append(" ");

			String[] zips = StringUtil.split(warehouse.getZip(), " ");
			if (zips.length > 0)
			{
				toAddrBuffer.append(zips[0]);
			}
		}
		return toAddrBuffer.toString();
	}

	private String getFromAddr()
	{
		StringBuffer fromAddrBuffer = new StringBuffer();
		CustomerAddress custAddr = CustomerProfile.getInstance().getCustInfo().getDefaultCustAddr();

		fromAddrBuffer.append(custAddr.getAdd1()).append(",").append(custAddr.getCity()).append(",").append(
				custAddr.getState()).append(" ");

		String[] zips = StringUtil.split(custAddr.getPostalCode(), " ");
		if (zips.length > 0)
		{
			fromAddrBuffer.append(zips[0]);
		}
		return fromAddrBuffer.toString();
	}

	private void handleOrderEntryTableMouseMoved(MouseEvent me)
	{
		orderEntryTable.handleOrderEntryTableMouseMoved(me);
	}

	/**
	 * Stores each received tracking string, trimmed.
	 */
	public void trackStringsRequest_OnReceive(TrackStringsRequestEvent trEvent)
	{
		vecTrackStrings.add(trEvent.getTrackString().trim());
	}

	/**
	 * When at least one string was received, the carrier's PackageTrackingEnum constant builds the
	 * tracking URL from a copy of the strings and the browser opens it; otherwise an error dialog
	 * is shown.
	 */
	public void trackStringsRequest_OnComplete(EventObject event)
	{
		GetTrackStringsRequest tsReq = (GetTrackStringsRequest) event.getSource();
		String urlString = null;
		if (tsReq.getCount() > 0 && vecTrackStrings != null)
		{
			String carrier = tsReq.getCarrier();
			PackageTrackingEnum pte = PackageTrackingEnum.valueOf(carrier);
			if (pte != null)
			{
				urlString = pte.buildURL(new ArrayList<String>(vecTrackStrings));
			}
		}

		if (urlString != null)
		{
			BrowserControl.launchBrowser(urlString);
		}
		else
		{
			String msg = UIMessages.getString("TrackReqComp");
			String title = UIMessages.getString("TrackReqCompTitle");
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * A freight estimate returned with a quantity change updates the freight label and the total.
	 */
	public void changeQtyEstFreight_OnReceive(ChangeQtyEvent event)
	{
		setFreightValue(event.getData());
	}

	/**
	 * Wraps the returned shipping data in a DIALShippingOption stamped with the order's last
	 * modified time, using the server clock only when the order is missing, and applies it to its
	 * line.
	 */
	public void changeQtyShipping_OnReceive(ChangeQtyEvent event)
	{
		Calendar serverCalendar = ClockTimerController.getInstance().getServerCalendar();
		Order order = orderService.getOrder(orderNumber);
		if (order != null)
		{
			// prefer the time stamp of the returned order header to the client clock
			serverCalendar = order.getLastModifiedAtCal();
		}

		Date timeStamp = serverCalendar.getTime();

		ShippingOption shippingOption = new DIALShippingOption(timeStamp, event.getData());

		updateLineShipping(shippingOption);
	}

	/**
	 * After a successful quantity change, the model gets the new quantity, the P&A quote for the
	 * product, brand and warehouse is reduced by the new quantity, and an ADD_LINE event with the
	 * new quantity is posted. Example: a new quantity of 3 gives a quote delta of -3. Totals and
	 * buttons are refreshed even after an error.
	 */
	public void handleChangeQtyReqComplete(EventObject event)
	{
		ChangeQtyRequest req = (ChangeQtyRequest) event.getSource();
		if (!req.isError())
		{
			String qty = req.getNewQty();
			String lineNo = req.getLineNo();
			String whse = req.getOrderLine().getWhse();

			orderEntryTableModel.updateLineQty(lineNo, qty);

			String prodId = req.getProdID();
			String brand = req.getBrand();

			int qtyDelta = -1 * Integer.parseInt(qty);
			int iQty = Integer.parseInt(qty);

			updateProductQuoteQuantity(prodId, brand, qtyDelta, whse);
			postOrderQuantityEvent(UpdateOrderQuantityEvent.EventType.ADD_LINE, prodId, brand, iQty);
		}

		evalOrderTotal();
		evalButtonState();
	}

	/**
	 * Forwards a quantity change for a product, brand and warehouse to the current P&A panel, when
	 * there is one.
	 */
	private void updateProductQuoteQuantity(String prodId, String brand, int qty, String whseCode)
	{
		PanelPnAOrder pnaOrder = getCurrentPnAOrderPanel();
		if (pnaOrder != null)
		{
			pnaOrder.updateProductQuoteQuantity(prodId, brand, qty, whseCode);
		}
	}

	/**
	 * Posts an UpdateOrderQuantityEvent for this order's number on the event bus.
	 */
	public void postOrderQuantityEvent(UpdateOrderQuantityEvent.EventType type, String prodId, String brand, int qty)
	{
		postOrderQuantityEvent(createSKOrderQuantityEvent(type, prodId, brand, qty));
	}

	private UpdateOrderQuantityEvent createSKOrderQuantityEvent(UpdateOrderQuantityEvent.EventType type,
			String prodId, String brand, int qty)
	{
		String skOrderNum = getOrderNumberShort();
		UpdateOrderQuantityEvent orderQuantityEvent = new UpdateOrderQuantityEvent(this, type, skOrderNum, prodId,
				brand, qty);
		return orderQuantityEvent;
	}

	private void postOrderQuantityEvent(UpdateOrderQuantityEvent orderQuantityEvent)
	{
		EventManager.getInstance().post(orderQuantityEvent);
	}

	/**
	 * Builds the DELETE_ORDER event for a whole order, keyed by its order number.
	 */
	private UpdateOrderQuantityEvent createSKOrderQuantityEvent(Order order)
	{
		String skOrderNum = order.getOrderNumber();
		UpdateOrderQuantityEvent orderQuantityEvent = new UpdateOrderQuantityEvent(this,
				UpdateOrderQuantityEvent.EventType.DELETE_ORDER, skOrderNum);
		return orderQuantityEvent;
	}

	/**
	 * Shows the server's error text later on the event thread, with no parent window.
	 */
	public void changeQtyReq_OnError(final ErrorEvent ee)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				String title = UIMessages.getString("ChangeQtyReqErrTitle");
				JOptionPane.showMessageDialog(null, ee.getErrorText(), title, JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	void deallocateLine_OnError(final ErrorEvent ee)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				String title = UIMessages.getString("DeallocateLineErrTitle");
				JOptionPane.showMessageDialog(null, ee.getErrorText(), title, JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	/**
	 * Same dialog as above, for errors that the line deallocation listener delivers as plain text.
	 */
	void deallocateLine_OnError(final String errorMessage)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				String title = UIMessages.getString("DeallocateLineErrTitle");
				JOptionPane.showMessageDialog(null, errorMessage, title, JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	/**
	 * A freight estimate returned with a change order updates the freight label and the total.
	 */
	public void changeOrderEstFreight_OnReceive(ChangeOrderEvent event)
	{
		setFreightValue(event.getData());
	}

	public void changeOrderShippingService_OnReceive(ChangeOrderEvent event)
	{

	}

	public void changeOrderShippingOption_OnReceive(ChangeOrderEvent event)
	{
		// ignore
	}

	/**
	 * Handles a finished change order; on error any pending print is dropped. On success, the
	 * comment field and lastComment take the saved comment, the customer's default ship-to becomes
	 * the request's address code, a pending print runs, and then the chained next request
	 * (allocate, delete or submit) is sent. The order's navigation node is refreshed last.
	 */
	public void changeOrderReq_OnComplete(EventObject event)
	{
		ChangeOrderRequest req = (ChangeOrderRequest) event.getSource();
		if (req.isError())
		{
			bDoPrintOrder = false;
			return;
		}
		setComment(req.getComment());

		// update the default ship to
		int addressCode = Integer.parseInt(req.getAddressCode());
		CustomerProfile.getInstance().getCustInfo().setDefShipTo(addressCode);

		if (bDoPrintOrder)
		{
			bDoPrintOrder = false;
			printOrder();
		}

		try
		{
			if (req.shouldSendNextRequest())
			{
				req.sendNextRequest();
			}
		}
		catch (ServerException e)
		{
			logger.error("", e);
		}

		Order order = orderService.getOrder(orderNumber);
		PanelNavBar panelNavBar = DialClientConstants.getFrameDIAL().getPanelNavBar();
		panelNavBar.refreshOrderNode(order);
		orderEntryTable.repaint();
		repaintRowHeader();
	}

	public void changeOrderReq_OnError(final ErrorEvent e)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				String title = UIMessages.getString("ChangeOrderReqErrTitle");
				JOptionPane.showMessageDialog(null, e.getErrorText(), title, JOptionPane.INFORMATION_MESSAGE);
			}
		});

		repaintRowHeader();
	}

	/**
	 * Applies a confirmed line deletion: the row is removed, a reserved line's quantity is given
	 * back to the P&A quote, the first remaining row is selected, freight is updated from the
	 * response data, and a DELETE_LINE event with the line's quantity is posted.
	 */
	public void deleteLineReq_OnReceive(DeleteOrderLineEvent event)
	{
		DeleteOrderLineRequest req = (DeleteOrderLineRequest) event.getSource();
		OrderLine orderLine = req.getOrderLine();
		orderEntryTableModel.removeLine(orderLine.getLine());
		repaintRowHeader();

		addProductQuoteQuantityByOrderLine(orderLine);

		// Resize order line divider.
		setPnAOrderDividerLocation();

		if (getRowCount() > 0)
		{
			orderEntryTable.setRowSelectionInterval(0, 0);
		}

		setFreightValue(event.getData());

		if (logger.isDebugEnabled())
		{
			logger.debug("deleteLineReq_OnReceive " + orderLine.debugParam());
		}

		String prodId = orderLine.getProduct();
		String brand = orderLine.getBrand();
		Integer qtyOnOrder = orderLine.getQtyOnOrder();

		postOrderQuantityEvent(UpdateOrderQuantityEvent.EventType.DELETE_LINE, prodId, brand, qtyOnOrder.intValue());

	}

	/**
	 * Adds a reserved line's order quantity back to the product quote; unreserved lines and null
	 * do nothing.
	 */
	private void addProductQuoteQuantityByOrderLine(OrderLine orderLine)
	{
		if (orderLine == null)
		{
			return;
		}

		if (!orderLine.getReserved())
		{
			return;
		}

		String whse = orderLine.getWhse();
		String prodId = orderLine.getProduct();
		String brand = orderLine.getBrand();
		int qtyOnOrder = orderLine.getQtyOnOrder();

		updateProductQuoteQuantity(prodId, brand, qtyOnOrder, whse);
	}

	/**
	 * Subtracts every reserved line's quantity from the P&A quotes and posts an ADD_LINE event for
	 * each one.
	 */
	public void addjustProductQuoteQuantity()
	{
		int rowCount = getRowCount();
		for (int row = 0; row < rowCount; row++)
		{
			OrderLine orderLine = getOrderLine(row);
			substractProductQuoteQuantityByOrderLine(orderLine);
		}
	}

	/**
	 * For a reserved line, subtracts its quantity from the quote (5 on order gives -5) and posts
	 * an ADD_LINE event with the positive quantity.
	 */
	private void substractProductQuoteQuantityByOrderLine(OrderLine orderLine)
	{
		if (orderLine == null)
		{
			return;
		}

		if (!orderLine.getReserved())
		{
			return;
		}

		String whse = orderLine.getWhse();
		String prodId = orderLine.getProduct();
		String brand = orderLine.getBrand();
		int qtyOnOrder = orderLine.getQtyOnOrder();

		int negQtyOnOrder = -1 * qtyOnOrder;
		updateProductQuoteQuantity(prodId, brand, negQtyOnOrder, whse);

		postOrderQuantityEvent(UpdateOrderQuantityEvent.EventType.ADD_LINE, prodId, brand, qtyOnOrder);
	}

	/**
	 * Shipping data returned with a line delete is applied like the other shipping responses,
	 * stamped with the order's last modified time.
	 */
	public void deleteLineReqShipping_OnReceive(DeleteOrderLineEvent event)
	{
		Calendar serverCalendar = ClockTimerController.getInstance().getServerCalendar();
		Order order = orderService.getOrder(orderNumber);
		if (order != null)
		{
			// prefer the time stamp of the returned order header to the client clock
			serverCalendar = order.getLastModifiedAtCal();
		}
		Date timeStamp = serverCalendar.getTime();

		ShippingOption shippingOption = new DIALShippingOption(timeStamp, event.getData());

		updateLineShipping(shippingOption);

		repaintRowHeader();
	}

	/**
	 * After a line delete, the line's notifications are removed and totals and buttons are
	 * refreshed. If the order is in use and changeable, reserve is enabled and some line was
	 * marked expired, the order is reserved again. isOrderLineCanBeReserved clears expired flags,
	 * so it runs only when the first two conditions hold.
	 */
	public void handleDeleteLineReqComplete(EventObject event)
	{
		DeleteOrderLineRequest req = (DeleteOrderLineRequest) event.getSource();
		OrderLine deletedLine = req.getOrderLine();
		removeNotificationsForOrderLine(deletedLine);

		evalOrderTotal();
		evalButtonState();

		if (orderService.getOrder(orderNumber).getStatusInt() == OrderStatusEnum.IN_USE_CHANGEABLE_VAL && btnReserve.isEnabled()
				&& isOrderLineCanBeReserved())
		{
			bNeedAllocate = false;
			handleReserveActionEvent();
		}
		else if (!req.isError() && deletedLine.getReserved())
		{
		}

		if (logger.isDebugEnabled())
		{
			logger.debug("handleDeleteLineReqComplete");
		}

		repaintRowHeader();
	}

	public void handleDeleteLineError(final ErrorEvent ee)
	{
		repaintRowHeader();

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				String title = UIMessages.getString("DeleteLineErrTitle");
				JOptionPane.showMessageDialog(null, ee.getErrorText(), title, JOptionPane.INFORMATION_MESSAGE);

			}
		});
	}

	/**
	 * Once the order has been deallocated, its submitted time is cleared, the totals are
	 * refreshed, notifications are removed and the order is removed from the UI. Then any chained
	 * request is sent and a DELETE_ORDER quantity event is posted for the deallocated order.
	 * Nothing happens after dispose.
	 */
	public void handleDeallocateOrderComplete(DeallocateOrderStatusEvent ev)
	{
		if (disposed)
		{
			return;
		}

		Order order = this.getOrder();
		if (order != null)
		{
			order.setSubmittedAtCal(null);
		}

		this.evalOrderTotal();
		this.removeAllNotificationsForOrder();

		this.removeOrder();

		DeallocateOrderRequest req = (DeallocateOrderRequest) ev.getSource();
		try
		{
			if (req.shouldSendNextRequest())
			{
				req.sendNextRequest();
			}
		}
		catch (ServerException e)
		{
			logger.error("", e);
		}

		postOrderQuantityEvent(createSKOrderQuantityEvent(ev.getOrder()));
	}

	/**
	 * Marks the request as failed, logs the connection ID and the request data, and shows the
	 * error later on the event thread.
	 */
	public void handleDeallocateOrderError(DeallocateOrderStatusEvent ev)
	{
		DeallocateOrderRequest req = (DeallocateOrderRequest) ev.getSource();
		req.setError(true);

		final String errorText = ev.getErrorText();
		logger.error("DeallocateOrder error " + " connection ID " + DialClientConstants.getConnectionID()
				+ " request data " + req.getRequestData() + "");

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				String title = UIMessages.getString("SaveOrdReqErrTitle");
				JOptionPane.showMessageDialog(null, errorText, title, JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	/**
	 * Parses the raw line data through ResponseFactory as an SOR0004 response and applies it as a
	 * reserved line.
	 */
	public void allocateOrderLine_OnReceive(AllocateOrderEvent event)
	{
		String rawData = event.getdata();
		SOR0004 sor = (SOR0004) ResponseFactory.getInstance().getResponse("SOQ0004", "SOR0004", rawData);
		updateOrderlineReserved(sor);
	}

	/**
	 * Updates the row from the reservation response, recomputes the order's totals and header,
	 * refreshes the labels, then schedules notifications for the updated line so its cutoff is
	 * watched.
	 */
	private void updateOrderlineReserved(SOR0004 sor)
	{
		orderEntryTableModel.updateLine(sor);

		// Resize order line divider.
		setPnAOrderDividerLocation();

		Order order = orderService.getOrder(orderNumber);
		if (order != null)
		{
			order.evalOrderTotal();
			order.evalOrderHeader();
		}
		evalOrderTotal();

		OrderLine orderLine = orderEntryTableModel.getOrderLine(sor);

		doOrderNotification(orderLine);

	}

	private void setPnAOrderDividerLocation()
	{
		if (panelPnA != null)
		{
			panelPnA.setSplitPaneDividerLocation();
		}
	}

	/**
	 * Freight that comes back with an allocation updates the freight label and the total.
	 */
	public void allocateOrderFreight_OnReceive(AllocateOrderEvent event)
	{
		setFreightValue(event.getdata());
	}

	/**
	 * Shipping data that comes back with an allocation is stamped with the order's last modified
	 * time and applied to its line.
	 */
	public void allocateOrderShipping_OnReceive(AllocateOrderEvent event)
	{
		Calendar serverCalendar = ClockTimerController.getInstance().getServerCalendar();
		Order order = orderService.getOrder(orderNumber);
		if (order != null)
		{
			// prefer the time stamp of the returned order header to the client clock
			serverCalendar = order.getLastModifiedAtCal();
		}
		Date timeStamp = serverCalendar.getTime();

		ShippingOption shippingOption = new DIALShippingOption(timeStamp, event.getdata());

		updateLineShipping(shippingOption);
	}

	/**
	 * Finishes an allocation. Each allocated line is applied again, buttons are refreshed when a
	 * line was reserved, and any pending request is sent. The P&A quotes are corrected from the
	 * difference between saved and current lines, and on success setStatus(0) updates the header.
	 * Finally the order marks its lines reserved. Nothing happens after dispose.
	 */
	@SuppressWarnings("unchecked")
	public void handleAllocateOrderComplete(EventObject ev)
	{
		if (disposed)
		{
			return;
		}
		for (SOR0004 sor : (Collection<SOR0004>) ((AllocateOrderCompletedEvent) ev).getAllocatedLines().values())
		{
			updateOrderlineReserved(sor);
		}

		AllocateOrderRequest req = (AllocateOrderRequest) ev.getSource();

		if (req.bHaveReservedLine)
		{
			evalButtonState();
		}

		if (req.getReqPending() != null)
		{
			try
			{
				req.getReqPending().send();
			}
			catch (ServerException e)
			{
				logger.error("", e);
			}
		}

		updatePnAQuantities();

		if (!req.isError())
		{
			setStatus(0);
		}

		Order order = orderService.getOrder(orderNumber);
		order.changeOrderLinesToReserved();
	}

	/**
	 * Errors during a close or delete are not shown. Otherwise the message appears later on the
	 * event thread, and checkout is disabled when the request's bError flag is set.
	 */
	public void allocateOrder_OnError(final ErrorEvent ee)
	{
		if (bOrderGoingAway)
		{
			return;
		}

		AllocateOrderRequest req = (AllocateOrderRequest) ee.getSource();

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				String title = UIMessages.getString("AllocateOrdErrTitle");
				JOptionPane.showMessageDialog(null, ee.getErrorText(), title, JOptionPane.INFORMATION_MESSAGE);

			}
		});

		if (req.bError)
		{
			btnCheckout.setEnabled(false);
		}
	}

	/**
	 * After a successful submit, notifications are removed, the header shows the new status and
	 * the lock flag is cleared. The order is sent through SmsManager once for each connection type
	 * that reports connected, so twice when both do. The order is then removed, unless the
	 * PanelNavBar.OpenOrders setting keeps it open; in that case buttons are refreshed and the new
	 * orders node is selected.
	 */
	public void handleSubmitOrderComplete(EventObject event)
	{
		SubmitOrderRequest req = (SubmitOrderRequest) event.getSource();
		if (req.isError())
		{
			return;
		}

		removeOrderNotifications();

		Order order = orderService.getOrder(orderNumber);
		setStatus(order.getStatusInt());

		order.setLocked(false);
		SmsManager smsManager = SmsManager.getInstance();
		if (smsManager.isWCAPConnected())
		{
			smsManager.sendOrder(this);
		}

		if (smsManager.isWCAPSocketIoConnected())
		{
			smsManager.sendOrder(this);
		}

		showOrderSubmittedMessage();

		if (!LocalSettings.getInstance().getProperties().getBooleanVal("PanelNavBar.OpenOrders"))
		{
			removeOrder();
		}
		else
		{
			evalButtonState();
			DialClientConstants.getFrameDIAL().getPanelNavBar().selectNewOrdersTreeNode();
		}
	}

	public void handleSubmitOrderError(ErrorEvent event, final String errorText, final String title)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(), errorText, title,
						JOptionPane.ERROR_MESSAGE);
			}
		});
	}

	/**
	 * Schedules expiration notifications for a line when an expiration time can be found; a null
	 * line is only logged.
	 */
	private void doOrderNotification(OrderLine orderline)
	{
		if (orderline == null)
		{
			logger.warn("Notification not created.  Order line is null.");
			return;
		}

		orderline.setPanelOrderEntry(this);

		Calendar notificationExpirationCalendar = getNotificationExpirationCalendar(orderline);

		if (notificationExpirationCalendar != null)
		{
			addOrderLineNotification(orderline, notificationExpirationCalendar);
		}
	}

	/**
	 * Lines with a dynamic cutoff expire at the last call time of the customer's dynamic delivery
	 * SLA, and get no notification when that is missing. Other lines expire at their submit-by
	 * time, which may be null.
	 */
	private Calendar getNotificationExpirationCalendar(OrderLine orderline)
	{
		Calendar notificationExpirationCalendar = null;
		if (orderline.isDynamicCutoff())
		{
			CustomerProfile customerProfile = CustomerProfile.getInstance();
			if (customerProfile != null)
			{
				DAR0210 darRep = customerProfile.getDynamicDeliverySLA();
				if (darRep != null)
				{
					notificationExpirationCalendar = darRep.getLastCallTimeCalendar();
					logger.info(orderNumber + " " + orderline.getLineStr()
							+ ": Dynamic delivery notification expiration set to "
							+ CalendarUtil.toStringDate(notificationExpirationCalendar.getTime()));
				}
			}
		}
		else
		{
			notificationExpirationCalendar = orderline.getSubmitByCal();
		}

		return notificationExpirationCalendar;
	}

	/**
	 * Removes all notifications for this order using the DCA port and the customer number.
	 */
	public void removeAllNotificationsForOrder()
	{
		String port = Integer.toString(DialClientConstants.getDCAPort());
		String custNo = CustomerProfile.getInstance().getCustNo();

		DialClientConstants.getFrameDIAL().getOrdersService().removeNotificationsForOrder(port, custNo, orderNumber);
	}

	/**
	 * Reschedules a line's notifications after its ETA or cutoff has moved.
	 */
	public void moveNotification(OrderLine orderline)
	{
		doOrderNotification(orderline);
	}

	/**
	 * Removes one line's notifications. The order number comes from the Order, or is the literal
	 * 00000000 when the order is missing.
	 */
	private void removeNotificationsForOrderLine(OrderLine orderLine)
	{
		String port = Integer.toString(DialClientConstants.getDCAPort());
		String custNo = CustomerProfile.getInstance().getCustNo();
		String orderNo = "00000000";
		Order order = getOrder();
		if (order != null)
		{
			orderNo = order.getOrderNumber();
		}
		String lineNo = orderLine.getLineStr();

		DialClientConstants.getFrameDIAL().getOrdersService().removeNotificationsForOrderLine(port, custNo, orderNo,
				lineNo);
	}

	/**
	 * Registers a warning watch and an expiration watch for a reserved line that is not yet
	 * submitted, both running from the current server time to the expiration, with this panel
	 * receiving their callbacks. An expiration already in the past is only logged.
	 */
	private void addOrderLineNotification(OrderLine orderline, Calendar notificationExpirationCalendar)
	{
		int status = orderline.getOrderLineStatus().getValue();

		if (!OrderStatusEnum.isReservedOrder(status))
		{
			logger.debug("Line " + orderNumber + " " + orderline.getLineStr()
					+ " is not reserved.  Notifications not created.");
			return;
		}

		if (OrderStatusEnum.isSubmitted(status))
		{
			logger.debug("Line " + orderNumber + " " + orderline.getLineStr()
					+ " is shipped.  Notifications not created.");
			return;
		}

		String custNo = CustomerProfile.getInstance().getCustNo();
		String orderNo = "00000000";
		Order order = getOrder();
		if (order != null)
		{
			orderNo = order.getOrderNumber();
		}
		String lineNo = orderline.getLineStr();

		Calendar currentCalendar = ClockTimerController.getInstance().getServerCalendar();

		logger.debug("addOrderLineNotification " + orderNo + " " + lineNo);

		Server server = DialClientConstants.getServer();
		DialOrdersService ordersService = DialClientConstants.getFrameDIAL().getOrdersService();

		if (!notificationExpirationCalendar.before(currentCalendar))
		{
			ordersService.watchOrderLineWarning(server, custNo, orderNo, lineNo, currentCalendar,
					notificationExpirationCalendar, this);
			ordersService.watchOrderLine(server, custNo, orderNo, lineNo, currentCalendar,
					notificationExpirationCalendar, this, this);
		}
		else
		{
			logger
					.warn("addOrderLineNotification expiration older than current time " + orderNo + " " + lineNo
							+ " current Time " + currentCalendar.getTime() + " expiration time "
							+ notificationExpirationCalendar.getTime());
		}
	}

	/**
	 * Enables the line items for this row: delivery when the line has one, image when it has an
	 * image, guide unless the product is general purpose, and replace, delete and change quantity
	 * only for in-use changeable, saved or submitted orders. The menu is shown later on the event
	 * thread at the mouse point, or at (10, 0) when opened from the keyboard.
	 */
	private void showPopupMenu(int iCurRow, MouseEvent me)
	{
		final MouseEvent e = me;

		OrderLine orderLine = this.getOrderLine(iCurRow);
		if (orderLine.hasDelivery())
		{
			menuItemDelivery.setEnabled(true);
		}
		else
		{
			menuItemDelivery.setEnabled(false);
		}

		if (orderLine.getImgAvail())
		{
			menuItemImage.setEnabled(true);
		}
		else
		{
			menuItemImage.setEnabled(false);
		}

		if (ProductID.isGeneralPurposeProductID(orderLine.getProduct()))
		{
			menuItemGuide.setEnabled(false);
		}
		else
		{
			menuItemGuide.setEnabled(true);
		}

		int status = 0;
		Order order = orderService.getOrder(orderNumber);
		status = order.getStatusInt();

		switch (status)
		{
		case OrderStatusEnum.IN_USE_CHANGEABLE_VAL:
		case OrderStatusEnum.SAVED_VAL:
		case OrderStatusEnum.SUBMITTED_VAL:
			menuItemReplace.setEnabled(true);
			menuItemDeleteLine.setEnabled(true);
			menuItemChangeQty.setEnabled(true);
			break;
		default:
			menuItemReplace.setEnabled(false);
			menuItemDeleteLine.setEnabled(false);
			menuItemChangeQty.setEnabled(false);
			break;
		}

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (e != null)
				{
					menuOrderLine.show(orderEntryTable, e.getX(), e.getY());
				}
				else
				{
					menuOrderLine.show(orderEntryTable, 10, 0);
				}
			}
		});
	}

	/**
	 * Refreshes the history row and the navigation icon, then sets the header message from the
	 * order's display text for the given status; an empty text leaves the header message
	 * unchanged.
	 */
	public void setStatus(int status)
	{
		Order order = orderService.getOrder(orderNumber);
		PanelNavBar.getPanelOrderHistory().updateOrder(order);
		upateTreeNodeIcon();

		String statusDesc = order.getOrderHeaderDisplayByStatus(status);

		if (StringUtil.isEmpty(statusDesc))
		{
			return;
		}
		orderHeaderPanel.setStatusMessage(order.getImageIcon(), getOrderHeaderDisplayMessage(statusDesc));

	}

	private void upateTreeNodeIcon()
	{
		Order order = orderService.getOrder(orderNumber);
		PanelNavBar pnb = DialClientConstants.getFrameDIAL().getPanelNavBar();
		NavigationTreeNode ntm = pnb.getOrder(order);

		if (ntm != null)
		{
			ntm.getNavigation().setDisplayIcon(order.getImageIcon());
			pnb.dtm.nodeChanged(ntm);
		}
	}

	/**
	 * Sets the header message from free text, trimmed and prefixed with the order label.
	 */
	public void setStatusMessage(String sMessage)
	{
		Order order = orderService.getOrder(orderNumber);
		String msg = getOrderHeaderDisplayMessage(sMessage.trim());
		orderHeaderPanel.setStatusMessage(order.getImageIcon(), msg);
	}

	/**
	 * Builds the header text. A stock order reads: order type, the minimum in parentheses, short
	 * number, DS, message. Other orders read: ORDER, short number, DS, message; for number 1234
	 * and message Saved that is ORDER followed by 1234 - Saved. When ApplLog.isEClipseEnv() is
	 * true, the status integer is appended in parentheses.
	 */
	private String getOrderHeaderDisplayMessage(String message)
	{
		StringBuffer sb = new StringBuffer();

		Order order = orderService.getOrder(orderNumber);
		if (order.isStockOrder())
		{
			sb.append(order.getOrderTypeStr());
			sb.append(" ($").append(DialClientConstants.getStockOrderMinimum().toString()).append(" minimum) ");
			sb.append(order.getOrderNumberShort());
			sb.append(DS).append(message);

		}
		else
		{
			sb.append(ORDER).append(order.getOrderNumberShort()).append(DS).append(message);
		}

		if (ApplLog.isEClipseEnv())
		{
			sb.append(" (").append(order.getStatusInt()).append(")");
		}

		return sb.toString();
	}

	/**
	 * Shows or hides the core, freight and subtotal captions and values together, stores the
	 * choice for checkout and printing, and updates the quick shipping label.
	 */
	public void setCostVisible(boolean isVisible)
	{
		this.showCostColumn = isVisible;
		lblCore.setVisible(showCostColumn);
		lblCoreValue.setVisible(showCostColumn);

		lblFreight.setVisible(showCostColumn);
		lblFreightValue.setVisible(showCostColumn);

		lblTotal.setVisible(showCostColumn);
		lblTotalValue.setVisible(showCostColumn);

		setQuickShippingVisible();
	}

	/**
	 * The quick shipping label needs both visible costs and a possible checkout.
	 */
	private void setQuickShippingVisible()
	{
		quickShippingLabel.setVisible(showCostColumn && canCheckout);
	}

	private void setSelectedLine(String sLineStr)
	{
		final Integer iLineNo = new Integer(sLineStr);
		int iRowCnt = getRowCount();
		for (int i = 0; i < iRowCnt; i++)
		{
			OrderLine orderLine = this.getOrderLine(i);
			if (orderLine.getLine().equals(iLineNo))
			{
				orderEntryTable.changeSelection(i, 0, false, false);
			}
		}

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				orderEntryTable.requestFocus();
			}
		});

	}

	/**
	 * Enables the comment field only for in-use changeable, saved or submitted orders, and, when
	 * logged in as a customer, only for orders the customer created. The trimmed text also becomes
	 * lastComment, so a freshly loaded comment does not count as edited.
	 */
	public void setComment(String sComment)
	{
		if (disposed)
		{
			return;
		}

		Order order = orderService.getOrder(orderNumber);

		boolean commentEnabled = true;

		switch (order.getStatusInt())
		{
		case OrderStatusEnum.IN_USE_CHANGEABLE_VAL:
		case OrderStatusEnum.SAVED_VAL:
		case OrderStatusEnum.SUBMITTED_VAL:
			if (!DialClientConstants.isLoginAsCustomer())
			{
				commentEnabled = true;
			}
			else
			{
				if (order.isCustomerCreated())
				{
					commentEnabled = true;
				}
				else
				{
					commentEnabled = false;
				}
			}

			break;
		default:
			commentEnabled = false;
			break;
		}

		commentTextField.setEnabled(commentEnabled);
		commentTextField.setText(sComment.trim());
		lastComment = new String(sComment.trim());

		PanelNavBar.getPanelOrderHistory().updateOrder(order);
	}

	/**
	 * Parses an SOR0040 response and reads EstimatedFreight, which is in cents, so 1250 becomes
	 * 12.50. The total label is then refreshed from the order's total.
	 */
	public void setFreightValue(String freight)
	{
		SOR0040 resp = new SOR0040("SOR0040", freight);
		// the freight is sent in cents
		String freightValue = resp.getValue("EstimatedFreight");
		BigDecimal bdFreight = new BigDecimal(freightValue).movePointLeft(2);
		setFreight(bdFreight);

		BigDecimal bdTotal = new BigDecimal("0.00");
		Order order = orderService.getOrder(orderNumber);
		if (order != null)
		{
			bdTotal = order.getTotal();
		}
		lblTotalValue.setText(DialClientConstants.DOLLAR_FORMATTER.format(bdTotal.doubleValue()));

	}

	/**
	 * Writes the freight through DialClientConstants, then hides the cost labels and shows them
	 * again only when a Cost or Price column is shown. Each freight update therefore resets cost
	 * visibility from the column model.
	 */
	public void setFreight(BigDecimal freight)
	{
		DialClientConstants.decorateFreightAmountLabel(lblFreightValue, freight);
		boolean isVisible = isPriceCostColumnShown();
		setCostVisible(false);
		if (isVisible)
		{
			setCostVisible(isVisible);
		}
	}

	/**
	 * Returns the order's total, or 0.00 when the order is missing.
	 */
	public BigDecimal getTotal()
	{
		BigDecimal bdTotal = new BigDecimal("0.00");
		Order order = orderService.getOrder(orderNumber);

		if (order != null)
		{
			bdTotal = order.getTotal();
		}

		return bdTotal;
	}

	public String getComment()
	{
		return commentTextField.getComment();
	}

	/**
	 * Copies the comment text into the Order on every key release and refreshes the history row
	 * and the navigation node, without sending anything to the server.
	 */
	void handleCommentKeyReleased(KeyEvent e)
	{
		Order order = orderService.getOrder(orderNumber);
		order.setComment(getComment());

		PanelNavBar.getPanelOrderHistory().updateOrder(order);
		DialClientConstants.getFrameDIAL().getPanelNavBar().refreshOrderNode(order);
	}

	/**
	 * Tab hands focus to the P&A panel and is consumed. Enter with an edited comment, where
	 * comments may be changed, reserves the order when reserve is enabled and some line had
	 * expired, which saves the comment along with it; otherwise only the comment is saved.
	 */
	void handleCommentKeyPressed(KeyEvent e)
	{
		int iKeyCode = e.getKeyCode();

		if (iKeyCode == KeyEvent.VK_TAB)
		{
			PanelPnAOrder pnaOrder = getCurrentPnAOrderPanel();
			pnaOrder.handleTabFocus(PanelPnAOrder.TabFocusUI.Comment, e);
			e.consume();
		}

		boolean isChanged = isCommentChanged();

		if ((iKeyCode == KeyEvent.VK_ENTER) && isChanged)
		{
			if (isAllowedToChangeComment())
			{
				if (btnReserve.isEnabled() && isOrderLineCanBeReserved())
				{
					handleReserveActionEvent();
				}
				else
				{
					saveComment();
				}
			}

			e.consume();
		}
	}

	/**
	 * Sends the comment when it may be changed and differs from lastComment; lastComment is
	 * updated before sending, so a second call does not send it again.
	 */
	public void saveComment()
	{
		if (isAllowedToChangeComment() && isCommentChanged())
		{
			final String comment = getComment();
			lastComment = comment;

			Order order = orderService.getOrder(orderNumber);
			ChangeCommentRequest req = new ChangeCommentRequest(comment, this, order);
			try
			{
				req.send();
			}
			catch (ServerException e)
			{
				logger.error("", e);
			}
		}
	}

	/**
	 * Comments may change for in-use changeable, saved and submitted orders, limited to
	 * customer-created orders when logged in as a customer.
	 */
	private boolean isAllowedToChangeComment()
	{
		Order order = orderService.getOrder(orderNumber);
		if (order.isCustomerCreated() || !DialClientConstants.isLoginAsCustomer())
		{
			switch (order.getStatusInt())
			{
			case OrderStatusEnum.IN_USE_CHANGEABLE_VAL:
			case OrderStatusEnum.SAVED_VAL:
			case OrderStatusEnum.SUBMITTED_VAL:
				return true;
			default:
				break;
			}
		}

		return false;
	}

	private PanelPnAOrder getCurrentPnAOrderPanel()
	{
		return DialClientConstants.getFrameDIAL().getPanelNavBar().getCurrentPnAOrder();
	}

	/**
	 * Returns true when any line was marked expired, and clears the expired flag on each such line
	 * as it goes, so a second call returns false until lines expire again.
	 */
	public boolean isOrderLineCanBeReserved()
	{
		boolean isCanBeReserved = false;

		int rowCount = getRowCount();
		for (int i = 0; i < rowCount; i++)
		{
			OrderLine orderLine = getOrderLine(i);
			if (orderLine.isLineExpired())
			{
				isCanBeReserved = true;
				orderLine.setLineExpired(false);
			}
		}

		return isCanBeReserved;
	}

	/**
	 * Keyboard commands for the selected row; keys pressed with Ctrl, Meta, Alt or AltGr are
	 * ignored. Navigation keys move focus to the P&A quantity field with Shift, otherwise to the
	 * comment field when it is enabled. Letter keys match the line menu accelerators, Delete acts
	 * like D, and Escape hides the line menu.
	 */
	@SuppressWarnings("deprecation")
	private void handleOrderEntryTableKeyPressed(KeyEvent ke)
	{
		int iCurRow = iSelectedRow;
		if (iCurRow == -1)
		{
			return;
		}

		int mod = ke.getModifiers();
		if ((mod & (KeyEvent.CTRL_MASK | KeyEvent.META_MASK | KeyEvent.ALT_MASK | KeyEvent.ALT_GRAPH_MASK)) > 0)
		{
			return;
		}

		int iKeyCode = ke.getKeyCode();

		if (Utilities.isNavigationKey(ke))
		{
			PanelPnAOrder pnaOrder = getCurrentPnAOrderPanel();
			if (ke.getModifiers() == KeyEvent.SHIFT_MASK)
			{
				pnaOrder.setFocusOnTxtQty();
			}
			else
			{
				if (commentTextField.isEnabled())
				{
					commentTextField.grabFocus();
				}
				else
				{
					pnaOrder.setFocusOnTxtQty();
				}
			}

			pnaOrder.handleTabFocus(PanelPnAOrder.TabFocusUI.OrderTable, ke);
			ke.consume();
		}

		switch (iKeyCode)
		{
		case KeyEvent.VK_F10:
			// with shift: context menu for the selected entry; without shift it is handled like Q
			if ((ke.getModifiers() & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK)
			{
				showPopupMenu(iSelectedRow, null);
				ke.consume();
				break;
			}
		// Reached by Q, and by F10 without Shift, which falls through from the case above.
		case KeyEvent.VK_Q:
			showChangeQtyDialog();
			ke.consume();
			break;
		case KeyEvent.VK_DELETE:
		case KeyEvent.VK_D:
			handleDeleteLine();
			ke.consume();
			break;
		case KeyEvent.VK_R:
			handleReplaceAction();
			ke.consume();
			break;
		case KeyEvent.VK_P:
			handlePriceAction();
			ke.consume();
			break;
		case KeyEvent.VK_L:
			// L opens delivery only while the line menu's delivery item is enabled, that is, after
			// the menu was last prepared for a line with a delivery.
			if (menuItemDelivery != null && menuItemDelivery.isEnabled())
			{
				handleDeliveryAction();
			}

			ke.consume();
			break;
		case KeyEvent.VK_G:
			handleBuyersGuideAction();
			ke.consume();
			break;
		case KeyEvent.VK_I:
			handleImageAction();
			ke.consume();
			break;
		case KeyEvent.VK_ESCAPE:
			if (menuOrderLine.isShowing())
			{
				menuOrderLine.setVisible(false);
			}
			ke.consume();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the request that deletes an order, and removes the order's notifications. Orders in
	 * progress or shipped get null. Unlocked in-use orders, and all saved or submitted orders, are
	 * cleared and re-read for update with the delete as the pending request; other orders get a
	 * plain delete.
	 */
	private Request createDeleteOrderRequest(Order order)
	{
		int status = order.getStatusInt();

		if (status == OrderStatusEnum.IN_PROGRESS_VAL || status == OrderStatusEnum.SHIP_PARTIAL_VAL || status == OrderStatusEnum.SHIP_COMPLETED_VAL)
		{
			logger.info("createDeleteOrderRequest delete order - not deleteable " + order.debugParam());
			return null;
		}

		boolean needsLock = false;
		Request delRequest = null;
		String orderNo = order.getOrderNumber();

		switch (status)
		{
		case OrderStatusEnum.IN_USE_CHANGEABLE_VAL:
		case OrderStatusEnum.IN_USE_NOT_CHANGEABLE_VAL:
			needsLock = order.isLocked() ? false : true;
			break;
		case OrderStatusEnum.SAVED_VAL:
		case OrderStatusEnum.SUBMITTED_VAL:
			needsLock = true;
			break;
		default:
			break;
		}

		if (logger.isInfoEnabled())
		{
			logger.info("createDeleteOrderRequest delete order " + order.debugParam() + " needLock " + needsLock);
		}

		String port = Integer.toString(DialClientConstants.getDCAPort());
		String custNo = CustomerProfile.getInstance().getCustNo();
		String orderNo2 = order.getOrderNumber();

		DialClientConstants.getFrameDIAL().getOrdersService()
				.removeNotificationsForOrder(port, custNo, orderNo2);

		if (needsLock)
		{
			clearOrderEntryTable();

			GetOrderLinesRequest glReq = createGetOrderLinesReq(orderNo, true, false);
			glReq.setReqPending(new DeleteOrderRequest(order));

			delRequest = glReq;
		}
		else
		{
			delRequest = new DeleteOrderRequest(order);
		}

		return delRequest;
	}

	/**
	 * Creates a line delete request whose listener reports back to this panel for the given line.
	 */
	public DeleteOrderLineRequest createDeleteOrderLineReq(String orderNo, OrderLine olLine)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("createDeleteOrderLineReq orderNumber " + orderNo + " " + olLine.debugParam());
		}
		Order order = orderService.getOrder(orderNo);
		DeleteOrderLineRequest req = new DeleteOrderLineRequest(orderNo, olLine, order);

		req.addResponseListener(new DeleteOrdLineRequestListenerImpl(this, olLine));
		return req;
	}

	/**
	 * Creates a change order request for the address code, comment and lock flag, with a listener
	 * for this panel; callers pass N, except in the re-read delete path, which passes Y. The Order
	 * passed along is always this panel's order.
	 */
	public ChangeOrderRequest createChangeOrderReq(String orderNo, String strCustAddrCode, String comment,
			String noLinesLocked)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("createChangeOrderReq order " + orderNo);
		}

		Order order = orderService.getOrder(orderNumber);

		ChangeOrderRequest req = new ChangeOrderRequest(orderNo, strCustAddrCode, comment, noLinesLocked, order);
		req.addResponseListener(new ChangeOrderRequestListenerImpl(this));

		return req;
	}

	/**
	 * Creates an allocate request whose per-line, completion and error results come back to this
	 * panel.
	 */
	public AllocateOrderRequest createAllocateOrderRequest(Order order)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("createAllocateOrderRequest orderHeader " + order.debugParam());
		}

		AllocateOrderRequest req = new AllocateOrderRequest(order);

		req.addResponseListener(new AllocateOrderRequestListenerImpl(this));

		return req;
	}

	/**
	 * Creates a line read through the orders service; readForUpdate selects a read for update, and
	 * navTo makes orderLinesCompleted navigate to the order.
	 */
	public GetOrderLinesRequest createGetOrderLinesReq(String orderNo, boolean readForUpdate, boolean navTo)
	{
		Order order = orderService.getOrder(orderNumber);
		GetOrderLinesRequest req = orderService
				.createGetOrderLinesRequest(DialClientConstants.getServer(), orderNo, readForUpdate, order);
		req.addResponseListener(new RefreshOrderLinesRequestListener(this, navTo));

		return req;
	}

	/**
	 * Each line received from a line read is added like any other line, and the panel is laid out
	 * again.
	 */
	@Override
	public void orderLineReceived(OrderLineEvent event)
	{
		OrderLine orderLine = (OrderLine) event.getOrderLine();
		addOrderLine(orderLine);

		revalidate();
	}

	@Override
	public void orderLineFreight(String dca003Freight)
	{
		setFreightValue(dca003Freight);
	}

	/**
	 * A received header updates the status message and the comment, which also resets lastComment.
	 */
	@Override
	public void orderHeaderReceived(OrderHeaderEvent event)
	{
		Order order = orderService.getOrder(orderNumber);
		setStatus(order.getStatusInt());
		setComment(order.getComment());
	}

	/**
	 * When a line read finishes, the order is no longer marked as coming from WCAP, the navigation
	 * tree moves to it if requested, the requested line is selected, buttons are refreshed and an
	 * estimated arrival event is posted for the earliest ETA.
	 */
	@Override
	public void orderLinesCompleted(EventObject event)
	{
		if (disposed)
		{
			return;
		}

		Order order = orderService.getOrder(orderNumber);
		order.setFromWCAP(false);

		GetOrderLinesRequest req = (GetOrderLinesRequest) event.getSource();

		if (req.getNavTo())
		{
			DialClientConstants.getFrameDIAL().getPanelNavBar().navigateTo(order);
		}

		setSelectedLine(req.getShowLineNo());

		this.evalButtonState();
		repaintRowHeader();

		postETAEventForLine();
	}

	@Override
	public void orderLinesErrored(final ErrorEvent ee)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				String title = UIMessages.getString("OrderLinesErrTitle");
				JOptionPane.showMessageDialog(null, ee.getErrorText(), title, JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	/**
	 * Keeps the table's horizontal position in step with the viewport that fired the event and
	 * leaves the vertical position unchanged; scroll events caused by a column change are skipped
	 * as counted below.
	 */
	@Override
	public void stateChanged(ChangeEvent e)
	{
		int yScrollPos = scrollOrderEntry.getViewport().getViewPosition().y;
		JViewport vport = (JViewport) e.getSource();
		if (!isPropertyChangeTableColumnEvent)
		{
			// follow the source horizontally, keep the current vertical position
			Point p = vport.getViewPosition();
			scrollOrderEntry.getViewport().setViewPosition(new Point(p.x, yScrollPos));
		}
		else
		{
			// ignore the scroll events caused by a column change; stop ignoring after more than 10 of them
			scrollChangeCount++;
			if (scrollChangeCount > 10)
			{
				scrollChangeCount = 0;
				isPropertyChangeTableColumnEvent = false;
			}
		}

		scrollOrderEntry.repaint();
		this.revalidate();
		this.repaint();
	}

	/**
	 * Draws one landscape page: branding header, column captions, ship-to and order information,
	 * footer, then as many rows as fit; on the last page, totals follow when costs are shown.
	 * iTotalNumPages starts at 1 and is recalculated on every call, so higher page indices are
	 * accepted only after page 0 has been drawn.
	 */
	@Override
	public int print(Graphics graphics, PageFormat pformat, int iPageIdx)
	{
		Graphics2D g2d = (Graphics2D) graphics;

		// Pages beyond the last computed count end the job.
		if (iPageIdx >= iTotalNumPages)
		{
			return Printable.NO_SUCH_PAGE;
		}

		Order order = orderService.getOrder(orderNumber);
		int iImageableX = (int) pformat.getImageableX();
		int iImageableY = (int) pformat.getImageableY();
		int iImageableWidth = (int) pformat.getImageableWidth();
		int iImageableHeight = (int) pformat.getImageableHeight();
		int x, y;
		x = iImageableX;

		// header: company and application name
		g2d.setFont(new Font("Arial Bold", Font.ITALIC, 20));
		FontMetrics fontMetrics = g2d.getFontMetrics();
		y = iImageableY + fontMetrics.getHeight();
		g2d.drawString(BrandManager.getInstance().getCompanyNameShort(), x, y);

		// sub-header with the company name
		String sSubHeader = BrandManager.getInstance().getCompanyName();
		if (!sSubHeader.equals(""))
		{
			g2d.setFont(PrintingConstants.ARIAL_BOLD_PLAIN_6);
			FontMetrics fontMetrics2 = g2d.getFontMetrics();
			x += 3;
			g2d.drawString(sSubHeader, x, y + fontMetrics2.getHeight());
			x = iImageableX;
		}

		g2d.setFont(new Font("Arial", Font.ITALIC, 10));
		y = iImageableY + 55;
		x = iImageableX;
		g2d.drawString(BrandManager.getInstance().getAppName(), x, y);

		g2d.fillRect(x, y + 12, iImageableWidth, 2);

		y += 12; // padding

		// column captions in bold
		g2d.setFont(new Font("Arial", Font.BOLD, 8));
		fontMetrics = g2d.getFontMetrics();
		y += fontMetrics.getHeight();
		String sStringWidth;
		double dColumnWidth;
		// Width of each printable column, scaled to the imageable width.
		Map hash = OrderEntryTableModel.Printable.getColumnsWidth(iImageableWidth);
		for (OrderEntryTableModel.Printable key : OrderEntryTableModel.Printable.values())
		{
			int column = key.getModelIndex();
			// the brand and submit-by captions are part of the description and truck leave captions
			if (column == 1)
				continue;
			if (column == 9)
				continue;

			int viewIndex = this.orderEntryTable.convertColumnIndexToView(column);
			// Columns hidden in the table are skipped, so the printout follows the visible
			// columns.
			if (viewIndex != -1)
			{
				sStringWidth = getPrintableColumnName(column, viewIndex);
				int iStringLength = fontMetrics.stringWidth(sStringWidth);
				dColumnWidth = ((Double) hash.get(key)).doubleValue();

				int tableX = x;
				// A right-aligned caption starts at the column's right edge minus its width: in a
				// 60-point column, a 20-point caption starts 40 points in.
				if (key.isRightAligned())
				{
					tableX = (int) (x + (dColumnWidth - iStringLength));
				}

				if (column == 10)
				{ // Adding a little pad to Truck Leave column
					tableX = tableX + 5;
				}

				drawString(g2d, dColumnWidth, sStringWidth, tableX, y);
				g2d.drawLine(tableX + 1, y + fontMetrics.getDescent(), tableX + iStringLength, y
						+ fontMetrics.getDescent());
				x += dColumnWidth;
			}
		}

		// row_yMinimum is the line under the captions; rows start one row height below it.
		y += 18 - fontMetrics.getHeight();
		int row_yMinimum = y;
		g2d.drawLine(iImageableX, y, iImageableWidth + iImageableX, y);

		// CUSTOMER SHIP-TO INFO
		g2d.setFont(new Font("Arial Bold", Font.PLAIN, 10));
		FontMetrics fontMetrics3 = g2d.getFontMetrics();
		// The ship-to block starts 216 points from the left edge, near the top of the page.
		x = iImageableX + 216;
		y = iImageableY + fontMetrics3.getHeight() + 5;
		sStringWidth = UIMessages.getString("ShipTo") + ": ";
		g2d.drawString(sStringWidth, x, y);
		if (custaddShipTo == null)
		{
			custaddShipTo = CustomerProfile.getInstance().getCustInfo().getCustAddr(
					CustomerProfile.getInstance().getCustInfo().getDefShipto());
		}
		x += fontMetrics3.stringWidth(sStringWidth);
		g2d.setFont(new Font("Arial", Font.PLAIN, 10));
		FontMetrics fontMetrics4 = g2d.getFontMetrics();
		g2d.drawString(custaddShipTo.getName(), x, y);
		y += fontMetrics4.getHeight();
		g2d.drawString(custaddShipTo.getAdd1(), x, y);
		if (!custaddShipTo.getAdd2().equals(""))
		{
			y += fontMetrics4.getHeight();
			g2d.drawString(custaddShipTo.getAdd2(), x, y);
		}
		y += fontMetrics4.getHeight();
		sStringWidth = custaddShipTo.getCity() + ", " + custaddShipTo.getState() + " " + custaddShipTo.getPostalCode();
		g2d.drawString(sStringWidth, x, y);

		// ORDER INFO
		sStringWidth = UIMessages.getString("OrderNumber");
		// The order information block is right-aligned as if the order number had eight digits
		// plus padding, so its captions line up for any number.
		int xInfo = iImageableX + iImageableWidth
				- fontMetrics4.stringWidth(sStringWidth + "    " + "00000000" + "        ");
		y = iImageableY + fontMetrics4.getHeight() + 5;
		g2d.drawString(sStringWidth, xInfo, y);

		sStringWidth = order.getOrderNumberShort();
		g2d.drawString(sStringWidth, iImageableX + iImageableWidth - fontMetrics4.stringWidth(sStringWidth), y);

		g2d.setFont(new Font("Arial", Font.PLAIN, 8));
		FontMetrics fontMetrics5 = g2d.getFontMetrics();
		y += fontMetrics5.getHeight();
		g2d.drawString(UIMessages.getString("OrderStatus"), xInfo, y);

		sStringWidth = order.getStatus() + "    ";
		x = iImageableX + iImageableWidth - fontMetrics5.stringWidth(sStringWidth);
		g2d.drawString(order.getStatus(), x, y);

		y += fontMetrics5.getHeight();
		g2d.drawString(UIMessages.getString(COMMENT_KEY) + ":", xInfo, y);

		sStringWidth = order.getComment();
		x = iImageableX + iImageableWidth - fontMetrics5.stringWidth(sStringWidth);
		g2d.drawString(order.getComment(), x, y);

		int stopX = iImageableX;
		int startX = stopX;
		// Rows may use the space between row_yMinimum and a footer line placed two small-font
		// lines above the bottom.
		int y_IntuitiveFooter = iImageableY + iImageableHeight - fontMetrics5.getHeight() * 2;
		int row_yMaximum = y_IntuitiveFooter;
		double viewable_rows = row_yMaximum - row_yMinimum;
		g2d.drawLine(startX, y_IntuitiveFooter, iImageableWidth + stopX, y_IntuitiveFooter);

		// FOOTER
		sStringWidth = UIMessages.getString("Printed");
		String sPrinted = sStringWidth + "   ";
		y = y_IntuitiveFooter + fontMetrics5.getHeight() - 2;
		g2d.drawString(sPrinted, startX, y);
		x = startX + fontMetrics5.stringWidth(sPrinted);

		// current time...m/d/yyyy h:mm:ss am/pm
		Date date = new Date(System.currentTimeMillis());
		String sDate = sdf.format(date);
		g2d.drawString(sDate, x, y);

		x += fontMetrics5.stringWidth(sDate) + 24;
		// The separator dots are centred vertically on the footer text line.
		int y_OValues = y + 1 - fontMetrics5.getHeight() / 2;

		sStringWidth = sSubHeader;
		x += 6;
		g2d.drawString(sStringWidth, x, y);
		x += fontMetrics5.stringWidth(sStringWidth) + 18;
		g2d.fillOval(x, y_OValues, 3, 3);

		sStringWidth = BrandManager.getInstance().getAddress1();
		x += 6;
		g2d.drawString(sStringWidth, x, y);
		x += fontMetrics5.stringWidth(sStringWidth) + 10;
		g2d.fillOval(x, y_OValues, 3, 3);

		sStringWidth = BrandManager.getInstance().getCityStateZip();
		x += 6;
		g2d.drawString(sStringWidth, x, y);
		x += fontMetrics5.stringWidth(sStringWidth) + 11;
		g2d.fillOval(x, y_OValues, 3, 3);

		sStringWidth = BrandManager.getInstance().getPhone();
		x += 6;
		g2d.drawString(sStringWidth, x, y);
		x += fontMetrics5.stringWidth(sStringWidth) + 9;
		g2d.fillOval(x, y_OValues, 3, 3);

		sStringWidth = BrandManager.getInstance().getWebsiteShort();
		x += 6;
		g2d.drawString(sStringWidth, x, y);

		// page number
		sStringWidth = UIMessages.getString("Page");
		sStringWidth += " " + (iPageIdx + 1);
		g2d.drawString(sStringWidth, iImageableX + iImageableWidth - fontMetrics5.stringWidth(sStringWidth) - 2, y);

		// order line items
		int rowHeight = 3 * fontMetrics5.getHeight();
		int rowY_offset = 7;

		int rowCount = getRowCount();

		// The page count covers the rows plus 7 extra row heights for the totals: 20 rows of 30
		// points with 400 points usable give (20+7)*30/400 = 2.025, which rounds up to 3 pages.
		iTotalNumPages = (int) Math.ceil((rowCount + rowY_offset) * rowHeight / viewable_rows);

		// Rows per page are the whole rows that fit, minus one: 400 points and 30-point rows give
		// 13 - 1 = 12, so page 1 prints rows 12 to 23.
		int pagedCount = (int) Math.floor(viewable_rows / rowHeight);
		pagedCount = pagedCount - 1;
		x = startX;
		int i = pagedCount * iPageIdx;
		int j = pagedCount * iPageIdx + pagedCount;
		y = row_yMinimum + rowHeight;

		// The range is clamped to the row count, and a start past the end makes the range empty.
		if (j > rowCount)
		{
			j = rowCount;
		}
		if (i > j)
		{
			i = j;
		}
		String itemPad = UIMessages.getString("NotReserved");

		int row = i;

		while (row < j)
		{
			for (OrderEntryTableModel.Printable key : OrderEntryTableModel.Printable.values())
			{
				int column = key.getModelIndex();
				int viewCol = orderEntryTable.convertColumnIndexToView(column);
				if (viewCol == -1)
				{
					continue;
				}

				// String, Integer and BigDecimal values are printed as text; values of other types
				// print as empty unless a case below handles them.
				Object obj = orderEntryTableModel.getValueAt(row, column);

				OrderLine orderLine = getOrderLine(row);

				String sValue = "";
				if (obj instanceof String)
				{
					sValue = (String) obj;
				}
				else if (obj instanceof Integer)
				{
					sValue = ((Integer) obj).toString();
				}
				else if (obj instanceof BigDecimal)
				{
					sValue = ((BigDecimal) obj).toString();
				}
				dColumnWidth = ((Double) hash.get(key)).doubleValue();

				double stringWidth = fontMetrics5.stringWidth(sValue);
				int j1 = x;
				if (key.isRightAligned())
				{
					j1 = (int) (x + (dColumnWidth - stringWidth));
				}

				// The description column prints the brand above the description. The Truck Leave
				// column prints the submit-by text above the formatted delivery time, shifted 5
				// points right.
				if (column == 3)
				{
					// brand above the description
					drawString(g2d, dColumnWidth, orderLine.getBrandDesc(), j1, y);
					drawString(g2d, dColumnWidth, sValue, j1, y + 10);
				}
				else if (column == 10)
				{
					int padX = j1 + 5;

					// Submit By portion of the Truck Leave field
					String statusDate = SubmitDeliveryDateTimeUtil.getFormattedOrderSubmitBy(orderLine);
					drawString(g2d, dColumnWidth, statusDate, padX, y);

					Calendar globalDeliveryTimeCal = (Calendar) obj;
					String sTimeResult = SubmitDeliveryDateTimeUtil.getFormattedTime(orderLine, globalDeliveryTimeCal);
					drawString(g2d, dColumnWidth, sTimeResult, padX, y + 10);
				}
				else
				{
					drawString(g2d, dColumnWidth, sValue, j1, y);
				}
				x += dColumnWidth;
			}

			y += rowHeight;
			x = startX;
			row++;
		}

		if (!(row == rowCount))
		{
			return Printable.PAGE_EXISTS; // more order line items to print
		}

		// TOTALS

		y = y + rowHeight;
		x = startX;

		// Totals are recomputed from the lines rather than taken from the order: core times
		// quantity for every line, and price times quantity, added to reserved for reserved or
		// submitted lines and to not reserved otherwise. The order total is core plus reserved
		// plus the order's freight. Example: 2 reserved units at 10.00 with core 1.00 and freight
		// 5.00 give core 2.00, reserved 20.00 and total 27.00.
		BigDecimal coreTotal = new BigDecimal(new BigInteger("0"), 2);
		BigDecimal freightTotal = new BigDecimal(new BigInteger("0"), 2);
		BigDecimal reservedTotal = new BigDecimal(new BigInteger("0"), 2);
		BigDecimal orderTotal = new BigDecimal(new BigInteger("0"), 2);
		BigDecimal abandonedTotal = new BigDecimal(new BigInteger("0"), 2);

		for (int k = 0; k < getRowCount(); k++)
		{
			OrderLine orderLine = getOrderLine(k);

			BigDecimal oq = new BigDecimal(orderLine.getQtyOnOrder().toString());
			coreTotal = coreTotal.add(orderLine.getCore().multiply(oq));

			BigDecimal op = orderLine.getPrice();
			if (orderLine.getReserved() || orderLine.getSubmitted())
			{
				reservedTotal = reservedTotal.add(op.multiply(oq));
			}
			else
			{
				abandonedTotal = abandonedTotal.add(op.multiply(oq));
			}
		}
		orderTotal = coreTotal.add(reservedTotal);
		BigDecimal orderFreight = null;
		if (order != null)
		{
			orderFreight = order.getFreight();
		}
		if (orderFreight != null)
		{
			freightTotal = freightTotal.add(orderFreight);
		}
		orderTotal = orderTotal.add(freightTotal);

		g2d.setFont(new Font("Arial", Font.PLAIN, 10));
		FontMetrics fontMetrics10 = g2d.getFontMetrics();
		// Summary lines are spaced 1.25 font heights apart.
		int iLinePad = 5 * fontMetrics10.getHeight() / 4;

		// continue the summary where the previous page stopped
		int iNextSummaryLine = 0;
		if (iLastPageIdx != iPageIdx)
		{
			iNextSummaryLine = iNextSummaryLineGlobal;
		}
		String sReservedTotal = UIMessages.getString("ReservedShipped");
		// The width of the caption plus a sample amount sets where the left edge of the summary
		// block sits.
		int iXSubTotal = fontMetrics10.stringWidth(sReservedTotal + "    " + "$00000.00");

		while (y < y_IntuitiveFooter - iLinePad && showCostColumn)
		{
			x = iImageableX + iImageableWidth;

			switch (iNextSummaryLine)
			{
			case 0: // draw a line
				int stopX2 = x - iXSubTotal;
				y = y - fontMetrics10.getHeight();
				g2d.drawLine(stopX2, y, stopX2 + iImageableWidth, y);
				y += fontMetrics10.getHeight();
				break;
			case 1: // reserved
				g2d.drawString(sReservedTotal, x - iXSubTotal, y);
				x = iImageableX + iImageableWidth - fontMetrics10.stringWidth("$" + reservedTotal.toString());
				g2d.drawString("$" + reservedTotal.toString(), x, y);
				y += iLinePad;
				break;

			case 2: // core
				sStringWidth = UIMessages.getString("Core");
				x = iImageableX + iImageableWidth - fontMetrics10.stringWidth(sStringWidth + ":" + "    " + "$00000.00");
				g2d.drawString(sStringWidth + ":", x, y);

				x = iImageableX + iImageableWidth - fontMetrics10.stringWidth("$ " + coreTotal.toString());
				g2d.drawString("$" + coreTotal.toString(), x, y);
				y += iLinePad;
				break;
			case 3: // freight
				iXSummary = iImageableX + iImageableWidth
						- fontMetrics10.stringWidth(UIMessages.getString("OrderTotal") + "    " + "$00000.00")
						+ fontMetrics10.stringWidth(UIMessages.getString("OrderTotal"));
				sStringWidth = UIMessages.getString("EstFreight");
				x = iXSummary - fontMetrics10.stringWidth(sStringWidth + ":");
				g2d.drawString(sStringWidth + ":", x, y);

				x = iImageableX + iImageableWidth - fontMetrics10.stringWidth("$  " + freightTotal.toString());
				g2d.drawString("$" + freightTotal.toString(), x, y);
				y += iLinePad;
				break;
			case 4: // draw a line
				int iRColMin = (x -= iXSubTotal);
				y -= fontMetrics10.getHeight();
				g2d.drawLine(iRColMin, y, iRColMin + iImageableWidth, y);
				y += fontMetrics10.getHeight();
				break;
			case 5: // total
				sStringWidth = UIMessages.getString("OrderTotal");
				x = iImageableX + iImageableWidth - fontMetrics10.stringWidth(sStringWidth + "    " + "$00000.00");
				g2d.drawString(sStringWidth, x, y);
				iXSummary = x += fontMetrics10.stringWidth(sStringWidth);

				x = iImageableX + iImageableWidth - fontMetrics10.stringWidth("$" + orderTotal.toString());
				g2d.drawString("$" + orderTotal.toString(), x, y);
				y += iLinePad;
				break;
			case 6: // not reserved
				g2d.setFont(new Font("Arial", Font.PLAIN, 8));
				FontMetrics fontMetrics11 = g2d.getFontMetrics();
				// The not reserved caption is right-aligned to iXSummary, as set by the freight or
				// total line.
				g2d.drawString(itemPad, iXSummary - fontMetrics11.stringWidth(itemPad), y);

				x = iImageableX + iImageableWidth - fontMetrics11.stringWidth("$  " + abandonedTotal.toString());
				g2d.drawString("$" + abandonedTotal.toString(), x, y);
				// A page that drew the block from its first line marks it done, so later pages skip
				// it; a page that continued it keeps its start for a repeat call.
				if (iLastPageIdx == iPageIdx || iNextSummaryLineGlobal == 0)
				{
					iNextSummaryLineGlobal = iNextSummaryLine + 1;
					iLastPageIdx = iPageIdx;
				}
				return Printable.PAGE_EXISTS;
			default:
				return Printable.PAGE_EXISTS;
			}
			iNextSummaryLine++;
		}
		// Reached when the page ran out of space; the next page resumes at this summary line.
		iNextSummaryLineGlobal = iNextSummaryLine;

		if (iLastPageIdx != iPageIdx)
		{
			iLastPageIdx = iPageIdx;
		}

		return Printable.PAGE_EXISTS;
	}

	/**
	 * Draws the text once, one point smaller when it is wider than the column, then restores the
	 * font and transform, so later draws keep their own font.
	 */
	private void drawString(Graphics2D g2d, double dColumnWidth, String str, int x, int y)
	{
		AffineTransform orgTx = g2d.getTransform();
		FontMetrics fontMetrics11 = g2d.getFontMetrics();
		double stringWidth = fontMetrics11.stringWidth(str);

		// shrink the font by one point when the text is wider than the column
		Font oldFont = g2d.getFont();
		boolean bGreater = MathUtil.isGreater(stringWidth, dColumnWidth);
		if (bGreater)
		{
			Font newFont = Utilities.getDerivedFont(oldFont, oldFont.getSize() - 1);
			g2d.setFont(newFont);
		}

		g2d.drawString(str, x, y);

		g2d.setTransform(orgTx);
		g2d.setFont(oldFont);
	}

	/**
	 * Printed caption for each model column: 14 and 15 use the text their header renderer shows, 6
	 * uses Price or Cost, 3 joins Brand with the description caption, 10 joins SubmitBy with the
	 * Truck Leave header text, and the others use the localised column name, falling back to the
	 * name itself.
	 */
	private String getPrintableColumnName(int modelIndex, int viewIndex)
	{
		String strOEM = "Brand";
		String submitBy = "SubmitBy";
		String result = "";
		TableColumn col = tableColModel.getColumn(viewIndex);
		String columnName = orderEntryTableModel.getColumnName(modelIndex);
		if (modelIndex == 14 || modelIndex == 15)
		{
			result = getAdditionalPricesColumnKey(col, viewIndex);
		}
		else if (modelIndex == 6)
		{
			result = getPriceDisplayKey();
		}
		else if (modelIndex == 3)
		{
			result = UIMessages.getString(strOEM) + "/" + UIMessages.getString(columnName, columnName);
		}
		else if (modelIndex == 10)
		{
			TableColumn tlColumn = col;
			JLabel label = (JLabel) tlColumn.getHeaderRenderer().getTableCellRendererComponent(orderEntryTable,
					tlColumn.getHeaderValue(), false, false, -1, viewIndex);
			columnName = label.getText();
			result = UIMessages.getString(submitBy) + "/" + columnName;
		}
		else
		{
			result = UIMessages.getString(columnName, columnName);
		}

		return StringUtil.safeTrim(result);
	}

	/**
	 * Returns the text of the label that the column's header renderer produces, or an empty string
	 * when there is no renderer or header value.
	 */
	private String getAdditionalPricesColumnKey(TableColumn tableColumn, int viewIndex)
	{
		String key = "";
		Object headerValue = tableColumn.getHeaderValue();
		TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
		if (headerRenderer != null && headerValue != null)
		{
			JLabel label = (JLabel) headerRenderer.getTableCellRendererComponent(orderEntryTable, headerValue, false,
					false, -1, viewIndex);
			key = label.getText();
		}

		return key;
	}

	/**
	 * Recomputes reserve, checkout and delete for both the buttons and the popup items, storing
	 * canCheckout, then updates the checkout tooltip, the quick shipping visibility and the
	 * Save/Close label.
	 */
	public void evalButtonState()
	{
		boolean canReserve = isCanReserve();
		btnReserve.setEnabled(canReserve);
		menuReserve.setEnabled(canReserve);

		canCheckout = isCanCheckout();
		btnCheckout.setEnabled(canCheckout);
		menuCheckout.setEnabled(canCheckout);

		updateCheckoutToolTip(canCheckout);

		boolean canDelete = isCanDelete();
		btnDelete.setEnabled(canDelete);
		menuDelete.setEnabled(canDelete);

		setQuickShippingVisible();

		updateButtonLabel();
	}

	/**
	 * The save button and close item read Close, with the brand's close tip, for submitted orders
	 * and orders locked by another client; otherwise they use the Save texts.
	 */
	private void updateButtonLabel()
	{
		String sName = UIMessages.getString("Button.Save.Name");
		String sToolTip = UIMessages.getString("Button.Save.ToolTip");

		Order order = orderService.getOrder(orderNumber);
		if (order == null)
		{
			return;
		}

		if (OrderStatusEnum.isSubmitted(order.getStatusInt()) || isOrderLockedByAnotherClient())
		{
			sName = UIMessages.getString("Close");
			sToolTip = BrandManager.getInstance().getCloseOrderTip();
		}

		btnSave.setText(sName);
		btnSave.setToolTipText(sToolTip);
		menuClose.setText(sName);
	}

	/**
	 * A stock order that cannot be checked out gets a tooltip naming the stock order minimum.
	 */
	private void updateCheckoutToolTip(boolean pcanCheckout)
	{
		String sToolTip = UIMessages.getString("Button.Checkout.ToolTip");

		Order order = orderService.getOrder(orderNumber);
		if (order == null)
		{
			return;
		}

		if (!pcanCheckout && order.isStockOrder())
		{
			String sMin = DialClientConstants.getStockOrderMinimum().toString();
			sToolTip = UIMessages.getString("Button.Checkout.StockOrder.ToolTip", new Object[]
			{ sMin });
		}

		btnCheckout.setToolTipText(sToolTip);
	}

	private boolean isCanSave()
	{
		return panelPnA.hasCreateOrderPrivilege();
	}

	/**
	 * Reserve needs a changeable order with at least one unreserved line, plus the create order
	 * privilege.
	 */
	private boolean isCanReserve()
	{
		boolean canReserve = false;
		boolean enableReserve = isChangeableOrder();
		if (enableReserve)
		{
			int rowCount = getRowCount();
			for (int i = 0; i < rowCount; i++)
			{
				OrderLine orderLine = getOrderLine(i);
				boolean reserved = orderLine.getReserved();
				if (!reserved)
				{
					canReserve = true;
					break;
				}
			}
		}

		boolean canReserveOrder = panelPnA.hasCreateOrderPrivilege();

		return canReserve && canReserveOrder;
	}

	public boolean isCanDelete()
	{
		boolean canDeleteOrder = panelPnA.hasCreateOrderPrivilege();
		return isChangeableOrder() && canDeleteOrder;
	}

	/**
	 * Returns true only when the order's status integer equals 1.
	 */
	private boolean isOrderLockedByAnotherClient()
	{
		Order order = orderService.getOrder(orderNumber);
		if (order == null)
		{
			return false;
		}

		if (1 == order.getStatusInt())
		{
			return true;
		}

		return false;
	}

	/**
	 * Checkout needs an order that is neither shipped nor locked by another client, at least one
	 * reserved line, and, for stock orders, a total that reaches the minimum.
	 */
	private boolean isCanCheckout()
	{
		Order order = orderService.getOrder(orderNumber);
		if (order == null)
		{
			return false;
		}

		if (OrderStatusEnum.isShipped(order.getStatusInt()) || isOrderLockedByAnotherClient())
		{
			return false;
		}

		int rowCount = this.getRowCount();
		boolean enabled = false;
		for (int i = 0; i < rowCount; i++)
		{
			OrderLine orderLine = getOrderLine(i);
			if (orderLine.getReserved())
			{
				enabled = true;
				break;
			}
		}

		if (order.isStockOrder() && enabled && !isStockOrderTotalReached())
		{
			enabled = false;
		}

		return enabled;
	}

	/**
	 * Uses the role's group privileges when present, otherwise the global GroupPrivileges table
	 * for the role name.
	 */
	public boolean hasSubmitPrivilege()
	{
		boolean result = false;

		Role role = parentFrame.getRole();

		GroupPrivilege groupRole = role.getGroupPrivilege();

		if (groupRole != null)
		{
			result = groupRole.isAllowed(DialPrivilege.SUBMIT_ORDERS);
		}
		else
		{
			result = GroupPrivileges.getInstance().isAllowed(role.getRoleName(), DialPrivilege.SUBMIT_ORDERS);
		}

		return result;
	}

	/**
	 * Compares the order total with the stock minimum: 499.99 against 500.00 is below and returns
	 * false, while an equal total passes; a missing order counts as 0.00.
	 */
	private final boolean isStockOrderTotalReached()
	{
		BigDecimal stockOrderMin = DialClientConstants.getStockOrderMinimum();
		BigDecimal total = new BigDecimal("0.00");
		Order order = orderService.getOrder(orderNumber);
		if (order != null)
		{
			total = order.getTotal();
		}

		int iComp = total.compareTo(stockOrderMin);
		if (iComp == -1)
		{
			return false;
		}

		return true;
	}

	/**
	 * Walks up the parent chain to the enclosing PanelPnAOrder; the panel must sit inside one.
	 */
	private PanelPnAOrder getPanelPnAOrder()
	{
		Container parent;
		for (parent = this.getParent(); !(parent instanceof PanelPnAOrder); parent = parent.getParent())
		{
		}
		return (PanelPnAOrder) parent;
	}

	/**
	 * Replaces the component's drop target with a new one bound to the listener.
	 */
	static void addDropTarget(Component comp, DropTargetListener listener)
	{
		comp.setDropTarget(new DropTarget(comp, listener));
	}

	/**
	 * Removes the listeners added in addListeners, plus those of the comment field; the checkout
	 * action is disposed through its own helper.
	 */
	private void removeListeners()
	{
		Utilities.disposeComponentListeners(commentTextField);
		Utilities.disposeComponentListeners(orderEntryTable);
		orderEntryTable.getSelectionModel().removeListSelectionListener(listSelectionListener);
		listSelectionListener = null;
		Utilities.disposeComponentListeners(btnSave);
		Utilities.disposeComponentListeners(btnReserve);
		removeCheckoutButtonListener();
		Utilities.disposeComponentListeners(btnDelete);
		Utilities.disposeComponentListeners(btnPrint);
		Utilities.disposeComponentListeners(menuItemChangeQty);
		Utilities.disposeComponentListeners(menuItemDeleteLine);
		Utilities.disposeComponentListeners(menuItemReplace);
		Utilities.disposeComponentListeners(menuItemPrice);
		Utilities.disposeComponentListeners(menuItemGuide);
		Utilities.disposeComponentListeners(menuItemImage);
		Utilities.disposeComponentListeners(menuItemDelivery);
		Utilities.disposeComponentListeners(quickShippingLabel);
	}

	/**
	 * Releases the panel once. disposed is set first, so callbacks and repeated calls return
	 * early. Listeners and observers are removed, the table, comment field and header panel are
	 * disposed, fields are cleared, and the checkout shortcuts are unregistered from the frame.
	 */
	public void dispose()
	{
		if (this.disposed)
		{
			return;
		}
		disposed = true;
		logger.debug("Disposing order entry for " + orderNumber);

		removeListeners();
		deleteObservers();

		if (tableColModel != null)
		{
			tableColModel.dispose();
			tableColModel = null;
		}
		custaddShipTo = null;
		lastComment = null;

		orderEntryTableModel = null;
		if (orderEntryTable != null)
		{
			orderEntryTable.dispose();
			orderEntryTable = null;
		}
		tableColModel = null;

		scrollOrderEntry = null;

		btnSave = null;
		btnReserve = null;
		btnPrint = null;
		btnCheckout = null;
		btnDelete = null;

		menuOrderLine = null;

		menuItemDelivery = null;
		menuItemChangeQty = null;
		menuItemReplace = null;
		menuItemDeleteLine = null;
		menuItemPrice = null;
		menuItemGuide = null;
		menuItemImage = null;

		if (commentTextField != null)
		{
			commentTextField.dispose();
			commentTextField = null;
		}

		lblCoreValue = null;
		lblFreightValue = null;
		lblTotalValue = null;

		lblTotal = null;
		lblFreight = null;
		lblCore = null;

		if (orderHeaderPanel != null)
		{
			orderHeaderPanel.dispose();
			orderHeaderPanel = null;
		}
		pnlSouth = null;
		vecTrackStrings = null;
		popup = null;

		menuClose = null;
		menuReserve = null;
		menuCheckout = null;
		menuPrint = null;
		menuDelete = null;

		if (parentFrame != null)
		{
			parentFrame.unregisterKeyboardAction(CHECKOUT_SHORT_CUT_ALT_S);
		}

		if (parentFrame != null)
		{
			parentFrame.unregisterKeyboardAction(CHECKOUT_SHORT_CUT_ALT_M);
		}

		parentFrame = null;
	}

	public OrderEntryTableModel getOrderEntryTableModel()
	{
		return orderEntryTableModel;
	}

	public OrderEntryTable getOrderEntryTable()
	{
		return orderEntryTable;
	}

	/**
	 * Empties the order's lines and the table and drops all notifications; callers do this before
	 * a line re-read, so the lines that arrive are added only once.
	 */
	public void clearOrderEntryTable()
	{
		Order order = orderService.getOrder(orderNumber);
		order.clearLines();
		orderEntryTableModel.clear();
		removeAllNotificationsForOrder();
	}

	/**
	 * For a selected option, the table updates its line, and that line, found by its number
	 * zero-padded to five digits (7 becomes 00007), has its notifications moved.
	 */
	public void updateLineShipping(ShippingOption shippingOption)
	{
		if (shippingOption.isSelected())
		{
			orderEntryTableModel.updateLineShipping(shippingOption);

			// Move notification on ETA change.
			OrderLine orderLine = getOrderLine(Request.zeroPad(Integer.toString(shippingOption.getLine().intValue()),
					5));
			if (orderLine != null)
			{
				moveNotification(orderLine);
			}
		}
	}

	public OrderLine getOrderLine(String lineNo)
	{
		return this.orderEntryTableModel.getOrderLine(lineNo);
	}

	public OrderLine getOrderLine(int row)
	{
		return this.orderEntryTableModel.getOrderLine(row);
	}

	public OrderLine getOrderLineByProductBrandWarehouse(String product, String brand, String whse)
	{
		return this.orderEntryTableModel.getOrderLineByProductBrandWarehouse(product, brand, whse);
	}

	public int getRowCount()
	{
		return this.orderEntryTableModel.getRowCount();
	}

	private void handleReturnBtnActionEvent()
	{
		PanelNavBar.getPanelReturns().getReturnsSearchResults().searchByInvoiceOrOrder(orderNumber, false, true);
	}

	public Order getOrder()
	{
		return orderService.getOrder(this.orderNumber);
	}

	/**
	 * Saves the current lines in the table model; getOrderLineDiffs later compares reserved lines
	 * against these saved copies.
	 */
	public void saveOrderLinesState()
	{
		orderEntryTableModel.saveOrderLinesState();
	}

	/**
	 * Applies each line difference to the P&A quotes, posts ADD_LINE with the current quantity for
	 * lines still in the table, then clears the saved lines.
	 */
	@SuppressWarnings("unchecked")
	public void updatePnAQuantities()
	{
		Set<OrderLineDiff> orderLineDiffs = (Set<OrderLineDiff>) getOrderLineDiffs();
		for (OrderLineDiff diff : orderLineDiffs)
		{
			String productId = diff.getProductId();
			String brandId = diff.getBrandId();
			int diffQty = diff.getDiffQuanity();
			String whseCode = diff.getWarehouseId();
			updateProductQuoteQuantity(productId, brandId, diffQty, whseCode);

			String lineNumber = diff.getLineId();

			String scbLineIds = Request.zeroPad(lineNumber, 5);
			OrderLine orderLine = getOrderLine(scbLineIds);

			if (orderLine != null)
			{
				Integer qtyOnOrder = orderLine.getQtyOnOrder();
				int iQty = qtyOnOrder.intValue();
				postOrderQuantityEvent(UpdateOrderQuantityEvent.EventType.ADD_LINE, productId, brandId, iQty);
			}
		}

		clearSavedOrderLines();
	}

	public void clearSavedOrderLines()
	{
		orderEntryTableModel.clearSavedOrderLines();
	}

	/**
	 * Builds quantity differences between the current reserved lines and the saved ones. A
	 * reserved line with a saved copy in the same warehouse gives one diff against that copy; if
	 * the warehouse changed, both the new line and the saved copy are added. A line without a
	 * saved copy counts as new, and saved lines no longer in the table are added too.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Set getOrderLineDiffs()
	{
		Set set = new HashSet();
		int rowCount = orderEntryTableModel.getRowCount();
		for (int i = 0; i < rowCount; i++)
		{
			OrderLine orderLine = orderEntryTableModel.getOrderLine(i);
			if (!orderLine.getReserved())
			{

				logger.debug("Subtract quantity order is not reserved lineNo " + orderLine.getLineStr() + " ProdId  "
						+ orderLine.getProduct());
				continue;
			}

			// only reserved lines are compared
			OrderLineDiff orderLineDiff = OrderLineDiff.createLine(orderLine);
			OrderLineDiff removeSavedLine = orderEntryTableModel.removeSavedLine(orderLine.getLineStr());
			if (removeSavedLine != null)
			{
				String warehouseId = orderLineDiff.getWarehouseId();
				if (!removeSavedLine.getWarehouseId().equals(warehouseId))
				{
					logger.debug("line is same but not warehouse new " + orderLineDiff + " old " + removeSavedLine);
					orderLineDiff.subtractQuantity(null);
					set.add(orderLineDiff);
					set.add(removeSavedLine);
				}
				else
				{
					orderLineDiff.subtractQuantity(removeSavedLine);
					set.add(orderLineDiff);
				}
			}
			else
			{
				// new order line
				orderLineDiff.subtractQuantity(null);
				set.add(orderLineDiff);
			}
		}

		OrderLineDiff[] saveOrderLineDiffs = orderEntryTableModel.getRemainSavedLines();
		if (saveOrderLineDiffs != null && saveOrderLineDiffs.length > 0)
		{
			// saved lines that are no longer in the table
			for (int mIdx = 0; mIdx < saveOrderLineDiffs.length; mIdx++)
			{
				set.add(saveOrderLineDiffs[mIdx]);
			}
		}

		return set;
	}

	/**
	 * Returns the order's freight, or 0.00 when the order is missing.
	 */
	public BigDecimal getFreight()
	{
		BigDecimal freight = new BigDecimal("0.00");
		Order order = orderService.getOrder(orderNumber);
		if (order != null)
		{
			freight = order.getFreight();
		}
		return freight;
	}

	/**
	 * Returns the order's core amount, or 0.00 when the order is missing.
	 */
	public BigDecimal getCore()
	{
		BigDecimal core = new BigDecimal("0.00");
		Order order = orderService.getOrder(orderNumber);
		if (order != null)
		{
			core = order.getCore();
		}
		return core;
	}

	/**
	 * Dispatches by exact event class, so subclasses of these events are ignored.
	 */
	@Override
	public void handleEvent(AbstractEvent evt)
	{
		if (evt.getClass() == AddOrderLineRequestEvent.class)
		{
			this.handleAddOrderLineRequestEvent((AddOrderLineRequestEvent) evt);
		}
		else if (evt.getClass() == ShippingUpdateEvent.class)
		{
			this.handleShippingUpdateEvent((ShippingUpdateEvent) evt);
		}
		else if (evt.getClass() == DisplayTableColumnEvent.class)
		{
			setOrderEntryColumnModel();
			refreshView();
		}
		else if (evt.getClass() == CompletedTableColumnUpdateEvent.class)
		{
			refreshView();
		}
		else if (evt.getClass() == PropertyChangeTableColumnEvent.class)
		{
			// the following scroll events come from the column change
			isPropertyChangeTableColumnEvent = true;
			scrollChangeCount = 0;
		}
		else if (evt.getClass() == ShowHidePriceEvent.class)
		{
			ShowHidePriceEvent hpEvent = (ShowHidePriceEvent) evt;
			boolean visible = hpEvent.isShown();
			setCostVisible(visible);
		}
		else if (evt.getClass() == EstimatedArrivalEvent.class)
		{
			handleEstimateArrivalEvent((EstimatedArrivalEvent) evt);
		}
	}

	/**
	 * Applies an ETA event for this order. When it carries an order status, the table's arrival
	 * times and the header status are updated. A balloon tip is posted when the route status is
	 * displayable or cancelled.
	 */
	private void handleEstimateArrivalEvent(EstimatedArrivalEvent evt)
	{
		String orderNumberStr = evt.getOrderNumberStr();
		String lineNumberStr = evt.getLineNumberStr();
		String compareOrderNumber = getOrderNumberShort();

		if (!orderNumberStr.equals(compareOrderNumber))
		{
			logger.debug("Ignore ETA.  Order number does not match " + compareOrderNumber + ". Event: " + evt);
			return;
		}

		OrderStatusEnum orderStatus = evt.getOrderStatus();
		if (orderStatus != null)
		{

			logger.info("POE processing ETA " + evt);
			orderEntryTableModel.updateEstimateArrivalTime();

			setStatus(orderStatus.getValue());
		}
		else
		{
			logger.info("Order stat n/a. POE cannot process ETA " + evt);
		}

		this.repaint();
		if (evt.hasDisplayableRouteStatus() || evt.isCanceledRouteStatus())
		{
			showETABalloonTip(evt);
		}
		else
		{
			logger.debug("Ignored.  ETA event contains non-displayable route status for order " + orderNumberStr
					+ " line " + lineNumberStr);
		}
	}

	/**
	 * Posts a ShowETABalloonTipEvent carrying the line's submit-by time and the position of the
	 * navigation bar and status component.
	 */
	private void showETABalloonTip(EstimatedArrivalEvent evt)
	{
		String lineId = evt.getLineNumberStr();
		OrderLine orderLine = orderEntryTableModel.getOrderLine(lineId);
		Calendar submitByCal = null;
		if (orderLine != null)
		{
			submitByCal = orderLine.getSubmitByCal();
		}
		boolean navBarVisible = DialClientConstants.getFrameDIAL().getPanelNavBar().isVisible();
		boolean navBarOnLeft = LocalSettings.getInstance().getBooleanVal("PanelNavBar.Left");
		JComponent statusComponent = DialClientConstants.getFrameDIAL().getStatusComponent();
		ShowETABalloonTipEvent evt2 = new ShowETABalloonTipEvent(this, evt, submitByCal, navBarVisible, navBarOnLeft,
				statusComponent);
		EventManager.getInstance().post(evt2);
	}

	/**
	 * Applies a shipping update for this order. Without freight data, freight becomes zero. When
	 * the data asks for the lines to be fetched again, they are refreshed for update and nothing
	 * else is applied. Otherwise freight, submitted time, quick shipping services and shipping
	 * options are updated.
	 */
	private void handleShippingUpdateEvent(ShippingUpdateEvent evt)
	{
		if (!getOrderNumberShort().equals(evt.getOrderNumber()))
		{
			return;
		}

		Order order = getOrder();

		SOR0040 sor0040 = evt.getSor0040();
		if (sor0040 == null)
		{
			BigDecimal bdFreightZero = new BigDecimal("0.0");
			if (order != null)
			{
				order.setFreight(bdFreightZero);
			}
			setFreight(bdFreightZero);
		}
		else
		{
			if (sor0040.getBooleanValue("ReGeLines"))
			{
				refreshOrderLines(true);
				getOrder().setReGetOrderLines(false);
				return;
			}
			setFreight(sor0040.getBigDecimalValue("EstimatedFreight"));
		}

		updateOrderSubmittedAtCal(order, sor0040);

		updateQuickShippingLabel(evt.getSor0041List());

		updateShippingOptions(sor0040, evt.getSor0042List());

	}

	/**
	 * Clears the submitted time, then sets it from LastModifiedTime when the update has data and
	 * the order counts as submitted.
	 */
	private void updateOrderSubmittedAtCal(Order order, SOR0040 sor0040)
	{
		if (order != null)
		{
			order.setSubmittedAtCal(null);
			if (sor0040 != null)
			{
				int status = order.getStatusInt();
				if (OrderStatusEnum.isSubmitted(status))
				{
					Calendar cal = sor0040.getCalendarValue("LastModifiedTime");
					order.setSubmittedAtCal(cal);
				}
			}
		}
	}

	/**
	 * Returns the full order number, which is what event order numbers are compared with.
	 */
	private String getOrderNumberShort()
	{
		return orderNumber;
	}

	/**
	 * Applies freight and shipping data that came with an add line request for this order; events
	 * for other orders are logged and dropped.
	 */
	private void handleAddOrderLineRequestEvent(AddOrderLineRequestEvent evt)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("handleAddOrderLineRequestEvent " + evt);
		}

		String orderNumberToUse = getOrderNumberShort();
		String eventOrderNumber = evt.getOrderNumber();

		if (!orderNumberToUse.equals(eventOrderNumber))
		{
			logger.info("drop event handleAddOrderLineRequestEvent wrong order number orderNumberShort "
					+ orderNumberToUse + " eventOrderNumber " + eventOrderNumber);
			return;
		}

		SOR0040 sor0040 = evt.getSor0040();
		if (sor0040 != null)
		{
			BigDecimal bdFreight = sor0040.getBigDecimalValue("EstimatedFreight");
			setFreight(bdFreight);
		}

		updateQuickShippingLabel(evt.getSor0041List());

		updateShippingOptions(sor0040, evt.getSor0042List());

		this.repaintRowHeader();
	}

	/**
	 * Rebuilds the shipping options: each SOR0042 entry becomes a DIALShippingOption stamped with
	 * LastModifiedTime and is applied to its line. Without SOR0040 data the list stays empty.
	 */
	private void updateShippingOptions(SOR0040 sor0040, List<SOR0042> sor0042List)
	{
		shippingInfo.clearShippingOptions();

		if (sor0040 != null)
		{
			Date timeStamp = sor0040.getDateValue("LastModifiedTime");
			for (int i = 0; i < sor0042List.size(); i++)
			{
				SOR0042 sor0042 = sor0042List.get(i);
				String data = sor0042.getData();

				DIALShippingOption option = new DIALShippingOption(timeStamp, data, shippingInfo);
				shippingInfo.addShippingOption(option);
				updateLineShipping(option);
			}

		}
	}

	/**
	 * Hides the label and rebuilds the services from the SOR0041 list; when a best service exists
	 * for the order's freight, it is shown on the label and handed to the quick shipping listener.
	 */
	private void updateQuickShippingLabel(List<SOR0041> sor0041List)
	{
		quickShippingLabel.setVisible(false);

		shippingInfo.clearShippingServices();

		for (int i = 0; i < sor0041List.size(); i++)
		{
			SOR0041 sor0041 = sor0041List.get(i);
			ShippingService shippingService = new ShippingService(sor0041);
			shippingInfo.addShippingService(shippingService);
		}

		BigDecimal bdFreightZero = new BigDecimal("0.00");
		Order order = orderService.getOrder(orderNumber);
		if (order != null)
		{
			bdFreightZero = order.getFreight();
		}

		ShippingService shippingService = shippingInfo.getBestShippingService(bdFreightZero);
		if (shippingService != null)
		{
			quickShippingLabel.setText(shippingService.toString());
			quickShippingListener.setShippingService(shippingService);
			setQuickShippingVisible();
		}
	}

	/**
	 * Returns the order's last modified time, or the server clock when the order is missing.
	 */
	public Date getLastModifiedAt()
	{
		Calendar calendar = ClockTimerController.getInstance().getServerCalendar();

		Order order = orderService.getOrder(orderNumber);
		if (order != null)
		{
			// prefer the time stamp of the returned order header to the client clock
			calendar = order.getLastModifiedAtCal();
		}

		Date timeStamp = calendar.getTime();

		return timeStamp;
	}

	private void showOrderSubmittedMessage()
	{
		String orderNo = "" + orderNumber;
		String msg = UIMessages.getString(SUBMIT_ORDER_COMP_MSG_KEY, new Object[]
		{ orderNo });
		String title = UIMessages.getString(SUBMIT_ORDER_COMP_TITLE_KEY, new Object[]
		{ orderNo });
		JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(), msg, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * A drop-ship address on the order always passes; otherwise the order's address code must
	 * match the index of one of the customer's addresses.
	 */
	private boolean isShippingAddressMatch()
	{
		CustomerAddress effectiveShipTo = null;
		Order order = orderService.getOrder(orderNumber);
		if (order != null)
		{
			effectiveShipTo = order.getCustDropShipTo();
		}

		if (effectiveShipTo != null)
		{
			return true;
		}

		CustomerAddress[] addresses = CustomerProfile.getInstance().getCustInfo().getAddresses();
		for (int i = 0; i < addresses.length; i++)
		{
			CustomerAddress addr = addresses[i];
			if (order.getIntAddressCode() == addr.getIndex())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Preferred height is the bottom and header panels plus the rows and five extra rows; 10 rows
	 * of 26 pixels add 390.
	 */
	public double getTotalHeight()
	{
		double height = pnlSouth.getPreferredSize().height + orderHeaderPanel.getPreferredSize().height;
		JTable entryTable = this.getOrderEntryTable();
		height += (entryTable.getRowCount() + 5) * entryTable.getRowHeight();
		return height;
	}

	/**
	 * Current laid-out height of the bottom and header panels, not counting the table.
	 */
	public double getOrderEntryHeight()
	{
		return pnlSouth.getHeight() + orderHeaderPanel.getHeight();
	}

	public CustomerAddress getCustomerShipToAddress()
	{
		return custaddShipTo;
	}

	public void focusOnComment()
	{
		commentTextField.grabFocus();
	}

	public boolean isCommentTextEnabled()
	{
		return commentTextField.isEnabled();
	}

	public boolean isDisposed()
	{
		return this.disposed;
	}

	/**
	 * Refreshes totals, buttons and the table on the event thread, logging errors without
	 * rethrowing them, and then shows the expired message.
	 */
	private void handleExpiredEvent(List<String> lineStrings, Calendar expirationWarningCal)
	{
		final String caption = "Order " + orderNumber + " Expired";
		final String msg = getExpiredMessage(lineStrings, expirationWarningCal);
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					logger.info(caption);
					Order order = orderService.getOrder(orderNumber);
					if (order != null)
					{
						order.evalOrderTotal();
					}
					evalOrderTotal();
					evalButtonState();
					getOrderEntryTable().repaint();
				}
				catch (Exception e)
				{
					logger.error("Error showing order " + orderNumber + " expiration status. ", e);
				}
				showExpiredMessage(caption, msg);
			}
		});
	}

	/**
	 * Example: 2 expired lines and 1 unreserved line give "2 line(s) expired at <time>." and, on
	 * the next line, "1 line(s) not reserved."
	 */
	private String getExpiredMessage(List<String> lineStrings, Calendar expirationWarningCal)
	{
		StringBuilder sb = new StringBuilder();
		String expiredTime = getExpiredTime(expirationWarningCal);
		int notReservedCount = getOrderEntryTableModel().getNotReservedCount();
		sb.append(lineStrings.size()).append(" line(s) expired at ").append(expiredTime).append('.').append('\n').append(notReservedCount).append(" line(s) not reserved.");
		return sb.toString();
	}

	private String getExpiredTime(Calendar cal)
	{
		String expirationWarningTime = CalendarUtil.to12HrTime(cal, CustomerProfile.getInstance()
				.getCustomerTimeZone());
		return expirationWarningTime;
	}

	/**
	 * Shows the expired message through NotifiedWarningOrExpiredMessage, keyed by the order number
	 * parsed as an integer.
	 */
	private void showExpiredMessage(final String caption, final String msg)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				int orderNo = Integer.parseInt(orderNumber);
				NotifiedWarningOrExpiredMessage.getInstance().showExpiredMessage(caption, msg, orderNo);
			}
		});
	}

	/**
	 * Posts DELETE_LINE with the line's quantity for its product and brand.
	 */
	private void updateOrderQuantityCache(OrderLine orderLine)
	{
		String prodId = orderLine.getProduct();
		String brand = orderLine.getBrand();
		Integer qtyOnOrder = orderLine.getQtyOnOrder();

		postOrderQuantityEvent(UpdateOrderQuantityEvent.EventType.DELETE_LINE, prodId, brand, qtyOnOrder.intValue());

	}

	/**
	 * Ignores null line lists and events for other orders.
	 */
	@Override
	public void handleExpiredLines(String orderNumber, ArrayList<String> expiredOrderLines, Calendar expirationCal)
	{
		if (expiredOrderLines == null)
		{
			logger.debug("No expired lines to show for order " + orderNumber + " at expiration "
					+ CalendarUtil.toStringDate(expirationCal.getTime()));
			return;
		}

		if (this.orderNumber == null || !this.orderNumber.equals(orderNumber))
		{
			return;
		}
		handleExpiredEvent(expiredOrderLines, expirationCal);
	}

	/**
	 * Lines reported as deallocated become unreserved and expired, and a DELETE_LINE event is
	 * posted for each; totals, buttons and the table are then refreshed.
	 */
	@Override
	public void handleDeallocateOrderLineComplete(Request request)
	{
		// the deallocated lines are no longer reserved
		DialDeallocateLineRequest deallocateLineRequest = (DialDeallocateLineRequest) request;
		for (SOR0016 sor0016 : deallocateLineRequest.getDeallocatedLines())
		{
			String lineIdStr = sor0016.getTrimValue("LineId");
			OrderLine orderLine = getOrderLine(lineIdStr);
			if (orderLine != null)
			{
				orderLine.setReserved(false);
				orderLine.setLineExpired(true);
				updateOrderQuantityCache(orderLine);
			}
		}

		Order order = orderService.getOrder(orderNumber);
		if (order != null)
		{
			evalOrderTotal();
			evalButtonState();
			getOrderEntryTable().repaint();
		}

	}

	@Override
	public void handleDeallocateOrderLineError(String errorMessage)
	{
		deallocateLine_OnError(errorMessage);
	}

	@Override
	public void handleDeallocateOrderLineEstFreight(String data)
	{
		setFreightValue(data);
	}

	/**
	 * Sets the order's status, header and unlocked state, removes notifications, marks every line
	 * unreserved, and refreshes totals, buttons and the table.
	 */
	public void updateOrderStatus(OrderStatusEnum status)
	{
		int orderStatus = status.getValue();

		Order order = orderService.getOrder(orderNumber);
		if (order != null)
		{
			order.setStatus(orderStatus);
		}

		setStatus(orderStatus);
		getOrder().setLocked(false);

		removeAllNotificationsForOrder();

		int rowCount = getRowCount();
		for (int i = 0; i < rowCount; i++)
		{
			OrderLine orderLine = getOrderLine(i);
			orderLine.setReserved(false);
		}

		if (order != null)
		{
			order.evalOrderTotal();
		}

		evalOrderTotal();
		evalButtonState();
		getOrderEntryTable().repaint();
	}

	/**
	 * Posts an EstimatedArrivalEvent for the order's earliest SOR0045 entry, if there is one.
	 */
	private void postETAEventForLine()
	{
		// Post estimated arrival
		Order order = getOrder();
		if (order != null)
		{
			boolean doTest = true;

			SOR0045 earliestSOR0045 = order.getEarliestSOR0045(doTest);
			if (earliestSOR0045 != null)
			{
				EstimatedArrivalEvent evt2 = new EstimatedArrivalEvent(this, earliestSOR0045);
				EventManager.getInstance().post(evt2);
			}
		}
	}

	/**
	 * A warning is shown only when the Orders.ExpirationBeep setting is on and lines are listed;
	 * the message is built on the event thread.
	 */
	@Override
	public void handleExpirationWarningLines(String orderNumber, final ArrayList<String> expirationWarningOrderLines,
			Calendar warnAtCal)
	{
		boolean orderExpirationBeep = LocalSettings.getInstance().getProperties().getBooleanVal(
				"Orders.ExpirationBeep");
		if (!orderExpirationBeep)
		{
			return;
		}

		if (expirationWarningOrderLines == null || expirationWarningOrderLines.isEmpty())
		{
			return;
		}

		final Calendar finalWarnAtCal = warnAtCal;

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				handleWarningMessage(expirationWarningOrderLines, finalWarnAtCal);
			}
		});
	}

	/**
	 * The time shown is the warning time plus Orders.ExpirationWarningDuration minutes, in the
	 * customer's time zone, so a warning at 2:45 PM with 15 minutes reads 3:00 PM. With
	 * Orders.WarningAlarm on, the sound is played; when it is not continuous it is stopped at once
	 * and no sound is passed to the dialog.
	 */
	private void handleWarningMessage(ArrayList<String> expirationWarningOrderLines, Calendar expirationWarningCal)
	{
		final String caption = "Order " + orderNumber + " Will Expire";
		int expiredCount = expirationWarningOrderLines.size();

		int orderExpirationWarningDuration = LocalSettings.getInstance().getProperties().getIntVal(
				"Orders.ExpirationWarningDuration");
		Calendar futureTime = CalendarUtil.getServerCalendar();
		futureTime.setTimeInMillis(expirationWarningCal.getTimeInMillis());
		futureTime.add(Calendar.MINUTE, orderExpirationWarningDuration);
		String expirationWarningTime = CalendarUtil.to12HrTime(futureTime, CustomerProfile.getInstance()
				.getCustomerTimeZone());

		int notReservedCount = 0;
		if (orderEntryTableModel != null)
		{
			notReservedCount = orderEntryTableModel.getNotReservedCount();
		}
		StringBuilder sb = new StringBuilder();
		sb.append(expiredCount).append(" line(s) will expire at ").append(expirationWarningTime).append(".").append(
				"\n").append(notReservedCount).append(" line(s) not reserved.");
		final String msg = sb.toString();

		boolean orderWarningAlarm = LocalSettings.getInstance().getProperties().getBooleanVal("Orders.WarningAlarm");
		final boolean continuous = LocalSettings.getInstance().getProperties().getBooleanVal(
				"Orders.WarningAlarmContinuous");

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				Audio sound = null;
				if (orderWarningAlarm)
				{
					sound = Audio.playSound(Audio.ORDER_WARNING, continuous);
					if (!continuous)
					{
						sound.stopSound();
						sound = null;
					}

				}
				Integer orderNo = Integer.parseInt(orderNumber);
				NotifiedWarningOrExpiredMessage.getInstance().showWillExpireWarningdMessage(caption, msg, orderNo,
						sound);
			}
		});
	}

}
