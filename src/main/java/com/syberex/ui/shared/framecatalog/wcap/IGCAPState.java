/*
 * A lazily created singleton holding the IGCAP action number, mirrored to the local settings key
 * "IGCAP.Action". Observers receive an Object[] whose first element names the call that changed
 * things.
 */
package com.syberex.ui.shared.framecatalog.wcap;

import com.syberex.ui.shared.LocalSettings;

import java.io.IOException;
import java.util.Observable;

/**
 *  Holds the current IGCAP action state and informs observers of changes.
 */

public class IGCAPState extends Observable{

	private static IGCAPState igcapState;
	private static int iActionState;


	private IGCAPState(){
		// When there are no settings properties, the state keeps the int default 0.
		if (LocalSettings.getInstance().getProperties()!=null)
		{
		Integer action =LocalSettings.getInstance().getProperties().getInteger("IGCAP.Action");
		if(action==null)
		{
			// A missing key is written as 0 and then read back, so the default is stored. No
			// observers exist yet to be notified.
			setIGCAPState(0);
			action= LocalSettings.getInstance().getProperties().getInteger("IGCAP.Action");
		}
		iActionState = action.intValue();
 		}
	}

	public static IGCAPState getIGCAPInstance(){
		if(igcapState==null){
			igcapState = new IGCAPState();
		}
		return igcapState;
	}

	public void setIGCAPState(int actionState){

		try {
			// The setting is written first; an IOException leaves the in-memory state unchanged
			// and observers un-notified.
			LocalSettings.getInstance().getProperties().set("IGCAP.Action",actionState);
			iActionState=actionState;
			setChanged();
			notifyObservers(new Object[]{"setIGCAPState", new Integer(actionState)});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setClientProperties(String driverName, int launchImmediately, boolean destroyContent){
		setChanged();
		// Payload order is name, destroyContent, launchImmediately, which is not the parameter
		// order.
		notifyObservers(new Object []{"setClientProperties", driverName, new Boolean(destroyContent), new Integer(launchImmediately)});
	}

	public int getIGCAPActionState(){
		return iActionState;
	}

}
