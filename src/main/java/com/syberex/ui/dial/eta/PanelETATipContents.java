package com.syberex.ui.dial.eta;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.event.EstimatedArrivalEvent;
import com.syberex.ui.fw.ScrollablePanel;
import com.syberex.ui.shared.framecatalog.DefaultBalloonTipContent;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * This panel contains 2-column rows of order content and delivery times for dynamic delivery orders.
 */
public class PanelETATipContents extends JPanel {

    // logger
    private Log logger = ApplLog.getLogger(getClass());

    // container for order numbers and content of new orders
    private ScrollablePanel contentPanel;

    // provides scroll capability
    private JScrollPane scrollPane;

    // the orders contained in this panel as well as their content objects
    // key=orderNumber : value=tip content for that order
    private List<String> orderNumbers = null;
    private Map<String,ETABalloonTipContent> orderTipContents = null;
    private Map<String,ETATimeOnlyTipContent> orderTimeContents = null;

    // the maximum panel width is the maximum order width plus the maximum time width
    private int maxOrderWidth = 400;
    private int maxTimeWidth = 380;
    /**
     * The panel width is capped at 780 px, the sum of the two column maxima.
     */
    private int maxWidth = maxOrderWidth + maxTimeWidth;
    private int etaGap = 10;
    
    // width of the eta text (time) stings
    private int minETAWidth = 60;
    private int widestETATextWidth = minETAWidth;
    // width of the comment text (order#RouteNumber notations)
    private int minCommentWidth = 40;
    /**
     * The widest widths start at their minimums and only ever grow. Replacing an order's contents
     * never shrinks them.
     */
    private int widestCommentTextWidth = minCommentWidth;
    

    /**
     * builds the entire GUI
     */
    public PanelETATipContents() {
        // order numbers order from top to bottom in the panel
        this.orderNumbers = new ArrayList<>();
        this.orderTipContents = new HashMap<>();
        this.orderTimeContents = new HashMap<>();

        // set the layout so that we can do our vbox-style positioning;
        // a scroll pane is added to this container
        setLayout(new MigLayout("insets 0 0 0 0"));
        setBackground(Color.WHITE);

        // construct must run before the add below, because construct is what creates scrollPane.
        construct();
        add(scrollPane,"shrink");
    }


    /**
     * creates and shows all GUI components
     */
    private void construct() {
        // prep the content panel that will contain the order numbers from top down
        // and the scroll pane around it
        constructScrollableContentPanel();
        constructScrollableContainer();
    }


    /**
     * builds a scrollable content panel for the order numbers and order times for new orders
     */
    private void constructScrollableContentPanel() {
        contentPanel = new ScrollablePanel();
        // The layout has two columns: order text right-aligned and time left-aligned, with etaGap
        // (10 px) between them. Rows have no gap between them.
        contentPanel.setLayout(new MigLayout("fill, insets 0 0 0 0",
                                               "[right]" + etaGap + "[left]",
                                               "[]0"));
        contentPanel.setBackground(Color.WHITE);
    }
    
    
    /**
     * constructs the scrollable panel that contains the scrollable content panel
     */
    private void constructScrollableContainer() {
        scrollPane = new JScrollPane(contentPanel);
        scrollPane.setBackground(Color.WHITE);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(null);
        scrollPane.setBackground(Color.WHITE);
    }
    
    
    /**
     * Make sure the panel is wide enough to show the longest ETA time (e.g., "09:00 PM").
     */
    public void updatePreferredSize() {
        int minimumSize = 20;
        int eachOrderSize = minimumSize;
        int numOrders = orderNumbers.size();
        // Each row gets 20 px, and the total is clamped to 20..80, so at most four rows show at
        // once. For example, 6 orders give 120, which is clamped to 80; 0 orders still get 20.
        int containterHeight = eachOrderSize * numOrders;
        
        // height is minimally a single line with dimensions minimumSize px and maximally mostSize px
        int mostSize = 80;
        if (containterHeight < minimumSize) {
            containterHeight = minimumSize;
        } else if (containterHeight > mostSize) {
            containterHeight = mostSize;
        }

        // leave room for the scroll bar when there are more orders than fit
        int scrollSize = 0;
        int cutoff = 4;
        // With more than four orders a vertical scroll bar appears, so 20 px of width is added for
        // it.
        if (numOrders > cutoff) {
            scrollSize = 20;
        }
        // With no text wider than the minimums and four or fewer orders, the width is 40 + 60 + 10
        // = 110 px.
        int containerWidth = widestCommentTextWidth + widestETATextWidth + etaGap + scrollSize;
        if (containerWidth > maxWidth) {
            containerWidth = maxWidth;
        }

        scrollPane.setPreferredSize(new Dimension(containerWidth, containterHeight));
        scrollPane.setMaximumSize(new Dimension(containerWidth, containterHeight));
    }
    
    

    /**
     * refreshes the display of order numbers based on the order numbers'
     * latest ETA events
     * @param newEta is the latest event for a given order number
     */
    public void addETA(EstimatedArrivalEvent newEta,
                       TimeZone customerTZ,
                       ETABalloonTipContent tipContent,
                       ETATimeOnlyTipContent timeContent) {
        // a new order -- possibly in the nav panel -- has been added
        // tell each panel to refresh the orders in the panel
        String orderNumber = newEta.getOrderNumberStr();

        // orderNumbers is null only after dispose, so events arriving after that are ignored.
        if (orderNumbers != null) {
            logger.debug ("adding " + newEta + " to eta orders panel");
            // if the order number is already in this panel, remove it
            // so that it can be repositioned at the top
            addETAOrderNumber(orderNumber);
            addETATipContent(orderNumber, tipContent, timeContent);
            redrawOrderNumbers();
        }
    }


