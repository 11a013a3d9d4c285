/*
 * Builds the main frame's menus and registers their actions. createMenus adds the Server and Links
 * menus to the menu bar and stores them in serverMenu and linksMenu. createActions then fills them
 * in the order Server, View, Links, Help, using viewMenu and helpMenu from the superclass.
 * createMenus must therefore run before createActions, or addMenuAction would call add on a null
 * menu. The actions added depend on the environment, login type, brand settings, operating system
 * and local settings. dispose empties both menus.
 */
package com.syberex.ui.dial.action;

import com.syberex.common.wobject.DialConstants;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.acl.DialPrivilege;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.action.AbstractActionManager;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.BaseAction;
import com.syberex.ui.fw.action.Privilege;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class DialActionManager extends AbstractActionManager
{
	/**
	 * Action keys that MenuAction uses to build the Links and Server menus in createLinksMenus and
	 * createServerMenus.
	 */
	private static final String LINK_MENU_ACTION = "LinksMenu";
	private static final String SERVER_MENU_ACTION = "ServerMenu";
	private JMenu serverMenu;
	private JMenu linksMenu;

	public DialActionManager( BaseFrame frame )
	{
		super( frame );
	}

	/**
	@see com.syberex.ui.fw.action.AbstractActionManager#createActions()
	 */
	@Override
	public void createActions()
	{
		createServerActions();
		createViewActions();
		createLinksActions();
		createHelpActions();
	}

	/**
	@see com.syberex.ui.fw.action.AbstractActionManager#createHelpActions()
	 */
	@Override
	protected void createHelpActions()
	{
		// Help menu order: sales contact, Support, report problem, then shortcut and
		// quick-reference links from the brand, then the two terms actions, then tip of the day,
		// and About last.
		addMenuAction( helpMenu, new SalesContactAction( baseFrame ) );
		final AboutAction lAboutAction = new AboutAction( baseFrame, "Support" ); //$NON-NLS-1$
		addMenuAction( helpMenu, lAboutAction );

		final ReportProblemAction lReportProblem = new ReportProblemAction( baseFrame );
		addMenuAction( helpMenu, lReportProblem );

		helpMenu.addSeparator();
		addMenuAction( helpMenu, new LinkAction( baseFrame, "KeyboardShortCuts", BrandManager.getInstance().getURLKeyboardShortcut() ) );

		addMenuAction( helpMenu, new LinkAction( baseFrame, "QuickRef", BrandManager.getInstance().getURLQuickRef() ) );

		helpMenu.addSeparator();

		addMenuAction( helpMenu, new ShowSDTermsAction( baseFrame ) );
		addMenuAction( helpMenu, new ShowSalesTermsAction( baseFrame ) );

		createTOTDHelpMenu();

		// Outside macOS, About is placed under a separator at the end of the Help menu. On macOS
		// it is only registered through addAction and gets no menu item here.
		final AboutAction lHelpAboutAction = new AboutAction( baseFrame, "About" ); //$NON-NLS-1$
		if( !OSUtils.isMacOSX() )
		{
			helpMenu.addSeparator();
			addMenuAction( helpMenu, lHelpAboutAction );
		}
		else
			addAction( lHelpAboutAction );

	}

	/**
	 * Adds its own separator before the tip-of-the-day item. It is called between the terms
	 * actions and About, so an override changes what appears in that position.
	 */
	protected void createTOTDHelpMenu()
	{
		helpMenu.addSeparator();
		addMenuAction( helpMenu, new ShowTipOfTheDayAction( baseFrame ) );
	}

	/**
	@see com.syberex.ui.fw.action.AbstractActionManager#createViewActions()
	 */
	@Override
	protected void createViewActions()
	{
		addMenuAction( viewMenu, new ViewToggleNavBarAction( baseFrame, Accelerator.CTRL_G, new DialActionPrivileges( Privilege.NONE ) ) );
		addMenuAction( viewMenu, new ViewPreviousNavBarItemAction( baseFrame, Accelerator.ALT_PAGE_UP, new DialActionPrivileges( Privilege.NONE ) ) );
		addMenuAction( viewMenu, new ViewNextNavBarItemAction( baseFrame, Accelerator.ALT_PAGE_DOWN, new DialActionPrivileges( Privilege.NONE ) ) );
		addMenuAction( viewMenu, new ViewNewOrderAction( baseFrame, Accelerator.CTRL_N, new DialActionPrivileges( DialPrivilege.NONE ) ) );
		addMenuAction( viewMenu, new ViewOrdersAction( baseFrame, Accelerator.CTRL_O, new DialActionPrivileges( DialPrivilege.NONE ) ) );
		addMenuAction( viewMenu, new ViewInvoicesAction( baseFrame, Accelerator.CTRL_E, new DialActionPrivileges( DialPrivilege.INVOICES ) ) );
		addMenuAction( viewMenu, new ViewReturnsAction( baseFrame, Accelerator.CTRL_R, new DialActionPrivileges( DialPrivilege.RETURNS ) ) );

		// The price column action is created here but added below the PnA360 item, so in
		// development builds the toggle comes first.
		final ViewShowHidePriceColumnAction lViewPriceColumn = new ViewShowHidePriceColumnAction( baseFrame, Accelerator.CTRL_H, new DialActionPrivileges( DialPrivilege.VIEW_PRICE ) );

		if( ApplLog.isDevEnv() )
			addMenuAction( viewMenu, new ViewShowHidePnA360( baseFrame, Accelerator.CTRL_1, new DialActionPrivileges( Privilege.NONE ) ) );

		// These four steps do the same work as addMenuAction: create the item, attach the rollover
		// listener, add it to the menu and register the action.
		final JMenuItem lShowHidePriceItem = lViewPriceColumn.createMenuItem();
		lShowHidePriceItem.addMouseListener( rollOver );
		viewMenu.add( lShowHidePriceItem );
		addAction( lViewPriceColumn );

		// The messages item appears only when the user is logged in as a customer.
		if( DialClientConstants.isLoginAsCustomer() )
			addMenuAction( viewMenu, new ViewMessagesAction( baseFrame, Accelerator.CTRL_M, new DialActionPrivileges( DialPrivilege.EMAIL_MESSAGES ) ) );

		final ViewPreferencesAction lPreferencesAction = new ViewPreferencesAction( baseFrame, new DialActionPrivileges( DialPrivilege.NONE ) );
		if( !OSUtils.isMacOSX() )
		{
			viewMenu.addSeparator();
			addMenuAction( viewMenu, lPreferencesAction );
		}
		else
			addAction( lPreferencesAction );

	}

	/**
	Initialize the 'Links' menu actions.
	 */
	private void createLinksActions()
	{
		// Uses the same check as createLinksMenus, so linksMenu is never null when this method
		// continues past it.
		if( !BrandManager.getInstance().isShowMenuLinks() )
			return;

		addMenuAction( linksMenu, new LinkAction( baseFrame, "ChangeLog", "http://www.partsvendor.example/sd_changelog.shtml" ) );
		addMenuAction( linksMenu, new LinkAction( baseFrame, "VideoHelp", "http://www.partsvendor.example/sdtutorial/" ) );

		linksMenu.addSeparator();
		addMenuAction( linksMenu, new LinkAction( baseFrame, "VinScanner", "http://www.partsvendor.example/app.html" ) );
		// The forums link appears when the profile allows forums, or for any login that is not a
		// customer login.
		if( CustomerProfile.getInstance().isShowForums() || !DialClientConstants.isLoginAsCustomer() )
			addMenuAction( linksMenu, new ForumsLinkAction( baseFrame, Accelerator.CTRL_F, new DialActionPrivileges( DialPrivilege.LOGON_FORUMS ) ) );
		addMenuAction( linksMenu, new LinkAction( baseFrame, "ShopSoftware", "http://www.partsvendor.example/sd_sms.html" ) );
		addMenuAction( linksMenu, new LinkAction( baseFrame, "Seminars", "http://www.partsvendor.example/wti.html" ) );
		addMenuAction( linksMenu, new LinkAction( baseFrame, "CustomerMarketingSolutions", "http://www.partsvendor.example/cms.html" ) );

		// The DCA port is turned into a string so DialConstants can compare it. The tools link is
		// left out when that port is a CND port.
		if( !DialConstants.isCNDPort( Integer.toString( DialClientConstants.getDCAPort() ) ) )
		{
			addMenuAction( linksMenu, new LinkAction( baseFrame, "WPTNE", "http://www.partsvendor.example/tools_equip.html" ) );
		}

		linksMenu.addSeparator();
		addMenuAction( linksMenu, new LinkAction( baseFrame, "FAQ", "http://www.partsvendor.example/sd_faq.html" ) );
		addMenuAction( linksMenu, new LinkAction( baseFrame, "Tutorials", "http://www.partsvendor.example/sd_tutorial.html" ) );
		addMenuAction( linksMenu, new LinkAction( baseFrame, "WPHome", "http://www.partsvendor.example/" ) );

	}

	/**
	 * Add the actions related to the 'Server Menu'.
	 */
	private void createServerActions()
	{
		// The port menu is added in the Eclipse environment or for a sales associate login. Its
		// items come before the logon, password and exit items.
		if( ApplLog.isEClipseEnv() | UserManager.getInstance().getLoginType().equals( UserManager.LoginType.SalesAssociate ) )
			addPortMenu();

		final LogonAgainAction lLogonAction = new LogonAgainAction( baseFrame, new DialActionPrivileges( Privilege.NONE ) );
		addMenuAction( serverMenu, lLogonAction );

		final ChangePasswordAction lChangePswdAction = new ChangePasswordAction( baseFrame, new DialActionPrivileges( Privilege.NONE ) );
		addMenuAction( serverMenu, lChangePswdAction );

		final ExitAction lExitAction = new ExitAction( baseFrame, new DialActionPrivileges( Privilege.NONE ) );
		if( !OSUtils.isMacOSX() )
		{
			serverMenu.addSeparator();
			addMenuAction( serverMenu, lExitAction );
		}
		else
			addAction( lExitAction );

	}

	/**
	 * From FrameLogon.Port.More read the list of additional port for Server Menu
	 * @return the additional ports, empty if none are set
	 */
	private Set<String> getAdditionalPorts()
	{
		// A new set is returned each time. If the property is blank, the set is empty.
		final Set<String> lResult = new HashSet<>();
		String lPorts = StringUtil.safeTrim( LocalSettings.getInstance().getProperties().getString( "FrameLogon.Port.More" ) );
		if( StringUtil.isEmpty( lPorts ) )
			return lResult;
		// Entries are split on commas but not trimmed one by one. For example, "5001,5002" gives
		// {"5001","5002"}, while "5001, 5002" gives "5001" and " 5002". The HashSet removes
		// repeated entries.
		lResult.addAll( Arrays.asList( lPorts.split( "," ) ) );
		return lResult;
	}

	/**
	 * Add the port to the server menu
	 */
	private void addPortMenu()
	{
		// The TreeSet merges the built-in, beta and configured ports without duplicates and sorts
		// them as strings, so "10" comes before "9".
		final Set<String> lPorts = new TreeSet<>();
		// get port list from constants and add to the list of ports
		lPorts.addAll( Arrays.asList( DialConstants.PORT_LIST ) );
		lPorts.addAll( Arrays.asList( DialConstants.PORT_LIST_BETA ) );
		// get ports from properties file
		lPorts.addAll( getAdditionalPorts() );

		// add menu items to the server/port menu
		for( String lPort : lPorts )
		{
			// don't add current port twice
			if( LocalSettings.getInstance().getProperties().getString( "FrameLogon.Port" ).equals( lPort ) )
				continue;

			// Each port except the one in FrameLogon.Port gets its own ChangeDCAPortAction in the
			// Server menu.
			final ChangeDCAPortAction lPortSelectionAction = new ChangeDCAPortAction( baseFrame, new DialActionPrivileges( Privilege.NONE ), lPort );
			addMenuAction( serverMenu, lPortSelectionAction );
		}
	}

	/**
	 * Add a menu item for the action to the menu and register the action.
	 */
	private void addMenuAction( JMenu menu, BaseAction action )
	{

		final JMenuItem item = action.createMenuItem();
		item.addMouseListener( rollOver );
		menu.add( item );
		addAction( action );
	}

	/**
	@see com.syberex.ui.fw.action.AbstractActionManager#createMenus()
	 */
	@Override
	public void createMenus()
	{
		createServerMenus();
		createViewMenus();
		createLinksMenus();
		createHelpMenus();
	}

	/**
	 * Create the 'Links' menu.
	 */
	private void createLinksMenus()
	{
		if( !BrandManager.getInstance().isShowMenuLinks() )
			return;

		linksMenu = new AbstractActionManager.MenuAction( baseFrame, LINK_MENU_ACTION ).createMenu();
		linksMenu.addMouseListener( rollOver );
		menuBar.add( linksMenu );
	}

	/**
	 * Add the 'ServerMenu'
	 */
	private void createServerMenus()
	{
		serverMenu = new AbstractActionManager.MenuAction( baseFrame, SERVER_MENU_ACTION ).createMenu();
		serverMenu.addMouseListener( rollOver );
		menuBar.add( serverMenu );
	}

	/**
	 * Each menu is emptied and its field cleared before the superclass cleanup. The null checks
	 * matter because linksMenu stays null when the brand hides links.
	 */
	@Override
	public void dispose()
	{
		if( serverMenu != null )
		{
			serverMenu.removeAll();
			serverMenu = null;
		}

		if( linksMenu != null )
		{
			linksMenu.removeAll();
			linksMenu = null;
		}
		super.dispose();
	}

}
