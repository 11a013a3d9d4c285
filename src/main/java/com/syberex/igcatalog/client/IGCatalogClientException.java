package com.syberex.igcatalog.client;

/** An exception specific to the ACES API Client.
*/
public class IGCatalogClientException extends Exception
{
  /**
   * Thrown by Category.getCategory when no tree node matches the ID.
   */
  public IGCatalogClientException(String message) {
  }
}
