/*
 * Builds and drives the client's navigation tree. A hidden root holds an optional Messages branch,
 * Home, Orders, Invoices and Returns, and optional link sections, and open orders and invoices are
 * added as child nodes. Every selection, whether from the mouse, the Alt-key navigation or the
 * select methods, passes through handleTreeSelection to navigateTo. navigateTo builds the node's
 * panel lazily through createPanel, swaps it into the frame's content area and records it in
 * ntnCurrent, and in ntnCurrentOrder for order panels. Order and invoice nodes are found by
 * scanning the branch children and reading the order or invoice from each node's panel. The branch
 * nodes are static fields shared by the static panel getters, and they are reset by initNavBar and
 * nulled by dispose.
 */
package com.syberex.ui.dial;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.Invoice;
import com.syberex.dca.OrderStatusEnum;
import com.syberex.dca.Request;
import com.syberex.dca.ServerEvent;
import com.syberex.dca.ServerListener;
import com.syberex.dca.UnsolicitedMessageEvent;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.acl.DialPrivilege;
import com.syberex.ui.dial.email.PanelCommunity;
import com.syberex.ui.dial.event.SelectNewOrderTreeNodeEvent;
import com.syberex.ui.dial.gp.GPPanelManager;
import com.syberex.ui.dial.pna360.PnA360PriceAvailabilityPanel;
import com.syberex.ui.dial.invoice.InvoicesTable;
import com.syberex.ui.dial.invoice.PanelInvoice;
import com.syberex.ui.dial.invoice.PanelInvoices;
import com.syberex.ui.dial.orderhistory.PanelOrderHistory;
import com.syberex.ui.dial.request.DeleteOrderEvent;
import com.syberex.ui.dial.returns.PanelReturns;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.Role;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.wcap.WCAPState;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class PanelNavBar
  extends JPanel
  implements ServerListener, EventObserver
{
  /**
   * Resource keys looked up through UIMessages for the labels of the Home, speedDIAL and For Your
   * Shop section headers.
   */
  private final static String HOME_KEY = "PanelNavBar.Tree.Home";	

  private final static String speedDIAL_KEY = "PanelNavBar.Tree.speedDIAL";

  private final static String ForYourShop_KEY = "PanelNavBar.Tree.ForYourShop";

  private final static String NEW_ORDER_GIF = "new.gif";

  /**
   * Category IDs passed to addPanel to choose the parent branch of a new node. Values with no case
   * in addPanel's switch, such as CAT_PREFERENCES or CAT_ACCOUNTING, fall through to the root.
   */
  public static final int CAT_NONE = -1;
  public static final int CAT_ROOT = 0;
  public static final int CAT_ORDERS = 1;
  public static final int CAT_PREFERENCES = 2;
  public static final int CAT_CUST = 3;
  public static final int CAT_INVOICES = 4;
  public static final int CAT_ACCOUNTING = 5;
  public static final int CAT_RETURNS = 6;

  /**
   * Localized label of the Messages node, and the base text that setEmailMessageStatus extends
   * with an unread status in parentheses.
   */
  public final static String MESSAGES = UIMessages.getString("Messages");

  private NavBarTree treeNavigation;
  /**
   * Every insertion and removal goes through this model so that the tree receives the structure
   * events it needs to repaint; it is created in initNavBar before the tree exists.
   */
  DefaultTreeModel dtm;

  private NavigationTreeNode ntnRoot;
  /**
   * Node whose panel is on the frame; navigateTo compares against it to skip reselection and reads
   * the old panel from it before swapping.
   */
  private NavigationTreeNode ntnCurrent;
  /**
   * Last order node navigated to; cleared when all orders are closed or an order is deleted, so
   * the current-order getters fall back to the template panel.
   */
  private NavigationTreeNode ntnCurrentOrder;
  /**
   * Static branch nodes, so the static panel getters can reach them without an instance; each call
   * to initNavBar replaces them and dispose nulls them.
   */
  private static NavigationTreeNode ntnOrders;
  public static NavigationTreeNode ntnInvoices;
  public static NavigationTreeNode ntnCust;
  public static NavigationTreeNode ntnCommunity;
  public static NavigationTreeNode ntnReturns;

  private JPopupMenu menuNavBar = new JPopupMenu();

  private JMenuItem menuItemCloseAllOrders = new JMenuItem();
  private JMenuItem menuItemCloseAllInvoices = new JMenuItem();

  /**
   * Result of the last node lookup in refreshOrderNode(Order), kept with the order it belongs to;
   * every removal path clears both so a detached node is never updated.
   */
  private NavigationTreeNode ntnCache;
  private Order orderCache;

  private NavigationTreeNode homeNode;
  private NavigationTreeNode speedDIALNode;
  private NavigationTreeNode forYourShopNode;
  private BaseFrame parentFrame;

  /**
   * At most one notification thread exists; a new one replaces the old, and disposeGotMailThread
   * stops it by setting its done flag.
   */
  private static GotMailThread thrdGotMail;

  public PanelNavBar(BaseFrame parentFrame)
  {
    this.parentFrame = parentFrame;
    // Two columns, a 2dlu gap and a growing column, with one growing row; the scroll pane is
    // placed in column 2.
    setLayout(new FormLayout(
        "2dlu, f:d:g",
        "f:d:g"));
    // Runs before treeNavigation is created, which is why setSizeOfTree checks for a null tree;
    // the model it builds is attached at setModel below.
    initNavBar();

    NavTreeCellRenderer renderer = new NavTreeCellRenderer();

    menuItemCloseAllOrders.setText(UIMessages.getString("CloseAllOrders"));
    menuItemCloseAllOrders.setAccelerator(KeyStroke.getKeyStroke(
        KeyEvent.VK_C, 0, false));

    menuItemCloseAllInvoices.setText(UIMessages
        .getString("CloseAllInvoices"));
    menuItemCloseAllInvoices.setAccelerator(KeyStroke.getKeyStroke(
        KeyEvent.VK_I, 0, false));

    // brand
    UIManager.put("Tree.hash", BrandManager.getInstance()
        .getNavBarColorLight());
    // The brand colour put into Tree.hash just above is read when the tree's UI installs its
    // defaults during construction. The key is then set back to grey so that trees created later
    // do not pick up the brand colour.
    treeNavigation = new NavBarTree();

    // brand
    UIManager.put("Tree.hash", new Color(0x80, 0x80, 0x80));
    // Registration is required for the tooltips returned by the cell renderer to appear.
    ToolTipManager.sharedInstance().registerComponent(treeNavigation);
    ((BasicTreeUI) treeNavigation.getUI()).setLeftChildIndent(0);

    treeNavigation.setForeground(Color.white);
    treeNavigation.getSelectionModel().setSelectionMode(
        TreeSelectionModel.SINGLE_TREE_SELECTION);
    // A single click toggles a branch open or closed, apart from Orders and Invoices, whose
    // collapse is vetoed below.
    treeNavigation.setToggleClickCount(1);
    treeNavigation.setShowsRootHandles(false);
    // The row arithmetic in expandTree depends on the root staying hidden.
    treeNavigation.setRootVisible(false);
    treeNavigation.setScrollsOnExpand(false);
    treeNavigation.setCellRenderer(renderer);
    treeNavigation.setModel(dtm);
    treeNavigation.collapseRow(0);

    JScrollPane pane = new JScrollPane(treeNavigation,
        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    pane.setBorder(null);
    pane.setAutoscrolls(false);
    pane.setOpaque(false);
    pane.getViewport().setOpaque(false);

    // The tree fills column 2 of the layout, next to the gap column.
    add(pane, new CellConstraints().xy(2, 1));

    // Listeners are attached only after the tree and model exist, since every handler dereferences
    // treeNavigation.
    addListeners();
  }

  public void setEnabledNavTree(boolean enabled)
  {
    treeNavigation.setEnabled(enabled);
  }

  public NavigationTreeNode getCurrentSelectedNode()
  {
    return ntnCurrent;
  }

  /**
   * Because getClosestPathForLocation is used, a click below the last row resolves to the nearest
   * row. Null is returned only when there is no path at all or the node is not a
   * NavigationTreeNode.
   */
  private NavigationTreeNode getClickedTreeNode(MouseEvent event)
  {
    Point point = event.getPoint();
    TreePath path = treeNavigation.getClosestPathForLocation(point.x, point.y);
    NavigationTreeNode node = null;
    if (path == null)
    {
      return node;
    }
    Object comp = path.getLastPathComponent();
    if (comp != null && comp instanceof NavigationTreeNode)
    {
      node = (NavigationTreeNode) comp;
    }
    return node;
  }

  private void addListeners()
  {
    // Subscribes to SelectNewOrderTreeNodeEvent and DeleteOrderEvent; dispose removes these
    // subscriptions.
    addEventListeners();
    treeNavigation.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        treeNavigation_keyPressed(e);
      }
    });

    treeNavigation.addTreeSelectionListener(new TreeSelectionListener()
    {
      public void valueChanged(TreeSelectionEvent tse)
      {
        // Navigation happens here, so every selectionPath change made elsewhere in the class also
        // switches the displayed panel.
        handleTreeSelection(tse);
        setSizeOfTree();
      }
    });

    treeNavigation.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        NavigationTreeNode selectedTreeNode = getClickedTreeNode(e);
        // Clicks are ignored while the tree is disabled or the nearest node is disabled.
        if (isTreeNodeEnabled(selectedTreeNode))
        {
          treeNavigation_mousePressed(e);
        }
      }
    });

    treeNavigation.addTreeExpansionListener(new TreeExpansionListener()
    {
      public void treeExpanded(TreeExpansionEvent arg0)
      {
        setSizeOfTree();
      }

      public void treeCollapsed(TreeExpansionEvent arg0)
      {
        setSizeOfTree();
      }
    });

    treeNavigation.addTreeWillExpandListener(new TreeWillExpandListener()
    {
      public void treeWillExpand(TreeExpansionEvent event)
          throws ExpandVetoException
      {
      }

      // Vetoes any collapse of the Orders or Invoices paths, including collapses from Alt+Left, so
      // that their open items always stay visible.
      public void treeWillCollapse(TreeExpansionEvent event)
          throws ExpandVetoException
      {
        // ensure invoice and order nodes never collapse
        TreePath path = event.getPath();
        if (path.equals(ntnInvoices.getTreePath())
            || path.equals(ntnOrders.getTreePath()))
        {
          throw new ExpandVetoException(event);
        }
      }
    });

    menuItemCloseAllOrders.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // After the order nodes are gone, the tree is re-sized and Home is selected, which puts a
        // fresh New Order panel on screen.
        handleCloseAllOrders();
        setSizeOfTree();
        selectHomeNode();
      }
    });

    menuItemCloseAllInvoices.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuItemCloseAllInvoices_actionPerformed(e);
      }
    });

  }

  /**
   * Preferred height is visible rows times the fixed row height; for example, 12 rows of 20 px
   * give 240 px. The width of 1 lets the scroll pane, which never scrolls horizontally, size the
   * width on its own.
   */
  public void setSizeOfTree()
  {
    if (treeNavigation != null)
    {
      int totalVisibleRows = treeNavigation.getRowCount();
      int heightOfEachRow = treeNavigation.getRowHeight();
      int totalNodeHeight = totalVisibleRows * heightOfEachRow;
      treeNavigation.setPreferredSize(new Dimension(1, totalNodeHeight));
    }
  }

  private void initNavBar()
  {
    // The notify thread is static, so one left by an earlier build is stopped before the nodes are
    // rebuilt.
    disposeGotMailThread();

    ntnRoot = new NavigationTreeNode("Root", null, CAT_NONE, true);
    dtm = new DefaultTreeModel(ntnRoot);

    PanelCommunity communityPnl = new PanelCommunity(parentFrame);
    // The Messages node is always created so that ntnCommunity is never null. It is inserted into
    // the tree, followed by a separator, only when customer info is present.
    ntnCommunity = new NavigationTreeNode(MESSAGES, null, CAT_ROOT, communityPnl, false,
      DialPrivilege.EMAIL_MESSAGES);

    if (CustomerProfile.getInstance().getCustInfo() != null )
    {
      insertNavigationNode(ntnCommunity);

      addSeparator();

      // The community panel is prepared at once through createPanel rather than on first
      // selection.
      createPanel(ntnCommunity.getNavigation());
    }

    // add home, order history, invoices and returns
    homeNode = new NavigationTreeNode(UIMessages.getString(HOME_KEY), null, CAT_NONE, true);
    addNavigationNode(homeNode, ntnRoot);

    // PanelOrderHistory
    PanelOrderHistory panelOrderHistory = new PanelOrderHistory(parentFrame);
    ntnOrders = new NavigationTreeNode(UIMessages.getString("Orders"), null,
        CAT_ROOT, panelOrderHistory, true, null);
    addNavigationNode(ntnOrders, ntnRoot);

    // PanelInvoices

    ntnInvoices = new NavigationTreeNode(UIMessages.getString("Invoices"),
        null, CAT_ROOT, new PanelInvoices(parentFrame), true,
        DialPrivilege.INVOICES);
    addNavigationNode(ntnInvoices, ntnRoot);

    // PanelReturns
    ntnReturns = new NavigationTreeNode(UIMessages.getString("Returns"), null,
      CAT_ROOT, new PanelReturns(parentFrame), true,
      DialPrivilege.RETURNS);

    addNavigationNode(ntnReturns, ntnRoot);
  }

  /**
   * Stops the shared mail-notification thread, if any, and drops the reference so a later call
   * does nothing.
   */
  public void disposeGotMailThread()
  {
    if (thrdGotMail != null)
    {
      thrdGotMail.setDone(true);
      thrdGotMail = null;
    }
  }

  public void addSeparator()
  {
    // Separators are ordinary children of the root, so they count in root child indexes and rows.
    addNavigationNode(new SepartorTreeNode(), ntnRoot);
  }

  /**
   * Installs the hyperlink editor and makes the tree editable so that link nodes can react to
   * clicks. It then appends the speedDIAL and For Your Shop sections after the existing root
   * children.
   */
  public void initNavBarLinks()
  {
    NavTreeCellRenderer rend = (NavTreeCellRenderer) treeNavigation
        .getCellRenderer();
    HyperLinkTreeCellEditor hyperLinkEditor = new HyperLinkTreeCellEditor(
        treeNavigation, rend);

    treeNavigation.setCellEditor(hyperLinkEditor);
    treeNavigation.setEditable(true);

    // SpeedDialTraining
    addSDTrainingNav();

    // For Your Shop
    addForYourShopNav();
  }

  private void addSDTrainingNav()
  {
    // The whole section, including its separator and header, is skipped when the brand hides it.
    if (!BrandManager.getInstance().isShowNavBarSDTraining())
      return;

    addSeparator();

    speedDIALNode = new NavigationTreeNode(UIMessages.getString(speedDIAL_KEY),
        null, CAT_NONE, true);
    addNavigationNode(speedDIALNode, ntnRoot);

    NavLinks navLinks = NavLinks.getInstance();

    List sdTrainingExcludedNodeNames = BrandManager.getInstance()
      .getSDTrainingExcludedNodeNames();

    LinkNavigationTreeNode ntn = null;
    // Links are added in NavLinks iteration order, skipping names on the brand's exclusion list.
    // The Forums link requires the LOGON_FORUMS privilege, and TipOfTheDay becomes an action node
    // instead of a plain link.
    for (Iterator iter = navLinks.speedDIALValues(); iter.hasNext();)
    {
      LinkNavigationData data = (LinkNavigationData) iter.next();
      String nodeName = data.getName();
      if (sdTrainingExcludedNodeNames.contains(nodeName))
        continue;
      ntn = null;
      if ("PanelNavBar.Tree.Forums".equals(nodeName))
      {
        ntn = new LinkNavigationTreeNode(data.getNav(), data.getTip(),
            DialPrivilege.LOGON_FORUMS);
      }
      else if ("PanelNavBar.Tree.TipOfTheDay".equals(nodeName))
      {
        ntn = new DialActionLinkNavigationTreeNode(data.getNav(), data.getTip(),
            null);
      }
      else
      {
        ntn = new LinkNavigationTreeNode(data.getNav(), data.getTip(), null);
      }
      if (ntn != null)
      {
        addNavigationNode(ntn, ntnRoot);
      }
    }
  }

  private void addForYourShopNav()
  {
    // Same structure as the speedDIAL section but without the TipOfTheDay case; only Forums
    // carries a privilege.
    if (!BrandManager.getInstance().isShowNavBarForYourShop())
      return;

    addSeparator();

    forYourShopNode = new NavigationTreeNode(
      UIMessages.getString(ForYourShop_KEY), null, CAT_NONE, true);
    addNavigationNode(forYourShopNode, ntnRoot);

    NavLinks navLinks = NavLinks.getInstance();

    List forYourShopExcludedNodeNames = BrandManager.getInstance()
      .getForYourShopExcludedNodeNames();

    LinkNavigationTreeNode ntn = null;
    for (Iterator iter = navLinks.shopValues(); iter.hasNext();)
    {
      LinkNavigationData data = (LinkNavigationData) iter.next();
      String nodeName = data.getName();
      if (forYourShopExcludedNodeNames.contains(nodeName))
        continue;
      ntn = null;
      if ("PanelNavBar.Tree.Forums".equals(nodeName))
      {
        ntn = new LinkNavigationTreeNode(data.getNav(), data.getTip(),
            DialPrivilege.LOGON_FORUMS);
      }
      else
      {
        ntn = new LinkNavigationTreeNode(data.getNav(), data.getTip(), null);
      }
      if (ntn != null)
      {
        addNavigationNode(ntn, ntnRoot);
      }
    }
  }

  public void addCustomerNode()
  {
    // The Customers branch is appended to the root. It must exist before any CAT_CUST panel is
    // added, because addPanel then uses ntnCust as the parent.
    ntnCust = new NavigationTreeNode(UIMessages.getString("Customers"), null,
        CAT_ROOT, new PanelCustomerChooser(), true, null);
    Role role = getRole();
    ntnCust.hasPrivilege(role);

    addPanel(ntnCust, CAT_ROOT, true);
  }

  public void insertNavigationNode(NavigationTreeNode ntn)
  {
    Role role = getRole();
    // Applies the current role to the node before it enters the model.
    ntn.hasPrivilege(role);
    ntn.hasPrivilege(role);

    int insertAt = ntnRoot.getChildCount();
    // Appends as the root's last child; the tree path can only be computed after insertion, since
    // getPathToRoot follows the parent links.
    dtm.insertNodeInto(ntn, ntnRoot, insertAt);
    ntn.setTreePath(new TreePath(dtm.getPathToRoot(ntn)));
  }

  /**
   * Shared insertion step: apply the role, append as the parent's last child, cache the tree path
   * that all select and navigate methods use, and re-size the tree so the scroll pane tracks the
   * new row count.
   */
  private void addNavigationNode(NavigationTreeNode ntn, NavigationTreeNode parent)
  {
    ntn.hasPrivilege(getRole());
    dtm.insertNodeInto(ntn, parent, parent.getChildCount());
    ntn.setTreePath(new TreePath(dtm.getPathToRoot(ntn)));
    setSizeOfTree();
  }

  public void setInvoicePanel(String navigationDesc, ThreadGetInvoiceLines threadGetInvoiceLines,
    Icon icon)
  {
    // Goes under Invoices; whether it is selected at once comes from the thread's bNavTo flag.
    addPanel(navigationDesc, threadGetInvoiceLines, CAT_INVOICES, icon);
  }

  public void removeInvoice(String id)
  {
    NavigationTreeNode ntnFound = null;
    NavigationTreeNode ntnCur;
    PanelInvoice panelInvoice;

    // Linear scan of the open invoices, stopping at the first one whose invoice id matches. Nodes
    // whose panel is not yet built are skipped.
    Enumeration e = ntnInvoices.children();
    while (e.hasMoreElements())
    {
      // Enumeration ntnInvoices invoice nodes
      ntnCur = (NavigationTreeNode) e.nextElement();
      panelInvoice = (PanelInvoice) ntnCur.getNavigation().getNavPanel();
      if (panelInvoice != null && panelInvoice.invoice.id.equals(id))
      {
        ntnFound = ntnCur;
        break;
      }
      else
      {
        ntnFound = null;
      }
    }
    if (ntnFound != null)
    {
      removeInvoice(ntnFound);
    }
  }

  public void removeInvoice(NavigationTreeNode ntnInvoice)
  {
    // remove the node
    // and set the selection to the invoices branch of the nav tree
    dtm.removeNodeFromParent(ntnInvoice);
    ntnInvoice = null;
    treeNavigation.setSelectionPath(ntnInvoices.getTreePath());
  }

  public boolean hasInvoice(Invoice invoice)
  {
    return hasInvoice(invoice.id);
  }

  /**
   * Checks by invoice id against the panels of the open invoice nodes; a node whose panel is not
   * built never matches.
   */
  public boolean hasInvoice(String sID)
  {
    Enumeration e = ntnInvoices.children();
    NavigationTreeNode ntnCur;
    PanelInvoice panelCur;
    while (e.hasMoreElements())
    {
      ntnCur = (NavigationTreeNode) e.nextElement();
      panelCur = (PanelInvoice) ntnCur.getNavigation().getNavPanel();
      if (panelCur != null && panelCur.invoice.id.equals(sID))
      {
        return true;
      }
    }
    return false;
  }

  public void setOrderPanel(String navigationDesc, PanelPnAOrder pnao, boolean bNavigateTo, Icon icon)
  {
    // By default a fresh promo panel is also placed on the New Order node.
    setOrderPanel(navigationDesc, pnao, true, bNavigateTo, icon);
  }

  public void setOrderPanel(String navigationDesc, PanelPnAOrder pnao,
    boolean bAddNewPromoPanel, boolean bNavigateTo, Icon icon)
  {
    // The order node goes under Orders and is selected if bNavigateTo is set; the New Order node's
    // panel is replaced only afterwards.
    addPanel(navigationDesc, pnao, CAT_ORDERS, bNavigateTo, icon);

    if (bAddNewPromoPanel)
    {
      PanelPnAOrder pnaoNew = createPnAPromoPanel();
      pnaoNew.setupStockOrderView(false, true);

      // replace contents of new node
      setNewOrdersNavPanel(pnaoNew);
    }
  }

  private void setNewOrdersNavPanel(PanelPnAOrder newPnAPromoPanel)
  {
    // The New Order node is taken as the first child of Orders; its panel is swapped without
    // changing the node itself.
    NavigationTreeNode newNode = getNewOrderTreeNode();
    Navigation nav = newNode.getNavigation();
    nav.setNavPanel(newPnAPromoPanel);
  }

  private PanelPnAOrder createPnAPromoPanel()
  {
    FrameDIAL frame = DialClientConstants.getFrameDIAL();
    // The PnA360 variant is chosen when local settings ask for it. construct must run before
    // addPanelPromo.
    PanelPnAOrder panel = LocalSettings.getInstance().isPnA360()
        ? new PnA360PriceAvailabilityPanel(frame, true, "new") : new PanelPnAOrder(frame, true, "new");
    panel.construct();
    panel.addPanelPromo();
    return panel;
  }

  public void setOrderPanel(String navigationDesc, ThreadGetOrderLines tgol,
    Icon icon)
  {
    // Thread-backed order node; its panel is built later by createPanel when the node is first
    // navigated to.
    addPanel(navigationDesc, tgol, CAT_ORDERS, icon);
  }

  public void addSMSOrderPanel(Order order)
  {
    addOrderPanel(order);
  }

  public void addETARetrievedOrderPanel(Order order)
  {
    addOrderPanel(order);
  }

  /**
   * Shared by the SMS and ETA entry points: builds the panel from the order, adds and selects it,
   * then copies status and comment into the entry panel and refreshes its buttons and row header.
   */
  private void addOrderPanel(Order order)
  {
    String orderDesc = order.getDisplayString();
    ImageIcon orderIcon = order.getImageIcon();

    PanelPnAOrder panel = PanelPnAOrderFactory.createPanelPnAOrder(order);

    // add panel to navigation tree
    addPanel(orderDesc, panel, CAT_ORDERS, true, orderIcon);
    // Set after the panel is added and selected, so the order is no longer flagged as coming from
    // WCAP once it is shown.
    order.setFromWCAP(false);

    // fill product information model for the row header
    PanelOrderEntry orderEntryPanel = panel.getOrderEntryPanel();
    // using order, order status as commitment
    orderEntryPanel.setStatus(order.getStatusInt());
    orderEntryPanel.setComment(order.getComment());
    // if value is set before commitment status set,
    // it will be overwritten when commitment request is done
    orderEntryPanel.evalButtonState();
    orderEntryPanel.repaintRowHeader();
    // The divider is placed on a later event-loop pass, after layout has run; the check skips
    // panels disposed in the meantime.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        if (panel != null && !panel.isDisposed())
        {
          panel.setSplitPaneDividerLocation();
        }
      }
    });
  }

  public void removeOrder(String sOrderNum)
  {
    // Closes the order and selects New Order afterwards.
    removeOrder(sOrderNum, true);
  }

  public void removeOrder(String sOrderID, boolean navigateToNewOrderNode)
  {
    NavigationTreeNode ntnFound = null;
    NavigationTreeNode ntnCur;

    // The New Order node and nodes without an order are skipped. The first node whose order number
    // equals sOrderID is closed, and the lookup cache is cleared whether or not a node was found.
    Enumeration eOrders = ntnOrders.children();
    Order order = null;
    while (eOrders.hasMoreElements())
    {
      // Enumeration ntnOrders order nodes
      ntnCur = (NavigationTreeNode) eOrders.nextElement();

      // do not look at New Order node
      if (isNewOrderNode(ntnCur))
      {
        ntnCur = null;
        continue;
      }

      order = getOrder(ntnCur);
      if (order == null)
      {
        continue;
      }

      if (order.getOrderNumber().equals(sOrderID))
      {
        ntnFound = ntnCur;
        break;
      }
      else
      {
        ntnFound = null;
      }
    }

    if (ntnFound != null)
    {
      removeOrder(ntnFound, navigateToNewOrderNode);
    }

    ntnCache = null;
    orderCache = null;
  }

  /**
   * Removes the node from the model first, so it leaves the tree even when it has no panel. It
   * then detaches the catalog observers, disposes the entry panel and optionally selects New
   * Order. Finally it drops the request thread and disposes the panel.
   */
  private void removeOrder(NavigationTreeNode ntnOrder, boolean navigateToNewOrderNode)
  {
    if (ntnOrder == null)
    {
      return;
    }

    Navigation navigation = ntnOrder.getNavigation();
    if (navigation == null)
    {
      return;
    }
    
    PanelPnAOrder panel = (PanelPnAOrder) navigation.getNavPanel();
    // need to clear out all the panels too
    // and optionally select the new order node of the nav tree
    dtm.removeNodeFromParent(ntnOrder);
    if (panel == null)
    {
      return;
    }

    if (panel.getFrameCatalog() != null)
    {
      panel.getFrameCatalog().deleteObservers();
      panel.removeCatalog();
    }
    PanelOrderEntry pnlOrderEntry = panel.getOrderEntryPanel();
    if (pnlOrderEntry != null)
    {
      pnlOrderEntry.dispose();
    }

    // Selection moves while the panel is still attached to the node, so the resulting navigateTo
    // can still take the old panel off the frame through ntnCurrent.
    if (navigateToNewOrderNode)
    {
      navigateToNewOrderNode();
    }

    ntnCache = null;
    orderCache = null;

    // also set the thread null
    // this will dispose the wcap request
    ntnOrder.getNavigation().thrdRequest = null;

    // The panel is detached from the navigation before dispose, so no later lookup through the
    // node reaches a disposed panel.
    ntnOrder.getNavigation().setNavPanel(null);
    panel.dispose();
    panel = null;
  }

  private void navigateToNewOrderNode()
  {
    NavigationTreeNode newOrderNode = getNewOrderTreeNode();
    treeNavigation.setSelectionPath(newOrderNode.getTreePath());
  }

  /**
   * Matches by order number across all Orders children, New Order included.
   */
  public boolean hasOrder(Order order)
  {
    Order cur;
    Enumeration eKids = ntnOrders.children();
    while (eKids.hasMoreElements())
    {
      NavigationTreeNode ntnCur = (NavigationTreeNode) eKids.nextElement();
      cur = getOrder(ntnCur);
      if (cur != null && order.getOrderNumber().equals(cur.getOrderNumber()))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the first Orders child whose order has the same order number, or null when none
   * matches.
   */
  public NavigationTreeNode getOrder(Order order)
  {
    NavigationTreeNode ntnCur;
    Order orderCur;

    Enumeration eKids = ntnOrders.children();
    while (eKids.hasMoreElements())
    {
      ntnCur = (NavigationTreeNode) eKids.nextElement();
      orderCur = getOrder(ntnCur);
      if (orderCur != null && orderCur.getOrderNumber().equals(order.getOrderNumber()))
      {
        return ntnCur;
      }
    }
    return null;
  }

  /**
   * Reads the order from the built entry panel when there is one. Otherwise it falls back to the
   * order stored on the navigation, which covers nodes whose panel has not been constructed.
   */
  private Order getOrder(NavigationTreeNode ntn)
  {
    Navigation navigation = ntn.getNavigation();
    if (navigation == null)
    {
      return null;
    }
    PanelPnAOrder panelPnAOrder = ((PanelPnAOrder) navigation.getNavPanel());
    if (panelPnAOrder != null)
    {
      PanelOrderEntry pnlOrderEntry = panelPnAOrder.getOrderEntryPanel();
      if (pnlOrderEntry != null)
      {
        return pnlOrderEntry.getOrder();
      }
    }
    return navigation.getOrder();
  }

  private int getOrderStatus(PanelPnAOrder panelPnAOrder)
  {
    // -1 means the panel has no entry panel or order; it matches no case in
    // updateOpenOrdersStatus.
    int status = -1;
    PanelOrderEntry pnlOrderEntry = panelPnAOrder.getOrderEntryPanel();
    if (pnlOrderEntry != null)
    {
      Order order = pnlOrderEntry.getOrder();
      if (order != null)
      {
        status = order.getStatusInt();
      }
    }
    return status;
  }

  /**
   * Pushes the new status only to open orders that are in use, whether changeable or not. The New
   * Order node, unbuilt panels and every other status are left alone; loggedOut uses this to mark
   * them SAVED.
   */
  public void updateOpenOrdersStatus(OrderStatusEnum orderStatusEnum)
  {
    NavigationTreeNode ntn;
    PanelPnAOrder panel;
    Navigation navigation;

    Enumeration e = ntnOrders.children();
    while (e.hasMoreElements())
    {
      ntn = (NavigationTreeNode) e.nextElement();
      navigation = ntn.getNavigation();
      if (isNewOrderNode(ntn))
      {
        continue;
      }

      panel = (PanelPnAOrder) navigation.getNavPanel();
      if (panel == null)
      {
        continue;
      }
      int statusInt = getOrderStatus(panel);
      switch (statusInt)
      {
      case OrderStatusEnum.IN_USE_CHANGEABLE_VAL:
      case OrderStatusEnum.IN_USE_NOT_CHANGEABLE_VAL:
        panel.updateOrderStatus(orderStatusEnum);
        break;
      default:
        break;
      }
    }
  }

  public void refreshOrderNodes()
  {
    // Every Orders child is refreshed, New Order included.
    Enumeration e = ntnOrders.children();
    while (e.hasMoreElements())
    {
      refreshOrderNode((NavigationTreeNode) e.nextElement());
    }
  }

  /**
   * Rewrites the node's label and icon from the entry panel's current order. nodeChanged makes the
   * tree re-measure and repaint the row.
   */
  public void refreshOrderNode(NavigationTreeNode ntn)
  {
    Navigation navigation = ntn.getNavigation();
    PanelOrderEntry panelOrderEntry = getOrderEntryPanel(navigation);
    if (panelOrderEntry != null)
    {
      navigation
          .setNavDesc(panelOrderEntry.getOrder().getDisplayString());
      navigation.setDisplayIcon(panelOrderEntry.getOrder().getImageIcon());
      dtm.nodeChanged(ntn);
    }
  }
  
  private PanelOrderEntry getOrderEntryPanel(Navigation navigation)
  {
    PanelPnAOrder panelPnA = (PanelPnAOrder) navigation.getNavPanel();
    if (panelPnA != null)
    {
      return panelPnA.getOrderEntryPanel();
    }
    return null;
  }

  public void refreshOrderNode(Order order)
  {
    // The node lookup is repeated only when a different order arrives, so repeated refreshes of
    // the same order skip the scan of Orders.
    if (!order.equals(orderCache))
    {
      // Optimize only if the order changes
      ntnCache = getOrder(order);
      orderCache = order;
    }
    if (ntnCache != null)
    {
      // if Node resizing is a problem, remove/insert or implement custom layout
      Navigation navigation = ntnCache.getNavigation();
      navigation.setNavDesc(orderCache.getDisplayString());
      navigation.setDisplayIcon(orderCache.getImageIcon());
      dtm.nodeChanged(ntnCache);
    }
  }

  /**
   * Relies on New Order being the first child of Orders, which holds when addNewOrdersPanel runs
   * before any order node is appended.
   */
  public NavigationTreeNode getNewOrderTreeNode()
  {
    // return the "New Order Node"
    return (NavigationTreeNode) ntnOrders.getFirstChild();
  }

  public void navigateToCurrentOrder()
  {
    // Does nothing until some order panel has been navigated to, or after the current order was
    // cleared.
    if (ntnCurrentOrder != null)
      navigateTo(ntnCurrentOrder);
  }

  public PanelOrderEntry getCurrentOrderEntry()
  {
    if (ntnCurrentOrder == null)
    {
      return null;
    }
    PanelPnAOrder panelPnAOrder = (PanelPnAOrder) ntnCurrentOrder
        .getNavigation().getNavPanel();
    if (panelPnAOrder != null)
    {
      return panelPnAOrder.getOrderEntryPanel();
    }
    return null;
  }

  /**
   * Falls back to the New Order template panel when no order is current.
   */
  public PanelPnAOrder getCurrentPnAOrder()
  {
    if (ntnCurrentOrder == null)
    {
      return getTemplatePnA();
    }
    return (PanelPnAOrder) ntnCurrentOrder.getNavigation().getNavPanel();
  }

  public PanelPnAOrder getTemplatePnA()
  {
    NavigationTreeNode ntnTemplate = getNewOrderTreeNode();
    return (PanelPnAOrder) ntnTemplate.getNavigation().getNavPanel();
  }

    /**
     * The only static getter that returns null before the tree is built or after dispose; the
     * others dereference their node directly.
     */
    public static PanelReturns getPanelReturns()
    {
        if (ntnReturns == null)
        {
            return null;
        }
        return (PanelReturns) ntnReturns.getNavigation().getNavPanel();
    }

  public static PanelOrderHistory getPanelOrderHistory()
  {
    return (PanelOrderHistory) ntnOrders.getNavigation().getNavPanel();
  }

  public static PanelInvoices getPanelInvoices()
  {
    return (PanelInvoices) ntnInvoices.getNavigation().getNavPanel();
  }

  public static PanelCommunity getPanelCommunity()
  {
    return (PanelCommunity) ntnCommunity.getNavigation().getNavPanel();
  }

  // FIXME added icon may need to switch to imageIcon
  private void addPanel(String s, ThreadRequest tr, int iCategory, Icon icon)
  {
    // The node is selected right away only if the thread's bNavTo flag is set.
    NavigationTreeNode ntnPanel;
    ntnPanel = new NavigationTreeNode(s, icon, iCategory, tr, false);
    addPanel(ntnPanel, iCategory, tr.bNavTo);
  }

  public void addPanel(String s, NavigatablePanel np, int iCategory, Icon icon)
  {
    // Adds without navigating to the node.
    addPanel(s, np, iCategory, false, icon);
  }

  private void addPanel(String s, NavigatablePanel np, int iCategory,
    boolean bNavigateTo, Icon icon)
  {
    NavigationTreeNode ntnPanel;
    ntnPanel = new NavigationTreeNode(s, icon, iCategory, np, false, null);
    addPanel(ntnPanel, iCategory, bNavigateTo);
  }

  /**
   * Maps the category to its parent branch, with unknown categories going to the root, and appends
   * the node. When requested, it selects the node, and the selection listener then performs the
   * actual navigateTo.
   */
  private void addPanel(NavigationTreeNode ntnPanel, int iCategory,
    boolean bNavigateTo)
  {
    NavigationTreeNode ntnParent = null;

    switch (iCategory)
    {
    case CAT_ROOT:
      ntnParent = ntnRoot;
      break;
    case CAT_ORDERS:
      ntnParent = ntnOrders;
      break;
    case CAT_INVOICES:
      ntnParent = ntnInvoices;
      break;
    case CAT_CUST:
      ntnParent = ntnCust;
      break;
    case CAT_RETURNS:
      ntnParent = ntnReturns;
      break;
    default:
      ntnParent = ntnRoot;
      break;
    }

    addNavigationNode(ntnPanel, ntnParent);

    // navigate
    if (bNavigateTo)
    {
      treeNavigation.setSelectionPath(ntnPanel.getTreePath());
    }
  }

  public void navigateTo(Invoice inv)
  {
    NavigationTreeNode ntnCur;
    PanelInvoice panelInvoice;
    // Matches with Invoice.equals, whereas navigateTo(String) matches by invoice id; only the
    // first match is selected.
    Enumeration e = ntnInvoices.children();
    while (e.hasMoreElements())
    {
      // Enumeration ntnInvoices invoice nodes
      ntnCur = (NavigationTreeNode) e.nextElement();
      panelInvoice = (PanelInvoice) ntnCur.getNavigation().getNavPanel();
      if (panelInvoice != null && panelInvoice.invoice.equals(inv))
      {
        treeNavigation.setSelectionPath(ntnCur.getTreePath());
        break;
      }
    }
  }

  public void navigateTo(String invoiceID)
  {
    NavigationTreeNode ntnCur;
    PanelInvoice panelInvoice;
    Enumeration e = ntnInvoices.children();
    while (e.hasMoreElements())
    {
      // Enumeration ntnInvoices invoice nodes
      ntnCur = (NavigationTreeNode) e.nextElement();
      panelInvoice = (PanelInvoice) ntnCur.getNavigation().getNavPanel();
      if (panelInvoice != null && panelInvoice.invoice.id.equals(invoiceID))
      {
        treeNavigation.setSelectionPath(ntnCur.getTreePath());
        break;
      }
    }
  }

  public void navigateTo(Order order)
  {
    NavigationTreeNode ntnCur;
    Order cur;
    // Matches by order number; the selection listener then shows the matching node's panel.
    Enumeration e = ntnOrders.children();
    while (e.hasMoreElements())
    {
      // Enumeration ntnOrders order nodes
      ntnCur = (NavigationTreeNode) e.nextElement();
      cur = getOrder(ntnCur);
      if (cur != null && cur.getOrderNumber().equals(order.getOrderNumber()))
      {
        treeNavigation.setSelectionPath(ntnCur.getTreePath());
        break;
      }
    }
  }

  public void navigateTo(NavigationTreeNode ntnNew)
  {
    // Disabled targets and reselection of the current node are ignored.
    if (!isTreeNodeEnabled(ntnNew))
      return;

    // switch panels
    // must replace contents of "main panel"

    if (ntnNew == ntnCurrent)
    {
      return;
    }

    // get panel for navigating to
    Navigation navigation = ntnNew.getNavigation();
    // The panel is built lazily. A node with neither a class name nor a request thread has nothing
    // to show, so the frame stays as it is.
    JPanel panelNew = ntnNew.getViewPanel();

    // if thread result cached create panel
    if (panelNew == null)
    {
      // no panel, check reason
      // model was not set ...don't navigate anywhere
      if (navigation.sPanelClassName == null
          && navigation.thrdRequest == null)
      {
        return;
      }

      panelNew = createPanel(navigation);
    }

    FrameDIAL frame = DialClientConstants.getFrameDIAL();

    // add the panel to the frame
    // but first save off and remove
    // any panel that was currently on the frame
    JPanel panelOld = null;
    // On the first navigation there is no current node, so nothing is removed from the frame.
    if (ntnCurrent != null)
    {
      // may have been moved to be referenced in ServiceRequest and need to
      // ask
      // that node for old panel
      panelOld = ntnCurrent.getViewPanel();
      // Removal and addition are skipped when both nodes resolve to the same panel, which keeps
      // the panel on the frame.
      if (panelOld != panelNew)
      {
        if (panelOld instanceof PanelPnAOrder)
        {
          PanelPnAOrder pnao = (PanelPnAOrder) panelOld;
          FrameCatalog frameCatalog = pnao.getFrameCatalog();
          if (frameCatalog != null)
          {
            // Before an order panel leaves the frame, its catalog window is hidden and its
            // product-number combo model is saved, so restoreProductNoComboModel can bring the
            // model back when the panel returns.
            frameCatalog.handleThisMousePressed();
            frameCatalog.setParentVisible(false);
          }
          pnao.saveProductNoComboModel();
        }
        frame.removeContentPanel(panelOld);
      }
    }

    // add (panel) if different than the one currently on the frame
    if (panelOld != panelNew)
    {
      // Incoming order panels are reset to the stock-order column view and get their combo model
      // back. Their stock view is then matched to the order's own stock flag, which is false when
      // the panel has no order.
      if (panelNew instanceof PanelPnAOrder)
      {
        PanelPnAOrder pnaoNew = (PanelPnAOrder) panelNew;
        pnaoNew.setStockOrder();
        pnaoNew.setupColumnViewStockOrder(true);
        pnaoNew.restoreProductNoComboModel();
        PanelOrderEntry pnoeNew = pnaoNew.getOrderEntryPanel();
        if (pnoeNew != null)
        {
          boolean bStockOrder = false;
          {
            Order order = pnoeNew.getOrder();
            if (order != null)
            {
              bStockOrder = order.isStockOrder();
            }
          }
          pnaoNew.setupStockOrderView(bStockOrder, false);
        }

      }
      frame.addContentPanel(panelNew);
    }

    // save off new panel as current
    ntnCurrent = ntnNew;

    // adjust size as necessary
    if (panelNew instanceof PanelPnAOrder)
    {
      // Only order panels update ntnCurrentOrder; other panels leave the last order node in place
      // for navigateToCurrentOrder.
      ntnCurrentOrder = ntnNew;
      ((PanelPnAOrder) panelNew).activate();
    }
    else if (panelNew instanceof PanelOrderHistory)
    {
      ((PanelOrderHistory) panelNew).setDefaultSelection();
    }
    else if (panelNew instanceof PanelInvoice)
    {
      panelNew.grabFocus();
    }
    else if (panelNew instanceof PanelInvoices)
    {
      final InvoicesTable tblInvoices = ((PanelInvoices) panelNew).invoicesTable;
      // Focus on the invoices table is deferred until the panel has been added and laid out.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          tblInvoices.requestFocus();
        }
      });
    }
    else if ( panelNew instanceof PanelReturns )
    {
        panelNew.grabFocus();
    }
    else if (panelNew instanceof PanelCustomerChooser)
    {
      ((PanelCustomerChooser) panelNew).activate();
    }
    else if (panelNew instanceof PanelCommunity)
    {
      // Opening the Messages panel ends the new-mail notification thread.
      disposeGotMailThread();
    }
  }

  /**
   * A null node counts as enabled, so only the tree's own enabled state decides in that case.
   */
  private boolean isTreeNodeEnabled(NavigationTreeNode selectedTreeNode)
  {

    // isEnabled
    if (!treeNavigation.isEnabled())
      return false;

    // selectedTreeNode
    if (selectedTreeNode != null && !selectedTreeNode.isEnabled())
      return false;

    return true;
  }

  /**
   * A class name takes precedence over a request thread. Class names are resolved under
   * com.syberex.ui.dial and need a public no-arg constructor. Reflection failures are printed and
   * yield null. A thread-backed panel is constructed on demand. Either result is stored on the
   * navigation so later visits reuse it.
   */
  public JPanel createPanel(Navigation nav)
  {
    JPanel panelNew = null;
    NavigatablePanel nnew = null;

    if (nav.sPanelClassName != null)
    {
      try
      {
        // The class is instantiated with its no-argument constructor and attached to the
        // navigation before the cast to JPanel.
        nnew = (NavigatablePanel) Class.forName("com.syberex.ui.dial." + nav.sPanelClassName).newInstance();
        nav.setNavPanel(nnew);
      }
      catch (ClassNotFoundException cnfe)
      {
        cnfe.printStackTrace();
      }
      catch (IllegalAccessException iae)
      {
        iae.printStackTrace();
      }
      catch (InstantiationException inste)
      {
        inste.printStackTrace();
      }
    }
    else if (nav.thrdRequest != null)
    {
      nnew = nav.thrdRequest.getPanel();
      if (nnew == null)
      {
        // constructPanel is called only when the thread has not built its panel yet.
        nav.thrdRequest.constructPanel();
        nnew = nav.thrdRequest.getPanel();
      }
      nav.setNavPanel(nnew);
    }

    panelNew = (JPanel) nnew;
    return panelNew;
  }

  public void expandCurrentTreeNode()
  {
    expandTree(ntnCurrent);
  }

  /**
   * The target row is the sum of the child indexes along the path, plus one once a leaf inside a branch is
   * reached. This matches the displayed row only while the root is hidden and every earlier
   * sibling takes a single row. Example: leaf 3 under the top-level branch at index 2 gives row 2
   * + 3 + 1 = 6, and row 2 is expanded so the leaf is showing.
   */
  public void expandTree(NavigationTreeNode ntn)
  {
    // expand all the parents to make this node visible
    TreeNode[] tn = ntn.getPath();
    NavigationTreeNode ntnCur = (NavigationTreeNode) treeNavigation
        .getModel().getRoot();
    int iRow = 0;
    int iLastBranch = -1;
    boolean bLeaf = false;
    // Selection is cleared first, so setSelectionRow below fires a fresh selection event even for
    // the node already selected.
    treeNavigation.clearSelection();

    treeNavigation.revalidate();

    // first expand all parents that aren't visible
    for (int i = 1; i < tn.length; i++)
    {
      iRow += ntnCur.getIndex(tn[i]);

      // subtract 1 if we're getting a node out of a branch
      // that has been collapsed
      if (tn[i].isLeaf())
      {
        // A leaf directly under the root, where i is 1, sits at its own row, so no offset and no
        // branch expansion are applied.
        bLeaf = i > 1;
        if (bLeaf)
        {
          iRow++;
        }
        break;
      }

      // Records the branch's index under its parent; the index is later used as a row number for
      // expandRow.
      iLastBranch = ntnCur.getIndex(tn[i]);
      ntnCur = (NavigationTreeNode) tn[i];
    }

    // flesh out the branch so it can be highlighted
    if (bLeaf)
    {
      treeNavigation.expandRow(iLastBranch);
    }

    treeNavigation.setSelectionRow(iRow);
    treeNavigation.scrollRowToVisible(iRow);

  }

  /**
   * Alt+PageUp and Alt+PageDown move through the visible nodes, including children of expanded
   * branches, and Alt+Left and Alt+Right collapse or expand the selected node. Movement only
   * changes the selection; the selection listener does the navigation.
   */
  private void doKeyboardNavigation(int iKey)
  {
    TreePath tpSelectedNode = treeNavigation.getLeadSelectionPath();

    if (tpSelectedNode == null)
      return;

    NavigationTreeNode ntnCurSel = (NavigationTreeNode) tpSelectedNode
        .getLastPathComponent();
    NavigationTreeNode ntnNew = null;

    switch (iKey)
    {
    case KeyEvent.VK_PAGE_UP: // key up
    {
      // On a branch, PageUp goes to the previous sibling, or to that sibling's last child when the
      // sibling is an expanded branch. A first branch has nowhere to go, so the method returns.
      if (ntnCurSel.getAllowsChildren())
      {
        NavigationTreeNode ntnPrev = (NavigationTreeNode) ntnCurSel
            .getPreviousSibling();
        if (ntnPrev == null)
        {
          return;
        }
        // children visible?
        if (ntnPrev.getAllowsChildren()
            && treeNavigation.isExpanded(ntnPrev.getTreePath()))
        {
          ntnNew = (NavigationTreeNode) ntnPrev.getLastChild();
          // no children?
          if (ntnNew == null)
          {
            ntnNew = ntnPrev;
          }
        }
        else
        {
          ntnNew = ntnPrev;
        }
      }
      else
      {
        // check for sibling
        ntnNew = (NavigationTreeNode) ntnCurSel.getPreviousSibling();
        // On a leaf that is the first child, PageUp jumps to the parent branch, but never to the
        // hidden root.
        if (ntnNew == null)
        {
          // no more siblings
          // jump to parent
          ntnNew = (NavigationTreeNode) ntnCurSel.getParent();
          if (ntnNew == null || ntnNew == ntnRoot)
          {
            return;
          }
        }
        else if (ntnNew.getNavigationID() == PanelNavBar.CAT_ROOT
            && treeNavigation.isExpanded(ntnNew.getTreePath()))
        {
          // sibling is an expanded branch, select its last child
          ntnNew = (NavigationTreeNode) ntnNew.getLastChild();
          if (ntnNew == null)
            return;
        }
      }
      break;

    } // case page up

    case KeyEvent.VK_PAGE_DOWN:
    {
      // On a leaf, PageDown goes to the next sibling, or else to the parent's next sibling, which
      // is the next top-level node after the last child of a branch.
      if (!ntnCurSel.getAllowsChildren())
      {
        // check for sibling
        ntnNew = (NavigationTreeNode) ntnCurSel.getNextSibling();
        if (ntnNew == null)
        {
          // no more siblings, try parent's sibling
          ntnNew = (NavigationTreeNode) ((NavigationTreeNode) ntnCurSel
              .getParent()).getNextSibling();
          if (ntnNew == null)
          {
            // no more to parents
            return;
          }
        }
      }
      else
      {
        // On a branch, PageDown enters its first child when it is expanded, or else skips to the
        // next sibling.
        if (treeNavigation.isExpanded(ntnCurSel.getTreePath()))
        {
          ntnNew = (NavigationTreeNode) ntnCurSel.getFirstChild();
        }
        else
        {
          ntnNew = (NavigationTreeNode) ntnCurSel.getNextSibling();
          if (ntnNew == null)
          {
            return;
          }
        }
      }
      break;
    }
    case KeyEvent.VK_LEFT:
    {
      treeNavigation.collapsePath(ntnCurSel.getTreePath());
      return;
    }
    case KeyEvent.VK_RIGHT:
    {
      treeNavigation.expandPath(ntnCurSel.getTreePath());
      return;
    }
    default:
      break;
    }
    if (ntnNew != null)
    {
      treeNavigation.setSelectionPath(ntnNew.getTreePath());

    }
  }

  /**
   * Selecting the path makes the selection listener navigate to the node.
   */
  public final void setNavigationNodeSelected(NavigationTreeNode ntn)
  {
    treeNavigation.setSelectionPath(ntn.getTreePath());
  }

  public void treeNavigation_keyPressed(KeyEvent e)
  {
    // Only Alt-modified keys are handled here; all other keys keep the tree's default handling.
    if ((e.getModifiers() & InputEvent.ALT_MASK) == InputEvent.ALT_MASK)
    {
      switch (e.getKeyCode())
      {
      case KeyEvent.VK_PAGE_UP:
        doKeyboardNavigation(KeyEvent.VK_PAGE_UP);
        break;
      case KeyEvent.VK_PAGE_DOWN:
        doKeyboardNavigation(KeyEvent.VK_PAGE_DOWN);
        break;
      case KeyEvent.VK_LEFT:
        doKeyboardNavigation(KeyEvent.VK_LEFT);
        break;
      case KeyEvent.VK_RIGHT:
        doKeyboardNavigation(KeyEvent.VK_RIGHT);
        break;
      }
    }
  }

  private void handleTreeSelection(TreeSelectionEvent tse)
  {
    TreePath tp = tse.getPath();
    if (tp == null)
    {
      // FIXME shows up when expanding tables in invoice and order history pan
      return;
    }

    NavigationTreeNode selectedTreeNode = (NavigationTreeNode) tp
        .getLastPathComponent();
    // Home has no panel of its own, so it gets special handling instead of navigateTo.
    if (selectedTreeNode == homeNode)
    {
      handleHomeNodeSelection();
      return;
    }

    // Nodes without a navigation, such as separators or headers, can be selected but switch
    // nothing.
    if (selectedTreeNode.getNavigation() != null)
    {
      navigateTo(selectedTreeNode);
    }
  }

  /**
   * Home adopts the panel currently shown and becomes ntnCurrent, so the navigateTo triggered by
   * selecting New Order reaches that panel through ntnCurrent and removes it from the frame. The
   * previous New Order panel is disposed only after its replacement is selected.
   */
  private void handleHomeNodeSelection()
  {
    // 1st switch nav panel from current to home
    homeNode.getNavigation().setNavPanel(
        ntnCurrent.getNavigation().getNavPanel());
    ntnCurrent = homeNode; // can't switch views but set it to a differnet state
    NavigatablePanel panelToRemove = getNewOrderTreeNode().getNavigation()
        .getNavPanel();
    // 2nd create a new promo page and set it to new, so the user can navigate in the nav bar
    setNewOrdersNavPanel(createPnAPromoPanel());
    selectNewOrdersTreeNode();
    // 3rd clean up promo panel
    if (panelToRemove != null)
    {
      panelToRemove.dispose();
    }

  }

  private void treeNavigation_mousePressed(MouseEvent e)
  {
    // Any press in the tree hides the GP catalog first; everything else applies only to right
    // clicks.
    GPPanelManager.getInstance().hideGPCatalog();
    Point p = e.getPoint();
    int i = p.x;
    int j = p.y;
    // Unlike getClickedTreeNode, only an exact hit on a row yields a path here.
    TreePath path = treeNavigation.getPathForLocation(i, j);
    if (SwingUtilities.isRightMouseButton(e))
    {
      if (path != null)
      {
        NavigationTreeNode selectedNode = (NavigationTreeNode) path
            .getLastPathComponent();
        // The branch is recognized by comparing the parent's label with the localized Orders and
        // Invoices texts. Top-level nodes have the root as parent and fall through to
        // showPopupMenu.
        NavigationTreeNode parent = (NavigationTreeNode) selectedNode
            .getParent();
        // FIXME use something other than navigation desc
        if (parent.getNavigationDesc().equals(UIMessages.getString("Orders")))
        {
          // don't show the New Order
          if (!isNewOrderNode(selectedNode))
          {
            Navigation navigation = selectedNode.getNavigation();
            PanelPnAOrder panelPnAOrder = (PanelPnAOrder) navigation
                .getNavPanel();
            // The order popup needs the built panel, so a thread-backed order node has its panel
            // constructed here.
            if (panelPnAOrder == null) // need to construct panel
            {
              navigation.thrdRequest.constructPanel();
              panelPnAOrder = (PanelPnAOrder) navigation.thrdRequest
                  .getPanel();
            }
            if (panelPnAOrder != null)
            {
              PanelOrderEntry pnlOrderEntry = panelPnAOrder
                  .getOrderEntryPanel();
              if (pnlOrderEntry != null)
              {
                // move showOrderPopupMenu() to NavBarPopupMenuController
                pnlOrderEntry.showOrderPopupMenu(treeNavigation, e.getX(),
                    e.getY());
              }
            } // end of if (panelPnAOrder != null)
          }
        }
        else if (parent.getNavigationDesc().equals(
            UIMessages.getString("Invoices")))
        {
          PanelInvoice panelInvoice = (PanelInvoice) selectedNode
              .getNavigation().getNavPanel();
          if (panelInvoice != null)
          {
            panelInvoice.showInvoicePopupMenu(treeNavigation, e.getX(), e
                .getY());
          }
        }
        else
        // check to make sure we allow right click on specific nodes
        {
          showPopupMenu(e, selectedNode);
        }
      }
      // The size is recomputed as in setSizeOfTree, and the event is consumed so that a right
      // click does not also select the row.
      int totalVisibleRows = treeNavigation.getRowCount();
      int heightOfEachRow = treeNavigation.getRowHeight();
      int totalNodeHeight = totalVisibleRows * heightOfEachRow;
      treeNavigation.setPreferredSize(new Dimension(1, totalNodeHeight));
      e.consume();
    }
  }

  /**
   * Offers a close-all item only for the Orders and Invoices branch nodes. iEnable is the number
   * of children that do not count: Orders keeps its New Order child, so it needs more than 1. For
   * example, New Order plus two orders gives 3 > 1, so the item is enabled, while an Invoices
   * branch with no children leaves it disabled.
   */
  private void showPopupMenu(final MouseEvent e, NavigationTreeNode node)
  {
    JMenuItem menuItem;
    int iEnable = 0;
    if (node.equals(ntnOrders))
    {
      menuItem = menuItemCloseAllOrders;
      iEnable = 1;
    }
    else if (node.equals(ntnInvoices))
    {
      menuItem = menuItemCloseAllInvoices;
    }
    else
    {
      return;
    }

    menuNavBar.removeAll();
    menuNavBar.add(menuItem);
    if (node.getChildCount() <= iEnable )
    {
      menuItem.setEnabled(false);
    }
    else
    {
      // check to ensure the node is not the order node at the time of creation - Empty node
      menuItem.setEnabled(true);
    }
    
    // The popup is shown on a later event-loop pass, after the press has been fully processed.
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        menuNavBar.show(e.getComponent(), e.getX(), e.getY());                
      }
    });
  }

  /**
   * Nodes are collected first and removed afterwards, so the children enumeration is not changed
   * while it is read. Panels are not disposed here; handleCloseAllOrders does that.
   */
  private void removeAllOrdersChildren()
  {
    // add all children to array
    NavigationTreeNode ntnCur;
    ArrayList al = new ArrayList();
    Enumeration e = ntnOrders.children();
    while (e.hasMoreElements())
    {
      ntnCur = (NavigationTreeNode) e.nextElement();
      if ( isNewOrderNode(ntnCur))
      {
        continue;
      }
      al.add(ntnCur);
    }

    // remove all from root
    // but do not remove new order nodes
    for (Iterator iter = al.iterator(); iter.hasNext();)
    {
      NavigationTreeNode element = (NavigationTreeNode) iter.next();
      dtm.removeNodeFromParent(element);
    }

  }

  private boolean isNewOrderNode(NavigationTreeNode node)
  {
    // The New Order node is recognized by its label, the same localized text that
    // addNewOrdersPanel gives it.
    if (node.getNavigation().getNavDesc().equals(
        UIMessages.getString("NewOrder")))
    {
      return true;
    }
    return false;
  }

  /**
   * Collects the built panels of all order nodes except New Order, detaches the nodes, then for
   * each panel drops its WCAP observer, closes and removes its order, and disposes it. Nodes
   * without a built panel are simply removed.
   */
  public void handleCloseAllOrders()
  {
    Vector vCloseEntries = null;

    NavigationTreeNode ntn;
    Navigation navigation;
    PanelPnAOrder pnaoToClose;

    vCloseEntries = new Vector();
    // remove the panels that are supposed to be closed
    Enumeration e = ntnOrders.children();
    while (e.hasMoreElements())
    {
      ntn = (NavigationTreeNode) e.nextElement();
      if ( isNewOrderNode(ntn))
      {
        continue;
      }
      navigation = ntn.getNavigation();
      pnaoToClose = (PanelPnAOrder) navigation.getNavPanel();
      if (pnaoToClose == null)
      {
        continue;
      }
      vCloseEntries.add(pnaoToClose);
    }
    // remove references from tree
    removeAllOrdersChildren();

    // remove all panels found
    Iterator itClose = vCloseEntries.iterator();
    while (itClose.hasNext())
    {
      pnaoToClose = (PanelPnAOrder) itClose.next();

      WCAPState.getWCAPInstance().deleteObserver(pnaoToClose);

      PanelOrderEntry pnlOrderEntry = pnaoToClose.getOrderEntryPanel();
      if (pnlOrderEntry != null)
      {
        pnlOrderEntry.handleCloseBtnActionEvent();
        pnlOrderEntry.removeOrder();
      }
      pnaoToClose.dispose();
      itClose.remove();
      pnaoToClose = null;

    }

    // Cleared so that the current-order getters fall back to the template panel.
    ntnCurrentOrder = null;// ! make sure we don't test released memory

  }

  public void menuItemCloseAllInvoices_actionPerformed(EventObject e)
  {
    // The invoice column layout is saved before the invoice nodes are dropped.
    PanelInvoice.saveInvoiceColumnModel();

    // removeAllChildren bypasses the model, so nodeStructureChanged is needed for the tree to drop
    // the rows. The event argument is not read, which is why setNewCustomerPanel passes null.
    ntnInvoices.removeAllChildren();
    dtm.nodeStructureChanged(ntnInvoices);
    
    // select invoice node
    treeNavigation.setSelectionPath(ntnInvoices.getTreePath());
  }

  // TODO cache for ui
  public void setEmailMessageStatus(String sMessageStatus)
  {
    // A status such as "3" gives the label Messages (3); an empty status restores the plain label.
    if (sMessageStatus.length() > 0)
    {
      ntnCommunity.getNavigation().setNavDesc(
          MESSAGES + " (" + sMessageStatus + ")");
    }
    else
    {
      ntnCommunity.getNavigation().setNavDesc(MESSAGES);
    }

    dtm.nodeChanged(ntnCommunity);
    treeNavigation.repaint();
  }

  public void setNofifyNewEmailMessages()
  {
    // The sound plays only when enabled in local settings, and any running notify thread is
    // replaced by one bound to the model and the Messages node. Opening Messages later stops it.
    playNewMailAudio();

    disposeGotMailThread();

    // create thread to notify user of new mail
    thrdGotMail = new GotMailThread(dtm, ntnCommunity, DialClientConstants.iiGotMail);
    thrdGotMail.start();

  }

  private void playNewMailAudio()
  {
    LocalSettings localSetting = LocalSettings.getInstance();
    boolean bShouldPlayNewEmailSound = localSetting.getProperties()
      .getBooleanVal("NewEmail.Audio");
    if (bShouldPlayNewEmailSound)
    {
      Audio.playSound(Audio.GOT_MAIL);
    }
  }
  public void latestRequestChanged(ServerEvent serverEvent)
  {
    if (serverEvent.getRequest() != null)
    {
      // A null cursor makes the tree use its parent's cursor again once a request is present.
      treeNavigation.setCursor(null);
    }
  }

  public void requestDone(ServerEvent serverEvent)
  {
  }

  public void loggedIn()
  {
  }

  public void loggedOut()
  {
    // Open in-use orders are marked SAVED when the session ends.
    updateOpenOrdersStatus(OrderStatusEnum.SAVED); // new->saved
  }

  public void unsolicitedMessageReceived(UnsolicitedMessageEvent e)
  {
  }

  /**
   * Unsubscribes from events, stops the mail thread, strips the tree's listeners and disposes
   * every stored node, nulling the static branch fields. After this call the static getters other
   * than getPanelReturns cannot be used. The shared NavLinks instance is disposed too.
   */
  public void dispose()
  {
    removeEventListeners();
    this.disposeGotMailThread();

    if (treeNavigation != null)
    {
      Utilities.disposeComponentListeners(treeNavigation);
      treeNavigation = null;
    }

    if (ntnRoot != null)
    {
      ntnRoot.dispose();
      ntnRoot = null;
    }

    if (ntnOrders != null)
    {
      ntnOrders.dispose();
      // TODO not sure this is necessary
      Enumeration children = ntnOrders.children();
      while (children.hasMoreElements())
      {
        NavigationTreeNode childNode = (NavigationTreeNode) children
            .nextElement();
        childNode.dispose();
      }
      ntnOrders = null;
    }

    if (ntnInvoices != null)
    {
      ntnInvoices.dispose();
      ntnInvoices = null;
    }

    if (ntnCust != null)
    {
      ntnCust.dispose();
      ntnCust = null;
    }

    if (ntnCurrent != null)
    {
      ntnCurrent.dispose();
      ntnCurrent = null;
    }

    if (ntnCommunity != null)
    {
      ntnCommunity.dispose();
      ntnCommunity = null;
    }

        if ( ntnReturns != null )
        {
            ntnReturns.dispose();
            ntnReturns = null;
        }  

    if (ntnCurrentOrder != null)
    {
      ntnCurrentOrder.dispose();
      ntnCurrentOrder = null;
    }

    NavLinks.getInstance().dispose();

    this.removeAll();

  }

  /**
   * Each select method only sets the selection path; the listener then shows the node's panel.
   */
  public void selectNewOrdersTreeNode()
  {
    NavigationTreeNode newOrderNode = getNewOrderTreeNode();
    treeNavigation.setSelectionPath(newOrderNode.getTreePath());
  }

  public void selectHomeNode()
  {
    treeNavigation.setSelectionPath(homeNode.getTreePath());
  }

  public void selectOrdersTreeNode()
  {
    treeNavigation.setSelectionPath(ntnOrders.getTreePath());
  }

  public void selectInvoicesNode()
  {
    treeNavigation.setSelectionPath(ntnInvoices.getTreePath());
  }

  public void selectMessagesNode()
  {
    treeNavigation.setSelectionPath(ntnCommunity.getTreePath());
  }

  public void selectReturnsNode()
  {
    treeNavigation.setSelectionPath(ntnReturns.getTreePath());
  }

  /**
   * Adds the New Order node under Orders with its branded icon, without navigating to it. It must
   * come before any order node, because getNewOrderTreeNode takes the first child.
   */
  public void addNewOrdersPanel()
  {
    ImageIcon tabImage = BrandManager.getInstance().getBrandImageIcon(
            NEW_ORDER_GIF);

    FrameDIAL frame = DialClientConstants.getFrameDIAL();
    PanelPnAOrder panel = LocalSettings.getInstance().isPnA360()
        ? new PnA360PriceAvailabilityPanel(frame, true, "new") : new PanelPnAOrder(frame, true, "new");
    panel.construct();
    panel.addPanelPromo();
    addPanel(UIMessages.getString("NewOrder"), panel, CAT_ORDERS, tabImage);
  }

  // FIXME this method is being called more than needed: only on log in, or navigate
  private Role getRole()
  {
    // Looked up from the frame on every call, so privilege checks always use the frame's current
    // role.
    return DialClientConstants.getFrameDIAL().getRole();
  } // end of getRole ()

  /**
   * Re-applies the role only to direct children of the root; nested order, invoice and link nodes
   * are not revisited.
   */
  public void updateVisibility()
  {

    Role role = getRole();
    Object object;
    NavigationTreeNode childNode;
    DefaultMutableTreeNode root;
    Enumeration e;
    root = (DefaultMutableTreeNode) treeNavigation.getModel().getRoot();
    e = root.children();
    while (e.hasMoreElements())
    {
      object = e.nextElement();
      if (object instanceof NavigationTreeNode)
      {
        childNode = (NavigationTreeNode) object;
        childNode.hasPrivilege(role);
      }
    }
  }

  private void addEventListeners()
  {
    EventManager.getInstance().addListener(this, SelectNewOrderTreeNodeEvent.class);
    EventManager.getInstance().addListener(this, DeleteOrderEvent.class);
  }

  private void removeEventListeners()
  {
    EventManager.getInstance().removeListener(this, SelectNewOrderTreeNodeEvent.class);
    EventManager.getInstance().removeListener(this, DeleteOrderEvent.class );
  }

  @Override
  public void handleEvent(AbstractEvent event)
  {
    // Exact class comparison, so subclasses of these events are not dispatched.
    if( SelectNewOrderTreeNodeEvent.class == event.getClass() )
    {
      handleSelectNewOrderNode((SelectNewOrderTreeNodeEvent)event);
    }
    if( DeleteOrderEvent.class == event.getClass() )
    {
      handleOrderDeleteEvent((DeleteOrderEvent)event);
    }
  }

  private void handleOrderDeleteEvent(DeleteOrderEvent event)
  {
    Order order = event.getOrder();
    String orderNumber = order.getOrderNumber();
    // On success the node is closed, New Order is selected and the current order is cleared. On
    // failure the sender is cast to Request to show its error text with the short order number.
    // Any other status is ignored.
    if( DeleteOrderEvent.DeleteStatus.Success.equals(event.getStatus()) )
    {
      removeOrder( orderNumber );
      ntnCurrentOrder = null;
    }
    else if ( DeleteOrderEvent.DeleteStatus.Failed.equals(event.getStatus()) )
    {
      String shortOrderNumber = order.getOrderNumberShort();
      Request request = (Request) event.getSender();
      JOptionPane.showMessageDialog(this, "Cannot delete order " + shortOrderNumber + ".\n" + request.getErrorText(),
        "Cannot delete order", JOptionPane.ERROR_MESSAGE);
    }

  }

  private void handleSelectNewOrderNode(SelectNewOrderTreeNodeEvent event)
  {
    // An order already on screen stays there; New Order is selected only when the current node is
    // not under Orders.
    if( !isCurrentSelectedNodeAnOrdersNode() )
    {
      selectNewOrdersTreeNode();
    }
  }

  public boolean isCurrentSelectedNodeAnOrdersNode()
  {
    NavigationTreeNode currentSelectedNavigationTreeNode = getCurrentSelectedNode();
    if( currentSelectedNavigationTreeNode != null )
    {
      TreeNode parent = currentSelectedNavigationTreeNode.getParent();
      // True for every child of Orders, New Order included.
      return parent == ntnOrders;
    }
    return false;
  }

  // TODO move to helper class
  public void setNewCustomerPanel()
  {
    // Switching customer resets the returns search and reloads returns, switches order history,
    // closes all orders and invoices, and reruns the invoice search with the first date range. The
    // tree is enabled at the end.
    if ( getPanelReturns() != null )
    {
      getPanelReturns().getReturnsSearchResults().refillReturnsCombo();
    }

    getPanelOrderHistory().handleSwitchCustomer();
    getPanelReturns().getReturnsSearchResults().clearSearchForNewReason();
    getPanelReturns().getReturns();
    this.handleCloseAllOrders();

    PanelInvoices panelInvoices = getPanelInvoices();
    if (panelInvoices != null )
    {
      this.menuItemCloseAllInvoices_actionPerformed((EventObject)null);

      panelInvoices.inovicesTableModel.clear();
      panelInvoices.bPerformSearch = false;
      panelInvoices.cmbDates.setSelectedIndex(0);
      panelInvoices.btnSearch_actionPerformed(null,true);
    }
    setEnabledNavTree(true);
  }

  /**
   * Closes open order nodes whose short number is not in loadedOrders. Nodes without an order are
   * marked as well. Removal happens after the scan, so the enumeration is not
   * disturbed, and New Order is not selected afterwards.
   */
  public void refreshNavBarOrderNodes(List<String> loadedOrders)
  {
    List<NavigationTreeNode> toRemove = new ArrayList<NavigationTreeNode>();
    NavigationTreeNode ntn;
    Order order;
    Enumeration e = ntnOrders.children();
    while (e.hasMoreElements())
    {
      ntn = (NavigationTreeNode) e.nextElement();
      if ( isNewOrderNode(ntn))
      {
        continue;
      }
      
      order = getOrder(ntn);
      //Mark for removal if the node has no order
      if(order == null)
      {
        toRemove.add(ntn);
      }
      else
      {
        //Mark for removal if order is not in loaded selection
        if(!loadedOrders.contains(order.getOrderNumberShort()))
        {
          toRemove.add(ntn);
        }
      }
    }
    // removeOrder with false keeps the selection where it is; the cache reset below also covers
    // the case where nothing was removed.
    for(NavigationTreeNode orderNode : toRemove)
    {
      this.removeOrder(orderNode, false);
    }
    ntnCache = null;
    orderCache = null;
  }


  public void showETARetrievedOrder(Order order)
  {
    // Delegates to the order history panel when it exists.
    PanelOrderHistory panelOrderHistory = getPanelOrderHistory();
    if ( panelOrderHistory != null )
    {
      panelOrderHistory.showETARetrievedOrder(order);
    }
  }
}
