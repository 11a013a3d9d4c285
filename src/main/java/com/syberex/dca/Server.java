/*
 * Manages one client session with the DCA server. It keeps the login details, owns the current
 * Connection, and tells registered ServerListener objects about login, logout, finished requests
 * and unsolicited messages. getConnection creates the Connection lazily through login, and login
 * first replaces any existing connection through logout. When autoRecover is set, a failed login
 * or a logout creates a ConnectionStarter, and while that starter exists getConnection refuses to
 * hand out a connection. shutdown sets a flag that blocks new recovery and further getConnection
 * calls, then stops the starter and closes the connection.
 */
package com.syberex.dca;

import com.syberex.logging.ApplLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.commons.logging.Log;

public class Server
{
   //---------------------------------
   //-- constants
   //---------------------------------
   public static final String DCA_WAIT_TIME_OUT             = "DCA_WAIT_TIME_OUT";
   /**
    * 120000 ms = 2 × 60 × 1000, the timeout passed by the no-argument login.
    */
   public static final long DCA_WAIT_TIME_OUT_TWO_MINUTES = 120000L;//in milliseconds... two minutes...
   //---------------------------------
   //-- private members
   //---------------------------------
   private String host;
   private int port;
   private String user;
   private String password;
   private String subUser;
   private String version;
   private String client;
   private String referrer;
   private boolean autoRecover;
   private boolean swingClient;
   /**
    * Starts true; only the package-private setUserIsCustomer changes it.
    */
   private boolean userIsCustomer = true;
   /**
    * shutdown sets this to true and nothing in this class resets it. After that, getConnection and
    * checkConnectionStarter stay disabled for this instance.
    */
   private boolean shutdownInProgress = false;
   private ServerProperties serverProperties;
   
   /**
    * These are stored values only. setHeartBeat does not update them, and only
    * setHeartBeatStateAndInterval changes them.
    */
   private boolean heartBeatState  =false; // off by default.
   private long    heartBeatInterval = 0;

   private Log logger = ApplLog.getLogger(getClass());
   /**
    * Null whenever no session exists; logout and forceLogout reset it to null after closing it.
    */
   Connection connection;
   /**
    * Non-null while a recovery starter exists, and getConnection throws instead of returning a
    * connection in that state.
    */
   ConnectionStarter connectionStarter;
   /**
    * Kept free of duplicates because addListener checks contains before adding.
    */
   private Vector<ServerListener> listeners = new java.util.Vector<ServerListener>();

private String activeCustomerNo;

   //---------------------------------
   //-- constructor methods
   //---------------------------------
   public Server(String host, int port, String user, String password, String subUser, 
         String version, String client, String referrer, boolean autoRecover, 
         boolean swingClient)
   {
      // The short form upper-cases the password, the same as passing true for upperCasePassword.
      this(host,port,user,password,subUser,version,client,referrer,autoRecover,swingClient,true);
   }

   public Server(String host, int port, String user, String password, String subUser, 
         String version, String client, String referrer, boolean autoRecover, 
         boolean swingClient, boolean upperCasePassword)
   {
      this.host		= host;
      this.port		= port;
      this.user		= user;
      this.subUser	= subUser;
      // A null password leaves the field null whatever upperCasePassword says. Otherwise "secret"
      // is stored as "SECRET" unless upperCasePassword is false.
      if (password != null)
      {
         if (!upperCasePassword)
            this.password = password;
         else
            this.password = password.toUpperCase();
      }
      this.version	= version;
      this.client	= client;
      this.referrer  = referrer;
      this.autoRecover = autoRecover;
      this.swingClient = swingClient;

      connection = null;
      connectionStarter = null;
   }
   
   //---------------------------------
   //-- public methods
   //---------------------------------
   public synchronized void login() throws DCAServerPasswordException, ServerException 
   {
      login(DCA_WAIT_TIME_OUT_TWO_MINUTES);
   }
   
   public synchronized void login(long waitTimeout) throws DCAServerPasswordException, ServerException 
   {
      // An existing session is closed first. That fires loggedOut and may create a
      // ConnectionStarter before the new Connection is made.
      if (connection != null)
         logout();

      try
      {
         connection = new Connection(this);
         // A DCAServerPasswordException passes straight out past the catch below, and listeners
         // are not told of a login. Only IOException is translated into ServerException.
         connection.login(); 
      }
      catch (IOException ex)
      {
         logger.error("",ex);
         // If autoRecover is on and no shutdown is in progress, this creates a ConnectionStarter.
         // While it exists, getConnection throws.
         checkConnectionStarter();
         throw new ServerException("Could not connect to DCA server.");
      }

      if (listeners != null)
      {
         // Listeners are called on a copy, so a listener can add or remove listeners during its
         // callback without changing this loop.
         List<ServerListener> tmpList = new ArrayList<ServerListener>(listeners);
         int size = tmpList.size();
         for (int i = 0; i < size; i++)
         {
            ServerListener l = tmpList.get(i);
            l.loggedIn();
         }
      }
   }

