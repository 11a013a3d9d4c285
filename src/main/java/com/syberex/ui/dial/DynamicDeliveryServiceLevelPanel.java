/*
 * Provides the nav-bar panel that shows the dynamic delivery message instead of submit-by times.
 * The constructor sets up a single-column MigLayout, builds the time formatters in the customer's
 * time zone, and registers the panel with the clock controller. construct() must be called before
 * any update, because it creates and adds the deliveryMsg text area. updateTimesPanelContent then
 * fills that area from the customer's dynamic delivery SLA both when the base class asks for a
 * content update and on every nextMinute tick. dispose unregisters the clock listener and drops
 * the formatters.
 */
package com.syberex.ui.dial;

import com.syberex.dca.ClockEvent;
import com.syberex.dca.ClockListener;
import com.syberex.dca.request.DAR0210;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.eta.ETABalloonTipFactory;
import com.syberex.ui.dial.event.DynamicServiceSubmitByTimesEvent;
import com.syberex.ui.dial.event.EstimatedArrivalEvent;
import com.syberex.ui.dial.event.SubmitByTimesEvent;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/**
 * View for the dynamic delivery service level times displaying on the NavBar
 */
public class DynamicDeliveryServiceLevelPanel extends DeliveryServiceLevelPanel implements ClockListener {
	/**
	 * Formatter for the submit and deliver by time that render's like 12:00 PM	 
	 */
    private SimpleDateFormat timeFormatter; 
	
	/**
	 * Formatter for the submit and deliver by time that render's like 12:00 PM Fri	 
	 */
    private SimpleDateFormat dateTimeFormatter; 

	/**
	 * Component to show the dynamic delivery message
	 */    
    private JTextArea deliveryMsg;
    
	public DynamicDeliveryServiceLevelPanel( DynamicServiceSubmitByTimesEvent deliveryServiceEvent )
	{
		super();
		setOpaque( false );
		
		// With no insets, no vertical gap and "wrap 1", each added component takes its own row in
		// a single left-aligned column that grows to the panel width.
		setLayout( new MigLayout("insets 0 0 0 0, gapy 0, wrap 1" , "[left, grow]") );
    
	    // Both formatters render in the customer's time zone, so "h:mm a" gives text like "12:00
	    // PM" and "h:mm a EEE" gives text like "12:00 PM Fri".
	    TimeZone timeZone = CustomerProfile.getInstance().getCustomerTimeZone();
        timeFormatter = new SimpleDateFormat( "h:mm a" );
        timeFormatter.setTimeZone( timeZone );
        dateTimeFormatter = new SimpleDateFormat( "h:mm a EEE" );
        dateTimeFormatter.setTimeZone( timeZone );
        
		addListeners();		
	}

    private void addListeners() {
        // Registration makes the controller call nextMinute, so the message is refreshed once a
        // minute until dispose removes the listener.
        ClockTimerController.getInstance().addClockListener(this);
    }
    
    private void removeListeners() {
        ClockTimerController.getInstance().removeClockListener(this);
    }
	
	protected void updateDeliveryServiceContent(SubmitByTimesEvent serviceSubmitByTimesEvent, JLabel expressServiceHeader, JLabel expressServiceIcon, final JPanel mainPanel)
	{
	    
		// update the header with the express delivery message and icon
		updateSubmitByTimeHeader(serviceSubmitByTimesEvent, expressServiceHeader, expressServiceIcon, mainPanel);
		
		// update the content of the panel for the delivery service times
		updateTimesPanelContent();
	}

	private void updateSubmitByTimeHeader(final SubmitByTimesEvent serviceSubmitByTimesEvent, JLabel expressServiceHeader, JLabel expressServiceIcon, final JPanel mainPanel)
	{
		// The main panel is cleared first so that repeated updates replace the message, icon and
		// header instead of stacking duplicates.
		mainPanel.removeAll();
		
		JLabel serviceHeaderMessage = new JLabel();
		serviceHeaderMessage.setBorder(null);
		Font font = UIManager.getFont("Label.font");
		serviceHeaderMessage.setFont(com.syberex.ui.shared.util.Utilities.getDerivedFontBoldItalic(font, 13));
		serviceHeaderMessage.setVerticalAlignment(SwingConstants.BOTTOM);
		serviceHeaderMessage.setVerticalTextPosition(SwingConstants.BOTTOM);
		serviceHeaderMessage.setHorizontalTextPosition(SwingConstants.CENTER);
		serviceHeaderMessage.setForeground(Color.white);
		serviceHeaderMessage.setText(UIMessages.getString("PanelNavBar.SubmitByTimePanel.ExpressDelivery.msg"));
		
		expressServiceIcon.setVerticalAlignment(SwingConstants.BOTTOM);
		expressServiceIcon.setVerticalTextPosition(SwingConstants.BOTTOM);
		expressServiceIcon.setHorizontalTextPosition(SwingConstants.CENTER);		
		ImageIcon expressServiceImageIcon = ImageIcons.getIcon("high-service.png");
		expressServiceIcon.setIcon(expressServiceImageIcon);
		
		// The three components are added in a fixed order (bold-italic message, service icon, then
		// the caller's header label), each centered.
		mainPanel.add(serviceHeaderMessage, "center");
		mainPanel.add(expressServiceIcon, "center");
		mainPanel.add(expressServiceHeader, "center");
	}

