/*
 * Menu action that opens an external page: the URL given at construction is stored, and when the
 * action fires it is passed to BrandManager.loadURL together with the main frame.
 */
package com.syberex.ui.dial.action;

import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.BaseAction;
import com.syberex.ui.fw.action.Privilege;
import com.syberex.ui.shared.branding.BrandManager;

import java.awt.event.ActionEvent;

/** 
 * Opens the default browser and displays an external page.
 * 
 *
 */
public class LinkAction extends BaseAction {

	/**
	 * Action keys naming each link entry; DialActionManager pairs them with their URLs.
	 */
	public static final String WPTNE_ACTION_KEY = "WPTNE";
    public static final String CUST_MARKETING_KEY_ACTION = "CustomerMarketingSolutions";
	public static final String SEMINARS_ACTION_KEY = "Seminars";
	public static final String DIAGNOSTICS_ACTION_KEY = "Diagnostics";
	public static final String CHANGE_LOG_ACTION_KEY = "ChangeLog";
    public static final String VIDEOHELP_ACTION_KEY = "VideoHelp";
    public static final String SHOPSOFTWARE_ACTION_KEY = "ShopSoftware";
	public static final String FAQ_ACTION_KEY = "FAQ";
	public static final String TUTORIAL_ACTION_KEY = "Tutorials";
	public static final String WPHOME_ACTION_KEY = "WPHome";
	public static final String QUICK_REF_ACTION_KEY = "QuickRef";
	public static final String KEYBOARD_SHORTCUTS_ACTION_KEY = "KeyboardShortCuts";
    public static final String VIN_SCANNER_ACTION_KEY = "VinScanner";

    private String linkUrl;

    /**
     * Constructor
     *
     * @param context
     * @param actionKey
     * @param linkUrl
     */
    public LinkAction(ActionContext context, String actionKey, String linkUrl) {
        // There is no accelerator, and the Privilege.NONE check makes
        // DialActionPrivileges.isAllowed return true at once, so any role can use a link.
        super(context, actionKey, (Accelerator)null, new DialActionPrivileges(Privilege.NONE));
        this.linkUrl = linkUrl;
    }

    /**
     * Open the default browser to link to linkUrl
     *
     * @see com.syberex.ui.fw.action.BaseAction#handleAction(com.syberex.ui.fw.action.ActionContext, java.awt.event.ActionEvent)
     */
    @Override
    public void handleAction(ActionContext context, ActionEvent e) {
    	// The frame comes from DialClientConstants, not from the context argument, which this
    	// method does not use.
    	BrandManager.getInstance().loadURL(DialClientConstants.getFrameDIAL(), this.linkUrl);
    }
}
