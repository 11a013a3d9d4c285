/*
 * Checkout dialog for one order. On creation it sends a tax request for the order and then builds
 * its content. The content has a ship-to panel, a shipping services quick link, the shipping
 * options table, freight details and an estimated total panel. Shipping update and tax events for
 * other order numbers are ignored. A shipping update recomputes the estimate and sends a fresh tax
 * request. The server's reply arrives as an OrderTaxEvent, which fills in the tax list.
 */
package com.syberex.ui.dial.checkout;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.ServerException;
import com.syberex.dca.Shipping;
import com.syberex.dca.ShippingService;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelOrderEntry;
import com.syberex.ui.dial.event.OrderTaxEvent;
import com.syberex.ui.dial.event.ShippingUpdateEvent;
import com.syberex.ui.dial.request.GetTaxRequest;

import java.awt.Color;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Displays general information for each shipping service option together
 * with the ship-to address, freight details and the estimated total.
 */
public class CheckoutDialog extends AbstractCheckoutDialog {
  /**
   * Size returned by getDefaultSize: 968 by 534 pixels.
   */
  private static final Dimension DEFAULT_SIZE = new Dimension(968, 534);
  private static final String DIALOG_KEY = "Checkout";
  public static Color clrGreen = new Color(192, 255, 192);
  private EstimatedTotalPanel totalChargePanel;
  
  public CheckoutDialog(PanelOrderEntry pPanelOrderEntry, Shipping pShipping) {
    super(DIALOG_KEY, pPanelOrderEntry, pShipping);
    // The tax request goes out before construct(). If its reply event is handled before
    // totalChargePanel exists, handleOrderTaxEvent skips it.
    sendTaxtRequest();
    construct();
  }

  private void sendTaxtRequest(){
    GetTaxRequest request = new GetTaxRequest(DialClientConstants.getServer(), order.getOrderNumber());
    try {
      request.send();
    } catch (ServerException e) {
      // A ServerException is only logged, so the dialog still opens without tax figures.
      logger.error("", e);
    }
  }  
  
  public int getResult() {
    return closeResult;
  }
  
  public final void refresh(){
    
  }
  
  protected JComponent constructCenter() {
    JPanel component = new JPanel();
    
    // Each piece is kept in an inherited field because handleCalendarCornerEvent later replaces
    // scrlShippingOptions in place.
    scrlShippingOptions = constructTable();
    shippingServices = constructShippingServicesQuickLink(shipping.getShippingServices());
    freightDetailsPanel = contructFreightDetails();
    pnlShipTo = constructShipToPanel();
    totalChargePanel = constructTotalCharges();
    
    // There are two equally growing content columns with 2dlu gaps around them. Row 2 holds the
    // ship-to panel and the services quick link. Row 4 holds the table spanning columns 2 to 4.
    // The growing bottom row holds freight details and totals.
    FormLayout layout = new FormLayout(
        "2dlu, min(min;100dlu):g(.5), 2dlu, min(min;100dlu):g(.5), 2dlu", // columns
        "2dlu, d, 2dlu, d, 2dlu, b:d:g, 2dlu"); // rows
    final CellConstraints cc = new CellConstraints();
    
    component.setLayout(layout);
    
    component.add(pnlShipTo,  cc.xy(2,2, "f, f"));
    component.add(shippingServices, cc.xy(4,2,"f, f"));
    component.add(scrlShippingOptions, cc.xyw(2,4,3));
    component.add(freightDetailsPanel, cc.xy(2,6,"fill, fill") );
    component.add(totalChargePanel, cc.xy(4,6,"fill, fill") );
    return component;
  }
  
  /**
   * Saves the toggled calendar setting, then rebuilds the table and puts it back into the same
   * cell (2,4 spanning 3) that constructCenter used. This relies on center being the panel that
   * constructCenter built.
   */
  protected void handleCalendarCornerEvent() {
    super.toggleCalendarViewProperties();
    super.saveSettings();
    center.remove(scrlShippingOptions);
    scrlShippingOptions = constructTable();
    CellConstraints cc = new CellConstraints();
    center.add(scrlShippingOptions, cc.xyw(2,4,3));
    center.revalidate();
    this.repaint();
  }
  
  private EstimatedTotalPanel constructTotalCharges(){
    EstimateTotal estimateTotal = getEstimateTotalData();
    return new EstimatedTotalPanel(estimateTotal); 
  }
  
  private EstimateTotal getEstimateTotalData(){
    // Re-evaluates the order first so that getTotal and getCore reflect the current lines; all
    // three amounts are then passed on as doubles.
    orderEntry.evalOrderTotal();
    return new EstimateTotal(orderEntry.getTotal().doubleValue(), getFreightTotal().doubleValue(), orderEntry.getCore().doubleValue());    
  }
  
  /**
   * Adds up selectedFreight over the shipping services, skipping String entries in the vector. For
   * example, entries [a String, a service with freight 12.50, a service with freight 0] give
   * 12.50. A null selectedFreight would throw NullPointerException.
   */
  private BigDecimal getFreightTotal(){
    BigDecimal total = new BigDecimal(0.0);
    Vector shippingServices = shipping.getShippingServices();
    for(int i = 0; i<shippingServices.size(); i++){
      Object obj = shippingServices.get(i);
      if(!(obj instanceof String)){
        ShippingService shippingService = (ShippingService)obj;
        if(shippingService.selectedFreight.doubleValue() != 0){
          total = total.add(shippingService.selectedFreight);
        }
      }
    }
    return total;
  }
  
  public void updateOE() {
  }
  
    
  protected Dimension getDefaultSize() {
    return DEFAULT_SIZE;
  }
  
  protected void handleShippingUpdateEvent(ShippingUpdateEvent evt) {
    // Events for other orders are ignored. The superclass applies the update before the totals are
    // recomputed.
    if (!order.getOrderNumber().equals(evt.getOrderNumber()) ) {
      return;
    }
    super.handleShippingUpdateEvent(evt);
    updateEstimateTotal();
  }  
  
  private void updateEstimateTotal(){
    // Before construction the panel is null, so nothing is recomputed and no tax request is sent.
    if(totalChargePanel!=null){
      EstimateTotal estimateTotal = getEstimateTotalData();
      totalChargePanel.setData(estimateTotal);
      totalChargePanel.revalidate();
      // The new request's reply comes back through handleOrderTaxEvent, which replaces the tax
      // list on a freshly computed estimate.
      sendTaxtRequest();
    }
  }
  
  protected void handleOrderTaxEvent(OrderTaxEvent evt) {
    if (!order.getOrderNumber().equals(evt.getOrderNumber()) ) {
      return;
    }
    logger.debug("" + evt);
    // The estimate is rebuilt from the current order totals, and the event supplies only the tax
    // list placed on it.
    if(totalChargePanel!=null){
      List taxList = evt.getSOR0018List();
      EstimateTotal estimateTotal = getEstimateTotalData();
      estimateTotal.setTaxtList(taxList);
      totalChargePanel.setData(estimateTotal);
      totalChargePanel.revalidate();
    }

  }
  
}