	/**
	 * Shows the dynamic delivery message with the last call time, or the default message when there is none
	 */
	private void updateTimesPanelContent()
	{
	    CustomerProfile custProfile = CustomerProfile.getInstance();
	    if (custProfile != null) {
	        DAR0210 darSvc = custProfile.getDynamicDeliverySLA();
	        if (darSvc != null) {
	            final String msg;
	            // A null last-call time selects the default message. Otherwise the time is
	            // formatted, for example "3:30 PM", and substituted into the message.
	            Calendar dynamicDeliverySvcTime = darSvc.getLastCallTimeCalendar();
	            if (dynamicDeliverySvcTime == null) {
	                msg = UIMessages.getString("PanelNavBar.SubmitByTimePanel.DynamicDelivery.default.msg");
	            }
	            else {
	                String dynamicDeliverySvcTimeStr = formatTime(dynamicDeliverySvcTime.getTime());
	                msg = UIMessages.getString("PanelNavBar.SubmitByTimePanel.DynamicDelivery.msg", new Object[] {dynamicDeliverySvcTimeStr});
	            }
	            // The update can come from a clock tick as well as from the UI, so setText is
	            // posted to the event dispatch thread. deliveryMsg must already exist when that
	            // runnable runs.
	            SwingUtilities.invokeLater(new Runnable() {
	                public void run() {
	                    deliveryMsg.setText(msg);
	                }
	            });
	        }
	    }
	}

	/**
	 * deliveryMsg is created here, so this must run before the first content update or clock tick.
	 */
	public void construct()
	{
		createTimesPanelContent();
		add(deliveryMsg);
	}
	
	public void createTimesPanelContent()
	{
		deliveryMsg = new JTextArea();
		deliveryMsg.setText( "" );
		deliveryMsg.setForeground( Color.white );
		Font baseFont = UIManager.getFont("Label.font");
		Font lblFont = Utilities.getDerivedFont(baseFont, 13);
		deliveryMsg.setFont(lblFont);
		deliveryMsg.setWrapStyleWord(true);
		deliveryMsg.setLineWrap(true);
		deliveryMsg.setOpaque(false);
		deliveryMsg.setEditable(false);
		deliveryMsg.setFocusable(false);
		// The fixed 115x70 preferred size, together with word wrapping, keeps long messages inside
		// the narrow nav bar.
		deliveryMsg.setPreferredSize( new Dimension( 115, 70 ) );
	}

	/**
	 * returns the time formated as 12:00 PM when localized
	 * @param time
	 * @return
	 */
	private String formatTime( Date time ) 
	{
		String timeStr = timeFormatter.format( time );
		return timeStr.substring( 0, timeStr.length() );
	}	
	
	/**
	 * Returns a new empty list on each call, because this panel shows no submit-by times.
	 */
	public List<Calendar> getCurrentSubmitByTimes() {
		return new ArrayList<Calendar>(); 
	}
	
	/**
	 * After dispose the formatters are null, so no content update that formats a time may run
	 * afterward.
	 */
	public void dispose() {
	    removeListeners();
	    timeFormatter = null;
        dateTimeFormatter = null;
	}

    @Override
    public void nextMinute(ClockEvent clockEvent) {
        updateTimesPanelContent();
    }

    @Override
    protected void showETABalloon(EstimatedArrivalEvent event, Calendar submitByMaxTime, Calendar deliveryByTime, boolean isExpressToday,
            boolean showZoneLabels, boolean isOpen, TimeZone timeZone, JComponent invoker, boolean appendSubmitCutoff,
            boolean isDayOfTime, boolean isAEService) {
        // When express delivery is not available today, the full closed nav-bar ETA balloon is
        // shown. Otherwise the balloon without a submit-by time is shown.
        if (!isExpressToday)
            ETABalloonTipFactory.showClosedNavBarFullETABalloon(this, invoker, timeZone, submitByMaxTime, event, showZoneLabels, isExpressToday, deliveryByTime);
        else
            ETABalloonTipFactory.showNoSubmitByBalloon(this, invoker, timeZone, submitByMaxTime, event, showZoneLabels, isExpressToday, deliveryByTime);
    }
}
