/*
 * Shows a yellow popup with a single blue label that reports exported order lines.
 * getOrderLineExportText builds the message from a quote and a quantity. setLabelText shows that
 * message and mirrors it to the status bar through an event. hidePopupLater schedules a hide on a
 * private single-thread scheduler, and the hide itself runs on the event dispatch thread, where it
 * also clears the status bar. dispose cancels any pending hide and shuts the scheduler down, after
 * which hidePopupLater can no longer schedule.
 */
package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.event.ExportSMSStatusBarEvent;
import com.syberex.ui.dial.event.StatusBarEvent;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ExportPopup extends JPopupMenu {
    private static final String EXPORT_ORDERLINE_MSG_KEY      = "GP.OrderLine.Exported";
    
    private JLabel label;
    /**
     * Each popup owns one scheduler thread, and it keeps running until dispose shuts it down.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture futureSchedule = null; 
    
    public ExportPopup() {
        super();
        this.setBackground(Color.yellow);
        this.setBorder(BorderFactory.createLineBorder(Color.black));
        // This setter is static, so it changes the lightweight-popup default for every popup menu
        // in the application, not only this one.
        JPopupMenu.setDefaultLightWeightPopupEnabled(true);
        label = new JLabel();
        label.setOpaque(false);
        label.setForeground(Color.blue);
        // Clicking anywhere on the popup hides it immediately, independent of any scheduled hide.
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                setVisible(false);
            }
        });
        this.add(label);
    }
    
    public void setLabelText(String s) {
        label.setText(s);
        EventManager.getInstance().post(new ExportSMSStatusBarEvent(this, s));
    }
    
    public String getOrderLineExportText(AbstractProductQuote pq, int qty) {
        String quantity = Integer.toString(qty);
        // The part number is trimmed and then uppercased, for example " ab12 " becomes "AB12". The
        // emptiness check guards toUpperCase against null.
        String partNum  = StringUtil.safeTrim(pq.getProductID());
        if (StringUtil.isNotEmpty(partNum))
            partNum = partNum.toUpperCase();
        String desc     = pq.getDesc();
        String brandAbbr = pq.getBrandDesc();
        
        // A brand is prefixed to the description, so brand "XY" and description "Filter" become
        // "XY Filter".
        if (StringUtil.isNotEmpty(brandAbbr)) {
            desc = brandAbbr + " " + desc;
        }
        
        String order = SmsManager.getInstance().getCaption();

        // The message is filled with four arguments in this order: SMS caption, quantity, part
        // number and description.
        String s = UIMessages.getString(EXPORT_ORDERLINE_MSG_KEY, order,
        		quantity, partNum, desc);
        return s;
    }
    
    public void dispose() {
    	if (futureSchedule != null) {
    		// Only a hide that is still pending is cancelled. The reference is cleared either way.
    		if (!futureSchedule.isCancelled() && !futureSchedule.isDone()) {
        		futureSchedule.cancel(true);
        	}
    		futureSchedule = null;
    	}
    	// shutdownNow stops the scheduler thread. Any later schedule call on it is rejected.
    	scheduler.shutdownNow();
    	this.label = null;
    	super.removeAll();
    }
    
    public String getText() {
        return label.getText();
    }
    
    public void hidePopupLater(int delayInMillis) {
    	// A pending hide is cancelled first, so only the latest delay counts. For example, calling
    	// with 3000 and then with 1000 one second later hides the popup about two seconds after
    	// the first call.
    	if (futureSchedule != null) {
    		futureSchedule.cancel(true);
    		futureSchedule = null;
    	}
    	futureSchedule = scheduler.schedule(new Callable<Object>() {
    		public Object call() throws Exception {
    			// The scheduler thread is not the event dispatch thread, so hiding and the
    			// status-bar reset are posted there with invokeLater.
    			SwingUtilities.invokeLater(new Runnable() {
        			public void run() {
        				setVisible(false);
        				EventManager.getInstance().post(new StatusBarEvent(this, ""));
        			}
        		});
    			return null;
    		}
    	}, 
    	delayInMillis, 
    	TimeUnit.MILLISECONDS);
    }
}
