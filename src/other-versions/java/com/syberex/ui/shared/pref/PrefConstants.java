package com.syberex.ui.shared.pref;

import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.sms.BaseSmsManager;

/*******************************************************************************
 * <p> PANEL:  PrefConstants.java   </p><br>
 *
 * <p> DESCRIPTION:  constants for things that are needed everywhere </p><br>
 *
 *******************************************************************************/

public class PrefConstants
{
	/**
	 * This array is indexed by ORDER, EXPORT and ORDER_EXPORT, so its order must match those
	 * values. The labels are resolved once, when the class loads.
	 */
	private static final String[] ACTION =
	{UIMessages.getString("Order"),
	UIMessages.getString("Export"),
	UIMessages.getString("Ord/Exp"),
	};
	
	public final static int ORDER = 0;
	public final static int EXPORT = 1;
	public final static int ORDER_EXPORT = 2;
	
	/**
	 * Returns the button name for the given action type
	 */
	public static String getOrderButtonName( int type ) {  return ACTION[type]; }
	
	//Creates the Name of the Button depending on the State of The WCAP Action
	public static String getOrderButtonText(){
        // Without an SMS connection the label is always the Order text. With one, it follows the
        // WCAP.Action setting.
        String orderStr = getOrderButtonName( ORDER );
        if( BaseSmsManager.getInstance().isSmsConnected() )
        	orderStr = getOrderButtonName( getCurrentWCAPAction() );
        return orderStr;
    }
	
	//orderButtonOptions
	public static boolean isOrder(){return getCurrentWCAPAction() == ORDER;}
	/**
	 * These checks compare against the localized labels, so they match only text produced by
	 * getOrderButtonName.
	 */
	public static boolean isOrder( String name ){return getOrderButtonName(ORDER).equals(name);}
	public static boolean isExport( String name ){return getOrderButtonName(EXPORT).equals(name);}
	public static boolean isOrderExport( String name ){return getOrderButtonName(ORDER_EXPORT).equals(name);}
	public static boolean isExport(){return getCurrentWCAPAction() == EXPORT;}
	public static boolean isOrderExport(){return getCurrentWCAPAction() == ORDER_EXPORT;}

	
	/**
	 * The value must be 0, 1 or 2. Any other value makes getOrderButtonName throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int getCurrentWCAPAction(){ return LocalSettings.getInstance().getProperties().getIntVal("WCAP.Action"); }

	/**
	 * Translates the Descriptions to the ID numbers of IG Tables
	 * @param makeDescription
	 * @return String Make ID String value
	 */
	public static String getCorrectMakeID(String makeDescription){
		// Returns "" when no make has this description. If descriptions repeat, the first match
		// wins.
		String makeID = "";
		for(DCAMake make : IGTables.getMakesList()){
			if(make.getMakeDesc().equals(makeDescription)){
				makeID = make.getMakeID();
				break;
			}
		}
		return makeID;
	}   
}
