/*
 * Swing panel that pairs a product-quote table with an order-entry area: a quantity and product
 * number, or parts picked in a catalog frame, produce a DialGetProductQuoteRequest whose quotes
 * fill pnaTablePanel, and whose completion sets currentProductQuotesRequest back to null. Ordering
 * a quote either creates an order (CreateOrderRequest, then its first line) or adds a line to the
 * current PanelOrderEntry, sometimes chained behind change-order and allocate requests. Several
 * entry points bail while a quote request is tracked. Catalog, WCAP and request messages arrive
 * through update(), bus events through handleEvent(), and dispose() unregisters listeners and
 * nulls most fields.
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
import com.syberex.ui.dial.pna.PriceBuyersGuideEvent;
import com.syberex.ui.dial.pna.ProductNumber;
import com.syberex.ui.dial.pna.ProductNumberComboBox;
import com.syberex.ui.dial.pna.ProductNumberList;
import com.syberex.ui.dial.pna.ProductQuoteTableModel;
import com.syberex.ui.dial.pna360.AdditionalWarehouseQuotesFlagEnum;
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
import com.syberex.ui.dial.table.TableModelManager;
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
import com.syberex.ui.shared.CustomerInformation;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.Transport;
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
import com.syberex.ui.shared.util.TableColumnFileNames;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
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

public class PanelPnAOrder extends AbstractNavigatablePanel implements CreateOrderRequestListener, ProductQuoteRequestListener, Observer,
        EventObserver, ServerListener {

    /**
     * Resource keys for the name and tooltip of the link label placed beside the stock order
     * toggle; the label's URL comes from BrandManager.getURLWhatsThis() and setStockOrder() shows
     * or hides it together with the toggle.
     */
    private static final String WHAT_THIS_TIP_KEY = "Panel.PanelPnAOrder.WhatThis.tip";
    private static final String WHAT_THIS_NAME_KEY = "Panel.PanelPnAOrder.WhatThis.name";
    public static final int HEADER_HEIGHT = 40;
    public final static String NEW_FRAME_CATALOG_NAME = "new";
    /**
     * Read by txtQty_keyPressed: this key in the quantity field requests quotes for the combo's
     * selected product, or moves focus to the product field when no product is selected, and the
     * key event is consumed either way.
     */
    static final int DEFAULT_ORDER_ENTER_SHORT_CUT_KEY = KeyEvent.VK_ENTER;
    static final int SHOW_PNA_MENU = KeyEvent.VK_F10;
    public final static int ORDER_SHORTCUT_KEY = KeyEvent.VK_O;
    public final static int EXPORT_SHORTCUT_KEY = KeyEvent.VK_X;
    public final static int IMAGE_SHORTCUT_KEY = KeyEvent.VK_I;
    static final int PRODUCT_DETAILS_SHORTCUT_KEY = KeyEvent.VK_D;
    static final int BUYERS_GUIDE_SHORTCUT_KEY = KeyEvent.VK_G;
    static final int PRICE_SHORTCUT_KEY = KeyEvent.VK_P;
    /**
     * Values for the forceMode argument of orderExportProduct. Only FORCE_EXPORT_ONLY is compared
     * there: it forces the export branch and returns before any order line is created.
     * FORCE_ORDER_ONLY and FORCE_NONE both leave export to the menu, catalog-origin and WCAP
     * action checks.
     */
    public static final String FORCE_ORDER_ONLY = "forceOrderOnly";
    public static final String FORCE_EXPORT_ONLY = "forceExportOnly";
    public static final String FORCE_NONE = "";
    /**
     * Resource keys for the warning shown by showLowOrderQtyPerCar when a quote reports that the
     * requested quantity is not safe for its quantity per car.
     */
    private static final String LOW_ORDER_QTY_PER_CAR_TITLE_KEY = "Panel.PanelPnAOrder.QtyPerCar.Low.Title";
    private static final String LOW_ORDER_QTY_PER_CAR_MSG_KEY = "Panel.PanelPnAOrder.QtyPerCar.Low.Message";
    /**
     * Caps product-notes requests per quote response. isDelayNotesRetrieval increments the counter
     * once per checked quote and delays notes once it exceeds 20; onProductQuoteComplete resets it
     * to 0. With 25 quotes in one response, quotes 1 to 20 may fetch notes and quotes 21 to 25 do
     * not.
     */
    private static final int MAX_PNA_REQUEST_FOR_NOTES = 20;
    private int processedPnARequestForProductNotes = 0;

    /**
     * Names the control a navigation key came from, so handleTabFocus can pick the next or
     * previous control in the focus cycle.
     */
    public enum TabFocusUI {
        Qty, ProductNo, QuoteTable, OrderTable, Comment
    }


    /**
     * General purpose parts taken from the catalog frame. priceGeneralPurposePart drops element 0
     * after each pricing, and each QuickOrder is given a new Vector copy rather than this list.
     * dispose() clears it and sets it to null.
     */
    private Vector<DIALPart> generalPurposePartsList;
    /**
     * While true, received quotes skip product-notes retrieval, and onProductQuoteComplete writes
     * a "number (description)" label into the detail tile and then sets it back to false, so it
     * applies to one completed request.
     */
    private boolean isFromOrderEntry = false;

    protected ExportPopup exportPopup;

    /**
     * Lets handleCatalogBtn preselect the existing order's year, make and model only the first
     * time the catalog is opened from this panel; it is set to false after that check, and panels
     * that receive a catalog from another panel get setIsFirstTime(false).
     */
    private boolean isFirstTime = true;

    protected PanelOrderEntry pnlOrderEntry;
    protected FrameCatalog frmCatalog;

    /**
     * Product number and quantity text of the last text lookup. When the product number changes
     * but the quantity text equals the last one, the quantity box is reset to "1"; the request
     * still carries the quantity read before that reset.
     */
    private String sLastProdLookup = "";
    private String sLastQty = "";

    /**
     * When false, the product combo's item listener swallows the next selection event and sets
     * this back to true. Callers clear it before setting the combo selection from code so that no
     * quote request starts, and restore it afterwards.
     */
    private boolean forceGetProductQuotes = true;

    protected PnAOrderSplitPane splitPnAOrder = null;

    private JPanel pnlGroupTop = new JPanel();

    /**
     * Make and category codes given to the builder by the text lookup. They are reset to five
     * spaces unless keepVehicle is true, and showPnA overwrites them with the product's makeID and
     * categoryID, so a later keepVehicle lookup reuses the last values showPnA stored.
     */
    private String sMake = "     ";
    private String sCategory = "     ";

    /**
     * Created in constructInputPanel, so it is null until construct() has run; isStockOrderType()
     * reports false while it is null.
     */
    private JToggleButton stockOrderCheckBox;
    /**
     * Both input controls take this panel in their constructor. txtQty's isTypedKeyValue() result
     * is read by setPreferredOrderQuantity, shouldShowQtyFlagWarning and performStockOrder.
     */
    private QtyTextField txtQty = new QtyTextField(PanelPnAOrder.this);
    protected ProductNumberComboBox prodCombo = new ProductNumberComboBox(PanelPnAOrder.this);

    protected CatalogVehiclePanel vehiclePanel;
    protected NoFocusButton btnCatalog = null;

    /**
     * Vehicle string sent with a text lookup; cleared unless keepVehicle is true, and replaced for
     * one request in showPnA by a non-empty vehicle description.
     */
    private String sAppl = "";

    /**
     * While true, handleProductNumberComboEvent returns at once, so combo changes do not start a
     * lookup during the overlapping-parts flow. onProductQuoteComplete and the
     * "DialogOverLappingPartsClosing" message set it back to false.
     */
    private boolean fromOverLappingDialog;
    /**
     * Public one-shot flag: when set, the next selection event of the product combo is ignored and
     * the flag cleared. Copy flows set it on the target panel so that moving the product text
     * there does not start a second lookup.
     */
    public boolean bDoingNav;
    /**
     * Last WCAP document event; handleProductNumberComboEvent and priceWithProductNumber set it to
     * null when no quote request is tracked, unless the caller asks to keep it.
     */
    private DocumentEvent wCAPEvent;
    protected Log logger = ApplLog.getLogger(getClass());
    /**
     * Number of add-line completions still expected. Callers set it with setAddLineRequest before
     * sending, addOrderLine_OnCompleted decrements it once per completion, and order lines are
     * re-fetched only when it is exactly 0. A quick order of 3 catalog parts and 2 general purpose
     * parts starts it at 5.
     */
    private int addLineRequest = 0;
    /**
     * The one quote request this panel tracks. While it is non-null, showPnA, showIGPnA,
     * showIGPnAForGeneralPurposeParts, handleComboListMouseReleased and a text lookup without a
     * product number return early, and productQuoteReceived drops events from other sources. It
     * returns to null on completion, on send failure, on logout and in dispose().
     */
    protected DialGetProductQuoteRequest currentProductQuotesRequest;

    /**
     * Set by the constructor; construct() applies the existing-order divider location only when it
     * is false.
     */
    protected boolean newOrder = false;

    private ItemListener productNumberItemListener;

    /**
     * Set once by dispose(); update(), setVehicleLabel's deferred task, saveProductNoComboModel
     * and the GP catalog methods test it because most fields are null afterwards.
     */
    protected boolean disposed = false;
    /**
     * Holds either the promo panel or the PanelOrderEntry in its CENTER; addPanelPromo,
     * removePanelPromo and addOEPanel swap between them, and the new-order add-line error path
     * goes back to the promo. It is also a drop target for orders.
     */
    protected JPanel pnlOrderContainer = new JPanel();
    protected PanelPromo pnlPromo;
    protected String orderName;
    /**
     * Hidden at construction; handleStockOrderStateChange shows it only while the stock order
     * toggle is selected.
     */
    protected StockOrderFilterPanel stockOrderFilter;

    private JPanel pnlCatalog;
    private JLabel        lblCAPProdNum;
    protected GPButtonsPanel gpButtonPanel;

    private LaunchBrowserLinkLabel whatIsThisLabel;

    // default ProductQuoteTable columnModel
    public static TableColumnModel defaultPnATableColumnModel = null; 

    /**
     * State for handleScrollStateChange. lastScrollPosition keeps the order table's horizontal
     * scroll value after each change. After a PropertyChangeTableColumnEvent the flag is set and
     * the count restarts at 0; header syncing is skipped until the count passes 10, that is for
     * the next 11 scroll changes.
     */
    private int   lastScrollPosition = -1;
    private boolean isPropertyChangeTableColumnEvent = false;
    private int scrollChangeCount = 0;

    /**
     * Detail tile above the quote table; it shows part details and requests notes for quotes. Copy
     * flows may hand this instance to another panel.
     */
    private PnAAppDetailsPanel detailTile = new PnAAppDetailsPanel(this);
    /**
     * Kept in a final field so the same listener instance can be removed before it is added again;
     * each resize recomputes the split pane divider.
     */
    private final ComponentAdapter detailTileResizeListener = new ComponentAdapter() {
        public void componentResized(ComponentEvent e) {
            setSplitPaneDividerLocation();
        }
    };
    /**
     * handleCTR0221 keeps this dialog while it is visible and replaces it once hidden;
     * handleOverlappingProductQuoteComplete expects it to exist.
     */
    private DialogOverlappingParts dialogOverlappingParts;

    protected  PriceComboPanel priceComboPanel = new PriceComboPanel(this);
    protected PnATablePanel pnaTablePanel = null;
    /**
     * Product combo text saved by showGPCatalog before it clears the field, and written back by
     * hideGPCatalog.
     */
    private String origProdComboText = "";

    /**
     * Set by updateCheckQtyWarningFlag after each completed quote request;
     * shouldShowQtyFlagWarning can only warn while it is true.
     */
    protected boolean isCheckQtyWarningFlag = false;

    /**
     * Constructors only store the order name and new-order flag; construct() must be called next
     * to build the components, register listeners and create the catalog frame. This one marks the
     * panel as not a new order.
     */
    public PanelPnAOrder(BaseFrame parentFrame, String orderName) {
        super(parentFrame);

        newOrder = false;
        this.orderName = orderName;
    }

    /**
     * With newOrder true, construct() leaves the divider where the layout puts it; with false it
     * applies the existing-order divider location.
     */
    public PanelPnAOrder(BaseFrame parentFrame, boolean newOrder, String orderName) {
        super(parentFrame);

        this.newOrder = newOrder;
        this.orderName = orderName;
        
    }

    /**
     * Builds the panel in a fixed order. The catalog frame is created and added to CatalogDialog
     * under orderName before the content, and constructContent must run before addDIALListeners
     * because that uses btnCatalog and pnaTablePanel. An exception in this block is logged and
     * construction goes on.
     */
    public void construct() {
        try {

            frmCatalog = newFrameCatalog();
            CatalogDialog.getInstance().addCard(frmCatalog, orderName);
            frmCatalog.setParentWindow(CatalogDialog.getInstance());
            frmCatalog.addObserver(this);

            constructContent();
            addDIALListeners();
            WCAPState.getWCAPInstance().addObserver(this);
        } catch (Exception e) {
            logger.error("", e);
        }
        // Registered outside the try block, so the panel receives bus and server events even when
        // building its content failed.
        addEventListeners();
        if (logger.isInfoEnabled()) {
            logger.info("PnAPanel create " + getKey() + " newOrder " + newOrder);
        }
        // pnaTablePanel is created by constructContent, so this line depends on that call having
        // got that far.
        pnaTablePanel.setCreateOrderState(true);

        if (!newOrder) {
            splitPnAOrder.setInitialDividerLocationExistingOrder();
        }
    }

    /**
     * setOrderEntryPanel must come before addOEPanel, because addOEPanel reads the order from the
     * pnlOrderEntry field rather than from its argument.
     */
    public void constructExistingOrderPanel() {
        final PanelOrderEntry pnlOE = createPanelOrderEntryForExistingOrder();

        setOrderEntryPanel(pnlOE);
        addOEPanel(pnlOE);
    }

    /**
     * Overridable so a subclass can supply its own order-entry panel for an existing order.
     */
    protected PanelOrderEntry createPanelOrderEntryForExistingOrder() {
        return new PanelOrderEntry(parentFrame, this, orderName);
    }

    public void activate() {
        // This method should be called when the IDialPanel is activated so
        // things can be updated
        pnaTablePanel.activate();

        PanelOrderEntry oe = getOrderEntryPanel();
        if (oe != null)
            oe.refreshView();

        // Focus goes to the quote table when the table panel asks for it, otherwise to the product
        // number text field.
        if (pnaTablePanel.isGrabFocusProductQuoteTable()) {
            pnaTablePanel.grabTableFocus();
        } else {
            setFocusOnComboTextField();
        }

        repaint();
    }

    public String getOrderName() {
        return orderName;
    }

    /**
     * Gate for ordering entry points such as orderExportProduct and handleOrderProducts. The
     * role's own group privilege is checked when present; otherwise CREATE_ORDERS is looked up by
     * role name in GroupPrivileges.
     */
    public boolean hasCreateOrderPrivilege() {
        final Role role = parentFrame.getRole();
        final GroupPrivilege groupPrivilege = role.getGroupPrivilege();
        boolean allowed = false;
        if (groupPrivilege != null) {
            allowed = groupPrivilege.isAllowed(DialPrivilege.CREATE_ORDERS);
        } else {
            allowed = GroupPrivileges.getInstance().isAllowed(role.getRoleName(), DialPrivilege.CREATE_ORDERS);
        }

        return allowed;
    }

    /**
     * Subscribes to twelve event classes on the EventManager plus the server's listener list;
     * handleEvent dispatches on them. removeEventListeners mirrors each registration, and a new
     * registration needs a matching removal there.
     */
    protected void addEventListeners() {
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
        EventManager.getInstance().addListener(this, PriceBuyersGuideEvent.class);
    }

    /**
     * Called first by dispose(), so no event reaches the panel while its fields are being cleared.
     * The server may be null at that point, hence the check.
     */
    protected void removeEventListeners() {
        EventManager.getInstance().removeListener(this, ProductNotesCompletedEvent.class);
        EventManager.getInstance().removeListener(this, ChangeActiveCustomerEvent.class);
        EventManager.getInstance().removeListener(this, CompletedTableColumnUpdateEvent.class);
        EventManager.getInstance().removeListener(this, PropertyChangeTableColumnEvent.class);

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
        EventManager.getInstance().removeListener(this, PriceBuyersGuideEvent.class);

    }

    public boolean isNewOrder() {
        return newOrder;
    }

    /**
     * Order by current selection row
     * 
     * @param fromCatalog
     */
    private void orderByCurrentSelectedRow(boolean fromCatalog) {
        // Nothing happens without a selected quote; otherwise the quantity box value is used.
        AbstractProductQuote quote = pnaTablePanel.getSelectedProductQuote();
        if (quote == null) {
            return;
        }
        orderByProductQuote(quote, fromCatalog, getInputQty());
    }

    /**
     * Entry point of the quote table's action menu. Outside the catalog it takes the export-only
     * path; from the catalog it orders with FORCE_ORDER_ONLY, and when the current order cannot
     * change it offers to move the work into the new-order panel.
     */
    public void orderByActionMenu(boolean fromCatalog, AbstractProductQuote quote) {
        if (!hasCreateOrderPrivilege()) {
            return;
        }
        if (quote == null) {
            return;
        }
        // One add-line completion is expected from this path.
        setAddLineRequest(1);
        // FORCE_EXPORT_ONLY sends the quote to export and returns before any order line is added.
        if (fromCatalog == false) {
            orderExportProduct(quote, getInputQty(), false, FORCE_EXPORT_ONLY);
        } else {
            String frameCatalogOrderName = getFrameCatalogOrderName();
            // The catalog frame is created on demand and registered under the current order
            // number, or "new" when there is no order.
            if (frmCatalog == null) {
                frmCatalog = newFrameCatalog();
                CatalogDialog.getInstance().addCard(frmCatalog, frameCatalogOrderName);
                frmCatalog.setParentWindow(CatalogDialog.getInstance());
                frmCatalog.addObserver(this);
                detailTile.setFrameCatalogObservable(frmCatalog);
            }

            // A non-changeable order triggers a prompt; on OK, navigation selects the new-order
            // node and getCurrentPnAOrder() returns that panel, which receives the product text,
            // this panel's quotes and row selection, orders the quote, and then clears its own
            // quote table.
            if (isOrderChangeable() == false) {
                String selectedProductNo = prodCombo.getTextFieldText();
                if (showOrderNotChangeableMsg() == JOptionPane.OK_OPTION) {
                    PanelNavBar navBar = getPanelNavBar();
                    navBar.selectNewOrdersTreeNode();
                    PanelPnAOrder refPnA = getCurrentPnAOrder();
                    refPnA.prodCombo.setTextFieldText(selectedProductNo);
                    // Makes the target panel ignore the next combo selection event.
                    refPnA.bDoingNav = true;
                    // The target panel takes over this panel's detail tile instance.
                    refPnA.detailTile = detailTile;

                    for (int i = 0; i < pnaTablePanel.getRowCount(); i++) {
                        AbstractProductQuote quoteTmp = pnaTablePanel.getProductQuoteAt(i);
                        if (quoteTmp != null) {
                            refPnA.addProductQuoteToTable(quoteTmp);
                        }
                    }
                    int selRow = pnaTablePanel.getSelectedRowIndex();
                    refPnA.pnaTablePanel.setRowSelectionInterval(selRow, selRow);
                    // The quantity comes from this panel's quantity box, not the target's.
                    refPnA.orderExportProduct(quote, getInputQty(), true, FORCE_ORDER_ONLY);
                    refPnA.pnaTablePanel.clearProductQuoteTableModel();
                    refPnA.validate();
                }
            } else {
                orderExportProduct(quote, getInputQty(), true, FORCE_ORDER_ONLY);

            }
        }
    }

    /**
     * Order by selected row in ProductQuotes (PnA) table
     * 
     * @param selRow
     */
    public void orderBySelectedRowNumber(int selRow, boolean fromCatalog) {

        // -1 is the table's value for no selection.
        if (selRow == -1) {
            return;
        }

        AbstractProductQuote quote = pnaTablePanel.getProductQuoteAt(selRow);
        if (quote == null) {
            logger.error("Could find productquote at row : " + selRow);
            return;
        }
        orderByProductQuote(quote, fromCatalog, getInputQty());
    }

    /**
     * Sets the expected completion count to one before the privilege check, then hands off to
     * orderProduct, which checks the privilege again.
     */
    public void orderByProductQuote(AbstractProductQuote quote, boolean fromCatalog, int qty) {
        setAddLineRequest(1);
        if (!hasCreateOrderPrivilege()) {
            return;
        }
        orderProduct(quote, qty, fromCatalog);
    }

    private void orderProduct(AbstractProductQuote quote, int qty, boolean fromCatalog) {
        if (!hasCreateOrderPrivilege()) {
            return;
        }
        // Makes sure a catalog frame exists, registered under the current order name.
        createNewCatalog();
        // A non-changeable order goes through orderByActionMenu as if from the catalog, which
        // prompts and copies into the new-order panel; otherwise the quote is ordered here with
        // FORCE_NONE.
        if (isOrderChangeable() == false) {
            orderByActionMenu(true, quote);
        } else {
            orderExportProduct(quote, qty, fromCatalog, FORCE_NONE);
        }
    }

    /**
     * AddLineRequest Listener for adding an order line to a new order.
     */
    protected class AddOrderLineRequestListenerImpl2 implements AddOrderLineRequestListener {

        /**
         * Set by addLineError; once true, addLineCompleted leaves the quantity box as it is. The
         * default hook creates one listener instance per request, so the flag covers one request.
         */
        protected boolean isError = false;

        /**
         * Listener for the first line of a newly created order: each received line is added to the
         * order entry, then doOEAddition registers the order in the nav bar and history and shows
         * the order panel.
         */
        public void addLineReceived(final AddLineEvent ae) {
            PanelPnAOrder.this.addOrderLine_OnLineReceived(ae);
            PanelPnAOrder.this.doOEAddition();
        }

        /**
         * Guarded because addLineError may already have disposed the order panel and set the field
         * to null.
         */
        public void addLineOrderFreight(final AddLineEvent ae) {
            if (PanelPnAOrder.this.pnlOrderEntry != null) {
                PanelPnAOrder.this.pnlOrderEntry.setFreightValue(ae.getData());
            }
        }

        public void addLineOrderShipping(final AddLineEvent ae) {
            PanelPnAOrder.this.addOrderLineShipping_OnReceive(ae);
        }

        /**
         * A successful add clears the typed quantity and sets the box to 1; after an error the
         * quantity stays as entered.
         */
        public void addLineCompleted(final EventObject e) {
            if (!isError) {
                PanelPnAOrder.this.resetQty();
            }
            PanelPnAOrder.this.addOrderLine_OnCompleted(e);
            // The counter is decremented inside addOrderLine_OnCompleted. A re-fetch happens
            // only when the counter is exactly 0.
            if (PanelPnAOrder.this.shouldReGetOrderLines()) {
                PanelPnAOrder.this.doReGetOrderLines();
            }
        }

        /**
         * When the new order still has no rows, deleteEmptyOrder is called for it, the order panel
         * is disposed and set to null, and the promo panel returns, so the panel is back in the
         * no-order state and the next order creates a new one.
         */
        public void addLineError(final ErrorEvent e) {
            isError = true;

            // if no order lines came back for the order and there are no rows,
            // delete and no longer display the order
            if (PanelPnAOrder.this.pnlOrderEntry != null && PanelPnAOrder.this.pnlOrderEntry.getOrderEntryTableModel() != null) {
                if (PanelPnAOrder.this.pnlOrderEntry.getRowCount() == 0) {
                    Order dialOrder = PanelPnAOrder.this.pnlOrderEntry.getOrder();
                    PanelPnAOrder.this.pnlOrderEntry.deleteEmptyOrder(dialOrder);
                    PanelPnAOrder.this.pnlOrderEntry.dispose();
                    PanelPnAOrder.this.pnlOrderEntry = null;
                    PanelPnAOrder.this.addPanelPromo();
                }
            }

            // The message dialog is deferred to the Swing event thread; its text comes from the
            // failed AddOrderLineRequest, which is the event source.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    final String displayErrorText = ((AddOrderLineRequest) e.getSource()).getDisplayErrorText();
                    JOptionPane.showMessageDialog(PanelPnAOrder.this.parentFrame, displayErrorText, "Add Line", JOptionPane.INFORMATION_MESSAGE);
                }
            });

        }

    }

    /**
     * AddLineRequest Listener for adding an order line to an existing order.
     */
    protected class AddOrderLineRequestListenerImpl implements AddOrderLineRequestListener {

        /**
         * Same error flag as in the new-order listener; addResponseListenerForAddOrderLineRequest
         * attaches one instance per request.
         */
        protected boolean isError = false;

        /**
         * For an existing order the order panel is already shown, so only the line is added.
         */
        public void addLineReceived(final AddLineEvent ae) {
            PanelPnAOrder.this.addOrderLine_OnLineReceived(ae);
        }

        public void addLineOrderFreight(final AddLineEvent ae) {
            PanelPnAOrder.this.pnlOrderEntry.setFreightValue(ae.getData());
        }

        public void addLineOrderShipping(final AddLineEvent ae) {
            PanelPnAOrder.this.addOrderLineShipping_OnReceive(ae);
        }

        public void addLineCompleted(final EventObject e) {
            if (!isError) {
                PanelPnAOrder.this.resetQty();
            }
            PanelPnAOrder.this.addOrderLine_OnCompleted(e);
            if (PanelPnAOrder.this.shouldReGetOrderLines()) {
                PanelPnAOrder.this.doReGetOrderLines();
            }
        }

        /**
         * Unlike the new-order listener, the order is kept as is and only the error text is shown,
         * with this panel as the dialog's parent.
         */
        public void addLineError(final ErrorEvent ee) {
            isError = true;

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(PanelPnAOrder.this, ee.getErrorText(), "Add Line", JOptionPane.INFORMATION_MESSAGE);

                }
            });
        }

    }


    /**
     * Core ordering path: the quantity is adjusted for selling increments and the qty-flag
     * warning, an export may be sent, then product and per-car warnings are confirmed and the line
     * goes into a new order or the current one. Any step can end the method without ordering.
     */
    public void orderExportProduct(AbstractProductQuote quote, int reqQty, boolean fromCatalog, String forceMode) {
        if (!hasCreateOrderPrivilege()) {
            return;
        }
        // A negative result aborts, a positive one replaces the requested quantity, zero keeps it.
        // If 3 is requested and the helper returns 4, then 4 is ordered.
        int iMultiples = OrdersUtility.msgSellingIncrement(reqQty, quote.getSellInc(), quote.getQtyAvail(), this);
        if (iMultiples < 0) {
            return;
        }
        if (iMultiples > 0) {
            reqQty = iMultiples;
        }

        boolean warningRequstConfirmed = true;

        // Nothing is taken from the dialog call itself; the confirmed quantity is read from the
        // system property confirmQtyFlagQty, default -1. A value below 1 cancels; "6" makes both
        // the request and the quote's requested quantity 6.
        if (shouldShowQtyFlagWarning(reqQty, quote)) {
            confirmReqQtyWithWarning(reqQty, quote);
            int resetQty = Integer.parseInt(System.getProperty("confirmQtyFlagQty", "-1"));
            if (resetQty < 1) {
                warningRequstConfirmed = false;
            } else {
                warningRequstConfirmed = true;
                reqQty = resetQty;
                quote.setQtyRequested(Integer.toString(resetQty));
            }
        }
        if (warningRequstConfirmed == false) {
            return;
        }

        int wcapAction = getCurrentWCAPAction();
        // && binds before ||, so the export branch runs when the export menu is enabled, the call
        // is not from the catalog and the WCAP action is not 0, or whenever forceMode is
        // FORCE_EXPORT_ONLY.
        if (pnaTablePanel.isExportMenuEnabled() && !fromCatalog && wcapAction != 0 || forceMode.equals(FORCE_EXPORT_ONLY)) {
            SmsManager smsMgr = SmsManager.getInstance();

            if (smsMgr.isWCAPConnected()) {
                smsMgr.exportProductQuote(quote, reqQty, true);
            }

            // Each connected channel is sent the quote; the socket path also clears the
            // typed-quantity state. The export label is set afterwards in both cases.
            if (smsMgr.isWCAPSocketIoConnected()) {
                smsMgr.exportProductQuote(quote, reqQty, true);
                clearQtyTypedValue();
            }
            setExportLabelText(quote, reqQty);

            // Action 1 or a forced export stops here with the quantity box back at "1"; any other
            // action goes on to order the line after exporting it.
            if (wcapAction == 1 || forceMode.equals(FORCE_EXPORT_ONLY)) {
                setQtyText("1");
                return;
            }
        }
        // The user must accept the product's warning message before ordering.
        if (!PnAUtil.showAndAcceptWarningMsg(this, quote, reqQty)) {
            return;
        }

        // A quantity the quote reports as unsafe for its per-car quantity needs the Continue
        // button; any other answer cancels.
        if (!quote.isQtyPerCarSafe(reqQty)) {
            int ans = showLowOrderQtyPerCar(quote, reqQty);
            if (ButtonOption.CONTINUE.getValue() != ans) {
                return;
            }
        }
        // Without an order entry panel a new order is created with this line; otherwise the line
        // goes into the current order.
        if (pnlOrderEntry == null) {
            createOrderAndAddLine(quote, reqQty);
        } else {
            addLineToExistingOrder(quote, reqQty);
        }
    }

    /**
     * Builds the warning text from the requested quantity and the quote's quantity per car. With a
     * displayable container unit each number is followed by the unit's display text, e.g. "4 "
     * plus getDisplayUnit(4). Returns the value of the button pressed in the Continue/Cancel
     * dialog.
     */
    private int showLowOrderQtyPerCar(AbstractProductQuote quote, int reqQty) {
        String title = UIMessages.getString(LOW_ORDER_QTY_PER_CAR_TITLE_KEY);
        int qtyPerCar = quote.getQtyPerCar();
        MeasurementUnit qtyPerCarUnitID = quote.getContainerUnit();
        String qtyPerCarStr = "" + qtyPerCar;
        String reqQtyStr = "" + reqQty;
        if (qtyPerCarUnitID != null && qtyPerCarUnitID.isDisplayable()) {
            qtyPerCarStr = "" + qtyPerCar + " " + qtyPerCarUnitID.getDisplayUnit(qtyPerCar);
            reqQtyStr = "" + reqQty + " " + qtyPerCarUnitID.getDisplayUnit(reqQty);
        }

        String msg = UIMessages.getString(LOW_ORDER_QTY_PER_CAR_MSG_KEY, reqQtyStr, qtyPerCarStr);
        return OptionDialog.showHTMLContinueCancelMessage(this, title, msg, JOptionPane.WARNING_MESSAGE, new Dimension(370, 50));
    }

    /**
     * Does nothing without an order or when the order's status is not changeable; locked and
     * unlocked orders use different request chains.
     */
    private void addLineToExistingOrder(AbstractProductQuote quote, int reqQty) {
        Order order = getOrder();
        if (order == null) {
            return;
        }
        if (OrderStatusEnum.isChangeable(order.getStatusInt()) == false) {
            return;
        }
        if (order.isLocked()) {
            addLineToLockedOrder(quote, reqQty, order);
        } else {
            addLineToUnlockedOrder(quote, reqQty, order);
        }
    }

    /**
     * For an unlocked order the table is cleared and a GetOrderLinesRequest is sent first; its
     * pending request is the add-line request, or a change-order request chained to it when the
     * comment was edited. pnlOrderEntry is its response listener, so the lines come back from the
     * server into that panel.
     */
    private void addLineToUnlockedOrder(AbstractProductQuote quote, int reqQty, Order order) {
        ChangeOrderRequest cor = null;
        boolean isCommentChanged = isCommentChanged();
        String orderNumber = order.getOrderNumber();

        // Cleared here because the request below fetches the order's lines again.
        pnlOrderEntry.clearOrderEntryTable();
        GetOrderLinesRequest orderLinesRequest = DialClientConstants.getFrameDIAL().getOrdersService().createGetOrderLinesRequest(
                DialClientConstants.getServer(), orderNumber, true, order);

        // An edited comment is saved through a change-order request before the new line is added.
        if (isCommentChanged) {
            final String comment = pnlOrderEntry.getComment();
            final String strAddressCode = order.getStrAddressCode();
            cor = pnlOrderEntry.createChangeOrderReq(orderNumber, strAddressCode, comment, "N");
        }
        AddOrderLineData data = createAddlineRequestData(quote, orderNumber, reqQty);
        AddOrderLineRequest req = new AddOrderLineRequest(data, order);
        addResponseListenerForAddOrderLineRequest(req);
        // Chain with an edited comment: order lines, then change order, then add line; without
        // one: order lines, then add line.
        if (cor != null) {
            cor.setNextRequest(req);
            orderLinesRequest.setReqPending(cor);
        } else {
            orderLinesRequest.setReqPending(req);
        }
        orderLinesRequest.addResponseListener(pnlOrderEntry);
        // On send failure the order lines are refreshed by the order panel so the cleared table is
        // filled again.
        try {
            orderLinesRequest.send();
        } catch (final ServerException se) {
            logger.error("", se);
            pnlOrderEntry.refreshOrderLines(true);
            // A failed write has already reported the error through orderLinesErrored.
            if (!orderLinesRequest.isDone()) {
                JOptionPane.showMessageDialog(this, se.getMessage(), "Add Line", JOptionPane.INFORMATION_MESSAGE);
            }
        }
        

    }

    /**
     * Overridable so subclasses can attach their own listener; the default uses the existing-order
     * listener.
     */
    protected void addResponseListenerForAddOrderLineRequest(AddOrderLineRequest req) {

        req.addResponseListener(new AddOrderLineRequestListenerImpl());
    }

    /**
     * For a locked order no lines are re-fetched first. With an edited comment and an allowed
     * reservation the chain is change order, allocate, add line; comment only gives change order
     * then add line; reservation only gives allocate then add line; with neither the add-line
     * request is sent alone.
     */
    private void addLineToLockedOrder(AbstractProductQuote quote, int reqQty, Order order) {
        ChangeOrderRequest cor1 = null;
        boolean isCommentChanged = isCommentChanged();
        String orderNumber = order.getOrderNumber();

        if (isCommentChanged) {
            final String comment = pnlOrderEntry.getComment();
            final String strAddressCode = order.getStrAddressCode();
            cor1 = pnlOrderEntry.createChangeOrderReq(orderNumber, strAddressCode, comment, "N");
        }
        AllocateOrderRequest allocReq = null;
        // An allocate step is added only when the reserve button is enabled and the order lines
        // can be reserved.
        if (pnlOrderEntry.isBtnReserveEnabled() && pnlOrderEntry.isOrderLineCanBeReserved()) {
            allocReq = pnlOrderEntry.createAllocateOrderRequest(order);

        }

        // Subclass hook: when it returns true the quantity change replaces the add, and the method
        // returns before the change-order or allocate requests built above are sent.
        if (shouldChangeOrderQty(quote)) {
            changeOrderLineQty(quote);
            return;
        }

        AddOrderLineData data = createAddlineRequestData(quote, orderNumber, reqQty);
        AddOrderLineRequest req = new AddOrderLineRequest(data, order);
        addResponseListenerForAddOrderLineRequest(req);
        // Send failures are only logged here; no dialog is shown.
        try {
            if (cor1 != null && allocReq == null) {
                cor1.setNextRequest(req);
                cor1.send();
            } else if (cor1 != null && allocReq != null) {
                cor1.setNextRequest(allocReq);
                allocReq.setReqPending(req);
                cor1.send();
            } else if (cor1 == null && allocReq != null) {
                allocReq.setReqPending(req);
                allocReq.send();
            } else {
                req.send();
            }
        } catch (final ServerException se) {
            logger.error("", se);
        }

    }

    /**
     * Default hooks: no quantity change, and the change method does nothing; subclasses override
     * them together.
     */
    protected boolean shouldChangeOrderQty(AbstractProductQuote quote) {
        return false;
    }

    protected void changeOrderLineQty(AbstractProductQuote quote) {
    }

    /**
     * Creates an order whose first line is this quote. The static in-use flag on
     * CreateOrderRequest stops a second creation while one is running; the order number in the
     * line data stays null until createOrderReceived fills it in.
     */
    private void createOrderAndAddLine(AbstractProductQuote quote, int reqQty) {
        if (CreateOrderRequest.isInUse()) {
            return;
        }
        removePanelPromo();
        // Set before sending; on send failure it is cleared and threads waiting on
        // CreateOrderRequest.objLock are woken, so a later order can start.
        CreateOrderRequest.setInUse(true);
        quote.setQtyRequested(Request.zeroPad("" + reqQty, 6));
        AddOrderLineData data = createAddlineRequestData(quote, null, reqQty);
        Server server = DialClientConstants.getServer();
        String stockOrderStr = getStockOrderStr();
        CreateOrderRequest req = new CreateOrderRequest(server, data, stockOrderStr);
        req.addResponseListener(this);
        try {
            req.send();
        } catch (ServerException se) {
            CreateOrderRequest.setInUse(false);
            synchronized (CreateOrderRequest.objLock) {
                CreateOrderRequest.objLock.notifyAll();
            }
            logger.error("", se);
        }
    }

    private boolean isCommentChanged() {
        if (pnlOrderEntry != null) {
            return pnlOrderEntry.isCommentChanged();
        }
        return false;
    }

    /**
     * Copies the quote's request-ready fields into line data; the quantity goes through
     * Request.zeroPad with width 6, both into the quote and into the data.
     */
    private AddOrderLineData createAddlineRequestData(AbstractProductQuote quote, String orderNumber, final int reqQty) {
        quote.setQtyRequested(Request.zeroPad("" + reqQty, 6));
        final String product = quote.getReqReadyData().getProduct();
        final String brand = quote.getReqReadyData().getBrand();
        final String whse = quote.getReqReadyData().getWhse();
        final String qty = Request.zeroPad("" + reqQty, 6);
        final String price = quote.getReqReadyData().getPrice();
        final String appID = quote.getReqReadyData().getAppID();

        String requestProd = quote.getReqReadyData().getRequestProd();
        // A stock list product number is replaced by the real product number before it is sent as
        // the requested product.
        if (StockOrderEnum.isStockListProductNo(requestProd)) {
            requestProd = product;
        }
        String appYear = quote.getReqReadyData().getAppYear();
        // An application year containing "-", such as "2010-2014", is sent as "ANY".
        if (appYear.indexOf("-") != -1) {
            appYear = "ANY";
        }
        AddOrderLineData data = new AddOrderLineData(orderNumber, product, brand, whse, qty, price, appID, requestProd, appYear);
        data.setProductQuote(quote);
        return data;
    }

    /**
     * Orders the parts marked in the catalog frame. Nothing is ordered when the frame is null or
     * its parts-to-be-ordered list is empty, even if general purpose parts are present.
     */
    private void orderByQuickOrder(FrameCatalog frame, final String vehicleDesc, final CatalogApplicationsData igWizardData) {
        if (frame == null) {
            return;
        }
        // Hides the catalog before ordering.
        frame.setParentVisible(false);
        Vector catalogPartsList = frame.getPartsToBeOrderedList();
        generalPurposePartsList = frame.getGeneralPurposeList();

        if (catalogPartsList.size() > 0) {
            if (logger.isInfoEnabled()) {
                logger.info(getKey() + " - orderByQuickOrder");
            }
            // The expected count is the catalog parts plus the general purpose parts, e.g. 3 + 2 =
            // 5, so order lines are re-fetched only after the last completion. QuickOrder receives
            // a copy of the general purpose list.
            setAddLineRequest(catalogPartsList.size() + generalPurposePartsList.size());
            Vector gpVector = new Vector(generalPurposePartsList);
            addIGProductToComboBox(igWizardData);
            new QuickOrder(catalogPartsList, gpVector, this, frame, vehicleDesc);
        }
    }

    /**
     * Key for log lines: this panel's hash code, followed by those of the order panel and catalog
     * frame when present.
     */
    public String getKey() {
        StringBuffer sb = new StringBuffer();
        sb.append(hashCode());
        if (pnlOrderEntry != null) {
            sb.append(" - ").append(pnlOrderEntry.hashCode());
        }
        if (frmCatalog != null) {
            sb.append(" frameCatalog " + frmCatalog.hashCode());
        }
        return sb.toString();
    }

    /**
     * A non-changeable order offers to order in the new-order panel and then swaps catalog frames
     * with it; otherwise the quantity text is copied into the quote, which is ordered here with
     * fromCatalog false.
     */
    public void orderByGPSite(AbstractProductQuote quote) {
        if (!hasCreateOrderPrivilege()) {
            return;
        }

        createNewCatalog();

        if (isOrderChangeable() == false) {
            if (showOrderNotChangeableMsg() == JOptionPane.OK_OPTION) {
                PanelNavBar navBar = getPanelNavBar();
                navBar.selectNewOrdersTreeNode();
                PanelPnAOrder refPnA = getCurrentPnAOrder();
                refPnA.bDoingNav = true;
                refPnA.pnaTablePanel.clearProductQuoteTableModel();
                refPnA.orderByProductQuote(quote, true, getInputQty());
                prodCombo.setViewSelectItem("");
                refPnA.validate();
                switchCatalog(refPnA);
            }
        } else {
            quote.setQtyRequested(txtQty.getQtyTxt());
            orderByProductQuote(quote, false, getInputQty());
        }
    }

    /**
     * Orders the selected quote row when the order can change; otherwise
     * showOrderNotChangeableOptions copies the quotes to the new-order panel and orders there.
     */
    public void orderByImageButtonClick() {
        if (!hasCreateOrderPrivilege()) {
            return;
        }

        createNewCatalog();

        if (isOrderChangeable() == false) {
            showOrderNotChangeableOptions();
        } else {
            orderByCurrentSelectedRow(false);
        }
    }

    /**
     * Creates the catalog frame if missing, registers it with CatalogDialog under the order number
     * or "new", observes it, and links it to the detail tile.
     */
    private void createNewCatalog() {
        if (frmCatalog == null) {
            String frameCatalogOrderName = getFrameCatalogOrderName();
            frmCatalog = newFrameCatalog();
            CatalogDialog.getInstance().addCard(frmCatalog, frameCatalogOrderName);
            frmCatalog.setParentWindow(CatalogDialog.getInstance());
            frmCatalog.addObserver(this);
            detailTile.setFrameCatalogObservable(frmCatalog);
        }
    }

    /**
     * After the user confirms, copies this panel's work into the new-order panel: the product
     * number is set there with forceGetProductQuotes false so no lookup starts, quotes and notes
     * are copied, the selected row is ordered there, this panel's quotes are cleared, and the two
     * panels swap catalog frames.
     */
    private void showOrderNotChangeableOptions() {
        String selectedProductNo = prodCombo.getTextFieldText();
        if (showOrderNotChangeableMsg() == JOptionPane.OK_OPTION) {
            PanelNavBar navBar = getPanelNavBar();
            navBar.selectNewOrdersTreeNode();
            PanelPnAOrder refPnA = getCurrentPnAOrder();
            refPnA.forceGetProductQuotes = false;
            refPnA.setProdComboSelectedItem(selectedProductNo);

            refPnA.forceGetProductQuotes = true;
            refPnA.bDoingNav = true;
            refPnA.pnaTablePanel.clearProductQuoteTableModel();

            // For products that are not general purpose, notes and part details are requested on
            // the target's detail tile once per copied quote.
            for (int i = 0; i < pnaTablePanel.getRowCount(); i++) {
                AbstractProductQuote quote = pnaTablePanel.getProductQuoteAt(i);
                if (quote != null) {
                    if (!isGeneralPurposeProduct(selectedProductNo)) {
                        refPnA.detailTile.doGetProductNotes(quote);
                        Product reqProd = quote.getReqProductData();
                        refPnA.detailTile.doGetAppNotes(reqProd);
                        refPnA.detailTile.showPartDetail(frmCatalog, reqProd, reqProd.id, reqProd.description, null, reqProd.applicationID,
                                reqProd.quantityPerCar, "0", "");
                    }
                    refPnA.addProductQuoteToTable(quote);
                }
            }
            // The target orders with this panel's quantity text.
            refPnA.setQtyText(getQtyText());

            int selRow = pnaTablePanel.getSelectedRowIndex();
            refPnA.pnaTablePanel.setRowSelectionInterval(selRow, selRow);
            refPnA.orderByCurrentSelectedRow(false);
            prodCombo.setViewSelectItem("");

            // With no product number given, this clears this panel's quote table before looking
            // for one, unless a quote request is still tracked.
            performGetProductQuote(null, false);

            refPnA.validate();
            // The target takes over the current catalog and this panel gets a fresh one.
            switchCatalog(refPnA);
        }
    }

    /**
     * Overridable lookups; the copy flows call getCurrentPnAOrder after navigation has selected
     * the new-order node.
     */
    protected PanelPnAOrder getCurrentPnAOrder() {

        return DialClientConstants.getFrameDIAL().getCurrentPnAOrder();
    }

    protected PanelNavBar getPanelNavBar() {
        return DialClientConstants.getFrameDIAL().getPanelNavBar();
    }

    public void setWCAPEvent(DocumentEvent e) {
        this.wCAPEvent = e;
    }

    public DocumentEvent getWCAPEvent() {
        return wCAPEvent;
    }

    /**
     * Opens the catalog for WCAP without restoring the previous focus inside it.
     */
    public void showCatalogFromWCAP() {
        handleCatalogBtn(false);
    }

    public void setFromOverlappingDialog(boolean flag) {
        fromOverLappingDialog = flag;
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
     * Used with the combo item listener: false makes it swallow exactly one selection event.
     */
    public final void setForceGetProductQuotes(boolean flag) {

        forceGetProductQuotes = flag;
    }

    public final void setIsFirstTime(boolean flag) {
        isFirstTime = flag;
    }

    public final void setFocusOnTxtQty() {
        txtQty.grabFocus();
    }

    public final void setGetProductQuotesRequest(DialGetProductQuoteRequest request) {
        currentProductQuotesRequest = request;
    }

    /**
     * Only the CatalogDialog card is removed; the frame stays in frmCatalog.
     */
    public void removeCatalog() {
        if (frmCatalog != null) {
            CatalogDialog.getInstance().removeCard(frmCatalog);
        }
    }

    /**
     * Re-registers this panel's catalog card under the current order number or "new": an existing
     * frame's card is removed and added again under that name, and a missing frame is created
     * first.
     */
    public void setFrameCatalogForOrder() {
        FrameCatalog pnaCatalog = frmCatalog; // save pnaCatalog if exist
        if (frmCatalog == null) {
            // display pnaCatalog for the first time
            frmCatalog = newFrameCatalog();
            frmCatalog.setParentWindow(CatalogDialog.getInstance());
            frmCatalog.addObserver(this);
            detailTile.setFrameCatalogObservable(frmCatalog);
            pnaCatalog = frmCatalog;
        } else {
            removeCatalog();
        }
        String frameCatalogOrderName = getFrameCatalogOrderName();
        CatalogDialog.getInstance().addCard(pnaCatalog, frameCatalogOrderName);
    }

    /**
     * Bound to ctrl-shift-X in setupSMSMenuAction. Cycles the stored WCAP state 1 → 0 → 2 → 1;
     * from state 0 a press sets 2. Other values are left as they are.
     */
    private Action getSMSKeyStrokeAction() {
        return new AbstractAction("actionName") {
            public void actionPerformed(final ActionEvent evt) {
                final int wcapAction = PanelPnAOrder.this.getCurrentWCAPAction();

                if (wcapAction == 1) {
                    WCAPState.getWCAPInstance().setWCAPState(0);
                } else if (wcapAction == 0) {
                    WCAPState.getWCAPInstance().setWCAPState(2);
                } else if (wcapAction == 2) {
                    WCAPState.getWCAPInstance().setWCAPState(1);
                }
            }
        };
    }

    /**
     * Moves this panel's pricing work and frameCatalogTemp to the new-order panel. This panel gets
     * a fresh catalog frame at once, navigation selects the new-order node, and the copy runs
     * later on the Swing event thread, where getCurrentPnAOrder() returns the panel navigation
     * selected.
     */
    private void copyPanelPnA(final boolean orderAllProductQuotes, final FrameCatalog frameCatalogTemp, final String vehicleDesc) {

        final String productNumber = getProdComboSelectedItem();
        frmCatalog = newFrameCatalog();

        frmCatalog.setParentWindow(CatalogDialog.getInstance());
        frmCatalog.addObserver(this);
       
        final PanelPnAOrder panelPnATemp = this; 
        panelPnATemp.removeCatalog();

        PanelNavBar navBar = getPanelNavBar();
        navBar.selectNewOrdersTreeNode();
                
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                PanelPnAOrder refPnA = getCurrentPnAOrder();
                ProductQuoteTableModel quoteTable = refPnA.getProductQuoteTableModel();
                refPnA.pnaTablePanel.clearProductQuoteTableModel();
                quoteTable.fireTableDataChanged();
                boolean detailPart = false;
                // Rows are read from this panel's table and added to the target; only the first
                // quote, when the product is not general purpose, fills the target's part detail,
                // guarded by detailPart.
                for (int i = 0; i < PanelPnAOrder.this.getProductQuoteTableModel().getRowCount(); i++) {
                    AbstractProductQuote quote = pnaTablePanel.getProductQuoteAt(i);
                    if (quote != null) {
                        if (!detailPart && !isGeneralPurposeProduct(productNumber)) {
                            PnAIGPartDetailTile partTile = refPnA.getIGPartDetail();
                            partTile.doGetProductMarketingNotes(quote);
                            Product product = quote.getReqProductData();
                            partTile.doGetAppNotes(product);
                            partTile.showPartDetail(frameCatalogTemp, product, product.id, product.description, null, product.applicationID,
                                    product.quantityPerCar, product.getMatchingParts(),product.getSearchString());
                            detailPart = true;
                        }
                        refPnA.addProductQuoteToTable(quote);
                    }
                }
                quoteTable.fireTableDataChanged();
                
                // forceGetProductQuotes is false while the product number is set on the target, so
                // no lookup starts there; it is restored below.
                refPnA.setForceGetProductQuotes(false);

                refPnA.setProdComboSelectedItem(productNumber);
                // Price combo items move to the target and are removed here.
                refPnA.priceComboPanel.copyAllParts(PanelPnAOrder.this.priceComboPanel);
                PanelPnAOrder.this.priceComboPanel.removeAllParts();
                
                // The moved catalog stops notifying this panel; the target is added as its
                // observer below.
                frameCatalogTemp.deleteObservers();
                PanelPnAOrder.this.setProdComboSelectedItem(null);
                PanelPnAOrder.this.performGetProductQuote(null, false);
                PanelPnAOrder.this.prodCombo.setViewSelectItem("");
                refPnA.setForceGetProductQuotes(true);

                // Catalog cards: the target's under its order number or "new", this panel's fresh
                // frame under this panel's order number, which requires this panel to have an
                // order entry.
                refPnA.frmCatalog = frameCatalogTemp;
                String frameCatalogOrderName = "new";
                if (refPnA.pnlOrderEntry != null) {
                    frameCatalogOrderName = refPnA.pnlOrderEntry.getOrder().getOrderNumber();
                }
                CatalogDialog.getInstance().addCard(refPnA.frmCatalog, frameCatalogOrderName);
                
                CatalogDialog.getInstance().addCard(PanelPnAOrder.this.frmCatalog, panelPnATemp.pnlOrderEntry.getOrder().getOrderNumber());
                refPnA.frmCatalog.addObserver(refPnA);
                refPnA.detailTile.setFrameCatalogObservable(frameCatalogTemp);
                refPnA.setIsFirstTime(false);

                refPnA.setVehicleLabel(refPnA.frmCatalog.getIGVehicle());
                PanelPnAOrder.this.setVehicleLabel(PanelPnAOrder.this.frmCatalog.getIGVehicle());

                // With orderAllProductQuotes the target orders the catalog's marked parts or, when
                // there are none, this panel's general purpose parts; the expected count is set
                // only in the catalog-parts branch.
                if (orderAllProductQuotes) {

                    Vector catalogPartsList = frameCatalogTemp.getPartsToBeOrderedList();

                    if (catalogPartsList != null && catalogPartsList.size() > 0) {
                        refPnA.setAddLineRequest(catalogPartsList.size());
                        refPnA.addIGProductToComboBox(frameCatalogTemp.getIGWizardData());
                        new QuickOrder(catalogPartsList, new Vector(), refPnA, frameCatalogTemp, vehicleDesc);
                    } else if (generalPurposePartsList.size() > 0) {
                        Vector tmpGPPartList = new Vector(generalPurposePartsList);
                        refPnA.addIGProductToComboBox(frameCatalogTemp.getIGWizardData());
                        new QuickOrder(new Vector(), tmpGPPartList, refPnA, frameCatalogTemp);
                    }
                }
            }
        });

    }

    /**
     * Decides from the nav bar's current order entry, not this panel's. No current order counts as
     * changeable. Statuses 0 to 3 are changeable, except when logged in as customer and the order
     * was not created by the customer; any other status is not changeable.
     */
    protected boolean isOrderChangeable() {

        PanelOrderEntry cm = getPanelNavBar().getCurrentOrderEntry();
        if (cm == null) {
            return true;
        }

        switch (cm.getOrder().getStatusInt()) {
        case 0:
        case 1:
        case 2:
        case 3:
            if (DialClientConstants.isLoginAsCustomer() && cm.getOrder().isCustomerCreated() == false) {
                return false;
            } else {
                return true;
            }
        default:
            return false;
        }
    }

    private void setWCAPSendRequestID(boolean flag) {
        WCAPEndpoint.setSendRequestID(flag);
    }

    /**
     * Formats an update() argument for logging. Arrays list each element, components print as
     * class name and hash code, nulls as "null". For {"setQty", "3"} the result is " [0]=setQty,
     * [1]=3, ".
     */
    private String getArgString(final Object o) {
        StringBuffer sb = new StringBuffer();

        if (o instanceof Object[]) {
            Object[] objAry = (Object[]) o;
            for (int i = 0; i < objAry.length; i++) {
                final Object o2 = objAry[i];
                sb.append(" [" + i + "]=");
                if (o2 != null) {
                    if (o2 instanceof JComponent) {
                        sb.append(o2.getClass().getName() + "@" + o2.hashCode());
                    } else {
                        sb.append(o2.toString());
                    }
                } else {
                    sb.append("null");
                }
                sb.append(", ");
            }
        } else if (o != null) {
            sb.append(o.toString());
        }
        return sb.toString();
    }

    /**
     * Messages from the observed catalog, WCAP state and requests.
     * 
     * @param observable
     *            The observable who sent the {@code update()} message.
     * @param obsrvdMsg
     *            If instance of {@code Object[]} then a command with its arguments.<br>
     *            If instance of {@code AbstractPointToPointEvent} then a catalog event.<br>
     *            Otherwise an {@code Integer} indicating the {@code WCAP} action changed.
     */
    public void update(final Observable observable, final Object obsrvdMsg) {
        // A disposed panel ignores all messages, since most fields are null after dispose().
        if (disposed) {
            return;
        }
        if (logger.isInfoEnabled()) {
            logger.info("PnAPanel update " + getKey() + " " + observable.toString() + " " + getArgString(obsrvdMsg));
        }
        // Array messages are commands named by their first element; the remaining elements are
        // cast to the types each branch expects, so senders must supply them in that position and
        // type.
        if (obsrvdMsg instanceof Object[]) {
            Object[] args = (Object[]) obsrvdMsg;
            if (args[0].equals("showPnA")) {
                showPnA((String) args[1], (Product) args[2], null);
                setQtyText("1");
            } else if (args[0].equals("WCAPsetSendRequestID")) {
                setWCAPSendRequestID(((Boolean) args[1]).booleanValue());
            } else if (args[0].equals("getMatchingProductRequest")) {
                Product productRequest = (Product) args[1];
                sendMatchingProductQuoteRequest(productRequest);
            } else if (args[0].equals("BuyersGuideSetApplication")) {
                handleBuyersGuideSetApplication((SetBuyersGuideAppEvent) args[1]);
            } else if (args[0].equals("priceProducts")) {
                handlePriceProducts(args);
            } else if (args[0].equals("orderProducts")) {
                handleOrderProducts(args);
            } else if (args[0].equals("AllPartsOrdered")) {
                handleAllPartsOrdered(args);
            } else if (args[0].equals("CTR0221")) {
                handleCTR0221(args);
            } else if (args[0].equals("GetProductQuotesComplete")) {
                // The overlapping-parts request stops notifying this panel before its completion
                // is handled.
                observable.deleteObserver(this);
                handleOverlappingProductQuoteComplete(args);
            } else if (args[0].equals("SearchFromOverLappingParts")) {
                handleSearchFromOverLappingParts(args);
            } else if (args[0].equals("DialogOverLappingPartsClosing")) {
                setGetProductQuotesRequest(null);
                setFromOverlappingDialog(false);
            } else if (args[0].equals("setQty")) {
                setQtyText((String) args[1]);
            }

        } else if (obsrvdMsg instanceof AbstractPointToPointEvent) {
            handlePointToPointEvent(observable, (AbstractPointToPointEvent) obsrvdMsg);
        } else {
            // Any other message is cast to Integer and taken as the new WCAP action; another type
            // raises ClassCastException.
            setOrderButtonText(((Integer) obsrvdMsg).intValue());
        }
    }

    /**
     * args[1] decides whether the tracked quote request is dropped; the overlapping-parts dialog's
     * columns are reset either way, so the dialog must exist.
     */
    private void handleOverlappingProductQuoteComplete(Object[] args) {
        Boolean passivaWarehouse = (Boolean) args[1];
        if (passivaWarehouse.booleanValue()) {
            setGetProductQuotesRequest(null);
        }
        dialogOverlappingParts.resetColumns();
    }

    /**
     * Opens the overlapping-parts dialog for the model in args[1] and the description in args[2],
     * creating the catalog frame first if needed. A hidden dialog is disposed and replaced; a
     * visible one is left as it is. fromOverLappingDialog is set so combo events are ignored
     * meanwhile.
     */
    private void handleCTR0221(Object[] args) {
        OverlappingPartsModel model = (OverlappingPartsModel) args[1];
        String overlapDesc = (String) args[2];
        setFromOverlappingDialog(true);
        if (frmCatalog == null) {
            frmCatalog = newFrameCatalog();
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
            dialogOverlappingParts = new DialogOverlappingParts(parentFrame, model, overlapDesc, frmCatalog);
            dialogOverlappingParts.setVisible(true);
        }
    }

    /**
     * Dispatch compares exact classes, so subclasses of these events are ignored.
     */
    private void handlePointToPointEvent(Observable observable, AbstractPointToPointEvent event) {
        if (event.getClass() == PriceSinglePartEvent.class) {
            handlePriceSingleParts((PriceSinglePartEvent) event);
        } else if (event.getClass() == PriceOverlappingPartsEvent.class) {
            handlePriceFromOverLappingParts((PriceOverlappingPartsEvent) event);
        } else if (event.getClass() == ResetCatalogEvent.class) {
            handleResetCatalog((ResetCatalogEvent) event);
        }
    }

    protected void handleUnselectPartEvent(final UnSelectDIALPartEvent uDPE) {
        // if PartDetailPanel is de-selected, remove Combo part
        if (uDPE.getFrameCatalog() != frmCatalog) {
            return;
        }

        // Removes the price combo entries for the part's key and re-evaluates the catalog's
        // price/order/details buttons; only events from this panel's own catalog frame get this
        // far.
        final DIALPart part = uDPE.getPart();

        priceComboPanel.removeItemsByDIALPartKey(part.getDIALPartKey());
        frmCatalog.enablePriceOrderDetailsButton();

    }

    /**
     * Only events from this panel's catalog are handled; the general purpose list is refreshed
     * from that frame. A selected general purpose part is added to the price combo; every other
     * case removes it.
     */
    protected void handleGPDIALPartEvent(GPPartSelectionEvent gPSelEvent) {
        FrameCatalog frameCatalog = gPSelEvent.getFrameCatalog();
        if (frameCatalog != frmCatalog) {
            return;
        }

        DIALPart part = gPSelEvent.getPart();

        boolean selected = gPSelEvent.isSelected();
        generalPurposePartsList = frameCatalog.getGeneralPurposeList();

        if (part.isGeneralPurpose() && selected) {
            priceComboPanel.addGeneralPurposePart(part);
        } else {
            priceComboPanel.removeGeneralPurposePart(part);
        }

    }

    /**
     * Looks up args[1] as a matching product. The request is not stored as the tracked request and
     * gets no response listener, so it neither blocks other lookups nor feeds
     * productQuoteReceived; this panel only observes it. The model records the product id.
     */
    private void handleSearchFromOverLappingParts(Object[] args) {
        final Product product = new Product((String) args[1]);
        OverlappingPartsModel model = (OverlappingPartsModel) args[2];
        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " -handleSearchFromOverLappingParts " + product.id);
        }
        final Server server = DialClientConstants.getServer();
        DialGetProductQuoteRequest.Builder builder = new DialGetProductQuoteRequest.Builder();
        DialGetProductQuoteRequest getOverLappingQuotesRequest = builder.server(server).product(product).stockOrderStr(getStockOrderStr())
                .buildMatchingProductRequest();
        getOverLappingQuotesRequest.setOverlappingPartsModel(model);
        getOverLappingQuotesRequest.bIsPnAPanelOrigin = true;
        model.setOverlappingProduct(product.id);
        getOverLappingQuotesRequest.addProductQuotesObserver(this);

        try {
            getOverLappingQuotesRequest.send();
        } catch (ServerException e1) {
            logger.error("", e1);
        }

    }

    /**
     * Two paths. With a buyers-guide item the product is priced through showPnA with quantity "1"
     * and the item's vehicle, and the detail tile is filled from the event. Otherwise an
     * overlapping-product request becomes the tracked request and the quote table is cleared
     * before it is sent.
     */
    protected void handlePriceFromOverLappingParts(PriceOverlappingPartsEvent event) {

        IGBuyersItem igBuyersItem = event.getIgBuyersItem();
        if (igBuyersItem != null) {
            String map = IGTables.getPositionDescription(igBuyersItem.getPosition());
            String partNumber = event.getProductNumber();
            String partDesc = event.getProductDesc();
            String vehicleDescription = event.getVehicleLabel();
            int qtyPerCar = igBuyersItem.getQtyPerCar();
            String productNotes = event.getProductNotes();
            ArrayList restrictions = event.getRestrictionList();

            Product product = new Product(partNumber);
            product.description = partDesc;
            product.quantityPerCar = igBuyersItem.getQtyPerCar();
            product.applicationID = igBuyersItem.getApplication();
            product.makeID = String.valueOf(igBuyersItem.getMakeId());

            showPnA("1", product, getVehicleDescription(igBuyersItem));
            detailTile.showPartDetail(partNumber, partDesc, map, qtyPerCar, productNotes, vehicleDescription, restrictions);
        } else {
            OverlappingProduct overlappingProduct = event.getOverlappingProduct();
            Product reqProduct = event.getProduct();

            String makeId = event.getMakeId();
            String categoryId = event.getCategoryID();
            String reqQty = "" + getInputQty();

            String catalogID = "";
            // OE reference products use the OE_REF_PROD catalog id and send no category.
            if (overlappingProduct.isOERef()) {
                catalogID = CatalogSource.OE_REF_PROD.getCatalogID();
                categoryId = "";
            }

            final Server server = DialClientConstants.getServer();
            DialGetProductQuoteRequest.Builder builder = new DialGetProductQuoteRequest.Builder();
            DialGetProductQuoteRequest getQuotesRequest = builder.server(server).product(reqProduct).quantity(reqQty).make(makeId)
                    .categoryCode(categoryId).stockOrderStr(getStockOrderStr()).catalogID(catalogID).buildOverlappingProductRequest();
            currentProductQuotesRequest = getQuotesRequest;
            currentProductQuotesRequest.bIsPnAPanelOrigin = true;
            currentProductQuotesRequest.addResponseListener(this);
            setFromOverlappingDialog(true);
            clearDataContent();
            try {
                getQuotesRequest.send();
            } catch (ServerException e1) {
                logger.error("", e1);
            }
        }
    }

    /**
     * args[2] is the dialog to close; disposing it and closing the catalog dialog are deferred to
     * the Swing event thread.
     */
    private void handleAllPartsOrdered(Object[] args) {
        final JDialog dialog = (JDialog) args[2];
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (dialog != null) {
                    dialog.dispose();
                }
                CatalogDialog.getInstance().closeCatalogDialog();

            }
        });
    }

    /**
     * Empties the price combo when the event asks for it, then adds the event's wizard parts when
     * it carries any.
     */
    protected void handleResetCatalog(ResetCatalogEvent resetEvent) {

        CatalogApplicationsData data = resetEvent.getWizardData();
        if (resetEvent.isRemoveAllParts()) {
            clearComboPrice();
        }

        if (data != null) {
            addIGProductToComboBox(data);
        }
    }

    /**
     * args[2] holds the wizard data to price.
     */
    private void handlePriceProducts(final Object[] args) {
        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - start handlePriceProducts");
        }
        final CatalogApplicationsData igWizardData = (CatalogApplicationsData) args[2];
        processPricingData(igWizardData);
    }

    /**
     * Adds the wizard parts to the price combo, resets its selection to -1 and clicks its next
     * button, then updates the price buttons and closes the catalog dialog.
     */
    private void processPricingData(CatalogApplicationsData igWizardData) {
        frmCatalog.enableButtons();
        addIGProductToComboBox(igWizardData);
        priceComboPanel.setSelectedIndex(-1);
        priceNextItem();
        priceComboPanel.updatePriceButtons();

        CatalogDialog.getInstance().closeCatalogDialog();
        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - end handlePriceProducts");
        }
    }

    /**
     * With wizard parts the wizard dialog may open instead of pricing. Without them the frame's
     * general purpose parts are priced, or ordered when the event asks for an order; an empty list
     * does nothing.
     */
    protected void handlePriceSingleParts(PriceSinglePartEvent priceSinglePart) {

        GPPanelManager.getInstance().hideGPCatalog();

        final FrameCatalog frameCatalog = priceSinglePart.getFrameCatalog();
        CatalogApplicationsData igWizardData = priceSinglePart.getIgWizardData();
        boolean order = priceSinglePart.isOrder();
        DIALPart part = priceSinglePart.getPart();
        boolean priceNextItem = true;

        // The wizard part shown is the one matching the event part's key; it stays null when the
        // event has no part.
        if (igWizardData != null && igWizardData.hasWizardParts()) {
            CatalogDetailsPanel cdp = frameCatalog.createIGWizardPanel(priceSinglePart);
            SharedWizardPart wizardPart = null;
            if (part != null) {
                wizardPart = igWizardData.getWizardPart(part.getDIALPartKey());
            }

            // if the price/order button has been pushed then the cata wizard should be displayed if nothing is selected.
            if (isShowWizard(igWizardData, priceSinglePart.isForceShowWizard())) {
                showCatalogWizard(frameCatalog, wizardPart, cdp);
                priceNextItem = false;
            }
        } else {

            // Refreshed from the event's frame, which need not be frmCatalog.
            generalPurposePartsList = frameCatalog.getGeneralPurposeList();

            if (generalPurposePartsList.size() > 0 && !order) {
                priceGeneralPurposeParts(priceNextItem);
            } else if (generalPurposePartsList.size() > 0 && order) {
                orderGeneralPurposeParts(igWizardData, frameCatalog, part);
            }
        }
    }

    /**
     * Adds each listed general purpose part to the price combo, then prices the next item when
     * asked.
     */
    private void priceGeneralPurposeParts(final boolean priceNextItem) {
        for (int i = 0; i < generalPurposePartsList.size(); i++) {
            final DIALPart part = generalPurposePartsList.get(i);
            priceComboPanel.addGeneralPurposePart(part);
        }
        if (priceNextItem)
            priceNextItem();
    }

    /**
     * Closes the catalog and orders the general purpose parts. A non-changeable order copies the
     * work to the new-order panel with part.toString() as the vehicle description; otherwise the
     * expected count is the list size and QuickOrder gets a copy of the list.
     */
    private void orderGeneralPurposeParts(final CatalogApplicationsData data, final FrameCatalog frameCatalog, final DIALPart part) {
        CatalogDialog.getInstance().closeCatalogDialog();
        if (isOrderChangeable() == false) {
            if (showOrderNotChangeableMsg() == JOptionPane.OK_OPTION) {
                copyPanelPnA(true, frameCatalog, part.toString());
            }
        } else {
            clearStockOrderFilter();
            setAddLineRequest(generalPurposePartsList.size());
            Vector tmpGPPartList = new Vector(generalPurposePartsList);
            addIGProductToComboBox(data);
            new QuickOrder(new Vector(), tmpGPPartList, PanelPnAOrder.this, frameCatalog);
        }
    }

    /**
     * Cancel is the default button; the result is OK_OPTION or CANCEL_OPTION through btnValues,
     * whose order matches btnOptions.
     */
    protected int showOrderNotChangeableMsg() {
        String msg = UIMessages.getString("OrderCannotChange");
        String title = UIMessages.getString("OrderCannotChangeTitle");
        final String copyOrderBtnText = UIMessages.getString("Ok");
        final String cancelBtnText = UIMessages.getString("Cancel");
        String btnOptions[] = { copyOrderBtnText, cancelBtnText };
        int btnValues[] = { JOptionPane.OK_OPTION, JOptionPane.CANCEL_OPTION };

        OptionDialog dlg = new OptionDialog(this, msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, btnOptions, cancelBtnText, title,
                btnValues);

        return dlg.getSelectedValue();
    }

    /**
     * Determines if the catalog wizard dialog should be shown.
     * 
     * @param applicationsData
     * @param forceWizard
     *            - on the click of price button or order button, will force the wizard to show if nothing is selected.
     * @return
     */
    private boolean isShowWizard(final CatalogApplicationsData applicationsData, final boolean forceWizard) {
        // Shown when wizard parts exist and either the caller forces it or the price combo's
        // selected item is not ready for pricing. With wizard parts, no force and a ready item the
        // result is false.
        boolean has = applicationsData.hasWizardParts();
        boolean showWizard = !priceComboPanel.isSelectedItemReadyForPricing();
        boolean status = has && (forceWizard || showWizard);
        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " -  isShowWizard  status " + status);
        }
        return status;
    }

    /**
     * The wizard dialog's owner is CatalogDialog while it is showing, else the main frame; it
     * becomes visible only when the wizard panel's dialog-visible flag is true.
     */
    private void showCatalogWizard(final FrameCatalog frameCatalog, final SharedWizardPart wizardPart, final CatalogDetailsPanel catalogDetailsPanelWizard) {
        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - start showCatalogWizard");
        }

        boolean modalVisibleFlag = catalogDetailsPanelWizard.isDialogVisible();

        if (CatalogDialog.getInstance().isShowing()) {
            CatalogDetailsDialog detailsDialog = new CatalogDetailsDialog("FrameWizard", CatalogDialog.getInstance(), catalogDetailsPanelWizard,
                    frameCatalog, wizardPart);
            detailsDialog.construcDialog();
            detailsDialog.setVisible(modalVisibleFlag);
        } else {
            CatalogDetailsDialog detailsDialog = new CatalogDetailsDialog("FrameWizard", this.parentFrame, catalogDetailsPanelWizard, frameCatalog, wizardPart);
            detailsDialog.construcDialog();
            detailsDialog.setVisible(modalVisibleFlag);
        }

        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - end showCatalogWizard");
        }
    }

    /**
     * args[1] is the catalog frame and args[4] its wizard data. After the privilege check, buttons
     * are re-enabled on this panel's catalog, the catalog dialog closes, the vehicle label is set
     * from the frame's vehicle, and the parts are ordered here or copied to the new-order panel.
     */
    private void handleOrderProducts(final Object[] args) {
        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - handleOrderProducts");
        }
        if (!hasCreateOrderPrivilege()) {
            if (logger.isInfoEnabled()) {
                logger.info(getKey() + " Do not have privilege to order bail.");
            }
            return;
        }

        final FrameCatalog frameCatalog = (FrameCatalog) args[1];

        CatalogApplicationsData igWizardData = (CatalogApplicationsData) args[4];
        frmCatalog.enableButtons();
        CatalogDialog.getInstance().closeCatalogDialog();
        // for title and vehicle label

        String vehicleDescription = "";
        final DefaultVehicle igVehicle = frameCatalog.getIGVehicle();
        if (igVehicle != null) {
            vehicleDescription = getVehicleDescription(igVehicle);
            setVehicleLabel(igVehicle);
        }
        clearStockOrderFilter();

        if (isOrderChangeable() == false) {
            if (showOrderNotChangeableMsg() == JOptionPane.OK_OPTION) {
                copyPanelPnA(true, frameCatalog, vehicleDescription);
            }
        } else {
            orderByQuickOrder(frameCatalog, vehicleDescription, igWizardData);
        }
    }

    public String getOENotesText() {
        return detailTile.getOENotesText();
    }

    /**
     * Clears the product number, vehicle label and price combo, prices the buyers-guide product
     * with quantity "1", then shows its position, restrictions and notes in the detail tile.
     */
    protected void handleBuyersGuideSetApplication(SetBuyersGuideAppEvent event) {
        clearStockOrderFilter();
        clearCurrentData();

        IGBuyersItem igBuyersItem = event.igBuyersItem;
        showPnA("1", event.getProduct(), getVehicleDescription(igBuyersItem));
        String map = IGTables.getPositionDescription(igBuyersItem.getPosition());
        ArrayList restrictions = event.restrictionList;
        String vehicleDescription = event.vehicleLabelText;
        String partNumber = event.productID;
        String productNotes = event.productNotes;
        String partDesc = event.productDesc;
        int qtyPerCar = igBuyersItem.getQtyPerCar();

        detailTile.showPartDetail(partNumber, partDesc, map, qtyPerCar, productNotes, vehicleDescription, restrictions);

    }

    /**
     * Builds "year make; model" from the IG tables: the year, a space, the make description and ";
     * ", then the model description. A make missing from the table drops the make and its
     * separator; a null item gives "".
     */
    private String getVehicleDescription(final IGBuyersItem igBuyersItem) {
        final String separator = "; ";
        final StringBuffer desc1212 = new StringBuffer();
        if (igBuyersItem != null) {
            desc1212.append(igBuyersItem.getYear()).append(" ");
            final Integer makeID = igBuyersItem.getMakeId();
            DCAMake make = IGTables.getMake("" + makeID);
            if (make != null) {
                desc1212.append(make.getMakeDesc()).append(separator);
            }
            desc1212.append(IGTables.getModelDescription("" + igBuyersItem.getModelId()));
            
        }

        return desc1212.toString();
    }

    /**
     * A hidden toggle never counts as a stock order, nor does a missing one.
     */
    public boolean isStockOrderType() {
        if (stockOrderCheckBox != null)
            return stockOrderCheckBox.isVisible() && stockOrderCheckBox.isSelected();
        else
            return false;
    }

    /**
     * Both setters act only while the toggle is visible, which setStockOrder decides from customer
     * eligibility.
     */
    public final void setStockOrderCheckBoxEnabled(final boolean enable) {
        if (stockOrderCheckBox.isVisible()) {
            stockOrderCheckBox.setEnabled(enable);
        }
    }

    /**
     * Change stockOrderCheckBox selected state
     * 
     * @param flag
     *            The stockOrderCheckBox selected state
     */
    public final void setStockOrderCheckBoxSelected(final boolean flag) {
        if (stockOrderCheckBox.isVisible()) {
            stockOrderCheckBox.setSelected(flag);
        }
    }

    /**
     * True only while the quote table is empty; toggleStockOrder loads promo content only then.
     */
    public boolean isAllowedToShowHTMLContent() {
        boolean isShow = pnaTablePanel.getRowCount() > 0;
        return !isShow;
    }

    public void toggleStockOrder(final String promoType) {
        if (isAllowedToShowHTMLContent()) {
            loadURLToPromoPanel(promoType);
        }
    }

    /**
     * {@link CustomerProfile#isEligibleForStockOrders()} and {@link StockCheckButton#isEnabled()}.
     * 
     * @return
     */
    public boolean isStockOrderEnabled() {
        // Requires both customer eligibility and an enabled toggle.
        return CustomerProfile.getInstance().isEligibleForStockOrders() && stockOrderCheckBox.isEnabled();
    }

    /**
     * The toggle and its link label are shown only for customers eligible for stock orders.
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
     * SK while a visible, selected stock order toggle exists, otherwise ST; this string goes into
     * the quote and order requests.
     */
    public final String getStockOrderStr() {
        if (isStockOrderType()) {
            return StockOrderType.SK.getType();
        }
        return StockOrderType.ST.getType();
    }

    protected final StockOrderType getStockOrderType() {
        if (isStockOrderType()) {
            return StockOrderType.SK;
        }
        return StockOrderType.ST;
    }

    /**
     * Sorts the wizard parts by selection, adds all of them to the price combo, then removes those
     * with no enabled product left.
     */
    public void addIGProductToComboBox(final CatalogApplicationsData wizardData) {
        wizardData.sortWizardPartsBySelection();
        List<SharedWizardPart> partsList = wizardData.getWizardParts();
        priceComboPanel.addWizardPartList(partsList);
        for (SharedWizardPart wizardPart : partsList) {
            if (wizardPart.getEnabledProductCount() == 0) {
                priceComboPanel.removeWizardPart(wizardPart);
            }
        }
    }

    /**
     * Searches for a product should match the get quotes for a catalog part.
     * 
     * @param product
     */
    private void sendMatchingProductQuoteRequest(Product product) {
        // The matching-product request becomes the tracked request, so other lookups wait for it;
        // no stock order type is passed here.
        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - sendMatchingProductQuoteRequest " + product.id);
        }
        final Server server = DialClientConstants.getServer();
        DialGetProductQuoteRequest.Builder builder = new DialGetProductQuoteRequest.Builder();
        DialGetProductQuoteRequest getQuotesRequest = builder.server(server).product(product).buildMatchingProductRequest();
        getQuotesRequest.addProductQuotesObserver(this);
        currentProductQuotesRequest = getQuotesRequest;
        currentProductQuotesRequest.bIsPnAPanelOrigin = true;
        currentProductQuotesRequest.addResponseListener(this);
        try {
            getQuotesRequest.send();
        } catch (ServerException e1) {
            logger.error("", e1);
        }
    }

    /**
     * -1 only refreshes: the stored action is left unchanged. Other values are saved as
     * WCAP.Action in local settings; a save failure is logged and the button text is still
     * updated.
     */
    private void setOrderButtonText(int wcapAction) {
        try {
            if (wcapAction != -1) {
                LocalSettings.getInstance().getProperties().set("WCAP.Action", wcapAction);
            }

        } catch (IOException e) {
            logger.error("", e);
        }

        // While SMS is connected the catalog's order button is named after the stored action;
        // otherwise after action 0.
        final boolean blnExportVisible = SmsManager.getInstance().isSmsConnected();
        pnaTablePanel.updateExportMenuState();
        if (blnExportVisible) {
            final int action = getCurrentWCAPAction();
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
     * Read from local settings on each call, so a value just saved by setOrderButtonText is seen
     * at once.
     */
    private int getCurrentWCAPAction() {

        return LocalSettings.getInstance().getProperties().getIntVal("WCAP.Action");

    }

    /**
     * With the GP catalog visible only the sound plays; otherwise the popup is shown, which also
     * plays the sound.
     */
    public void setExportLabelText(final AbstractProductQuote productQuote, final int qty) {
        final String sExport = exportPopup.getOrderLineExportText(productQuote, qty);

        GPPanelManager gpManager = GPPanelManager.getInstance();
        if (gpManager.isGPCatalogVisible()) {
            exportPopup.setLabelText(sExport);
            playExportSound();
        } else {
            exportPopup.setLabelText(sExport);
            showExportPopup();
        }

    }

    /**
     * Build order matters: constructTopPanel creates btnCatalog, and constructTopSplitPanel calls
     * setupSMSMenuAction, which configures that button, so the top panel must be built first.
     */
    protected void constructContent() {

        exportPopup = new ExportPopup();
        exportPopup.setInvoker(this);

        splitPnAOrder = new PnAOrderSplitPane(this);
        splitPnAOrder.setBorder(null);

        JPanel topPanel = constructTopPanel();
        JPanel topSplitPanel = constructTopSplitPanel();
        splitPnAOrder.setTopComponent(topSplitPanel);

        JPanel bottomPanel = constructBottomPanel();
        splitPnAOrder.setBottomComponent(bottomPanel);

        // hidemode 3 lets showGPCatalog hide the split pane without leaving its space behind.
        setLayout(new MigLayout("fill, insets 0 0 0 0, hidemode 3", "", "[]0[]"));

        add(topPanel, "growx, wrap");
        add(splitPnAOrder, "growx, growy, pushx, pushy, hidemode 3");
    }

    /**
     * The detail tile sits above the quote table, which takes the extra height.
     */
    private JPanel constructTopSplitPanel() {

        pnaTablePanel = constructTable();
        pnaTablePanel.construct();
        setupSMSMenuAction();
        JPanel tilePanel = new JPanel();
        tilePanel.setLayout(new MigLayout("fill, insets 0 0 0 0, hidemode 3", "", "[]0[]"));
        tilePanel.add(detailTile, "grow, hidemode 3, aligny top, wrap");
        tilePanel.add(pnaTablePanel, "grow, hidemode 3, pushy, aligny top");
        return tilePanel;
    }

    /**
     * The order container is registered as a drop target through PanelOrderEntry.addDropTarget.
     */
    protected JPanel constructBottomPanel() {
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());

        pnlOrderContainer.setLayout(new BorderLayout());
        bottomPanel.add(pnlOrderContainer, BorderLayout.CENTER);

        OrderDropTargetListener orderListener = new OrderDropTargetListener(pnlOrderContainer);
        PanelOrderEntry.addDropTarget(pnlOrderContainer, orderListener);
        return bottomPanel;
    }

    protected void setupSMSMenuAction() {
        // Bind ctrl-shift-X key combination to the WCAP state toggle action.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("control shift X"), "actionName");
        getActionMap().put("actionName", getSMSKeyStrokeAction());

        // The order button text is refreshed only while SMS is connected; -1 keeps the stored
        // action.
        if (SmsManager.getInstance().isSmsConnected()) {
            setOrderButtonText(-1);
        }
        pnaTablePanel.updateExportMenuState();

        // Applies the same look as constructCatalogButton to btnCatalog, which must already exist.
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
        btnCatalog.setMnemonic('C');
    }

    /**
     * Quantity and product inputs, catalog button row, GP buttons and stock order filter sit side
     * by side with gaps of 20, 10 and 10 between the four columns.
     */
    private JPanel constructSearchPanel() {
        final JPanel pnlInput = constructInputPanel();
        pnlCatalog = constructCatalogButtonPanel();
        gpButtonPanel = constructGPButtonPanel();
        stockOrderFilter = constructStockOrderPanel();

        final JPanel pnlSearchPanel = new JPanel(new MigLayout("insets 0 0 0 0", "[]20[]10[]10[]", "[]"));
        pnlSearchPanel.add(pnlInput, "growy, aligny top, gaptop 8");
        pnlSearchPanel.add(pnlCatalog, "growy, aligny top");
        pnlSearchPanel.add(gpButtonPanel, "aligny top, growy");
        // hidemode 1 keeps the filter's cell at zero size while it is hidden.
        pnlSearchPanel.add(stockOrderFilter, "growy, aligny top, hidemode 1");

        return pnlSearchPanel;
    }

    private StockOrderFilterPanel constructStockOrderPanel() {
        final StockOrderFilterPanel pnl = new StockOrderFilterPanel(this);
        pnl.setVisible(false);
        return pnl;
    }

    /**
     * The top row is 80 high by default and may grow to 100.
     */
    protected JPanel constructTopPanel() {
        pnlGroupTop = constructSearchPanel();

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new MigLayout("fill, insets 0 10 0 10", "[]", "[]0[pref:pref:pref]0[]"));
        topPanel.add(pnlGroupTop, "hidemode 1, wrap, growx, aligny top, h 80:80:100");

        return topPanel;
    }

    /**
     * Quantity, stock order toggle and link on the first row; product label and the combo,
     * spanning three columns, on the second.
     */
    private JPanel constructInputPanel() {
        final JLabel label2 = new JLabel();
        label2.setText(UIMessages.getString("Qty"));

        lblCAPProdNum = new JLabel();
        lblCAPProdNum.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCAPProdNum.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblCAPProdNum.setText(UIMessages.getString("Product") + " #");

        final String s = UIMessages.getString("StockOrder.Program.description");

        stockOrderCheckBox = new StockCheckButton(s);
        // Toggle changes go through handleStockOrderStateChange, which re-prices under the new
        // order type.
        stockOrderCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent ie) {
                handleStockOrderStateChange(ie);
            }
        });

        final String url = BrandManager.getInstance().getURLWhatsThis();
        whatIsThisLabel = new LaunchBrowserLinkLabel(UIMessages.getString(WHAT_THIS_NAME_KEY), url);
        whatIsThisLabel.setToolTipText(UIMessages.getString(WHAT_THIS_TIP_KEY));
        whatIsThisLabel.setFont(Utilities.getDerivedFont(whatIsThisLabel.getFont(), 11));
        // On macOS the quantity field gets an empty border.
        if (OSUtils.isMacOSX()) {
            txtQty.setBorder(BorderFactory.createEmptyBorder());
        }
        JPanel pnlSearchPanel = new JPanel(new MigLayout("insets 0 0 8 0", "[left]5[left]10[left]1[left]", "[]8[]"));
        pnlSearchPanel.add(label2, "aligny center, alignx right");
        pnlSearchPanel.add(txtQty, "aligny center, width 50:50:50, h 22:22:22");
        pnlSearchPanel.add(stockOrderCheckBox, "aligny top, alignx left");
        pnlSearchPanel.add(whatIsThisLabel, "wrap, aligny bottom");
        pnlSearchPanel.add(lblCAPProdNum, "aligny center, alignx right, h 22:22:22");
        pnlSearchPanel.add(prodCombo, "spanx 3, aligny top,  w 250:250:250, h 22:22:22");

        return pnlSearchPanel;
    }

    private GPButtonsPanel constructGPButtonPanel() {
        GPButtonsPanel gpButtonsPanel = new GPButtonsPanel();
        gpButtonsPanel.init();
        return gpButtonsPanel;
    }

    /**
     * Catalog button, price combo and vehicle panel in one row, wrapped in the labelled separator
     * that is returned.
     */
    protected JPanel constructCatalogButtonPanel() {
        btnCatalog = constructCatalogButton();

        JPanel pnlNavBar = new JPanel(new MigLayout("insets 0 0 0 0, hidemode 0", "[left][left][left]", "[top]"));
        pnlNavBar.setBorder(null);
        pnlNavBar.add(btnCatalog, "aligny top, hmax 37, wmax 37, wmin 37");

        pnlNavBar.add(priceComboPanel, "width pref:pref:pref, aligny top");

        // Catalog Vehicle Label and process gear
        vehiclePanel = new CatalogVehiclePanel(1);
        vehiclePanel.construct();
        // Hidden until a vehicle is known; setVehicleLabel shows it.
        vehiclePanel.setVisible(false);

        pnlNavBar.add(vehiclePanel);
        GPLabelControlSeparator separator = new GPLabelControlSeparator("Replacement Parts", pnlNavBar);
        separator.construct();

        return separator;
    }

    /**
     * Icon button of fixed 37 by 37 size with mnemonic C; the tooltip falls back to "Catalog" when
     * the message lookup throws.
     */
    protected NoFocusButton constructCatalogButton() {
        NoFocusButton btn = NoFocusButton.iconTopButton();
        btn.setDisabledIcon(ImageIcons.getIcon("catalog_dis.gif"));
        btn.setIcon(ImageIcons.getIcon("catalog_en.gif"));
        btn.setBorder(null);
        btn.setPreferredSize(new Dimension(37, 37));
        btn.setFocusPainted(false);
        btn.setEnabled(true);

        btn.setBorder(NoFocusButton.BUTTON_NOBORDER);
        btn.setName("btnCatalog");
        try {
            btn.setToolTipText(UIMessages.getString("Catalog1") + " (Alt+C)");
        } catch (Exception e) {
            btn.setToolTipText("Catalog");
        }
        btn.setMnemonic('C');
        return btn;
    }

    private PnATablePanel constructTable() {
        return new PnATablePanel(this);
    }

    /**
     * Posts a column-visibility event for the Price and StockOrderUnitPrice columns.
     */
    public void showHidePrice(boolean flag) {

        List<String> columnList = new LinkedList<String>();
        columnList.add("Price");
        columnList.add("StockOrderUnitPrice");

        EventManager.getInstance().post(new DisplayTableColumnEvent(this, flag, columnList));
        
        // Refresh the table column render for price column only
        pnaTablePanel.refreshTableRenderers();
    }
    
    /**
     * Same event for the List column, without the renderer refresh.
     */
    public void showHideListPrice(boolean flag) {

        List<String> columnList = new LinkedList<String>();
        columnList.add("List");

        EventManager.getInstance().post(new DisplayTableColumnEvent(this, flag, columnList));
    }

    public void setSplitPaneDividerLocation() {
        splitPnAOrder.setSplitPaneDividerLocation();
    }

    /**
     * Must be set before the add-line requests are sent, since each completion decrements it and
     * order lines are re-fetched only at exactly 0.
     */
    public void setAddLineRequest(final int i) {
        addLineRequest = i;
    }

    /**
     * Prices the given general purpose part.
     */
    public void priceGeneralPurposePart(DIALPart part) {

        // General purpose parts hide the vehicle panel. Year and make come from the catalog
        // vehicle when one is set, and the part's selected quantity becomes the quantity. The head
        // of generalPurposePartsList is dropped afterwards, so repeated calls walk through the
        // list. frmCatalog must exist.
        vehiclePanel.setVisible(false);

        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - generalPurposeSelected");
        }

        String vehicleYear = "";
        String makeID = "";
        String categoryID = part.getCategorySourceID();

        DefaultVehicle igVehicle = frmCatalog.getIGVehicle();
        if (igVehicle != null) {
            vehicleYear = igVehicle.getYear();
            makeID = igVehicle.getMakeID();
        }

        // The typed-value state is cleared before the part's quantity is written.
        resetQty();

        String qty = part.getSelectedQty() + "";
        setQtyText(qty);

        showIGPnAForGeneralPurposeParts(qty, part, vehicleYear, categoryID, makeID);

        if (generalPurposePartsList != null && generalPurposePartsList.size() > 0) {
            generalPurposePartsList.remove(0);
        }

        frmCatalog.enablePriceOrderDetailsButton();
        frmCatalog.updateBlueCheckStatus(part.getDIALPartKey());

    }

    /**
     * Prices a catalog product: shows the vehicle panel, writes the product's selected quantity,
     * requests quotes through showIGPnA, marks the product unselected and priced, removes it from
     * the catalog's to-be-priced list and updates its check mark.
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

        // May deselect the part when none of the wizard's enabled products is still selected.
        processPartsPriced(product);
        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - end igProductSelected ");
        }

        frmCatalog.updateBlueCheckStatus(product.getDIALPartKey());
    }

    /**
     * Runs later on the Swing event thread and checks disposed again, since the panel may be
     * disposed before the task runs. A null vehicle still refreshes the label but does not change
     * the panel's visibility.
     */
    protected void setVehicleLabel(final DefaultVehicle igVehicle) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (disposed) {
                    return;
                }
                if (igVehicle != null) {
                    vehiclePanel.setVisible(true);
                }
                vehiclePanel.refreshVehicleLabel(igVehicle);
                // post event to recalculate table
                EventManager.getInstance().post(new CompletedTableColumnUpdateEvent(this));
            }
        });

    }

    /**
     * Runs on the Swing event thread; the catalog is given the main frame as parent before its
     * wizard opens for the part's key.
     */
    public void showWizardDetails(SharedWizardPart wizardPart) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                DIALPart dialPart = wizardPart.getDIALPart();
                frmCatalog.setParentWindow(PanelPnAOrder.this.parentFrame);
                frmCatalog.showCatalogWizard(dialPart.getDIALPartKey());
            }
        });
    }

    /**
     * Scans the wizard's enabled products: found is true when one equals the priced product and
     * the product has a part, selected is true when any is still selected. If found and none
     * selected, the part is deselected with quantity 0, e.g. products A and B both unselected
     * after pricing A. The catalog then processes the wizard data in every case.
     */
    public void processPartsPriced(SharedProduct product) {
        DIALPart part = product.getDIALPart();

        // pass in the wizard data to see if we can remove the blue check or add
        CatalogApplicationsData wizardData = frmCatalog.getIGWizardData();

        List products = wizardData.getAllEnabledProducts();
        boolean selected = false;
        boolean found = false;

        for (int i = 0; i < products.size(); i++) {
            SharedProduct applProduct = (SharedProduct) products.get(i);
            if (part != null && applProduct.equals(product)) {
                found = true;
            }

            if (applProduct.isSelected()) {
                selected = true;
            }
        }

        // means everything is deselected
        if (selected == false && found) {
            part.setSelected(false);
            part.setSelectedQty(0);
            frmCatalog.setPartSelected(part);
        }

        frmCatalog.processWizardData(wizardData, part);
    }

    /**
     * Needs btnCatalog and pnaTablePanel from constructContent. The catalog button opens the
     * catalog and restores the previous focus inside it.
     */
    protected void addDIALListeners() {
        btnCatalog.addMouseListener(NoFocusButton.borderMouseAdapter);
        btnCatalog.addFocusListener(NoFocusButton.borderFocusAdapter);

        addComboProductItemListner();

        btnCatalog.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
                handleCatalogBtn(true);
            }
        });

        pnaTablePanel.addProductQuoteTableListeners();

    }

    /**
     * Forward focus: Qty → product number → quote table → order table → comment → Qty, passing
     * over controls that cannot take focus. Back keys go the other way, falling back to the
     * quantity or product field. Tab on the product field with its popup open requests quotes
     * instead of moving.
     */
    public void handleTabFocus(final TabFocusUI control, final KeyEvent ke) {
        if (TabFocusUI.ProductNo.equals(control)) {
            if (Utilities.isNavBackKey(ke)) {
                this.setFocusOnTxtQty();
            } else if (prodCombo.isPopupVisible()) {
                handleProductNumberComboEvent(false);
            } else if (pnaTablePanel.isQuoteTableFocusable()) {
                pnaTablePanel.setFocusOnQuoteTable();
            } else if (isOrderTableFocusable()) {
                setFocusOnOrderTable();
            } else {
                this.setFocusOnTxtQty();
            }
        } else if (TabFocusUI.Qty.equals(control)) {
            // From Qty, going back lands on the comment field whenever the order table can take
            // focus.
            if (Utilities.isNavBackKey(ke)) {
                if (isOrderTableFocusable()) {
                    setFocusOnCommentTextField();
                } else if (pnaTablePanel.isQuoteTableFocusable()) {
                    pnaTablePanel.setFocusOnQuoteTable();
                } else {
                    this.setFocusOnComboTextField();
                }
            } else {
                this.setFocusOnComboTextField();
            }
        } else if (TabFocusUI.QuoteTable.equals(control)) {
            if (Utilities.isNavBackKey(ke)) {
                this.setFocusOnComboTextField();
            } else if (isOrderTableFocusable()) {
                setFocusOnOrderTable();
            } else {
                this.setFocusOnTxtQty();
            }
        } else if (TabFocusUI.OrderTable.equals(control)) {
            if (Utilities.isNavBackKey(ke)) {
                if (pnaTablePanel.isQuoteTableFocusable()) {
                    pnaTablePanel.setFocusOnQuoteTable();
                } else {
                    this.setFocusOnTxtQty();
                }
            } else if (isCommentTextFieldFocusable()) {
                setFocusOnCommentTextField();
            } else {
                this.setFocusOnTxtQty();
            }
        } else if (TabFocusUI.Comment.equals(control)) {
            if (Utilities.isNavBackKey(ke)) {
                setFocusOnOrderTable();
            } else {
                this.setFocusOnTxtQty();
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

    /**
     * The order table counts as focusable only when an order panel exists and is visible.
     */
    private boolean isOrderTableFocusable() {
        return pnlOrderEntry != null && pnlOrderEntry.isVisible();
    }

    /**
     * Filters run in order: deselect events are ignored; a cleared forceGetProductQuotes swallows
     * one event and is set back; an empty selection stops; bDoingNav swallows one event and is
     * cleared. Only then are quotes requested and the SMS manager's reference id set to null.
     */
    protected void addComboProductItemListner() {
        productNumberItemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.DESELECTED)
                    return;

                // The force flag is consumed even when the selection turns out to be empty.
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
     * Adds a PanelPromo to the pnlOrderContainer.
     */
    public void addPanelPromo() {

        // Any existing promo is replaced. With no order table, Tab from the quote table goes to
        // the quantity field.
        if (pnlPromo != null) {
            removePanelPromo();
        }
        PnAHyperLinkHandler pnaHlinkHandler = new PnAHyperLinkHandler(this);
        pnlPromo = new PanelPromo(pnaHlinkHandler);
        pnlOrderContainer.add(pnlPromo, BorderLayout.CENTER);
        pnaTablePanel.setTableNextFocusableComponent(txtQty);

    }

    public void loadURLToPromoPanel(final String sPromoType) {
        if (pnlPromo != null) {
            pnlPromo.loadByPromoType(sPromoType);
        }
    }

    /**
     * The layout is redone before the promo is disposed and dropped.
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
     * The popup is centred on the current PnA panel, which may be another panel, at the height of
     * its table header. With panel width 800 at screen x 100 and popup width 200, X = (800 - 200)
     * / 2 + 100 = 400. Any failure, such as the panel not being on screen, is logged and the sound
     * still plays.
     */
    protected void showExportPopup() {
        try {

            // The hide is scheduled before the popup is positioned and shown.
            exportPopup.hidePopupLater(1500);
            final int popWidth = (int) exportPopup.getPreferredSize().getWidth();

            // set x and y
            PanelPnAOrder pnaOrder = getCurrentPnAOrder();
            final int X = ((int) pnaOrder.getPreferredSize().getWidth() - popWidth) / 2 + (int) pnaOrder.getLocationOnScreen().getX();
            final int Y = pnaOrder.getTableProduct().getTableHeader().getLocationOnScreen().y;
            exportPopup.setLocation(X, Y);

            // show popup
            exportPopup.setVisible(true);
        } catch (Throwable t) {
            logger.error("", t);
        }
        playExportSound();

    }

    /**
     * Runs as a background task; plays only when the WCAP.ExportSound setting is true, and any
     * error is ignored.
     */
    protected void playExportSound() {
        // play sound
        ExecutorsUtil.runTask(new Runnable() {
            public void run() {
                try {
                    if (LocalSettings.getInstance().getProperties().getBooleanVal("WCAP.ExportSound")) {
                        Audio.playSound(Audio.EXPORT_SUCCESS);
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    /**
     * Prices the combo's selection unless the overlapping-parts flow is active or the combo is not
     * showing. The WCAP event is dropped when no request is tracked and keepWCAPEvent is false;
     * stock orders start at quantity 1.
     */
    public void handleProductNumberComboEvent(boolean keepWCAPEvent) {
        if (fromOverLappingDialog) {
            if (logger.isInfoEnabled()) {
                logger.info(getKey() + " - handleProductNumberComboEvent  fromOverLappingDialog - bail");
            }
            return;
        }

        if (prodCombo.isShowing() == false) {
            if (logger.isInfoEnabled()) {
                logger.info(getKey() + " - handleProductNumberComboEvent  isShowing false - bail");
            }

            return;
        }

        if (currentProductQuotesRequest == null && !keepWCAPEvent) {
            setWCAPEvent(null);
        }

        clearStockOrderFilter();
        if (isStockOrderType()) {
            setQtyText("1");
        }

        // A selected ProductNumber goes to the overload that does not check for a tracked request;
        // otherwise the text path, which does, is used.
        ProductNumber pr = prodCombo.getSelectedProductNumber();
        if (pr != null) {
            performGetProductQuote(pr);
        } else {
            performGetProductQuote(null, false);
        }
    }

    /**
     * The WCAP path skips the showing and overlapping checks and leaves the WCAP event in place.
     */
    public void priceWithProductNumberFromWCAP(ProductNumber pr) {
        clearStockOrderFilter();
        if (isStockOrderType()) {
            setQtyText("1");
        }
        performGetProductQuote(pr);
    }

    /**
     * Like handleProductNumberComboEvent, but in a test environment CTQ1212 and CTQ0212 product
     * numbers use their own request types.
     */
    public void priceWithProductNumber(ProductNumber pr) {
        if (prodCombo.isShowing() == false) {
            return;
        }

        if (currentProductQuotesRequest == null) {
            setWCAPEvent(null);
        }

        clearStockOrderFilter();
        if (isStockOrderType()) {
            setQtyText("1");
        }

        if (ApplLog.isTestEnv() && pr.isCTQ1212()) {
            performCTCTQ1212GetProductQuote(pr);
        } else if (ApplLog.isTestEnv() && pr.isCTQ0212()) {
            performCTCTQ0212GetProductQuote(pr);
        } else {
            performGetProductQuote(pr);
        }
    }

    private void clearStockOrderFilter() {
        if (isStockOrderType()) {
            stockOrderFilter.clearSelection();
        }
    }

    public String getSelectedProductCatalogDesc() {
        ProductNumber pr = prodCombo.getSelectedProductNumber();
        if (pr != null) {
            return pr.getCatalogDesc();
        }
        return "";
    }

    private String getProdComboSelectedItem() {
        return prodCombo.getSelectedProductID();
    }

    /**
     * Test-environment request built from the product number's catalog id, the quantity text and
     * the stock order type; it becomes the tracked request.
     */
    private void performCTCTQ1212GetProductQuote(ProductNumber prodNumber) {

        if (ApplLog.isTestEnv()) {
            clearDataContent();
            final String prodCatlogID = prodNumber.getCatalogID();
            final String prodID = prodNumber.getProdID();
            final Product product = new Product(prodID);
            String stockOrderType = getStockOrderType().getType();
            final String reqQty = getQtyText();
            currentProductQuotesRequest = new CTQ1212GetProductQuotesRequest(DialClientConstants.getServer(), product, prodCatlogID, reqQty, stockOrderType,
                    false);
            currentProductQuotesRequest.addProductQuotesObserver(this);
            currentProductQuotesRequest.bIsPnAPanelOrigin = true;
            currentProductQuotesRequest.addResponseListener(this);

            final String errContext = "Error PnA " + prodID;
            sendCurrentProductQuotesRequest(errContext);
        }
    }

    private void performCTCTQ0212GetProductQuote(ProductNumber prodNumber) {

        if (ApplLog.isTestEnv()) {
            clearDataContent();
            final String prodCatlogID = prodNumber.getCatalogID();
            final String prodID = prodNumber.getProdID();
            final String reqQty = getQtyText();
            currentProductQuotesRequest = new CTQ0212GetProductQuotesRequest(DialClientConstants.getServer(), prodID, prodCatlogID, reqQty,
                    AdditionalWarehouseQuotesFlagEnum.N);
            currentProductQuotesRequest.addProductQuotesObserver(this);
            currentProductQuotesRequest.bIsPnAPanelOrigin = true;
            currentProductQuotesRequest.addResponseListener(this);

            final String errContext = "Error PnA " + prodID;
            sendCurrentProductQuotesRequest(errContext);
        }
    }

    /**
     * Delegates with an empty catalog id.
     */
    public void performGetProductQuote(String reqProd, boolean keepVehicle) {
        performGetProductQuote(reqProd, keepVehicle, "");
    }

    /**
     * Prices a ProductNumber from the combo. It does not check for a tracked request, so the new
     * request replaces it and productQuoteReceived drops events from the old one. Make, category
     * and catalog id come from the ProductNumber, not from sMake and sCategory.
     */
    protected void performGetProductQuote(ProductNumber prodNumber) {

        pnaTablePanel.repaintRowHeader();
        if (frmCatalog != null)
            frmCatalog.setParentVisible(false);

        clearDataContent();

        detailTile.reset();

        final String reqQty = getQtyText();
        final String stockOrderStr = getStockOrderStr();
        final String prodCatlogID = prodNumber.getCatalogID();

        final String reqProd = prodNumber.getProdID();
        final Product product = new Product(reqProd);

        product.makeID = prodNumber.getMakeID();
        product.categoryID = prodNumber.getCategorySourceID();
        product.setCatalogID(prodCatlogID);

        String reqMake = prodNumber.getMakeID();
        String reqCat = prodNumber.getCategorySourceID();

        final Server server = DialClientConstants.getServer();
        DialGetProductQuoteRequest.Builder builder = new DialGetProductQuoteRequest.Builder();
        currentProductQuotesRequest = builder.server(server).product(product).quantity(reqQty).make(reqMake).categoryCode(reqCat).stockOrderStr(stockOrderStr)
                .catalogID(prodCatlogID).buildProductQuoteRequest();
        currentProductQuotesRequest.addProductQuotesObserver(this);
        currentProductQuotesRequest.bIsPnAPanelOrigin = true;
        currentProductQuotesRequest.addResponseListener(this);

        final String errContext = "Error PnA " + reqProd;
        sendCurrentProductQuotesRequest(errContext);
    }

    /**
     * Text lookup. It returns early when a request is tracked and no product is given; keepVehicle
     * false resets make, category and vehicle; an empty product number falls back to the combo's
     * selection.
     */
    public void performGetProductQuote(String reqProd, boolean keepVehicle, String catlogID) {
        pnaTablePanel.repaintRowHeader();
        // if a request is pending and no product is given, bail
        if (currentProductQuotesRequest != null && StringUtil.isEmpty(reqProd)) {
            return;
        }

        if (frmCatalog != null)
            frmCatalog.setParentVisible(false);

        clearDataContent();
        detailTile.reset();

        if (!keepVehicle) {
            sMake = "     ";
            sCategory = "     ";
            sAppl = "";
        }

        reqProd = StringUtil.safeTrim(reqProd);

        if (StringUtil.isEmpty(reqProd)) {
            reqProd = getProdComboSelectedItem();
            if (StringUtil.isEmpty(reqProd)) {
                logger.info(getKey() + " - stop  performGetProductQuote" + "  product number is empty - bail ");
                return;
            }

        }

        // An invalid id stops here with a message and focus back on the product field.
        if (prodCombo.isInvalidProductID(reqProd)) {
            setFocusOnComboTextField();
            prodCombo.showInvalidProductIDMessage(reqProd);
            return;
        }

        if (StringUtil.isEmpty(reqProd)) {
            setQtyText("1");
            return;
        }
        final String reqQty = getQtyText();

        // Example: last lookup "A" with quantity "4", now "B" with "4": the box shows "1" while
        // this request still sends "4".
        if (!reqProd.trim().equals(sLastProdLookup.trim()) && sLastQty.equals(reqQty.trim())) {
            setQtyText("1");
        }

        // Stored before the request so the next lookup compares against this one.
        sLastProdLookup = String.valueOf(reqProd);
        sLastQty = String.valueOf(reqQty);

        final Product product = new Product(reqProd);

        final String stockOrderStr = getStockOrderStr();
        String reqMake = sMake;
        String reqCat = sCategory;
        final String reqVehicleAppIDLookup = sAppl;

        // Subclass hook called just before the request is built; it does nothing here.
        saveOrClearPreviousQuotes();

        final Server server = DialClientConstants.getServer();
        DialGetProductQuoteRequest.Builder builder = new DialGetProductQuoteRequest.Builder();
        currentProductQuotesRequest = builder.server(server).product(product).quantity(reqQty).make(reqMake).categoryCode(reqCat)
                .vehicleStr(reqVehicleAppIDLookup).stockOrderStr(stockOrderStr).catalogID(catlogID).buildProductQuoteRequest();
        currentProductQuotesRequest.setCatalogID(catlogID);
        currentProductQuotesRequest.addProductQuotesObserver(this);
        currentProductQuotesRequest.bIsPnAPanelOrigin = true;
        currentProductQuotesRequest.addResponseListener(this);

        final String errContext = "Error PnA " + reqProd;
        sendCurrentProductQuotesRequest(errContext);
    }

    protected void saveOrClearPreviousQuotes() {

    }

    /**
     * Requests a stock list. A typed quantity is kept, otherwise the box resets to 1. The combo
     * selection is cleared, the table emptied, and the new request replaces the tracked one
     * without checking for a pending request.
     */
    public void performStockOrder(StockOrderEnum soe, String reqCat, String reqMake) {
        if (!isTypedQtyValue()) {
            resetQty();
        }
        pnaTablePanel.repaintRowHeader();
        if (frmCatalog != null)
            frmCatalog.setParentVisible(false);

        setProdComboSelectedItem(null);

        clearDataContent();
        detailTile.reset();

        final Server server = DialClientConstants.getServer();
        DialGetProductQuoteRequest.Builder builder = new DialGetProductQuoteRequest.Builder();
        currentProductQuotesRequest = builder.server(server).stockList(soe).make(reqMake).categoryCode(reqCat).buildStockOrder();
        currentProductQuotesRequest.addProductQuotesObserver(this);
        currentProductQuotesRequest.bIsPnAPanelOrigin = true;
        currentProductQuotesRequest.addResponseListener(this);

        final String errContext = "Error performStockOrder " + soe;
        sendCurrentProductQuotesRequest(errContext);

    }

    public void setComboProductID(final String prodID) {
        this.prodCombo.setComboProductID(prodID);
    }

    /**
     * Adds the product to the combo's history unless its display id contains "**STOCKLIST".
     */
    public void updatePnADropDown(Product reqProdData) {
        String id = getProductDisplayId(reqProdData);
        if (!id.contains("**STOCKLIST")) {

            final ProductNumber pr = new ProductNumber(reqProdData);
            prodCombo.addProductNumber(pr);

        }
    }

    /**
     * The trimmed display id, or the trimmed product id when the display id is empty.
     */
    private String getProductDisplayId(Product reqProdData) {
        String displayID = StringUtil.safeTrim(reqProdData.getDisplayId());
        if (StringUtil.isEmpty(displayID)) {
            displayID = StringUtil.safeTrim(reqProdData.id);
        }
        return displayID;
    }

    /**
     * Creates a new FrameCatalog. The scope is <B>protected</B> so subclasses can create the proper FrameCatalog
     * instance.
     */
    protected FrameCatalog newFrameCatalog() {
        // Built with the customer information current at creation time.
        CustomerInformation custInfo = CustomerProfile.getInstance().getCustInfo();
        return new DIALFrameCatalog(custInfo);
    }

    // used for changing frame catalogs when copying to new orders only
    private void switchCatalog(PanelPnAOrder refPnA) {
        // The current catalog, with its selections, goes to refPnA and this panel gets a fresh
        // one. Observers are removed first so the old frame stops notifying this panel before
        // refPnA observes it.
        FrameCatalog tempFrame = frmCatalog;
        frmCatalog.deleteObservers();

        removeCatalog();
        frmCatalog = newFrameCatalog();
        frmCatalog.setParentWindow(CatalogDialog.getInstance());
        frmCatalog.addObserver(this);

        String frameCatalogOrderName = getFrameCatalogOrderName();
        CatalogDialog.getInstance().addCard(frmCatalog, frameCatalogOrderName);
        detailTile.setFrameCatalogObservable(frmCatalog);
        refPnA.removeCatalog();
        refPnA.frmCatalog = tempFrame;
        String newFrameCatalogName = "new";
        if (refPnA.pnlOrderEntry != null) {
            newFrameCatalogName = refPnA.pnlOrderEntry.getOrder().getOrderNumber();
        }
        CatalogDialog.getInstance().addCard(refPnA.frmCatalog, newFrameCatalogName);
        refPnA.frmCatalog.addObserver(refPnA);
        refPnA.setIsFirstTime(false);
    }

    /**
     * Ignores adjusting events; a settled, non-empty selection sets the quantity box from the
     * selected quote.
     */
    void handleTableSelection(final ListSelectionEvent lse) {
        if (lse.getValueIsAdjusting()) {
            return;
        }

        ListSelectionModel lsm = (ListSelectionModel) lse.getSource();

        // Reseted index will cause this situation
        if (lsm.isSelectionEmpty()) {
            return;
        }
        updateQuantityBox();
    }

    /**
     * Preserves the last entered qty, otherwise the suggested.
     */
    private void updateQuantityBox() {
        AbstractProductQuote quote = pnaTablePanel.getSelectedProductQuote();
        if (quote == null) {
            return;
        }
        setPreferredOrderQuantity(quote);
    }

    protected void closeGPCatalog() {
        GPPanelManager.getInstance().hideGPCatalog();
    }

    /**
     * Opens this panel's catalog card: the GP catalog is hidden, the frame created if needed, and
     * the frame added as a server listener on each call. For an existing order with an
     * application, the first opening preselects its year, make and model and skips the reset.
     */
    public void handleCatalogBtn(boolean setPreviousFocus) {
        // hide General purpose Catalog if visible
        closeGPCatalog();

        String frameCatalogOrderName = getFrameCatalogOrderName();

        if (frmCatalog == null) {
            frmCatalog = newFrameCatalog();
            CatalogDialog.getInstance().addCard(frmCatalog, frameCatalogOrderName);
            frmCatalog.setParentWindow(CatalogDialog.getInstance());
            frmCatalog.addObserver(this);
            detailTile.setFrameCatalogObservable(frmCatalog);
        }

        DialClientConstants.getServer().addListener(frmCatalog);

        // Shown first: the order's vehicle is selected in the combos of the showing catalog.
        setCatalogDialogVisible(frameCatalogOrderName);

        boolean hasSearchedForExistingOrderVehicle = false;
        // Only on the first opening, and only when the order has an application.
        if (pnlOrderEntry != null && getOrder() != null && isFirstTime) {
            if (StringUtil.isNotEmpty(getOrder().getApplication())) {

                String year = getOrder().getYear();
                String makeCode = getOrder().getMake();
                String model = getOrder().getModel();

                frmCatalog.setOrderSelection(year, makeCode, model);
                hasSearchedForExistingOrderVehicle = true;
                frmCatalog.bReset = false;
            }
        }
        isFirstTime = false;

        // A catalog that asks for a reset is reset unless the order's vehicle was just selected.
        if (frmCatalog.bReset && hasSearchedForExistingOrderVehicle == false) {
            frmCatalog.handleReset();
        }
        // Records state 2, which showCatalog turns into making the catalog's parent visible.
        FrameCatalogWindowState.currentState = 2;

        if (hasSearchedForExistingOrderVehicle) {
            frmCatalog.setAppropriateFocus();
        }

        else if (setPreviousFocus) {
            frmCatalog.setPreviousFocus();
        }
    }

    private void setCatalogDialogVisible(String frameCatalogOrderName) {

        CatalogDialog.getInstance().showCard(frameCatalogOrderName);
        CatalogDialog.getInstance().setVisible(true);
    }

    /**
     * "new" until an order exists, then the order number; it is the CatalogDialog card key.
     */
    protected String getFrameCatalogOrderName() {

        String frameCatalogOrderName = "new";
        Order order = getOrder();
        if (order != null) {
            frameCatalogOrderName = order.getOrderNumber();
        }
        return frameCatalogOrderName;
    }

    private Order getOrder() {
        if (pnlOrderEntry != null) {
            return pnlOrderEntry.getOrder();
        }
        return null;
    }

    /**
     * Restores the catalog window from the recorded state: 0 hides its parent, 1 shows the frame
     * and brings the main frame to front, 2 shows its parent. Other values do nothing.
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
        }
    }

    /**
     * Opens the brand's drop-ship URL only for quotes with SPECIAL transport.
     */
    void launchSupplierDropshipLink(AbstractProductQuote quote) {
        if (Transport.TransportType.SPECIAL.equals(quote.getTransportType())) {
            BrandManager brandMgr = BrandManager.getInstance();
            final String url = brandMgr.getURLDropShip();
            brandMgr.loadURL(DialClientConstants.getFrameDIAL(), url);
        }
    }

    /**
     * Launches the Manufacturers Aftermarket Parts Portal
     * 
     * @param quote
     */
    void launchMAPP1Link(AbstractProductQuote quote) {
        // Nothing happens when the quote has no brand logo or the logo has no link.
        String url = getMAPP1Link(quote);
        if (!StringUtil.isEmpty(url)) {
            BrowserControl.launchBrowser(url);
        }
    }

    private String getMAPP1Link(AbstractProductQuote quote) {
        String url = null;
        BrandLogo brandLogo = quote.getBrandLogo();
        if (brandLogo != null) {
            url = brandLogo.getMAPP1Link();
        }
        return url;
    }

    /**
     * Prices a product with an explicit quantity. Make and category come from the product and stay
     * in sMake and sCategory for later keepVehicle lookups; a non-empty vehicleDescription
     * replaces sAppl for this request. The part detail is shown first and bIsPnAPanelOrigin is not
     * set, so onProductQuoteComplete leaves that detail alone.
     */
    public void showPnA(String qty, Product product, String vehicleDescription) {
        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - showPnA  product.id " + product.id);
        }
        if (currentProductQuotesRequest != null) { // If there is a pending
                                                   // quote request, don't send
                                                   // another one!
            return;
        }
        if (frmCatalog != null) {
            frmCatalog.setParentVisible(false);
        }

        sMake = product.makeID;
        sCategory = product.categoryID;
        String vehicleAppIDLookup = sAppl;
        if (!StringUtil.isEmpty(vehicleDescription)) {
            vehicleAppIDLookup = vehicleDescription;
        }

        clearDataContent();
        showPartDetail(product);

        final Server server = DialClientConstants.getServer();
        DialGetProductQuoteRequest.Builder builder = new DialGetProductQuoteRequest.Builder();
        currentProductQuotesRequest = builder.server(server).product(product).quantity(qty.trim()).make(sMake).categoryCode(sCategory)
                .vehicleStr(vehicleAppIDLookup).stockOrderStr(getStockOrderStr()).buildProductQuoteRequest();
        currentProductQuotesRequest.addResponseListener(this);
        currentProductQuotesRequest.addProductQuotesObserver(this);

        final String errContext = "";
        sendCurrentProductQuotesRequest(errContext);
    }

    /**
     * Retrieves product quotes for the selected general purpose part, using the given categorySourceID and makeID
     * together with the current catalog vehicle.
     * 
     * @param qty
     * @param part
     * @param year
     * @param categorySourceID
     * @param makeId
     */
    public void showIGPnAForGeneralPurposeParts(final String qty, final DIALPart part, final String year, final String categorySourceID,
            final String makeId) {

        if (currentProductQuotesRequest != null) { // If there is a pending
                                                   // quote request, don't send
                                                   // another one!
            return;
        }
        if (frmCatalog != null) {
            frmCatalog.setParentVisible(false);
        }
        clearDataContent();
        detailTile.reset();
        // Keeps a single resize listener on the detail tile.
        detailTile.removeComponentListener(detailTileResizeListener);
        detailTile.addComponentListener(detailTileResizeListener);

        final DefaultVehicle igVehicle = frmCatalog.getIGVehicle();
        // The product id is "*" plus the part's IG category source id, built by
        // getGeneralPurposeProductID.
        final String productID = getGeneralPurposeProductID(part);
        final Product product = new Product(productID);
        DialGetProductQuoteRequest.Builder builder = new DialGetProductQuoteRequest.Builder();
        currentProductQuotesRequest = builder.server(DialClientConstants.getServer()).vehicle(igVehicle).product(product).quantity(qty).make(makeId)
                .categoryCode(categorySourceID).stockOrderStr(getStockOrderStr()).buildCatalogProductRequest();

        currentProductQuotesRequest.addResponseListener(this);

        final String errContext = "";
        sendCurrentProductQuotesRequest(errContext);
    }

    /**
     * The prefix is parsed and reprinted to drop leading zeros, e.g. "007" becomes "7", before the
     * IG lookup; a non-numeric prefix throws NumberFormatException.
     */
    protected String getGeneralPurposeProductID(DIALPart part) {
        String igCategorySourceID = IGTables.getIGCategorySourceID(String.valueOf(Integer.parseInt(part.getCatIDPrefix())));
        String productID = "*" + igCategorySourceID;
        return productID;
    }

    /**
     * "" for a null vehicle.
     */
    private String getVehicleDescription(final DefaultVehicle igVehicle) {
        String vehicleDescription = "";
        if (igVehicle != null) {
            vehicleDescription = igVehicle.getVehicleDescription();
        }
        return vehicleDescription;
    }

    /**
     * Prices a catalog product. The catalog's parent is hidden unless the window state is 0. The
     * detail tile and vehicle label are filled before the request, which carries the vehicle, app
     * id, catalog id and position; setAppReqProduct links it to the catalog product. frmCatalog
     * and its vehicle must be non-null.
     */
    protected void showIGPnA(final SharedProduct igProduct) {
        if (currentProductQuotesRequest != null) { // If there is a pending
                                                   // quote request, don't send
                                                   // another one!
            return;
        }
        if (frmCatalog != null && FrameCatalogWindowState.currentState != 0) {
            frmCatalog.setParentVisible(false);
        }

        clearDataContent();

        clearStockOrderFilter();

        detailTile.showPartDetail(frmCatalog, igProduct);
        final DefaultVehicle igVehicle = frmCatalog.getIGVehicle();
        setVehicleLabel(igVehicle);

        String vehicleAppIDLookup = getVehicleDescription(igVehicle);

        String sProduct = igProduct.getProductID();

        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - showIGPnA calling GetProductQuotesRequest " + sProduct + " for " + vehicleAppIDLookup);
        }

        String reqQty = igProduct.getSelectedQty() + "";
        String reqMake = igVehicle.getMakeID();
        String categorySourceID = igProduct.getCategorySourceID();

        DialGetProductQuoteRequest.Builder builder = new DialGetProductQuoteRequest.Builder();
        Product product = new Product(sProduct);
        product.makeID = reqMake;
        product.categoryID = categorySourceID;
        product.setCatalogID(igProduct.getCatalogID());
        product.setPositionDesc(igProduct.getPositionDesc());

        DialGetProductQuoteRequest getQuotesRequest = builder.server(DialClientConstants.getServer()).vehicle(igVehicle).product(product).quantity(reqQty)
                .make(reqMake).categoryCode(categorySourceID).stockOrderStr(getStockOrderStr()).appID(igProduct.getAppID())
                .catalogID(igProduct.getCatalogID()).buildCatalogProductRequest();
        getQuotesRequest.setAppReqProduct(igProduct);

        currentProductQuotesRequest = getQuotesRequest;
        currentProductQuotesRequest.addResponseListener(this);

        final String errContext = "";
        sendCurrentProductQuotesRequest(errContext);

    }

    private void showPartDetail(final Product product) {
        detailTile.showPartDetail(frmCatalog, product);
    }

    /**
     * Navigation keys move focus and are consumed before the Enter check.
     */
    public void txtQty_keyPressed(KeyEvent event) {
        final int kCode = event.getKeyCode();

        if (Utilities.isNavigationKey(event)) {
            this.handleTabFocus(TabFocusUI.Qty, event);
            event.consume();
        }

        switch (kCode) {
        case DEFAULT_ORDER_ENTER_SHORT_CUT_KEY:
            if (!StringUtil.isEmpty(prodCombo.getSelectedProductID())) {
                performGetProductQuote(null, false);
            } else {
                this.setFocusOnComboTextField();
            }
            event.consume();
            break;
        default:
            break;
        }

    }

    /**
     * Adds the received line to the order panel, which must exist.
     */
    public void addOrderLine_OnLineReceived(final AddLineEvent ae) {
        pnlOrderEntry.addOrderLine(ae.getOrderLine());
    }

    /**
     * Runs once per completed add line: the quantity returns to 1, buttons are re-evaluated, focus
     * returns, the counter drops by one, and at zero the order lines are re-fetched when the order
     * asks for it, otherwise quote quantities are adjusted. The posted event carries the order's
     * display string, or "" without an order.
     */
    public void addOrderLine_OnCompleted(final EventObject e) {
        setQtyText("1");
        if (pnlOrderEntry != null) {
            pnlOrderEntry.evalButtonState();
        }

        if (pnaTablePanel.isGrabFocusProductQuoteTable()) {
            pnaTablePanel.setFocusOnQuoteTable();
        } else {
            this.setFocusOnComboTextField();
        }
        // One decrement per completion.
        addLineRequest--;
        // Example: in a quick order of three lines the third completion brings the counter to 0,
        // so only that one may refresh.
        if (this.shouldReGetOrderLines()) {
            this.doReGetOrderLines();
        } else {
            addjustProductQuoteQuantity();
        }

        String orderNumber = "";
        Order order = getOrder();
        if (order != null) {
            orderNumber = order.getDisplayString();
        }

        EventManager.getInstance().post(new AddOrderLineCompleteEvent(this, e, orderNumber));
    }

    public void addjustProductQuoteQuantity() {
        if (pnlOrderEntry != null) {
            pnlOrderEntry.addjustProductQuoteQuantity();
        }
    }

    public void updateProductQuoteQuantity(final String prodId, final String brand, final int qty, final String whseCode) {
        pnaTablePanel.updateProductQuoteQuantity(prodId, brand, qty, whseCode);
    }

    private void doReGetOrderLines() {
        this.pnlOrderEntry.refreshOrderLines(true);
        // Clearing the order's flag makes the listeners' own shouldReGetOrderLines check false
        // afterwards, so one completion triggers at most one refresh.
        this.pnlOrderEntry.getOrder().setReGetOrderLines(false);
    }

    /**
     * True only at exactly 0 expected completions and when the order asks for it; pnlOrderEntry
     * must exist.
     */
    private boolean shouldReGetOrderLines() {
        return this.addLineRequest == 0 && this.pnlOrderEntry.getOrder().reGetOrderLines();
    }

    /**
     * The shipping data is paired with the order panel's last-modified time.
     */
    public void addOrderLineShipping_OnReceive(final AddLineEvent ae) {
        pnlOrderEntry.updateLineShipping(new DIALShippingOption(pnlOrderEntry.getLastModifiedAt(), ae.getData()));

    }

    /**
     * Impl method of ProductQuoteRequestListener
     */
    public void productQuoteReceived(final ProductQuoteRequestEvent pe) {

        // While a request is tracked, events from any other request are dropped; with none tracked
        // every event is accepted.
        if (currentProductQuotesRequest != null) {
            if (!currentProductQuotesRequest.equals(pe.getSource())) {
                return;
            }
        }

        logger.debug("received product quote");
        final AbstractProductQuote quote = pe.getProductQuote();
        final String catlogID = pe.getCatlogID();

        // Quantity and product inputs are disabled while quotes arrive; productQuoteComplete
        // enables them again.
        setEnabledButtons(false);
        addProductQuoteToTable(quote);
        if (!isFromOrderEntry) {
            // Notes are requested only outside the order-entry flow, below the per-response cap,
            // for products that are not general purpose, and for an empty or OE catalog id.
            if (!isDelayNotesRetrieval() && isEligibleForNotesRetrieval(catlogID)) {
                detailTile.doGetProductNotes(quote);
            }
        }
        pnaTablePanel.repaintRowHeader();
    }

    /**
     * True for an empty catalog id or the OE catalog.
     */
    private boolean isEligibleForNotesRetrieval(String sCatlog) {
        boolean bRet = false;
        if (StringUtil.isEmpty(sCatlog) || CatalogSource.OE.isIDEquals(sCatlog)) {
            bRet = true;
        }
        return bRet;
    }

    /**
     * Counts every call, so the cap applies to quotes checked, not notes fetched. A general
     * purpose product in the combo delays notes regardless of the count.
     */
    private boolean isDelayNotesRetrieval() {
        boolean bRet = false;
        processedPnARequestForProductNotes++;
        String prodNum = getProdComboSelectedItem();
        if (prodNum != null && isGeneralPurposeProduct(prodNum)) {
            bRet = true;
        } else if (processedPnARequestForProductNotes > MAX_PNA_REQUEST_FOR_NOTES) {
            bRet = true;
        }
        return bRet;
    }

    /**
     * Enable/Disable not-quote related buttons
     * 
     * @param enabled
     */
    private void setEnabledButtons(final boolean enabled) {
        // The stock order toggle is left as it is once an order exists.
        if (isStockOrderType()) {
            stockOrderFilter.setEnableButtons(enabled);
        }
        
        if (!hasOrderCreated()) {
            setStockOrderCheckBoxEnabled(enabled);
        }
        
        txtQty.setEnabled(enabled);
        prodCombo.setEnabled(enabled);
    }

    private void addProductQuoteToTable(AbstractProductQuote quote) {

        pnaTablePanel.addProductQuoteToTable(quote);

        // The first row added moves the split pane divider to fit one quote row.
        if (pnaTablePanel.isFirstRowAdded()) {
            splitPnAOrder.setInitialDividerLocationOnePnARow();
        }
    }

    /**
     * onProductQuoteComplete runs first and clears the tracked request, before the divider, inputs
     * and Prop 65 notices are updated.
     */
    public void productQuoteComplete(final EventObject e) {

        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - start productQuoteComplete");
        }
        onProductQuoteComplete(e);

        setSplitPaneDividerLocation();

        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - end productQuoteComplete");
        }

        setEnabledButtons(true);

        // let the detail tile show any prop65 notices
        if (detailTile != null) {
            detailTile.showProp65Warning();
        }
        pnaTablePanel.repaintRowHeader();
        pnaTablePanel.updateRowHeights();
    }

    /**
     * A null application id sets the flag; any other id clears it.
     */
    protected void updateCheckQtyWarningFlag(String appId) {

        boolean flag = true;
        if (appId == null) {
            flag = false;
        }

        if (flag == false) {
            isCheckQtyWarningFlag = true;
        }
        else {
            isCheckQtyWarningFlag = false;
        }
    }


    /**
     * Warns only when all hold: more than one available, quantity box not above 1, quantity not
     * typed, the flag from the last completed request set, a product id present, and the quote's
     * category carrying the qty flag. Example: 10 available, box "1" not typed, flag set, flagged
     * category → true.
     */
    protected boolean shouldShowQtyFlagWarning(int reqQty, AbstractProductQuote quote) {
        if (quote.getQtyAvailInt() <= 1) {
            return false;
        }

        if (txtQty != null && txtQty.getQtyIntVal() > 1) {
            return false;
        }

        boolean isTypedQtyValue = true;

        if (txtQty != null) {
             isTypedQtyValue = txtQty.isTypedKeyValue();
        }

        // if user typed quantity then qty changes are made explicitly by user taking responsbility / risk
        if (!isTypedQtyValue && isCheckQtyWarningFlag && quote.getProductID() != null) {
            if (hasCategoryWithQtyFlag(quote)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks the quote's category up in the IG tables; a null quote or category, an unknown
     * category or any exception gives false.
     */
    protected boolean hasCategoryWithQtyFlag(AbstractProductQuote quote) {
        try {
            if (quote == null) {
                return false;
            }

            String categoryId = quote.getCategory();
            if (categoryId == null) {
                return false;
            }

            Category category = IGTables.getIGCategoryFromSourceID(categoryId);
            if (category == null) {
                return false;
            }
            if (category.hasQtyFlag()) {
                return true;
            }
        } catch (Exception localException) {
            // ignore
        }
        return false;
    }    

    /**
     * The confirmed quantity is not returned; orderExportProduct reads it from the
     * confirmQtyFlagQty system property.
     */
    private void confirmReqQtyWithWarning(int reqQty, AbstractProductQuote quote) {
        new ConfirmReqQtyWithQtyFlagDialog("OrderWithQtyFlag", parentFrame).confirmQty(reqQty, quote);
    }

    
    /**
     * Impl method of ProductQuoteRequestListener
     * 
     * @param e
     */
    protected void onProductQuoteComplete(final EventObject e) {

        // The event source must be a DialGetProductQuoteRequest.
        final DialGetProductQuoteRequest request = (DialGetProductQuoteRequest) e.getSource();
        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - start onProductQuoteComplete " + request.getRequestData());
        }

        // A mismatch is only logged; the event's own request is still processed and the tracked
        // request cleared below.
        if (request != currentProductQuotesRequest) {
            logger.warn(getKey() + " event and current request is not the same " + request.getRequestData());
            if (currentProductQuotesRequest != null) {
                logger.warn(getKey() + " event and current request is not the same " + currentProductQuotesRequest.getRequestData());
            }
        }

        final Product reqProd = request.getReqProduct();

        if (reqProd != null) {
            // Description width and the qty-flag state are updated whether or not quotes came
            // back.
            updateFullProductDescriptionFlag(reqProd.id);
            updateCheckQtyWarningFlag(reqProd.applicationID);
            final boolean hasQuote = request.hasQuote();
            if (hasQuote) {

                if (request.bIsPnAPanelOrigin) { // Only update PnA partdetail
                                                 // if PnA is the origin of the
                                                 // request
                    String appID = reqProd.applicationID == null ? "00000000000" : reqProd.applicationID;
                    String displayID = getProductDisplayId(reqProd);
                    final String matchingParts = reqProd.getMatchingParts();
                    final String searchString = reqProd.getSearchString();
                    detailTile.showPartDetail(frmCatalog, reqProd, displayID, reqProd.description, null, appID, reqProd.quantityPerCar, matchingParts, searchString);
                }
                // Products that got quotes join the combo history.
                updatePnADropDown(reqProd);
                if (!isGeneralPurposeProduct(reqProd.id)) {
                    detailTile.doGetOENotes(reqProd);
                    detailTile.doGetAppNotes(reqProd);
                }
                // Example label: display id "X1", description "Pad", 4 per car → "X1 (Pad) (4 per
                // car)"; a per-car quantity of 1 omits the last part.
                if (isFromOrderEntry) {
                    String productNo = reqProd.getDisplayId();
                    String partDesc = productNo + " (" + reqProd.description + ")";
                    if (reqProd.quantityPerCar > 1)
                        partDesc += " (" + reqProd.quantityPerCar + " per car)";
                    detailTile.setProductLabelText(partDesc);
                    isFromOrderEntry = false;
                }

            } else {
                // Throw dialog up saying there were no quotes available.
                if (isNSS(reqProd)) {
                    clearProductNumber();
                }
                // Without quotes, focus goes back to the product field and a not-found message is
                // shown.
                setFocusOnComboTextField();
                showPartNotFoundMessage(reqProd);
            }
        }

        // Reset on every completion, even without a requested product: the tracked request,
        // default selection, overlapping flag and notes counter.
        currentProductQuotesRequest = null;
        pnaTablePanel.setDeaultSelection();
        fromOverLappingDialog = false;
        processedPnARequestForProductNotes = 0;

        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - end  onProductQuoteComplete ");
        }
    }

    /**
     * False for an empty id; otherwise ProductID decides.
     */
    protected boolean isGeneralPurposeProduct(String reqProd) {
        if (StringUtil.isNotEmpty(reqProd)) {
            return ProductID.isGeneralPurposeProductID(reqProd);
        }
        return false;
    }

    /**
     * General purpose products and single-quote results use full descriptions; otherwise the table
     * decides from the description lengths.
     */
    private void updateFullProductDescriptionFlag(String prodNumber) {

        if (isGeneralPurposeProduct(prodNumber)) {
            pnaTablePanel.setUseFullProductDescriptionFlag(true);
        } else if (pnaTablePanel.hasOneProductQuote()) {
            pnaTablePanel.setUseFullProductDescriptionFlag(true);
        } else {
            pnaTablePanel.updateDescriptionLengthFlag();
        }
    }
    
    private boolean isNSS(Product prod) {
        return false;
    }

    /**
     * Stock list products get a stock-order title and message naming the list; others get "Part
     * number "<catalog description> <id>" is not found or is unavailable.", without the
     * description when it is empty, e.g. "Part number "123" is not found or is unavailable."
     */
    private void showPartNotFoundMessage(Product prod) {
        StockOrderEnum soe = prod.getStockOrderEnum();
        String partContext = "";
        String errTitle = "Product not found";
        String msg1 = "%s is not found or is unavailable.";
        String msg;
        if (soe != null) {
            String stockOrderDesc = UIMessages.getString("StockOrder.Program.description");
            String prefix = stockOrderDesc + " Products";
            errTitle = prefix;
            String desc = UIMessages.getString(soe.getNameKey());
            msg = "Suggested \"" + desc + "\" " + stockOrderDesc + " Products are not available.";
        } else {
            String partNo = "Product not found";
            errTitle = partNo;
            String prodNo = prod.id.trim();
            CatalogSource catalogSource = CatalogSource.newCatalogSource(prod.getCatlogID());
            String catalogDesc = catalogSource.getDescription();
            if (StringUtil.isNotEmpty(catalogDesc)) {
                partNo = catalogDesc + " " + prodNo;
            } else {
                partNo = prodNo;
            }
            partNo = String.format(msg1, "Part number" + " \"" + partNo + "\"");
            msg = partNo;
        }

        JOptionPane.showMessageDialog(parentFrame, msg, errTitle, JOptionPane.INFORMATION_MESSAGE);
    }

    public void createOrderCompleted(final EventObject e) {
        pnaTablePanel.repaintRowHeader();
    }

    /**
     * The error dialog is deferred to the Swing event thread.
     */
    public void createOrderErrored(final ErrorEvent ee) {
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(PanelPnAOrder.this, ee.getErrorText(), "Create Order", JOptionPane.INFORMATION_MESSAGE);
                }
            });                       
    }

  
    /**
     * Reads this.pnlOrderEntry for the stock order state, so the field must already hold the panel
     * being added. Tab from the quote table then goes to the order table.
     */
    public void addOEPanel(PanelOrderEntry pnlOE) {
        pnlOrderContainer.add(pnlOE, BorderLayout.CENTER);
        pnaTablePanel.setTableNextFocusableComponent(pnlOE.getOrderEntryTable());

        setupStockOrderView(this.pnlOrderEntry.getOrder().isStockOrder(), false);

        // Each panel is registered as a listener for the other's scrolling.
        pnlOE.scrollOrderEntry.getViewport().addChangeListener(this.pnaTablePanel);
        pnaTablePanel.addScrollChangeListener(pnlOE);

        pnlOrderContainer.revalidate();
        pnlOrderContainer.repaint();
    }

    /**
     * setStockOrder must run first, since the selected and enabled setters act only on a visible
     * toggle.
     */
    public void setupStockOrderView(final boolean isStockOrder, final boolean stockOrderCheckBoxEnabled) {

        setStockOrder();
        setStockOrderCheckBoxSelected(isStockOrder);
        setStockOrderCheckBoxEnabled(stockOrderCheckBoxEnabled);
        
        if (pnaTablePanel != null) {
            pnaTablePanel.setPnATableColumnModel();
        }
        
    }

    /**
     * Only on a drop-ship server does a new order open the address dialog.
     */
    private void showDropShipAddressDialog() {
        if (DialClientConstants.isDropShipServer()) {
            final String orderNumber = String.valueOf(pnlOrderEntry.getOrder().getOrderNumber());
            new DialogDropShipAddress(pnlOrderEntry, parentFrame, orderNumber).setVisible(true);
        }
    }

    // Called when new Order created in PnA
    public void createOrderReceived(CreateOrderEvent evt) {
        // The order panel is built from the event before anything reads it, and the catalog card
        // moves from its old key to the new order number.
        createPanelOrderEntryForOrderReceived(evt);
        final FrameCatalog tempFrame = frmCatalog;
        removeCatalog();

        final Order order = pnlOrderEntry.getOrder();

        CatalogDialog.getInstance().addCard(tempFrame, order.getOrderNumber());

        // Orders not created by the customer get " (wp)" after the status text.
        if (order.isCustomerCreated()) {
            pnlOrderEntry.setStatusMessage(UIMessages.getString("New"));
        } else {
            pnlOrderEntry.setStatusMessage(UIMessages.getString("New") + " (wp)");
        }
        showDropShipAddressDialog();

        // With line data, the first line is sent with the new order number, and its listener shows
        // the order panel when the line arrives; without line data the order panel is shown at
        // once.
        final AddOrderLineData lineData = evt.getLineData();
        if (lineData != null) {
            lineData.setOrderNumber(order.getOrderNumber());
            final AddOrderLineRequest addOrderLineReq = new AddOrderLineRequest(lineData, order);
            addResponseListenerForAddOrderLineRequest2(addOrderLineReq);
            try {
                addOrderLineReq.send();
            } catch (final ServerException se) {
                logger.error("", se);
            }
        } else {
            doOEAddition();
        }
    }

    /**
     * Overridable; the default attaches the new-order listener, which calls doOEAddition for each
     * received line.
     */
    protected void addResponseListenerForAddOrderLineRequest2(AddOrderLineRequest req) {

        req.addResponseListener(new AddOrderLineRequestListenerImpl2());
    }

    /**
     * Overridable creation of the order panel for a newly created order.
     */
    protected void createPanelOrderEntryForOrderReceived(CreateOrderEvent evt) {
        pnlOrderEntry = new PanelOrderEntry(parentFrame, PanelPnAOrder.this, evt.getData(), evt.getOrder().getOrderNumber());
    }

    /**
     * The order number becomes this panel's name; the order is added to the nav bar and order
     * history and its panel shown.
     */
    public void doOEAddition() {

        final Order order = getOrder();
        orderName = order.getOrderNumber();
        String sOrderName = order.getDisplayString();
        ImageIcon icon = order.getImageIcon();
        getPanelNavBar().setOrderPanel(sOrderName, PanelPnAOrder.this, true, icon);

        // adding order to the order history panel
        PanelNavBar.getPanelOrderHistory().addOrder(order);

        addOEPanel(pnlOrderEntry);
    }

    /**
     * Keeps the quote table header's horizontal position in step with the order table: the header
     * takes the viewport's x and keeps its own y, but only when the horizontal scroll value
     * changed. The viewport's grandparent must be a PanelOrderEntry.
     */
    public void handleScrollStateChange(ChangeEvent evt, JViewport vpHeader) {

        int y = vpHeader.getViewPosition().y;

        JViewport tmpViewport = (JViewport) evt.getSource();

        PanelOrderEntry tmpOE = (PanelOrderEntry) tmpViewport.getParent().getParent();

        // After a column property change, 11 scroll changes pass without syncing before syncing
        // resumes.
        if (isPropertyChangeTableColumnEvent == true) {
            scrollChangeCount++;
            if (scrollChangeCount > 10) {
                scrollChangeCount = 0;
                isPropertyChangeTableColumnEvent = false;
            }
        } else if (lastScrollPosition != tmpOE.scrollOrderEntry.getHorizontalScrollBar().getValue()) {
            vpHeader.setViewPosition(new Point(tmpViewport.getViewPosition().x, y));
        }

        lastScrollPosition = tmpOE.scrollOrderEntry.getHorizontalScrollBar().getValue();
    }

    /**
     * Runs once. Event listeners are removed first, then components, requests and dialogs are
     * released, and removeAll() comes last.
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

        // The catalog card is removed and the dialog closed before the frame is disposed.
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

        // Late responses of the tracked request no longer reach this panel.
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
        // logger is null from here on, so nothing may log through it after dispose(); update()
        // returns on disposed before it logs.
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

    public void setOrderEntryPanel(PanelOrderEntry panelOrderEntry) {
        pnlOrderEntry = panelOrderEntry;
    }

    public PanelOrderEntry getOrderEntryPanel() {
        return pnlOrderEntry;
    }

    public boolean hasOrderCreated() {
        return pnlOrderEntry != null;
    }

    /**
     * True when the table panel has a quote model.
     */
    public boolean hasPnA() {
        return pnaTablePanel.getProductQuoteTableModel() != null;
    }

    /**
     * Dispatch compares exact classes, so subclasses of these events are not handled. A customer
     * change also switches the GP panel manager's customer.
     */
    public void handleEvent(final AbstractEvent event) {
        if (event.getClass() == ProductNotesCompletedEvent.class) {
            handleProductNotesCompleteEvent((ProductNotesCompletedEvent) event);
        } else if (event.getClass() == ChangeActiveCustomerEvent.class) {
            handleChangeActiveCustomerEvent();
            GPPanelManager.getInstance().switchCustomer();
        } else if (event.getClass() == CompletedTableColumnUpdateEvent.class) {
            pnaTablePanel.refreshTableRenderers();
        } else if (event.getClass() == PropertyChangeTableColumnEvent.class) {
            // Opens the window in which handleScrollStateChange skips header syncing.
            isPropertyChangeTableColumnEvent = true;
            scrollChangeCount = 0;
        } else if (event.getClass() == UnSelectDIALPartEvent.class) {
            handleUnselectPartEvent((UnSelectDIALPartEvent) event);
        } else if (event.getClass() == GPPartSelectionEvent.class) {
            handleGPDIALPartEvent((GPPartSelectionEvent) event);
        } else if (event.getClass() == CatalogProcessCompletionEvent.class) {
            handleProcessCompletionEvent((CatalogProcessCompletionEvent) event);
        } else if (event.getClass() == ProductSelectionEvent.class) {
            handleProductSelectionEvent((ProductSelectionEvent) event);
        } else if (event.getClass() == VehicleSelectionChangeEvent.class) {
            handleVehicleChangeEvent((VehicleSelectionChangeEvent) event);
        } else if (event.getClass() == WizardPartSelectionEvent.class) {
            handleWizardPartSelectionEvent((WizardPartSelectionEvent) event);
        } else if (event.getClass() == PriceBuyersGuideEvent.class) {
            handlePriceBuyersGuideEvent((PriceBuyersGuideEvent) event);
        }
    }

    /**
     * Handles the BroadCast product notes, we need to check to see if the notes should be displayed.
     * 
     * @param productQuoteEvent
     */
    protected void handleProductNotesCompleteEvent(final ProductNotesCompletedEvent productQuoteEvent) {
        // Repaints only when a quote with the same product and brand is in this panel's table.
        final AbstractProductQuote completeProdQuote = productQuoteEvent.getProductQuote();
        final String completeProdNo = completeProdQuote.getProduct();
        final String completeProdBrand = completeProdQuote.getBrand();
        // Find an identical product brand combo in the table so we can know
        // the product quote is on PnA
        final AbstractProductQuote prodQuote = pnaTablePanel.getProductQuote(completeProdNo, completeProdBrand);
        // If there is a match then we should repaint the table.
        if (prodQuote != null) {
            repaint();
        }
    }

    /**
     * Only events addressed to this panel are handled. The quantity is the product's per-car
     * quantity, or "1" when that is 0; 4 per car prices quantity 4.
     */
    protected void handlePriceBuyersGuideEvent(PriceBuyersGuideEvent priceBuyersGuideEvent) {
        if (priceBuyersGuideEvent.getPnAOrderPanel() != this) {
            return;
        }

        clearStockOrderFilter();
        clearCurrentData();

        Product product = priceBuyersGuideEvent.getProduct();
        String vehDESC = priceBuyersGuideEvent.getVehicleDescription();
        String qtyPerCar = "" + product.quantityPerCar;
        if (product.quantityPerCar == 0) {
            qtyPerCar = "1";
        }
        showPnA(qtyPerCar, product, vehDESC);

        String map =  priceBuyersGuideEvent.getPostionDescription();
        ArrayList restrictions = priceBuyersGuideEvent.getRestrictionList();
        String vehicleDescription =  priceBuyersGuideEvent.getVehicleLabelText();
        String partNumber = priceBuyersGuideEvent.getProductID();
        String productNotes = priceBuyersGuideEvent.getProductNotes(); 
        String partDesc = priceBuyersGuideEvent.getProductDesc(); 

        int iQtyPerCar = priceBuyersGuideEvent.getQtyPerCar();

        detailTile.showPartDetail(partNumber, partDesc, map, iQtyPerCar, productNotes, vehicleDescription, restrictions);
    }

    /**
     * Only unselection acts here: the wizard part leaves the price combo.
     */
    private void handleWizardPartSelectionEvent(WizardPartSelectionEvent wizardPartSelectionEvent) {
        if (SelectionType.Selected.equals(wizardPartSelectionEvent.getSelectionType())) {

        } else if (SelectionType.Unselected.equals(wizardPartSelectionEvent.getSelectionType())) {

            SharedWizardPart wizardPart = wizardPartSelectionEvent.getWizardPart();
            priceComboPanel.removeWizardPart(wizardPart);
        }

    }

    /**
     * Only vehicle changes of this panel's catalog update the label.
     */
    protected void handleVehicleChangeEvent(VehicleSelectionChangeEvent vehicleSelectionChangeEvent) {
        if (vehicleSelectionChangeEvent.getFrameCatalog() != frmCatalog) {
            return;
        }

        setVehicleLabel(vehicleSelectionChangeEvent.getVehicle());
    }

    /**
     * Skips events from other catalogs and events this panel sent itself. Selection adds the
     * wizard parts to the price combo; unselection removes the product.
     */
    private void handleProductSelectionEvent(ProductSelectionEvent productSelectionEvent) {
        if (productSelectionEvent.getFrameCatalog() != frmCatalog || productSelectionEvent.getSender() == this) {
            if (logger.isDebugEnabled()) {
                logger.debug("skip event ProductSelectionEvent " + productSelectionEvent);
            }

            return;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("handle ProductSelectionEvent " + productSelectionEvent);
        }

        SharedProduct product = productSelectionEvent.getProduct();
        CatalogApplicationsData sharedwizardData = productSelectionEvent.getIGWizardData();

        if (productSelectionEvent.isSelected()) {
            handleSelectedProduct(sharedwizardData);
        } else {
            handleUnselctedProduct(product);
        }
    }

    private void handleUnselctedProduct(SharedProduct product) {
        priceComboPanel.removeProduct(product);
    }

    private void handleSelectedProduct(CatalogApplicationsData sharedwizardData) {
        addIGProductToComboBox(sharedwizardData);
    }

    /**
     * Adds the finished catalog's wizard parts to the price combo, for this panel's catalog only.
     */
    private void handleProcessCompletionEvent(CatalogProcessCompletionEvent buyersCompletionEvent) {
        if (buyersCompletionEvent.getFrameCatalog() != frmCatalog) {
            return;
        }

        CatalogApplicationsData sharedwizardData = buyersCompletionEvent.getIGWizardData();
        addIGProductToComboBox(sharedwizardData);
    }

    /**
     * This method is the callback for change active customer.
     */
    protected void handleChangeActiveCustomerEvent() {
        pnaTablePanel.changeActiveCustomer();
    }

    /**
     * Detaches the combo from the ProductNumberList model: the current selection is remembered as
     * the view item and an empty model installed while item listeners are suspended, so no lookup
     * starts.
     */
    public void saveProductNoComboModel() {
        
        if (disposed) {
            return;
        }
        String currentSelectItem = getProdComboSelectedItem();
        
        prodCombo.saveItemListeners();

        prodCombo.setViewSelectItem(currentSelectItem);
        prodCombo.setModel(new DefaultComboBoxModel());

        prodCombo.restoreItemListeners();
        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - save currentSelectItem " + currentSelectItem);
        }
    }

    private void setProdComboSelectedItem(String currentSelectItem) {

        prodCombo.setSelectedItem(currentSelectItem);
    }

    /**
     * Reinstalls the model from ProductNumberList with the remembered selection, again with item
     * listeners suspended.
     */
    public void restoreProductNoComboModel() {
        ProductNumberList productNumberContainer = ProductNumberList.getInstance();
        ComboBoxModel comboModel = productNumberContainer.getProductComboBoxModel();
        
        String       lastSelectedItem = prodCombo.getViewSelectItem();
        comboModel.setSelectedItem(lastSelectedItem);
        prodCombo.setModel(comboModel);
        prodCombo.saveItemListeners();
        prodCombo.setSelectedItem(lastSelectedItem);
        prodCombo.restoreItemListeners();
        if (logger.isInfoEnabled()) {
            logger.info(getKey() + " - restore lastSelectedItem " + lastSelectedItem);
        }
    }

    /**
     * Ignored while a quote request is tracked.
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

    /**
     * Header renderers are reset only when cost becomes visible; the order panel receives both
     * states.
     */
    public void setCostVisible(boolean costVisible) {
        if (costVisible) {
            pnaTablePanel.setTableHeaderRenderer();
        }
        if (pnlOrderEntry != null) {
            pnlOrderEntry.setCostVisible(costVisible);
        }
    }

    /**
     * Setting the toggle fires its item listener when the state changes, which re-prices through
     * handleStockOrderStateChange.
     */
    public void handleExternalStockOrderStateChange(final ItemEvent ie) {
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            stockOrderCheckBox.setSelected(true);

        } else {
            stockOrderCheckBox.setSelected(false);

        }
    }

    private void handleStockOrderStateChange(final ItemEvent ie) {

        if (ie.getStateChange() == ItemEvent.SELECTED) {
            handleStockOrderStateChange(true);

        } else {
            handleStockOrderStateChange(false);
        }
    }

    /**
     * Switches between stock and regular pricing: the GP manager is told first, the filter shows
     * only for stock orders, and leaving stock mode sets quantity 1. While the GP catalog is
     * visible it stops there. Otherwise it re-prices the priced catalog product or general purpose
     * part when it matches the combo, else the combo's product, then updates the table for the new
     * order type.
     */
    protected void handleStockOrderStateChange(boolean flag) {

        GPPanelManager gpManager = GPPanelManager.getInstance();

        gpManager.handleStockOrderStateChange(flag);

        stockOrderFilter.setVisible(flag);

        if (flag == false) {
            setQtyText("1");
        }

        logger.info(getKey() + " - stockOrderCheckBox");
        if (gpManager.isGPCatalogVisible()) {
            return;
        }

        if (priceComboPanel.isProductPriced() && shouldPriceIGProductApp()) {
            SharedProduct igProduct = priceComboPanel.getPricedProduct();
            if (igProduct != null) {
                setQtyText("" + igProduct.getSelectedQty());
                showIGPnA(igProduct);
            }
        } else if (priceComboPanel.isGeneralProductPriced() && shouldPriceGPProductApp()) {
            priceGeneralPurposePart(priceComboPanel.getPricedGeneralPurposeItem());
            priceComboPanel.updatePriceButtons();
        } else {
            handleProductNumberComboEvent(false);
        }

        updatePnAPanelOnOrderTypeChange();
    }

    /**
     * Empties the quotes, switches the column model and renderers, and sets the stock order column
     * view with its state saved.
     */
    protected void updatePnAPanelOnOrderTypeChange() {

        clearDataContent();
        pnaTablePanel.setPnATableColumnModel();
        pnaTablePanel.refreshTableRenderers();
        setupColumnViewStockOrder(true);

    }

    /**
     * Empties the product quotes.
     */
    protected void clearDataContent() {
        pnaTablePanel.clearProductQuoteTableModel();
    }

    /**
     * True only when the priced catalog product's id equals the combo selection ignoring case,
     * e.g. "ab12" and "AB12".
     */
    protected boolean shouldPriceIGProductApp() {
        SharedProduct product = priceComboPanel.getPricedProduct();

        if (product == null) {
            return false;
        }
        String productID = product.getProductID();

        if (StringUtil.isEmpty(productID)) {
            return false;
        }

        String prodSelected = getProdComboSelectedItem();
        if (StringUtil.isEmpty(prodSelected)) {
            return false;
        }

        return productID.equalsIgnoreCase(prodSelected);
    }

    /**
     * Same test for the priced general purpose part, whose id is "*" plus its IG category source
     * id.
     */
    protected boolean shouldPriceGPProductApp() {
        DIALPart part = priceComboPanel.getPricedGeneralPurposeItem();
        if (part == null) {
            return false;
        }

        String productID = getGeneralPurposeProductID(part);
        if (StringUtil.isEmpty(productID)) {
            return false;
        }
        String prodSelected = getProdComboSelectedItem();

        if (StringUtil.isEmpty(prodSelected)) {
            return false;
        }

        return productID.equalsIgnoreCase(prodSelected);
    }

    protected void clearProductNumber() {
        prodCombo.clearTextField();
    }

    private void clearVehicleInfo() {
        vehiclePanel.refreshVehicleLabel(null);
        vehiclePanel.setVisible(false);
    }

    private void clearComboPrice() {
        priceComboPanel.removeAllParts();
    }

    /**
     * Clears the product number, vehicle label and price combo.
     */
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
     * A null errContext becomes "". If sending throws anything, the error is logged and the
     * tracked request cleared so later lookups are not blocked.
     */
    protected void sendCurrentProductQuotesRequest(String errContext) {

        if (StringUtil.isEmpty(errContext)) {
            errContext = "";
        }

        if (currentProductQuotesRequest != null) {
            try {
                currentProductQuotesRequest.send();
            } catch (Throwable t) {
                logger.error(errContext, t);
                currentProductQuotesRequest = null;
            }
        }

    }

    public void latestRequestChanged(ServerEvent e) {
    }

    public void loggedIn() {

    }

    /**
     * Clears the tracked request so lookups do not stay blocked after logout.
     */
    public void loggedOut() {
        currentProductQuotesRequest = null;

    }

    public void unsolicitedMessageReceived(UnsolicitedMessageEvent e) {

    }

    public void requestDone(ServerEvent e) {

    }

    /**
     * Update the order status
     * 
     * @param ose
     */
    public void updateOrderStatus(final OrderStatusEnum ose) {
        // The order panel must exist.
        pnlOrderEntry.updateOrderStatus(ose);
    }

    /**
     * Adds a product to the product number combo.
     */
    public void addProductToCombo(final String prod) {
        prodCombo.add(prod);
    }

    public void setFocusOnComboTextField() {
        prodCombo.setFocusOnTextField();

    }

    /**
     * Shows a GP catalog component in place of the split pane: the catalog dialog is hidden, the
     * product label and combo disabled with the combo text saved, and key actions move from the
     * price combo to the GP buttons. hideGPCatalog undoes these steps.
     */
    public void showGPCatalog(JComponent c) {
        if (disposed) {
            return;
        }
        if (c == null) {
            return;
        }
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
        
        add(c, "growx, growy, pushx, pushy, aligny center, hidemode 3");
        
        revalidate();
        repaint();
    }

    /**
     * Reverses showGPCatalog and re-prices through handleStockOrderStateChange with the toggle's
     * current state. A null component does nothing; exceptions are logged.
     */
    public void hideGPCatalog(JComponent c) {
        if (disposed) {
            return;
        }
        try {
            if (c != null) {
                gpButtonPanel.unselectGPButton();
                remove(c);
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

    public void enableGPForward(boolean isEnabled) {
        if (gpButtonPanel != null) {
            gpButtonPanel.enableForwardNav(isEnabled);
        }
    }

    public void enableGPBack(boolean isEnabled) {
        if (gpButtonPanel != null) {
            gpButtonPanel.enableBackNav(isEnabled);
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    public FrameCatalog getFrameCatalog() {
        return frmCatalog;
    }

    /**
     * Plain text write; getInputQty reads the int value and getQtyText the trimmed text.
     */
    protected void setQtyText(String qTxt) {
        txtQty.setText(qTxt);
    }

    public int getInputQty() {
        return txtQty.getQtyIntVal();
    }

    public String getQtyText() {
        return StringUtil.safeTrim(txtQty.getText());
    }

    /**
     * Sets the text without touching the typed-value state, unlike resetQty.
     */
    public void handleExternalQtyStateChange(final String qty) {
        txtQty.setText(qty);
    }

    /**
     * The order quantity takes on several rules.<br>
     * One is: when the selection changes, the Order quantity must preserve the last typed quantity.<br>
     * The other is: if no typed quantity exists, suggest the default quantity.
     * 
     * @param quote
     */
    private void setPreferredOrderQuantity(AbstractProductQuote quote) {
        // Example: 5 available and 8 suggested → 5; a typed 3 → 3; nothing available and nothing
        // typed → 0, raised to 1.
        final int suggestedQty = Math.min(quote.getQtyAvailInt(), quote.getSuggestBuyQty());

        // a value typed by the user takes precedence
        int preferredOrderQty = suggestedQty;
        if (txtQty.isTypedKeyValue()) {
            preferredOrderQty = txtQty.getTypeIntValue();
        }

        if (preferredOrderQty <= 0) {
            preferredOrderQty = 1;
        }
        setQtyText("" + preferredOrderQty);
    }

    private void clearQtyTypedValue() {
        txtQty.clearTypedValue();
    }
    public boolean isTypedQtyValue() {
        return txtQty.isTypedKeyValue();
    }
    public void resetQty() {
        clearQtyTypedValue();
        setQtyText("1");
    }

    public void setupColumnViewStockOrder(boolean saveViewState) {
        pnaTablePanel.setupColumnViewStockOrder(saveViewState);
    }

    /**
     * Same re-pricing choice as handleStockOrderStateChange, followed by clearing the quotes and
     * refreshing the columns.
     */
    public void toggleCrossBannerRequest() {
        logger.info("Toggle CrossBanner");
        if (priceComboPanel.isProductPriced() && shouldPriceIGProductApp()) {
            SharedProduct igProduct = priceComboPanel.getPricedProduct();
            if (igProduct != null) {
                setQtyText("" + igProduct.getSelectedQty());
                showIGPnA(igProduct);
            }
        } else if (priceComboPanel.isGeneralProductPriced() && shouldPriceGPProductApp()) {
            priceGeneralPurposePart(priceComboPanel.getPricedGeneralPurposeItem());
            priceComboPanel.updatePriceButtons();
        } else {
            handleProductNumberComboEvent(false);
        }
        clearDataContent();
        pnaTablePanel.setPnATableColumnModel();
        pnaTablePanel.refreshTableRenderers();
    }

    public List<Prop65Warning> getProp65Warnings() {
        return pnaTablePanel.getProp65Warnings();
    }

    /**
     * null until the catalog frame exists.
     */
    public DefaultVehicle getIGVehicle() {
        if (frmCatalog != null) {
            return frmCatalog.getIGVehicle();
        }

        return null;
    }

    /**
     * (rows + 10) times the row height under 3 rows, otherwise (rows + 7). With row height 20: 2
     * rows → 240, 3 rows → 200, 5 rows → 240. 0 without a table.
     */
    public double getTotalTableHeight() {
        JTable table = getTableProduct();
        if (table != null) {
            int rows = table.getRowCount();
            int rowHeight = table.getRowHeight();
            int tmp = 0;
            if (rows < 3) {
                tmp = rows + 10;
            } else {
                tmp = rows + 7;
            }
            return tmp * rowHeight;
        }
        return 0;
    }

    /**
     * Saves three column layouts: flags (true, true) to PNAORDER_SK, (true, false) to
     * PNAORDER_SK_ST and (false, false) to PNAORDER. The table keeps the last model.
     */
    public void saveTableColumSizes() {
        JTable table = getTableProduct();
        if (table != null) {
            TableColumnModel model = table.getColumnModel();
            table.setColumnModel(TableModelManager.getInstance().getTableColumnModel(true, true, model, "FrameDial"));
            TableColumnModelPersistence.serializeModel(table, TableColumnFileNames.PNAORDER_SK.getFileName());
            table.setColumnModel(TableModelManager.getInstance().getTableColumnModel(true, false, model, "FrameDial"));
            TableColumnModelPersistence.serializeModel(table, TableColumnFileNames.PNAORDER_SK_ST.getFileName());
            table.setColumnModel(TableModelManager.getInstance().getTableColumnModel(false, false, model, "FrameDial"));
            TableColumnModelPersistence.serializeModel(table, TableColumnFileNames.PNAORDER.getFileName());
        }
    }

    /**
     * Row height plus vertical intercell spacing, e.g. 18 + 1 = 19; 0 without an order table.
     */
    public int getOrderLineHeight() {
        if (pnlOrderEntry != null && pnlOrderEntry.orderEntryTable != null) {
            return pnlOrderEntry.orderEntryTable.getRowHeight() + pnlOrderEntry.orderEntryTable.getIntercellSpacing().height;
        }
        return 0;
    }

    public int getOrderHeaderHeight() {
        if (pnlOrderEntry != null && pnlOrderEntry.orderEntryTable != null) {
            return pnlOrderEntry.orderEntryTable.getTableHeader().getHeight();
        }
        return 0;
    }
}