   public synchronized Connection getConnection()
   throws ServerException
   {
      // Checks run in order: an active recovery starter is reported before a shutdown, and only
      // after both pass is a login attempted.
      if (connectionStarter != null)
      {
         throw new ServerException("Recovering connection to DCA server.");
      }
      else if (isShutdownInProgress())
      {
         throw new ServerException("Shutting down connection to DCA server.");
      }
      // A closed connection is treated like a missing one and triggers a full login with the
      // two-minute default.
      if (connection == null || (connection != null && connection.isClosed()))
      {
         login();
      }
      return connection;
   }

   public synchronized void logout()
   {
      // loggedOut fires only when an open connection is actually closed, so a second logout call
      // does not notify listeners again.
      if (connection != null)
      {
         if (!connection.isClosed())
         {
            connection.close();
            fireLoggedOut();
         }
         connection = null;
      }
      // Runs even when there was no connection, so with autoRecover on, a plain logout creates a
      // ConnectionStarter.
      checkConnectionStarter();
   }
   private void fireLoggedOut()
   {
      if (listeners != null)
      {
         List<ServerListener> tmpList = new ArrayList<ServerListener>(listeners);
         int size = tmpList.size();
         for (int i = 0; i < size; i++)
         {
            ServerListener l = tmpList.get(i);
            l.loggedOut();
         }
      }
   }
   /**
    * Same as logout but without checkConnectionStarter, so it never starts recovery; shutdown uses
    * this path.
    */
   public synchronized void forceLogout()
   {
      if (connection != null)
      {
         if (!connection.isClosed())
         {
            connection.close();
            fireLoggedOut();
         }
         connection = null;
      }
   }

   public synchronized boolean hasConnection()
   {
      if (connection != null)
         return (!connection.isClosed());
      return false;
   }
   /**
    * The flag is set first so that checkConnectionStarter does nothing for the rest of this
    * object's life.
    */
   public void shutdown()
   {
      shutdownInProgress = true;
      if (connectionStarter != null)
         connectionStarter.stop();
      if (connection != null)
         forceLogout();
   }
   public void checkConnectionStarter()
   {
      if (isShutdownInProgress())
         return;
      if (autoRecover)
      {
         // At most one starter is created; if one already exists it is kept.
         if (connectionStarter == null)
         {
            connectionStarter = new ConnectionStarter(this);
         }
      }
   }
   public String getUser()
   {
      return user;
   }
   public boolean userIsCustomer()
   {
      return userIsCustomer;
   }
   
   public void setPassword(String password)
   {
	  // Unlike the constructor there is no option here: a non-null password is always upper-cased.
	  this.password = password == null ? password : password.toUpperCase();
   }
   
   public String getPassword()
   {
      return this.password;
   }
   public String getReferrer()
   {
	   return this.referrer;
   }
   public int getPort()
   {
	   return this.port;
   }
   
   public void setHeartBeat(boolean state,long interval)
   {
	   // With no connection this call has no effect, and the arguments are not remembered for a
	   // later connection.
	   if(connection != null)
	   {
		   connection.setHeartBeat(state, interval);
	   }
   }
   
   public final boolean getHeartBeatState()
   {
	   return this.heartBeatState;
   }
   public final long getHeartBeatInterval()
   {
	   return this.heartBeatInterval;
   }
   
   public void setHeartBeatStateAndInterval(boolean sate,long interval)
   {
	   this.heartBeatState = sate;
	   this.heartBeatInterval = interval;
   }

   public synchronized void addListener(ServerListener l)
   {
      // Duplicates are detected with Vector.contains, which compares with equals.
      if (!listeners.contains(l))
         listeners.addElement(l);
   }
   public synchronized void removeListener(ServerListener l)
   {
      if (listeners.contains(l))
         listeners.removeElement(l);
   }

   public final String getClient()
   {
      return client;
   }
   
   public String getVersion()
   {
      return version;
   }
   
