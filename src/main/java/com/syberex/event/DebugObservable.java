/*
 * A debug variant of ObservableWrapper that keeps its own changed flag and observer list,
 * overriding the inherited bookkeeping, and logs adds, deletes and each notification when debug
 * logging is on. The flag set by setChanged, including through setHasChanged, gates
 * notifyObservers, which clears it. It then calls observers outside the lock.
 */
package com.syberex.event;

import com.syberex.logging.ApplLog;

import java.util.Observer;
import java.util.Vector;

import org.apache.commons.logging.Log;

class DebugObservable extends ObservableWrapper  {
	private boolean changed = false;
	private Vector<Observer> observers = new Vector<Observer>();
	private Log logger;
	
	
	public DebugObservable(Object source){
		super(source);
		logger = ApplLog.getLogger(getClass());
	}
	
	public synchronized void addObserver(Observer o) {
		if(logger.isDebugEnabled()){
			logger.debug("Before Adding " + getDebugObserverName(o) +" to " + getDebugSourceName() + " size " + observers.size());
		}
		
        if (o == null)
            throw new NullPointerException();
        // Duplicates are ignored, so an observer added twice is notified once.
        if (!observers.contains(o)) {
            observers.addElement(o);
        }
        if(logger.isDebugEnabled()){
			logger.debug("After Adding " + getDebugObserverName(o) +" to " + getDebugSourceName() + " size " + observers.size());
		}
    }
	public synchronized void deleteObserver(Observer o) {
		if(logger.isDebugEnabled()){
			logger.debug("Before deleting " + getDebugObserverName(o) +" from " + getDebugSourceName() + " size " + observers.size());
		}
        observers.removeElement(o);
        if(logger.isDebugEnabled()){
			logger.debug("After deleting " + getDebugObserverName(o) +" from " + getDebugSourceName() + " size " + observers.size());
		}
    }
	private String getDebugObserverName(Observer o){
		return o.getClass().getName() + "@" + o.hashCode();
	}
	private String getDebugSourceName(){
		return source.getClass().getName() + "@" + source.hashCode();
	}
	public void notifyObservers() {
        notifyObservers(null);
    }
	public void notifyObservers(Object arg) {
        Object[] arrLocal;

        synchronized (this) {
            if (!changed)
                return;
            // Snapshot the observers and clear the flag under the lock, so observers added or
            // removed during update do not affect this round.
            arrLocal = observers.toArray();
            clearChanged();
        }

        // Walks from the end, so the most recently added observer is notified first.
        for (int i = arrLocal.length-1; i>=0; i--)
        {   Observer obsLocal = (Observer)arrLocal[i];
        	if(logger.isDebugEnabled()){
                logger.debug("\n\t " + getDebugSourceName() +" notifies observer [" 
                		+ i + "] " + getDebugObserverName(obsLocal)
                		+ " parameters : \n" + getArgString(arg));
            }
        	obsLocal.update(this, arg);
        }
    }
	private String getArgString(Object arg){
		StringBuffer argsToString = new StringBuffer();

        // An Object[] is printed one element per line, e.g. {"setQty", null} gives
        // "\t\t[0]=setQty\n\t\t[1]=null\n"; a null non-array gives an empty string.
        if(arg instanceof Object[]){
            Object[] parameters = (Object[])arg;
        	for(int i=0; i<parameters.length; i++){
        		Object parameter = parameters[i];
        		//keep the output formatted
        		argsToString.append("\t\t[" + i + "]=");
        		if(parameter != null){
        			argsToString.append(parameter.toString());
        		}else{
        			argsToString.append("null");
        		}
        		argsToString.append("\n");
        	}
        }else{ 
        	if(arg != null){
        		argsToString.append(arg.toString());
        	}
        }
        return argsToString.toString();
	}
	public synchronized void deleteObservers(){ 
		if(logger.isDebugEnabled()){
			// Only the size before clearing is logged.
			logger.debug("Before delete all observer " + " size " + observers.size());
		}
        observers.removeAllElements(); 
	}
	
	public synchronized void setChanged() { changed = true;}
	public synchronized void clearChanged() { changed = false; }
	public synchronized boolean hasChanged() { return changed; }
	public synchronized int countObservers(){ return observers.size(); }
	
}
