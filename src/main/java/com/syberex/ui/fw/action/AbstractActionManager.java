package com.syberex.ui.fw.action;

import com.syberex.ui.fw.BaseFrame;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Builds the menus of a frame's menu bar and keeps the actions of its menus. Subclasses create
 * their menus and actions; initialize builds them.
 */
public abstract class AbstractActionManager {

    /**
     * Action keys of the view and help menus.
     */
    protected static final String VIEW_MENU_ACTION = "ViewMenu";
    protected static final String HELP_MENU_ACTION = "HelpMenu";

    protected BaseFrame baseFrame;
    protected JMenuBar menuBar;
    protected JMenu viewMenu;
    protected JMenu helpMenu;

    /**
     * Mouse listener of the menus and their items: shows the hand cursor while the mouse is over
     * them.
     */
    protected MouseListener rollOver = new MouseAdapter() {
        @Override
        public void mouseEntered(MouseEvent e) {
            e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            e.getComponent().setCursor(Cursor.getDefaultCursor());
        }
    };

    /**
     * The actions added with addAction, in the order added.
     */
    private List<BaseAction> actions = new ArrayList<BaseAction>();

    public AbstractActionManager(BaseFrame baseFrame) {
        this.baseFrame = baseFrame;
    }

    /**
     * Builds the menus into the frame's menu bar (a new one is installed when the frame has none),
     * then the actions that fill them, and enables the actions the current role may use.
     */
    public void initialize() {
        this.menuBar = this.baseFrame.getJMenuBar();
        if (this.menuBar == null) {
            this.menuBar = new JMenuBar();
            this.baseFrame.setJMenuBar(this.menuBar);
        }
        createMenus();
        createActions();
        updateMenus();
    }

    /**
     * Creates the menus and adds them to the menu bar.
     */
    public abstract void createMenus();

    /**
     * Creates the actions and adds their items to the menus.
     */
    public abstract void createActions();

    protected abstract void createViewActions();

    protected abstract void createHelpActions();

    /**
     * Adds the View menu.
     */
    protected void createViewMenus() {
        this.viewMenu = new MenuAction(baseFrame, VIEW_MENU_ACTION).createMenu();
        this.viewMenu.addMouseListener(this.rollOver);
        this.menuBar.add(this.viewMenu);
    }

    /**
     * Adds the Help menu.
     */
    protected void createHelpMenus() {
        this.helpMenu = new MenuAction(baseFrame, HELP_MENU_ACTION).createMenu();
        this.helpMenu.addMouseListener(this.rollOver);
        this.menuBar.add(this.helpMenu);
    }

    /**
     * Registers an action so that updateMenus and dispose reach it.
     *
     * @param action
     */
    protected void addAction(BaseAction action) {
        actions.add(action);
    }

    /**
     * Returns the first registered action of the given class, or null.
     *
     * @param actionClass
     */
    public <T extends BaseAction> T getAction(Class<T> actionClass) {
        for (BaseAction action : actions) {
            if (action.getClass() == actionClass) {
                return actionClass.cast(action);
            }
        }
        return null;
    }

    /**
     * Enables or disables every registered action by the privileges of the current role.
     */
    public void updateMenus() {
        for (BaseAction action : actions) {
            action.updateActionVisiblity();
        }
    }

    /**
     * Disposes the actions and empties the menus.
     */
    public void dispose() {
        for (BaseAction action : actions) {
            action.dispose();
        }
        actions.clear();
        if (this.viewMenu != null) {
            this.viewMenu.removeAll();
            this.viewMenu = null;
        }
        if (this.helpMenu != null) {
            this.helpMenu.removeAll();
            this.helpMenu = null;
        }
        this.menuBar = null;
        this.baseFrame = null;
    }

    /**
     * The action of a top-level menu: gives the menu its localized name, tooltip and mnemonic.
     * Selecting a menu does nothing by itself.
     */
    protected static class MenuAction extends BaseAction {

        public MenuAction(ActionContext actionContext, String actionKeyName) {
            super(actionContext, actionKeyName, new ActionPrivileges(Privilege.NONE));
        }

        @Override
        public void handleAction(ActionContext actionContext, ActionEvent evt) {
        }
    }
}
