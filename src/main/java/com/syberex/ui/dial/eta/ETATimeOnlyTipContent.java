package com.syberex.ui.dial.eta;

import com.syberex.dca.request.RouteStatus;
import com.syberex.util.CalendarUtil;

import java.awt.FontMetrics;

import javax.swing.SwingConstants;

/**
 * The content for the time-only balloon tip. This extends DefaultBalloonTipContent so that
 * it can be used with the swing team's (Iris) balloon tip API.
 */
public class ETATimeOnlyTipContent extends ETABalloonTipContent {
    

    /**
     * this class displays the times for ETA (estimated time of arrival)
     * in the customer's TZ
     */
    public ETATimeOnlyTipContent(RouteStatus status) {
        super(status);
        setHorizontalAlignment(SwingConstants.LEFT);
        isUnderline = false;
    }


    @Override
    /**
     * Appends content (without entire styled text html <html> </html>) that goes
     * in the tip. This is the HTML-styled text content needed by the balloon tip API.
     */
    protected void addETAText(StringBuffer content) {
        // The time is shown in the customer's time zone and passed through removeMFromAMPM before
        // display.
        String clientTime = removeMFromAMPM(CalendarUtil.to12HrTime(estimatedTime, customerTZ));
        String routeDescription = routeStatus.getDesc();
        
        content.append("<font size=\"4\">")
               .append(routeDescription)
               .append(" ")
               .append(clientTime)
               .append("</font>");
    }

    
    /**
     * this is a standard tooltip, so no clicks are handled
    */
    @Override
    protected void handleMouseClicked() {
        // nothing needs to happen -- just let the default eta balloon tip be notice of the click
    }

    @Override
    protected int getTextWidth() {
        // This value is returned unchanged if the font metrics cannot be read.
        int fontSize = 20;
        try {
            FontMetrics fm = getFontMetrics (getFont());
            int width = fm.stringWidth (getText());
            // The result is the measured width minus 250: 300 px of text gives 50. Text narrower
            // than 250 px gives a negative value, and the panel's widest-width check never adopts
            // that.
            fontSize = width - 250;
        } catch (Throwable t) {
            logger.error("Cannot get text width", t);
        }
        return fontSize;
    }


    /**
     * this is a standard tooltip, so no mouse entrances are handled
    */
    @Override
    protected void handleMouseEntered() {
        // nothing needs to happen -- just let the default eta balloon tip be notice of the mouse overs
    }
}
