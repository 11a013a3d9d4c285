/*
 * Process-wide registry that subscribes EventObserver objects to the EventBus per event class and
 * publishes events through it. Each observer is wrapped in an EventSubscriberWraper, keyed by the
 * observer's hash code joined with the event class. The key-to-wrapper map lets removeListener and
 * dispose find the exact object that was subscribed. The wrapper casts each delivered event to
 * AbstractEvent and hands it to handleEvent.
 */
package com.syberex.ui.fw.event;

import com.syberex.logging.ApplLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class EventManager {
	private static final boolean stackTrace = false;
	static private EventManager instance;
	
	/**
	 * Maps the wrapper key to its subscriber wrapper
	 * <Object wrapperKey, EventSubscriberWraper wrapper>
	 */
	@SuppressWarnings("unchecked")
	private Map wrapperMap = new HashMap();
		
	private Log logger = ApplLog.getLogger(getClass());
	
	/**
	 * Creates the instance lazily on the first call, and again after dispose has cleared it.
	 */
	public static EventManager getInstance(){
		if (instance==null){
			instance = new EventManager();
		}
		return instance;
	}
	
	private EventManager(){
		
	}
	
	/**
	 * A duplicate key is logged with a stack trace and, when assertions are enabled, fails the
	 * assert. Otherwise the new wrapper overwrites the map entry and is then subscribed.
	 */
	@SuppressWarnings("unchecked")
	public void addListener(EventObserver listener, Class clazz){
		EventSubscriberWraper w = new EventSubscriberWraper(listener, clazz);
		
		Object wrapperKy = w.getKey();
		EventSubscriberWraper wrappedListener = (EventSubscriberWraper)wrapperMap.get(wrapperKy);
		if (wrappedListener!=null) {
			logger.error("addListener "+wrapperKy+" is already in added", new Exception());
		}
		assert wrappedListener == null;
		wrapperMap.put(wrapperKy, w);
		if (isDebug()){
			StringBuffer buffer = new StringBuffer();
			buffer.append("addListener ").append(wrapperKy).append(" listener size ").append(wrapperMap.size());
			logger.debug(buffer.toString());
		}
		EventBus.subscribe(clazz, w);
		debug();
	}
	
	/**
	 * The wrapper built here only supplies the key, and the stored wrapper is the one
	 * unsubscribed. The wrapper class keeps Object's identity equals, so a new instance would not
	 * match. An unknown key is logged and nothing else happens.
	 */
	@SuppressWarnings("unchecked")
	public void removeListener(EventObserver listener, Class clazz){
		EventSubscriberWraper w = new EventSubscriberWraper(listener, clazz);
		Object wrapperKy = w.getKey();
		EventSubscriberWraper wrapper = (EventSubscriberWraper)wrapperMap.get(wrapperKy);
		if (wrapper==null){
			logger.error("There is no wrapper for "+listener+" "+clazz+" wrapperKey "+wrapperKy);
			return;
		}
		wrapperMap.remove(wrapperKy);

		if (isDebug()){
			logger.debug("removeListener "+wrapperKy+" listener size "+wrapperMap.size());
		}
		
		if (!EventBus.unsubscribe(clazz, wrapper)){
			logger.error("unsubscribe listener failed "+wrapperKy);
		}
		debug();
	}

	
	
	private boolean isDebug() {
		if (logger.isDebugEnabled()){
			return false;
		}
		return false;
	}

	
	private void debug(){
	}
	
	
	public void post(AbstractEvent evt){
		if (isDebug()){
			logger.debug("post Event "+evt);	
		}
		EventBus.publish(evt);
	}
		
	/**
	 * Unsubscribes every stored wrapper and then nulls the map, so this instance must not be used
	 * again. The next getInstance call builds a new one.
	 */
	public void dispose(){
		if (wrapperMap!=null){
			for(Iterator iter = wrapperMap.values().iterator();iter.hasNext();){
				EventSubscriberWraper w =  (EventSubscriberWraper)iter.next();
				EventBus.unsubscribe(w.getEventClass(), w);
			}
			wrapperMap.clear();
			wrapperMap=null;
		}
		instance=null;
	}
	
	public static class EventSubscriberWraper implements EventSubscriber{
		private EventObserver listener;
		@SuppressWarnings("unchecked")
		private Class eventClass;
		
		
		private Log logger = ApplLog.getLogger(getClass());
		
		private boolean isDebug() {
			if (logger.isDebugEnabled()){
				return false;
			}
			return false;
		}
		
		/**
		 * @param listener
		 * @param eventClass
         */
		public EventSubscriberWraper(EventObserver listener, Class eventClass ){
			this.listener = listener;
			this.eventClass = eventClass;
		}
		
		/**
		 * the key makes sure the same listener is not added twice for the same event type
		 * @return the key of this wrapper
		 */
		public Object getKey(){
			// For an observer whose hash code is 42 and event class a.b.FooEvent, the key is "42
			// class a.b.FooEvent".
			return listener.hashCode()+" "+this.eventClass;
		}
		
		public void onEvent(Object event) {
			try {
				if (isDebug()){
					StringBuffer buffer = new StringBuffer();
					buffer.append(listener.getClass().getName()).append(" ").append(getKey());
					buffer.append(" handles event ").append(event);
					logger.debug(buffer.toString());
				}
				// Every event delivered here must be an AbstractEvent. A failing cast, or any
				// Throwable from the observer, is logged and not rethrown.
				listener.handleEvent((AbstractEvent)event);
			}catch(Throwable t) {
				logger.error("failed handling event "+event, t);
			}
		}
		/**
         * @return Returns the eventClass.
         */
		@SuppressWarnings("unchecked")
		public Class getEventClass() {
			return eventClass;
		}
		
		/* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
		public String toString() {
			return eventClass+"-"+listener.getClass().getName()+"@"+listener.hashCode();
		}
		
	}
	
}
