/*
 * Fills the client's Server, View, Links and Help menus, creating each menu action and registering
 * it with the inherited action manager. createMenus creates the Server and Links JMenus and adds
 * them to the menu bar, and createActions then fills them, so createMenus must have run first or
 * those fields are still null. The Links menu and its entries are both skipped when the brand
 * hides menu links. The Server menu gets port-switch entries only for development runs or sales
 * associate logins. On Mac OS X, Exit, About and Preferences are registered without menu items.
 */
package com.syberex.ui.dial.action;

import com.syberex.common.wobject.DialConstants;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.acl.DialPrivilege;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.action.AbstractActionManager;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.BaseAction;
import com.syberex.ui.fw.action.Privilege;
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

/**
 * DIAL menu management
 */
public class DialActionManager extends AbstractActionManager {

    /**
     * Action keys from which createLinksMenus and createServerMenus build their JMenus through
     * MenuAction.
     */
    private static final String LINK_MENU_ACTION = "LinksMenu";
    private static final String SERVER_MENU_ACTION = "ServerMenu";

    /**
     * Created by createServerMenus, filled by createServerActions, and emptied and nulled by
     * dispose.
     */
    private JMenu serverMenu;
    /**
     * Stays null when the brand hides menu links, because createLinksMenus returns early; dispose
     * checks for that.
     */
    private JMenu linksMenu;

    /**
     * The frame is passed to every action created here as its ActionContext.
     */
    public DialActionManager(BaseFrame baseFrame) {
        super(baseFrame);
    }

    /**
     * For DIAL menus.
     */
    @Override
    public void createActions() {
        // Each filler appends to a separate menu, so the order of these calls does not change any
        // menu's item order; the order inside each filler decides that.
        createServerActions();
        createViewActions();
        createLinksActions();
        createHelpActions();
    }

    @Override
    protected void createHelpActions() {

        // Help menu order: sales contact, support and report-problem entries, then the two brand
        // links, then the two terms dialogs, then tip of the day, and About last when it has a
        // menu item.
        addMenuAction(this.helpMenu, new SalesContactAction(baseFrame));

        //add support here
        AboutAction supportAction = new AboutAction(baseFrame, "Support");
        addMenuAction(this.helpMenu, supportAction);

        ReportProblemAction reportProblemAction = new ReportProblemAction(baseFrame);
        addMenuAction(this.helpMenu, reportProblemAction);

        // Separator to distinguish support related links above and external links below
        this.helpMenu.addSeparator();

        // These targets come from BrandManager, so they vary with branding, while the Links menu
        // uses fixed addresses.
        addMenuAction(this.helpMenu, new LinkAction(baseFrame, LinkAction.KEYBOARD_SHORTCUTS_ACTION_KEY, BrandManager.getInstance().getURLKeyboardShortcut()));
        addMenuAction(this.helpMenu, new LinkAction(baseFrame, LinkAction.QUICK_REF_ACTION_KEY, BrandManager.getInstance().getURLQuickRef()));

        this.helpMenu.addSeparator();
        addMenuAction(this.helpMenu, new ShowSDTermsAction(baseFrame));
        addMenuAction(this.helpMenu, new ShowSalesTermsAction(baseFrame));

        // Protected so a subclass can replace or drop the tip-of-the-day entry; that method adds
        // its own leading separator.
        createTOTDHelpMenu();

        //Under Mac OSX the about action is registered without a menu entry.
        AboutAction aboutAction = new AboutAction(baseFrame, "About");
        if (!OSUtils.isMacOSX()) {
            this.helpMenu.addSeparator();
            addMenuAction(this.helpMenu, aboutAction);
        } else {
            addAction(aboutAction);
        }
    }

    /**
     * Create Tip Of The Day Help menu
     */
    protected void createTOTDHelpMenu() {
        this.helpMenu.addSeparator();
        addMenuAction(this.helpMenu, new ShowTipOfTheDayAction(baseFrame));
    }

