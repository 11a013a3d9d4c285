/*
 * Builds and runs the main application window and is the hub between the server connection, the
 * shared event bus and the nav bar. The constructor posts a start BEGIN event, registers this
 * frame as the shared main frame, builds the menu, nav bar, status bar and central content area,
 * then posts COMPLETE and subscribes to clock updates. The server delivers unsolicited messages
 * here, and they are sent by message ID to an event post, a dialog or a process exit; clock events
 * drive the software update label. Window callbacks hide or reshow the catalog frame and start
 * background work. dispose saves settings and releases shared singletons in a fixed order, and a
 * flag makes it run only once.
 */
package com.syberex.ui.dial;

import com.syberex.common.wobject.DialConstants;
import com.syberex.dca.Server;
import com.syberex.dca.ServerEvent;
import com.syberex.dca.ServerListener;
import com.syberex.dca.UnsolicitedMessageEvent;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.dca.request.SOR0045;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.acl.UserManager.LoginType;
import com.syberex.ui.dial.action.AboutAction;
import com.syberex.ui.dial.action.BrandedDialActionManager;
import com.syberex.ui.dial.action.DialActionManager;
import com.syberex.ui.dial.action.ExitAction;
import com.syberex.ui.dial.action.ViewPreferencesAction;
import com.syberex.ui.dial.eta.ETABalloonTipFactory;
import com.syberex.ui.dial.event.ClockUpdateEvent;
import com.syberex.ui.dial.event.EstimatedArrivalEvent;
import com.syberex.ui.dial.event.MainAppStartEvent;
import com.syberex.ui.dial.event.ShowHidePriceEvent;
import com.syberex.ui.dial.gp.GPPanelManager;
import com.syberex.ui.dial.orderhistory.PanelOrderHistory;
import com.syberex.ui.dial.orders.DialOrdersService;
import com.syberex.ui.dial.pna.OrderQuantitiesCache;
import com.syberex.ui.dial.pna.ProductNumberList;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.dial.table.TableModelManager;
import com.syberex.ui.dial.tipoftheday.TipOfTheDay;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.Role;
import com.syberex.ui.fw.action.BaseAction;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.AppHistoryListModel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogWindowState;
import com.syberex.ui.shared.framecatalog.vehicle.vin.VINRecevierModel;
import com.syberex.ui.shared.framecatalog.wcap.WCAPState;
import com.syberex.ui.shared.osx.OSXAdapter;
import com.syberex.ui.shared.pref.ExcludeMakesList;
import com.syberex.ui.shared.util.DisplayBounds;
import com.syberex.ui.shared.util.TableColumnFileNames;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.ui.shared.util.WindowSize;
import com.syberex.ui.shared.util.WindowSizesUtil;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class FrameDIAL extends BaseFrame implements ServerListener, EventObserver {
	private JPanel pnlContentPane = new JPanel();
	private PanelStatusBarFull panelStatusBar1;
	private PanelScrollNavBar scrollNavBar;
	private JMenuBar mnuBarMain = new JMenuBar();
	private BorderLayout borderLayout = new BorderLayout();
	private Server server;
	/**
	 * Set on the first dispose call so later calls return at once, instead of saving settings and
	 * releasing shared singletons a second time.
	 */
	private boolean disposed = false;
	private DialActionManager actionManager;
	private Log logger = ApplLog.getLogger(getClass());
	/**
	 * Single-thread scheduler that repeatedly runs the tip of the day; dispose shuts it down for
	 * good.
	 */
	private final ScheduledExecutorService tipOfTheDayScheduler = Executors.newScheduledThreadPool(1);
	/**
	 * Handle of the task scheduled by the latest startTipOfTheDay call; null until a tip has been
	 * scheduled.
	 */
	private ScheduledFuture<?> tipOfTheDayScheduleHandler;
	private SoftwareUpdateLabel softwareUpdateBtn;
	/**
	 * Holds the current page in CENTER; on Mac OS X it also holds the software update label in
	 * NORTH.
	 */
	private JPanel centerContent = new JPanel();
	private DialOrdersService dialOrdersService;

	/**Construct the frame*/
	public FrameDIAL() {
		// initialize
		initFrame();

		//initialize frames
		logger.info("begin FrameDIAL constructor");
		// BEGIN is posted before anything is built and COMPLETE only after the orders service
		// exists, so observers can bracket the whole startup.
		EventManager.getInstance().post(
				new MainAppStartEvent(this,MainAppStartEvent.StartEvent.BEGIN));
		enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
		server = DialClientConstants.getServer();
		// Registers this frame in both shared holders; dispose sets both back to null.
		DialClientConstants.setFrameDIAL(this);
		SharedConstants.setFrameDIAL(this);
		scrollNavBar = new PanelScrollNavBar(this);
		VINRecevierModel.init();
		// The new orders panel is added before configTreeNavBar runs, which selects its tree node
		// when a customer is already known.
		scrollNavBar.pnlNavBar.addNewOrdersPanel();
		JOptionPane.setRootFrame(this);
		// Must follow the creation of scrollNavBar, because construct registers
		// scrollNavBar.pnlNavBar as a server listener.
		construct(); // constructs everything
		setEnableWCAP();
		configTreeNavBar();
		setFrameTitle();
		setNAVBarOrientation();
		setIconImage(DialClientConstants.iiApp.getImage());
		OrderQuantitiesCache.init(); 
		dialOrdersService = new DialOrdersService();
		EventManager.getInstance().post(
				new MainAppStartEvent(this,MainAppStartEvent.StartEvent.COMPLETE));
		// The clock listener is added only here, after construct has created softwareUpdateBtn, so
		// checkSoftwareUpdates never sees a missing label.
		addListeners();
		logger.info("end FrameDIAL constructor");
		setGlassPane(new TransparentGlasspane(this));
	}

	private void setEnableWCAP() {
		try {
			// Any Throwable is logged and swallowed so a WCAP setup failure does not stop the
			// frame from being built.
			SmsManager.getInstance().setEnableWCAP();
		} catch (Throwable e) {
			logger.error("", e);
		}
		
	}

	@Override
	protected void setDefaultSize() {
		// A size saved under this key is restored; otherwise the frame gets getDefaultSize and is
		// centred on the screen.
		String sizeKey = getWindowSizeKey();
		if(LocalSettings.getInstance().hasSizeAndLocation(sizeKey)) {
			restoreFrameSize();
		} else {
			setSize(getDefaultSize());
			WindowSizesUtil.centerWindowToScreen(this);
		}
	}

	private Rectangle getCurrentDisplayBounds() {
		// Uses the display named by the base frame's default display name, and falls back to the
		// default screen bounds when no such display is found.
		DisplayBounds dispBnds = WindowSizesUtil.getDisplayBounds( super.getDefaultDisplayName() );
		if( dispBnds != null ) {
			return dispBnds.getBounds();
		}
		return WindowSizesUtil.getDefaultScreenBounds();
	}

	@Override
	protected Dimension getDefaultSize() {
		Dimension ds = WindowSizesUtil.getPercentageOfParentSize( getCurrentDisplayBounds().getSize(), 80 );
		// If the computed size has a zero or negative side, for example from empty display bounds,
		// a fixed 800x600 is used instead.
		if( ds.width > 0 && ds.height > 0 ) {
			return ds;
		}
		return new Dimension( 800, 600 );
	}

	@Override
	protected String getWindowSizeKey() {
		// Key under which LocalSettings stores this frame's size and location; changing it makes
		// saved positions unreachable.
		return "FrameDIAL.Size";
	}
	
	private void setNAVBarOrientation() {
		if( isShowNavbarOnLeft() ) {
			pnlContentPane.add( scrollNavBar, BorderLayout.WEST );
		} else {
			pnlContentPane.add( scrollNavBar, BorderLayout.EAST );	
		}
	}

	private boolean isShowNavbarOnLeft() {
		// The PanelNavBar.Left property decides the side: true puts the nav bar WEST of the
		// content, false puts it EAST.
		return LocalSettings.getInstance().getProperties().getBooleanVal("PanelNavBar.Left");
	}
	/**
	 * at startup only, shows the customer node when no customer is selected,
	 * otherwise selects the new orders node
	 */
    private void configTreeNavBar() {
    	
		// Without customer info the customer node is added and the nav tree disabled, so the user
		// has to pick a customer first.
		if (CustomerProfile.getInstance().getCustInfo() == null) {
			// Asks customer to select from a list of customers
		    scrollNavBar.pnlNavBar.addCustomerNode();
		    scrollNavBar.pnlNavBar.setEnabledNavTree(false);
		} else {
		    scrollNavBar.pnlNavBar.selectNewOrdersTreeNode();
		}
	    // Links are initialised and the selected node expanded in both branches.
	    scrollNavBar.pnlNavBar.initNavBarLinks();
	    scrollNavBar.pnlNavBar.expandCurrentTreeNode();
    }  
	
	public void setFrameTitle() {
		setTitle(getFrameTitle());
	}

	private String getFrameTitle() {
		// Pieces are appended in order: dev-only install dir, OS/JDK version and warehouse
		// name(id); port text; "Canada - " for a Canadian port; app name; shop and user; logon
		// name. For example, a plain non-test port outside dev with contact login yields "<app>
		// for <customer> - <custNo> - <logon>".
		StringBuffer title = new StringBuffer();
		String port = "" + LocalSettings.getInstance().getPort();
		if(ApplLog.isDevEnv()) {
			String osjdkVersion = OSUtils.getOSJDKVersion();
			title.append(OSUtils.getClientInstallDir()).append(" - ");
			title.append(osjdkVersion).append(" - ");
			title.append(         CustomerProfile.getInstance().getDefaultWarehouseName()
					+"("+CustomerProfile.getInstance().getDefaultWarehouseIDInt()+")").append(" - ");
		}
		// A test port always shows as "Port - <port> - "; any other port appears bare and only in
		// the dev environment.
		if(DialConstants.isTestPort(port)) {
			title.append("Port - "+port+" - ");
		} else {
			if(ApplLog.isDevEnv()) {
				title.append(port).append(" - ");
			}
		}
		if(DialConstants.isCNDPort(port)) {
			title.append("Canada - ");
		}
		title.append(BrandManager.getInstance().getAppName());
		title.append(getShopAndUserName());
		String userLogonName = getLogonNameWithACL();
		if(!StringUtil.isEmpty(userLogonName))
		{
			title.append(" - " +userLogonName);
		}
		return title.toString();
	}

	private String getShopAndUserName() {
		// Both names give " for <name> at <customer>", a name alone gives " for <name>", a
		// customer alone gives " for <customer>", and neither gives an empty string.
		StringBuffer tporshop = new StringBuffer();
		String custname = CustomerProfile.getInstance().getCustName();
		String name = getUserFirstLast();
		if (!StringUtil.isEmpty(name)) {
			tporshop.append(" for "+name);
			if (!StringUtil.isEmpty(custname)) {
				tporshop.append(" at "+custname);
			}
		}  else {
			if(!StringUtil.isEmpty(custname)) {
				tporshop.append(" for "+custname);
			}
		}
		return tporshop.toString();
	}

	private String getLogonNameWithACL() {
		// Login types other than these three return null, and getFrameTitle then appends nothing
		// more after the shop and user part.
		LoginType logType = UserManager.getInstance().getLoginType();
		if(LoginType.ContactId.equals(logType)) {
			return getContactDisplayName();
		} else if(LoginType.AccountNo.equals(logType)) {
			return CustomerProfile.getInstance().getCustNo();
		}	else if(LoginType.SalesAssociate.equals(logType)) {
			return getSalesAssociateDisplayName();
		}
		return null;
	}

	private String getContactDisplayName() {
		String name = UserManager.getInstance().getContactLogonName();
		String cno = CustomerProfile.getInstance().getCustNo();
		String displayName;
		// With no contact logon name the customer number stands alone; otherwise the result reads
		// "<custNo> - <name>".
		if(StringUtil.isEmpty(name)) {
			displayName = cno;
		} else {
			displayName = cno+" - " + name;
		}
		return displayName;
	}

	private String getUserFirstLast() {
		return UserManager.getInstance().getContactFirstLastName();
	}

	private String getSalesAssociateDisplayName() {
		// Starts from the server's user name and prefixes "<custNo> - " only when a customer
		// number exists.
		String name = DialClientConstants.getServer().getUser();
		String cno = CustomerProfile.getInstance().getCustNo();
		String displayName = name;
		if(!StringUtil.isEmpty(cno)) {
			displayName = cno+" - " + name;
		}
		return displayName;
	}

	@Override
	public JMenuBar getJMenuBar() {
		// Returns the main menu bar even on non-Mac systems, where it sits inside a panel rather
		// than being set with setJMenuBar, so callers still find it.
		return mnuBarMain;
	}

	/**
	 *
	 * @return true if menu is showing out of date software title
	 */
	private boolean isShowingOutOfDateMsg() {
		// Depends on softwareUpdateBtn, which constructMenuPanel creates during construct.
		return softwareUpdateBtn.isOutOfDate();
    }

	/**
	 * construct the menu for non macos and the menu & software update label for macos
	 */
	private void constructMenuPanel() {
		// Off Mac OS X, the menu bar and the update label share a MigLayout panel in NORTH, with
		// the menu pushed left and the label right; on Mac OS X the menu goes to the native menu
		// bar and the label sits at the top of the content area.
		if(!OSUtils.isMacOSX()) {
			JPanel panelOfMenuAndSoftwareUpdate = new JPanel(new MigLayout("insets 0 0 0 2"));
			panelOfMenuAndSoftwareUpdate.setBorder(null);
			mnuBarMain.setBorder(null);//just make sure
			panelOfMenuAndSoftwareUpdate.add(mnuBarMain, "align left, pushx");
			constructSFWUpdateLabel();
			panelOfMenuAndSoftwareUpdate.add(softwareUpdateBtn, "align right");
			pnlContentPane.add(panelOfMenuAndSoftwareUpdate, BorderLayout.NORTH);
		} else {
			setJMenuBar(mnuBarMain);//for macos place a menu into the native menu
			constructSFWUpdateLabel();
			centerContent.add(softwareUpdateBtn, BorderLayout.NORTH);
		}
	}

	private void constructSFWUpdateLabel() {
		// The label is created with the server's calendar, not the local clock.
		Calendar nowcal = ClockTimerController.getInstance().getServerCalendar();
		softwareUpdateBtn = new SoftwareUpdateLabel(nowcal); // reference to the label used to indicate to a user that software updates are available

	}

	private void updateSoftwareUpdateStatus(final boolean status) {
		// The status change is queued on the Swing event thread, so the label is only touched
		// there whatever thread calls this method.
		SwingUtilities.invokeLater( new Runnable() {
			@Override
			public void run() {
				softwareUpdateBtn.updateStatus(status);
			}
		});
	}

	private void construct() {
		// The layout is set before any component is added with a BorderLayout constraint.
		pnlContentPane.setLayout(borderLayout);
		centerContent.setBorder(null);//just make sure with no border or rounded corners
		centerContent.setLayout(new BorderLayout());
		constructMenuPanel();
		// The action manager must exist before registerForMacOSXEvents and updateMenus, which both
		// call into it.
		actionManager = new BrandedDialActionManager(this);
		actionManager.initialize();
		getContentPane().add(pnlContentPane, null);
		panelStatusBar1 = new PanelStatusBarFull();
		panelStatusBar1.setPreferredSize(new Dimension(10, 25));
		pnlContentPane.add(panelStatusBar1, BorderLayout.SOUTH);
		pnlContentPane.add(centerContent, BorderLayout.CENTER);
		// These three listeners are the same ones dispose removes; adding another one here needs a
		// matching removal there.
		server.addListener(panelStatusBar1);
		// add nav bar as a listener
		server.addListener(scrollNavBar.pnlNavBar);
		server.addListener(this);
		registerForMacOSXEvents();
		updateMenus();
	}

	/**
	 * adds the component specified to the center of the frame.
	 * @param comp
	 */
	public void addContentPanel(JComponent comp) {
		// revalidate and repaint make the newly added panel laid out and drawn at once.
		centerContent.add(comp, BorderLayout.CENTER);
		centerContent.revalidate();
		centerContent.repaint();
	}

	public void removeContentPanel(JComponent comp) {
		centerContent.remove(comp);
	}

	public void updateMenus() {
		actionManager.updateMenus();
	}

	/**
	 * Only unsolicited messages are acted on; the other ServerListener callbacks are left empty on
	 * purpose.
	 */
	@Override
	public void latestRequestChanged(ServerEvent event) {
		// do nothing
	}

	@Override
	public void loggedIn() {
		// do nothing
	}

	@Override
	public void loggedOut() {
		// do nothing
	}

	@Override
	public void requestDone(ServerEvent event) {
		// do nothing
	}

	@Override
	public void unsolicitedMessageReceived(UnsolicitedMessageEvent event) {
		handleUnsolicitedMessage(event);
	}

	private void checkSoftwareUpdates(Calendar serverCalendar) {
		// Once the out-of-date state is shown nothing more is checked, and this method only ever
		// sets the status to true, never back.
		if (isShowingOutOfDateMsg()) {
			return;
		}
		if(!softwareUpdateBtn.hasUpdates(serverCalendar)) {
			return;
		}
		updateSoftwareUpdateStatus(true);
	}

	public void enableViewMenuItems(boolean enabled){
		updateMenus();
	}

	private void treeNavigation_NavBar(KeyEvent e) {
		scrollNavBar.pnlNavBar.treeNavigation_keyPressed(e);
	}

	public PanelNavBar getPanelNavBar() {
		return scrollNavBar.pnlNavBar;
	}

	/**
	 * Selects the Home node of the nav bar, which shows the new order panel.
	 */
	public void selectHomeNode() {
		scrollNavBar.pnlNavBar.selectHomeNode();
	}

	public PanelScrollNavBar getPanelScrollNavBar() {
		return scrollNavBar;
	}

	/**
	 * saves the state of those settings which should be saved when exiting/closing this frame
	 */
	protected void saveSettings() {
		//save the app history
		AppHistoryListModel.getInstance().serializeList();
		//save the history of VINs attempted
		VINRecevierModel.getInstance().serializeList();

		// Null when no P&A order is open. Then only the product number list settings are saved (so too for the
		// PnA360 view, which has no product table).
		PanelPnAOrder pnlPnAOrder = getCurrentPnAOrder();

		// Runs only when a P&A order with a product table is open. Each of the three passes
		// replaces the table's column model with one built from the current model and then
		// serializes it: (true, true) to PNAORDER_SK, (true, false) to PNAORDER_SK_ST and (false,
		// false) to PNAORDER. The table keeps the last model.
		if (pnlPnAOrder != null && pnlPnAOrder.getTableProduct() != null) {
			//save the table column order & width for the catalog frame
			//Save the with part of the key the visibility and with stock
			pnlPnAOrder.getTableProduct().setColumnModel(
					TableModelManager.getInstance().getTableColumnModel(
							true, true,
							pnlPnAOrder.getTableProduct().getColumnModel(), "FrameDial"));
			TableColumnModelPersistence.serializeModel(
					pnlPnAOrder.getTableProduct(),
					TableColumnFileNames.PNAORDER_SK.getFileName());
			//Save the visible stock columns without stock
			pnlPnAOrder.getTableProduct().setColumnModel(
					TableModelManager.getInstance().getTableColumnModel(
							true, false,
							pnlPnAOrder.getTableProduct().getColumnModel(), "FrameDial"));
			TableColumnModelPersistence.serializeModel(
					pnlPnAOrder.getTableProduct(),
					TableColumnFileNames.PNAORDER_SK_ST.getFileName());
			//Save everything else
			pnlPnAOrder.getTableProduct().setColumnModel(
					TableModelManager.getInstance().getTableColumnModel(
							false, false,
							pnlPnAOrder.getTableProduct().getColumnModel(), "FrameDial"));
			TableColumnModelPersistence.serializeModel(
					pnlPnAOrder.getTableProduct(),
					TableColumnFileNames.PNAORDER.getFileName());
		}
		//save the product number list settings
		ProductNumberList.getInstance().saveSettings();
	}

	public void setNavBar(boolean flag) {
		//get content panel
		JPanel pnlContent = getContentPanel();
		// true places the nav bar on the left, false on the right
		if (flag) {
			// Removing the content panel and adding it back together with the nav bar on the
			// chosen side rebuilds the BorderLayout regions; revalidate then lays them out again.
			pnlContentPane.remove(pnlContent);
			pnlContentPane.add(pnlContent, BorderLayout.CENTER);
			pnlContentPane.add(scrollNavBar, BorderLayout.WEST);
		} else {
			pnlContentPane.remove(pnlContent);
			pnlContentPane.add(pnlContent, BorderLayout.CENTER);
			pnlContentPane.add(scrollNavBar, BorderLayout.EAST);
		}
		pnlContentPane.revalidate();
		// The GP panel manager is told about the change because the content area has moved.
		GPPanelManager.getInstance().handleWindowUpdateEvent();
		//close the balloon tip since its arrow points to the old location
		ETABalloonTipFactory.closeBalloonTip(this, "Move NavBar.");
	}

	private JPanel getContentPanel() {
		return centerContent;
	}

	public PanelPnAOrder getTemplatePnA() {
		return scrollNavBar.pnlNavBar.getTemplatePnA();
	}

	public PanelPnAOrder getCurrentPnAOrder() {
		return scrollNavBar.pnlNavBar.getCurrentPnAOrder();
	}

	private boolean isCurrentSelectedNodeAnOrdersNode() {
		return scrollNavBar.pnlNavBar. isCurrentSelectedNodeAnOrdersNode();
	}

	/**
	 * @param shortData data from the short ship dialog used to find the matching order <br>
	 * Navigates to the order and selects the short shipped order line when the order is loaded,
	 * otherwise loads the order lines from the order history.
	 */
	public void openShortShippedOrder(final ShortShipData shortData) {
		// Returns without doing anything when the nav bar is not built yet or has been disposed.
		if(scrollNavBar == null || scrollNavBar.pnlNavBar == null) {
			return;
		}
		PanelOrderHistory panelOrderHistory = PanelNavBar.getPanelOrderHistory();
		// The order is looked up by shortData.sOrder; when none is found, nothing happens.
		final Order order = panelOrderHistory.getOrder(shortData.sOrder);
		if (order != null) {
			if (scrollNavBar.pnlNavBar.hasOrder(order)) {
				scrollNavBar.pnlNavBar.navigateTo(order);
				final PanelOrderEntry pnlOE = scrollNavBar.pnlNavBar.getCurrentOrderEntry();
				// Focus and row selection are queued to a later event-thread pass after navigateTo
				// has run; the row index comes from shortData.sLine.
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						pnlOE.getOrderEntryTable().requestFocus();
						int selectedIndex = pnlOE.getOrderEntryTableModel().getOrderLineIndex(shortData.sLine);
						pnlOE.getOrderEntryTable().changeSelection(selectedIndex, 0, false, false);
					}
				});
			} else {//no order lines for order
				panelOrderHistory.getOrderLines(order, shortData);
			}
		}
	}

	private void handleUnsolicitedMessage(UnsolicitedMessageEvent e){
		String msgID = e.getMessageID();
		// SOR0045 returns early; the other IDs are checked one after another, and SVR9999 ends the
		// process.
		if("SOR0045".equals(msgID)){
			handleEstimatedArrivalEvent(e);
			return;//break
		}
		if("SVR0200".equals(msgID)) {
			handleServerDisplayMsgEvent(e);
		}
		if("SVR0800".equals(msgID)) {
			handleShortShipEvent(e);
		}
		if("SVR9999".equals(msgID)){
			handleClientKillEvent(e);
		}
	}
	/**
	 * Estimated Arrival Date - this orderStatus
	 */
	private void handleEstimatedArrivalEvent(UnsolicitedMessageEvent e) {
		String msgID = e.getMessageID();
		String data = e.getData();
		// The data is parsed through ResponseFactory with an empty first argument and cast to
		// SOR0045, then posted as an EstimatedArrivalEvent for whatever observers are registered.
		SOR0045 response = (SOR0045) ResponseFactory.getInstance().getResponse("", msgID, data);
		EstimatedArrivalEvent event = new EstimatedArrivalEvent(this,response);
		EventManager.getInstance().post(event);
	}

	/**
	 * Exits the client, saving the settings first when the data is "Y".
	 */
	private void handleClientKillEvent(UnsolicitedMessageEvent e){
		String shouldClose = e.getData();
		// Only "Y" saves settings before exiting; any other value exits at once. In both cases the
		// process stops through System.exit and dispose is not called.
		if(shouldClose.equals("Y")){
			saveSettings();
		}
		System.exit(0);
	}


	// Shows a message sent by the server to the customer
	private void handleServerDisplayMsgEvent(final UnsolicitedMessageEvent e) {
		SwingUtilities.invokeLater( new Runnable() {
			@Override
			public void run() {
				// Shown on the event thread with no parent component, as an information dialog
				// holding the raw message data.
				JOptionPane.showMessageDialog(null, e.getData(),
				"Message from Example Supplier", JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	private void handleShortShipEvent(UnsolicitedMessageEvent e) {
		final String xml= e.getData();
		SwingUtilities.invokeLater( new Runnable() {
			@Override
			public void run() {
				// The XML payload goes straight to the dialog; because this frame owns the dialog,
				// disposeChildWindows closes it on shutdown.
				new DialogShortShip(FrameDIAL.this,xml).setVisible(true);
			}
		});
	}

	@Override
	public void windowIconified(WindowEvent e) {
		// The catalog frame is hidden while the main window is minimized. The shared window state
		// is read before and written back after, so hiding here leaves the recorded catalog state
		// as it was.
		FrameCatalog frameCat = getCurrentPnAOrderFrameCatalog();
		if(frameCat != null && frameCat.isVisible()) {
			int ws = FrameCatalogWindowState.currentState;
			frameCat.setFrameCatalogVisible(false);
			FrameCatalogWindowState.currentState = ws;
		}
	}

	private FrameCatalog getCurrentPnAOrderFrameCatalog() {
		PanelPnAOrder order = getCurrentPnAOrder();
		if(order != null) {
			return order.getFrameCatalog();
		}
		return null;
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		// The catalog is reshown only when the selected nav node is an orders node and a P&A order
		// exists.
		if(!isCurrentSelectedNodeAnOrdersNode()) return;
		PanelPnAOrder pnlPnAOrder = getCurrentPnAOrder();
		if(pnlPnAOrder != null) {
			pnlPnAOrder.showCatalog();
		}
	}

	/**
	 * start the pre-dial thread, the tip of the day, the socket server and set up the template order
	 */
	public void windowOpened(WindowEvent e) {
		// Runs when the window first opens: the pre-dial thread, then the optional tip of the day
		// after a 200 ms delay, then the socket server, then the template order setup.
		new PreDIALThread().start();
		boolean showTipOfTheDay =
			LocalSettings.getInstance().getProperties().getBooleanVal("TipOfTheDay.ShowOnStartup_2");
		if(showTipOfTheDay) {
			startTipOfTheDay(200);
		}
		startSocketIOServer();
		setupTemplatePnA();
	}
	
	private void setupTemplatePnA() {
		final boolean userIsCustomer = server.userIsCustomer();
		// The catalog opens on start only when Application.OpenCat is set and the user is a
		// customer. Non-customers get focus in the customer chooser instead. The template order is
		// always set to a stock order.
		final boolean showCatalog = LocalSettings.getInstance().getProperties()
				.getBooleanVal("Application.OpenCat")
				&& userIsCustomer;
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				getTemplatePnA().setFocusOnComboTextField();
				if (!userIsCustomer) {
					((PanelCustomerChooser)PanelNavBar.ntnCust.getNavigation().getNavPanel()).setDefaultFocus();
				}
				if (showCatalog){
					getTemplatePnA().handleCatalogBtn(true);
				}
				//Set the default order type on the template order.
				getTemplatePnA().setStockOrder();
		    }
		});
	}

	/**
	 * starts the WCAP socket IO server on the configured port when it is enabled
	 */
	private void startSocketIOServer() {
		// Starts only on JDK 1.6 or higher with SocketIO.New.Enable set. Because exceptions are
		// caught and logged, setBusy(false) is reached whether or not the server started.
		if(OSUtils.isRunningJDK16Higher() && LocalSettings.getInstance().getProperties()
		                                            .getBooleanVal("SocketIO.New.Enable")) {
			int port = LocalSettings.getInstance().getProperties().getIntVal("SocketIO.Port");
			setBusy(true);
			int ONE = 1;
			try {
				logger.info("Starting WCAP Web Server @ "+port);//integer
				SmsManager.getInstance().startWcapSocketIoServer(port, ONE);
			} catch(Exception e) {
				logger.error("Error while starting WCAP Web Server @ "+port, e);
			}
			setBusy(false);
		}//end if
	}

	public void startTipOfTheDay(long initialDelay) {
		if (!BrandManager.getInstance().isShowTOTD()) {
			return ;
		}
		// The interval is set in hours, with 1 passed as the fallback, and converted to
		// milliseconds: 1 gives 3,600,000 ms and 3 gives 10,800,000 ms. Each call schedules a new
		// task and keeps only the newest handle, so stopTipOfTheDay cancels only that one.
		long interval =
			LocalSettings.getInstance().getProperties().getInteger("TipOfTheDay.DisplayInterval", 1) * 60 * 60 * 1000L;
		final TipOfTheDay tod = new TipOfTheDay();
		tipOfTheDayScheduleHandler = tipOfTheDayScheduler.scheduleWithFixedDelay(tod, initialDelay, interval,
				TimeUnit.MILLISECONDS);
	}

	public void stopTipOfTheDay() {
		try {
			if (tipOfTheDayScheduleHandler != null) {
				logger.info("Stopping Tip Of The Day.");
				// cancel(true) interrupts a tip that is running; the scheduler stays alive, so
				// startTipOfTheDay can schedule again later.
				tipOfTheDayScheduleHandler.cancel(true);
			}
		}
		catch (Exception e) {
			logger.warn("Stopping Tip Of The Day encountered error: " + e);
		}
	}

	/**Left and right arrow keys navigate the nav bar tree*/
	@Override
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		// Only the left and right arrow keys are passed to the nav tree; every other key is
		// ignored here.
		if(KeyEvent.VK_RIGHT==keyCode || KeyEvent.VK_LEFT==keyCode) {
			treeNavigation_NavBar(e);
		}
	}

	/**Clean up resources*/
	@Override
	public void dispose() {
		if(disposed) {
			return;
		}
		disposed = true;
		// Listeners are removed and settings saved first, while scrollNavBar and the current P&A
		// order that saveSettings reads through it still exist.
		removeListeners();
		saveSettings();

		CatalogDialog.getInstance().dispose();
		WCAPState.getWCAPInstance().dispose();
		// Removes the three listeners added in construct, before scrollNavBar is set to null
		// below.
		if (server != null) {
			server.removeListener(this);
			server.removeListener(scrollNavBar.pnlNavBar);
			server.removeListener(panelStatusBar1);
			server = null;
		}
		if (scrollNavBar != null) {
			scrollNavBar.dispose();
			scrollNavBar = null;
		}
		if (pnlContentPane != null) {
			pnlContentPane.removeAll();
			pnlContentPane = null;
		}
		if (panelStatusBar1 != null) {
			panelStatusBar1.dispose();
			panelStatusBar1 = null;
		}
		if(NotifiedWarningOrExpiredMessage.getInstance() != null) {
			NotifiedWarningOrExpiredMessage.getInstance().dispose();
		}
		disposeMenu();
		disposeChildWindows();
		// The shared holders drop this frame so other code can no longer reach a disposed window
		// through them.
		DialClientConstants.setFrameDIAL(null);
		SharedConstants.setFrameDIAL(null);
		PreLogonAccelerator.dispose();
		DialClientConstants.disposeTableColumnModels();
		SharedConstants.disposeTableColumnModels();
		UserManager.getInstance().dispose();
		EventManager.getInstance().dispose();
		VINRecevierModel.getInstance().dispose();
		// super.dispose releases the native window; the steps after it stop the tip scheduler and
		// release services that outlive the window itself.
		super.dispose();
		try {
			tipOfTheDayScheduleHandler.cancel(true);
		}
		catch (Exception e) {
		}
		// shutdownNow stops the scheduler thread; any later startTipOfTheDay call on this frame
		// would be rejected by the executor.
		tipOfTheDayScheduler.shutdownNow();
		TableModelManager.getInstance().dispose();
		OrderQuantitiesCache.getInstance().dispose();
		ExcludeMakesList.getInstance().writeExcludeMakes();
		// Uses the same JDK check that guards starting the WCAP socket server.
		if(OSUtils.isRunningJDK16Higher()) {
			SmsManager.getInstance().stopWCAPSocketIo();
		}
		if(dialOrdersService != null) {
			dialOrdersService.dispose();
		}
		Component tgp = getGlassPane();
		// Only the TransparentGlasspane installed by the constructor is disposed.
		if(tgp != null && tgp instanceof TransparentGlasspane) {
			((TransparentGlasspane)tgp).dispose();
		}
		GPPanelManager.getInstance().dispose();
	}

	private void disposeMenu() {
		if (mnuBarMain != null) {
			mnuBarMain.removeAll();
			mnuBarMain = null;
		}

	}

	private void disposeChildWindows() {
		// Every window owned by this frame, such as short ship dialogs, is disposed with it.
		Window[] frames = getOwnedWindows();
		if(frames != null && frames.length > 0) {
			for(int i = 0; i < frames.length; i++) {
				frames[i].dispose();
			}
		}
	}

	@Override
	protected void saveFrameSize(ComponentEvent e) {
		// Stores the current size and location; setDefaultSize reads them back on the next start
		// through the same key.
		WindowSize ws = getCurrentWindowSize();
		LocalSettings.getInstance().saveSizeAndLocation(ws);
	}

	private void registerForMacOSXEvents() {
		// The quit, about and preferences handlers are looked up by reflection on each action's
		// own class, since getDeclaredMethod does not see inherited methods. Any failure is logged
		// and leaves the Swing menu as the only route.
		if (OSUtils.isMacOSX()) {
			try {
				// Register the quit, about and preferences actions as the OSXAdapter delegates
				BaseAction exitAction = actionManager.getAction(ExitAction.class);
				OSXAdapter.setQuitHandler(
						exitAction,exitAction.getClass().getDeclaredMethod("quit", (Class[])null));
				BaseAction aboutAction = actionManager.getAction(AboutAction.class);
				OSXAdapter.setAboutHandler(
						aboutAction,aboutAction.getClass().getDeclaredMethod("about", (Class[])null));
				BaseAction prefsAction = actionManager.getAction(ViewPreferencesAction.class);
				OSXAdapter.setPreferencesHandler(
						prefsAction,prefsAction.getClass().getDeclaredMethod("preferences", (Class[])null));
			} catch (Exception e) {
				logger.error("Error while loading the OSXAdapter.", e);
			}
		}
	}

	@Override
	public Role getRole() {
		return UserManager.getInstance().getCurrentRole();
	}

	/**
	 * Saves the show price option, shows or hides the price and posts a ShowHidePriceEvent
	 * @param isShowPrice
	 */
	public void handleShowHidePrice(boolean isShowPrice){
		try {
			// A failure to save Menu.ShowPrice is logged, but the price is still toggled and the
			// event still posted.
			LocalSettings.getInstance().getProperties().set("Menu.ShowPrice", Boolean.toString(isShowPrice));
		} catch(Throwable t) {
			logger.error("Error while saving show price menu option. ", t);
		}
		getCurrentPnAOrder().showHidePrice(isShowPrice);
		ShowHidePriceEvent event =
			new ShowHidePriceEvent(this, isShowPrice);
		EventManager.getInstance().post(event);
	}

	/**
	 * Shows or hides the list price and the cost
	 * @param isShowPrice
	 */
	public void handleShowHideListPrice(boolean isShowPrice) {
		// The list price and the cost follow the same flag.
		getCurrentPnAOrder().showHideListPrice(isShowPrice);
		getCurrentPnAOrder().setCostVisible(isShowPrice);
	}

	public DialActionManager getDialActionManager() {
		return actionManager;
	}

	private void addListeners(){
		EventManager.getInstance().addListener(this,ClockUpdateEvent.class);
	}

	private void removeListeners(){
		EventManager.getInstance().removeListener(this,ClockUpdateEvent.class);
	}

	@Override
	public void handleEvent(AbstractEvent event) {
		// Only ClockUpdateEvent is subscribed in addListeners, so other event types are ignored.
		if (event instanceof ClockUpdateEvent) {
			ClockUpdateEvent evt = (ClockUpdateEvent)event;
			handleClockUpdateEvent(evt);
		}
	}

	private void handleClockUpdateEvent(ClockUpdateEvent event) {
		checkSoftwareUpdates(event.getCalendar());
	}

	public DialOrdersService getOrdersService() {
		return dialOrdersService;
	}

	public JComponent getStatusComponent() {
		return panelStatusBar1;
	}

	public Point getCenterContentLocation() {
		// getLocationOnScreen requires the panel to be showing, so call this only while the frame
		// is visible.
		Point lp = new Point(0,0);
		JPanel contnt = getContentPanel();
		if(contnt != null) {
			lp = contnt.getLocationOnScreen();
		}
		return lp;
	}

	public Dimension getCenterContentSize() {
		Dimension size =null;
		Dimension dmx = this.getSize();//TODO: use a parent to this frame for size reference.
		// The 90 percent size is a fallback used only when there is no content panel; for a
		// 1000x800 frame it is 900x720.
		int width = (int) (dmx.width * 0.9);
		int height = (int) (dmx.height * 0.9);
		Dimension newDim = new Dimension(width,height);
		size = newDim;
		JPanel contnt = getContentPanel();
		if(contnt != null) {
			size = contnt.getSize();
		}
		return size;
	}

	public Point getGPContentLocation() {
		Point lp = new Point(0,0);
		// Same location rule as getCenterContentLocation, read directly from centerContent.
		if (centerContent != null) {
			lp = centerContent.getLocationOnScreen();
		}
		return lp;
	}

	public Dimension getGPContentSize() {
		Dimension size = null;
		Dimension dmx = this.getSize();
		//TODO: use a parent to this frame for size reference.
		int width = (int) (dmx.width * 0.9);
		int height = (int) (dmx.height * 0.9);
		Dimension newDim = new Dimension(width,height);
		size = newDim;
		if (centerContent != null) {
			size = centerContent.getSize();
		}
		return size;
	}

	public boolean isCenterContentVisible() {
		// Reports false when centerContent is null rather than failing.
		if (centerContent != null) {
			return centerContent.isVisible();
		}
		return false;
	}

}
