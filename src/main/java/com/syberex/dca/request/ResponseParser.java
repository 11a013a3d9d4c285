/*
 * Turns a message id and raw data into a typed response.
 */
package com.syberex.dca.request;

public interface ResponseParser
{
   public Response getResponse(String requestHandle, String messageId, String data);
}
