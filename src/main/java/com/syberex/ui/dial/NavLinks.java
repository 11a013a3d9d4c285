/*
 * Builds two ordered tables of navigation links, a speed-dial set and a shop set. Each entry pairs
 * a LinkNavigation (key, localized label, blank icon, target address) with a tooltip (localized
 * title and message plus an image file name). getInstance creates one shared instance lazily, and
 * its constructor runs init, which fills both tables by matching each link array with its tooltip
 * array index for index. The shop table drops the tools entry when the client's port is a CND
 * port. Callers walk the tables through insertion-ordered iterators, and dispose empties them and
 * forgets the instance, so the next getInstance rebuilds them from current messages and the
 * current port.
 */
package com.syberex.ui.dial;

import com.syberex.common.wobject.DialConstants;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.icon.ImageIcons;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;

public class NavLinks {

	/**
	 * Each _KEY constant is both the link's identifier and, through UIMessages, the resource key
	 * for its label. TIP_TITLE and TIP_MSG constants are resource keys resolved when the tooltips
	 * are built, while TIP_IMAGE values are image file names passed through unresolved.
	 */
	private static final String TRAINING_KEY = "PanelNavBar.Tree.Training";
	private static final String TRAINING_TIP_TITLE = "PanelNavBar.PanelProWTI.Title";
	private static final String TRAINING_TIP_MSG = "PanelNavBar.PanelProWTI.Message";
	private static final String TRAINING_TIP_IMAGE = "pro-wti-lo.gif";
	
	private static final String MARKETING_KEY = "PanelNavBar.Tree.Marketing";
	private static final String MARKETING_TIP_TITLE = "PanelNavBar.PanelProMyCB.Title";
	private static final String MARKETING_TIP_MSG = "PanelNavBar.PanelProMyCB.Message";
	private static final String MARKETING_TIP_IMAGE = "pro-mycb-lo.gif";
	
	private static final String TOOLS_KEY = "PanelNavBar.Tree.Tools";
	private static final String TOOLS_TIP_TITLE = "PanelNavBar.WPTnE.Title";
	private static final String TOOLS_TIP_MSG = "PanelNavBar.PanelProTnE.Message";
	private static final String TOOLS_TIP_IMAGE = "pro-tools-lo.gif";
	
	public static final String FORUM_KEY = "PanelNavBar.Tree.Forums";
	private static final String FORUM_TIP_TITLE = "PanelNavBar.PanelProForum.Title";
	private static final String FORUM_TIP_MSG = "PanelNavBar.PanelProForum.Message";
	private static final String FORUM_TIP_IMAGE = "pro-forums-lo.gif";
	
	private static final String SHOP_SOFTWARE_KEY = "PanelNavBar.Tree.ShopSoftware";
	private static final String SHOP_SOFTWARE_TIP_MSG = "PanelNavBar.ShopSoftware.Message";
	private static final String SHOP_SOFTWARE_TIP_TITLE = "PanelNavBar.ShopSoftware.Title";
	private static final String SHOP_SOFTWARE_TIP_IMAGE = "sms_display_tip.png";
	
	private static final String NEW_FEATURES_KEY = "PanelNavBar.Tree.NewFeatures";

	private static final String NEW_FEATURES_TIP_MSG = "PanelNavBar.NewFeatures.Message";
	private static final String NEW_FEATURES_TIP_TITLE = "PanelNavBar.NewFeatures.Title";
	private static final String NEW_FEATURES_TIP_IMAGE = "new_features_tip.png";
	

	private static final String VIDEOHELP_KEY = "PanelNavBar.Tree.Videohelp";
	private static final String VIDEOHELP_TIP_TITLE = "PanelNavBar.PanelVideoHelp.Title";
	private static final String VIDEOHELP_TIP_MSG = "PanelNavBar.PanelVideoHelp.Message";
	private static final String VIDEOHELP_TIP_IMAGE = "tutorial_display_tip.gif";
	
	private static final String VIN_SCANNER_KEY = "PanelNavBar.Tree.VinScanner";
	private static final String VIN_SCANNER_TIP_MSG = "PanelNavBar.VinScanner.Message";
	private static final String VIN_SCANNER_TIP_TITLE = "PanelNavBar.VinScanner.Title";
	private static final String VIN_SCANNER_TIP_IMAGE = "vin_display_tip.png";
	
