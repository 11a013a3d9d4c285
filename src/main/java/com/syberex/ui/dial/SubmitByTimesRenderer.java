/*
 * Renders each submit-by time in the tooltip list as a right-aligned AM/PM time in the customer's
 * time zone, with a full-date tooltip, and colours it according to the server clock. Times already
 * past use the brand's past colour. A time that is not past turns yellow if it is the first entry
 * and still ahead, or if the entry before it has already passed. Otherwise it is white. In an
 * ascending list, this makes the first unexpired time the only yellow one.
 */
package com.syberex.ui.dial;

import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.CalendarUtil;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingConstants;

class SubmitByTimesRenderer extends DefaultListCellRenderer {
    private static final Color FUTURE_CUT_OFF_COLOR = java.awt.Color.WHITE;
    private static final Color NEXT_CUT_OFF_COLOR = java.awt.Color.YELLOW;
    /**
     * Read from BrandManager once, when the class is initialised.
     */
    private static final Color PAST_CUT_OFF_COLOR = BrandManager.getInstance().getSubmitByPastCutoffColor();
    private final SimpleDateFormat toolTipsFormatter = new SimpleDateFormat("EEEE, MMMM dd, yyyy");

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected,
            boolean cellHasFocus) {
        // Passing false for cellHasFocus keeps the default renderer from drawing a focus border on
        // any cell.
        JLabel renderer = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, false);

        // Time zone is reapplied on every render, so the shared formatter follows the customer's
        // current zone.
        toolTipsFormatter.setTimeZone(CustomerProfile.getInstance().getCustomerTimeZone());

        // Mark anything that's larger than current time
        Calendar calendarVal = (Calendar)value;
        String time = getTime(calendarVal);
        String toolTipStr = getTimeToolTips(calendarVal);
        
        renderer.setText(time);
        renderer.setToolTipText(toolTipStr);
        renderer.setHorizontalAlignment(SwingConstants.RIGHT);
        renderer.setForeground(getRenderColor(list, index, renderer, calendarVal));

        return renderer;
    }

    private String getTimeToolTips(Calendar calendarVal) {        
        return toolTipsFormatter.format(calendarVal.getTime());
    }
    
    /**
     * Example with entries 10:00, 12:00 and 14:00 and server time 11:00: 10:00 has passed and gets
     * the past colour; 12:00 is not past and its predecessor has passed, so it is yellow; 14:00's
     * predecessor has not passed, so it is white.
     */
    private Color getRenderColor(JList list, int index, JLabel renderer, Calendar calendarVal) {
        // past cut off time        
        if (isPassCurrentTime(calendarVal)) {
            return PAST_CUT_OFF_COLOR;    
        }
        
        // current time is before this submit times and next cut off
        ListModel listModal = list.getModel();
        int nbrItems = listModal.getSize();
        
        // special case - no times in the list
        if (nbrItems == 0) {
            return FUTURE_CUT_OFF_COLOR;
        }
        
        Calendar current = ClockTimerController.getInstance().getServerCalendar();
        if (index == 0) {
            if (current.before(calendarVal)) {
                return NEXT_CUT_OFF_COLOR;
            } 
            
            // Reached only when the server time equals this entry exactly, because the past-time
            // check above already handled every later moment.
            return FUTURE_CUT_OFF_COLOR;
        } 
            
        if ((nbrItems - 1) == index) {
            Calendar previous = (Calendar) listModal.getElementAt(index - 1); 
            if (isPassCurrentTime(previous)) {
                return NEXT_CUT_OFF_COLOR;
            } 
            
            return FUTURE_CUT_OFF_COLOR;            
        } 
        
        Calendar previous = (Calendar) listModal.getElementAt(index - 1); 
        if (isPassCurrentTime(previous)) {
            return NEXT_CUT_OFF_COLOR;
        }
            
        return FUTURE_CUT_OFF_COLOR;
    }
    
    private String getTime(Calendar calendarVal) {
        TimeZone tz = CustomerProfile.getInstance().getCustomerTimeZone();
        return CalendarUtil.getAMPMTimeStr(tz, calendarVal);        
    }

    private boolean isPassCurrentTime(Calendar val) {
        Calendar current = ClockTimerController.getInstance().getServerCalendar();            

        // Strictly after, so a time equal to the server time does not count as past.
        return current.after(val); 
    }
    
}
