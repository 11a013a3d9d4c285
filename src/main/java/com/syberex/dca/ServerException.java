package com.syberex.dca;

/**
 * This exception is thrown when the connection to the server is invalid for
 * some reason. It could mean that the user could not be logged onto the server
 * for some reason, or the connection is not valid or not established.
 */
public class ServerException extends Exception
{
   //---------------------------------
   //-- private members
   //---------------------------------
   private Object source;
   /**
    * used for the recovery system so that we can make a determination on 
    * whether or not the error was actually a connection error or just a remote
    * application error.
    */
   private boolean isServerConnectionError = true;
   //---------------------------------
   //-- constructor methods
   //---------------------------------
   /**
    * Default constructor.
    * @param msg
    */
   public ServerException(String msg)
   {
      // source stays null, and the error counts as a connection error.
      super(msg);
   }
   /**
    * Primary constructor.
    * @param source The instance that threw the exception, not the message itself.
    * @param msg The message that contains the data
    */
   public ServerException(String msg, Object source)
   {
      // Still counts as a connection error; only the three-argument constructor can clear that
      // flag.
      super(msg);
      this.source = source;
   }
   /**
    * Primary constructor.
    * @param source The instance that threw the exception, not the message itself.
    * @param msg The message that contains the data
    * @param isServerConnectionError was the error because of a server error of as a remote application error
    */
   public ServerException(String msg, Object source,boolean isServerConnectionError)
   {
      super(msg);
      this.source = source;
      this.isServerConnectionError = isServerConnectionError;
   }
   
   //---------------------------------
   //-- public methods
   //---------------------------------
   /**
    * Returns the Object instance that sent the exception, not the message itself.
    * @return The Object instance that sent the exception, not the message itself.
    */
   public Object getSource()
   {
      // Null when the one-argument constructor was used.
      return source;
   }
   
   /**
    * This method will determine if the exception was a server error or an 
    * error returned by the remote application, something like now privilages or
    * invalid operation or dates and products, etc. 
    * @return true if the exception was a server error false if it was a remote application error
    */
   public boolean hasServerConnectionError()
   {
	   return isServerConnectionError;
   }
}