    @Override
    protected void createViewActions() {
        // With Privilege.NONE, DialActionPrivileges.isAllowed returns true at once, so this entry
        // needs no role check.
        addMenuAction(this.viewMenu, new ViewToggleNavBarAction(baseFrame, Accelerator.CTRL_G, new DialActionPrivileges(Privilege.NONE)));

        addMenuAction(this.viewMenu, new ViewPreviousNavBarItemAction(baseFrame, Accelerator.ALT_PAGE_UP, new DialActionPrivileges(Privilege.NONE)));
        addMenuAction(this.viewMenu, new ViewNextNavBarItemAction(baseFrame, Accelerator.ALT_PAGE_DOWN, new DialActionPrivileges(Privilege.NONE)));
        addMenuAction(this.viewMenu, new ViewNewOrderAction(baseFrame, Accelerator.CTRL_N, new DialActionPrivileges(DialPrivilege.NONE)));
        addMenuAction(this.viewMenu, new ViewOrdersAction(baseFrame, Accelerator.CTRL_O, new DialActionPrivileges(DialPrivilege.NONE)));
        // ViewInvoicesAction extends ViewAction, so for a non-customer login with no Salesforce
        // account id hasPrivilege returns true before the INVOICES privilege is consulted.
        addMenuAction(this.viewMenu, new ViewInvoicesAction(baseFrame, Accelerator.CTRL_E, new DialActionPrivileges(DialPrivilege.INVOICES)));
        addMenuAction(this.viewMenu, new ViewReturnsAction(baseFrame, Accelerator.CTRL_R, new DialActionPrivileges(DialPrivilege.RETURNS)));

        // Built inline with the same three steps addMenuAction performs: a menu item with the
        // rollover listener, added to the View menu, then the action registered.
        ViewShowHidePriceColumnAction showSlidePriceColumnAction = new ViewShowHidePriceColumnAction(baseFrame, Accelerator.CTRL_H, new DialActionPrivileges(DialPrivilege.VIEW_PRICE));
        JMenuItem menuItem = showSlidePriceColumnAction.createMenuItem();
        menuItem.addMouseListener(this.rollOver);
        this.viewMenu.add(menuItem);
        addAction(showSlidePriceColumnAction);

        //Show the messages option only when logged in as customer
        if (DialClientConstants.isLoginAsCustomer()) {
            addMenuAction(this.viewMenu, new ViewMessagesAction(baseFrame, Accelerator.CTRL_M, new DialActionPrivileges(DialPrivilege.EMAIL_MESSAGES)));
        }

        //Under Mac OSX the preferences action is registered without a menu entry.
        ViewPreferencesAction viewPreferencesAction = new ViewPreferencesAction(baseFrame, new DialActionPrivileges(DialPrivilege.NONE));
        if (!OSUtils.isMacOSX()) {
            this.viewMenu.addSeparator();
            addMenuAction(this.viewMenu, viewPreferencesAction);
        } else {
            addAction(viewPreferencesAction);
        }
    }

    private void createLinksActions() {
        // Same flag that createLinksMenus checks, so when it is off linksMenu is null and this
        // must return before touching it.
        if (!BrandManager.getInstance().isShowMenuLinks()) {
            return;
        }
        addMenuAction(this.linksMenu, new LinkAction(baseFrame, LinkAction.CHANGE_LOG_ACTION_KEY, "http://www.partsvendor.example/sd_changelog.shtml"));
        addMenuAction(this.linksMenu, new LinkAction(baseFrame, LinkAction.VIDEOHELP_ACTION_KEY, "http://www.partsvendor.example/sdtutorial/"));

        this.linksMenu.addSeparator();
        addMenuAction(this.linksMenu, new LinkAction(baseFrame, LinkAction.VIN_SCANNER_ACTION_KEY, "http://www.partsvendor.example/app.html"));

        //Show the forum option when showForums returns true or when not logged in as customer
        if ((CustomerProfile.getInstance().isShowForums()) || (!DialClientConstants.isLoginAsCustomer())) {
            // Showing the entry does not grant it: the action still carries LOGON_FORUMS, and as a
            // ViewAction its hasPrivilege decides whether it can run.
            addMenuAction(this.linksMenu, new ForumsLinkAction(baseFrame, Accelerator.CTRL_F, new DialActionPrivileges(DialPrivilege.LOGON_FORUMS)));
        }
        addMenuAction(this.linksMenu, new LinkAction(baseFrame, LinkAction.SHOPSOFTWARE_ACTION_KEY, "http://www.partsvendor.example/sd_sms.html"));
        addMenuAction(this.linksMenu, new LinkAction(baseFrame, LinkAction.SEMINARS_ACTION_KEY, "http://www.partsvendor.example/wti.html"));
        addMenuAction(this.linksMenu, new LinkAction(baseFrame, LinkAction.CUST_MARKETING_KEY_ACTION, "http://www.partsvendor.example/cms.html"));
        // The DCA port is compared as a string; the tools link is added only when DialConstants
        // does not class that port as a CND port.
        if (!DialConstants.isCNDPort(Integer.toString(DialClientConstants.getDCAPort()))) {
            addMenuAction(this.linksMenu, new LinkAction(baseFrame, LinkAction.WPTNE_ACTION_KEY, "http://www.partsvendor.example/tools_equip.html"));
        }

        this.linksMenu.addSeparator();

        addMenuAction(this.linksMenu, new LinkAction(baseFrame, LinkAction.FAQ_ACTION_KEY, "http://www.partsvendor.example/sd_faq.html"));
        addMenuAction(this.linksMenu, new LinkAction(baseFrame, LinkAction.TUTORIAL_ACTION_KEY, "http://www.partsvendor.example/sd_tutorial.html"));
        addMenuAction(this.linksMenu, new LinkAction(baseFrame, LinkAction.WPHOME_ACTION_KEY, "http://www.partsvendor.example/"));
    }

