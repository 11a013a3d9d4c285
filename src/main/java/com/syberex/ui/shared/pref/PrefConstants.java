/*
 * Maps the integer WCAP.Action setting in local settings to localized button labels and to yes/no
 * checks, and looks up a make ID by its description. The values 0, 1 and 2 index the ACTION labels
 * for order, export and order/export.
 */
package com.syberex.ui.shared.pref;

import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.sms.BaseSmsManager;
import com.syberex.util.USERProperties;

import java.util.Iterator;

public class PrefConstants
{

	/**
	 * Labels are looked up once, when the class loads. Their indices must match ORDER, EXPORT and
	 * ORDER_EXPORT.
	 */
	private static final String[] ACTION = new String[] { UIMessages.getString("Order"), UIMessages.getString("Export"), UIMessages.getString("Ord/Exp") }; 

	public static final int ORDER = 0;
	public static final int EXPORT = 1;
	public static final int ORDER_EXPORT = 2;

	public static String getOrderButtonName(int action)
	{
		// An action outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return ACTION[action];
	}

	public static String getOrderButtonText()
	{
		// Without an SMS connection the label is always Order. With one, it follows the stored
		// action.
		String action = getOrderButtonName(ORDER);
		if (BaseSmsManager.getInstance().isSmsConnected())
			action = getOrderButtonName(getCurrentWCAPAction());
		return (action);
	}

	public static int getConnectedWCAPActionEnum()
	{
		int action = ORDER;
		if (BaseSmsManager.getInstance().isSmsConnected())
			action =  getCurrentWCAPAction();
		return action;
	}
	
	public static boolean isOrder()
	{
		// Unlike getConnectedWCAPActionEnum, these checks read the stored action whether or not
		// SMS is connected.
		return (getCurrentWCAPAction() == ORDER);
	}

	public static boolean isOrder(String name)
	{
		// Compares against the localized label text, so name must be the label as displayed.
		return (getOrderButtonName(ORDER).equals(name));
	}

	public static boolean isExport(String name)
	{
		return (getOrderButtonName(EXPORT).equals(name));
	}

	public static boolean isOrderExport(String name)
	{
		return (getOrderButtonName(ORDER_EXPORT).equals(name));
	}
	
	public static boolean isExport()
	{
		return (getCurrentWCAPAction() == EXPORT);
	}

	public static boolean isOrderExport()
	{
		return (getCurrentWCAPAction() == ORDER_EXPORT);
	}

	public static int getCurrentWCAPAction()
	{
		USERProperties props = LocalSettings.getInstance().getProperties();
		return props.getIntVal("WCAP.Action");
	}

	public static String getCorrectMakeID(String makeId)
	{
		// Returns the ID of the first make whose description equals makeId, or an empty string if
		// none matches.
		String setMake = "";
		Iterator makeIter = IGTables.getMakesList().iterator();
		while (makeIter.hasNext())
		{
			DCAMake make = (DCAMake) makeIter.next();
			if (make.getMakeDesc().equals(makeId))
			{
				setMake = make.getMakeID();
				break;
			}
		}
		return setMake;		
	}

}
