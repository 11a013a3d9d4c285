/*
 * Keeps one shared loader that listens on the EventManager and feeds invoice activity into
 * incentive points. An IncentiveDataEvent stores its IncentiveData, and that stored object is
 * handed to every registered Multipliable for each categorized line of an InvoiceLineEvent. A
 * GetCurrentDayChancesComplteEvent reposts the stored data as an IncentiveDataChangedEvent.
 * Listeners are registered in the constructor and removed in dispose, so the order of arriving
 * events decides which data the multipliers see.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.dca.Invoice;
import com.syberex.dca.InvoiceLine;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.event.IncentiveDataChangedEvent;
import com.syberex.ui.dial.event.IncentiveDataEvent;
import com.syberex.ui.dial.event.InvoiceLineEvent;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;

class IncentiveDataLoader implements EventObserver {
  /**
   * Created lazily by getInstance and cleared by dispose, so a later getInstance builds a fresh
   * loader with an empty multiplier set and no data.
   */
  private static IncentiveDataLoader instance = null;

  /**
   * HashSet, so adding an equal multiplier twice registers it once, and the order in which
   * multipliers run is not defined.
   */
  private Set<Multipliable> pointsMultiplierSet = new HashSet<Multipliable>();
  /**
   * Set only by an IncentiveDataEvent; until then it is null, and that null is what multipliers
   * receive and what gets reposted.
   */
  private IncentiveData incentiveData = null;
  
  /**
   * Synchronized because the constructor registers listeners, and a second instance would receive
   * every event a second time.
   */
  public static synchronized IncentiveDataLoader getInstance() {
    if (instance == null)
      instance = new IncentiveDataLoader();
    
    return instance;
  }
  
  protected final Log logger = ApplLog.getLogger(IncentiveDataLoader.class);
  
  private IncentiveDataLoader() {
    addInvoiceDataListeners();
  }
  
  /**
   * Unregisters the same three event classes the constructor registered, then drops the singleton
   * reference.
   */
  public void dispose() {
    removeInvoiceDataListeners();
    instance = null;
  }
  
  public void addPointsMultiplier(Multipliable s) {
    pointsMultiplierSet.add(s);
   }
   
  public void loadIncentive() {
    // Defaults to requesting all points.
    loadIncentive(true);
  }
  
  public void loadIncentive(boolean allPoints) {
    // The request object is not kept here; incentiveData changes only when an IncentiveDataEvent
    // arrives.
    new IncentiveData(allPoints).sendRequest();
  }

  protected void addInvoiceDataListeners() {
    EventManager.getInstance().addListener(this, IncentiveDataEvent.class);
    EventManager.getInstance().addListener(this, InvoiceLineEvent.class);
    EventManager.getInstance().addListener(this, GetCurrentDayChancesComplteEvent.class);
  }
  
  protected void removeInvoiceDataListeners() {
    EventManager.getInstance().removeListener(this, IncentiveDataEvent.class);
    EventManager.getInstance().removeListener(this, InvoiceLineEvent.class);
    EventManager.getInstance().removeListener(this, GetCurrentDayChancesComplteEvent.class);
  }
  
  /**
   * Matching uses exact classes, so subclasses of these events fall through every branch and are
   * ignored.
   */
  public void handleEvent(AbstractEvent event) {
    if (event.getClass().equals(IncentiveDataEvent.class)) {
      incentiveData = ((IncentiveDataEvent)event).getIncentiveData();
    } else if (event.getClass().equals(InvoiceLineEvent.class)) {
      handleInvoiceLineEvent((InvoiceLineEvent)event);
    } else if (event.getClass().equals(GetCurrentDayChancesComplteEvent.class)) {
      // Reposts whatever data is stored, which is null if no IncentiveDataEvent has arrived yet.
      postEvent(incentiveData);
    }
  }
    
  private void handleInvoiceLineEvent(InvoiceLineEvent event) {
    // Lines are processed in event order, each paired with the event's single invoice.
    for (InvoiceLine line:event.getLines())
      updatePoints(event.getInvoice(), line);    
  }
  
  private void updatePoints(Invoice invoice, InvoiceLine line) {
    if (StringUtil.isEmpty(line.getCategoryId()))   // skip lines without a category
      return;
    
    // Each multiplier gets the same incentiveData instance, so the effects of all multipliers land
    // on one object.
    for (Multipliable multiplier:pointsMultiplierSet)
      multiplier.updatePoints(incentiveData, invoice, line);
  }
  
  private void postEvent(IncentiveData theData) {
    IncentiveDataChangedEvent chanceEvent = new IncentiveDataChangedEvent(this, theData);
    EventManager.getInstance().post(chanceEvent);
  }
}
