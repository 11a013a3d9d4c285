/*
 * Forwards any Throwable to the shared ExceptionHandler singleton's handle method.
 */
package com.syberex.ui.dial;

import com.syberex.ui.fw.ExceptionHandler;

public class DialExceptionHandlerHook
{
  public void handle(Throwable t)
  {
    ExceptionHandler.getInstance().handle(t);
  }
}
