/*
 * Runs a panel where a quantity and product number become a quote request, the returned quotes
 * fill a table, and a chosen quote becomes an order line, creating the order first when this panel
 * has none. Lookups come from the combo box, from catalog windows via Observer updates and
 * EventManager events, and from overlapping-parts and stock-order choices.
 * currentProductQuotesRequest holds the lookup in flight and blocks several new lookups until
 * completion, a send failure or logout clears it. orderExportProduct checks privilege, quantity
 * and warnings, may export instead, then creates the order or chains requests on it. Widgets must
 * exist before listeners attach, and dispose unregisters listeners first.
 */
package com.syberex.ui.dial;

import com.thinlink.xp.DocumentEvent;
import com.syberex.dca.Category;
import com.syberex.dca.ErrorEvent;
import com.syberex.dca.MeasurementUnit;
import com.syberex.dca.OrderStatusEnum;
import com.syberex.dca.Product;
import com.syberex.dca.ProductID;
import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.ServerEvent;
import com.syberex.dca.ServerException;
import com.syberex.dca.ServerListener;
import com.syberex.dca.StockOrderEnum;
import com.syberex.dca.StockOrderType;
import com.syberex.dca.UnsolicitedMessageEvent;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGBuyersItem;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.prop65.Prop65Warning;
import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.acl.DialPrivilege;
import com.syberex.ui.dial.acl.GroupPrivileges;
import com.syberex.ui.dial.event.ChangeActiveCustomerEvent;
import com.syberex.ui.dial.event.ProductNotesCompletedEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.gp.AddOrderLineCompleteEvent;
import com.syberex.ui.dial.gp.CTQ1212GetProductQuotesRequest;
import com.syberex.ui.dial.gp.GPButtonsPanel;
import com.syberex.ui.dial.gp.GPLabelControlSeparator;
import com.syberex.ui.dial.gp.GPPanelManager;
import com.syberex.ui.dial.incentive.PanelPromo;
import com.syberex.ui.dial.orders.DIALShippingOption;
import com.syberex.ui.dial.pna.PnAUtil;
import com.syberex.ui.dial.pna.ProductNumber;
import com.syberex.ui.dial.pna.ProductNumberComboBox;
import com.syberex.ui.dial.pna.ProductNumberList;
import com.syberex.ui.dial.pna.ProductQuoteTableModel;
import com.syberex.ui.dial.request.AddLineEvent;
import com.syberex.ui.dial.request.AddOrderLineRequest;
import com.syberex.ui.dial.request.AddOrderLineRequestListener;
import com.syberex.ui.dial.request.AllocateOrderRequest;
import com.syberex.ui.dial.request.CTQ0212GetProductQuotesRequest;
import com.syberex.ui.dial.request.ChangeOrderRequest;
import com.syberex.ui.dial.request.CreateOrderEvent;
import com.syberex.ui.dial.request.CreateOrderRequest;
import com.syberex.ui.dial.request.CreateOrderRequestListener;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.ui.dial.request.GetOrderLinesRequest;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.dial.table.OrderDropTargetListener;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.GroupPrivilege;
import com.syberex.ui.fw.LaunchBrowserLinkLabel;
import com.syberex.ui.fw.Role;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.BrowserControl;
import com.syberex.ui.shared.ButtonOption;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.event.CatalogProcessCompletionEvent;
import com.syberex.ui.shared.event.CompletedTableColumnUpdateEvent;
import com.syberex.ui.shared.event.DisplayTableColumnEvent;
import com.syberex.ui.shared.event.GPPartSelectionEvent;
import com.syberex.ui.shared.event.PriceSinglePartEvent;
import com.syberex.ui.shared.event.ProductSelectionEvent;
import com.syberex.ui.shared.event.PropertyChangeTableColumnEvent;
import com.syberex.ui.shared.event.ResetCatalogEvent;
import com.syberex.ui.shared.event.SetBuyersGuideAppEvent;
import com.syberex.ui.shared.event.UnSelectDIALPartEvent;
import com.syberex.ui.shared.event.VehicleSelectionChangeEvent;
import com.syberex.ui.shared.event.WizardPartSelectionEvent;
import com.syberex.ui.shared.framecatalog.CatalogVehiclePanel;
import com.syberex.ui.shared.framecatalog.DialogOverlappingParts;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogWindowState;
import com.syberex.ui.shared.framecatalog.OverlappingPartsModel;
import com.syberex.ui.shared.framecatalog.OverlappingProduct;
import com.syberex.ui.shared.framecatalog.PriceOverlappingPartsEvent;
import com.syberex.ui.shared.framecatalog.ReselectPartsCompleteEvent;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.wcap.WCAPState;
import com.syberex.ui.shared.pref.PrefConstants;
import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.ExecutorsUtil;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.ui.shared.wizard.CatalogDetailsDialog;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * Listens in five roles: CreateOrderRequestListener for order creation,
 * ProductQuoteRequestListener for quote rows and their completion, Observer for catalog, request
 * and WCAPState updates, EventObserver for EventManager events, and ServerListener, where only
 * loggedOut does any work.
 */