    private void createServerActions() {

        //Add menu entries to switch between an alpha and beta server.
        //only if eclipse environment or sales associate is logged on
        if ( ApplLog.isEClipseEnv() | UserManager.getInstance().getLoginType().equals(UserManager.LoginType.SalesAssociate)) {
            // Port entries come first on the Server menu, ahead of logon-again, change-password
            // and exit.
            addPortMenu();
        }

        //Add actions for logon again and change password
        LogonAgainAction loginAgainAction = new LogonAgainAction(baseFrame, new DialActionPrivileges(Privilege.NONE));
        addMenuAction(this.serverMenu, loginAgainAction);

        ChangePasswordAction changePasswordAction = new ChangePasswordAction(baseFrame, new DialActionPrivileges(Privilege.NONE));
        addMenuAction(this.serverMenu, changePasswordAction);

        //Under Mac OSX the exit action is registered without a menu entry.
        ExitAction exitAction = new ExitAction(baseFrame, new DialActionPrivileges(Privilege.NONE));
        if (!OSUtils.isMacOSX()) {
            this.serverMenu.addSeparator();
            addMenuAction(this.serverMenu, exitAction);
        } else {
            addAction(exitAction);
        }
    }

    /**
     * Returns additional ports from front-end properties file
     *
     * @return set of additional ports
     */
    private Set<String> getAdditionalPorts() {

        Set<String> additionalPortSet = new HashSet<String>();
        // Reads a comma-separated list, e.g. "8001,8002" yields the set {"8001", "8002"}, and an
        // empty value returns the empty set below.
        String moreString = StringUtil.safeTrim(LocalSettings.getInstance().getProperties().getString("FrameLogon.Port.More"));

        //don't include extra fields if not defined
        if (StringUtil.isEmpty(moreString)) {
            return additionalPortSet;
        }

        //add more ports if exist
        String[] additionalPorts = moreString.split(",");
        // The HashSet drops repeated entries; its order does not matter, because addPortMenu sorts
        // the ports again.
        additionalPortSet.addAll(Arrays.asList(additionalPorts));

        return additionalPortSet;
    }

    /**
     * Add an item to switch between an alpha and beta server.
     */
    private void addPortMenu() {
        // The TreeSet merges the standard, beta and extra lists, dropping duplicates and sorting
        // as strings, so "10000" comes before "8080".
        Set<String> ports = new TreeSet<String>();

        ports.addAll(Arrays.asList(DialConstants.PORT_LIST));
        ports.addAll(Arrays.asList(DialConstants.PORT_LIST_BETA));

        //Add additional port entries, if any
        ports.addAll(getAdditionalPorts());

        //Add port selection menu options
        for (String port : ports) {
            //don't include the current port.
            if (LocalSettings.getInstance().getProperties().getString("FrameLogon.Port").equals(port)) {
                // The port stored under FrameLogon.Port is left out, so each entry switches to a
                // different port.
                continue;
            }
            // One ChangeDCAPortAction per remaining port, each with no privilege requirement.
            ChangeDCAPortAction changeDCAPortAction = new ChangeDCAPortAction(baseFrame, new DialActionPrivileges(Privilege.NONE), port);
            addMenuAction(this.serverMenu, changeDCAPortAction);
        }
    }

    /**
     * Add an action to a menu.
     *
     * @param menu
     * @param action
     */
    private void addMenuAction(JMenu menu, BaseAction action) {
        // Each menu entry gets the inherited rollOver listener and is registered through
        // addAction, so the manager tracks it alongside actions that have no menu item.
        JMenuItem menuItem = action.createMenuItem();
        menuItem.addMouseListener(this.rollOver);
        menu.add(menuItem);

        addAction(action);
    }

    @Override
    public void createMenus() {
        // Only the Server and Links menus are built in this class; the View and Help steps are
        // inherited.
        createServerMenus();
        createViewMenus();
        createLinksMenus();
        createHelpMenus();
    }

    /**
     * Adds Links Menu
     */
    private void createLinksMenus() {

        if (!BrandManager.getInstance().isShowMenuLinks()) {
            return;
        }

        // The menu is built from its action key, given the rollover listener like the items, and
        // appended to the menu bar.
        this.linksMenu = new MenuAction(baseFrame, LINK_MENU_ACTION).createMenu();
        this.linksMenu.addMouseListener(this.rollOver);
        this.menuBar.add(this.linksMenu);
    }


    /**
     * Adds Server Menu
     */
    private void createServerMenus() {
        this.serverMenu = new MenuAction(baseFrame, SERVER_MENU_ACTION).createMenu();
        this.serverMenu.addMouseListener(this.rollOver);
        this.menuBar.add(this.serverMenu);
    }

    /**
     * Dispose this object
     */
    @Override
    public void dispose() {
        // The null checks cover a Links menu that was never created and a repeated dispose call;
        // removeAll detaches the items before the references are dropped, and then the superclass
        // disposes its own state.
        if (this.serverMenu != null) {
            this.serverMenu.removeAll();
            this.serverMenu = null;
        }
        if (this.linksMenu != null) {
            this.linksMenu.removeAll();
            this.linksMenu = null;
        }
        super.dispose();
    }
}
