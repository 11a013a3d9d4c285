/*
 * Observable that remembers a source object, exposes its protected changed flag through
 * setHasChanged, and prints the source's class and hash.
 */
package com.syberex.event;

import java.util.Observable;

class ObservableWrapper extends Observable {

	protected Object source=null ;
	
	public ObservableWrapper(Object source){
		this.source = source;
	}
	public synchronized void setHasChanged(boolean hasChanged){
		if(hasChanged){
			setChanged();
		}else {
			clearChanged();
		}
	}
	public String toString(){
		return source.getClass().getName() + "@" + source.hashCode();
	}
}