	public static final String TIP_OF_THE_DAY_KEY = "PanelNavBar.Tree.TipOfTheDay";
	private static final String TIP_OF_THE_DAY_TIP_MSG = "PanelNavBar.TipOfTheDay.Message";
	private static final String TIP_OF_THE_DAY_TIP_TITLE = "PanelNavBar.TipOfTheDay.Title";
	private static final String TIP_OF_THE_DAY_TIP_IMAGE = "tip_lg.png";
	
	
	/**
	 * These GP constants are protected, so the package and subclasses can read them; the GP tip
	 * image reuses the tip-of-the-day image.
	 */
	protected static final String GP_KEY = "PanelNavBar.Tree.GP";
	protected static final String GP_TIP_MSG = "PanelNavBar.GP.Message";
	protected static final String GP_TIP_TITLE = "PanelNavBar.GP.Title";
	protected static final String GP_TIP_IMAGE = TIP_OF_THE_DAY_TIP_IMAGE;
	protected static final String GP_TREE_IMAGE = "tip_sm.png";
	

	/**
	 * init pairs tips[i] with the i-th entry of initspeedDIALLinks, so both arrays must list the
	 * same three items in the same order. Otherwise a label gets the wrong tip, and a shorter tip
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	private LinkNavigtionNodeToolTip[] initspeedDIALLinkTips(){
		LinkNavigtionNodeToolTip[] tips = {
				new LinkNavigtionNodeToolTip(NEW_FEATURES_KEY, 
						UIMessages.getString(NEW_FEATURES_TIP_TITLE), 
						UIMessages.getString(NEW_FEATURES_TIP_MSG), 
						NEW_FEATURES_TIP_IMAGE),
				new LinkNavigtionNodeToolTip(VIDEOHELP_KEY, 
						UIMessages.getString(VIDEOHELP_TIP_TITLE), 
						UIMessages.getString(VIDEOHELP_TIP_MSG), 
						VIDEOHELP_TIP_IMAGE),
				new LinkNavigtionNodeToolTip(TIP_OF_THE_DAY_KEY, 
						UIMessages.getString(TIP_OF_THE_DAY_TIP_TITLE), 
						UIMessages.getString(TIP_OF_THE_DAY_TIP_MSG), 
						TIP_OF_THE_DAY_TIP_IMAGE)
		};
		return tips;
	}
	
	/**
	 * Keeps the same order as initShopLinks: vin scanner, forum, shop software, training,
	 * marketing, tools. The tools tip stays here even on CND ports, because init skips it only
	 * after pairing by index.
	 */
	private LinkNavigtionNodeToolTip[] initShopLinkTips(){
		LinkNavigtionNodeToolTip[] tips = {
				new LinkNavigtionNodeToolTip(VIN_SCANNER_KEY, 
						UIMessages.getString(VIN_SCANNER_TIP_TITLE), 
						UIMessages.getString(VIN_SCANNER_TIP_MSG), 
						VIN_SCANNER_TIP_IMAGE),
				
				new LinkNavigtionNodeToolTip(FORUM_KEY, 
						UIMessages.getString(FORUM_TIP_TITLE), 
						UIMessages.getString(FORUM_TIP_MSG), 
						FORUM_TIP_IMAGE),
				
				new LinkNavigtionNodeToolTip(SHOP_SOFTWARE_KEY, 
						UIMessages.getString(SHOP_SOFTWARE_TIP_TITLE), 
						UIMessages.getString(SHOP_SOFTWARE_TIP_MSG), 
						SHOP_SOFTWARE_TIP_IMAGE),
						
				new LinkNavigtionNodeToolTip(TRAINING_KEY, 
						UIMessages.getString(TRAINING_TIP_TITLE), 
						UIMessages.getString(TRAINING_TIP_MSG), 
						TRAINING_TIP_IMAGE),
				
				new LinkNavigtionNodeToolTip(MARKETING_KEY, 
						UIMessages.getString(MARKETING_TIP_TITLE), 
						UIMessages.getString(MARKETING_TIP_MSG), 
						MARKETING_TIP_IMAGE),
				
				new LinkNavigtionNodeToolTip(TOOLS_KEY, 
						UIMessages.getString(TOOLS_TIP_TITLE), 
						UIMessages.getString(TOOLS_TIP_MSG), 
						TOOLS_TIP_IMAGE)
		};
		return tips;
	}

	/**
	 * The tip-of-the-day link has a null target address, unlike the other two, and every link here
	 * uses the shared blank icon.
	 */
	private LinkNavigation[] initspeedDIALLinks(){
		LinkNavigation[] navigations = {
					new LinkNavigation(NEW_FEATURES_KEY,UIMessages.getString(NEW_FEATURES_KEY),EMPTY_ICON,"http://www.partsvendor.example/sd_changelog.shtml"),
					new LinkNavigation(VIDEOHELP_KEY,UIMessages.getString(VIDEOHELP_KEY),EMPTY_ICON,"http://www.partsvendor.example/sdtutorial/"),
					new LinkNavigation(TIP_OF_THE_DAY_KEY, UIMessages.getString(TIP_OF_THE_DAY_KEY),EMPTY_ICON,null)
					
		};
		return navigations;
	}
	
