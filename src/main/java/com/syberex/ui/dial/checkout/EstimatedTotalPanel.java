/*
 * Draws a titled, right-aligned summary of an EstimateTotal: subtotal, core and freight rows, one
 * row per tax entry, a rule line, then the bold total. construct builds an inner grid with a
 * DefaultFormBuilder and places it at the bottom-right of this panel. setData removes everything
 * and runs construct again, so one panel can show new data. The total row shows the value
 * EstimateTotal computed; nothing is summed here.
 */
package com.syberex.ui.dial.checkout;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.request.SOR0018;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.shared.util.Utilities;

import java.math.BigDecimal;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * The panel for estimated total.
 */
public class EstimatedTotalPanel extends JPanel {

    private static final String FREIGHT_KEY = "Freight";

    private static final String CORE_KEY = "Core";

    private static final String SUBTOTAL_KEY = "Subtotal";

    private static final String TOTAL_KEY = "Total";

    public EstimatedTotalPanel(EstimateTotal estimateTotal) {
        super();
        construct(estimateTotal);
    }

    /**
     * Labels go in column 2 and amounts in column 4: leadingColumnOffset(1) skips the 3dlu margin,
     * and each append steps past the 10dlu gap. Row grouping gives all rows the same height. The
     * first empty append and nextLine leave a blank spacer row above the subtotal.
     */
    private void construct(EstimateTotal estimateTotal) {
        Border border = Utilities.createTitleBorder(UIMessages.getString(TOTAL_KEY));
        setBorder(border);
        FormLayout layout = new FormLayout("3dlu, right:max(40dlu;pref), 10dlu, right:40dlu, 3dlu", "");       
        JPanel totalsPanel = new JPanel();
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, totalsPanel);
        builder.rowGroupingEnabled(true).leadingColumnOffset(1);
        builder.append("");
        builder.nextLine();

        JLabel lb = new JLabel(UIMessages.getString(SUBTOTAL_KEY));
        builder.append(lb);
        lb = new JLabel(DialClientConstants.DOLLAR_FORMATTER.format(estimateTotal.getSubTotal()));
        builder.append(lb);
        builder.nextLine();
        lb = new JLabel(UIMessages.getString(CORE_KEY));
        builder.append(lb);
        lb = new JLabel(DialClientConstants.DOLLAR_FORMATTER.format(estimateTotal.getCore()));
        builder.append(lb);
        builder.nextLine();
        lb = new JLabel(UIMessages.getString(FREIGHT_KEY));
        builder.append(lb);        
        lb = new JLabel();
        // Freight formatting is left to the shared decorateFreightAmountLabel instead of
        // DOLLAR_FORMATTER.
        DialClientConstants.decorateFreightAmountLabel(lb, new BigDecimal(estimateTotal.getFreight()));
        builder.append(lb);
        
        
        builder.nextLine();
        constructTaxLabels(estimateTotal, builder);
        // An empty cell in the label column puts the underscore rule under the amount column only.
        builder.append(new JLabel(""));
        JLabel line = new JLabel("_________"); 
        builder.append(line);
        builder.nextLine();
        lb = new JLabel(UIMessages.getString(TOTAL_KEY));
        lb.setFont(Utilities.getFontBold(lb.getFont()));
        builder.append(lb);
        lb = new JLabel(DialClientConstants.DOLLAR_FORMATTER.format(estimateTotal.getTotal()));
        lb.setFont(Utilities.getFontBold(lb.getFont()));
        builder.append(lb);
        builder.nextLine();
        
        // The outer single-cell layout keeps the grid at its preferred size, anchored
        // bottom-right.
        setLayout(new FormLayout("right:d:g", "f:d:g"));      
        add(totalsPanel, new CellConstraints().xy(1, 1, CellConstraints.RIGHT, CellConstraints.BOTTOM));
    }


    /**
     * Adds one row per SOR0018 entry, showing its trimmed description beside its amount;
     * append(String) creates the amount label. A null list adds no rows.
     */
    private void constructTaxLabels(EstimateTotal estimateTotal, DefaultFormBuilder builder) {
        List list = estimateTotal.getTaxtList();
        if(list != null){
            JLabel lb = null;
            for(int i = 0; i < list.size(); i++){
                SOR0018 dca  = (SOR0018)list.get(i);
                String description = dca.getTrimValue("EstimatedTaxDescription");
                double tax = dca.getDoubleValue("EstimatedTaxAmount", 2);
                lb = new JLabel(description);
                builder.append(lb);
                builder.append(DialClientConstants.DOLLAR_FORMATTER.format(tax));               
                builder.nextLine();
            }          
        }
    }

    public void setData(EstimateTotal estimateTotal){
        removeAll();
        construct(estimateTotal);
    }
}
