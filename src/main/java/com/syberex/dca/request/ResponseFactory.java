/*
 * A lazily created single instance passes every lookup to a pluggable parser. It starts with
 * ResponseParserImpl, and init can swap in another parser, such as the recording test parser.
 */
package com.syberex.dca.request;

public class ResponseFactory
{
   private static ResponseFactory instance;

   private ResponseParser responseParser;

   public static ResponseFactory getInstance()
   {
      if (instance == null) instance = new ResponseFactory();
      return instance;
   }

   private ResponseFactory()
   {
      init(new ResponseParserImpl());
   }

   public void init(ResponseParser responseParser)
   {
      this.responseParser = responseParser;
   }

   public Response getResponse(String requestHandle, String messageId, String data)
   {
      return responseParser.getResponse(requestHandle, messageId, data);
   }

}
