/*
 * Collects a batch of Request objects and follows their progress by listening to a Server; the
 * constructor registers this object with the server. Requests are added with addRequest and sent
 * together by send. As the server reports each request done, requestDone removes it, and once the
 * list is empty it calls the postBatchCompletEvent hook. isCompleted is true only after at least
 * one request has been added and all have been removed. Debug logging is gated by isDebug.
 */
package com.syberex.dca;

import com.syberex.logging.ApplLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;

public abstract class AbstractBatchRequest implements BatchRequestListener{
	/**
	 * The list is synchronized so the server's callbacks can read it while other methods add or
	 * remove entries.
	 */
	protected List<Request> requests = Collections.synchronizedList( new ArrayList<Request>() );
	protected Object owner;
	protected Server server;	
	protected Log logger = ApplLog.getLogger( getClass() );
	/**
	 * Set by the first addRequest, so a batch that never received a request is not reported as
	 * completed.
	 */
	private boolean initialized = false;
	private boolean debug = false;
	
	public AbstractBatchRequest( Server server, Object owner ){
		this.server = server;
		this.owner = owner;
		init();
	}
	
	private void init(){
		server.addListener( this );
	}
	
	/**
	 * A "BatchRequest.Debug" system property overrides the debug field when set. Both paths also
	 * need debug logging enabled on the logger. If reading the property throws, for example a
	 * SecurityException, the error is ignored and the field is used instead.
	 */
	protected final boolean isDebug(){
		String propsStr= null;
		try{
			propsStr = System.getProperties().getProperty( "BatchRequest.Debug" );  // overwrite by manually in java start parameter
		}
		catch( Throwable t ){
		}
		if( propsStr != null )
			return logger.isDebugEnabled() && "true".equalsIgnoreCase( propsStr );
		else
			return logger.isDebugEnabled() && debug;
	}
	
	/**
	 * Builds "size N" followed by each request's toString on its own line; trim drops the trailing
	 * newline.
	 */
	private String debugParam(){
		StringBuffer sb = new StringBuffer();
		sb.append( "size " + requests.size() ).append( " " );
		int size = requests.size();
		for( int i=0; i<size; i++){
			sb.append( requests.get(i)).append( "\n" );
		}
		return sb.toString().trim();
	}
	
	public synchronized void addRequest( Request r ){
		initialized = true;
		requests.add( r );
	}
	
	private synchronized void removeRequest( Request r ){
		if( requests == null ){
			return;
		}
		requests.remove( r );
		
		if( isDebug() ){
			logger.debug( "number of requests left " + requests.size() + "\n" + debugParam());
		}
	}
	
	/**
	 * Each request is sent in list order. A ServerException from one request is logged and the
	 * rest are still sent.
	 */
	public synchronized void send(){
		if( isDebug() ){
			logger.debug( "sending total number of requests : " + debugParam());
		}
		Request r;
		for( int i=0; i<requests.size(); i++){
			r = requests.get( i );
			try{
				r.send();
			}catch( ServerException se ){
				logger.error( "", se );
			}
		}
	}
	
	private boolean containsRequest( Request request ){
		return requests.contains( request );
	}
	
	/**
	 * check if all requests object have been send and returned
	 */
	private boolean isEmpty(){
		return requests.size() == 0;	
	}
	
	@Override
	public void requestDone( ServerEvent event ){
		Request r = event.getRequest();
		if( isDebug() ){
			logger.debug("req : " + r );
			logger.debug("requestDone : "+ debugParam());
		}
		
		if( r != null){
			if( containsRequest( r ) ){
				// A request still in the list but not done is kept, so the list cannot be empty
				// and the hook is not called.
				if( r.isDone() ){
					removeRequest( r );
				}
				//if no more requests left, we are done.
				if (isEmpty()){ 
					postBatchCompletEvent();
				}
				
			}
		}
	}
	
	/**
	 * Does nothing here; subclasses override it to react when the last request of the batch is
	 * done.
	 */
	protected void postBatchCompletEvent(){
	}

	@Override
	public void latestRequestChanged( ServerEvent event ){
		if( isDebug() ){
			logger.debug("latestRequestChanged : "+ debugParam());
		}
	}

	@Override
	public void loggedIn(){
		if( isDebug() ){
			logger.debug("loggedIn : "+ debugParam());
		}
	}

	@Override
	public void loggedOut(){
		if( isDebug() ){
			logger.debug("loggedOut : "+ debugParam());
		}
	}

	@Override
	public void unsolicitedMessageReceived( UnsolicitedMessageEvent event ){
		if( isDebug() ){
			logger.debug("unsolicitedMessageReceived : "+ debugParam());
		}
	}

	@Override
	public boolean isCompleted(){
		return( initialized && isEmpty() );
	}
	
	public boolean hasRequests(){
		return requests.size() > 0;
	}

}