   public String getSubUser()
   {
      return subUser;
   }
   
   public String getHost()
   {
      return host;
   }
   
   public boolean isSwingClient()
   {
      return swingClient;
   }
   /**
    * @param userIsCustomer The userIsCustomer to set.
    */
   void setUserIsCustomer(boolean userIsCustomer)
   {
      this.userIsCustomer = userIsCustomer;
   }
   
   /**
    * @return Returns the shutdownInProgress.
    */
   public boolean isShutdownInProgress()
   {
      return shutdownInProgress;
   }

   public ServerProperties getServerProperties() 
   {
	   return this.serverProperties;
   }

   public void setServerProperties(ServerProperties serverProperties) 
   {
	   // serverProperties must be non-null, because getServerTimeZone and the time-zone call below
	   // read it without a check.
	   this.serverProperties = serverProperties;
	   // Server calendars and server date fields follow the time zone of these properties.
	   com.syberex.util.CalendarUtil.setServerTimeZone(serverProperties.getTimeZone());
   }
 
   public TimeZone getServerTimeZone()
   {
	   // Requires setServerProperties to have been called first.
	   return serverProperties.getTimeZone();
   }
   
   public void setActiveCustomer(String activeCust)
   {
	   this.activeCustomerNo = activeCust;
   }
   public String getActiveCustomer()
   {
	   return this.activeCustomerNo;
   }
   /*
    * -------------------------------------------------------------------------------------
    * INTERNAL USE ONLY, PACKAGE NON ACCESS METHODS...
    * -------------------------------------------------------------------------------------
    */
   void fireLatestRequestChanged(Request request)
   {
      if (listeners != null)
      {
         // One event object is shared by every listener for this notification.
         ServerEvent evt = new ServerEvent(this,request);
         List<ServerListener> tmpList = new ArrayList<ServerListener>(listeners);
         int size = tmpList.size();
         for (int i = 0; i < size; i++)
         {
            ServerListener l = tmpList.get(i);
            l.latestRequestChanged(evt);
         }
      }
   }
   void fireRequestDone(Request request)
   {
      if (listeners != null)
      {
         ServerEvent evt = new ServerEvent(this,request);
         List<ServerListener> tmpList = new ArrayList<ServerListener>(listeners);
         int size = tmpList.size();
         for (int i = 0; i < size; i++)
         {
            ServerListener l = tmpList.get(i);
            l.requestDone(evt);
         }
         // Runs after every listener has seen the request, so a batch listener that became
         // completed during requestDone is dropped here.
         removeBatchRequestListeners();
      }
   }
   
   /**
    * Removes every registered batch request listener that is marked as completed.
    */
   private void removeBatchRequestListeners()
   {
	   
	   //Collect the completed batch request listeners first.
	   List<BatchRequestListener> removeList = new ArrayList<BatchRequestListener>();
	   
       // Scans a snapshot and only collects matches; each one is removed afterwards through the
       // synchronized removeListener.
       List<ServerListener> tmpList = new ArrayList<ServerListener>(listeners);
       int size = tmpList.size();
       for (int i = 0; i < size; i++)
       {
          ServerListener l = tmpList.get(i);
          // Only BatchRequestListener instances whose isCompleted returns true are removed; all
          // other listeners stay registered.
          if(l instanceof BatchRequestListener)
          {
        	  BatchRequestListener l2 = (BatchRequestListener)l;
        	  if(l2.isCompleted())
        	  {
        		  removeList.add(l2);
        	  }
        	  
          }
          
          
       }
		if (logger.isDebugEnabled()) {
			logger.debug("size " + removeList.size() + " " + removeList);
		}
       for(int i = 0; i< removeList.size(); i++)
       {
    	   //removes listener if found.
    	   this.removeListener(removeList.get(i));
       }
	   
   }
 	   
   void fireUnsolitedMessage(String msgType, String msg)
   {
      if (listeners != null)
      {
         UnsolicitedMessageEvent evt = new UnsolicitedMessageEvent(this,msgType,msg);
         List<ServerListener> tmpList = new ArrayList<ServerListener>(listeners);
         int size = tmpList.size();
         for (int i = 0; i < size; i++)
         {
            ServerListener l = tmpList.get(i);
            l.unsolicitedMessageReceived(evt);
         }
      }
   }
   
   public void setHost(final String newHost)
   {
		this.host = newHost;
   }
   public void setPort(final int newPort)
   {
		this.port = newPort;
   }
}