    /**
     * builds a display row list to represent an order number
     * @param orderNumber is the order number to be added to this panel
     * and displayed to the user
     */
    private void addETAOrderNumber(String orderNumber) {
        // The list runs oldest first. An existing entry is removed and then appended, so the
        // latest update is always last and an order never appears twice.
        logger.debug ("adding order number " + orderNumber + " to eta orders panel");

        // if the order number is already in this panel, remove it
        // so that it can the repositioned at the top
        orderNumbers.remove(orderNumber);
        // insert the new (or repositioned) order number
        orderNumbers.add(orderNumber);
    }
    
    
    /**
     * places the tip content and time content in collections that track tips
     * in order to redraw all contents once a new order number comes in
     * @param orderNumber is the key or order number to the value or tip contents (order/route no)
     * @param tipContent contains the info the user wants to display when he clicks or mouseovers this order number
     * @param timeContent contains the time displayed next to the tip content
     */
    private void addETATipContent(String orderNumber,
                                  ETABalloonTipContent tipContent,
                                  ETATimeOnlyTipContent timeContent) {
        // remove the tip contents in case this method is called
        // multiple times for the same orderNumber (the same orderNumber is
        // updated with its latest estimated arrival)

        logger.debug ("remove existing tip content before adding its updated version");
        // The old components are removed from the panel and disposed before the new ones are
        // stored, so one order never has two rows.
        DefaultBalloonTipContent oldTipContent = orderTipContents.get(orderNumber);
        if (oldTipContent != null) {
            contentPanel.remove(oldTipContent);
            oldTipContent.dispose();
            orderTipContents.remove(orderNumber);
        }
        
        DefaultBalloonTipContent oldTimeContent = orderTimeContents.get(orderNumber);
        if (oldTimeContent != null) {
            contentPanel.remove(oldTimeContent);
            oldTimeContent.dispose();
            orderTimeContents.remove(orderNumber);
        }
        
        // acquire the tip contents so that they can be displayed
        // when the order number is displayed
        logger.debug ("adding order number "
                                    + orderNumber
                                    + "'s content to eta orders panel");
        orderTipContents.put(orderNumber, tipContent);
        orderTimeContents.put(orderNumber, timeContent);
    }


    /**
     * adds all order numbers' contents to the panel again so that
     * the most recent order numbers are at the top of the panel
     * (right now, things are drawn vertically,
     *   but we could make a layout and draw more than one column)
     */
    private void redrawOrderNumbers() {
        logger.debug ("redrawing eta orders panel");
        
        // Walks from the end, so the most recent order is added first and shown at the top. Adding
        // a component that is already in contentPanel moves it to the end, so every pass rebuilds
        // the full row order.
        for (int i=orderNumbers.size()-1;i>=0;i--) {
            String orderNumber = orderNumbers.get(i);
            ETABalloonTipContent tip = orderTipContents.get(orderNumber);
            ETABalloonTipContent timeTip = orderTimeContents.get(orderNumber);
            // Callers must supply a non-null timeContent whenever tipContent is non-null, because
            // timeTip is added here without a check.
            if (tip != null) {
                contentPanel.add(tip);
                contentPanel.add(timeTip, "wrap");
                updateWidestTextWidth(tip, timeTip);
            }
        }
    }

    
    private void updateWidestTextWidth(ETABalloonTipContent tipC,
                                       ETABalloonTipContent timeC) {
        int tipWidth = tipC.getTextWidth();
        if (tipWidth > widestCommentTextWidth) {
            widestCommentTextWidth = tipWidth; 
        }
        int timeWidth = timeC.getTextWidth();
        if (timeWidth > widestETATextWidth) {
            widestETATextWidth = timeWidth;
        }
    }


    /**
     * dispose all objects in this panel
     */
    public void dispose() {
        // After this the panel cannot be reused: addETA is ignored, and updatePreferredSize would
        // fail on the null list. A second call fails at orderNumbers.clear() and only logs the
        // error.
        try {
            // This must run before the collections are cleared, because it iterates orderNumbers.
            disposeTipContents();
            orderNumbers.clear();
            orderNumbers = null;
            orderTipContents.clear();
            orderTipContents = null;
            orderTimeContents.clear();
            orderTimeContents = null;
            contentPanel.removeAll();
            scrollPane.removeAll();
        } catch (Throwable t) {
           logger.error("Error disposing tips.", t); 
        }
    }


    /**
     * disposes contents of the tips
     */
    private void disposeTipContents() {
        if (orderNumbers != null) {
            for (String orderNumber : orderNumbers) {
                // each tip has content that needs to be disposed
                DefaultBalloonTipContent tipContent = orderTipContents.get(orderNumber);
                if (tipContent != null) {
                    tipContent.dispose();
                }
                
                DefaultBalloonTipContent timeContent = orderTimeContents.get(orderNumber);
                if (timeContent != null) {
                    timeContent.dispose();
                }
            }
        }
    }
}
