/*
 * A lazily created singleton holding the WCAP action number, stored under "WCAP.Action". Changes
 * notify observers with the new value as an Integer.
 */
package com.syberex.ui.shared.framecatalog.wcap;

import com.syberex.ui.shared.LocalSettings;

import java.io.IOException;
import java.util.Observable;

/**
 *  Holds the current WCAP action state and informs observers of changes.
 */

public class  WCAPState extends Observable{

	private static WCAPState wcapState;
	private static int iActionState;


	private WCAPState(){
		iActionState= LocalSettings.getInstance().getProperties().getInteger("WCAP.Action").intValue();
	}

	public static WCAPState getWCAPInstance(){
		if(wcapState==null){
			wcapState = new WCAPState();
		}
		return wcapState;
	}

	public void setWCAPState(int actionState){

		try {
			// An IOException from storing leaves the cached value and observers untouched.
			LocalSettings.getInstance().getProperties().set("WCAP.Action",actionState);
			iActionState=actionState;
			setChanged();
			notifyObservers(new Integer(actionState));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getWCAPActionState(){
		return iActionState;
	}

    public void dispose() {
        deleteObservers();
        // Clearing the singleton makes the next getWCAPInstance build a fresh instance that
        // rereads the stored setting.
        wcapState = null;
    }


}
