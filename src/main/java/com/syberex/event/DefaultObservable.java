/*
 * Lets any object act as an observable by delegating to an ObservableWrapper that holds it as
 * source, exposing the changed flag that Observable keeps protected. postEvent and sendEvent set
 * the flag themselves, so observers are notified; the plain notifyObservers calls do nothing
 * unless setChanged came first.
 */
package com.syberex.event;

import java.util.Observer;

public class DefaultObservable {
	private ObservableWrapper osbsvable;
	private Object source;
	
	public DefaultObservable(Object source){
		osbsvable = new ObservableWrapper(source);
		this.source = source;
	}
	public Object getSource(){
		return source;
	}
	
	public synchronized void addObserver(Observer o) {
		osbsvable.addObserver(o);
    }
	public synchronized void deleteObserver(Observer o) {
		osbsvable.deleteObserver(o);
    }
	public void notifyObservers() {
        osbsvable.notifyObservers();
    }
	public void notifyObservers(Object arg) {
        osbsvable.notifyObservers(arg);
    }
	/***
	 * Sends a point-to-point event to the observers, using notifyObservers
	 * of the ObservableWrapper class.
	 * @param event
	 */
	public synchronized void postEvent(AbstractPointToPointEvent event){
		setChanged();
		osbsvable.notifyObservers(event);
	}
	public synchronized void deleteObservers() {
        osbsvable.deleteObservers();
    }
	public synchronized boolean hasChanged() {
        return osbsvable.hasChanged();
    }
	public synchronized int countObservers() {
        return osbsvable.countObservers();
    }
	public synchronized void setChanged() {
        osbsvable.setHasChanged(true);
    }
	public synchronized void clearChanged() {
        osbsvable.setHasChanged(false);
    }
	
	public synchronized void setHasChanged(boolean hasChanged) {
        osbsvable.setHasChanged(hasChanged);
    }
	/**
	 * Observers receive one array with the event name first, e.g. sendEvent("setQty", {part, 3})
	 * sends {"setQty", part, 3}.
	 */
	public synchronized void sendEvent(final String event_string,Object[] data){
		java.util.ArrayList finalObjectData = new java.util.ArrayList();
		finalObjectData.add(event_string);
		finalObjectData.addAll(java.util.Arrays.asList(data));
		setChanged();
		osbsvable.notifyObservers(finalObjectData.toArray(new Object[0]));
	}
	
}