public class PanelPnAOrder extends AbstractNavigatablePanel implements CreateOrderRequestListener,
		ProductQuoteRequestListener, Observer, EventObserver, ServerListener {

	/**
	 * Resource keys for the text and tooltip of whatIsThisLabel, which setStockOrder shows only
	 * for customers eligible for stock orders.
	 */
	private static final String WHAT_THIS_TIP_KEY = "Panel.PanelPnAOrder.WhatThis.tip";

	private static final String WHAT_THIS_NAME_KEY = "Panel.PanelPnAOrder.WhatThis.name";

	public static final int HEADER_HEIGHT = 40;

	/**
	 * Card name for a catalog that belongs to no order yet; getFrameCatalogOrderName falls back to
	 * it when getOrder is null, and createOrderReceived re-adds the catalog card under the real
	 * order number.
	 */
	public static final String NEW_FRAME_CATALOG_NAME = "new";

	// constants
	static final int DEFAULT_ORDER_ENTER_SHORT_CUT_KEY = KeyEvent.VK_ENTER;

	static final int SHOW_PNA_MENU = KeyEvent.VK_F10;

	public static final int ORDER_SHORTCUT_KEY = KeyEvent.VK_O;

	public static final int EXPORT_SHORTCUT_KEY = KeyEvent.VK_X;

	public static final int IMAGE_SHORTCUT_KEY = KeyEvent.VK_I;

	static final int PRODUCT_DETAILS_SHORTCUT_KEY = KeyEvent.VK_D;

	static final int BUYERS_GUIDE_SHORTCUT_KEY = KeyEvent.VK_G;

	static final int PRICE_SHORTCUT_KEY = KeyEvent.VK_P;

	/**
	 * orderExportProduct compares its flag only with FORCE_EXPORT_ONLY, which exports the quote
	 * and stops before any ordering. FORCE_ORDER_ONLY and FORCE_NONE both leave the choice to the
	 * export menu state, the checkOrderEntry argument and the stored WCAP action.
	 */
	private static final String FORCE_ORDER_ONLY = "forceOrderOnly";

	public static final String FORCE_EXPORT_ONLY = "forceExportOnly";

	public static final String FORCE_NONE = "";

	private static final String LOW_ORDER_QTY_PER_CAR_TITLE_KEY = "Panel.PanelPnAOrder.QtyPerCar.Low.Title";

	private static final String LOW_ORDER_QTY_PER_CAR_MSG_KEY = "Panel.PanelPnAOrder.QtyPerCar.Low.Message";

	/**
	 * Cap on quote rows per response that may trigger a product notes lookup.
	 * isDelayNotesRetrieval counts rows in processedPnARequestForProductNotes and
	 * onProductQuoteComplete resets the count, so a 25-row response asks for notes on at most the
	 * first 20.
	 */
	private static final int MAX_PNA_REQUEST_FOR_NOTES = 20;

	private int processedPnARequestForProductNotes = 0;

	// instance variables
	private Vector<DIALPart> generalPurposePartsList;

	/**
	 * When true, quote rows skip the notes lookup and onProductQuoteComplete writes a product
	 * label into the detail tile, then clears the flag. Nothing shown here sets it to true.
	 */
	private boolean isFromOrderEntry = false;

	/**
	 * Popup that shows the export text of a quote; created in constructContent and released in
	 * dispose.
	 */
	private ExportPopup exportPopup;

	/**
	 * Makes handleCatalogBtn preload the order's year, make and model into the catalog only on the
	 * first opening. Cleared after that opening and on a panel that receives a catalog from
	 * another panel.
	 */
	private boolean isFirstTime = true;

	/**
	 * Null until an order exists for this panel. orderExportProduct uses null to decide between
	 * creating an order and adding a line, and many helpers check it before touching the order.
	 */
	private PanelOrderEntry pnlOrderEntry; // order entry for the PnA

	/**
	 * Catalog window owned by this panel and shown as a card in the shared CatalogDialog. Several
	 * paths create it lazily, register this panel as its observer and hand it to detailTile;
	 * switchCatalog and copyPanelPnA move it to another panel.
	 */
	private FrameCatalog frmCatalog;

	/**
	 * Product text and quantity of the last typed lookup. performGetProductQuote resets the box to
	 * 1 when the product changes but the box still shows the last quantity: last lookup ABC with
	 * 4, box still 4 for XYZ, box becomes 1; box at 6 is kept. sLastQty stores the value read
	 * before that reset.
	 */
	private String sLastProdLookup = "";

	private String sLastQty = "";

	// used to set if getProductQuotes should be called after the productNo combo interacts
	private boolean forceGetProductQuotes = true;

	/**
	 * Split pane with detailTile and the quote table on top and pnlOrderContainer below; the
	 * divider is repositioned on the first quote row, on quote completion and when detailTile
	 * resizes.
	 */
	private PnAOrderSplitPane splitPnAOrder = null;

	private JPanel pnlGroupTop = new JPanel();

	/**
	 * Make and category sent with typed lookups. performGetProductQuote restores these five-space
	 * defaults unless isReleaseProdNumberCombo is true, and showPnA overwrites them with the
	 * product's own make and category.
	 */
	private String sMake = "     ";

	private String sCategory = "     ";

	/**
	 * Shown only to customers eligible for stock orders. isStockOrderType requires it both visible
	 * and selected, so a hidden but selected box still counts as a standard order.
	 */
	private JToggleButton stockOrderCheckBox;

	/**
	 * Quantity field; besides its text it records whether the user typed the value, which
	 * setPreferredOrderQuantity and shouldShowQtyFlagWarning read.
	 */
	private QtyTextField txtQty = new QtyTextField(this);

	/**
	 * Product number combo; its item listener from addComboProductItemListner starts a lookup on
	 * selection unless one of the one-shot skip flags is set.
	 */
	private ProductNumberComboBox prodCombo = new ProductNumberComboBox(this);

	/**
	 * Label of the catalog's selected vehicle; hidden for general purpose pricing and shown again
	 * by setVehicleLabel.
	 */
	private CatalogVehiclePanel vehiclePanel;

	/**
	 * Built in constructCatalogButtonPanel during constructTopPanel, which constructContent runs
	 * before constructTopSplitPanel; setupSMSMenuAction styles it again and would fail if that
	 * order changed.
	 */
	private NoFocusButton btnCatalog = null; // Used to switch &

	// create the Catalog

	private String sAppl = "";

	/**
	 * While true, handleProductNumberComboEvent returns at once, so combo changes start no lookup
	 * while the overlapping-parts dialog drives requests. Cleared on quote completion and when
	 * that dialog reports closing.
	 */
	private boolean fromOverLappingDialog;

	/**
	 * One-shot skip: the item listener consumes it on the next selection event and skips that
	 * lookup. Set on a target panel before rows are copied into it.
	 */
	public boolean bDoingNav;

	/**
	 * Last WCAP document event; a combo lookup that starts with no request pending and not from
	 * WCAP clears it.
	 */
	private DocumentEvent wCAPEvent;

	private Log logger = ApplLog.getLogger(getClass());

	/**
	 * Number of add-line requests still open. Each completion decrements it, and only at zero may
	 * shouldReGetOrderLines reload the order's lines. A quick order of 3 catalog parts and 2
	 * general purpose parts sets 5, and the reload waits for the fifth completion.
	 */
	private int addLineRequest = 0;

	/**
	 * The lookup in flight. showPnA, showIGPnA, showIGPnAForGeneralPurposeParts,
	 * handleComboListMouseReleased and an empty-text performGetProductQuote return while it is
	 * set. productQuoteReceived drops rows from any other request. Cleared by
	 * onProductQuoteComplete, a failed send, loggedOut and dispose.
	 */
	private DialGetProductQuoteRequest currentProductQuotesRequest;

	private boolean newOrder = false;

	private ItemListener productNumberItemListener;

	/**
	 * Set once by dispose; update, setVehicleLabel tasks, saveProductNoComboModel and the catalog
	 * show and hide methods test it, since events and queued tasks can arrive after disposal.
	 */
	private boolean disposed = false;

	/**
	 * Holds either the order entry panel or the promo panel in its center; addOEPanel and
	 * addPanelPromo swap them and removePanelPromo clears the promo.
	 */
	private JPanel pnlOrderContainer = new JPanel();

	private PanelPromo pnlPromo;

	private String orderName;

	private StockOrderFilterPanel stockOrderFilter;

	private JPanel pnlCatalog;

	private JLabel lblCAPProdNum;

	private GPButtonsPanel gpButtonPanel;

	private LaunchBrowserLinkLabel whatIsThisLabel;

	public static TableColumnModel defaultPnATableColumnModel = null;

	/**
	 * Horizontal scroll value of the order entry seen on the previous handleScrollStateChange
	 * call; a change in it triggers the horizontal sync of the quote table's viewport.
	 */
	private int lastScrollPosition = -1;

	/**
	 * Set by a PropertyChangeTableColumnEvent; while true, handleScrollStateChange skips syncing
	 * and counts changes in scrollChangeCount, clearing the flag after 11 of them.
	 */
	private boolean isPropertyChangeTableColumnEvent = false;

	private int scrollChangeCount = 0;

	/**
	 * Detail area above the quote table; it shows part details, notes and Prop 65 warnings and is
	 * shared with the target panel when a search moves to a new order.
	 */
	private PnAAppDetailsPanel detailTile = new PnAAppDetailsPanel(this);

	/**
	 * Kept as one instance so showIGPnAForGeneralPurposeParts can remove and re-add it without
	 * stacking duplicate listeners; each resize repositions the split divider.
	 */
	private final ComponentAdapter detailTileResizeListener = new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
			setSplitPaneDividerLocation();
		}
	};

	/**
	 * Overlapping-parts dialog opened by handleCTR0221; a hidden one is disposed and replaced
	 * there, a visible one is reused.
	 */
	private DialogOverlappingParts dialogOverlappingParts;

	/**
	 * Price list of catalog parts waiting to be priced; its next button drives priceNextItem and
	 * it hands items to priceProduct and priceGeneralPurposePart.
	 */
	private PriceComboPanel priceComboPanel = new PriceComboPanel(this);

	private PnATablePanel pnaTablePanel = null;

	/**
	 * Combo text saved when the general purpose catalog replaces the panel and put back when it is
	 * hidden.
	 */
	private String origProdComboText = "";

	/**
	 * True when the last completed request's product had no application ID; only then can
	 * shouldShowQtyFlagWarning ask for a quantity confirmation.
	 */
	private boolean isCheckQtyWarningFlag = false;

	/**
	 * Names the component a navigation key came from, so handleTabFocus can choose the next or
	 * previous target.
	 */
	public enum TabFocusUI {
		Qty, ProductNo, QuoteTable, OrderTable, Comment;
	}

	/**
	 * Builds the panel for an existing order. setOrderEntryPanel must run before addOEPanel,
	 * because addOEPanel reads the order from the pnlOrderEntry field rather than from its
	 * argument.
	 */
	public PanelPnAOrder(BaseFrame bf, String orderName) {
		super(bf);
		init(false, orderName);
		PanelOrderEntry pnOE = new PanelOrderEntry(bf, this, orderName);
		setOrderEntryPanel(pnOE);
		addOEPanel(pnOE);

	}

	/**
	 * Builds the panel without an order entry; pnlOrderEntry stays null until createOrderReceived
	 * or setOrderEntryPanel fills it.
	 */
	public PanelPnAOrder(BaseFrame bf, boolean bNewOrder, String orderName) {
		super(bf);
		init(bNewOrder, orderName);
	}

	/**
	 * Registers the catalog card under orderName before building the content, and attaches the
	 * combo and button listeners only after constructContent has created the widgets they use. An
	 * exception inside the try is only logged, and the EventManager and server listeners are still
	 * added after it.
	 */
	private void init(boolean bNewOrder, String orderName) {
		newOrder = bNewOrder;
		this.orderName = orderName;
		try {
			CustomerInformation ci = CustomerProfile.getInstance().getCustInfo();
			frmCatalog = new DIALFrameCatalog(ci);

			CatalogDialog.getInstance().addCard(frmCatalog, orderName);
			frmCatalog.setParentWindow(CatalogDialog.getInstance());
			frmCatalog.addObserver(this);

			constructContent();
			addDIALListeners();
			WCAPState.getWCAPInstance().addObserver(this);
		} catch (Exception e) {
			logger.error("", e);
		}
		addEventListeners();
		if (logger.isInfoEnabled()) {
			logger.info("PnAPanel create " + getKey() + " newOrder " + bNewOrder);
		}
		// Puts the quote table into its create-order state; for existing orders the split divider
		// then moves to the existing-order position.
		pnaTablePanel.setCreateOrderState(true);
		if (!newOrder) {
			splitPnAOrder.setInitialDividerLocationExistingOrder();
		}
	}

	@Override
	public void activate() {
		pnaTablePanel.activate();
		PanelOrderEntry pnlOE = this.getOrderEntryPanel();
		if (pnlOE != null) {
			pnlOE.refreshView();
		}

		if (pnaTablePanel.isGrabFocusProductQuoteTable()) {
			pnaTablePanel.grabTableFocus();
		} else {
			setFocusOnComboTextField();
		}
		this.repaint();
	}

	public String getOrderName() {
		return this.orderName;
	}

	/**
	 * The role's own group privilege decides when present; otherwise the global GroupPrivileges
	 * table is asked by role name. Most ordering entry points call this first and quietly return
	 * on false.
	 */
	public boolean hasCreateOrderPrivilege() {
		boolean isAllowed = true;
		Role role = parentFrame.getRole();
		GroupPrivilege groupPriv = role.getGroupPrivilege();
		if (groupPriv != null) {
			isAllowed = groupPriv.isAllowed(DialPrivilege.CREATE_ORDERS);
		} else {
			isAllowed = GroupPrivileges.getInstance().isAllowed(role.getRoleName(), DialPrivilege.CREATE_ORDERS);
		}
		return isAllowed;
	}

	/**
	 * Each registration here has a matching removal in removeEventListeners, which dispose calls;
	 * adding an event type here without removing it there would keep a disposed panel receiving
	 * events.
	 */
	private void addEventListeners() {
		EventManager.getInstance().addListener(this, ProductNotesCompletedEvent.class);
		EventManager.getInstance().addListener(this, ChangeActiveCustomerEvent.class);
		EventManager.getInstance().addListener(this, CompletedTableColumnUpdateEvent.class);
		EventManager.getInstance().addListener(this, PropertyChangeTableColumnEvent.class);
		DialClientConstants.getServer().addListener(this);
		EventManager.getInstance().addListener(this, UnSelectDIALPartEvent.class);
		EventManager.getInstance().addListener(this, GPPartSelectionEvent.class);
		EventManager.getInstance().addListener(this, CatalogProcessCompletionEvent.class);
		EventManager.getInstance().addListener(this, ProductSelectionEvent.class);
		EventManager.getInstance().addListener(this, VehicleSelectionChangeEvent.class);
		EventManager.getInstance().addListener(this, ReselectPartsCompleteEvent.class);
		EventManager.getInstance().addListener(this, WizardPartSelectionEvent.class);
	}

	private void removeEventListeners() {
		EventManager.getInstance().removeListener(this, ProductNotesCompletedEvent.class);
		EventManager.getInstance().removeListener(this, ChangeActiveCustomerEvent.class);
		EventManager.getInstance().removeListener(this, CompletedTableColumnUpdateEvent.class);
		EventManager.getInstance().removeListener(this, PropertyChangeTableColumnEvent.class);

		// The server may be gone at shutdown, so the listener is removed only when one is
		// returned.
		Server server = DialClientConstants.getServer();
		if (server != null) {
			server.removeListener(this);
		}

		EventManager.getInstance().removeListener(this, UnSelectDIALPartEvent.class);
		EventManager.getInstance().removeListener(this, GPPartSelectionEvent.class);
		EventManager.getInstance().removeListener(this, CatalogProcessCompletionEvent.class);
		EventManager.getInstance().removeListener(this, ProductSelectionEvent.class);
		EventManager.getInstance().removeListener(this, VehicleSelectionChangeEvent.class);
		EventManager.getInstance().removeListener(this, ReselectPartsCompleteEvent.class);
		EventManager.getInstance().removeListener(this, WizardPartSelectionEvent.class);

	}

	public boolean isNewOrder() {
		return newOrder;
	}

	/**
	 * Orders the quote selected in the table, doing nothing when no row is selected.
	 */
	private void orderByCurrentSelectedRow(boolean sendToOrderEntry) {
		ProductQuote productQuote = pnaTablePanel.getSelectedProductQuote();
		if (productQuote == null) {
			return;
		}
		orderByProductQuote(productQuote, sendToOrderEntry);
	}

	/**
	 * Entry from the table's action menu. With sendToOrderEntry false the selected quote is
	 * exported only. With true the line goes to an order: straight into this one when it is
	 * changeable, otherwise, after the user confirms, into the new-order panel, which receives a
	 * copy of the product text, every quote row and the selection, orders there and then clears
	 * its table. The quantity always comes from this panel's field.
	 */
	public void orderByActionMenu(boolean sendToOrderEntry) {
		if (!hasCreateOrderPrivilege()) {
			return;
		}
		ProductQuote quote = pnaTablePanel.getSelectedProductQuote();
		if (quote == null) {
			return;
		}
		// Set to one before any request goes out so that the single completion brings the counter
		// back to zero.
		setAddLineRequest(1);
		if (!sendToOrderEntry) {
			orderExportProduct(quote, getInputQty(), false, FORCE_EXPORT_ONLY);
		} else {
			String frameCatName = getFrameCatalogOrderName();
			if (frmCatalog == null) {
				CustomerInformation ci = CustomerProfile.getInstance().getCustInfo();
				frmCatalog = new DIALFrameCatalog(ci);
				CatalogDialog.getInstance().addCard(frmCatalog, frameCatName);
				frmCatalog.setParentWindow(CatalogDialog.getInstance());
				frmCatalog.addObserver(this);
				detailTile.setFrameCatalogObservable(frmCatalog);
			}
			if (!isOrderChangeable()) {
				String current_sname = prodCombo.getTextFieldText();
				if (showOrderNotChangeableMsg() == JOptionPane.OK_OPTION) {
					getPanelNavBar().selectNewOrdersTreeNode();
					final PanelPnAOrder pnaOrder = getCurrentPnAOrder();
					pnaOrder.prodCombo.setTextFieldText(current_sname);
					pnaOrder.bDoingNav = true;
					// The target panel takes over this panel's detail tile object, so both panels
					// then refer to the same tile.
					pnaOrder.detailTile = this.detailTile;

					for (int i = 0; i < pnaTablePanel.getRowCount(); i++) {
						ProductQuote current_quote = pnaTablePanel.getProductQuoteAt(i);
						if (current_quote != null) {
							pnaOrder.addProductQuoteToTable(current_quote);
						}
					}

					int row = pnaTablePanel.getSelectedRowIndex();
					pnaOrder.pnaTablePanel.setRowSelectionInterval(row, row);
					pnaOrder.orderExportProduct(quote, getInputQty(), true, FORCE_ORDER_ONLY);
					pnaOrder.pnaTablePanel.clearProductQuoteTableModel();
					pnaOrder.validate();

				}
			} else {
				orderExportProduct(quote, getInputQty(), true, FORCE_ORDER_ONLY);
			}
		}
	}

	/**
	 * Orders the quote at a given row; -1 means no row and is ignored, and a row without a quote
	 * is logged.
	 */
	public void orderBySelectedRowNumber(int row, boolean sendToOrderEntry) {
		if (row == -1) {
			return;
		}
		ProductQuote productQuote = pnaTablePanel.getProductQuoteAt(row);
		if (productQuote == null) {
			logger.error("Could find productquote at row : " + row);
			return;
		}
		orderByProductQuote(productQuote, sendToOrderEntry);
	}

	private void orderByProductQuote(ProductQuote productQuote, boolean sendToOrderEntry) {
		// The counter is set before the privilege check, so a refused order still leaves it at
		// one.
		setAddLineRequest(1);

		if (!hasCreateOrderPrivilege()) {
			return;
		}
		orderProduct(productQuote, getInputQty(), sendToOrderEntry);
	}

	/**
	 * Lazily creates the catalog, then orders. If the current order cannot be changed it goes
	 * through orderByActionMenu(true), which reads the table's selected quote and the quantity
	 * field instead of the productQuote and qty passed in here.
	 */
	private void orderProduct(ProductQuote productQuote, int qty, boolean sendToOrderEntry) {
		if (!hasCreateOrderPrivilege()) {
			return;
		}
		createNewCatalog();
		if (!isOrderChangeable()) {
			orderByActionMenu(true);
		} else {
			orderExportProduct(productQuote, qty, sendToOrderEntry, FORCE_NONE);
		}
	}

	// listens for the first line added to a newly created order
	final private class AddOrderLineRequestListenerImpl2 implements AddOrderLineRequestListener {
		/**
		 * Set by addLineError; addLineCompleted calls resetQty, which also clears the
		 * typed-quantity flag, only when no error came. addOrderLine_OnCompleted puts 1 in the box
		 * either way.
		 */
		private boolean isError = false;

		@Override
		public void addLineReceived(final AddLineEvent event) {
			addOrderLine_OnLineReceived(event);
			doOEAddition();
		}

		@Override
		public void addLineOrderFreight(AddLineEvent event) {
			// The order entry may already have been released by addLineError, hence the null test.
			if (pnlOrderEntry != null) {
				pnlOrderEntry.setFreightValue(event.getData());
			}
		}

		@Override
		public void addLineOrderShipping(final AddLineEvent event) {
			addOrderLineShipping_OnReceive(event);
		}

		@Override
		public void addLineCompleted(final EventObject event) {
			if (!isError) {
				resetQty();
			}
			addOrderLine_OnCompleted(event);
			if (shouldReGetOrderLines()) {
				doReGetOrderLines();
			}
		}

		@Override
		public void addLineError(final ErrorEvent event) {
			this.isError = true;
			if (pnlOrderEntry != null &&
					pnlOrderEntry.getOrderEntryTableModel() != null &&
					pnlOrderEntry.getRowCount() == 0) {
				Order order = pnlOrderEntry.getOrder();
				pnlOrderEntry.deleteEmptyOrder(order);
				pnlOrderEntry.dispose();
				pnlOrderEntry = null;
				addPanelPromo();
			}
			// The dialog is queued on the event thread; the message comes from the failing
			// AddOrderLineRequest, the event source.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					String errorMsg = ((AddOrderLineRequest) event.getSource()).getDisplayErrorText();
					JOptionPane.showMessageDialog(parentFrame, errorMsg, "Add Line",
							JOptionPane.INFORMATION_MESSAGE);
				}
			});
		}
	} // end AddOrderLineRequestListenerImpl2

	// listens for lines added to an existing order
	final private class AddOrderLineRequestListenerImpl implements AddOrderLineRequestListener {
		private boolean isError = false;

		@Override
		public void addLineReceived(final AddLineEvent event) {
			addOrderLine_OnLineReceived(event);
		}

		@Override
		public void addLineOrderFreight(AddLineEvent event) {
			// This listener is attached only to lines for an existing order, where pnlOrderEntry
			// is expected to be set.
			pnlOrderEntry.setFreightValue(event.getData());
		}

		@Override
		public void addLineOrderShipping(final AddLineEvent event) {
			addOrderLineShipping_OnReceive(event);
		}

		@Override
		public void addLineCompleted(final EventObject event) {
			if (!isError) {
				resetQty();
			}
			addOrderLine_OnCompleted(event);
			if (shouldReGetOrderLines()) {
				doReGetOrderLines();
			}
		}

		@Override
		public void addLineError(final ErrorEvent event) {
			this.isError = true;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(null, event.getErrorText(), "Add Line",
							JOptionPane.INFORMATION_MESSAGE);

				}
			});
		}
	} // end AddOrderLineRequestListenerImpl

	/**
	 * Ordering pipeline, each step able to stop it: privilege, selling increment, quantity-flag
	 * confirmation, optional export, product warning, quantity per car, then a new order or a line
	 * on the current one. msgSellingIncrement returns below zero to cancel, above zero as the
	 * quantity to use, and zero to keep qty; a return of 6 replaces a requested 4 with 6.
	 */
	public void orderExportProduct(ProductQuote quote, int qty, boolean checkOrderEntry, String orderExportFlag) {

		if (!hasCreateOrderPrivilege()) {
			return;
		}

		int sellingIncrement = OrdersUtility.msgSellingIncrement(qty, quote.getSellInc(), quote.getQtyAvail(), this);
		if (sellingIncrement < 0) {
			return;
		} else if (sellingIncrement > 0) {
			qty = sellingIncrement;
		}

		boolean continueProcessing = true;

		// The confirmation dialog passes its answer through the system property confirmQtyFlagQty.
		// Anything below 1, including the default -1, stops the order; a value of 3 becomes the
		// quantity and is written into the quote's requested quantity.
		if (shouldShowQtyFlagWarning(quote)) {
			confirmReqQtyWithWarning(qty, quote);
			int newQty = Integer.parseInt(System.getProperty("confirmQtyFlagQty", "-1"));
			if (newQty < 1) {
				continueProcessing = false;
			} else {
				continueProcessing = true;
				qty = newQty;
				quote.setQtyRequested(Integer.toString(qty));
			}
		}

		if (continueProcessing == false) {
			return;
		}

		int wcapAction = getCurrentWCAPAction();

		// Exports when the export menu is on, no order entry check was asked for and the stored
		// WCAP action is not 0, or when export is forced. Each connected channel gets the export,
		// and only the socket channel clears the typed quantity.
		if ((pnaTablePanel.isExportMenuEnabled() && !checkOrderEntry && wcapAction != 0) ||
				orderExportFlag.equals(FORCE_EXPORT_ONLY)) {
			SmsManager smsManager = SmsManager.getInstance();
			if (smsManager.isWCAPConnected()) {
				smsManager.exportProductQuote(quote, qty, true);
			}
			if (smsManager.isWCAPSocketIoConnected()) {
				smsManager.exportProductQuote(quote, qty, true);
				clearQtyTypedValue();
			}
			setExportLabelText(quote, qty);

			// Action 1 and forced export stop after exporting, leaving 1 in the box; other
			// non-zero actions go on to order the same quote.
			if (wcapAction == 1 || orderExportFlag.equals(FORCE_EXPORT_ONLY)) {
				setQtyText("1");
				return;
			}
		}

		if (!PnAUtil.showAndAcceptWarningMsg(this, quote, qty)) {
			return;
		}

		// isQtyPerCarSafe decides whether the user must confirm; anything but Continue in that
		// dialog drops the order.
		if (!quote.isQtyPerCarSafe(qty)) {
			int selectButton = showLowOrderQtyPerCar(quote, qty);
			if (ButtonOption.CONTINUE.getValue() != selectButton) {
				return;
			}
		}

		// No order entry means no order exists for this panel yet.
		if (pnlOrderEntry == null) {
			createOrderAndAddLine(quote, qty);
		} else {
			addLineToExistingOrder(quote, qty);
		}
	}

	/**
	 * Builds the low quantity-per-car warning. With a displayable unit both numbers carry its
	 * display text, so qty 2 and qtyPerCar 4 show as 2 and 4 each followed by the unit's word;
	 * without one they are the bare numbers. Returns the dialog's button value.
	 */
	private int showLowOrderQtyPerCar(ProductQuote quote, int qty) {
		String title = UIMessages.getString(LOW_ORDER_QTY_PER_CAR_TITLE_KEY);
		int qtyPerCar = quote.getQtyPerCar();
		MeasurementUnit unit = quote.getContainerUnit();
		String qtyPerCarStr = qtyPerCar + "";
		String qtyStr = qty + "";
		if (unit != null && unit.isDisplayable()) {
			qtyPerCarStr = qtyPerCar + " " + unit.getDisplayUnit(qtyPerCar);
			qtyStr = qty + " " + unit.getDisplayUnit(qty);
		}
		String msg = UIMessages.getString(LOW_ORDER_QTY_PER_CAR_MSG_KEY, qtyStr, qtyPerCarStr);
		return OptionDialog.showHTMLContinueCancelMessage(this, title, msg, JOptionPane.WARNING_MESSAGE, new Dimension(370, 50));
	}

	/**
	 * Drops the line quietly when there is no order or its status is not changeable, then takes
	 * the locked or unlocked path.
	 */
	private void addLineToExistingOrder(ProductQuote quote, int qty) {
		Order order = getOrder();
		boolean orderEntryReady = order != null;
		if (!orderEntryReady) {
			return;
		}

		orderEntryReady = OrderStatusEnum.isChangeable(order.getStatusInt());

		if (!orderEntryReady) {
			return;
		}

		if (order.isLocked()) {
			addLineToLockedOrder(quote, qty, order);
		} else {
			addLineToUnlockedOrder(quote, qty, order);
		}
	}

	/**
	 * For an unlocked order the table is cleared and the lines are fetched again, and the add-line
	 * request runs only after that fetch: fetch, then an optional comment change, then the add.
	 * The order entry panel receives the fetched lines.
	 */
	private void addLineToUnlockedOrder(ProductQuote quote, int qty, Order order) {
		ChangeOrderRequest changeOrderReq = null;
		boolean hasCommentToUpdate = isCommentChanged();
		String orderNumber = order.getOrderNumber();

		pnlOrderEntry.clearOrderEntryTable();

		GetOrderLinesRequest getOrderLineReq = DialClientConstants.getFrameDIAL().getOrdersService()
				.createGetOrderLinesRequest(DialClientConstants.getServer(), orderNumber, true, order);

		if (hasCommentToUpdate) {
			String comments = pnlOrderEntry.getComment();
			String addressCode = order.getStrAddressCode();
			changeOrderReq = pnlOrderEntry.createChangeOrderReq(orderNumber, addressCode, comments, "N");
		}

		AddOrderLineData lineData = createAddlineRequestData(quote, orderNumber, qty);
		final AddOrderLineRequest addLineReq = new AddOrderLineRequest(lineData, order);
		addLineReq.addResponseListener(new PanelPnAOrder.AddOrderLineRequestListenerImpl());

		if (changeOrderReq != null) {
			changeOrderReq.setNextRequest(addLineReq);
			getOrderLineReq.setReqPending(changeOrderReq);
		} else {
			getOrderLineReq.setReqPending(addLineReq);
		}
		getOrderLineReq.addResponseListener(pnlOrderEntry);

		try {
			getOrderLineReq.send();
		} catch (ServerException e) {
			logger.error("", e);
		}
	}

	/**
	 * For a locked order the lines are not fetched again. Requests are chained: comment only gives
	 * change then add; comment and reserve give change, allocate, add; reserve only gives allocate
	 * then add; neither sends the add alone.
	 */
	private void addLineToLockedOrder(ProductQuote quote, int qty, Order order) {
		ChangeOrderRequest changeOrderReq = null;
		AllocateOrderRequest allocateOrderReq = null;

		boolean hasCommentToUpdate = isCommentChanged();
		String orderNumber = order.getOrderNumber();

		if (hasCommentToUpdate) {
			String comments = pnlOrderEntry.getComment();
			String addressCode = order.getStrAddressCode();
			changeOrderReq = pnlOrderEntry.createChangeOrderReq(orderNumber, addressCode, comments, "N");
		}
		if (pnlOrderEntry.isBtnReserveEnabled() && pnlOrderEntry.isOrderLineCanBeReserved()) {
			allocateOrderReq = pnlOrderEntry.createAllocateOrderRequest(order);
		}

		AddOrderLineData lineData = createAddlineRequestData(quote, orderNumber, qty);
		final AddOrderLineRequest addLineReq = new AddOrderLineRequest(lineData, order);
		addLineReq.addResponseListener(new PanelPnAOrder.AddOrderLineRequestListenerImpl());

		try {
			if (changeOrderReq != null && allocateOrderReq == null) {
				changeOrderReq.setNextRequest(addLineReq);
				changeOrderReq.send();
			} else if (changeOrderReq != null && allocateOrderReq != null) {
				changeOrderReq.setNextRequest(allocateOrderReq);
				allocateOrderReq.setReqPending(addLineReq);
				changeOrderReq.send();
			} else if (changeOrderReq == null && allocateOrderReq != null) {
				allocateOrderReq.setReqPending(addLineReq);
				allocateOrderReq.send();
			} else {
				addLineReq.send();
			}
		} catch (ServerException e) {
			logger.error("", e);
		}
	}

	private void createOrderAndAddLine(ProductQuote quote, int qty) {
		// The static in-use flag lets only one order creation run across all panels; a second
		// attempt while it is set is dropped. On a failed send the flag is cleared and threads
		// waiting on objLock are woken.
		if (CreateOrderRequest.isInUse()) {
			return;
		}
		// The promo panel goes away before the request so the new order entry panel can take the
		// container.
		this.removePanelPromo();
		CreateOrderRequest.setInUse(true);
		// The quote keeps the requested quantity as passed through Request.zeroPad with width 6,
		// the same form createAddlineRequestData writes.
		quote.setQtyRequested(Request.zeroPad(qty + "", 6));
		AddOrderLineData lineData = createAddlineRequestData(quote, null, qty);

		Server server = DialClientConstants.getServer();
		String stockOrderStr = getStockOrderStr();
		CreateOrderRequest createOrderReq = new CreateOrderRequest(server, lineData, stockOrderStr);
		createOrderReq.addResponseListener(this);
		try {
			createOrderReq.send();
		} catch (ServerException e) {
			CreateOrderRequest.setInUse(false);
			synchronized (CreateOrderRequest.objLock) {
				CreateOrderRequest.objLock.notifyAll();
			}
			logger.error("", e);
		}
	}

	private boolean isCommentChanged() {
		if (pnlOrderEntry != null) {
			return pnlOrderEntry.isCommentChanged();
		}
		return false;
	}

	/**
	 * Builds add-line data from the quote's request-ready data. orderNumber is null for a new
	 * order and createOrderReceived fills it later. A stock list product number is replaced by the
	 * real product, and a year range such as 2005-2009 becomes ANY.
	 */
	private AddOrderLineData createAddlineRequestData(ProductQuote productQuote, String orderNumber, int qty) {
		productQuote.setQtyRequested(Request.zeroPad(qty + "", 6));
		String product = productQuote.getReqReadyData().getProduct();
		String brand = productQuote.getReqReadyData().getBrand();
		String whse = productQuote.getReqReadyData().getWhse();
		String newQty = Request.zeroPad(qty + "", 6);
		String price = productQuote.getReqReadyData().getPrice();
		String applicationID = productQuote.getReqReadyData().getAppID();

		String searchedProduct = productQuote.getReqReadyData().getRequestProd();
		if (StockOrderEnum.isStockListProductNo(searchedProduct)) {
			searchedProduct = product;
		}

		String appYear = productQuote.getReqReadyData().getAppYear();
		if (appYear.indexOf("-") != -1) {
			appYear = "ANY";
		}

		AddOrderLineData aol = new AddOrderLineData(orderNumber, product, brand, whse, newQty, price,
				applicationID, searchedProduct, appYear);
		aol.setProductQuote(productQuote);
		return aol;
	}

	/**
	 * Orders every part the catalog marked for ordering together with its general purpose parts.
	 * Nothing happens when no catalog part is marked, even if general purpose parts exist. The
	 * general purpose parts are copied so QuickOrder works on a snapshot while events may replace
	 * the field.
	 */
	private void orderByQuickOrder(FrameCatalog frm, String vehicleLabel, CatalogApplicationsData wizardData) {
		if (frm == null) {
			return;
		}
		frm.setParentVisible(false);
		Vector partsToBeOrderedList = frm.getPartsToBeOrderedList();
		generalPurposePartsList = frm.getGeneralPurposeList();
		int addLineCount = partsToBeOrderedList.size();
		if (addLineCount > 0) {
			if (logger.isInfoEnabled()) {
				logger.info(getKey() + " - orderByQuickOrder");
			}
			// One completion is expected per part, so the counter covers both lists: 3 catalog
			// parts and 2 general purpose parts make 5.
			setAddLineRequest(partsToBeOrderedList.size() + generalPurposePartsList.size());
			Vector generalPurposePartList = new Vector(generalPurposePartsList);
			addIGProductToComboBox(wizardData);
			new QuickOrder(partsToBeOrderedList, generalPurposePartList, this, frm, vehicleLabel);
		}
	}

	/**
	 * Log tag built from identity hash codes of this panel, its order entry and its catalog, such
	 * as 123 - 456 frameCatalog 789, so log lines from several panels can be told apart.
	 */
	public String getKey() {
		StringBuffer out = new StringBuffer();
		out.append(hashCode());
		if (pnlOrderEntry != null) {
			out.append(" - ").append(pnlOrderEntry.hashCode());
		}
		if (frmCatalog != null) {
			out.append(" frameCatalog " + frmCatalog.hashCode());
		}
		return out.toString();
	}

	/**
	 * Orders a quote picked on the general purpose site. For an unchangeable order, after
	 * confirmation, the new-order panel orders it, this panel's combo view is cleared and the
	 * catalog moves with switchCatalog. Otherwise the typed quantity text is copied into the quote
	 * first.
	 */
	public void orderByGPSite(ProductQuote productQuote) {
		if (!hasCreateOrderPrivilege()) {
			return;
		}
		createNewCatalog();

		if (!isOrderChangeable()) {
			if (showOrderNotChangeableMsg() == JOptionPane.OK_OPTION) {
				getPanelNavBar().selectNewOrdersTreeNode();
				final PanelPnAOrder pnaOrder = getCurrentPnAOrder();
				pnaOrder.bDoingNav = true;
				pnaOrder.pnaTablePanel.clearProductQuoteTableModel();
				pnaOrder.orderByProductQuote(productQuote, true);
				prodCombo.setViewSelectItem("");
				pnaOrder.validate();
				switchCatalog(pnaOrder);
			}
		} else {
			productQuote.setQtyRequested(txtQty.getQtyTxt());
			orderByProductQuote(productQuote, false);
		}
	}

	/**
	 * Orders the selected row through the image button; for an unchangeable order the whole search
	 * can be moved to the new-order panel instead.
	 */
	public void orderByImageButtonClick() {
		if (!hasCreateOrderPrivilege()) {
			return;
		}
		createNewCatalog();
		if (!isOrderChangeable()) {
			showOrderNotChangeableOptions();
		} else {
			orderByCurrentSelectedRow(false);
		}
	}

	/**
	 * Creates and registers the catalog only when none exists, under the current order number or
	 * the new-order card name.
	 */
	private void createNewCatalog() {
		if (frmCatalog == null) {
			String frameCatName = getFrameCatalogOrderName();
			CustomerInformation ci = CustomerProfile.getInstance().getCustInfo();
			frmCatalog = new DIALFrameCatalog(ci);
			CatalogDialog.getInstance().addCard(frmCatalog, frameCatName);
			frmCatalog.setParentWindow(CatalogDialog.getInstance());
			frmCatalog.addObserver(this);
			detailTile.setFrameCatalogObservable(frmCatalog);
		}
	}

	/**
	 * Moves the current search to the new-order panel and orders the selected row there. The false
	 * and true around setProdComboSelectedItem keep that selection from starting its own lookup;
	 * with a standard JComboBox the event fires inside setSelectedItem, and setting true
	 * afterwards restores lookups even when no event came. Notes and details are fetched only for
	 * products that are not general purpose.
	 */
	private void showOrderNotChangeableOptions() {
		String current_sname = prodCombo.getTextFieldText();
		if (showOrderNotChangeableMsg() == JOptionPane.OK_OPTION) {
			getPanelNavBar().selectNewOrdersTreeNode();
			final PanelPnAOrder pnaOrder = getCurrentPnAOrder();
			pnaOrder.setForceGetProductQuotes(false);
			pnaOrder.setProdComboSelectedItem(current_sname);
			pnaOrder.setForceGetProductQuotes(true);
			pnaOrder.bDoingNav = true;
			pnaOrder.pnaTablePanel.clearProductQuoteTableModel();

			for (int i = 0; i < pnaTablePanel.getRowCount(); i++) {
				ProductQuote current_quote = pnaTablePanel.getProductQuoteAt(i);
				if (current_quote != null) {
					if (!isGeneralPurposeProduct(current_sname)) {
						pnaOrder.detailTile.doGetProductNotes(current_quote);
						Product reqProduct = current_quote.getReqProductData();
						pnaOrder.detailTile.doGetAppNotes(reqProduct);
						pnaOrder.detailTile.showPartDetail(frmCatalog, reqProduct,
								reqProduct.id, reqProduct.description, null,
								reqProduct.applicationID, reqProduct.quantityPerCar, "0", "");
					}
					pnaOrder.addProductQuoteToTable(current_quote);
				}
			}
			pnaOrder.setQtyText(getQtyText());
			int row = pnaTablePanel.getSelectedRowIndex();
			pnaOrder.pnaTablePanel.setRowSelectionInterval(row, row);

			pnaOrder.orderByCurrentSelectedRow(false);
			// This panel's combo view is cleared and a lookup is attempted, which returns early
			// when nothing is selected or a request is pending.
			prodCombo.setViewSelectItem("");
			performGetProductQuote((String) null, false);
			pnaOrder.validate();
			switchCatalog(pnaOrder);
		}
	}

	private PanelPnAOrder getCurrentPnAOrder() {
		return DialClientConstants.getFrameDIAL().getCurrentPnAOrder();
	}

	private PanelNavBar getPanelNavBar() {
		return DialClientConstants.getFrameDIAL().getPanelNavBar();
	}

	public void setWCAPEvent(DocumentEvent event) {
		wCAPEvent = event;
	}

	public DocumentEvent getWCAPEvent() {
		return wCAPEvent;
	}

	public void showCatalogFromWCAP() {
		handleCatalogBtn(false);
	}

	public void setFromOverlappingDialog(boolean fromOverlappingDialog) {
		this.fromOverLappingDialog = fromOverlappingDialog;
	}

	public final DIALTableColumnModel getTableColModel() {
		return pnaTablePanel.getTableColModel();
	}

	public final JTable getTableProduct() {
		return pnaTablePanel.getTableProduct();
	}

	public final PnAIGPartDetailTile getIGPartDetail() {
		return detailTile.getIGPartDetail();
	}

	public int getIGPartDetailHeight() {
		return detailTile.getIGPartDetailHeight();
	}

	public String getPartDetailProductID() {
		return detailTile.getPartDetailProductID();
	}

	public final ProductQuoteTableModel getProductQuoteTableModel() {
		return pnaTablePanel.getProductQuoteTableModel();
	}

	public void priceNextItem() {
		priceComboPanel.clickNextButton();
	}

	/**
	 * Set to false just before a programmatic combo selection to suppress exactly one lookup; the
	 * item listener resets it to true.
	 */
	public final void setForceGetProductQuotes(boolean forceGetProductQuotes) {
		this.forceGetProductQuotes = forceGetProductQuotes;
	}

	public final void setIsFirstTime(boolean isFirstTime) {
		this.isFirstTime = isFirstTime;
	}

	public final void setFocusOnTxtQty() {
		txtQty.grabFocus();
	}

	public final void setGetProductQuotesRequest(DialGetProductQuoteRequest aReq) {
		currentProductQuotesRequest = aReq;
	}

	public void removeCatalog() {
		if (frmCatalog != null) {
			CatalogDialog.getInstance().removeCard(frmCatalog);
		}
	}

	/**
	 * Re-registers the catalog card under the current order name, for example from the new-order
	 * name to the order number. A missing catalog is created first and then registered; an
	 * existing one is removed and added back.
	 */
	public void setFrameCatalogForOrder() {
		FrameCatalog frameCatalogTemp = frmCatalog;
		if (frmCatalog == null) {
			CustomerInformation ci = CustomerProfile.getInstance().getCustInfo();
			frmCatalog = new DIALFrameCatalog(ci);
			frmCatalog.setParentWindow(CatalogDialog.getInstance());
			frmCatalog.addObserver(this);
			detailTile.setFrameCatalogObservable(frmCatalog);
			frameCatalogTemp = frmCatalog;
		} else {
			removeCatalog();
		}
		String orderName = getFrameCatalogOrderName();
		CatalogDialog.getInstance().addCard(frameCatalogTemp, orderName);
	}

	// cycles the WCAP action state
	private Action getSMSKeyStrokeAction() {
		// Bound to Ctrl+Shift+X in setupSMSMenuAction.
		return new AbstractAction("actionName") {
			public void actionPerformed(ActionEvent e) {
				// Cycles the stored WCAP action from 1 to 0, 0 to 2 and 2 to 1; any other stored
				// value is left as it is.
				int action = getCurrentWCAPAction();
				if (action == 1) {
					WCAPState.getWCAPInstance().setWCAPState(0);
				} else if (action == 0) {
					WCAPState.getWCAPInstance().setWCAPState(2);
				} else if (action == 2) {
					WCAPState.getWCAPInstance().setWCAPState(1);
				}
			}
		};
	}

	/**
	 * Moves the search to the new-order panel, optionally ordering there. This panel gets a fresh
	 * catalog before navigating, while frameCatalogTemp, the old one, goes to the target. The copy
	 * runs in an invokeLater task, so getCurrentPnAOrder is read after selectNewOrdersTreeNode has
	 * returned.
	 */
	private void copyPanelPnA(final boolean isQuickOrderOnly, final FrameCatalog frameCatalogTemp,
			final String vehicleLabel) {
		final String productNumber = getProdComboSelectedItem();

		CustomerInformation ci = CustomerProfile.getInstance().getCustInfo();
		this.frmCatalog = new DIALFrameCatalog(ci);
		this.frmCatalog.setParentWindow(CatalogDialog.getInstance());
		this.frmCatalog.addObserver(this);
		final PanelPnAOrder panelPnATemp = this;
		panelPnATemp.removeCatalog();
		getPanelNavBar().selectNewOrdersTreeNode();

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				final PanelPnAOrder pnaOrder = getCurrentPnAOrder();
				ProductQuoteTableModel model = pnaOrder.getProductQuoteTableModel();
				pnaOrder.pnaTablePanel.clearProductQuoteTableModel();
				model.fireTableDataChanged();
				// Only the first quote of a product that is not general purpose fills the target's
				// detail area; later rows are only copied.
				boolean firstTime = false;
				for (int i = 0; i < getProductQuoteTableModel().getRowCount(); i++) {
					ProductQuote quote = pnaTablePanel.getProductQuoteAt(i);
					if (quote != null) {
						if (!firstTime && !isGeneralPurposeProduct(productNumber)) {
							firstTime = true;
							PnAIGPartDetailTile iGPartDetail = pnaOrder.getIGPartDetail();
							iGPartDetail.doGetProductMarketingNotes(quote);
							Product reqProduct = quote.getReqProductData();
							iGPartDetail.doGetAppNotes(reqProduct);
							iGPartDetail.showPartDetail(frameCatalogTemp, reqProduct, reqProduct.id,
									reqProduct.description, null, reqProduct.applicationID,
									reqProduct.quantityPerCar,
									reqProduct.getMatchingParts(),
									reqProduct.getSearchString());
						}
						pnaOrder.addProductQuoteToTable(quote);
					}
				}
				model.fireTableDataChanged();
				pnaOrder.setForceGetProductQuotes(false);
				pnaOrder.setProdComboSelectedItem(productNumber);

				// Pending price items move to the target panel and this panel's list is emptied.
				pnaOrder.priceComboPanel.copyAllParts(priceComboPanel);
				priceComboPanel.removeAllParts();

				// Detaches every observer, including this panel, from the catalog before it is
				// handed over.
				frameCatalogTemp.deleteObservers();

				// This panel's selection and quote table are cleared; performGetProductQuote
				// returns early when no product is selected.
				setProdComboSelectedItem(null);
				performGetProductQuote((String) null, false);
				prodCombo.setViewSelectItem("");

				pnaOrder.setForceGetProductQuotes(true);
				pnaOrder.frmCatalog = frameCatalogTemp;
				String orderName = NEW_FRAME_CATALOG_NAME;
				if (pnaOrder.pnlOrderEntry != null) {
					orderName = pnaOrder.pnlOrderEntry.getOrder().getOrderNumber();
				}
				CatalogDialog.getInstance().addCard(pnaOrder.frmCatalog, orderName);

				CatalogDialog.getInstance().addCard(frmCatalog, panelPnATemp.pnlOrderEntry.getOrder().getOrderNumber());
				pnaOrder.frmCatalog.addObserver(pnaOrder);
				pnaOrder.detailTile.setFrameCatalogObservable(frameCatalogTemp);
				pnaOrder.setIsFirstTime(false);
				pnaOrder.setVehicleLabel(pnaOrder.frmCatalog.getIGVehicle());
				setVehicleLabel(frmCatalog.getIGVehicle());
				// For a quick order the catalog's parts are ordered on the target panel; only when
				// none are marked do its general purpose parts go instead.
				if (isQuickOrderOnly) {
					Vector partsToBeOrderedList = frameCatalogTemp.getPartsToBeOrderedList();
					if (partsToBeOrderedList != null && partsToBeOrderedList.size() > 0) {
						int addLineCount = partsToBeOrderedList.size();
						pnaOrder.setAddLineRequest(addLineCount);
						Vector emptyPartsList = new Vector();
						pnaOrder.addIGProductToComboBox(frameCatalogTemp.getIGWizardData());
						new QuickOrder(partsToBeOrderedList, emptyPartsList, pnaOrder,
								frameCatalogTemp, vehicleLabel);
					} else if (generalPurposePartsList.size() > 0) {
						Vector generalPurposePartList = new Vector(generalPurposePartsList);
						pnaOrder.addIGProductToComboBox(frameCatalogTemp.getIGWizardData());
						new QuickOrder(new Vector(), generalPurposePartList, pnaOrder,
								frameCatalogTemp);
					}
				}
			}
		});

	}

	/**
	 * Reads the order entry the navigation bar marks as current, not this panel's field. No
	 * current order counts as changeable. Statuses 0 to 3 are changeable for staff logins, and for
	 * customer logins only when the customer created the order; any other status is not. Example:
	 * status 2, customer login, order not customer created, gives false.
	 */
	private boolean isOrderChangeable() {
		PanelOrderEntry pnlOrderEntry = getPanelNavBar().getCurrentOrderEntry();
		if (pnlOrderEntry == null) {
			return true;
		}
		switch (pnlOrderEntry.getOrder().getStatusInt()) {
		case 0:
		case 1:
		case 2:
		case 3:
			if (!DialClientConstants.isLoginAsCustomer()) {
				return true;
			}
			if (pnlOrderEntry.getOrder().isCustomerCreated()) {
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private void setWCAPSendRequestID(boolean isWCAPSendRequestID) {
		WCAPEndpoint.setSendRequestID(isWCAPSendRequestID);
	}

	// builds a log-friendly description of an update argument
	private String getArgString(Object arg) {
		// Log text for an update argument. An array such as setQty, 3 prints as " [0]=setQty,
		// [1]=3, "; Swing components print as class@hash rather than their long toString.
		StringBuffer out = new StringBuffer();
		if (arg instanceof Object[]) {
			Object[] args = (Object[]) arg;
			for (int i = 0; i < args.length; i++) {
				Object obj = args[i];
				out.append(" [" + i + "]=");
				if (obj != null) {
					if (obj instanceof JComponent) {
						out.append(obj.getClass().getName() + "@" + obj.hashCode());
					} else {
						out.append(obj.toString());
					}
				} else {
					out.append("null");
				}
				out.append(", ");
			}
		} else if (arg != null) {
			out.append(arg.toString());
		}
		return out.toString();
	}

	/**
	 * Called by the catalog, by quote requests this panel observes and by WCAPState. Array
	 * arguments carry a command string in element 0 and its data after it; point-to-point events
	 * are dispatched by exact class.
	 */
	public void update(Observable o, Object arg) {
		if (disposed) {
			return;
		}
		if (logger.isInfoEnabled()) {
			logger.info("PnAPanel update " + getKey() + " " + o.toString() + " " + getArgString(arg));
		}
		if (arg instanceof Object[]) {
			Object[] myArg = (Object[]) arg;
			// The first element must be a non-null string; the data at indexes 1 to 4 is cast to
			// the type each command expects.
			if (myArg[0].equals("showPnA")) {
				showPnA((String) myArg[1], (Product) myArg[2], null);
				setQtyText("1");
			} else if (myArg[0].equals("WCAPsetSendRequestID")) {
				setWCAPSendRequestID(((Boolean) myArg[1]).booleanValue());
			} else if (myArg[0].equals("getMatchingProductRequest")) {
				sendMatchingProductQuoteRequest((Product) myArg[1]);
			} else if (myArg[0].equals("BuyersGuideSetApplication")) {
				handleBuyersGuideSetApplication(myArg);
			} else if (myArg[0].equals("priceProducts")) {
				handlePriceProducts(myArg);
			} else if (myArg[0].equals("orderProducts")) {
				handleOrderProducts(myArg);
			} else if (myArg[0].equals("AllPartsOrdered")) {
				handleAllPartsOrdered(myArg);
			} else if (myArg[0].equals("CTR0221")) {
				handleCTR0221(myArg);
			} else if (myArg[0].equals("GetProductQuotesComplete")) {
				// This panel stops observing that request, so each overlapping-parts request
				// reports completion to it once.
				o.deleteObserver(this);
				handleOverlappingProductQuoteComplete(myArg);
			} else if (myArg[0].equals("SearchFromOverLappingParts")) {
				handleSearchFromOverLappingParts(myArg);
			} else if (myArg[0].equals("DialogOverLappingPartsClosing")) {
				setGetProductQuotesRequest(null);
				setFromOverlappingDialog(false);
			} else if (myArg[0].equals("setQty")) {
				setQtyText((String) myArg[1]);
			}
		} else if (arg instanceof AbstractPointToPointEvent) {
			handlePointToPointEvent(o, (AbstractPointToPointEvent) arg);
		} else {
			// Any other argument is taken as an Integer WCAP state; a null or non-Integer argument
			// here throws.
			setOrderButtonText(((Integer) arg).intValue());
		}
	}

	/**
	 * The Boolean at index 1 decides whether the pending request is released; the dialog's columns
	 * are reset either way.
	 */
	private void handleOverlappingProductQuoteComplete(Object myArg[]) {
		if (((Boolean) myArg[1]).booleanValue()) {
			setGetProductQuotesRequest(null);
		}
		dialogOverlappingParts.resetColumns();
	}

	/**
	 * Opens the overlapping-parts dialog for a product. Combo lookups are blocked from here until
	 * the dialog closes or a quote completes. A catalog is created if missing. A hidden old dialog
	 * is disposed and rebuilt, while a visible one is kept and receives nothing new.
	 */
	private void handleCTR0221(Object myArg[]) {
		OverlappingPartsModel overlappingPartsModel = (OverlappingPartsModel) myArg[1];
		String orignalProductId = (String) myArg[2];
		setFromOverlappingDialog(true);
		if (frmCatalog == null) {
			CustomerInformation ci = CustomerProfile.getInstance().getCustInfo();
			frmCatalog = new DIALFrameCatalog(ci);
			CatalogDialog.getInstance().addCard(frmCatalog, NEW_FRAME_CATALOG_NAME);
			frmCatalog.setParentWindow(CatalogDialog.getInstance());
			frmCatalog.addObserver(this);
			detailTile.setFrameCatalogObservable(frmCatalog);
		}
		if (dialogOverlappingParts != null && !dialogOverlappingParts.isVisible()) {
			dialogOverlappingParts.dispose();
			dialogOverlappingParts = null;
		}
		if (dialogOverlappingParts == null) {
			dialogOverlappingParts = new DialogOverlappingParts(parentFrame, overlappingPartsModel,
					orignalProductId, frmCatalog);
			dialogOverlappingParts.setVisible(true);
		}
	}

	/**
	 * Matching uses the exact class, so subclasses of these events are ignored.
	 */
	private void handlePointToPointEvent(Observable o, AbstractPointToPointEvent event) {
		if (event.getClass() == PriceSinglePartEvent.class) {
			handlePriceSingleParts((PriceSinglePartEvent) event);
		} else if (event.getClass() == PriceOverlappingPartsEvent.class) {
			handlePriceFromOverLappingParts((PriceOverlappingPartsEvent) event);
		} else if (event.getClass() == ResetCatalogEvent.class) {
			handleResetCatalog((ResetCatalogEvent) event);
		}
	}

	private void handleUnselectPartEvent(UnSelectDIALPartEvent event) {
		// Events from other panels' catalogs are ignored.
		if (event.getFrameCatalog() != frmCatalog) {
			return;
		}
		DIALPart part = event.getPart();
		priceComboPanel.removeItemsByDIALPartKey(part.getDIALPartKey());
		frmCatalog.enablePriceOrderDetailsButton();
	}

	/**
	 * Keeps the price list in step with the catalog's general purpose selection; any event that is
	 * not a general purpose part being selected removes the part.
	 */
	private void handleDIALPartEvent(GPPartSelectionEvent event) {
		FrameCatalog fc = event.getFrameCatalog();
		if (fc != frmCatalog) {
			return;
		}
		DIALPart part = event.getPart();
		boolean selected = event.isSelected();
		generalPurposePartsList = fc.getGeneralPurposeList();
		if (part.isGeneralPurpose() && selected) {
			priceComboPanel.addGeneralPurposePart(part);
		} else {
			priceComboPanel.removeGeneralPurposePart(part);
		}
	}

	/**
	 * Runs a matching-product lookup for a product picked inside the overlapping-parts dialog.
	 * Results reach update through the observer, and currentProductQuotesRequest is left
	 * untouched, so it does not block other lookups.
	 */
	private void handleSearchFromOverLappingParts(Object myArg[]) {
		Product product = new Product((String) myArg[1]);
		OverlappingPartsModel overlappingPartsModel = (OverlappingPartsModel) myArg[2];
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " -handleSearchFromOverLappingParts " + product.id);
		}
		DialGetProductQuoteRequest getProductQuoteReq = new DialGetProductQuoteRequest.Builder()
				.server(DialClientConstants.getServer())
				.product(product)
				.stockOrderStr(getStockOrderStr())
				.buildMatchingProductRequest();
		getProductQuoteReq.setOverlappingPartsModel(overlappingPartsModel);
		getProductQuoteReq.bIsPnAPanelOrigin = true;
		overlappingPartsModel.setOverlappingProduct(product.id);
		getProductQuoteReq.addProductQuotesObserver(this);
		try {
			getProductQuoteReq.send();
		} catch (ServerException e1) {
			logger.error("", e1);
		}
	}

	/**
	 * With a buyers guide item the part is priced like a buyers guide choice and its details are
	 * shown. Without one an overlapping-product request replaces the current one and the table is
	 * cleared; OE reference products use the OE reference catalog and a blank category.
	 */
	private void handlePriceFromOverLappingParts(PriceOverlappingPartsEvent event) {
		IGBuyersItem igBuyersItem = event.getIgBuyersItem();
		if (igBuyersItem != null) {
			String partDetailPosition = IGTables.getPositionDescription(igBuyersItem.getPosition());
			String productID = event.getProductNumber();
			String productDesc = event.getProductDesc();
			String productNotes = event.getProductNotes();
			String vehicleLabel = event.getVehicleLabel();
			int qtyPerCar = igBuyersItem.getQtyPerCar();
			ArrayList restrictionList = event.getRestrictionList();
			Product product = new Product(productID);
			product.description = productDesc;
			product.quantityPerCar = igBuyersItem.getQtyPerCar();
			product.applicationID = igBuyersItem.getApplication();
			product.makeID = String.valueOf(igBuyersItem.getMakeId());
			showPnA("1", product, getVehicleDescription(igBuyersItem));
			detailTile.showPartDetail(productID, productDesc, partDetailPosition, qtyPerCar,
					productNotes, vehicleLabel, restrictionList);
		} else {
			OverlappingProduct product = event.getOverlappingProduct();
			Product prod = event.getProduct();
			String make = event.getMakeId();
			String category = event.getCategoryID();
			String quantity = getInputQty() + "";
			String catalogId = "";
			if (product.isOERef()) {
				catalogId = CatalogSource.OE_REF_PROD.getCatalogID();
				category = "";
			}
			DialGetProductQuoteRequest getProductQuoteReq = new DialGetProductQuoteRequest.Builder()
					.server(DialClientConstants.getServer())
					.product(prod)
					.quantity(quantity)
					.make(make)
					.categoryCode(category)
					.stockOrderStr(getStockOrderStr())
					.catalogID(catalogId)
					.buildOverlappingProductRequest();

			currentProductQuotesRequest = getProductQuoteReq;
			getProductQuoteReq.bIsPnAPanelOrigin = true;
			getProductQuoteReq.addResponseListener(this);
			setFromOverlappingDialog(true);
			pnaTablePanel.clearProductQuoteTableModel();
			try {
				getProductQuoteReq.send();
			} catch (ServerException e1) {
				logger.error("", e1);

			}
		}
	}

	/**
	 * The dialog to close sits at index 2; it and the catalog dialog are closed on the event
	 * thread.
	 */
	private void handleAllPartsOrdered(Object myArg[]) {
		final JDialog detailsDialog = (JDialog) myArg[2];
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (detailsDialog != null) {
					detailsDialog.dispose();
				}
				CatalogDialog.getInstance().closeCatalogDialog();
			}
		});
	}

	/**
	 * Optionally empties the price list, then refills it from the wizard data when present.
	 */
	private void handleResetCatalog(ResetCatalogEvent event) {
		CatalogApplicationsData wizardData = event.getWizardData();
		if (event.isRemoveAllParts()) {
			clearComboPrice();
		}
		if (wizardData != null) {
			addIGProductToComboBox(wizardData);
		}
	}

	private void handlePriceProducts(Object myArg[]) {
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - start handlePriceProducts");
		}
		CatalogApplicationsData wizardData = (CatalogApplicationsData) myArg[2];
		processPricingData(wizardData);
	}

	/**
	 * Refills the price list, clears its selection to -1 and clicks next, then closes the catalog
	 * dialog.
	 */
	private void processPricingData(CatalogApplicationsData wizardData) {
		frmCatalog.enableButtons();
		addIGProductToComboBox(wizardData);
		priceComboPanel.setSelectedIndex(-1);

		priceNextItem();
		priceComboPanel.updatePriceButtons();
		CatalogDialog.getInstance().closeCatalogDialog();

		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - end handlePriceProducts");
		}
	}

	/**
	 * Prices a single part from the catalog. If the wizard data has wizard parts, the wizard opens
	 * when isShowWizard agrees. Otherwise the catalog's general purpose parts are priced, or
	 * ordered when the event asks for an order; with no general purpose parts nothing happens.
	 */
	private void handlePriceSingleParts(PriceSinglePartEvent event) {
		GPPanelManager.getInstance().hideGPCatalog();
		FrameCatalog frm = event.getFrameCatalog();
		CatalogApplicationsData wizardData = event.getIgWizardData();
		boolean isOrder = event.isOrder();
		DIALPart part = event.getPart();
		boolean nextItem = true;
		if (wizardData != null && wizardData.hasWizardParts()) {
			CatalogDetailsPanel detailsPanel = frm.createIGWizardPanel(event);
			SharedWizardPart wizardPart = null;
			if (part != null) {
				wizardPart = wizardData.getWizardPart(part.getDIALPartKey());
			}
			if (isShowWizard(wizardData, event.isForceShowWizard())) {
				showCatalogWizard(frm, wizardPart, detailsPanel);
				nextItem = false;
			}
		} else {
			generalPurposePartsList = frm.getGeneralPurposeList();
			if (generalPurposePartsList.size() > 0 && !isOrder) {
				priceGeneralPurposeParts(nextItem);
			} else if (generalPurposePartsList.size() > 0 && isOrder) {
				orderGeneralPurposeParts(wizardData, frm, part);
			}
		}
	}

	/**
	 * Adds each general purpose part to the price list, then prices the next item when nextItem is
	 * true.
	 */
	private void priceGeneralPurposeParts(boolean nextItem) {
		for (int i = 0; i < generalPurposePartsList.size(); i++) {
			DIALPart gParts = (DIALPart) generalPurposePartsList.get(i);
			priceComboPanel.addGeneralPurposePart(gParts);
		}
		if (nextItem) {
			priceNextItem();
		}
	}

	/**
	 * Closes the catalog and orders its general purpose parts, on this panel if the order is
	 * changeable, or, after confirmation, on the new-order panel through copyPanelPnA, with the
	 * part's text as the vehicle label.
	 */
	private void orderGeneralPurposeParts(CatalogApplicationsData wizardData, FrameCatalog fc, DIALPart dialPart) {
		CatalogDialog.getInstance().closeCatalogDialog();
		if (!isOrderChangeable()) {
			if (showOrderNotChangeableMsg() == JOptionPane.OK_OPTION) {
				copyPanelPnA(true, fc, dialPart.toString());
			}
		} else {
			clearStockOrderFilter();
			setAddLineRequest(generalPurposePartsList.size());
			Vector generalPurposePartList = new Vector(generalPurposePartsList);
			addIGProductToComboBox(wizardData);
			new QuickOrder(new Vector(), generalPurposePartList, this, fc);
		}
	}

	/**
	 * Cancel is the default button; the return value is mapped to JOptionPane.OK_OPTION or
	 * CANCEL_OPTION, which callers compare against.
	 */
	private int showOrderNotChangeableMsg() {
		String msg = UIMessages.getString("OrderCannotChange");
		String title = UIMessages.getString("OrderCannotChangeTitle");
		String[] options = new String[2];
		options[0] = UIMessages.getString("Ok");
		options[1] = UIMessages.getString("Cancel");
		OptionDialog optDlg = new OptionDialog(this, msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
				options, options[1], title, new int[] { JOptionPane.OK_OPTION, JOptionPane.CANCEL_OPTION });
		return optDlg.getSelectedValue();
	}

	/**
	 * Shows the wizard only when wizard parts exist and either reselection was forced or the price
	 * list item is not ready for pricing. Wizard parts, no force and a ready item give false.
	 */
	private boolean isShowWizard(CatalogApplicationsData wizardData, boolean isReselect) {
		boolean hasWizardParts = wizardData.hasWizardParts();
		boolean wizardPartNotSelected = !priceComboPanel.isSelectedItemReadyForPricing();
		boolean showWizard = hasWizardParts && (isReselect || wizardPartNotSelected);
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " -  isShowWizard  status " + showWizard);
		}
		return showWizard;
	}

	/**
	 * The wizard dialog is parented to the catalog dialog while it is showing, otherwise to the
	 * main frame; its visibility copies the details panel's.
	 */
	private void showCatalogWizard(FrameCatalog fc, SharedWizardPart wizardPart, CatalogDetailsPanel detailsPanel) {
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - start showCatalogWizard");
		}
		boolean visible = detailsPanel.isDialogVisible();
		if (CatalogDialog.getInstance().isShowing()) {
			CatalogDetailsDialog tableDialog = new CatalogDetailsDialog("FrameWizard", CatalogDialog.getInstance(),
					detailsPanel, fc, wizardPart);
			tableDialog.construcDialog();
			tableDialog.setVisible(visible);
		} else {
			CatalogDetailsDialog tableDialog = new CatalogDetailsDialog("FrameWizard", parentFrame, detailsPanel, fc,
					wizardPart);
			tableDialog.construcDialog();
			tableDialog.setVisible(visible);
		}
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - end showCatalogWizard");
		}
	}

	/**
	 * Orders parts chosen in a catalog window passed at index 1, with wizard data at index 4,
	 * after a privilege check. The vehicle label comes from that catalog's vehicle. The order goes
	 * through a quick order here or, for an unchangeable order after confirmation, on the
	 * new-order panel.
	 */
	private void handleOrderProducts(Object myArg[]) {
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - handleOrderProducts");
		}
		if (!hasCreateOrderPrivilege()) {
			if (logger.isInfoEnabled()) {
				logger.info(getKey() + " Do not have privilege to order bail.");
			}
			return;
		}
		FrameCatalog fc = (FrameCatalog) myArg[1];
		CatalogApplicationsData wizardData = (CatalogApplicationsData) myArg[4];
		frmCatalog.enableButtons();
		CatalogDialog.getInstance().closeCatalogDialog();
		String vehicleLabel = "";
		DefaultVehicle lastSelectedVehicle = fc.getIGVehicle();
		if (lastSelectedVehicle != null) {
			vehicleLabel = getVehicleDescription(lastSelectedVehicle);
			setVehicleLabel(lastSelectedVehicle);
		}
		clearStockOrderFilter();
		if (!isOrderChangeable()) {
			if (showOrderNotChangeableMsg() == JOptionPane.OK_OPTION) {
				copyPanelPnA(true, fc, vehicleLabel);
			}
		} else {
			orderByQuickOrder(fc, vehicleLabel, wizardData);
		}

	}

	public String getOENotesText() {
		return detailTile.getOENotesText();
	}

	protected void handleBuyersGuideSetApplication(Object myArg[]) {
		SetBuyersGuideAppEvent event = (SetBuyersGuideAppEvent) myArg[1];
		handleBuyersGuideSetApplication(event);
	}

	/**
	 * Prices a product chosen from the buyers guide with quantity 1 and the item's make,
	 * application and position, then shows its details, restrictions and vehicle label in the
	 * detail tile.
	 */
	protected void handleBuyersGuideSetApplication(SetBuyersGuideAppEvent event) {
		clearStockOrderFilter();
		ArrayList restrictionList = event.restrictionList;
		String vehicleLabel = event.vehicleLabelText;
		IGBuyersItem igBuyersItem = event.igBuyersItem;
		String productID = event.productID;
		String productNotes = event.productNotes;
		String productDesc = event.productDesc;
		int qtyPerCar = igBuyersItem.getQtyPerCar();
		String partDetailPosition = IGTables.getPositionDescription(igBuyersItem.getPosition());
		Product product = new Product(productID);
		product.setPositionDesc(partDetailPosition);
		product.description = event.productDesc;
		product.quantityPerCar = igBuyersItem.getQtyPerCar();
		product.applicationID = igBuyersItem.getApplication();
		product.makeID = String.valueOf(igBuyersItem.getMakeId());
		showPnA("1", product, getVehicleDescription(igBuyersItem));
		detailTile.showPartDetail(productID, productDesc, partDetailPosition, qtyPerCar, productNotes,
				vehicleLabel, restrictionList);
	}

	/**
	 * Builds year, make and model text, for example 2010 A; B for year 2010, make A and model B.
	 * An unknown make drops the make and separator, and a null item gives an empty string.
	 */
	private String getVehicleDescription(IGBuyersItem igBuyersItem) {
		String SEPARATOR = "; ";
		StringBuffer out = new StringBuffer();
		if (igBuyersItem != null) {
			out.append(igBuyersItem.getYear());
			out.append(" ");
			Integer makeID = igBuyersItem.getMakeId();
			DCAMake make = IGTables.getMake(makeID + "");
			if (make != null) {
				out.append(make.getMakeDesc());
				out.append(SEPARATOR);
			}
			out.append(IGTables.getModelDescription(igBuyersItem.getModelId() + ""));
		}
		return out.toString();
	}

	public boolean isStockOrderType() {
		if (stockOrderCheckBox != null) {
			return stockOrderCheckBox.isVisible() && stockOrderCheckBox.isSelected();
		} else {
			return false;
		}
	}

	/**
	 * Changes nothing while the box is hidden, so hidden boxes keep their state.
	 */
	public final void setStockOrderCheckBoxEnabled(boolean bEnabled) {
		if (stockOrderCheckBox.isVisible()) {
			stockOrderCheckBox.setEnabled(bEnabled);
		}
	}

	public final void setStockOrderCheckBoxSelected(boolean selected) {
		if (stockOrderCheckBox.isVisible()) {
			stockOrderCheckBox.setSelected(selected);
		}
	}

	/**
	 * HTML promo content may load only while the quote table has no rows.
	 */
	public boolean isAllowedToShowHTMLContent() {
		return pnaTablePanel.getRowCount() > 0 ? false : true;
	}

	public void toggleStockOrder(String codeForHTML) {
		if (isAllowedToShowHTMLContent()) {
			loadURLToPromoPanel(codeForHTML);
		}
	}

	/**
	 * Requires both customer eligibility and an enabled checkbox.
	 */
	public boolean isStockOrderEnabled() {
		return CustomerProfile.getInstance().isEligibleForStockOrders() && stockOrderCheckBox.isEnabled();
	}

	/**
	 * The checkbox and its help link appear together, only for customers eligible for stock
	 * orders.
	 */
	public final void setStockOrder() {
		if (CustomerProfile.getInstance().isEligibleForStockOrders()) {
			stockOrderCheckBox.setVisible(true);
			whatIsThisLabel.setVisible(true);
		} else {
			stockOrderCheckBox.setVisible(false);
			whatIsThisLabel.setVisible(false);
		}
	}

	/**
	 * SK when stock order mode is on, ST otherwise; sent with every quote and order request.
	 */
	public final String getStockOrderStr() {
		if (isStockOrderType()) {
			return StockOrderType.SK.getType();
		} else {
			return StockOrderType.ST.getType();
		}
	}

	private final StockOrderType getStockOrderType() {
		if (isStockOrderType()) {
			return StockOrderType.SK;
		} else {
			return StockOrderType.ST;
		}
	}

	/**
	 * Sorts the wizard parts by selection, adds all of them to the price list, then takes out each
	 * part with no enabled products, so a part whose products are all disabled never stays listed.
	 */
	public void addIGProductToComboBox(CatalogApplicationsData wizardData) {
		wizardData.sortWizardPartsBySelection();
		List wizardPartsList = wizardData.getWizardParts();

		priceComboPanel.addWizardPartList(wizardPartsList);
		for (SharedWizardPart wp : (List<SharedWizardPart>) wizardPartsList) {
			if (wp.getEnabledProductCount() == 0) {
				priceComboPanel.removeWizardPart(wp);
			}
		}
	}

	/**
	 * Requests matching products; this panel both observes the request and listens for its
	 * responses, and the request becomes the current one.
	 */
	private void sendMatchingProductQuoteRequest(Product product) {
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - sendMatchingProductQuoteRequest " + product.id);
		}
		DialGetProductQuoteRequest getProductQuoteReq = new DialGetProductQuoteRequest.Builder()
				.server(DialClientConstants.getServer())
				.product(product)
				.buildMatchingProductRequest();
		getProductQuoteReq.addProductQuotesObserver(this);
		currentProductQuotesRequest = getProductQuoteReq;
		getProductQuoteReq.bIsPnAPanelOrigin = true;
		getProductQuoteReq.addResponseListener(this);
		try {
			getProductQuoteReq.send();
		} catch (ServerException e) {
			logger.error("", e);
		}
	}

	/**
	 * Stores the WCAP action unless it is -1, which only refreshes labels; a failed store is
	 * logged and the refresh goes on. The catalog's order button shows the stored action's label
	 * when SMS is connected and action 0's label otherwise.
	 */
	private void setOrderButtonText(int wcapState) {
		try {
			if (wcapState != -1) {
				LocalSettings.getInstance().getProperties().set("WCAP.Action", wcapState);
			}
		} catch (IOException e) {
			logger.error("", e);
		}

		boolean isSmsConnected = SmsManager.getInstance().isSmsConnected();
		pnaTablePanel.updateExportMenuState();

		if (isSmsConnected) {
			int action = getCurrentWCAPAction();
			if (frmCatalog != null) {
				frmCatalog.setOrderButtonText(PrefConstants.getOrderButtonName(action));
			}
		} else {
			if (frmCatalog != null) {
				frmCatalog.setOrderButtonText(PrefConstants.getOrderButtonName(0));
			}
		}
	}

	/**
	 * Stored WCAP action: 0 means no export from the menu path, 1 export only, other values export
	 * and then order.
	 */
	private int getCurrentWCAPAction() {
		return LocalSettings.getInstance().getProperties().getIntVal("WCAP.Action");
	}

	/**
	 * With the general purpose catalog visible only the label and sound change; otherwise the
	 * popup is shown, and it plays the sound too.
	 */
	public void setExportLabelText(ProductQuote quote, int qty) {
		String output = exportPopup.getOrderLineExportText(quote, qty);
		if (GPPanelManager.getInstance().isGPCatalogVisible()) {
			exportPopup.setLabelText(output);
			playExportSound();
		} else {
			exportPopup.setLabelText(output);
			showExportPopup();
		}
	}

	/**
	 * The top panel must be built before the split's top half, because setupSMSMenuAction, run
	 * inside constructTopSplitPanel, uses btnCatalog.
	 */
	private void constructContent() {
		exportPopup = new ExportPopup();
		exportPopup.setInvoker(this);

		splitPnAOrder = new PnAOrderSplitPane(this);
		splitPnAOrder.setBorder(null);
		JPanel pnlTop = constructTopPanel();
		JPanel pnlTopSplit = constructTopSplitPanel();
		splitPnAOrder.setTopComponent(pnlTopSplit);
		JPanel pnlBottom = constructBottomPanel();
		splitPnAOrder.setBottomComponent(pnlBottom);
		setLayout(new MigLayout("fill, insets 0 0 0 0, hidemode 3", "", "[]0[]"));
		add(pnlTop, "growx, wrap");
		add(splitPnAOrder, "growx, growy, pushx, pushy, hidemode 3");
	}

	/**
	 * Creates the quote table, binds the SMS shortcut, and stacks the detail tile above the table.
	 */
	private JPanel constructTopSplitPanel() {
		pnaTablePanel = constructTable();
		setupSMSMenuAction();
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new MigLayout("fill, insets 0 0 0 0, hidemode 3", "", "[]0[]"));
		topPanel.add(detailTile, "grow, hidemode 3, aligny top, wrap");
		topPanel.add(pnaTablePanel, "grow, hidemode 3, pushy, aligny top");
		return topPanel;
	}

	/**
	 * The order container accepts drops through the order entry drop target helper.
	 */
	private JPanel constructBottomPanel() {
		JPanel botPane = new JPanel();
		botPane.setLayout(new BorderLayout());

		pnlOrderContainer.setLayout(new BorderLayout());
		botPane.add(pnlOrderContainer, BorderLayout.CENTER);

		OrderDropTargetListener frmDropTargetListener = new OrderDropTargetListener(pnlOrderContainer);
		PanelOrderEntry.addDropTarget(pnlOrderContainer, frmDropTargetListener);
		return botPane;
	}

	/**
	 * Binds Ctrl+Shift+X to the WCAP cycle, refreshes the order button label when SMS is
	 * connected, and styles the catalog button again with a 37 by 37 preferred size.
	 */
	private void setupSMSMenuAction() {
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK), "actionName");
		getActionMap().put("actionName", getSMSKeyStrokeAction());
		boolean isSmsConnected = SmsManager.getInstance().isSmsConnected();
		if (isSmsConnected) {
			setOrderButtonText(-1);
		}
		pnaTablePanel.updateExportMenuState();

		btnCatalog.setDisabledIcon(ImageIcons.getIcon("catalog_dis.gif"));
		btnCatalog.setIcon(ImageIcons.getIcon("catalog_en.gif"));
		btnCatalog.setBorder(null);
		btnCatalog.setPreferredSize(new Dimension(37, 37));
		btnCatalog.setFocusPainted(false);
		btnCatalog.setEnabled(true);
		btnCatalog.setBorder(NoFocusButton.BUTTON_NOBORDER);
		btnCatalog.setName("btnCatalog");
		try {
			btnCatalog.setToolTipText(UIMessages.getString("Catalog1") + " (Alt+C)");
		} catch (Exception e) {
			btnCatalog.setToolTipText("Catalog");
		}
		btnCatalog.setMnemonic(KeyEvent.VK_C);
	}

	private JPanel constructSearchPanel() {
		// constructs the top-left group box panel
		JPanel inputPanel = constructInputPanel();

		//		showhide catalog button panel
		pnlCatalog = constructCatalogButtonPanel();

		//button panel
		gpButtonPanel = constructGPButtonPanel();

		//stock order panel
		stockOrderFilter = constructStockOrderPanel();

		//panel to lay the panels out horizontally
		JPanel horizontalSearchPanel = new JPanel(new MigLayout("insets 0 0 0 0", "[]20[]10[]10[]", "[]"));
		// Lays out the input fields, catalog and price area, general purpose buttons and the
		// hidden stock order filter side by side.
		horizontalSearchPanel.add(inputPanel, "growy, aligny top, gaptop 8");
		horizontalSearchPanel.add(pnlCatalog, "growy, aligny top");
		horizontalSearchPanel.add(gpButtonPanel, "aligny top, growy");
		horizontalSearchPanel.add(stockOrderFilter, "growy, aligny top, hidemode 1");
		return horizontalSearchPanel;
	}

	/**
	 * Starts hidden; handleStockOrderStateChange shows it only while stock order mode is on.
	 */
	private StockOrderFilterPanel constructStockOrderPanel() {
		StockOrderFilterPanel stockOrderFilter = new StockOrderFilterPanel(this);
		stockOrderFilter.setVisible(false);
		return stockOrderFilter;
	}

	private JPanel constructTopPanel() {
		// The search row is kept in pnlGroupTop so getGroupTopHeight can report its preferred
		// height.
		pnlGroupTop = constructSearchPanel();

		JPanel pnlTop = new JPanel();
		pnlTop.setLayout(new MigLayout("fill, insets 0 10 0 10", "[]", "[]0[pref:pref:pref]0[]"));
		pnlTop.add(pnlGroupTop, "hidemode 1, wrap, growx, aligny top, h 80:80:100");
		return pnlTop;
	}

	private JPanel constructInputPanel() {
		JLabel lblQty = new JLabel();
		lblQty.setText(UIMessages.getString("Qty"));

		lblCAPProdNum = new JLabel();
		lblCAPProdNum.setHorizontalAlignment(SwingConstants.RIGHT);
		lblCAPProdNum.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblCAPProdNum.setText(UIMessages.getString("Product") + " #");

		String stockOrderLabelText = UIMessages.getString("StockOrder.Program.description");
		// Each state change of the checkbox runs the full stock order switch in
		// handleStockOrderStateChange.
		stockOrderCheckBox = new StockCheckButton(stockOrderLabelText);
		stockOrderCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				handleStockOrderStateChange(event);
			}
		});

		String urlWhatsThis = BrandManager.getInstance().getURLWhatsThis();
		whatIsThisLabel = new LaunchBrowserLinkLabel(UIMessages.getString(WHAT_THIS_NAME_KEY),
				urlWhatsThis);
		whatIsThisLabel.setToolTipText(UIMessages.getString(WHAT_THIS_TIP_KEY));
		whatIsThisLabel.setFont(Utilities.getDerivedFont(whatIsThisLabel.getFont(), 11));

		// On macOS the quantity field gets an empty border.
		if (OSUtils.isMacOSX()) {
			txtQty.setBorder(BorderFactory.createEmptyBorder());
		}

		JPanel searchPanel = new JPanel(new MigLayout("insets 0 0 8 0", "[left]5[left]10[left]1[left]", "[]8[]"));
		searchPanel.add(lblQty, "aligny center, alignx right");
		searchPanel.add(txtQty, "aligny center, width 50:50:50, h 22:22:22");
		searchPanel.add(stockOrderCheckBox, "aligny top, alignx left");
		searchPanel.add(whatIsThisLabel, "wrap, aligny bottom");
		searchPanel.add(lblCAPProdNum, "aligny center, alignx right, h 22:22:22");
		searchPanel.add(prodCombo, "spanx 3, aligny top,  w 250:250:250, h 22:22:22");
		return searchPanel;
	}

	// gp buttons
	private GPButtonsPanel constructGPButtonPanel() {
		// Built and initialised here; its key actions are installed only while the general purpose
		// catalog is shown.
		GPButtonsPanel gpButtonPanel = new GPButtonsPanel();
		gpButtonPanel.init();
		return gpButtonPanel;
	}

	/**
	 * Groups the catalog button, the price list and the hidden vehicle label, and returns them
	 * wrapped in a labelled separator.
	 */
	private JPanel constructCatalogButtonPanel() {
		btnCatalog = constructCatalogButton();
		JPanel catalogBtnPanel = new JPanel(new MigLayout("insets 0 0 0 0, hidemode 0", "[left][left][left]", "[top]"));
		catalogBtnPanel.setBorder(null);
		catalogBtnPanel.add(btnCatalog, "aligny top, hmax 37, wmax 37, wmin 37");
		catalogBtnPanel.add(priceComboPanel, "width pref:pref:pref, aligny top");
		vehiclePanel = new CatalogVehiclePanel(1);
		vehiclePanel.construct();
		vehiclePanel.setVisible(false);
		catalogBtnPanel.add(vehiclePanel);

		GPLabelControlSeparator sep = new GPLabelControlSeparator(
				"Replacement Parts", catalogBtnPanel);
		sep.construct();
		return sep;
	}

	private NoFocusButton constructCatalogButton() {
		NoFocusButton btnCatalog = new NoFocusButton();
		btnCatalog.setDisabledIcon(ImageIcons.getIcon("catalog_dis.gif"));
		btnCatalog.setIcon(ImageIcons.getIcon("catalog_en.gif"));
		btnCatalog.setBorder(null);
		btnCatalog.setFocusPainted(false);
		btnCatalog.setEnabled(true);
		btnCatalog.setBorder(NoFocusButton.BUTTON_NOBORDER);
		btnCatalog.setName("btnCatalog");
		try {
			btnCatalog.setToolTipText(UIMessages.getString("Catalog1") + " (Alt+C)");
		} catch (Exception e) {
			btnCatalog.setToolTipText("Catalog");
		}
		btnCatalog.setMnemonic(KeyEvent.VK_C);
		return btnCatalog;
	}

	private PnATablePanel constructTable() {
		PnATablePanel table = new PnATablePanel(this);
		return table;
	}

	/**
	 * Shows or hides both price columns through a posted column event, then refreshes the table
	 * renderers.
	 */
	public void showHidePrice(boolean bVisible) {
		List colnames = new LinkedList();
		colnames.add("Price");
		colnames.add("StockOrderUnitPrice");
		EventManager.getInstance().post(new DisplayTableColumnEvent(this, bVisible, colnames));
		pnaTablePanel.refreshTableRenderers();
	}

	public void showHideListPrice(boolean bVisible) {
		List colnames = new LinkedList();
		colnames.add("List");
		EventManager.getInstance().post(new DisplayTableColumnEvent(this, bVisible, colnames));
	}

	public void setSplitPaneDividerLocation() {
		splitPnAOrder.setSplitPaneDividerLocation();
	}

	void setAddLineRequest(int addLineReq) {
		addLineRequest = addLineReq;
	}

	/**
	 * Prices the next general purpose part with the year and make of the catalog's vehicle and the
	 * part's selected quantity. The first entry of generalPurposePartsList is removed afterwards,
	 * treating the list as a queue, even if the lookup returned early because another request was
	 * pending.
	 */
	public void priceGeneralPurposePart(DIALPart generalPurposePart) {
		vehiclePanel.setVisible(false);
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - generalPurposeSelected");
		}
		DefaultVehicle lastSelectedVehicle = frmCatalog.getIGVehicle();
		String year = "";
		String make = "";
		if (lastSelectedVehicle != null) {
			year = lastSelectedVehicle.getYear();
			make = lastSelectedVehicle.getMakeID();
		}
		resetQty();
		String qty = generalPurposePart.getSelectedQty() + "";
		setQtyText(qty);
		showIGPnAForGeneralPurposeParts(qty, generalPurposePart, year,
				generalPurposePart.getCategorySourceID(), make);

		if (generalPurposePartsList != null && generalPurposePartsList.size() > 0) {
			generalPurposePartsList.remove(0);
		}
		frmCatalog.enablePriceOrderDetailsButton();
		frmCatalog.updateBlueCheckStatus(generalPurposePart.getDIALPartKey());
	}

	/**
	 * Prices one catalog product with its selected quantity, then marks it priced and unselected,
	 * removes it from the catalog's to-price list and updates the part's selection state.
	 */
	public void priceProduct(SharedProduct product) {
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - start igProductSelected " + product);
		}
		vehiclePanel.setVisible(true);
		resetQty();
		setQtyText(product.getSelectedQty() + "");
		showIGPnA(product);
		product.setUnselected();
		product.setPriced(true);
		frmCatalog.removeProductFromPartsToBePricedList(product);
		processPartsPriced(product);
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - end igProductSelected ");
		}
		frmCatalog.updateBlueCheckStatus(product.getDIALPartKey());

	}

	/**
	 * Runs on the event thread and returns if the panel was disposed before the task ran. The
	 * column update event posted here has the Runnable as its source, since this inside the
	 * anonymous class refers to it.
	 */
	public final void setVehicleLabel(final DefaultVehicle lastSelectedVehicle) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (disposed) {
					return;
				}
				if (lastSelectedVehicle != null) {
					vehiclePanel.setVisible(true);
				}
				vehiclePanel.refreshVehicleLabel(lastSelectedVehicle);
				EventManager.getInstance().post(new CompletedTableColumnUpdateEvent(this));
			}
		});
	}

	/**
	 * Opens the catalog wizard for the part, now parented to the main frame.
	 */
	public void showWizardDetails(final SharedWizardPart wizardPart) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DIALPart part = wizardPart.getDIALPart();
				frmCatalog.setParentWindow(parentFrame);
				frmCatalog.showCatalogWizard(part.getDIALPartKey());
			}
		});
	}

	/**
	 * After a product is priced, if no enabled product of the wizard is still selected and the
	 * priced one is among them, its part is unselected with quantity 0. With products P1 priced
	 * and P2 unselected the part is cleared; if P2 is still selected it stays.
	 */
	public void processPartsPriced(SharedProduct selectedProduct) {
		DIALPart part = selectedProduct.getDIALPart();
		CatalogApplicationsData wizardData = frmCatalog.getIGWizardData();
		List productList = wizardData.getAllEnabledProducts();
		boolean isProductSelected = false;
		boolean productExists = false;
		for (int i = 0; i < productList.size(); i++) {
			SharedProduct current_prod = (SharedProduct) productList.get(i);
			if (part != null && current_prod.equals(selectedProduct)) {
				productExists = true;
			}
			if (current_prod.isSelected()) {
				isProductSelected = true;
			}
		}
		if (!isProductSelected && productExists) {
			part.setSelected(false);
			part.setSelectedQty(0);
			frmCatalog.setPartSelected(part);
		}
		frmCatalog.processWizardData(wizardData, part);
	}

	/**
	 * Needs btnCatalog and the quote table, so it runs only after constructContent.
	 */
	private void addDIALListeners() {
		// listener for no focus button
		btnCatalog.addMouseListener(NoFocusButton.borderMouseAdapter);
		btnCatalog.addFocusListener(NoFocusButton.borderFocusAdapter);

		addComboProductItemListner();

		btnCatalog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleCatalogBtn(true);
			}
		});
		pnaTablePanel.addProductQuoteTableListeners();
	}

	/**
	 * Forward order is Qty, product number, quote table, order table, comment, back to Qty,
	 * skipping targets that cannot take focus; back keys go the other way. With the product popup
	 * open, a navigation key on the product number runs the lookup instead of moving.
	 */
	public void handleTabFocus(TabFocusUI who, KeyEvent e) {
		if (TabFocusUI.ProductNo.equals(who)) {
			if (Utilities.isNavBackKey(e)) {
				setFocusOnTxtQty();
			} else if (prodCombo.isPopupVisible()) {
				handleProductNumberComboEvent(false);
			} else if (pnaTablePanel.isQuoteTableFocusable()) {
				pnaTablePanel.setFocusOnQuoteTable();
			} else if (isOrderTableFocusable()) {
				setFocusOnOrderTable();
			} else {
				setFocusOnTxtQty();
			}
		} else if (TabFocusUI.Qty.equals(who)) {
			if (Utilities.isNavBackKey(e)) {
				if (isOrderTableFocusable()) {
					setFocusOnCommentTextField();
				} else if (pnaTablePanel.isQuoteTableFocusable()) {
					pnaTablePanel.setFocusOnQuoteTable();
				} else {
					setFocusOnComboTextField();
				}
			} else {
				setFocusOnComboTextField();
			}
		} else if (TabFocusUI.QuoteTable.equals(who)) {
			if (Utilities.isNavBackKey(e)) {
				setFocusOnComboTextField();
			} else if (isOrderTableFocusable()) {
				setFocusOnOrderTable();
			} else {
				setFocusOnTxtQty();
			}
		} else if (TabFocusUI.OrderTable.equals(who)) {
			if (Utilities.isNavBackKey(e)) {
				if (pnaTablePanel.isQuoteTableFocusable()) {
					pnaTablePanel.setFocusOnQuoteTable();
				} else {
					setFocusOnTxtQty();
				}
			} else if (isCommentTextFieldFocusable()) {
				setFocusOnCommentTextField();
			} else {
				setFocusOnTxtQty();
			}
		} else if (TabFocusUI.Comment.equals(who)) {
			if (Utilities.isNavBackKey(e)) {
				setFocusOnOrderTable();
			} else {
				setFocusOnTxtQty();
			}
		}
	}

	private void setFocusOnCommentTextField() {
		if (pnlOrderEntry != null) {
			pnlOrderEntry.focusOnComment();
		}
	}

	private boolean isCommentTextFieldFocusable() {
		return pnlOrderEntry != null && pnlOrderEntry.isCommentTextEnabled();
	}

	private void setFocusOnOrderTable() {
		if (pnlOrderEntry != null) {
			pnlOrderEntry.getOrderEntryTable().grabFocus();
		}
	}

	private boolean isOrderTableFocusable() {
		return pnlOrderEntry != null && pnlOrderEntry.isVisible();
	}

	/**
	 * Guards run in order: deselection is ignored, a false forceGetProductQuotes is consumed and
	 * reset, an empty selection is ignored, and a set bDoingNav is consumed. Only then does a
	 * lookup start and the SMS reference ID get cleared.
	 */
	private void addComboProductItemListner() {

		productNumberItemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					return;
				}
				if (!forceGetProductQuotes) {
					forceGetProductQuotes = true;
					return;
				}
				logger.info(getKey() + " - productNumberItemListener");
				if (prodCombo.isEmptySelection()) {
					return;
				}
				if (bDoingNav) {
					bDoingNav = false;
					return;
				}

				handleProductNumberComboEvent(false);
				SmsManager.getInstance().setShowPnAReferenceID(null, false);
			}
		};
		prodCombo.addItemListener(productNumberItemListener);
	}

	/**
	 * Replaces any existing promo panel; with no order table, tabbing from the quote table goes
	 * back to the quantity field.
	 */
	public void addPanelPromo() {
		if (pnlPromo != null) {
			removePanelPromo();
		}
		PnAHyperLinkHandler hyperLinkHandler = new PnAHyperLinkHandler(this);
		pnlPromo = new PanelPromo(hyperLinkHandler);
		pnlOrderContainer.add(pnlPromo, BorderLayout.CENTER);
		pnaTablePanel.setTableNextFocusableComponent(txtQty);
	}

	public void loadURLToPromoPanel(String codeForHTML) {
		if (pnlPromo != null) {
			pnlPromo.loadByPromoType(codeForHTML);
		}
	}

	/**
	 * The layout is refreshed before the promo is disposed.
	 */
	public void removePanelPromo() {
		if (pnlPromo != null) {
			pnlOrderContainer.remove(pnlPromo);
			doLayout();
			revalidate();
			pnlPromo.dispose();
			pnlPromo = null;
		}
	}

	/**
	 * Shows the export popup for 1500 ms, centred over the current panel at the top of the quote
	 * table header. Panel width 800, popup 300 and panel x 100 give x 350. Any failure, such as
	 * the panel not being on screen, is logged and the sound still plays.
	 */
	private void showExportPopup() {
		try {
			final int TIME_OUT_MILLI_SEC = 1500;
			exportPopup.hidePopupLater(TIME_OUT_MILLI_SEC);
			int width = (int) exportPopup.getPreferredSize().getWidth();
			PanelPnAOrder pnaPnl = getCurrentPnAOrder();
			int offsetx = ((int) pnaPnl.getPreferredSize().getWidth() - width) / 2 +
					(int) pnaPnl.getLocationOnScreen().getX();
			int y = pnaPnl.getTableProduct().getTableHeader().getLocationOnScreen().y;
			exportPopup.setLocation(offsetx, y);
			exportPopup.setVisible(true);
		} catch (Throwable e) {
			logger.error("", e);
		}
		playExportSound();
	}

	/**
	 * Plays off the event thread and only when the export sound setting is on; failures are
	 * ignored.
	 */
	private void playExportSound() {
		ExecutorsUtil.runTask(new Runnable() {
			public void run() {
				try {
					if (LocalSettings.getInstance().getProperties().getBooleanVal("WCAP.ExportSound")) {
						Audio.playSound(3);
					}
				} catch (Throwable e) {
				}

			}
		});
	}

	/**
	 * Starts a lookup for the combo selection unless the overlapping dialog is driving requests or
	 * the combo is not on screen. In stock order mode the filter selection is cleared and the
	 * quantity reset to 1 first.
	 */
	public void handleProductNumberComboEvent(boolean isWCAPEvent) {
		if (fromOverLappingDialog) {
			logger.info(getKey() + " - handleProductNumberComboEvent  fromOverLappingDialog - bail");
			return;
		}
		if (!prodCombo.isShowing()) {
			logger.info(getKey() + " - handleProductNumberComboEvent  isShowing false - bail");
			return;
		}
		if (currentProductQuotesRequest == null && !isWCAPEvent) {
			setWCAPEvent(null);
		}

		clearStockOrderFilter();
		if (isStockOrderType()) {
			setQtyText("1");
		}
		ProductNumber productNumber = prodCombo.getSelectedProductNumber();
		if (productNumber != null) {
			performGetProductQuote(productNumber);
		} else {
			performGetProductQuote((String) null, false);
		}
	}

	/**
	 * Same as priceWithProductNumber but without the visibility check, so it works while the combo
	 * is hidden.
	 */
	public void priceWithProductNumberFromWCAP(ProductNumber productNumber) {
		clearStockOrderFilter();
		if (isStockOrderType()) {
			setQtyText("1");
		}
		performGetProductQuote(productNumber);
	}

	/**
	 * In the test environment CTQ1212 and CTQ0212 product numbers use their own request types; all
	 * others use the normal lookup.
	 */
	public void priceWithProductNumber(ProductNumber productNumber) {
		if (!prodCombo.isShowing()) {
			return;
		}
		if (currentProductQuotesRequest == null) {
			setWCAPEvent(null);
		}
		clearStockOrderFilter();
		if (isStockOrderType()) {
			setQtyText("1");
		}
		if (ApplLog.isTestEnv() && productNumber.isCTQ1212()) {
			performCTCTQ1212GetProductQuote(productNumber);
		} else if (ApplLog.isTestEnv() && productNumber.isCTQ0212()) {
			performCTCTQ0212GetProductQuote(productNumber);
		} else {
			performGetProductQuote(productNumber);
		}
	}

	private void clearStockOrderFilter() {
		if (isStockOrderType()) {
			stockOrderFilter.clearSelection();
		}
	}

	public String getSelectedProductCatalogDesc() {
		ProductNumber selectedProductNumber = prodCombo.getSelectedProductNumber();
		if (selectedProductNumber != null) {
			return selectedProductNumber.getCatalogDesc();
		}
		return "";
	}

	private String getProdComboSelectedItem() {
		return prodCombo.getSelectedProductID();
	}

	/**
	 * Test-only lookup with quantity 1 and the current order type.
	 */
	private void performCTCTQ1212GetProductQuote(ProductNumber productNumber) {
		if (ApplLog.isTestEnv()) {
			pnaTablePanel.clearProductQuoteTableModel();
			String catalogID = productNumber.getCatalogID();
			String productID = productNumber.getProdID();
			Product product = new Product(productID);
			String quantity = String.valueOf(1);
			String stockOrderStr = getStockOrderType().getType();
			currentProductQuotesRequest = new CTQ1212GetProductQuotesRequest(DialClientConstants
					.getServer(), product, catalogID, quantity, stockOrderStr);
			currentProductQuotesRequest.addProductQuotesObserver(this);
			currentProductQuotesRequest.bIsPnAPanelOrigin = true;
			currentProductQuotesRequest.addResponseListener(this);
			sendCurrentProductQuotesRequest("Error PnA " + productID);
		}
	}

	private void performCTCTQ0212GetProductQuote(ProductNumber productNumber) {
		if (ApplLog.isTestEnv()) {
			pnaTablePanel.clearProductQuoteTableModel();
			String catalogID = productNumber.getCatalogID();
			String productID = productNumber.getProdID();
			currentProductQuotesRequest = new CTQ0212GetProductQuotesRequest(
					DialClientConstants
							.getServer(), productID, catalogID, String.valueOf(1));
			currentProductQuotesRequest.addProductQuotesObserver(this);
			currentProductQuotesRequest.bIsPnAPanelOrigin = true;
			currentProductQuotesRequest.addResponseListener(this);
			sendCurrentProductQuotesRequest("Error PnA " + productID);
		}
	}

	public void performGetProductQuote(String strProdTxt, boolean isReleaseProdNumberCombo) {
		performGetProductQuote(strProdTxt, isReleaseProdNumberCombo, "");

	}

	// requests quotes for a product number taken from the combo box
	private void performGetProductQuote(ProductNumber productNumber) {
		// Combo lookup: it replaces currentProductQuotesRequest without checking it, and rows
		// still arriving for the old request are then dropped by productQuoteReceived.
		pnaTablePanel.repaintRowHeader();
		if (frmCatalog != null) {
			frmCatalog.setParentVisible(false);
		}
		pnaTablePanel.clearProductQuoteTableModel();
		detailTile.reset();
		String quantity = getQtyText();
		String stockOrderStr = getStockOrderStr();
		String catalogID = productNumber.getCatalogID();
		String productID = productNumber.getProdID();
		Product product = new Product(productID);
		product.makeID = productNumber.getMakeID();
		product.categoryID = productNumber.getCategorySourceID();
		product.setCatalogID(catalogID);
		String make = productNumber.getMakeID();
		String category = productNumber.getCategorySourceID();
		currentProductQuotesRequest = new DialGetProductQuoteRequest.Builder()
				.server(DialClientConstants.getServer())
				.product(product)
				.quantity(quantity)
				.make(make)
				.categoryCode(category)
				.stockOrderStr(stockOrderStr)
				.catalogID(catalogID)
				.buildProductQuoteRequest();
		currentProductQuotesRequest.addProductQuotesObserver(this);
		currentProductQuotesRequest.bIsPnAPanelOrigin = true;
		currentProductQuotesRequest.addResponseListener(this);
		sendCurrentProductQuotesRequest("Error PnA " + productID);
	}

	// requests quotes for a typed product string, falling back to the combo selection
	public void performGetProductQuote(String strProdTxt, boolean isReleaseProdNumberCombo, String catalogId) {
		pnaTablePanel.repaintRowHeader();
		// An empty text with a pending request is ignored. The product comes from the typed text,
		// else from the combo selection, and an empty result or an invalid ID stops before any
		// request.
		if (currentProductQuotesRequest != null
				&& StringUtil.isEmpty(strProdTxt)) {
			return;
		}
		if (frmCatalog != null) {
			frmCatalog.setParentVisible(false);
		}
		pnaTablePanel.clearProductQuoteTableModel();
		detailTile.reset();

		if (!isReleaseProdNumberCombo) {
			sMake = "     ";
			sCategory = "     ";
			sAppl = "";
		}

		String strProdTxtTemp = StringUtil.safeTrim(strProdTxt);
		if (StringUtil.isEmpty(strProdTxtTemp)) {
			strProdTxtTemp = getProdComboSelectedItem();
			if (StringUtil.isEmpty(strProdTxtTemp)) {
				logger.info(getKey() + " - stop  performGetProductQuote" +
						"  product number is empty - bail ");
				return;
			}
		}

		if (prodCombo.isInvalidProductID(strProdTxtTemp)) {
			setFocusOnComboTextField();
			prodCombo.showInvalidProductIDMessage(strProdTxtTemp);
			return;
		}

		if (StringUtil.isEmpty(strProdTxtTemp)) {
			setQtyText("1");
		} else {
			String quantity = getQtyText();
			if (!strProdTxtTemp.trim().equals(sLastProdLookup.trim()) && sLastQty.equals(quantity.trim())) {
				setQtyText("1");
			}

			sLastProdLookup = String.valueOf(strProdTxtTemp);
			sLastQty = String.valueOf(quantity);

			Product product = new Product(strProdTxtTemp);
			String stockOrderStr = getStockOrderStr();
			String make = sMake;
			String category = sCategory;
			String appl = sAppl;
			currentProductQuotesRequest = new DialGetProductQuoteRequest.Builder()
					.server(DialClientConstants.getServer())
					.product(product)
					.quantity(quantity)
					.make(make)
					.categoryCode(category)
					.vehicleStr(appl)
					.stockOrderStr(stockOrderStr)
					.catalogID(catalogId)
					.buildProductQuoteRequest();
			currentProductQuotesRequest.setCatalogID(catalogId);
			currentProductQuotesRequest.addProductQuotesObserver(this);
			currentProductQuotesRequest.bIsPnAPanelOrigin = true;
			currentProductQuotesRequest.addResponseListener(this);
			sendCurrentProductQuotesRequest("Error PnA " + strProdTxtTemp);
		}
	}

	/**
	 * Requests the stock list for a type, make and category. The product selection and table are
	 * cleared, and the quantity is reset unless the user typed it.
	 */
	public void performStockOrder(StockOrderEnum stockOrderType, String categoryCode, String make) {
		if (!isTypedQtyValue()) {
			resetQty();
		}
		pnaTablePanel.repaintRowHeader();
		if (frmCatalog != null) {
			frmCatalog.setParentVisible(false);
		}
		setProdComboSelectedItem(null);
		pnaTablePanel.clearProductQuoteTableModel();
		detailTile.reset();
		currentProductQuotesRequest = new DialGetProductQuoteRequest.Builder()
				.server(DialClientConstants.getServer())
				.stockList(stockOrderType)
				.make(make)
				.categoryCode(categoryCode)
				.buildStockOrder();
		currentProductQuotesRequest.addProductQuotesObserver(this);
		currentProductQuotesRequest.bIsPnAPanelOrigin = true;
		currentProductQuotesRequest.addResponseListener(this);
		sendCurrentProductQuotesRequest("Error performStockOrder " + stockOrderType);
	}

	public void setComboProductID(String sID) {
		prodCombo.setComboProductID(sID);
	}

	/**
	 * Adds looked-up products to the drop-down, leaving out stock list IDs.
	 */
	public void updatePnADropDown(Product product) {
		if (!getProductDisplayId(product).contains("**STOCKLIST")) {
			ProductNumber productNumber = new ProductNumber(product);
			prodCombo.addProductNumber(productNumber);
		}
	}

	/**
	 * Uses the display ID when it is not empty, else the raw ID, both trimmed.
	 */
	private String getProductDisplayId(Product prod) {
		String id = StringUtil.safeTrim(prod.getDisplayId());
		if (StringUtil.isEmpty(id)) {
			id = StringUtil.safeTrim(prod.id);
		}
		return id;
	}

	/**
	 * Hands this panel's catalog, with its observers cleared, to pnaOrder under that panel's order
	 * number or the new-order name, and gives this panel a fresh catalog under its own name.
	 */
	private void switchCatalog(PanelPnAOrder pnaOrder) {
		FrameCatalog frameCatalogTemp = frmCatalog;
		frmCatalog.deleteObservers();
		removeCatalog();

		CustomerInformation ci = CustomerProfile.getInstance().getCustInfo();
		frmCatalog = new DIALFrameCatalog(ci);
		frmCatalog.setParentWindow(CatalogDialog.getInstance());
		frmCatalog.addObserver(this);
		String orderNumber = getFrameCatalogOrderName();
		CatalogDialog.getInstance().addCard(frmCatalog, orderNumber);
		detailTile.setFrameCatalogObservable(frmCatalog);
		pnaOrder.removeCatalog();
		pnaOrder.frmCatalog = frameCatalogTemp;

		String frameCatalogName = NEW_FRAME_CATALOG_NAME;
		if (pnaOrder.pnlOrderEntry != null) {
			frameCatalogName = pnaOrder.pnlOrderEntry.getOrder().getOrderNumber();
		}

		CatalogDialog.getInstance().addCard(pnaOrder.frmCatalog, frameCatalogName);
		pnaOrder.frmCatalog.addObserver(pnaOrder);
		pnaOrder.setIsFirstTime(false);

	}

	/**
	 * Ignores selection events still adjusting and empty selections, then proposes a quantity for
	 * the selected quote.
	 */
	void handleTableSelection(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (lsm.isSelectionEmpty()) {
			return;
		}
		updateQuantityBox();
	}

	private void updateQuantityBox() {
		ProductQuote productQuote = pnaTablePanel.getSelectedProductQuote();
		if (productQuote == null) {
			return;
		}
		setPreferredOrderQuantity(productQuote);
	}

	private void closeGPCatalog() {
		GPPanelManager.getInstance().hideGPCatalog();
	}

	/**
	 * Opens this panel's catalog card, creating the catalog if needed. On the first opening for an
	 * order with an application, the order's year, make and model are preloaded and no reset is
	 * done. Otherwise a catalog flagged for reset is reset. The window state becomes 2.
	 */
	public void handleCatalogBtn(boolean manageFocus) {

		closeGPCatalog();

		String frameCatalogName = getFrameCatalogOrderName();
		if (frmCatalog == null) {
			CustomerInformation ci = CustomerProfile.getInstance().getCustInfo();
			frmCatalog = new DIALFrameCatalog(ci);
			CatalogDialog.getInstance().addCard(frmCatalog, frameCatalogName);
			frmCatalog.setParentWindow(CatalogDialog.getInstance());
			frmCatalog.addObserver(this);
			detailTile.setFrameCatalogObservable(frmCatalog);
		}
		DialClientConstants.getServer().addListener(frmCatalog);
		Order order = getOrder();
		boolean bCarPopulated = false;
		if (pnlOrderEntry != null && order != null && isFirstTime &&
				StringUtil.isNotEmpty(order.getApplication())) {
			frmCatalog.setOrderSelection(order.getYear(), order.getMake(), order.getModel());
			bCarPopulated = true;
			frmCatalog.bReset = false;
		}
		isFirstTime = false;
		setCatalogDialogVisible(frameCatalogName);

		if (frmCatalog.bReset && !bCarPopulated) {
			frmCatalog.handleReset();
		}

		FrameCatalogWindowState.currentState = 2;
		if (bCarPopulated) {
			frmCatalog.setAppropriateFocus();
		} else if (manageFocus) {
			frmCatalog.setPreviousFocus();
		}
	}

	/**
	 * Window state 0 hides the catalog, 1 shows the catalog frame and brings the main frame
	 * forward, 2 shows the catalog's parent; other states do nothing.
	 */
	public void showCatalog() {
		switch (FrameCatalogWindowState.currentState) {
		case 0:
			frmCatalog.setParentVisible(false);
			break;
		case 1:
			frmCatalog.setFrameCatalogVisible(true);
			FrameCatalogWindowState.currentState = 1;
			parentFrame.toFront();
			break;
		case 2:
			frmCatalog.setParentVisible(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the drop ship link only for quotes with special transport.
	 */
	void launchSupplierDropshipLink(ProductQuote productQuote) {
		Transport.TransportType transportType = productQuote.getTransportType();
		if (Transport.TransportType.SPECIAL.equals(transportType)) {
			BrandManager bmInstance = BrandManager.getInstance();
			String link = bmInstance.getURLDropShip();
			bmInstance.loadURL(DialClientConstants.getFrameDIAL(), link);
		}
	}

	/**
	 * Opens the brand logo's link when the quote has a logo with a non-empty link.
	 */
	void launchMAPP1Link(ProductQuote productQuote) {
		String link = getMAPP1Link(productQuote);
		if (!StringUtil.isEmpty(link)) {
			BrowserControl.launchBrowser(link);
		}
	}

	private String getMAPP1Link(ProductQuote productQuote) {
		String link = null;
		BrandLogo brandLogo = productQuote.getBrandLogo();
		if (brandLogo != null) {
			link = brandLogo.getMAPP1Link();
		}
		return link;
	}

	/**
	 * Prices one product unless a request is pending. The product's make and category replace
	 * sMake and sCategory, and a non-empty vehicle description is sent in place of sAppl.
	 */
	public void showPnA(final String quantity, final Product product, String vehicleDescription) {
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - showPnA  product.id " + product.id);
		}
		if (currentProductQuotesRequest != null) {
			return;
		}
		if (frmCatalog != null) {
			frmCatalog.setParentVisible(false);
		}

		String make = product.makeID;
		String category = product.categoryID;
		sMake = make;
		sCategory = category;
		String appl = sAppl;
		if (!StringUtil.isEmpty(vehicleDescription)) {
			appl = vehicleDescription;
		}
		pnaTablePanel.clearProductQuoteTableModel();
		showPartDetail(product);
		currentProductQuotesRequest = new DialGetProductQuoteRequest.Builder()
				.server(DialClientConstants.getServer())
				.product(product)
				.quantity(quantity.trim())
				.make(make)
				.categoryCode(category)
				.vehicleStr(appl)
				.stockOrderStr(getStockOrderStr())
				.buildProductQuoteRequest();
		currentProductQuotesRequest.addResponseListener(this);
		currentProductQuotesRequest.addProductQuotesObserver(this);
		sendCurrentProductQuotesRequest("");
	}

	/**
	 * Prices a general purpose part for the catalog's vehicle unless a request is pending. The
	 * resize listener is removed and re-added so exactly one copy stays attached.
	 */
	public void showIGPnAForGeneralPurposeParts(String quantity, DIALPart part, String year, String category,
			String make) {
		if (currentProductQuotesRequest != null) {
			return;
		}
		if (frmCatalog != null) {
			frmCatalog.setParentVisible(false);
		}
		pnaTablePanel.clearProductQuoteTableModel();
		detailTile.reset();
		detailTile.removeComponentListener(detailTileResizeListener);
		detailTile.addComponentListener(detailTileResizeListener);
		DefaultVehicle vehicle = frmCatalog.getIGVehicle();
		String productID = getGeneralPurposeProductID(part);
		Product product = new Product(productID);
		currentProductQuotesRequest = new DialGetProductQuoteRequest.Builder()
				.server(DialClientConstants.getServer())
				.vehicle(vehicle)
				.product(product)
				.quantity(quantity)
				.make(make)
				.categoryCode(category)
				.stockOrderStr(getStockOrderStr())
				.buildCatalogProductRequest();
		currentProductQuotesRequest.addResponseListener(this);
		sendCurrentProductQuotesRequest("");
	}

	/**
	 * The part's category prefix goes through an int, dropping leading zeros so 007 becomes 7,
	 * before the category source lookup, and the result is prefixed with *. A non-numeric prefix
	 * throws NumberFormatException.
	 */
	private String getGeneralPurposeProductID(DIALPart part) {
		int catid = Integer.parseInt(part.getCatIDPrefix());
		String categorySrc = IGTables.getIGCategorySourceID(String.valueOf(catid));
		return "*" + categorySrc;
	}

	private String getVehicleDescription(DefaultVehicle vehicle) {
		String vehicleDesc = "";
		if (vehicle != null) {
			vehicleDesc = vehicle.getVehicleDescription();
		}
		return vehicleDesc;
	}

	/**
	 * Prices a catalog product for the catalog's vehicle unless a request is pending. The catalog
	 * is hidden only when its window state is not 0. The product's application ID, catalog and
	 * position go with the request.
	 */
	private void showIGPnA(SharedProduct product) {
		if (currentProductQuotesRequest != null) {
			return;
		}

		if (frmCatalog != null && FrameCatalogWindowState.currentState != 0) {
			frmCatalog.setParentVisible(false);
		}
		pnaTablePanel.clearProductQuoteTableModel();
		clearStockOrderFilter();
		detailTile.showPartDetail(frmCatalog, product);
		DefaultVehicle lastSelectedVehicle = frmCatalog.getIGVehicle();
		setVehicleLabel(lastSelectedVehicle);
		String appl = getVehicleDescription(lastSelectedVehicle);
		String productNumber = product.getProductID();
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - showIGPnA calling GetProductQuotesRequest " + productNumber + " for " +
					appl);
		}
		String qty = product.getSelectedQty() + "";
		String make = lastSelectedVehicle.getMakeID();
		String category = product.getCategorySourceID();
		DialGetProductQuoteRequest.Builder igBuilder = new DialGetProductQuoteRequest.Builder();
		Product newProduct = new Product(productNumber);

		newProduct.makeID = make;
		newProduct.categoryID = category;
		newProduct.setCatalogID(product.getCatalogID());
		newProduct.setPositionDesc(product.getPositionDesc());

		currentProductQuotesRequest = igBuilder
				.server(DialClientConstants.getServer())
				.vehicle(lastSelectedVehicle)
				.product(newProduct)
				.quantity(qty)
				.make(make)
				.categoryCode(category)
				.stockOrderStr(getStockOrderStr())
				.appID(product.getAppID())
				.catalogID(product.getCatalogID())
				.buildCatalogProductRequest();
		currentProductQuotesRequest.setAppReqProduct(product);
		currentProductQuotesRequest.addResponseListener(this);

		sendCurrentProductQuotesRequest("");
	}

	private void showPartDetail(Product reqProd) {
		detailTile.showPartDetail(frmCatalog, reqProd);
	}

	/**
	 * Navigation keys move focus. Enter prices the combo selection, or moves focus to the product
	 * field when none is selected, and is consumed.
	 */
	public void txtQty_keyPressed(KeyEvent e) {
		int iKeyCode = e.getKeyCode();
		if (Utilities.isNavigationKey(e)) {
			handleTabFocus(TabFocusUI.Qty, e);
			e.consume();
		}
		switch (iKeyCode) {
		case KeyEvent.VK_ENTER:
			if (!StringUtil.isEmpty(prodCombo.getSelectedProductID())) {
				performGetProductQuote((String) null, false); // prod quote
			} else {
				setFocusOnComboTextField();
			}
			e.consume();
			break;
		default:
			break;
		}
	}

	public void addOrderLine_OnLineReceived(AddLineEvent event) {
		pnlOrderEntry.addOrderLine(event.getOrderLine());
	}

	/**
	 * Ends one add-line: resets the quantity, restores focus and decrements the counter. At zero
	 * with the order flagged the lines are reloaded; otherwise quote quantities are adjusted. An
	 * AddOrderLineCompleteEvent carries the order's display text, or an empty one without an
	 * order.
	 */
	public void addOrderLine_OnCompleted(EventObject event) {
		setQtyText("1");
		if (pnlOrderEntry != null) {
			pnlOrderEntry.evalButtonState();
		}

		if (this.pnaTablePanel.isGrabFocusProductQuoteTable()) {
			pnaTablePanel.setFocusOnQuoteTable();
		} else {
			setFocusOnComboTextField();
		}
		addLineRequest--;
		if (shouldReGetOrderLines()) {
			doReGetOrderLines();
		} else {
			addjustProductQuoteQuantity();
		}
		//fire AddOrderLineComplete event
		String orderDisplayText = "";
		Order order = getOrder();
		if (order != null) {
			orderDisplayText = order.getDisplayString();
		}
		EventManager.getInstance().post(new AddOrderLineCompleteEvent(this, event, orderDisplayText));
	}

	public void addjustProductQuoteQuantity() {
		if (pnlOrderEntry != null) {
			pnlOrderEntry.addjustProductQuoteQuantity();
		}
	}

	public void updateProductQuoteQuantity(String productID, String brand, int newVal, String whse) {
		pnaTablePanel.updateProductQuoteQuantity(productID, brand, newVal, whse);
	}

	private void doReGetOrderLines() {
		pnlOrderEntry.refreshOrderLines(true);
		pnlOrderEntry.getOrder().setReGetOrderLines(false);
	}

	/**
	 * True only when no add-line is still open and the order asked for a reload; with 3 open the
	 * reload waits for the third completion.
	 */
	private boolean shouldReGetOrderLines() {
		return addLineRequest == 0 && pnlOrderEntry != null && pnlOrderEntry.getOrder().reGetOrderLines();
	}

	/**
	 * The shipping option is tied to the order entry's last-modified value.
	 */
	public void addOrderLineShipping_OnReceive(AddLineEvent event) {
		pnlOrderEntry
				.updateLineShipping(new DIALShippingOption(pnlOrderEntry.getLastModifiedAt(), event.getData()));
	}

	/**
	 * Rows from a request other than the current one are dropped. Input stays disabled until
	 * productQuoteComplete re-enables it, and a notes lookup starts only for OE or catalog-less
	 * rows within the notes cap.
	 */
	public void productQuoteReceived(ProductQuoteRequestEvent event) {
		if (currentProductQuotesRequest != null && !currentProductQuotesRequest.equals(event.getSource())) {
			return;
		}
		setEnabledButtons(false);
		logger.debug("received product quote");
		ProductQuote productQuote = (ProductQuote) event.getProductQuote();
		String catalogID = event.getCatlogID();

		addProductQuoteToTable(productQuote);
		if (!isFromOrderEntry && !isDelayNotesRetrieval() && isEligibleForNotesRetrieval(catalogID)) {
			detailTile.doGetProductNotes(productQuote);
		}
		pnaTablePanel.repaintRowHeader();
	}

	/**
	 * Notes are fetched only for rows with no catalog ID or the OE catalog.
	 */
	private boolean isEligibleForNotesRetrieval(String catalogID) {
		boolean isEligible =
				StringUtil.isEmpty(catalogID) ||
						CatalogSource.OE.isIDEquals(catalogID);
		return isEligible;
	}

	/**
	 * Counts every call, so the cap covers all rows of one response. General purpose products
	 * always delay, and past the 20th row so do all others.
	 */
	private boolean isDelayNotesRetrieval() {
		boolean isDelay = false;
		processedPnARequestForProductNotes++;
		String productID = getProdComboSelectedItem();
		if (productID != null && isGeneralPurposeProduct(productID)) {
			isDelay = true;
		} else if (processedPnARequestForProductNotes > MAX_PNA_REQUEST_FOR_NOTES) {
			isDelay = true;
		}
		return isDelay;
	}

	/**
	 * The stock order checkbox follows only while no order exists; after that setupStockOrderView
	 * controls it.
	 */
	private void setEnabledButtons(boolean status) {
		if (isStockOrderType()) {
			stockOrderFilter.setEnableButtons(status);
		}

		if (!hasOrderCreated()) {
			setStockOrderCheckBoxEnabled(status);
		}

		txtQty.setEnabled(status);
		prodCombo.setEnabled(status);
	}

	/**
	 * The first row moves the split divider to its one-row position.
	 */
	private void addProductQuoteToTable(ProductQuote productQuote) {
		pnaTablePanel.addProductQuoteToTable(productQuote);
		if (pnaTablePanel.isFirstRowAdded()) {
			splitPnAOrder.setInitialDividerLocationOnePnARow();
		}
	}

	/**
	 * Runs after the last row: completion handling first, which clears the current request, then
	 * the divider, re-enabling input, the Prop 65 warning and row heights.
	 */
	public void productQuoteComplete(EventObject event) {
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - start productQuoteComplete");
		}
		onProductQuoteComplete(event);
		setSplitPaneDividerLocation();

		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - end productQuoteComplete");
		}
		setEnabledButtons(true);
		if (detailTile != null) {
			detailTile.showProp65Warning();
		}
		pnaTablePanel.repaintRowHeader();
		pnaTablePanel.updateRowHeights();
	}

	private void updateCheckQtyWarningFlag(String applId) {
		boolean addedApplID = applId != null;
		if (addedApplID) {
			isCheckQtyWarningFlag = false;
		} else {
			isCheckQtyWarningFlag = true;
		}
	}

	/**
	 * Asks for confirmation only when more than 1 is available, the box is not above 1 and was not
	 * typed, the last product had no application ID, and its category carries a quantity flag.
	 * With 4 available, box 1 untyped and a flagged category it asks; with 1 available it does
	 * not.
	 */
	private boolean shouldShowQtyFlagWarning(ProductQuote prodQuote) {
		if (prodQuote.getQtyAvailInt() <= 1) {
			return false;
		}
		if (txtQty != null && txtQty.getQtyIntVal() > 1) {
			return false;
		}
		boolean isUserTypedQuantity = true;
		if (txtQty != null) {
			isUserTypedQuantity = txtQty.isTypedKeyValue();
		}
		if (!isUserTypedQuantity && isCheckQtyWarningFlag && prodQuote.getProductID() != null
				&& hasCategoryWithQtyFlag(prodQuote)) {
			return true;
		}
		return false;
	}

	/**
	 * An unknown category, a missing category ID or any exception gives false.
	 */
	private boolean hasCategoryWithQtyFlag(ProductQuote prodQuote) {
		try {
			boolean hasCategoryWithQtyFlag = true;
			if (prodQuote == null) {
				return false;
			}
			String catSourceID = prodQuote.getCategory();
			if (catSourceID == null) {
				return false;
			}
			Category cat = IGTables.getIGCategoryFromSourceID(catSourceID);
			if (cat == null || !cat.hasQtyFlag()) {
				hasCategoryWithQtyFlag = false;
			}
			return hasCategoryWithQtyFlag;
		} catch (Exception e) {
		}
		return false;
	}

	private void confirmReqQtyWithWarning(int reqQty, ProductQuote prodQuote) {
		new ConfirmReqQtyWithQtyFlagDialog("OrderWithQtyFlag", parentFrame).confirmQty(reqQty, prodQuote);
	}

	/**
	 * A completion from a request other than the current one is only logged and is still
	 * processed; the current request is cleared either way. A request with quotes updates the
	 * detail tile, drop-down and notes, while one without shows the not-found message.
	 */
	private void onProductQuoteComplete(EventObject event) {
		DialGetProductQuoteRequest request = (DialGetProductQuoteRequest) event.getSource();
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - start onProductQuoteComplete " + request.getRequestData());
		}
		if (request != currentProductQuotesRequest) {
			logger.warn(getKey() + " event and current request is not the same " + request.getRequestData());
			if (currentProductQuotesRequest != null) {
				logger.warn(getKey() + " event and current request is not the same " +
						currentProductQuotesRequest.getRequestData());
			}
		}
		Product reqProduct = request.reqProduct;
		if (reqProduct == null) {
			// bail
		} else {
			updateFullProductDescriptionFlag(reqProduct.id);
			updateCheckQtyWarningFlag(reqProduct.applicationID);
			if (request.hasQuote()) {
				if (request.bIsPnAPanelOrigin) {
					// A null application ID is replaced with a fixed placeholder string for the
					// detail tile.
					String appid = reqProduct.applicationID == null ? "00000000000"
							: reqProduct.applicationID;
					String partdetailProductNumber = getProductDisplayId(reqProduct);
					String partdetailDescription = reqProduct.description;
					String optBoxHTML = reqProduct.getMatchingParts();
					String searchStr = reqProduct.getSearchString();
					detailTile
							.showPartDetail(frmCatalog, reqProduct, partdetailProductNumber,
									partdetailDescription, null, appid, reqProduct.quantityPerCar,
									optBoxHTML, searchStr);
				}
				updatePnADropDown(reqProduct);
				if (!isGeneralPurposeProduct(reqProduct.id)) {
					detailTile.doGetOENotes(reqProduct);
					detailTile.doGetAppNotes(reqProduct);
				}
				if (isFromOrderEntry) {
					String id = reqProduct.getDisplayId();
					String detailLabelTxt = id + " (" + reqProduct.description + ")";
					if (reqProduct.quantityPerCar > 1) {
						detailLabelTxt += " (" + reqProduct.quantityPerCar + " per car)";
					}
					detailTile.setProductLabelText(detailLabelTxt);
					isFromOrderEntry = false;
				}
			} else {
				if (isNSS(reqProduct)) {
					clearProductNumber();
				}
				setFocusOnComboTextField();
				showPartNotFoundMessage(reqProduct);
			}
		}
		// These resets release lookups, the overlapping-dialog block and the notes cap for the
		// next request.
		currentProductQuotesRequest = null;
		pnaTablePanel.setDeaultSelection();
		fromOverLappingDialog = false;
		processedPnARequestForProductNotes = 0;
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - end  onProductQuoteComplete ");
		}
	}

	private boolean isGeneralPurposeProduct(String productNumber) {
		if (StringUtil.isNotEmpty(productNumber)) {
			return ProductID.isGeneralPurposeProductID(productNumber);
		}
		return false;
	}

	/**
	 * General purpose products and single-row results use the full description; other results let
	 * the table pick the length.
	 */
	private void updateFullProductDescriptionFlag(String productID) {
		if (isGeneralPurposeProduct(productID)) {
			pnaTablePanel.setUseFullProductDescriptionFlag(true);
		} else {
			if (pnaTablePanel.hasOneProductQuote()) {
				pnaTablePanel.setUseFullProductDescriptionFlag(true);
			} else {
				pnaTablePanel.updateDescriptionLengthFlag();
			}
		}
	}

	// just put this in place no definitive Not Found criteria so far 
	private boolean isNSS(Product prod) {
		return false;
	}

	/**
	 * Stock list products name the stock order list in the title and message; others read: Part
	 * number "D 123" is not found or is unavailable, for catalog description D and ID 123, or
	 * without the D when the catalog has no description.
	 */
	private void showPartNotFoundMessage(Product prod) {
		String message = "";
		String title = "Product not found";
		StockOrderEnum stockOrderEnum = prod.getStockOrderEnum();
		if (stockOrderEnum != null) {
			String stockOrderListDesc = UIMessages.getString("StockOrder.Program.description");
			title = stockOrderListDesc + " Products";
			String stockOrderName = UIMessages.getString(stockOrderEnum.getNameKey());
			message = "Suggested \"" + stockOrderName + "\" " + stockOrderListDesc +
					" Products are not available.";
		} else {
			String error_msg = "%s is not found or is unavailable.";
			String product_num_prefix = "Part number \"";
			String product_num_suffix = "\"";
			String productID = prod.id.trim();
			CatalogSource catalogSource = CatalogSource.newCatalogSource(prod.getCatlogID());
			String productNumberTemp = catalogSource.getDescription();
			if (StringUtil.isNotEmpty(productNumberTemp)) {
				productNumberTemp += " ";
			} else {
				productNumberTemp = "";
			}
			productNumberTemp += productID;
			String product_number = product_num_prefix + productNumberTemp + product_num_suffix;
			String error_mes = String.format(error_msg, product_number);
			message = error_mes;
		}
		JOptionPane.showMessageDialog(parentFrame, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public void createOrderCompleted(EventObject event) {
		pnaTablePanel.repaintRowHeader();
	}

	/**
	 * The error dialog is queued on the event thread without a parent.
	 */
	public void createOrderErrored(final ErrorEvent event) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(null, event.getErrorText(), "Create Order",
						JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	/**
	 * Reads the order from the pnlOrderEntry field, so that must be set before this call. The two
	 * panels listen to each other's scrolling, and the quote table's next focus becomes the order
	 * table.
	 */
	public void addOEPanel(PanelOrderEntry pnOE) {
		pnlOrderContainer.add(pnOE, BorderLayout.CENTER);
		pnaTablePanel.setTableNextFocusableComponent(pnOE.getOrderEntryTable());
		setupStockOrderView(pnlOrderEntry.getOrder().isStockOrder(), false);

		pnOE.scrollOrderEntry.getViewport().addChangeListener(this.pnaTablePanel);
		this.pnaTablePanel.addScrollChangeListener(pnOE);
		pnlOrderContainer.revalidate();
		pnlOrderContainer.repaint();
	}

	/**
	 * Order of calls: visibility, selection, enabled state, then the table's column model.
	 */
	public void setupStockOrderView(boolean bisStockOrder, boolean bEnableStockOrderCheckBox) {
		setStockOrder();
		setStockOrderCheckBoxSelected(bisStockOrder);
		setStockOrderCheckBoxEnabled(bEnableStockOrderCheckBox);
		pnaTablePanel.setPnATableColumnModel();
	}

	/**
	 * Only on drop ship servers.
	 */
	private void showDropShipAddressDialog() {
		if (DialClientConstants.isDropShipServer()) {
			String orderNumber = String.valueOf(pnlOrderEntry.getOrder().getOrderNumber());
			DialogDropShipAddress dialog = new DialogDropShipAddress(pnlOrderEntry, parentFrame, orderNumber);
			dialog.setVisible(true);
		}
	}

	@Override
	public void createOrderReceived(CreateOrderEvent event) {
		pnlOrderEntry = new PanelOrderEntry(parentFrame, this, event.getData(), event.getOrder()
				.getOrderNumber());

		FrameCatalog framecatalog = frmCatalog;
		removeCatalog();
		Order order = pnlOrderEntry.getOrder();
		CatalogDialog.getInstance().addCard(framecatalog, order.getOrderNumber());
		if (order.isCustomerCreated()) {
			pnlOrderEntry.setStatusMessage(UIMessages.getString("New"));
		} else {
			pnlOrderEntry.setStatusMessage(UIMessages.getString("New") + " (wp)");
		}
		showDropShipAddressDialog();

		AddOrderLineData lineData = event.getLineData();
		if (lineData != null) {
			lineData.setOrderNumber(order.getOrderNumber());

			AddOrderLineRequest orderLineReq = new AddOrderLineRequest(lineData, order);
			orderLineReq.addResponseListener(new AddOrderLineRequestListenerImpl2());
			try {
				orderLineReq.send();
			} catch (ServerException e) {
				logger.error("", e);
			}
		} else { // std order w/o order lines
			doOEAddition();
		}
	}

	/**
	 * Names the tab after the order, adds the order to history and puts the order entry into the
	 * container.
	 */
	public void doOEAddition() {
		Order order = getOrder();
		orderName = order.getOrderNumber();
		String tabName = order.getDisplayString();
		ImageIcon icon = order.getImageIcon();
		getPanelNavBar().setOrderPanel(tabName, this, true, icon);
		PanelNavBar.getPanelOrderHistory().addOrder(order);
		addOEPanel(pnlOrderEntry);

	}

	/**
	 * Copies the source viewport's horizontal position into sourceViewPort, keeping its own
	 * vertical one, when the order entry's horizontal scroll value changed. The source's
	 * grandparent must be a PanelOrderEntry. After a column property change the sync is skipped
	 * for the next 11 events.
	 */
	public void handleScrollStateChange(ChangeEvent e, JViewport sourceViewPort) {
		int verticalPosition = sourceViewPort.getViewPosition().y;
		JViewport source = (JViewport) e.getSource();
		PanelOrderEntry pnlOE = (PanelOrderEntry) source.getParent().getParent();
		if (!this.isPropertyChangeTableColumnEvent) {
			if (this.lastScrollPosition != pnlOE.scrollOrderEntry.getHorizontalScrollBar().getValue()) {
				sourceViewPort.setViewPosition(new Point(source.getViewPosition().x, verticalPosition));
			}
		} else {
			scrollChangeCount++;
			if (scrollChangeCount > 10) {
				scrollChangeCount = 0;
				isPropertyChangeTableColumnEvent = false;
			}
		}
		lastScrollPosition = pnlOE.scrollOrderEntry.getHorizontalScrollBar().getValue();
	}

	/**
	 * Runs once. Listeners are removed first so no event reaches a half-released panel, then owned
	 * components are released. After this the logger is null, so no code path may log afterwards.
	 */
	public void dispose() {
		if (disposed) {
			return;
		}
		logger.info("PnAPanel dispose " + getKey());
		disposed = true;
		removeEventListeners();
		parentFrame = null;
		if (generalPurposePartsList != null) {
			generalPurposePartsList.clear();
			generalPurposePartsList = null;
		}
		if (detailTile != null) {
			detailTile.dispose();
			detailTile = null;
		}
		if (exportPopup != null) {
			Utilities.disposeComponentListeners(exportPopup);
			exportPopup.dispose();
			exportPopup = null;
		}
		if (stockOrderCheckBox != null) {
			Utilities.disposeComponentListeners(stockOrderCheckBox);
			stockOrderCheckBox.removeAll();
			stockOrderCheckBox = null;
		}
		if (txtQty != null) {
			Utilities.disposeComponentListeners(txtQty);
			txtQty.removeAll();
			txtQty = null;
		}
		if (pnlOrderEntry != null) {
			pnlOrderEntry.dispose();
			pnlOrderEntry = null;
		}

		if (frmCatalog != null) {
			CatalogDialog.getInstance().removeCard(frmCatalog);
			CatalogDialog.getInstance().closeCatalogDialog();
			frmCatalog.dispose();
			frmCatalog = null;
		}
		if (pnlPromo != null) {
			pnlPromo.dispose();
			pnlPromo = null;
		}
		if (currentProductQuotesRequest != null) {
			currentProductQuotesRequest.removeProductQuotesObserver(this);
			currentProductQuotesRequest.removeResponseListener(this);
			currentProductQuotesRequest = null;
		}
		if (splitPnAOrder != null) {
			splitPnAOrder.dispose();
			splitPnAOrder = null;
		}
		if (pnlGroupTop != null) {
			pnlGroupTop.removeAll();
			pnlGroupTop = null;
		}
		if (prodCombo != null) {
			prodCombo.dispose();
			Utilities.disposeComponentListeners(prodCombo);
			prodCombo.removeAll();
			prodCombo = null;
		}
		if (pnlOrderContainer != null) {
			pnlOrderContainer.removeAll();
			pnlOrderContainer = null;
		}
		if (vehiclePanel != null) {
			vehiclePanel.removeAll();
			vehiclePanel = null;
		}
		if (btnCatalog != null) {
			Utilities.disposeComponentListeners(btnCatalog);
			btnCatalog = null;

		}
		if (gpButtonPanel != null) {
			gpButtonPanel.dispose();
			gpButtonPanel = null;
		}
		if (WCAPState.getWCAPInstance() != null) {
			WCAPState.getWCAPInstance().deleteObserver(this);
		}
		if (stockOrderFilter != null) {
			stockOrderFilter.dispose();
			stockOrderFilter = null;
		}

		productNumberItemListener = null;
		logger = null;

		wCAPEvent = null;

		if (dialogOverlappingParts != null) {
			dialogOverlappingParts.dispose();
			dialogOverlappingParts = null;
		}

		if (priceComboPanel != null) {
			priceComboPanel.dispose();
			priceComboPanel = null;
		}

		if (pnaTablePanel != null) {
			pnaTablePanel.dispose();
			pnaTablePanel = null;
		}
		removeAll();
	}

	public void setOrderEntryPanel(PanelOrderEntry pnlOrderEntry) {
		this.pnlOrderEntry = pnlOrderEntry;
	}

	public PanelOrderEntry getOrderEntryPanel() {
		return pnlOrderEntry;
	}

	public boolean hasOrderCreated() {
		return pnlOrderEntry != null;
	}

	/**
	 * Dispatches on the event's exact class; a notes completion repaints only when the quote is
	 * still in the table.
	 */
	public void handleEvent(AbstractEvent event) {
		if (event.getClass() == ProductNotesCompletedEvent.class) {
			ProductQuote productQuote = ((ProductNotesCompletedEvent) event).getProductQuote();
			String productNumber = productQuote.getProduct();
			String catalogDesc = productQuote.getBrand();
			ProductQuote prodNotesReceived = pnaTablePanel.getProductQuote(productNumber, catalogDesc);
			if (prodNotesReceived != null) {
				this.repaint();
			}
		} else if (event.getClass() == ChangeActiveCustomerEvent.class) {
			handleChangeActiveCustomerEvent();
			GPPanelManager.getInstance().switchCustomer();
		} else if (event.getClass() == CompletedTableColumnUpdateEvent.class) {
			pnaTablePanel.refreshTableRenderers();
		} else if (event.getClass() == PropertyChangeTableColumnEvent.class) {
			isPropertyChangeTableColumnEvent = true;
			scrollChangeCount = 0;
		} else if (event.getClass() == UnSelectDIALPartEvent.class) {
			handleUnselectPartEvent((UnSelectDIALPartEvent) event);
		} else if (event.getClass() == GPPartSelectionEvent.class) {
			handleDIALPartEvent((GPPartSelectionEvent) event);
		} else if (event.getClass() == CatalogProcessCompletionEvent.class) {
			handleProcessCompletionEvent((CatalogProcessCompletionEvent) event);
		} else if (event.getClass() == ProductSelectionEvent.class) {
			handleProductSelectionEvent((ProductSelectionEvent) event);
		} else if (event.getClass() == VehicleSelectionChangeEvent.class) {
			handleVehicleChangeEvent((VehicleSelectionChangeEvent) event);
		} else if (event.getClass() == WizardPartSelectionEvent.class) {
			handleWizardPartSelectionEvent((WizardPartSelectionEvent) event);
		}

	}

	/**
	 * Only unselected wizard parts matter: they leave the price list. Selection events are
	 * ignored.
	 */
	private void handleWizardPartSelectionEvent(WizardPartSelectionEvent event) {
		if (!SelectionType.Selected.equals(event.getSelectionType())) {
			if (SelectionType.Unselected.equals(event.getSelectionType())) {
				SharedWizardPart part = event.getWizardPart();
				priceComboPanel.removeWizardPart(part);
			}
		}
	}

	private void handleVehicleChangeEvent(VehicleSelectionChangeEvent event) {
		if (event.getFrameCatalog() != frmCatalog) {
			return;
		}
		DefaultVehicle v = event.getVehicle();
		setVehicleLabel(v);
	}

	/**
	 * Ignores events from other catalogs and events this panel sent itself, so its own changes do
	 * not come back around.
	 */
	private void handleProductSelectionEvent(ProductSelectionEvent event) {
		if (event.getFrameCatalog() != frmCatalog ||
				event.getSender() == this) {
			if (logger.isDebugEnabled()) {
				logger.debug("skip event ProductSelectionEvent " + event);
			}
			return;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("handle ProductSelectionEvent " + event);
		}
		boolean selected = event.isSelected();
		SharedProduct product = event.getProduct();
		CatalogApplicationsData wizardData = event.getIGWizardData();
		if (selected) {
			handleSelectedProduct(wizardData);
		} else {
			handleUnselctedProduct(product);
		}

	}

	private void handleUnselctedProduct(SharedProduct product) {
		priceComboPanel.removeProduct(product);
	}

	private void handleSelectedProduct(CatalogApplicationsData wizardData) {
		addIGProductToComboBox(wizardData);

	}

	private void handleProcessCompletionEvent(CatalogProcessCompletionEvent event) {
		if (event.getFrameCatalog() != frmCatalog) {
			return;
		}
		CatalogApplicationsData wizardData = event.getIGWizardData();
		addIGProductToComboBox(wizardData);
	}

	private void handleChangeActiveCustomerEvent() {
		pnaTablePanel.changeActiveCustomer();

	}

	/**
	 * Remembers the current item and swaps in an empty model with the item listeners held back, so
	 * the swap starts no lookup.
	 */
	public void saveProductNoComboModel() {
		if (disposed) {
			return;
		}
		String currentSelectItem = getProdComboSelectedItem();
		prodCombo.saveItemListeners();
		prodCombo.setViewSelectItem(currentSelectItem);
		prodCombo.setModel(new DefaultComboBoxModel<String>());
		prodCombo.restoreItemListeners();
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - save currentSelectItem " + currentSelectItem);
		}
	}

	private void setProdComboSelectedItem(String item) {
		prodCombo.setSelectedItem(item);
	}

	/**
	 * Puts the shared product number model back with the remembered item selected, again without
	 * firing the item listeners.
	 */
	public void restoreProductNoComboModel() {
		ComboBoxModel productNumberListModel = ProductNumberList.getInstance().getProductComboBoxModel();
		String lastSelectedItem = prodCombo.getViewSelectItem();
		productNumberListModel.setSelectedItem(lastSelectedItem);
		prodCombo.setModel(productNumberListModel);
		prodCombo.saveItemListeners();
		prodCombo.setSelectedItem(lastSelectedItem);
		prodCombo.restoreItemListeners();
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - restore lastSelectedItem " + lastSelectedItem);
		}
	}

	/**
	 * A list click while a request is pending is ignored; otherwise the selection is priced.
	 */
	public void handleComboListMouseReleased() {
		if (logger.isInfoEnabled()) {
			logger.info(getKey() + " - handle comboList mouseRelease");
		}
		if (currentProductQuotesRequest != null) {
			logger.info(getKey() + " - handle comboList mouseRelease - bail");
			return;
		}
		handleProductNumberComboEvent(false);
	}

	public void setCostVisible(boolean isCostVisible) {
		if (isCostVisible) {
			pnaTablePanel.setTableHeaderRenderer();
		}
		if (pnlOrderEntry != null) {
			pnlOrderEntry.setCostVisible(isCostVisible);
		}
	}

	/**
	 * Mirrors an outside toggle on this checkbox; the resulting item event runs the normal stock
	 * order switch.
	 */
	public void handleExternalStockOrderStateChange(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			stockOrderCheckBox.setSelected(true);
		} else {
			stockOrderCheckBox.setSelected(false);
		}
	}

	private void handleStockOrderStateChange(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			handleStockOrderStateChange(true);
		} else {
			handleStockOrderStateChange(false);
		}
	}

	/**
	 * Shows or hides the filter and resets the quantity on leaving stock mode. Unless the general
	 * purpose catalog is visible, the current item is priced again: a priced catalog product
	 * matching the combo, else a matching priced general purpose part, else the combo selection.
	 */
	private void handleStockOrderStateChange(boolean isSelected) {
		GPPanelManager gpPanelManager = GPPanelManager.getInstance();
		gpPanelManager.handleStockOrderStateChange(isSelected);
		stockOrderFilter.setVisible(isSelected);
		if (!isSelected) { // stock order is deselected
			setQtyText("1");
		}

		logger.info(getKey() + " - stockOrderCheckBox");

		if (gpPanelManager.isGPCatalogVisible()) {
			return;
		}

		if (priceComboPanel.isProductPriced() && shouldPriceIGProductApp()) {
			SharedProduct product = priceComboPanel.getPricedProduct();
			if (product != null) {
				setQtyText(product.getSelectedQty() + "");
				showIGPnA(product);
			}
		} else if (priceComboPanel.isGeneralProductPriced() && shouldPriceGPProductApp()) {
			DIALPart priceGP = priceComboPanel.getPricedGeneralPurposeItem();
			priceGeneralPurposePart(priceGP);
			priceComboPanel.updatePriceButtons();
		} else {
			this.handleProductNumberComboEvent(false);
		}
		pnaTablePanel.clearProductQuoteTableModel();
		pnaTablePanel.setPnATableColumnModel();
		pnaTablePanel.refreshTableRenderers();
		setupColumnViewStockOrder(true);
	}

	/**
	 * True only when the priced product's ID equals the combo selection ignoring case, so ab12
	 * matches AB12; any empty side gives false.
	 */
	private boolean shouldPriceIGProductApp() {
		SharedProduct pricedProduct = priceComboPanel.getPricedProduct();
		if (pricedProduct == null) {
			return false;
		}
		String pricedProductID = pricedProduct.getProductID();
		if (StringUtil.isEmpty(pricedProductID)) {
			return false;
		}
		String selectedComboProd = getProdComboSelectedItem();
		if (StringUtil.isEmpty(selectedComboProd)) {
			return false;
		}
		return pricedProductID.equalsIgnoreCase(selectedComboProd);
	}

	private boolean shouldPriceGPProductApp() {
		DIALPart pricedGP = priceComboPanel.getPricedGeneralPurposeItem();
		if (pricedGP == null) {
			return false;
		}

		String pricedProductID = getGeneralPurposeProductID(pricedGP);
		if (StringUtil.isEmpty(pricedProductID)) {
			return false;
		}
		String selectedComboProd = getProdComboSelectedItem();
		if (StringUtil.isEmpty(selectedComboProd)) {
			return false;
		}
		return pricedProductID.equalsIgnoreCase(selectedComboProd);
	}

	private void clearProductNumber() {
		prodCombo.clearTextField();
	}

	private void clearVehicleInfo() {
		vehiclePanel.refreshVehicleLabel(null);
		vehiclePanel.setVisible(false);
	}

	private void clearComboPrice() {
		priceComboPanel.removeAllParts();
	}

	public void clearCurrentData() {
		clearProductNumber();
		clearVehicleInfo();
		clearComboPrice();
	}

	public PanelOrderEntry getPanelOrderEntry() {
		return pnlOrderEntry;
	}

	public double getGroupTopHeight() {
		return pnlGroupTop.getPreferredSize().height;
	}

	/**
	 * A failed send clears currentProductQuotesRequest so it does not block later lookups; the
	 * prefix is only the log message.
	 */
	private void sendCurrentProductQuotesRequest(String messagePrefix) {
		if (StringUtil.isEmpty(messagePrefix)) {
			messagePrefix = "";
		}
		if (currentProductQuotesRequest != null) {
			try {
				currentProductQuotesRequest.send();
			} catch (Throwable e) {
				logger.error(messagePrefix, e);
				currentProductQuotesRequest = null;
			}
		}

	}

	public void latestRequestChanged(ServerEvent event) {
	}

	public void loggedIn() {
	}

	/**
	 * Pending requests are abandoned on logout so lookups are not blocked after the next login.
	 */
	public void loggedOut() {
		currentProductQuotesRequest = null;
	}

	public void unsolicitedMessageReceived(UnsolicitedMessageEvent e) {
	}

	public void requestDone(ServerEvent event) {
	}

	public void updateOrderStatus(OrderStatusEnum orderStatus) {
		pnlOrderEntry.updateOrderStatus(orderStatus);
	}

	public void addProductToCombo(String product) {
		prodCombo.add(product);
	}

	public void setFocusOnComboTextField() {
		prodCombo.setFocusOnTextField();
	}

	private void setCatalogDialogVisible(String frameCatalogName) {
		CatalogDialog cd = CatalogDialog.getInstance();
		cd.showCard(frameCatalogName);
		cd.setVisible(true);

	}

	/**
	 * Order number when this panel has an order, otherwise the new-order card name.
	 */
	private String getFrameCatalogOrderName() {
		String result = NEW_FRAME_CATALOG_NAME;
		Order order = getOrder();
		if (order != null) {
			result = order.getOrderNumber();
		}
		return result;
	}

	private Order getOrder() {
		if (pnlOrderEntry != null) {
			return pnlOrderEntry.getOrder();
		}
		return null;
	}

	/**
	 * Hides the catalog dialog, saves and clears the product text, disables the combo, swaps key
	 * actions and shows the general purpose component in place of the split pane.
	 */
	public void showGPCatalog(JComponent JcomponentGP) {
		if (disposed) {
			return;
		}

		if (JcomponentGP != null) {
			CatalogDialog cd = CatalogDialog.getInstance();
			if (cd != null) {
				cd.setVisible(false);
			}

			lblCAPProdNum.setEnabled(false);
			origProdComboText = prodCombo.getTextFieldText();
			prodCombo.clearTextField();
			prodCombo.setEnabled(false);

			priceComboPanel.uninstallKeyAction();
			gpButtonPanel.installButtonKeyActionListeners();
			splitPnAOrder.setVisible(false);
			add(JcomponentGP, "growx, growy, pushx, pushy, aligny center, hidemode 3");
			revalidate();
			repaint();
		}

	}

	/**
	 * Reverses showGPCatalog and runs the stock order switch again so the restored product is
	 * priced; any failure is logged as a warning.
	 */
	public void hideGPCatalog(JComponent JcomponentPnA) {
		if (disposed) {
			return;
		}
		try {
			if (JcomponentPnA != null) {
				gpButtonPanel.unselectGPButton();
				remove(JcomponentPnA);
				lblCAPProdNum.setEnabled(true);
				prodCombo.setEnabled(true);

				prodCombo.setTextFieldText(origProdComboText);

				handleStockOrderStateChange(stockOrderCheckBox.isSelected());
				detailTile.setVisible(true);
				splitPnAOrder.setVisible(true);

				gpButtonPanel.enableBackNav(false);
				gpButtonPanel.enableForwardNav(false);
				gpButtonPanel.uninstallButtonKeyActionListeners();
				priceComboPanel.installKeyAction();
				revalidate();
				repaint();
			}
		} catch (Exception e) {
			logger.warn("Cannot close GP Catalog.", e);
		}
	}

	public void enableGPForward(boolean isEnable) {
		if (gpButtonPanel != null) {
			gpButtonPanel.enableForwardNav(isEnable);
		}
	}

	public void enableGPBack(boolean isEnable) {
		if (gpButtonPanel != null) {
			gpButtonPanel.enableBackNav(isEnable);
		}
	}

	public boolean isDisposed() {
		return disposed;
	}

	public FrameCatalog getFrameCatalog() {
		return frmCatalog;
	}

	private void setQtyText(String qty) {
		txtQty.setText(qty);
	}

	public int getInputQty() {
		return txtQty.getQtyIntVal();
	}

	public String getQtyText() {
		return StringUtil.safeTrim(txtQty.getText());
	}

	public void handleExternalQtyStateChange(String qty) {
		txtQty.setText(qty);
	}

	/**
	 * Proposes the lower of available and suggested quantity, or the typed value, at least 1.
	 * Available 3 and suggested 6 give 3, available 0 gives 1, typed 10 gives 10.
	 */
	private void setPreferredOrderQuantity(ProductQuote productQuote) {
		int preferredQty = Math.min(productQuote.getQtyAvailInt(), productQuote.getSuggestBuyQty());
		if (txtQty.isTypedKeyValue()) {
			preferredQty = txtQty.getTypeIntValue();
		}
		if (preferredQty <= 0) {
			preferredQty = 1;
		}
		setQtyText(preferredQty + "");
	}

	private void clearQtyTypedValue() {
		txtQty.clearTypedValue();
	}

	public boolean isTypedQtyValue() {
		return txtQty.isTypedKeyValue();
	}

	/**
	 * Clears the typed flag as well, so later proposals are no longer overridden by an old typed
	 * value.
	 */
	public void resetQty() {
		clearQtyTypedValue();
		setQtyText("1");
	}

	public void setupColumnViewStockOrder(boolean isStockOrder) {
		pnaTablePanel.setupColumnViewStockOrder(isStockOrder);
	}

	/**
	 * Prices the current item again in the same order as the stock order switch, without its
	 * column setup.
	 */
	public void toggleCrossBannerRequest() {
		logger.info("Toggle CrossBanner");
		if (priceComboPanel.isProductPriced() && shouldPriceIGProductApp()) {
			SharedProduct product = priceComboPanel.getPricedProduct();
			if (product != null) {
				setQtyText(product.getSelectedQty() + "");
				showIGPnA(product);
			}
		} else if (priceComboPanel.isGeneralProductPriced() && shouldPriceGPProductApp()) {
			DIALPart priceGP = priceComboPanel.getPricedGeneralPurposeItem();
			priceGeneralPurposePart(priceGP);
			priceComboPanel.updatePriceButtons();
		} else {
			this.handleProductNumberComboEvent(false);
		}
		pnaTablePanel.clearProductQuoteTableModel();
		pnaTablePanel.setPnATableColumnModel();
		pnaTablePanel.refreshTableRenderers();
	}

	public List<Prop65Warning> getProp65Warnings() {
		return pnaTablePanel.getProp65Warnings();
	}
}
