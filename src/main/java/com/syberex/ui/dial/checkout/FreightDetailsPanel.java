/*
 * Lists the freight charges of a set of shipping services in a titled panel: one row per service
 * with its description and selected freight amount, then a rule and the total. construct reads the
 * freightService field, so updateFreight sets that field and removes the old content before
 * rebuilding. With an empty list the panel shows only a centered bold no-charges message. The list
 * must not be null, because construct and getFreightTotal call size() on it.
 */
package com.syberex.ui.dial.checkout;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.ShippingService;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.util.Utilities;

import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * The panel for Freight details.
 */
public class FreightDetailsPanel extends JPanel {

    private static final String COD_STR = "COD";

    // UI messge key
    private static final String NO_FREIGHT_CHARGES_KEY = "Dialog.Checkout.FreightDetailsPanel.NoFreightCharges.name";

    private static final String FREIGHT_DETAILS_KEY = "Dialog.Checkout.FreightDetailsPanel.name";

    private static final String TOTAL_KEY = "Dialog.Checkout.FreightDetailsPanel.Total";

    private Vector<ShippingService> freightService;

    public FreightDetailsPanel(Vector<ShippingService> freightService) {
        super();
        this.freightService = freightService;
        construct();
    }

    public void updateFreight(Vector<ShippingService> freightService) {
        this.removeAll();
        this.freightService = freightService;
        construct();
    }

    private void construct() {
        Border border = Utilities.createTitleBorder(UIMessages.getString(FREIGHT_DETAILS_KEY));
        this.setBorder(border);
        // Column 2 holds labels, column 3 is a gap that takes spare width, and column 4 holds
        // amounts; the 3dlu columns are margins, and leadingColumnOffset(1) starts each row in
        // column 2.
        FormLayout layout = new FormLayout("3dlu, right:max(40dlu;pref), 10dlu:g, right:40dlu, 3dlu", "");

        JPanel freightDetailsPanel = new JPanel();

        DefaultFormBuilder builder = new DefaultFormBuilder(layout, freightDetailsPanel);

        builder.rowGroupingEnabled(true).leadingColumnOffset(1);

        builder.append("");
        builder.nextLine();

        for (int i = 0; i < freightService.size(); i++) {
            ShippingService shippingService = freightService.get(i);
            // Both labels in a row share one tooltip: the COD fee message for a COD service,
            // otherwise the description.
            String toolTip = getToolTip(shippingService);
            JLabel descLb = new JLabel(shippingService.getDescription());
            descLb.setToolTipText(toolTip);
            
            JLabel lb = new JLabel(DialClientConstants.DOLLAR_FORMATTER
                    .format(shippingService.getSelectedFreight().doubleValue()));
            lb.setToolTipText(toolTip);
            builder.append(descLb);
            builder.append(lb);

            builder.nextLine();
            if (!shippingService.isSuppress() && Double.compare(shippingService.getSelectedFreight().doubleValue(), 0.0) != 0) {
                
            }
        }
        if (freightService.size() > 0) {
            BigDecimal freightTotal = getFreightTotal();
           
            builder.append(new JLabel(""));
            JLabel line = new JLabel("_________"); 
            builder.append(line);

            builder.nextLine();

            JLabel lb = new JLabel(UIMessages.getString(TOTAL_KEY));
            builder.append(lb);
            lb = new JLabel();
            // The total goes through the same freight decorator that the estimated total panel
            // uses.
            DialClientConstants.decorateFreightAmountLabel(lb, freightTotal);
            builder.append(lb);
            builder.nextLine();

            // The outer layout is set on every rebuild, so it always matches the branch taken,
            // grid or message.
            setLayout(new FormLayout("right:d:g", "f:d:g"));
            add(freightDetailsPanel, new CellConstraints()
                    .xy(1, 1, CellConstraints.RIGHT, CellConstraints.BOTTOM));
        } else {

            JLabel lb = new JLabel(UIMessages.getString(NO_FREIGHT_CHARGES_KEY));
            lb.setFont(Utilities.getFontBold(lb.getFont()));
            setLayout(new FormLayout("c:d:g", "c:d:g"));
            add(lb, new CellConstraints().xy(1, 1));
        }
    }

    /**
     * The id is compared to "COD" ignoring case, so "cod" also gets the brand's COD fee message.
     */
    private String getToolTip(ShippingService shippingService) {
        if (COD_STR.equalsIgnoreCase(shippingService.getId())) {
            return BrandManager.getInstance().getCODFeeMsg();
        }
        return shippingService.getDescription();
    }

    /**
     * Adds up the selected BigDecimal freight of each service whose value is non-zero. Example:
     * 12.50, 0 and 7.25 give 19.75.
     */
    private BigDecimal getFreightTotal() {
        BigDecimal freightTotal = new BigDecimal(0.0);
        for (int i = 0; i < freightService.size(); i++) {
            ShippingService shippingService = freightService.get(i);
            if (shippingService.getSelectedFreight().doubleValue() != 0) {
                freightTotal = freightTotal.add(shippingService.getSelectedFreight());
            }
        }
        return freightTotal;
    }
}
