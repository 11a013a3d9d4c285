/*
 * Contract for choosing one preferred product quote from a series of offered quotes.
 */
package com.syberex.ui.dial.request;

import com.syberex.ui.dial.AbstractProductQuote;

public interface QuoteFilter {
  boolean accept (AbstractProductQuote productQuote);
  
  boolean isHandled();
  
  AbstractProductQuote getPreferredQuote();
}