	/**
	 * Static, so it is initialised when the class loads, before the constructor calls the
	 * builders, even though it is declared after one of them.
	 */
	private static final Icon EMPTY_ICON = ImageIcons.emptyIcon(11, 20);
	
	private LinkNavigation[] initShopLinks(){
		LinkNavigation[] navigations = {
					new LinkNavigation(VIN_SCANNER_KEY,UIMessages.getString(VIN_SCANNER_KEY),EMPTY_ICON,"http://www.partsvendor.example/app.html"),
					new LinkNavigation(FORUM_KEY,UIMessages.getString(FORUM_KEY),EMPTY_ICON,DialClientConstants.getForumLink()),
					new LinkNavigation(SHOP_SOFTWARE_KEY,UIMessages.getString(SHOP_SOFTWARE_KEY),EMPTY_ICON,"http://www.partsvendor.example/sd_sms.html"),
					
					new LinkNavigation(TRAINING_KEY,UIMessages.getString(TRAINING_KEY),EMPTY_ICON,"http://www.partsvendor.example/wti.html"),
					new LinkNavigation(MARKETING_KEY,UIMessages.getString(MARKETING_KEY),EMPTY_ICON,"http://www.partsvendor.example/cms.html"),
					new LinkNavigation(TOOLS_KEY,UIMessages.getString(TOOLS_KEY),EMPTY_ICON,"http://www.partsvendor.example/tools_equip.html")
		};
		return navigations;
	}
	
	private static NavLinks instance = null;
	/**
	 * LinkedHashMap makes iteration return entries in the order the arrays list them; both maps
	 * are null after dispose.
	 */
	private Map<String, LinkNavigationData> speedDIALlinks = null;
	private Map<String, LinkNavigationData> shoplinks = null;
	
	

	/**
	 * Returns the existing instance, or builds a new one (running init, which reads messages and
	 * the port) on the first call or after dispose.
	 */
	public static NavLinks getInstance(){
		if(instance == null){
			instance = new NavLinks();
		}
		return instance;
	}
	
	private NavLinks(){
		init();
	}
	
	private void init(){
		speedDIALlinks = new LinkedHashMap<String, LinkNavigationData>();
		LinkNavigtionNodeToolTip[] tips = initspeedDIALLinkTips();
		LinkNavigation[] navigations = initspeedDIALLinks();
		for(int i=0;i<navigations.length;++i){
			LinkNavigation navigation = navigations[i];
			LinkNavigtionNodeToolTip tip = tips[i];
			// A duplicate key name would replace the earlier value but keep its original position
			// in the iteration order.
			speedDIALlinks.put(navigation.getKeyName(), new LinkNavigationData(navigation, tip));
		}
		
		shoplinks = new LinkedHashMap<String, LinkNavigationData>();
		LinkNavigtionNodeToolTip[] tips1 = initShopLinkTips();
		LinkNavigation[] navigations1 = initShopLinks();
		
		// Evaluated once per build, so a port change takes effect only after dispose and a new
		// getInstance call.
		boolean cndPort = DialConstants.isCNDPort(Integer.toString(DialClientConstants.getDCAPort()));
		for(int i=0;i< navigations1.length;++i){
			LinkNavigation navigation = navigations1[i];
			LinkNavigtionNodeToolTip tip = tips1[i];
			// the tools link is not shown on CND ports
			if(navigation.getKeyName().equals(NavLinks.TOOLS_KEY) && cndPort) {
				continue;
			}
			shoplinks.put(navigation.getKeyName(), new LinkNavigationData(navigation, tip));
		}
	}
	
	/**
	 * On an object that has been disposed the map is null and this throws NullPointerException;
	 * fresh tables come only from a new getInstance call.
	 */
	public Iterator speedDIALValues(){
		return speedDIALlinks.values().iterator();
	}
	
	public Iterator shopValues(){
		return shoplinks.values().iterator();
	}

	/**
	 * A caller still holding this object keeps it with null maps, while getInstance builds a new
	 * one.
	 */
	public void dispose(){
		if(speedDIALlinks != null){
			speedDIALlinks.clear();
			speedDIALlinks = null;
		}
		if( shoplinks != null){
			shoplinks.clear();
			 shoplinks = null;
		}
		if( instance != null){
			instance = null;
		}
	}
}
