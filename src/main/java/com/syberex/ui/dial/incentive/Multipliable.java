/*
 * Contract for a rule that adjusts incentiveData for one invoice line; IncentiveDataLoader calls
 * it for every line that has a category.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.dca.Invoice;
import com.syberex.dca.InvoiceLine;

public interface Multipliable {
  public void updatePoints(IncentiveData incentiveData, Invoice invoice, InvoiceLine line);
}
