/*
 * Supplies the center layout, the calendar-corner handling and the 968x438 default size for a
 * checkout dialog built by the inherited construct(). constructCenter fills the inherited table,
 * quick-link, freight and ship-to fields before laying them out.
 */
package com.syberex.ui.dial.checkout;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.Shipping;
import com.syberex.ui.dial.PanelOrderEntry;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This checkout dialog is a no-cost checkout dialog. 
 */
public class HideCostCheckoutDialog extends AbstractCheckoutDialog {
   
    private static final Dimension DEFAULT_SIZE = new Dimension(968, 438); 

    private static final String DIALOG_KEY = "CheckoutNoCostDialog";

    public HideCostCheckoutDialog(PanelOrderEntry panelOrderEntry, Shipping shipping) {
        super(DIALOG_KEY, panelOrderEntry, shipping);
        construct();
    }

    protected JComponent constructCenter(){
        JPanel panel = new JPanel();
        scrlShippingOptions = constructTable();
        shippingServices = constructShippingServicesQuickLink(shipping.getShippingServices());
        freightDetailsPanel = contructFreightDetails();
        pnlShipTo = constructShipToPanel();

        // Ship-to and shipping services sit side by side in two half-growth columns; the table
        // spans both in row 4, and freight details fill row 6, which takes the extra height.
        FormLayout layout = new FormLayout(
                "2dlu, min(min;100dlu):g(.5), 2dlu, min(min;100dlu):g(.5), 2dlu",
                "2dlu, d, 2dlu, d, 2dlu, b:d:g, 2dlu");
        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);
        panel.add(pnlShipTo, cc.xy(2, 2, "fill, fill"));
        panel.add(shippingServices , cc.xy(4,2, "fill, fill"));
        panel.add(scrlShippingOptions,cc.xyw(2, 4, 3));             
        panel.add(freightDetailsPanel, cc.xyw(2, 6, 3,"fill, fill"));    
        return  (JComponent)panel;
    }

    /**
     * After switching the calendar view and saving the setting, rebuilds the table and puts it in
     * the same cell constructCenter used (column 2, row 4, span 3); revalidate makes the layout
     * pick up the new component.
     */
    protected void handleCalendarCornerEvent(){   
        super.toggleCalendarViewProperties();
        super.saveSettings();       
        center.remove(scrlShippingOptions);       
        scrlShippingOptions = constructTable();
        CellConstraints cc = new CellConstraints();
        center.add(scrlShippingOptions,cc.xyw(2, 4, 3));
        center.revalidate();
        repaint();
    }

    protected Dimension getDefaultSize(){
        return DEFAULT_SIZE;
    }

}
