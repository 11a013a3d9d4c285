/*
 * Event given to ServerListener request callbacks, pairing the Server that raised it with the
 * Request concerned.
 */
package com.syberex.dca;

import java.util.EventObject;

public class ServerEvent extends EventObject
{
   //---------------------------------
   //-- private members
   //---------------------------------
   private Request request;
   //---------------------------------
   //-- constructor methods
   //---------------------------------
   ServerEvent(Server source, Request request)
   {
      super(source);
      this.request = request;
   }
   /**
    * @return Returns the server.
    */
   public Server getServer()
   {
      // The package-private constructor accepts only a Server as source, so this cast holds for
      // events it built.
      Object source = getSource();
      return (Server)source;
   }
   /**
    * @return Returns the request.
    */
   public Request getRequest()
   {
      return request;
   }

}
